/*
 * Holds the amount, account type, account number and routing number for an ACH payment validation.
 * It is built either directly through the four-argument constructor or from a Parcel via CREATOR.
 * writeToParcel and the Parcel constructor must keep the same field order: the amount as a
 * Serializable, then the three strings. Setters change fields in place after construction.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ACHValidatePaymentModel implements Parcelable
{
    /**
     * BigDecimal keeps exact decimal values with their scale, so an amount like 12.30 comes back
     * as 12.30 without floating-point rounding; it crosses the Parcel as a Serializable because
     * Parcel has no BigDecimal writer.
     */
    private BigDecimal transactionAmount;
    private String ezPassAccountType;
    private String accountNumber;
    private String bankRoutingNumber;

    public ACHValidatePaymentModel(Parcel in)
    {
        // The cast relies on writeToParcel having written the BigDecimal first; reading a string
        // before it would misalign every later field.
        transactionAmount = (BigDecimal) in.readSerializable();
        ezPassAccountType = in.readString();
        accountNumber = in.readString();
        bankRoutingNumber = in.readString();
    }

    public static final Creator<ACHValidatePaymentModel> CREATOR = new Creator<ACHValidatePaymentModel>()
    {
        @Override
        public ACHValidatePaymentModel createFromParcel(Parcel in)
        {
            return new ACHValidatePaymentModel(in);
        }

        @Override
        public ACHValidatePaymentModel[] newArray(int size)
        {
            return new ACHValidatePaymentModel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return ezPassAccountType
     */
    public String getEzPassAccountType()
    {
        return ezPassAccountType;
    }

    /**
     * @return transactionAmount
     */
    public BigDecimal getTransactionAmount()
    {
        return transactionAmount;
    }

    /**
     * @param ezPassAccountType
     */
    public void setEzPassAccountType(String ezPassAccountType)
    {
        this.ezPassAccountType = ezPassAccountType;
    }

    /**
     * @return accountNumber
     */
    public String getAccountNumber()
    {
        return accountNumber;
    }

    /**
     * @param accountNumber
     */
    public void setAccountNumber(String accountNumber)
    {
        this.accountNumber = accountNumber;
    }

    /**
     * @return bankRoutingNumber
     */
    public String getBankRoutingNumber()
    {
        return bankRoutingNumber;
    }

    /**
     * @param bankRoutingNumber
     */
    public void setBankRoutingNumber(String bankRoutingNumber)
    {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    /**
     * @param transactionAmount
     */
    public void setTransactionAmount(BigDecimal transactionAmount)
    {
        this.transactionAmount = transactionAmount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the contract the Parcel constructor reads back: amount, ezPassAccountType,
        // accountNumber, bankRoutingNumber; a new field has to be appended at the same position in
        // both places.
        dest.writeSerializable(transactionAmount);
        dest.writeString(ezPassAccountType);
        dest.writeString(accountNumber);
        dest.writeString(bankRoutingNumber);


    }

    public ACHValidatePaymentModel(BigDecimal transactionAmount, String ezPassAccountType,
                                   String accountNumber, String bankRoutingNumber)
    {
        this.transactionAmount = transactionAmount;
        this.ezPassAccountType = ezPassAccountType;
        this.accountNumber = accountNumber;
        this.bankRoutingNumber = bankRoutingNumber;
    }
}
