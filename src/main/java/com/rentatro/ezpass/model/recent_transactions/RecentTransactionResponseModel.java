/*
 * Wraps a recent-transactions reply, made of a message, a status code and a nested
 * RecentTransactionList, for Gson parsing and Parcelable transfer. The Parcel constructor reads
 * message, statusCode and the list in exactly the order writeToParcel writes them.
 * transactionItemTypes is neither written nor read by the parcel methods. It is set only through
 * its setter, and it is null again after a parcel round trip.
 */
package com.rentatro.ezpass.model.recent_transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentTransactionResponseModel implements Parcelable
{

    @SerializedName("transactionList")
    @Expose
    private RecentTransactionList recentTransactionList;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    private List<TransactionItemType> transactionItemTypes;

    public static final Parcelable.Creator<RecentTransactionResponseModel> CREATOR = new Creator<RecentTransactionResponseModel>() {


        @SuppressWarnings({
            "unchecked"
        })
        public RecentTransactionResponseModel createFromParcel(Parcel in) {
            return new RecentTransactionResponseModel(in);
        }

        public RecentTransactionResponseModel[] newArray(int size) {
            return (new RecentTransactionResponseModel[size]);
        }

    };

    public RecentTransactionResponseModel(Parcel in) {
        this.message = ((String) in.readValue((String.class.getClassLoader())));
        this.statusCode = ((String) in.readValue((String.class.getClassLoader())));
        // readValue uses the class name that writeValue stored to find
        // RecentTransactionList.CREATOR and rebuild the list; a null list comes back as null.
        this.recentTransactionList = ((RecentTransactionList) in.readValue((RecentTransactionList.class.getClassLoader())));
    }

    public RecentTransactionResponseModel() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public RecentTransactionList getTransactionList() {
        return recentTransactionList;
    }

    public void setTransactionList(RecentTransactionList recentTransactionList) {
        this.recentTransactionList = recentTransactionList;
    }

    public List<TransactionItemType> getTransactionItemTypes() {
        return transactionItemTypes;
    }

    public void setTransactionItemTypes(List<TransactionItemType> transactionItemTypes) {
        this.transactionItemTypes = transactionItemTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(message);
        dest.writeValue(statusCode);
        // Written as a Parcelable, so the nested object's own writeToParcel puts its count,
        // totalCount and transactions inside this parcel.
        dest.writeValue(recentTransactionList);
    }

}
