/*
 * Holds one funding entry of a signup response. It stores cardholder and billing-address strings,
 * card and bank details, a type string and a primary flag, and Gson fills them from the JSON keys
 * named in each @SerializedName. The same fields can travel between Android components as a
 * Parcelable: writeToParcel writes 23 strings and then one byte, and the Parcel constructor reads
 * them back in that order through CREATOR. The two sequences must stay in step, because adding,
 * removing or reordering a field on only one side shifts every later value into the wrong field.
 * The getters and setters between them are plain field access with no checks.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The only declared constructor takes a Parcel, so there is no no-argument constructor for other
 * code to call.
 */
public class Replenishment implements Parcelable {
    
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Each billing field has a billingRaw counterpart for address lines, city, state, zip and
     * country. The class stores both side by side and never copies one into the other.
     */
    @SerializedName("billingAddressLine1")
    @Expose
    private String billingAddressLine1;
    @SerializedName("billingAddressLine2")
    @Expose
    private String billingAddressLine2;
    /**
     * Unlike its neighbours, this JSON key is all lower case, and it must match the incoming key
     * exactly for Gson to fill the field.
     */
    @SerializedName("bankaccountnumber")
    @Expose
    private String bankaccountnumber;
    @SerializedName("billingZipCode")
    @Expose
    private String billingZipCode;
    @SerializedName("billingRawCountry")
    @Expose
    private String billingRawCountry;
    @SerializedName("billingState")
    @Expose
    private String billingState;
    @SerializedName("billingRawState")
    @Expose
    private String billingRawState;
    
    /**
     * Kept as a free-form string; nothing in this class restricts or interprets its value.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("creditCardExpiryMonth")
    @Expose
    private String creditCardExpiryMonth;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("routingNumber")
    @Expose
    private String routingNumber;
    /**
     * Stored independently of creditCardNumber. No code here derives one from the other, so each
     * must be set on its own.
     */
    @SerializedName("lastFourDigits")
    @Expose
    private String lastFourDigits;
    @SerializedName("creditCardNumber")
    @Expose
    private String creditCardNumber;
    @SerializedName("profileId")
    @Expose
    private String profileId;
    @SerializedName("creditCardExpiryYear")
    @Expose
    private String creditCardExpiryYear;
    @SerializedName("billingRawAddressLine1")
    @Expose
    private String billingRawAddressLine1;
    @SerializedName("billingRawAddressLine2")
    @Expose
    private String billingRawAddressLine2;
    @SerializedName("billingCountry")
    @Expose
    private String billingCountry;
    @SerializedName("billingRawZipCode")
    @Expose
    private String billingRawZipCode;
    /**
     * Like the other strings, this is only stored, returned by its accessors and parceled; nothing
     * here inspects its content.
     */
    @SerializedName("billingMatchIndicator")
    @Expose
    private String billingMatchIndicator;
    @SerializedName("billingRawCity")
    @Expose
    private String billingRawCity;
    @SerializedName("billingCity")
    @Expose
    private String billingCity;
    /**
     * The only non-String field. As a primitive it is false until set, and it is parceled as a
     * single byte rather than a string.
     */
    @SerializedName("primary")
    @Expose
    private boolean primary;
    
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Parcel values carry no
     * names, so position alone decides which field receives which value. readString returns null
     * for a string written as null, so null fields survive the round trip.
     */
    public Replenishment(Parcel in) {
        this.lastName=in.readString();
        this.billingAddressLine1=in.readString();
        this.billingAddressLine2=in.readString();
        this.bankaccountnumber=in.readString();
        this.billingZipCode=in.readString();
        this.billingRawCountry=in.readString();
        this.billingState=in.readString();
        this.billingRawState=in.readString();
        // From this point the read order mixes card, bank and name fields. It follows
        // writeToParcel's sequence, not any grouping by meaning, so keep it aligned line for line
        // with that method.
        this.type=in.readString();
        this.creditCardExpiryMonth=in.readString();
        this.firstName=in.readString();
        this.routingNumber=in.readString();
        this.lastFourDigits=in.readString();
        this.creditCardNumber=in.readString();
        this.profileId=in.readString();
        this.creditCardExpiryYear=in.readString();
        this.billingRawAddressLine1=in.readString();
        this.billingRawAddressLine2=in.readString();
        this.billingCountry=in.readString();
        this.billingRawZipCode=in.readString();
        this.billingMatchIndicator=in.readString();
        this.billingRawCity=in.readString();
        this.billingCity=in.readString();
        // The flag was written as 1 or 0, and any non-zero byte maps back to true. For example,
        // true is written as 1, and 1 != 0 gives true; false is written as 0 and reads back as
        // false.
        this.primary=in.readByte()!=0;
    }

