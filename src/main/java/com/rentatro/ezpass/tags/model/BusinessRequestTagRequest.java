/*
 * Holds one tag order request: applicant name and address, vehicle and tag details, and payment
 * details for a card, a bank account or a saved payment row. Callers fill it through the setters,
 * and Gson then writes it out as JSON. Every field carries a SerializedName whose key equals the
 * field name. Because the annotation fixes the key, a Java field can be renamed without changing
 * the JSON, but editing an annotation string changes the wire key. Beyond plain accessors and a
 * toString there is no logic. Only deviceData, isDigitalWallet and digitalCardType are given
 * starting values.
 */
package com.rentatro.ezpass.tags.model;

import com.google.gson.annotations.SerializedName;

/**
 * Only tagQuantity, noOfAxles and vehicleType are numbers. Every other field, including yes/no
 * style flags such as saveCard, isPrimary and isExistingAddress, is a String, so it reaches the
 * JSON as a quoted string value.
 */
public class BusinessRequestTagRequest {
    @SerializedName("country")
    private String country;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("zipCode")
    private String zipCode;

    @SerializedName("zipCodePlus")
    private String zipCodePlus;

    @SerializedName("saveCard")
    private String saveCard;

    /**
     * A primitive int cannot be null, so an order whose quantity is never set still carries
     * tagQuantity 0 rather than omitting the key. The same holds for noOfAxles and vehicleType.
     */
    @SerializedName("tagQuantity")
    private int tagQuantity;

    @SerializedName("city")
    private String city;

    @SerializedName("paymentRowId")
    private String paymentRowId;

    @SerializedName("payType")
    private String payType;

    @SerializedName("expYear")
    private String expYear;

    @SerializedName("bankRoutingNumber")
    private String bankRoutingNumber;

    @SerializedName("isPrimary")
    private String isPrimary;

    @SerializedName("addressLine1")
    private String addressLine1;

    @SerializedName("bankAccountNumber")
    private String bankAccountNumber;

    @SerializedName("addressLine2")
    private String addressLine2;

    @SerializedName("noOfAxles")
    private int noOfAxles;

    @SerializedName("state")
    private String state;

    /**
     * last4digit is stored on its own and is not derived from cardNumber here. Callers that set
     * one must set the other themselves if both are expected to match.
     */
    @SerializedName("last4digit")
    private String last4digit;

    @SerializedName("vehicleType")
    private int vehicleType;

    @SerializedName("tagMount")
    private String tagMount;

    /**
     * Starts as an empty string, so the value is non-null until a setter passes null. When Gson
     * reads JSON without this key, the starting value remains, because the implicit no-arg
     * constructor runs the initializer.
     */
    @SerializedName("deviceData")
    private String deviceData="";

    @SerializedName("securityCode")
    private String securityCode;

    @SerializedName("token")
    private String token;

    /**
     * Kept as text, so whatever amount format the caller supplies is sent unchanged. Nothing here
     * rounds it or checks it against tagQuantity.
     */
    @SerializedName("totalAmount")
    private String totalAmount;

    @SerializedName("expMonth")
    private String expMonth;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("isExistingAddress")
    private String isExistingAddress;

    @SerializedName("payWithEzPass")
    private String payWithEzPass;

    @SerializedName("middleName")
    private String middleName;

    @SerializedName("cardNumber")
    private String cardNumber;
    /**
     * Defaults to "N", so a request built without calling setIsDigitalWallet still sends "N" for
     * this key.
     */
    @SerializedName("isDigitalWallet")
    private String isDigitalWallet="N";
    /**
     * Starts empty and sits alongside isDigitalWallet. Nothing in this class keeps the two
     * consistent.
     */
    @SerializedName("digitalCardType")
    private String digitalCardType="";

    /**
     * Each getter returns the stored value directly with no fallback. Except for the three
     * initialised fields, an unset field comes back as null, or as 0 for the int fields.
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

    /**
     * Returns "" until setDeviceData is called, and null only if null was passed to that setter.
     */
    public String getDeviceData() {
        return deviceData;
    }


