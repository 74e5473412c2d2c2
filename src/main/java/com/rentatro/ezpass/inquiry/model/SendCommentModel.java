/*
 * Request model for adding a comment to a service request: the sr number, a text description and
 * up to four file URLs, each bound to its JSON key through @SerializedName. Every field has a
 * setter, so the body is filled field by field before it is sent, and any slot left unset stays
 * null.
 */
package com.rentatro.ezpass.inquiry.model;

import com.google.gson.annotations.SerializedName;

public class SendCommentModel {

    @SerializedName("description")
    private String description;

    /**
     * The four URL keys use the same fileUrl1 to fileUrl4 naming as Attachments, so each numbered
     * slot lines up with the one of the same number there.
     */
    @SerializedName("fileUrl1")
    private String fileUrl1;

    @SerializedName("fileUrl2")
    private String fileUrl2;

    @SerializedName("fileUrl3")
    private String fileUrl3;

    @SerializedName("fileUrl4")
    private String fileUrl4;

    public String getDescription() {
        return description;
    }

    public String getFileUrl1() {
        return fileUrl1;
    }

    public String getFileUrl2() {
        return fileUrl2;
    }

    public String getFileUrl3() {
        return fileUrl3;
    }

    public String getFileUrl4() {
        return fileUrl4;
    }

    public String getSrNumber() {
        return srNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileUrl1(String fileUrl1) {
        this.fileUrl1 = fileUrl1;
    }

    public void setFileUrl2(String fileUrl2) {
        this.fileUrl2 = fileUrl2;
    }

    public void setFileUrl3(String fileUrl3) {
        this.fileUrl3 = fileUrl3;
    }

    public void setFileUrl4(String fileUrl4) {
        this.fileUrl4 = fileUrl4;
    }

    public void setSrNumber(String srNumber) {
        this.srNumber = srNumber;
    }

    /**
     * The srNumber field is declared after the accessors, but Gson binds it by its annotation, so
     * the JSON key is srNumber wherever the field sits.
     */
    @SerializedName("srNumber")
    private String srNumber;


}
