/*
 * Describes one suspended plan: its name, the start and end of the suspension, and its status, all
 * kept as the raw strings from the JSON with no date parsing. Gson fills the fields by key. The
 * Parcel constructor and writeToParcel copy the same four strings in a fixed order, so instances
 * can be placed inside the parceled list of SuspendPlanList.
 */
package com.rentatro.ezpass.plans.datamodels.response.suspendedplanlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuspendPlans implements Parcelable
{

    @SerializedName("suspendedPlanName")
    @Expose
    private String suspendedPlanName;
    /**
     * Kept as text in whatever format the server sends; callers that compare dates must parse it
     * themselves.
     */
    @SerializedName("suspensionEndDate")
    @Expose
    private String suspensionEndDate;
    @SerializedName("suspensionStartDate")
    @Expose
    private String suspensionStartDate;
    @SerializedName("suspensionStatus")
    @Expose
    private String suspensionStatus;
    public final static Parcelable.Creator<SuspendPlans> CREATOR = new Creator<SuspendPlans>() {


        @SuppressWarnings({
                "unchecked"
        })
        public SuspendPlans createFromParcel(Parcel in) {
            return new SuspendPlans(in);
        }

        public SuspendPlans[] newArray(int size) {
            return (new SuspendPlans[size]);
        }

    }
            ;

    /**
     * Reads the four strings in the order writeToParcel writes them: name, end date, start date,
     * status. The end date comes before the start date on both sides, so changing the order on one
     * side only would swap the two dates.
     */
    public SuspendPlans(Parcel in) {
        this.suspendedPlanName = ((String) in.readValue((String.class.getClassLoader())));
        this.suspensionEndDate = ((String) in.readValue((String.class.getClassLoader())));
        this.suspensionStartDate = ((String) in.readValue((String.class.getClassLoader())));
        this.suspensionStatus = ((String) in.readValue((String.class.getClassLoader())));
    }

    public SuspendPlans() {
    }

    public String getSuspendedPlanName() {
        return suspendedPlanName;
    }

    public void setSuspendedPlanName(String suspendedPlanName) {
        this.suspendedPlanName = suspendedPlanName;
    }

    public String getSuspensionEndDate() {
        return suspensionEndDate;
    }

    public void setSuspensionEndDate(String suspensionEndDate) {
        this.suspensionEndDate = suspensionEndDate;
    }

    public String getSuspensionStartDate() {
        return suspensionStartDate;
    }

    public void setSuspensionStartDate(String suspensionStartDate) {
        this.suspensionStartDate = suspensionStartDate;
    }

    public String getSuspensionStatus() {
        return suspensionStatus;
    }

    public void setSuspensionStatus(String suspensionStatus) {
        this.suspensionStatus = suspensionStatus;
    }

    /**
     * Each writeValue records a type tag, letting a missing field come back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(suspendedPlanName);
        dest.writeValue(suspensionEndDate);
        dest.writeValue(suspensionStartDate);
        dest.writeValue(suspensionStatus);
    }

    public int describeContents() {
        return  0;
    }

}
