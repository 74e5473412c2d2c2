/*
 * Keeps a user's plan choices and related server responses in one lazily created shared instance,
 * so separate screens read and write the same state. getSummaryList flattens the tag, account,
 * vehicle and residency plans into one list with a heading row before each non-empty section.
 * getModifiedSummaryList uses a stored edited list when one is set. The static lookups read cached
 * plan details from a file and return a description or a title for a selected plan.
 */
package com.rentatro.ezpass.plans;

import android.content.Context;
import android.text.Html;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.inquiry.adapter.CommuterPlanMatcher;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.pay_types.fragments.PredicateRouter;
import com.rentatro.ezpass.plans.datamodels.FileCacheUtil;
import com.rentatro.ezpass.plans.datamodels.response.AllowedTransponderResponse;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanDetailsGraphQLResponse;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class UserPlansDataModel {

    /**
     * Created on the first getInstance call and kept for the life of the process; nothing here
     * resets it.
     */
    private static UserPlansDataModel object = null;
    private AllowedTransponderResponse allowedTransponderResponse;
    private GetPlansForSignupResponse plansForSignupResponse;
    private String tagPlanAmount;
    private List<PlansModel> tagsPlanList = new ArrayList<>();
    private List<PlansModel> discountPlanList = new ArrayList<>();
    private PlansModel vehiclePlan;
    private PlansModel residencyPlan;
    /**
     * An empty list, the initial state, makes getModifiedSummaryList fall back to a freshly built
     * summary.
     */
    private List<PlansModel> modifiedSummaryList = new ArrayList<>();

    private UserPlansDataModel() {

    }

    /**
     * Synchronized so that concurrent first calls still create a single instance; the getters and
     * setters themselves are not synchronized.
     */
    public static synchronized UserPlansDataModel getInstance() {
        if (object == null) {
            object = new UserPlansDataModel();
        }
        return object;
    }

    public AllowedTransponderResponse getAllowedTransponderResponse() {
        return allowedTransponderResponse;
    }

    public List<PlansModel> getDiscountPlanList() {
        return discountPlanList;
    }

    public List<PlansModel> getModifiedSummaryList(Context context) {
        // With an empty stored list, the summary is built and filtered with PredicateRouter(3);
        // otherwise the stored list is filtered with PredicateRouter(4). Both paths return a new
        // list.
        if (modifiedSummaryList.size() == 0) {
            return getSummaryList(context).stream()
                    .filter(new PredicateRouter(3))
                    .collect(Collectors.toList());
        } else {
            return modifiedSummaryList.stream()
                    .filter(new PredicateRouter(4))
                    .collect(Collectors.toList());
        }
    }

    /**
     * Returns true when the plan has no heading; the ForSummary variant below performs the
     * identical check.
     */
    public static boolean isWithoutPlansHeading(PlansModel plan) {
        return plan.getPlansHeading() == null;
    }

    public static boolean isWithoutPlansHeadingForSummary(PlansModel plan) {
        return plan.getPlansHeading() == null;
    }

    /**
     * Matches a plan code against an entity's code without regard to case; planCode must be
     * non-null because equalsIgnoreCase is called on it.
     */
    private static boolean matchesPlanCodeForDetails(String planCode, PlanEntity entity) {
        return planCode.equalsIgnoreCase(entity.getAttributes().getPlanCode());
    }

    private static boolean matchesPlanCodeForName(String planCode, PlanEntity entity) {
        return planCode.equalsIgnoreCase(entity.getAttributes().getPlanCode());
    }

    public GetPlansForSignupResponse getPlansForSignupResponse() {
        return plansForSignupResponse;
    }

    /**
     * Sections appear in a fixed order, and an empty list or null plan drops its section along
     * with the heading. Example: two tag plans plus a vehicle plan give five rows: tag heading,
     * two tag plans, vehicle heading, vehicle plan.
     */
    public List<PlansModel> getSummaryList(Context context) {
        List<PlansModel> summaryPlanList = new ArrayList<>();
        if (tagsPlanList.size() > 0) {
            summaryPlanList.add(new PlansModel(context.getString(R.string.tag_specific_discount_plans)));
            summaryPlanList.addAll(tagsPlanList);
        }
        if (discountPlanList.size() > 0) {
            summaryPlanList.add(new PlansModel(context.getString(R.string.account_specific_discount_plans)));
            summaryPlanList.addAll(discountPlanList);
        }
        if (vehiclePlan != null) {
            summaryPlanList.add(new PlansModel(context.getString(R.string.vehicle_discount_plans)));
            summaryPlanList.add(vehiclePlan);
        }
        if (residencyPlan != null) {
            summaryPlanList.add(new PlansModel(context.getString(R.string.resident_discount_plans)));
            summaryPlanList.add(residencyPlan);
        }

        return summaryPlanList;
    }

    public String getTagPlanAmount() {
        // A null amount is returned as an empty string so callers can display it directly.
        return tagPlanAmount == null ? "" : tagPlanAmount;
    }

    /**
     * Getters return the live lists and setters store the given reference without copying, so
     * edits made on either side are shared.
     */
    public List<PlansModel> getTagsPlanList() {
        return tagsPlanList;
    }

    public PlansModel getVehiclePlan() {
        return vehiclePlan;
    }

    public void setAllowedTransponderResponse(AllowedTransponderResponse allowedTransponderResponse) {
        this.allowedTransponderResponse = allowedTransponderResponse;
    }

    public void setDiscountPlanList(List<PlansModel> discountPlanList) {
        this.discountPlanList = discountPlanList;
    }

    public void setModifiedSummaryList(List<PlansModel> modifiedSummaryList) {
        this.modifiedSummaryList = modifiedSummaryList;
    }

    public void setPlansForSignupResponse(GetPlansForSignupResponse plansForSignupResponse) {
        this.plansForSignupResponse = plansForSignupResponse;
    }

    public void setResidencyPlan(PlansModel residencyPlan) {
        this.residencyPlan = residencyPlan;
    }

    public void setTagPlanAmount(String tagPlanAmount) {
        this.tagPlanAmount = tagPlanAmount;
    }

    public void setTagsPlanList(List<PlansModel> tagsPlanList) {
        this.tagsPlanList = tagsPlanList;
    }

    public void setVehiclePlan(PlansModel vehiclePlan) {
        this.vehiclePlan = vehiclePlan;
    }

    /**
     * Returns an empty string for a null code, a missing cache file or no entity accepted by
     * CommuterPlanMatcher; the cache is loaded from the file on every call.
     */
    public static String getPlanDetails(String currentlySelectedPlan) {
        if (currentlySelectedPlan == null) return "";
        PlanDetailsGraphQLResponse planDetailsGraphQLResponse = FileCacheUtil.loadPlanDetails(NJZPASSApp.getContext());
        if (planDetailsGraphQLResponse == null) return "";
        PlanEntity planEntityOptional = planDetailsGraphQLResponse.getData().getPlans().getData().stream().filter(new CommuterPlanMatcher(currentlySelectedPlan,2)).findFirst().orElse(null);
        // A null description becomes empty; parsing with fromHtml and then writing back with
        // toHtml normalises the markup and puts each line in its own paragraph.
        if (planEntityOptional == null) return "";
        else return Html.toHtml(Html.fromHtml(planEntityOptional.getAttributes().getDescription() != null ? planEntityOptional.getAttributes().getDescription() : "", Html.FROM_HTML_MODE_LEGACY), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    /**
     * Uses the same cache load and empty-string fallbacks as getPlanDetails, but with a different
     * matcher mode, and returns the entity's title unchanged.
     */
    public static String getPlanName(String currentlySelectedPlan) {
        if (currentlySelectedPlan == null) return "";
        PlanDetailsGraphQLResponse planDetailsGraphQLResponse = FileCacheUtil.loadPlanDetails(NJZPASSApp.getContext());
        if (planDetailsGraphQLResponse == null) return "";
        PlanEntity planEntityOptional = planDetailsGraphQLResponse.getData().getPlans().getData().stream().filter(new CommuterPlanMatcher(currentlySelectedPlan,1)).findFirst().orElse(null);
        if (planEntityOptional == null) return "";
        else return planEntityOptional.getAttributes().getTitle();
    }
}
