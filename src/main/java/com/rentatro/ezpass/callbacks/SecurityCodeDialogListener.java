package com.rentatro.ezpass.callbacks;

/**
 * Called for the security code (CVV) entered in the security code dialog.
 */
public interface SecurityCodeDialogListener {
    void securityCode(String securityCode);
}
