/*
 * Parameters for fetching a page of invoice transactions for a license plate: a count, an end and
 * start date, and a start index, all as strings. Field initializers give a fresh instance a count
 * of 10 and empty dates and index, while licensePlate starts null. Parcelling writes the five
 * strings in a fixed order that the Parcel constructor reads back.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class GetAllInvoiceTransactionsModel implements Parcelable {
    public static final Creator<GetAllInvoiceTransactionsModel> CREATOR = new Creator<GetAllInvoiceTransactionsModel>() {
        @Override
        public GetAllInvoiceTransactionsModel createFromParcel(Parcel in) {
            return new GetAllInvoiceTransactionsModel(in);
        }

        @Override
        public GetAllInvoiceTransactionsModel[] newArray(int size) {
            return new GetAllInvoiceTransactionsModel[size];
        }
    };
    /**
     * The default page size of 10 is kept as text. The Parcel constructor overwrites these
     * initializers with whatever was written, including null.
     */
    private String count = "10";
    private String licensePlate;
    /**
     * Starts as an empty string rather than null, and stays that way until a setter or a Parcel
     * supplies another value.
     */
    private String endDate = "";
    private String startDate = "";
    private String startIndex = "";

    public GetAllInvoiceTransactionsModel(Parcel in) {
        // Reads count, licensePlate, endDate, startDate and startIndex, mirroring writeToParcel.
        // endDate precedes startDate in both methods, and that order must be kept.
        count = in.readString();
        licensePlate = in.readString();
        endDate = in.readString();
        startDate = in.readString();
        startIndex = in.readString();
    }
    public GetAllInvoiceTransactionsModel() {
        // Empty constructor
    }

    public String getCount() {
        return count;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(count);
        parcel.writeString(licensePlate);
        parcel.writeString(endDate);
        parcel.writeString(startDate);
        parcel.writeString(startIndex);
    }
}
