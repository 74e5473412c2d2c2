/*
 * Keeps the sign-up flow's working state in one process-wide object. getInstance creates it on the
 * first call and hands the same object to every later caller, so values set at one point are read
 * back at another. The constructor builds the account holder, plans and StvaDataModel sub-models
 * up front. The remaining fields are plain flags, amounts and identifiers reached through getters
 * and setters. Nothing here clears the object, so values stay until a caller overwrites them.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.stva.datamodels.StvaDataModel;

public class SignUpBaseRequestModel {
    /**
     * Created in the constructor. It can become null again only through
     * setAccountHolderSignUpModel(null), which the getter below repairs.
     */
    private AccountHolderSignUpModel accountHolderSignUpModel = null;
    /**
     * Assigned only inside getInstance, and only while it is still null, so all callers share one
     * object for the life of the process.
     */
    private static SignUpBaseRequestModel instance;
    /**
     * These identifier strings default to empty rather than null. By contrast, balance,
     * transponderNo and ghostAccountNo below start as null until they are set.
     */
    private String referenceNumber = "";
    private String referenceAccountId = "";
    private String totalAmount = "";
    /**
     * The amounts use mixed types: tollBill is a double, discountAmt a float and totalAmount a
     * string. No arithmetic between them happens in this class.
     */
    private double tollBill = 0;
    private float discountAmt = 0;
    private boolean isFromPayToll = false;
    private boolean isFromOtgSignup = false;
    private boolean isFromReference = false;
    private String accountNumber = "";
    private boolean openPlans = false;
    private boolean fromSignupFlow = false;
    private String balance;
    private PlansDataModel plansDataModel;
    private StvaDataModel stvaDataModel;
    private String transponderNo;
    private String ghostAccountNo;
    private boolean isAfterVehicleScreen =false ;

    public boolean isAfterVehicleScreen() {
        return isAfterVehicleScreen;
    }

    public void setAfterVehicleScreen(boolean afterVehicleScreen) {
        isAfterVehicleScreen = afterVehicleScreen;
    }

    public boolean isFromSignupFlow() {
        return fromSignupFlow;
    }

    public void setFromSignupFlow(boolean fromSignupFlow) {
        this.fromSignupFlow = fromSignupFlow;
    }

    public boolean isOpenPlans() {
        return openPlans;
    }

    public void setOpenPlans(boolean openPlans) {
        this.openPlans = openPlans;
    }

    /**
     * Private, so instances come only from getInstance. Building the three sub-models here means
     * their getters return non-null objects until a setter passes null.
     */
    private SignUpBaseRequestModel() {
        accountHolderSignUpModel = new AccountHolderSignUpModel();
        plansDataModel = new PlansDataModel();
        stvaDataModel = new StvaDataModel();
    }

    /**
     * synchronized makes the null check and the creation atomic, so two threads calling at once
     * cannot each build a separate instance. Every later call still takes the lock but returns the
     * cached object.
     */
    public static synchronized SignUpBaseRequestModel getInstance() {
        if (instance == null) {
            instance = new SignUpBaseRequestModel();
        }
        return instance;
    }

    public double getTollBill() {
        return tollBill;
    }

    public void setTollBill(double tollBill) {
        this.tollBill = tollBill;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isFromPayToll() {
        return isFromPayToll;
    }

    public void setFromPayToll(boolean fromPayToll) {
        isFromPayToll = fromPayToll;
    }

    /**
     * Unlike the plans and Stva getters, this one recreates an empty model when the field is null.
     * Callers can therefore chain calls on the result without a null check.
     */
    public AccountHolderSignUpModel getAccountHolderSignUpModel() {
        if (accountHolderSignUpModel == null)
            accountHolderSignUpModel = new AccountHolderSignUpModel();
        return accountHolderSignUpModel;
    }

    public void setAccountHolderSignUpModel(AccountHolderSignUpModel accountHolderSignUpModel) {
        this.accountHolderSignUpModel = accountHolderSignUpModel;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String refrenseNumber) {
        this.referenceNumber = refrenseNumber;
    }

    public boolean isFromReference() {
        return isFromReference;
    }

    public void setFromReference(boolean fromReference) {
        isFromReference = fromReference;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getReferenceAccountId() {
        return referenceAccountId;
    }

    public void setReferenceAccountId(String referenceAccountId) {
        this.referenceAccountId = referenceAccountId;
    }

    public float getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(float discountAmt) {
        this.discountAmt = discountAmt;
    }

    public PlansDataModel getPlansDataModel() {
        return plansDataModel;
    }

    public void setPlansDataModel(PlansDataModel plansDataModel) {
        this.plansDataModel = plansDataModel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public StvaDataModel getStvaDataModel() {
        return stvaDataModel;
    }

    public void setStvaDataModel(StvaDataModel stvaDataModel) {
        this.stvaDataModel = stvaDataModel;
    }

    public String getTransponderNo() {
        return transponderNo;
    }

    public void setTransponderNo(String transponderNo) {
        this.transponderNo = transponderNo;
    }

    public String getGhostAccountNo() {
        return ghostAccountNo;
    }

    public void setGhostAccountNo(String ghostAccountNo) {
        this.ghostAccountNo = ghostAccountNo;
    }

    public boolean isFromOtgSignup() {
        return isFromOtgSignup;
    }

    public void setIsFromOtgSignup(boolean fromOtgSignup) {
        isFromOtgSignup = fromOtgSignup;
    }
}
