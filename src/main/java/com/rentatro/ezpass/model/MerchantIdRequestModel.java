/*
 * Request body asking for a merchant ID, with each field sent under the JSON key named in its
 * SerializedName. The keys match the field names, so renaming a field keeps the same key as long
 * as the annotation stays. All five values are strings with no defaults, so any field left unset
 * is null and is omitted by Gson unless null serialization is enabled.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class MerchantIdRequestModel {

    @SerializedName("agencyId")
    private String agencyId;

    @SerializedName("customerAccountType")
    private String customerAccountType;

    @SerializedName("processCategory")
    private String processCategory;

    @SerializedName("processIdentifier")
    private String processIdentifier;

    @SerializedName("sourceSystem")
    private String sourceSystem;

    public String getAgencyId() {
        return agencyId;
    }

    public String getCustomerAccountType() {
        return customerAccountType;
    }

    public String getProcessCategory() {
        return processCategory;
    }

    public String getProcessIdentifier() {
        return processIdentifier;
    }

    public String getSourceSystem() {
        return sourceSystem;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setCustomerAccountType(String customerAccountType) {
        this.customerAccountType = customerAccountType;
    }

    public void setProcessCategory(String processCategory) {
        this.processCategory = processCategory;
    }

    public void setProcessIdentifier(String processIdentifier) {
        this.processIdentifier = processIdentifier;
    }

    public void setSourceSystem(String sourceSystem) {
        this.sourceSystem = sourceSystem;
    }
}
