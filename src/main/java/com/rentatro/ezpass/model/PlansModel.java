/*
 * Describes one transponder plan: id, types, description, amount, a signup-restriction string, a
 * heading, a status, a tag count and a list of transponder numbers. An instance can be built from
 * a heading alone, from the five plan strings with or without deviceType, empty, or from a Parcel.
 * The selected, vehicleType and residentType flags live only in memory, since writeToParcel writes
 * none of them, so a copy made through CREATOR has all three false. The Parcel constructor and
 * writeToParcel form a pair that must keep the same order.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PlansModel implements Parcelable {
    private String id, transponderTypes, transDescription, transponderAmount,
            signupRestricted, plansHeading;

    /**
     * Heading-only constructor, used for header rows: the plan strings stay null and planStatus is
     * unset, so getPlanStatus returns "" and the other string getters return null until setters
     * fill them.
     */
    public PlansModel(String plansHeading) {
        this.plansHeading = plansHeading;
    }

    public String getPlansHeading() {
        return this.plansHeading;
    }

    public void setPlansHeading(String id) {
        this.plansHeading = id;
    }

    /**
     * Starts at zero and crosses the parcel as an int, next to the deviceType flag.
     */
    private int tagCount = 0;
    private boolean deviceType = false, vehicleType = false, residentType = false, selected = false;

    /**
     * Starts as an empty list rather than null, so the Parcel constructor can append into it with
     * readList. getTransponderNum returns null only if setTransponderNum was given null.
     */
    private List<String> transponderNum = new ArrayList<>();

    /**
     * Leaves deviceType false, the same as calling the six-argument constructor with false.
     */
    public PlansModel(String id, String transponderTypes, String transDescription, String transponderAmount, String signupRestricted) {
        this.id = id;
        this.transponderTypes = transponderTypes;
        this.transDescription = transDescription;
        this.transponderAmount = transponderAmount;
        this.signupRestricted = signupRestricted;
    }

    public PlansModel(String id, String transponderTypes, String transDescription, String transponderAmount, String signupRestricted, boolean deviceType) {
        this.id = id;
        this.transponderTypes = transponderTypes;
        this.transDescription = transDescription;
        this.transponderAmount = transponderAmount;
        this.signupRestricted = signupRestricted;
        this.deviceType = deviceType;
    }

    public PlansModel(Parcel in) {
        id = in.readString();
        transponderTypes = in.readString();
        transDescription = in.readString();
        transponderAmount = in.readString();
        signupRestricted = in.readString();
        // deviceType travels as an int, and any nonzero value reads back as true; writeToParcel
        // writes 1 for true and 0 for false.
        deviceType = in.readInt() != 0;
        tagCount = in.readInt();
        // read in the same order as writeToParcel writes
        in.readList(transponderNum, String.class.getClassLoader());
        // plansHeading and planStatus come after the list, matching their place at the end of
        // writeToParcel; a null written on either side reads back as null.
        plansHeading = in.readString();
        planStatus = in.readString();

    }

    public static final Creator<PlansModel> CREATOR = new Creator<PlansModel>() {
        @Override
        public PlansModel createFromParcel(Parcel in) {
            return new PlansModel(in);
        }

        @Override
        public PlansModel[] newArray(int size) {
            return new PlansModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isResidentType() {
        return residentType;
    }

    public void setResidentType(boolean residentType) {
        this.residentType = residentType;
    }

    public boolean isVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(boolean vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getSignupRestricted() {
        return signupRestricted;
    }

    public void setSignupRestricted(String signupRestricted) {
        this.signupRestricted = signupRestricted;
    }

    public String getTransponderTypes() {
        return transponderTypes;
    }

    public void setTransponderTypes(String transponderTypes) {
        this.transponderTypes = transponderTypes;
    }

    public boolean isDeviceType() {
        return deviceType;
    }

    public void setDeviceType(boolean deviceType) {
        this.deviceType = deviceType;
    }

    public String getTransponderAmount() {
        return transponderAmount;
    }

    public void setTransponderAmount(String transponderAmount) {
        this.transponderAmount = transponderAmount;
    }

    public String getTransDescription() {
        return transDescription;
    }

    public void setTransDescription(String transDescription) {
        this.transDescription = transDescription;
    }

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    /**
     * Stored as given, possibly null; only the getter turns null into "".
     */
    private String planStatus;

    /** Status of a residency plan copied from the server ("R" = still to be added); never null. */
    public String getPlanStatus() {
        return planStatus == null ? "" : planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change this model and what
     * writeToParcel later writes.
     */
    public List<String> getTransponderNum() {
        return transponderNum;
    }

    public void setTransponderNum(List<String> transponderNum) {
        this.transponderNum = transponderNum;
    }

    /**
     * Leaves every string null, tagCount 0, all flags false and transponderNum an empty list.
     */
    public PlansModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Ten values in fixed order: five strings, deviceType, tagCount, the list, plansHeading,
        // then planStatus. Adding a field means adding it at the same spot in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(transponderTypes);
        dest.writeString(transDescription);
        dest.writeString(transponderAmount);
        dest.writeString(signupRestricted);
        dest.writeInt(deviceType ? 1 : 0);
        dest.writeInt(tagCount);
        dest.writeList(transponderNum);
        dest.writeString(plansHeading);
        // Written as stored, so a null status crosses the parcel as null, and getPlanStatus turns
        // it into "" on the receiving side.
        dest.writeString(planStatus);


    }
}
