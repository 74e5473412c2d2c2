/*
 * Gson fills this from the vehicle list JSON by the serialized names, and only the vehicle list
 * has a setter. count and totalCount are boxed and stay null when the JSON leaves them out, so
 * callers must check them before unboxing.
 */
package com.rentatro.ezpass.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getVehicleList: one page of vehicles, the page size and the account's total.
 */
public class VehicleListResponse {
    @SerializedName("vehicleList")
    private List<Vehicle> vehicleList;
    @SerializedName("count")
    private Integer count;
    @SerializedName("totalCount")
    private Integer totalCount;
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
