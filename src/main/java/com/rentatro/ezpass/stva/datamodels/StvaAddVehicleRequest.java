/*
 * Describes one vehicle to add, with its plate, make, model, year, type, country, and start and
 * end date and time. It is mapped to JSON by Gson and passed between Android components as a
 * Parcelable. vehicleClass is transient, so by default Gson leaves it out of both serialization
 * and deserialization, while the Parcel methods still carry it. The Parcel constructor and
 * writeToParcel follow declaration order, and CREATOR rebuilds objects through that constructor.
 * Only isResidencyWarning, plateType and vehicleMake start as ""; the other twelve fields start
 * null, and every value, flags included, is a string.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StvaAddVehicleRequest implements Parcelable {

    /**
     * Kept as a string, not a boolean, so the JSON carries whatever text the caller sets; it
     * starts null.
     */
    @SerializedName("isRental")
    @Expose
    private String isRental;

    /**
     * Starts as "" so a request built with the no-arg constructor sends an empty string for this
     * key instead of leaving it out.
     */
    @SerializedName("isResidencyWarning")
    @Expose
    private String isResidencyWarning = "";

    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;

    @SerializedName("plateState")
    @Expose
    private String plateState;

    @SerializedName("plateType")
    @Expose
    private String plateType = "";

    @SerializedName("vehicleClass")
    @Expose
    private transient String vehicleClass;
  @SerializedName("vehicleCountry")
    @Expose
    private String vehicleCountry;
    @SerializedName("vehicleEndTime")
    @Expose
    private String vehicleEndTime;
    /**
     * vehicleEnddate and vehicleEndTime are separate strings; nothing here combines or checks
     * them.
     */
    @SerializedName("vehicleEnddate")
    @Expose
    private String vehicleEnddate;
    @SerializedName("vehicleMake")
    @Expose
    private String vehicleMake = "";
    @SerializedName("vehicleModel")
    @Expose
    private String vehicleModel;
    @SerializedName("vehicleStartTime")
    @Expose
    private String vehicleStartTime;
    @SerializedName("vehicleStartdate")
    @Expose
    private String vehicleStartdate;
    @SerializedName("vehicleType")
    @Expose
    private String vehicleType;
    @SerializedName("vehicleYear")
    @Expose
    private String vehicleYear;

    /**
     * Leaves three fields at "" and the rest null, which is the state Gson starts from before
     * applying JSON keys.
     */
    public StvaAddVehicleRequest() {
    }

    /**
     * Reads the fifteen values in declaration order, matching writeToParcel; a null written for
     * isResidencyWarning, plateType or vehicleMake overrides their "" default.
     */
    public StvaAddVehicleRequest(Parcel in) {
        this.isRental = ((String) in.readValue((String.class.getClassLoader())));
        this.isResidencyWarning = ((String) in.readValue((String.class.getClassLoader())));
        this.plateNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.plateState = ((String) in.readValue((String.class.getClassLoader())));
        this.plateType = ((String) in.readValue((String.class.getClassLoader())));
        // Restores vehicleClass even though it never comes from JSON.
        this.vehicleClass = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleCountry = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleEndTime = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleEnddate = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleMake = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleModel = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleStartTime = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleStartdate = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleType = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleYear = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getIsRental() {
        return isRental;
    }

    public String getIsResidencyWarning() {
        return isResidencyWarning;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getPlateType() {
        return plateType;
    }

    /**
     * Returns only what setVehicleClass or the Parcel constructor stored; after Gson
     * deserialization it is null.
     */
    public String getVehicleClass() {
        return vehicleClass;
    }

    public String getVehicleCountry() {
        return vehicleCountry;
    }

    public String getVehicleEndTime() {
        return vehicleEndTime;
    }

    public String getVehicleEnddate() {
        return vehicleEnddate;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleStartTime() {
        return vehicleStartTime;
    }

    public String getVehicleStartdate() {
        return vehicleStartdate;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    public void setIsRental(String isRental) {
        this.isRental = isRental;
    }

    public void setIsResidencyWarning(String isResidencyWarning) {
        this.isResidencyWarning = isResidencyWarning;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public void setVehicleCountry(String vehicleCountry) {
        this.vehicleCountry = vehicleCountry;
    }

    public void setVehicleEndTime(String vehicleEndTime) {
        this.vehicleEndTime = vehicleEndTime;
    }

    public void setVehicleEnddate(String vehicleEnddate) {
        this.vehicleEnddate = vehicleEnddate;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleStartTime(String vehicleStartTime) {
        this.vehicleStartTime = vehicleStartTime;
    }

    public void setVehicleStartdate(String vehicleStartdate) {
        this.vehicleStartdate = vehicleStartdate;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order to pair with the Parcel constructor; inserting a field in one
     * method without the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isRental);
        dest.writeValue(isResidencyWarning);
        dest.writeValue(plateNumber);
        dest.writeValue(plateState);
        dest.writeValue(plateType);
        // vehicleClass is parceled here even though Gson skips it.
        dest.writeValue(vehicleClass);
        dest.writeValue(vehicleCountry);
        dest.writeValue(vehicleEndTime);
        dest.writeValue(vehicleEnddate);
        dest.writeValue(vehicleMake);
        dest.writeValue(vehicleModel);
        dest.writeValue(vehicleStartTime);
        dest.writeValue(vehicleStartdate);
        dest.writeValue(vehicleType);
        dest.writeValue(vehicleYear);
    }

    /**
     * Lets Android rebuild a StvaAddVehicleRequest from a parcel and allocate typed arrays of
     * them.
     */
    public static final Creator<StvaAddVehicleRequest> CREATOR = new Creator<StvaAddVehicleRequest>() {
        @Override
        public StvaAddVehicleRequest createFromParcel(Parcel in) {
            return new StvaAddVehicleRequest(in);
        }

        @Override
        public StvaAddVehicleRequest[] newArray(int size) {
            return new StvaAddVehicleRequest[size];
        }
    };
}
