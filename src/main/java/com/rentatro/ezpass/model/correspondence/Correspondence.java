/*
 * Carries one correspondence record as 41 mutable fields and lets Android pass it between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the fields in
 * the same fixed sequence: one int, then strings, with one long in the middle. A Parcel stores no
 * field names, so that sequence is the only thing that decides which value lands in which field.
 * Apart from the parcel code, each field has a plain getter and setter that do no validation.
 * Every value except accountAgency and notificationsId is a String, so any dates, codes or flags
 * are stored as text.
 */
package com.rentatro.ezpass.model.correspondence;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Correspondence implements Parcelable {
    /**
     * The only int field, written first with writeInt and read first with readInt. Changing its
     * type means changing both calls together.
     */
    private int accountAgency;
    private String noticeId;
    private String message;
    private String fileType;
    /**
     * The only long field. It is the 23rd value in the parcel sequence and uses
     * readLong/writeLong, so it must stay a long in both places. A width mismatch would shift
     * every string read after it.
     */
    private long notificationsId;
    private String subject;
    private String mobileNumber;
    private String trackingSource;
    private String correspondenceName;
    private String streetAddress2;
    private String streetAddress1;
    private String plateId;
    private String index;
    private String resolution;
    private String resolutionType;
    private String trackingId;
    private String pdfFile;
    private String emailAddress;
    private String deviceId;
    private String subQueue;
    private String createDate;
    private String state;
    private String deliveryType;
    private String ackReturnDate;
    private String accounttype;
    private String accountNumber;
    private String lastUpdDate;
    private String sendingDate;
    private String lastName;
    private String caseId;
    private String reissuedNotification;
    private String zipcodePlus;
    private String zipcode;
    private String firstName;
    private String city;
    private String status;
    private String companyName;
    private String accountName;
    private String reissueflag;
    private String reissueDate;


    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them. If
     * two reads were swapped, for example accountName and accountNumber, each field would silently
     * receive the other's value. A shift in the int or long position would also misalign every
     * read after it. A String that was written as null comes back as null, so getters may return
     * null. This is the only constructor shown, so creating an instance directly requires a
     * Parcel.
     */
    public Correspondence(Parcel in) {
        accountAgency = in.readInt();
        accountName = in.readString();
        accountNumber = in.readString();
        accounttype = in.readString();
        ackReturnDate = in.readString();
        caseId = in.readString();
        correspondenceName = in.readString();
        city = in.readString();
        companyName = in.readString();
        createDate = in.readString();
        deliveryType = in.readString();
        deviceId = in.readString();
        emailAddress = in.readString();
        fileType = in.readString();
        firstName = in.readString();
        index = in.readString();
        // inovice is read as the 17th value even though the field is declared further down. Its
        // position comes from this list, not from where the field is declared.
        inovice = in.readString();
        lastName = in.readString();
        lastUpdDate = in.readString();
        message = in.readString();
        mobileNumber = in.readString();
        noticeId = in.readString();
        // Must match the writeLong at the same position in writeToParcel. Reading it as an int or
        // a string would corrupt every field from pdfFile onward.
        notificationsId = in.readLong();
        pdfFile = in.readString();
        plateId = in.readString();
        reissueDate = in.readString();
        reissuedNotification = in.readString();
        reissueflag = in.readString();
        resolution = in.readString();
        resolutionType = in.readString();
        sendingDate = in.readString();
        state = in.readString();
        status = in.readString();
        streetAddress1 = in.readString();
        streetAddress2 = in.readString();
        subQueue = in.readString();
        subject = in.readString();
        trackingId = in.readString();
        trackingSource = in.readString();
        zipcode = in.readString();
        zipcodePlus = in.readString();
    }

    /**
     * Android finds this public static field by its exact name CREATOR when it unparcels a
     * Correspondence, for example from a Bundle. Renaming the field or making it non-static would
     * break that lookup.
     */
    public static final Creator<Correspondence> CREATOR = new Creator<Correspondence>() {
        @Override
        public Correspondence createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new Correspondence(in);
        }

        @Override
        public Correspondence[] newArray(int size) {
            // Returns an array of the requested length whose elements are all null; the framework
            // fills the elements itself.
            return new Correspondence[size];
        }
    };

    public String getCorrespondenceName() {
        return correspondenceName;
    }

    public void setCorrespondenceName(String correspondenceName) {
        this.correspondenceName = correspondenceName;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

    public void setStreetAddress2(String streetAddress2) {
        this.streetAddress2 = streetAddress2;
    }

    public String getStreetAddress1() {
        return streetAddress1;
    }

    public void setStreetAddress1(String streetAddress1) {
        this.streetAddress1 = streetAddress1;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(String resolutionType) {
        this.resolutionType = resolutionType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }



    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getNotificationsId() {
        return notificationsId;
    }

    public void setNotificationsId(long notificationsId) {
        this.notificationsId = notificationsId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getTrackingSource() {
        return trackingSource;
    }

    public void setTrackingSource(String trackingSource) {
        this.trackingSource = trackingSource;
    }

    public String getZipcodePlus() {
        return zipcodePlus;
    }

    public void setZipcodePlus(String zipcodePlus) {
        this.zipcodePlus = zipcodePlus;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getReissuedNotification() {
        return reissuedNotification;
    }

    public void setReissuedNotification(String reissuedNotification) {
        this.reissuedNotification = reissuedNotification;
    }

    public int getAccountAgency() {
        return accountAgency;
    }

    public void setAccountAgency(int accountAgency) {
        this.accountAgency = accountAgency;
    }

    public String getInovice() {
        return inovice;
    }

    public void setInovice(String inovice) {
        this.inovice = inovice;
    }

    /**
     * Declared after its accessors, which Java allows. It is still serialized: writeToParcel
     * writes it as the 17th value and the constructor reads it back in that position.
     */
    private String inovice;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getLastUpdDate() {
        return lastUpdDate;
    }

    public void setLastUpdDate(String lastUpdDate) {
        this.lastUpdDate = lastUpdDate;
    }

    public String getSendingDate() {
        return sendingDate;
    }

    public void setSendingDate(String sendingDate) {
        this.sendingDate = sendingDate;
    }

    public String getPdfFile() {
        return pdfFile;
    }

    public void setPdfFile(String pdfFile) {
        this.pdfFile = pdfFile;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSubQueue() {
        return subQueue;
    }

    public void setSubQueue(String subQueue) {
        this.subQueue = subQueue;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAckReturnDate() {
        return ackReturnDate;
    }

    public void setAckReturnDate(String ackReturnDate) {
        this.ackReturnDate = ackReturnDate;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getReissueflag() {
        return reissueflag;
    }

    public void setReissueflag(String reissueflag) {
        this.reissueflag = reissueflag;
    }

    public String getReissueDate() {
        return reissueDate;
    }

    public void setReissueDate(String reissueDate) {
        this.reissueDate = reissueDate;
    }



    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor; every field is a primitive or a
        // String.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(accountAgency);
        dest.writeString(accountName);
        dest.writeString(accountNumber);
        dest.writeString(accounttype);
        dest.writeString(ackReturnDate);
        dest.writeString(caseId);
        dest.writeString(correspondenceName);
        dest.writeString(city);
        dest.writeString(companyName);
        dest.writeString(createDate);
        dest.writeString(deliveryType);
        dest.writeString(deviceId);
        dest.writeString(emailAddress);
        dest.writeString(fileType);
        dest.writeString(firstName);
        dest.writeString(index);
        dest.writeString(inovice);
        dest.writeString(lastName);
        dest.writeString(lastUpdDate);
        dest.writeString(message);
        dest.writeString(mobileNumber);
        dest.writeString(noticeId);
        // The single writeLong, at position 23, paired with readLong in the constructor.
        dest.writeLong(notificationsId);
        dest.writeString(pdfFile);
        dest.writeString(plateId);
        dest.writeString(reissueDate);
        dest.writeString(reissuedNotification);
        dest.writeString(reissueflag);
        dest.writeString(resolution);
        dest.writeString(resolutionType);
        dest.writeString(sendingDate);
        dest.writeString(state);
        dest.writeString(status);
        dest.writeString(streetAddress1);
        dest.writeString(streetAddress2);
        dest.writeString(subQueue);
        dest.writeString(subject);
        dest.writeString(trackingId);
        dest.writeString(trackingSource);
        dest.writeString(zipcode);
        dest.writeString(zipcodePlus);
    }
}
