/*
 * Describes one stored payment method, card or bank account, with holder name, billing address,
 * masked and full numbers, expiry, routing number, a primary flag and a PaymentType. Gson fills it
 * from JSON, where several keys differ from the field names, and Android parcels copy it field by
 * field. The parcel constructor and writeToParcel must list the same 24 values in the same order,
 * which is not the declaration order. getPaymentTypeIcon maps the type to a drawable, and
 * selectedBackground is screen state that Gson skips but parcels keep.
 */
package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.google.gson.annotations.SerializedName;

public class PaymentTypeModel implements Parcelable {

    /**
     * Lets Parcel readers such as createTypedArrayList in PaymentMethodsModel rebuild instances
     * through the parcel constructor.
     */
    public static final Creator<PaymentTypeModel> CREATOR = new Creator<PaymentTypeModel>() {
        @Override
        public PaymentTypeModel createFromParcel(Parcel in) {
            return new PaymentTypeModel(in);
        }

        @Override
        public PaymentTypeModel[] newArray(int size) {
            return new PaymentTypeModel[size];
        }
    };

    @SerializedName("country")
    private String country;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("middleName")
    private String middleName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("addressLine1")
    private String addressLine1;
    @SerializedName("addressLine2")
    private String addressLine2;
    /**
     * index is a string, not a number; no code here parses it.
     */
    @SerializedName("index")
    private String index;

    /**
     * The JSON keys are expYear and, below, expMonth; renaming the Java fields does not affect
     * parsing, but the annotation values must match the payload.
     */
    @SerializedName("expYear")
    private String expirationYear;
    /**
     * maskedAccountNumber, accountNumber and lastFourDigits carry no SerializedName, so their JSON
     * keys follow Gson's field naming rather than a fixed string.
     */
    private String maskedAccountNumber;
    private String accountNumber;

    @SerializedName("expMonth")
    private String expirationMonth;

    @SerializedName("maskedCardNumber")
    private String maskedCardNumber;

    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("maskedBankAccountNumber")
    private String maskedBankAccountNumber;
    @SerializedName("bankAccountNumber")
    private String bankAccountNumber;
    @SerializedName("paymentRowId")
    private String paymentRowId;

    /**
     * JSON key primary; parceled as a single byte.
     */
    @SerializedName("primary")
    private boolean isPrimary;

    /**
     * Read from the JSON key payType, the same key PayTypeList uses for its whole list one level
     * up.
     */
    @SerializedName("payType")
    private PaymentType accountType;

    @SerializedName("bankRoutingNumber")
    private String bankRoutingNumber;

    @SerializedName("state")
    private String state;

    @SerializedName("city")
    private String city;
    private String lastFourDigits;
    /**
     * transient keeps Gson from reading or writing it, so it starts false after deserialization;
     * parcels still carry it as the last byte.
     */
    private transient boolean selectedBackground = false;

    /**
     * No-argument constructor, which Gson can use to create instances before filling the fields.
     */
    public PaymentTypeModel() {
        // Empty Constructor
    }

