/*
 * Groups four strings: cell phone, plate number, plate state and a transaction reference number.
 * They are accessed through plain getters and setters, with no validation or formatting applied.
 */
package com.rentatro.ezpass.search_plate.model;

public class VerificationPhoneModel {
    /**
     * Kept as entered; no digit stripping or format check is done here.
     */
    private String cellPhone;
    private String licensePlateNumber;
    private String licensePlateState;
    /**
     * Unset references stay null; the class gives no default value.
     */
    private String transactionReferenceNumber;

    public String getCellPhone() {
        return this.cellPhone;
    }

    public String getLicensePlateNumber() {
        return this.licensePlateNumber;
    }

    public String getLicensePlateState() {
        return this.licensePlateState;
    }

    public String getTransactionReferenceNumber() {
        return this.transactionReferenceNumber;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void setLicensePlateState(String licensePlateState) {
        this.licensePlateState = licensePlateState;
    }

    public void setTransactionReferenceNumber(String transactionReferenceNumber) {
        this.transactionReferenceNumber = transactionReferenceNumber;
    }
}
