/*
 * Holds the details of one vehicle (plate number, make, model, year, class, dates and a rental
 * flag) as a Parcelable. PTBInvoices writes it inside its vehicle list and reads it back through
 * the CREATOR here. Its only constructor reads from a Parcel, so writeToParcel and that
 * constructor must keep the same field order.
 */
package com.rentatro.ezpass.model.ptb_invoice;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class VehicleDetail implements Parcelable {

    private String country;
    private String endDate;
    private String make;
    private String model;
    private String number;

    private boolean rental;
    private String startDate;
    private String state;
    private String type;

    private String vehicleID;
    private String vehicleclass;
    private String year;
    private String actualVehicleClass;

    /**
     * This is the only constructor, so every instance is rebuilt from a Parcel. Fields are read in
     * the same order writeToParcel writes them, and inserting or moving one line shifts every
     * value after it.
     */
    public VehicleDetail(Parcel in) {
        country = in.readString();
        endDate = in.readString();
        make = in.readString();
        model = in.readString();
        number = in.readString();
        // rental travels as a single byte, and any nonzero value reads back as true.
        rental = in.readByte() != 0;
        startDate = in.readString();
        state = in.readString();
        type = in.readString();
        vehicleID = in.readString();
        vehicleclass = in.readString();
        year = in.readString();
        actualVehicleClass = in.readString();
    }

    public String getActualVehicleClass() {
        return actualVehicleClass;
    }

    public String getCountry() {
        return country;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getNumber() {
        return number;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public String getVehicleclass() {
        return vehicleclass;
    }

    public String getYear() {
        return year;
    }

    public boolean isRental() {
        return rental;
    }

    public void setActualVehicleClass(String actualVehicleClass) {
        this.actualVehicleClass = actualVehicleClass;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRental(boolean rental) {
        this.rental = rental;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public void setVehicleclass(String vehicleclass) {
        this.vehicleclass = vehicleclass;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the constructor reads them, with rental as one byte between
     * number and startDate. Each string may be null, and a null is read back as null.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(endDate);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(number);
        dest.writeByte((byte) (rental ? 1 : 0));
        dest.writeString(startDate);
        dest.writeString(state);
        dest.writeString(type);
        dest.writeString(vehicleID);
        dest.writeString(vehicleclass);
        dest.writeString(year);
        dest.writeString(actualVehicleClass);
    }

    /**
     * PTBInvoices passes this to createTypedArrayList to rebuild each element of its vehicle list.
     */
    public static final Creator<VehicleDetail> CREATOR = new Creator<VehicleDetail>() {
        @Override
        public VehicleDetail createFromParcel(Parcel in) {
            return new VehicleDetail(in);
        }

        @Override
        public VehicleDetail[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill.
            return new VehicleDetail[size];
        }
    };
}
