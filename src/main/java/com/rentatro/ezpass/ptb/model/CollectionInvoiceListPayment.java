/*
 * Wraps the list of CollectionInvoicePayment entries that Gson serializes under the invoicePayment
 * key. The list is parcelled as a typed list, so each element is written and rebuilt through
 * CollectionInvoicePayment's own parcel methods and CREATOR.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CollectionInvoiceListPayment implements Parcelable {
    public static final Creator<CollectionInvoiceListPayment> CREATOR = new Creator<CollectionInvoiceListPayment>() {
        @Override
        public CollectionInvoiceListPayment createFromParcel(Parcel in) {
            return new CollectionInvoiceListPayment(in);
        }

        @Override
        public CollectionInvoiceListPayment[] newArray(int size) {
            return new CollectionInvoiceListPayment[size];
        }
    };
    @SerializedName("invoicePayment")
    private ArrayList<CollectionInvoicePayment> invoicePayment;

    public CollectionInvoiceListPayment(Parcel in) {
        // createTypedArrayList rebuilds each element with CollectionInvoicePayment.CREATOR, and a
        // null list written by writeTypedList reads back as null rather than empty.
        invoicePayment = in.createTypedArrayList(CollectionInvoicePayment.CREATOR);
    }

    /**
     * Leaves invoicePayment null until setInvoicePayment is called.
     */
    public CollectionInvoiceListPayment() {
        // empty constructor
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeTypedList(invoicePayment);
    }

    /**
     * Returns the stored ArrayList itself rather than a copy, so changes a caller makes to it show
     * up in this object.
     */
    public List<CollectionInvoicePayment> getInvoicePayment() {
        return invoicePayment;
    }

    public void setInvoicePayment(ArrayList<CollectionInvoicePayment> invoicePayment) {
        this.invoicePayment = invoicePayment;
    }
}
