/*
 * Unwraps the "plans" object inside the GraphQL data block into a Plans value for callers.
 */
package com.rentatro.ezpass.plans.datamodels.response.planDetails;

import com.google.gson.annotations.SerializedName;

public class PlansData {
    @SerializedName("plans")
    private Plans plans;

    public Plans getPlans() {
        return this.plans;
    }

    public void setPlans(Plans plans) {
        this.plans = plans;
    }
}
