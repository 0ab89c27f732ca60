package com.selmebex.bill.generator.Interface;

/**
 * A master product row's button: action 0 adds the product to the cart, 1 takes it out.
 */
public interface AddProductClickListener {

    void onClicked(int position, int action);
}
