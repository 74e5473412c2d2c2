/*
 * Serves as both the five-input and the eight-input combiner for RxJava. It casts every emitted
 * value to CharSequence and hands them, in order, to PrimaryPaymentFragment's card-form or
 * card-and-address validation.
 */
package com.rentatro.ezpass.pay_types.fragments;

import io.reactivex.functions.Function5;
import io.reactivex.functions.Function8;

public final class PaymentFieldsCombiner
        implements Function5, Function8 {
    public PaymentFieldsCombiner(PrimaryPaymentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each of the eight values must be a CharSequence, and the fragment receives them in exactly
     * this argument order; anything else fails the cast.
     */
    @Override
    public Object apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth) {
        return this.fragment.validateCardAndAddress((CharSequence) first, (CharSequence) second, (CharSequence) third, (CharSequence) fourth, (CharSequence) fifth, (CharSequence) sixth, (CharSequence) seventh, (CharSequence) eighth);
    }

    @Override
    public Object apply(Object first, Object second, Object third, Object fourth, Object fifth) {
        return this.fragment.validateCardForm((CharSequence) first, (CharSequence) second, (CharSequence) third, (CharSequence) fourth, (CharSequence) fifth);
    }

    public final PrimaryPaymentFragment fragment;
}
