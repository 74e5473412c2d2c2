/*
 * Holds a status code, a message and a challenge question, and passes them as an Android Parcel.
 * Both the Parcel constructor and writeToParcel handle the three strings in that order, and
 * CREATOR builds instances through that constructor.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class UserAccountDetailsModel implements Parcelable {
    /**
     * The status code is held as a string, not a number.
     */
    private String statusCode;
    private String message;
    private String challengeQuestion;

    /**
     * This is the only constructor, so an instance always comes from a Parcel, and its fields
     * change afterward only through the setters.
     */
    public UserAccountDetailsModel(Parcel in) {
        statusCode = in.readString();
        message = in.readString();
        challengeQuestion = in.readString();
    }

    public static final Creator<UserAccountDetailsModel> CREATOR = new Creator<UserAccountDetailsModel>() {
        @Override
        public UserAccountDetailsModel createFromParcel(Parcel in) {
            return new UserAccountDetailsModel(in);
        }

        @Override
        public UserAccountDetailsModel[] newArray(int size) {
            return new UserAccountDetailsModel[size];
        }
    };

    public String getChallengeQuestion() {
        return challengeQuestion;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setChallengeQuestion(String challengeQuestion) {
        this.challengeQuestion = challengeQuestion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(message);
        dest.writeString(challengeQuestion);
    }
}
