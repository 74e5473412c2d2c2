/*
 * Pairs an option type with its value and parcels the two strings in a fixed order, type first and
 * then value, which the Parcel constructor reads back the same way.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class OtpModel implements Parcelable {
    private String optionType;
    private String optionValue;

    /**
     * Leaves both fields null until the setters run.
     */
    public OtpModel() {
    }

    public OtpModel(Parcel in) {
        this.optionType = in.readString();
        this.optionValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.optionType);
        dest.writeString(this.optionValue);

    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public static final Creator<OtpModel> CREATOR = new Creator<OtpModel>() {
        @Override
        public OtpModel createFromParcel(Parcel in) {
            return new OtpModel(in);
        }

        @Override
        public OtpModel[] newArray(int size) {
            return new OtpModel[size];
        }
    };
}
