/*
 * Holds a deposit, a new status and a transponder number as plain fields with getters and setters
 * and no other behaviour.
 */
package com.rentatro.ezpass.tags.model;

public class ReportLostModel {
    /**
     * deposit is a boxed Integer, so it is null until set. Code that unboxes getDeposit() into an
     * int will throw NullPointerException in that case.
     */
    private Integer deposit;
    private String newStatus;
    private String transponderNumber;

    public Integer getDeposit() {
        return deposit;
    }

    public String getNewStatus() {
        return newStatus;
    }

    public String getTransponderNumber() {
        return transponderNumber;
    }

    public void setDeposit(Integer deposit) {
        this.deposit = deposit;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }
}
