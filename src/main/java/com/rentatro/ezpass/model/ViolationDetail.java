/*
 * Plain holder for thirteen string fields about one toll violation, filled and read through
 * setters and getters. Amounts, dates and ids are all kept as text with no parsing or checks.
 * Every field starts null and stays null until set.
 */
package com.rentatro.ezpass.model;

public class ViolationDetail {
    /**
     * One declaration makes all thirteen fields package-private, so same-package code can also set
     * them without the setters.
     */
    String revAgencyId,
            status,
            plateState,
            type,
            transactionDate,
            agencyId,
            violationNo,
            plazaId,
            totalAmount,
            laneTransactionId,
            totalDue,
            plateNumber,
            level;

    public String getRevAgencyId() {
        return revAgencyId;
    }

    public void setRevAgencyId(String revAgencyId) {
        this.revAgencyId = revAgencyId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlateState() {
        return plateState;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getViolationNo() {
        return violationNo;
    }

    public void setViolationNo(String violationNo) {
        this.violationNo = violationNo;
    }

    public String getPlazaId() {
        return plazaId;
    }

    public void setPlazaId(String plazaId) {
        this.plazaId = plazaId;
    }

    /**
     * totalAmount and totalDue are stored independently, and nothing here keeps them consistent
     * with each other; arithmetic on either needs parsing first.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getLaneTransactionId() {
        return laneTransactionId;
    }

    public void setLaneTransactionId(String laneTransactionId) {
        this.laneTransactionId = laneTransactionId;
    }

    public String getTotalDue() {
        return totalDue;
    }

    public void setTotalDue(String totalDue) {
        this.totalDue = totalDue;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
