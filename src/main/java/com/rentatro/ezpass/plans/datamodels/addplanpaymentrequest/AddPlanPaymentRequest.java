/*
 * Holds the JSON body of the add-plans payment call: the plan list, the total and the payer's card
 * or bank details, name and address. Each field's JSON key is fixed by SerializedName, so Java
 * renames do not change the wire format. The class does no checking or conversion; every value,
 * including the amount and flags, is a string sent exactly as set.
 */
package com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Body of the add-plans payment call: the plans, the amount and how it is paid. */
public class AddPlanPaymentRequest {
    /**
     * The key keeps its mixed casing ("addPlanlist"). The setter stores the caller's list itself,
     * not a copy, so later changes to that list show up when the request is serialized.
     */
    @SerializedName("addPlanlist")
    private List<AddPlan> addPlanlist;
    /**
     * A string, so rounding and decimal formatting are the caller's job. For example, "25" and
     * "25.00" go out as different text.
     */
    @SerializedName("totalamount")
    private String totalamount;
    @SerializedName("paymentRowId")
    private String paymentRowId;
    /**
     * Nothing here ties payType to which card or bank fields are filled. Unless the Gson instance
     * enables serializeNulls, fields left null are omitted from the JSON entirely.
     */
    @SerializedName("payType")
    private String payType;
    /**
     * A string rather than a boolean, so it is sent as quoted text, not a JSON true or false.
     */
    @SerializedName("isExistingAddress")
    private String isExistingAddress;
    /**
     * Full card number and last4digit are separate fields, and neither is derived from the other
     * here. Both must be set if both are to be sent.
     */
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("last4digit")
    private String last4digit;
    /**
     * Month and year are separate strings. Their format, such as two or four digits, is whatever
     * the caller supplies.
     */
    @SerializedName("expMonth")
    private String expMonth;
    @SerializedName("expYear")
    private String expYear;
    @SerializedName("securityCode")
    private String securityCode;
    /**
     * Bank account and routing numbers are sent as text exactly as set, so leading zeros are kept.
     */
    @SerializedName("bankAccountNumber")
    private String bankAccountNumber;
    @SerializedName("bankRoutingNumber")
    private String bankRoutingNumber;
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
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    @SerializedName("zipCode")
    private String zipCode;
    /**
     * The optional zip extension has its own key rather than being joined to zipCode.
     */
    @SerializedName("zipCodePlus")
    private String zipCodePlus;

    /**
     * Plain accessors with no checks. A getter returns null for any field that was never set.
     */
    public List<AddPlan> getAddPlanlist() { return addPlanlist; }
    public void setAddPlanlist(List<AddPlan> addPlanlist) { this.addPlanlist = addPlanlist; }
    public String getTotalamount() { return totalamount; }
    public void setTotalamount(String totalamount) { this.totalamount = totalamount; }
    public String getPaymentRowId() { return paymentRowId; }
    public void setPaymentRowId(String paymentRowId) { this.paymentRowId = paymentRowId; }
    public String getPayType() { return payType; }
    public void setPayType(String payType) { this.payType = payType; }
    public String getIsExistingAddress() { return isExistingAddress; }
    public void setIsExistingAddress(String isExistingAddress) { this.isExistingAddress = isExistingAddress; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getLast4digit() { return last4digit; }
    public void setLast4digit(String last4digit) { this.last4digit = last4digit; }
    public String getExpMonth() { return expMonth; }
    public void setExpMonth(String expMonth) { this.expMonth = expMonth; }
    public String getExpYear() { return expYear; }
    public void setExpYear(String expYear) { this.expYear = expYear; }
    public String getSecurityCode() { return securityCode; }
    public void setSecurityCode(String securityCode) { this.securityCode = securityCode; }
    public String getBankAccountNumber() { return bankAccountNumber; }
    public void setBankAccountNumber(String bankAccountNumber) { this.bankAccountNumber = bankAccountNumber; }
    public String getBankRoutingNumber() { return bankRoutingNumber; }
    public void setBankRoutingNumber(String bankRoutingNumber) { this.bankRoutingNumber = bankRoutingNumber; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getAddressLine1() { return addressLine1; }
    public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
    public String getAddressLine2() { return addressLine2; }
    public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getZipCodePlus() { return zipCodePlus; }
    public void setZipCodePlus(String zipCodePlus) { this.zipCodePlus = zipCodePlus; }
}
