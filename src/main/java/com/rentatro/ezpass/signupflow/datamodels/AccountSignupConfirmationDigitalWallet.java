/*
 * Holds, as one mutable bean, everything collected for an account signup that is paid through a
 * digital wallet: contact and login details, a home address and a billing address each in two
 * forms, plan and amount values, vehicles, secondary contacts and payment data. Gson's
 * SerializedName annotations fix the JSON key for most fields. Fields with no annotation use their
 * own Java names as keys. The transient fields are skipped by Gson and live only in memory. Every
 * accessor reads or writes exactly one field, with no validation or copying, so calls need no
 * particular order.
 */
package com.rentatro.ezpass.signupflow.datamodels;

import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SecondaryContactDetails;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SecondaryListItem;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.CommuterList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.StandardList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.VehicleList;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The class declares no constructor, so Java supplies a no-argument one. Gson uses it when reading
 * JSON, which means the field initializers below still apply to any key that is absent from the
 * incoming JSON.
 */
public class AccountSignupConfirmationDigitalWallet {

	@SerializedName("cellPhone")
	private String cellPhone;
	/**
	 * Starts as an empty string rather than null. With Gson's default settings null fields are
	 * left out of the output, so this key is always written unless a caller sets it to null.
	 */
	@SerializedName("eveningPhone")
	private String eveningPhone="";
	@SerializedName("dayTimePhone")
	private String dayTimePhone;
	@SerializedName("otherPhoneNumber")
	private String otherPhoneNumber;
	@SerializedName("city")
	private String city;
	@SerializedName("state")
	private String state;
	/**
	 * Defaults to "PARTIAL" until setMatchIndicator replaces it. The billing address has its own
	 * indicator, billingMatchIndicator, which starts as null and is never linked to this one.
	 */
	@SerializedName("matchIndicator")
	private String matchIndicator="PARTIAL";
	@SerializedName("email")
	private String email;
	@SerializedName("reEmail")
	private String reEmail;
	@SerializedName("fax")
	private String fax;
	@SerializedName("zipCode")
	private String zipCode;
	@SerializedName("zipCodePlus")
	private String zipCodePlus;
	@SerializedName("country")
	private String country;
	@SerializedName("addressLine1")
	private String addressLine1;
	@SerializedName("addressLine2")
	private String addressLine2;
	@SerializedName("firstName")
	private String firstName;
	@SerializedName("mi")
	private String mi;
	@SerializedName("lastName")
	private String lastName;
	@SerializedName("ghostAccountNumber")
	private String ghostAccountNumber;
	@SerializedName("referenceNumber")
	private String referenceNumber;
	@SerializedName("accountId")
	private String accountId;
	@SerializedName("interiorTollTagsNo")
	private String interiorTollTagsNo;
	/**
	 * Like eveningPhone, this starts as an empty string, so the key is present by default. The
	 * interior counterpart above has no initializer and stays null until it is set.
	 */
	@SerializedName("exteriorTollTagsNo")
	private String exteriorTollTagsNo="";

