/*
 * Pairs a source string with a list of StvaVehicle for a signup request. It is serialized by Gson
 * and passed between Android components as a Parcelable, with source written before the list in
 * both Parcel methods.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StvaAddVehicleSignupRequest implements Parcelable {

    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("stvaVehicles")
    @Expose
    private List<StvaVehicle> stvaVehicles = new ArrayList<StvaVehicle>();

    public StvaAddVehicleSignupRequest() {
    }

    public StvaAddVehicleSignupRequest(Parcel in) {
        this.source = ((String) in.readValue((String.class.getClassLoader())));
        // readList appends to the existing list rather than replacing it.
        in.readList(this.stvaVehicles, (StvaVehicle.class.getClassLoader()));
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the stored list itself, so edits by the caller change what is serialized and
     * parceled.
     */
    public List<StvaVehicle> getStvaVehicles() {
        return stvaVehicles;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStvaVehicles(List<StvaVehicle> stvaVehicles) {
        this.stvaVehicles = stvaVehicles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(source);
        dest.writeList(stvaVehicles);
    }

    public static final Creator<StvaAddVehicleSignupRequest> CREATOR = new Creator<StvaAddVehicleSignupRequest>() {
        @Override
        public StvaAddVehicleSignupRequest createFromParcel(Parcel in) {
            return new StvaAddVehicleSignupRequest(in);
        }

        @Override
        public StvaAddVehicleSignupRequest[] newArray(int size) {
            return new StvaAddVehicleSignupRequest[size];
        }
    };
}
