/*
 * Turns view clicks into calls on AddFundsActivity's static handlers, with the int type choosing
 * one of four handlers; the clicked view is passed through unchanged.
 */
package com.rentatro.ezpass.add_funds;

import android.view.View;

public final class AddFundsClickListener implements View.OnClickListener {
    public final int type;
    public final AddFundsActivity activity;

    public AddFundsClickListener(AddFundsActivity addFundsActivity, int type) {
        this.type = type;
        this.activity = addFundsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        switch (this.type) {
            case 0:
                AddFundsActivity.onToolbarNavigationClick(this.activity, view);
                break;
            case 1:
                AddFundsActivity.onClearSumClick(this.activity, view);
                break;
            case 2:
                AddFundsActivity.onAddDollarClick(this.activity, view);
                break;
            // Any type other than 0, 1 or 2 subtracts a dollar, so an unexpected type still acts
            // on click instead of being ignored.
            default:
                AddFundsActivity.onSubtractDollarClick(this.activity, view);
                break;
        }
    }
}
