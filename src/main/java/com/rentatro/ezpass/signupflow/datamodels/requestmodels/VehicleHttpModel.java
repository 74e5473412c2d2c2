/*
 * Gson request body pairing an account identifier, sent as accountId, with a VehicleList sent as
 * vehiclesList. Both are set once through the constructor and have no accessors.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.VehicleList;
import com.google.gson.annotations.SerializedName;

public class VehicleHttpModel {
    @SerializedName(value = "accountId")
    String accountID;

    @SerializedName(value = "vehiclesList")
    VehicleList vehiclesList;

    public VehicleHttpModel(String accountID, VehicleList vehiclesList) {
        this.accountID = accountID;
        this.vehiclesList = vehiclesList;

    }
}
