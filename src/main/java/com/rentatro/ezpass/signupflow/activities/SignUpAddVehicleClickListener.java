package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

/**
 * Six-way dispatch on type: 0 adds the vehicle, 1 goes back, 2 picks the start date, 3 picks the
 * end date and 4 toggles the rental switch.
 */
public final class SignUpAddVehicleClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final SignUpAddVehicle activity;

   public SignUpAddVehicleClickListener(SignUpAddVehicle activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            SignUpAddVehicle.onAddVehicleClick(this.activity, view);
            return;
         case 1:
            SignUpAddVehicle.onBackClick(this.activity, view);
            return;
         case 2:
            SignUpAddVehicle.onStartDateClick(this.activity, view);
            return;
         case 3:
            SignUpAddVehicle.onEndDateClick(this.activity, view);
            return;
         case 4:
            SignUpAddVehicle.toggleRental(this.activity, view);
            return;
         // Type 5, and any value outside 0 to 4, saves the vehicle.
         default:
            SignUpAddVehicle.onVehicleSaveClicked(this.activity, view);
            return;
      }
   }
}
