package com.selmebex.bill.generator.Interface;

/**
 * A product row: edit is true for a tap on the row, false for its remove button.
 */
public interface ProductEditorRemoveClickListener {

    void onClicked(int position, boolean edit);
}
