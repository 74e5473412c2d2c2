/*
 * Routes values of several types from LiveData to PayViolationCheckFragment through one raw
 * Observer class, choosing the handler by selector.
 */
package com.rentatro.ezpass.pay_types.view;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.payments.model.InsertImageResult;

// Dispatches LiveData updates to PayViolationCheckFragment by selector
public final class ViolationPayObserver implements Observer {
    public final int selector;
    public final PayViolationCheckFragment fragment;

    public ViolationPayObserver(PayViolationCheckFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // Each selector casts to its own type: 0 expects an InsertImageResult, 1 a String, and 2
        // or any other value an Integer. A value of the wrong type throws ClassCastException, so
        // the selector must match the LiveData being observed.
        switch (selector) {
            case 0:
                fragment.onCheckImageResult((InsertImageResult) o);
                break;
            case 1:
                fragment.showSuccessScreen((String) o);
                break;
            case 2:
            default:
                fragment.onProgressStateChanged((Integer) o);
                break;
        }
    }
}
