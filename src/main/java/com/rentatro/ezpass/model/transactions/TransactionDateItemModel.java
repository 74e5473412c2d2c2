/*
 * Wraps one date string as a row in the same list as transactions and headers.
 */
package com.rentatro.ezpass.model.transactions;

import android.annotation.SuppressLint;
import android.os.Parcel;

import androidx.annotation.NonNull;

@SuppressLint("ParcelCreator")
public class TransactionDateItemModel implements TransactionItemType {
    private String date;

    public TransactionDateItemModel(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing and the class has no CREATOR, which the ParcelCreator lint suppression
     * allows; the date does not survive parceling.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {

    }
}
