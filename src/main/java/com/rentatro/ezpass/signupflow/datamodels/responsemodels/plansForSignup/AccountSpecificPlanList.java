/*
 * Wraps the list of account-specific plans that appears under the JSON key accountSpecificPlan.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AccountSpecificPlanList {
    @SerializedName("accountSpecificPlan")

    private List<AccountSpecificPlan> accountSpecificPlan = new ArrayList<>();

    public List<AccountSpecificPlan> getAccountSpecificPlan() {
        return this.accountSpecificPlan;
    }

    public void setAccountSpecificPlan(List<AccountSpecificPlan> accountSpecificPlan) {
        this.accountSpecificPlan = accountSpecificPlan;
    }

}