	@SerializedName("userName")
	private String userName;
	@SerializedName("password")
	private String password;
	@SerializedName("securityQuestion")
	private String securityQuestion;
	@SerializedName("securityAnswer")
	private String securityAnswer;
	@SerializedName("languagePreference")
	private String languagePreference;
	/**
	 * Boxed Boolean, so it has three states. Null means the value was never set, and Gson omits it
	 * by default. Code that unboxes the result of getSurveyOptin into a primitive boolean throws
	 * NullPointerException while it is still null.
	 */
	@SerializedName("surveyOptin")
	private Boolean surveyOptin;
	@SerializedName("smsOptin")
	private Boolean smsOptin;
	@SerializedName("statementFrequency")
	private String statementFrequency;
	@SerializedName("suffix")
	private String suffix;
	@SerializedName("title")
	private String title;
	@SerializedName("additionalAmount")
	private String additionalAmount;
	@SerializedName("replenishmentType")
	private String replenishmentType;
	@SerializedName("balance")
	private String balance;
	@SerializedName("statementDelivery")
	private String statementDelivery;
	@SerializedName("accountNumberDisplay")
	private String accountNumberDisplay;
	@SerializedName("totalAmount")
	private String totalAmount;
	/**
	 * Preset to "MOBILE_APP", so a fresh instance carries this source unless setSource overrides
	 * it.
	 */
	@SerializedName("source")
	private String source="MOBILE_APP";
	/**
	 * The commuter and standard plan lists are separate objects. Both stay null until their
	 * setters run, and nothing here keeps them consistent with each other.
	 */
	@SerializedName("commuterList")
	private CommuterList commuterList;
	@SerializedName("standardList")
	private StandardList standardList;
	@SerializedName("convertToEZPassDiscountAmount")
	private String convertToEZPassDiscountAmount;
	/**
	 * Billing fields come in two parallel groups, billingRaw* and billing*, and each group is
	 * stored independently. Setting one never fills or changes the other.
	 */
	@SerializedName("billingFirstName")
	private String billingFirstName;
	@SerializedName("billingLastName")
	private String billingLastName;
	@SerializedName("billingRawAddressLine1")
	private String billingRawAddressLine1;
	@SerializedName("billingRawAddressLine2")
	private String billingRawAddressLine2;
	@SerializedName("billingRawCity")
	private String billingRawCity;
	@SerializedName("billingRawState")
	private String billingRawState;
	@SerializedName("billingRawZipCode")
	private String billingRawZipCode;
	@SerializedName("billingRawCountry")
	private String billingRawCountry;
	@SerializedName("billingAddressLine1")
	private String billingAddressLine1;
	@SerializedName("billingAddressLine2")
	private String billingAddressLine2;
	@SerializedName("billingCity")
	private String billingCity;
	@SerializedName("billingState")
	private String billingState;
	@SerializedName("billingZipCode")
	private String billingZipCode;
	@SerializedName("billingCountry")
	private String billingCountry;
	@SerializedName("billingMatchIndicator")
	private String billingMatchIndicator;
	@SerializedName("digitalPayType")
	private String digitalPayType;
	/**
	 * These raw* fields sit beside addressLine1, city, state, zipCode, zipCodePlus and country
	 * with no link between the two groups. Each value must be set on its own.
	 */
	@SerializedName("rawAddressLine1")
	private String rawAddressLine1;
	@SerializedName("rawAddressLine2")
	private String rawAddressLine2;
	@SerializedName("rawCity")
	private String rawCity;
	@SerializedName("rawState")
	private String rawState;
	@SerializedName("rawZipCode")
	private String rawZipCode;
	@SerializedName("rawZipCodePlus")
	private String rawZipCodePlus;
	@SerializedName("rawCountry")
	private String rawCountry;
	@SerializedName("deviceData")
	private String deviceData;
	/**
	 * Stays null until setSecondaryList is called. It is a separate list from
	 * secondaryContactDetails, and the two are not synchronised.
	 */
	@SerializedName("secondaryList")
	private List<SecondaryListItem> secondaryList;
	/**
	 * Fields without SerializedName, from here on, are still written and read by Gson, under their
	 * exact Java field names as keys.
	 */
	private String  confirmPin;
	private String  rePassword;
	private String  pin;
	/**
	 * Marked transient, so Gson neither writes nor reads it. After a JSON round trip it comes back
	 * null and must be set again through setAgencyId.
	 */
	private transient String  agencyId;

	private String businessName;
	private String dbaName;
	private String tollBillAmount;
	private String outstandingDue;
	/**
	 * Starts as an empty string, so getNoOfTags returns "" rather than null until it is changed.
	 */
	private String noOfTags = "";
	private String planCost;
	private String standardStartUpAmount;
	private String creditCardNumberLocal;
	/**
	 * A primitive, so it is always present in Gson output and defaults to false. The boxed Boolean
	 * opt-in fields behave differently, because they can be null and then be omitted.
	 */
	private boolean conversionFlag;
	private String conversionAmount;
	private String conversionAccountNo;
	private String discountValue;
	private Boolean  parkingOptin;

