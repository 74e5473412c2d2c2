/*
 * Routes a click on a payment row to one of three handlers on the row's view holder. The choice
 * rests on an integer fixed at construction. The payment model and the clicked view are passed
 * through unchanged. One instance serves one row and one action, and the holder does the actual
 * handling.
 */
package com.rentatro.ezpass.feature_payment.adapter;

import android.view.View;

import com.rentatro.ezpass.payments.model.PaymentTypeModel;

public final class PaymentClickListener implements View.OnClickListener {
    public final int classId;

    public final PaymentAdapter.PaymentViewHolder holder;

    public final PaymentTypeModel model;

    public PaymentClickListener(PaymentAdapter.PaymentViewHolder paymentViewHolder, PaymentTypeModel paymentTypeModel, int classId) {
        this.classId = classId;
        this.holder = paymentViewHolder;
        this.model = paymentTypeModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 and 1 select the primary card handlers; any other value, not only 2, falls through to
        // onBankCardClick.
        switch (this.classId) {
            case 0:
                this.holder.onPrimaryCardTap(this.model, view);
                return;
            case 1:
                this.holder.onPrimaryCardClick(this.model, view);
                return;
            default:
                this.holder.onBankCardClick(this.model, view);
                return;
        }
    }
}
