/*
 * Holds the fields of a profile request as strings plus a nested Profile, and each field is mapped
 * to a JSON key by its annotation. It can also pass between Android components as a Parcelable.
 * Callers fill it through the no-argument constructor and the setters. writeToParcel flattens the
 * object, and CREATOR rebuilds it through the Parcel constructor, so both must walk the fields in
 * one fixed order.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ProfileRequest implements Parcelable {
    @SerializedName("accountNum")
    private String accountNum;
    @SerializedName("bankRoutingNumber")
    private String bankRoutingNumber;
    @SerializedName("profile")
    private Profile profile;
    @SerializedName("processIdentifier")
    private String processIdentifier;
    @SerializedName("processCategory")
    private String processCategory;
    @SerializedName("ccExpMonth")
    private String ccExpMonth;
    @SerializedName("ccExpYear")
    private String ccExpYear;
    @SerializedName("agencyId")
    private String agencyId;
    @SerializedName("sourceSystem")
    private String sourceSystem;
    @SerializedName("customerAccountType")
    private String customerAccountType;
    /**
     * This field is kept apart from accountNum: each has its own JSON key, getter and setter, and
     * setting one leaves the other untouched.
     */
    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("jalvafenSessionId")
    private String jalvafenSessionId;

    /**
     * Reads values in exactly the order writeToParcel writes them, which is not the order the
     * fields are declared in: ccExpMonth and ccExpYear come right after profile, ahead of
     * processIdentifier. Adding, dropping or moving a read without the matching write shifts every
     * later value into the wrong field.
     */
    public ProfileRequest(Parcel in) {
        accountNum = in.readString();
        bankRoutingNumber = in.readString();
        // Passing Profile's class loader lets the parcel locate Profile's creator; a null profile
        // written by writeParcelable is read back as null.
        profile = in.readParcelable(Profile.class.getClassLoader());
        ccExpMonth = in.readString();
        ccExpYear = in.readString();
        processIdentifier = in.readString();
        processCategory = in.readString();
        agencyId = in.readString();
        sourceSystem = in.readString();
        customerAccountType = in.readString();
        accountNumber = in.readString();
        jalvafenSessionId = in.readString();
    }

    /**
     * Leaves every field null, so setters or Gson can fill them in.
     */
    public ProfileRequest() {

    }

    /**
     * Android uses this to rebuild single instances and typed arrays from a parcel;
     * createFromParcel hands the parcel to the Parcel constructor.
     */
    public static final Creator<ProfileRequest> CREATOR = new Creator<ProfileRequest>() {
        @Override
        public ProfileRequest createFromParcel(Parcel in) {
            return new ProfileRequest(in);
        }

        @Override
        public ProfileRequest[] newArray(int size) {
            return new ProfileRequest[size];
        }
    };

    /**
     * Zero means the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    /**
     * String.valueOf turns a null month into the four-letter text "null" instead of returning
     * null, which differs from the plain getters; the year getter below behaves the same way.
     */
    public String getCcExpMonth() {
        return String.valueOf(ccExpMonth);
    }

    public String getCcExpYear() {
        return String.valueOf(ccExpYear);
    }

    public String getCustomerAccountType() {
        return customerAccountType;
    }

    public String getJalvafenSessionId() {
        return jalvafenSessionId;
    }

    public String getProcessCategory() {
        return processCategory;
    }

    public String getProcessIdentifier() {
        return processIdentifier;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getSourceSystem() {
        return sourceSystem;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public void setCcExpMonth(String ccExpMonth) {
        this.ccExpMonth = ccExpMonth;
    }

    public void setCcExpYear(String ccExpYear) {
        this.ccExpYear = ccExpYear;
    }

    public void setCustomerAccountType(String customerAccountType) {
        this.customerAccountType = customerAccountType;
    }

    public void setJalvafenSessionId(String jalvafenSessionId) {
        this.jalvafenSessionId = jalvafenSessionId;
    }

    public void setProcessCategory(String processCategory) {
        this.processCategory = processCategory;
    }

    public void setProcessIdentifier(String processIdentifier) {
        this.processIdentifier = processIdentifier;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setSourceSystem(String sourceSystem) {
        this.sourceSystem = sourceSystem;
    }

    /**
     * This write order is the contract that the Parcel constructor reads back. Profile is written
     * with the same flags that were passed in.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(accountNum);
        dest.writeString(bankRoutingNumber);
        dest.writeParcelable(profile, flags);
        dest.writeString(ccExpMonth);
        dest.writeString(ccExpYear);
        dest.writeString(processIdentifier);
        dest.writeString(processCategory);
        dest.writeString(agencyId);
        dest.writeString(sourceSystem);
        dest.writeString(customerAccountType);
        dest.writeString(accountNumber);
        dest.writeString(jalvafenSessionId);
    }
}
