/*
 * Describes one plan on an account as a row of the plan list: names, dates kept as strings,
 * transponder and id values, and Boolean flags for deleting, suspending, device scope and renewal,
 * all bound from JSON by Gson. Three fields have no JSON annotation: suspensionStartDate,
 * suspensionEndDate and activeStatus. They start as empty strings and true, and they change only
 * through setters or the parcel. All twenty fields travel through the parcel in one fixed order,
 * shared by writeToParcel and the Parcel constructor. getDate turns dateAdded into a Date, and
 * getPlanDescription and getStatus show a null field as an empty string.
 */
package com.rentatro.ezpass.plans.datamodels.response.planlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Plan implements Parcelable {
    /**
     * PlanList's readList and Parcel.readValue use this CREATOR to rebuild Plan objects;
     * createFromParcel hands the Parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {

        @Override
        public Plan createFromParcel(Parcel source) {
            return new Plan(source);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("dateAdded")
    @Expose
    private String dateAdded;
    @SerializedName("planStatus")
    @Expose
    private String planStatus;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("transponderNumber")
    @Expose
    private String transponderNumber;
    @SerializedName("rowId")
    @Expose
    private String rowId;
    /**
     * The flags are boxed Booleans, so a key absent from the reply leaves them null rather than
     * false; callers that unbox them need a null check first.
     */
    @SerializedName("deletable")
    @Expose
    private Boolean deletable;
    @SerializedName("isSuspendable")
    @Expose
    private Boolean isSuspendable;
    @SerializedName("planDescription")
    @Expose
    private String planDescription;
    @SerializedName("planUniqueId")
    @Expose
    private String planUniqueId;
    @SerializedName("acctPlanId")
    @Expose
    private String acctPlanId;
    @SerializedName("index")
    @Expose
    private String index;
    @SerializedName("defaultPlan")
    @Expose
    private String defaultPlan;
    @SerializedName("isDeviceSpecific")
    @Expose
    private Boolean isDeviceSpecific;
    @SerializedName("isRenewable")
    @Expose
    private Boolean isRenewable;
    @SerializedName("suspendedPlanStartDate")
    @Expose
    private String suspendedPlanStartDate;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * These default to an empty string rather than null, unlike suspendedPlanStartDate, which
     * comes from the reply and may be null. The defaults hold for objects built by the no-arg or
     * three-argument constructor; the Parcel constructor replaces them with whatever was written,
     * which is null if a setter stored null.
     */
    private String suspensionStartDate= "";
    private String suspensionEndDate = "";

    /**
     * Primitive and true by default. It is written to the parcel boxed as a Boolean and cast back
     * on read, which works because a primitive boolean is never null when written.
     */
    private boolean activeStatus = true;

    /**

     * No args constructor for use in serialization

     */

    public Plan() {

    }

    /**
     * Builds a plan from only the date added, description and name; every other JSON field stays
     * null, and the three unannotated fields keep their defaults.
     */
    public Plan(String dateAdded, String planDescription, String planName) {
        this.dateAdded = dateAdded;
        this.planDescription = planDescription;
        this.planName = planName;
    }

    /**
     * Reads the twenty values in exactly the order writeToParcel writes them. Each readValue
     * consumes one tagged value, so adding, dropping or moving a field on only one side shifts
     * every later read and can make a cast fail.
     */
    public Plan(Parcel in) {
        this.planName = (String) in.readValue((String.class.getClassLoader()));
        this.dateAdded = (String) in.readValue((String.class.getClassLoader()));
        this.planStatus = (String) in.readValue((String.class.getClassLoader()));
        this.endDate = (String) in.readValue((String.class.getClassLoader()));
        this.transponderNumber = (String) in.readValue((String.class.getClassLoader()));
        this.rowId = (String) in.readValue((String.class.getClassLoader()));
        this.deletable = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        this.isSuspendable = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        this.planDescription = (String) in.readValue((String.class.getClassLoader()));
        this.planUniqueId = (String) in.readValue((String.class.getClassLoader()));
        this.acctPlanId = (String) in.readValue((String.class.getClassLoader()));
        this.index = (String) in.readValue((String.class.getClassLoader()));
        this.defaultPlan = (String) in.readValue((String.class.getClassLoader()));
        this.isDeviceSpecific = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        this.isRenewable = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        this.suspendedPlanStartDate = (String) in.readValue((String.class.getClassLoader()));
        this.suspensionStartDate = (String) in.readValue((String.class.getClassLoader()));
        this.suspensionEndDate = (String) in.readValue((String.class.getClassLoader()));
        // The Boolean read here is unboxed into the primitive field.
        this.activeStatus = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        this.status = (String) in.readValue((String.class.getClassLoader()));
    }

    public boolean isActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(boolean activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTransponderNumber() {
        return transponderNumber;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public Boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(Boolean deletable) {
        this.deletable = deletable;
    }

    public Boolean getIsSuspendable() {
        return isSuspendable;
    }

    public void setIsSuspendable(Boolean isSuspendable) {
        this.isSuspendable = isSuspendable;
    }

    public String getPlanDescription() {
        // Returns an empty string when the description is null, so callers can show or compare it
        // without a null check; the field itself, and the parcel, still hold null.
        return planDescription!=null?planDescription:"";
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public String getPlanUniqueId() {
        return planUniqueId;
    }

    public void setPlanUniqueId(String planUniqueId) {
        this.planUniqueId = planUniqueId;
    }

    public String getAcctPlanId() {
        return acctPlanId;
    }

    public void setAcctPlanId(String acctPlanId) {
        this.acctPlanId = acctPlanId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDefaultPlan() {
        return defaultPlan;
    }

    public void setDefaultPlan(String defaultPlan) {
        this.defaultPlan = defaultPlan;
    }

    public Boolean getIsDeviceSpecific() {
        return isDeviceSpecific;
    }

    public void setIsDeviceSpecific(Boolean isDeviceSpecific) {
        this.isDeviceSpecific = isDeviceSpecific;
    }

    public Boolean getIsRenewable() {
        return isRenewable;
    }

    public void setIsRenewable(Boolean isRenewable) {
        this.isRenewable = isRenewable;
    }

    public String getSuspendedPlanStartDate() {
        return suspendedPlanStartDate;
    }

    public void setSuspendedPlanStartDate(String suspendedPlanStartDate) {
        this.suspendedPlanStartDate = suspendedPlanStartDate;
    }

    public String getSuspensionStartDate() {
        return suspensionStartDate;
    }

    public void setSuspensionStartDate(String suspensionStartDate) {
        this.suspensionStartDate = suspensionStartDate;
    }

    public String getSuspensionEndDate() {
        return suspensionEndDate;
    }

    public void setSuspensionEndDate(String suspensionEndDate) {
        this.suspensionEndDate = suspensionEndDate;
    }

    public String getStatus() {
        // Same null-to-empty mapping as getPlanDescription; getPlanStatus, by contrast, returns
        // its field as it is.
        return status!=null?status:"";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Parses dateAdded in the default locale with the pattern M/d/yyyy: month and day as one or
     * two digits, then a four-digit year, separated by slashes. A new formatter is made on each
     * call.
     */
    public Date getDate() {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts roll over; for
            // example, month 13 becomes January of the next year. Text after the year is ignored.
            return new SimpleDateFormat("M/d/yyyy", Locale.getDefault()).parse(getDateAdded());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Falls back to the current time at this call, so a plan with an unparseable dateAdded
        // looks as if it was added just now.
        return new Date();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields rather than the getters, so a null planDescription or status stays
        // null in the copy.
        dest.writeValue(this.planName);
        dest.writeValue(this.dateAdded);
        dest.writeValue(this.planStatus);
        dest.writeValue(this.endDate);
        dest.writeValue(this.transponderNumber);
        dest.writeValue(this.rowId);
        dest.writeValue(this.deletable);
        dest.writeValue(this.isSuspendable);
        dest.writeValue(this.planDescription);
        dest.writeValue(this.planUniqueId);
        dest.writeValue(this.acctPlanId);
        dest.writeValue(this.index);
        dest.writeValue(this.defaultPlan);
        dest.writeValue(this.isDeviceSpecific);
        dest.writeValue(this.isRenewable);
        dest.writeValue(this.suspendedPlanStartDate);
        dest.writeValue(this.suspensionStartDate);
        dest.writeValue(this.suspensionEndDate);
        // activeStatus is boxed here; the Parcel constructor casts it back to Boolean and unboxes
        // it.
        dest.writeValue(this.activeStatus);
        dest.writeValue(this.status);
    }

}
