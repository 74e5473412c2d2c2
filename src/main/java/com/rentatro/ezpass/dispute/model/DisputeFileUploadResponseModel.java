/*
 * Gson-mapped reply to a file upload, carrying a list of file URLs and three status and message
 * fields typed as Object.
 */
package com.rentatro.ezpass.dispute.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisputeFileUploadResponseModel {
    @SerializedName("fileUrl")
    private List<String> fileUrl;
    /**
     * Because these fields are declared as Object, Gson fills them according to the JSON value
     * type. A number becomes a Double, a string a String, and an object a map. Callers must
     * therefore check the runtime type before using them.
     */
    @SerializedName("httpStatusCode")
    private Object httpStatusCode;
    @SerializedName("message")
    private Object message;
    @SerializedName("statusCode")
    private Object statusCode;

    public List<String> getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(List<String> fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Object getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(Object httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public Object getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Object statusCode) {
        this.statusCode = statusCode;
    }
}
