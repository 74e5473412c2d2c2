/*
 * Pairs a transponder-type string with its description, bound from JSON by Gson and collected in
 * VehicleDiscountPlanList. As a Parcelable it writes transDescription and then transponderTypes.
 * The Parcel constructor reads them back in that same order, so a change on one side needs the
 * same change on the other.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VechileDiscountPlan implements Parcelable {
    public static final Parcelable.Creator<VechileDiscountPlan> CREATOR = new Parcelable.Creator<VechileDiscountPlan>() {

        @Override
        public VechileDiscountPlan createFromParcel(Parcel source) {
            return new VechileDiscountPlan(source);
        }

        @Override
        public VechileDiscountPlan[] newArray(int size) {
            return new VechileDiscountPlan[size];
        }

    };
    @SerializedName("transDescription")
    @Expose
    private String transDescription;
    @SerializedName("transponderTypes")
    @Expose
    private String transponderTypes;

    /**

     * No args constructor for use in serialization

     */

    public VechileDiscountPlan() {

    }

    /**
     * Either field may read back as null, because writeValue keeps nulls.
     */
    public VechileDiscountPlan(Parcel in) {
        this.transDescription = (String) in.readValue((String.class.getClassLoader()));
        this.transponderTypes = (String) in.readValue((String.class.getClassLoader()));
    }

    public String getTransDescription() {

        return transDescription;

    }

    public void setTransDescription(String transDescription) {

        this.transDescription = transDescription;

    }

    public String getTransponderTypes() {

        return transponderTypes;

    }

    public void setTransponderTypes(String transponderTypes) {

        this.transponderTypes = transponderTypes;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Description first, then types; the Parcel constructor depends on this order.
        dest.writeValue(this.transDescription);
        dest.writeValue(this.transponderTypes);
    }

}
