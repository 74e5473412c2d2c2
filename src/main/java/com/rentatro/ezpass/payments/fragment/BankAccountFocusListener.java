/*
 * Routes focus changes from a bank account input to BankAccountInfoFragment's static handlers:
 * mode 0 goes to the routing-number handler, and every other mode goes to the account-number
 * handler.
 */
package com.rentatro.ezpass.payments.fragment;

import android.view.View;

public final class BankAccountFocusListener implements View.OnFocusChangeListener {
    public final BankAccountInfoFragment fragment;
    public final int mode;

    public BankAccountFocusListener(BankAccountInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                BankAccountInfoFragment.onRoutingNumberFocusChanged(fragment, v, hasFocus);
                break;
            default:
                BankAccountInfoFragment.onAccountNumberFocusChanged(fragment, v, hasFocus);
        }

    }
}
