/*
 * Carries an email, phone number and access token, and can be passed through an Android Parcel.
 * writeToParcel and the Parcel constructor must stay in step: both handle phone, then email, then
 * access token. CREATOR rebuilds instances through that constructor.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfirmationResponseModel implements Parcelable {
    private String email;
    private String phone;
    private String accessToken;

    /**
     * Reads fields in the same order writeToParcel wrote them; swapping two reads would put the
     * email into phone.
     */
    public ConfirmationResponseModel(Parcel in) {
        phone = in.readString();
        email = in.readString();
        accessToken = in.readString();
    }

    public static final Creator<ConfirmationResponseModel> CREATOR = new Creator<ConfirmationResponseModel>() {
        @Override
        public ConfirmationResponseModel createFromParcel(Parcel in) {
            return new ConfirmationResponseModel(in);
        }

        @Override
        public ConfirmationResponseModel[] newArray(int size) {
            return new ConfirmationResponseModel[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(accessToken);
    }

    /**
     * The argument order is phone first, then email, which matches the parcel order but not the
     * field declaration order.
     */
    public ConfirmationResponseModel(String phone, String email, String accessToken) {
        this.phone = phone;
        this.email = email;
        this.accessToken = accessToken;
    }
}
