/*
 * Models a reply with a message, status code and total amount, filled by Gson through the
 * serialized names and Parcelable for passing between Android components. Its fields and Parcel
 * order match those of AddPlanAmountResponse in this package. The two are still separate types, so
 * code that expects one cannot be handed the other.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPlanTotalAmountResponse implements Parcelable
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

    public AddPlanTotalAmountResponse()
    {
    }

    /**
     * Reads message, statusCode and totalAmount in the order writeToParcel wrote them. A null
     * written for any of them reads back as null.
     */
    public AddPlanTotalAmountResponse(Parcel in)
    {
        message = (String) in.readValue(String.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
        totalAmount = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR by reflection to rebuild instances and arrays of
     * this class from a Parcel.
     */
    public static final Creator<AddPlanTotalAmountResponse> CREATOR = new Creator<AddPlanTotalAmountResponse>()
    {
        @Override
        public AddPlanTotalAmountResponse createFromParcel(Parcel in)
        {
            return new AddPlanTotalAmountResponse(in);
        }

        @Override
        public AddPlanTotalAmountResponse[] newArray(int size)
        {
            return new AddPlanTotalAmountResponse[size];
        }
    };

    public String getMessage()
    {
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

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * This write order defines the Parcel layout that the Parcel constructor reads, so the two
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(message);
        dest.writeValue(statusCode);
        dest.writeValue(totalAmount);
    }
}
