/*
 * Holds one filter choice as plain strings, either a start and end date or a tag or plate number,
 * and carries it across Parcel boundaries. Any field may be null. The filter adapter shows a
 * filter as a date range only when both dates are non-empty.
 */
package com.rentatro.ezpass.collections.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class FilterModelCollection implements Parcelable {

    private String startDate;
    private String endDate;

    public FilterModelCollection() {
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTagOrPlaceNumber() {
        return tagOrPlaceNumber;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTagOrPlaceNumber(String tagOrPlaceNumber) {
        this.tagOrPlaceNumber = tagOrPlaceNumber;
    }

    /**
     * Declared below the accessors but an ordinary field, and the third value written to and read
     * from the parcel.
     */
    private String tagOrPlaceNumber;

    /**
     * Must read in exactly the order writeToParcel writes: start date, end date, tag or plate.
     * Swapping two reads silently swaps their values.
     */
    public FilterModelCollection(Parcel in) {
        startDate = in.readString();
        endDate = in.readString();
        tagOrPlaceNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(tagOrPlaceNumber);
    }

    public static final Creator<FilterModelCollection> CREATOR = new Creator<FilterModelCollection>() {
        @Override
        public FilterModelCollection createFromParcel(Parcel in) {
            return new FilterModelCollection(in);
        }

        @Override
        public FilterModelCollection[] newArray(int size) {
            return new FilterModelCollection[size];
        }
    };

}
