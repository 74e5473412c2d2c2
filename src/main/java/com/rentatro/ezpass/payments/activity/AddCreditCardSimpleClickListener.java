/*
 * Serves the back and delete buttons of AddCreditCardActivity from one class. Id 0 picks back, and
 * any other id picks delete.
 */
package com.rentatro.ezpass.payments.activity;

import android.view.View;

/* Routes view clicks to the AddCreditCardActivity handler selected by id. */
public final class AddCreditCardSimpleClickListener implements View.OnClickListener {
    public final int id;
    public final AddCreditCardActivity activity;

    public AddCreditCardSimpleClickListener(AddCreditCardActivity addCreditCardActivity, int id) {
        this.id = id;
        this.activity = addCreditCardActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.activity.onBackClicked(view);
                return;
            default:
                // The intent extras are read at click time, not at construction. getExtras returns
                // null when the intent carries none, and that null goes straight to the handler.
                this.activity.onDeleteClicked(this.activity.getIntent().getExtras(), view);
                return;
        }
    }
}
