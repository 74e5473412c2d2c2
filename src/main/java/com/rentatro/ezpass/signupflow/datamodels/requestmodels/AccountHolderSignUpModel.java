/*
 * Carries one account sign-up request: contact, mailing address, login, billing, payment, plan and
 * vehicle data, all in one mutable bean. Gson serializes it into a request body, and it also
 * travels between Android components as a Parcelable. Several mailing-address and name setters
 * copy their value into matching billing and raw fields, so the order of setter calls decides the
 * final billing values. writeToParcel and the Parcel constructor walk the fields in one fixed
 * sequence. Nullable Booleans travel as 0/1/2 bytes and the three plan and vehicle objects as Gson
 * JSON strings. getCompleteMailingAddress builds a multi-line display address from the mailing
 * fields.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.CommuterList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.StandardList;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.VehicleList;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AccountHolderSignUpModel implements Parcelable {

    @Expose
    @SerializedName("accountId")
    private String accountId;
    @SerializedName("referenceNumber")
    private String referenceNumber;
    @Expose
    @SerializedName("addressLine1")
    private String addressLine1;
    @Expose
    @SerializedName("addressLine2")
    private String addressLine2;
    @Expose
    @SerializedName("businessName")
    private String businessName;
    /**
     * Starts as an empty string, so a model made with the no-arg constructor reports "" rather
     * than null. After a parcel round trip it holds whatever was written, which can be null if
     * null was set before parceling.
     */
    @Expose
    @SerializedName("cellPhone")
    private String cellPhone = "";
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("dayTimePhone")
    private String dayTimePhone;
    @Expose
    @SerializedName("email")
    private String email = "";
    @Expose
    @SerializedName("eveningPhone")
    private String eveningPhone = "";
    @Expose
    @SerializedName("fax")
    private String fax;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("languagePreference")
    private String languagePreference;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("mi")
    private String mi;
    /**
     * Boxed so the value can stay unset. A null here survives parceling because writeToParcel
     * encodes it as byte 0 and the Parcel constructor decodes 0 back to null.
     */
    @Expose
    @SerializedName("parkingOptin")
    private Boolean parkingOptin;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("pin")
    private String pin;
    @Expose
    @SerializedName("reEmail")
    private String reEmail;
    @Expose
    @SerializedName("rePassword")
    private String rePassword;
    @Expose
    @SerializedName("securityAnswer")
    private String securityAnswer;
    @Expose
    @SerializedName("securityQuestion")
    private String securityQuestion;
    @Expose
    @SerializedName("smsOptin")
    private Boolean smsOptin;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("statementDelivery")
    private String statementDelivery;
    @Expose
    @SerializedName("statementFrequency")
    private String statementFrequency;
    @Expose
    @SerializedName("suffix")
    private String suffix;
    @Expose
    @SerializedName("surveyOptin")
    private Boolean surveyOptin;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("zipCode")
    private String zipCode;
    @Expose
    @SerializedName("zipCodePlus")
    private String zipCodePlus;
    /**
     * Not written to the parcel, so a model rebuilt from a Parcel gets this initializer value
     * again. Any other value assigned before parceling does not survive the round trip.
     */
    @Expose
    @SerializedName("source")
    private String source = "MOBILE_APP";
    /**
     * This default applies only to models made with the no-arg constructor. The Parcel constructor
     * overwrites it with the parceled value, which may be null.
     */
    @Expose
    @SerializedName("matchIndicator")
    private String matchIndicator = "PARTIAL";
    /**
     * The raw address fields are filled as plain copies of the input by setAddressLine1,
     * setAddressLine2, setCity, setCountry and setZipCode. rawState and rawZipCodePlus change only
     * through their own setters.
     */
    @Expose
    @SerializedName("rawAddressLine1")
    private String rawAddressLine1;
    @Expose
    @SerializedName("rawAddressLine2")
    private String rawAddressLine2;
    @Expose
    @SerializedName("rawCity")
    private String rawCity;
    @Expose
    @SerializedName("rawCountry")
    private String rawCountry;
    @Expose
    @SerializedName("rawState")
    private String rawState;
    @Expose
    @SerializedName("rawZipCode")
    private String rawZipCode;
    @Expose
    @SerializedName("rawZipCodePlus")
    private String rawZipCodePlus;
    /**
     * Serialized under the JSON key "vehiclesList", not "vehicleList".
     * getVehicleList/setVehicleList and getVehiclesList/setVehiclesList all read and write this
     * single field. In the parcel it is stored as a Gson JSON string rather than field by field.
     */
    @SerializedName("vehiclesList")
    private VehicleList vehicleList;
    @SerializedName("primaryCvv")
    private String primaryCvv;
    /**
     * Only some billing fields follow the mailing setters. billingAddressLine1/2, billingCity,
     * billingCountry, billingRawCountry, billingFirstName, billingLastName, billingState and
     * billingRawZipCode are overwritten each time their mailing setter runs. billingZipCode,
     * billingRawCity, billingRawState and billingRawAddressLine1/2 are set only directly. A
     * distinct billing value must therefore be set after the mailing value, or it is replaced.
     */
    @SerializedName("billingAddressLine1")
    private String billingAddressLine1;
    @SerializedName("interiorTollTagsNo")
    private String interiorTollTagsNo;
    @SerializedName("billingAddressLine2")
    private String billingAddressLine2;
    @SerializedName("primaryExpiryYear")
    private String primaryExpiryYear;
    @SerializedName("billingFirstName")
    private String billingFirstName;
    @SerializedName("billingCountry")
    private String billingCountry;
    @SerializedName("billingRawCity")
    private String billingRawCity;
    @SerializedName("primaryBankRoutingNumber")
    private String primaryBankRoutingNumber;
    @SerializedName("primaryLastFourDigits")
    private String primaryLastFourDigits;
    @SerializedName("billingZipCode")
    private String billingZipCode;
    @SerializedName("primaryCreditCardNumber")
    private String primaryCreditCardNumber;
    @SerializedName("billingRawCountry")
    private String billingRawCountry;
    @SerializedName("billingState")
    private String billingState;
    @SerializedName("billingRawState")
    private String billingRawState;
    @SerializedName("billingLastName")
    private String billingLastName;
    @SerializedName("billingRawAddressLine1")
    private String billingRawAddressLine1;
    @SerializedName("billingRawAddressLine2")
    private String billingRawAddressLine2;
    @SerializedName("billingMatchIndicator")
    private String billingMatchIndicator;
    @SerializedName("primaryAccountType")
    private String primaryAccountType;
    /**
     * Initialized to "" while interiorTollTagsNo starts as null, so the two tag-count fields
     * differ on a fresh model.
     */
    @SerializedName("exteriorTollTagsNo")
    private String exteriorTollTagsNo = "";
    @SerializedName("primaryExpiryMonth")
    private String primaryExpiryMonth;
    @SerializedName("primaryBankAccountNumber")
    private String primaryBankAccountNumber;
    @SerializedName("billingRawZipCode")
    private String billingRawZipCode;
    @SerializedName("billingCity")
    private String billingCity;
    /**
     * Primitive flags like these two are parceled as 1 or 0, so unlike the Boolean opt-ins they
     * cannot become null.
     */
    private boolean isPhoneVerified = false;
    private boolean isEmailVerified = false;
    private String confirmPin;
    private String otherPhoneNumber;

    /**
     * Returns the stored list reference itself. It is null on a fresh model until setSecondaryList
     * is called, because the field has no initializer.
     */
    public List<SecondaryListItem> getSecondaryList() {
        return secondaryList;
    }

    public void setSecondaryList(List<SecondaryListItem> secondaryList) {
        this.secondaryList = secondaryList;
    }

    /**
     * Parceled with writeTypedList, so each SecondaryListItem is written through its own
     * Parcelable code and rebuilt through SecondaryListItem.CREATOR. A null list is written as
     * length -1 and read back as null.
     */
    private List<SecondaryListItem> secondaryList;

    /**
     * planName and noOfTags start as empty strings and carry no Gson annotation, so a default Gson
     * writes them under their field names.
     */
    private String planName = "";
    private String noOfTags = "";
    @SerializedName("additionalAmount")
    private String additionalAmount;

    public String getAccountNumberDisplay() {
        return accountNumberDisplay;
    }

    public void setAccountNumberDisplay(String accountNumberDisplay) {
        this.accountNumberDisplay = accountNumberDisplay;
    }

    private String accountNumberDisplay;

    /**
     * isBanking() and getBanking() both read this one flag. getBanking boxes the primitive, so it
     * never returns null.
     */
    public boolean isBanking() {
        return isBanking;
    }

    public Boolean getBanking() {
        return isBanking;
    }

    /**
     * The boolean overload. The Boolean overload further down writes the same flag but unboxes its
     * argument.
     */
    public void setBanking(boolean banking) {
        this.isBanking = banking;
    }

    private boolean isBanking = false;
    private String planCost;
    private String outstandingDue;
    private String discountValue;
    @SerializedName("totalAmount")
    private String totalAmount;
    /**
     * Starts as "" and is parceled, so its value after a round trip is whatever was set, including
     * null.
     */
    private String addressValidationStatus = "";

    public String getTollBillAmount() {
        return tollBillAmount;
    }

    public void setTollBillAmount(String tollBillAmount) {
        this.tollBillAmount = tollBillAmount;
    }

    private String tollBillAmount;
    /**
     * The conversion fields start as empty strings except conversionFlag, a primitive that starts
     * false and is parceled as 1 or 0.
     */
    private String conversionAccountNo = "";
    private String conversionAmount = "";
    private boolean conversionFlag;
    private String dbaName;
    private String ghostAccountNumber = "";

    public StandardList getStandardList() {
        return standardList;
    }

    public void setStandardList(StandardList standardList) {
        this.standardList = standardList;
    }

    /**
     * Parceled as a Gson JSON string, so StandardList must be something Gson can both write and
     * read back without a custom adapter.
     */
    @SerializedName("standardList")
    private StandardList standardList;

    public String getStandardStartUpAmount() {
        return standardStartUpAmount;
    }

    public void setStandardStartUpAmount(String standardStartUpAmount) {
        this.standardStartUpAmount = standardStartUpAmount;
    }

    private String standardStartUpAmount;
    public CommuterList getCommuterList() {
        return commuterList;
    }

    public void setCommuterList(CommuterList commuterList) {
        this.commuterList = commuterList;
    }

    /**
     * Handled like standardList: the parcel stores it as JSON text and rebuilds it with Gson.
     */
    @SerializedName("commuterList")
    private CommuterList commuterList;
    @SerializedName("replenishmentType")
    private String replenishmentType;

    public String getCreditCardNumberLocal() {
        return creditCardNumberLocal;
    }

    public void setCreditCardNumberLocal(String creditCardNumberLocal) {
        this.creditCardNumberLocal = creditCardNumberLocal;
    }

    /**
     * getCardNumber/setCardNumber read and write this same field, so both accessor pairs change
     * one value.
     */
    private String creditCardNumberLocal;
    /**
     * Gson skips this field because it is transient, and writeToParcel does not write it, so it is
     * null on any model rebuilt from a Parcel.
     */
    private transient PaymentRequest paymentRequest;
    /**
     * Package-private and initialized empty, so a new model never returns null here. After a
     * parcel round trip it is the list built by createTypedArrayList, which is null only if null
     * was written.
     */
    List<VehicleHttp> vehiclesListLocal = new ArrayList<>();
    /**
     * The transient modifier keeps this out of Gson output only. It is still written to and read
     * from the parcel.
     */
    private transient String bankAccountNumber;

    public boolean isConvertToEZPass() {
        return isConvertToEZPass;
    }

    public void setConvertToEZPass(boolean convertToEZPass) {
        isConvertToEZPass = convertToEZPass;
    }

    private boolean isConvertToEZPass = false;
    /**
     * Transient like bankAccountNumber, so it is absent from Gson output but still parceled. It is
     * written through setAgencyIdByGuid, not a plain setter.
     */
    private transient String agencyId;

    public String getConvertToEZPassDiscountAmount() {
        return convertToEZPassDiscountAmount;
    }

    public void setConvertToEZPassDiscountAmount(String convertToEZPassDiscountAmount) {
        this.convertToEZPassDiscountAmount = convertToEZPassDiscountAmount;
    }

    private String convertToEZPassDiscountAmount;

    public String getIsDigitalWallet() {
        return isDigitalWallet;
    }

    public void setIsDigitalWallet(String isDigitalWallet) {
        this.isDigitalWallet = isDigitalWallet;
    }

    /**
     * A String, not a boolean, with "" as the unset value. It is parceled as a string like the
     * other fields.
     */
    private String isDigitalWallet = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String token = "";

    public String getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    private String deviceData = "";

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    private String balance = "";

    /**
     * Used where a blank model is needed. Only the field initializers run, so defaults such as
     * source "MOBILE_APP" and matchIndicator "PARTIAL" are in place.
     */
    public AccountHolderSignUpModel() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so adding, removing or moving a read without the matching write shifts every
     * later field. Fields are assigned directly, not through setters, so billing and raw copies
     * keep their parceled values instead of being mirrored again.
     */
    public AccountHolderSignUpModel(Parcel in) {
        accountId = in.readString();
        referenceNumber = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        businessName = in.readString();
        cellPhone = in.readString();
        city = in.readString();
        country = in.readString();
        dayTimePhone = in.readString();
        email = in.readString();
        eveningPhone = in.readString();
        fax = in.readString();
        firstName = in.readString();
        languagePreference = in.readString();
        lastName = in.readString();
        mi = in.readString();
        // Tri-state decoding: byte 0 gives null, 1 gives true, and any other value gives false.
        // For example, a false written as 2 arrives as 2, and 2 == 1 yields false.
        byte tmpParkingOptin = in.readByte();
        parkingOptin = tmpParkingOptin == 0 ? null : tmpParkingOptin == 1;
        password = in.readString();
        pin = in.readString();
        reEmail = in.readString();
        rePassword = in.readString();
        securityAnswer = in.readString();
        securityQuestion = in.readString();
        byte tmpSmsOptin = in.readByte();
        smsOptin = tmpSmsOptin == 0 ? null : tmpSmsOptin == 1;
        state = in.readString();
        statementDelivery = in.readString();
        statementFrequency = in.readString();
        suffix = in.readString();
        byte tmpSurveyOptin = in.readByte();
        surveyOptin = tmpSurveyOptin == 0 ? null : tmpSurveyOptin == 1;
        title = in.readString();
        userName = in.readString();
        zipCode = in.readString();
        zipCodePlus = in.readString();
        matchIndicator = in.readString();
        rawAddressLine1 = in.readString();
        rawAddressLine2 = in.readString();
        rawCity = in.readString();
        rawCountry = in.readString();
        rawState = in.readString();
        rawZipCode = in.readString();
        rawZipCodePlus = in.readString();
        primaryCvv = in.readString();
        billingAddressLine1 = in.readString();
        interiorTollTagsNo = in.readString();
        billingAddressLine2 = in.readString();
        primaryExpiryYear = in.readString();
        billingFirstName = in.readString();
        billingCountry = in.readString();
        billingRawCity = in.readString();
        primaryBankRoutingNumber = in.readString();
        primaryLastFourDigits = in.readString();
        billingZipCode = in.readString();
        primaryCreditCardNumber = in.readString();
        billingRawCountry = in.readString();
        billingState = in.readString();
        billingRawState = in.readString();
        billingLastName = in.readString();
        billingRawAddressLine1 = in.readString();
        billingRawAddressLine2 = in.readString();
        billingMatchIndicator = in.readString();
        primaryAccountType = in.readString();
        exteriorTollTagsNo = in.readString();
        primaryExpiryMonth = in.readString();
        primaryBankAccountNumber = in.readString();
        billingRawZipCode = in.readString();
        billingCity = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for primitive flags.
        isPhoneVerified = in.readByte() != 0;
        isEmailVerified = in.readByte() != 0;
        confirmPin = in.readString();
        otherPhoneNumber = in.readString();
        planName = in.readString();
        noOfTags = in.readString();
        additionalAmount = in.readString();
        accountNumberDisplay = in.readString();
        isBanking = in.readByte() != 0;
        planCost = in.readString();
        outstandingDue = in.readString();
        discountValue = in.readString();
        totalAmount = in.readString();
        addressValidationStatus = in.readString();
        conversionAccountNo = in.readString();
        conversionAmount = in.readString();
        conversionFlag = in.readByte() != 0;
        dbaName = in.readString();
        ghostAccountNumber = in.readString();
        replenishmentType = in.readString();
        // Typed lists are rebuilt through each element class's CREATOR. A length of -1, written
        // for a null list, yields null instead of an empty list.
        vehiclesListLocal = in.createTypedArrayList(VehicleHttp.CREATOR);
        secondaryList = in.createTypedArrayList(SecondaryListItem.CREATOR);
        // Read even though these fields are transient, because transient affects only Gson here.
        bankAccountNumber = in.readString();
        agencyId = in.readString();
        isConvertToEZPass = in.readByte() != 0;
        tollBillAmount = in.readString();
        convertToEZPassDiscountAmount = in.readString();
        standardStartUpAmount = in.readString();
        isDigitalWallet = in.readString();
        token = in.readString();
        deviceData = in.readString();
        balance = in.readString();
        creditCardNumberLocal = in.readString();
        // accountHolderName must stay the last plain string read, because the three JSON strings
        // that follow are read positionally after it.
        accountHolderName = in.readString();
        // A null object was written as the JSON text "null", which fromJson turns back into null,
        // so a missing plan or vehicle object survives the round trip as null.
        Gson gson = new Gson();
        standardList = gson.fromJson(in.readString(), StandardList.class);
        commuterList = gson.fromJson(in.readString(), CommuterList.class);
        vehicleList = gson.fromJson(in.readString(), VehicleList.class);
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    private String accountHolderName;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAdditionalAmount() {
        return additionalAmount;
    }

    public void setAdditionalAmount(String additionalAmount) {
        this.additionalAmount = additionalAmount;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * Also overwrites billingAddressLine1 and rawAddressLine1 with the same value.
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
        setBillingAddressLine1(addressLine1);
        setRawAddressLine1(addressLine1);
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    /**
     * Also overwrites billingAddressLine2 and rawAddressLine2. billingRawAddressLine2 is left
     * unchanged.
     */
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
        setBillingAddressLine2(addressLine2);
        setRawAddressLine2(addressLine2);
    }

    public String getAddressValidationStatus() {
        return addressValidationStatus;
    }

    public void setAddressValidationStatus(String addressValidationStatus) {
        this.addressValidationStatus = addressValidationStatus;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException. Use the boolean overload
     * when the value is never null.
     */
    public void setBanking(Boolean banking) {
        isBanking = banking;
    }

    public String getBillingAddressLine1() {
        return billingAddressLine1;
    }

    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    public String getBillingAddressLine2() {
        return billingAddressLine2;
    }

    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public String getBillingCountry() {
        return billingCountry;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public String getBillingFirstName() {
        return billingFirstName;
    }

    public void setBillingFirstName(String billingFirstName) {
        this.billingFirstName = billingFirstName;
    }

    public String getBillingLastName() {
        return billingLastName;
    }

    public void setBillingLastName(String billingLastName) {
        this.billingLastName = billingLastName;
    }

    public String getBillingMatchIndicator() {
        return billingMatchIndicator;
    }

    public void setBillingMatchIndicator(String billingMatchIndicator) {
        this.billingMatchIndicator = billingMatchIndicator;
    }

    public String getBillingRawAddressLine1() {
        return billingRawAddressLine1;
    }

    public void setBillingRawAddressLine1(String billingRawAddressLine1) {
        this.billingRawAddressLine1 = billingRawAddressLine1;
    }

    public String getBillingRawAddressLine2() {
        return billingRawAddressLine2;
    }

    public void setBillingRawAddressLine2(String billingRawAddressLine2) {
        this.billingRawAddressLine2 = billingRawAddressLine2;
    }

    public String getBillingRawCity() {
        return billingRawCity;
    }

    public void setBillingRawCity(String billingRawCity) {
        this.billingRawCity = billingRawCity;
    }

    public String getBillingRawCountry() {
        return billingRawCountry;
    }

    public void setBillingRawCountry(String billingRawCountry) {
        this.billingRawCountry = billingRawCountry;
    }

    public String getBillingRawState() {
        return billingRawState;
    }

    public void setBillingRawState(String billingRawState) {
        this.billingRawState = billingRawState;
    }

    public String getBillingRawZipCode() {
        return billingRawZipCode;
    }

    public void setBillingRawZipCode(String billingRawZipCode) {
        this.billingRawZipCode = billingRawZipCode;
    }

    public String getBillingState() {
        return billingState;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public String getBillingZipCode() {
        return billingZipCode;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * Alias pair for creditCardNumberLocal. A value set here is returned by
     * getCreditCardNumberLocal and the other way round.
     */
    public String getCardNumber() {
        return creditCardNumberLocal;
    }

    public void setCardNumber(String cardNumber) {
        this.creditCardNumberLocal = cardNumber;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getCity() {
        return city;
    }

    /**
     * Also overwrites billingCity and rawCity, but not billingRawCity.
     */
    public void setCity(String city) {
        this.city = city;
        setBillingCity(city);
        setRawCity(city);
    }

    public String getConfirmPin() {
        return confirmPin;
    }

    public void setConfirmPin(String confirmPin) {
        this.confirmPin = confirmPin;
    }

    public String getConversionAccountNo() {
        return conversionAccountNo;
    }

    public void setConversionAccountNo(String conversionAccountNo) {
        this.conversionAccountNo = conversionAccountNo;
    }

    public String getConversionAmount() {
        return conversionAmount;
    }

    public void setConversionAmount(String conversionAmount) {
        this.conversionAmount = conversionAmount;
    }

    public boolean isConversionFlag() {
        return conversionFlag;
    }

    public void setConversionFlag(boolean conversionFlag) {
        this.conversionFlag = conversionFlag;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Mirrors into three fields, billingCountry, rawCountry and billingRawCountry, more than any
     * other setter here.
     */
    public void setCountry(String country) {
        this.country = country;
        setBillingCountry(country);
        setRawCountry(country);
        setBillingRawCountry(country);
    }

    public String getDayTimePhone() {
        return dayTimePhone;
    }

    public void setDayTimePhone(String dayTimePhone) {
        this.dayTimePhone = dayTimePhone;
    }

    public String getDbaName() {
        return dbaName;
    }

    public void setDbaName(String dbaName) {
        this.dbaName = dbaName;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEveningPhone() {
        return eveningPhone;
    }

    public void setEveningPhone(String eveningPhone) {
        this.eveningPhone = eveningPhone;
    }

    public String getExteriorTollTagsNo() {
        return exteriorTollTagsNo;
    }

    public void setExteriorTollTagsNo(String exteriorTollTagsNo) {
        this.exteriorTollTagsNo = exteriorTollTagsNo;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        // Overwrites billingFirstName, so a different billing first name must be set after this
        // call.
        this.firstName = firstName;
        setBillingFirstName(firstName);
    }

    public String getGhostAccountNumber() {
        return ghostAccountNumber;
    }

    public void setGhostAccountNumber(String ghostAccountNumber) {
        this.ghostAccountNumber = ghostAccountNumber;
    }

    public String getInteriorTollTagsNo() {
        return interiorTollTagsNo;
    }

    public void setInteriorTollTagsNo(String interiorTollTagsNo) {
        this.interiorTollTagsNo = interiorTollTagsNo;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        // Overwrites billingLastName, so a different billing last name must be set after this
        // call.
        this.lastName = lastName;
        setBillingLastName(lastName);
    }

    public String getMatchIndicator() {
        return matchIndicator;
    }

    public void setMatchIndicator(String matchIndicator) {
        this.matchIndicator = matchIndicator;
    }

    public String getMi() {
        return mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public String getNoOfTags() {
        return noOfTags;
    }

    public void setNoOfTags(String noOfTags) {
        this.noOfTags = noOfTags;
    }

    public String getOtherPhoneNumber() {
        return otherPhoneNumber;
    }

    public void setOtherPhoneNumber(String otherPhoneNumber) {
        this.otherPhoneNumber = otherPhoneNumber;
    }

    public String getOutstandingDue() {
        return outstandingDue;
    }

    public void setOutstandingDue(String outstandingDue) {
        this.outstandingDue = outstandingDue;
    }

    public Boolean getParkingOptin() {
        return parkingOptin;
    }

    public void setParkingOptin(Boolean parkingOptin) {
        this.parkingOptin = parkingOptin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public PaymentRequest getPaymentRequest() {
        return paymentRequest;
    }

    public void setPaymentRequest(PaymentRequest paymentRequest) {
        this.paymentRequest = paymentRequest;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPlanCost() {
        return planCost;
    }

    public void setPlanCost(String planCost) {
        this.planCost = planCost;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPrimaryAccountType() {
        return primaryAccountType;
    }

    public void setPrimaryAccountType(String primaryAccountType) {
        this.primaryAccountType = primaryAccountType;
    }

    public String getPrimaryBankAccountNumber() {
        return primaryBankAccountNumber;
    }

    public void setPrimaryBankAccountNumber(String primaryBankAccountNumber) {
        this.primaryBankAccountNumber = primaryBankAccountNumber;
    }

    public String getPrimaryBankRoutingNumber() {
        return primaryBankRoutingNumber;
    }

    public void setPrimaryBankRoutingNumber(String primaryBankRoutingNumber) {
        this.primaryBankRoutingNumber = primaryBankRoutingNumber;
    }

    public String getPrimaryCreditCardNumber() {
        return primaryCreditCardNumber;
    }

    public void setPrimaryCreditCardNumber(String primaryCreditCardNumber) {
        this.primaryCreditCardNumber = primaryCreditCardNumber;
    }

    public String getPrimaryCvv() {
        return primaryCvv;
    }

    public void setPrimaryCvv(String primaryCvv) {
        this.primaryCvv = primaryCvv;
    }

    public String getPrimaryExpiryMonth() {
        return primaryExpiryMonth;
    }

    public void setPrimaryExpiryMonth(String primaryExpiryMonth) {
        this.primaryExpiryMonth = primaryExpiryMonth;
    }

    public String getPrimaryExpiryYear() {
        return primaryExpiryYear;
    }

    public void setPrimaryExpiryYear(String primaryExpiryYear) {
        this.primaryExpiryYear = primaryExpiryYear;
    }

    public String getPrimaryLastFourDigits() {
        return primaryLastFourDigits;
    }

    public void setPrimaryLastFourDigits(String primaryLastFourDigits) {
        this.primaryLastFourDigits = primaryLastFourDigits;
    }

    public String getRawAddressLine1() {
        return rawAddressLine1;
    }

    public void setRawAddressLine1(String rawAddressLine1) {
        this.rawAddressLine1 = rawAddressLine1;
    }

    public String getRawAddressLine2() {
        return rawAddressLine2;
    }

    public void setRawAddressLine2(String rawAddressLine2) {
        this.rawAddressLine2 = rawAddressLine2;
    }

    public String getRawCity() {
        return rawCity;
    }

    public void setRawCity(String rawCity) {
        this.rawCity = rawCity;
    }

    public String getRawCountry() {
        return rawCountry;
    }

    public void setRawCountry(String rawCountry) {
        this.rawCountry = rawCountry;
    }

    public String getRawState() {
        return rawState;
    }

    public void setRawState(String rawState) {
        this.rawState = rawState;
    }

    public String getRawZipCode() {
        return rawZipCode;
    }

    public void setRawZipCode(String rawZipCode) {
        this.rawZipCode = rawZipCode;
    }

    public String getRawZipCodePlus() {
        return rawZipCodePlus;
    }

    public void setRawZipCodePlus(String rawZipCodePlus) {
        this.rawZipCodePlus = rawZipCodePlus;
    }

    public String getReEmail() {
        return reEmail;
    }

    public void setReEmail(String reEmail) {
        this.reEmail = reEmail;
    }

    public String getRePassword() {
        return rePassword;
    }

    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getReplenishmentType() {
        return replenishmentType;
    }

    public void setReplenishmentType(String replenishmentType) {
        this.replenishmentType = replenishmentType;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public Boolean getSmsOptin() {
        return smsOptin;
    }

    public void setSmsOptin(Boolean smsOptin) {
        this.smsOptin = smsOptin;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        // Copies only into billingState. rawState and billingRawState keep their earlier values.
        this.state = state;
        setBillingState(state);
    }

    public String getStatementDelivery() {
        return statementDelivery;
    }

    public void setStatementDelivery(String statementDelivery) {
        this.statementDelivery = statementDelivery;
    }

    public String getStatementFrequency() {
        return statementFrequency;
    }

    public void setStatementFrequency(String statementFrequency) {
        this.statementFrequency = statementFrequency;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Boolean getSurveyOptin() {
        return surveyOptin;
    }

    public void setSurveyOptin(Boolean surveyOptin) {
        this.surveyOptin = surveyOptin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public VehicleList getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(VehicleList vehicleList) {
        this.vehicleList = vehicleList;
    }

    /**
     * Returns the live list, so changes a caller makes to it change this model's vehicles.
     */
    public List<VehicleHttp> getVehiclesListLocal() {
        return vehiclesListLocal;
    }

    public void setVehiclesListLocal(List<VehicleHttp> vehiclesListLocal) {
        this.vehiclesListLocal = vehiclesListLocal;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        // Copies into billingRawZipCode and rawZipCode but not billingZipCode. zipCodePlus has no
        // mirroring at all.
        this.zipCode = zipCode;
        setBillingRawZipCode(zipCode);
        setRawZipCode(zipCode);
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(accountId);
        parcel.writeString(referenceNumber);
        parcel.writeString(addressLine1);
        parcel.writeString(addressLine2);
        parcel.writeString(businessName);
        parcel.writeString(cellPhone);
        parcel.writeString(city);
        parcel.writeString(country);
        parcel.writeString(dayTimePhone);
        parcel.writeString(email);
        parcel.writeString(eveningPhone);
        parcel.writeString(fax);
        parcel.writeString(firstName);
        parcel.writeString(languagePreference);
        parcel.writeString(lastName);
        parcel.writeString(mi);
        // Nullable Boolean encoding: null is written as 0, true as 1 and false as 2. Byte 0 is
        // kept for null, so false cannot use 0 without being read back as null.
        parcel.writeByte((byte) (parkingOptin == null ? 0 : parkingOptin ? 1 : 2));
        parcel.writeString(password);
        parcel.writeString(pin);
        parcel.writeString(reEmail);
        parcel.writeString(rePassword);
        parcel.writeString(securityAnswer);
        parcel.writeString(securityQuestion);
        parcel.writeByte((byte) (smsOptin == null ? 0 : smsOptin ? 1 : 2));
        parcel.writeString(state);
        parcel.writeString(statementDelivery);
        parcel.writeString(statementFrequency);
        parcel.writeString(suffix);
        parcel.writeByte((byte) (surveyOptin == null ? 0 : surveyOptin ? 1 : 2));
        parcel.writeString(title);
        parcel.writeString(userName);
        parcel.writeString(zipCode);
        parcel.writeString(zipCodePlus);
        parcel.writeString(matchIndicator);
        parcel.writeString(rawAddressLine1);
        parcel.writeString(rawAddressLine2);
        parcel.writeString(rawCity);
        parcel.writeString(rawCountry);
        parcel.writeString(rawState);
        parcel.writeString(rawZipCode);
        parcel.writeString(rawZipCodePlus);
        parcel.writeString(primaryCvv);
        parcel.writeString(billingAddressLine1);
        parcel.writeString(interiorTollTagsNo);
        parcel.writeString(billingAddressLine2);
        parcel.writeString(primaryExpiryYear);
        parcel.writeString(billingFirstName);
        parcel.writeString(billingCountry);
        parcel.writeString(billingRawCity);
        parcel.writeString(primaryBankRoutingNumber);
        parcel.writeString(primaryLastFourDigits);
        parcel.writeString(billingZipCode);
        parcel.writeString(primaryCreditCardNumber);
        parcel.writeString(billingRawCountry);
        parcel.writeString(billingState);
        parcel.writeString(billingRawState);
        parcel.writeString(billingLastName);
        parcel.writeString(billingRawAddressLine1);
        parcel.writeString(billingRawAddressLine2);
        parcel.writeString(billingMatchIndicator);
        parcel.writeString(primaryAccountType);
        parcel.writeString(exteriorTollTagsNo);
        parcel.writeString(primaryExpiryMonth);
        parcel.writeString(primaryBankAccountNumber);
        parcel.writeString(billingRawZipCode);
        parcel.writeString(billingCity);
        // Primitive flags need no null case, so plain 1 or 0 is enough.
        parcel.writeByte((byte) (isPhoneVerified ? 1 : 0));
        parcel.writeByte((byte) (isEmailVerified ? 1 : 0));
        parcel.writeString(confirmPin);
        parcel.writeString(otherPhoneNumber);
        parcel.writeString(planName);
        parcel.writeString(noOfTags);
        parcel.writeString(additionalAmount);
        parcel.writeString(accountNumberDisplay);
        parcel.writeByte((byte) (isBanking ? 1 : 0));
        parcel.writeString(planCost);
        parcel.writeString(outstandingDue);
        parcel.writeString(discountValue);
        parcel.writeString(totalAmount);
        parcel.writeString(addressValidationStatus);
        parcel.writeString(conversionAccountNo);
        parcel.writeString(conversionAmount);
        parcel.writeByte((byte) (conversionFlag ? 1 : 0));
        parcel.writeString(dbaName);
        parcel.writeString(ghostAccountNumber);
        parcel.writeString(replenishmentType);
        // writeTypedList writes the size and then each element through its own writeToParcel. A
        // null list is written as length -1.
        parcel.writeTypedList(vehiclesListLocal);
        parcel.writeTypedList(secondaryList);
        parcel.writeString(bankAccountNumber);
        parcel.writeString(agencyId);
        parcel.writeByte((byte) (isConvertToEZPass ? 1 : 0));
        parcel.writeString(tollBillAmount);
        parcel.writeString(convertToEZPassDiscountAmount);
        parcel.writeString(standardStartUpAmount);
        parcel.writeString(isDigitalWallet);
        parcel.writeString(token);
        parcel.writeString(deviceData);
        parcel.writeString(balance);
        parcel.writeString(creditCardNumberLocal);
        parcel.writeString(accountHolderName);
        // Gson.toJson(null) produces the text "null", so a missing object still takes one string
        // slot and keeps later reads aligned.
        Gson gson = new Gson();
        parcel.writeString(gson.toJson(standardList));
        parcel.writeString(gson.toJson(commuterList));
        parcel.writeString(gson.toJson(vehicleList));

    }

    public List<SecondaryContactDetails> getSecondaryContactDetails() {
        return secondaryContactDetails;
    }

    public void setSecondaryContactDetails(List<SecondaryContactDetails> secondaryContactDetails) {
        this.secondaryContactDetails = secondaryContactDetails;
    }

    /**
     * Not parceled, so it is null on a model rebuilt from a Parcel. With no Gson annotation, a
     * default Gson writes it under its field name.
     */
    private List<SecondaryContactDetails> secondaryContactDetails;

    /**
     * Transient and not parceled, so this value lives only in the instance where it was set.
     */
    private transient String tempCardNumber;

    public String getTempCardNumber() {
        return tempCardNumber;
    }

    public void setTempCardNumber(String tempCardNumber) {
        this.tempCardNumber = tempCardNumber;
    }

    /**
     * Builds a display address with lines separated by newlines. For example, addressLine1 "12
     * Main St", empty addressLine2, city "Springfield", state "NJ", zipCode "07001", zipCodePlus
     * "1234" and country "USA" give "12 Main St\nSpringfield, NJ 07001-1234\nUSA".
     */
    public String getCompleteMailingAddress() {

        String zipCodeNew = "";
        // The hyphen and plus-four part are added only when zipCodePlus is non-null and non-empty,
        // so a bare ZIP has no trailing hyphen.
        if(zipCodePlus != null && !zipCodePlus.isEmpty()){
            zipCodeNew = "-" + zipCodePlus;
        }
        String addressLine2_new = "";
        // The second address line and its newline appear only when addressLine2 has text, so an
        // empty value does not leave a blank line.
        if(addressLine2 != null && !addressLine2.isEmpty()){
            addressLine2_new = addressLine2 + "\n";
        }
        // Null parts become empty strings, but the separators are always emitted. With every field
        // null, the result is "\n,  \n" and not an empty string.
        return (addressLine1 == null ? "" :addressLine1) + "\n"+
                addressLine2_new +
               (city == null ? "" : city) + ", " +
                (state== null ? "" :state) + " " +
                (zipCode == null ? "" : zipCode) +zipCodeNew +"\n"+(country == null ? "" : country );
    }


    /**
     * Parcelable requires this static CREATOR. Android uses it to rebuild instances through the
     * Parcel constructor and to size arrays of this type.
     */
    public static final Creator<AccountHolderSignUpModel> CREATOR = new Creator<AccountHolderSignUpModel>() {
        @Override
        public AccountHolderSignUpModel createFromParcel(Parcel in) {
            return new AccountHolderSignUpModel(in);
        }

        @Override
        public AccountHolderSignUpModel[] newArray(int size) {
            return new AccountHolderSignUpModel[size];
        }
    };

    public boolean isPhoneVerified() {
        return isPhoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    public boolean isEmailVerified() {
        return isEmailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    /**
     * Stores the given value directly in agencyId without any lookup. getAgencyId returns the same
     * string.
     */
    public void setAgencyIdByGuid(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    /**
     * Second accessor pair for vehicleList, identical to getVehicleList/setVehicleList.
     */
    public VehicleList getVehiclesList() {
        return vehicleList;
    }

    public void setVehiclesList(VehicleList vehicleList) {
        this.vehicleList = vehicleList;
    }
}
