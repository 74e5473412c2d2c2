/*
 * Request body for a dispute submission. Gson writes each field under its @SerializedName key,
 * spelling included, so "decription" and "emailAdress" go out exactly as written. Renaming a Java
 * field leaves the JSON unchanged, while editing an annotation changes the key that is sent.
 */
package com.rentatro.ezpass.dispute.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisputeTransactionRequestModel {
    /**
     * Every string field starts as the empty string rather than null. A request built without
     * calling a setter therefore still sends each key with an empty value. With default Gson
     * settings, null fields are omitted from the output.
     */
    @SerializedName("cellPhone")
    private String cellPhone = "";

    @SerializedName("decription")
    private String decription = "";

    @SerializedName("disputeReason")
    private String disputeReason = "";

    @SerializedName("emailAdress")
    private String emailAdress = "";

    /**
     * Four fixed slots carry uploaded file URLs, one per setter. Unused slots are sent as empty
     * strings, and a fifth URL has no field.
     */
    @SerializedName("fileUrl1")
    private String fileUrl1 = "";

    @SerializedName("fileUrl2")
    private String fileUrl2 = "";

    @SerializedName("fileUrl3")
    private String fileUrl3 = "";

    @SerializedName("fileUrl4")
    private String fileUrl4 = "";

    @SerializedName("invoiceNo")
    private String invoiceNo = "";

    /**
     * laneTransactionId and laneTxId are separate keys, each set on its own; neither value is
     * derived from the other.
     */
    @SerializedName("laneTransactionId")
    private String laneTransactionId = "";

    @SerializedName("laneTxId")
    private String laneTxId = "";

    @SerializedName("plateNumber")
    private String plateNumber = "";

    /**
     * Unlike the strings, this list has no initial value. It stays null, and with default Gson
     * settings it is left out of the JSON until setTransactionIdList is called.
     */
    @SerializedName("transactionIdList")
    private List<String> transactionIdList;

    public String getCellPhone() {
        return cellPhone;
    }

    /**
     * Each setter stores its argument as given, so passing null replaces the empty-string default
     * and, under default Gson settings, drops that key from the request.
     */
    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public String getDisputeReason() {
        return disputeReason;
    }

    public void setDisputeReason(String disputeReason) {
        this.disputeReason = disputeReason;
    }

    public String getEmailAdress() {
        return emailAdress;
    }

    public void setEmailAdress(String emailAdress) {
        this.emailAdress = emailAdress;
    }

    public String getFileUrl1() {
        return fileUrl1;
    }

    public void setFileUrl1(String fileUrl1) {
        this.fileUrl1 = fileUrl1;
    }

    public String getFileUrl2() {
        return fileUrl2;
    }

    public void setFileUrl2(String fileUrl2) {
        this.fileUrl2 = fileUrl2;
    }

    public String getFileUrl3() {
        return fileUrl3;
    }

    public void setFileUrl3(String fileUrl3) {
        this.fileUrl3 = fileUrl3;
    }

    public String getFileUrl4() {
        return fileUrl4;
    }

    public void setFileUrl4(String fileUrl4) {
        this.fileUrl4 = fileUrl4;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getLaneTransactionId() {
        return laneTransactionId;
    }

    public void setLaneTransactionId(String laneTransactionId) {
        this.laneTransactionId = laneTransactionId;
    }

    public String getLaneTxId() {
        return laneTxId;
    }

    public void setLaneTxId(String laneTxId) {
        this.laneTxId = laneTxId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public List<String> getTransactionIdList() {
        return transactionIdList;
    }

    public void setTransactionIdList(List<String> transactionIdList) {
        this.transactionIdList = transactionIdList;
    }
}
