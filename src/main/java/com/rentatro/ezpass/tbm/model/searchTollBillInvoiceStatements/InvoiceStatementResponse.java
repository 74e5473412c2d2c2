/*
 * Gson model for the page of statements nested inside SearchTollBillInvoiceStatementsResponse.
 */
package com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceStatementResponse {
    /**
     * An int, so it reads as 0 when the JSON omits it; it is kept apart from the list's own size.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("invoiceStatementList")
    private List<InvoiceStatementListItem> invoiceStatementList;

    public int getCount() {
        return count;
    }

    public List<InvoiceStatementListItem> getInvoiceStatementList() {
        return invoiceStatementList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInvoiceStatementList(List<InvoiceStatementListItem> invoiceStatementList) {
        this.invoiceStatementList = invoiceStatementList;
    }
}
