/*
 * Wraps a single vehicle id for a delete request: Gson maps the field to the JSON key "vehicleId",
 * and the Parcelable methods let the same object pass between Android components.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteVehicleRequestModel implements Parcelable {
    @SerializedName("vehicleId")
    @Expose
    private String vehicleId;

    public static final Parcelable.Creator<DeleteVehicleRequestModel> CREATOR = new Parcelable.Creator<DeleteVehicleRequestModel>() {
        @Override
        public DeleteVehicleRequestModel createFromParcel(Parcel in) {
            return new DeleteVehicleRequestModel(in);
        }

        @Override
        public DeleteVehicleRequestModel[] newArray(int size) {
            return new DeleteVehicleRequestModel[size];
        }
    };

    public DeleteVehicleRequestModel(Parcel in) {
        // readValue pairs with the writeValue call in writeToParcel, which tags the type before
        // the data, so a null id survives the round trip as null.
        this.vehicleId = (String)in.readValue((String.class.getClassLoader()));
    }

    public DeleteVehicleRequestModel(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with readValue in the Parcel constructor; mixing in writeString would
        // misread the type tag.
        dest.writeValue(vehicleId);
    }

}
