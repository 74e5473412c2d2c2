/*
 * Describes one child transaction record with twenty-one values, each mapped by Gson to a JSON key
 * of the same name. The same values travel as a Parcelable, written and read field by field in one
 * fixed order. Strings that are absent from the JSON stay null; the three amounts stay 0.0. No
 * value is parsed or checked here: dates, times and flags are kept as the raw strings received, so
 * callers must interpret them.
 */
package com.rentatro.ezpass.model.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ChildTransactionsItem implements Parcelable {

	@SerializedName("agency")
	private String agency;

	@SerializedName("creditPlaza")
	private String creditPlaza;

	@SerializedName("postedTime")
	private String postedTime;

	@SerializedName("cbdCreditTxnId")
	private String cbdCreditTxnId;

	@SerializedName("crossingAgencyDateTime")
	private String crossingAgencyDateTime;

	/**
	 * Amounts are plain doubles, so an amount of 0.0 cannot be told apart from a missing key.
	 */
	@SerializedName("crossingAgencyAmount")
	private double crossingAgencyAmount;

	@SerializedName("transactionDate")
	private String transactionDate;

	@SerializedName("transactionTime")
	private String transactionTime;

	@SerializedName("postedDate")
	private String postedDate;

	@SerializedName("entry")
	private String entry;

	@SerializedName("exit")
	private String exit;

	@SerializedName("creditTxnDate")
	private String creditTxnDate;

	@SerializedName("crossingAgencyPlaza")
	private String crossingAgencyPlaza;

	@SerializedName("creditAmount")
	private double creditAmount;

	@SerializedName("tagOrPlateNumber")
	private String tagOrPlateNumber;

	@SerializedName("crossingAgency")
	private String crossingAgency;

	@SerializedName("cbdAmount")
	private double cbdAmount;

	@SerializedName("cbdPlaza")
	private String cbdPlaza;

	@SerializedName("cbdDateAndTime")
	private String cbdDateAndTime;

	/**
	 * Kept as the received string, not a boolean; any comparison against it happens in the caller.
	 */
	@SerializedName("disputeAllowed")
	private String disputeAllowed;

	public String getExternVehicleClass() {
		return externVehicleClass;
	}


	/**
	 * Last value in the parcel layout; a new field must be appended after it in both the Parcel
	 * constructor and writeToParcel to keep the two sides aligned.
	 */
	@SerializedName("externVehicleClass")
	private String externVehicleClass;


	/**
	 * Reads values in exactly the order writeToParcel writes them, twenty-one in all, with doubles
	 * in positions 6, 14 and 17 and strings everywhere else. Reading a double where a string was
	 * written misreads that slot and every slot after it.
	 */
	public ChildTransactionsItem(Parcel in) {
		agency = in.readString();
		creditPlaza = in.readString();
		postedTime = in.readString();
		cbdCreditTxnId = in.readString();
		crossingAgencyDateTime = in.readString();
		crossingAgencyAmount = in.readDouble();
		transactionDate = in.readString();
		transactionTime = in.readString();
		postedDate = in.readString();
		entry = in.readString();
		exit = in.readString();
		creditTxnDate = in.readString();
		crossingAgencyPlaza = in.readString();
		creditAmount = in.readDouble();
		tagOrPlateNumber = in.readString();
		crossingAgency = in.readString();
		cbdAmount = in.readDouble();
		cbdPlaza = in.readString();
		cbdDateAndTime = in.readString();
		disputeAllowed = in.readString();
		externVehicleClass = in.readString();
	}

	/**
	 * Used by Parcel and by the parent response model's createTypedArrayList to rebuild items;
	 * newArray only allocates an empty array of the requested size.
	 */
	public static final Creator<ChildTransactionsItem> CREATOR = new Creator<ChildTransactionsItem>() {
		@Override
		public ChildTransactionsItem createFromParcel(Parcel in) {
			return new ChildTransactionsItem(in);
		}

		@Override
		public ChildTransactionsItem[] newArray(int i) {
			return new ChildTransactionsItem[i];
		}
	};

	public String getAgency() {
		return agency;
	}

	public double getCbdAmount() {
		return cbdAmount;
	}

	public String getCbdCreditTxnId() {
		return cbdCreditTxnId;
	}

	public String getCbdDateAndTime() {
		return cbdDateAndTime;
	}

	public String getCbdPlaza() {
		return cbdPlaza;
	}

	public double getCreditAmount() {
		return creditAmount;
	}

	public String getCreditPlaza() {
		return creditPlaza;
	}

	public String getCreditTxnDate() {
		return creditTxnDate;
	}

	public String getCrossingAgency() {
		return crossingAgency;
	}

	public double getCrossingAgencyAmount() {
		return crossingAgencyAmount;
	}

	public String getCrossingAgencyDateTime() {
		return crossingAgencyDateTime;
	}

	public String getCrossingAgencyPlaza() {
		return crossingAgencyPlaza;
	}

	public String getDisputeAllowed() {
		return disputeAllowed;
	}

	public String getEntry() {
		return entry;
	}

	public String getExit() {
		return exit;
	}

	public String getPostedDate() {
		return postedDate;
	}

	public String getPostedTime() {
		return postedTime;
	}

	public String getTagOrPlateNumber() {
		return tagOrPlateNumber;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public void setCbdAmount(double cbdAmount) {
		this.cbdAmount = cbdAmount;
	}

	public void setCbdCreditTxnId(String cbdCreditTxnId) {
		this.cbdCreditTxnId = cbdCreditTxnId;
	}

	public void setCbdDateAndTime(String cbdDateAndTime) {
		this.cbdDateAndTime = cbdDateAndTime;
	}

	public void setCbdPlaza(String cbdPlaza) {
		this.cbdPlaza = cbdPlaza;
	}

	public void setCreditAmount(double creditAmount) {
		this.creditAmount = creditAmount;
	}

	public void setCreditPlaza(String creditPlaza) {
		this.creditPlaza = creditPlaza;
	}

	public void setCreditTxnDate(String creditTxnDate) {
		this.creditTxnDate = creditTxnDate;
	}

	public void setCrossingAgency(String crossingAgency) {
		this.crossingAgency = crossingAgency;
	}

	public void setCrossingAgencyAmount(double crossingAgencyAmount) {
		this.crossingAgencyAmount = crossingAgencyAmount;
	}

	public void setCrossingAgencyDateTime(String crossingAgencyDateTime) {
		this.crossingAgencyDateTime = crossingAgencyDateTime;
	}

	public void setCrossingAgencyPlaza(String crossingAgencyPlaza) {
		this.crossingAgencyPlaza = crossingAgencyPlaza;
	}

	public void setDisputeAllowed(String disputeAllowed) {
		this.disputeAllowed = disputeAllowed;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public void setExit(String exit) {
		this.exit = exit;
	}

	public void setExternVehicleClass(String externVehicleClass) {
		this.externVehicleClass = externVehicleClass;
	}

	public void setPostedDate(String postedDate) {
		this.postedDate = postedDate;
	}

	public void setPostedTime(String postedTime) {
		this.postedTime = postedTime;
	}

	public void setTagOrPlateNumber(String tagOrPlateNumber) {
		this.tagOrPlateNumber = tagOrPlateNumber;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and doubles, with no file descriptors.
		return 0;
	}

	@Override
	public String toString(){
		// Prints agency through crossingAgency in parcel order, so log output does not show the
		// cbd values, disputeAllowed or externVehicleClass. Doubles are quoted like strings, so an
		// amount of 2.5 appears as '2.5'.
		return "ChildTransactionsItem{" +
				"agency = '" + agency + '\'' +
				",creditPlaza = '" + creditPlaza + '\'' +
				",postedTime = '" + postedTime + '\'' +
				",cbdCreditTxnId = '" + cbdCreditTxnId + '\'' +
				",crossingAgencyDateTime = '" + crossingAgencyDateTime + '\'' +
				",crossingAgencyAmount = '" + crossingAgencyAmount + '\'' +
				",transactionDate = '" + transactionDate + '\'' +
				",transactionTime = '" + transactionTime + '\'' +
				",postedDate = '" + postedDate + '\'' +
				",entry = '" + entry + '\'' +
				",exit = '" + exit + '\'' +
				",creditTxnDate = '" + creditTxnDate + '\'' +
				",crossingAgencyPlaza = '" + crossingAgencyPlaza + '\'' +
				",creditAmount = '" + creditAmount + '\'' +
				",tagOrPlateNumber = '" + tagOrPlateNumber + '\'' +
				",crossingAgency = '" + crossingAgency + '\'' +
				"}";
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int i) {
		dest.writeString(agency);
		dest.writeString(creditPlaza);
		dest.writeString(postedTime);
		dest.writeString(cbdCreditTxnId);
		dest.writeString(crossingAgencyDateTime);
		dest.writeDouble(crossingAgencyAmount);
		dest.writeString(transactionDate);
		dest.writeString(transactionTime);
		dest.writeString(postedDate);
		dest.writeString(entry);
		dest.writeString(exit);
		dest.writeString(creditTxnDate);
		dest.writeString(crossingAgencyPlaza);
		dest.writeDouble(creditAmount);
		dest.writeString(tagOrPlateNumber);
		dest.writeString(crossingAgency);
		// The cbd block follows crossingAgency here and in the constructor; both places must
		// change together.
		dest.writeDouble(cbdAmount);
		dest.writeString(cbdPlaza);
		dest.writeString(cbdDateAndTime);
		dest.writeString(disputeAllowed);
		dest.writeString(externVehicleClass);
	}
}
