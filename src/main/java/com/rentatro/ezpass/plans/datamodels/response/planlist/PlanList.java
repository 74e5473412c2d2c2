/*
 * Wraps the "plans" JSON array of Plan entries and carries it across Android parcels with
 * writeList and readList; GetPlansResponseModel holds it as planList.
 */
package com.rentatro.ezpass.plans.datamodels.response.planlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlanList implements Parcelable {
    public static final Parcelable.Creator<PlanList> CREATOR = new Parcelable.Creator<PlanList>() {
        @Override
        public PlanList createFromParcel(Parcel source) {
            return new PlanList(source);
        }
        @Override
        public PlanList[] newArray(int size) {
            return new PlanList[size];
        }
    };
    /**
     * Starts empty, so a reply without the key gives an empty list; a JSON null or setPlans(null)
     * still leaves it null.
     */
    @SerializedName("plans")
    @Expose
    private List<Plan> plans = new ArrayList<Plan>();

    /**

     * No args constructor for use in serialization

     */

    public PlanList() {

    }

    public PlanList(Parcel in) {
        // Assigns a fresh ArrayList and fills it in place. Plan's class loader lets readList find
        // Plan.CREATOR for each element, and the Plans come back in the order they were written.
        in.readList(this.plans = new ArrayList<Plan>(), Plan.class.getClassLoader());
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count followed by each Plan, which readList in the Parcel constructor
        // reads back into a new ArrayList.
        dest.writeList(this.plans);
    }

}
