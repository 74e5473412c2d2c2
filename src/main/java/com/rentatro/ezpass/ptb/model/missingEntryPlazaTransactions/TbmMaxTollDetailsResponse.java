/*
 * Gson-mapped response carrying a list of invoice transactions with their count, total count and
 * total amount, two error strings, and transaction item types. Gson fills the fields by reflection
 * and callers read them through the getters. The setters let code build or change an instance by
 * hand.
 */
package com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions;

import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TbmMaxTollDetailsResponse {

    /**
     * When the JSON lacks a key, the numbers stay 0 and the lists stay null, so callers must
     * expect both.
     */
    @SerializedName("count")
    private int count;
    private String error;
    private String error_description;
    @SerializedName("maxTollList")
    private List<InvoiceTransaction> maxTollList;
    @SerializedName("totalAmount")
    private double totalAmount;
    @SerializedName("totalCount")
    private int totalCount;
    /**
     * This field is also mapped by its own name, with no annotation.
     */
    private List<TransactionItemType> transactionItemTypes;

    public int getCount() {
        return this.count;
    }

    public String getError() {
        return this.error;
    }

    public String getError_description() {
        return this.error_description;
    }

    public List<InvoiceTransaction> getMaxTollList() {
        return this.maxTollList;
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public List<TransactionItemType> getTransactionItemTypes() {
        return this.transactionItemTypes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setMaxTollList(List<InvoiceTransaction> maxTollList) {
        this.maxTollList = maxTollList;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTransactionItemTypes(List<TransactionItemType> transactionItemTypes) {
        this.transactionItemTypes = transactionItemTypes;
    }
}
