/*
 * Top-level Gson model for the plans-for-signup reply, holding the account-level and device-level
 * plan wrappers alongside the status fields and message. Callers reach individual plans through a
 * wrapper's getter, and either wrapper is null if its key is missing from the JSON.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup;

import com.google.gson.annotations.SerializedName;

public class PlansForSignupResponse  {
    @SerializedName("accountSpecificPlanList")

    private AccountSpecificPlanList accountSpecificPlanList;
    /**
     * The key is spelled with a lowercase s in devicespecific, unlike the class name, and the
     * annotation must keep this exact spelling to match the JSON.
     */
    @SerializedName("devicespecificSpecificPlanList")

    private DeviceSpecificSpecificPlanList devicespecificSpecificPlanList;
    @SerializedName("httpStatusCode")

    private String httpStatusCode;
    @SerializedName("message")

    private String message;
    @SerializedName("statusCode")

    private String statusCode;

    public AccountSpecificPlanList getAccountSpecificPlanList() {
        return this.accountSpecificPlanList;
    }

    public DeviceSpecificSpecificPlanList getDevicespecificSpecificPlanList() {
        return this.devicespecificSpecificPlanList;
    }

    public String getHttpStatusCode() {
        return this.httpStatusCode;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public void setAccountSpecificPlanList(AccountSpecificPlanList accountSpecificPlanList) {
        this.accountSpecificPlanList = accountSpecificPlanList;
    }

    public void setDevicespecificSpecificPlanList(DeviceSpecificSpecificPlanList devicespecificSpecificPlanList) {
        this.devicespecificSpecificPlanList = devicespecificSpecificPlanList;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
