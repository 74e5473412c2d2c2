/*
 * Reports whether a payment model's account type is one of four card networks; any other type
 * returns false, and a null type makes the enum switch throw.
 */
package com.rentatro.ezpass.feature_payment.util;

import com.rentatro.ezpass.payments.model.PaymentTypeModel;

public class PaymentUtil {
  public static boolean isPaymentTypeCC(PaymentTypeModel paymentTypeModel) {
    switch (paymentTypeModel.getAccountType()) {
      case VISA:
      case AMEX:
      case MASTERCARD:
      case DISCOVER:
        return true;
      default:
        return false;
    }
  }
}
