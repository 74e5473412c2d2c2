package com.rentatro.ezpass.pay_types.listeners;

import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;

/**
 * This interface indicates that the Primary Payment has been created.
 */
public interface OnPrimaryPaymentCreated {

    /**
     * Method to store check payment data.
     *
     * @param tbmCheckPaymentModel - Check data.
     * @param additionalFields     - {@link BillingInfo} other fields.
     */
    void saveCheckPayment(TBMCheckPaymentModel tbmCheckPaymentModel, BillingInfo additionalFields);

    /**
     * Method to save the payment.
     *
     * @param paymentInfo      {@link PaymentInfo}
     * @param additionalFields {@link BillingInfo}
     */
    void savePrimaryPayment(PaymentInfo paymentInfo, BillingInfo additionalFields);
}
