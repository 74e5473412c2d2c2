/*
 * Carries lists of Invoice and Violation objects plus a cardholder name and a billing address of
 * two lines, city, state, zip code and country, between Android components as a Parcelable. The
 * Parcel constructor reads the two typed lists first and then the seven strings, in the same order
 * writeToParcel writes them, so any new field must go at the same position in both. The
 * no-argument constructor leaves everything null so the model can be filled through setters.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.Violation;

import java.util.List;

public class PaySelectedModel implements Parcelable {
    private List<Invoice> invoices;
    private List<Violation> violations;
    private String cardholderName;
    private String addressLine;
    private String addressLine2;
    private String city;
    private String state;
    private String zipCode;
    private String country;
    public PaySelectedModel(Parcel in) {
        // Invoice.CREATOR and Violation.CREATOR rebuild each element; a list written as null comes
        // back as null, not as an empty list.
        invoices = in.createTypedArrayList(Invoice.CREATOR);
        violations = in.createTypedArrayList(Violation.CREATOR);
        cardholderName = in.readString();
        addressLine = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        // zipCode is a String, so a value such as 02134 keeps its leading zero through the round
        // trip.
        zipCode = in.readString();
        country = in.readString();
    }

    public static final Creator<PaySelectedModel> CREATOR = new Creator<PaySelectedModel>() {
        @Override
        public PaySelectedModel createFromParcel(Parcel in) {
            return new PaySelectedModel(in);
        }

        @Override
        public PaySelectedModel[] newArray(int size) {
            return new PaySelectedModel[size];
        }
    };

    public String getAddressLine() {
        return addressLine;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    public String getState() {
        return state;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Used when building the model field by field; every list and string stays null until its
     * setter runs.
     */
    public PaySelectedModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Lists go first, before the strings, to match the reads in the Parcel constructor.
        dest.writeTypedList(invoices);
        dest.writeTypedList(violations);
        dest.writeString(cardholderName);
        dest.writeString(addressLine);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipCode);
        dest.writeString(country);
    }
}
