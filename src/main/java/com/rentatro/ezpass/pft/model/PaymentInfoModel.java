/*
 * Holds a cardholder's first and last name, account number, PaymentType, expiration month and
 * year, and zip code, and moves them between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the fields in the same order, with the PaymentType crossing as its
 * string value and restored by PaymentType.fromString. FutureTravelModel nests an instance of this
 * class inside its own parcel.
 */
package com.rentatro.ezpass.pft.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.payments.enums.PaymentType;

public class PaymentInfoModel implements Parcelable {
    private String firstName;
    private String lastName;
    private String accountNumber;
    private PaymentType accountType;
    /**
     * Expiration month and year are plain ints, so an instance whose setters were never called
     * parcels them as 0.
     */
    private int expirationMonth;
    private int expirationYear;
    private String zipCode;


    public PaymentInfoModel() {

    }

    public PaymentInfoModel(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        accountNumber = in.readString();
        // Turns the text written by accountType.getValue() back into the enum; the two conversions
        // must stay inverse to each other.
        accountType = PaymentType.fromString(in.readString());
        expirationMonth = in.readInt();
        expirationYear = in.readInt();
        zipCode = in.readString();
    }

    public static final Creator<PaymentInfoModel> CREATOR = new Creator<PaymentInfoModel>() {
        @Override
        public PaymentInfoModel createFromParcel(Parcel in) {
            return new PaymentInfoModel(in);
        }

        @Override
        public PaymentInfoModel[] newArray(int size) {
            return new PaymentInfoModel[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public PaymentType getAccountType() {
        return accountType;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(PaymentType accountType) {
        this.accountType = accountType;
    }

    public void setExpirationMonth(int expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(int expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(accountNumber);
        // accountType must be set before parceling, because getValue is called on it directly.
        parcel.writeString(accountType.getValue());
        parcel.writeInt(expirationMonth);
        // Month is written before year and the constructor reads them in that order; because both
        // are ints, swapping only one side would pass type checks and exchange the values.
        parcel.writeInt(expirationYear);
        parcel.writeString(zipCode);
    }

}
