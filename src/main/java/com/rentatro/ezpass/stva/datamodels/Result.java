/*
 * Gson-mapped holder of a single access token that can also travel inside an Intent or Bundle as a
 * Parcelable.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "result" object of the travel-account signup responses: the token that authorises the
 * next signup step.
 */
public class Result implements Parcelable {

    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    public Result() {
    }

    protected Result(Parcel in) {
        // Reads with readValue to mirror the writeValue in writeToParcel, which keeps a null token
        // null. Any added field must be read and written in the same order.
        accessToken = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the object from a Parcel and to allocate
     * arrays of it.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accessToken);
    }
}
