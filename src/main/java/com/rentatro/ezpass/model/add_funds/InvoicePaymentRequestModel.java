/*
 * Request body for paying invoices, built on GooglePayRequestModel and adding the collection
 * agency, the invoice list, a mode and two pay-all fields. Gson serializes inherited fields too,
 * so the JSON sent holds both this class's keys and the parent's. All added fields are strings or
 * a list and stay null until set.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoicePaymentRequestModel extends GooglePayRequestModel {
    @SerializedName("collectionAgency")
    private String collectionAgency;

    /**
     * The setter stores the list reference itself, so later changes to that list show up when the
     * object is serialized.
     */
    @SerializedName("invoiceListPayment")
    private List<InvoiceListPaymentItem> invoiceListPayment;

    @SerializedName("mode")
    private String mode;

    @SerializedName("payAllAgencyId")
    private String payAllAgencyId;

    /**
     * A string rather than a boolean, so whatever text the caller sets is sent exactly as given.
     */
    @SerializedName("payAllInvoices")
    private String payAllInvoices;

    public String getCollectionAgency() {
        return collectionAgency;
    }

    public List<InvoiceListPaymentItem> getInvoiceListPayment() {
        return invoiceListPayment;
    }

    public String getMode() {
        return mode;
    }

    public String getPayAllAgencyId() {
        return payAllAgencyId;
    }

    public String getPayAllInvoices() {
        return payAllInvoices;
    }

    public void setCollectionAgency(String collectionAgency) {
        this.collectionAgency = collectionAgency;
    }

    public void setInvoiceListPayment(List<InvoiceListPaymentItem> invoiceListPayment) {
        this.invoiceListPayment = invoiceListPayment;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPayAllAgencyId(String payAllAgencyId) {
        this.payAllAgencyId = payAllAgencyId;
    }

    public void setPayAllInvoices(String payAllInvoices) {
        this.payAllInvoices = payAllInvoices;
    }
}
