/*
 * Shows the account-specific discount plans offered at signup as a selectable list, stores the
 * user's picks in the shared UserPlansDataModel singleton, and moves on to the next screen of the
 * add-plan flow. nextScreen reads that same singleton to choose the screen, so the picks must be
 * stored before it runs; AddTagPlanActivity also calls it. Follow-up screens are started with
 * request code 100, and a RESULT_OK for that code makes this activity report success and finish,
 * so a completed chain closes screen by screen.
 */
package com.rentatro.ezpass.plans.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.livedata.ResponseObserver;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.adapter.AddPlansAdapter;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.datamodels.response.ResidencyPlan;
import com.rentatro.ezpass.plans.datamodels.response.VehicleDiscountPlanList;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class AddDiscountPlansActivity extends SignupBaseSessionActivity
        implements
        OnClickPlanItem,
        OnClickPlanInfo {

    /**
     * Process-wide singleton shared with nextScreen and AddTagPlanActivity; whatever is written
     * here is what later screens of the flow read.
     */
    private final UserPlansDataModel plansDataModel = UserPlansDataModel.getInstance();
    private AddPlanViewModel addPlanViewModel;
    private AddPlansAdapter addPlansAdapter;

    /**
     * Stores the selection before calling nextScreen, because nextScreen checks whether the
     * discount list is empty. For example, with no vehicle or residency plan and no tag plans, an
     * empty selection routes to the plan-list prompt and a non-empty one routes to
     * SummaryAddPlanActivity.
     */
    public static void onContinueClicked(AddDiscountPlansActivity host, View view) {
        host.plansDataModel.setDiscountPlanList(
                host.addPlanViewModel.getSelectedPlansList(
                        host.addPlansAdapter.getPlansList()));
        // Compares by simple class name, case-insensitively; MainActivity is not started as a
        // screen but replaced by promptUserToPlanListScreen.
        if (nextScreen().getSimpleName().equalsIgnoreCase("MainActivity")) {
            host.promptUserToPlanListScreen();
        } else {
            host.startActivityForResult(new Intent(host,
                    nextScreen()), 100);
        }
    }

    /**
     * Cancel also calls addResultSuccess before finishing, so the caller gets the same result as
     * on completion.
     */
    public static void onCancelClicked(AddDiscountPlansActivity host, View view) {
        host.addResultSuccess();
        host.finish();
    }

    // Picks the next screen of the add-plan flow from the plans offered at signup.
    public static Class<?> nextScreen() {
        GetPlansForSignupResponse plansForSignupResponse =
                UserPlansDataModel.getInstance().getPlansForSignupResponse();
        VehicleDiscountPlanList vehicleDiscountPlanList = null;
        ResidencyPlan residencyPlan =
                null;
        if (plansForSignupResponse != null) {
            vehicleDiscountPlanList = UserPlansDataModel.getInstance()
                    .getPlansForSignupResponse().getVehicleDiscoundPlanList() != null ? UserPlansDataModel.getInstance()
                    .getPlansForSignupResponse().getVehicleDiscoundPlanList() : null;
            residencyPlan = UserPlansDataModel.getInstance()
                    .getPlansForSignupResponse().getResidencyPlan() != null ? UserPlansDataModel.getInstance()
                    .getPlansForSignupResponse().getResidencyPlan() : null;

        }

        // Vehicle discount plans win whenever present, regardless of the residency plan. A
        // residency plan alone leads to ResidentDiscountPlans unless its status is SUCCESS (any
        // case) with an empty plan name. In that case, and when neither is present, the choice
        // falls to MainActivity if both stored tag and discount lists are empty, else to
        // SummaryAddPlanActivity.
        if (vehicleDiscountPlanList == null && residencyPlan == null) {
            if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance()
                    .getDiscountPlanList().isEmpty()) {
                return MainActivity.class;
            } else {
                return SummaryAddPlanActivity.class;
            }

        } else if (vehicleDiscountPlanList == null) {

            if (residencyPlan.getStatus().equalsIgnoreCase("SUCCESS") && StringUtils.isEmpty(
                    residencyPlan.getPlanName())) {
                if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance()
                        .getDiscountPlanList().isEmpty()) {
                    return MainActivity.class;
                } else return SummaryAddPlanActivity.class;
            }
            return ResidentDiscountPlans.class;
        } else {
            return VehicleDiscountPlans.class;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan);
        setupToolbar(getString(R.string.account_specific_discount_plans));
        // The view model must exist before setupRecyclerView, which falls back to an empty list
        // when it is null.
        addPlanViewModel = new ViewModelProvider(this).get(AddPlanViewModel.class);
        addPlanViewModel.errorData.observe(this, new ResponseObserver(this, 13));
        setupRecyclerView();
        ((MaterialButton) findViewById(R.id.btnCancel)).setOnClickListener(view -> onCancelClicked(this, view));
        ((MaterialButton) findViewById(R.id.btnContinue)).setOnClickListener(view -> onContinueClicked(this, view));
    }

    private void setupRecyclerView() {
        RecyclerView planListRV = findViewById(R.id.rvUserPlans);

        ArrayList<PlansModel> discountPlansList = new ArrayList<>();
        // Without a signup response or a discount list, the screen still builds with an empty list
        // and only a crash log records the gap.
        if (addPlanViewModel != null && plansDataModel != null && plansDataModel.getPlansForSignupResponse() != null
                && addPlanViewModel.getDiscountPlansList(plansDataModel.getPlansForSignupResponse()) != null) {
            discountPlansList = addPlanViewModel.getDiscountPlansList(plansDataModel.getPlansForSignupResponse());
        } else {
            Utils.sendCrashlyticsLog("plansForSignupResponse is null");
        }

        // This screen passes an empty transponder map and false, unlike the tag-plan screen, which
        // passes per-transponder data.
        addPlansAdapter = new AddPlansAdapter(this, discountPlansList, new HashMap<>(), this, this,
                false);
        planListRV.setAdapter(addPlansAdapter);
        planListRV.hasFixedSize();
    }


    @Override
    public void onAddPlan(
            PlansModel plansModel,
            boolean isSelected) {

    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from screens started here with code 100 are handled; any other result code
        // leaves this screen open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                addResultSuccess();
                finish();
            }
        }

    }

    @Override
    public void onClickPlanInfo(PlansModel plansModel) {
        // The dialog's title and body are both looked up from the plan's transponder type.
        new CommonSingleButtonDialog(this, false,
                true, UserPlansDataModel.getPlanName(plansModel.getTransponderTypes()),
                "", UserPlansDataModel.getPlanDetails(
                plansModel.getTransponderTypes()), null
        ).show();
    }
}
