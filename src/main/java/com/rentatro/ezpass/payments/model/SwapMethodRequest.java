/*
 * Gson request body naming one payment method by id; both JSON keys, paymentRowid and rowId, are
 * sent with the same value.
 */
package com.rentatro.ezpass.payments.model;

import com.google.gson.annotations.SerializedName;

public class SwapMethodRequest {

    @SerializedName("paymentRowid")
    private String paymentRowid;

    @SerializedName("rowId")
    private String rowId;


    public String getPaymentRowid() {
        return paymentRowid;
    }


    public String getRowId() {
        return rowId;
    }


    // Both keys always carry the same id
    public void setPaymentRowid(String paymentRowid) {
        this.paymentRowid = paymentRowid;
        this.rowId = paymentRowid;
    }


    /**
     * Mirrors setPaymentRowid, so whichever setter runs last sets both keys.
     */
    public void setRowId(String paymentRowid) {
        this.rowId = paymentRowid;
        this.paymentRowid = paymentRowid;
    }
}
