/*
 * Carries a full signup record: account, name, address, contact, opt-in, statement, login and
 * toll-tag strings, plus lists of nested models such as vehicles, plans and replenishments. Gson
 * maps these to and from JSON under the keys in each @SerializedName. To pass the record between
 * Android components, writeToParcel flattens it into a Parcel and CREATOR rebuilds it through the
 * Parcel constructor, which must read each value at the position it was written. The no-argument
 * constructor leaves the strings null and the lists empty, and the setters fill the record piece
 * by piece. Three opt-in getters return an empty string in place of null, while every other getter
 * returns the stored value or list reference as is.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson-mapped signup payload that is also Parcelable. It mixes plain String fields with seven
 * lists of nested models. The Parcel constructor reads 29 values, then the 7 lists, then 3 values,
 * mirroring writeToParcel.
 */
public class SignupData implements Parcelable {
    @SerializedName("accountId")
    @Expose
    private String accountId;
    @SerializedName("accountType")
    @Expose
    private String accountType;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("addressLine1")
    @Expose
    private String addressLine1;
    @SerializedName("addressLine2")
    @Expose
    private String addressLine2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("matchIndicator")
    @Expose
    private String matchIndicator;
    @SerializedName("zipCode")
    @Expose
    private String zipCode;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("cellPhoneNumber")
    @Expose
    private String cellPhoneNumber;
    /**
     * Stored separately from email; no code in this class compares the two values.
     */
    @SerializedName("reEmail")
    @Expose
    private String reEmail;
    @SerializedName("dayTimePhone")
    @Expose
    private String dayTimePhone;
    /**
     * The opt-in values are strings, not booleans. Their getters turn a null into an empty string,
     * but the parcel still carries the null itself.
     */
    @SerializedName("smsOptin")
    @Expose
    private String smsOptin;
    @SerializedName("parkingOptin")
    @Expose
    private String parkingOptin;
    @SerializedName("surveyOptin")
    @Expose
    private String surveyOptin;
    @SerializedName("statementDelivery")
    @Expose
    private String statementDelivery;
    @SerializedName("statementFrequency")
    @Expose
    private String statementFrequency;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("securityQuestion")
    @Expose
    private String securityQuestion;
    @SerializedName("securityAnswer")
    @Expose
    private String securityAnswer;
    @SerializedName("referenceNumber")
    @Expose
    private String referenceNumber;
    @SerializedName("languagePreference")
    @Expose
    private String languagePreference;
    /**
     * A single string kept apart from the replenishments list. Nothing here keeps the two
     * consistent.
     */
    @SerializedName("replenishmentType")
    @Expose
    private String replenishmentType;
    
    /**
     * These counts and the amount below are stored as strings, so they cross JSON and the Parcel
     * unchanged. Any arithmetic needs an explicit parse by the caller.
     */
    @SerializedName("interiorTollTagsNo")
    @Expose
    private String interiorTollTagsNo;
    @SerializedName("exteriorTollTagsNo")
    @Expose
    private String exteriorTollTagsNo;
    @SerializedName("additionalAmount")
    @Expose
    private String additionalAmount;
    /**
     * The seven lists start as empty ArrayLists. A record from the no-argument constructor
     * therefore returns an empty list rather than null until a setter or Gson replaces it. The
     * Parcel constructor also depends on these initializers, because readList adds into an
     * existing list instead of creating one.
     */
    @SerializedName("vehicles")
    @Expose
    private List<Vehicle> vehicles = new ArrayList<>();
    @SerializedName("deviceRequest")
    @Expose
    private List<DeviceRequest> deviceRequest = new ArrayList<>();
    @SerializedName("plans")
    @Expose
    private List<Plan> plans = new ArrayList<>();
    @SerializedName("billingAddress")
    @Expose
    private List<BillingAddress> billingAddress = new ArrayList<>();
    @SerializedName("replenishments")
    @Expose
    private List<Replenishment> replenishments = new ArrayList<>();
    @SerializedName("contactDetails")
    @Expose
    private List<ContactDetail> contactDetails = new ArrayList<>();
    @SerializedName("correspondence")
    @Expose
    private List<Correspondence> correspondence = new ArrayList<>();
    
