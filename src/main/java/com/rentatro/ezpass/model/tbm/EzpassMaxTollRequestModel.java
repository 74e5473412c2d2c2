/*
 * Holds the three string values of a max-toll request, each mapped by Gson to a JSON key of the
 * same name; any value never set stays null, and Gson's default settings leave null fields out of
 * the serialized JSON.
 */
package com.rentatro.ezpass.model.tbm;

import com.google.gson.annotations.SerializedName;

public class EzpassMaxTollRequestModel {

    @SerializedName("entryDate")
    private String entryDate;

    @SerializedName("entryPlaza")
    private String entryPlaza;

    @SerializedName("laneTxId")
    private String laneTxId;

    public String getEntryDate() {
        return entryDate;
    }

    public String getEntryPlaza() {
        return entryPlaza;
    }

    public String getLaneTxId() {
        return laneTxId;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setEntryPlaza(String entryPlaza) {
        this.entryPlaza = entryPlaza;
    }

    public void setLaneTxId(String laneTxId) {
        this.laneTxId = laneTxId;
    }
}
