/*
 * Holds the criteria for a transaction search (date type and range, transaction type, sort column,
 * paging, tag, licence, plate and type) plus a local total count. It is built either from the
 * eleven-argument constructor, the empty constructor or a Parcel, and then adjusted through the
 * few setters. Twelve values travel in the parcel; totalCountLocal stays in memory only. equals
 * and hashCode cover all thirteen fields, so two searches match only when every criterion and the
 * local count match.
 */
package com.rentatro.ezpass.model.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SearchTransactionsModel implements Parcelable {
	private String searchDateType;
	private String startDate;
	private String endDate;
	private String transactionType;
	private String sortColumn;
	private int startIndex;
	private int numberOfResults;
	private String tagNumber;
	private String licenseNumber;
	/**
	 * Starts as an empty string and only changes when read from a parcel; neither the
	 * eleven-argument constructor nor any setter assigns it.
	 */
	private String maxTolls="";

	private String transponderOrPlateNumber="";
	private String type="";
	/**
	 * In-memory count that is neither written to nor read from the parcel, so an instance rebuilt
	 * from a parcel starts with 0 here.
	 */
	private int totalCountLocal=0;

	/**
	 * Assigns eleven fields; maxTolls keeps its initial empty string and totalCountLocal its
	 * initial 0.
	 */
	public SearchTransactionsModel(String searchDateType, String startDate, String endDate, String transactionType, String sortColumn, int startIndex, int numberOfResults, String tagNumber, String licenseNumber, String type, String transponderOrPlateNumber) {
		this.searchDateType = searchDateType;
		this.startDate = startDate;
		this.endDate = endDate;
		this.transactionType = transactionType;
		this.sortColumn = sortColumn;
		this.startIndex = startIndex;
		this.numberOfResults = numberOfResults;
		this.tagNumber = tagNumber;
		this.licenseNumber = licenseNumber;
		this.type = type;
		this.transponderOrPlateNumber = transponderOrPlateNumber;
	}

	/**
	 * Leaves every string without an initializer as null and both int paging values as 0, so
	 * callers must set what the search needs.
	 */
	public SearchTransactionsModel() {
	}


    /**
     * Reads twelve values in the order writeToParcel writes them: five strings, two ints, then
     * five more strings. totalCountLocal is not part of this layout and keeps its initial 0.
     */
    public SearchTransactionsModel(Parcel in) {
        searchDateType = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        transactionType = in.readString();
        sortColumn = in.readString();
        startIndex = in.readInt();
        numberOfResults = in.readInt();
        tagNumber = in.readString();
        licenseNumber = in.readString();
        maxTolls = in.readString();
        transponderOrPlateNumber = in.readString();
        type = in.readString();
    }

    /**
     * Used by Parcel to rebuild instances; newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<SearchTransactionsModel> CREATOR = new Creator<SearchTransactionsModel>() {
        @Override
        public SearchTransactionsModel createFromParcel(Parcel in) {
            return new SearchTransactionsModel(in);
        }

        @Override
        public SearchTransactionsModel[] newArray(int size) {
            return new SearchTransactionsModel[size];
        }
    };

    public String getSearchDateType() {
		return searchDateType;
	}

	public void setSearchDateType(String searchDateType) {
		this.searchDateType = searchDateType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getTransactionType() {
		return transactionType;
	}



	public String getSortColumn() {
		return sortColumn;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getNumberOfResults() {
		return numberOfResults;
	}

	public String getTagNumber() {
		return tagNumber;
	}



	public String getLicenseNumber() {
		return licenseNumber;
	}

	public String getMaxTolls() {
		return maxTolls;
	}

	/**
	 * Lets a caller move the page start without rebuilding the rest of the search, e.g. going from
	 * 0 to 20 for a second page of 20 results.
	 */
	public  void setStartIndex(int startIndex)
	{
		this.startIndex = startIndex;
	}
    /**
     * Changes equals and hashCode results, so an instance used as a map key or set member must not
     * be updated while stored there.
     */
    public void setTotalCountLocal(int totalCountLocal) {
		this.totalCountLocal = totalCountLocal;
	}

	public int getTotalCountLocal() {
		return totalCountLocal;
	}

	public String getTransponderOrPlateNumber() {
		return transponderOrPlateNumber;
	}

	public void setTransponderOrPlateNumber(String transponderOrPlateNumber) {
		this.transponderOrPlateNumber = transponderOrPlateNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@NonNull
	@Override
	public String toString() {
		// Includes all thirteen fields, totalCountLocal among them, so it shows more than the
		// parcel carries.
		return "SearchTransactionsModel{" +
				"searchDateType='" + searchDateType + '\'' +
				", startDate='" + startDate + '\'' +
				", endDate='" + endDate + '\'' +
				", transactionType='" + transactionType + '\'' +
				", sortColumn='" + sortColumn + '\'' +
				", startIndex=" + startIndex +
				", numberOfResults=" + numberOfResults +
				", tagNumber='" + tagNumber + '\'' +
				", licenseNumber='" + licenseNumber + '\'' +
				", maxTolls='" + maxTolls + '\'' +
				", transponderOrPlateNumber='" + transponderOrPlateNumber + '\'' +
				", type='" + type + '\'' +
				", totalCountLocal=" + totalCountLocal +
				'}';
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order fixes the parcel layout read back by the Parcel constructor; ints sit in positions
        // 6 and 7, and the flags argument is not used.
        dest.writeString(searchDateType);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(transactionType);
        dest.writeString(sortColumn);
        dest.writeInt(startIndex);
        dest.writeInt(numberOfResults);
        dest.writeString(tagNumber);
        dest.writeString(licenseNumber);
        dest.writeString(maxTolls);
        dest.writeString(transponderOrPlateNumber);
        dest.writeString(type);
    }

	@Override
	public boolean equals(Object o) {
		// Requires the exact same class, so a subclass instance never equals a plain instance;
		// null-safe comparison means two null strings count as equal.
		if (o == null || getClass() != o.getClass()) return false;
        SearchTransactionsModel that = (SearchTransactionsModel) o;
		return startIndex == that.startIndex && numberOfResults == that.numberOfResults && totalCountLocal == that.totalCountLocal && java.util.Objects.equals(searchDateType, that.searchDateType) && java.util.Objects.equals(startDate, that.startDate) && java.util.Objects.equals(endDate, that.endDate) && java.util.Objects.equals(transactionType, that.transactionType) && java.util.Objects.equals(sortColumn, that.sortColumn) && java.util.Objects.equals(tagNumber, that.tagNumber) && java.util.Objects.equals(licenseNumber, that.licenseNumber) && java.util.Objects.equals(maxTolls, that.maxTolls) && java.util.Objects.equals(transponderOrPlateNumber, that.transponderOrPlateNumber) && java.util.Objects.equals(type, that.type);
	}

	@Override
	public int hashCode() {
		// Hashes the same thirteen fields equals compares, keeping equal objects on equal hash
		// codes; a field added to one must be added to the other.
		return java.util.Objects.hash(searchDateType, startDate, endDate, transactionType, sortColumn, startIndex, numberOfResults, tagNumber, licenseNumber, maxTolls, transponderOrPlateNumber, type, totalCountLocal);
	}
}
