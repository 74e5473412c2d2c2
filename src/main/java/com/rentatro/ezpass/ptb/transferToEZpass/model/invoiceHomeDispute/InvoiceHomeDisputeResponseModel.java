package com.rentatro.ezpass.ptb.transferToEZpass.model.invoiceHomeDispute;

import com.google.gson.annotations.SerializedName;

/** Answer of the bill transfer; only its arrival is used. */
public class InvoiceHomeDisputeResponseModel {

    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;

    public String getStatusCode() { return statusCode; }

    public String getMessage() { return message; }
}
