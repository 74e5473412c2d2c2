package com.rentatro.ezpass.pay_types.listeners;

import com.rentatro.ezpass.model.pay_types.CreditCardInfo;

/**
 * This interface indicates that the secondary credit card has been created.
 */
public interface OnSecondaryCreditCardCreated {

    /**
     * Method to save the payment.
     *
     * @param creditCard See: {@link CreditCardInfo}
     */
    void saveSecondaryPayment(CreditCardInfo creditCard);
}
