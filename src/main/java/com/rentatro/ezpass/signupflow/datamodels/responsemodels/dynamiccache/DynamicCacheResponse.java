/*
 * Wraps the cache reply; Gson fills the dynamicRes object and two status strings.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache;

import com.google.gson.annotations.SerializedName;

public class DynamicCacheResponse {
    public DynamicCache getDynamicRes() {
        // Falls back to a new empty DynamicCache that is not stored. The method therefore never
        // returns null, but edits to that fallback are lost on the next call.
        return dynamicRes == null ? new DynamicCache() : dynamicRes;
    }

    public String getHttpStatus() {
        return httpStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setDynamicRes(DynamicCache dynamicRes) {
        this.dynamicRes = dynamicRes;
    }

    public void setHttpStatus(String httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @SerializedName("dynamicRes")
    private DynamicCache dynamicRes = new DynamicCache();

    @SerializedName("httpStatus")
    private String httpStatus;

    @SerializedName("statusCode")
    private String statusCode;
}
