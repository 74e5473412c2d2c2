/*
 * Holds a service reply with a status code, a message, email and SMS status strings and an account
 * number, each mapped from its JSON key by Gson annotations. As a Parcelable it writes these five
 * values in a fixed order, and the Parcel constructor reads them back in that order. CREATOR
 * exposes that constructor to the framework.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StvaSignupConfirmResponse implements Parcelable {

    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("emailStatus")
    @Expose
    private String emailStatus;
    @SerializedName("smsStatus")
    @Expose
    private String smsStatus;
    /**
     * Starts as "", so an instance built by the no-argument constructor and never set returns an
     * empty string rather than null. An explicit setAccountNumber(null), or a parcel carrying
     * null, still yields null.
     */
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber = "";

    /**
     * All five fields come back as written, including accountNumber, whose "" default is
     * overwritten here; the read order must equal the write order.
     */
    public StvaSignupConfirmResponse(Parcel in) {
        statusCode = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        emailStatus = (String) in.readValue(String.class.getClassLoader());
        smsStatus = (String) in.readValue(String.class.getClassLoader());
        accountNumber = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<StvaSignupConfirmResponse> CREATOR = new Creator<StvaSignupConfirmResponse>() {
        @Override
        public StvaSignupConfirmResponse createFromParcel(Parcel in) {
            return new StvaSignupConfirmResponse(in);
        }

        @Override
        public StvaSignupConfirmResponse[] newArray(int size) {
            return new StvaSignupConfirmResponse[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Moving any one of these writes shifts every value after it into the wrong field when the
     * Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusCode);
        dest.writeValue(message);
        dest.writeValue(emailStatus);
        dest.writeValue(smsStatus);
        dest.writeValue(accountNumber);
    }

    /**
     * Gson calls a no-argument constructor when one exists, so field initializers such as the ""
     * for accountNumber still hold for keys missing from the JSON.
     */
    public StvaSignupConfirmResponse() {
    }
}
