/*
 * Holds the result of a tag amount calculation as four strings: a message, a status code, the
 * prepaid amount per tag and the total prepaid amount. With no SerializedName annotations, Gson's
 * default mapping requires the JSON keys to match these field names exactly.
 */
package com.rentatro.ezpass.tags.model;

public class CalculatedRequestTagAmountResponse {
    private String message;
    /**
     * Both amounts are text. This class does not check that totalPrepaidAmount equals
     * prepaidAmountPerTag times any quantity.
     */
    private String prepaidAmountPerTag;
    private String statusCode;
    private String totalPrepaidAmount;

    public String getMessage() {
        return message;
    }

    public String getPrepaidAmountPerTag() {
        return prepaidAmountPerTag;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTotalPrepaidAmount() {
        return totalPrepaidAmount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrepaidAmountPerTag(String prepaidAmountPerTag) {
        this.prepaidAmountPerTag = prepaidAmountPerTag;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalPrepaidAmount(String totalPrepaidAmount) {
        this.totalPrepaidAmount = totalPrepaidAmount;
    }
}
