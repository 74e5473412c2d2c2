/*
 * Holds an account status payload that Gson builds from JSON. Each field's @SerializedName string
 * fixes the JSON key it maps to, so the wire format is set by those strings rather than by the
 * Java names. Callers read values through the getters, and the setters let code build or change an
 * instance directly. Most values, including payment amounts, limits, day counts and flags, are
 * kept as raw strings that readers must parse or compare themselves. A few values are typed as
 * Boolean, boolean or Integer, and the three lists start out empty, so a response that lacks those
 * keys still gives non-null lists.
 */
package com.rentatro.ezpass.model.status_call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so Gson can use the implicit no-argument one when it creates an
 * instance, and that is what lets the list initializers below take effect before any JSON is
 * applied.
 */
public class StatusCallResponse {


    @SerializedName("accountLogin")
    @Expose
    private String accountLogin;
    /**
     * Payment bounds are stored as strings, not numbers, so any check of an entered amount against
     * them needs parsing first. When the key is absent the field stays null, and parsing null or a
     * blank string throws.
     */
    @SerializedName("maximumAmountOneTimePayment")
    @Expose
    private String maximumAmountOneTimePayment;
    @SerializedName("minimumAmountOneTimePayment")
    @Expose
    private String minimumAmountOneTimePayment;
    /**
     * The ACH and card bounds sit beside the general bounds above but are separate fields. Nothing
     * in this class links them or checks that a minimum is below its maximum, so each reader
     * decides which bound applies.
     */
    @SerializedName("maximumAmountOneTimePaymentForAch")
    @Expose
    private String maximumAmountOneTimePaymentForAch;
    @SerializedName("maximumAmountOneTimePaymentForCc")
    @Expose
    private String maximumAmountOneTimePaymentForCc;
    @SerializedName("minimumAmountOneTimePaymentForAch")
    @Expose
    private String minimumAmountOneTimePaymentForAch;
    @SerializedName("minimumAmountOneTimePaymentForCc")
    @Expose
    private String minimumAmountOneTimePaymentForCc;
    /**
     * This is kept as a raw string like the amounts above, and no parsing or range check is done
     * here.
     */
    @SerializedName("validationThresholdOneTimePayment")
    @Expose
    private String validationThresholdOneTimePayment;
    @SerializedName("agencyId")
    @Expose
    private String agencyId;
    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("cellPhone")
    @Expose
    private String cellPhone;
    /**
     * Flags such as this one are plain strings, and this class does not limit the values they can
     * hold, so readers must compare them against the exact strings the service sends.
     */
    @SerializedName("emailOptflag")
    @Expose
    private String emailOptflag;
    @SerializedName("smsoptions")
    @Expose
    private String smsoptions;
    @SerializedName("transactionHistory")
    @Expose
    private String transactionHistory;
    @SerializedName("addressUpdate")
    @Expose
    private String addressUpdate;
    @SerializedName("activitiesView")
    @Expose
    private String activitiesView;
    @SerializedName("statementHistory")
    @Expose
    private String statementHistory;
    @SerializedName("payTypeChange")
    @Expose
    private String payTypeChange;
    @SerializedName("payTypeChangeRepln")
    @Expose
    private String payTypeChangeRepln;
    @SerializedName("planMaintenance")
    @Expose
    private String planMaintenance;
    @SerializedName("residentDiscounted")
    @Expose
    private String residentDiscounted;
    @SerializedName("creditCardAddUpdate")
    @Expose
    private String creditCardAddUpdate;
    /**
     * Date ranges and day limits are strings too. Using one as a number of days, for example to
     * work out how far back a search may go, needs an explicit parse at the point of use.
     */
    @SerializedName("transactionDateRange")
    @Expose
    private String transactionDateRange;
    @SerializedName("maximumAllowedStatementDays")
    @Expose
    private String maximumAllowedStatementDays;
    @SerializedName("maximumTransactionAllowedDays")
    @Expose
    private String maximumTransactionAllowedDays;
    @SerializedName("transponderMaximumAllowed")
    @Expose
    private String transponderMaximumAllowed;
    @SerializedName("transponderPartialSearch")
    @Expose
    private String transponderPartialSearch;
    @SerializedName("statementDateRange")
    @Expose
    private String statementDateRange;
    /**
     * The masked email and cell phone are separate fields from the plain ones above. Nothing here
     * derives one from the other, so each one holds only what the response contained for its own
     * key.
     */
    @SerializedName("maskedEmail")
    @Expose
    private String maskedEmail;
    @SerializedName("maskedcellphone")
    @Expose
    private String maskedcellphone;
    @SerializedName("vehicleInserts")
    @Expose
    private String vehicleInserts;
    @SerializedName("vehicleUpdates")
    @Expose
    private String vehicleUpdates;
    @SerializedName("vehicleDeletes")
    @Expose
    private String vehicleDeletes;
    /**
     * The element type is Object, so Gson fills this with the generic values it builds for
     * arbitrary JSON, such as maps, lists, strings, doubles and booleans, instead of a typed
     * model. Callers must cast or inspect each element before use.
     */
    @SerializedName("suspensionList")
    @Expose
    private List<Object> suspensionList = new ArrayList<>();
    private String communicationPrefFlag;
    /**
     * Elements are deserialized into CommercialEmail objects. The empty default means a response
     * without this key still gives a list that can be iterated without a null check.
     */
    @SerializedName("commercialEmailList")
    @Expose
    private List<CommercialEmail> commercialEmailList = new ArrayList<>();
    @SerializedName("accountType")
    @Expose
    private String accountType;
    @SerializedName("firstTimeLogin")
    @Expose
    private String firstTimeLogin;
    @SerializedName("mfaFlag")
    @Expose
    private String mfaFlag;
    @SerializedName("settingsReviewFlag")
    @Expose
    private String settingsReviewFlag;
    @SerializedName("licenseReviewFlag")
    @Expose
    private String licenseReviewFlag;
    @SerializedName("licensePlateReviewDate")
    @Expose
    private String licensePlateReviewDate;
    @SerializedName("statementsOptionsUpdate")
    @Expose
    private String statementsOptionsUpdate;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("httpStatusCode")
    @Expose
    private String httpStatusCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is an Integer wrapper, so a missing key leaves it null. Assigning it to an int without
     * checking first throws NullPointerException.
     */
    @SerializedName("activeDeviceCount")
    @Expose
    private Integer activeDeviceCount;
    @SerializedName("achInitialLimit")
    @Expose
    private String achInitialLimit;
    @SerializedName("suppliesEligible")
    @Expose
    private String suppliesEligible;
    /**
     * Boolean wrappers such as this one and govtAgency can tell an absent value (null) apart from
     * false, unlike the primitive boolean flags that follow.
     */
    @SerializedName("surveyOptin")
    @Expose
    private Boolean surveyOptin;
    @SerializedName("govtAgency")
    @Expose
    private Boolean govtAgency;
    /**
     * This is a primitive boolean, so a missing key leaves it false. A caller therefore cannot
     * tell "not sent" apart from "sent as false", and the same holds for achLockFlag,
     * chargeBackFlag, srFlag and alertFlag.
     */
    @SerializedName("nsfLockFlag")
    @Expose
    private boolean nsfLockFlag;
    @SerializedName("achLockFlag")
    @Expose
    private boolean achLockFlag;
    @SerializedName("passwordCompliance")
    @Expose
    private Boolean passwordCompliance;
    /**
     * Like activeDeviceCount, this is a nullable Integer, while the other amounts in this class
     * stay strings. Code that compares it with those amounts has to convert one side.
     */
    @SerializedName("suggestedAmount")
    @Expose
    private Integer suggestedAmount;
    @SerializedName("nixieFlag")
    @Expose
    private String nixieFlag;
    @SerializedName("payPerTrip")
    @Expose
    private String payPerTrip;
    @SerializedName("chargeBackFlag")
    @Expose
    private boolean chargeBackFlag;
    @SerializedName("closeAccountFlag")
    @Expose
    private String closeAccountFlag;
    @SerializedName("srFlag")
    @Expose
    private boolean srFlag;
    @SerializedName("collectionStatus")
    @Expose
    private String collectionStatus;
    @SerializedName("alertFlag")
    @Expose
    private boolean alertFlag;
    @SerializedName("otgAllowed")
    @Expose
    private String otgAllowed;
    @SerializedName("oneTimePayment")
    @Expose
    private String oneTimePayment;
    /**
     * Elements are deserialized into CreditCard objects. The list starts empty so that a response
     * without cards gives an empty list rather than null.
     */
    @SerializedName("creditCards")
    @Expose
    private List<CreditCard> creditCards = new ArrayList<>();
    @SerializedName("collectionAmount")
    @Expose
    private String collectionAmount;
    @SerializedName("hasNumberOfPaymentsPerDayLimitReached")
    @Expose
    private String hasNumberOfPaymentsPerDayLimitReached;
    @SerializedName("displayCashCheckMessage")
    @Expose
    private String displayCashCheckMessage;
    @SerializedName("correspondenceDateRange")
    @Expose
    private String correspondenceDateRange;
    @SerializedName("maximumAllowedCorrespondenceDays")
    @Expose
    private String maximumAllowedCorrespondenceDays;
    /**
     * The JSON key is spelled exactly as the field name, tranpsonder, while the non-private
     * counterpart above uses transponder. A search of the code for one spelling will not find the
     * other, and renaming must keep this key string as it is.
     */
    @SerializedName("tranpsonderMaximumAllowedPrivate")
    @Expose
    private String tranpsonderMaximumAllowedPrivate;
    @SerializedName("vehicleMaximumAllowed")
    @Expose
    private String vehicleMaximumAllowed;
    @SerializedName("vehicleMaximumAllowedPrivate")
    @Expose
    private String vehicleMaximumAllowedPrivate;
    @SerializedName("sessionInactivity")
    @Expose
    private String sessionInactivity;
    @SerializedName("vehiclePartialSearch")
    @Expose
    private String vehiclePartialSearch;
    @SerializedName("planRestriction")
    @Expose
    private String planRestriction;
    @SerializedName("postpaidFlag")
    @Expose
    private String postpaidFlag;
    @SerializedName("mvaFlag")
    @Expose
    private String mvaFlag;
    @SerializedName("planDeletion")
    @Expose
    private String planDeletion;
    @SerializedName("pushNotifications")
    @Expose
    private String pushNotifications;
    @SerializedName("planSuspension")
    @Expose
    private String planSuspension;
    @SerializedName("lostorStolen")
    @Expose
    private String lostorStolen;
    @SerializedName("deviceRequest")
    @Expose
    private String deviceRequest;
    /**
     * Annotation order has no effect, so this field maps to the viewInvoices key just like the
     * fields above it.
     */
    @Expose
    @SerializedName("viewInvoices")
    private String viewInvoices;

