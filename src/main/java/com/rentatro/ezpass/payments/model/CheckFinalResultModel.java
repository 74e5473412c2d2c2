/*
 * Carries one compTxnId string between Android components. Its only constructor takes a Parcel, so
 * app code gets an instance through CREATOR, and getCompTxnId exposes the value.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckFinalResultModel implements Parcelable
{

    private String compTxnId;

    public static final Creator<CheckFinalResultModel> CREATOR = new Creator<CheckFinalResultModel>()
    {
        @Override
        public CheckFinalResultModel createFromParcel(Parcel in)
        {
            return new CheckFinalResultModel(in);
        }

        @Override
        public CheckFinalResultModel[] newArray(int size)
        {
            return new CheckFinalResultModel[size];
        }
    };

    public CheckFinalResultModel(Parcel in)
    {
        // A null compTxnId survives the round trip, since Parcel's writeString and readString both
        // carry null.
        compTxnId = in.readString();
    }

    /**
     * @return compTxnId
     */
    public String getCompTxnId()
    {
        return compTxnId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(compTxnId);
    }
}
