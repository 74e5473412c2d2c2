/*
 * Holds one account's profile as mapped from JSON by Gson, and lets it travel between Android
 * components as a Parcelable. The Parcel constructor reads the nine fields back in exactly the
 * order writeToParcel writes them. CREATOR calls that constructor, so those two methods must
 * change together. The nested PaymentInfo is parceled as a value through its own writeToParcel and
 * CREATOR.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AccountDetails implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("mobilePhone")
    @Expose
    private String mobilePhone;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("stvaVehicles")
    @Expose
    private List<StvaVehicle> stvaVehicles = new ArrayList<StvaVehicle>();
    @SerializedName("paymentInfo")
    @Expose
    private PaymentInfo paymentInfo;
    @SerializedName("optInFlag")
    @Expose
    private String optInFlag;
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("vehicleEligible")
    @Expose
    private String vehicleEligible;

    /**
     * Leaves every field null except stvaVehicles, which starts as an empty list.
     */
    public AccountDetails() {
    }

    /**
     * Each readValue must match the writeValue at the same position in writeToParcel; a field
     * written as null comes back as null.
     */
    public AccountDetails(Parcel in) {
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.emailAddress = ((String) in.readValue((String.class.getClassLoader())));
        this.mobilePhone = ((String) in.readValue((String.class.getClassLoader())));
        this.userName = ((String) in.readValue((String.class.getClassLoader())));
        // readList adds the parceled elements to the existing list rather than replacing it, and
        // resolves element classes with the StvaVehicle class loader.
        in.readList(this.stvaVehicles, (com.rentatro.ezpass.stva.datamodels.StvaVehicle.class.getClassLoader()));
        // The PaymentInfo class loader lets the parcel find PaymentInfo.CREATOR to rebuild the
        // nested object.
        this.paymentInfo = ((PaymentInfo) in.readValue((com.rentatro.ezpass.stva.datamodels.PaymentInfo.class.getClassLoader())));
        this.optInFlag = ((String) in.readValue((String.class.getClassLoader())));
        this.accountNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleEligible = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public String getOptInFlag() {
        return optInFlag;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object and in
     * what writeToParcel sends.
     */
    public List<StvaVehicle> getStvaVehicles() {
        return stvaVehicles;
    }

    public String getUserName() {
        return userName;
    }

    public String getVehicleEligible() {
        return vehicleEligible;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptInFlag(String optInFlag) {
        this.optInFlag = optInFlag;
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

    public void setVehicleEligible(String vehicleEligible) {
        this.vehicleEligible = vehicleEligible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads; reordering either side shifts every
     * later field into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(emailAddress);
        dest.writeValue(mobilePhone);
        dest.writeValue(userName);
        dest.writeList(stvaVehicles);
        dest.writeValue(paymentInfo);
        dest.writeValue(optInFlag);
        dest.writeValue(accountNumber);
        dest.writeValue(vehicleEligible);
    }

    /**
     * Lets Android rebuild an AccountDetails from a parcel and allocate typed arrays of them.
     */
    public static final Creator<AccountDetails> CREATOR = new Creator<AccountDetails>() {
        @Override
        public AccountDetails createFromParcel(Parcel in) {
            return new AccountDetails(in);
        }

        @Override
        public AccountDetails[] newArray(int size) {
            return new AccountDetails[size];
        }
    };
}
