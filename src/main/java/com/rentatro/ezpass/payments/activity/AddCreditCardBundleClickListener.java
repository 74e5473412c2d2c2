/*
 * Binds a click to AddCreditCardActivity together with a Bundle and a primary flag captured when
 * the listener is made. The two constructors take the same values in swapped order, and that order
 * alone sets id: (boolean, Bundle) gives 1 and (Bundle, boolean) gives 0.
 */
package com.rentatro.ezpass.payments.activity;

import android.os.Bundle;
import android.view.View;

/* Routes view clicks together with a bundle and flag to AddCreditCardActivity; the constructor used selects the handler. */
public final class AddCreditCardBundleClickListener implements View.OnClickListener {
    public final int id;
    public final AddCreditCardActivity activity;
    public final Bundle bundle;
    public final boolean addAsPrimary;

    /**
     * Builds the confirm listener. The bundle and flag are stored, but the id 1 branch never reads
     * them.
     */
    public AddCreditCardBundleClickListener(AddCreditCardActivity addCreditCardActivity, boolean addAsPrimary, Bundle bundle) {
        this.id = 1;
        this.activity = addCreditCardActivity;
        this.addAsPrimary = addAsPrimary;
        this.bundle = bundle;
    }

    /**
     * Builds the save listener, whose clicks pass the stored bundle, the view and the flag to the
     * save handler.
     */
    public AddCreditCardBundleClickListener(AddCreditCardActivity addCreditCardActivity, Bundle bundle, boolean addAsPrimary) {
        this.id = 0;
        this.activity = addCreditCardActivity;
        this.bundle = bundle;
        this.addAsPrimary = addAsPrimary;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.activity.onSaveClicked(this.bundle, view, this.addAsPrimary);
                return;
            default:
                this.activity.onConfirmClicked(view);
                return;
        }
    }
}
