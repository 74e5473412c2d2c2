/*
 * Bundles a change of pay type: the from and to pay-type strings, the primary and secondary action
 * strings, and three nested objects, namely primary method info, secondary card info and a
 * one-time payment request. As a Parcelable it writes the four strings first and then the three
 * nested objects with writeParcelable, and the Parcel constructor reads them back in that same
 * order. The empty constructor plus setters and the seven-argument constructor reach the same
 * state.
 */
package com.rentatro.ezpass.model.pay_types;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.add_funds.AddFundsBodyRequest;

public class PayTypePayment implements Parcelable {

    /**
     * Pay types and actions are free-form strings here; nothing in this class restricts their
     * values.
     */
    private String fromPayType;
    private String toPayType;
    private String primaryPaymentAction;
    private String secondaryPaymentAction;
    private PrimaryPaymentMethodInfo primaryPaymentMethodInfo;
    private CreditCardInfo secondaryCardInfo;
    private AddFundsBodyRequest oneTimePaymentInfo;

    /**
     * The order must match writeToParcel: four strings, then primary method, secondary card and
     * one-time payment.
     */
    public PayTypePayment(Parcel in) {
        fromPayType = in.readString();
        toPayType = in.readString();
        primaryPaymentAction = in.readString();
        secondaryPaymentAction = in.readString();
        // Each nested read passes that type's own class loader so Android can find its CREATOR by
        // class name; a null written by writeParcelable reads back as null, so any of the three
        // may be absent.
        primaryPaymentMethodInfo = in.readParcelable(PrimaryPaymentMethodInfo.class.getClassLoader());
        secondaryCardInfo = in.readParcelable(CreditCardInfo.class.getClassLoader());
        oneTimePaymentInfo = in.readParcelable(AddFundsBodyRequest.class.getClassLoader());
    }

    public static final Creator<PayTypePayment> CREATOR = new Creator<PayTypePayment>() {
        @Override
        public PayTypePayment createFromParcel(Parcel in) {
            return new PayTypePayment(in);
        }

        @Override
        public PayTypePayment[] newArray(int size) {
            return new PayTypePayment[size];
        }
    };

    public String getFromPayType() {
        return fromPayType;
    }

    public AddFundsBodyRequest getOneTimePaymentInfo() {
        return oneTimePaymentInfo;
    }

    public String getPrimaryPaymentAction() {
        return primaryPaymentAction;
    }

    public PrimaryPaymentMethodInfo getPrimaryPaymentMethodInfo() {
        return primaryPaymentMethodInfo;
    }

    public CreditCardInfo getSecondaryCardInfo() {
        return secondaryCardInfo;
    }

    public String getSecondaryPaymentAction() {
        return secondaryPaymentAction;
    }

    public String getToPayType() {
        return toPayType;
    }

    public void setFromPayType(String fromPayType) {
        this.fromPayType = fromPayType;
    }


    public void setOneTimePaymentInfo(AddFundsBodyRequest oneTimePaymentInfo) {
        this.oneTimePaymentInfo = oneTimePaymentInfo;
    }

    public void setPrimaryPaymentAction(String primaryPaymentAction) {
        this.primaryPaymentAction = primaryPaymentAction;
    }

    public void setPrimaryPaymentMethodInfo(PrimaryPaymentMethodInfo primaryPaymentMethodInfo) {
        this.primaryPaymentMethodInfo = primaryPaymentMethodInfo;
    }

    public void setSecondaryCardInfo(CreditCardInfo secondaryCardInfo) {
        this.secondaryCardInfo = secondaryCardInfo;
    }

    public void setSecondaryPaymentAction(String secondaryPaymentAction) {
        this.secondaryPaymentAction = secondaryPaymentAction;
    }

    public void setToPayType(String toPayType) {
        this.toPayType = toPayType;
    }

    /**
     * Leaves every field null so the object can be filled step by step through the setters.
     */
    public PayTypePayment() {}

    public PayTypePayment(String fromPayType, String toPayType, String primaryPaymentAction, String secondaryPaymentAction, PrimaryPaymentMethodInfo primaryPaymentMethodInfo, CreditCardInfo secondaryCardInfo, AddFundsBodyRequest oneTimePaymentInfo) {
        this.fromPayType = fromPayType;
        this.toPayType = toPayType;
        this.primaryPaymentAction = primaryPaymentAction;
        this.secondaryPaymentAction = secondaryPaymentAction;
        this.primaryPaymentMethodInfo = primaryPaymentMethodInfo;
        this.secondaryCardInfo = secondaryCardInfo;
        this.oneTimePaymentInfo = oneTimePaymentInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fromPayType);
        parcel.writeString(toPayType);
        parcel.writeString(primaryPaymentAction);
        parcel.writeString(secondaryPaymentAction);
        // writeParcelable records the concrete class name before the object's own fields and
        // passes the flags i unchanged to each nested writeToParcel.
        parcel.writeParcelable(primaryPaymentMethodInfo, i);
        parcel.writeParcelable(secondaryCardInfo, i);
        parcel.writeParcelable(oneTimePaymentInfo, i);
    }
}
