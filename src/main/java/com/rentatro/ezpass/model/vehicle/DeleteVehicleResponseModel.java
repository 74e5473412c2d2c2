/*
 * Holds the reply to a vehicle delete call: Gson fills five string fields from JSON keys of the
 * same names, including the two status codes, which stay strings rather than numbers. The
 * no-argument constructor gives Gson an empty instance to populate, and the setters let other code
 * build one by hand. For Android hand-offs, writeToParcel and the Parcel constructor copy the five
 * fields in one shared order.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteVehicleResponseModel implements Parcelable {
    @SerializedName("emailStatus")
    @Expose
    private String emailStatus;
    @SerializedName("httpStatusCode")
    @Expose
    private String httpStatusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("smsStatus")
    @Expose
    private String smsStatus;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    public final static Parcelable.Creator<DeleteVehicleResponseModel> CREATOR = new Creator<DeleteVehicleResponseModel>() {

        public DeleteVehicleResponseModel createFromParcel(Parcel in) {
            return new DeleteVehicleResponseModel(in);
        }

        public DeleteVehicleResponseModel[] newArray(int size) {
            return (new DeleteVehicleResponseModel[size]);
        }

    }
            ;

    public DeleteVehicleResponseModel(Parcel in) {
        // Reads in the order emailStatus, httpStatusCode, message, smsStatus, statusCode, matching
        // writeToParcel; each readValue consumes a type tag first, so null fields come back as
        // null.
        this.emailStatus = ((String) in.readValue((String.class.getClassLoader())));
        this.httpStatusCode = ((String) in.readValue((String.class.getClassLoader())));
        this.message = ((String) in.readValue((String.class.getClassLoader())));
        this.smsStatus = ((String) in.readValue((String.class.getClassLoader())));
        this.statusCode = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Used by Gson; every field starts null until the JSON or the setters fill it.
     */
    public DeleteVehicleResponseModel() {
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag for each field, so this order must mirror the Parcel
        // constructor exactly.
        dest.writeValue(emailStatus);
        dest.writeValue(httpStatusCode);
        dest.writeValue(message);
        dest.writeValue(smsStatus);
        dest.writeValue(statusCode);
    }

}
