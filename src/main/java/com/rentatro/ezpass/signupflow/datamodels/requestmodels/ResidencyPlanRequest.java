/*
 * Carries a replenishment type, an account id and the counts of interior and exterior toll tags,
 * all as strings, under the annotated JSON keys. It is plain fields with getters and setters and
 * has no parceling.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.google.gson.annotations.SerializedName;

public class ResidencyPlanRequest {
    @SerializedName("replenishmentType")
    private String replenishmentType;
    @SerializedName("accountId")
    private String accountId;
    /**
     * Tag counts are held as text, so any numeric check or conversion is left to the caller; the
     * exterior count below works the same way.
     */
    @SerializedName("interiorTollTagsNo")
    private String interiorTollTagsNo;
    @SerializedName("exteriorTollTagsNo")
    private String exteriorTollTagsNo;

    public String getAccountId() {
        return accountId;
    }

    public String getExteriorTollTagsNo() {
        return exteriorTollTagsNo;
    }

    public String getInteriorTollTagsNo() {
        return interiorTollTagsNo;
    }

    public String getReplenishmentType() {
        return replenishmentType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setExteriorTollTagsNo(String exteriorTollTagsNo) {
        this.exteriorTollTagsNo = exteriorTollTagsNo;
    }

    public void setInteriorTollTagsNo(String interiorTollTagsNo) {
        this.interiorTollTagsNo = interiorTollTagsNo;
    }

    public void setReplenishmentType(String replenishmentType) {
        this.replenishmentType = replenishmentType;
    }
}
