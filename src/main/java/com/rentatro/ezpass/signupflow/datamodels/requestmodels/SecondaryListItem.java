/*
 * Holds one secondary payment entry as strings: card and bank fields, billing name and address,
 * and a match indicator, each under an annotated JSON key. The billing address has paired
 * normalized and raw fields, and the setters for the normalized side copy each value into its raw
 * twin. The entry moves between Android components as a Parcelable: writeToParcel and the Parcel
 * constructor handle the same 24 strings in one shared order. toString lists the fields for
 * display through ComposeUtils.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import app.format.ComposeUtils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SecondaryListItem implements Parcelable {

    @SerializedName("secondaryCvv")
    private String secondaryCvv;
    @SerializedName("secondaryLastFourDigits")
    private String secondaryLastFourDigits;
    @SerializedName("billingAddressLine1")
    private String billingAddressLine1;
    @SerializedName("billingAddressLine2")
    private String billingAddressLine2;
    @SerializedName("secondaryCreditCardNumber")
    private String secondaryCreditCardNumber;
    @SerializedName("billingZipCode")
    private String billingZipCode;
    @SerializedName("billingRawCountry")
    private String billingRawCountry;
    @SerializedName("billingState")
    private String billingState;
    /**
     * Each raw billing field is paired with one of billingAddressLine1, billingAddressLine2,
     * billingCity, billingState, billingZipCode and billingCountry. The setters of those six also
     * write the raw field, while the raw setters change only the raw field itself.
     */
    @SerializedName("billingRawState")
    private String billingRawState;
    @SerializedName("secondaryBankAccountNumber")
    private String secondaryBankAccountNumber;
    @SerializedName("secondaryBankRoutingNumber")
    private String secondaryBankRoutingNumber;
    @SerializedName("secondaryExpiryMonth")
    private String secondaryExpiryMonth;
    @SerializedName("billingLastName")
    private String billingLastName;
    @SerializedName("secondaryAccountType")
    private String secondaryAccountType;
    @SerializedName("billingFirstName")
    private String billingFirstName;
    @SerializedName("billingRawAddressLine1")
    private String billingRawAddressLine1;
    @SerializedName("billingCountry")
    private String billingCountry;
    @SerializedName("billingRawAddressLine2")
    private String billingRawAddressLine2;
    @SerializedName("billingMatchIndicator")
    private String billingMatchIndicator;
    @SerializedName("billingRawZipCode")
    private String billingRawZipCode;
    @SerializedName("billingRawCity")
    private String billingRawCity;
    @SerializedName("secondaryExpiryYear")
    private String secondaryExpiryYear;
    @SerializedName("billingCity")
    private String billingCity;
    private String cardHolderName;

    /**
     * Reads the 24 strings in the same order that writeToParcel writes them, so a change to one
     * side alone shifts every later value. Fields are assigned directly here, so the raw-mirroring
     * setters do not run, and raw values come back exactly as they were parceled even where they
     * differ from the normalized ones.
     */
    public SecondaryListItem(Parcel in) {
        secondaryCvv = in.readString();
        secondaryLastFourDigits = in.readString();
        billingAddressLine1 = in.readString();
        billingAddressLine2 = in.readString();
        secondaryCreditCardNumber = in.readString();
        billingZipCode = in.readString();
        billingRawCountry = in.readString();
        billingState = in.readString();
        billingRawState = in.readString();
        secondaryBankAccountNumber = in.readString();
        secondaryBankRoutingNumber = in.readString();
        secondaryExpiryMonth = in.readString();
        billingLastName = in.readString();
        secondaryAccountType = in.readString();
        billingFirstName = in.readString();
        billingRawAddressLine1 = in.readString();
        billingCountry = in.readString();
        billingRawAddressLine2 = in.readString();
        billingMatchIndicator = in.readString();
        billingRawZipCode = in.readString();
        billingRawCity = in.readString();
        secondaryExpiryYear = in.readString();
        billingCity = in.readString();
        cardHolderName = in.readString();
    }

    /**
     * Leaves every field null so that setters or Gson can fill them in.
     */
    public SecondaryListItem() {
    }

    /**
     * Android uses this to rebuild single entries and typed arrays; createFromParcel passes the
     * parcel to the Parcel constructor.
     */
    public static final Creator<SecondaryListItem> CREATOR = new Creator<SecondaryListItem>() {
        @Override
        public SecondaryListItem createFromParcel(Parcel in) {
            return new SecondaryListItem(in);
        }

        @Override
        public SecondaryListItem[] newArray(int size) {
            return new SecondaryListItem[size];
        }
    };

    /**
     * Zero means the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public String getBillingFirstName() {
        return billingFirstName;
    }

    public String getBillingLastName() {
        return billingLastName;
    }

    public String getBillingMatchIndicator() {
        return billingMatchIndicator;
    }

    public String getBillingRawAddressLine1() {
        return billingRawAddressLine1;
    }

    public String getBillingRawAddressLine2() {
        return billingRawAddressLine2;
    }

    public String getBillingRawCity() {
        return billingRawCity;
    }

    public String getBillingRawCountry() {
        return billingRawCountry;
    }

    public String getBillingRawState() {
        return billingRawState;
    }

    public String getBillingRawZipCode() {
        return billingRawZipCode;
    }

    public String getBillingState() {
        return billingState;
    }

    public String getBillingZipCode() {
        return billingZipCode;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getSecondaryAccountType() {
        return secondaryAccountType;
    }

    public String getSecondaryBankAccountNumber() {
        return secondaryBankAccountNumber;
    }

    public String getSecondaryBankRoutingNumber() {
        return secondaryBankRoutingNumber;
    }

    public String getSecondaryCreditCardNumber() {
        return secondaryCreditCardNumber;
    }

    public String getSecondaryCvv() {
        return secondaryCvv;
    }

    public String getSecondaryExpiryMonth() {
        return secondaryExpiryMonth;
    }

    public String getSecondaryExpiryYear() {
        return secondaryExpiryYear;
    }

    public String getSecondaryLastFourDigits() {
        return secondaryLastFourDigits;
    }

    /**
     * Also overwrites billingRawAddressLine1 with the same value. For example,
     * setBillingAddressLine1("12 Main St") leaves both fields as "12 Main St". To keep a different
     * raw text, call setBillingRawAddressLine1 after this setter, because a raw value set earlier
     * is replaced here.
     */
    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
        setBillingRawAddressLine1(billingAddressLine1);
    }

    /**
     * Mirrors the value into billingRawAddressLine2, so any separate raw text must be set
     * afterwards.
     */
    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
        setBillingRawAddressLine2(billingAddressLine2);
    }

    /**
     * Mirrors the value into billingRawCity; a null argument clears both fields.
     */
    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
        setBillingRawCity(billingCity);
    }

    /**
     * Mirrors the value into billingRawCountry, replacing any raw country that was set before this
     * call.
     */
    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
        setBillingRawCountry(billingCountry);
    }

    /**
     * First and last names have no raw twin, so these setters change only their own field.
     */
    public void setBillingFirstName(String billingFirstName) {
        this.billingFirstName = billingFirstName;
    }

    public void setBillingLastName(String billingLastName) {
        this.billingLastName = billingLastName;
    }

    public void setBillingMatchIndicator(String billingMatchIndicator) {
        this.billingMatchIndicator = billingMatchIndicator;
    }

    /**
     * Changes only the raw line; the normalized billingAddressLine1 keeps its current value, so
     * the two can differ after this call.
     */
    public void setBillingRawAddressLine1(String billingRawAddressLine1) {
        this.billingRawAddressLine1 = billingRawAddressLine1;
    }

    public void setBillingRawAddressLine2(String billingRawAddressLine2) {
        this.billingRawAddressLine2 = billingRawAddressLine2;
    }

    public void setBillingRawCity(String billingRawCity) {
        this.billingRawCity = billingRawCity;
    }

    public void setBillingRawCountry(String billingRawCountry) {
        this.billingRawCountry = billingRawCountry;
    }

    public void setBillingRawState(String billingRawState) {
        this.billingRawState = billingRawState;
    }

    public void setBillingRawZipCode(String billingRawZipCode) {
        this.billingRawZipCode = billingRawZipCode;
    }

    /**
     * Mirrors the value into billingRawState, so call setBillingRawState afterwards if the raw
     * state must differ.
     */
    public void setBillingState(String billingState) {
        this.billingState = billingState;
        setBillingRawState(billingState);
    }

    /**
     * Mirrors the value into billingRawZipCode; for example, setting "10001" makes both zip fields
     * "10001".
     */
    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
        setBillingRawZipCode(billingZipCode);
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setSecondaryAccountType(String secondaryAccountType) {
        this.secondaryAccountType = secondaryAccountType;
    }

    public void setSecondaryBankAccountNumber(String secondaryBankAccountNumber) {
        this.secondaryBankAccountNumber = secondaryBankAccountNumber;
    }

    public void setSecondaryBankRoutingNumber(String secondaryBankRoutingNumber) {
        this.secondaryBankRoutingNumber = secondaryBankRoutingNumber;
    }

    public void setSecondaryCreditCardNumber(String secondaryCreditCardNumber) {
        this.secondaryCreditCardNumber = secondaryCreditCardNumber;
    }

    public void setSecondaryCvv(String secondaryCvv) {
        this.secondaryCvv = secondaryCvv;
    }

    public void setSecondaryExpiryMonth(String secondaryExpiryMonth) {
        this.secondaryExpiryMonth = secondaryExpiryMonth;
    }

    public void setSecondaryExpiryYear(String secondaryExpiryYear) {
        this.secondaryExpiryYear = secondaryExpiryYear;
    }

    public void setSecondaryLastFourDigits(String secondaryLastFourDigits) {
        this.secondaryLastFourDigits = secondaryLastFourDigits;
    }

    /**
     * Builds a prefix from every field except billingCity and cardHolderName, in declaration
     * order, with each value quoted; a null field appears as the text null through string
     * concatenation. The builder, billingCity and the closing "'}" are then passed to
     * ComposeUtils.appendTwoStrings, and whatever it returns becomes the result.
     */
    @Override
    public String toString() {
        return ComposeUtils.appendTwoStrings(new StringBuilder(
                "SecondaryListItem{" +
                        "secondaryCvv = '" + secondaryCvv + '\'' +
                        ",secondaryLastFourDigits = '" + secondaryLastFourDigits + '\'' +
                        ",billingAddressLine1 = '" + billingAddressLine1 + '\'' +
                        ",billingAddressLine2 = '" + billingAddressLine2 + '\'' +
                        ",secondaryCreditCardNumber = '" + secondaryCreditCardNumber + '\'' +
                        ",billingZipCode = '" + billingZipCode + '\'' +
                        ",billingRawCountry = '" + billingRawCountry + '\'' +
                        ",billingState = '" + billingState + '\'' +
                        ",billingRawState = '" + billingRawState + '\'' +
                        ",secondaryBankAccountNumber = '" + secondaryBankAccountNumber + '\'' +
                        ",secondaryBankRoutingNumber = '" + secondaryBankRoutingNumber + '\'' +
                        ",secondaryExpiryMonth = '" + secondaryExpiryMonth + '\'' +
                        ",billingLastName = '" + billingLastName + '\'' +
                        ",secondaryAccountType = '" + secondaryAccountType + '\'' +
                        ",billingFirstName = '" + billingFirstName + '\'' +
                        ",billingRawAddressLine1 = '" + billingRawAddressLine1 + '\'' +
                        ",billingCountry = '" + billingCountry + '\'' +
                        ",billingRawAddressLine2 = '" + billingRawAddressLine2 + '\'' +
                        ",billingMatchIndicator = '" + billingMatchIndicator + '\'' +
                        ",billingRawZipCode = '" + billingRawZipCode + '\'' +
                        ",billingRawCity = '" + billingRawCity + '\'' +
                        ",secondaryExpiryYear = '" + secondaryExpiryYear + '\'' +
                        ",billingCity = '"),
                billingCity, "'}");
    }

    /**
     * This write order is the contract the Parcel constructor reads back, ending with billingCity
     * and then cardHolderName. The flags are not used because every value here is a plain string.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(secondaryCvv);
        dest.writeString(secondaryLastFourDigits);
        dest.writeString(billingAddressLine1);
        dest.writeString(billingAddressLine2);
        dest.writeString(secondaryCreditCardNumber);
        dest.writeString(billingZipCode);
        dest.writeString(billingRawCountry);
        dest.writeString(billingState);
        dest.writeString(billingRawState);
        dest.writeString(secondaryBankAccountNumber);
        dest.writeString(secondaryBankRoutingNumber);
        dest.writeString(secondaryExpiryMonth);
        dest.writeString(billingLastName);
        dest.writeString(secondaryAccountType);
        dest.writeString(billingFirstName);
        dest.writeString(billingRawAddressLine1);
        dest.writeString(billingCountry);
        dest.writeString(billingRawAddressLine2);
        dest.writeString(billingMatchIndicator);
        dest.writeString(billingRawZipCode);
        dest.writeString(billingRawCity);
        dest.writeString(secondaryExpiryYear);
        dest.writeString(billingCity);
        dest.writeString(cardHolderName);
    }
}
