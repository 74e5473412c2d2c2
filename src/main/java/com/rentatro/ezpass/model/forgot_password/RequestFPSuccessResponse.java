/*
 * Response to a forgot-password request, mapped by Gson to JSON keys, using the SerializedName
 * names where given and field names otherwise, and also passed as an Android Parcel. The parcel
 * layout is a success byte followed by eight strings. The Parcel constructor and writeToParcel
 * must list them in the same order, and CREATOR rebuilds objects through that constructor. The
 * expiry is stored as text and turned into a number only when read.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RequestFPSuccessResponse implements Parcelable {
    /**
     * The JSON key statusCode lands in the field named code, which getCode returns.
     */
    @SerializedName("statusCode")
    private String code;
    private String referenceId;
    /**
     * Kept as the string received; getOtpExpiryInSeconds converts it on each call.
     */
    private String otpExpiryInSeconds;
    private boolean successful;

    @SerializedName("message")
    private String message;
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("emailStatus")
    private String emailStatus;
    @SerializedName("securityQuestion")
    private String securityQuestion;
    @SerializedName("smsStatus")
    private String smsStatus;

    public RequestFPSuccessResponse(Parcel in) {
        // A boolean crosses the parcel as one byte: writeToParcel writes 1 for true and 0 for
        // false, and any nonzero byte reads back as true.
        successful = in.readByte() != 0;
        code = in.readString();
        referenceId = in.readString();
        otpExpiryInSeconds = in.readString();
        message = in.readString();
        accessToken = in.readString();
        emailStatus = in.readString();
        securityQuestion = in.readString();
        smsStatus = in.readString();
    }

    public static final Creator<RequestFPSuccessResponse> CREATOR = new Creator<RequestFPSuccessResponse>() {
        @Override
        public RequestFPSuccessResponse createFromParcel(Parcel in) {
            return new RequestFPSuccessResponse(in);
        }

        @Override
        public RequestFPSuccessResponse[] newArray(int size) {
            return new RequestFPSuccessResponse[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns 0 when the expiry is null or empty; otherwise it parses the text, so "120" gives
     * 120, while a non-numeric value such as "2m" throws NumberFormatException.
     */
    public int getOtpExpiryInSeconds() {
        return otpExpiryInSeconds != null && !otpExpiryInSeconds.isEmpty()? Integer.parseInt(otpExpiryInSeconds):0;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOtpExpiryInSeconds(String otpExpiryInSeconds) {
        this.otpExpiryInSeconds = otpExpiryInSeconds;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (successful ? 1 : 0));
        dest.writeString(code);
        dest.writeString(referenceId);
        dest.writeString(otpExpiryInSeconds);
        dest.writeString(message);
        dest.writeString(accessToken);
        dest.writeString(emailStatus);
        dest.writeString(securityQuestion);
        dest.writeString(smsStatus);
    }
}
