/*
 * Holds the account holder's personal part of the account details: names, mailing address, phones,
 * e-mail, fax, mobile-alert flag, user name, PIN and a list of communication-preference groups,
 * each read from its SerializedName key. Implementing Parcelable lets the whole section, nested
 * list included, pass between screens in a Bundle or Intent. The parcel constructor reads 21
 * strings and then the list, in exactly the order writeToParcel writes them. A second constructor
 * fills only the name and mailing address for screens that pass those values on.
 */
package com.rentatro.ezpass.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The account holder's personal information section of the account details: name, mailing address, contact data and communication preferences.
 */
public class PersonalInfoModel implements Parcelable {
    /**
     * accountName, dbaName and companyName are separate from the first, middle and last name, so a
     * business account can carry names that do not come from the person's name parts.
     */
    @SerializedName("accountName")
    private String accountName;
    @SerializedName("firstName")
    private String firstName;
    /**
     * Only an initial is kept here, unlike the middleName of GooglePayRequestModel, so values
     * copied between the two keep whatever length the caller gives.
     */
    @SerializedName("middleInitial")
    private String middleInitial;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("dbaName")
    private String dbaName;
    @SerializedName("companyName")
    private String companyName;
    /**
     * The address fields use the same keys as the address update models, so they can be copied
     * across one by one.
     */
    @SerializedName("addressLine1")
    private String addressLine1;
    @SerializedName("addressLine2")
    private String addressLine2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("zipCodePlus")
    private String zipCodePlus;
    @SerializedName("country")
    private String country;
    @SerializedName("emailAddress")
    private String emailAddress;
    @SerializedName("cellPhone")
    private String cellPhone;
    @SerializedName("dayTimePhone")
    private String dayTimePhone;
    @SerializedName("eveningPhone")
    private String eveningPhone;
    @SerializedName("fax")
    private String fax;
    /**
     * A String flag, compared as text, not a boolean.
     */
    @SerializedName("mobileAlerts")
    private String mobileAlerts;
    @SerializedName("userName")
    private String userName;
    /**
     * Carried and parceled like every other field, so it is present wherever this object is
     * passed.
     */
    @SerializedName("pin")
    private String pin;
    /**
     * Deserialized into Communication objects, one per group. It stays null when the key is
     * absent.
     */
    @SerializedName("communicationList")
    private List<Communication> communicationList;

    /**
     * Leaves every field null, including communicationList, for deserialization or the setters.
     */
    public PersonalInfoModel() {
    }

    /**
     * Mailing-address form used when a screen hands the name and address on to the payment screens.
     */
    public PersonalInfoModel(String firstName, String middleInitial, String lastName, String addressLine1,
                             String addressLine2, String city, String state, String zipCode, String zipCodePlus,
                             String country) {
        // Sets the ten name and address fields in parameter order. accountName, dbaName,
        // companyName, the e-mail and phone fields, fax, mobileAlerts, userName, pin and
        // communicationList stay null.
        this.firstName = firstName;
        this.middleInitial = middleInitial;
        this.lastName = lastName;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.zipCodePlus = zipCodePlus;
        this.country = country;
    }


    /**
     * Reads in exactly the write order: accountName, the name parts, dbaName, companyName, address
     * lines, city, state, ZIP, ZIP+4, country, e-mail, three phones, fax, mobileAlerts, userName,
     * pin, then the list. A field inserted in one method but not at the same place in the other
     * would shift every value after it.
     */
    protected PersonalInfoModel(Parcel in) {
        accountName = in.readString();
        firstName = in.readString();
        middleInitial = in.readString();
        lastName = in.readString();
        dbaName = in.readString();
        companyName = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
        zipCodePlus = in.readString();
        country = in.readString();
        emailAddress = in.readString();
        cellPhone = in.readString();
        dayTimePhone = in.readString();
        eveningPhone = in.readString();
        fax = in.readString();
        mobileAlerts = in.readString();
        userName = in.readString();
        pin = in.readString();
        // Rebuilds each group through Communication.CREATOR. A list written as null comes back as
        // null, not as an empty list.
        communicationList = in.createTypedArrayList(Communication.CREATOR);
    }

    /**
     * Writes the 21 strings in the same order the parcel constructor reads them. Null strings are
     * kept as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(firstName);
        dest.writeString(middleInitial);
        dest.writeString(lastName);
        dest.writeString(dbaName);
        dest.writeString(companyName);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipCode);
        dest.writeString(zipCodePlus);
        dest.writeString(country);
        dest.writeString(emailAddress);
        dest.writeString(cellPhone);
        dest.writeString(dayTimePhone);
        dest.writeString(eveningPhone);
        dest.writeString(fax);
        dest.writeString(mobileAlerts);
        dest.writeString(userName);
        dest.writeString(pin);
        // Writes the list size and then each Communication through its own writeToParcel, so that
        // class's field order governs the nested part.
        dest.writeTypedList(communicationList);
    }

    /**
     * Returns 0 because neither this object nor its groups hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static CREATOR to rebuild the object. newArray gives an array of
     * nulls of the requested size.
     */
    public static final Creator<PersonalInfoModel> CREATOR = new Creator<PersonalInfoModel>() {
        @Override
        public PersonalInfoModel createFromParcel(Parcel in) {
            return new PersonalInfoModel(in);
        }

        @Override
        public PersonalInfoModel[] newArray(int size) {
            return new PersonalInfoModel[size];
        }
    };

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDbaName() {
        return dbaName;
    }

    public void setDbaName(String dbaName) {
        this.dbaName = dbaName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getDayTimePhone() {
        return dayTimePhone;
    }

    public void setDayTimePhone(String dayTimePhone) {
        this.dayTimePhone = dayTimePhone;
    }

    public String getEveningPhone() {
        return eveningPhone;
    }

    public void setEveningPhone(String eveningPhone) {
        this.eveningPhone = eveningPhone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobileAlerts() {
        return mobileAlerts;
    }

    public void setMobileAlerts(String mobileAlerts) {
        this.mobileAlerts = mobileAlerts;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference change this
     * object's list.
     */
    public List<Communication> getCommunicationList() {
        return communicationList;
    }

    /**
     * Keeps the given reference as is, without copying. Passing null makes the list null, and the
     * parcel round trip then gives null back.
     */
    public void setCommunicationList(List<Communication> communicationList) {
        this.communicationList = communicationList;
    }

}
