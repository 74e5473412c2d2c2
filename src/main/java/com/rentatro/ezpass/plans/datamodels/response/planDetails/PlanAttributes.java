/*
 * Holds the description, planCode and title of one plan as Gson fills them from the "attributes"
 * object of a PlanEntity. Keys missing from the reply leave the matching field null, and the
 * getters return the fields unchanged.
 */
package com.rentatro.ezpass.plans.datamodels.response.planDetails;

import com.google.gson.annotations.SerializedName;

public class PlanAttributes {
    @SerializedName("description")
    private String description;
    @SerializedName("planCode")
    private String planCode;
    @SerializedName("title")
    private String title;

    public String getDescription() {
        return this.description;
    }

    public String getPlanCode() {
        return this.planCode;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
