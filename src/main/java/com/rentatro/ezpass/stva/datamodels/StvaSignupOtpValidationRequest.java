/*
 * Holds the email, cell phone and reference number sent as JSON to validate a signup one-time
 * passcode, and also carries those three strings between Android components as a Parcelable. Gson
 * fills the fields through the keys in @SerializedName. writeToParcel and the Parcel constructor
 * copy the fields by position, so those two methods must keep one order.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class StvaSignupOtpValidationRequest implements Parcelable {
    @Expose
    @SerializedName("cellPhone")
    private String cellPhone;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("referenceNumber")
    private String referenceNumber;

    public StvaSignupOtpValidationRequest() {
    }

    // Reads email, then referenceNumber, then cellPhone, which is the order writeToParcel writes
    // them. Swapping two reads would silently put one string in the other's field. A null that was
    // written comes back as null.
    public StvaSignupOtpValidationRequest(Parcel in) {
        email = (String) in.readValue(String.class.getClassLoader());
        referenceNumber = (String) in.readValue(String.class.getClassLoader());
        cellPhone = (String) in.readValue(String.class.getClassLoader());

    }

    public static final Creator<StvaSignupOtpValidationRequest> CREATOR = new Creator<StvaSignupOtpValidationRequest>() {
        @Override
        public StvaSignupOtpValidationRequest createFromParcel(Parcel in) {
            return new StvaSignupOtpValidationRequest(in);
        }

        @Override
        public StvaSignupOtpValidationRequest[] newArray(int size) {
            return new StvaSignupOtpValidationRequest[size];
        }
    };

    public String getCellPhone() {
        return cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The flags argument i is not used. Each value goes out through writeValue, which records its
    // type and accepts null.
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeValue(email);
        dest.writeValue(referenceNumber);
        dest.writeValue(cellPhone);
    }
}
