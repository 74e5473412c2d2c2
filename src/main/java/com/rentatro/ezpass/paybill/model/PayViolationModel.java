/*
 * Holds a violation payment: the IDs of the violations to pay, one transaction amount, an email,
 * an account number, and nested PaybillPaymentInfo and BillingInfoModel objects. It moves between
 * components as a Parcelable, with the Parcel constructor reading the six fields in the order
 * writeToParcel writes them: string list, double, two strings, then the two nested Parcelables.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PayViolationModel implements Parcelable {
    /**
     * Violation IDs as strings, not Violation objects as in PaySelectedModel.
     */
    private List<String> violationList;
    private double transactionAmount;
    private String emailAddress;
    private String accountNo;
    private PaybillPaymentInfo paymentInfo;
    private BillingInfoModel billingInfo;

    public PayViolationModel(Parcel in) {
        violationList = in.createStringArrayList();
        transactionAmount = in.readDouble();
        emailAddress = in.readString();
        accountNo = in.readString();
        // readParcelable uses the nested class's loader to find its CREATOR; a null written by
        // writeParcelable reads back as null.
        paymentInfo = in.readParcelable(PaybillPaymentInfo.class.getClassLoader());
        billingInfo = in.readParcelable(BillingInfoModel.class.getClassLoader());
    }

    public static final Creator<PayViolationModel> CREATOR = new Creator<PayViolationModel>() {
        @Override
        public PayViolationModel createFromParcel(Parcel in) {
            return new PayViolationModel(in);
        }

        @Override
        public PayViolationModel[] newArray(int size) {
            return new PayViolationModel[size];
        }
    };

    public String getAccountNo() {
        return accountNo;
    }

    public BillingInfoModel getBillingInfo() {
        return billingInfo;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public PaybillPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public List<String> getViolationList() {
        return violationList;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBillingInfo(BillingInfoModel billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPaymentInfo(PaybillPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setViolationList(List<String> violationList) {
        this.violationList = violationList;
    }

    /**
     * Leaves transactionAmount at 0.0 and every reference null until its setter runs.
     */
    public PayViolationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(violationList);
        dest.writeDouble(transactionAmount);
        dest.writeString(emailAddress);
        dest.writeString(accountNo);
        // The incoming flags are passed on, so the nested objects are written under the same write
        // flags as this one.
        dest.writeParcelable(paymentInfo, flags);
        dest.writeParcelable(billingInfo, flags);
    }
}
