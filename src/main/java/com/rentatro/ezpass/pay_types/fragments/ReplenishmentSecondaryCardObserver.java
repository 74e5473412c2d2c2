package com.rentatro.ezpass.pay_types.fragments;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;

/**
 * Observer for the secondary credit card fragment. The mode chooses the handler and the type of
 * value.
 */
public final class ReplenishmentSecondaryCardObserver
        implements Observer {
    public ReplenishmentSecondaryCardObserver(ReplenishmentAddSecondaryCreditCardFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Mode 0 expects an Integer, 1 an android.util.Pair and 3 a ProfileResponse. Mode 2 and
        // every unlisted mode expect an ErrorState. A mismatched type throws ClassCastException.
        switch (this.mode) {
            case 0:
                ReplenishmentAddSecondaryCreditCardFragment.onStatusChanged(this.fragment, (Integer) value);
                return;
            case 1:
                ReplenishmentAddSecondaryCreditCardFragment.onResultPairChanged(this.fragment, (Pair) value);
                return;
            case 2:
                ReplenishmentAddSecondaryCreditCardFragment.onErrorStateChanged(this.fragment, (ErrorState) value);
                return;
            case 3:
                ReplenishmentAddSecondaryCreditCardFragment.onProfileResponse(this.fragment, (ProfileResponse) value);
                return;
            default:
                ReplenishmentAddSecondaryCreditCardFragment.onProfileErrorChanged(this.fragment, (ErrorState) value);
        }
    }

    public final int mode;
    public final ReplenishmentAddSecondaryCreditCardFragment fragment;
}
