/*
 * Pairs a vehicle's plate information with its sign-up vehicle details, and builds a "state -
 * number" label from the plate.
 */
package com.rentatro.ezpass.ezpasssignup.model.signup;

import com.rentatro.ezpass.model.vehicle.PlateInfo;

public class VehicleModel
{
  private PlateInfo plateInfo;
  private SignUpVehicleInfoModel vehicleInfo;

  /**
   * For state S and number 123 this returns "S - 123". If plateInfo was never set, it throws
   * NullPointerException.
   */
  public String getFullPlateNameStateLeft()
  {
    return this.plateInfo.getState() + " - " + this.plateInfo.getNumber();
  }

  public PlateInfo getPlateInfo() {
    return this.plateInfo;
  }

  public SignUpVehicleInfoModel getVehicleInfo() {
    return this.vehicleInfo;
  }

  public void setPlateInfo(PlateInfo plateInfo) {
    this.plateInfo = plateInfo;
  }

  public void setVehicleInfo(SignUpVehicleInfoModel vehicleInfo) {
    this.vehicleInfo = vehicleInfo;
  }
}
