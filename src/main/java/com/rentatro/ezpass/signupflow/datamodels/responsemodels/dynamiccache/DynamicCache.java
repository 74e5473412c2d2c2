/*
 * Holds the lookup lists and settings that Gson fills from the dynamicRes object of the cache
 * response, one field per JSON key. Every list field except axleTypeList starts as an empty
 * ArrayList, so a key missing from the payload leaves an empty list. In that case axleTypeList and
 * the String fields stay null and the booleans stay false. Getters and setters pass the stored
 * references straight through without copying, so a list read from here and changed by one caller
 * changes what every other reader sees. No method checks or converts values; parsing and
 * validation fall to the callers.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit one runs the field initializers at the bottom of the
 * class, and their place after the methods does not matter. Gson can call this constructor because
 * it takes no arguments, which is how the empty-list defaults survive a payload that omits a key.
 */
public class DynamicCache {
    /**
     * Returns the stored list itself, as every list getter does, so adding to or clearing the
     * result changes what later callers read. Expect an empty list when the key was missing, but
     * null if the JSON carried an explicit null or a setter stored one.
     */
    public List<String> getStmtDeliveryFreqPvideoreg() {
        return stmtDeliveryFreqPvideoreg;
    }

    public List<String> getStatementDeliveryOptionDisplayList() {
        return statementDeliveryOptionDisplayList;
    }

    /**
     * The Java name is spelled differently from the JSON key in the field annotation; the
     * annotation string alone decides which payload key fills this list.
     */
    public List<String> getCorrespondenceDeliveryList() {
        return correspondenceDeliveryList;
    }

    public List<String> getVehicleMakeList() {
        return vehicleMakeList;
    }

    public List<String> getLanguageList() {
        return languageList;
    }

    public List<String> getVehicleClassPrivateList() {
        return vehicleClassPrivateList;
    }

    public List<String> getPlateTypeList() {
        return plateTypeList;
    }

    public List<String> getSuffixList() {
        return suffixList;
    }

    public List<String> getSessionInactivityList() {
        return sessionInactivityList;
    }

    public List<String> getStmtDeliveryFreqBusiness() {
        return stmtDeliveryFreqBusiness;
    }

    public List<String> getTransactionDateTypelist() {
        return transactionDateTypelist;
    }

    public List<String> getCountryList() {
        return countryList;
    }

    public List<String> getAchTypeList() {
        return achTypeList;
    }

    public List<String> getCanStateList() {
        return canStateList;
    }

