package com.rentatro.ezpass.callbacks;

/**
 * Called for a tap on a dispute type row.
 */
public interface DisputeClick {
    void click(int position);
}
