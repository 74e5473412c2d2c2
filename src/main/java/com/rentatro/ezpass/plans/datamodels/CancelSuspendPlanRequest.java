/*
 * Request body identifying a suspended plan by account plan id, start date string and plan name.
 * Gson maps the three fields to the keys accntPlanId, startDt and suspendedPlanName, and the
 * Parcelable half lets the same object travel in an Intent or Bundle. All three fields are
 * reference types, so any of them may be null and a partly filled request is allowed.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelSuspendPlanRequest implements Parcelable
{

    @SerializedName("accntPlanId")
    @Expose
    private Integer accntPlanId;
    @SerializedName("startDt")
    @Expose
    private String startDt;
    @SerializedName("suspendedPlanName")
    @Expose
    private String suspendedPlanName;
    public final static Creator<CancelSuspendPlanRequest> CREATOR = new Creator<CancelSuspendPlanRequest>() {


        public CancelSuspendPlanRequest createFromParcel(Parcel in) {
            return new CancelSuspendPlanRequest(in);
        }

        public CancelSuspendPlanRequest[] newArray(int size) {
            return (new CancelSuspendPlanRequest[size]);
        }

    }
            ;

    /**
     * Fields are read in the same order writeToParcel writes them. Reordering one side without the
     * other would put values into the wrong fields or fail the casts.
     */
    public CancelSuspendPlanRequest(Parcel in) {
        this.accntPlanId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.startDt = ((String) in.readValue((String.class.getClassLoader())));
        this.suspendedPlanName = ((String) in.readValue((String.class.getClassLoader())));
    }

    public CancelSuspendPlanRequest() {
    }

    /**
     * Takes the values as given, with no checks, so the start date string has whatever format the
     * caller supplies.
     */
    public CancelSuspendPlanRequest(Integer accntPlanId, String startDt, String suspendedPlanName) {
        super();
        this.accntPlanId = accntPlanId;
        this.startDt = startDt;
        this.suspendedPlanName = suspendedPlanName;
    }

    public Integer getAccntPlanId() {
        return accntPlanId;
    }

    public void setAccntPlanId(Integer accntPlanId) {
        this.accntPlanId = accntPlanId;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public String getSuspendedPlanName() {
        return suspendedPlanName;
    }

    public void setSuspendedPlanName(String suspendedPlanName) {
        this.suspendedPlanName = suspendedPlanName;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * writeValue records a type tag with each value, so nulls survive the round trip and readValue
     * returns them as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accntPlanId);
        dest.writeValue(startDt);
        dest.writeValue(suspendedPlanName);
    }

}
