/*
 * Holds one page of transaction results: counts, error text, the parsed Transaction list and a
 * separately set list of mixed display rows. Only count, totalCount and transactionList cross a
 * Parcel; error, error_description and transactionItemTypes come back null after unparceling.
 */
package com.rentatro.ezpass.model.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TransactionResponseModel implements Parcelable {
    private String error;

    private int count;
    private int totalCount = 0;
    private String error_description;
    private List<TransactionItemType> transactionItemTypes;
    private List<Transaction> transactionList;

    /**
     * The only constructor; reads count, totalCount and the typed list in the same order
     * writeToParcel writes them.
     */
    public TransactionResponseModel(Parcel in) {
        count = in.readInt();
        totalCount = in.readInt();
        transactionList = in.createTypedArrayList(Transaction.CREATOR);
    }

    public static final Creator<TransactionResponseModel> CREATOR = new Creator<TransactionResponseModel>() {
        @Override
        public TransactionResponseModel createFromParcel(Parcel in) {
            return new TransactionResponseModel(in);
        }

        @Override
        public TransactionResponseModel[] newArray(int size) {
            return new TransactionResponseModel[size];
        }
    };

    public int getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TransactionItemType> getTransactionItemTypes() {
        return transactionItemTypes;
    }

    /**
     * Returns transactionList; transactionItemTypes is a separate list filled only through
     * setTransactionItemTypes.
     */
    public List<Transaction> getTransactionModel() {
        return transactionList;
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
        // Order must match the Parcel constructor: two ints, then the list written with
        // writeTypedList and read with createTypedArrayList.
        dest.writeInt(count);
        dest.writeInt(totalCount);
        dest.writeTypedList(transactionList);
    }
}
