/*
 * Receives the top-level "data" object of a GraphQL plan-details reply, whose PlansData holds the
 * plans.
 */
package com.rentatro.ezpass.plans.datamodels.response.planDetails;

import com.google.gson.annotations.SerializedName;

public class PlanDetailsGraphQLResponse {
    @SerializedName("data")
    private PlansData data;

    public PlansData getData() {
        return this.data;
    }

    public void setData(PlansData data) {
        this.data = data;
    }
}
