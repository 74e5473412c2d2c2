/*
 * Carries a status code, a message and a list of child transaction records, filled by Gson from
 * JSON keys of the same names. It can also be passed between Android components as a Parcelable.
 * The list is written and read through the ChildTransactionsItem creator, so each item's own
 * parcel layout is nested inside this one.
 */
package com.rentatro.ezpass.model.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CBDChildTransactionResponseModel implements Parcelable {

	@SerializedName("message")
	private String message;

	@SerializedName("childTransactions")
	private List<ChildTransactionsItem> childTransactions;

	@SerializedName("statusCode")
	private String statusCode;

	/**
	 * Reads in the same order writeToParcel writes (list, message, status code). A list written as
	 * null comes back as null rather than empty, since createTypedArrayList mirrors
	 * writeTypedList.
	 */
	public CBDChildTransactionResponseModel(Parcel in) {
		this.childTransactions = in.createTypedArrayList(ChildTransactionsItem.CREATOR);
		this.message = in.readString();
		this.statusCode = in.readString();
	}

	public static final Creator<CBDChildTransactionResponseModel> CREATOR = new Creator<CBDChildTransactionResponseModel>() {
		@Override
		public CBDChildTransactionResponseModel createFromParcel(Parcel in) {
			return new CBDChildTransactionResponseModel(in);
		}

		@Override
		public CBDChildTransactionResponseModel[] newArray(int i) {
			return new CBDChildTransactionResponseModel[i];
		}
	};

	public List<ChildTransactionsItem> getChildTransactions() {
		return childTransactions;
	}

	public String getMessage() {
		return message;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setChildTransactions(List<ChildTransactionsItem> childTransactions) {
		this.childTransactions = childTransactions;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString(){
		return
				"CBDChildTransactionResponseModel{" +
						"childTransactions = '" + childTransactions + '\'' +
						",message = '" + message + '\'' +
						",statusCode = '" + statusCode + '\'' +
						"}";
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written here holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// Order here fixes the parcel layout; moving a line without moving its read in the Parcel
		// constructor shifts every later value into the wrong field.
		dest.writeTypedList(childTransactions);
		dest.writeString(message);
		dest.writeString(statusCode);
	}

}
