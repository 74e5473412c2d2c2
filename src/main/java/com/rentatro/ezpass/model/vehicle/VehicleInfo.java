/*
 * Holds vehicle fields that Gson reads from the vehicle list JSON and that pass between components
 * in a Parcel. The strings use writeString, which handles null itself. The two boxed Integer
 * fields, year and typeId, can be null, which writeInt cannot express, so each is preceded by a
 * presence byte. The Parcel constructor must read exactly the sequence writeToParcel writes:
 * rowId, make and model, then year and typeId with their bytes, then the six remaining strings. A
 * new field has to go at the same position on both sides.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle's details as the vehicle list gives them (rowId identifies it for update and delete). Rental dates are M/d/yyyy h:mm:ss a texts.
 */
public class VehicleInfo implements Parcelable {
    @SerializedName("rowId")
    private String rowId;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    /**
     * Kept boxed, so a year missing from the JSON stays null rather than becoming 0.
     */
    @SerializedName("year")
    private Integer year;
    @SerializedName("typeId")
    private Integer typeId;
    @SerializedName("vehicleClass")
    private String vehicleClass;
    /**
     * Kept as text rather than boolean, so whatever value the JSON sends is stored unchanged.
     */
    @SerializedName("isRental")
    private String isRental;
    @SerializedName("rentalStartDate")
    private String rentalStartDate;
    @SerializedName("rentalEndDate")
    private String rentalEndDate;
    @SerializedName("residentEligible")
    private String residentEligible;
    @SerializedName("createdDate")
    private String createdDate;

    /**
     * The framework finds CREATOR by name to rebuild VehicleInfo objects from a Parcel. newArray
     * returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<VehicleInfo> CREATOR = new Parcelable.Creator<VehicleInfo>() {
        public VehicleInfo createFromParcel(Parcel in) {
            return new VehicleInfo(in);
        }

        public VehicleInfo[] newArray(int size) {
            return new VehicleInfo[size];
        }
    };

    public VehicleInfo() {
    }

    /** Reads the fields in declaration order, as writeToParcel writes them. */
    protected VehicleInfo(Parcel in) {
        rowId = in.readString();
        make = in.readString();
        model = in.readString();
        // The presence byte is read first. A 0 means the writer had null, so no int follows and
        // nothing more is read. Any other value means an int follows. For example, a year of 2019
        // is written as byte 1 then int 2019, and read back as 2019.
        year = in.readByte() == 0 ? null : in.readInt();
        // Uses the same presence-byte scheme as year, so a null typeId comes back as null rather
        // than 0.
        typeId = in.readByte() == 0 ? null : in.readInt();
        vehicleClass = in.readString();
        isRental = in.readString();
        rentalStartDate = in.readString();
        rentalEndDate = in.readString();
        residentEligible = in.readString();
        createdDate = in.readString();
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getIsRental() {
        return isRental;
    }

    public void setIsRental(String isRental) {
        this.isRental = isRental;
    }

    public String getRentalStartDate() {
        return rentalStartDate;
    }

    public void setRentalStartDate(String rentalStartDate) {
        this.rentalStartDate = rentalStartDate;
    }

    public String getRentalEndDate() {
        return rentalEndDate;
    }

    public void setRentalEndDate(String rentalEndDate) {
        this.rentalEndDate = rentalEndDate;
    }

    public String getResidentEligible() {
        return residentEligible;
    }

    public void setResidentEligible(String residentEligible) {
        this.residentEligible = residentEligible;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rowId);
        dest.writeString(make);
        dest.writeString(model);
        // A null year writes only byte 0. Any other year writes byte 1 and then its value.
        // Unboxing a null year for writeInt would throw a NullPointerException.
        if (year == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(year);
        }
        // typeId uses the same 0 or 1 byte scheme as year. The Parcel constructor relies on this
        // byte to know whether an int follows.
        if (typeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(typeId);
        }
        dest.writeString(vehicleClass);
        dest.writeString(isRental);
        dest.writeString(rentalStartDate);
        dest.writeString(rentalEndDate);
        dest.writeString(residentEligible);
        dest.writeString(createdDate);
    }
}
