/*
 * Holds up to four file attachments in numbered slots 1 to 4, where each slot has raw bytes, a
 * file name, an int type code and a URL string, and slot N's fields are read and written only by
 * the accessors ending in N. Bytes, names and types have getters and setters. The URL fields have
 * getters only, so other classes can read them but cannot set them. Their values can come from
 * Gson deserialization through the @SerializedName keys. The slots are independent, so any of them
 * may be filled or left null or 0.
 */
package com.rentatro.ezpass.inquiry.model;

import com.google.gson.annotations.SerializedName;

public class Attachments {
    /**
     * Slot 1's bytes are declared here, while slots 2 to 4 and all names, types and URLs are
     * declared below the accessors; field order does not affect Gson mapping, which works by name.
     */
    private byte[] fileByte1;

    public byte[] getFileByte1() {
        return fileByte1;
    }

    public void setFileByte1(byte[] fileByte1) {
        this.fileByte1 = fileByte1;
    }

    public byte[] getFileByte2() {
        return fileByte2;
    }

    public void setFileByte2(byte[] fileByte2) {
        this.fileByte2 = fileByte2;
    }

    public byte[] getFileByte3() {
        return fileByte3;
    }

    public void setFileByte3(byte[] fileByte3) {
        this.fileByte3 = fileByte3;
    }

    public byte[] getFileByte4() {
        return fileByte4;
    }

    public void setFileByte4(byte[] fileByte4) {
        this.fileByte4 = fileByte4;
    }

    public String getFileName1() {
        return fileName1;
    }

    public void setFileName1(String fileName1) {
        this.fileName1 = fileName1;
    }

    public String getFileName2() {
        return fileName2;
    }

    public void setFileName2(String fileName2) {
        this.fileName2 = fileName2;
    }

    public String getFileName3() {
        return fileName3;
    }

    public void setFileName3(String fileName3) {
        this.fileName3 = fileName3;
    }

    public String getFileName4() {
        return fileName4;
    }

    public void setFileName4(String fileName4) {
        this.fileName4 = fileName4;
    }

    public int getFileType1() {
        return fileType1;
    }

    public void setFileType1(int fileType1) {
        this.fileType1 = fileType1;
    }

    public int getFileType2() {
        return fileType2;
    }

    public void setFileType2(int fileType2) {
        this.fileType2 = fileType2;
    }

    public int getFileType3() {
        return fileType3;
    }

    public void setFileType3(int fileType3) {
        this.fileType3 = fileType3;
    }

    public int getFileType4() {
        return fileType4;
    }

    public void setFileType4(int fileType4) {
        this.fileType4 = fileType4;
    }

    /**
     * The URL getters have no matching setters, so a URL can reach this object through
     * deserialization but not through any public method shown here.
     */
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

    /**
     * Byte arrays are stored and returned as the same reference, so a caller that changes a
     * returned array also changes the slot's contents.
     */
    private byte[] fileByte2;
    private byte[] fileByte3;
    private byte[] fileByte4;
    private String fileName1;
    private String fileName2;
    private String fileName3;
    private String fileName4;
    /**
     * An unset type code keeps Java's default of 0, which equals FileInfoModel.FILE_TYPE_UNKNOWN.
     */
    private int fileType1;
    private int fileType2;
    private int fileType3;
    private int fileType4;

    /**
     * Each key matches its field name, so the JSON keys are fileUrl1 to fileUrl4.
     */
    @SerializedName("fileUrl1")
    private String fileUrl1;

    @SerializedName("fileUrl2")
    private String fileUrl2;

    @SerializedName("fileUrl3")
    private String fileUrl3;

    @SerializedName("fileUrl4")
    private String fileUrl4;
}
