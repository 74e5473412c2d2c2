/*
 * Carries the reply to a signup verification request. Gson fills the four annotated strings from
 * JSON, and the Parcelable methods let the object pass between Android components by writing and
 * reading all five strings in one fixed order.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SignupVerificationResponse implements Parcelable {

    @SerializedName("referenceNumber")
    private String referenceNumber;

    @SerializedName("message")
    private String message;

    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    @SerializedName("statusCode")
    private String statusCode;

    /**
     * Has no SerializedName, so Gson maps it from a JSON key named exactly error. It is still
     * parcelled like the other four strings.
     */
    private String error;

    /**
     * Reads the five strings in the same order writeToParcel writes them; changing either order
     * alone shifts values into the wrong fields.
     */
    public SignupVerificationResponse(Parcel in) {
        referenceNumber = in.readString();
        message = in.readString();
        httpStatusCode = in.readString();
        statusCode = in.readString();
        error = in.readString();
    }

    public static final Creator<SignupVerificationResponse> CREATOR = new Creator<SignupVerificationResponse>() {
        @Override
        public SignupVerificationResponse createFromParcel(Parcel in) {
            return new SignupVerificationResponse(in);
        }

        @Override
        public SignupVerificationResponse[] newArray(int size) {
            return new SignupVerificationResponse[size];
        }
    };

    /**
     * No-argument constructor, which Gson can use when building the object from JSON.
     */
    public SignupVerificationResponse() {

    }

    public String getError() {
        return error;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceNumber);
        dest.writeString(message);
        dest.writeString(httpStatusCode);
        dest.writeString(statusCode);
        dest.writeString(error);
    }
}