	/**
	 * Holds text, not a boolean. Whatever string the caller supplies is sent as-is, and the value
	 * is null until it is set.
	 */
	@SerializedName("isDigitalWallet")
	private String isDigitalWallet;

	@SerializedName("secondaryContactDetails")
	private List<SecondaryContactDetails> secondaryContactDetails;
	/**
	 * The Java name is vehicleList, but the JSON key is "vehiclesList". Code that reads the raw
	 * JSON must use the key, not the field name.
	 */
	@SerializedName("vehiclesList")
	private VehicleList vehicleList;
	/**
	 * Gson keys this field as "isPhoneVerified", including the prefix, while the accessors are
	 * named isPhoneVerified and setPhoneVerified. The same applies to isEmailVerified, isBanking
	 * and isConvertToEZPass.
	 */
	private boolean isPhoneVerified = false;
	private boolean isEmailVerified = false;
	private String accountHolderName;
	private String planName = "";
	private boolean isBanking = false;
	/**
	 * Starts as an empty string, so getAddressValidationStatus never returns null unless a caller
	 * passes null.
	 */
	private String addressValidationStatus = "";
	/**
	 * These three fields are transient. They stay out of any Gson JSON produced from this object,
	 * and Gson leaves them null when it builds an instance.
	 */
	private transient String tempCardNumber;
	private transient String bankAccountNumber;
	private transient PaymentRequest paymentRequest;
	/**
	 * Package-private and not transient, so Gson writes it under the key "vehiclesListLocal",
	 * separately from vehicleList. It starts as an empty ArrayList rather than null.
	 */
	List<VehicleHttp> vehiclesListLocal=new ArrayList<>();
	/**
	 * Unlike the transient payment fields above, the token is serialized under the key "token".
	 */
	@SerializedName("token")
	private String token;
	/**
	 * Defaults to false. It is a separate field from conversionFlag, so setting either one leaves
	 * the other unchanged.
	 */
	private boolean isConvertToEZPass = false;

