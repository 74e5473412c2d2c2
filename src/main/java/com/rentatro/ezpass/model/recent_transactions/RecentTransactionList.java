/*
 * Holds one page of recent transactions that Gson fills from JSON and that Android passes between
 * components as a Parcelable. Gson sets count, totalCount and the list read from the key
 * "transaction". writeToParcel writes count, totalCount and the list in that order, and the Parcel
 * constructor reads them back in the same order, so the two methods must always change together.
 */
package com.rentatro.ezpass.model.recent_transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecentTransactionList implements Parcelable
{

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    /**
     * Starts as an empty ArrayList, so getTransaction returns an empty list rather than null when
     * Gson finds no "transaction" key, and the Parcel constructor has a list to append into.
     */
    @SerializedName("transaction")
    @Expose
    private List<RecentTransaction> recentTransaction = new ArrayList<RecentTransaction>();

    /**
     * Parcel calls createFromParcel to rebuild one object and newArray to size typed arrays of
     * this class.
     */
    public final static Parcelable.Creator<RecentTransactionList> CREATOR = new Creator<RecentTransactionList>() {


        @SuppressWarnings({
            "unchecked"
        })
        public RecentTransactionList createFromParcel(Parcel in) {
            return new RecentTransactionList(in);
        }

        public RecentTransactionList[] newArray(int size) {
            return (new RecentTransactionList[size]);
        }

    }
    ;

    public RecentTransactionList(Parcel in) {
        this.count = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.totalCount = ((Integer) in.readValue((Integer.class.getClassLoader())));
        // The field initializer has already run at this point, so readList appends into that empty
        // list; each element is rebuilt using RecentTransaction's class loader.
        in.readList(this.recentTransaction, (RecentTransaction.class.getClassLoader()));
    }

    public RecentTransactionList() {
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<RecentTransaction> getTransaction() {
        return recentTransaction;
    }

    public void setTransaction(List<RecentTransaction> recentTransaction) {
        this.recentTransaction = recentTransaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each Integer with its type, so a null count or totalCount comes back as
        // null after the round trip.
        dest.writeValue(count);
        dest.writeValue(totalCount);
        dest.writeList(recentTransaction);
    }

}
