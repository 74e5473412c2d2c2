/*
 * Residency plan reply that Gson fills from JSON and that can also travel between Android
 * components as a Parcelable. The Parcel constructor reads the seven fields in exactly the order
 * writeToParcel writes them: message, planId, planAmount, planName, planDescription, the reason
 * code list, then residencyEligibleCount. CREATOR rebuilds instances through that constructor.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetResidencyResponse implements Parcelable {

    /**
     * Android looks this static field up by name to unparcel the class; createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<GetResidencyResponse> CREATOR =
            new Creator<GetResidencyResponse>() {
                @Override
                public GetResidencyResponse createFromParcel(Parcel in) {
                    return new GetResidencyResponse(in);
                }

                @Override
                public GetResidencyResponse[] newArray(int size) {
                    return new GetResidencyResponse[size];
                }
            };
    /**
     * Expose matters only when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; every field here carries it, so such a Gson still
     * binds all seven.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("planId")
    @Expose
    private String planId;
    @SerializedName("planAmount")
    @Expose
    private String planAmount;
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("planDescription")
    @Expose
    private String planDescription;
    @SerializedName("reasonCodeList")
    @Expose
    private List<String> reasonCodeList;
    @SerializedName("residencyEligibleCount")
    @Expose
    private String residencyEligibleCount;

    /**
     * Reads must keep the same order and types as writeToParcel; swapping two readString calls
     * would silently put one field's value into another.
     */
    public GetResidencyResponse(Parcel in) {
        message = in.readString();
        planId = in.readString();
        planAmount = in.readString();
        planName = in.readString();
        planDescription = in.readString();
        // createStringArrayList returns null when a null list was written, so a reply without
        // reason codes comes back as null rather than an empty list.
        reasonCodeList = in.createStringArrayList();
        residencyEligibleCount = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public List<String> getReasonCodeList() {
        return reasonCodeList;
    }

    public void setReasonCodeList(List<String> reasonCodeList) {
        this.reasonCodeList = reasonCodeList;
    }

    public String getResidencyEligibleCount() {
        return residencyEligibleCount;
    }

    public void setResidencyEligibleCount(String residencyEligibleCount) {
        this.residencyEligibleCount = residencyEligibleCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(planId);
        dest.writeString(planAmount);
        dest.writeString(planName);
        dest.writeString(planDescription);
        dest.writeStringList(reasonCodeList);
        dest.writeString(residencyEligibleCount);
    }
}
