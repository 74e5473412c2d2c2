/*
 * Forwards LiveData changes to ReplenishmentBalanceFragment. The mode chooses between the loaded
 * payment methods, three separate progress values, and two kinds of error state.
 */
package com.rentatro.ezpass.pay_types.fragments;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;

public final class ReplenishmentBalanceObserver
        implements Observer {
    public ReplenishmentBalanceObserver(ReplenishmentBalanceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Each mode expects one value type: 0 a PaymentMethodsModel, 1 to 3 an Integer, and 4 and
        // the default an ErrorState. Registering an instance on LiveData of another type fails the
        // cast on the first change.
        switch (this.mode) {
            case 0:
                this.fragment.onPaymentMethodsLoaded((PaymentMethodsModel) value);
                return;
            case 1:
                this.fragment.handleProgressBar((Integer) value);
                return;
            case 2:
                this.fragment.onPayTypesProgressChanged((Integer) value);
                return;
            case 3:
                this.fragment.onTransponderProgressChanged((Integer) value);
                return;
            case 4:
                this.fragment.handleErrorState((ErrorState) value);
                return;
            default:
                this.fragment.handleAccountInfoError((ErrorState) value);
        }
    }

    public final int mode;
    public final ReplenishmentBalanceFragment fragment;
}
