/*
 * Holds transaction search parameters as strings: a transaction type, a start index, a count,
 * start, end and search dates, a type and a plate number. It also holds a local int counter. It
 * carries no JSON annotations. As a Parcelable it writes eight strings, with plateNumber second,
 * and the Parcel constructor reads them in that same order. totalCountLocal is not written, so it
 * is 0 after unparceling.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class StvaSearchTransactionRequestModel implements Parcelable {

    /**
     * Values such as startIndex and count are kept as strings; nothing here parses or checks them,
     * so "0", "" or null are stored exactly as given.
     */
    private String transactionType;
    private String startIndex;
    private String endDate;
    private String count;
    private String searchDate;
    private String startDate;
    private String type;
    private String plateNumber = "";
    /**
     * Starts at 0 and changes only through setTotalCountLocal.
     */
    private int totalCountLocal = 0;

    /**
     * plateNumber is read second to match its position in writeToParcel, not its place among the
     * fields; readString returns null for a string written as null.
     */
    public StvaSearchTransactionRequestModel(Parcel in) {
        transactionType = in.readString();
        plateNumber = in.readString();
        startIndex = in.readString();
        endDate = in.readString();
        count = in.readString();
        searchDate = in.readString();
        startDate = in.readString();
        type = in.readString();
    }

    public static final Creator<StvaSearchTransactionRequestModel> CREATOR = new Creator<StvaSearchTransactionRequestModel>() {
        @Override
        public StvaSearchTransactionRequestModel createFromParcel(Parcel in) {
            return new StvaSearchTransactionRequestModel(in);
        }

        @Override
        public StvaSearchTransactionRequestModel[] newArray(int size) {
            return new StvaSearchTransactionRequestModel[size];
        }
    };

    public String getCount() {
        return count;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public int getTotalCountLocal() {
        return totalCountLocal;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getType() {
        return type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalCountLocal(int totalCountLocal) {
        this.totalCountLocal = totalCountLocal;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so unset fields come back as null, while plateNumber, whose
     * default is "", comes back as "" unless it was set otherwise.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionType);
        dest.writeString(plateNumber);
        dest.writeString(startIndex);
        dest.writeString(endDate);
        dest.writeString(count);
        dest.writeString(searchDate);
        dest.writeString(startDate);
        dest.writeString(type);
    }

    /**
     * Sets seven fields and leaves plateNumber at "" and totalCountLocal at 0. Argument order
     * differs from parcel order: the second argument here is startIndex, while plateNumber is
     * second in the parcel.
     */
    public StvaSearchTransactionRequestModel(String transactionType, String startIndex, String endDate, String count,
            String searchDate, String startDate, String type) {
        this.transactionType = transactionType;
        this.startIndex = startIndex;
        this.endDate = endDate;
        this.count = count;
        this.searchDate = searchDate;
        this.startDate = startDate;
        this.type = type;
    }

    /**
     * Leaves every string null except plateNumber, which starts as "".
     */
    public StvaSearchTransactionRequestModel() {
    }
}
