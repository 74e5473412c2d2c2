package com.rentatro.ezpass.callbacks;

/**
 * Called for the validity of the payment form.
 */
public interface OnPayValidationListener {
    void checkCardValidation(boolean isValid);
}
