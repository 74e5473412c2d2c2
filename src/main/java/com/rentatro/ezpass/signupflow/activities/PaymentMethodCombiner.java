/*
 * Serves as the RxJava combining function for form fields, turning the latest values of five, six,
 * eight or nine fields into a validation result from a static PaymentMethodActivity method. RxJava
 * calls the overload that matches the source count, so arity picks the validator everywhere except
 * at six inputs.
 */
package com.rentatro.ezpass.signupflow.activities;

import io.reactivex.functions.Function5;
import io.reactivex.functions.Function6;
import io.reactivex.functions.Function8;
import io.reactivex.functions.Function9;

// Combines form field emissions into validation results of PaymentMethodActivity.
public final class PaymentMethodCombiner implements Function5, Function6, Function8, Function9 {

    public final int which;
    public final PaymentMethodActivity activity;

    public PaymentMethodCombiner(PaymentMethodActivity paymentMethodActivity, int which) {
        this.which = which;
        this.activity = paymentMethodActivity;
    }


    /**
     * Five inputs always go to the card billing check, and the index is ignored.
     */
    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        return PaymentMethodActivity.isCardBillingValid(this.activity, (CharSequence) obj, (CharSequence) obj2,
                (CharSequence) obj3, (CharSequence) obj4, (CharSequence) obj5);
    }

    /**
     * Six is the only arity shared by two validators, so here the index decides between them.
     */
    @Override
    public Object apply(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6) {
        switch (this.which) {
            // For the bank form, the first five values are cast to String, so those sources must
            // emit Strings and not just any CharSequence.
            case 0 :
                return PaymentMethodActivity.isBankFormValid(this.activity, (String) a1,
                        (String) a2, (String) a3, (String) a4,
                        (String) a5, (CharSequence) a6);
            // Every other index validates the digital wallet form, whose sixth value is a Boolean.
            default :
                return PaymentMethodActivity.isDigitalFormValid(this.activity, (CharSequence) a1, (CharSequence) a2,
                        (CharSequence) a3, (CharSequence) a4, (CharSequence) a5, (Boolean) a6);
        }
    }

    @Override
    public Object apply(Object a1, Object a2, Object a3,
                        Object a4, Object a5, Object a6,
                        Object a7, Object a8) {
        return PaymentMethodActivity.isCardFormValid(this.activity,
                (CharSequence) a1, (CharSequence) a2, (CharSequence) a3, (CharSequence) a4,
                (CharSequence) a5, (CharSequence) a6, (CharSequence) a7, (CharSequence) a8);
    }

    /**
     * Nine inputs validate the bank form plus four address fields, keeping the String casts on the
     * first five values.
     */
    @Override
    public Object apply(Object a1, Object a2, Object a3,
                        Object a4, Object a5, Object a6,
                        Object a7, Object a8, Object a9) {
        return PaymentMethodActivity.isBankFormValidWithAddress(
                this.activity, (String) a1, (String) a2, (String) a3, (String) a4,
                (String) a5, (CharSequence) a6, (CharSequence) a7, (CharSequence) a8, (CharSequence) a9);
    }
}
