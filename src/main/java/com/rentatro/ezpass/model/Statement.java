/*
 * Gson fills one statement entry from JSON: period, date, display index and file name. All four
 * are kept as strings with no parsing. Sorting by displayIndex or statementDate would therefore
 * compare text, not numbers or dates. A missing key leaves its field null.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class Statement {
    @SerializedName("statementPeriod")
    private String statementPeriod;
    @SerializedName("statementDate")
    private String statementDate;
    @SerializedName("displayIndex")
    private String displayIndex;
    @SerializedName("fileName")
    private String fileName;

    public String getStatementPeriod() {
        return statementPeriod;
    }

    public void setStatementPeriod(String statementPeriod) {
        this.statementPeriod = statementPeriod;
    }

    public String getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(String statementDate) {
        this.statementDate = statementDate;
    }

    public String getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(String displayIndex) {
        this.displayIndex = displayIndex;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
