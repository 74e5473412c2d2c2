/*
 * Receives the reply to an add-card request through Gson, which fills the five string fields from
 * the JSON keys named in SerializedName. The class has no setters or constructor arguments, and
 * both status codes are strings, so callers compare them as text.
 */
package com.rentatro.ezpass.payments.model;

import com.google.gson.annotations.SerializedName;

public class AddCardResponse
{

    @SerializedName("httpStatusCode")
    private String httpStatusCode;
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;
    @SerializedName("smsStatus")
    private String smsStatus;
    @SerializedName("emailStatus")
    private String emailStatus;

    public String getEmailStatus()
    {
        return emailStatus;
    }

    public String getHttpStatusCode()
    {
        return httpStatusCode;
    }

    public String getMessage()
    {
        return message;
    }

    public String getSmsStatus()
    {
        return smsStatus;
    }

    public String getStatusCode()
    {
        return statusCode;
    }
}
