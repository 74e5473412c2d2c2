/*
 * Shows a signup screen where the user keeps or drops a residency discount plan, based on the
 * plans response held in the shared UserPlansDataModel singleton. onCreate copies that response
 * and its residency status ("SUCCESS", "WARNING" or "FILEUPLOAD"), then sets the eligibility flags
 * and the checkbox before setupPlanView draws the badge and wires the listeners, so that order
 * must hold. The Continue button and the checkbox route the user to the summary screen, the
 * registration-upload screen or the plan list, or open a partial-eligibility popup for the plan
 * type. Before reaching the summary, the singleton's residency plan is either set to a copy of the
 * offered plan or cleared. One result launcher serves every child screen, and any RESULT_OK that
 * comes back closes this screen with a success result.
 */
package com.rentatro.ezpass.plans.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickDialogButton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.VehicleNotEligibleDialog;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.datamodels.response.ResidencyPlan;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.vehicle.view.AddVehicleActivity;
import com.google.android.material.button.MaterialButton;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class ResidentDiscountPlans extends SignupBaseSessionActivity implements OnClickDialogButton {
    public static final String SELECTED_PLANS_LIST = "SELECTED_ADD_PLANS_LIST";
    public static final String ADD_PLANS_AMOUNT = "ADD_PLANS_AMOUNT";
    private CheckBox checkBox;
    /**
     * Null until onCreate copies it from the singleton; the tap handlers check for null before
     * they read it.
     */
    private GetPlansForSignupResponse response = null;
    /**
     * Starts as "" so that equalsIgnoreCase calls never see null; a missing status matches none of
     * the three known values.
     */
    private String residencyStatus = "";
    /**
     * True only when the status is "SUCCESS"; isPartiallyEligible is true only for "WARNING". Both
     * stay false for "FILEUPLOAD" or any other status.
     */
    private boolean isEligible = false;
    private boolean isPartiallyEligible = false;
    private AddPlanViewModel addPlanViewModel;
    private TextView vehicle_heading;

    /**
     * Registered as a field initializer, so it exists before the activity starts, which the
     * Activity Result API requires. The summary and upload screens both report back through
     * handlePlanResult.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> handlePlanResult(result));

    /**
     * Two-option popup for GIR. The add-vehicle choice uses plain startActivity, so closing that
     * screen never finishes this one. The upload choice goes through the launcher, so a successful
     * upload does.
     */
    private void GIRPartiallyEligiblePlanPopUp() {
        CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(this, false, true, getString(R.string.account_specific_resident_plans), "", getPopupMessage(response),
                R.drawable.ic_warning_yellow, getString(R.string.add_a_vehicle_optional), getString(R.string.upload_registration_text),
                getString(R.string.continue_btn), getString(R.string.cancel), new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
            @Override
            public void continueButtonClicked(Context mContext, String buttonText) {
                // The choice is found by comparing the tapped label with the string resource, so
                // the two texts must stay identical.
                if (buttonText.equalsIgnoreCase(getString(R.string.add_a_vehicle_optional))) {
                    Intent intent = new Intent(mContext, AddVehicleActivity.class);
                    intent.putExtra("NAV_FROM", "OPEN_PLANS");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(ResidentDiscountPlans.this, ResidentUploadPlanActivity.class);
                    intent.putExtra("IS_RESIDENT_UPLOAD", true);
                    // Needs response and its residency plan to be non-null; every caller of this
                    // popup checks both first.
                    intent.putExtra("PLAN_MODEL", addPlanViewModel.copyFromResidencyPlan(response.getResidencyPlan()));
                    activityResultLauncher.launch(intent);
                }
            }

            @Override
            public void yesButtonClicked(Context mContext) {

            }

        });
        commonSingleButtonDialog.show();
    }

    /**
     * The message depends on the plan name. GIR and MCR are compared ignoring case, and MCR fills
     * its placeholder with a literal "X". SIR, RR, BR and QR are matched through List.contains,
     * which is case-sensitive, so "rr" gets the empty message, and so does any other name.
     */
    private String getPopupMessage(GetPlansForSignupResponse response) {
        if (response.getResidencyPlan().getPlanName().equalsIgnoreCase("GIR")) {
            return getString(R.string.gir_partially_eligible_account_specific_resident_plan_text);
        } else if (response.getResidencyPlan().getPlanName().equalsIgnoreCase("MCR")) {
            return String.format(getString(R.string.mcr_partially_eligible_account_specific_resident_plan_text), "X");
        } else if (Arrays.asList("SIR", "RR", "BR", "QR").contains(response.getResidencyPlan().getPlanName())) {
            return String.format(getString(R.string.non_nystapartially_eligible_account_specific_resident_plan_text), response.getResidencyPlan().getPlanName());
        } else
            return "";
    }

    /**
     * Only RESULT_OK closes this screen. A canceled child returns the user here with the same
     * state as before.
     */
    private void handlePlanResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            addResultSuccess();
            finish();
        }
    }

    /**
     * The Integer is unboxed for setVisibility, so a null value from the progress LiveData would
     * throw.
     */
    private void applyProgressVisibility(Integer visibility) {
        findViewById(R.id.progressBar).setVisibility(visibility);
    }

    /**
     * Does nothing unless the plan name is non-empty. If the box is checked and the plan is
     * partially eligible, a popup for the plan type opens instead of navigating. An eligible
     * checked plan is stored and the summary opens; a checked "FILEUPLOAD" plan goes to upload.
     * Every other case clears the residency plan.
     */
    private void continueWithPlan(boolean successResidencyPlan, View view) {
        if (response != null && response.getResidencyPlan() != null && response.getResidencyPlan().getPlanName() != null && StringUtils.isNotEmpty(response.getResidencyPlan().getPlanName())) {
            if (checkBox.isChecked() && isPartiallyEligible) {
                // With status "WARNING" and plan "MCR", neither this branch nor the next one
                // matches, so the tap has no visible effect.
                if (response.getResidencyPlan().getPlanName().equalsIgnoreCase("GIR")) {
                    GIRPartiallyEligiblePlanPopUp();
                } else if (Arrays.asList("SIR", "RR", "BR", "QR").contains(response.getResidencyPlan().getPlanName())) {
                    nonNYSTAPartiallyEligiblePlanPopUp();
                }
            } else {
                if (checkBox.isChecked() && successResidencyPlan) {
                    // The summary screen reads the chosen plan from the singleton, so it must be
                    // stored before the launch.
                    UserPlansDataModel.getInstance().setResidencyPlan(addPlanViewModel.copyFromResidencyPlan(response.getResidencyPlan()));
                    activityResultLauncher.launch(new Intent(this, SummaryAddPlanActivity.class));
                } else if (checkBox.isChecked() && residencyStatus.equalsIgnoreCase("FILEUPLOAD")) {
                    Intent intent = new Intent(this, ResidentUploadPlanActivity.class);
                    intent.putExtra("IS_RESIDENT_UPLOAD", true);
                    intent.putExtra("PLAN_MODEL", addPlanViewModel.copyFromResidencyPlan(response.getResidencyPlan()));
                    activityResultLauncher.launch(intent);
                } else {
                    // Unchecked, or checked with a status none of the branches above handles: the
                    // residency plan is dropped. When no tag plans or discount plans are left
                    // either, the user goes back to the plan list instead of an empty summary.
                    UserPlansDataModel.getInstance().setResidencyPlan(null);
                    if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
                        promptUserToPlanListScreen();
                    } else {
                        activityResultLauncher.launch(new Intent(this, SummaryAddPlanActivity.class));
                    }
                }
            }
        }
    }

    /**
     * Runs after the click has toggled the box, so isChecked() gives the new state. It acts only
     * when an eligible plan has just been unchecked, and asks the user to confirm dropping it.
     */
    private void eligibleContinue(boolean successResidencyPlan, View view) {
        if (!checkBox.isChecked() && isEligible) {
            // isEligible implies the plan exists and its status was "SUCCESS", so reading the plan
            // name here is safe.
            CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(this, false, false, getString(R.string.eligible_account_specific_resident_plan_title), "", getString(R.string.eligible_account_specific_resident_plan_text, response.getResidencyPlan().getPlanName()),
                    R.drawable.ic_warning_yellow, "", "",
                    getString(R.string.yes), getString(R.string.cancel), new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
                @Override
                public void continueButtonClicked(Context mContext, String buttonText) {
                    if (StringUtils.isNotEmpty(response.getResidencyPlan().getPlanName())) {
                        if (successResidencyPlan) {
                            // Confirming clears the stored plan, then sends the user to the
                            // summary, or to the plan list when no other plans remain.
                            UserPlansDataModel.getInstance().setResidencyPlan(null);
                            if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
                                promptUserToPlanListScreen();
                            } else {
                                activityResultLauncher.launch(new Intent(ResidentDiscountPlans.this, SummaryAddPlanActivity.class));
                            }

                        } else {
                            if (residencyStatus.equalsIgnoreCase("FILEUPLOAD")) {
                                Intent intent = new Intent(ResidentDiscountPlans.this, ResidentUploadPlanActivity.class);
                                intent.putExtra("IS_RESIDENT_UPLOAD", true);
                                intent.putExtra("PLAN_MODEL", addPlanViewModel.copyFromResidencyPlan(response.getResidencyPlan()));
                                activityResultLauncher.launch(intent);
                            } else {
                                UserPlansDataModel.getInstance().setResidencyPlan(null);
                                if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
                                    promptUserToPlanListScreen();
                                } else {
                                    activityResultLauncher.launch(new Intent(ResidentDiscountPlans.this, SummaryAddPlanActivity.class));
                                }
                            }
                        }
                    }
                }

                @Override
                public void yesButtonClicked(Context mContext) {

                }

            });
            commonSingleButtonDialog.show();
        }
    }

    /**
     * The Cancel button also reports success before closing, so the caller sees the same result as
     * after a completed plan flow.
     */
    private void finishAfterSuccess(View view) {
        addResultSuccess();
        finish();
    }

    /**
     * Handles taps on the partially eligible badge and opens the same popups as Continue does for
     * a checked partially eligible plan.
     */
    private void onPartialEligibleTapped(View view) {
        if (response != null && response.getResidencyPlan() != null && response.getResidencyPlan().getPlanName() != null) {
            if (response.getResidencyPlan().getPlanName().equalsIgnoreCase("GIR")) {
                GIRPartiallyEligiblePlanPopUp();
            } else if (Arrays.asList("SIR", "RR", "BR", "QR").contains(response.getResidencyPlan().getPlanName())) {
                nonNYSTAPartiallyEligiblePlanPopUp();
            }
        }
    }

    /**
     * A null response is recorded in Crashlytics as a non-fatal exception, and no dialog opens. A
     * missing plan or an empty plan name returns without a dialog and without logging.
     */
    private void onPlanInfoTapped(View view) {
        if (response == null) {
            CrashlyticsLogger.recordException(new Exception("ResidentDiscountPlans: response is null on info click"));
            return;
        }

        ResidencyPlan planToDisplay = response.getResidencyPlan();
        if (planToDisplay == null) {
            return;
        }

        String selectedPlanName = planToDisplay.getPlanName();
        if (selectedPlanName != null && !selectedPlanName.isEmpty()) {
            // Title and details are looked up from the plan code by the UserPlansDataModel static
            // helpers.
            CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(this, false, true,
                    UserPlansDataModel.getPlanName(selectedPlanName),
                    "", UserPlansDataModel.getPlanDetails(selectedPlanName), null);
            commonSingleButtonDialog.show();
        }

    }

    /**
     * Holds whichever VehicleNotEligibleDialog was shown last: the upload-required dialog or the
     * non-NYSTA popup. onResume uses this reference to dismiss the old dialog before showing a new
     * one.
     */
    private VehicleNotEligibleDialog dialog;

    private void nonNYSTAPartiallyEligiblePlanPopUp() {
        // Passes this activity as the button listener, so the dialog's action lands in
        // onClickDialogButton.
        dialog = new VehicleNotEligibleDialog(this, this, getString(R.string.account_specific_resident_plans), getPopupMessage(response), true);
        dialog.show();
    }

    /**
     * Both dialogs that call back here are created only when the response and its residency plan
     * exist. Either the status came from that plan, or the caller checked it, so the reads below
     * cannot hit null.
     */
    @Override
    public void onClickDialogButton() {
        checkBox.setChecked(true);
        Intent intent = new Intent(this, ResidentUploadPlanActivity.class);
        intent.putExtra("IS_RESIDENT_UPLOAD", true);
        intent.putExtra("PLAN_MODEL", addPlanViewModel.copyFromResidencyPlan(response.getResidencyPlan()));
        activityResultLauncher.launch(intent);
    }

    /**
     * Hides the eligible row and turns the shared status row into a tappable warning badge. The
     * icon is sized to 12dp, converted to pixels for this screen's density.
     */
    private void setPartiallyEligibleLayout() {
        LinearLayout eligibleLayout = findViewById(R.id.eligibleLayout);
        eligibleLayout.setVisibility(View.GONE);

        ImageView imgPlanStatus = findViewById(R.id.imgPlanStatus);
        LinearLayout eligibleNonEligibleLayout = findViewById(R.id.eligibleNonEligibleLayout);
        TextView tvPlanStatus = findViewById(R.id.tvPlanStatus);

        ViewGroup.LayoutParams layoutParams = imgPlanStatus.getLayoutParams();
        layoutParams.width = Utils.dpToPx(this, 12);
        layoutParams.height = Utils.dpToPx(this, 12);
        imgPlanStatus.setLayoutParams(layoutParams);

        imgPlanStatus.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgPlanStatus.setImageResource(R.drawable.ic_warning);

        eligibleNonEligibleLayout.setVisibility(View.VISIBLE);
        eligibleNonEligibleLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.partially_eligible));
        tvPlanStatus.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
        tvPlanStatus.setText(R.string.partially_eligible);

        eligibleNonEligibleLayout.setOnClickListener(v -> {
            onPartialEligibleTapped(v);
        });
    }

    /**
     * The partially eligible badge appears whenever isEligible is false. That covers "WARNING",
     * "FILEUPLOAD" and an unknown status. For example, status "FILEUPLOAD" leaves isEligible
     * false, so the box is unchecked and the warning badge is shown.
     */
    private void setupPlanView() {
        LinearLayout eligibleLayout = findViewById(R.id.eligibleLayout);

        if (response != null && response.getResidencyPlan() != null && Utils.isNotNullOrEmpty(response.getResidencyPlan().getPlanName())) {
            TextView planDesc = findViewById(R.id.planDesc);
            // planDesc shows the display name looked up from the code, and planType shows the raw
            // code.
            String planName = UserPlansDataModel.getPlanName(response.getResidencyPlan().getPlanName());
            planDesc.setText(planName);

            TextView planType = findViewById(R.id.planType);
            planType.setText(response.getResidencyPlan().getPlanName());
        }
        // The upload-required dialog opens from here. onResume runs right after onCreate, finds
        // this dialog still showing, dismisses it and shows a fresh one.
        if (residencyStatus.equalsIgnoreCase("FILEUPLOAD")) {
            dialog = new VehicleNotEligibleDialog(this, this, "", "", false);
            dialog.show();
        }
        ImageView topinfo = findViewById(R.id.top_info);
        topinfo.setVisibility(View.VISIBLE);
        topinfo.setOnClickListener(v -> {
            onPlanInfoTapped(v);
        });

        if (isEligible) {
            LinearLayout eligibleNonEligibleLayout = findViewById(R.id.eligibleNonEligibleLayout);
            eligibleLayout.setVisibility(View.VISIBLE);
            eligibleNonEligibleLayout.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(false);
            setPartiallyEligibleLayout();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident_plan);
        setupToolbar(getString(R.string.account_specific_resident_plans));

        // The response is copied only when both the singleton and its response exist; otherwise
        // the field stays null and the screen shows no plan details.
        if (UserPlansDataModel.getInstance() != null && UserPlansDataModel.getInstance().getPlansForSignupResponse() != null)
            response = UserPlansDataModel.getInstance().getPlansForSignupResponse();

        if (response != null) {
            if (response.getResidencyPlan() != null && response.getResidencyPlan().getStatus() != null) {
                residencyStatus = response.getResidencyPlan().getStatus();
            }
        }
        addPlanViewModel = new ViewModelProvider(this).get(AddPlanViewModel.class);

        // Server errors are shown only when they carry a message; errors without a message are
        // ignored here.
        addPlanViewModel.errorData.observe(this, boolResponseCustomerServerResponse -> {
            if (boolResponseCustomerServerResponse.getErrorMessage() != null) {
                this.showAlert(boolResponseCustomerServerResponse.getErrorMessage());
            }
        });

        addPlanViewModel.progressBarState.observe(this, visibility -> applyProgressVisibility(visibility));

        checkBox = findViewById(R.id.plansCb);

        MaterialButton continueButton = findViewById(R.id.btnContinue);
        MaterialButton cancelButton = findViewById(R.id.btnCancel);
        // Computed once and captured by the click lambdas, so later taps use the status read at
        // creation.
        boolean successResidencyPlan = residencyStatus.equalsIgnoreCase("SUCCESS");
        if (successResidencyPlan) {
            isEligible = true;
            checkBox.setChecked(true);
        } else if (residencyStatus.equalsIgnoreCase("WARNING")) {
            isPartiallyEligible = true;
            checkBox.setChecked(false);
        }

        // Must come after the flags and the checkbox are set, because it reads isEligible and may
        // uncheck the box.
        setupPlanView();

        vehicle_heading = findViewById(R.id.vehicle_heading);
        // The heading resource holds HTML markup, which is parsed before it is shown.
        vehicle_heading.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.resident_plan_heading)));
        continueButton.setOnClickListener(v -> {
            continueWithPlan(successResidencyPlan, v);
        });
        checkBox.setOnClickListener(v -> {
            eligibleContinue(successResidencyPlan, v);
        });
        cancelButton.setOnClickListener(v -> {
            finishAfterSuccess(v);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAdobeLifeCycle in onResume, so analytics lifecycle tracking follows the
        // activity's visibility.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports a screen-state event to Adobe on every resume, including returns from child
        // screens.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_account_specific_resident_plan), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.return_tags), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);

        CheckBox checkBox1 = findViewById(R.id.plansCb);

        // While the status is "FILEUPLOAD", each resume replaces any showing upload-required
        // dialog with a new one. The dialog therefore reappears after a canceled upload or a
        // return from another screen.
        if (residencyStatus.equalsIgnoreCase("FILEUPLOAD")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new VehicleNotEligibleDialog(this, this, "", "", false);
            dialog.show();
        }

    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void closeAfterSuccess(ResidentDiscountPlans a0, View a1) {
        // Same effect as the Cancel button: a success result, then finish.
        a0.finishAfterSuccess(a1);
    }

    public static void onPartialEligibleClicked(ResidentDiscountPlans a0, View a1) {
        // Lets code outside the class trigger the partial-eligibility popup as a badge tap would.
        a0.onPartialEligibleTapped(a1);
    }

    public static void onPlanInfoClicked(ResidentDiscountPlans a0, View a1) {
        // Opens the plan info dialog, with the same null checks and Crashlytics logging as the
        // info icon.
        a0.onPlanInfoTapped(a1);
    }

    public static void setProgressVisibility(ResidentDiscountPlans a0, Integer a1) {
        // The visibility value must be non-null, because it is unboxed to an int.
        a0.applyProgressVisibility(a1);
    }

    public static void onContinueClicked(ResidentDiscountPlans a0, boolean a1, View a2) {
        // The boolean is the "SUCCESS" flag that onCreate captures for the Continue button.
        a0.continueWithPlan(a1, a2);
    }

    public static void onEligibleContinueClicked(ResidentDiscountPlans a0, boolean a1, View a2) {
        // The boolean is the same "SUCCESS" flag; the confirm dialog opens only for an eligible
        // plan that has just been unchecked.
        a0.eligibleContinue(a1, a2);
    }
}
