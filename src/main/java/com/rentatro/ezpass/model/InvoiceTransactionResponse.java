/*
 * Response for an invoice's transactions, carrying counts, status text, two lock flags, the
 * invoice detail, and lists of transactions, violation details and generic list items. Only the
 * transaction list has an explicit JSON key, which is read into invoiceDetailList. The class also
 * implements TransactionItemType together with its Parcelable methods.
 */
package com.rentatro.ezpass.model;

import android.annotation.SuppressLint;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Silences the lint check that asks Parcelable classes for a static CREATOR field, since this
 * class declares none.
 */
@SuppressLint("ParcelCreator")
public class InvoiceTransactionResponse implements TransactionItemType {
    boolean achLockFlag;
    /**
     * count and totalCount are separate ints, and each stays 0 when its key is absent from the
     * JSON.
     */
    int count;
    InvoiceDetail invoiceDetail;
    /**
     * Maps the JSON key "transactionList" to this field, so the JSON name and the Java name
     * differ.
     */
    @SerializedName("transactionList")
    List<InvoiceTransaction> invoiceDetailList;
    String message;
    boolean nsfLockFlag;
    String statusCode;
    int totalCount;
    /**
     * Typed as the shared interface, so one list can hold InvoiceDetail objects, responses like
     * this one, or other row types.
     */
    List<TransactionItemType> transactionItemTypes;
    List<ViolationDetail> violationDetailsList;

    public int getCount() {
        return count;
    }


    public InvoiceDetail getInvoiceDetail() {
        return invoiceDetail;
    }

    public List<InvoiceTransaction> getInvoiceDetailList() {
        return invoiceDetailList;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TransactionItemType> getTransactionItemTypes() {
        return transactionItemTypes;
    }

    public List<ViolationDetail> getViolationDetailsList() {
        return violationDetailsList;
    }

    public boolean isAchLockFlag() {
        return achLockFlag;
    }

    public boolean isNsfLockFlag() {
        return nsfLockFlag;
    }

    public void setAchLockFlag(boolean achLockFlag) {
        this.achLockFlag = achLockFlag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInvoiceDetail(InvoiceDetail invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }

    public void setInvoiceDetailList(List<InvoiceTransaction> invoiceDetailList) {
        this.invoiceDetailList = invoiceDetailList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNsfLockFlag(boolean nsfLockFlag) {
        this.nsfLockFlag = nsfLockFlag;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTransactionItemTypes(List<TransactionItemType> transactionItemTypes) {
        this.transactionItemTypes = transactionItemTypes;
    }

    public void setViolationDetailsList(List<ViolationDetail> violationDetailsList) {
        this.violationDetailsList = violationDetailsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {

    }
}
