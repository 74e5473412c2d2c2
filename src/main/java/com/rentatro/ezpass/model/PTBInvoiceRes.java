/*
 * Wraps one PTBInvoices value that Gson fills from the JSON key "res", and exposes it unchanged.
 */
package com.rentatro.ezpass.model;

import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.google.gson.annotations.SerializedName;

public class PTBInvoiceRes {
    @SerializedName("res")
    PTBInvoices res;

    public PTBInvoices getRes() {
        return res;
    }

    public void setRes(PTBInvoices res) {
        this.res = res;
    }
}
