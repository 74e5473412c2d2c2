/*
 * Holds a signup reference reply that Gson fills from the keys signupData, httpStatusCode,
 * statusCode and message, and lets Android pass it between components as a Parcelable. The Parcel
 * constructor reads the four fields in the same order that writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupReferenceResponse implements Parcelable {

    @SerializedName("signupData")
    @Expose
    private SignupData signupData;

    @SerializedName("httpStatusCode")
    @Expose
    private String httpStatusCode;

    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Leaves every field null until the setters or a deserializer fill them.
     */
    public SignupReferenceResponse() {

    }

    /**
     * Reads back in the exact order writeToParcel wrote: signupData, httpStatusCode, statusCode,
     * message. Reordering either side would shift values into the wrong fields or break the casts.
     */
    public SignupReferenceResponse(Parcel in) {
        signupData = (SignupData) in.readValue(SignupData.class.getClassLoader());
        httpStatusCode = (String) in.readValue((String.class.getClassLoader()));
        statusCode = (String) in.readValue((String.class.getClassLoader()));
        message = (String) in.readValue((String.class.getClassLoader()));
    }

    /**
     * Android calls this to rebuild instances from a Parcel; newArray only allocates, so every
     * slot starts null.
     */
    public static final Creator<SignupReferenceResponse> CREATOR = new Creator<SignupReferenceResponse>() {
        @Override
        public SignupReferenceResponse createFromParcel(Parcel in) {
            return new SignupReferenceResponse(in);
        }

        @Override
        public SignupReferenceResponse[] newArray(int size) {
            return new SignupReferenceResponse[size];
        }
    };

    public String getHttpStatusCode() {
        return this.httpStatusCode;
    }

    public String getMessage() {
        return this.message;
    }

    public SignupData getSignupData() {
        return this.signupData;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSignupData(SignupData signupData) {
        this.signupData = signupData;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null fields read back as null; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(signupData);
        parcel.writeValue(httpStatusCode);
        parcel.writeValue(statusCode);
        parcel.writeValue(message);
    }
}
