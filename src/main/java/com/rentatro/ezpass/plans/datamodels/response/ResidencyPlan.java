/*
 * Carries one plan returned in a service reply. Gson binds it from JSON through the
 * @SerializedName keys, and it is passed between Android components as a Parcelable. The no-arg
 * constructor and the setters serve Gson and callers. writeToParcel and the Parcel constructor
 * mirror each other, so CREATOR can rebuild an equal copy. Every field is optional: Gson leaves
 * absent keys null, and nulls survive the parcel round trip because each value goes through
 * writeValue.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResidencyPlan implements Parcelable {
    /**
     * Android looks up this static CREATOR by name when unmarshalling. createFromParcel hands the
     * Parcel to the Parcel constructor, and newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<ResidencyPlan> CREATOR = new Parcelable.Creator<ResidencyPlan>() {
        @Override
        public ResidencyPlan createFromParcel(Parcel source) {
            return new ResidencyPlan(source);
        }
        @Override
        public ResidencyPlan[] newArray(int size) {
            return new ResidencyPlan[size];
        }
    };
    /**
     * error1 to error4 and status are kept as the raw strings of the reply; nothing in this class
     * interprets or checks them.
     */
    @SerializedName("error1")
    @Expose
    private String error1;
    @SerializedName("error2")
    @Expose
    private String error2;
    @SerializedName("error3")
    @Expose
    private String error3;
    @SerializedName("error4")
    @Expose
    private String error4;
    @SerializedName("planAmount")
    @Expose
    private String planAmount;
    @SerializedName("planDescription")
    @Expose
    private String planDescription;
    @SerializedName("planId")
    @Expose
    private String planId;
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("reasonCodeList")
    @Expose
    private List<String> reasonCodeList;
    @SerializedName("status")
    @Expose
    private String status;

    /**

     * No args constructor for use in serialization

     */

    public ResidencyPlan() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, with status before
     * reasonCodeList. Each readValue consumes one tagged value, so adding, removing or moving a
     * field on only one side shifts every later read and can make a cast fail.
     */
    public ResidencyPlan(Parcel in) {
        this.error1 = (String) in.readValue((String.class.getClassLoader()));
        this.error2 = (String) in.readValue((String.class.getClassLoader()));
        this.error3 = (String) in.readValue((String.class.getClassLoader()));
        this.error4 = (String) in.readValue((String.class.getClassLoader()));
        this.planAmount = (String) in.readValue((String.class.getClassLoader()));
        this.planDescription = (String) in.readValue((String.class.getClassLoader()));
        this.planId = (String) in.readValue((String.class.getClassLoader()));
        this.planName = (String) in.readValue((String.class.getClassLoader()));
        this.status = (String) in.readValue((String.class.getClassLoader()));
        // readValue rebuilds a list of the written strings, and the cast to List<String> is
        // unchecked; a list that was null when written comes back null.
        this.reasonCodeList = (List<String>) in.readValue(List.class.getClassLoader());
    }

    public String getError1() {

        return error1;

    }

    public void setError1(String error1) {

        this.error1 = error1;

    }

    public String getError2() {

        return error2;

    }

    public void setError2(String error2) {

        this.error2 = error2;

    }

    public String getError3() {

        return error3;

    }

    public void setError3(String error3) {

        this.error3 = error3;

    }

    public String getError4() {

        return error4;

    }

    public void setError4(String error4) {

        this.error4 = error4;

    }

    public String getPlanAmount() {

        return planAmount;

    }

    public void setPlanAmount(String planAmount) {

        this.planAmount = planAmount;

    }

    public String getPlanDescription() {

        return planDescription;

    }

    public void setPlanDescription(String planDescription) {

        this.planDescription = planDescription;

    }

    public String getPlanId() {

        return planId;

    }

    public void setPlanId(String planId) {

        this.planId = planId;

    }

    public String getPlanName() {

        return planName;

    }

    public void setPlanName(String planName) {

        this.planName = planName;

    }

    public List<String> getReasonCodeList() {

        return reasonCodeList;

    }

    public void setReasonCodeList(List<String> reasonCodeList) {

        this.reasonCodeList = reasonCodeList;

    }

    public String getStatus() {

        return status;

    }

    public void setStatus(String status) {

        this.status = status;

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null strings and a null list are recorded
        // and read back as null.
        dest.writeValue(this.error1);
        dest.writeValue(this.error2);
        dest.writeValue(this.error3);
        dest.writeValue(this.error4);
        dest.writeValue(this.planAmount);
        dest.writeValue(this.planDescription);
        dest.writeValue(this.planId);
        dest.writeValue(this.planName);
        dest.writeValue(this.status);
        dest.writeValue(this.reasonCodeList);
    }

}
