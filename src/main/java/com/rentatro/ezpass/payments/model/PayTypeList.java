/*
 * Gson target that holds the list of stored payment methods under the JSON key payType, together
 * with a count read from the same object.
 */
package com.rentatro.ezpass.payments.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayTypeList {

    @SerializedName("payType")
    private List<PaymentTypeModel> payType;

    /**
     * Stored as sent; nothing here ties it to the size of payType.
     */
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    public List<PaymentTypeModel> getPayType() {
        return payType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPayType(List<PaymentTypeModel> payType) {
        this.payType = payType;
    }
}
