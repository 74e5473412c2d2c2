/*
 * Gson model for the top-level reply to a statement search. It wraps an InvoiceStatementResponse
 * that holds the statement list, together with a statement count, a message and a status code.
 * Callers reach the statements through getInvoiceStatementResponse().getInvoiceStatementList(),
 * and either step may be null if the key is missing.
 */
package com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements;

import com.google.gson.annotations.SerializedName;

public class SearchTollBillInvoiceStatementsResponse {
    @SerializedName("invoiceStatementResponse")
    private InvoiceStatementResponse invoiceStatementResponse;
    /**
     * A separate count from the nested response's count; neither is derived from the other here.
     */
    @SerializedName("invoiceStmtCount")
    private int invoiceStmtCount;
    @SerializedName("message")
    private String message;
    /**
     * Held as a String rather than a number, so comparisons must use string equality.
     */
    @SerializedName("statusCode")
    private String statusCode;

    public InvoiceStatementResponse getInvoiceStatementResponse() {
        return invoiceStatementResponse;
    }

    public int getInvoiceStmtCount() {
        return invoiceStmtCount;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setInvoiceStatementResponse(InvoiceStatementResponse invoiceStatementResponse) {
        this.invoiceStatementResponse = invoiceStatementResponse;
    }

    public void setInvoiceStmtCount(int invoiceStmtCount) {
        this.invoiceStmtCount = invoiceStmtCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
