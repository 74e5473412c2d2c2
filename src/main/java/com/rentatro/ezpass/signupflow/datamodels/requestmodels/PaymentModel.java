/*
 * Holds one payment method: card fields, bank fields, an isCC flag, a primary flag and a linked
 * Profile. It can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor walk the same seven strings and two flag bytes in the same order, because a
 * Parcel is read by position. Fields are package-private, so other classes in this package can
 * read and write them without the accessors.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PaymentModel implements Parcelable {
    /**
     * Android finds this static field by name to rebuild instances from a parcel. newArray returns
     * an array of the requested size filled with nulls.
     */
    public static final Creator<PaymentModel> CREATOR = new Creator<PaymentModel>() {
        @Override
        public PaymentModel createFromParcel(Parcel parcel) {
            return new PaymentModel(parcel);
        }

        @Override
        public PaymentModel[] newArray(int i) {
            return new PaymentModel[i];
        }
    };
    String accountType;
    String bankRoutingNumber;
    String cardNumber;
    String cvv;
    String expMonth;
    String expYear;
    String holderName;
    boolean isCC;
    boolean isPrimary;
    Profile profile;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getBankRoutingNumber() {
        return this.bankRoutingNumber;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCvv() {
        return this.cvv;
    }

    public String getExpMonth() {
        return this.expMonth;
    }

    public String getExpYear() {
        return this.expYear;
    }

    public String getHolderName() {
        return this.holderName;
    }

    public Profile getProfile() {
        return this.profile;
    }

    public boolean isCC() {
        return this.isCC;
    }

    public boolean isPrimary() {
        return this.isPrimary;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public void setCC(boolean isCC) {
        this.isCC = isCC;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    // The profile is not part of the parcel.
    public PaymentModel(Parcel parcel) {
        // Reads follow exactly the order of writeToParcel. Swapping two reads, for example
        // expMonth and expYear, would silently exchange their values.
        this.holderName = parcel.readString();
        this.cardNumber = parcel.readString();
        this.expMonth = parcel.readString();
        this.expYear = parcel.readString();
        this.cvv = parcel.readString();
        this.accountType = parcel.readString();
        this.bankRoutingNumber = parcel.readString();
        // Each flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.isCC = parcel.readByte() != 0;
        this.isPrimary = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.holderName);
        parcel.writeString(this.cardNumber);
        parcel.writeString(this.expMonth);
        parcel.writeString(this.expYear);
        parcel.writeString(this.cvv);
        parcel.writeString(this.accountType);
        parcel.writeString(this.bankRoutingNumber);
        // The flags are written last, after the seven strings, matching the two readByte calls at
        // the end of the constructor.
        parcel.writeByte(this.isCC ? (byte) 1 : 0);
        parcel.writeByte(this.isPrimary ? (byte) 1 : 0);
    }

    /**
     * Leaves every string and the profile null and both flags false, for setters to fill.
     */
    public PaymentModel() {
    }
}
