/*
 * Carries a page-size limit, fixed in the constructor, for PlanDetailsGraphQLVariables.
 */
package com.rentatro.ezpass.plans.datamodels.response.planDetails;

public class Pagination {
    private int limit;

    public Pagination(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return this.limit;
    }
}
