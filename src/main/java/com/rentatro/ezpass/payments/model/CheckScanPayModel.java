/*
 * Plain mutable request holder that combines an amount, front and rear image tokens, phoneKey,
 * email and phoneDescription. The six-argument constructor fills everything, and each field has a
 * getter and a setter. Unlike the Parcelable models, it carries no Parcel support.
 */
package com.rentatro.ezpass.payments.model;

public class CheckScanPayModel {

    /**
     * The amount is kept as text in cents, so 12.34 is passed as "1234"; the class stores whatever
     * string it is given.
     */
    private  String amountInCents;
    /**
     * The constructor takes the front token before the rear token, so swapping those two arguments
     * swaps the sides without any error.
     */
    private  String frontImageToken;
    private  String rearImageToken;
    private  String phoneKey;
    private  String email;
    private String phoneDescription;

    public String getPhoneDescription() {
        return phoneDescription;
    }

    public void setPhoneDescription(String phoneDescription) {
        this.phoneDescription = phoneDescription;
    }

    public CheckScanPayModel(String amountInCents, String frontImageToken, String rearImageToken, String phoneKey, String email, String phoneDescription) {
        this.amountInCents = amountInCents;
        this.frontImageToken = frontImageToken;
        this.rearImageToken = rearImageToken;
        this.phoneKey = phoneKey;
        this.email = email;
        this.phoneDescription = phoneDescription;
    }

    public String getAmountInCents() {
        return amountInCents;
    }

    public String getEmail() {
        return email;
    }

    public String getFrontImageToken() {
        return frontImageToken;
    }

    public String getPhoneKey() {
        return phoneKey;
    }

    public String getRearImageToken() {
        return rearImageToken;
    }

    public void setAmountInCents(String amountInCents) {
        this.amountInCents = amountInCents;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrontImageToken(String frontImageToken) {
        this.frontImageToken = frontImageToken;
    }

    public void setPhoneKey(String phoneKey) {
        this.phoneKey = phoneKey;
    }

    public void setRearImageToken(String rearImageToken) {
        this.rearImageToken = rearImageToken;
    }
}
