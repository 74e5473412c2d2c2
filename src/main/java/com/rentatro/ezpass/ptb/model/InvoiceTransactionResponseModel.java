/*
 * Carries a batch of invoice transactions with a count, a total count, a total amount, the plates
 * involved and any error text. It passes them between Android components as a Parcelable. The
 * Parcel constructor reads fields in the same order writeToParcel writes them. The two typed lists
 * are rebuilt element by element through PlateNumberList.CREATOR and InvoiceTransaction.CREATOR.
 * transactionItemTypes is not parcelled, so it is null on a rebuilt copy.
 */
package com.rentatro.ezpass.ptb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.transactions.TransactionItemType;

import java.util.List;

public class InvoiceTransactionResponseModel implements Parcelable {
    /**
     * count is an int while totalCount is a string; each is set on its own and nothing here keeps
     * them in step.
     */
    private int count;
    private String totalCount;
    private String totalAmount;
    private List<PlateNumberList> plateList;
    private List<InvoiceTransaction> transactionList;
    /**
     * Holds items by the TransactionItemType interface, which InvoiceTransaction implements, so
     * this list can mix those items with other implementations.
     */
    private List<TransactionItemType> transactionItemTypes;
    private String error;
    private String error_description;

    public InvoiceTransactionResponseModel(Parcel in) {
        count = in.readInt();
        totalCount = in.readString();
        totalAmount = in.readString();
        // createTypedArrayList returns null where the writer passed a null list, and an empty list
        // for an empty one; each element is built by the given CREATOR.
        plateList = in.createTypedArrayList(PlateNumberList.CREATOR);
        transactionList = in.createTypedArrayList(InvoiceTransaction.CREATOR);
        error =in.readString();
        error_description =in.readString();

    }

    public InvoiceTransactionResponseModel() {

    }

    public static final Creator<InvoiceTransactionResponseModel> CREATOR = new Creator<InvoiceTransactionResponseModel>() {
        @Override
        public InvoiceTransactionResponseModel createFromParcel(Parcel in) {
            return new InvoiceTransactionResponseModel(in);
        }

        @Override
        public InvoiceTransactionResponseModel[] newArray(int size) {
            return new InvoiceTransactionResponseModel[size];
        }
    };

    // GETTERS & SETTERS

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public List<PlateNumberList> getPlateList() {
        return plateList;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public List<TransactionItemType> getTransactionItemTypes() {
        return transactionItemTypes;
    }

    public List<InvoiceTransaction> getTransactionList() {
        return transactionList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setPlateList(List<PlateNumberList> plateList) {
        this.plateList = plateList;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalCount(String  totalCount) {
        this.totalCount = totalCount;
    }

    public void setTransactionItemTypes( List<TransactionItemType> transactionItemTypes) {
        this.transactionItemTypes = transactionItemTypes;
    }

    public void setTransactionList(List<InvoiceTransaction> transactionList) {
        this.transactionList = transactionList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeString(this.totalCount);
        parcel.writeString(this.totalAmount);
        // writeTypedList marks a null list distinctly so the reader can restore null, and writes
        // each element through that element's own writeToParcel.
        parcel.writeTypedList(this.plateList);
        parcel.writeTypedList(this.transactionList);
        parcel.writeString(this.error);
        parcel.writeString(this.error_description);
    }
}
