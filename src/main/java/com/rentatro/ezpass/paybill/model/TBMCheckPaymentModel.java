/*
 * Holds the inputs for a check payment as a mutable bean that Android can pass between components
 * through a Parcel: selected invoice and violation identifiers with their totals, image tokens,
 * amount, contact details, mode, agency and a pay-all flag. Callers fill it with the no-argument
 * constructor and setters. writeToParcel flattens it, and CREATOR rebuilds it through the Parcel
 * constructor. Those two methods share one fixed field order, which differs from the declaration
 * order, so any field added or moved must be changed in both at the same position.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TBMCheckPaymentModel implements Parcelable {

    private List<String> invoiceList;
    private List<String> violationList;
    private String frontImageToken;
    private String rearImageToken;
    private String amountInCents;
    private String email;
    private String phoneDescription;
    private String phoneKey;
    /**
     * Kept as a boolean in memory but carried through the Parcel as a single byte, 1 for true and
     * 0 for false.
     */
    private boolean shouldPayAll;
    private String collectionAgency;

    private String mode;
    /**
     * The totals are doubles while amountInCents is a String, and nothing in this class converts
     * between them.
     */
    private double invoiceTotalAmount;
    private double violationTotalAmount;

    /**
     * Reads values strictly in the order writeToParcel wrote them. A Parcel stores no field names,
     * so reading out of order would silently put a value into the wrong field or misalign the
     * doubles that follow.
     */
    public TBMCheckPaymentModel(Parcel in) {
        invoiceList = in.createStringArrayList();
        invoiceTotalAmount = in.readDouble();
        violationList = in.createStringArrayList();
        violationTotalAmount = in.readDouble();

        amountInCents = in.readString();
        frontImageToken = in.readString();
        rearImageToken = in.readString();
        email = in.readString();
        phoneDescription = in.readString();
        phoneKey = in.readString();

        mode = in.readString();
        collectionAgency = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true.
        shouldPayAll = in.readByte() != 0;

    }

    /**
     * Android looks up this static field by name when unparceling the class, and newArray lets it
     * build typed arrays of the model.
     */
    public static final Creator<TBMCheckPaymentModel> CREATOR = new Creator<TBMCheckPaymentModel>() {
        @Override
        public TBMCheckPaymentModel createFromParcel(Parcel in) {
            return new TBMCheckPaymentModel(in);
        }

        @Override
        public TBMCheckPaymentModel[] newArray(int size) {
            return new TBMCheckPaymentModel[size];
        }
    };

    /**
     * Leaves the lists and strings null, the totals at 0.0 and shouldPayAll false until setters
     * run.
     */
    public TBMCheckPaymentModel() {
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the flattened contents.
        return 0;
    }

    public String getAmountInCents() {
        return amountInCents;
    }

    public String getCollectionAgency() {
        return collectionAgency;
    }

    public String getEmail() {
        return email;
    }

    public String getFrontImageToken() {
        return frontImageToken;
    }

    public List<String> getInvoiceList() {
        return invoiceList;
    }

    public double getInvoiceTotalAmount() {
        return invoiceTotalAmount;
    }

    public String getMode() {
        return mode;
    }

    public String getPhoneDescription() {
        return phoneDescription;
    }

    public String getPhoneKey() {
        return phoneKey;
    }

    public String getRearImageToken() {
        return rearImageToken;
    }

    public List<String> getViolationList() {
        return violationList;
    }

    public double getViolationTotalAmount() {
        return violationTotalAmount;
    }

    public boolean isShouldPayAll() {
        return shouldPayAll;
    }

    public void setAmountInCents(String amountInCents) {
        this.amountInCents = amountInCents;
    }

    public void setCollectionAgency(String collectionAgency) {
        this.collectionAgency = collectionAgency;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrontImageToken(String frontImageToken) {
        this.frontImageToken = frontImageToken;
    }

    public void setInvoiceList(List<String> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public void setInvoiceTotalAmount(double invoiceTotalAmount) {
        this.invoiceTotalAmount = invoiceTotalAmount;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPhoneDescription(String phoneDescription) {
        this.phoneDescription = phoneDescription;
    }

    public void setPhoneKey(String phoneKey) {
        this.phoneKey = phoneKey;
    }

    public void setRearImageToken(String rearImageToken) {
        this.rearImageToken = rearImageToken;
    }

    public void setShouldPayAll(boolean shouldPayAll) {
        this.shouldPayAll = shouldPayAll;
    }

    public void setViolationList(List<String> violationList) {
        this.violationList = violationList;
    }

    public void setViolationTotalAmount(double violationTotalAmount) {
        this.violationTotalAmount = violationTotalAmount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null list is written as a length marker and comes back as null from
        // createStringArrayList, so unset lists survive the round trip as null rather than as
        // empty lists.
        dest.writeStringList(invoiceList);
        dest.writeDouble(invoiceTotalAmount);
        dest.writeStringList(violationList);
        dest.writeDouble(violationTotalAmount);

        dest.writeString(amountInCents);
        dest.writeString(frontImageToken);
        dest.writeString(rearImageToken);
        dest.writeString(email);
        dest.writeString(phoneDescription);
        dest.writeString(phoneKey);

        dest.writeString(mode);
        dest.writeString(collectionAgency);
        dest.writeByte((byte) (shouldPayAll ? 1 : 0));
    }

}
