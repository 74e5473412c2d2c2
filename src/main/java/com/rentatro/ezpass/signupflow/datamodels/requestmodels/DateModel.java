/*
 * Parcelable pair of rental start and end dates, both kept as strings, so the pair can be put into
 * an Intent or Bundle.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rental start and end dates of a sign-up vehicle.
 */
public class DateModel implements Parcelable {

    private String startDate;
    private String endDate;

    public DateModel() {
    }

    public DateModel(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Reads in the same order that writeToParcel writes, startDate then endDate. Changing one
     * order without the other would swap the two dates.
     */
    protected DateModel(Parcel in) {
        startDate = in.readString();
        endDate = in.readString();
    }

    public static final Creator<DateModel> CREATOR = new Creator<DateModel>() {
        @Override
        public DateModel createFromParcel(Parcel in) {
            return new DateModel(in);
        }

        @Override
        public DateModel[] newArray(int size) {
            return new DateModel[size];
        }
    };

    public String getStartDate() { return startDate; }

    public void setStartDate(String startDate) { this.startDate = startDate; }

    public String getEndDate() { return endDate; }

    public void setEndDate(String endDate) { this.endDate = endDate; }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(endDate);
    }
}
