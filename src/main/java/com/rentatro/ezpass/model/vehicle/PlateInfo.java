/*
 * Holds plate fields that Gson maps from JSON and that pass between screens in a Parcel.
 * writeToParcel writes the four strings as country, state, type, number, and the Parcel
 * constructor reads them back in that same order. A Parcel keeps no field names, so changing the
 * order on one side only would put values into the wrong fields.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle's plate: country, state, plate type and number.
 */
public class PlateInfo implements Parcelable {
    @SerializedName("country")
    private String country;
    @SerializedName("state")
    private String state;
    @SerializedName("type")
    private String type;
    @SerializedName("number")
    private String number;

    /**
     * The framework finds CREATOR by name to rebuild PlateInfo objects from a Parcel. newArray
     * returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<PlateInfo> CREATOR = new Parcelable.Creator<PlateInfo>() {
        public PlateInfo createFromParcel(Parcel in) {
            return new PlateInfo(in);
        }

        public PlateInfo[] newArray(int size) {
            return new PlateInfo[size];
        }
    };

    /**
     * Leaves every field null until the setters or Gson fill them.
     */
    public PlateInfo() {
    }

    /**
     * Takes the values in country, state, type, number order. UpdatePlateInfo takes its own
     * arguments in a different order and reorders them into this one when it calls here.
     */
    public PlateInfo(String country, String state, String type, String number) {
        this.country = country;
        this.state = state;
        this.type = type;
        this.number = number;
    }

    /** Reads the fields in declaration order, as writeToParcel writes them. */
    protected PlateInfo(Parcel in) {
        country = in.readString();
        state = in.readString();
        type = in.readString();
        number = in.readString();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(type);
        dest.writeString(number);
    }
}
