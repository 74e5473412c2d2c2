/*
 * Holds a start and end date as strings, sent under startDate and endDate, for date-range
 * searches.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * A date range (MM/dd/yyyy) for the statement and correspondence searches.
 */
public class SearchDateModel {
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;

    /**
     * Stores both strings unchanged. Nothing here parses them, checks the MM/dd/yyyy form, or
     * checks that the start is not after the end.
     */
    public SearchDateModel(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
