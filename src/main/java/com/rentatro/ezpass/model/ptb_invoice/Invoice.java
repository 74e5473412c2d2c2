/*
 * Holds one invoice with its dates, plate, status, error text, several money amounts and two
 * optional flags, and moves it between Android components through a Parcel. The Parcel constructor
 * and writeToParcel share a fixed field order, and both sides encode each double and each Boolean
 * with a leading marker byte. Getters and setters simply read and replace fields, so an instance
 * is filled field by field after the no-argument constructor. equals and hashCode compare most
 * fields but not all of them, so invoices can match even when some stored values differ.
 */
package com.rentatro.ezpass.model.ptb_invoice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Invoice implements Parcelable {

    /**
     * Unlike the doubles, this int is written to the Parcel directly, with no marker byte.
     */
    private int count;
    /**
     * Boxed so that a flag can also be unknown: null, true and false are written as the marker
     * bytes 0, 1 and 2.
     */
    private Boolean paymentDisabled, paidInFull;
    private String rowId,     invoiceDate,  tollBillNumber,  invoiceStatus,           invoiceDueDate,    plateNumber, plateState, error, error_description, pdfFileName, escalationLevel, disputeAllowed;
    /**
     * Primitive doubles, so an unset amount is 0; the Parcel form relies on that and stores zero
     * as a single marker byte.
     */
    private double  newTollsThisPeriod, overdueBalance, fee, credits, totalAmountDue, amountPaid;

    /**
     * Must read values in exactly the order and format writeToParcel writes them. Each amount is
     * preceded by a marker byte; only a non-zero marker is followed by a double. For example, a
     * fee of 12.5 arrives as marker 1 then 12.5, while a fee of 0 arrives as marker 0 alone.
     */
    public Invoice(Parcel in) {
        rowId = in.readString();
        invoiceDate = in.readString();
        tollBillNumber = in.readString();
        invoiceStatus = in.readString();
        // A zero marker means no double follows, so nothing else is read and the amount becomes 0.
        if (in.readByte() == 0) {
            newTollsThisPeriod = 0;
        } else {
            newTollsThisPeriod = in.readDouble();
        }
        if (in.readByte() == 0) {
            overdueBalance = 0;
        } else {
            overdueBalance = in.readDouble();
        }
        if (in.readByte() == 0) {
            fee = 0;
        } else {
            fee = in.readDouble();
        }
        if (in.readByte() == 0) {
            credits = 0;
        } else {
            credits = in.readDouble();
        }
        if (in.readByte() == 0) {
            totalAmountDue = 0;
        } else {
            totalAmountDue = in.readDouble();
        }
        invoiceDueDate = in.readString();
        byte tmpPaymentDisabled = in.readByte();
        // Marker 0 gives null; any other byte gives true only when it is 1. The writer's 2
        // therefore becomes false.
        paymentDisabled = tmpPaymentDisabled == 0 ? null : tmpPaymentDisabled == 1;
        if (in.readByte() == 0) {
            amountPaid = 0;
        } else {
            amountPaid = in.readDouble();
        }
        // Read as a plain int, matching writeInt in writeToParcel.
        count = in.readInt();
        plateNumber = in.readString();
        plateState = in.readString();
        error = in.readString();
        error_description = in.readString();
        byte tmpPaidInFull = in.readByte();
        paidInFull = tmpPaidInFull == 0 ? null : tmpPaidInFull == 1;
        pdfFileName = in.readString();
        escalationLevel = in.readString();
        disputeAllowed= in.readString();
    }

    /**
     * Used by the system to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    /**
     * Leaves every string and Boolean null and every number 0, for filling through the setters.
     */
    public Invoice() {

    }

    /**
     * Returns the same static CREATOR, for callers that reach it through a getter.
     */
    public static Creator<Invoice> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads: four strings, five marked doubles,
     * the due date, the paymentDisabled flag, amountPaid, count, four strings, the paidInFull flag
     * and three strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rowId);
        dest.writeString(invoiceDate);
        dest.writeString(tollBillNumber);
        dest.writeString(invoiceStatus);
        // A zero amount is written as marker 0 with no double, saving eight bytes, and the reader
        // turns it back into 0. Because -0.0 == 0 is true, a negative zero is also written this
        // way and is read back as 0.0.
        if (newTollsThisPeriod == 0) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(newTollsThisPeriod);
        }
        if (overdueBalance == 0) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(overdueBalance);
        }
        if (fee == 0) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(fee);
        }
        if (credits == 0) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(credits);
        }
        if (totalAmountDue == 0) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(totalAmountDue);
        }
        dest.writeString(invoiceDueDate);
        // Encodes the nullable flag as 0 for null, 1 for true and 2 for false, which the
        // constructor decodes back into the same three states.
        dest.writeByte((byte) (paymentDisabled == null ? 0 : paymentDisabled ? 1 : 2));
        if (amountPaid == 0) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(amountPaid);
        }
        dest.writeInt(count);
        dest.writeString(plateNumber);
        dest.writeString(plateState);
        dest.writeString(error);
        dest.writeString(error_description);
        dest.writeByte((byte) (paidInFull == null ? 0 : paidInFull ? 1 : 2));
        dest.writeString(pdfFileName);
        dest.writeString(escalationLevel);
        dest.writeString(disputeAllowed);

    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public int getCount() {
        return count;
    }

    public double getCredits() {
        return credits;
    }

    public String getDisputeAllowed() {
        return disputeAllowed;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getEscalationLevel() {
        return escalationLevel;
    }

    public double getFee() {
        return fee;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceDueDate() {
        return invoiceDueDate;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public double getNewTollsThisPeriod() {
        return newTollsThisPeriod;
    }

    public double getOverdueBalance() {
        return overdueBalance;
    }

    public Boolean getPaidInFull() {
        return paidInFull;
    }

    public Boolean getPaymentDisabled() {
        return paymentDisabled;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getRowId() {
        return rowId;
    }

    public String getTollBillNumber() {
        return tollBillNumber;
    }

    public double getTotalAmountDue() { return totalAmountDue; }

    /**
     * Two invoices count as equal when every compared field matches. invoiceStatus, plateState and
     * escalationLevel are not compared, so invoices that differ only in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if(this  == o) return true;
        if (!(o instanceof Invoice)) return false;
        Invoice invoiceData = (Invoice) o;
        // Doubles are compared with Double.equals, which checks exact bit patterns rather than
        // using ==. As a result, NaN equals NaN and 0.0 does not equal -0.0. Strings and Booleans
        // are compared with Objects.equals, so two null values count as equal.
        return count == invoiceData.count &&
                Objects.equals(rowId, invoiceData.rowId) &&
                Objects.equals(invoiceDate, invoiceData.invoiceDate) &&
                Objects.equals(tollBillNumber, invoiceData.tollBillNumber) &&
                Double.valueOf(newTollsThisPeriod).equals(invoiceData.newTollsThisPeriod)  &&
                Double.valueOf(overdueBalance).equals(invoiceData.overdueBalance) &&
                Double.valueOf(fee).equals(invoiceData.fee) &&
                Double.valueOf(credits).equals(invoiceData.credits) &&
                Double.valueOf(totalAmountDue).equals(invoiceData.totalAmountDue) &&
                Objects.equals(invoiceDueDate, invoiceData.invoiceDueDate) &&
                Objects.equals(paymentDisabled, invoiceData.paymentDisabled) &&
                Double.valueOf(amountPaid).equals(invoiceData.amountPaid) &&
                Objects.equals(plateNumber, invoiceData.plateNumber) &&
                Objects.equals(error, invoiceData.error) &&
                Objects.equals(paidInFull, invoiceData.paidInFull) &&
                Objects.equals(error_description, invoiceData.error_description) &&
                Objects.equals(pdfFileName, invoiceData.pdfFileName) && Objects.equals(disputeAllowed,invoiceData.disputeAllowed);
}

    /**
     * Hashes a subset of the fields that equals compares (disputeAllowed is left out). Equal
     * invoices therefore always get equal hashes. The doubles are boxed, and Double.hashCode
     * agrees with Double.equals on NaN and signed zero.
     */
    @Override
    public int hashCode() {
        return Objects.hash(rowId, invoiceDate, tollBillNumber, newTollsThisPeriod, overdueBalance, fee, credits, totalAmountDue, invoiceDueDate, paymentDisabled, amountPaid, count, plateNumber, error, paidInFull, error_description, pdfFileName);
    }

    public void setAmountPaid(double amountPaid) {
        this.amountPaid = amountPaid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCredits(double credits) {
        this.credits = credits;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setDisputeAllowed(String disputeAllowed) {
        this.disputeAllowed = disputeAllowed;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceDueDate(String invoiceDueDate) {
        this.invoiceDueDate = invoiceDueDate;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    /**
     * Accepts null, which means unknown and is kept as a distinct third state when the invoice is
     * parcelled.
     */
    public void setPaidInFull(Boolean paidInFull) {
        this.paidInFull = paidInFull;
    }

    public void setPaymentDisabled(Boolean paymentDisabled) {
        this.paymentDisabled = paymentDisabled;
    }

    public void setPdfFileName(String pdfFileName) {
        this.pdfFileName = pdfFileName;
    }

    public void setEscalationLevel(String escalationLevel) {
        this.escalationLevel = escalationLevel;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setNewTollsThisPeriod(double newTollsThisPeriod) {
        this.newTollsThisPeriod = newTollsThisPeriod;
    }

    public void setOverdueBalance(double overdueBalance) {
        this.overdueBalance = overdueBalance;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setTollBillNumber(String tollBillNumber) {
        this.tollBillNumber = tollBillNumber;
    }

    public void setTotalAmountDue(double totalAmountDue) {
        this.totalAmountDue = totalAmountDue;
    }
}
