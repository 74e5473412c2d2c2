/*
 * Gson-bound history block for a case, with category and subcategory strings plus a list of
 * SrHistoryItem entries, read only through getters.
 */
package com.rentatro.ezpass.inquiry.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SrHistoryList {

    @SerializedName("category")
    private String category;

    /**
     * The list is bound from the srHistory key and is null when that key is missing.
     */
    @SerializedName("srHistory")
    private List<SrHistoryItem> srHistory;

    @SerializedName("subcategory")
    private String subcategory;

    public String getCategory() {
        return category;
    }

    public List<SrHistoryItem> getSrHistory() {
        return srHistory;
    }

    public String getSubcategory() {
        return subcategory;
    }
}
