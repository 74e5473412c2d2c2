/*
 * Forwards LiveData changes to ReplenishmentAddSecondaryCreditCardFragment. The mode chooses among
 * the progress state, a card-number pair, two kinds of error state and the profile response.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;

public final class ReplenishmentSecondaryCardObserver
        implements Observer {
    public ReplenishmentSecondaryCardObserver(ReplenishmentAddSecondaryCreditCardFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Expected value types are: 0 an Integer, 1 an android.util.Pair whose element types are
        // unchecked, 2 and the default an ErrorState, and 3 a ProfileResponse. The default also
        // catches every mode other than 0 to 3.
        switch (this.mode) {
            case 0:
                this.fragment.onProgressStateChanged((Integer) value);
                return;
            case 1:
                this.fragment.onCardNumberPair((Pair) value);
                return;
            case 2:
                this.fragment.onErrorStateChanged((ErrorState) value);
                return;
            case 3:
                this.fragment.onProfileResponse((ProfileResponse) value);
                return;
            default:
                this.fragment.onDynamicCacheError((ErrorState) value);
        }
    }

    public final int mode;
    public final ReplenishmentAddSecondaryCreditCardFragment fragment;
}
