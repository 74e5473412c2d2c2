/*
 * Serves StvaPaymentActivity in two roles: as an RxJava nine-input combiner that validates the
 * card form, and as the single-button dialog callback that finishes the activity with success.
 */
package com.rentatro.ezpass.stva.activities;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

import io.reactivex.functions.Function9;

public final class PaymentFormCombiner implements Function9, CommonSingleButtonDialog.OnButtonClicked {
    public final StvaPaymentActivity activity;

    public PaymentFormCombiner(StvaPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Inputs arrive in the order the combining operator lists its sources and go to
     * validateCardForm in that same order, so reordering the sources changes which field is
     * checked as which.
     */
    @Override // io.reactivex.functions.Function9
    public final Object apply(Object t1, Object t2, Object t3, Object t4, Object t5, Object t6, Object t7, Object t8, Object t9) throws Exception {
        return this.activity.validateCardForm((CharSequence) t1, (CharSequence) t2, (CharSequence) t3, (CharSequence) t4, (CharSequence) t5, (CharSequence) t6, (CharSequence) t7, (CharSequence) t8, (CharSequence) t9);
    }

    @Override // com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClicked
    public final void buttonClicked() {
        this.activity.finishWithSuccess();
    }
}
