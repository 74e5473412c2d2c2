/*
 * Collects a signup confirmation body: credentials, contact details, name parts, an opt-in flag,
 * payment info and a list of vehicles. Fields with @SerializedName become JSON under those keys,
 * and Gson leaves transient fields out by default. The transient fields hold card and
 * username-check data in memory. As a Parcelable it writes twelve values in a fixed order, and the
 * Parcel constructor reads them back in that order.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StvaConfirmationRequest implements Parcelable {

    /**
     * Several string fields start as an empty string, so an instance from the no-argument
     * constructor serializes them as "" until set; the Parcel constructor overwrites these
     * defaults with whatever was written, null included.
     */
    @SerializedName("cellPhone")
    @Expose
    private String cellPhone = "";

    @SerializedName("confirmPassword")
    @Expose
    private String confirmPassword = "";

    @SerializedName("emailAddress")
    @Expose
    private String emailAddress = "";

    @SerializedName("name")
    @Expose
    private transient String name = "";

    @SerializedName("password")
    @Expose
    private String password = "";

    @SerializedName("paymentInfo")
    @Expose
    private PaymentInfo paymentInfo;

    /**
     * Initialized here because the Parcel constructor calls readList on this existing list, which
     * appends into it rather than creating one; without this initializer that call would fail on a
     * null list.
     */
    @SerializedName("stvaVehicles")
    @Expose
    private List<StvaVehicle> stvaVehicles = new ArrayList<>();

    @SerializedName("username")
    @Expose
    private String username = "";

    /**
     * Card details live only on the object: transient keeps them out of Gson output and
     * writeToParcel does not write them, so after unparceling they are null.
     */
    private transient String cardNumber;
    private transient String cardHolderFirstName;
    private transient String cardHolderMiddleName;
    private transient String cardHolderLastName;

    /**
     * Also transient and not written to the parcel, so it reads false after unparceling.
     */
    private transient boolean isUsernameAvailable;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("middleInitial")
    @Expose
    private String middleInitial;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("optInFlag")
    @Expose
    private String optInFlag;

    /**
     * Each read must mirror the write at the same position in writeToParcel; name is read here
     * even though it never appears in JSON.
     */
    public StvaConfirmationRequest(Parcel in) {
        cellPhone = (String) in.readValue(String.class.getClassLoader());
        confirmPassword = (String) in.readValue(String.class.getClassLoader());
        emailAddress = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        password = (String) in.readValue(String.class.getClassLoader());
        paymentInfo = (PaymentInfo) in.readValue(PaymentInfo.class.getClassLoader());
        // For a list written with two vehicles, readList reads the count 2 and then two values,
        // adding both to the list created by the field initializer.
        in.readList(stvaVehicles, StvaVehicle.class.getClassLoader());
        username = (String) in.readValue(String.class.getClassLoader());
        firstName = (String) in.readValue(String.class.getClassLoader());
        middleInitial = (String) in.readValue(String.class.getClassLoader());
        lastName = (String) in.readValue(String.class.getClassLoader());
        optInFlag = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<StvaConfirmationRequest> CREATOR = new Creator<StvaConfirmationRequest>() {
        @Override
        public StvaConfirmationRequest createFromParcel(Parcel in) {
            return new StvaConfirmationRequest(in);
        }

        @Override
        public StvaConfirmationRequest[] newArray(int size) {
            return new StvaConfirmationRequest[size];
        }
    };

    public String getCardHolderFirstName() {
        return cardHolderFirstName;
    }

    public String getCardHolderLastName() {
        return cardHolderLastName;
    }

    public String getCardHolderMiddleName() {
        return cardHolderMiddleName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getName() {
        return name;
    }

    public String getOptInFlag() {
        return optInFlag;
    }

    public String getPassword() {
        return password;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * Returns the stored list itself, so a caller that adds a vehicle changes this request
     * directly.
     */
    public List<StvaVehicle> getStvaVehicles() {
        return stvaVehicles;
    }

    public String getUsername() {
        return username;
    }

    public boolean isUsernameAvailable() {
        return isUsernameAvailable;
    }

    public void setCardHolderFirstName(String cardHolderFirstName) {
        this.cardHolderFirstName = cardHolderFirstName;
    }

    public void setCardHolderLastName(String cardHolderLastName) {
        this.cardHolderLastName = cardHolderLastName;
    }

    public void setCardHolderMiddleName(String cardHolderMiddleName) {
        this.cardHolderMiddleName = cardHolderMiddleName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptInFlag(String optInFlag) {
        this.optInFlag = optInFlag;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    /**
     * Replaces the list reference; passing null makes getStvaVehicles return null.
     */
    public void setStvaVehicles(List<StvaVehicle> stvaVehicles) {
        this.stvaVehicles = stvaVehicles;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernameAvailable(boolean usernameAvailable) {
        isUsernameAvailable = usernameAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList stores a count and then each element through writeValue, so every vehicle must be
     * a type writeValue accepts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cellPhone);
        dest.writeValue(confirmPassword);
        dest.writeValue(emailAddress);
        dest.writeValue(name);
        dest.writeValue(password);
        dest.writeValue(paymentInfo);
        dest.writeList(stvaVehicles);
        dest.writeValue(username);
        dest.writeValue(firstName);
        dest.writeValue(middleInitial);
        dest.writeValue(lastName);
        dest.writeValue(optInFlag);
    }

    public StvaConfirmationRequest() {
    }
}
