/*
 * Packs a secondary card's type, number and expiry month and year for passing between Android
 * components. The four-argument constructor sets the fields once. The class has no getters, so
 * within it the fields are read only by writeToParcel and restored by the Parcel constructor on
 * the receiving side.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddSecondaryCCModel implements Parcelable
{

    private String cardType;
    private String accountNumber;
    private int expirationMonth, expirationYear;

    public AddSecondaryCCModel(Parcel in)
    {
        cardType = in.readString();
        accountNumber = in.readString();
        expirationMonth = in.readInt();
        expirationYear = in.readInt();
    }

    public static final Creator<AddSecondaryCCModel> CREATOR = new Creator<AddSecondaryCCModel>()
    {
        @Override
        public AddSecondaryCCModel createFromParcel(Parcel in)
        {
            return new AddSecondaryCCModel(in);
        }

        @Override
        public AddSecondaryCCModel[] newArray(int size)
        {
            return new AddSecondaryCCModel[size];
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
        // The two strings come first, then the two ints, matching the constructor's read order;
        // each int is always written in full, even when it is 0.
        dest.writeString(cardType);
        dest.writeString(accountNumber);
        dest.writeInt(expirationMonth);
        dest.writeInt(expirationYear);
    }

    public AddSecondaryCCModel(String cardType, String accountNumber, int expirationMonth, int expirationYear)
    {
        this.cardType = cardType;
        this.accountNumber = accountNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }
}
