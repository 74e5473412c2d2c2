/*
 * Screen listing vehicle discount plans for sign-up: plans are read from the UserPlansDataModel
 * singleton into a RecyclerView, and Continue decides the next screen from the vehicle plan
 * selected there and the residency plan status. Each next screen is started through one result
 * launcher, and a RESULT_OK from it, like Cancel, calls addResultSuccess and closes this screen.
 * Progress and errors arrive from AddPlanViewModel LiveData.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.adapter.VehicleDiscountPlanAdapter;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class VehicleDiscountPlans extends EZPassActivity
		implements OnClickPlanItem, OnClickPlanInfo {

	public static final String SELECTED_PLANS_LIST = "SELECTED_ADD_PLANS_LIST";
	public static final String ADD_PLANS_AMOUNT = "ADD_PLANS_AMOUNT";
	private AddPlanViewModel addPlanViewModel;
	private RecyclerView recyclerView;
	private GetPlansForSignupResponse response;
	/**
	 * Registered as a field initializer so it exists before the activity starts, which
	 * registerForActivityResult needs; all three next screens share it.
	 */
	private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(),
		result -> {
			// Any other result code, such as back from the next screen, leaves this screen open so
			// the user can choose again.
			if (result.getResultCode() == Activity.RESULT_OK) {
				addResultSuccess();
				finish();
			}
		});

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_plan);
		setupToolbar(getString(R.string.vehicle_discount_plans));
		// Scoped to this activity, so the view model and its LiveData survive configuration
		// changes.
		addPlanViewModel = new ViewModelProvider(this).get(AddPlanViewModel.class);
		addPlanViewModel.progressBarState.observe(this, new VehicleDiscountPlansObserver(this, 0));
		addPlanViewModel.errorData.observe(this, this::handleError);
		recyclerView = findViewById(R.id.rvVehiclePlans);
		// Taken once at creation; the Continue handler uses this snapshot, while setupPlanView
		// reads the singleton again.
		response = UserPlansDataModel.getInstance().getPlansForSignupResponse();
		setupPlanView();

		MaterialButton btnCancel = findViewById(R.id.btnCancel);

		findViewById(R.id.btnContinue).setOnClickListener(view -> {
			PlansModel selectedPlan = UserPlansDataModel.getInstance().getVehiclePlan();
			// A chosen vehicle plan must go through document upload first; IS_RESIDENT_UPLOAD
			// false and the plan model are read by ResidentUploadPlanActivity.
			if (selectedPlan != null && selectedPlan.isSelected()) {
				Intent residentUploadIntent = new Intent(this, ResidentUploadPlanActivity.class);
				residentUploadIntent.putExtra("IS_RESIDENT_UPLOAD", false);
				residentUploadIntent.putExtra("PLAN_MODEL", selectedPlan);
				activityResultLauncher.launch(residentUploadIntent);

			} else {
				// An unselected vehicle plan is cleared from the singleton so later screens do not
				// treat it as chosen.
				UserPlansDataModel.getInstance().setVehiclePlan(null);
				if (response != null && response.getResidencyPlan() != null) {
					// Residency status is compared ignoring case, so "success" and "Warning" also
					// open the residency discount screen.
					if (response.getResidencyPlan().getStatus().equalsIgnoreCase("SUCCESS")
							|| response.getResidencyPlan().getStatus().equalsIgnoreCase("WARNING"))  {
						activityResultLauncher.launch(new Intent(this, ResidentDiscountPlans.class));
					} else {
						// With neither tag plans nor discount plans collected, there is nothing to
						// summarize, so the user is prompted instead of opening the summary.
						if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty()  && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
							promptUserToPlanListScreen();
						} else {
							activityResultLauncher.launch(new Intent(this, SummaryAddPlanActivity.class));
						}
					}
				} else {
					if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty()  && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
						promptUserToPlanListScreen();
					} else {
						activityResultLauncher.launch(new Intent(this, SummaryAddPlanActivity.class));
					}
				}

			}
		});

		findViewById(R.id.btnCancel).setOnClickListener(view -> {
	       // Cancel takes the same exit as a completed child flow, calling addResultSuccess before
	       // finishing.
	       addResultSuccess();
	       finish();
        });


	}

	/**
	 * Left empty: the adapter's add or remove events change nothing here, and Continue reads the
	 * chosen plan from the singleton.
	 */
	@Override
	public void onAddPlan(PlansModel plan, boolean addOrRemove) {

	}

	@Override
	public void onClickPlanInfo(PlansModel plansModel) {
		// Title and body are looked up from the plan's transponder types; a null listener means
		// the button only dismisses the dialog.
		new CommonSingleButtonDialog(this, false, true,
			UserPlansDataModel.getPlanName(plansModel.getTransponderTypes()), "",
			UserPlansDataModel.getPlanDetails(plansModel.getTransponderTypes()),
			null).show();
	}

	private void setupPlanView() {
		GetPlansForSignupResponse getPlansForSignupResponse = UserPlansDataModel.getInstance().getPlansForSignupResponse();
		// Without a response or a vehicle plan list no adapter is set, so the list stays empty.
		if (getPlansForSignupResponse != null  && getPlansForSignupResponse.getVehicleDiscoundPlanList() != null){
			VehicleDiscountPlanAdapter vehiclePlanAdapter = new VehicleDiscountPlanAdapter(
					addPlanViewModel.getVehicleDiscountPlansList(getPlansForSignupResponse),
					new ArrayList<>(), this, this);
			recyclerView.setAdapter(vehiclePlanAdapter);
		}
	}


    /**
     * The Integer is unboxed into a View visibility constant, so a null value would throw
     * NullPointerException.
     */
    private void onProgressChanged(Integer isProgressBarVisible) {
			findViewById(R.id.progressBar).setVisibility(isProgressBarVisible);
		}

    /**
     * Static bridge giving code outside this class, such as the progress observer, access to the
     * private handler.
     */
    public static void onProgressChanged(VehicleDiscountPlans vehicleDiscountPlans, Integer isProgressBarVisible) {
        vehicleDiscountPlans.onProgressChanged(isProgressBarVisible);
    }
}
