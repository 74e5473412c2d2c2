/*
 * Mutable holder for the contact and address details of a profile edit, filled through setters and
 * read back through getters. Equality, hashing and the text form are all built from the same
 * sixteen string fields. Two instances that differ only in the push notification flag therefore
 * compare equal and hash alike. The source field starts with a fixed value, so a model built
 * without calling setSource still carries it.
 */
package com.rentatro.ezpass.model;

import java.util.Objects;

public class EditProfileModel {

    private String cellPhone;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String country;
    private String daytimePhone;
    private String dbaName;
    private String emailAddress;
    private String eveningPhone;
    private String fax;
    private String sms;
    private String state;
    private String zipCode;
    private String zipCodePlus;
    private String userName;
    /**
     * Defaults to "MOBILE_APP" on every new instance. setSource can replace it with any value,
     * including null, and the new value then takes part in equals, hashCode and toString.
     */
    private String source = "MOBILE_APP";
    /**
     * A primitive flag, so it reads false until set. It is reached only through
     * getPushNotifications and setPushNotifications and is left out of equals, hashCode and
     * toString.
     */
    private boolean pushNotifications;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EditProfileModel that = (EditProfileModel) o;
        return  Objects.equals(source, that.source) &&
                Objects.equals(addressLine1, that.addressLine1) &&
                Objects.equals(addressLine2, that.addressLine2) &&
                Objects.equals(city, that.city) &&
                Objects.equals(state, that.state) &&
                Objects.equals(zipCode, that.zipCode) &&
                Objects.equals(zipCodePlus, that.zipCodePlus) &&
                Objects.equals(country, that.country) &&
                Objects.equals(daytimePhone, that.daytimePhone) &&
                Objects.equals(cellPhone, that.cellPhone) &&
                Objects.equals(eveningPhone, that.eveningPhone) &&
                Objects.equals(fax, that.fax) &&
                Objects.equals(sms, that.sms) &&
                Objects.equals(userName, that.userName) &&
                Objects.equals(dbaName, that.dbaName) &&
                Objects.equals(emailAddress, that.emailAddress);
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

    public String getDaytimePhone() {
        return daytimePhone;
    }

    public String getDbaName() {
        return dbaName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEveningPhone() {
        return eveningPhone;
    }

    public String getFax() {
        return fax;
    }

    public boolean getPushNotifications() {
        return pushNotifications;
    }

    public String getSms() {
        return sms;
    }

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public String getUserName() {
        return userName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, addressLine1, addressLine2, city, state, zipCode, zipCodePlus, country, daytimePhone, cellPhone, eveningPhone, fax, sms, userName, dbaName, emailAddress);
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

    public void setDaytimePhone(String daytimePhone) {
        this.daytimePhone = daytimePhone;
    }

    public void setDbaName(String dbaName) {
        this.dbaName = dbaName;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEveningPhone(String eveningPhone) {
        this.eveningPhone = eveningPhone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setPushNotifications(boolean pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }

    @Override
    public String toString() {
        return "EditProfileModel{" +
                "source='" + source + '\'' +
                ", addressLine1='" + addressLine1 + '\'' +
                ", addressLine2='" + addressLine2 + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", zipCodePlus='" + zipCodePlus + '\'' +
                ", country='" + country + '\'' +
                ", daytimePhone='" + daytimePhone + '\'' +
                ", cellPhone='" + cellPhone + '\'' +
                ", eveningPhone='" + eveningPhone + '\'' +
                ", fax='" + fax + '\'' +
                ", sms='" + sms + '\'' +
                ", userName='" + userName + '\'' +
                ", dbaName='" + dbaName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                '}';
    }
}
