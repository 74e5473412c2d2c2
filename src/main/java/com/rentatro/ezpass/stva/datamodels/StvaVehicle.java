/*
 * Describes one vehicle with its plate number, country and state, make, model, year, type,
 * identifiers, and a start and end date and time, all as strings. Gson maps the fields by their
 * @SerializedName keys, which include the lower-case "starttime" and "endtime". As a Parcelable it
 * travels on its own or inside StvaUpdateProfileRequest's vehicle list. writeToParcel and the
 * Parcel constructor walk thirteen fields in one shared order.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class StvaVehicle implements Parcelable {
    @Expose
    @SerializedName("licensePlateNumber")
    private String licensePlateNumber;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("plateState")
    private String plateState;
    @Expose
    @SerializedName("rentalVehicle")
    private String rentalVehicle;
    // Dates and times are kept as four separate strings with no parsing or checking here. Their
    // format is whatever the JSON or the caller supplied.
    @Expose
    @SerializedName("startDate")
    private String startDate;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    // These JSON keys are all lower case, unlike the camel-case keys around them. Renaming the
    // Java field does no harm, but changing the @SerializedName value changes the wire format.
    @Expose
    @SerializedName("starttime")
    private String starttime;
    @Expose
    @SerializedName("endtime")
    private String endtime;
    // vehicleType, vehicleMake and plateType start as empty strings while the other fields start
    // null. A fresh instance therefore sends "" for these three and, under Gson's default of
    // skipping nulls, leaves the rest out.
    @Expose
    @SerializedName("vehicleType")
    private String vehicleType = "";
    @Expose
    @SerializedName("vehicleModel")
    private String vehicleModel;
    @Expose
    @SerializedName("vehicleId")
    private String vehicleId;
    @Expose
    @SerializedName("vehicleMake")
    private String vehicleMake = "";
    @Expose
    @SerializedName("vehicleYear")
    private String vehicleYear;
    @Expose
    @SerializedName("confirmLicensePlateNumber")
    private String confirmLicensePlateNumber;

    @Expose
    @SerializedName("plateType")
    private String plateType = "";

    public StvaVehicle() {
    }

    // Reads the thirteen parcelled fields in the exact order writeToParcel writes them,
    // licensePlateNumber first and vehicleYear last. A null written for vehicleType or vehicleMake
    // comes back as null, replacing their empty-string defaults.
    public StvaVehicle(Parcel in) {
        licensePlateNumber = (String) in.readValue(String.class.getClassLoader());
        countryCode = (String) in.readValue(String.class.getClassLoader());
        plateState = (String) in.readValue(String.class.getClassLoader());
        rentalVehicle = (String) in.readValue(String.class.getClassLoader());
        startDate = (String) in.readValue(String.class.getClassLoader());
        endDate = (String) in.readValue(String.class.getClassLoader());
        starttime = (String) in.readValue(String.class.getClassLoader());
        endtime = (String) in.readValue(String.class.getClassLoader());
        vehicleType = (String) in.readValue(String.class.getClassLoader());
        vehicleModel = (String) in.readValue(String.class.getClassLoader());
        vehicleId = (String) in.readValue(String.class.getClassLoader());
        vehicleMake = (String) in.readValue(String.class.getClassLoader());
        vehicleYear = (String) in.readValue(String.class.getClassLoader());

    }

    // Parcel calls createFromParcel once per vehicle, including when StvaUpdateProfileRequest
    // reads its list, and calls newArray when it needs a typed array.
    public static final Creator<StvaVehicle> CREATOR = new Creator<StvaVehicle>() {
        @Override
        public StvaVehicle createFromParcel(Parcel in) {
            return new StvaVehicle(in);
        }

        @Override
        public StvaVehicle[] newArray(int size) {
            return new StvaVehicle[size];
        }
    };

    public String getConfirmLicensePlateNumber() {
        return confirmLicensePlateNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEndDate() {
        return endDate;
    }

    // Returns "" in place of null so callers can use the end time without a null check. The field
    // itself may still be null, and writeToParcel sends it as stored.
    public String getEndtime() {
        return endtime == null ? "" : endtime;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getRentalVehicle() {
        return rentalVehicle;
    }

    public String getStartDate() {
        return startDate;
    }

    // Uses the same null-to-empty mapping as getEndtime. A null or never-set start time reads as
    // "", while an explicit value such as "09:30" is returned unchanged.
    public String getStarttime() {
        return starttime == null ? "" : starttime;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    public void setConfirmLicensePlateNumber(String confirmLicensePlateNumber) {
        this.confirmLicensePlateNumber = confirmLicensePlateNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setRentalVehicle(String rentalVehicle) {
        this.rentalVehicle = rentalVehicle;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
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

    // Each value goes through writeValue, which tags its type and accepts null. The flags argument
    // i is not used.
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeValue(licensePlateNumber);
        dest.writeValue(countryCode);
        dest.writeValue(plateState);
        dest.writeValue(rentalVehicle);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(starttime);
        dest.writeValue(endtime);
        dest.writeValue(vehicleType);
        dest.writeValue(vehicleModel);
        dest.writeValue(vehicleId);
        dest.writeValue(vehicleMake);
        dest.writeValue(vehicleYear);
    }
}
