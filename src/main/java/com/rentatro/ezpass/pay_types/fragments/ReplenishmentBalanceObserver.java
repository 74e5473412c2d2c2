package com.rentatro.ezpass.pay_types.fragments;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;

/**
 * Observer for ReplenishmentBalanceFragment. The mode selects the handler and the type of value.
 */
public final class ReplenishmentBalanceObserver
        implements Observer {
    public ReplenishmentBalanceObserver(ReplenishmentBalanceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Mode 0 expects a PaymentMethodsModel and modes 1 to 3 an Integer. Mode 4 and every
        // unlisted mode expect an ErrorState. A value of another type throws ClassCastException.
        switch (this.mode) {
            case 0:
                ReplenishmentBalanceFragment.onPaymentMethodsLoaded(this.fragment, (PaymentMethodsModel) value);
                return;
            case 1:
                ReplenishmentBalanceFragment.onReplenishAmountChanged(this.fragment, (Integer) value);
                return;
            case 2:
                ReplenishmentBalanceFragment.onThresholdAmountChanged(this.fragment, (Integer) value);
                return;
            case 3:
                ReplenishmentBalanceFragment.onPaymentTypeChanged(this.fragment, (Integer) value);
                return;
            case 4:
                ReplenishmentBalanceFragment.onErrorStateChanged(this.fragment, (ErrorState) value);
                return;
            default:
                ReplenishmentBalanceFragment.onPaymentMethodsError(this.fragment, (ErrorState) value);
        }
    }

    public final int mode;
    public final ReplenishmentBalanceFragment fragment;
}
