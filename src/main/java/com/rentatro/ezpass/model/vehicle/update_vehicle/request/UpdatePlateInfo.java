package com.rentatro.ezpass.model.vehicle.update_vehicle.request;

import com.rentatro.ezpass.model.vehicle.PlateInfo;

/**
 * The plate part of a vehicle update. It is a PlateInfo, so the screen keeps it as the vehicle's
 * new plate once the update is sent.
 */
public class UpdatePlateInfo extends PlateInfo {

    /** Note the argument order: country, number, state, type. */
    public UpdatePlateInfo(String country, String number, String state, String type) {
        super(country, state, type, number);
    }
}
