/*
 * Plain Gson request body with no logic of its own: each field is written under its
 * @SerializedName key. Renaming a Java field therefore leaves the JSON unchanged, while editing an
 * annotation changes the key sent. Getters and setters only copy values, so nothing here checks
 * that confirmPassword equals password or that any field is set.
 */
package com.rentatro.ezpass.stva.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of stvaSignupContact: the travel account holder's name, login and contact details.
 */
public class StvaAccountDetailsSignupRequest {
    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("confirmPassword")
    private String confirmPassword;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("middleInitial")
    private String middleInitial;

    @SerializedName("lastName")
    private String lastName;

    /**
     * A key separate from firstName, middleInitial and lastName; nothing here derives it from
     * them, so the caller has to set it.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("cellPhone")
    private String cellPhone;

    /**
     * Held as a String rather than a boolean, so the caller chooses the exact text sent. With
     * Gson's default settings, null fields are left out, so an unset flag is absent from the body.
     */
    @SerializedName("optInFlag")
    private String optInFlag;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getOptInFlag() {
        return optInFlag;
    }

    public void setOptInFlag(String optInFlag) {
        this.optInFlag = optInFlag;
    }
}
