/*
 * Gson request body with keys plateList and invoiceNumber; getPlate and setPlate access plateList.
 */
package com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions;

import com.google.gson.annotations.SerializedName;

public class TbmMaxTollDetailsRequest {
    @SerializedName("plateList")
    private String plateList = "";
    @SerializedName("invoiceNumber")
    private String invoiceNumber;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getPlate() {
        return plateList;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setPlate(String plate) {
        this.plateList = plate;
    }
}
