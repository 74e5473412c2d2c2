/*
 * Gson-mapped response whose JSON keys are category names containing spaces, "INVOICE DISPUTE" and
 * "TRANSACTION DISPUTE", each holding a list of sub-category strings.
 */
package com.rentatro.ezpass.dispute.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoryResponseModel {
    @SerializedName("INVOICE DISPUTE")
    private List<String> INVOICE_DISPUTE;
    /**
     * Any other category key has no matching field and is dropped while parsing.
     */
    @SerializedName("TRANSACTION DISPUTE")
    private List<String> tRANSACTIONDISPUTE;

    public List<String> getINVOICE_DISPUTE() {
        return INVOICE_DISPUTE;
    }

    public void setINVOICE_DISPUTE(List<String> list) {
        this.INVOICE_DISPUTE = list;
    }

    public List<String> getTRANSACTIONDISPUTE() {
        return tRANSACTIONDISPUTE;
    }

    public void setTRANSACTIONDISPUTE(List<String> list) {
        this.tRANSACTIONDISPUTE = list;
    }
}
