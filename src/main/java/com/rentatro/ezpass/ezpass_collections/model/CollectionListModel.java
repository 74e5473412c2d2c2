/*
 * Holds one selectable payment-amount row: a label, a formatted balance string, a selection flag
 * and a flag marking the free-entry "other amount" row. It can travel between activities as a
 * Parcelable. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them (name, balance, selected, isOtherSelected); changing one side without the other misreads
 * every later field.
 */
package com.rentatro.ezpass.ezpass_collections.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionListModel implements Parcelable {
    String name;
    String balance;
    /**
     * Rows start unselected until setSelected is called or a parcel restores the flag.
     */
    boolean selected = false;
    boolean isOtherSelected;

    public CollectionListModel(String name, String balance) {
        this.name = name;
        this.balance = balance;
    }

    public CollectionListModel(Parcel in) {
        name = in.readString();
        balance = in.readString();
        selected = in.readByte() != 0;
        isOtherSelected = in.readByte() != 0;
    }

    public static final Creator<CollectionListModel> CREATOR = new Creator<CollectionListModel>() {
        @Override
        public CollectionListModel createFromParcel(Parcel in) {
            return new CollectionListModel(in);
        }

        @Override
        public CollectionListModel[] newArray(int size) {
            return new CollectionListModel[size];
        }
    };

    public boolean isOtherSelected() {
        return isOtherSelected;
    }

    public void setOtherSelected(boolean other) {
        isOtherSelected = other;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(balance);
        // Booleans go out as one byte each, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (isOtherSelected ? 1 : 0));
    }
}
