/*
 * One listener class serves four buttons of AddBankAccountActivity. The id set at construction
 * fixes which handler every click reaches, and the clicked view is passed on unchanged.
 */
package com.rentatro.ezpass.payments.activity;

import android.view.View;

/* Routes view clicks to the AddBankAccountActivity handler selected by id. */
public final class AddBankAccountClickListener implements View.OnClickListener {
    public final int id;
    public final AddBankAccountActivity activity;

    public AddBankAccountClickListener(AddBankAccountActivity addBankAccountActivity, int id) {
        this.id = id;
        this.activity = addBankAccountActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.activity.onSaveClicked(view);
                return;
            case 1:
                this.activity.onBackClicked(view);
                return;
            case 2:
                this.activity.onUpdateClicked(view);
                return;
            // Every id outside 0 to 2 falls through to the delete handler, so a wrong id triggers
            // deletion instead of an error.
            default:
                this.activity.onDeleteClicked(view);
                return;
        }
    }
}
