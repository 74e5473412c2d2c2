/*
 * Collects the data for paying a bill: invoices and violations with their totals, billing and
 * payment details, an email, pay-all strings and flag, mode and agency values. It serves two
 * paths. For Gson, violationList is transient and skipped, and the ID lists violationList1 and
 * invoiceListId go out under the keys violationList and invoiceList. For Parcel transfer, the
 * constructor reads all fifteen fields in exactly the order writeToParcel writes them.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayBillModel implements Parcelable {
    /**
     * Full Invoice objects; unlike violationList this field is not transient, so Gson writes it
     * too, under the name invoiceObjectList.
     */
    private List<Invoice> invoiceObjectList;
    private double invoiceTotalAmount;
    /**
     * transient keeps these Violation objects out of Gson output while they are still parceled;
     * the JSON key violationList belongs to violationList1 instead.
     */
    private transient List<Violation> violationList;
    @SerializedName("violationList")
    private List<String> violationList1;
    @SerializedName("invoiceList")
    private List<String> invoiceListId;
    private double violationTotalAmount;
    private BillingInfoModel billingInfo;
    /**
     * Stays an empty string for objects made with the no-argument constructor; the Parcel
     * constructor replaces it with whatever was written, which may be null.
     */
    private String emailAddress = "";
    private PaybillPaymentInfo paymentInfo;
    private String payAllViolations;
    private String payAllInvoices;
    private String mode;
    private String collectionAgency;
    private String payAllAgencyId;
    private boolean shouldPayAll;
    public PayBillModel(Parcel in) {
        // Each read mirrors the matching write in writeToParcel; inserting or reordering one field
        // shifts every later read and garbles the rest of the object.
        invoiceObjectList = in.createTypedArrayList(Invoice.CREATOR);
        invoiceTotalAmount = in.readDouble();
        violationList = in.createTypedArrayList(Violation.CREATOR);
        violationTotalAmount = in.readDouble();
        billingInfo = in.readParcelable(BillingInfoModel.class.getClassLoader());
        emailAddress = in.readString();
        paymentInfo = in.readParcelable(PaybillPaymentInfo.class.getClassLoader());
        payAllViolations = in.readString();
        payAllInvoices = in.readString();
        violationList1 = in.createStringArrayList();
        invoiceListId = in.createStringArrayList();
        collectionAgency = in.readString();
        mode = in.readString();
        payAllAgencyId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        shouldPayAll = in.readByte() != 0;
    }

    public static final Creator<PayBillModel> CREATOR = new Creator<PayBillModel>() {
        @Override
        public PayBillModel createFromParcel(Parcel in) {
            return new PayBillModel(in);
        }

        @Override
        public PayBillModel[] newArray(int size) {
            return new PayBillModel[size];
        }
    };

    public boolean isShouldPayAll() {
        return shouldPayAll;
    }

    public void setShouldPayAll(boolean shouldPayAll) {
        this.shouldPayAll = shouldPayAll;
    }

    public String getPayAllAgencyId() {
        return payAllAgencyId;
    }

    public void setPayAllAgencyId(String payAllAgencyId) {
        this.payAllAgencyId = payAllAgencyId;
    }

    /**
     * Leaves every field at its default: null references, 0.0 totals, false for shouldPayAll and
     * an empty emailAddress.
     */
    public PayBillModel() {
    }

    public String getCollectionAgency() {
        return collectionAgency;
    }

    public void setCollectionAgency(String collectionAgency) {
        this.collectionAgency = collectionAgency;
    }

    /**
     * Returns the same list as getViolationListApi; both getters and both setters share the
     * violationList1 field.
     */
    public List<String> getViolationList1() {
        return violationList1;
    }

    public void setViolationList1(List<String> violationList1) {
        this.violationList1 = violationList1;
    }

    public String getPayAllViolations() {
        return payAllViolations;
    }

    public void setPayAllViolations(String payAllViolations) {
        this.payAllViolations = payAllViolations;
    }

    public String getPayAllInvoices() {
        return payAllInvoices;
    }

    public void setPayAllInvoices(String payAllInvoices) {
        this.payAllInvoices = payAllInvoices;
    }

    public List<Invoice> getInvoiceList() {
        return invoiceObjectList;
    }

    public void setInvoiceList(List<Invoice> invoiceObjectList) {
        this.invoiceObjectList = invoiceObjectList;
    }

    public List<String> getInvoiceListId() {
        return invoiceListId;
    }

    public void setInvoiceListId(List<String> invoiceListId) {
        this.invoiceListId = invoiceListId;
    }

    public double getInvoiceTotalAmount() {
        return invoiceTotalAmount;
    }

    public void setInvoiceTotalAmount(double invoiceTotalAmount) {
        this.invoiceTotalAmount = invoiceTotalAmount;
    }

    /**
     * Returns the transient Violation objects, not the ID list that Gson sends as violationList.
     */
    public List<Violation> getViolationList() {
        return violationList;
    }

    public List<String> getViolationListApi() {
        return violationList1;
    }

    public void setViolationList(List<Violation> violationList) {
        this.violationList = violationList;
    }
    public void setViolationListApi(List<String> violationList1) {
        this.violationList1 = violationList1;
    }
    public double getViolationTotalAmount() {
        return violationTotalAmount;
    }

    public void setViolationTotalAmount(double violationTotalAmount) {
        this.violationTotalAmount = violationTotalAmount;
    }

    public BillingInfoModel getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(BillingInfoModel billingInfo) {
        this.billingInfo = billingInfo;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public PaybillPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaybillPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList marks a null list, so createTypedArrayList on the reading side returns
        // null again rather than an empty list.
        dest.writeTypedList(invoiceObjectList);
        dest.writeDouble(invoiceTotalAmount);
        dest.writeTypedList(violationList);
        dest.writeDouble(violationTotalAmount);
        dest.writeParcelable(billingInfo, flags);
        dest.writeString(emailAddress);
        dest.writeParcelable(paymentInfo, flags);
        dest.writeString(payAllViolations);
        dest.writeString(payAllInvoices);
        dest.writeStringList(violationList1);
        dest.writeStringList(invoiceListId);
        // same order as the Parcel constructor reads them
        dest.writeString(collectionAgency);
        dest.writeString(mode);
        dest.writeString(payAllAgencyId);
        dest.writeByte((byte) (shouldPayAll ? 1 : 0));
    }

    @Override
    public String toString() {
        // Lists invoices, violations, totals, billing and payment objects, email, the pay-all
        // strings and violationList1; invoiceListId, mode, collectionAgency, payAllAgencyId and
        // shouldPayAll do not appear.
        return "PayBillModel{" +
                "invoiceList=" + invoiceObjectList +
                ", invoiceTotalAmount=" + invoiceTotalAmount +
                ", violationList=" + violationList +
                ", violationTotalAmount=" + violationTotalAmount +
                ", billingInfo=" + billingInfo +
                ", emailAddress='" + emailAddress + '\'' +
                ", paymentInfo=" + paymentInfo +
                ", payAllViolations='" + payAllViolations + '\'' +
                ", payAllInvoices='" + payAllInvoices + '\'' +
                ", violationList1=" + violationList1 +
                '}';
    }
}
