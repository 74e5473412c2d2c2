/*
 * Holds search details: last name, plate number, street address, plate state, zip code, country
 * and travel date. It implements Parcelable so it can be passed in an Intent or Bundle.
 * writeToParcel writes the seven strings in a fixed order and the Parcel constructor reads them
 * back in that same order. A new field must go at the same position in both methods.
 */
package com.rentatro.ezpass.search_plate.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchByPlateModel implements Parcelable {
    /**
     * Rebuilds an instance through the Parcel constructor; newArray lets the platform allocate
     * typed arrays when unparcelling lists.
     */
    public static final Parcelable.Creator<SearchByPlateModel> CREATOR = new Parcelable.Creator<SearchByPlateModel>() {
        @Override // android.os.Parcelable.Creator
        public SearchByPlateModel createFromParcel(Parcel parcel) {
            return new SearchByPlateModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SearchByPlateModel[] newArray(int i) {
            return new SearchByPlateModel[i];
        }
    };
    private String lastName;
    private String licenseCountry;
    private String licensePlateNumber;
    private String licenseState;
    private String streetAddress;
    private String travelDate;
    private String zipCode;

    /**
     * The read order must match writeToParcel exactly, because a Parcel has no field names. If two
     * reads were swapped, a plate "ABC123" written second would land in streetAddress.
     */
    public SearchByPlateModel(Parcel parcel) {
        this.lastName = parcel.readString();
        this.licensePlateNumber = parcel.readString();
        this.streetAddress = parcel.readString();
        this.licenseState = parcel.readString();
        this.zipCode = parcel.readString();
        this.licenseCountry = parcel.readString();
        this.travelDate = parcel.readString();
    }

    /**
     * Leaves all seven fields null until the setters are called; a null string still parcels and
     * reads back as null.
     */
    public SearchByPlateModel() {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getLicenseCountry() {
        return this.licenseCountry;
    }

    public String getLicensePlateNumber() {
        return this.licensePlateNumber;
    }

    public String getLicenseState() {
        return this.licenseState;
    }

    public String getStreetAddress() {
        return this.streetAddress;
    }

    public String getTravelDate() {
        return this.travelDate;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLicenseCountry(String licenseCountry) {
        this.licenseCountry = licenseCountry;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void setLicenseState(String licenseState) {
        this.licenseState = licenseState;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.lastName);
        parcel.writeString(this.licensePlateNumber);
        parcel.writeString(this.streetAddress);
        parcel.writeString(this.licenseState);
        parcel.writeString(this.zipCode);
        parcel.writeString(this.licenseCountry);
        parcel.writeString(this.travelDate);
    }
}
