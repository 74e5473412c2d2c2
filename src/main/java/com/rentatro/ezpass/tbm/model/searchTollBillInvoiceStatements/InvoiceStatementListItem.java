/*
 * Gson model for one statement in a search result. TollBillsAdapter shows invoiceDate on clickable
 * rows and statementPeriod on empty-statement rows, and passes the whole item to the click
 * listener.
 */
package com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements;

import com.google.gson.annotations.SerializedName;

public class InvoiceStatementListItem {
    @SerializedName("displayIndex")
    private String displayIndex;
    @SerializedName("fileId")
    private String fileId;
    /**
     * TollBillsViewHolder parses this as "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("invoiceDate")
    private String invoiceDate;
    /**
     * Read only by the empty-statement row, through Utils.convertToDateMDYY.
     */
    @SerializedName("statementPeriod")
    private String statementPeriod;

    public String getDisplayIndex() {
        return displayIndex;
    }

    public String getFileId() {
        return fileId;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getStatementPeriod() {
        return statementPeriod;
    }

    public void setDisplayIndex(String displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setStatementPeriod(String statementPeriod) {
        this.statementPeriod = statementPeriod;
    }
}
