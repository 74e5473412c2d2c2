/*
 * Wraps the array of suspended plans found under the JSON key suspendPlansList and parcels it as a
 * single list whose items are rebuilt by the SuspendPlans CREATOR.
 */
package com.rentatro.ezpass.plans.datamodels.response.suspendedplanlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SuspendPlanList implements Parcelable
{

    @SerializedName("suspendPlansList")
    @Expose
    private List<SuspendPlans> suspendPlansList = new ArrayList<SuspendPlans>();
    public final static Parcelable.Creator<SuspendPlanList> CREATOR = new Creator<SuspendPlanList>() {


        @SuppressWarnings({
                "unchecked"
        })
        public SuspendPlanList createFromParcel(Parcel in) {
            return new SuspendPlanList(in);
        }

        public SuspendPlanList[] newArray(int size) {
            return (new SuspendPlanList[size]);
        }

    }
            ;

    public SuspendPlanList(Parcel in) {
        // readList appends into the existing list, and a null list written by writeList comes back
        // empty rather than null.
        in.readList(this.suspendPlansList, (SuspendPlans.class.getClassLoader()));
    }

    public SuspendPlanList() {
    }

    public List<SuspendPlans> getSuspendPlansList() {
        return suspendPlansList;
    }

    public void setSuspendPlansList(List<SuspendPlans> suspendPlansList) {
        this.suspendPlansList = suspendPlansList;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(suspendPlansList);
    }

    public int describeContents() {
        return  0;
    }

}
