/*
 * Holds a contact's name, phone numbers and related flags, filled by Gson from JSON and passed
 * between Android components as a Parcelable. writeToParcel emits the ten strings in a fixed
 * sequence, and the Parcel constructor reached through CREATOR consumes them in the same sequence.
 * That sequence starts with firstName, lastName and middleInitial and ends with fax and mi, rather
 * than following the field declarations. Adding a field means placing it at the same position in
 * both methods. The no-argument constructor serves Gson and callers that fill fields through
 * setters.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactDetail implements Parcelable {
    /**
     * Android finds this static CREATOR by name when unparcelling, and newArray builds typed
     * arrays for parcelled lists.
     */
    public static final Parcelable.Creator<ContactDetail> CREATOR = new Parcelable.Creator<ContactDetail>() {
        public ContactDetail createFromParcel(Parcel parcel) {
            return new ContactDetail(parcel);
        }

        public ContactDetail[] newArray(int i) {
            return new ContactDetail[i];
        }
    };
    /**
     * mi and middleInitial are separate JSON keys stored in separate fields. Nothing here copies
     * one into the other, so each reflects only its own key.
     */
    @SerializedName("mi")
    @Expose
    private String mi;
    @SerializedName("cellPhone")
    @Expose
    private String cellPhone;
    @SerializedName("eveningPhone")
    @Expose
    private String eveningPhone;
    @SerializedName("fax")
    @Expose
    private String fax;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * The primary-contact flag is stored as a String, not a boolean, so any boolean reading of it
     * is left to callers.
     */
    @SerializedName("isprimarycontact")
    @Expose
    private String isprimarycontact;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("middleInitial")
    @Expose
    private String middleInitial;
    @SerializedName("suffix")
    @Expose
    private String suffix;
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Returns 0 since only strings are flattened and there are no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public ContactDetail(Parcel parcel) {
        // Each readValue pulls the next entry in order. For example, the sixth entry read is
        // isprimarycontact because writeToParcel writes it sixth, right after eveningPhone.
        this.firstName = (String) parcel.readValue(String.class.getClassLoader());
        this.lastName = (String) parcel.readValue(String.class.getClassLoader());
        this.middleInitial = (String) parcel.readValue(String.class.getClassLoader());
        this.cellPhone = (String) parcel.readValue(String.class.getClassLoader());
        this.eveningPhone = (String) parcel.readValue(String.class.getClassLoader());
        this.isprimarycontact = (String) parcel.readValue(String.class.getClassLoader());
        this.title = (String) parcel.readValue(String.class.getClassLoader());
        this.suffix = (String) parcel.readValue(String.class.getClassLoader());
        this.fax = (String) parcel.readValue(String.class.getClassLoader());
        this.mi = (String) parcel.readValue(String.class.getClassLoader());
    }

    public String getCellPhone() {
        return this.cellPhone;
    }

    public String getEveningPhone() {
        return this.eveningPhone;
    }

    public String getFax() {
        return this.fax;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getIsprimarycontact() {
        return this.isprimarycontact;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getMi() {
        return this.mi;
    }

    public String getMiddleInitial() {
        return this.middleInitial;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setEveningPhone(String eveningPhone) {
        this.eveningPhone = eveningPhone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsprimarycontact(String isprimarycontact) {
        this.isprimarycontact = isprimarycontact;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * writeValue records a type tag for each entry, so null names or numbers are restored as null.
     * The flags argument is unused.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.firstName);
        parcel.writeValue(this.lastName);
        parcel.writeValue(this.middleInitial);
        parcel.writeValue(this.cellPhone);
        parcel.writeValue(this.eveningPhone);
        parcel.writeValue(this.isprimarycontact);
        parcel.writeValue(this.title);
        parcel.writeValue(this.suffix);
        parcel.writeValue(this.fax);
        parcel.writeValue(this.mi);
    }

    public ContactDetail() {
    }
}
