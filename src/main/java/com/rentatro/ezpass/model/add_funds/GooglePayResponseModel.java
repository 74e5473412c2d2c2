/*
 * Maps the JSON that Gson reads into a result with two integer version numbers and a nested
 * PaymentMethodData. Each field's serialized name matches its Java name. Gson fills the fields
 * directly, and the setters let the object also be built by hand.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

public class GooglePayResponseModel {
    /**
     * A key missing from the JSON leaves this int, and apiVersionMinor, at 0, so 0 cannot be told
     * apart from an absent value.
     */
    @SerializedName("apiVersion")
    private int apiVersion;

    @SerializedName("apiVersionMinor")
    private int apiVersionMinor;

    /**
     * Stays null when the JSON lacks this key, so callers reading the description, info or token
     * must check for null first.
     */
    @SerializedName("paymentMethodData")
    private PaymentMethodData paymentMethodData;



    public int getApiVersion() {
        return apiVersion;
    }

    public int getApiVersionMinor() {
        return apiVersionMinor;
    }

    public PaymentMethodData getPaymentMethodData() {
        return paymentMethodData;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setApiVersionMinor(int apiVersionMinor) {
        this.apiVersionMinor = apiVersionMinor;
    }

    public void setPaymentMethodData(PaymentMethodData paymentMethodData) {
        this.paymentMethodData = paymentMethodData;
    }
}
