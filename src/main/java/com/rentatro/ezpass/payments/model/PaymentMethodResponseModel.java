/*
 * Gson target for a payment-method lookup response: a status code and message as strings, plus the
 * nested payTypeList object whose PayTypeList holds the methods. It only stores values, so callers
 * read the list through getPayTypeList().getPayType() and must handle a null payTypeList when the
 * key is absent.
 */
package com.rentatro.ezpass.payments.model;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodResponseModel {

    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;

    @SerializedName("payTypeList")
    private PayTypeList payTypeList;


    public String getMessage() {
        return message;
    }


    public PayTypeList getPayTypeList() {
        return payTypeList;
    }


    public String getStatusCode() {
        return statusCode;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public void setPayTypeList(PayTypeList payTypeList) {
        this.payTypeList = payTypeList;
    }


    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }


}
