/*
 * Parcelable holder for a violation number, a transponder number and a license plate's number,
 * state and country, all kept as strings and moved through a Parcel in one fixed order.
 */
package com.rentatro.ezpass.view_more_services.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViolationInfo implements Parcelable {

    public ViolationInfo() {
    }

    /**
     * Field order here must match writeToParcel exactly: violation, transponder, plate number,
     * state, country. Because every field is a string, a mismatch would not fail; it would just
     * put values in the wrong fields.
     */
    public ViolationInfo(Parcel in) {
        this.violationNumber = in.readString();
        this.transponderNumber = in.readString();
        this.licensePlateNumber = in.readString();
        this.licenseState = in.readString();
        this.licenseCountry = in.readString();
    }

    /**
     * Lets Parcel recreate instances; createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<ViolationInfo> CREATOR = new Creator<ViolationInfo>() {
        @Override
        public ViolationInfo createFromParcel(Parcel in) {
            return new ViolationInfo(in);
        }

        @Override
        public ViolationInfo[] newArray(int size) {
            return new ViolationInfo[size];
        }
    };

    public String getLicenseCountry() {
        return licenseCountry;
    }

    public void setLicenseCountry(String licenseCountry) {
        this.licenseCountry = licenseCountry;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getLicenseState() {
        return licenseState;
    }

    public void setLicenseState(String licenseState) {
        this.licenseState = licenseState;
    }

    public String getTransponderNumber() {
        return transponderNumber;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

    public String getViolationNumber() {
        return violationNumber;
    }

    public void setViolationNumber(String violationNumber) {
        this.violationNumber = violationNumber;
    }

    /**
     * Each field may be null, since writeString and readString carry null through unchanged.
     */
    private String violationNumber;

    private String transponderNumber;

    private String licensePlateNumber;

    private String licenseState;

    private String licenseCountry;

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written without checks or defaults, so the reader gets exactly what was set,
        // nulls included.
        dest.writeString(this.violationNumber);
        dest.writeString(this.transponderNumber);
        dest.writeString(this.licensePlateNumber);
        dest.writeString(this.licenseState);
        dest.writeString(this.licenseCountry);
    }
}
