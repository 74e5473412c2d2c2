/*
 * Binds a ReplenishmentBackupPaymentFragment and three payment objects to a button. On click it
 * passes them, with the clicked view, to the fragment's static keep-backup handler for mode 0 or
 * its remove-backup handler for any other mode.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;

public final class ReplenishmentBackupPaymentClickListener
        implements View.OnClickListener {
    /**
     * The payment, model and info references are captured here. If the fragment later holds other
     * objects, this listener still passes the ones it was built with, so a new listener is needed
     * to pick them up.
     */
    public ReplenishmentBackupPaymentClickListener(ReplenishmentBackupPaymentFragment fragment, PayTypePayment payment, PaymentInformationModel paymentModel, PaymentInfo paymentInfo, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.payment = payment;
        this.paymentModel = paymentModel;
        this.paymentInfo = paymentInfo;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ReplenishmentBackupPaymentFragment.onKeepBackupClick(this.fragment, this.payment, this.paymentModel, this.paymentInfo, view);
                return;
            default:
                ReplenishmentBackupPaymentFragment.onRemoveBackupClick(this.fragment, this.payment, this.paymentModel, this.paymentInfo, view);
        }
    }

    public final int mode;
    public final ReplenishmentBackupPaymentFragment fragment;
    public final PayTypePayment payment;
    public final PaymentInformationModel paymentModel;
    public final PaymentInfo paymentInfo;
}
