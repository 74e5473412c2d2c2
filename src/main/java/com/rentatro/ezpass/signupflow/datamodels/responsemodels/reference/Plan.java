/*
 * Holds a plan code, its start date and a description as strings, filled by Gson and carried
 * between Android components as a Parcelable. writeToParcel writes plan, planStartDate and
 * description in that order, and the Parcel constructor via CREATOR reads the same sequence, which
 * differs from the alphabetical field declarations.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Plan implements Parcelable {
    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
        public Plan createFromParcel(Parcel parcel) {
            return new Plan(parcel);
        }

        public Plan[] newArray(int i) {
            return new Plan[i];
        }
    };
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("plan")
    @Expose
    private String plan;
    /**
     * The start date stays an unparsed string, and this class does no date conversion or
     * validation.
     */
    @SerializedName("planStartDate")
    @Expose
    private String planStartDate;

    public int describeContents() {
        return 0;
    }

    public Plan(Parcel parcel) {
        // This is a positional read, so swapping these lines would put the start date into plan
        // and the plan code into planStartDate.
        this.plan = (String) parcel.readValue(String.class.getClassLoader());
        this.planStartDate = (String) parcel.readValue(String.class.getClassLoader());
        this.description = (String) parcel.readValue(String.class.getClassLoader());
    }

    public String getDescription() {
        return this.description;
    }

    public String getPlan() {
        return this.plan;
    }

    public String getPlanStartDate() {
        return this.planStartDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    /**
     * The flags argument is unused, and writeValue keeps null fields null after unparcelling.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.plan);
        parcel.writeValue(this.planStartDate);
        parcel.writeValue(this.description);
    }

    public Plan() {
    }
}
