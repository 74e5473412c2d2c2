/*
 * Describes a requested device by quantity, mount type and a device request string, filled by Gson
 * and carried between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * reached through CREATOR agree on the order quantity, mountType, deviceRequest.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRequest implements Parcelable {
    public static final Creator<DeviceRequest> CREATOR = new Creator<DeviceRequest>() {
        @Override
        public DeviceRequest createFromParcel(Parcel source) {
            return new DeviceRequest(source);
        }

        @Override
        public DeviceRequest[] newArray(int size) {
            return new DeviceRequest[size];
        }
    };
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("mountType")
    @Expose
    private String mountType;
    @SerializedName("deviceRequest")
    @Expose
    private String deviceRequest;


    public DeviceRequest(Parcel in) {
        // readValue returns the boxed Integer that writeValue wrote, or null if quantity was null,
        // so the cast holds in both cases.
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mountType = (String) in.readValue(String.class.getClassLoader());
        this.deviceRequest = (String) in.readValue(String.class.getClassLoader());
    }

    public String getDeviceRequest() {
        return this.deviceRequest;
    }

    public String getMountType() {
        return this.mountType;
    }

    public Integer getQuantity() {
        return this.quantity;
    }

    public void setDeviceRequest(String deviceRequest) {
        this.deviceRequest = deviceRequest;
    }

    public void setMountType(String mountType) {
        this.mountType = mountType;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeInt so that a null quantity can be written without
        // unboxing it.
        dest.writeValue(this.quantity);
        dest.writeValue(this.mountType);
        dest.writeValue(this.deviceRequest);
    }

    public DeviceRequest() {
    }
}
