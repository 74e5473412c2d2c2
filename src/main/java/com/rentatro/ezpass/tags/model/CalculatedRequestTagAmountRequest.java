/*
 * Holds the four inputs to a tag amount calculation: axle count, vehicle type, tag quantity and
 * mount. It implements Parcelable so an instance can move between Android components inside a
 * Bundle or Intent. writeToParcel writes three ints and then one string, and the Parcel
 * constructor must read them back in exactly that order.
 */
package com.rentatro.ezpass.tags.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CalculatedRequestTagAmountRequest implements Parcelable {
    private int noOfAxles;
    private int vehicleType;
    private int tagQuantity;
    private String tagMount;

    /**
     * Reads must mirror writeToParcel field for field. Swapping two reads, for example noOfAxles
     * and vehicleType, would not fail but would silently exchange their values, because both are
     * ints.
     */
    public CalculatedRequestTagAmountRequest(Parcel in) {
        noOfAxles = in.readInt();
        vehicleType = in.readInt();
        tagQuantity = in.readInt();
        tagMount = in.readString();
    }

    /**
     * Leaves the ints at 0 and tagMount null until the setters are called.
     */
    public CalculatedRequestTagAmountRequest() {
    }

    /**
     * The Parcelable machinery uses CREATOR to rebuild instances from a Parcel. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<CalculatedRequestTagAmountRequest> CREATOR = new Creator<CalculatedRequestTagAmountRequest>() {
        @Override
        public CalculatedRequestTagAmountRequest createFromParcel(Parcel in) {
            return new CalculatedRequestTagAmountRequest(in);
        }

        @Override
        public CalculatedRequestTagAmountRequest[] newArray(int size) {
            return new CalculatedRequestTagAmountRequest[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(noOfAxles);
        parcel.writeInt(vehicleType);
        parcel.writeInt(tagQuantity);
        // Parcel.writeString accepts null and readString returns null for it, so an unset tagMount
        // comes back as null after the round trip.
        parcel.writeString(tagMount);
    }

    public int getNoOfAxles() {
        return noOfAxles;
    }

    public String getTagMount() {
        return tagMount;
    }

    public int getTagQuantity() {
        return tagQuantity;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setNoOfAxles(int noOfAxles) {
        this.noOfAxles = noOfAxles;
    }

    public void setTagMount(String tagMount) {
        this.tagMount = tagMount;
    }

    public void setTagQuantity(int tagQuantity) {
        this.tagQuantity = tagQuantity;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }
}
