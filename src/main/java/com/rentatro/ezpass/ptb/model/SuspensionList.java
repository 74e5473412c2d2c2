/*
 * Holds one plate's suspension record as five strings. Gson fills each one from the JSON key named
 * in its @SerializedName. The class is Serializable so it can travel inside Suspension.
 */
package com.rentatro.ezpass.ptb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuspensionList implements Serializable {
    public SuspensionList() {
    }


    public String getMta() {
        return mta;
    }

    public void setMta(String mta) {
        this.mta = mta;
    }

    public String getNysta() {
        return nysta;
    }

    public void setNysta(String nysta) {
        this.nysta = nysta;
    }

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getSuspension() {
        return suspension;
    }

    public void setSuspension(String suspension) {
        this.suspension = suspension;
    }

    /**
     * Each key equals its field name. Renaming a field therefore keeps the JSON mapping, while
     * changing a key breaks it.
     */
    @SerializedName("mta")
    private String mta;
    @SerializedName("nysta")
    private String nysta;
    @SerializedName("pa")
    private String pa;
    @SerializedName("plateNumber")
    private String plateNumber;
    @SerializedName("suspension")
    private String suspension;
}
