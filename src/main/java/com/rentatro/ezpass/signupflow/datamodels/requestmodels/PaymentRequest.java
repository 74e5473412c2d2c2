/*
 * Carries the payment-setup request body: an account id, a billing name and address, a second
 * group of billingRaw address fields, the primary payment method and a list of secondary items.
 * The primary method covers card number, CVV, expiry, bank account and routing numbers, account
 * type and last four digits. Gson uses the @SerializedName keys for JSON, and the Parcelable
 * methods move the same object between Android components. The two paths are independent: JSON
 * follows the field names, while the parcel follows a fixed sequence of twenty-four strings and
 * one typed list. No method checks or derives any field, so whatever the caller sets is what gets
 * sent.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentRequest implements Parcelable {
    /**
     * Android looks up this static field by name when unparcelling. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
        @Override
        public PaymentRequest createFromParcel(Parcel parcel) {
            return new PaymentRequest(parcel);
        }

        @Override
        public PaymentRequest[] newArray(int i) {
            return new PaymentRequest[i];
        }
    };

    /**
     * Every field below is a String except secondaryList, so numbers such as card and routing
     * numbers keep any leading zeros the caller supplies.
     */
    @SerializedName("accountId")
    private String accountId;

    /**
     * The billing* address fields and the billingRaw* fields below are two separate groups under
     * their own JSON keys. No method copies one group into the other, so each must be filled by
     * the caller.
     */
    @SerializedName("billingAddressLine1")
    private String billingAddressLine1;

    @SerializedName("billingAddressLine2")
    private String billingAddressLine2;

    @SerializedName("billingCity")
    private String billingCity;

    @SerializedName("billingCountry")
    private String billingCountry;

    @SerializedName("billingFirstName")
    private String billingFirstName;

    @SerializedName("billingLastName")
    private String billingLastName;

    /**
     * Held as free text, not a boolean, so the JSON carries exactly the string the caller sets.
     */
    @SerializedName("billingMatchIndicator")
    private String billingMatchIndicator;

    /**
     * The billingRaw* fields mirror the billing* address fields one for one but are stored and
     * parcelled independently of them.
     */
    @SerializedName("billingRawAddressLine1")
    private String billingRawAddressLine1;

    @SerializedName("billingRawAddressLine2")
    private String billingRawAddressLine2;

    @SerializedName("billingRawCity")
    private String billingRawCity;

    @SerializedName("billingRawCountry")
    private String billingRawCountry;

    @SerializedName("billingRawState")
    private String billingRawState;

    @SerializedName("billingRawZipCode")
    private String billingRawZipCode;

    @SerializedName("billingState")
    private String billingState;

    @SerializedName("billingZipCode")
    private String billingZipCode;

    /**
     * Card and bank fields for the primary method share this request. Ones the caller leaves null
     * are dropped from the JSON under Gson's default settings, which skip null fields.
     */
    @SerializedName("primaryAccountType")
    private String primaryAccountType;

    @SerializedName("primaryBankAccountNumber")
    private String primaryBankAccountNumber;

    @SerializedName("primaryBankRoutingNumber")
    private String primaryBankRoutingNumber;

    @SerializedName("primaryCreditCardNumber")
    private String primaryCreditCardNumber;

    @SerializedName("primaryCvv")
    private String primaryCvv;

    @SerializedName("primaryExpiryMonth")
    private String primaryExpiryMonth;

    @SerializedName("primaryExpiryYear")
    private String primaryExpiryYear;

    /**
     * Stored apart from primaryCreditCardNumber and never computed from it, so setting the card
     * number does not update this field.
     */
    @SerializedName("primaryLastFourDigits")
    private String primaryLastFourDigits;

    /**
     * Null until set, because the no-arg constructor assigns nothing. Each element must be
     * parcelable for writeToParcel to write the list.
     */
    @SerializedName("secondaryList")
    private List<SecondaryListItem> secondaryList;

    /**
     * Leaves every field null. Gson can use a no-arg constructor like this one when it builds an
     * instance from JSON.
     */
    public PaymentRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getBillingAddressLine1() {
        return this.billingAddressLine1;
    }

    public String getBillingAddressLine2() {
        return this.billingAddressLine2;
    }

    public String getBillingCity() {
        return this.billingCity;
    }

    public String getBillingCountry() {
        return this.billingCountry;
    }

    public String getBillingFirstName() {
        return this.billingFirstName;
    }

    public String getBillingLastName() {
        return this.billingLastName;
    }

    public String getBillingMatchIndicator() {
        return this.billingMatchIndicator;
    }

    public String getBillingRawAddressLine1() {
        return this.billingRawAddressLine1;
    }

    public String getBillingRawAddressLine2() {
        return this.billingRawAddressLine2;
    }

    public String getBillingRawCity() {
        return this.billingRawCity;
    }

    public String getBillingRawCountry() {
        return this.billingRawCountry;
    }

    public String getBillingRawState() {
        return this.billingRawState;
    }

    public String getBillingRawZipCode() {
        return this.billingRawZipCode;
    }

    public String getBillingState() {
        return this.billingState;
    }

    public String getBillingZipCode() {
        return this.billingZipCode;
    }

    public String getPrimaryAccountType() {
        return this.primaryAccountType;
    }

    public String getPrimaryBankAccountNumber() {
        return this.primaryBankAccountNumber;
    }

    public String getPrimaryBankRoutingNumber() {
        return this.primaryBankRoutingNumber;
    }

    public String getPrimaryCreditCardNumber() {
        return this.primaryCreditCardNumber;
    }

    public String getPrimaryCvv() {
        return this.primaryCvv;
    }

    public String getPrimaryExpiryMonth() {
        return this.primaryExpiryMonth;
    }

    public String getPrimaryExpiryYear() {
        return this.primaryExpiryYear;
    }

    public String getPrimaryLastFourDigits() {
        return this.primaryLastFourDigits;
    }

    public List<SecondaryListItem> getSecondaryList() {
        return this.secondaryList;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public void setBillingFirstName(String billingFirstName) {
        this.billingFirstName = billingFirstName;
    }

    public void setBillingLastName(String billingLastName) {
        this.billingLastName = billingLastName;
    }

    public void setBillingMatchIndicator(String billingMatchIndicator) {
        this.billingMatchIndicator = billingMatchIndicator;
    }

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

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public void setPrimaryAccountType(String primaryAccountType) {
        this.primaryAccountType = primaryAccountType;
    }

    public void setPrimaryBankAccountNumber(String primaryBankAccountNumber) {
        this.primaryBankAccountNumber = primaryBankAccountNumber;
    }

    public void setPrimaryBankRoutingNumber(String primaryBankRoutingNumber) {
        this.primaryBankRoutingNumber = primaryBankRoutingNumber;
    }

    public void setPrimaryCreditCardNumber(String primaryCreditCardNumber) {
        this.primaryCreditCardNumber = primaryCreditCardNumber;
    }

    public void setPrimaryCvv(String primaryCvv) {
        this.primaryCvv = primaryCvv;
    }

    public void setPrimaryExpiryMonth(String primaryExpiryMonth) {
        this.primaryExpiryMonth = primaryExpiryMonth;
    }

    public void setPrimaryExpiryYear(String primaryExpiryYear) {
        this.primaryExpiryYear = primaryExpiryYear;
    }

    public void setPrimaryLastFourDigits(String primaryLastFourDigits) {
        this.primaryLastFourDigits = primaryLastFourDigits;
    }

    public void setSecondaryList(List<SecondaryListItem> secondaryList) {
        this.secondaryList = secondaryList;
    }

    /**
     * Reads in exactly the order writeToParcel writes, which is not the declaration order. A
     * Parcel has no field tags, so adding, removing or moving one read shifts every later value
     * into the wrong field.
     */
    public PaymentRequest(Parcel parcel) {
        this.primaryCvv = parcel.readString();
        this.billingAddressLine1 = parcel.readString();
        this.billingAddressLine2 = parcel.readString();
        this.primaryExpiryMonth = parcel.readString();
        this.primaryExpiryYear = parcel.readString();
        this.primaryBankAccountNumber = parcel.readString();
        this.billingFirstName = parcel.readString();
        // createTypedArrayList reads a length and then builds each element through
        // SecondaryListItem.CREATOR. A list written as null comes back null, and an empty list
        // comes back as an empty ArrayList.
        this.secondaryList = parcel.createTypedArrayList(SecondaryListItem.CREATOR);
        this.billingCountry = parcel.readString();
        this.billingRawZipCode = parcel.readString();
        this.billingRawCity = parcel.readString();
        this.primaryBankRoutingNumber = parcel.readString();
        this.primaryLastFourDigits = parcel.readString();
        this.billingZipCode = parcel.readString();
        this.primaryCreditCardNumber = parcel.readString();
        this.billingRawCountry = parcel.readString();
        this.billingState = parcel.readString();
        this.billingRawState = parcel.readString();
        this.accountId = parcel.readString();
        this.billingLastName = parcel.readString();
        this.billingRawAddressLine1 = parcel.readString();
        this.billingRawAddressLine2 = parcel.readString();
        this.billingMatchIndicator = parcel.readString();
        this.billingCity = parcel.readString();
        this.primaryAccountType = parcel.readString();
    }

    /**
     * The flags argument is not used; the object writes its own values in the fixed order the
     * Parcel constructor reads.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.primaryCvv);
        parcel.writeString(this.billingAddressLine1);
        parcel.writeString(this.billingAddressLine2);
        parcel.writeString(this.primaryExpiryMonth);
        parcel.writeString(this.primaryExpiryYear);
        parcel.writeString(this.primaryBankAccountNumber);
        parcel.writeString(this.billingFirstName);
        // writeTypedList writes the list length, or -1 for null, followed by each element, so this
        // entry is read back by createTypedArrayList at the same position.
        parcel.writeTypedList(this.secondaryList);
        parcel.writeString(this.billingCountry);
        parcel.writeString(this.billingRawZipCode);
        parcel.writeString(this.billingRawCity);
        parcel.writeString(this.primaryBankRoutingNumber);
        parcel.writeString(this.primaryLastFourDigits);
        parcel.writeString(this.billingZipCode);
        parcel.writeString(this.primaryCreditCardNumber);
        parcel.writeString(this.billingRawCountry);
        parcel.writeString(this.billingState);
        parcel.writeString(this.billingRawState);
        parcel.writeString(this.accountId);
        parcel.writeString(this.billingLastName);
        parcel.writeString(this.billingRawAddressLine1);
        parcel.writeString(this.billingRawAddressLine2);
        parcel.writeString(this.billingMatchIndicator);
        parcel.writeString(this.billingCity);
        // Last value in the sequence; a field added to the parcel has to be written here and read
        // at the matching place in the Parcel constructor.
        parcel.writeString(this.primaryAccountType);
    }
}
