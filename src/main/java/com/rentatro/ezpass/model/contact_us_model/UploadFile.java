/*
 * Holds the outcome of one file upload as four unrelated mutable values: a stored file name, the
 * original file name, a path and an uploaded flag. Nothing checks or links them, so callers must
 * set each one.
 */
package com.rentatro.ezpass.model.contact_us_model;

public class UploadFile {

    public String getFileName() {
        return fileName;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public String getPathForVector() {
        return pathForVector;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    private String fileName;
    private String originalFileName;
    private String pathForVector;
    /**
     * A new instance reads as not uploaded until setUploaded(true) is called, because a boolean
     * field defaults to false.
     */
    private boolean uploaded;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setPathForVector(String pathForVector) {
        this.pathForVector = pathForVector;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
