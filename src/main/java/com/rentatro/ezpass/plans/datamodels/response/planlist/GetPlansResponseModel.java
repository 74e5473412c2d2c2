/*
 * Holds the reply to a plan-list request: a status code, a message, a plan count and a PlanList of
 * Plan entries, all bound from JSON by Gson. It is Parcelable, so it can be handed between Android
 * components. writeValue stores the nested PlanList as a Parcelable together with its class name,
 * and the Parcel constructor reads it back with PlanList's class loader. noOfPlans is kept as the
 * server sent it and is not derived from the list.
 */
package com.rentatro.ezpass.plans.datamodels.response.planlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPlansResponseModel implements Parcelable {
    public static final Parcelable.Creator<GetPlansResponseModel> CREATOR = new Parcelable.Creator<GetPlansResponseModel>() {
        @Override
        public GetPlansResponseModel createFromParcel(Parcel source) {
            return new GetPlansResponseModel(source);
        }
        @Override
        public GetPlansResponseModel[] newArray(int size) {
            return new GetPlansResponseModel[size];
        }
    };
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("noOfPlans")
    @Expose
    private Integer noOfPlans;
    @SerializedName("planList")
    @Expose
    private PlanList planList;

    public GetPlansResponseModel() {

    }

    /**
     * Reads statusCode, message, noOfPlans and planList in the order writeToParcel wrote them.
     * noOfPlans comes back as an Integer and may be null, so unboxing it without a check can
     * throw.
     */
    public GetPlansResponseModel(Parcel in) {
        this.statusCode = (String) in.readValue((String.class.getClassLoader()));
        this.message = (String) in.readValue((String.class.getClassLoader()));
        this.noOfPlans = (Integer) in.readValue((Integer.class.getClassLoader()));
        this.planList = (PlanList) in.readValue((PlanList.class.getClassLoader()));
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getNoOfPlans() {
        return noOfPlans;
    }

    public void setNoOfPlans(Integer noOfPlans) {
        this.noOfPlans = noOfPlans;
    }

    public PlanList getPlanList() {
        return planList;
    }

    public void setPlanList(PlanList planList) {
        this.planList = planList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.statusCode);
        dest.writeValue(this.message);
        dest.writeValue(this.noOfPlans);
        dest.writeValue(this.planList);
    }

}
