package com.rentatro.ezpass.plans.datamodels.response.planDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The "plans" collection of the plan-details GraphQL answer: its entries under "data". */
public class Plans {
    @SerializedName("data")
    private List<PlanEntity> data;

    public List<PlanEntity> getData() {
        return data;
    }

    public void setData(List<PlanEntity> data) {
        this.data = data;
    }
}
