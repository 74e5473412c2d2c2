/*
 * Carries a service reply made of a nested Result object plus three strings: statusCode, message
 * and httpStatusCode, each mapped from the JSON key of the same name by Gson annotations. It also
 * implements Parcelable so an instance can be passed between Android components. writeToParcel and
 * the Parcel constructor handle the four values in one shared order, and CREATOR gives the
 * framework access to that constructor.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StvaAddVehicleSignupResponse implements Parcelable {

    @SerializedName("result")
    @Expose
    private Result result;

    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("httpStatusCode")
    @Expose
    private String httpStatusCode;

    /**
     * Reads result, statusCode, message, httpStatusCode in exactly the order writeToParcel writes
     * them; reordering either side shifts every later value into the wrong field, because a parcel
     * carries positions, not names.
     */
    public StvaAddVehicleSignupResponse(Parcel in) {
        result = (Result) in.readValue(Result.class.getClassLoader());
        statusCode = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        httpStatusCode = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * The framework calls createFromParcel to rebuild an instance, and newArray to allocate an
     * array of the requested size whose slots start null.
     */
    public static final Creator<StvaAddVehicleSignupResponse> CREATOR = new Creator<StvaAddVehicleSignupResponse>() {
        @Override
        public StvaAddVehicleSignupResponse createFromParcel(Parcel in) {
            return new StvaAddVehicleSignupResponse(in);
        }

        @Override
        public StvaAddVehicleSignupResponse[] newArray(int size) {
            return new StvaAddVehicleSignupResponse[size];
        }
    };

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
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
        // writeValue puts a type tag before each value, which lets a null field come back as null
        // and lets readValue rebuild result with Result's class loader.
        dest.writeValue(result);
        dest.writeValue(statusCode);
        dest.writeValue(message);
        dest.writeValue(httpStatusCode);
    }

    /**
     * Leaves every field null; Gson calls a no-argument constructor when one exists before it
     * fills fields from JSON.
     */
    public StvaAddVehicleSignupResponse() {
    }
}
