/*
 * One listener class handles two check boxes of AddCreditCardActivity and passes the button and
 * its new state on unchanged. Id 0 reaches the primary handler, and any other id reaches the
 * same-address handler.
 */
package com.rentatro.ezpass.payments.activity;

import android.widget.CompoundButton;

/* Routes check state changes to the AddCreditCardActivity handler selected by id. */
public final class AddCreditCardCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final AddCreditCardActivity activity;

    public AddCreditCardCheckedChangeListener(AddCreditCardActivity addCreditCardActivity, int id) {
        this.id = id;
        this.activity = addCreditCardActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.id) {
            case 0:
                this.activity.onPrimaryCheckedChanged(button, isChecked);
                return;
            default:
                this.activity.onSameAddressChecked(button, isChecked);
                return;
        }
    }
}
