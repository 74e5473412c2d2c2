/*
 * One transponder entry of a return list. It is mapped by Gson and is also Parcelable, so entries
 * can be carried in Android Bundles and Intents.
 */
package com.rentatro.ezpass.closure.model.transponderPrice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TransponderReturnListItem implements Parcelable
{
    @SerializedName("retunFlag")
    private String retunFlag;

    @SerializedName("transponderNum")
    private String transponderNum;



    public String getRetunFlag() {
        return retunFlag;
    }

    public String getTransponderNum() {
        return transponderNum;
    }

    public void setRetunFlag(String retunFlag) {
        this.retunFlag = retunFlag;
    }

    public void setTransponderNum(String transponderNum) {
        this.transponderNum = transponderNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes retunFlag and then transponderNum. The Parcel constructor reads them back in that
     * same order, so a new field must be added to both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(retunFlag);
        parcel.writeString(transponderNum);
    }

    /**
     * Used by Gson and by code that builds an item through its setters, leaving both fields null
     * until they are set.
     */
    public TransponderReturnListItem(){

    }

    /**
     * Android requires this static CREATOR to rebuild items and arrays of items from a Parcel.
     */
    public static final Creator<TransponderReturnListItem> CREATOR = new Creator<TransponderReturnListItem>() {
        @Override
        public TransponderReturnListItem createFromParcel(Parcel in) {
            return new TransponderReturnListItem(in);
        }

        @Override
        public TransponderReturnListItem[] newArray(int size) {
            return new TransponderReturnListItem[size];
        }
    };

    public TransponderReturnListItem(Parcel in) {
        retunFlag = in.readString();
        transponderNum = in.readString();
    }

}
