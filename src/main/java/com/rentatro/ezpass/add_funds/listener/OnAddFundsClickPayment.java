package com.rentatro.ezpass.add_funds.listener;

import com.rentatro.ezpass.payments.model.PaymentTypeModel;

/** A saved payment method was picked in the add-funds list. */
public interface OnAddFundsClickPayment {
    void selectPaymentMethod(PaymentTypeModel paymentTypeModel);
}
