/*
 * Carries a reference number together with a user-entered security code, to be sent as JSON to
 * verify a signup passcode. Gson maps the two fields by their @SerializedName keys. As a
 * Parcelable the object can also pass between Android components, written and read in the order
 * referenceNumber, then securityCode.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class StvaSignupOtpVerificationRequest implements Parcelable {
    @Expose
    @SerializedName("referenceNumber")
    private String referenceNumber;
    @Expose
    @SerializedName("securityCode")
    private String securityCode;

    public StvaSignupOtpVerificationRequest() {
    }

    // Both fields start null after the no-argument constructor. They stay null here if null was
    // parcelled, since readValue returns whatever writeValue recorded.
    public StvaSignupOtpVerificationRequest(Parcel in) {
        referenceNumber = (String) in.readValue(String.class.getClassLoader());
        securityCode = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<StvaSignupOtpVerificationRequest> CREATOR = new Creator<StvaSignupOtpVerificationRequest>() {
        @Override
        public StvaSignupOtpVerificationRequest createFromParcel(Parcel in) {
            return new StvaSignupOtpVerificationRequest(in);
        }

        @Override
        public StvaSignupOtpVerificationRequest[] newArray(int size) {
            return new StvaSignupOtpVerificationRequest[size];
        }
    };

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order must match the Parcel constructor. The flags argument is not used.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(referenceNumber);
        dest.writeValue(securityCode);
    }
}
