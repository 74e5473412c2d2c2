/*
 * Holds the paging and date-range values for a correspondence query, all stored as Strings.
 */
package com.rentatro.ezpass.model.correspondence;

public class CorrespondenceRequest {

    public String getCount() {
        return count;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Has no default, so it stays null until setStartIndex is called.
     */
    private String startIndex;
    /**
     * Defaults to the string "6" unless a caller overrides it.
     */
    private String count="6";
    /**
     * Both date fields start as empty strings rather than null.
     */
    private String endDate="";
    private String startDate ="";
}
