/*
 * Single-method callback whose implementer opens the TBM login fragment when it is invoked.
 */
package com.rentatro.ezpass.ptb.transferToEZpass.callbacks;

public interface TransferToEZPassDialogListener {
    void startTBMLoginFragment();
}
