/*
 * Forwards focus changes to a static handler of BankAccountAddFragment, picked by mode, so one
 * listener class serves two fields.
 */
package com.rentatro.ezpass.paybill.fragment;

import android.view.View;

public final class BankAccountFocusListener implements View.OnFocusChangeListener{
    public final BankAccountAddFragment fragment;
    public final int mode;

    public BankAccountFocusListener(BankAccountAddFragment fragment, int mode) {
        this.mode=mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (mode){
            case 0: BankAccountAddFragment.onRoutingFocusChange(this.fragment, view, hasFocus);
                break;
            // Every mode except 0 goes to the account-number handler, which gets the fragment
            // along with the view and focus flag.
            default : BankAccountAddFragment.onAccountFocusChange(this.fragment, view, hasFocus);
                break;

        }

    }
}
