/*
 * Callback contract that passes one double, a new total amount, to its implementer.
 */
package com.rentatro.ezpass.ptb.listener;

public interface OnAmountChangedListener {
    void onAmountChanged(double newTotalAmount);
}