    /**
     * zipCodePlus and rawZipCodePlus are separate strings. This class never derives either one
     * from the other or from zipCode.
     */
    @SerializedName("zipCodePlus")
    @Expose
    private String zipCodePlus;
    @SerializedName("rawZipCodePlus")
    @Expose
    private String rawZipCodePlus;
    /**
     * Set through setMiddleInitial, not a setter named after the field. Gson ignores setters and
     * writes the field directly under its JSON key.
     */
    @SerializedName("mi")
    @Expose
    private String mi;
    
    /**
     * Each readValue reads a type tag and then the value, so it pairs only with writeValue.
     * Switching one side to writeString or readString would misread the rest of the stream. The
     * cast is needed because readValue returns Object, and a null written with writeValue comes
     * back as null.
     */
    public SignupData(Parcel in) {
        accountId = ((String) in.readValue(String.class.getClassLoader()));
        accountType = ((String) in.readValue(String.class.getClassLoader()));
        firstName = ((String) in.readValue(String.class.getClassLoader()));
        lastName = ((String) in.readValue(String.class.getClassLoader()));
        addressLine1 = ((String) in.readValue(String.class.getClassLoader()));
        addressLine2 = ((String) in.readValue(String.class.getClassLoader()));
        city = ((String) in.readValue(String.class.getClassLoader()));
        state = ((String) in.readValue(String.class.getClassLoader()));
        country = ((String) in.readValue(String.class.getClassLoader()));
        matchIndicator = ((String) in.readValue(String.class.getClassLoader()));
        zipCode = ((String) in.readValue(String.class.getClassLoader()));
        email = ((String) in.readValue(String.class.getClassLoader()));
        cellPhoneNumber = ((String) in.readValue(String.class.getClassLoader()));
        reEmail = ((String) in.readValue(String.class.getClassLoader()));
        dayTimePhone = ((String) in.readValue(String.class.getClassLoader()));
        smsOptin = ((String) in.readValue(String.class.getClassLoader()));
        parkingOptin = ((String) in.readValue(String.class.getClassLoader()));
        surveyOptin = ((String) in.readValue(String.class.getClassLoader()));
        statementDelivery = ((String) in.readValue(String.class.getClassLoader()));
        statementFrequency = ((String) in.readValue(String.class.getClassLoader()));
        userName = ((String) in.readValue(String.class.getClassLoader()));
        securityQuestion = ((String) in.readValue(String.class.getClassLoader()));
        securityAnswer = ((String) in.readValue(String.class.getClassLoader()));
        referenceNumber = ((String) in.readValue(String.class.getClassLoader()));
        languagePreference = ((String) in.readValue(String.class.getClassLoader()));
        replenishmentType = ((String) in.readValue(String.class.getClassLoader()));
        interiorTollTagsNo = ((String) in.readValue(String.class.getClassLoader()));
        exteriorTollTagsNo = ((String) in.readValue(String.class.getClassLoader()));
        additionalAmount = ((String) in.readValue(String.class.getClassLoader()));
        // Field initializers run before this constructor body, so each list here is already an
        // empty ArrayList, and readList fills it with the parceled elements. For Parcelable
        // elements, the given class loader is used to find the element class, and its CREATOR, by
        // the name written with each element.
        in.readList(this.vehicles, (com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.Vehicle.class.getClassLoader()));
        in.readList(this.deviceRequest, (com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.DeviceRequest.class.getClassLoader()));
        in.readList(this.plans, (com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.Plan.class.getClassLoader()));
        in.readList(this.billingAddress, (com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.BillingAddress.class.getClassLoader()));
        // Each Replenishment is rebuilt by its own CREATOR, which reads the 24 values its
        // writeToParcel produced inside this record's stream.
        in.readList(this.replenishments, (com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.Replenishment.class.getClassLoader()));
        in.readList(this.contactDetails, (com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.ContactDetail.class.getClassLoader()));
        in.readList(this.correspondence, (com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.Correspondence.class.getClassLoader()));
        // These three strings come after all seven lists, mirroring writeToParcel. Moving them
        // before the lists on only one side would make readList treat string data as list
        // contents.
        zipCodePlus = ((String) in.readValue(String.class.getClassLoader()));
        rawZipCodePlus = ((String) in.readValue(String.class.getClassLoader()));
        mi = ((String) in.readValue(String.class.getClassLoader()));
        
    }
    
    /**
     * Leaves every string null and every list as the empty ArrayList from its initializer. A
     * record built this way is filled through the setters.
     */
    public SignupData() {
    }
    
