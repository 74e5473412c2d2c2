/*
 * Request body for an invoice payment: mode, paymentFlow and paymentAmount strings plus a nested
 * CollectionInvoiceListPayment, each mapped by Gson to its annotated JSON key. The no-arg
 * constructor starts with every field null, and the setters fill it in. As a Parcelable it writes
 * the three strings and then the nested list payment, and the Parcel constructor reads them back
 * in that order.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class CollectionInvoicePaymentRequest implements Parcelable {
    public static final Creator<CollectionInvoicePaymentRequest> CREATOR = new Creator<CollectionInvoicePaymentRequest>() {
        @Override
        public CollectionInvoicePaymentRequest createFromParcel(Parcel in) {
            return new CollectionInvoicePaymentRequest(in);
        }

        @Override
        public CollectionInvoicePaymentRequest[] newArray(int size) {
            return new CollectionInvoicePaymentRequest[size];
        }
    };
    @SerializedName("mode")
    private String mode;
    @SerializedName("paymentFlow")
    private String paymentFlow;
    /**
     * The amount is kept as text, so it is sent exactly as the caller formatted it; 12.50 and 12.5
     * stay distinct.
     */
    @SerializedName("paymentAmount")
    private String paymentAmount;
    @SerializedName("invoiceListPayment")
    private CollectionInvoiceListPayment invoiceListPayment;

    public CollectionInvoicePaymentRequest(Parcel in) {
        mode = in.readString();
        paymentFlow = in.readString();
        paymentAmount = in.readString();
        // The nested object is rebuilt through CollectionInvoiceListPayment's class loader and
        // CREATOR, and a null written by writeParcelable reads back as null.
        invoiceListPayment = in.readParcelable(CollectionInvoiceListPayment.class.getClassLoader());
    }
    public CollectionInvoicePaymentRequest() {
        // empty constructor
    }

    public String getMode() {
        return mode;
    }

    public String getPaymentFlow() {
        return paymentFlow;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public CollectionInvoiceListPayment getInvoiceListPayment() {
        return invoiceListPayment;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPaymentFlow(String paymentFlow) {
        this.paymentFlow = paymentFlow;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setInvoiceListPayment(CollectionInvoiceListPayment invoiceListPayment) {
        this.invoiceListPayment = invoiceListPayment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(mode);
        parcel.writeString(paymentFlow);
        parcel.writeString(paymentAmount);
        // Passes the flags through to the nested writeToParcel, and must stay in the same position
        // as the read in the Parcel constructor.
        parcel.writeParcelable(invoiceListPayment, i);
    }
}
