/*
 * Bridges lifecycle Observer callbacks to payment screens. kind fixes both the activity type and
 * the casts applied to payload and value. Kinds 0 and 1 need AddBankAccountActivity or
 * AddCreditCardActivity, a String payload and an ErrorState value. Kind 2 needs
 * EditPrimaryPaymentActivity, a SwapMethodRequest payload and a Boolean value. Any other kind
 * needs EditPrimaryPaymentActivity, a DialogInterface payload and a Boolean value. A mismatched
 * pairing throws ClassCastException when a value arrives.
 */
package com.rentatro.ezpass.payments.activity;

import android.content.DialogInterface;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.SwapMethodRequest;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

/**
 * Consolidated observer for payment operations:
 * - Error state handling for add bank/add credit card activities
 * - Result handling for edit primary payment activity
 */
public final class PaymentStateObserver implements Observer {
    private final int kind;
    private final SignupBaseSessionActivity activity;
    private final Object payload;

    public PaymentStateObserver(SignupBaseSessionActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    /**
     * payload is fixed when the observer is built, while value is whatever the observed stream
     * emits.
     */
    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                ((AddBankAccountActivity) activity).onDynamicCacheError((String) payload, (ErrorState) value);
                break;
            case 1:
                ((AddCreditCardActivity) activity).onDynamicCacheError((String) payload, (ErrorState) value);
                break;
            case 2:
                ((EditPrimaryPaymentActivity) activity).onSecondaryAsPrimaryResult((SwapMethodRequest) payload, (Boolean) value);
                break;
            default:
                ((EditPrimaryPaymentActivity) activity).onBankDeleteResult((DialogInterface) payload, (Boolean) value);
                break;

        }
    }
}
