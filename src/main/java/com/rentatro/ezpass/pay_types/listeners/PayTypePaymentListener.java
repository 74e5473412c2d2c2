package com.rentatro.ezpass.pay_types.listeners;

import com.rentatro.ezpass.model.pay_types.PayTypePayment;

/**
 * Interface to obtain and update a {@link PayTypePayment} instance.
 */
public interface PayTypePaymentListener {

    /**
     * Method to obtain the current payment object.
     */
    PayTypePayment getPayTypePayment();

    /**
     * Method to update the payment object.
     */
    void updatePayTypePayment(PayTypePayment payTypePayment);
}
