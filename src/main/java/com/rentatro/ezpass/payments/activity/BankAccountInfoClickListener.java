package com.rentatro.ezpass.payments.activity;

import android.view.View;

import com.rentatro.ezpass.payments.fragment.BankAccountInfoFragment;

/* Routes clicks with a bank account info fragment to EditPrimaryPaymentActivity$1 (id 0) or EditPrimaryPaymentActivity. */
public final class BankAccountInfoClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Typed as Object because the needed type depends on id. Id 0 needs an
     * EditPrimaryPaymentActivity$1, and any other id needs an EditPrimaryPaymentActivity.
     */
    public final Object owner;
    public final BankAccountInfoFragment fragment;

    public BankAccountInfoClickListener(Object owner, BankAccountInfoFragment bankAccountInfoFragment, int id) {
        this.id = id;
        this.owner = owner;
        this.fragment = bankAccountInfoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The cast runs on click, so a mismatched owner throws ClassCastException only then. Both
        // handlers get the same fragment.
        switch (this.id) {
            case 0:
                EditPrimaryPaymentActivity$1.onBankAccountInfoClicked((EditPrimaryPaymentActivity$1) this.owner, this.fragment, view);
                return;
            default:
                EditPrimaryPaymentActivity.onBankAccountInfoClicked((EditPrimaryPaymentActivity) this.owner, this.fragment, view);
                return;
        }
    }
}
