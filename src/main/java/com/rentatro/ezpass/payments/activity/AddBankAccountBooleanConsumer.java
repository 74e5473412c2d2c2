/*
 * Lets one Rx Consumer class serve three focus streams of AddBankAccountActivity. The id fixed at
 * construction picks the handler for every emission, and each emitted value is cast to Boolean
 * before the call.
 */
package com.rentatro.ezpass.payments.activity;

import io.reactivex.functions.Consumer;

/* Routes Rx boolean emissions to the AddBankAccountActivity handler selected by id. */
public final class AddBankAccountBooleanConsumer implements Consumer {
    public final int id;
    public final AddBankAccountActivity activity;

    public AddBankAccountBooleanConsumer(AddBankAccountActivity addBankAccountActivity, int id) {
        this.id = id;
        this.activity = addBankAccountActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object value) {
        switch (this.id) {
            case 0:
                this.activity.onConfirmAccountFocusChanged((Boolean) value);
                return;
            case 1:
                this.activity.onRoutingFocusChanged((Boolean) value);
                return;
            // Any id other than 0 or 1, negatives included, lands here, so an unknown id calls the
            // account handler instead of failing.
            default:
                this.activity.onAccountFocusChanged((Boolean) value);
                return;
        }
    }
}
