/*
 * Subclass of PayBillModel whose own invoiceListId field, keyed invoiceList for Gson, backs the
 * overridden getter and setter in place of the parent's private field of the same name; it defines
 * no CREATOR or writeToParcel of its own.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayBillModelRequestModel extends PayBillModel implements Parcelable {
    @SerializedName("invoiceList")
    private List<String> invoiceListId;

    @Override
    public List<String> getInvoiceListId() {
        return invoiceListId;
    }

    @Override
    public void setInvoiceListId(List<String> invoiceListId) {
        this.invoiceListId = invoiceListId;
    }
}
