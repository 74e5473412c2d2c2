/*
 * Holds the message, status code and total amount that Gson fills from a JSON reply by their
 * serialized names. It is Parcelable, so Android can pass the same three strings between
 * components. The Parcel constructor and writeToParcel must handle the fields in one fixed order:
 * message, then statusCode, then totalAmount.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPlanAmountResponse implements Parcelable
{

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;

    public AddPlanAmountResponse()
    {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. readValue reads the type tag
     * stored with each value, so a field written as null comes back as null and the String cast
     * still succeeds.
     */
    public AddPlanAmountResponse(Parcel in)
    {
        message = (String) in.readValue(String.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
        totalAmount = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android looks this field up by reflection when it unparcels the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<AddPlanAmountResponse> CREATOR = new Creator<AddPlanAmountResponse>() {
        @Override
        public AddPlanAmountResponse createFromParcel(Parcel in) {
            return new AddPlanAmountResponse(in);
        }

        @Override
        public AddPlanAmountResponse[] newArray(int size) {
            return new AddPlanAmountResponse[size];
        }
    };

    public String getMessage()
    {
        return this.message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getStatusCode()
    {
        return this.statusCode;
    }

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }

    public String getTotalAmount()
    {
        return this.totalAmount;
    }

    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(message);
        dest.writeValue(statusCode);
        dest.writeValue(totalAmount);
    }
}
