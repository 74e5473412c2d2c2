package com.rentatro.ezpass.model.vehicle.update_vehicle.request;

import com.google.gson.annotations.SerializedName;
import com.rentatro.ezpass.model.vehicle.VehicleInfo;

/**
 * The vehicle part of a vehicle update: the VehicleInfo values plus the axle count (business
 * accounts) and, for a rental, its start and end as MM/dd/yyyy dates and HH:mm:ss times.
 * isRental is sent as "true" or "false".
 */
public class UpdateVehicleInfo extends VehicleInfo {
    @SerializedName("noOfAxles")
    private String noOfAxles;
    @SerializedName("vehicleStartdate")
    private String startDate;
    @SerializedName("vehicleStartTime")
    private String startTime;
    @SerializedName("vehicleEnddate")
    private String endDate;
    @SerializedName("vehicleEndTime")
    private String endTime;

    public UpdateVehicleInfo(String make, String model, String rowId, Integer typeId, Integer year, String noOfAxles) {
        setMake(make);
        setModel(model);
        setRowId(rowId);
        setTypeId(typeId);
        setYear(year);
        this.noOfAxles = noOfAxles;
    }

    public String getNoOfAxles() {
        return noOfAxles;
    }

    public void setNoOfAxles(String noOfAxles) {
        this.noOfAxles = noOfAxles;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
