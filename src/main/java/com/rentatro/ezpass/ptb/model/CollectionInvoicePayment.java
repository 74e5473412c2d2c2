/*
 * Describes one invoice entry inside CollectionInvoiceListPayment: an invoice number, a status, a
 * row id and a tbViolation flag, each mapped by Gson to its annotated JSON key. Parcelling writes
 * the three strings and then one byte for the flag. The Parcel constructor reads them back in that
 * same order, so both methods must change together.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class CollectionInvoicePayment implements Parcelable {
    public static final Creator<CollectionInvoicePayment> CREATOR = new Creator<CollectionInvoicePayment>() {
        @Override
        public CollectionInvoicePayment createFromParcel(Parcel in) {
            return new CollectionInvoicePayment(in);
        }

        @Override
        public CollectionInvoicePayment[] newArray(int size) {
            return new CollectionInvoicePayment[size];
        }
    };
    @SerializedName("invoiceNumber")
    private String invoiceNumber;
    @SerializedName("invoiceStatus")
    private String invoiceStatus;
    @SerializedName("rowId")
    private String rowId;
    /**
     * This flag is sent through the Parcel as a single byte rather than with a boolean write.
     */
    @SerializedName("tbViolation")
    private boolean tbViolation;

    public CollectionInvoicePayment(Parcel in) {
        invoiceNumber = in.readString();
        invoiceStatus = in.readString();
        rowId = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        tbViolation = in.readByte() != 0;
    }

    // empty constructor
    public CollectionInvoicePayment() {


    }
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getRowId() {
        return rowId;
    }

    public boolean isTbViolation() {
        return tbViolation;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setTbViolation(boolean tbViolation) {
        this.tbViolation = tbViolation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(invoiceNumber);
        parcel.writeString(invoiceStatus);
        parcel.writeString(rowId);
        // Encodes true as 1 and false as 0 to match the nonzero check in the Parcel constructor.
        parcel.writeByte((byte) (tbViolation ? 1 : 0));
    }
}
