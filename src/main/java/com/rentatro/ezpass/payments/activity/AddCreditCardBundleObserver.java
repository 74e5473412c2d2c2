/*
 * Observes LiveData for AddCreditCardActivity while carrying a Bundle fixed at construction, so
 * each handler receives that bundle alongside the emitted value. Id 0 expects a ProfileResponse,
 * and every other id expects a Boolean.
 */
package com.rentatro.ezpass.payments.activity;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;

/* Routes LiveData updates together with a bundle to AddCreditCardActivity. */
public final class AddCreditCardBundleObserver implements Observer {
    public final int id;
    public final AddCreditCardActivity activity;
    public final Bundle bundle;

    public AddCreditCardBundleObserver(AddCreditCardActivity addCreditCardActivity, Bundle bundle, int id) {
        this.id = id;
        this.activity = addCreditCardActivity;
        this.bundle = bundle;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.id) {
            case 0:
                this.activity.onProfileResponse(this.bundle, (ProfileResponse) value);
                return;
            // A wrong pairing of id and stream fails at the cast when the first non-null value
            // arrives.
            default:
                this.activity.onEditSecondaryResult(this.bundle, (Boolean) value);
                return;
        }
    }
}
