package com.rentatro.ezpass.signupflow.activities;

import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;

import java.util.List;

/**
 * Holds a vehicle and two lists until run. Type 0 fills the make field and any other type the
 * vehicle type field. The lists are held by reference, so changes made before run are seen.
 */
public final class SignUpAddVehicleRunnable implements Runnable {
   // Selects which activity handler runs.
   public final int type;
   public final SignUpAddVehicle activity;
   public final VehicleHttp vehicleHttp;
   public final List firstList;
   public final List secondList;

   public SignUpAddVehicleRunnable(SignUpAddVehicle activity, VehicleHttp vehicleHttp, List firstList, List secondList, int type) {
      this.type = type;
      this.activity = activity;
      this.vehicleHttp = vehicleHttp;
      this.firstList = firstList;
      this.secondList = secondList;
   }

   @Override
   public final void run() {
      if (this.type != 0) {
         SignUpAddVehicle.populateVehicleType(this.activity, this.vehicleHttp, this.firstList, this.secondList);
      } else {
         SignUpAddVehicle.populateVehicleMake(this.activity, this.vehicleHttp, this.firstList, this.secondList);
      }
   }
}
