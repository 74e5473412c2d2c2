/*
 * Holds the string values of a transaction export request, each mapped by Gson to a JSON key of
 * the same name. Paging values are strings, so a start index of 0 and a count of 25 are sent as
 * the JSON strings "0" and "25". Only transactionType has a starting value; all other fields stay
 * null until set.
 */
package com.rentatro.ezpass.model.transactions;

import com.google.gson.annotations.SerializedName;

public class StvaTransactionExportRequestModel {


	@SerializedName("count")
	private String count;

	@SerializedName("endDate")
	private String endDate;


	@SerializedName("plateNumber")
	private String plateNumber;


	@SerializedName("searchDate")
	private String searchDate;


	@SerializedName("startDate")
	private String startDate;


	@SerializedName("startIndex")
	private String startIndex;


	/**
	 * Because the implicit no-argument constructor runs this initializer, a value never set is
	 * sent as an empty string instead of being left out, while every other unset field is omitted
	 * under Gson's default settings.
	 */
	@SerializedName("transactionType")
	private String transactionType="";

	@SerializedName("type")
	private String type;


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

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public void setType(String type) {
		this.type = type;
	}
}
