package com.rentatro.ezpass.callbacks;

/**
 * Called for a tap on a plate (or filter) row of the dispute screens.
 */
public interface DisputePlateClick {
    void click(int position);
}
