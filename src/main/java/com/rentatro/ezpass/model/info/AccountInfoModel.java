/*
 * Holds the account information part of the account details: number, type, status, and the
 * challenge question and answer, read from the keys in each SerializedName. It implements
 * Parcelable, so it can be put in a Bundle or Intent and rebuilt on the other side. The parcel
 * constructor and writeToParcel must handle the five strings in the same order.
 */
package com.rentatro.ezpass.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The account information section of the account details: number, type (PRIVATE/BUSINESS), status and security question.
 */
public class AccountInfoModel implements Parcelable {
    @SerializedName("number")
    private String number;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;
    @SerializedName("challengeQuestion")
    private String challengeQuestion;
    /**
     * Read and written like the other fields, so it is present in both the JSON form and the
     * parcel.
     */
    @SerializedName("challengeAnswer")
    private String challengeAnswer;

    /**
     * The no-argument constructor leaves every field null, ready for the setters or
     * deserialization to fill.
     */
    public AccountInfoModel() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel wrote them: number, type, status,
     * question, answer. Reordering either side alone would put, for example, the status text into
     * type.
     */
    protected AccountInfoModel(Parcel in) {
        number = in.readString();
        type = in.readString();
        status = in.readString();
        challengeQuestion = in.readString();
        challengeAnswer = in.readString();
    }

    /**
     * Writes each field as a string. writeString accepts null, and readString gives null back, so
     * unset fields survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(challengeQuestion);
        dest.writeString(challengeAnswer);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static CREATOR field to rebuild the object from a parcel. newArray
     * gives an array of the requested size filled with nulls.
     */
    public static final Creator<AccountInfoModel> CREATOR = new Creator<AccountInfoModel>() {
        @Override
        public AccountInfoModel createFromParcel(Parcel in) {
            return new AccountInfoModel(in);
        }

        @Override
        public AccountInfoModel[] newArray(int size) {
            return new AccountInfoModel[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChallengeQuestion() {
        return challengeQuestion;
    }

    public void setChallengeQuestion(String challengeQuestion) {
        this.challengeQuestion = challengeQuestion;
    }

    public String getChallengeAnswer() {
        return challengeAnswer;
    }

    public void setChallengeAnswer(String challengeAnswer) {
        this.challengeAnswer = challengeAnswer;
    }

}