    /**
     * Android finds this public static CREATOR by reflection to unparcel a SignupData, including
     * one nested inside another Parcelable or a Bundle.
     */
    public static final Creator<SignupData> CREATOR = new Creator<SignupData>() {
        public SignupData createFromParcel(Parcel in) {
            return new SignupData(in);
        }
        
        public SignupData[] newArray(int size) {
            // Only allocates a typed array; every slot starts as null.
            return (new SignupData[size]);
        }
        
    };
    
    /**
     * @return The accountId
     */
    public String getAccountId() {
        return accountId;
    }
    
    /**
     * @param accountId The accountId
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    
    /**
     * @return The accountType
     */
    public String getAccountType() {
        return accountType;
    }
    
    /**
     * @param accountType The accountType
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
    
    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }
    
    /**
     * @param firstName The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    
    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }
    
    /**
     * @param lastName The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    
    /**
     * @return The addressLine1
     */
    public String getAddressLine1() {
        return addressLine1;
    }
    
    /**
     * @param addressLine1 The addressLine1
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }
    
    /**
     * @return The addressLine2
     */
    public String getAddressLine2() {
        return addressLine2;
    }
    
    /**
     * @param addressLine2 The addressLine2
     */
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }
    
    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }
    
    /**
     * @param city The city
     */
    public void setCity(String city) {
        this.city = city;
    }
    
    /**
     * @return The state
     */
    public String getState() {
        return state;
    }
    
    /**
     * @param state The state
     */
    public void setState(String state) {
        this.state = state;
    }
    
    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }
    
    /**
     * @param country The country
     */
    public void setCountry(String country) {
        this.country = country;
    }
    
    /**
     * @return The matchIndicator
     */
    public String getMatchIndicator() {
        return matchIndicator;
    }
    
    /**
     * @param matchIndicator The matchIndicator
     */
    public void setMatchIndicator(String matchIndicator) {
        this.matchIndicator = matchIndicator;
    }
    
    /**
     * @return The zipCode
     */
    public String getZipCode() {
        return zipCode;
    }
    
    /**
     * @param zipCode The zipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    
    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }
    
    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }
    
    /**
     * @return The cellPhoneNumber
     */
    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }
    
    /**
     * @param cellPhoneNumber The cellPhoneNumber
     */
    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }
    
    /**
     * @return The reEmail
     */
    public String getReEmail() {
        return reEmail;
    }
    
    /**
     * @param reEmail The reEmail
     */
    public void setReEmail(String reEmail) {
        this.reEmail = reEmail;
    }
    
    /**
     * @return The dayTimePhone
     */
    public String getDayTimePhone() {
        return dayTimePhone;
    }
    
    /**
     * @param dayTimePhone The dayTimePhone
     */
    public void setDayTimePhone(String dayTimePhone) {
        this.dayTimePhone = dayTimePhone;
    }

    /**
     * @return The smsOptin
     */
    public String getSmsOptin() {

        // A missing opt-in reads as an empty string, so callers can call equals or isEmpty on the
        // result without a null check. The field itself stays null, so writeToParcel and Gson
        // still see null.
        if(smsOptin==null){
            return "";
        }
        return smsOptin;
    }
    
    /**
     * @param smsOptin The smsOptin
     */
    public void setSmsOptin(String smsOptin) {
        this.smsOptin = smsOptin;
    }
    
    /**
     * @return The parkingOptin
     */
    public String getParkingOptin() {

        // Same null-to-empty rule as getSmsOptin. A parcel that carried null for this field still
        // yields an empty string here after unparceling.
        if(parkingOptin==null){
            return "";
        }
        return parkingOptin;
    }
    
    /**
     * @param parkingOptin The parkingOptin
     */
    public void setParkingOptin(String parkingOptin) {
        this.parkingOptin = parkingOptin;
    }
    
    /**
     * @return The surveyOptin
     */
    public String getSurveyOptin() {

        // For example, a record from the no-argument constructor has surveyOptin null, so this
        // returns an empty string. After setSurveyOptin(s) with a non-null s, it returns s
        // unchanged.
        if(surveyOptin==null){
            return "";
        }
        return surveyOptin;
    }
    
    /**
     * @param surveyOptin The surveyOptin
     */
    public void setSurveyOptin(String surveyOptin) {
        this.surveyOptin = surveyOptin;
    }
    
    /**
     * @return The statementDelivery
     */
    public String getStatementDelivery() {
        // Unlike the three opt-in getters, this one passes null through, so callers must handle a
        // missing value themselves.
        return statementDelivery;
    }
    
    /**
     * @param statementDelivery The statementDelivery
     */
    public void setStatementDelivery(String statementDelivery) {
        this.statementDelivery = statementDelivery;
    }
    
    /**
     * @return The statementFrequency
     */
    public String getStatementFrequency() {
        return statementFrequency;
    }
    
    /**
     * @param statementFrequency The statementFrequency
     */
    public void setStatementFrequency(String statementFrequency) {
        this.statementFrequency = statementFrequency;
    }
    
    /**
     * @return The userName
     */
    public String getUserName() {
        return userName;
    }
    
    /**
     * @param userName The userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    /**
     * @return The securityQuestion
     */
    public String getSecurityQuestion() {
        return securityQuestion;
    }
    
    /**
     * @param securityQuestion The securityQuestion
     */
    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }
    
    /**
     * @return The securityAnswer
     */
    public String getSecurityAnswer() {
        return securityAnswer;
    }
    
    /**
     * @param securityAnswer The securityAnswer
     */
    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }
    
    /**
     * @return The referenceNumber
     */
    public String getReferenceNumber() {
        return referenceNumber;
    }
    
    /**
     * @param referenceNumber The referenceNumber
     */
    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
    
    /**
     * @return The languagePreference
     */
    public String getLanguagePreference() {
        return languagePreference;
    }
    
    /**
     * @param languagePreference The languagePreference
     */
    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }
    
    /**
     * @return The replenishmentType
     */
    public String getReplenishmentType() {
        return replenishmentType;
    }
    
    /**
     * @param replenishmentType The replenishmentType
     */
    public void setReplenishmentType(String replenishmentType) {
        this.replenishmentType = replenishmentType;
    }
    
    /**
     * @return The Exterior Toll Tags Number
     */
    public String getExteriorTollTagsNo() {
        // Returns the string exactly as received; no parsing or default value is applied.
        return exteriorTollTagsNo;
    }
    
    /**
     * @param exteriorTollTagsNo The exteriorTollTagsNo
     */
    public void setExteriorTollTagsNo(String exteriorTollTagsNo) {
        this.exteriorTollTagsNo = exteriorTollTagsNo;
    }
    
    /**
     * @return The Interior Toll Tags Number
     */
    public String getInteriorTollTagsNo() {
        return interiorTollTagsNo;
    }
    
    /**
     * @param interiorTollTagsNo The interiorTollTagsNo
     */
    public void setInteriorTollTagsNo(String interiorTollTagsNo) {
        this.interiorTollTagsNo = interiorTollTagsNo;
    }
    
    /**
     * @return The additionalAmount
     */
    public String getAdditionalAmount() {
        return additionalAmount;
    }
    
    /**
     * @param additionalAmount The additionalAmount
     */
    public void setAdditionalAmount(String additionalAmount) {
        this.additionalAmount = additionalAmount;
    }
    
    /**
     * @return The vehicles
     */
    public List<Vehicle> getVehicles() {
        // Returns the live list, not a copy. Adding to the result changes this record and what
        // writeToParcel later writes.
        return vehicles;
    }
    
    /**
     * @param vehicles The vehicles
     */
    public void setVehicles(List<Vehicle> vehicles) {
        // Stores the caller's list reference, so later changes made through that reference show up
        // here too. Passing null replaces the empty default with null.
        this.vehicles = vehicles;
    }
    
    /**
     * @return The deviceRequest
     */
    public List<DeviceRequest> getDeviceRequest() {
        return deviceRequest;
    }
    
    /**
     * @param deviceRequest The deviceRequest
     */
    public void setDeviceRequest(List<DeviceRequest> deviceRequest) {
        this.deviceRequest = deviceRequest;
    }
    
    /**
     * @return The plans
     */
    public List<Plan> getPlans() {
        return plans;
    }
    
    /**
     * @param plans The plans
     */
    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }
    
    /**
     * @return The billingAddress
     */
    public List<BillingAddress> getBillingAddress() {
        return billingAddress;
    }
    
    /**
     * @param billingAddress The billingAddress
     */
    public void setBillingAddress(List<BillingAddress> billingAddress) {
        this.billingAddress = billingAddress;
    }
    
    /**
     * @return The replenishments
     */
    public List<Replenishment> getReplenishments() {
        // Also returns the live list. Each element is a Replenishment and is parceled through its
        // own writeToParcel inside this record's stream.
        return replenishments;
    }
    
    /**
     * @param replenishments The replenishments
     */
    public void setReplenishments(List<Replenishment> replenishments) {
        this.replenishments = replenishments;
    }
    
    /**
     * @return The contactDetails
     */
    public List<ContactDetail> getContactDetails() {
        return contactDetails;
    }
    
    /**
     * @param contactDetails The contactDetails
     */
    public void setContactDetails(List<ContactDetail> contactDetails) {
        this.contactDetails = contactDetails;
    }
    
    /**
     * @return The correspondence
     */
    public List<Correspondence> getCorrespondence() {
        return correspondence;
    }
    
    /**
     * @param correspondence The correspondence
     */
    public void setCorrespondence(List<Correspondence> correspondence) {
        this.correspondence = correspondence;
    }
    
    /**
     * @return The zipCodePlus
     */
    public String getZipCodePlus() {
        return zipCodePlus;
    }
    
    /**
     * @param zipCodePlus The zipCodePlus
     */
    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }
    
    /**
     * @return The rawZipCodePlus
     */
    public String getRawZipCodePlus() {
        return rawZipCodePlus;
    }
    
    /**
     * @param rawZipCodePlus The rawZipCodePlus
     */
    public void setRawZipCodePlus(String rawZipCodePlus) {
        this.rawZipCodePlus = rawZipCodePlus;
    }
    
    /**
     * @return The middleInitial
     */
    public String getMi() {
        // The setter for this field is setMiddleInitial, not setMi.
        return mi;
    }
    
    public void setMiddleInitial(String mi) {
        // Writes the same mi field that getMi reads and that writeToParcel puts last in the
        // stream.
        this.mi = mi;
    }
    
    @Override
    public int describeContents() {
        // Returns 0 because no value written here is a file descriptor.
        return 0;
    }
    
    /**
     * Writes the leading strings with writeValue, then the seven lists, then three trailing
     * strings; the flags argument i is unused. The Parcel constructor reads this layout position
     * by position, so a new field must be added at the same place on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(accountId);
        parcel.writeValue(accountType);
        parcel.writeValue(firstName);
        parcel.writeValue(lastName);
        parcel.writeValue(addressLine1);
        parcel.writeValue(addressLine2);
        parcel.writeValue(city);
        parcel.writeValue(state);
        parcel.writeValue(country);
        parcel.writeValue(matchIndicator);
        parcel.writeValue(zipCode);
        parcel.writeValue(email);
        parcel.writeValue(cellPhoneNumber);
        parcel.writeValue(reEmail);
        parcel.writeValue(dayTimePhone);
        parcel.writeValue(smsOptin);
        parcel.writeValue(parkingOptin);
        parcel.writeValue(surveyOptin);
        parcel.writeValue(statementDelivery);
        parcel.writeValue(statementFrequency);
        parcel.writeValue(userName);
        parcel.writeValue(securityQuestion);
        parcel.writeValue(securityAnswer);
        parcel.writeValue(referenceNumber);
        parcel.writeValue(languagePreference);
        parcel.writeValue(replenishmentType);
        // Same order as the Parcel constructor reads them
        parcel.writeValue(interiorTollTagsNo);
        parcel.writeValue(exteriorTollTagsNo);
        parcel.writeValue(additionalAmount);
        // writeList writes the list length and then each element through writeValue. For a
        // Parcelable element, that records the element's class name and calls its writeToParcel.
        parcel.writeList(this.vehicles);
        parcel.writeList(this.deviceRequest);
        parcel.writeList(this.plans);
        parcel.writeList(this.billingAddress);
        parcel.writeList(this.replenishments);
        parcel.writeList(this.contactDetails);
        parcel.writeList(this.correspondence);
        // Written after the lists to match the constructor, which reads these three strings only
        // once every list has been consumed.
        parcel.writeValue(zipCodePlus);
        parcel.writeValue(rawZipCodePlus);
        // mi is the last value in the stream. A field appended later must go after it here and
        // after the matching read in the constructor.
        parcel.writeValue(mi);
    }
}
