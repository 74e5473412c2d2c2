/*
 * Gson-mapped response holding a list of category strings plus a message and status code, each
 * bound by its @SerializedName key.
 */
package com.rentatro.ezpass.dispute.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponseModel {
    /**
     * The key is spelled "cateogryList" and must match the JSON exactly. If the key is missing,
     * the field stays null rather than an empty list.
     */
    @SerializedName("cateogryList")
    private List<String> cateogryList;
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private String statusCode;

    public List<String> getCateogryList() {
        return cateogryList;
    }

    public void setCateogryList(List<String> cateogryList) {
        this.cateogryList = cateogryList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
