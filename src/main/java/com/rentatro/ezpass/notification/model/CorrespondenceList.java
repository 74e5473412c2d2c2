/*
 * A mutable data holder for one correspondence group with seven String fields, one for each
 * channel value plus the group name. Two instances are equal when all seven fields are equal, with
 * nulls counting as equal to each other. CustomerPreference keeps a list of these.
 */
package com.rentatro.ezpass.notification.model;

import java.util.Objects;

public class CorrespondenceList {
    private String bulletin;
    private String email;
    private String groupName;
    private String mail;
    private String outbounddialer;
    private String pushnotifications;
    private String sms;

    /**
     * The getClass comparison means a subclass instance is never equal to a plain
     * CorrespondenceList, even when the fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CorrespondenceList that = (CorrespondenceList) o;
        return Objects.equals(bulletin, that.bulletin) &&
                Objects.equals(email, that.email) &&
                Objects.equals(groupName, that.groupName) &&
                Objects.equals(mail, that.mail) &&
                Objects.equals(outbounddialer, that.outbounddialer) &&
                Objects.equals(pushnotifications, that.pushnotifications) &&
                Objects.equals(sms, that.sms);
    }

    public String getBulletin() {
        return bulletin;
    }

    public String getEmail() {
        return email;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMail() {
        return mail;
    }

    public String getOutbounddialer() {
        return outbounddialer;
    }

    public String getPushnotifications() {
        return pushnotifications;
    }

    public String getSms() {
        return sms;
    }

    /**
     * This hashes exactly the fields that equals compares, so equal objects always hash the same
     * and behave correctly in hash-based collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bulletin, email, groupName, mail, outbounddialer, pushnotifications, sms);
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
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

    public void setOutbounddialer(String outbounddialer) {
        this.outbounddialer = outbounddialer;
    }

    public void setPushnotifications(String pushnotifications) {
        this.pushnotifications = pushnotifications;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    /**
     * All seven fields are printed in single quotes, and an unset field prints as the text null.
     */
    @Override
    public String toString() {
        return "CorrespondenceList{" +
                "bulletin='" + bulletin + '\'' +
                ", email='" + email + '\'' +
                ", groupName='" + groupName + '\'' +
                ", mail='" + mail + '\'' +
                ", outbounddialer='" + outbounddialer + '\'' +
                ", pushnotifications='" + pushnotifications + '\'' +
                ", sms='" + sms + '\'' +
                '}';
    }
}
