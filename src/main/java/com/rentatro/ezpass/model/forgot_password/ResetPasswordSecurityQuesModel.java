/*
 * Holds a security question and an access token and passes them as an Android Parcel, written and
 * read in the order question then token. CREATOR builds instances through the Parcel constructor.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;
import android.os.Parcelable;

public class ResetPasswordSecurityQuesModel implements Parcelable {
    private String securityQuestion;
    private String accessToken;

    /**
     * This is the only constructor, so instances come only from a Parcel. The question can't be
     * changed afterward, while the token has a setter.
     */
    public ResetPasswordSecurityQuesModel(Parcel in) {
        securityQuestion = in.readString();
        accessToken = in.readString();
    }

    public static final Creator<ResetPasswordSecurityQuesModel> CREATOR = new Creator<ResetPasswordSecurityQuesModel>() {
        @Override
        public ResetPasswordSecurityQuesModel createFromParcel(Parcel in) {
            return new ResetPasswordSecurityQuesModel(in);
        }

        @Override
        public ResetPasswordSecurityQuesModel[] newArray(int size) {
            return new ResetPasswordSecurityQuesModel[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(securityQuestion);
    dest.writeString(accessToken);
    }
}
