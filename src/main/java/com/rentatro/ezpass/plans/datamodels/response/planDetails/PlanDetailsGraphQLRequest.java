/*
 * Bundles the query text, its variables and the operation name into one GraphQL plan-details
 * request body. The fields carry no @SerializedName, so Gson would name them operationName, query
 * and variables.
 */
package com.rentatro.ezpass.plans.datamodels.response.planDetails;

public class PlanDetailsGraphQLRequest {
    private String operationName;
    private String query;
    private PlanDetailsGraphQLVariables variables;

    /**
     * The arguments come in the order query, variables, operationName, which differs from the
     * field order, so positional calls must follow this signature.
     */
    public PlanDetailsGraphQLRequest(String query, PlanDetailsGraphQLVariables variables,
                                     String operationName) {
        this.query = query;
        this.variables = variables;
        this.operationName = operationName;
    }

    public String getOperationName() {
        return this.operationName;
    }

    public String getQuery() {
        return this.query;
    }

    public PlanDetailsGraphQLVariables getVariables() {
        return this.variables;
    }
}
