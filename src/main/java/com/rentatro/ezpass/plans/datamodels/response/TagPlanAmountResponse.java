/*
 * Holds a deposit-amount reply as three strings bound by Gson: the amount, a message and a status
 * code. It can be passed between Android components as a Parcelable. The Parcel constructor reads
 * depositAmount, message and statusCode in the same order writeToParcel writes them, so the two
 * methods must change together.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagPlanAmountResponse implements Parcelable {
    public static final Parcelable.Creator<TagPlanAmountResponse> CREATOR = new Parcelable.Creator<TagPlanAmountResponse>() {
        @Override
        public TagPlanAmountResponse createFromParcel(Parcel source) {
            return new TagPlanAmountResponse(source);
        }

        @Override
        public TagPlanAmountResponse[] newArray(int size) {
            return new TagPlanAmountResponse[size];
        }
    };
    @SerializedName("depositAmount")
    @Expose
    private String depositAmount;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    /**

     * No args constructor for use in serialization

     */

    public TagPlanAmountResponse() {

    }

    /**
     * Order must match writeToParcel; any value may come back null, since writeValue records
     * nulls.
     */
    public TagPlanAmountResponse(Parcel in) {
        this.depositAmount = (String) in.readValue((String.class.getClassLoader()));
        this.message = (String) in.readValue((String.class.getClassLoader()));
        this.statusCode = (String) in.readValue((String.class.getClassLoader()));
    }

    public String getDepositAmount() {

        return depositAmount;

    }

    public void setDepositAmount(String depositAmount) {

        this.depositAmount = depositAmount;

    }

    public String getMessage() {

        return message;

    }

    public void setMessage(String message) {

        this.message = message;

    }

    public String getStatusCode() {

        return statusCode;

    }

    public void setStatusCode(String statusCode) {

        this.statusCode = statusCode;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // depositAmount stays the string as received; nothing here parses it as a number or checks
        // its format.
        dest.writeValue(this.depositAmount);
        dest.writeValue(this.message);
        dest.writeValue(this.statusCode);
    }

}
