/*
 * Request body for closing an account, filled in through setters and passed to
 * CloseAccountViewModel.closeAccount. getInstance hands every caller the same lazily created
 * instance, so values set at one step stay visible to later steps until they are overwritten.
 * Nothing shown here resets the instance, so values from an earlier closure attempt remain in
 * place.
 */
package com.rentatro.ezpass.closure.model.closeAccount;

import com.rentatro.ezpass.closure.model.transponderPrice.TransponderReturnListItem;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClosureAccountRequest
{
    /**
     * The static field is never serialized, because Gson skips static fields by default.
     */
    private static ClosureAccountRequest object;

    @SerializedName("billingInfo")
    private BillingInfo billingInfo;

    @SerializedName("paymentInfo")
    private CloseAccountPaymentInfo paymentInfo;

    @SerializedName("transponderReturnList")
    private List<TransponderReturnListItem> transponderReturnList;

    @SerializedName("closeReason")
    private String closeReason;

    @SerializedName("transactionAmount")
    private String transactionAmount;

    /**
     * Synchronized so that two threads making the first call cannot each create their own
     * instance.
     */
    public static synchronized ClosureAccountRequest getInstance(){

        if(object == null){
            object = new ClosureAccountRequest();
        }

        return object;
    }

    /**
     * Private, so the only way to get an instance is through getInstance. billingInfo alone starts
     * null, so a request sent before setBillingInfo has no billingInfo key in its JSON.
     */
    private ClosureAccountRequest(){
        paymentInfo = new CloseAccountPaymentInfo();
        transponderReturnList = new ArrayList<>();
        closeReason = "";
        transactionAmount = "";
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public CloseAccountPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    /**
     * Returns the stored list itself, so adding items to it changes the shared request directly.
     */
    public List<TransponderReturnListItem> getTransponderReturnList() {
        return transponderReturnList;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public void setPaymentInfo(CloseAccountPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransponderReturnList(List<TransponderReturnListItem> transponderReturnList) {
        this.transponderReturnList = transponderReturnList;
    }
}
