/*
 * Holds two strings, accountNumber and etcAccountId, mapped from JSON keys of the same names by
 * Gson annotations. As a Parcelable, writeToParcel writes accountNumber then etcAccountId, the
 * Parcel constructor reads them in that order, and CREATOR hands that constructor to the
 * framework.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StvaSignupConfirmResult implements Parcelable {

    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("etcAccountId")
    @Expose
    private String etcAccountId;

    /**
     * readValue returns whatever was written, null included, because writeValue stores a type tag
     * before each value.
     */
    public StvaSignupConfirmResult(Parcel in) {
        accountNumber = (String) in.readValue(String.class.getClassLoader());
        etcAccountId = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<StvaSignupConfirmResult> CREATOR = new Creator<StvaSignupConfirmResult>() {
        @Override
        public StvaSignupConfirmResult createFromParcel(Parcel in) {
            return new StvaSignupConfirmResult(in);
        }

        @Override
        public StvaSignupConfirmResult[] newArray(int size) {
            return new StvaSignupConfirmResult[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getEtcAccountId() {
        return etcAccountId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setEtcAccountId(String etcAccountId) {
        this.etcAccountId = etcAccountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read side depends on this exact order; writing etcAccountId first would swap the two
     * values after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accountNumber);
        dest.writeValue(etcAccountId);
    }

    /**
     * Both fields start null here, unlike the "" default that StvaSignupConfirmResponse gives its
     * accountNumber.
     */
    public StvaSignupConfirmResult() {
    }
}
