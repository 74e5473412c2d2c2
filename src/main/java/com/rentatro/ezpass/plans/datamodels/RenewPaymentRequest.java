/*
 * Carries the details of a plan renewal payment as one bean. These are the name and address
 * fields, card or bank account fields, digital wallet fields and the plan being renewed. Gson maps
 * it to JSON keys, and Android can pass it between components as a Parcelable. Instances are
 * filled one field at a time through the setters, or rebuilt from a Parcel by CREATOR, which calls
 * the Parcel constructor. writeToParcel and the Parcel constructor must handle the same twenty-six
 * fields in the same order, because a Parcel holds values by position and not by name. Every field
 * is a String, so amounts, dates and flags are kept as text and nothing is parsed here.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewPaymentRequest implements Parcelable {

    @SerializedName("addressLine1")
    @Expose
    private String addressLine1;
    @SerializedName("addressLine2")
    @Expose
    private String addressLine2;
    @SerializedName("bankAccountNumber")
    @Expose
    private String bankAccountNumber;
    @SerializedName("bankRoutingNumber")
    @Expose
    private String bankRoutingNumber;
    @SerializedName("cardNumber")
    @Expose
    private String cardNumber;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("expMonth")
    @Expose
    private String expMonth;
    @SerializedName("expYear")
    @Expose
    private String expYear;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("isExistingAddress")
    @Expose
    private String isExistingAddress;
    @SerializedName("last4digit")
    @Expose
    private String last4digit;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("middleName")
    @Expose
    private String middleName;
    @SerializedName("payType")
    @Expose
    private String payType;
    @SerializedName("paymentRowId")
    @Expose
    private String paymentRowId;
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("planRenewalAmount")
    @Expose
    private String planRenewalAmount;
    @SerializedName("planUniqueId")
    @Expose
    private String planUniqueId;
    @SerializedName("securityCode")
    @Expose
    private String securityCode;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("zipCode")
    @Expose
    private String zipCode;
    @SerializedName("zipCodePlus")
    @Expose
    private String zipCodePlus;
    /**
     * isDigitalWallet, token and digitalCardType are the only fields with initial values. An
     * object from the no-arg constructor carries "N" and two empty strings for them instead of
     * null. So does one Gson builds from JSON that lacks these keys, because Gson uses the no-arg
     * constructor when one exists.
     */
    @SerializedName("isDigitalWallet")
    @Expose
    private String isDigitalWallet = "N";
    @SerializedName("token")
    @Expose
    private String token = "";
    @SerializedName("digitalCardType")
    @Expose
    private String digitalCardType = "";
    /**
     * Android finds CREATOR by its name to rebuild instances from a Parcel; since the field is
     * static, Gson leaves it out of the JSON.
     */
    public static final Parcelable.Creator<RenewPaymentRequest> CREATOR = new Parcelable.Creator<RenewPaymentRequest>() {


        @Override
        public RenewPaymentRequest createFromParcel(Parcel in) {
            return new RenewPaymentRequest(in);
        }

        @Override
        public RenewPaymentRequest[] newArray(int size) {
            return new RenewPaymentRequest[size];
        }
    };


    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Adding, removing or
     * moving a field on one side only shifts every later value into the wrong field. The initial
     * values of isDigitalWallet, token and digitalCardType are set before this body runs and are
     * then overwritten by whatever the sender held, null included.
     */
    public RenewPaymentRequest(Parcel in) {
        // Each cast assumes the slot holds a String. With all fields being Strings, a mismatched
        // order would not throw; it would silently move text between fields.
        this.addressLine1 = ((String) in.readValue((String.class.getClassLoader())));
        this.addressLine2 = ((String) in.readValue((String.class.getClassLoader())));
        this.bankAccountNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.bankRoutingNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.cardNumber = ((String) in.readValue((String.class.getClassLoader())));
        this.city = ((String) in.readValue((String.class.getClassLoader())));
        this.country = ((String) in.readValue((String.class.getClassLoader())));
        this.expMonth = ((String) in.readValue((String.class.getClassLoader())));
        this.expYear = ((String) in.readValue((String.class.getClassLoader())));
        this.firstName = ((String) in.readValue((String.class.getClassLoader())));
        this.isExistingAddress = ((String) in.readValue((String.class.getClassLoader())));
        this.last4digit = ((String) in.readValue((String.class.getClassLoader())));
        this.lastName = ((String) in.readValue((String.class.getClassLoader())));
        this.middleName = ((String) in.readValue((String.class.getClassLoader())));
        this.payType = ((String) in.readValue((String.class.getClassLoader())));
        this.paymentRowId = ((String) in.readValue((String.class.getClassLoader())));
        this.planName = ((String) in.readValue((String.class.getClassLoader())));
        this.planRenewalAmount = ((String) in.readValue((String.class.getClassLoader())));
        this.planUniqueId = ((String) in.readValue((String.class.getClassLoader())));
        this.securityCode = ((String) in.readValue((String.class.getClassLoader())));
        this.state = ((String) in.readValue((String.class.getClassLoader())));
        this.zipCode = ((String) in.readValue((String.class.getClassLoader())));
        this.zipCodePlus = ((String) in.readValue((String.class.getClassLoader())));
        this.isDigitalWallet = ((String) in.readValue((String.class.getClassLoader())));
        this.token = ((String) in.readValue((String.class.getClassLoader())));
        this.digitalCardType = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * Leaves every field null except the three with defaults; callers fill it through the setters,
     * and Gson also creates instances through this constructor.
     */
    public RenewPaymentRequest() {
    }

    /**
     * The getters return the stored values as they are, null for any field that was never set.
     */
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

    public String getExpMonth() {
        return expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIsExistingAddress() {
        return isExistingAddress;
    }

    public String getLast4digit() {
        return last4digit;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getPayType() {
        return payType;
    }

    public String getPaymentRowId() {
        return paymentRowId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanRenewalAmount() {
        return planRenewalAmount;
    }

    public String getPlanUniqueId() {
        return planUniqueId;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    public String getIsDigitalWallet() {
        return isDigitalWallet;
    }

    public String getToken() {
        return token;
    }

    public String getDigitalCardType() {
        return digitalCardType;
    }

    /**
     * The setters store the argument without checks, so null, empty or badly formed values pass
     * unchanged into the JSON and the Parcel.
     */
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

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsExistingAddress(String isExistingAddress) {
        this.isExistingAddress = isExistingAddress;
    }

    public void setLast4digit(String last4digit) {
        this.last4digit = last4digit;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentRowId(String paymentRowId) {
        this.paymentRowId = paymentRowId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanRenewalAmount(String planRenewalAmount) {
        this.planRenewalAmount = planRenewalAmount;
    }

    public void setPlanUniqueId(String planUniqueId) {
        this.planUniqueId = planUniqueId;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }

    /**
     * Passing null replaces the "N" default. Under Gson's default settings the key is then left
     * out of the JSON rather than sent as null.
     */
    public void setIsDigitalWallet(String isDigitalWallet) {
        this.isDigitalWallet = isDigitalWallet;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDigitalCardType(String digitalCardType) {
        this.digitalCardType = digitalCardType;
    }

    /**
     * Writes all twenty-six fields in declaration order, the same order the Parcel constructor
     * reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes each value with a type tag, which lets a null field be written and
        // read back as null without a separate presence flag.
        dest.writeValue(addressLine1);
        dest.writeValue(addressLine2);
        dest.writeValue(bankAccountNumber);
        dest.writeValue(bankRoutingNumber);
        dest.writeValue(cardNumber);
        dest.writeValue(city);
        dest.writeValue(country);
        dest.writeValue(expMonth);
        dest.writeValue(expYear);
        dest.writeValue(firstName);
        dest.writeValue(isExistingAddress);
        dest.writeValue(last4digit);
        dest.writeValue(lastName);
        dest.writeValue(middleName);
        dest.writeValue(payType);
        dest.writeValue(paymentRowId);
        dest.writeValue(planName);
        dest.writeValue(planRenewalAmount);
        dest.writeValue(planUniqueId);
        dest.writeValue(securityCode);
        dest.writeValue(state);
        dest.writeValue(zipCode);
        dest.writeValue(zipCodePlus);
        dest.writeValue(isDigitalWallet);
        dest.writeValue(token);
        dest.writeValue(digitalCardType);
    }

    /**
     * Returns 0 because no field holds a file descriptor, so there is no special content to
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
