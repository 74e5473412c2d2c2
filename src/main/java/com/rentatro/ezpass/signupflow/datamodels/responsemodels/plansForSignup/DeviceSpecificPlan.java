/*
 * Holds one device-level plan entry from the plans-for-signup response, populated by Gson from the
 * annotated keys. It carries the same id, signup restriction, description, amount and type strings
 * as the account-level entry, plus a status and a list of reason codes.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceSpecificPlan {
    @SerializedName("id")

    private String id;
    @SerializedName("reasonCodeList")

    private List<String> reasonCodeList;
    @SerializedName("signupRestricted")

    private String signupRestricted;
    @SerializedName("status")

    private String status;
    @SerializedName("transDescription")

    private String transDescription;
    @SerializedName("transponderAmount")

    private String transponderAmount;
    @SerializedName("transponderTypes")

    private String transponderTypes;

    public String getId() {
        return this.id;
    }

    public List<String> getReasonCodeList() {
        return this.reasonCodeList;
    }

    public String getSignupRestricted() {
        return this.signupRestricted;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTransDescription() {
        return this.transDescription;
    }

    public String getTransponderAmount() {
        return this.transponderAmount;
    }

    public String getTransponderTypes() {
        return this.transponderTypes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReasonCodeList(List<String> reasonCodeList) {
        this.reasonCodeList = reasonCodeList;
    }

    public void setSignupRestricted(String signupRestricted) {
        this.signupRestricted = signupRestricted;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransDescription(String transDescription) {
        this.transDescription = transDescription;
    }

    public void setTransponderAmount(String transponderAmount) {
        this.transponderAmount = transponderAmount;
    }

    public void setTransponderTypes(String transponderTypes) {
        this.transponderTypes = transponderTypes;
    }

}
