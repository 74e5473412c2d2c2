/*
 * Receives an authentication result through Gson. It holds the tokens, the user's name and
 * identifiers, password state flags, MFA state and error or status text, and can round-trip
 * through a Parcel. SerializedName tells Gson which JSON key fills which field, so the JSON key
 * "token", for instance, fills access_token. The Parcel constructor and writeToParcel handle
 * nullable numbers with a presence byte and booleans as ints, and both must keep the same order.
 * message, statusCode and httpStatusCode are not part of the Parcel form, so they come back null
 * after a round trip.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AuthModel implements Parcelable {
    /**
     * The JSON key here is "token", not "access_token", so a renamed server field would leave this
     * null.
     */
    @SerializedName("token")
    private String access_token;
    @SerializedName("refresh_token")
    private String refresh_token;
    @SerializedName("token_type")
    private String token_type;
    private String scope;
    @SerializedName("expires_in")
    private Long expires_in;

    private String value;
    private String password;
    private String error;
    private String error_description;

    /**
     * These are boxed Integers so a missing value stays null. Because of this, the Parcel form
     * puts a presence byte before each of them.
     */
    private Integer AgencyId;
    private Integer BrokerId;
    private String FirstName;
    private String LastName;

    /**
     * isPasswordExpired has no annotation, so Gson matches it to the JSON key "isPasswordExpired".
     * isPasswordCompliant is filled from "passwordCompliant".
     */
    private boolean isPasswordExpired;
    @SerializedName("passwordCompliant")
    private boolean isPasswordCompliant;

    /**
     * Sets only the five token fields. Every other reference field stays null and every flag stays
     * false.
     */
    public AuthModel(String access_token, String refresh_token, String token_type, String scope, Long expires_in) {
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.token_type = token_type;
        this.scope = scope;
        this.expires_in = expires_in;
    }

    /**
     * Order: four token strings, then expires_in, AgencyId and BrokerId, then the name, error,
     * value and password strings, then three flags and mfaTokenExpiresIn. This mirrors
     * writeToParcel exactly.
     */
    public AuthModel(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
        token_type = in.readString();
        scope = in.readString();
        // Byte 0 means the value was null and nothing follows it. Otherwise the value comes next.
        // For example, expires_in 3600 was written as byte 1 followed by long 3600.
        if (in.readByte() == 0) {
            expires_in = null;
        } else {
            expires_in = in.readLong();
        }
        if (in.readByte() == 0) {
            AgencyId = null;
        } else {
            AgencyId = in.readInt();
        }
        if (in.readByte() == 0) {
            BrokerId = null;
        } else {
            BrokerId = in.readInt();
        }
        FirstName = in.readString();
        LastName = in.readString();
        error = in.readString();
        error_description = in.readString();
        value = in.readString();
        password = in.readString();
        // Flags were written as int 1 or 0. Only 1 reads as true.
        isPasswordExpired = in.readInt() == 1;
        isPasswordCompliant = in.readInt() == 1;
        // mfaNeeded and mfaTokenExpiresIn are declared further down the class, but they are read
        // last here because writeToParcel writes them last.
        mfaNeeded = in.readInt() == 1;
        mfaTokenExpiresIn = in.readString();
    }

    public static final Creator<AuthModel> CREATOR = new Creator<AuthModel>() {
        @Override
        public AuthModel createFromParcel(Parcel in) {
            return new AuthModel(in);
        }

        @Override
        public AuthModel[] newArray(int size) {
            return new AuthModel[size];
        }
    };

    public String getAccess_token() {
        return access_token;
    }

    public Integer getAgencyId() {
        return AgencyId;
    }

    public Integer getBrokerId() {
        return BrokerId;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public Long getExpires_in() {
        return expires_in;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getPassword() {
        return password;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getValue() {
        return value;
    }

    public boolean isPasswordCompliant() {
        return isPasswordCompliant;
    }

    public boolean isPasswordExpired() {
        return isPasswordExpired;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordCompliant(boolean passwordCompliant) {
        isPasswordCompliant = passwordCompliant;
    }

    public void setPasswordExpired(boolean passwordExpired) {
        isPasswordExpired = passwordExpired;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay the exact mirror of the Parcel constructor. Each nullable number gets its presence
     * byte before any value is written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(access_token);
        parcel.writeString(refresh_token);
        parcel.writeString(token_type);
        parcel.writeString(scope);
        // Writing the flag byte first lets the reader know whether a long follows. Without it, a
        // null could not be told apart from a real value.
        if (expires_in == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(expires_in);
        }
        if (AgencyId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(AgencyId);
        }
        if (BrokerId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(BrokerId);
        }
        parcel.writeString(FirstName);
        parcel.writeString(LastName);
        parcel.writeString(error);
        parcel.writeString(error_description);
        parcel.writeString(value);
        parcel.writeString(password);
        // Booleans are encoded as int 1 or 0 to match the readInt() == 1 checks in the Parcel
        // constructor.
        parcel.writeInt(isPasswordExpired ? 1 : 0);
        parcel.writeInt(isPasswordCompliant ? 1 : 0);
        parcel.writeInt(mfaNeeded ? 1 : 0);
        parcel.writeString(mfaTokenExpiresIn);
    }

    public boolean isMfaNeeded() {
        return mfaNeeded;
    }

    public void setMfaNeeded(boolean mfaNeeded) {
        this.mfaNeeded = mfaNeeded;
    }

    public String getMfaTokenExpiresIn() {
        return mfaTokenExpiresIn;
    }

    public void setMfaTokenExpiresIn(String mfaTokenExpiresIn) {
        this.mfaTokenExpiresIn = mfaTokenExpiresIn;
    }

    /**
     * These fields sit outside the Parcel form and are set only by Gson or by the setters below.
     */
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("mfaNeeded")
    private boolean mfaNeeded;
    @SerializedName("mfaTokenExpiresIn")
    private String mfaTokenExpiresIn;
    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
