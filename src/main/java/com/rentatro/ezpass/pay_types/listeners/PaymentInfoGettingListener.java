package com.rentatro.ezpass.pay_types.listeners;

import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;

/**
 * This interface provides the ability to get the payment data.
 */
public interface PaymentInfoGettingListener {

    /**
     * Method to retrieve the current payment information
     */
    PaymentInformationModel getPaymentInfo();
}
