/*
 * Represents a residency check reply: a message, a status code and whether residency applies, all
 * filled by Gson from JSON. It is Parcelable, so the result can be handed between Android
 * components. The Parcel constructor reads the three fields back in the order writeToParcel writes
 * them.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddResidencyResponse implements Parcelable
{

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A boxed Boolean, so the value has three states: true, false, or null when the key is missing
     * or null in the JSON. Callers that unbox it without a null check risk a NullPointerException.
     */
    @SerializedName("residencyEligible")
    @Expose
    private Boolean residencyEligible;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    public AddResidencyResponse()
    {
    }

    public AddResidencyResponse(Parcel in)
    {
        message = (String) in.readValue(String.class.getClassLoader());
        // readValue restores the Boolean with its type tag, so a null written by writeToParcel
        // stays null instead of becoming false.
        residencyEligible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<AddResidencyResponse> CREATOR = new Creator<AddResidencyResponse>() {
        @Override
        public AddResidencyResponse createFromParcel(Parcel in) {
            return new AddResidencyResponse(in);
        }

        @Override
        public AddResidencyResponse[] newArray(int size) {
            return new AddResidencyResponse[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getResidencyEligible() {
        return residencyEligible;
    }

    public void setResidencyEligible(Boolean residencyEligible) {
        this.residencyEligible = residencyEligible;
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
        // Keeps the middle slot for residencyEligible; the constructor expects it between message
        // and statusCode.
        dest.writeValue(message);
        dest.writeValue(residencyEligible);
        dest.writeValue(statusCode);
    }
}
