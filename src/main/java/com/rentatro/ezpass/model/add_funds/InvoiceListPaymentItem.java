/*
 * Gson model for one invoice entry inside InvoicePaymentRequestModel's invoiceListPayment array,
 * with three string fields and one boolean flag. Each serialized name matches its Java name.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

public class InvoiceListPaymentItem {
    @SerializedName("invoiceNumber")
    private String invoiceNumber;

    @SerializedName("invoiceStatus")
    private String invoiceStatus;

    /**
     * Kept as a string, so the identifier is sent and read back unchanged, including any leading
     * zeros.
     */
    @SerializedName("rowId")
    private String rowId;

    /**
     * A primitive boolean, so a missing key reads as false, and this field is always written out.
     */
    @SerializedName("tbViolation")
    private boolean tbViolation;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getRowId() {
        return rowId;
    }

    public boolean isTbViolation() {
        return tbViolation;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setTbViolation(boolean tbViolation) {
        this.tbViolation = tbViolation;
    }
}
