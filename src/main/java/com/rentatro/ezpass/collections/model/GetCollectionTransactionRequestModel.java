/*
 * Gathers the paging and filter parameters for a collection-transaction request as strings and
 * carries them through a Parcel. Fields default to empty strings, except count, which starts at
 * ten. The four-argument constructor fills the dates, the start index and the tag or plate, and
 * leaves agency and count at their defaults.
 */
package com.rentatro.ezpass.collections.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class GetCollectionTransactionRequestModel implements Parcelable {
    private String agency = "";
    /**
     * Page size as text, defaulting to 10. It stays a string, so nothing here checks that it is
     * numeric.
     */
    private String count = "10";
    private String endDate = "";
    private String startDate = "";
    private String startIndex = "";
    private String tagOrPlateNumber = "";

    public GetCollectionTransactionRequestModel() {
    }

    /**
     * The end date comes before the start date in this argument order, so callers must not pass
     * them start-first.
     */
    public GetCollectionTransactionRequestModel(String endDate, String startDate, String startIndex, String tagOrPlateNumber) {
        this.endDate = endDate;
        this.startDate = startDate;
        this.startIndex = startIndex;
        this.tagOrPlateNumber = tagOrPlateNumber;
    }

    /**
     * Reads the six fields in the same order writeToParcel writes them. A new field must be added
     * at the same position in both methods.
     */
    public GetCollectionTransactionRequestModel(Parcel in) {
        agency = in.readString();
        count = in.readString();
        endDate = in.readString();
        startDate = in.readString();
        startIndex = in.readString();
        tagOrPlateNumber = in.readString();
    }

    public static final Creator<GetCollectionTransactionRequestModel> CREATOR = new Creator<GetCollectionTransactionRequestModel>() {
        @Override
        public GetCollectionTransactionRequestModel createFromParcel(Parcel in) {
            return new GetCollectionTransactionRequestModel(in);
        }

        @Override
        public GetCollectionTransactionRequestModel[] newArray(int size) {
            return new GetCollectionTransactionRequestModel[size];
        }
    };

    public String getAgency() {
        return agency;
    }

    public String getCount() {
        return count;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public String getTagOrPlateNumber() {
        return tagOrPlateNumber;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public void setTagOrPlateNumber(String tagOrPlateNumber) {
        this.tagOrPlateNumber = tagOrPlateNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(agency);
        dest.writeString(count);
        dest.writeString(endDate);
        dest.writeString(startDate);
        dest.writeString(startIndex);
        dest.writeString(tagOrPlateNumber);
    }
}
