/*
 * Invoice record that can be passed between Android components as a Parcel and also serves as a
 * row type in transaction lists through TransactionItemType. The Parcel constructor reads fourteen
 * values in the exact order writeToParcel writes them. CREATOR hands that constructor to the
 * framework when a Parcel is unpacked. Amounts and dates are held as strings, and paid is the one
 * int field.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.model.transactions.TransactionItemType;

public class InvoiceDetail implements Parcelable, TransactionItemType {
    /**
     * The fields are package-private, so classes in this package can read and change them without
     * the setters.
     */
    String agencyId;
    String invoiceNo;
    String laneTransactionId;
    String level;
    int paid;
    String plateNumber;
    String plateState;
    String plazaId;
    String revAgencyId;
    String status;
    String totalAmount;
    String totalDue;
    String transactionDate;
    String type;

    /**
     * The reads must keep the same order and types as the writes in writeToParcel. Moving a field
     * on one side only shifts every later value; for example, swapping invoiceNo and agencyId
     * reads each one into the other. The constructor is public, so it can also be called outside
     * CREATOR.
     */
    public InvoiceDetail(Parcel in) {
        agencyId = in.readString();
        invoiceNo = in.readString();
        laneTransactionId = in.readString();
        level = in.readString();
        // The one int in the sequence. It is read with readInt to match writeInt in writeToParcel,
        // and a type mismatch here would misalign every string after it.
        paid = in.readInt();
        plateNumber = in.readString();
        plateState = in.readString();
        plazaId = in.readString();
        revAgencyId = in.readString();
        status = in.readString();
        totalAmount = in.readString();
        totalDue = in.readString();
        transactionDate = in.readString();
        type = in.readString();
    }

    /**
     * Required by the Parcelable contract. The framework calls createFromParcel to rebuild an
     * instance and newArray to size arrays of them, which start filled with null.
     */
    public static final Creator<InvoiceDetail> CREATOR = new Creator<InvoiceDetail>() {
        @Override
        public InvoiceDetail createFromParcel(Parcel in) {
            return new InvoiceDetail(in);
        }

        @Override
        public InvoiceDetail[] newArray(int size) {
            return new InvoiceDetail[size];
        }
    };

    public String getAgencyId() {
        return agencyId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getLaneTransactionId() {
        return laneTransactionId;
    }

    public String getLevel() {
        return level;
    }

    public int getPaid() {
        return paid;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getPlazaId() {
        return plazaId;
    }

    public String getRevAgencyId() {
        return revAgencyId;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalDue() {
        return totalDue;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getType() {
        return type;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setLaneTransactionId(String laneTransactionId) {
        this.laneTransactionId = laneTransactionId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setPlazaId(String plazaId) {
        this.plazaId = plazaId;
    }

    public void setRevAgencyId(String revAgencyId) {
        this.revAgencyId = revAgencyId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalDue(String totalDue) {
        this.totalDue = totalDue;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(agencyId);
        dest.writeString(invoiceNo);
        dest.writeString(laneTransactionId);
        dest.writeString(level);
        dest.writeInt(paid);
        dest.writeString(plateNumber);
        dest.writeString(plateState);
        dest.writeString(plazaId);
        dest.writeString(revAgencyId);
        dest.writeString(status);
        dest.writeString(totalAmount);
        dest.writeString(totalDue);
        dest.writeString(transactionDate);
        dest.writeString(type);
    }
}
