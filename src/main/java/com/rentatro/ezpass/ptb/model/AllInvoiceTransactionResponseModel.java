/*
 * Holds the result of a transaction-list request: a TransactionList plus message and statusCode
 * strings read by Gson from the annotated JSON keys, and error and error_description strings that
 * carry no SerializedName. It is Parcelable so it can pass between Android components;
 * writeToParcel and the Parcel constructor move five fields in one fixed order.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllInvoiceTransactionResponseModel implements Parcelable {
    /**
     * Android's Parcelable machinery calls createFromParcel to rebuild an instance and newArray to
     * allocate a typed array of the requested size.
     */
    public static final Creator<AllInvoiceTransactionResponseModel> CREATOR = new Creator<AllInvoiceTransactionResponseModel>() {
        @Override
        public AllInvoiceTransactionResponseModel createFromParcel(Parcel in) {
            return new AllInvoiceTransactionResponseModel(in);
        }

        @Override
        public AllInvoiceTransactionResponseModel[] newArray(int size) {
            return new AllInvoiceTransactionResponseModel[size];
        }
    };
    @SerializedName("transactionList")
    private TransactionList transactionList;
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private String statusCode;
    private String error;

    private String error_description;

    /**
     * Neither written to nor read from the Parcel, so it is null on any instance rebuilt through
     * CREATOR.
     */
    private List<TransactionItemType> transactionItemTypes;

    public AllInvoiceTransactionResponseModel(Parcel in) {
        // readParcelable needs TransactionList's class loader to create the nested object. The
        // reads must stay in the order writeToParcel writes: transactionList, message, statusCode,
        // error, error_description. Reordering would put strings into the wrong fields without any
        // error.
        transactionList = in.readParcelable(TransactionList.class.getClassLoader());
        message = in.readString();
        statusCode = in.readString();
        error = in.readString();
        error_description = in.readString();
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public List<TransactionItemType> getTransactionItemTypes() {
        return transactionItemTypes;
    }

    public TransactionList getTransactionList() {
        return transactionList;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTransactionItemTypes(List<TransactionItemType> transactionItemTypes) {
        this.transactionItemTypes = transactionItemTypes;
    }

    public void setTransactionList(TransactionList transactionList) {
        this.transactionList = transactionList;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Passes the flags through to the nested TransactionList, and keeps the same order as the
        // Parcel constructor.
        parcel.writeParcelable(transactionList, i);
        parcel.writeString(message);
        parcel.writeString(statusCode);
        parcel.writeString(error);
        parcel.writeString(error_description);
    }
}
