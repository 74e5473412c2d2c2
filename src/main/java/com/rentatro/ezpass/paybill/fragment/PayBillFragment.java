/*
 * Contract for pay-bill form fragments: return entered payment data, start live validation, and
 * report current validity.
 */
package com.rentatro.ezpass.paybill.fragment;

import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;

public interface PayBillFragment {
    PaybillPaymentInfo getPaymentInfo();
    TBMCheckPaymentModel getCheckPaymentInfo();

    void initValidation();
    boolean isFormValid();

}
