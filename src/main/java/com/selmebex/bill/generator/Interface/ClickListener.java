package com.selmebex.bill.generator.Interface;

/**
 * A tap on the row at an adapter position.
 */
public interface ClickListener {

    void onClicked(int position);
}
