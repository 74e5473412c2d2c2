/*
 * Mutable holder for eleven strings: two address lines, cell and daytime phone, city, country,
 * email, an SMS opt-in value, state and a zip code with its extension. The class declares no
 * constructor, so instances start with every field null and are filled through the setters.
 * Equality and hashing are value-based over all eleven fields, so two instances holding the same
 * strings compare equal and hash alike. toString renders each field quoted, in declaration order,
 * for logging.
 */
package com.rentatro.ezpass.ptb.model;

import java.util.Objects;

public class AccountProfileModel {
    private String addressLine1;
    private String addressLine2;
    private String cellPhone;
    private String city;
    private String country;
    private String daytimephone;
    private String emailAddress;
    /**
     * The opt-in is kept as a String, not a boolean, so equals compares it as text and values such
     * as true and TRUE count as different.
     */
    private String smsOptIn;
    private String state;
    private String zipCode;
    private String zipCodePlus;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // an AccountProfileModel, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
         AccountProfileModel that = (AccountProfileModel) o;
        // Objects.equals treats two null fields as equal and null against non-null as unequal, so
        // two freshly created instances with no setters called are equal.
        return
                Objects.equals(addressLine1, that.addressLine1) &&
                        Objects.equals(addressLine2, that.addressLine2) &&
                        Objects.equals(cellPhone, that.cellPhone) &&
                        Objects.equals(city, that.city) &&
                        Objects.equals(country, that.country) &&
                        Objects.equals(daytimephone, that.daytimephone) &&
                        Objects.equals(emailAddress, that.emailAddress) &&
                        Objects.equals(smsOptIn, that.smsOptIn) &&
                        Objects.equals(state, that.state) &&
                        Objects.equals(zipCode, that.zipCode) &&
                        Objects.equals(zipCodePlus, that.zipCodePlus);
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDaytimephone() {
        return daytimephone;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getSmsOptIn() {
        return smsOptIn;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal instances get equal hash codes;
        // a field added to one method must also be added to the other.
        return Objects.hash(addressLine1, addressLine2, cellPhone, city, country, daytimephone, emailAddress, smsOptIn, state, zipCode, zipCodePlus);
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDaytimephone(String daytimephone) {
        this.daytimephone = daytimephone;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setSmsOptIn(String smsOptIn) {
        this.smsOptIn = smsOptIn;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }

    @Override
    public String toString() {
        // StringBuilder.append writes a null field as the text null, so an unset phone appears as
        // cellPhone='null'.
        return new StringBuilder()
                        .append("AccountProfileModel{addressLine1='")
                        .append(addressLine1).append('\'')
                        .append(", addressLine2='").append(addressLine2).append('\'')
                        .append(", cellPhone='").append(cellPhone).append('\'')
                        .append(", city='").append(city).append('\'')
                        .append(", country='").append(country).append('\'')
                        .append(", daytimephone='").append(daytimephone).append('\'')
                        .append(", emailAddress='").append(emailAddress).append('\'')
                        .append(", smsOptIn='").append(smsOptIn).append('\'')
                        .append(", state='").append(state).append('\'')
                        .append(", zipCode='").append(zipCode).append('\'')
                        .append(", zipCodePlus='")
                .append(zipCodePlus)
                .append("'}")
                .toString();
    }
}
