/*
 * Plain mutable holder for a pay-invoice result: a composite ID, a transaction ID, and an error
 * code with its description, each with a getter and a setter. It does not implement Parcelable, so
 * unlike the other models here it cannot be put into a Bundle as a Parcelable.
 */
package com.rentatro.ezpass.paybill.model;

public class PayInvoiceResponseModel {

    private String compositeId;

    private String error;

    private String error_description;

    private String transactionId;

    public String getCompositeId() {
        return compositeId;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