    public String getDigitalCardType() {
        return digitalCardType;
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

    /**
     * Returns "N" until setIsDigitalWallet replaces it.
     */
    public String getIsDigitalWallet() {
        return isDigitalWallet;
    }

    public String getIsExistingAddress() {
        return isExistingAddress;
    }

    public String getIsPrimary() {
        return isPrimary;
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

    public int getNoOfAxles() {
        return noOfAxles;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayWithEzPass() {
        return payWithEzPass;
    }

    public String getPaymentRowId() {
        return paymentRowId;
    }

    public String getSaveCard() {
        return saveCard;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getState() {
        return state;
    }

    public String getTagMount() {
        return tagMount;
    }

    public int getTagQuantity() {
        return tagQuantity;
    }

    public String getToken() {
        return token;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    /**
     * None of the setters validate or trim. Any value, null included, replaces what was stored.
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

    /**
     * Passing null here replaces the empty starting value, so getDeviceData then returns null.
     */
    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public void setDigitalCardType(String digitalCardType) {
        this.digitalCardType = digitalCardType;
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

    /**
     * Passing null replaces the "N" default, and the request then no longer carries that default.
     */
    public void setIsDigitalWallet(String isDigitalWallet) {
        this.isDigitalWallet = isDigitalWallet;
    }

    public void setIsExistingAddress(String isExistingAddress) {
        this.isExistingAddress = isExistingAddress;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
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

    /**
     * Any int is accepted, including 0 or a negative count. No range check happens here.
     */
    public void setNoOfAxles(int noOfAxles) {
        this.noOfAxles = noOfAxles;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayWithEzPass(String payWithEzPass) {
        this.payWithEzPass = payWithEzPass;
    }

    public void setPaymentRowId(String paymentRowId) {
        this.paymentRowId = paymentRowId;
    }

    public void setSaveCard(String saveCard) {
        this.saveCard = saveCard;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTagMount(String tagMount) {
        this.tagMount = tagMount;
    }

    /**
     * Like setNoOfAxles, this stores any int as given. A quantity of 0 or below is not rejected.
     */
    public void setTagQuantity(int tagQuantity) {
        this.tagQuantity = tagQuantity;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order as name='value'. The three int fields are left
        // unquoted, and a null string prints as 'null' inside the quotes.
        return "BusinessRequestTagRequest{" +
                "country='" + country + '\'' +
                ", lastName='" + lastName + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", zipCodePlus='" + zipCodePlus + '\'' +
                ", saveCard='" + saveCard + '\'' +
                ", tagQuantity=" + tagQuantity +
                ", city='" + city + '\'' +
                ", paymentRowId='" + paymentRowId + '\'' +
                ", payType='" + payType + '\'' +
                ", expYear='" + expYear + '\'' +
                ", bankRoutingNumber='" + bankRoutingNumber + '\'' +
                ", isPrimary='" + isPrimary + '\'' +
                ", addressLine1='" + addressLine1 + '\'' +
                ", bankAccountNumber='" + bankAccountNumber + '\'' +
                ", addressLine2='" + addressLine2 + '\'' +
                ", noOfAxles=" + noOfAxles +
                ", state='" + state + '\'' +
                ", last4digit='" + last4digit + '\'' +
                ", vehicleType=" + vehicleType +
                ", tagMount='" + tagMount + '\'' +
                ", deviceData='" + deviceData + '\'' +
                ", securityCode='" + securityCode + '\'' +
                ", token='" + token + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", expMonth='" + expMonth + '\'' +
                ", firstName='" + firstName + '\'' +
                ", isExistingAddress='" + isExistingAddress + '\'' +
                ", payWithEzPass='" + payWithEzPass + '\'' +
                ", middleName='" + middleName + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", isDigitalWallet='" + isDigitalWallet + '\'' +
                ", digitalCardType='" + digitalCardType + '\'' +
                '}';
    }
}
