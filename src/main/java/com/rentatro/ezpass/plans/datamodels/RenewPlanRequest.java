/*
 * Names a plan by its name and unique id in a small bean that Gson maps to JSON and Android can
 * pass as a Parcelable. Both values are Strings, written to and read from the Parcel in the same
 * two-step order.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewPlanRequest implements Parcelable {

    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("planUniqueId")
    @Expose
    private String planUniqueId;
    public static final Parcelable.Creator<RenewPlanRequest> CREATOR = new Parcelable.Creator<RenewPlanRequest>() {


        @Override
        public RenewPlanRequest createFromParcel(Parcel in) {
            return new RenewPlanRequest(in);
        }

        @Override
        public RenewPlanRequest[] newArray(int size) {
            return new RenewPlanRequest[size];
        }
    };


    /**
     * Reads planName and then planUniqueId, matching writeToParcel; swapping the order on one side
     * would not fail but would exchange the two values.
     */
    public RenewPlanRequest(Parcel in) {
        this.planName = ((String) in.readValue((String.class.getClassLoader())));
        this.planUniqueId = ((String) in.readValue((String.class.getClassLoader())));
    }

    public RenewPlanRequest() {
    }

    /**
     * Sets both fields in one call; super() only runs Object's constructor, and the arguments are
     * stored unchecked, nulls included.
     */
    public RenewPlanRequest(String planName, String planUniqueId) {
        super();
        this.planName = planName;
        this.planUniqueId = planUniqueId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanUniqueId() {
        return planUniqueId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanUniqueId(String planUniqueId) {
        this.planUniqueId = planUniqueId;
    }

    /**
     * flags is ignored; writeValue tags each value with its type, so a null name or id survives
     * the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(planName);
        dest.writeValue(planUniqueId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
