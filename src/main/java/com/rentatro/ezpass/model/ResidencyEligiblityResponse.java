/*
 * Holds three residency-plan strings and passes them between Android components as a Parcelable.
 * The only declared constructor takes a Parcel, so instances come from CREATOR rather than from a
 * plain new call. The Parcel constructor and writeToParcel must keep the same three-string order.
 * Setters can change each value after it is read.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResidencyEligiblityResponse implements Parcelable {
    public static final Creator<ResidencyEligiblityResponse> CREATOR = new Creator<ResidencyEligiblityResponse>() {
        @Override
        public ResidencyEligiblityResponse createFromParcel(Parcel in) {
            return new ResidencyEligiblityResponse(in);
        }

        @Override
        public ResidencyEligiblityResponse[] newArray(int size) {
            return new ResidencyEligiblityResponse[size];
        }
    };
    private String existingResidencyPlan;
    private String existingResidencyPlanEligible;
    private String eligibleNewResidencyPlan;

    /**
     * Reads the strings in the order writeToParcel writes them. Since all three are strings,
     * swapping the order on one side would put values into the wrong fields with no error raised.
     */
    public ResidencyEligiblityResponse(Parcel in) {
        existingResidencyPlan = in.readString();
        existingResidencyPlanEligible = in.readString();
        eligibleNewResidencyPlan = in.readString();
    }

    public String getExistingResidencyPlan() {
        return existingResidencyPlan;
    }

    public void setExistingResidencyPlan(String existingResidencyPlan) {
        this.existingResidencyPlan = existingResidencyPlan;
    }

    public String getExistingResidencyPlanEligible() {
        return existingResidencyPlanEligible;
    }

    public void setExistingResidencyPlanEligible(String existingResidencyPlanEligible) {
        this.existingResidencyPlanEligible = existingResidencyPlanEligible;
    }

    public String getEligibleNewResidencyPlan() {
        return eligibleNewResidencyPlan;
    }

    public void setEligibleNewResidencyPlan(String eligibleNewResidencyPlan) {
        this.eligibleNewResidencyPlan = eligibleNewResidencyPlan;
    }

    @Override
    public int describeContents() {
        // Zero marks the contents as holding no file descriptors, which fits since only strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(existingResidencyPlan);
        dest.writeString(existingResidencyPlanEligible);
        dest.writeString(eligibleNewResidencyPlan);
    }
}
