package com.rentatro.ezpass.add_funds.listener;

import com.rentatro.ezpass.payments.enums.PaymentType;

/** Receives a scanned or typed card number and its detected type. */
public interface PayCreditCardInfoListener {
    void setCreditCardNumber(String creditCardNumber);

    /** Screens that take the type from the number alone ignore it. */
    default void setCardType(PaymentType paymentType) {
    }
}
