/*
 * Callbacks for a vehicle list: add a vehicle, open one at a position, or delete one by position.
 */
package com.rentatro.ezpass.signupflow.listener;

import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;

public interface OnClickListVehicle {
    void onAddVehicle();

    void onOpenVehicle(VehicleHttp vehicle, int index);

    void deleteVehicle(int index);

}
