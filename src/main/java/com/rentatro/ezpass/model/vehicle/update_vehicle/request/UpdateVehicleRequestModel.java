/*
 * Gson serializes this object into the update body under the three serialized names. The
 * constructor sets all three values and only getters follow, so the request does not change after
 * it is built.
 */
package com.rentatro.ezpass.model.vehicle.update_vehicle.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of updateVehicle: the plate number on file, and the new plate and vehicle details.
 */
public class UpdateVehicleRequestModel {
    /**
     * The plate number on file, which can differ from plateInfo's number when the plate itself is
     * being changed.
     */
    @SerializedName("currentPlateNumber")
    private String currentPlateNumber;
    @SerializedName("plateInfo")
    private UpdatePlateInfo plateInfo;
    @SerializedName("vehicleInfo")
    private UpdateVehicleInfo vehicleInfo;

    public UpdateVehicleRequestModel(String currentPlateNumber, UpdatePlateInfo plateInfo, UpdateVehicleInfo vehicleInfo) {
        this.currentPlateNumber = currentPlateNumber;
        this.plateInfo = plateInfo;
        this.vehicleInfo = vehicleInfo;
    }

    public String getCurrentPlateNumber() {
        return currentPlateNumber;
    }

    public UpdatePlateInfo getPlateInfo() {
        return plateInfo;
    }

    public UpdateVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }
}