    /**
     * Reads 22 strings and 2 bytes in the exact order writeToParcel writes them; adding or moving
     * a field in only one of the two shifts every later value into the wrong field.
     */
    public PaymentTypeModel(Parcel in) {
        lastName = in.readString();
        country = in.readString();
        zipCode = in.readString();
        city = in.readString();
        index = in.readString();
        maskedCardNumber = in.readString();
        firstName = in.readString();
        paymentRowId = in.readString();
        // Any nonzero byte counts as true; writeToParcel only writes 1 or 0.
        isPrimary = in.readByte() != 0;
        // The type travels as its getValue() string and is turned back into a constant by
        // PaymentType.fromString.
        accountType = PaymentType.fromString(in.readString());
        accountNumber = in.readString();
        expirationMonth = in.readString();
        expirationYear = in.readString();
        bankRoutingNumber = in.readString();
        maskedAccountNumber = in.readString();
        maskedBankAccountNumber = in.readString();
        addressLine1 = in.readString();
        middleName = in.readString();
        bankAccountNumber = in.readString();
        addressLine2 = in.readString();
        state = in.readString();
        cardNumber = in.readString();
        lastFourDigits = in.readString();
        // Must stay the final read, matching the last write below.
        selectedBackground = in.readByte() != 0;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract the parcel constructor depends on; the primary flag sits between
     * paymentRowId and the type string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastName);
        dest.writeString(country);
        dest.writeString(zipCode);
        dest.writeString(city);
        dest.writeString(index);
        dest.writeString(maskedCardNumber);
        dest.writeString(firstName);
        dest.writeString(paymentRowId);
        dest.writeByte((byte) (isPrimary ? 1 : 0));
        // Writes the enum's getValue() text rather than its name, so fromString in the parcel
        // constructor must accept that text.
        dest.writeString(accountType.getValue());
        dest.writeString(accountNumber);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(bankRoutingNumber);
        dest.writeString(maskedAccountNumber);
        dest.writeString(maskedBankAccountNumber);
        dest.writeString(addressLine1);
        dest.writeString(middleName);
        dest.writeString(bankAccountNumber);
        dest.writeString(addressLine2);
        dest.writeString(state);
        dest.writeString(cardNumber);
        dest.writeString(lastFourDigits);
        dest.writeByte((byte) (selectedBackground ? 1 : 0));
    }


    public String getAccountNumber() {
        return accountNumber;
    }

    public PaymentType getAccountType() {
        return accountType;
    }


    public String getAddressLine1() {
        return addressLine1;
    }


    public String getAddressLine2() {
        return addressLine2;
    }


    public String getBankAccountNumber() {
        return bankAccountNumber;
    }


    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }


    public String getCardNumber() {
        return cardNumber;
    }


    public String getCity() {
        return city;
    }


    public String getCountry() {
        return country;
    }


    public String getExpirationMonth() {
        return expirationMonth;
    }


    public String getExpirationYear() {
        return expirationYear;
    }


    public String getFirstName() {
        return firstName;
    }


    public String getIndex() {
        return index;
    }


    public String getLastFourDigits() {
        return lastFourDigits;
    }


    public String getLastName() {
        return lastName;
    }


    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }


    public String getMaskedBankAccountNumber() {
        return maskedBankAccountNumber;
    }


    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }


    public String getMiddleName() {
        return middleName;
    }


    public String getPaymentRowId() {
        return paymentRowId;
    }


    /**
     * Returns ic_card_purple for VISA, AMEX, MASTERCARD or DISCOVER and ic_bank_purple for any
     * other PaymentType, so a new card type added to the enum shows the bank icon until it is
     * listed here.
     */
    @DrawableRes
    public int getPaymentTypeIcon() {
        return switch (getAccountType()) {
            case VISA, AMEX, MASTERCARD, DISCOVER -> R.drawable.ic_card_purple;
            default -> R.drawable.ic_bank_purple;
        };
    }


    public String getState() {
        return state;
    }


    public String getZipCode() {
        return zipCode;
    }


    public boolean isPrimary() {
        return isPrimary;
    }


    /**
     * Screen state only; it is never filled from JSON because the field is transient.
     */
    public boolean isSelectedBackground() {
        return selectedBackground;
    }


    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }


    public void setAccountType(PaymentType accountType) {
        this.accountType = accountType;
    }


    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }


    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }


    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }


    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }


    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }


    public void setCity(String city) {
        this.city = city;
    }


    public void setCountry(String country) {
        this.country = country;
    }


    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }


    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }


    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    public void setIndex(String index) {
        this.index = index;
    }


    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }


    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    public void setMaskedAccountNumber(String maskedAccountNumber) {
        this.maskedAccountNumber = maskedAccountNumber;
    }


    public void setMaskedBankAccountNumber(String maskedBankAccountNumber) {
        this.maskedBankAccountNumber = maskedBankAccountNumber;
    }


    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }


    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }


    public void setPaymentRowId(String paymentRowId) {
        this.paymentRowId = paymentRowId;
    }


    /**
     * The parameter drops the is prefix but sets isPrimary, which is serialized under primary.
     */
    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }


    public void setSelectedBackground(boolean selectedBackground) {
        this.selectedBackground = selectedBackground;
    }


    public void setState(String state) {
        this.state = state;
    }


    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }


}
