package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.common.Utils;

/**
 * Vehicle details for a request. Only make, year, model, typeId and noOfAxles cross a Parcel.
 * Dates, vehicleClass and isRental come back as their initial values: "" for the date and class
 * fields, null for isRental.
 */
public class RequestVehicleInfo  implements Parcelable {
    private String aetReturnDate = "";
    private String dmvReturnDate = "";
    private String isRental;
    private String make;
    private Integer year;
    private String model;
    private Integer typeId;
    private String noOfAxles;
    private String regnExpiryDate = "";
    private String vehicleClass = "";
    private String vehicleEndTime = "";
    private String vehicleEnddate = "";
    private String vehicleStartTime = "";
    private String vehicleStartdate = "";

    public static final Parcelable.Creator<RequestVehicleInfo> CREATOR = new Parcelable.Creator<RequestVehicleInfo>() {
        public RequestVehicleInfo createFromParcel(Parcel in) {
            return new RequestVehicleInfo(in);
        }

        public RequestVehicleInfo[] newArray(int size) {
            return new RequestVehicleInfo[size];
        }
    };

    /**
     * Year and type id arrive as text. When Utils.isInteger rejects the text, 0 is stored, so
     * Integer.parseInt never sees it. For example, year "2019" stores 2019 and year "n/a" stores
     * 0.
     */
    public RequestVehicleInfo (String make, String year, String model, String type_id, String noOfAxles) {
        this.make = make;
        this.year = Utils.isInteger(year) ? Integer.parseInt(year) : 0;
        this.model = model;
        this.typeId = Utils.isInteger(type_id) ? Integer.parseInt(type_id) : 0;
        this.noOfAxles = noOfAxles;
    }

    /**
     * The order make, year, model, typeId, noOfAxles must match writeToParcel. year and typeId are
     * read as primitive ints, so they are never null after this.
     */
    public RequestVehicleInfo(Parcel in) {
        this.make = in.readString();
        this.year = in.readInt();
        this.model = in.readString();
        this.typeId = in.readInt();
        this.noOfAxles = in.readString();
    }

    /**
     * @return the aetReturnDate
     */
    public String getAetReturnDate() {
        return aetReturnDate;
    }

    /**
     * @return the vehicleStartdate
     */
    public String getVehicleStartdate() {
        return vehicleStartdate;
    }

    /**
     * @param vehicleStartdate the vehicleStartdate to set
     */
    public void setVehicleStartdate(String vehicleStartdate) {
        this.vehicleStartdate = vehicleStartdate;
    }

    /**
     * @return the vehicleStartTime
     */
    public String getVehicleStartTime() {
        return vehicleStartTime;
    }

    /**
     * @param vehicleStartTime the vehicleStartTime to set
     */
    public void setVehicleStartTime(String vehicleStartTime) {
        this.vehicleStartTime = vehicleStartTime;
    }

    /**
     * @return the vehicleEnddate
     */
    public String getVehicleEnddate() {
        return vehicleEnddate;
    }

    /**
     * @param vehicleEnddate the vehicleEnddate to set
     */
    public void setVehicleEnddate(String vehicleEnddate) {
        this.vehicleEnddate = vehicleEnddate;
    }

    /**
     * @return the vehicleEndTime
     */
    public String getVehicleEndTime() {
        return vehicleEndTime;
    }

    /**
     * @param vehicleEndTime the vehicleEndTime to set
     */
    public void setVehicleEndTime(String vehicleEndTime) {
        this.vehicleEndTime = vehicleEndTime;
    }

    /**
     * @return the vehicleClass
     */
    public String getVehicleClass() {
        return vehicleClass;
    }

    /**
     * @param vehicleClass the vehicleClass to set
     */
    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    /**
     * @param aetReturnDate the aetReturnDate to set
     */
    public void setAetReturnDate(String aetReturnDate) {
        this.aetReturnDate = aetReturnDate;
    }

    /**
     * @return the dmvReturnDate
     */
    public String getDmvReturnDate() {
        return dmvReturnDate;
    }

    /**
     * @param dmvReturnDate the dmvReturnDate to set
     */
    public void setDmvReturnDate(String dmvReturnDate) {
        this.dmvReturnDate = dmvReturnDate;
    }

    /**
     * @return the isRental
     */
    public String getIsRental() {
        return isRental;
    }

    /**
     * @param isRental the isRental to set
     */
    public void setIsRental(String isRental) {
        this.isRental = isRental;
    }

    /**
     * @return the make
     */
    public String getMake() {
        return make;
    }

    /**
     * @param make the make to set
     */
    public void setMake(String make) {
        this.make = make;
    }

    /**
     * @return the year
     */
    public Integer getYear() {
        return year;
    }

    /**
     * @param year the year to set
     */
    public void setYear(Integer year) {
        this.year = year;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return the typeId
     */
    public Integer getTypeId() {
        return typeId;
    }

    /**
     * @param typeId the typeId to set
     */
    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * @return the noOfAxles
     */
    public String getNoOfAxles() {
        return noOfAxles;
    }

    /**
     * @param noOfAxles the noOfAxles to set
     */
    public void setNoOfAxles(String noOfAxles) {
        this.noOfAxles = noOfAxles;
    }

    /**
     * @return the regnExpiryDate
     */
    public String getRegnExpiryDate() {
        return regnExpiryDate;
    }

    /**
     * @param regnExpiryDate the regnExpiryDate to set
     */
    public void setRegnExpiryDate(String regnExpiryDate) {
        this.regnExpiryDate = regnExpiryDate;
    }

    /**
     * @return the rentalEndDate
     */
    public String getRentalEndDate() {
        return vehicleEnddate;
    }

    /**
     * @param rentalEndDate the rentalEndDate to set
     */
    public void setRentalEndDate(String rentalEndDate) {
        this.vehicleEnddate = rentalEndDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(make);
        dest.writeInt(year);
        dest.writeString(model);
        dest.writeInt(typeId);
        dest.writeString(noOfAxles);
    }

}
