package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plate details including rental and time-window fields. All nine fields cross a Parcel, in
 * declaration order.
 */
public class UpdatePlateInfo implements Parcelable {
    private String country;
    private String state;
    private String type;
    private String number;
    private String isRental;
    private String vehicleEndTime;
    private String vehicleEnddate;
    private String vehicleStartTime;
    private String vehicleStartdate;

    public static final Parcelable.Creator<UpdatePlateInfo> CREATOR = new Parcelable.Creator<UpdatePlateInfo>() {
        public UpdatePlateInfo createFromParcel(Parcel in) {
            return new UpdatePlateInfo(in);
        }
        public UpdatePlateInfo[] newArray(int size) {
            return new UpdatePlateInfo[size];
        }
    };

    /**
     * Sets only country, state, type and number. isRental and the four start and end fields stay
     * null until set.
     */
    public UpdatePlateInfo(String country, String state, String type, String number) {
        this.country = country;
        this.state = state;
        this.type = type;
        this.number = number;
    }

    /**
     * The nine reads must follow the exact order of the writes in writeToParcel. A field added to
     * one method must be added to the other at the same position.
     */
    public UpdatePlateInfo(Parcel in) {
        country = in.readString();
        state = in.readString();
        type = in.readString();
        number = in.readString();
        isRental = in.readString();
        vehicleEndTime = in.readString();
        vehicleEnddate = in.readString();
        vehicleStartTime = in.readString();
        vehicleStartdate = in.readString();
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the number
     */
    public String getNumber() {
        return number;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(String number) {
        this.number = number;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(type);
        dest.writeString(number);
        dest.writeString(isRental);
        dest.writeString(vehicleEndTime);
        dest.writeString(vehicleEnddate);
        dest.writeString(vehicleStartTime);
        dest.writeString(vehicleStartdate);
    }

}
