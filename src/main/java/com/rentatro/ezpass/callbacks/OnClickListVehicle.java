package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.vehicle.Vehicle;

/**
 * Called for the vehicle list: add, open, delete and the resident plan info.
 */
public interface OnClickListVehicle {
    void onAddVehicle();
    void onOpenVehicle(Vehicle vehicle);
    void deleteVehicle(int position);
    void sirPopup(String planCode);
}
