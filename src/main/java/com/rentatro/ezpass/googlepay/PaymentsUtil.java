/*
 * Builds the JSON strings for the Google Pay API: a readiness request that lists the accepted card
 * method, and a full payment data request for one amount. Both start from baseRequest and share
 * the card method that baseCardPaymentMethod builds. Only the payment data request adds gateway
 * tokenization, transaction totals, the merchant name and the billing and email options. Each
 * public builder returns null instead of throwing when JSON construction fails, so callers must
 * check for null.
 */
package com.rentatro.ezpass.googlepay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Google Pay request JSON: the allowed card payment method and the payment data request for an
 * amount, gateway-tokenised for the agency's merchant id.
 */
public final class PaymentsUtil {

    /**
     * Every card method built here sends these networks and these auth methods, wrapped in new
     * JSONArrays on each call.
     */
    private static final String[] NETWORKS = {"AMEX", "DISCOVER", "MASTERCARD", "VISA"};
    private static final String[] AUTH_METHODS = {"PAN_ONLY", "CRYPTOGRAM_3DS"};

    private PaymentsUtil() {
    }

    private static JSONObject baseRequest() throws JSONException {
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
    }

    /**
     * When billingAddressRequired is false the billing keys are left out entirely, and that is how
     * the readiness request always builds it.
     */
    private static JSONObject baseCardPaymentMethod(boolean billingAddressRequired) throws JSONException {
        JSONObject parameters = new JSONObject()
                .put("allowedAuthMethods", new JSONArray(AUTH_METHODS))
                .put("allowedCardNetworks", new JSONArray(NETWORKS));
        if (billingAddressRequired) {
            parameters.put("billingAddressRequired", true)
                    .put("billingAddressParameters", new JSONObject().put("format", "FULL"));
        }
        return new JSONObject().put("type", "CARD").put("parameters", parameters);
    }

    /** The allowed payment methods, as the PayButton takes them. */
    public static JSONArray getAllowedPaymentMethods() throws JSONException {
        return new JSONArray().put(baseCardPaymentMethod(false));
    }

    /**
     * Returns null if building the JSON throws.
     */
    public static String getIsReadyToPayRequest() {
        try {
            return baseRequest().put("allowedPaymentMethods", getAllowedPaymentMethods()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getPaymentDataRequest(double amount, String agencyId, String merchantId, boolean billingAddressRequired,
                                               boolean emailRequired) {
        try {
            JSONObject tokenization = new JSONObject().put("type", "PAYMENT_GATEWAY").put("parameters",
                    new JSONObject().put("gateway", "paymentgateway").put("gatewayMerchantId", merchantId));
            // Only the payment data request gets tokenizationSpecification; the readiness
            // request's card method carries none.
            JSONObject card = baseCardPaymentMethod(billingAddressRequired).put("tokenizationSpecification", tokenization);
            // totalPrice is a two-decimal string. BigDecimal.valueOf takes the double's shortest
            // decimal form and HALF_EVEN rounding follows, so 12.5 gives "12.50", 10.125 gives
            // "10.12" and 10.135 gives "10.14".
            JSONObject transaction = new JSONObject()
                    .put("totalPrice", BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_EVEN).toString())
                    .put("totalPriceStatus", "FINAL")
                    .put("countryCode", "US")
                    .put("currencyCode", "USD");
            // A null agencyId is sent as an empty merchantName.
            return baseRequest()
                    .put("allowedPaymentMethods", new JSONArray().put(card))
                    .put("transactionInfo", transaction)
                    .put("merchantInfo", new JSONObject().put("merchantName", agencyId == null ? "" : agencyId))
                    .put("emailRequired", emailRequired)
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