	public String getAccountHolderName() {
		return accountHolderName;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountNumberDisplay() {
		return accountNumberDisplay;
	}

	public String getAdditionalAmount() {
		return additionalAmount;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public String getAddressValidationStatus() {
		return addressValidationStatus;
	}

	/**
	 * Returns a value only when it was set in this process, because the field is transient and is
	 * lost when the object is rebuilt from JSON by Gson.
	 */
	public String getAgencyId() {
		return agencyId;
	}

	public String getBalance() {
		return balance;
	}

	/**
	 * Transient like agencyId, so this returns null on any instance Gson has just built.
	 */
	public String getBankAccountNumber() {
		return bankAccountNumber;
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

	public String getBusinessName() {
		return businessName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Returns the stored reference itself, so changes made to the returned object also show up in
	 * this bean.
	 */
	public CommuterList getCommuterList() {
		return commuterList;
	}

	public String getConfirmPin() {
		return confirmPin;
	}

	public String getConversionAccountNo() {
		return conversionAccountNo;
	}

	public String getConversionAmount() {
		return conversionAmount;
	}

	public String getConvertToEZPassDiscountAmount() {
		return convertToEZPassDiscountAmount;
	}

	public String getCountry() {
		return country;
	}

	public String getCreditCardNumberLocal() {
		return creditCardNumberLocal;
	}

	public String getDayTimePhone() {
		return dayTimePhone;
	}

	public String getDbaName() {
		return dbaName;
	}

	public String getDeviceData() {
		return deviceData;
	}

	public String getDigitalPayType() {
		return digitalPayType;
	}

	public String getDiscountValue() {
		return discountValue;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Returns "" for a fresh instance, because of the field initializer.
	 */
	public String getEveningPhone() {
		return eveningPhone;
	}

	public String getExteriorTollTagsNo() {
		return exteriorTollTagsNo;
	}

	public String getFax() {
		return fax;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGhostAccountNumber() {
		return ghostAccountNumber;
	}

	public String getInteriorTollTagsNo() {
		return interiorTollTagsNo;
	}

	/**
	 * Returns the stored text, not a boolean. Callers compare it as a string, and it may be null.
	 */
	public String getIsDigitalWallet() {
		return isDigitalWallet;
	}

	public String getLanguagePreference() {
		return languagePreference;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * Returns "PARTIAL" until setMatchIndicator has been called.
	 */
	public String getMatchIndicator() {
		return matchIndicator;
	}

	public String getMi() {
		return mi;
	}

	public String getNoOfTags() {
		return noOfTags;
	}

	public String getOtherPhoneNumber() {
		return otherPhoneNumber;
	}

	public String getOutstandingDue() {
		return outstandingDue;
	}

	/**
	 * May return null, because the field is a boxed Boolean with no initializer.
	 */
	public Boolean getParkingOptin() {
		return parkingOptin;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Transient, so the request is never part of this object's JSON and must be set by
	 * setPaymentRequest before this is read.
	 */
	public PaymentRequest getPaymentRequest() {
		return paymentRequest;
	}

	public String getPin() {
		return pin;
	}

	public String getPlanCost() {
		return planCost;
	}

	public String getPlanName() {
		return planName;
	}

	public String getRawAddressLine1() {
		return rawAddressLine1;
	}

	public String getRawAddressLine2() {
		return rawAddressLine2;
	}

	public String getRawCity() {
		return rawCity;
	}

	public String getRawCountry() {
		return rawCountry;
	}

	public String getRawState() {
		return rawState;
	}

	public String getRawZipCode() {
		return rawZipCode;
	}

	public String getRawZipCodePlus() {
		return rawZipCodePlus;
	}

	public String getReEmail() {
		return reEmail;
	}

	public String getRePassword() {
		return rePassword;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public String getReplenishmentType() {
		return replenishmentType;
	}

	/**
	 * Returns the stored list itself, not a copy. It is null until setSecondaryContactDetails
	 * runs.
	 */
	public List<SecondaryContactDetails> getSecondaryContactDetails() {
		return secondaryContactDetails;
	}

	/**
	 * Returns the live list, or null if setSecondaryList was never called.
	 */
	public List<SecondaryListItem> getSecondaryList() {
		return secondaryList;
	}

	public String getSecurityAnswer() {
		return securityAnswer;
	}

	public String getSecurityQuestion() {
		return securityQuestion;
	}

	/**
	 * May return null, meaning unset, because smsOptin is a boxed Boolean.
	 */
	public Boolean getSmsOptin() {
		return smsOptin;
	}

	/**
	 * Returns "MOBILE_APP" unless setSource has changed it.
	 */
	public String getSource() {
		return source;
	}

	public StandardList getStandardList() {
		return standardList;
	}

	public String getStandardStartUpAmount() {
		return standardStartUpAmount;
	}

	public String getState() {
		return state;
	}

	public String getStatementDelivery() {
		return statementDelivery;
	}

	public String getStatementFrequency() {
		return statementFrequency;
	}

	public String getSuffix() {
		return suffix;
	}

	public Boolean getSurveyOptin() {
		return surveyOptin;
	}

	public String getTempCardNumber() {
		return tempCardNumber;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public String getTollBillAmount() {
		return tollBillAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Null until setVehicleList runs. This value is what appears under the JSON key
	 * "vehiclesList".
	 */
	public VehicleList getVehicleList() {
		return vehicleList;
	}

	/**
	 * Returns the live list held by this object, so adding to the result changes this bean
	 * directly. The result is non-null unless setVehiclesListLocal(null) was called.
	 */
	public List<VehicleHttp> getVehiclesListLocal() {
		return vehiclesListLocal;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getZipCodePlus() {
		return zipCodePlus;
	}

	/**
	 * Reads the isBanking field, which Gson keys as "isBanking".
	 */
	public boolean isBanking() {
		return isBanking;
	}

	public boolean isConversionFlag() {
		return conversionFlag;
	}

	/**
	 * Reads isConvertToEZPass. This is independent of isConversionFlag.
	 */
	public boolean isConvertToEZPass() {
		return isConvertToEZPass;
	}

	public boolean isEmailVerified() {
		return isEmailVerified;
	}

	/**
	 * Reads isPhoneVerified, which defaults to false.
	 */
	public boolean isPhoneVerified() {
		return isPhoneVerified;
	}

	public void setAccountHolderName(String accountHolderName) {
		this.accountHolderName = accountHolderName;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountNumberDisplay(String accountNumberDisplay) {
		this.accountNumberDisplay = accountNumberDisplay;
	}

	public void setAdditionalAmount(String additionalAmount) {
		this.additionalAmount = additionalAmount;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public void setAddressValidationStatus(String addressValidationStatus) {
		this.addressValidationStatus = addressValidationStatus;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}

	/**
	 * Writes the field isBanking. The parameter name drops the prefix, but the JSON key keeps it.
	 */
	public void setBanking(boolean banking) {
		isBanking = banking;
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

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCommuterList(CommuterList commuterList) {
		this.commuterList = commuterList;
	}

	public void setConfirmPin(String confirmPin) {
		this.confirmPin = confirmPin;
	}

	public void setConversionAccountNo(String conversionAccountNo) {
		this.conversionAccountNo = conversionAccountNo;
	}

	public void setConversionAmount(String conversionAmount) {
		this.conversionAmount = conversionAmount;
	}

	/**
	 * Sets the primitive conversionFlag, which is always serialized whatever its value.
	 */
	public void setConversionFlag(boolean conversionFlag) {
		this.conversionFlag = conversionFlag;
	}

	/**
	 * Writes isConvertToEZPass only. It does not change conversionFlag or any amount field.
	 */
	public void setConvertToEZPass(boolean convertToEZPass) {
		isConvertToEZPass = convertToEZPass;
	}

	public void setConvertToEZPassDiscountAmount(String convertToEZPassDiscountAmount) {
		this.convertToEZPassDiscountAmount = convertToEZPassDiscountAmount;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCreditCardNumberLocal(String creditCardNumberLocal) {
		this.creditCardNumberLocal = creditCardNumberLocal;
	}

	public void setDayTimePhone(String dayTimePhone) {
		this.dayTimePhone = dayTimePhone;
	}

	public void setDbaName(String dbaName) {
		this.dbaName = dbaName;
	}

	public void setDeviceData(String deviceData) {
		this.deviceData = deviceData;
	}

	public void setDigitalPayType(String digitalPayType) {
		this.digitalPayType = digitalPayType;
	}

	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Writes isEmailVerified. Like the other primitive flags, the value is always present in the
	 * output.
	 */
	public void setEmailVerified(boolean emailVerified) {
		isEmailVerified = emailVerified;
	}

	public void setEveningPhone(String eveningPhone) {
		this.eveningPhone = eveningPhone;
	}

	public void setExteriorTollTagsNo(String exteriorTollTagsNo) {
		this.exteriorTollTagsNo = exteriorTollTagsNo;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGhostAccountNumber(String ghostAccountNumber) {
		this.ghostAccountNumber = ghostAccountNumber;
	}

	public void setInteriorTollTagsNo(String interiorTollTagsNo) {
		this.interiorTollTagsNo = interiorTollTagsNo;
	}

	/**
	 * Stores any string, with no check that it reads as true or false.
	 */
	public void setIsDigitalWallet(String isDigitalWallet) {
		this.isDigitalWallet = isDigitalWallet;
	}

	public void setLanguagePreference(String languagePreference) {
		this.languagePreference = languagePreference;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Replaces the "PARTIAL" default. Passing null drops the key from Gson output under default
	 * settings.
	 */
	public void setMatchIndicator(String matchIndicator) {
		this.matchIndicator = matchIndicator;
	}

	public void setMi(String mi) {
		this.mi = mi;
	}

	/**
	 * Replaces the empty-string default. Passing null makes getNoOfTags return null.
	 */
	public void setNoOfTags(String noOfTags) {
		this.noOfTags = noOfTags;
	}

	public void setOtherPhoneNumber(String otherPhoneNumber) {
		this.otherPhoneNumber = otherPhoneNumber;
	}

	public void setOutstandingDue(String outstandingDue) {
		this.outstandingDue = outstandingDue;
	}

	public void setParkingOptin(Boolean parkingOptin) {
		this.parkingOptin = parkingOptin;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPaymentRequest(PaymentRequest paymentRequest) {
		this.paymentRequest = paymentRequest;
	}

	/**
	 * Writes isPhoneVerified, which Gson keys as "isPhoneVerified".
	 */
	public void setPhoneVerified(boolean phoneVerified) {
		isPhoneVerified = phoneVerified;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setPlanCost(String planCost) {
		this.planCost = planCost;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public void setRawAddressLine1(String rawAddressLine1) {
		this.rawAddressLine1 = rawAddressLine1;
	}

	public void setRawAddressLine2(String rawAddressLine2) {
		this.rawAddressLine2 = rawAddressLine2;
	}

	public void setRawCity(String rawCity) {
		this.rawCity = rawCity;
	}

	public void setRawCountry(String rawCountry) {
		this.rawCountry = rawCountry;
	}

	public void setRawState(String rawState) {
		this.rawState = rawState;
	}

	public void setRawZipCode(String rawZipCode) {
		this.rawZipCode = rawZipCode;
	}

	public void setRawZipCodePlus(String rawZipCodePlus) {
		this.rawZipCodePlus = rawZipCodePlus;
	}

	public void setReEmail(String reEmail) {
		this.reEmail = reEmail;
	}

	public void setRePassword(String rePassword) {
		this.rePassword = rePassword;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public void setReplenishmentType(String replenishmentType) {
		this.replenishmentType = replenishmentType;
	}

	/**
	 * Stores the caller's list reference directly, with no copy. Later edits to that list
	 * therefore change what this object holds and serializes.
	 */
	public void setSecondaryContactDetails(List<SecondaryContactDetails> secondaryContactDetails) {
		this.secondaryContactDetails = secondaryContactDetails;
	}

	public void setSecondaryList(List<SecondaryListItem> secondaryList) {
		this.secondaryList = secondaryList;
	}

	public void setSecurityAnswer(String securityAnswer) {
		this.securityAnswer = securityAnswer;
	}

	public void setSecurityQuestion(String securityQuestion) {
		this.securityQuestion = securityQuestion;
	}

	public void setSmsOptin(Boolean smsOptin) {
		this.smsOptin = smsOptin;
	}

	/**
	 * Overrides the "MOBILE_APP" default for this instance only.
	 */
	public void setSource(String source) {
		this.source = source;
	}

	public void setStandardList(StandardList standardList) {
		this.standardList = standardList;
	}

	public void setStandardStartUpAmount(String standardStartUpAmount) {
		this.standardStartUpAmount = standardStartUpAmount;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStatementDelivery(String statementDelivery) {
		this.statementDelivery = statementDelivery;
	}

	public void setStatementFrequency(String statementFrequency) {
		this.statementFrequency = statementFrequency;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setSurveyOptin(Boolean surveyOptin) {
		this.surveyOptin = surveyOptin;
	}

	/**
	 * Stored only in memory, because tempCardNumber is transient and Gson never writes it.
	 */
	public void setTempCardNumber(String tempCardNumber) {
		this.tempCardNumber = tempCardNumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTollBillAmount(String tollBillAmount) {
		this.tollBillAmount = tollBillAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Sets the object written under the JSON key "vehiclesList". It leaves vehiclesListLocal
	 * untouched.
	 */
	public void setVehicleList(VehicleList vehicleList) {
		this.vehicleList = vehicleList;
	}

	/**
	 * Replaces the initial empty list with the caller's list, without copying it. Passing null
	 * makes getVehiclesListLocal return null, so any caller that adds to its result would then
	 * throw NullPointerException.
	 */
	public void setVehiclesListLocal(List<VehicleHttp> vehiclesListLocal) {
		this.vehiclesListLocal = vehiclesListLocal;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * Sets only zipCodePlus. The rawZipCodePlus field is separate and must be set on its own.
	 */
	public void setZipCodePlus(String zipCodePlus) {
		this.zipCodePlus = zipCodePlus;
	}
}
