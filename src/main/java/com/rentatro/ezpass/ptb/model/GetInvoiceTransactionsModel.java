/*
 * Parameters for fetching the transactions of one invoice and plate within an optional date range,
 * all kept as strings. The class is Parcelable so the parameters can pass between Android
 * components. The two dates default to empty strings, while invoiceNumber and plateNumber start
 * null until set.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetInvoiceTransactionsModel implements Parcelable {
    public static final Creator<GetInvoiceTransactionsModel> CREATOR = new Creator<GetInvoiceTransactionsModel>() {
        @Override
        public GetInvoiceTransactionsModel createFromParcel(Parcel in) {
            return new GetInvoiceTransactionsModel(in);
        }

        @Override
        public GetInvoiceTransactionsModel[] newArray(int size) {
            return new GetInvoiceTransactionsModel[size];
        }
    };
    private String invoiceNumber;
    private String plateNumber;
    /**
     * The initializer runs for both constructors; in the Parcel constructor the read that follows
     * then replaces it.
     */
    private String endDate = "";
    private String startDate = "";

    public GetInvoiceTransactionsModel() {
        // empty constructor
    }

    /**
     * Reads invoiceNumber, plateNumber, endDate and startDate, in the same order that
     * writeToParcel writes them; endDate comes before startDate in both.
     */
    public GetInvoiceTransactionsModel(Parcel in) {
        invoiceNumber = in.readString();
        plateNumber = in.readString();
        endDate = in.readString();
        startDate = in.readString();
    }

    public String getEndDate() {
        return endDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A field added to the class must be written here and read at the matching position in the
        // Parcel constructor.
        parcel.writeString(invoiceNumber);
        parcel.writeString(plateNumber);
        parcel.writeString(endDate);
        parcel.writeString(startDate);
    }
}
