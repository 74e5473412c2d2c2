/*
 * Carries a single success flag for an ACH request across Android Parcels, packing it into one
 * byte in writeToParcel and unpacking it in the Parcel constructor, which CREATOR calls when the
 * platform rebuilds the object.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ACHRequestSuccess implements Parcelable
{
    private boolean success;

    public boolean isSuccessful()
    {
        return success;
    }

    public void setSuccessful(boolean success)
    {
        this.success = success;
    }

    public ACHRequestSuccess(Parcel in)
    {
        // Any nonzero byte reads as true, and writeToParcel only emits 1 or 0, so true round-trips
        // as 1 and false as 0.
        success = in.readByte() != 0;
    }

    public static final Creator<ACHRequestSuccess> CREATOR = new Creator<ACHRequestSuccess>()
    {
        @Override
        public ACHRequestSuccess createFromParcel(Parcel in)
        {
            return new ACHRequestSuccess(in);
        }

        @Override
        public ACHRequestSuccess[] newArray(int size)
        {
            return new ACHRequestSuccess[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (success ? 1 : 0));
    }
}
