/*
 * Carries a check payment request as a mutable bean that can travel in a Parcel: amount, image
 * tokens, contact details, agency fields, pay-all settings and a nested
 * CheckPaymentInvoiceRequest. It is built with the no-argument constructor and setters, flattened
 * by writeToParcel and rebuilt by CREATOR through the Parcel constructor. That constructor must
 * read fields in exactly the order they are written.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TbmCheckPaymentRequestModel implements Parcelable {

    private String amountInCents;
    private String frontImageToken;
    private String rearImageToken;
    private String email;
    private String phoneDescription;
    private String phoneKey;
    private String collectionAgency;
    /**
     * The pay-all values are Strings here, unlike the boolean flag in TBMCheckPaymentModel, so any
     * conversion between the two happens outside this class.
     */
    private String payAllInvoices;
    private String payAllAgencyId;
    private CheckPaymentInvoiceRequest checkPaymentInvoice;

    /**
     * Parcel entries carry no names, and each read here consumes the next value written by
     * writeToParcel, so the two sequences of calls must stay aligned one for one.
     */
    public TbmCheckPaymentRequestModel(Parcel in) {
        amountInCents = in.readString();
        frontImageToken = in.readString();
        rearImageToken = in.readString();
        email = in.readString();
        phoneDescription = in.readString();
        phoneKey = in.readString();

        collectionAgency = in.readString();
        payAllInvoices = in.readString();
        payAllAgencyId = in.readString();
        // Passing the nested type's class loader lets the Parcel load that class when it recreates
        // the invoice object.
        checkPaymentInvoice = in.readParcelable(CheckPaymentInvoiceRequest.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when unparceling, and newArray builds typed arrays
     * of the model.
     */
    public static final Creator<TbmCheckPaymentRequestModel> CREATOR = new Creator<TbmCheckPaymentRequestModel>() {
        @Override
        public TbmCheckPaymentRequestModel createFromParcel(Parcel in) {
            return new TbmCheckPaymentRequestModel(in);
        }

        @Override
        public TbmCheckPaymentRequestModel[] newArray(int size) {
            return new TbmCheckPaymentRequestModel[size];
        }
    };

    /**
     * Leaves every field null until setters run.
     */
    public TbmCheckPaymentRequestModel() {
    }

    @Override
    public int describeContents() {
        // Zero states that no file descriptors are among the flattened contents.
        return 0;
    }

    public String getAmountInCents() {
        return amountInCents;
    }

    public CheckPaymentInvoiceRequest getCheckPaymentInvoice() {
        return checkPaymentInvoice;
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

    public String getPayAllAgencyId() {
        return payAllAgencyId;
    }

    public String getPayAllInvoices() {
        return payAllInvoices;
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

    public void setAmountInCents(String amountInCents) {
        this.amountInCents = amountInCents;
    }

    public void setCheckPaymentInvoice(CheckPaymentInvoiceRequest checkPaymentInvoice) {
        this.checkPaymentInvoice = checkPaymentInvoice;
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

    public void setPayAllAgencyId(String payAllAgencyId) {
        this.payAllAgencyId = payAllAgencyId;
    }

    public void setPayAllInvoices(String payAllInvoices) {
        this.payAllInvoices = payAllInvoices;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amountInCents);
        dest.writeString(frontImageToken);
        dest.writeString(rearImageToken);
        dest.writeString(email);
        dest.writeString(phoneDescription);
        dest.writeString(phoneKey);

        dest.writeString(collectionAgency);
        dest.writeString(payAllInvoices);
        dest.writeString(payAllAgencyId);
        // writeParcelable records the nested object's class name before its contents. A null
        // invoice is written as null and read back as null, and flags are passed through
        // unchanged.
        dest.writeParcelable(checkPaymentInvoice, flags);
    }
}
