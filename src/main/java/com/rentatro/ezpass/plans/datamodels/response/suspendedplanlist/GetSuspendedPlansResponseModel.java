/*
 * Holds the decoded response for a list of suspended plans and lets it travel between Android
 * components as a Parcel. Gson fills the four fields from the JSON keys named in each
 * @SerializedName, using the no-argument constructor. CREATOR and writeToParcel copy the same
 * fields through a Parcel. The nested SuspendPlanList is written with its class tag and rebuilt
 * through its own CREATOR, so the whole tree crosses in one call.
 */
package com.rentatro.ezpass.plans.datamodels.response.suspendedplanlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSuspendedPlansResponseModel implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    @SerializedName("suspendPlanList")
    @Expose
    private SuspendPlanList suspendPlanList;

    @SerializedName("totalCount")
    @Expose
    private String totalCount;

    public final static Parcelable.Creator<GetSuspendedPlansResponseModel> CREATOR = new Creator<GetSuspendedPlansResponseModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public GetSuspendedPlansResponseModel createFromParcel(Parcel in) {
            return new GetSuspendedPlansResponseModel(in);
        }

        public GetSuspendedPlansResponseModel[] newArray(int size) {
            return (new GetSuspendedPlansResponseModel[size]);
        }

    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every value into the wrong field. readValue returns null for any field that was
     * written as null.
     */
    public GetSuspendedPlansResponseModel(Parcel in) {
        this.message = ((String) in.readValue((String.class.getClassLoader())));
        this.statusCode = ((String) in.readValue((String.class.getClassLoader())));
        this.suspendPlanList = ((SuspendPlanList) in.readValue((SuspendPlanList.class.getClassLoader())));
        this.totalCount = ((String) in.readValue((String.class.getClassLoader())));
    }

    public GetSuspendedPlansResponseModel() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public SuspendPlanList getSuspendPlanList() {
        return suspendPlanList;
    }

    public void setSuspendPlanList(SuspendPlanList suspendPlanList) {
        this.suspendPlanList = suspendPlanList;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * writeValue tags each value with its type, so null strings and a null plan list survive the
     * round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(message);
        dest.writeValue(statusCode);
        dest.writeValue(suspendPlanList);
        dest.writeValue(totalCount);
    }

    public int describeContents() {
        return  0;
    }

}
