/*
 * Request body holding a list of AddPlan entries. Gson serializes it under the key addPlanlist,
 * and as a Parcelable it can also pass between Android components. The parcel constructor refills
 * the list that writeToParcel wrote, using AddPlan's class loader to rebuild the elements.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlan;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddPlanAmountRequest implements Parcelable
{

    @SerializedName("addPlanlist")
    @Expose
    private List<AddPlan> addPlanlist = new ArrayList<>();
    public final static Creator<AddPlanAmountRequest> CREATOR = new Creator<AddPlanAmountRequest>() {


        public AddPlanAmountRequest createFromParcel(Parcel in) {
            return new AddPlanAmountRequest(in);
        }

        public AddPlanAmountRequest[] newArray(int size) {
            return (new AddPlanAmountRequest[size]);
        }

    }
            ;

    public AddPlanAmountRequest(Parcel in) {
        // readList appends to the existing list instead of replacing it, which relies on the field
        // initializer having already created the list before this body runs.
        in.readList(this.addPlanlist, (com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlan.class.getClassLoader()));
    }

    public AddPlanAmountRequest() {
    }

    public List<AddPlan> getAddPlanlist() {
        return addPlanlist;
    }

    public void setAddPlanlist(List<AddPlan> addPlanlist) {
        // Stores the caller's list reference itself, so later changes by the caller show through;
        // null is accepted too.
        this.addPlanlist = addPlanlist;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(addPlanlist);
    }

}
