/*
 * Gson-filled reply to a dispute submission that exposes the case number, message and status code
 * through getters only. With no setters, the fields are set only by reflection during parsing.
 */
package com.rentatro.ezpass.dispute.model;

import com.google.gson.annotations.SerializedName;

public class DisputeTransactionResponseModel {
    @SerializedName("caseNumber")
    private String caseNumber;
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private String statusCode;

    public String getCaseNumber() {
        return caseNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
