/*
 * kind picks the handler: 0 sends the change to onCopyAddressToggled, and any other value sends it
 * to onPrimaryCheckChanged.
 */
package com.rentatro.ezpass.payments.activity;

import android.widget.CompoundButton;

/**
 * Routes checked-state changes of compound buttons to AddBankAccountActivity.
 */
public final class BankAccountCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final int kind;
    private final AddBankAccountActivity activity;

    public BankAccountCheckListener(AddBankAccountActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The button and its new state are forwarded untouched, so the activity can tell which view
     * fired.
     */
    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        switch (kind) {
            case 0:
                activity.onCopyAddressToggled(cb, isChecked);
                break;
            default:
                activity.onPrimaryCheckChanged(cb, isChecked);
                break;
        }
    }
}
