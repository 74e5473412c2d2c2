/*
 * Carries a tag quantity, a tag type and a vehicle type id between Android components as a
 * Parcelable. writeToParcel writes an int, a string and then an int, and the Parcel constructor
 * reads them back in that same order. The setters and getters are the only way values enter or
 * leave outside parcelling.
 */
package com.rentatro.ezpass.tags.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class QuantityToOrderModel implements Parcelable {
    private int transponderQuantityToOrder;
    private String transponderType;
    private int vehicleTypeId;

    /**
     * Read order must match writeToParcel exactly. Moving the readString call would shift every
     * later read onto the wrong data.
     */
    public QuantityToOrderModel(Parcel in) {
        transponderQuantityToOrder = in.readInt();
        transponderType = in.readString();
        vehicleTypeId = in.readInt();
    }

    /**
     * Gives a blank instance with both ints at 0 and transponderType null.
     */
    public QuantityToOrderModel() {
    }

    /**
     * The Parcelable framework calls CREATOR to rebuild an instance from a Parcel. newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<QuantityToOrderModel> CREATOR = new Creator<QuantityToOrderModel>() {
        @Override
        public QuantityToOrderModel createFromParcel(Parcel in) {
            return new QuantityToOrderModel(in);
        }

        @Override
        public QuantityToOrderModel[] newArray(int size) {
            return new QuantityToOrderModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and a string, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Changing this order or adding a field requires the same change to the Parcel
        // constructor. Otherwise objects sent through a Bundle come back with mixed-up values.
        parcel.writeInt(transponderQuantityToOrder);
        parcel.writeString(transponderType);
        parcel.writeInt(vehicleTypeId);
    }

    public int getTransponderQuantityToOrder() {
        return transponderQuantityToOrder;
    }

    public String getTransponderType() {
        return transponderType;
    }

    public int getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setTransponderQuantityToOrder(int transponderQuantityToOrder) {
        this.transponderQuantityToOrder = transponderQuantityToOrder;
    }

    public void setTransponderType(String transponderType) {
        this.transponderType = transponderType;
    }

    public void setVehicleTypeId(int vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }
}
