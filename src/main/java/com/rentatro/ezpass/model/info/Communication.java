/*
 * Holds one communication-preference group: a group name and one text value for each channel
 * (email, sms, mail, pushnotifications, outbounddialer, bulletin). It implements Parcelable, so
 * lists of groups can travel inside PersonalInfoModel's parcel. The seven strings are written and
 * read in one fixed order.
 */
package com.rentatro.ezpass.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One communication-preference group of the account: per channel (e-mail, SMS, mail, push, outbound dialer, bulletin) a flag as text.
 */
public class Communication implements Parcelable {
    @SerializedName("groupName")
    private String groupName;
    /**
     * Each channel value is a String, not a boolean, so whatever flag text the server sends is
     * kept as it is and has to be compared as text.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("sms")
    private String sms;
    @SerializedName("mail")
    private String mail;
    /**
     * The JSON key is all lower case, and the field and getter follow it as getPushnotifications.
     */
    @SerializedName("pushnotifications")
    private String pushnotifications;
    @SerializedName("outbounddialer")
    private String outbounddialer;
    @SerializedName("bulletin")
    private String bulletin;

    /**
     * Left empty for deserialization and for callers that fill the setters one by one.
     */
    public Communication() {
    }

    /**
     * Reads the seven strings in the same order writeToParcel wrote them, from groupName through
     * bulletin. A field added to one method has to go in the same place in the other.
     */
    protected Communication(Parcel in) {
        groupName = in.readString();
        email = in.readString();
        sms = in.readString();
        mail = in.readString();
        pushnotifications = in.readString();
        outbounddialer = in.readString();
        bulletin = in.readString();
    }

    /**
     * Null channel values are written as null strings and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(email);
        dest.writeString(sms);
        dest.writeString(mail);
        dest.writeString(pushnotifications);
        dest.writeString(outbounddialer);
        dest.writeString(bulletin);
    }

    /**
     * Returns 0 because no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * PersonalInfoModel passes this CREATOR to createTypedArrayList to rebuild each group in its
     * list. newArray returns an array of nulls of the given size.
     */
    public static final Creator<Communication> CREATOR = new Creator<Communication>() {
        @Override
        public Communication createFromParcel(Parcel in) {
            return new Communication(in);
        }

        @Override
        public Communication[] newArray(int size) {
            return new Communication[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPushnotifications() {
        return pushnotifications;
    }

    public void setPushnotifications(String pushnotifications) {
        this.pushnotifications = pushnotifications;
    }

    public String getOutbounddialer() {
        return outbounddialer;
    }

    public void setOutbounddialer(String outbounddialer) {
        this.outbounddialer = outbounddialer;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

}
