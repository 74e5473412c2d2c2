/*
 * Describes a single file as its bytes, name, slot number and type code, plus a URL label. The
 * type code is meant to be compared against the three constants declared below.
 */
package com.rentatro.ezpass.inquiry.model;

public class FileInfoModel {
    /**
     * The fields have package-private access, so other classes in this package can read and write
     * them directly without the accessors.
     */
    byte[] fileByteArray;
    String fileName;
    int fileNumber;
    int fileType;
    String fileUrlLabel;

    /**
     * These are the type codes 0 = unknown, 1 = image and 2 = PDF, and an unset fileType keeps 0
     * and so reads as unknown.
     */
    public final static int FILE_TYPE_UNKNOWN = 0;
    public final static int FILE_TYPE_IMAGE = 1;
    public final static int FILE_TYPE_PDF = 2;

    public byte[] getFileByteArray() {
        return fileByteArray;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileUrlLabel() {
        return fileUrlLabel;
    }

    public void setFileByteArray(byte[] fileByteArray) {
        this.fileByteArray = fileByteArray;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileUrlLabel(String fileUrlLabel) {
        this.fileUrlLabel = fileUrlLabel;
    }
}
