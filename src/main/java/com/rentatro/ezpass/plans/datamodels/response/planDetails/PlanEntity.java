/*
 * Binds one plan entry from the reply: its id and a nested PlanAttributes with description,
 * planCode and title. Gson fills them through the "id" and "attributes" keys.
 */
package com.rentatro.ezpass.plans.datamodels.response.planDetails;

import com.google.gson.annotations.SerializedName;

public class PlanEntity {
    @SerializedName("attributes")
    private PlanAttributes attributes;
    @SerializedName("id")
    private String id;

    public PlanAttributes getAttributes() {
        return this.attributes;
    }

    public String getId() {
        return this.id;
    }

    public void setAttributes(PlanAttributes attributes) {
        this.attributes = attributes;
    }

    public void setId(String id) {
        this.id = id;
    }
}
