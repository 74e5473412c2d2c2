/*
 * Holds an email and a phone number, each with a getter and setter, and passes them as an Android
 * Parcel. writeToParcel writes email then phone number, and the Parcel constructor reads them in
 * that order, so changing one side requires changing the other. CREATOR builds instances through
 * that constructor.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class UpdateEmailorPhoneModel implements Parcelable {
    private String email;
    private String phoneNumber;

    public UpdateEmailorPhoneModel(Parcel in) {
        email = in.readString();
        phoneNumber = in.readString();
    }

    public static final Creator<UpdateEmailorPhoneModel> CREATOR = new Creator<UpdateEmailorPhoneModel>() {
        @Override
        public UpdateEmailorPhoneModel createFromParcel(Parcel in) {
            return new UpdateEmailorPhoneModel(in);
        }

        @Override
        public UpdateEmailorPhoneModel[] newArray(int size) {
            return new UpdateEmailorPhoneModel[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(phoneNumber);
    }

    /**
     * The argument order is email then phone number, the same as the parcel order.
     */
    public UpdateEmailorPhoneModel(String email, String phoneNumber) {
        this.email = email;
        this.phoneNumber = phoneNumber;
    }
}
