/*
 * Holds one transponder's dates, status, vehicle type, speed-suspension flag, plan names and base
 * price, and flattens it into an Android Parcel. writeToParcel writes the fields in one fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order. The two must change together, or every field after the first mismatch is read from the
 * wrong slot. The nullable Boolean is packed into a single byte and rebuilt on read.
 */
package com.rentatro.ezpass.tags.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TransponderList implements Parcelable {

    /**
     * Framework factory that rebuilds instances from a Parcel and allocates typed arrays of them.
     */
    public static final Creator<TransponderList> CREATOR = new Creator<TransponderList>() {
        @Override
        public TransponderList createFromParcel(Parcel parcel) {
            return new TransponderList(parcel);
        }

        @Override
        public TransponderList[] newArray(int i) {
            return new TransponderList[i];
        }
    };
    private String endDate;
    /**
     * Three states (null, true or false), which is why it is a boxed Boolean and parcelled as a
     * byte rather than as a plain boolean.
     */
    private Boolean speedSuspended;
    private String startDate;
    private String transponderNumber;
    private String transponderStatus;
    private String transponderStatusDate;
    private String vehicleType;
    private String vehicleTypeDescription;
    /**
     * The Parcel constructor overwrites this initial empty list with the one read back.
     */
    private List<String> planList = new ArrayList<>();
    private double basePrice;

    /**
     * Reads in the same order writeToParcel wrote: five strings, the end date, the suspension
     * byte, the start date, the price, then the plan list.
     */
    public TransponderList(Parcel parcel) {
        transponderNumber = parcel.readString();
        transponderStatus = parcel.readString();
        transponderStatusDate = parcel.readString();
        vehicleType = parcel.readString();
        vehicleTypeDescription = parcel.readString();
        endDate = parcel.readString();
        byte b = parcel.readByte();
        // Decodes the byte written in writeToParcel: 0 gives null, 1 gives true and 2 gives false.
        // For example, a stored false arrives as 2, and b == 1 yields false.
        speedSuspended = b == 0 ? null : b == 1;
        startDate = parcel.readString();
        basePrice = parcel.readDouble();
        planList = parcel.createStringArrayList();
    }


    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the held list itself, so changes the caller makes are seen by this object.
     */
    public List<String> getPlanList() {
        return planList;
    }

    public void setPlanList(List<String> planList) {
        this.planList = planList;
    }

    public Boolean getSpeedSuspended() {
        return speedSuspended;
    }

    public void setSpeedSuspended(Boolean speedSuspended) {
        this.speedSuspended = speedSuspended;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTransponderNumber() {
        return transponderNumber;
    }

    public void setTransponderNumber(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

    public String getTransponderStatus() {
        return transponderStatus;
    }

    public void setTransponderStatus(String transponderStatus) {
        this.transponderStatus = transponderStatus;
    }

    public String getTransponderStatusDate() {
        return transponderStatusDate;
    }

    public void setTransponderStatusDate(String transponderStatusDate) {
        this.transponderStatusDate = transponderStatusDate;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleTypeDescription() {
        return vehicleTypeDescription;
    }

    public void setVehicleTypeDescription(String vehicleTypeDescription) {
        this.vehicleTypeDescription = vehicleTypeDescription;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(transponderNumber);
        parcel.writeString(transponderStatus);
        parcel.writeString(transponderStatusDate);
        parcel.writeString(vehicleType);
        parcel.writeString(vehicleTypeDescription);
        parcel.writeString(endDate);
        // Encodes null as 0, true as 1 and false as 2, so the reader can tell a missing value from
        // false.
        parcel.writeByte((byte) (speedSuspended == null ? 0 : speedSuspended ? 1 : 2));
        parcel.writeString(startDate);
        parcel.writeDouble(basePrice);
        parcel.writeStringList(planList);
    }
}
