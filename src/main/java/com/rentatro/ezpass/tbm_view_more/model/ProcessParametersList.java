/*
 * Holds one key/value pair that can travel between Android components as a Parcelable.
 * writeToParcel writes the key and then the value, and the Parcel constructor reads them back in
 * that same order.
 */
package com.rentatro.ezpass.tbm_view_more.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One feedback process parameter: a key and its value.
 */
public class ProcessParametersList implements Parcelable {

	private String key;
	private String value;

	public ProcessParametersList() {
	}

	/**
	 * The order of these reads must match writeToParcel, or the key and value swap.
	 */
	protected ProcessParametersList(Parcel in) {
		key = in.readString();
		value = in.readString();
	}

	public static final Creator<ProcessParametersList> CREATOR = new Creator<ProcessParametersList>() {
		@Override
		public ProcessParametersList createFromParcel(Parcel in) {
			return new ProcessParametersList(in);
		}

		@Override
		public ProcessParametersList[] newArray(int size) {
			return new ProcessParametersList[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(value);
	}

	@Override
	public int describeContents() {
		// Zero: no file descriptors are written.
		return 0;
	}

	public String getKey() { return key; }

	public void setKey(String key) { this.key = key; }

	public String getValue() { return value; }

	public void setValue(String value) { this.value = value; }
}
