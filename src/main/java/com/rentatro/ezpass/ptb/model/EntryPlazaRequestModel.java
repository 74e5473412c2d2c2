/*
 * Plain request body carrying an entry plaza, an invoice number and a lane transaction id as
 * strings, which Gson writes under the annotated JSON keys. It is not Parcelable and has only the
 * default constructor, so every field starts null until its setter is called.
 */
package com.rentatro.ezpass.ptb.model;

import com.google.gson.annotations.SerializedName;

public class EntryPlazaRequestModel {
    @SerializedName("entryPlaza")
    private String entryPlaza;
    @SerializedName("invoiceNo")
    private String invoiceNo;
    @SerializedName("laneTransactionId")
    private String laneTransactionId;

    public String getEntryPlaza() {
        return entryPlaza;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getLaneTransactionId() {
        return laneTransactionId;
    }

    public void setEntryPlaza(String entryPlaza) {
        this.entryPlaza = entryPlaza;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setLaneTransactionId(String laneTransactionId) {
        this.laneTransactionId = laneTransactionId;
    }
}
