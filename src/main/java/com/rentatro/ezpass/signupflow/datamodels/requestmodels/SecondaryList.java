/*
 * Holds secondary payment details as independent strings side by side: an account type, bank
 * account and routing numbers, and card number, CVV, expiry month, expiry year and last four
 * digits. Nothing here checks which of these are filled, and nothing keeps the last four digits in
 * step with the card number; each setter writes only its own field. The class has no JSON
 * annotations and does not implement Parcelable, unlike SecondaryListItem, which carries the same
 * secondary fields along with billing data.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

public class SecondaryList {

    private String secondaryAccountType;
    private String secondaryBankAccountNumber;
    private String secondaryBankRoutingNumber;
    private String secondaryCreditCardNumber;
    private String secondaryCvv;
    /**
     * Expiry month and year are stored as text with no range or format check, so a value such as
     * "13" is kept as given.
     */
    private String secondaryExpiryMonth;
    private String secondaryExpiryYear;

    public String getSecondaryAccountType() {
        return secondaryAccountType;
    }

    public String getSecondaryBankAccountNumber() {
        return secondaryBankAccountNumber;
    }

    public String getSecondaryBankRoutingNumber() {
        return secondaryBankRoutingNumber;
    }

    public String getSecondaryCreditCardNumber() {
        return secondaryCreditCardNumber;
    }

    public String getSecondaryCvv() {
        return secondaryCvv;
    }

    public String getSecondaryExpiryMonth() {
        return secondaryExpiryMonth;
    }

    public String getSecondaryExpiryYear() {
        return secondaryExpiryYear;
    }

    public String getSecondaryLastFourDigits() {
        return secondaryLastFourDigits;
    }

    public void setSecondaryAccountType(String secondaryAccountType) {
        this.secondaryAccountType = secondaryAccountType;
    }

    public void setSecondaryBankAccountNumber(String secondaryBankAccountNumber) {
        this.secondaryBankAccountNumber = secondaryBankAccountNumber;
    }

    public void setSecondaryBankRoutingNumber(String secondaryBankRoutingNumber) {
        this.secondaryBankRoutingNumber = secondaryBankRoutingNumber;
    }

    public void setSecondaryCreditCardNumber(String secondaryCreditCardNumber) {
        this.secondaryCreditCardNumber = secondaryCreditCardNumber;
    }

    public void setSecondaryCvv(String secondaryCvv) {
        this.secondaryCvv = secondaryCvv;
    }

    public void setSecondaryExpiryMonth(String secondaryExpiryMonth) {
        this.secondaryExpiryMonth = secondaryExpiryMonth;
    }

    public void setSecondaryExpiryYear(String secondaryExpiryYear) {
        this.secondaryExpiryYear = secondaryExpiryYear;
    }

    public void setSecondaryLastFourDigits(String secondaryLastFourDigits) {
        this.secondaryLastFourDigits = secondaryLastFourDigits;
    }

    /**
     * Declared last but used by the getter and setter above; it starts null like the other fields.
     */
    private String secondaryLastFourDigits;



}
