/*
 * Bundles the details for adding a payment method, with bank fields (account and routing number)
 * and card fields (expiry, cvv, last4digit) in one shape. The object moves between Android
 * components as a Parcelable. The seven-argument constructor builds it in app code, CREATOR
 * rebuilds it from a Parcel, and getters read it back. There are no setters, so values stay fixed
 * after construction.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddPaymentTypeModel implements Parcelable
{

    private String accountType;
    private String accountNumber;
    private String bankRoutingNumber;
    /**
     * Month and year are primitives, so they cannot be absent; callers pass some int, such as 0,
     * when the method has no expiry, and that 0 is parceled like any other value.
     */
    private int expirationMonth, expirationYear;
    private String cvv;
    private String last4digit;

    // Parcelling part
    public AddPaymentTypeModel(Parcel in)
    {
        // The read order mirrors writeToParcel exactly: three strings, two ints, two strings;
        // swapping an int read with a string read would shift every following value.
        accountType = in.readString();
        accountNumber = in.readString();
        bankRoutingNumber = in.readString();
        expirationMonth = in.readInt();
        expirationYear = in.readInt();
        cvv = in.readString();
        last4digit = in.readString();
    }

    public static final Creator<AddPaymentTypeModel> CREATOR = new Creator<AddPaymentTypeModel>()
    {
        @Override
        public AddPaymentTypeModel createFromParcel(Parcel in)
        {
            return new AddPaymentTypeModel(in);
        }

        @Override
        public AddPaymentTypeModel[] newArray(int size)
        {
            return new AddPaymentTypeModel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return accountNumber
     */
    public String getAccountNumber()
    {
        return accountNumber;
    }

    /**
     * @return accountType
     */
    public String getAccountType()
    {
        return accountType;
    }

    /**
     * @return bankRoutingNumber
     */
    public String getBankRoutingNumber()
    {
        return bankRoutingNumber;
    }

    /**
     * @return cvv
     */
    public String getCvv()
    {
        return cvv;
    }

    /**
     * @return expirationMonth
     */
    public int getExpirationMonth()
    {
        return expirationMonth;
    }

    /**
     * @return expirationYear
     */
    public int getExpirationYear()
    {
        return expirationYear;
    }

    /**
     * @return last4digit
     */
    public String getLast4digit()
    {
        return last4digit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Any change to this sequence must be repeated in the Parcel constructor, because a Parcel
        // stores values by position with no field names.
        dest.writeString(accountType);
        dest.writeString(accountNumber);
        dest.writeString(bankRoutingNumber);
        dest.writeInt(expirationMonth);
        dest.writeInt(expirationYear);
        dest.writeString(cvv);
        dest.writeString(last4digit);
    }

    public AddPaymentTypeModel(String accountType, String accountNumber, String bankRoutingNumber
            , int expirationMonth, int expirationYear, String cvv, String last4digit)
    {
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.bankRoutingNumber = bankRoutingNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.cvv = cvv;
        this.last4digit = last4digit;
    }
}