    /**
     * Getters return the stored values with no conversion and no defaults. String fields come back
     * exactly as parsed, and they are null when their key was absent.
     */
    public String getAccountLogin() {
        return accountLogin;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAchInitialLimit() {
        return achInitialLimit;
    }

    /**
     * This returns the field bound to the achLockFlag key but exposes it under the property name
     * achLocked. isAchLocked returns the same value and setAchLocked writes it, so all three work
     * on one field.
     */
    public boolean getAchLocked() {
        return achLockFlag;
    }

    /**
     * This may return null when the key was absent, so check it before unboxing.
     */
    public Integer getActiveDeviceCount() {
        return activeDeviceCount;
    }

    public String getActivitiesView() {
        return activitiesView;
    }

    public String getAddressUpdate() {
        return addressUpdate;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    /**
     * No setter for this flag exists in this class, so outside code can only read it. Its value
     * comes from Gson writing the field directly, and it is false when the key is missing.
     */
    public boolean getChargeBackFlag() {
        return chargeBackFlag;
    }

    public String getCloseAccountFlag() {
        return closeAccountFlag;
    }

    public String getCollectionAmount() {
        return collectionAmount;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    /**
     * This returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this response. It returns null only if the setter was given null.
     */
    public List<CommercialEmail> getCommercialEmailList() {
        return commercialEmailList;
    }

    public String getCommunicationPrefFlag() {
        return communicationPrefFlag;
    }

    public String getCorrespondenceDateRange() {
        return correspondenceDateRange;
    }

    public String getCreditCardAddUpdate() {
        return creditCardAddUpdate;
    }

    /**
     * This returns the live list, so changes made through the result are visible to every other
     * holder of this response.
     */
    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public String getDeviceRequest() {
        return deviceRequest;
    }

    public String getDisplayCashCheckMessage() {
        return displayCashCheckMessage;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEmailOptflag() {
        return emailOptflag;
    }

    public String getFirstTimeLogin() {
        return firstTimeLogin;
    }

    /**
     * This may be null. Writing if (getGovtAgency()) unboxes it and throws when the key was
     * absent, so Boolean.TRUE.equals(...) is the null-tolerant form.
     */
    public Boolean getGovtAgency() {
        return govtAgency;
    }

    public String getHasNumberOfPaymentsPerDayLimitReached() {
        return hasNumberOfPaymentsPerDayLimitReached;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getLicensePlateReviewDate() {
        return licensePlateReviewDate;
    }

    public String getLicenseReviewFlag() {
        return licenseReviewFlag;
    }

    public String getLostorStolen() {
        return lostorStolen;
    }

    public String getMaskedEmail() {
        return maskedEmail;
    }

    public String getMaskedcellphone() {
        return maskedcellphone;
    }

    public String getMaximumAllowedCorrespondenceDays() {
        return maximumAllowedCorrespondenceDays;
    }

    public String getMaximumAllowedStatementDays() {
        return maximumAllowedStatementDays;
    }

    public String getMaximumAmountOneTimePayment() {
        return maximumAmountOneTimePayment;
    }

    public String getMaximumAmountOneTimePaymentForAch() {
        return maximumAmountOneTimePaymentForAch;
    }

    public String getMaximumAmountOneTimePaymentForCc() {
        return maximumAmountOneTimePaymentForCc;
    }

    public String getMaximumTransactionAllowedDays() {
        return maximumTransactionAllowedDays;
    }

    public String getMessage() {
        return message;
    }

    public String getMfaFlag() {
        return mfaFlag;
    }

    public String getMinimumAmountOneTimePayment() {
        return minimumAmountOneTimePayment;
    }

    public String getMinimumAmountOneTimePaymentForAch() {
        return minimumAmountOneTimePaymentForAch;
    }

    public String getMinimumAmountOneTimePaymentForCc() {
        return minimumAmountOneTimePaymentForCc;
    }

    public String getMvaFlag() {
        return mvaFlag;
    }

    public String getNixieFlag() {
        return nixieFlag;
    }

    /**
     * This returns false both when the service sent false and when it omitted the key.
     */
    public boolean getNsfLockFlag() {
        return nsfLockFlag;
    }

    public String getOneTimePayment() {
        return oneTimePayment;
    }

    public String getOtgAllowed() {
        return otgAllowed;
    }

    /**
     * This may be null when the key was absent, which is a different outcome from an explicit
     * false.
     */
    public Boolean getPasswordCompliance() {
        return passwordCompliance;
    }

    public String getPayPerTrip() {
        return payPerTrip;
    }

    public String getPayTypeChange() {
        return payTypeChange;
    }

    public String getPayTypeChangeRepln() {
        return payTypeChangeRepln;
    }

    public String getPlanDeletion() {
        return planDeletion;
    }

    public String getPlanMaintenance() {
        return planMaintenance;
    }

    public String getPlanRestriction() {
        return planRestriction;
    }

    public String getPlanSuspension() {
        return planSuspension;
    }

    public String getPostpaidFlag() {
        return postpaidFlag;
    }

    public String getPushNotifications() {
        return pushNotifications;
    }

    public String getResidentDiscounted() {
        return residentDiscounted;
    }

    public String getSessionInactivity() {
        return sessionInactivity;
    }

    public String getSettingsReviewFlag() {
        return settingsReviewFlag;
    }

    public String getSmsoptions() {
        return smsoptions;
    }

    public String getStatementDateRange() {
        return statementDateRange;
    }

    public String getStatementHistory() {
        return statementHistory;
    }

    public String getStatementsOptionsUpdate() {
        return statementsOptionsUpdate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * This is null when absent. Any arithmetic on it must first handle that case and convert it if
     * it is combined with the string amounts.
     */
    public Integer getSuggestedAmount() {
        return suggestedAmount;
    }

    public String getSuppliesEligible() {
        return suppliesEligible;
    }

    public Boolean getSurveyOptin() {
        return surveyOptin;
    }

    /**
     * Elements are untyped Gson values, such as maps for JSON objects, so readers must inspect or
     * cast each element. The result is the live list, not a copy.
     */
    public List<Object> getSuspensionList() {
        return suspensionList;
    }

    public String getTranpsonderMaximumAllowedPrivate() {
        return tranpsonderMaximumAllowedPrivate;
    }

    public String getTransactionDateRange() {
        return transactionDateRange;
    }

    public String getTransactionHistory() {
        return transactionHistory;
    }

    public String getTransponderMaximumAllowed() {
        return transponderMaximumAllowed;
    }

    public String getTransponderPartialSearch() {
        return transponderPartialSearch;
    }

    public String getValidationThresholdOneTimePayment() {
        return validationThresholdOneTimePayment;
    }

    public String getVehicleDeletes() {
        return vehicleDeletes;
    }

    public String getVehicleInserts() {
        return vehicleInserts;
    }

    public String getVehicleMaximumAllowed() {
        return vehicleMaximumAllowed;
    }

    public String getVehicleMaximumAllowedPrivate() {
        return vehicleMaximumAllowedPrivate;
    }

    public String getVehiclePartialSearch() {
        return vehiclePartialSearch;
    }

    public String getVehicleUpdates() {
        return vehicleUpdates;
    }

    public String getViewInvoices() {
        return viewInvoices;
    }

    /**
     * This returns the same achLockFlag value as getAchLocked, so either name can be used and both
     * stay in step.
     */
    public boolean isAchLocked() {
        return achLockFlag;
    }

    /**
     * This flag has only an is-prefixed reader, so bean tools see it as the property alertFlag. It
     * is false when the key was absent.
     */
    public boolean isAlertFlag() {
        return alertFlag;
    }

    public boolean isSrFlag() {
        return srFlag;
    }

    /**
     * Setters store the argument exactly as given, with no validation, trimming or null check.
     * Passing null clears a value that was read from JSON.
     */
    public void setAccountLogin(String accountLogin) {
        this.accountLogin = accountLogin;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAchInitialLimit(String achInitialLimit) {
        this.achInitialLimit = achInitialLimit;
    }

    /**
     * This writes achLockFlag, the field that getAchLocked and isAchLocked read. The parameter is
     * a primitive, so it cannot be set back to "absent".
     */
    public void setAchLocked(boolean achLockFlag) {
        this.achLockFlag = achLockFlag;
    }

    public void setActiveDeviceCount(Integer activeDeviceCount) {
        this.activeDeviceCount = activeDeviceCount;
    }

    public void setActivitiesView(String activitiesView) {
        this.activitiesView = activitiesView;
    }

    public void setAddressUpdate(String addressUpdate) {
        this.addressUpdate = addressUpdate;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setAlertFlag(boolean alertFlag) {
        this.alertFlag = alertFlag;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setCloseAccountFlag(String closeAccountFlag) {
        this.closeAccountFlag = closeAccountFlag;
    }

    public void setCollectionAmount(String collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    /**
     * This stores the caller's list reference as is. Later changes to that list show through
     * getCommercialEmailList, and passing null replaces the empty default, so the getter then
     * returns null.
     */
    public void setCommercialEmailList(List<CommercialEmail> commercialEmailList) {
        this.commercialEmailList = commercialEmailList;
    }

    public void setCommunicationPrefFlag(String communicationPrefFlag) {
        this.communicationPrefFlag = communicationPrefFlag;
    }

    public void setCorrespondenceDateRange(String correspondenceDateRange) {
        this.correspondenceDateRange = correspondenceDateRange;
    }

    public void setCreditCardAddUpdate(String creditCardAddUpdate) {
        this.creditCardAddUpdate = creditCardAddUpdate;
    }

    /**
     * This keeps the given list reference without copying it, and a null argument replaces the
     * empty default with null.
     */
    public void setCreditCards(List<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public void setDeviceRequest(String deviceRequest) {
        this.deviceRequest = deviceRequest;
    }

    public void setDisplayCashCheckMessage(String displayCashCheckMessage) {
        this.displayCashCheckMessage = displayCashCheckMessage;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEmailOptflag(String emailOptflag) {
        this.emailOptflag = emailOptflag;
    }

    public void setFirstTimeLogin(String firstTimeLogin) {
        this.firstTimeLogin = firstTimeLogin;
    }

    /**
     * null is accepted here and becomes the "absent" state that getGovtAgency reports.
     */
    public void setGovtAgency(Boolean govtAgency) {
        this.govtAgency = govtAgency;
    }

    public void setHasNumberOfPaymentsPerDayLimitReached(String hasNumberOfPaymentsPerDayLimitReached) {
        this.hasNumberOfPaymentsPerDayLimitReached = hasNumberOfPaymentsPerDayLimitReached;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setLicensePlateReviewDate(String licensePlateReviewDate) {
        this.licensePlateReviewDate = licensePlateReviewDate;
    }

    public void setLicenseReviewFlag(String licenseReviewFlag) {
        this.licenseReviewFlag = licenseReviewFlag;
    }

    public void setLostorStolen(String lostorStolen) {
        this.lostorStolen = lostorStolen;
    }

    public void setMaskedEmail(String maskedEmail) {
        this.maskedEmail = maskedEmail;
    }

    public void setMaskedcellphone(String maskedcellphone) {
        this.maskedcellphone = maskedcellphone;
    }

    public void setMaximumAllowedCorrespondenceDays(String maximumAllowedCorrespondenceDays) {
        this.maximumAllowedCorrespondenceDays = maximumAllowedCorrespondenceDays;
    }

    public void setMaximumAllowedStatementDays(String maximumAllowedStatementDays) {
        this.maximumAllowedStatementDays = maximumAllowedStatementDays;
    }

    public void setMaximumAmountOneTimePayment(String maximumAmountOneTimePayment) {
        this.maximumAmountOneTimePayment = maximumAmountOneTimePayment;
    }

    public void setMaximumAmountOneTimePaymentForAch(String maximumAmountOneTimePaymentForAch) {
        this.maximumAmountOneTimePaymentForAch = maximumAmountOneTimePaymentForAch;
    }

    public void setMaximumAmountOneTimePaymentForCc(String maximumAmountOneTimePaymentForCc) {
        this.maximumAmountOneTimePaymentForCc = maximumAmountOneTimePaymentForCc;
    }

    public void setMaximumTransactionAllowedDays(String maximumTransactionAllowedDays) {
        this.maximumTransactionAllowedDays = maximumTransactionAllowedDays;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMfaFlag(String mfaFlag) {
        this.mfaFlag = mfaFlag;
    }

    public void setMinimumAmountOneTimePayment(String minimumAmountOneTimePayment) {
        this.minimumAmountOneTimePayment = minimumAmountOneTimePayment;
    }

    public void setMinimumAmountOneTimePaymentForAch(String minimumAmountOneTimePaymentForAch) {
        this.minimumAmountOneTimePaymentForAch = minimumAmountOneTimePaymentForAch;
    }

    public void setMinimumAmountOneTimePaymentForCc(String minimumAmountOneTimePaymentForCc) {
        this.minimumAmountOneTimePaymentForCc = minimumAmountOneTimePaymentForCc;
    }

    public void setMvaFlag(String mvaFlag) {
        this.mvaFlag = mvaFlag;
    }

    public void setNixieFlag(String nixieFlag) {
        this.nixieFlag = nixieFlag;
    }

    /**
     * The parameter is a primitive, so this can store only true or false, never the null state
     * that the Boolean fields allow.
     */
    public void setNsfLockFlag(boolean nsfLockFlag) {
        this.nsfLockFlag = nsfLockFlag;
    }

    public void setOneTimePayment(String oneTimePayment) {
        this.oneTimePayment = oneTimePayment;
    }

    public void setOtgAllowed(String otgAllowed) {
        this.otgAllowed = otgAllowed;
    }

    public void setPasswordCompliance(Boolean passwordCompliance) {
        this.passwordCompliance = passwordCompliance;
    }

    public void setPayPerTrip(String payPerTrip) {
        this.payPerTrip = payPerTrip;
    }

    public void setPayTypeChange(String payTypeChange) {
        this.payTypeChange = payTypeChange;
    }

    public void setPayTypeChangeRepln(String payTypeChangeRepln) {
        this.payTypeChangeRepln = payTypeChangeRepln;
    }

    public void setPlanDeletion(String planDeletion) {
        this.planDeletion = planDeletion;
    }

    public void setPlanMaintenance(String planMaintenance) {
        this.planMaintenance = planMaintenance;
    }

    public void setPlanRestriction(String planRestriction) {
        this.planRestriction = planRestriction;
    }

    public void setPlanSuspension(String planSuspension) {
        this.planSuspension = planSuspension;
    }

    public void setPostpaidFlag(String postpaidFlag) {
        this.postpaidFlag = postpaidFlag;
    }

    public void setPushNotifications(String pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public void setResidentDiscounted(String residentDiscounted) {
        this.residentDiscounted = residentDiscounted;
    }

    public void setSessionInactivity(String sessionInactivity) {
        this.sessionInactivity = sessionInactivity;
    }

    public void setSettingsReviewFlag(String settingsReviewFlag) {
        this.settingsReviewFlag = settingsReviewFlag;
    }

    public void setSmsoptions(String smsoptions) {
        this.smsoptions = smsoptions;
    }

    public void setSrFlag(boolean srFlag) {
        this.srFlag = srFlag;
    }

    public void setStatementDateRange(String statementDateRange) {
        this.statementDateRange = statementDateRange;
    }

    public void setStatementHistory(String statementHistory) {
        this.statementHistory = statementHistory;
    }

    public void setStatementsOptionsUpdate(String statementsOptionsUpdate) {
        this.statementsOptionsUpdate = statementsOptionsUpdate;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * This accepts null, which restores the same state as a response that omitted suggestedAmount.
     */
    public void setSuggestedAmount(Integer suggestedAmount) {
        this.suggestedAmount = suggestedAmount;
    }

    public void setSuppliesEligible(String suppliesEligible) {
        this.suppliesEligible = suppliesEligible;
    }

    public void setSurveyOptin(Boolean surveyOptin) {
        this.surveyOptin = surveyOptin;
    }

    /**
     * This stores the reference directly. Elements may be any objects, because the list is typed
     * as Object.
     */
    public void setSuspensionList(List<Object> suspensionList) {
        this.suspensionList = suspensionList;
    }

    /**
     * The method name keeps the field's tranpsonder spelling, so bean tools expose the property as
     * tranpsonderMaximumAllowedPrivate, not with the transponder spelling.
     */
    public void setTranpsonderMaximumAllowedPrivate(String tranpsonderMaximumAllowedPrivate) {
        this.tranpsonderMaximumAllowedPrivate = tranpsonderMaximumAllowedPrivate;
    }

    public void setTransactionDateRange(String transactionDateRange) {
        this.transactionDateRange = transactionDateRange;
    }

    public void setTransactionHistory(String transactionHistory) {
        this.transactionHistory = transactionHistory;
    }

    public void setTransponderMaximumAllowed(String transponderMaximumAllowed) {
        this.transponderMaximumAllowed = transponderMaximumAllowed;
    }

    public void setTransponderPartialSearch(String transponderPartialSearch) {
        this.transponderPartialSearch = transponderPartialSearch;
    }

    public void setValidationThresholdOneTimePayment(String validationThresholdOneTimePayment) {
        this.validationThresholdOneTimePayment = validationThresholdOneTimePayment;
    }

    public void setVehicleDeletes(String vehicleDeletes) {
        this.vehicleDeletes = vehicleDeletes;
    }

    public void setVehicleInserts(String vehicleInserts) {
        this.vehicleInserts = vehicleInserts;
    }

    public void setVehicleMaximumAllowed(String vehicleMaximumAllowed) {
        this.vehicleMaximumAllowed = vehicleMaximumAllowed;
    }

    public void setVehicleMaximumAllowedPrivate(String vehicleMaximumAllowedPrivate) {
        this.vehicleMaximumAllowedPrivate = vehicleMaximumAllowedPrivate;
    }

    public void setVehiclePartialSearch(String vehiclePartialSearch) {
        this.vehiclePartialSearch = vehiclePartialSearch;
    }

    public void setVehicleUpdates(String vehicleUpdates) {
        this.vehicleUpdates = vehicleUpdates;
    }

    /**
     * Like the other setters, this assigns directly, and the value is serialized under the
     * viewInvoices key if this object is written back out through Gson.
     */
    public void setViewInvoices(String viewInvoices) {
        this.viewInvoices = viewInvoices;
    }


}
