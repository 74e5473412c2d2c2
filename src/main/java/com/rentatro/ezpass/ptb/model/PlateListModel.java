/*
 * Represents a plate by state and number, with a selection flag, and parcels all three. Equality
 * and hashing depend only on state and number. Two entries for the same plate therefore compare
 * equal whatever their selection, so collections can find a plate whether or not it is selected.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class PlateListModel implements Parcelable {
    String plateState;
    String plateNumber;
    private boolean isSelected = true;

    public PlateListModel(Parcel in) {
        plateState = in.readString();
        plateNumber = in.readString();
        // The flag travels as one byte; 1 is written for true, and any non-zero byte reads back as
        // true.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<PlateListModel> CREATOR = new Creator<PlateListModel>() {
        @Override
        public PlateListModel createFromParcel(Parcel in) {
            return new PlateListModel(in);
        }

        @Override
        public PlateListModel[] newArray(int size) {
            return new PlateListModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlateListModel that = (PlateListModel) o;

        if (!plateState.equals(that.plateState)) return false;
        return plateNumber.equals(that.plateNumber);
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields and hashes the same two fields that equals compares, so
        // equal objects get equal hash codes.
        return Objects.hash(plateState, plateNumber);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPlateNumber(String plateNo) {
        this.plateNumber = plateNo;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.plateState);
        dest.writeString(this.plateNumber);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
