/*
 * Collects the account status reply that Gson builds from JSON: contact details, masked phone and
 * email, payment limits, statement and transaction windows, collection details and a set of flags.
 * Each field is filled from the key named in its @SerializedName. A field whose key is missing
 * keeps its Java default, so Strings stay null, the boolean flags stay false and collectionAmount
 * stays 0.0. The accessors only read or replace fields and do no checking or conversion.
 */
package com.rentatro.ezpass.model.status_call;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * This is TBM response class
 * */


public class StatusCallTBMResponse {

	/**
	 * Date ranges, history settings and day limits are all kept as raw strings; a value such as
	 * "90" is not parsed here, so callers convert it before doing arithmetic.
	 */
	@SerializedName("transactionDateRange")
	private String transactionDateRange;

	@SerializedName("cellPhone")
	private String cellPhone;

	/**
	 * Payment bounds are strings too, and comparing them as text would order "100" before "25", so
	 * parse them to numbers before checking an amount against them.
	 */
	@SerializedName("minimumAmountOneTimePayment")
	private String minimumAmountOneTimePayment;

	/**
	 * Stored exactly as the server sends it; cellPhone is a separate field, and nothing here
	 * derives one value from the other.
	 */
	@SerializedName("maskedcellphone")
	private String maskedcellphone;

	@SerializedName("statusCode")
	private String statusCode;

	@SerializedName("enabled")
	private String enabled;

	/**
	 * A JSON number such as 12.5 lands here as a float; a missing key leaves 0.0, which cannot be
	 * told apart from a real zero amount.
	 */
	@SerializedName("collectionAmount")
	private float collectionAmount;

	@SerializedName("accountType")
	private String accountType;

	@SerializedName("message")
	private String message;

	@SerializedName("addressUpdate")
	private String addressUpdate;

	/**
	 * One of four primitive boolean flags, with chargeBackFlag, srFlag and achLockFlag; unlike the
	 * String flags they can never be null, so an absent key reads as false.
	 */
	@SerializedName("nsfLockFlag")
	private boolean nsfLockFlag;

	@SerializedName("collectionStatus")
	private String collectionStatus;

	@SerializedName("statementDateRange")
	private String statementDateRange;

	@SerializedName("oneTimePayment")
	private String oneTimePayment;

	@SerializedName("statementHistory")
	private String statementHistory;

	@SerializedName("srUpdate")
	private String srUpdate;

	@SerializedName("maximumAllowedStatementDays")
	private String maximumAllowedStatementDays;

	@Expose
	@SerializedName("chargeBackFlag")
	private boolean chargeBackFlag;

	/**
	 * Read from its own key and kept apart from statusCode; neither value is derived from the
	 * other.
	 */
	@SerializedName("httpStatusCode")
	private String httpStatusCode;

	@SerializedName("maximumTransactionAllowedDays")
	private String maximumTransactionAllowedDays;

	/**
	 * Flags typed String, such as this one, hold whatever text the reply sends, so callers test
	 * text values, and null means the key was absent.
	 */
	@SerializedName("nixieFlag")
	private String nixieFlag;

	@SerializedName("emailOptflag")
	private String emailOptflag;

	@SerializedName("maximumAmountOneTimePayment")
	private String maximumAmountOneTimePayment;

	@SerializedName("srFlag")
	private boolean srFlag;

	@SerializedName("postpaidFlag")
	private String postpaidFlag;

	@SerializedName("pushNotifications")
	private String pushNotifications;

	@SerializedName("contactUsNumber")
	private String contactUsNumber;

	@SerializedName("emailAddress")
	private String emailAddress;

	@SerializedName("achLockFlag")
	private boolean achLockFlag;

	@SerializedName("smsoptions")
	private String smsoptions;

	@SerializedName("sessionInactivity")
	private String sessionInactivity;

	@SerializedName("maskedEmail")
	private String maskedEmail;

