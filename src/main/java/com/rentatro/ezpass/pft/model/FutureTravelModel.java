/*
 * Carries one future-travel request between Android components as a Parcelable: plate, plate
 * region, start and end dates, email, phone, rental flag and a nested PaymentInfoModel.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence, so the two must change together. The setters
 * fill an instance built with the empty constructor, and the getters read it on the receiving
 * side.
 */
package com.rentatro.ezpass.pft.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FutureTravelModel implements Parcelable {

    private String licensePlate;
    private String plateCountry;
    private String plateState;
    private String travelStartDate;
    private String travelEndDate;
    private String emailAddress;
    private String cellPhoneNumber;
    private PaymentInfoModel paymentInfo;

    private boolean rental;


    public FutureTravelModel() {
    }

    /**
     * Reads plateState before plateCountry to mirror writeToParcel rather than the field
     * declaration order; swapping either side alone would silently exchange the two values.
     */
    public FutureTravelModel(Parcel in) {
        licensePlate = in.readString();
        plateState = in.readString();
        plateCountry = in.readString();
        travelStartDate = in.readString();
        travelEndDate = in.readString();
        emailAddress = in.readString();
        cellPhoneNumber = in.readString();
        // The rental flag travels as an int, so 1 restores true and any other value, including 0,
        // restores false.
        rental = in.readInt() == 1 ;
        // A null paymentInfo written by writeParcelable comes back as null here, so callers of
        // getPaymentInfo must allow for it.
        paymentInfo = in.readParcelable(PaymentInfoModel.class.getClassLoader());
    }


    /**
     * The Parcelable machinery looks up this field by the name CREATOR to rebuild single instances
     * and arrays.
     */
    public static final Creator<FutureTravelModel> CREATOR = new Creator<FutureTravelModel>() {
        @Override
        public FutureTravelModel createFromParcel(Parcel in) {
            return new FutureTravelModel(in);
        }

        @Override
        public FutureTravelModel[] newArray(int size) {
            return new FutureTravelModel[size];
        }
    };

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public PaymentInfoModel getPaymentInfo() {
        return paymentInfo;
    }

    public String getPlateCountry() {
        return plateCountry;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getTravelEndDate() {
        return travelEndDate;
    }

    public String getTravelStartDate() {
        return travelStartDate;
    }

    public boolean isRental() {
        return rental;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setPaymentInfo(PaymentInfoModel paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setPlateCountry(String plateCountry) {
        this.plateCountry = plateCountry;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setRental(boolean rental) {
        this.rental = rental;
    }

    public void setTravelEndDate(String travelEndDate) {
        this.travelEndDate = travelEndDate;
    }

    public void setTravelStartDate(String travelStartDate) {
        this.travelStartDate = travelStartDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(licensePlate);
        parcel.writeString(plateState);
        parcel.writeString(plateCountry);
        parcel.writeString(travelStartDate);
        parcel.writeString(travelEndDate);
        parcel.writeString(emailAddress);
        parcel.writeString(cellPhoneNumber);
        // Writes true as 1 and false as 0, matching the check in the Parcel constructor.
        parcel.writeInt(rental ? 1 : 0);
        parcel.writeParcelable(paymentInfo, i);
    }
}
