/*
 * Wraps the list of statements found in a statement search answer, read from the key
 * statementList.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The statement list inside a statement search answer (SearchStatementModel).
 */
public class StatementResponse {
    /**
     * Statement sits in this same package, so it needs no import. The list stays null when the key
     * is absent.
     */
    @SerializedName("statementList")
    private List<Statement> statementList;

    public List<Statement> getStatementList() {
        return statementList;
    }

    public void setStatementList(List<Statement> statementList) {
        this.statementList = statementList;
    }
}
