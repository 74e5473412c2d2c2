/*
 * Wraps the list of device-specific plans that appears under the JSON key deviceSpecificPlan.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceSpecificSpecificPlanList {
    @SerializedName("deviceSpecificPlan")
    @Expose

    private List<DeviceSpecificPlan> deviceSpecificPlan = new ArrayList<>();

    public List<DeviceSpecificPlan> getDeviceSpecificPlan() {
        return this.deviceSpecificPlan;
    }

    public void setDeviceSpecificPlan(List<DeviceSpecificPlan> deviceSpecificPlan) {
        this.deviceSpecificPlan = deviceSpecificPlan;
    }

}
