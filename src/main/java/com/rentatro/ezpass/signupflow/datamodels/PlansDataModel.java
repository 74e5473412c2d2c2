/*
 * Holds the plan choices and running amounts the sign-up flow collects: an annual plan, a
 * residency response, lists of chosen commuter and discount plans with sets of their reference
 * numbers, tag counts, a replenishment method and several amounts. Callers fill it through setters
 * and read it back through getters. No method derives one value from another, so totals such as
 * startupAmt stay in step only if the caller keeps them so. Getters return the stored collections
 * themselves, not copies, so adding to a returned list changes this model.
 */
package com.rentatro.ezpass.signupflow.datamodels;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlansDataModel {
    /**
     * Every amount starts at 0.0, so a sum over them is defined before any plan is chosen.
     */
    private double additionalAmt = 0.0;
    private PlansModel annualPlan;
    private double annualPlansAmt = 0.0;
    private double commuterPlansAmt = 0.0;
    private double discountPlansAmt = 0.0;
    /**
     * Stays 0 until a non-zero count is passed to setNumOfTagsSelected.
     */
    private int numOfTagsSelected = 0;
    /**
     * Both reference-number fields are HashSets, so adding the same reference number twice keeps a
     * single entry, while the plan lists beside them keep every element they are given.
     */
    private Set<String> referenceNumberSelectedCommutterPlan;
    private Set<String> referenceNumberSelectedDiscountPlans;
    /**
     * Both replenishment strings start empty rather than null, so callers can compare them without
     * a null check; only setReplenishmentMethod keeps this for its field.
     */
    private String replenishmentMethod = "";
    private String replenishmentMethodName = "";
    private GetResidencyResponse residencyPlan;
    private List<PlansModel> selectedCommuterPlans;
    private List<PlansModel> selectedDiscountPlans;
    private int selectedTagsAnnualPlan;
    private int selectedTagsCommutterPlan;
    private double startupAmt;

    public double getAdditionalAmt() {
        return this.additionalAmt;
    }

    public PlansModel getAnnualPlan() {
        return this.annualPlan;
    }

    public double getAnnualPlansAmt() {
        return this.annualPlansAmt;
    }

    public double getCommuterPlansAmt() {
        return this.commuterPlansAmt;
    }

    public double getDiscountPlansAmt() {
        return this.discountPlansAmt;
    }

    public int getNumOfTagsSelected() {
        return this.numOfTagsSelected;
    }

    public Set<String> getReferenceNumberSelectedCommutterPlan() {
        return this.referenceNumberSelectedCommutterPlan;
    }

    public Set<String> getReferenceNumberSelectedDiscountPlans() {
        return this.referenceNumberSelectedDiscountPlans;
    }

    public String getReplenishmentMethod() {
        return this.replenishmentMethod;
    }

    public String getReplenishmentMethodName() {
        return this.replenishmentMethodName;
    }

    public GetResidencyResponse getResidencyPlan() {
        return this.residencyPlan;
    }

    public List<PlansModel> getSelectedCommuterPlans() {
        return this.selectedCommuterPlans;
    }

    public List<PlansModel> getSelectedDiscountPlans() {
        return this.selectedDiscountPlans;
    }

    public int getSelectedTagsAnnualPlan() {
        return this.selectedTagsAnnualPlan;
    }

    public int getSelectedTagsCommutterPlan() {
        return this.selectedTagsCommutterPlan;
    }

    public double getStartupAmt() {
        return this.startupAmt;
    }

    public void setAdditionalAmt(double additionalAmt) {
        this.additionalAmt = additionalAmt;
    }

    public void setAnnualPlan(PlansModel annualPlan) {
        this.annualPlan = annualPlan;
    }

    public void setAnnualPlansAmt(double annualPlansAmt) {
        this.annualPlansAmt = annualPlansAmt;
    }

    public void setCommuterPlansAmt(double commuterPlansAmt) {
        this.commuterPlansAmt = commuterPlansAmt;
    }

    /**
     * Overload taking an int: the value is widened to double and stored in the same field as the
     * double overload below. An int argument picks this one and a double argument picks the other,
     * with the same result.
     */
    public void setDiscountPlansAmt(int discountPlansAmt) {
        this.discountPlansAmt = discountPlansAmt;
    }

    public void setNumOfTagsSelected(int numOfTagsSelected) {
        // A zero count is ignored and the previous value is kept, so once a count is set this
        // setter cannot bring it back to 0. For example, setting 3 and then 0 leaves 3, while a
        // negative value is stored as given.
        if (numOfTagsSelected == 0) {
            return;
        }
        this.numOfTagsSelected = numOfTagsSelected;
    }

    public void setReferenceNumberSelectedCommutterPlan(Set<String> referenceNumberSelectedCommutterPlan) {
        this.referenceNumberSelectedCommutterPlan = referenceNumberSelectedCommutterPlan;
    }

    public void setReferenceNumberSelectedDiscountPlans(Set<String> referenceNumberSelectedDiscountPlans) {
        this.referenceNumberSelectedDiscountPlans = referenceNumberSelectedDiscountPlans;
    }

    public void setReplenishmentMethod(String replenishmentMethod) {
        // A null argument is ignored and the previous value kept, so this field never becomes
        // null; an empty string is still stored.
        if (replenishmentMethod == null) {
            return;
        }
        this.replenishmentMethod = replenishmentMethod;
    }

    public void setReplenishmentMethodName(String replenishmentMethodName) {
        this.replenishmentMethodName = replenishmentMethodName;
    }

    public void setResidencyPlan(GetResidencyResponse residencyPlan) {
        this.residencyPlan = residencyPlan;
    }

    public void setSelectedCommuterPlans(List<PlansModel> selectedCommuterPlans) {
        this.selectedCommuterPlans = selectedCommuterPlans;
    }

    public void setSelectedDiscountPlans(List<PlansModel> selectedDiscountPlans) {
        this.selectedDiscountPlans = selectedDiscountPlans;
    }

    public void setSelectedTagsAnnualPlan(int selectedTagsAnnualPlan) {
        this.selectedTagsAnnualPlan = selectedTagsAnnualPlan;
    }

    public void setSelectedTagsCommutterPlan(int selectedTagsCommutterPlan) {
        this.selectedTagsCommutterPlan = selectedTagsCommutterPlan;
    }

    public void setStartupAmt(double startupAmt) {
        this.startupAmt = startupAmt;
    }

    /**
     * Overload taking a double; writes the same field as the int overload above.
     */
    public void setDiscountPlansAmt(double discountPlansAmt) {
        this.discountPlansAmt = discountPlansAmt;
    }

    /**
     * The lists and sets start empty and mutable, so their getters return non-null containers
     * until a setter replaces them with whatever is passed, null included. residencyPlan and
     * annualPlan stay null until set, so readers must check them.
     */
    public PlansDataModel() {
        this.startupAmt = 0.0;
        this.residencyPlan = null;
        this.annualPlan = null;
        this.selectedCommuterPlans = new ArrayList<>();
        this.selectedDiscountPlans = new ArrayList<>();
        this.selectedTagsAnnualPlan = 0;
        this.selectedTagsCommutterPlan = 0;
        this.referenceNumberSelectedCommutterPlan = new HashSet<>();
        this.referenceNumberSelectedDiscountPlans = new HashSet<>();
    }
}