    public List<String> getMountTypeList() {
        return mountTypeList;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public List<String> getPhoneTypeList() {
        return phoneTypeList;
    }

    public List<String> getVehiceClassCommercialList() {
        return vehiceClassCommercialList;
    }

    public List<String> getVehiceClassNonRevenueList() {
        return vehiceClassNonRevenueList;
    }

    public List<String> getIssueCategoryList() {
        return issueCategoryList;
    }

    public List<String> getStmtDeliveryFreqPrivate() {
        return stmtDeliveryFreqPrivate;
    }

    public List<String> getChallengeQuestionsList() {
        return challengeQuestionsList;
    }

    public List<String> getCardTypeList() {
        return cardTypeList;
    }

    public List<String> getUsaStateList() {
        return usaStateList;
    }

    public List<String> getTransactionTypeList() {
        return transactionTypeList;
    }

    public List<String> getVehicleClassBusinessList() {
        return vehicleClassBusinessList;
    }

    public List<String> getCloseAccountReasonList() {
        return closeAccountReasonList;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public List<String> getStvaTypeList() {
        return stvaTypeList;
    }

    public List<String> getCateogryList() {
        return cateogryList;
    }

    public List<String> getMobileStmtDeliveryOptionList() {
        return mobileStmtDeliveryOptionList;
    }

    public List<String> getFeedBackList() {
        return feedBackList;
    }

    public List<String> getMountTypeBusinessList() {
        return mountTypeBusinessList;
    }

    public List<String> getPrivateCategoryList() {
        return privateCategoryList;
    }

    public List<String> getBusinessCategoryList() {
        return businessCategoryList;
    }

    /**
     * Comes back as the raw String from JSON, or null when the key is absent. No numeric check
     * happens here, so a caller comparing a payment against it must parse it and handle a
     * malformed value.
     */
    public String getMinPaymentAmount() {
        return minPaymentAmount;
    }

    public List<String> getVideAccountCategoryList() {
        return videAccountCategoryList;
    }

    /**
     * Like the minimum payment amount, this is a String or null, and any parsing is left to the
     * caller.
     */
    public String getPageCount() {
        return pageCount;
    }

    public List<String> getVehicleScreenClassPrivateList() {
        return vehicleScreenClassPrivateList;
    }

    public List<String> getTagsVehicleBusinessClassList() {
        return tagsVehicleBusinessClassList;
    }

    /**
     * Returns the default exactly as sent, or null when absent; nothing here checks that it
     * appears in usaStateList or canStateList.
     */
    public String getDefaultState() {
        return defaultState;
    }

    /**
     * Likewise not checked against countryList, and null when the key is absent.
     */
    public String getDefaultCountry() {
        return defaultCountry;
    }

    public String getSafeTechMerchantId() {
        return safeTechMerchantId;
    }

    /**
     * Unlike every other list getter, this can return null when the key is missing, because its
     * field has no empty-list initializer; callers must check before iterating.
     */
    public List<String> getAxleTypeList() {
        return axleTypeList;
    }

    /**
     * A missing key or a JSON null leaves the primitive at false, since Gson does not assign null
     * to a primitive field.
     */
    public boolean isDeviceDataCollectionEnabled() {
        return deviceDataCollectionEnabled;
    }

    public List<String> getTagsVehicleExternalClassList() {
        return tagsVehicleExternalClassList;
    }

    /**
     * Reads the field whose JSON key keeps the is prefix; returns false when the key is absent.
     */
    public boolean isCheckPaymentEnabledForTBM() {
        return isCheckPaymentEnabledForTBM;
    }

    public boolean isCheckPaymentEnabledForMaintenance() {
        return isCheckPaymentEnabledForMaintenance;
    }

    /**
     * Stores the caller's list reference without copying, as every list setter does. Passing null
     * replaces the empty default and makes the getter return null.
     */
    public void setStmtDeliveryFreqPvideoreg(List<String> stmtDeliveryFreqPvideoreg) {
        this.stmtDeliveryFreqPvideoreg = stmtDeliveryFreqPvideoreg;
    }

    public void setStatementDeliveryOptionDisplayList(List<String> statementDeliveryOptionDisplayList) {
        this.statementDeliveryOptionDisplayList = statementDeliveryOptionDisplayList;
    }

    public void setCorrespondenceDeliveryList(List<String> correspondenceDeliveryList) {
        this.correspondenceDeliveryList = correspondenceDeliveryList;
    }

    public void setVehicleMakeList(List<String> vehicleMakeList) {
        this.vehicleMakeList = vehicleMakeList;
    }

    public void setLanguageList(List<String> languageList) {
        this.languageList = languageList;
    }

    public void setVehicleClassPrivateList(List<String> vehicleClassPrivateList) {
        this.vehicleClassPrivateList = vehicleClassPrivateList;
    }

    public void setPlateTypeList(List<String> plateTypeList) {
        this.plateTypeList = plateTypeList;
    }

    public void setSuffixList(List<String> suffixList) {
        this.suffixList = suffixList;
    }

    public void setSessionInactivityList(List<String> sessionInactivityList) {
        this.sessionInactivityList = sessionInactivityList;
    }

    public void setStmtDeliveryFreqBusiness(List<String> stmtDeliveryFreqBusiness) {
        this.stmtDeliveryFreqBusiness = stmtDeliveryFreqBusiness;
    }

    public void setTransactionDateTypelist(List<String> transactionDateTypelist) {
        this.transactionDateTypelist = transactionDateTypelist;
    }

    public void setCountryList(List<String> countryList) {
        this.countryList = countryList;
    }

    public void setAchTypeList(List<String> achTypeList) {
        this.achTypeList = achTypeList;
    }

    public void setCanStateList(List<String> canStateList) {
        this.canStateList = canStateList;
    }

    public void setMountTypeList(List<String> mountTypeList) {
        this.mountTypeList = mountTypeList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public void setPhoneTypeList(List<String> phoneTypeList) {
        this.phoneTypeList = phoneTypeList;
    }

    public void setVehiceClassCommercialList(List<String> vehiceClassCommercialList) {
        this.vehiceClassCommercialList = vehiceClassCommercialList;
    }

    public void setVehiceClassNonRevenueList(List<String> vehiceClassNonRevenueList) {
        this.vehiceClassNonRevenueList = vehiceClassNonRevenueList;
    }

    public void setIssueCategoryList(List<String> issueCategoryList) {
        this.issueCategoryList = issueCategoryList;
    }

    public void setStmtDeliveryFreqPrivate(List<String> stmtDeliveryFreqPrivate) {
        this.stmtDeliveryFreqPrivate = stmtDeliveryFreqPrivate;
    }

    public void setChallengeQuestionsList(List<String> challengeQuestionsList) {
        this.challengeQuestionsList = challengeQuestionsList;
    }

    public void setCardTypeList(List<String> cardTypeList) {
        this.cardTypeList = cardTypeList;
    }

    public void setUsaStateList(List<String> usaStateList) {
        this.usaStateList = usaStateList;
    }

    public void setTransactionTypeList(List<String> transactionTypeList) {
        this.transactionTypeList = transactionTypeList;
    }

    public void setVehicleClassBusinessList(List<String> vehicleClassBusinessList) {
        this.vehicleClassBusinessList = vehicleClassBusinessList;
    }

    public void setCloseAccountReasonList(List<String> closeAccountReasonList) {
        this.closeAccountReasonList = closeAccountReasonList;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    public void setStvaTypeList(List<String> stvaTypeList) {
        this.stvaTypeList = stvaTypeList;
    }

    public void setCateogryList(List<String> cateogryList) {
        this.cateogryList = cateogryList;
    }

    public void setMobileStmtDeliveryOptionList(List<String> mobileStmtDeliveryOptionList) {
        this.mobileStmtDeliveryOptionList = mobileStmtDeliveryOptionList;
    }

    public void setFeedBackList(List<String> feedBackList) {
        this.feedBackList = feedBackList;
    }

    public void setMountTypeBusinessList(List<String> mountTypeBusinessList) {
        this.mountTypeBusinessList = mountTypeBusinessList;
    }

    public void setPrivateCategoryList(List<String> privateCategoryList) {
        this.privateCategoryList = privateCategoryList;
    }

    public void setBusinessCategoryList(List<String> businessCategoryList) {
        this.businessCategoryList = businessCategoryList;
    }

    /**
     * Accepts any String, including null or non-numeric text; no validation runs on set.
     */
    public void setMinPaymentAmount(String minPaymentAmount) {
        this.minPaymentAmount = minPaymentAmount;
    }

    public void setVideAccountCategoryList(List<String> videAccountCategoryList) {
        this.videAccountCategoryList = videAccountCategoryList;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setVehicleScreenClassPrivateList(List<String> vehicleScreenClassPrivateList) {
        this.vehicleScreenClassPrivateList = vehicleScreenClassPrivateList;
    }

    public void setTagsVehicleBusinessClassList(List<String> tagsVehicleBusinessClassList) {
        this.tagsVehicleBusinessClassList = tagsVehicleBusinessClassList;
    }

    public void setDefaultState(String defaultState) {
        this.defaultState = defaultState;
    }

    /**
     * Stores the value as given; nothing here stops it from disagreeing with the stored default
     * state.
     */
    public void setDefaultCountry(String defaultCountry) {
        this.defaultCountry = defaultCountry;
    }

    public void setSafeTechMerchantId(String safeTechMerchantId) {
        this.safeTechMerchantId = safeTechMerchantId;
    }

    public void setAxleTypeList(List<String> axleTypeList) {
        this.axleTypeList = axleTypeList;
    }

    public void setTagsVehicleExternalClassList(List<String> tagsVehicleExternalClassList) {
        this.tagsVehicleExternalClassList = tagsVehicleExternalClassList;
    }

    public void setDeviceDataCollectionEnabled(boolean deviceDataCollectionEnabled) {
        this.deviceDataCollectionEnabled = deviceDataCollectionEnabled;
    }

    /**
     * The setter drops the is prefix from its name while the field keeps it. The assignment needs
     * no this qualifier because the parameter name differs from the field.
     */
    public void setCheckPaymentEnabledForTBM(boolean checkPaymentEnabledForTBM) {
        isCheckPaymentEnabledForTBM = checkPaymentEnabledForTBM;
    }

    /**
     * Like the TBM setter, this assigns the is-prefixed field directly; neither flag setter
     * touches the other flag.
     */
    public void setCheckPaymentEnabledForMaintenance(boolean checkPaymentEnabledForMaintenance) {
        isCheckPaymentEnabledForMaintenance = checkPaymentEnabledForMaintenance;
    }

    /**
     * Initialised to an empty ArrayList, as are all list fields except axleTypeList, so an omitted
     * key yields an empty list instead of null.
     */
    @SerializedName("stmtDeliveryFreqPvideoreg")
    private List<String> stmtDeliveryFreqPvideoreg = new ArrayList<>();

    @SerializedName("statementDeliveryOptionDisplayList")
    private List<String> statementDeliveryOptionDisplayList = new ArrayList<>();

    /**
     * The annotation key differs from the field name, and Gson reads only the annotation string. A
     * payload key spelled correspondenceDeliveryList would therefore leave this list empty, so
     * change the key only together with the payload.
     */
    @SerializedName("correspondenceDiliveryList")
    private List<String> correspondenceDeliveryList = new ArrayList<>();


    @SerializedName("vehicleMakeList")
    private List<String> vehicleMakeList = new ArrayList<>();

    @SerializedName("languageList")
    private List<String> languageList = new ArrayList<>();

    @SerializedName("vehicleClassPrivateList")
    private List<String> vehicleClassPrivateList = new ArrayList<>();

    @SerializedName("plateTypeList")
    private List<String> plateTypeList = new ArrayList<>();

    @SerializedName("suffixList")
    private List<String> suffixList = new ArrayList<>();

    @SerializedName("sessionInactivityList")
    private List<String> sessionInactivityList = new ArrayList<>();

    @SerializedName("stmtDeliveryFreqBusiness")
    private List<String> stmtDeliveryFreqBusiness = new ArrayList<>();

    /**
     * Gson matches keys case-sensitively, so the lower-case l in this key must match the payload.
     * A key spelled transactionDateTypeList would be ignored and the list would stay empty.
     */
    @SerializedName("transactionDateTypelist")
    private List<String> transactionDateTypelist = new ArrayList<>();

    @SerializedName("countryList")
    private List<String> countryList = new ArrayList<>();

    @SerializedName("achTypeList")
    private List<String> achTypeList = new ArrayList<>();

    @SerializedName("canStateList")
    private List<String> canStateList = new ArrayList<>();

    @SerializedName("mountTypeList")
    private List<String> mountTypeList = new ArrayList<>();

    @SerializedName("titleList")
    private List<String> titleList = new ArrayList<>();

    @SerializedName("phoneTypeList")
    private List<String> phoneTypeList = new ArrayList<>();

    /**
     * Gson matches this key character for character, so the key keeps the spelling the payload
     * uses, and the Java names follow it.
     */
    @SerializedName("vehiceClassCommercialList")
    private List<String> vehiceClassCommercialList = new ArrayList<>();

    @SerializedName("vehiceClassNonRevenueList")
    private List<String> vehiceClassNonRevenueList = new ArrayList<>();

    @SerializedName("issueCategoryList")
    private List<String> issueCategoryList = new ArrayList<>();

    @SerializedName("stmtDeliveryFreqPrivate")
    private List<String> stmtDeliveryFreqPrivate = new ArrayList<>();

    @SerializedName("challengeQuestionsList")
    private List<String> challengeQuestionsList = new ArrayList<>();

    @SerializedName("cardTypeList")
    private List<String> cardTypeList = new ArrayList<>();

    @SerializedName("usaStateList")
    private List<String> usaStateList = new ArrayList<>();

    @SerializedName("transactionTypeList")
    private List<String> transactionTypeList = new ArrayList<>();

    @SerializedName("vehicleClassBusinessList")
    private List<String> vehicleClassBusinessList = new ArrayList<>();

    @SerializedName("closeAccountReasonList")
    private List<String> closeAccountReasonList = new ArrayList<>();

    @SerializedName("typeList")
    private List<String> typeList = new ArrayList<>();

    @SerializedName("stvaTypeList")
    private List<String> stvaTypeList = new ArrayList<>();

    /**
     * The same rule applies: the key is matched exactly as spelled here.
     */
    @SerializedName("cateogryList")
    private List<String> cateogryList = new ArrayList<>();

    @SerializedName("mobileStmtDeliveryOptionList")
    private List<String> mobileStmtDeliveryOptionList = new ArrayList<>();

    @SerializedName("feedBackList")
    private List<String> feedBackList = new ArrayList<>();

    @SerializedName("mountTypeBusinessList")
    private List<String> mountTypeBusinessList = new ArrayList<>();

    @SerializedName("privateCategoryList")
    private List<String> privateCategoryList = new ArrayList<>();

    @SerializedName("businessCategoryList")
    private List<String> businessCategoryList = new ArrayList<>();

    @SerializedName("videAccountCategoryList")
    private List<String> videAccountCategoryList = new ArrayList<>();

    @SerializedName("vehicleScreenClassPrivateList")
    private List<String> vehicleScreenClassPrivateList = new ArrayList<>();

    @SerializedName("tagsVehicleBusinessClassList")
    private List<String> tagsVehicleBusinessClassList = new ArrayList<>();

    @SerializedName("tagsVehicleExternalClassList")
    private List<String> tagsVehicleExternalClassList = new ArrayList<>();

    /**
     * Starts as null; Gson replaces it only when the payload carries this key with an array.
     */
    @SerializedName("axleTypeList")
    private List<String> axleTypeList;

    /**
     * Money and count values arrive as Strings here and in pageCount, so deserialization enforces
     * no number format; Gson accepts either a JSON number or a JSON string for a String field.
     */
    @SerializedName("minPaymentAmount")
    private String minPaymentAmount;

    @SerializedName("pageCount")
    private String pageCount;

    @SerializedName("defaultState")
    private String defaultState;

    @SerializedName("defaultCountry")
    private String defaultCountry;

    @SerializedName("safeTechMerchantId")
    private String safeTechMerchantId;

    /**
     * Primitive booleans default to false, so an omitted flag reads as disabled.
     */
    @SerializedName("deviceDataCollectionEnabled")
    private boolean deviceDataCollectionEnabled;

    /**
     * Key and field share the is-prefixed name, so Gson would find it even without the annotation;
     * the annotation pins the key if the field is renamed.
     */
    @SerializedName("isCheckPaymentEnabledForTBM")
    private boolean isCheckPaymentEnabledForTBM;

    @SerializedName("isCheckPaymentEnabledForMaintenance")
    private boolean isCheckPaymentEnabledForMaintenance;

}
