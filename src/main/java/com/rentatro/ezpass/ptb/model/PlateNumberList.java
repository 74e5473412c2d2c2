/*
 * Wraps a single plate number string so it can be parcelled. It is the element type of the plate
 * list in InvoiceTransactionResponseModel.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PlateNumberList implements Parcelable {
    private String plateNumber;

    /**
     * The only constructor; it reads the one string slot that writeToParcel writes, and a null
     * value comes back as null.
     */
    public PlateNumberList(Parcel in) {
        plateNumber = in.readString();
    }

    public static final Creator<PlateNumberList> CREATOR = new Creator<PlateNumberList>() {
        @Override
        public PlateNumberList createFromParcel(Parcel in) {
            return new PlateNumberList(in);
        }

        @Override
        public PlateNumberList[] newArray(int size) {
            return new PlateNumberList[size];
        }
    };

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.plateNumber);
    }
}
