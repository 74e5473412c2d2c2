/*
 * Gson target for a reply that carries a message, an agency id and two status codes, each bound to
 * its JSON key by @SerializedName and kept as a String.
 */
package com.rentatro.ezpass.stva.datamodels;

import com.google.gson.annotations.SerializedName;

public class GetAgencyResponseModel {

    @SerializedName("message")
    private String message;

    @SerializedName("agencyId")
    private String agencyId;

    /**
     * Both status codes are strings, so compare them with equals rather than as numbers; a key
     * absent from the JSON leaves its field null.
     */
    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    @SerializedName("statusCode")
    private String statusCode;

    public String getAgencyId() {
        return agencyId;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setAgencyId(String varAgencyId) {
        this.agencyId = varAgencyId;
    }
    public void setHttpStatusCode(String varHttpStatusCode) {
        this.httpStatusCode = varHttpStatusCode;
    }
    public void setMessage(String varMessage) {
        this.message = varMessage;
    }
    public void setStatusCode(String varStatusCode) {
        this.statusCode = varStatusCode;
    }
}
