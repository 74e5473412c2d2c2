/*
 * Represents the reply after a residency case is created: the case number, a message and a status
 * code, filled by Gson from JSON. It is Parcelable so the reply can move between Android
 * components. Both Parcel methods use the order caseNumber, message, statusCode, and a change to
 * one must be made in the other.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResidencyCaseCreationResponse implements Parcelable
{

    @SerializedName("caseNumber")
    @Expose
    private String caseNumber;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    public ResidencyCaseCreationResponse()
    {
    }

    /**
     * Reads caseNumber first, matching writeToParcel. readValue brings back a written null as
     * null, so a reply without a case number unparcels unchanged.
     */
    public ResidencyCaseCreationResponse(Parcel in)
    {
        caseNumber = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<ResidencyCaseCreationResponse> CREATOR = new Creator<ResidencyCaseCreationResponse>() {
        @Override
        public ResidencyCaseCreationResponse createFromParcel(Parcel in) {
            return new ResidencyCaseCreationResponse(in);
        }

        @Override
        public ResidencyCaseCreationResponse[] newArray(int size) {
            return new ResidencyCaseCreationResponse[size];
        }
    };

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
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

    /**
     * flags is unused. writeValue stores each String with a type tag so null survives the round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(caseNumber);
        dest.writeValue(message);
        dest.writeValue(statusCode);
    }
}
