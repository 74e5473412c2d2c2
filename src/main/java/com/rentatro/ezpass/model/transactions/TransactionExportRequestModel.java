/*
 * Carries the parameters of a transaction export request as a plain bean for Gson, with getters
 * and setters only and no checks or defaults beyond Java's own. Each @SerializedName repeats its
 * field name, so the JSON keys are fixed by the annotations: renaming a Java field leaves its key
 * alone, while editing an annotation changes what is sent.
 */
package com.rentatro.ezpass.model.transactions;

import com.google.gson.annotations.SerializedName;

public class TransactionExportRequestModel {
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("maxTolls")
    private String maxTolls;
    @SerializedName("plateNumber")
    private String plateNumber;
    @SerializedName("searchDate")
    private String searchDate;
    /**
     * startIndex and count are primitives, so they read 0 when never set and Gson always writes
     * them, whereas String fields left null are omitted under Gson's default settings.
     */
    @SerializedName("startIndex")
    private int startIndex;
    @SerializedName("count")
    private int count;
    /**
     * transactionType, type and transponderOrPlateNumber are keys separate from plateNumber and
     * transponderNumber; setting one never fills another.
     */
    @SerializedName("transactionType")
    private String transactionType;
    @SerializedName("transponderNumber")
    private String transponderNumber;
    @SerializedName("transponderOrPlateNumber")
    private String transponderOrPlateNumber;
    @SerializedName("type")
    private String type;

    public int getCount() {
        return count;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMaxTolls() {
        return maxTolls;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTransponderNumber() {
        return transponderNumber;
    }

    public String getTransponderOrPlateNumber() {
        return transponderOrPlateNumber;
    }

    public String getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMaxTolls(String maxTolls) {
        this.maxTolls = maxTolls;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

    public void setTransponderOrPlateNumber(String transponderOrPlateNumber) {
        this.transponderOrPlateNumber = transponderOrPlateNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

}
