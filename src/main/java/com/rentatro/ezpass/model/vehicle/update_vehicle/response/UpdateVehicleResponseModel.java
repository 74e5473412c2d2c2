/*
 * Holds the five string fields of a vehicle-update response, which Gson fills from JSON keys of
 * the same names, and lets the object travel between Android components as a Parcelable. The
 * parcel constructor and writeToParcel handle the fields in one fixed order, and CREATOR rebuilds
 * objects from a parcel through that constructor.
 */
package com.rentatro.ezpass.model.vehicle.update_vehicle.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateVehicleResponseModel implements Parcelable {

    @SerializedName("httpStatusCode")
    @Expose
    private String httpStatusCode;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("smsStatus")
    @Expose
    private String smsStatus;
    @SerializedName("emailStatus")
    @Expose
    private String emailStatus;

    /**
     * Reads in the order emailStatus, httpStatusCode, message, smsStatus, statusCode, which must
     * stay identical to writeToParcel; reordering only one side would put, say, the message text
     * into httpStatusCode. readValue gives back null for a field that was written as null.
     */
    public UpdateVehicleResponseModel(Parcel in) {
        emailStatus = (String) in.readValue(String.class.getClassLoader());
        httpStatusCode = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        smsStatus = (String) in.readValue(String.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<UpdateVehicleResponseModel> CREATOR = new Creator<UpdateVehicleResponseModel>() {
        @Override
        public UpdateVehicleResponseModel createFromParcel(Parcel in) {
            return new UpdateVehicleResponseModel(in);
        }

        @Override
        public UpdateVehicleResponseModel[] newArray(int size) {
            return new UpdateVehicleResponseModel[size];
        }
    };

    public String getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Leaves every field null until the setters or deserialization fill it.
     */
    public UpdateVehicleResponseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(emailStatus);
        dest.writeValue(httpStatusCode);
        dest.writeValue(message);
        dest.writeValue(smsStatus);
        dest.writeValue(statusCode);
    }
}
