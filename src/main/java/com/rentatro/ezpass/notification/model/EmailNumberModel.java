/*
 * A mutable holder for five String contact and channel values. It is built through the constructor
 * and compared by all five fields.
 */
package com.rentatro.ezpass.notification.model;

import java.util.Objects;

public class EmailNumberModel 
{
    private String cellPhone;
    private String emailAddress;
    private String push;
    private String sms;
    private String email;

    /**
     * The parameter order is cellPhone, emailAddress, push, sms, email. All five are Strings, so
     * swapped arguments still compile and end up in the wrong fields.
     */
    public EmailNumberModel(String cellPhone, String emailAddress, String push, String sms, String email) {
        this.emailAddress = emailAddress;
        this.cellPhone = cellPhone;
        this.push = push;
        this.sms = sms;
        this.email = email;
    }

    /**
     * Field-by-field equality with null-safe comparison. The getClass check means a subclass is
     * never equal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmailNumberModel that = (EmailNumberModel) o;
        return Objects.equals(cellPhone, that.cellPhone) &&
                Objects.equals(emailAddress, that.emailAddress) &&
                Objects.equals(push, that.push) &&
                Objects.equals(sms, that.sms) &&
                Objects.equals(email, that.email);
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPush() {
        return push;
    }

    public String getSms() {
        return sms;
    }

    @Override
    public int hashCode() {
        // This hashes the same five fields that equals compares, keeping the two consistent.
        return Objects.hash(cellPhone, emailAddress, push, sms, email);
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    /**
     * Every field is printed, and unset values appear as the text null.
     */
    @Override
    public String toString() {
        return "EmailNumberModel{" +
                "cellPhone='" + cellPhone + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", push='" + push + '\'' +
                ", sms='" + sms + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
