/*
 * Forwards ErrorState updates from LiveData to AddFundsActivity together with a captured
 * ConstraintLayout Group, so the handler can act on that set of views. Type 0 goes to the
 * error-display handler, and any other type goes to the payment-error handler.
 */
package com.rentatro.ezpass.add_funds;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class GroupErrorStateObserver implements Observer {
    public final int type;
    public final AddFundsActivity activity;
    public final Group group;

    public GroupErrorStateObserver(AddFundsActivity addFundsActivity, Group group, int type) {
        this.type = type;
        this.activity = addFundsActivity;
        this.group = group;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(final Object value) {
        switch (this.type) {
            case 0:
                AddFundsActivity.onErrorStateShown(this.activity, this.group, (ErrorState) value);
                break;
            default:
                this.activity.onPaymentErrorState(this.group, (ErrorState) value);
                break;
        }
    }
}
