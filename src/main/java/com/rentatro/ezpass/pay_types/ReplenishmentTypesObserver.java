/*
 * Forwards LiveData emissions to ReplenishmentTypesFragment. The selector given at construction
 * decides which fragment method receives the value and which type the value is cast to. One
 * observer class can thus be registered on several sources of different value types, as long as
 * each registration pairs the selector with a source of the matching type.
 */
package com.rentatro.ezpass.pay_types;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;

/**
 * Implements the raw Observer type, so onChanged receives Object and the casts below are checked
 * only at run time.
 */
public final class ReplenishmentTypesObserver implements Observer {
    public final int selector;
    public final ReplenishmentTypesFragment fragment;


    public ReplenishmentTypesObserver(ReplenishmentTypesFragment replenishmentTypesFragment, int selector) {
        this.selector = selector;
        this.fragment = replenishmentTypesFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int selector = this.selector;
        ReplenishmentTypesFragment fragment = this.fragment;
        // Selectors 0 and 1 expect Integer, 2 and 3 expect ErrorState, 4 expects
        // AccountDetailsModel, and any other value expects PaymentMethodsModel. A source emitting
        // another type throws ClassCastException here. A null value passes the cast and reaches
        // the handler as null.
        switch (selector) {
            case 0:
                fragment.applyPayTypesVisibility((Integer) obj);
                return;
            case 1:
                fragment.applyProgressVisibility((Integer) obj);
                return;
            case 2:
                fragment.showStateErrorInternal((ErrorState) obj);
                return;
            case 3:
                fragment.handleErrorState((ErrorState) obj);
                return;
            case 4:
                fragment.applyAccountDetails((AccountDetailsModel) obj);
                return;
            default:
                fragment.applyPaymentMethods((PaymentMethodsModel) obj);
                return;
        }
    }
}
