/*
 * Models a transaction-list reply: Gson fills the annotated fields from JSON, giving the
 * transaction rows plus account totals, period dates, counts and status text. The object is
 * Parcelable so it can be passed between Android components, with writeToParcel and the Parcel
 * constructor listing the same fields in the same order and types. The second list, of
 * StvaTransactionItemType entries, has no annotation and is left out of the parcel, so it must be
 * set again after unparceling.
 */
package com.rentatro.ezpass.stva.datamodels.stvaTransaction;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.stva.factory.StvaTransactionItemType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StvaTollTransactionListResponse implements Parcelable {
@SerializedName("transactionList")
private List<TransactionListItem> transactionList;
private List<StvaTransactionItemType> stvaTransactionItemTypes;
@SerializedName("sumOfPaymentAmount")
private double sumOfPaymentAmount;
@SerializedName("accountDurationFromDate")
private String accountDurationFromDate;
@SerializedName("count")
private int count;
@SerializedName("sumOfTollAmount")
private double sumOfTollAmount;
@SerializedName("accountBalance")
private double accountBalance;
@SerializedName("accountDurationToDate")
private String accountDurationToDate;
@SerializedName("message")
private String message;
@SerializedName("totalCount")
private int totalCount;
@SerializedName("statusCode")
private String statusCode;
@SerializedName("accountNumber")
private String accountNumber;
@SerializedName("accountCreationDate")
private String accountCreationDate;
private String error;
private String error_description;

/**
 * Android looks up this static CREATOR field by name to rebuild instances; createFromParcel defers
 * to the Parcel constructor and newArray returns an array of nulls of the requested size.
 */
public static final Parcelable.Creator<StvaTollTransactionListResponse> CREATOR = new Parcelable.Creator<StvaTollTransactionListResponse>() {
  @Override
  public StvaTollTransactionListResponse createFromParcel(Parcel in) {
    return new StvaTollTransactionListResponse(in);
  }

  @Override
  public StvaTollTransactionListResponse[] newArray(int size) {
    return new StvaTollTransactionListResponse[size];
  }
};

/**
 * Reads must follow writeToParcel exactly: double, String, int, double, double, String, String,
 * int, String, String, String, list, String, String. Reordering either side shifts every later value.
 */
public StvaTollTransactionListResponse(Parcel in) {
  sumOfPaymentAmount = in.readDouble();
  accountDurationFromDate = in.readString();
  count = in.readInt();
  sumOfTollAmount = in.readDouble();
  accountBalance = in.readDouble();
  accountDurationToDate = in.readString();
  message = in.readString();
  totalCount = in.readInt();
  statusCode = in.readString();
  accountNumber = in.readString();
  accountCreationDate = in.readString();
  // Passes TransactionListItem's class loader so each element's class name, stored by writeList,
  // can be resolved and the row rebuilt through its CREATOR; a null list written on the other side
  // comes back as null.
  transactionList = in.readArrayList(TransactionListItem.class.getClassLoader());
  error = in.readString();
  error_description = in.readString();
}

@Override
public int describeContents() {
  // Returns 0 because the parcel holds no file descriptors.
  return 0;
}

@Override
public void writeToParcel(@NonNull Parcel dest, int flags) {
  dest.writeDouble(sumOfPaymentAmount);
  dest.writeString(accountDurationFromDate);
  dest.writeInt(count);
  dest.writeDouble(sumOfTollAmount);
  dest.writeDouble(accountBalance);
  dest.writeString(accountDurationToDate);
  dest.writeString(message);
  dest.writeInt(totalCount);
  dest.writeString(statusCode);
  dest.writeString(accountNumber);
  dest.writeString(accountCreationDate);
  // writeList stores the size and then each element with its class name, calling
  // TransactionListItem.writeToParcel for each row; a null list is recorded as a size of -1.
  dest.writeList(transactionList);
  dest.writeString(error);
  dest.writeString(error_description);
}

public List<TransactionListItem> getTransactionList() {
  return transactionList;
}

/**
 * Returns the same list reference as getTransactionList, so a change made through either getter is
 * seen through both.
 */
public List<TransactionListItem> getTransactionModel() {
  return transactionList;
}

/**
 * Totals and balance are doubles here, unlike the String fields of StvaDashboardHeaderData, so
 * callers converting between the two must format them.
 */
public double getAccountBalance() {
  return accountBalance;
}

public int getCount() {
  return count;
}

public String getMessage() {
  return message;
}

public String getError() {
  return error;
}

public String getError_description() {
  return error_description;
}

public void setTransactionList(List<TransactionListItem> transactionList){
  this.transactionList = transactionList;
}

public void setStvaTransactionItemTypes(List<StvaTransactionItemType> stvaTransactionItemTypes) {
  this.stvaTransactionItemTypes = stvaTransactionItemTypes;
}

public void setCount(int count) {
  this.count = count;
}

public void setStatusCode(String statusCode) {
  this.statusCode = statusCode;
}

public String getStatusCode() {
  return statusCode;
}

/**
 * The int argument is widened to the double field on assignment, so 25 is stored as 25.0.
 */
public void setSumOfPaymentAmount(int sumOfPaymentAmount) {
  this.sumOfPaymentAmount = sumOfPaymentAmount;
}

public void setMessage(String message) {
  this.message = message;
}

public void setSumOfTollAmount(double sumOfTollAmount) {
  this.sumOfTollAmount = sumOfTollAmount;
}

public void setAccountBalance(double accountBalance) {
  this.accountBalance = accountBalance;
}

public void setError(String error) {
  this.error = error;
}

public void setError_description(String error_description) {
  this.error_description = error_description;
}

public void setAccountDurationFromDate(String accountDurationFromDate) {
  this.accountDurationFromDate = accountDurationFromDate;
}

public void setAccountDurationToDate(String accountDurationToDate) {
  this.accountDurationToDate = accountDurationToDate;
}

public void setTotalCount(int totalCount) {
  this.totalCount = totalCount;
}

public void setAccountNumber(String accountNumber) {
  this.accountNumber = accountNumber;
}

public void setAccountCreationDate(String accountCreationDate) {
  this.accountCreationDate = accountCreationDate;
}

public double getSumOfPaymentAmount() {
  return sumOfPaymentAmount;
}

public String getAccountCreationDate() {
  return accountCreationDate;
}

public String getAccountDurationFromDate() {
  return accountDurationFromDate;
}

public String getAccountDurationToDate() {
  return accountDurationToDate;
}

public String getAccountNumber() {
  return accountNumber;
}

public double getSumOfTollAmount() {
  return sumOfTollAmount;
}

public int getTotalCount() {
  return totalCount;
}

/**
 * Null unless setStvaTransactionItemTypes was called on this instance or Gson found a matching
 * key, and always null on an instance rebuilt from a parcel.
 */
public List<StvaTransactionItemType> getStvaTransactionItemTypes() {
  return stvaTransactionItemTypes;
}
}
