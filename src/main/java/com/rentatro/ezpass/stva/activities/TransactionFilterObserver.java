/*
 * Passes every ErrorState from LiveData to the static StvaTransactionFilterActivity.onFilterError,
 * holding no activity reference and no mode.
 */
package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class TransactionFilterObserver implements Observer {
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        StvaTransactionFilterActivity.onFilterError((ErrorState) value);
    }
}
