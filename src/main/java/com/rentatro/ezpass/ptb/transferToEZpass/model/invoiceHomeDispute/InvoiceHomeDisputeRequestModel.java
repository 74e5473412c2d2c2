package com.rentatro.ezpass.ptb.transferToEZpass.model.invoiceHomeDispute;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Moves the open bill to the logged-in toll account, with that account's vehicles. */
public class InvoiceHomeDisputeRequestModel {

    @SerializedName("vehicleList")
    private List<Object> vehicleList;

    public InvoiceHomeDisputeRequestModel(List<Object> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public List<Object> getVehicleList() { return vehicleList; }
}
