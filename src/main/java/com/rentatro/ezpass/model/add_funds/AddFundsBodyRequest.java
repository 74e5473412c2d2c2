/*
 * Carries one add-funds request: a transaction amount as text, a BillingInfo and a PaymentInfo,
 * all passed through the constructor. Implementing Parcelable lets it travel between Android
 * components. writeToParcel writes the three values in a fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.rentatro.ezpass.model.add_funds;

import android.os.Parcel;
import android.os.Parcelable;

public class AddFundsBodyRequest implements Parcelable {
    private String transactionAmount;
    private BillingInfo billingInfo;
    private PaymentInfo paymentInfo;

    public AddFundsBodyRequest(String transactionAmount, BillingInfo billingInfo, PaymentInfo paymentInfo) {
        this.transactionAmount = transactionAmount;
        this.billingInfo = billingInfo;
        this.paymentInfo = paymentInfo;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel is read
     * sequentially. Each nested object is rebuilt through its own CREATOR, using its class loader.
     */
    public AddFundsBodyRequest(Parcel in) {
        transactionAmount = in.readString();
        billingInfo = in.readParcelable(BillingInfo.class.getClassLoader());
        paymentInfo = in.readParcelable(PaymentInfo.class.getClassLoader());

    }

    /**
     * Android uses this static CREATOR to rebuild the object, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<AddFundsBodyRequest> CREATOR = new Creator<AddFundsBodyRequest>() {
        @Override
        public AddFundsBodyRequest createFromParcel(Parcel in) {
            return new AddFundsBodyRequest(in);
        }

        @Override
        public AddFundsBodyRequest[] newArray(int size) {
            return new AddFundsBodyRequest[size];
        }
    };

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionAmount);
        // Passing flags on lets the nested BillingInfo and PaymentInfo write their own fields in
        // their own fixed order.
        dest.writeParcelable(billingInfo, flags);
        dest.writeParcelable(paymentInfo, flags);
    }
}