	@SerializedName("invAgencyId")
	private String invAgencyId;

	@SerializedName("transactionHistory")
	private String transactionHistory;

	@Expose
	@SerializedName("emailStatus")
	private String emailStatus;

	@Expose
	@SerializedName("suspensionFlag")
	private String suspensionFlag;

	/**
	 * Read from the JSON key "collectionAgencyContacts"; the Java field name plays no part in the
	 * mapping, so only a change to the annotation value breaks parsing.
	 */
	@SerializedName("collectionAgencyContacts")
	private List<CollectionContacts> collectionContacts;

	@Expose
	@SerializedName("cellPhoneStatus")
	private String cellPhoneStatus;

	/**
	 * Gson uses this no-argument constructor before filling fields, so a reply without
	 * "collectionAgencyContacts" yields an empty list rather than null.
	 */
	public StatusCallTBMResponse() {
		collectionContacts = new ArrayList<CollectionContacts>();

	}


	public String getAccountType() {
		return accountType;
	}

	public String getAddressUpdate() {
		return addressUpdate;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getCellPhoneStatus() {
		return cellPhoneStatus;
	}

	/**
	 * Returns the stored list itself, so adding to or clearing the result changes this response.
	 */
	public List<CollectionContacts> getCollectionContacts() {
		return collectionContacts;
	}

	public String getCollectionStatus() {
		return collectionStatus;
	}

	public float getCollectionAmount() {
		return collectionAmount;
	}

	public String getContactUsNumber() {
		return contactUsNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}


	public String getEmailOptflag() {
		return emailOptflag;
	}

	public String getEnabled() {
		return enabled;
	}

	/**
	 * Accessor names mix get and is prefixes, as in getChargeBackFlag and isAchLockFlag; Gson
	 * reads and writes fields directly, so these names do not affect the JSON mapping.
	 */
	public boolean getChargeBackFlag() {
		return chargeBackFlag;
	}

	public String getEmailStatus() {
		return emailStatus;
	}

	public boolean  isAchLockFlag() {
		return achLockFlag;
	}

	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getInvAgencyId() {
		return invAgencyId;
	}

	public String getMaskedEmail() {
		return maskedEmail;
	}

	public String getMaskedcellphone() {
		return maskedcellphone;
	}

	/**
	 * Returned as text; a non-numeric or null value must be handled by the caller, because nothing
	 * here validates it.
	 */
	public String getMaximumAllowedStatementDays() {
		return maximumAllowedStatementDays;
	}


	public String getMaximumAmountOneTimePayment() {
		return maximumAmountOneTimePayment;
	}

	public String  getMaximumTransactionAllowedDays() {
		return maximumTransactionAllowedDays;
	}


	public String getMessage() {
		return message;
	}

	public String getMinimumAmountOneTimePayment() {
		return minimumAmountOneTimePayment;
	}

	public String getNixieFlag() {
		return nixieFlag;
	}

	public boolean getNsfLockFlag() {
		return nsfLockFlag;
	}

	public String getOneTimePayment() {
		return oneTimePayment;
	}

	public String getPostpaidFlag() {
		return postpaidFlag;
	}

	public String getPushNotifications() {
		return pushNotifications;
	}

	public boolean isSrFlag() {
		return srFlag;
	}

	public String getSessionInactivity() {
		return sessionInactivity;
	}

	public String getSmsoptions() {
		return smsoptions;
	}

	public String getSrUpdate() {
		return srUpdate;
	}

	public String getStatementDateRange() {
		return statementDateRange;
	}

	public String getStatementHistory() {
		return statementHistory;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String  getSuspensionFlag() {
		return suspensionFlag;
	}

	public String getTransactionDateRange() {
		return transactionDateRange;
	}

	public String  getTransactionHistory() {
		return transactionHistory;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setAchLockFlag(boolean achLockFlag) {
		this.achLockFlag = achLockFlag;
	}

	public void setAddressUpdate(String addressUpdate) {
		this.addressUpdate = addressUpdate;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public void setCellPhoneStatus(String cellPhoneStatus) {
		this.cellPhoneStatus = cellPhoneStatus;
	}

	/**
	 * Stores the float as given, with no rounding to cents, so a value like 0.1f keeps float's
	 * binary approximation.
	 */
	public void setCollectionAmount(float collectionAmount) {
		this.collectionAmount = collectionAmount;
	}

	/**
	 * Accepts any list, including null; after setCollectionContacts(null), getCollectionContacts
	 * returns null instead of the constructor's empty list.
	 */
	public void setCollectionContacts(List<CollectionContacts> collectionContacts) {
		this.collectionContacts = collectionContacts;
	}

	public void setCollectionStatus(String collectionStatus) {
		this.collectionStatus = collectionStatus;
	}

	public void setContactUsNumber(String contactUsNumber) {
		this.contactUsNumber = contactUsNumber;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setEmailOptflag(String emailOptflag) {
		this.emailOptflag = emailOptflag;
	}

	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setHttpStatusCode(String httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public void setInvAgencyId(String invAgencyId) {
		this.invAgencyId = invAgencyId;
	}

	public void setMaskedEmail(String maskedEmail) {
		this.maskedEmail = maskedEmail;
	}

	public void setMaskedcellphone(String maskedcellphone) {
		this.maskedcellphone = maskedcellphone;
	}

	public void setMaximumAllowedStatementDays(String maximumAllowedStatementDays) {
		this.maximumAllowedStatementDays = maximumAllowedStatementDays;
	}


	public void setMaximumAmountOneTimePayment(String maximumAmountOneTimePayment) {
		this.maximumAmountOneTimePayment = maximumAmountOneTimePayment;
	}

	public void setMaximumTransactionAllowedDays(String maximumTransactionAllowedDays) {
		this.maximumTransactionAllowedDays = maximumTransactionAllowedDays;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMinimumAmountOneTimePayment(String minimumAmountOneTimePayment) {
		this.minimumAmountOneTimePayment = minimumAmountOneTimePayment;
	}

	public void setNixieFlag(String nixieFlag) {
		this.nixieFlag = nixieFlag;
	}

	public void setNsfLockFlag(boolean nsfLockFlag) {
		this.nsfLockFlag = nsfLockFlag;
	}

	public void setOneTimePayment(String oneTimePayment) {
		this.oneTimePayment = oneTimePayment;
	}

	public void setPostpaidFlag(String postpaidFlag) {
		this.postpaidFlag = postpaidFlag;
	}

	public void setPushNotifications(String pushNotifications) {
		this.pushNotifications = pushNotifications;
	}

	/**
	 * Stored as text; the inactivity value is not converted to a number or a duration here.
	 */
	public void setSessionInactivity(String sessionInactivity) {
		this.sessionInactivity = sessionInactivity;
	}

	public void setSmsoptions(String smsoptions) {
		this.smsoptions = smsoptions;
	}

	public void setSrFlag(boolean srFlag) {
		this.srFlag = srFlag;
	}

	public void setSrUpdate(String srUpdate) {
		this.srUpdate = srUpdate;
	}

	public void setStatementDateRange(String statementDateRange) {
		this.statementDateRange = statementDateRange;
	}

	public void setStatementHistory(String statementHistory) {
		this.statementHistory = statementHistory;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setSuspensionFlag(String suspensionFlag) {
		this.suspensionFlag = suspensionFlag;
	}

	/**
	 * Replaces only this field; transactionHistory and maximumTransactionAllowedDays stay as they
	 * were, since no setter updates another field.
	 */
	public void setTransactionDateRange(String transactionDateRange) {
		this.transactionDateRange = transactionDateRange;
	}

	public void setTransactionHistory(String transactionHistory) {
		this.transactionHistory = transactionHistory;
	}
}
