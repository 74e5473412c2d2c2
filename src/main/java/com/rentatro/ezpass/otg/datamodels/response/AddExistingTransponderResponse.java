/*
 * Gson fills the four fields by their serialized names, and there are no setters. Both balances
 * stay as the text the JSON gives, so any formatting or arithmetic is left to the reader, such as
 * TagRegisteredDialog.
 */
package com.rentatro.ezpass.otg.datamodels.response;

import com.google.gson.annotations.SerializedName;

/** The account balance before and after the tag's prepaid balance was added. */
public class AddExistingTransponderResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;
    @SerializedName("previousAccountBalance")
    private String previousAccountBalance;
    @SerializedName("newAccountBalance")
    private String newAccountBalance;

    public String getStatusCode() { return statusCode; }
    public String getMessage() { return message; }
    public String getPreviousAccountBalance() { return previousAccountBalance; }
    public String getNewAccountBalance() { return newAccountBalance; }
}
