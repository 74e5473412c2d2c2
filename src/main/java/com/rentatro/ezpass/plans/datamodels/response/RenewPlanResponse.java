/*
 * Represents a renewal quote with a message, a status code and the renewal amount, all kept as
 * strings that Gson fills from JSON. It is Parcelable, so the quote can be passed between Android
 * components. The Parcel constructor and writeToParcel share one field order: message,
 * planRenewalAmount, statusCode.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewPlanResponse implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The amount stays a String as received; it is not parsed or validated here, and it is null
     * when the key is absent.
     */
    @SerializedName("planRenewalAmount")
    @Expose
    private String planRenewalAmount;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    public RenewPlanResponse()
    {
    }

    /**
     * Reads the three values in write order. A value written as null reads back as null rather
     * than failing the String cast.
     */
    public RenewPlanResponse(Parcel in)
    {
        message = (String) in.readValue(String.class.getClassLoader());
        planRenewalAmount = (String) in.readValue(String.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android uses this public static CREATOR, found by reflection, to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<RenewPlanResponse> CREATOR = new Creator<RenewPlanResponse>() {
        @Override
        public RenewPlanResponse createFromParcel(Parcel in) {
            return new RenewPlanResponse(in);
        }

        @Override
        public RenewPlanResponse[] newArray(int size) {
            return new RenewPlanResponse[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPlanRenewalAmount() {
        return planRenewalAmount;
    }

    public void setPlanRenewalAmount(String planRenewalAmount) {
        this.planRenewalAmount = planRenewalAmount;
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
        dest.writeValue(message);
        dest.writeValue(planRenewalAmount);
        dest.writeValue(statusCode);
    }
}
