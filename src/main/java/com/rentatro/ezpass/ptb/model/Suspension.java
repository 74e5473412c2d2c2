/*
 * Gson fills this holder from the JSON key "suspensionList". Its element type SuspensionList is
 * also Serializable, so the elements can go through Java serialization.
 */
package com.rentatro.ezpass.ptb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Suspension implements Serializable {
    public Suspension() {
    }


    public List<SuspensionList> getSuspensionLists() {
        return suspensionLists;
    }

    public void setSuspensionLists(List<SuspensionList> suspensionList) {
        this.suspensionLists = suspensionList;
    }

    @SerializedName("suspensionList")
    private List<SuspensionList> suspensionLists;
}
