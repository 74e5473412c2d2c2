/*
 * Read-only response wrapper for one case's details, with a message, a status code, a total count
 * and a nested SrHistoryList, all bound by Gson from the annotated keys. It has no setters, so
 * values arrive only through deserialization, and statusCode and totalCount stay Strings and are
 * not parsed.
 */
package com.rentatro.ezpass.inquiry.model;

import com.google.gson.annotations.SerializedName;

public class CaseDetailsResponse {
    @SerializedName("message")
    private String message;

    @SerializedName("srHistoryList")
    private SrHistoryList srHistoryList;

    @SerializedName("statusCode")
    private String statusCode;

    @SerializedName("totalCount")
    private String totalCount;

    public String getMessage() {
        return message;
    }

    public SrHistoryList getSrHistoryList() {
        return srHistoryList;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
