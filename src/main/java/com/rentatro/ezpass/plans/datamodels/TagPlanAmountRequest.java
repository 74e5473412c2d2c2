/*
 * Holds a plan name, a transponder quantity, a transponder type and a vehicle type id in a bean
 * that Gson maps to JSON and Android can pass as a Parcelable. It has only a no-arg constructor
 * and a Parcel constructor, so callers set each value through its setter. The Parcel order
 * alternates String, Integer, String, Integer, and writeToParcel and the Parcel constructor must
 * keep it identical.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagPlanAmountRequest implements Parcelable {

    @SerializedName("planName")
    @Expose
    private String planName;
    /**
     * The quantity and vehicle type id are boxed Integers, so they stay null until set and are
     * omitted from the JSON under Gson's defaults rather than sent as 0.
     */
    @SerializedName("transponderQuantityToOrder")
    @Expose
    private Integer transponderQuantityToOrder;
    @SerializedName("transponderType")
    @Expose
    private String transponderType;
    @SerializedName("vehicleTypeId")
    @Expose
    private Integer vehicleTypeId;
    public static final Parcelable.Creator<TagPlanAmountRequest> CREATOR = new Parcelable.Creator<TagPlanAmountRequest>() {


        @Override
        public TagPlanAmountRequest createFromParcel(Parcel in) {
            return new TagPlanAmountRequest(in);
        }

        @Override
        public TagPlanAmountRequest[] newArray(int size) {
            return new TagPlanAmountRequest[size];
        }
    };


    /**
     * Reads the values in the order writeToParcel writes them. If that order drifted, a String
     * would meet an Integer cast, or the reverse, and throw ClassCastException unless the value
     * was null.
     */
    public TagPlanAmountRequest(Parcel in) {
        this.planName = ((String) in.readValue((String.class.getClassLoader())));
        this.transponderQuantityToOrder = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.transponderType = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicleTypeId = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public TagPlanAmountRequest() {
    }

    public String getPlanName() {
        return planName;
    }

    public Integer getTransponderQuantityToOrder() {
        return transponderQuantityToOrder;
    }

    public String getTransponderType() {
        return transponderType;
    }

    public Integer getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * No range check: zero, negative or null quantities are stored and sent exactly as given.
     */
    public void setTransponderQuantityToOrder(Integer transponderQuantityToOrder) {
        this.transponderQuantityToOrder = transponderQuantityToOrder;
    }

    public void setTransponderType(String transponderType) {
        this.transponderType = transponderType;
    }

    public void setVehicleTypeId(Integer vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    /**
     * flags is ignored; the four values go out in declaration order, matching what the Parcel
     * constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(planName);
        dest.writeValue(transponderQuantityToOrder);
        dest.writeValue(transponderType);
        dest.writeValue(vehicleTypeId);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
