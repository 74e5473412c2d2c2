/*
 * Request body for reporting a tag lost or stolen, with every field bound to a JSON key of the
 * same name through SerializedName. It holds a deposit, two string flags, the new status and the
 * transponder number, and callers fill it through the setters before Gson writes it out.
 */
package com.rentatro.ezpass.tags.model;

import com.google.gson.annotations.SerializedName;

public class ReportLostStolenModelRequest {
    /**
     * A primitive double, so an unset deposit is sent as 0.0 rather than left out. ReportLostModel
     * instead holds its deposit as a nullable Integer.
     */
    @SerializedName("deposit")
    private double deposit;

    /**
     * Both flags are plain strings. Their allowed values are decided by whoever calls the setters,
     * and this class does not check them.
     */
    @SerializedName("isReplacementRequired")
    private String isReplacementRequired;

    @SerializedName("isResidencyWarning")
    private String isResidencyWarning;

    @SerializedName("newStatus")
    private String newStatus;

    @SerializedName("transponderNumber")
    private String transponderNumber;

    public double getDeposit() {
        return deposit;
    }

    public String getIsReplacementRequired() {
        return isReplacementRequired;
    }

    public String getIsResidencyWarning() {
        return isResidencyWarning;
    }

    public String getNewStatus() {
        return newStatus;
    }

    public String getTransponderNumber() {
        return transponderNumber;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setIsReplacementRequired(String isReplacementRequired) {
        this.isReplacementRequired = isReplacementRequired;
    }

    public void setIsResidencyWarning(String isResidencyWarning) {
        this.isResidencyWarning = isResidencyWarning;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }
}
