/*
 * Gson fills this statement-search reply from JSON: a statement count, a status code, a message
 * and a nested StatementResponse. accountStmtCount is an int, so a missing key leaves it at 0,
 * while the string and object fields stay null.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class SearchStatementModel {
    @SerializedName("accountStmtCount")
    private int accountStmtCount;
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;
    /**
     * Gson builds this nested object from the "statementResponse" key; it stays null when that key
     * is absent.
     */
    @SerializedName("statementResponse")
    private StatementResponse statementResponse;

    public int getAccountStmtCount() {
        return accountStmtCount;
    }

    public void setAccountStmtCount(int accountStmtCount) {
        this.accountStmtCount = accountStmtCount;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StatementResponse getStatementResponse() {
        return statementResponse;
    }

    public void setStatementResponse(StatementResponse statementResponse) {
        this.statementResponse = statementResponse;
    }
}
