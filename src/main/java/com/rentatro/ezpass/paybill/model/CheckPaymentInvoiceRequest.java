/*
 * Holds a list of invoice IDs, their total amount and a mode string, with SerializedName keys
 * fixing the JSON names Gson uses for each field. The same three fields also travel through a
 * Parcel, where the constructor reads them in the order writeToParcel writes them: string list,
 * double, string. An instance is built either directly from all three values or from a Parcel
 * through CREATOR.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckPaymentInvoiceRequest implements Parcelable {

    @SerializedName("invoiceList")
    private List<String> invoiceList;
    @SerializedName("invoiceTotalAmount")
    private double invoiceTotalAmount;
    @SerializedName("mode")
    private String mode;

    public CheckPaymentInvoiceRequest(Parcel in) {
        // createStringArrayList returns null when writeStringList was given a null list, so
        // invoiceList may be null after unparceling.
        invoiceList = in.createStringArrayList();
        invoiceTotalAmount = in.readDouble();
        mode = in.readString();
    }

    public final static Creator<CheckPaymentInvoiceRequest> CREATOR = new Creator<CheckPaymentInvoiceRequest>() {
        @Override
        public CheckPaymentInvoiceRequest createFromParcel(Parcel source) {
            return new CheckPaymentInvoiceRequest(source);
        }

        @Override
        public CheckPaymentInvoiceRequest[] newArray(int size) {
            return new CheckPaymentInvoiceRequest[size];
        }
    };

    public CheckPaymentInvoiceRequest(List<String> invoiceList, double invoiceTotalAmount, String mode) {
        this.invoiceList = invoiceList;
        this.invoiceTotalAmount = invoiceTotalAmount;
        this.mode = mode;
    }

    public List<String> getInvoiceList() {
        return invoiceList;
    }

    public double getInvoiceTotalAmount() {
        return invoiceTotalAmount;
    }

    public void setInvoiceList(List<String> invoiceList) {
        this.invoiceList = invoiceList;
    }

    /**
     * The int argument widens to the double field, so 25 is stored as 25.0.
     */
    public void setInvoiceTotalAmount(int invoiceTotalAmount) {
        this.invoiceTotalAmount = invoiceTotalAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeStringList(invoiceList);
        parcel.writeDouble(invoiceTotalAmount);
        parcel.writeString(mode);
    }
}
