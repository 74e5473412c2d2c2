/*
 * Wraps a list of transactions with two counts, parsed by Gson from the keys count, totalCount and
 * transaction, and passes it between Android components as a Parcelable. writeToParcel writes the
 * two counts and then the list, and the Parcel constructor reads them back in that order, using
 * TransactionItem.CREATOR to rebuild each item.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionList implements Parcelable {

    @SerializedName("count")
    private int count;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("transaction")
    private List<TransactionItem> transaction;

    public TransactionList(Parcel in) {
        count = in.readInt();
        totalCount = in.readInt();
        // A null list was written by writeTypedList as length -1, and createTypedArrayList returns
        // null for it, so null survives the round trip; an empty list comes back as an empty
        // ArrayList.
        transaction = in.createTypedArrayList(TransactionItem.CREATOR);
    }

    public static final Creator<TransactionList> CREATOR = new Creator<TransactionList>() {
        @Override
        public TransactionList createFromParcel(Parcel in) {
            return new TransactionList(in);
        }

        @Override
        public TransactionList[] newArray(int size) {
            return new TransactionList[size];
        }
    };

    public int getCount() {
        return count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TransactionItem> getTransaction() {
        return transaction;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTransaction(List<TransactionItem> transaction) {
        this.transaction = transaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(totalCount);
        dest.writeTypedList(transaction);
    }
}
