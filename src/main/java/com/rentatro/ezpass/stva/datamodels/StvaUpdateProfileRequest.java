/*
 * Gathers the profile values to send as JSON in a profile update: email, mobile phone, new
 * password, user name, opt-in flag, payment details and a list of StvaVehicle entries. Gson
 * serialises the fields by their @SerializedName keys. The Parcelable methods copy the same seven
 * fields by position, nesting PaymentInfo as a single value and writing each vehicle through
 * StvaVehicle's own parcel code. The Parcel constructor and writeToParcel must therefore agree on
 * order, and the vehicle list must exist before it is read into.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class StvaUpdateProfileRequest implements Parcelable {
    // String fields default to the empty string. A request built with the no-argument constructor
    // therefore sends "" for any value never set, instead of leaving the key out as Gson does for
    // nulls by default. Gson also uses that constructor, which keeps the default for keys absent
    // from the JSON.
    @Expose
    @SerializedName("emailAddress")
    private String emailAddress = "";
    @Expose
    @SerializedName("mobilePhone")
    private String mobilePhone = "";
    @Expose
    @SerializedName("newPassword")
    private String newPassword = "";
    @Expose
    @SerializedName("paymentInfo")
    private PaymentInfo paymentInfo;
    // Starts as an empty list so callers can add to it and so the Parcel constructor has a list to
    // fill. setStvaVehicles replaces this instance rather than copying into it.
    @Expose
    @SerializedName("stvaVehicles")
    private List<StvaVehicle> stvaVehicles = new ArrayList<>();
    @Expose
    @SerializedName("userName")
    private String userName = "";

    @Expose
    @SerializedName("optInFlag")
    private String optInFlag = "";

    public StvaUpdateProfileRequest() {
    }

    public StvaUpdateProfileRequest(Parcel in) {
        emailAddress = (String) in.readValue(String.class.getClassLoader());
        mobilePhone = (String) in.readValue(String.class.getClassLoader());
        newPassword = (String) in.readValue(String.class.getClassLoader());
        // The PaymentInfo class loader lets readValue resolve the nested object's class. A null
        // payment stays null.
        paymentInfo = (PaymentInfo) in.readValue(PaymentInfo.class.getClassLoader());
        // Field initialisers run before this body, so stvaVehicles is already an empty ArrayList
        // here. readList appends the parcelled vehicles to it, using StvaVehicle's class loader to
        // find the class.
        in.readList(stvaVehicles, StvaVehicle.class.getClassLoader());
        userName = (String) in.readValue(String.class.getClassLoader());
        optInFlag = (String) in.readValue(String.class.getClassLoader());

    }

    public static final Creator<StvaUpdateProfileRequest> CREATOR = new Creator<StvaUpdateProfileRequest>() {
        @Override
        public StvaUpdateProfileRequest createFromParcel(Parcel in) {
            return new StvaUpdateProfileRequest(in);
        }

        @Override
        public StvaUpdateProfileRequest[] newArray(int size) {
            return new StvaUpdateProfileRequest[size];
        }
    };

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public List<StvaVehicle> getStvaVehicles() {
        return stvaVehicles;
    }

    public String getUserName() {
        return userName;
    }

    public String getOptInFlag() {
        return optInFlag;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setStvaVehicles(List<StvaVehicle> stvaVehicles) {
        this.stvaVehicles = stvaVehicles;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOptInFlag(String optInFlag) {
        this.optInFlag = optInFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeValue(emailAddress);
        dest.writeValue(mobilePhone);
        dest.writeValue(newPassword);
        dest.writeValue(paymentInfo);
        dest.writeList(stvaVehicles);
        dest.writeValue(userName);
        dest.writeValue(optInFlag);
    }
}
