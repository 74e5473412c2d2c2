/*
 * Gson request body for a statement search, carrying a paging window (startIndex, count) and a
 * date range (startDate, endDate). Every field is a String and is written under its own field
 * name.
 */
package com.rentatro.ezpass.tbm.model;

import com.google.gson.annotations.SerializedName;

public class InvoiceStatementRequestModel {

    /**
     * Argument order is startIndex, endDate, count, startDate; the two date strings share a type
     * and sit apart, so swapping them will still compile.
     */
    public InvoiceStatementRequestModel(String startIndex, String endDate, String count, String startDate) {
        this.startIndex = startIndex;
        this.endDate = endDate;
        this.count = count;
        this.startDate = startDate;
    }

    @SerializedName("startIndex")
    private String startIndex;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("count")
    private String count;
    @SerializedName("startDate")
    private String startDate;

    public String getCount() {
        return count;
    }

    public String getEndDate(){
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public void setCount(String count){
        this.count = count;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartIndex(String startIndex){
        this.startIndex = startIndex;
    }
}
