/*
 * Reply to case creation as Gson maps it: a message, a status code held as a string, and a nested
 * caseResponse that carries the new case number.
 */
package com.rentatro.ezpass.inquiry.model.createacase;

import com.google.gson.annotations.SerializedName;

/** Result of the create-case call: the new case's number. */
public class CreateCaseResponseModel {
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private String statusCode;
    /**
     * Null when the reply lacks this object, so check it before reading the case number.
     */
    @SerializedName("caseResponse")
    private CaseResponse caseResponse;

    public String getMessage() { return message; }
    public String getStatusCode() { return statusCode; }
    public CaseResponse getCaseResponse() { return caseResponse; }

    public static class CaseResponse {
        @SerializedName("caseNumber")
        private String caseNumber;

        public String getCaseNumber() { return caseNumber; }
    }
}
