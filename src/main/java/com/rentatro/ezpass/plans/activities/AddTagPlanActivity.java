/*
 * Lets the user attach tag-specific plans to active transponders during signup and saves that
 * choice in the shared UserPlansDataModel singleton. onCreate creates both view models, registers
 * LiveData observers, requests the plans for signup and plan details, and leaves Continue
 * disabled. bindTransponderPlans, given a transponder list, copies the first MCR device plan's
 * status and reason codes into instance fields, builds the adapter once, and enables Continue;
 * onAddPlan disables it again while a selected plan lacks a transponder. onContinueClicked uses
 * those fields to show an MCR warning or save the selection and move to AddDiscountPlansActivity
 * or whatever its nextScreen picks.
 */
package com.rentatro.ezpass.plans.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.AddPlansAdapter;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.paybill.activity.ActivityChangeObserver;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificPlan;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificSpecificPlanList;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.tags.model.TransponderTags;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.vehicle.view.AddVehicleActivity;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AddTagPlanActivity extends SignupBaseSessionActivity
        implements
        OnClickPlanItem,
        OnClickPlanInfo {
    public static final String ADD_PLANS_AMOUNT = "ADD_PLANS_AMOUNT";
    public static final String SELECTED_PLANS_LIST = "SELECTED_ADD_PLANS_LIST";
    private AddPlanViewModel addPlanViewModel;
    private AddPlansAdapter addPlansAdapter;
    private MaterialButton btnContinue;
    private TransponderViewModel transponderViewModel;
    /**
     * Same process-wide singleton that AddDiscountPlansActivity and its nextScreen read.
     */
    private final UserPlansDataModel plansDataModel = UserPlansDataModel.getInstance();
    /**
     * Rebuilt on each Continue press from the adapter's selected plans that carry a transponder
     * number.
     */
    private ArrayList<PlansModel> selectedPlansWithSelectedTags = new ArrayList<>();
    /**
     * Both eligibility flags stay false until applyDevicePlan runs for an MCR device plan; then
     * exactly one of them is true.
     */
    private boolean isPartiallyEligible = false;
    private boolean isFullEligible = false;
    private boolean isPlanChecked = false;
    /**
     * Set with reasonCodeList from the matched MCR device plan and read by onContinueClicked's
     * warning check.
     */
    String planName = "";
    List<String> reasonCodeList = new ArrayList<>();

    public static boolean hasNoTransponder(PlansModel plansModel) {
        return plansModel.getTransponderNum().isEmpty();
    }

    public static boolean hasTransponder(PlansModel plans) {
        return !plans.getTransponderNum().isEmpty();
    }

    public static boolean isMcrPlan(PlansModel pm) {
        return (pm.getTransponderTypes() != null && pm.getTransponderTypes().trim().equalsIgnoreCase("MCR"));
    }

    public static void refreshTransponders(
            AddTagPlanActivity addTagPlanActivity,
            GetPlansForSignupResponse getPlansForSignupResponse) {
        addTagPlanActivity.transponderViewModel.transponder("", "", "", "");
    }

    public static void onCancelClicked(AddTagPlanActivity addTagPlanActivity, View view) {
        addTagPlanActivity.addResultSuccess();
        addTagPlanActivity.finish();
    }

    /**
     * Two-button warning; the first button opens AddVehicleActivity tagged with
     * NAV_FROM=ADD_PLANS, and the other button's handler does nothing.
     */
    private void MCRPartiallyEligiblePopUp() {
        new CommonSingleButtonDialog(this, false,
                false, getString(R.string.mcr_partially_eligible_account_specific_resident_plan_title),
                "", getString(R.string.mcr_partially_eligible_account_specific_resident_plan_text, "MCR"), R.drawable.ic_warning_yellow,
                "",
                "",
                getString(R.string.add_a_vehicle_optional),
                getString(R.string.cancel), new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
            @Override
            public void continueButtonClicked(Context context, String reason) {
                Intent intent = new Intent(context, AddVehicleActivity.class);
                intent.putExtra("NAV_FROM", "ADD_PLANS");
                context.startActivity(intent);
            }

            @Override
            public void yesButtonClicked(Context context) {

            }
        }).show();
    }

    public static boolean isNotInSet(HashSet associatedPlans, String planName) {
        return !associatedPlans.contains(planName);
    }

    public static boolean isMcrDevicePlan(DeviceSpecificPlan devicePlan) {
        return "MCR".equalsIgnoreCase(devicePlan.getTransponderTypes());
    }

    /**
     * Status SUCCESS in any case counts as full eligibility; any other status, including null,
     * counts as partial.
     */
    public static void applyDevicePlan(
            AddTagPlanActivity addTagPlanActivity,
            DeviceSpecificPlan devicePlan) {
        addTagPlanActivity.planName = devicePlan.getTransponderTypes();
        addTagPlanActivity.reasonCodeList = devicePlan.getReasonCodeList();
        boolean eligible = "SUCCESS".equalsIgnoreCase(devicePlan.getStatus());
        addTagPlanActivity.isPartiallyEligible = !eligible;
        addTagPlanActivity.isFullEligible = eligible;
    }

    public static void showProgress(AddTagPlanActivity addTagPlanActivity, Integer showFlag) {
        View pb = addTagPlanActivity.findViewById(R.id.progressBar);
        // A flag of 0 hides the bar; every other value shows it.
        pb.setVisibility(showFlag == 0 ? View.GONE : View.VISIBLE);
    }

    public static void bindTransponderPlans(
            AddTagPlanActivity addTagPlanActivity,
            RecyclerView rv,
            TransponderTags list) {

        // Stays null when there is no signup response, which skips eligibility and yields an empty
        // transponder map below.
        DeviceSpecificSpecificPlanList specificSpecificPlanList = null;
        if (UserPlansDataModel.getInstance().getPlansForSignupResponse() != null) {
            specificSpecificPlanList = UserPlansDataModel.getInstance().getPlansForSignupResponse()
                    .getDeviceSpecificSpecificPlanList();
        }
        if (specificSpecificPlanList != null) {
            // Only the first MCR device plan is applied; later ones are ignored.
            specificSpecificPlanList.getDeviceSpecificPlan().stream().filter(AddTagPlanActivity::isMcrDevicePlan)
                    .findFirst()
                    .ifPresent(devicePlan -> applyDevicePlan(addTagPlanActivity, devicePlan));
        }

        Map<String, List<String>> associatedDevices =
                addTagPlanActivity.getUnassociatedPlans(list, specificSpecificPlanList);


        // The adapter is built only on the first call, so later calls refresh the eligibility
        // fields but not the list's transponder map or eligibility flag.
        if (rv.getAdapter() == null) {
            addTagPlanActivity.addPlansAdapter = new AddPlansAdapter(addTagPlanActivity,
                    addTagPlanActivity.addPlanViewModel.getCommuterPlansList(addTagPlanActivity.plansDataModel.getPlansForSignupResponse()),
                    associatedDevices, addTagPlanActivity,
                    addTagPlanActivity, addTagPlanActivity.isFullEligible);
            rv.setAdapter(addTagPlanActivity.addPlansAdapter);
            rv.hasFixedSize();
        }
        // Continue is enabled here even if no adapter was built on this call.
        addTagPlanActivity.btnContinue.setEnabled(true);
    }

    public static void setProgressVisibility(AddTagPlanActivity addTagPlanActivity, Integer showFlag) {
        View pb = addTagPlanActivity.findViewById(R.id.progressBar);
        pb.setVisibility(showFlag);
    }

    public static boolean isActiveTransponder(TransponderList t) {
        return "ACTIVE".equals(t.getTransponderStatus());
    }

    public static void onContinueClicked(AddTagPlanActivity addTagPlanActivity, View view) {
        addTagPlanActivity.selectedPlansWithSelectedTags =
                (ArrayList<PlansModel>) addTagPlanActivity.addPlanViewModel.getSelectedPlansList(
                                addTagPlanActivity.addPlansAdapter.getPlansList()).stream()
                        .filter(AddTagPlanActivity::hasTransponder)
                        .collect(Collectors.toList());

        if (!addTagPlanActivity.selectedPlansWithSelectedTags.isEmpty()) {
            // The warning replaces saving and navigation only when all four hold: a selected plan
            // with a transponder is MCR, the matched device plan type is MCR, its reason codes
            // include "8500", and it was not SUCCESS.
            if (addTagPlanActivity.selectedPlansWithSelectedTags.stream()
                    .anyMatch(AddTagPlanActivity::isMcrPlan) && "MCR".equalsIgnoreCase(addTagPlanActivity.planName) &&
                    addTagPlanActivity.reasonCodeList.contains("8500") && addTagPlanActivity.isPartiallyEligible) {
                addTagPlanActivity.MCRPartiallyEligiblePopUp();
                return;
            }
        }

        addTagPlanActivity.plansDataModel.setTagsPlanList(
                addTagPlanActivity.selectedPlansWithSelectedTags);

        // With no device-specific plans the discount step is skipped and nextScreen decides
        // directly; otherwise the discount screen always comes next.
        DeviceSpecificSpecificPlanList specificSpecificPlanList =
                UserPlansDataModel.getInstance().getPlansForSignupResponse() != null ?
                        UserPlansDataModel.getInstance().getPlansForSignupResponse()
                                .getDeviceSpecificSpecificPlanList() : null;
        if (specificSpecificPlanList == null) {
            if (AddDiscountPlansActivity.nextScreen().getSimpleName().equalsIgnoreCase("MainActivity")) {
                addTagPlanActivity.promptUserToPlanListScreen();

            } else {
                addTagPlanActivity.startActivityForResult(new Intent(addTagPlanActivity,
                                AddDiscountPlansActivity.nextScreen()),
                        100);
            }
        } else {
            addTagPlanActivity.startActivityForResult(new Intent(addTagPlanActivity,
                            AddDiscountPlansActivity.class),
                    100);
        }
    }

    /**
     * Returns the plan types in planNames that the transponder's own plan list lacks, in the set's
     * iteration order.
     */
    public static List unassociatedPlansFor(Set planNames, TransponderList t) {
        HashSet<String> associatedPlans =
                new HashSet<>(t.getPlanList());

        return (List) planNames.stream()
                .filter(pn -> !associatedPlans.contains(pn))
                .collect(Collectors.toList());
    }

    /**
     * Maps each active transponder number to the device plan types it does not have yet. For
     * example, with device plan types {MCR, B} and an active transponder 123 whose plan list is
     * [MCR], the result is {123=[B]}. An empty device plan list or a null specificSpecificPlanList
     * gives an empty map.
     */
    public Map<String, List<String>> getUnassociatedPlans(
            TransponderTags transponderTags,
            DeviceSpecificSpecificPlanList specificSpecificPlanList) {
        // Keep only the active transponders.
        List<TransponderList> list =
                transponderTags.getTransponderList().stream()
                        .filter(AddTagPlanActivity::isActiveTransponder)
                        .collect(Collectors.toList());

        if (list == null || specificSpecificPlanList == null ||
                specificSpecificPlanList.getDeviceSpecificPlan().isEmpty()) {
            return Collections.emptyMap();
        }

        // Raw Set of distinct transponder types; duplicate types across device plans collapse to
        // one entry.
        Set planNames = specificSpecificPlanList.getDeviceSpecificPlan().stream()
                .map(DeviceSpecificPlan::getTransponderTypes)
                .collect(Collectors.toSet());

        // Collectors.toMap throws IllegalStateException if two active transponders share a number.
        return list.stream()
                .collect(Collectors.toMap(
                        transponder ->
                                transponder.getTransponderNumber(),
                        t ->
                                AddTagPlanActivity.unassociatedPlansFor(planNames, t)
                ));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared modified summary list whenever this screen is destroyed.
        UserPlansDataModel.getInstance().setModifiedSummaryList(new ArrayList<>());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan);
        setupToolbar(getString(R.string.tag_specific_discount_resident_plans));
        // Both view models must exist before setupRecyclerView, which registers observers on them.
        addPlanViewModel = new ViewModelProvider(this).get(AddPlanViewModel.class);
        transponderViewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        addPlanViewModel.errorData.observe(this, new AddTagPlanObserver(this, 0));
        addPlanViewModel.progressBarState.observe(this, new AddTagPlanObserver(this, 1));
        setupRecyclerView();
        ((MaterialButton) findViewById(R.id.btnCancel)).setOnClickListener(view1 -> onCancelClicked(this, view1));

        transponderViewModel.progressBarState.observe(this, new AddTagPlanObserver(this, 2));

        btnContinue = ((MaterialButton) findViewById(R.id.btnContinue));
        // Disabled until bindTransponderPlans enables it, so Continue cannot run before the
        // adapter exists.
        btnContinue.setEnabled(false);
        btnContinue.setOnClickListener(view12 -> onContinueClicked(this, view12));

    }

    private void setupRecyclerView() {
        RecyclerView planListRV = findViewById(R.id.rvUserPlans);
        PlansViewModel plansViewModel = new ViewModelProvider(this).get(PlansViewModel.class);
        Utils.getPlanDetails(this, plansViewModel);
        // Requests plans for signup; the response reaches this activity through the observer
        // registered on plansForSignupResponse below.
        addPlanViewModel.getPlansForSignup();
        plansViewModel.onUpdatePlanDetails.observe(this, new ActivityChangeObserver(this, plansViewModel, 1));
        addPlanViewModel.plansForSignupResponse.observe(this, new AddTagPlanObserver(this, 3));

        transponderViewModel.transponderList.observe(this, new ActivityChangeObserver(this, planListRV, 2));
    }

    public static void onPlanUpdateRequested(AddTagPlanActivity addTagPlanActivity, PlansViewModel plansViewModel, Boolean updatePlanDetails) {
        // Posting false resets the flag, so a repeated observation does not trigger another fetch.
        if (updatePlanDetails) {
            plansViewModel.onUpdatePlanDetails.postValue(false);
            addTagPlanActivity.addPlanViewModel.getPlansForSignup();
        }
    }


    @Override
    public void onAddPlan(
            PlansModel plansModel,
            boolean isSelected) {
        // Collects selected plans with no transponder number; Continue is enabled only when that
        // list is empty.
        ArrayList<PlansModel> archivedPlans =
                (ArrayList<PlansModel>) addPlanViewModel.getSelectedPlansList(
                                addPlansAdapter.getPlansList()).stream()
                        .filter(f -> f.getTransponderNum().isEmpty())
                        .collect(Collectors.toList());

        btnContinue.setEnabled(archivedPlans.isEmpty());
        isPlanChecked = isSelected;

    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                addResultSuccess();
                finish();
            }
        }
    }

    @Override
    public void onClickPlanInfo(PlansModel plansModel) {
        new CommonSingleButtonDialog(this, false,
                true, UserPlansDataModel.getPlanName(plansModel.getTransponderTypes()),
                "", UserPlansDataModel.getPlanDetails(
                plansModel.getTransponderTypes()), null
        ).show();
    }

}
