/*
 * Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served by the registry).
 * It answers "not ready" and "unpaid" (no payment data) unless a test sets readyToPay and
 * paymentDataJson; the last request JSON is kept for tests to read.
 */
package com.google.android.gms.wallet;

public class PaymentsClient {
    public static volatile boolean readyToPay = false;
    /** PaymentData JSON a test wants the sheet to return; null means the user did not pay. */
    public static volatile String paymentDataJson = null;
    public static volatile String lastRequestJson = null;

    public boolean isReadyToPay(String isReadyToPayRequestJson) {
        return readyToPay;
    }

    public String loadPaymentData(String paymentDataRequestJson) {
        lastRequestJson = paymentDataRequestJson;
        return paymentDataJson;
    }
}
