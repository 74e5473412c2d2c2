/*
 * Holds a correspondence group name and its per-channel settings for email, mail, SMS and push
 * notifications, all as strings, filled by Gson and passable between Android components as a
 * Parcelable. writeToParcel writes groupName first and then the four channel values, and the
 * Parcel constructor reached through CREATOR reads them in that same order. Keeping the two
 * sequences aligned is what makes the round trip correct.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Correspondence implements Parcelable {
    /**
     * Required static CREATOR that Android resolves by name; newArray returns typed arrays.
     */
    public static final Parcelable.Creator<Correspondence> CREATOR = new Parcelable.Creator<Correspondence>() {
        public Correspondence createFromParcel(Parcel parcel) {
            return new Correspondence(parcel);
        }

        public Correspondence[] newArray(int i) {
            return new Correspondence[i];
        }
    };
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("mail")
    @Expose
    private String mail;
    @SerializedName("pushnotifications")
    @Expose
    private String pushnotifications;
    @SerializedName("sms")
    @Expose
    private String sms;

    /**
     * Returns 0 because no file descriptors are flattened.
     */
    public int describeContents() {
        return 0;
    }

    public Correspondence(Parcel parcel) {
        // The order mirrors writeToParcel: groupName, email, mail, sms, pushnotifications.
        // Reordering only one side would, for example, load the sms value into mail.
        this.groupName = (String) parcel.readValue(String.class.getClassLoader());
        this.email = (String) parcel.readValue(String.class.getClassLoader());
        this.mail = (String) parcel.readValue(String.class.getClassLoader());
        this.sms = (String) parcel.readValue(String.class.getClassLoader());
        this.pushnotifications = (String) parcel.readValue(String.class.getClassLoader());
    }

    public String getEmail() {
        return this.email;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getMail() {
        return this.mail;
    }

    public String getPushnotifications() {
        return this.pushnotifications;
    }

    public String getSms() {
        return this.sms;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPushnotifications(String pushnotifications) {
        this.pushnotifications = pushnotifications;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    /**
     * Null settings survive because writeValue stores a null marker. The flags argument is
     * ignored.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.groupName);
        parcel.writeValue(this.email);
        parcel.writeValue(this.mail);
        parcel.writeValue(this.sms);
        parcel.writeValue(this.pushnotifications);
    }

    public Correspondence() {
    }
}
