package com.rentatro.ezpass.callbacks;

/**
 * Called for whether at least one item with an amount is selected for payment.
 */
public interface OnAtLeastOnePaymentMethodChoosen {
    void isChoosen(boolean chosen);
}