    /**
     * Android finds this public static field named CREATOR by reflection when it unparcels a
     * Replenishment, including when SignupData's readList rebuilds its replenishments list.
     */
    public static final Creator<Replenishment> CREATOR = new Creator<Replenishment>() {
        @Override
        public Replenishment createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes exactly the 24 values this class
            // writes.
            return new Replenishment(in);
        }
        
        @Override
        public Replenishment[] newArray(int size) {
            // Used by the framework to allocate a typed array; every slot starts as null.
            return new Replenishment[size];
        }
    };

    /**
     * 
     * @return
     *     The lastName
     */
    public String getLastName() {
        // Returns the stored reference as is. It is null when nothing set the field or when a null
        // was parceled.
        return lastName;
    }

    /**
     * 
     * @param lastName
     *     The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * 
     * @return
     *     The billingAddressLine1
     */
    public String getBillingAddressLine1() {
        return billingAddressLine1;
    }

    /**
     * 
     * @param billingAddressLine1
     *     The billingAddressLine1
     */
    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    /**
     * 
     * @return
     *     The billingAddressLine2
     */
    public String getBillingAddressLine2() {
        return billingAddressLine2;
    }

    /**
     * 
     * @param billingAddressLine2
     *     The billingAddressLine2
     */
    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    /**
     * 
     * @return
     *     The bankaccountnumber
     */
    public String getBankaccountnumber() {
        return bankaccountnumber;
    }

    /**
     * 
     * @param bankaccountnumber
     *     The bankaccountnumber
     */
    public void setBankaccountnumber(String bankaccountnumber) {
        this.bankaccountnumber = bankaccountnumber;
    }

    /**
     * 
     * @return
     *     The billingZipCode
     */
    public String getBillingZipCode() {
        return billingZipCode;
    }

    /**
     * 
     * @param billingZipCode
     *     The billingZipCode
     */
    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    /**
     * 
     * @return
     *     The billingRawCountry
     */
    public String getBillingRawCountry() {
        return billingRawCountry;
    }

    /**
     * 
     * @param billingRawCountry
     *     The billingRawCountry
     */
    public void setBillingRawCountry(String billingRawCountry) {
        this.billingRawCountry = billingRawCountry;
    }

    /**
     * 
     * @return
     *     The billingState
     */
    public String getBillingState() {
        return billingState;
    }

    /**
     * 
     * @param billingState
     *     The billingState
     */
    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    /**
     * 
     * @return
     *     The billingRawState
     */
    public String getBillingRawState() {
        return billingRawState;
    }

    /**
     * 
     * @param billingRawState
     *     The billingRawState
     */
    public void setBillingRawState(String billingRawState) {
        this.billingRawState = billingRawState;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The creditCardExpiryMonth
     */
    public String getCreditCardExpiryMonth() {
        return creditCardExpiryMonth;
    }

    /**
     * 
     * @param creditCardExpiryMonth
     *     The creditCardExpiryMonth
     */
    public void setCreditCardExpiryMonth(String creditCardExpiryMonth) {
        this.creditCardExpiryMonth = creditCardExpiryMonth;
    }

    /**
     * 
     * @return
     *     The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * 
     * @param firstName
     *     The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * 
     * @return
     *     The routingNumber
     */
    public String getRoutingNumber() {
        return routingNumber;
    }

    /**
     * 
     * @param routingNumber
     *     The routingNumber
     */
    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    /**
     * 
     * @return
     *     The lastFourDigits
     */
    public String getLastFourDigits() {
        // Returns whatever string was stored. Nothing checks its length or that it agrees with
        // creditCardNumber.
        return lastFourDigits;
    }

    /**
     * 
     * @param lastFourDigits
     *     The lastFourDigits
     */
    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    /**
     * 
     * @return
     *     The creditCardNumber
     */
    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    /**
     * 
     * @param creditCardNumber
     *     The creditCardNumber
     */
    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    /**
     * 
     * @return
     *     The profileId
     */
    public String getProfileId() {
        return profileId;
    }

    /**
     * 
     * @param profileId
     *     The profileId
     */
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * 
     * @return
     *     The creditCardExpiryYear
     */
    public String getCreditCardExpiryYear() {
        return creditCardExpiryYear;
    }

    /**
     * 
     * @param creditCardExpiryYear
     *     The creditCardExpiryYear
     */
    public void setCreditCardExpiryYear(String creditCardExpiryYear) {
        this.creditCardExpiryYear = creditCardExpiryYear;
    }

    /**
     * 
     * @return
     *     The billingRawAddressLine1
     */
    public String getBillingRawAddressLine1() {
        return billingRawAddressLine1;
    }

    /**
     * 
     * @param billingRawAddressLine1
     *     The billingRawAddressLine1
     */
    public void setBillingRawAddressLine1(String billingRawAddressLine1) {
        this.billingRawAddressLine1 = billingRawAddressLine1;
    }

    /**
     * 
     * @return
     *     The billingRawAddressLine2
     */
    public String getBillingRawAddressLine2() {
        return billingRawAddressLine2;
    }

    /**
     * 
     * @param billingRawAddressLine2
     *     The billingRawAddressLine2
     */
    public void setBillingRawAddressLine2(String billingRawAddressLine2) {
        this.billingRawAddressLine2 = billingRawAddressLine2;
    }

    /**
     * 
     * @return
     *     The billingCountry
     */
    public String getBillingCountry() {
        return billingCountry;
    }

    /**
     * 
     * @param billingCountry
     *     The billingCountry
     */
    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    /**
     * 
     * @return
     *     The billingRawZipCode
     */
    public String getBillingRawZipCode() {
        return billingRawZipCode;
    }

    /**
     * 
     * @param billingRawZipCode
     *     The billingRawZipCode
     */
    public void setBillingRawZipCode(String billingRawZipCode) {
        this.billingRawZipCode = billingRawZipCode;
    }

    /**
     * 
     * @return
     *     The billingMatchIndicator
     */
    public String getBillingMatchIndicator() {
        return billingMatchIndicator;
    }

    /**
     * 
     * @param billingMatchIndicator
     *     The billingMatchIndicator
     */
    public void setBillingMatchIndicator(String billingMatchIndicator) {
        this.billingMatchIndicator = billingMatchIndicator;
    }

    /**
     * 
     * @return
     *     The billingRawCity
     */
    public String getBillingRawCity() {
        return billingRawCity;
    }

    /**
     * 
     * @param billingRawCity
     *     The billingRawCity
     */
    public void setBillingRawCity(String billingRawCity) {
        this.billingRawCity = billingRawCity;
    }

    /**
     * 
     * @return
     *     The billingCity
     */
    public String getBillingCity() {
        return billingCity;
    }

    /**
     * 
     * @param billingCity
     *     The billingCity
     */
    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    /**
     * 
     * @return
     *     The primary
     */
    public boolean isPrimary() {
        // The boolean getter uses the is- prefix. It returns false when the value was never set,
        // since the primitive field defaults to false.
        return primary;
    }

    /**
     * 
     * @param primary
     *     The primary
     */
    public void setPrimary(boolean primary) {
        // A change made here is included the next time writeToParcel runs, as the final byte.
        this.primary = primary;
    }
    
    /**
     * Returns 0 because no value written by this class is a file descriptor, which is the only
     * case these flag bits describe.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Writes 23 strings and then one byte, in the order the Parcel constructor reads them; the
     * flags argument i is unused. writeString accepts null, so unset fields need no guard here.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.lastName);
        parcel.writeString(this.billingAddressLine1);
        parcel.writeString(this.billingAddressLine2);
        parcel.writeString(this.bankaccountnumber);
        parcel.writeString(this.billingZipCode);
        parcel.writeString(this.billingRawCountry);
        parcel.writeString(this.billingState);
        parcel.writeString(this.billingRawState);
        // The order continues to mirror the constructor line for line. A new field must be
        // inserted at the same position on both sides.
        parcel.writeString(this.type);
        parcel.writeString(this.creditCardExpiryMonth);
        parcel.writeString(this.firstName);
        parcel.writeString(this.routingNumber);
        parcel.writeString(this.lastFourDigits);
        parcel.writeString(this.creditCardNumber);
        parcel.writeString(this.profileId);
        parcel.writeString(this.creditCardExpiryYear);
        parcel.writeString(this.billingRawAddressLine1);
        parcel.writeString(this.billingRawAddressLine2);
        parcel.writeString(this.billingCountry);
        parcel.writeString(this.billingRawZipCode);
        parcel.writeString(this.billingMatchIndicator);
        parcel.writeString(this.billingRawCity);
        parcel.writeString(this.billingCity);
        // Encodes the boolean as byte 1 or 0, and the constructor turns any non-zero byte back
        // into true.
        parcel.writeByte((byte) (this.primary?1:0));
    }
}
