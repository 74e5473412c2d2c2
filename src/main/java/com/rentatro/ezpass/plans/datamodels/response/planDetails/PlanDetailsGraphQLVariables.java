/*
 * Holds the locale, filters and Pagination sent as the variables of a PlanDetailsGraphQLRequest.
 * filters is typed Object, so any value the serializer can write may be passed, including null.
 */
package com.rentatro.ezpass.plans.datamodels.response.planDetails;

public class PlanDetailsGraphQLVariables {
    private Object filters;
    private String locale;
    private Pagination pagination;

    public PlanDetailsGraphQLVariables(String locale, Object filters, Pagination pagination) {
        this.locale = locale;
        this.filters = filters;
        this.pagination = pagination;
    }

    public Object getFilters() {
        return this.filters;
    }

    public String getLocale() {
        return this.locale;
    }

    public Pagination getPagination() {
        return this.pagination;
    }
}
