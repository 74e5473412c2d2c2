/*
 * Wraps a single date string as a StvaTransactionItemType entry; writeToParcel writes nothing and
 * there is no CREATOR, with the lint check for that suppressed, so the date does not travel
 * through a parcel.
 */
package com.rentatro.ezpass.stva.datamodels.stvaTransaction;

import android.annotation.SuppressLint;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.stva.factory.StvaTransactionItemType;

@SuppressLint("ParcelCreator")
public class StvaTransactionDateItemModel implements StvaTransactionItemType {
private String date;

public StvaTransactionDateItemModel(String date) {
  this.date = date;
}

@Override
public int describeContents() {
  return 0;
}

public String getDate() {
  return date;
}

@Override
public void writeToParcel(@NonNull Parcel dest, int flags) {
}
}
