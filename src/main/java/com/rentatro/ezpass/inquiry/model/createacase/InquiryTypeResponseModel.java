/*
 * Reply as Gson maps it, listing case categories as plain strings along with a message and a
 * status code held as a string.
 */
package com.rentatro.ezpass.inquiry.model.createacase;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The inquiry categories offered when opening a case. */
public class InquiryTypeResponseModel {
    /**
     * Null when the reply omits the list; Gson sets it only when the key is present.
     */
    @SerializedName("categoryList")
    private List<String> categoryList;
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private String statusCode;

    public List<String> getCategoryList() { return categoryList; }
    public String getMessage() { return message; }
    public String getStatusCode() { return statusCode; }
}
