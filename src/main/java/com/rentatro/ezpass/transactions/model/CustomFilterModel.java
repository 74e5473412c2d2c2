/*
 * Holds a filter entry's name and header flag, and can be written to a Parcel and rebuilt from
 * one.
 */
package com.rentatro.ezpass.transactions.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CustomFilterModel implements Parcelable {
    private boolean isHeader;
    private String name;

    public static final Creator<CustomFilterModel> CREATOR = new Creator<CustomFilterModel>() {
        @Override
        public CustomFilterModel createFromParcel(Parcel in) {
            return new CustomFilterModel(in);
        }

        @Override
        public CustomFilterModel[] newArray(int size) {
            return new CustomFilterModel[size];
        }
    };

    public CustomFilterModel(){}

    public CustomFilterModel(Parcel in) {
        // Reads must follow writeToParcel's order: the header byte first, then the name. Any
        // nonzero byte counts as true.
        isHeader = in.readByte() != 0;
        name=in.readString();
    }

    public boolean isHeader() {
        return isHeader;
    }

    public String getName() {
        return name;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (isHeader ? 1 : 0));
        // A null name survives the round trip, because writeString and readString both accept
        // null.
        dest.writeString(name);
    }
}
