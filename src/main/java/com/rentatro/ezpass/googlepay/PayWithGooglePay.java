/*
 * Builds Google Pay requests through PaymentsUtil and reports results to the activity that created
 * it, when that activity implements GooglePayCallback. The readiness check runs once, in the
 * constructor. A payment call builds the request, loads the payment data and delivers a success or
 * a cancelled failure at once, so the outcome does not wait for an activity result.
 */
package com.rentatro.ezpass.googlepay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.PaymentsClient;

/**
 * Starts a Google Pay payment for a screen that implements GooglePayCallback. On creation the
 * screen learns whether Google Pay is ready (onGooglePayInitiate); a payment hands the PaymentData
 * JSON to onGooglePaySuccess, or a cancelled Status to onGooglePayFailure when nothing was paid.
 */
public class PayWithGooglePay {

    /**
     * passActivityResultData looks only at results that carry this request code.
     */
    public static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

    public interface GooglePayCallback {
        void onGooglePaySuccess(String paymentData);

        void onGooglePayFailure(Status status);

        void onGooglePayInitiate(boolean readyToPay);
    }

    private final PaymentsClient paymentsClient = new PaymentsClient();
    private final GooglePayCallback callback;
    private final boolean isProduction;
    private final boolean billingAddressRequired;

    public PayWithGooglePay(Activity activity, boolean isProduction, boolean billingAddressRequired) {
        // An activity that does not implement GooglePayCallback leaves callback null, and every
        // report in this class is then skipped.
        this.callback = activity instanceof GooglePayCallback ? (GooglePayCallback) activity : null;
        this.isProduction = isProduction;
        this.billingAddressRequired = billingAddressRequired;
        boolean ready = paymentsClient.isReadyToPay(PaymentsUtil.getIsReadyToPayRequest());
        if (callback != null) callback.onGooglePayInitiate(ready);
    }

    public void performGooglePayPayment(Activity activity, double amount, String agencyId, String merchantId) {
        // The amount, agency and merchant ids and the billing flag go into the request; the last
        // argument is always false here.
        String request = PaymentsUtil.getPaymentDataRequest(amount, agencyId, merchantId, billingAddressRequired, false);
        String paymentData = paymentsClient.loadPaymentData(request);
        deliver(paymentData);
    }

    public void performGooglePayPayment(Activity activity, String amount, String agencyId, String merchantId) {
        double value;
        try {
            // E.g. "12.50" parses to 12.5 and the payment continues. "abc" throws
            // NumberFormatException and null throws NullPointerException; both report an "Invalid
            // amount" failure without building a request.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException | NullPointerException e) {
            if (callback != null) callback.onGooglePayFailure(new Status(Status.CANCELED, "Invalid amount"));
            return;
        }
        performGooglePayPayment(activity, value, agencyId, merchantId);
    }

    /** The payment sheet answers synchronously here, so an activity result carries nothing more. */
    public void passActivityResultData(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED && callback != null) {
            callback.onGooglePayFailure(new Status(Status.CANCELED, "Payment cancelled"));
        }
    }

    private void deliver(String paymentData) {
        if (callback == null) return;
        if (paymentData != null) callback.onGooglePaySuccess(paymentData);
        else callback.onGooglePayFailure(new Status(Status.CANCELED, "Payment cancelled"));
    }
}
