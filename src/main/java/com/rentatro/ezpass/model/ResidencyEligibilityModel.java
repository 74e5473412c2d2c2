/*
 * Carries the single ZIP code that a residency eligibility check sends, under the key zipCode.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the ZIP-code residency eligibility check (getZipCodeResidencyEligibility).
 */
public class ResidencyEligibilityModel {
    @SerializedName("zipCode")
    private String zipCode;

    /**
     * Stores the ZIP text as given. Nothing here checks length or digits.
     */
    public ResidencyEligibilityModel(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
