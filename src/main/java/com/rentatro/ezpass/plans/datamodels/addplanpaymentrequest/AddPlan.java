/*
 * Holds one plan entry of the add-plan payment request, with Gson names fixed by SerializedName so
 * renaming a field leaves the JSON key alone. Parcelable support lets it be put into an Intent or
 * Bundle. The three strings cross the parcel in one fixed order: account plan type, tag number,
 * tag plan type.
 */
package com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One plan to add. An account plan carries its plan code in accountPlanType; a tag (device) plan
 * carries the tag number and its plan code in transponderNumber and transponderPlanType.
 */
public class AddPlan implements Parcelable {
    @SerializedName("accountPlanType")
    private String accountPlanType;
    @SerializedName("transponderNumber")
    private String transponderNumber;
    @SerializedName("transponderPlanType")
    private String transponderPlanType;

    public AddPlan(String accountPlanType, String transponderNumber, String transponderPlanType) {
        this.accountPlanType = accountPlanType;
        this.transponderNumber = transponderNumber;
        this.transponderPlanType = transponderPlanType;
    }

    /**
     * Reads must mirror writeToParcel exactly. Since all three values are strings, a reordering
     * would swap values silently rather than fail.
     */
    protected AddPlan(Parcel in) {
        accountPlanType = in.readString();
        transponderNumber = in.readString();
        transponderPlanType = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a parcel, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<AddPlan> CREATOR = new Creator<AddPlan>() {
        @Override
        public AddPlan createFromParcel(Parcel in) {
            return new AddPlan(in);
        }

        @Override
        public AddPlan[] newArray(int size) {
            return new AddPlan[size];
        }
    };

    public String getAccountPlanType() { return accountPlanType; }
    public String getTransponderNumber() { return transponderNumber; }
    public String getTransponderPlanType() { return transponderPlanType; }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountPlanType);
        dest.writeString(transponderNumber);
        dest.writeString(transponderPlanType);
    }
}
