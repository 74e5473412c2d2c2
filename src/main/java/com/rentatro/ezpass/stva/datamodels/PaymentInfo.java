/*
 * Carries one payment card and its billing address, filled from JSON by Gson and passed between
 * Android components as a Parcelable. Every field starts as an empty string, so a key that is
 * missing from the JSON or never set leaves "" rather than null. The Parcel constructor and
 * writeToParcel share one field order that differs from the declaration order, with cvv placed
 * after billingCountry. CREATOR rebuilds objects through that constructor. All values, including
 * expiry month and year, are kept as strings with no parsing or checks.
 */
package com.rentatro.ezpass.stva.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each getter returns the stored string as it is; a setter given null stores null, which
 * writeToParcel then writes and the Parcel constructor restores as null.
 */
public class PaymentInfo implements Parcelable {

    /**
     * The "" default on this and every field below applies to objects made with the no-arg
     * constructor, which Gson uses before filling in the keys it finds.
     */
    @SerializedName("cardHolderfirstName")
    @Expose
    private String cardHolderfirstName = "";
    @SerializedName("cardHolderMiddleName")
    @Expose
    private String cardHolderMiddleName = "";
    @SerializedName("cardHolderLastName")
    @Expose
    private String cardHolderLastName = "";
    @SerializedName("cardType")
    @Expose
    private String cardType = "";
    /**
     * Declared fourth but parceled after billingCountry; the read and write orders agree, so
     * moving it in only one of those methods breaks both.
     */
    @SerializedName("cvv")
    @Expose
    private String cvv = "";
    @SerializedName("cardNumber")
    @Expose
    private String cardNumber = "";
    @SerializedName("expMonth")
    @Expose
    private String expMonth = "";
    @SerializedName("expYear")
    @Expose
    private String expYear = "";
    @SerializedName("billingZipcode")
    @Expose
    private String billingZipcode = "";
    @SerializedName("billingAddressLine1")
    @Expose
    private String billingAddressLine1 = "";
    @SerializedName("billingAddressLine2")
    @Expose
    private String billingAddressLine2 = "";
    @SerializedName("billingCity")
    @Expose
    private String billingCity = "";
    @SerializedName("billingState")
    @Expose
    private String billingState = "";
    @SerializedName("billingCountry")
    @Expose
    private String billingCountry = "";
    /**
     * last4digit and lastFourDigits map to two different JSON keys and are stored, parceled and
     * exposed independently; nothing here keeps them equal.
     */
    @SerializedName("last4digit")
    @Expose
    private String last4digit = "";
    @SerializedName("lastFourDigits")
    @Expose
    private String lastFourDigits = "";
    @SerializedName("paymentRowId")
    @Expose
    private String paymentRowId = "";
    @SerializedName("tokenNumber")
    @Expose
    private String tokenNumber = "";

    /**
     * Leaves all eighteen fields at their "" defaults.
     */
    public PaymentInfo() {
    }

    /**
     * Reads the eighteen values in the order writeToParcel wrote them; a value written as null
     * replaces the "" default with null here, so users of a parceled copy must allow null.
     */
    public PaymentInfo(Parcel in) {
        this.cardHolderfirstName = ((String) in.readValue((String.class.getClassLoader())));
        this.cardHolderMiddleName = ((String) in.readValue((String.class.getClassLoader())));
        this.cardHolderLastName = ((String) in.readValue((String.class.getClassLoader())));
        this.cardType = ((String) in.readValue((String.class.getClassLoader())));
        this.cardNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.expMonth = ((String) in.readValue((String.class.getClassLoader())));
        this.expYear = ((String) in.readValue((String.class.getClassLoader())));
        this.billingZipcode = ((String) in.readValue((String.class.getClassLoader())));
        this.billingAddressLine1 = ((String) in.readValue((String.class.getClassLoader())));
        this.billingAddressLine2 = ((String) in.readValue((String.class.getClassLoader())));
        this.billingCity = ((String) in.readValue((String.class.getClassLoader())));
        this.billingState = ((String) in.readValue((String.class.getClassLoader())));
        this.billingCountry = ((String) in.readValue((String.class.getClassLoader())));
        // cvv is read here, after billingCountry, to mirror its slot in writeToParcel.
        this.cvv = ((String) in.readValue((String.class.getClassLoader())));
        this.last4digit = ((String) in.readValue((String.class.getClassLoader())));
        this.lastFourDigits = ((String) in.readValue((String.class.getClassLoader())));
        this.paymentRowId = ((String) in.readValue((String.class.getClassLoader())));
        this.tokenNumber = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getBillingAddressLine1() {
        return billingAddressLine1;
    }

    public String getBillingAddressLine2() {
        return billingAddressLine2;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public String getBillingCountry() {
        return billingCountry;
    }

    public String getBillingState() {
        return billingState;
    }

    public String getBillingZipcode() {
        return billingZipcode;
    }

    public String getCardHolderLastName() {
        return cardHolderLastName;
    }

    public String getCardHolderMiddleName() {
        return cardHolderMiddleName;
    }

    public String getCardHolderfirstName() {
        return cardHolderfirstName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public String getLast4digit() {
        return last4digit;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getPaymentRowId() {
        return paymentRowId;
    }

    public String getTokenNumber() {
        return tokenNumber;
    }

    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public void setBillingZipcode(String billingZipcode) {
        this.billingZipcode = billingZipcode;
    }

    public void setCardHolderLastName(String cardHolderLastName) {
        this.cardHolderLastName = cardHolderLastName;
    }

    public void setCardHolderMiddleName(String cardHolderMiddleName) {
        this.cardHolderMiddleName = cardHolderMiddleName;
    }

    public void setCardHolderfirstName(String cardHolderfirstName) {
        this.cardHolderfirstName = cardHolderfirstName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    /**
     * Sets only last4digit; lastFourDigits keeps its own value.
     */
    public void setLast4digit(String last4digit) {
        this.last4digit = last4digit;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public void setPaymentRowId(String paymentRowId) {
        this.paymentRowId = paymentRowId;
    }

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeValue here pairs with the readValue at the same position in the Parcel
     * constructor; adding a field means adding it at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cardHolderfirstName);
        dest.writeValue(cardHolderMiddleName);
        dest.writeValue(cardHolderLastName);
        dest.writeValue(cardType);
        dest.writeValue(cardNumber);
        dest.writeValue(expMonth);
        dest.writeValue(expYear);
        dest.writeValue(billingZipcode);
        dest.writeValue(billingAddressLine1);
        dest.writeValue(billingAddressLine2);
        dest.writeValue(billingCity);
        dest.writeValue(billingState);
        dest.writeValue(billingCountry);
        // Written after billingCountry to match where the constructor reads it.
        dest.writeValue(cvv);
        dest.writeValue(last4digit);
        dest.writeValue(lastFourDigits);
        dest.writeValue(paymentRowId);
        dest.writeValue(tokenNumber);
    }

    /**
     * Used by Android to rebuild a PaymentInfo from a parcel, including when AccountDetails reads
     * one as a nested value.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}
