/*
 * Wraps a single transponder string, one element of the list in AllowedTransponderResponse. Gson
 * fills it from each JSON object's "transponder" key, and the Parcel methods write and read that
 * one value.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllowedTransponder implements Parcelable
{

    @SerializedName("transponder")
    @Expose
    private String transponder;

    public AllowedTransponder()
    {
    }

    /**
     * readValue returns whatever String or null writeToParcel stored. With a single field, there
     * is no order to keep.
     */
    public AllowedTransponder(Parcel in)
    {
        transponder = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<AllowedTransponder> CREATOR = new Creator<AllowedTransponder>() {
        @Override
        public AllowedTransponder createFromParcel(Parcel in) {
            return new AllowedTransponder(in);
        }

        @Override
        public AllowedTransponder[] newArray(int size) {
            return new AllowedTransponder[size];
        }
    };

    public String getTransponder() {
        return transponder;
    }

    public void setTransponder(String transponder) {
        this.transponder = transponder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(transponder);
    }
}
