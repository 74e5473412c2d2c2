package com.rentatro.ezpass.payments.activity;

import android.view.View;

import com.rentatro.ezpass.payments.fragment.BankAccountInfoFragment;

/* Routes clicks with a bank account info fragment to EditPrimaryPaymentActivity, from its spinner's listener (id 0) or from itself. */
public final class BankAccountInfoClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Typed as Object because the needed type depends on id. Id 0 takes the spinner's anonymous
     * listener, and reaches the activity through the fragment's host; every other id needs an
     * EditPrimaryPaymentActivity.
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
                // The spinner's anonymous listener forwards to the same activity method.
                ((EditPrimaryPaymentActivity) this.fragment.requireActivity()).saveButtonClickBank(this.fragment);
                return;
            default:
                ((EditPrimaryPaymentActivity) this.owner).saveButtonClickBank(this.fragment);
                return;
        }
    }
}
