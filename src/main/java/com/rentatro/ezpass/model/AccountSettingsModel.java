/*
 * Holds five string account settings. Callers either fill them through setters after using the
 * no-argument constructor, or get an instance rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor handle the five strings in one shared order, which both sides must keep.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountSettingsModel implements Parcelable {

    private String emailAddress;
    private String statementDeliveryFrequency;
    private String statementDeliveryMode;
    private String challengeQuestion;
    private String challengeAnswer;

    /**
     * Leaves all five fields null until a setter assigns them.
     */
    public AccountSettingsModel() {
    }

    /**
     * The read order is email, frequency, mode, question, answer. If this order drifted from
     * writeToParcel, values would land in the wrong fields, for example the frequency would come
     * back as the mode.
     */
    public AccountSettingsModel(Parcel in) {
        emailAddress = in.readString();
        statementDeliveryFrequency = in.readString();
        statementDeliveryMode = in.readString();
        challengeQuestion = in.readString();
        challengeAnswer = in.readString();
    }

    public static final Creator<AccountSettingsModel> CREATOR = new Creator<AccountSettingsModel>() {
        @Override
        public AccountSettingsModel createFromParcel(Parcel in) {
            return new AccountSettingsModel(in);
        }

        @Override
        public AccountSettingsModel[] newArray(int size) {
            return new AccountSettingsModel[size];
        }
    };

    public String getChallengeAnswer() {
        return challengeAnswer;
    }

    public String getChallengeQuestion() {
        return challengeQuestion;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getStatementDeliveryFrequency() {
        return statementDeliveryFrequency;
    }

    public String getStatementDeliveryMode() {
        return statementDeliveryMode;
    }

    public void setChallengeAnswer(String challengeAnswer) {
        this.challengeAnswer = challengeAnswer;
    }

    public void setChallengeQuestion(String challengeQuestion) {
        this.challengeQuestion = challengeQuestion;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setStatementDeliveryFrequency(String statementDeliveryFrequency) {
        this.statementDeliveryFrequency = statementDeliveryFrequency;
    }

    public void setStatementDeliveryMode(String statementDeliveryMode) {
        this.statementDeliveryMode = statementDeliveryMode;
    }

    /**
     * Returns 0 because only plain strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are allowed, since writeString records null and readString gives it back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(emailAddress);
        parcel.writeString(statementDeliveryFrequency);
        parcel.writeString(statementDeliveryMode);
        parcel.writeString(challengeQuestion);
        parcel.writeString(challengeAnswer);
    }
}
