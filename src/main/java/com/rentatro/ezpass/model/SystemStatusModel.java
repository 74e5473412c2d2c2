/*
 * Describes a system status notice: title, message and state, plus start time, end time and an
 * active marker. It can be built in code from three strings or rebuilt from a Parcel through
 * CREATOR. endTime, isActive and startTime carry explicit Gson keys; title, message and state
 * match by field name. The Parcel constructor and writeToParcel must keep the same six-string
 * order.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SystemStatusModel implements Parcelable {
    private String title;
    private String message;
    private String state;
    /**
     * The explicit keys equal the field names, so renaming a field here leaves its JSON key
     * unchanged.
     */
    @SerializedName("endTime")
    private String endTime;
    /**
     * Kept as a String, not a boolean, so callers must compare its text to decide whether the
     * notice is active; a missing key leaves it null.
     */
    @SerializedName("isActive")
    private String isActive;
    @SerializedName("startTime")
    private String startTime;

    /**
     * Fills only state, message and title, leaving endTime, isActive and startTime null. The
     * arguments come in a different order from the field order the Parcel constructor uses.
     */
    public SystemStatusModel(String state, String message, String title) {
        this.state = state;
        this.message = message;
        this.title = title;
    }

    /**
     * Reads title, message, state, endTime, isActive and startTime in the order writeToParcel
     * writes them; all six are strings, so a mismatch would go undetected.
     */
    public SystemStatusModel(Parcel in) {
        title = in.readString();
        message = in.readString();
        state = in.readString();
        endTime = in.readString();
        isActive = in.readString();
        startTime = in.readString();
    }

    public static final Creator<SystemStatusModel> CREATOR = new Creator<SystemStatusModel>() {
        @Override
        public SystemStatusModel createFromParcel(Parcel in) {
            return new SystemStatusModel(in);
        }

        @Override
        public SystemStatusModel[] newArray(int size) {
            return new SystemStatusModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(state);
        dest.writeString(endTime);
        dest.writeString(isActive);
        dest.writeString(startTime);
    }
}
