/*
 * Holds one account-level plan entry from the plans-for-signup response, filled by Gson reflection
 * using the @SerializedName keys and read back through plain getters and setters. Every field is a
 * String, so values such as the transponder amount arrive unparsed and any numeric or flag
 * handling happens in the caller.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup;

import com.google.gson.annotations.SerializedName;

public class AccountSpecificPlan {
    /**
     * The annotation string, not the Java field name, must match the JSON key. Renaming the field
     * does no harm, but editing this text breaks the mapping.
     */
    @SerializedName("id")

    private String id;
    @SerializedName("signupRestricted")

    private String signupRestricted;
    @SerializedName("transDescription")

    private String transDescription;
    @SerializedName("transponderAmount")

    private String transponderAmount;
    @SerializedName("transponderTypes")

    private String transponderTypes;

    public String getId() {
        return this.id;
    }

    public String getSignupRestricted() {
        return this.signupRestricted;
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

    public void setSignupRestricted(String signupRestricted) {
        this.signupRestricted = signupRestricted;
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
