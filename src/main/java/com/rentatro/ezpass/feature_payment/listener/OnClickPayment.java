/*
 * Declares the actions a payment list can request: adding a card, opening bank accounts, and
 * opening credit or primary card details, several with an isPaymentHome flag.
 */
package com.rentatro.ezpass.feature_payment.listener;

import com.rentatro.ezpass.payments.model.PaymentTypeModel;

public interface OnClickPayment {
    void addCreditCard(boolean isPaymentHome);

    void openBankAccount();

    void openBankAccountSecondary(PaymentTypeModel paymentTypeModel);

    void openCreditCard(PaymentTypeModel primaryCard, PaymentTypeModel paypalCard, boolean isPaymentHome);

    void openPrimary(PaymentTypeModel primaryCard, boolean isPaymentHome);
}
