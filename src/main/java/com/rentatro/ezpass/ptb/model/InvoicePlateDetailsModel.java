/*
 * Carries a plate-details response made of an int status code, a message and a list of
 * PlateListModel entries. As a Parcelable it writes the int, then the string, then the typed list.
 * The Parcel constructor, the only constructor declared, reads them back in that order.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InvoicePlateDetailsModel implements Parcelable {
    public static final Creator<InvoicePlateDetailsModel> CREATOR = new Creator<InvoicePlateDetailsModel>() {
        @Override
        public InvoicePlateDetailsModel createFromParcel(Parcel in) {
            return new InvoicePlateDetailsModel(in);
        }

        @Override
        public InvoicePlateDetailsModel[] newArray(int size) {
            return new InvoicePlateDetailsModel[size];
        }
    };
    private int statusCode;
    private String message;
    private List<PlateListModel> plateList;

    public InvoicePlateDetailsModel(Parcel in) {
        statusCode = in.readInt();
        message = in.readString();
        // Each PlateListModel is rebuilt through its CREATOR, and a null list written by
        // writeTypedList reads back as null rather than empty.
        plateList = in.createTypedArrayList(PlateListModel.CREATOR);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<PlateListModel> getPlateList() {
        return plateList;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlateList(List<PlateListModel> plateList) {
        this.plateList = plateList;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(statusCode);
        parcel.writeString(message);
        parcel.writeTypedList(plateList);
    }
}
