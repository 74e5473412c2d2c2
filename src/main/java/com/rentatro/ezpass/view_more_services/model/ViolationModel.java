/*
 * Parcelable summary that holds account and contact strings, a transaction reference, a violation
 * count, a total amount due as a double, a typed list of Violation items and error fields. The
 * only constructor reads from a Parcel in the exact order that writeToParcel writes, and the list
 * is carried through Violation's own CREATOR.
 */
package com.rentatro.ezpass.view_more_services.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.ptb_invoice.Violation;

import java.util.List;

public class ViolationModel implements Parcelable {


    /**
     * Count and total are read as primitives, so they come back as 0 and 0.0 rather than null when
     * they were never set on the writing side.
     */
    public ViolationModel(Parcel in) {
        this.accountNumber = in.readString();
        this.emailAddress = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.transactionReferenceNumber = in.readString();
        this.numberOfViolations = in.readInt();
        this.totalAmountDue = in.readDouble();
        // Rebuilds the list through Violation.CREATOR; a null list written by writeTypedList comes
        // back as null, and an empty one comes back as an empty ArrayList.
        this.violations = in.createTypedArrayList(Violation.CREATOR);
        this.error = in.readString();
        this.error_description = in.readString();
    }

    public static final Creator<ViolationModel> CREATOR = new Creator<ViolationModel>() {
        @Override
        public ViolationModel createFromParcel(Parcel in) {
            return new ViolationModel(in);
        }

        @Override
        public ViolationModel[] newArray(int size) {
            return new ViolationModel[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTransactionReferenceNumber() {
        return transactionReferenceNumber;
    }

    public void setTransactionReferenceNumber(String transactionReferenceNumber) {
        this.transactionReferenceNumber = transactionReferenceNumber;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }

    private String accountNumber;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    private String emailAddress;

    private String firstName;

    private String lastName;

    private String transactionReferenceNumber;

    public int getNumberOfViolations() {
        return numberOfViolations;
    }

    public void setNumberOfViolations(int numberOfViolations) {
        this.numberOfViolations = numberOfViolations;
    }

    public double getTotalAmountDue() {
        return totalAmountDue;
    }

    public void setTotalAmountDue(double totalAmountDue) {
        this.totalAmountDue = totalAmountDue;
    }

    /**
     * Stored on its own; nothing here keeps it equal to the size of violations, so the two can
     * disagree.
     */
    private int numberOfViolations;

    /**
     * Kept as a double and written with writeDouble, so the exact binary value, including any
     * rounding from earlier arithmetic, survives the round trip.
     */
    private double totalAmountDue;

    /**
     * Holds Violation items, which must themselves be Parcelable for writeTypedList and
     * createTypedArrayList.
     */
    private List<Violation> violations;

    private String error;

    private String error_description;

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountNumber);
        dest.writeString(this.emailAddress);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.transactionReferenceNumber);
        // Primitives are written unconditionally, which keeps their fixed slots between the five
        // leading strings and the list.
        dest.writeInt(this.numberOfViolations);
        dest.writeDouble(this.totalAmountDue);
        // writeTypedList records the size and then each item; a null list is stored as a marker
        // that is read back as null.
        dest.writeTypedList(this.violations);
        dest.writeString(this.error);
        dest.writeString(this.error_description);
    }
}
