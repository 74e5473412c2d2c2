/*
 * Models the server's reply to a signup passcode check: a message, a reference number, a passcode
 * lifetime and two status codes, all held as strings. Gson fills it from JSON by the
 * @SerializedName keys. The Parcelable half lets a parsed reply be passed between Android
 * components. Parcelling is positional, so the Parcel constructor and writeToParcel share one
 * fixed field order.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class StvaSignupOtpValidationResponse implements Parcelable {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("referenceNumber")
    private String referenceNumber;
    // Kept as a String even though it counts seconds. Gson's default String handling turns a JSON
    // number such as 120 into "120", so callers must parse it before doing arithmetic.
    @Expose
    @SerializedName("otpExpiryInSeconds")
    private String otpExpiryInSeconds;
    @Expose
    @SerializedName("statusCode")
    private String statusCode;
    @Expose
    @SerializedName("httpStatusCode")
    private String httpStatusCode;
    public StvaSignupOtpValidationResponse() {
}

// Reads the fields in alphabetical order rather than declaration order, httpStatusCode first and
// statusCode last, to mirror writeToParcel exactly. Any new field must be added at the same
// position in both methods.
public StvaSignupOtpValidationResponse(Parcel in) {
    httpStatusCode = (String) in.readValue(String.class.getClassLoader());
    message = (String) in.readValue(String.class.getClassLoader());
    otpExpiryInSeconds = (String) in.readValue(String.class.getClassLoader());
    referenceNumber = (String) in.readValue(String.class.getClassLoader());
    statusCode = (String) in.readValue(String.class.getClassLoader());

}

    // Parcel uses createFromParcel to rebuild one reply, and newArray to size a typed array when
    // it unparcels arrays of replies.
    public static final Creator<StvaSignupOtpValidationResponse> CREATOR = new Creator<StvaSignupOtpValidationResponse>() {
        @Override
        public StvaSignupOtpValidationResponse createFromParcel(Parcel in) {
            return new StvaSignupOtpValidationResponse(in);
        }

        @Override
        public StvaSignupOtpValidationResponse[] newArray(int size) {
            return new StvaSignupOtpValidationResponse[size];
        }
    };

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getOtpExpiryInSeconds() {
        return otpExpiryInSeconds;
    }

    public String getReferenceNumber() {
        return referenceNumber;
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


    public void setOtpExpiryInSeconds(String otpExpiryInSeconds) {
        this.otpExpiryInSeconds = otpExpiryInSeconds;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeValue(httpStatusCode);
        dest.writeValue(message);
        dest.writeValue(otpExpiryInSeconds);
        dest.writeValue(referenceNumber);
        dest.writeValue(statusCode);
    }
}
