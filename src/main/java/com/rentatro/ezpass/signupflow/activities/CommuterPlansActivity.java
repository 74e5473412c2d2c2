/*
 * Runs the tag-specific discount plan step of signup. It loads plans through
 * PlansForSignupViewModel, lists them in a RecyclerView, and keeps a fee summary in step with the
 * user's choices: tag amount, annual amount, prepaid toll, total, and optional OTG, toll bill and
 * discount rows. State moves both ways with the PlansDataModel held by the SignUpBaseRequestModel
 * singleton: updateUiFromSavedData seeds the view model and adapter from it, and
 * updatePlansModelData writes the current picks back. LiveData observers do the rest: amount
 * changes refresh the summary, each plans response rebuilds the adapter, and each save response
 * opens a dialog.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.PlansForSignupAdapter;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.callbacks.OnSelectPlanTags;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.PlansForSignupResponse;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Receives the adapter's plan check, tag-count and info callbacks and turns them into view model
 * updates and dialogs.
 */
public class CommuterPlansActivity extends SignupBaseSessionActivity implements OnClickPlanItem, OnSelectPlanTags, OnClickPlanInfo {
    /**
     * Starts with an empty list and a tag count of 1 so that updateUiFromSavedData can call
     * setPlansList before any response arrives. updatePlansList later replaces it with an adapter
     * built from the loaded commuter plans and the saved tag count.
     */
    private PlansForSignupAdapter adapter = new PlansForSignupAdapter(new ArrayList<>(), CommuterPlansActivity.this,CommuterPlansActivity.this, 1, this);
    private PlansForSignupViewModel plansForSignupViewModel;
    private TextView tagsAmtView;
    private TextView annualAmtView;
    /**
     * Both stay null until setupAmtView runs, but updateUiFromSavedData is called once before that
     * in onCreate, which is why it null-checks annualAmtContainer.
     */
    private LinearLayout annualAmtContainer,tagsPlanContainer;
    /**
     * Intent extra key under which openDiscountPlans hands the discount plans list to
     * DiscountPlansActivity.
     */
    public static final String DISCOUNT_PLANS_LIST_EXTRA = "DISCOUNT_PLANS_LIST_EXTRA";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commuter_plans);
        /**
         * Step View initialization
         */
        initStepView();
        setupToolbar(getString(R.string.tag_specific_discount_plans));
        TextView discountTv = findViewById(R.id.discountTv);
        discountTv.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.discount)));


        // Must exist before updateUiFromSavedData, setupRecyclerview and setupAmtView run, since
        // all three read or write this view model.
        plansForSignupViewModel = new ViewModelProvider(this).get(PlansForSignupViewModel.class);
        plansForSignupViewModel.progressBarState.observe(this, visibility -> {
            setProgressVisibility(visibility);
        });
        plansForSignupViewModel.errorData.observe(this,errorState -> {handleErrorState(errorState);});
        // Seeds the startup, additional and plan amounts from saved data first, so setupAmtView
        // below formats the saved values rather than defaults.
        updateUiFromSavedData();
        setupRecyclerview();
        setupAmtView();
        // Flags the shared request as having passed the vehicle screen, so later steps read that
        // state from the singleton.
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(true);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        MaterialButton btnSaveAndContinue = findViewById(R.id.btnSaveAndContinue);
        btnSaveAndContinue.setOnClickListener(v -> postSelectedPlans(v));
        btnContinue.setOnClickListener(v -> openDiscountPlans(v));
        Utils.hideSaveAndContinueLater(btnSaveAndContinue);
        // Each emitted save response opens the save-and-continue dialog; the response content
        // itself is never read.
        plansForSignupViewModel.transpondersAndPlansSignupResponseMutableLiveData.observe(this, this::showSaveAndContinue);
        setContentDescription();
    }

    /**
     * Step View initialization
     */
    private void initStepView() {
        // Gives steps 0 to 2 and the lines between them the ic_ellipseend_2 and ic_line_2
        // foregrounds, in line with the step-three-of-five description set by
        // setContentDescription.
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep2).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    }
    
    private void setProgressVisibility(Integer visibility) {
        findViewById(R.id.progressBar).setVisibility(visibility);
    }


    /**
     * After the base class handles the error, reports it again with this page's name and direction
     * and the error message.
     */
    private void handleErrorState(ErrorState errorState) {
        handleError(errorState);
        errorAdobe(getResources().getString(R.string.pagename_signup_tagspecific_discount_plan), getResources().getString(R.string.direction_signup_tagspecific_discount_plan),"",errorState.getErrorMessage());
    }

    /**
     * Posts the current selections through the view model; the result comes back through
     * transpondersAndPlansSignupResponseMutableLiveData, which opens the save dialog.
     */
    private void postSelectedPlans(View view) {
        plansForSignupViewModel.postSelectedPlansForSignup();
    }

    /**
     * Passes the edit flag through unchanged (false when absent), plus the discount plans list and
     * this page's name and navigation for the next screen.
     */
    private void openDiscountPlans(View view) {
        Intent discountPlansIntent = new Intent(this,DiscountPlansActivity.class);
        discountPlansIntent.putExtra("isCameForEdit",getIntent().getBooleanExtra("isCameForEdit",false));
        discountPlansIntent.putExtra(DISCOUNT_PLANS_LIST_EXTRA, plansForSignupViewModel.getDiscountPlansList());
        discountPlansIntent.putExtra("PageName",getResources().getString(R.string.pagename_signup_tagspecific_discount_plan));
        discountPlansIntent.putExtra("PageDirections",getNavigation());
        startActivity(discountPlansIntent);
    }

    private void showSaveAndContinue(TranspondersAndPlansSignupResponse transpondersAndPlansSignupResponse){
        SaveAndContinueDialog saveAndContinueDialog = new SaveAndContinueDialog(this);
        saveAndContinueDialog.show();
    }

    /**
     * Does nothing; serves as the button action of the prepaid toll info dialog.
     */
    private static void emptyAction() {
        //empty function
    }

    /**
     * Attached to the info view only on the FROM_PAY_TOLL path in setupAmtView, where it replaces
     * the amount info handler.
     */
    private void onPrepaidTollInfoClicked(View v) {
        CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(this, getString(R.string.prepaid_toll_amount), "", getString(R.string.this_will_be_your_balance_when_the_account_is_opened), R.drawable.icon_info_one, () -> emptyAction());
        commonSingleButtonDialog.show();
    }

    private void onAmountInfoClicked(View v) {
        showAmountInfoDialog();
    }

    /**
     * Runs on every tagAmt emission and refreshes the tag, prepaid toll and total text from the
     * view model. The emitted tagsAmt is compared with the saved commuter amount, so the shared
     * model is written back only when the value changed. With FROM_OTG_SIGNUP set, the OTG row
     * appears and shows the saved balance with a leading minus sign, as a credit against the
     * total.
     */
    private void applyCommuterAmounts(TextView tvPrepaidTollAmt, TextView tvTotalAmountDue, TextView tvOtgAmount, Double tagsAmt){
        tagsAmtView.setText(plansForSignupViewModel.getTagAmt());
        tvPrepaidTollAmt.setText(plansForSignupViewModel.getPrepaidTollAmt());
        tvTotalAmountDue.setText(plansForSignupViewModel.getTotalAmt());
        if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            findViewById(R.id.llOtgAmountView).setVisibility(View.VISIBLE);
            tvTotalAmountDue.setText(plansForSignupViewModel.getTotalAmt());
            tvOtgAmount.setText("-"+ Utils.formatAmount(SignUpBaseRequestModel.getInstance().getBalance(), true));
        }
        // If the updated value differs from the saved one, update the saved plans data model.
        if(tagsAmt != SignUpBaseRequestModel.getInstance().getPlansDataModel().getCommuterPlansAmt()) {
            updatePlansModelData();
        }
    }

    /**
     * Does the same as applyCommuterAmounts for annualAmt emissions. Its views come in the order
     * (total, otg, prepaid), and onAnnualAmountChanged reorders its arguments to match.
     */
    private void applyAnnualAmounts(TextView tvTotalAmountDue, TextView tvOtgAmount,TextView tvPrepaidTollAmt,Double annualAmt){
        annualAmtView.setText(plansForSignupViewModel.getAnnualAmt());
        tvTotalAmountDue.setText(plansForSignupViewModel.getTotalAmt());
        if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            findViewById(R.id.llOtgAmountView).setVisibility(View.VISIBLE);
            tvOtgAmount.setText("-"+ Utils.formatAmount(SignUpBaseRequestModel.getInstance().getBalance(), true));
        }
        tvPrepaidTollAmt.setText(plansForSignupViewModel.getPrepaidTollAmt());
        // If the updated value differs from the saved one, update the saved plans data model.
        if(annualAmt != SignUpBaseRequestModel.getInstance().getPlansDataModel().getAnnualPlansAmt()) {
            updatePlansModelData();
        }
    }

    /**
     * A true status first resets the flag with postValue(false), so the reset reaches this
     * observer again as false and is ignored. It then requests the signup plans again.
     */
    private void refreshPlans(PlansViewModel viewModel, Boolean apiStatus){
        if (apiStatus) {
            viewModel.onUpdatePlanDetails.postValue(false);
            plansForSignupViewModel.getPlansForSignup();
        }
    }

    /**
     * apiResponse is not read; the list comes from the view model. The new adapter gets the saved
     * selections from updateUiFromSavedData before it is attached, so checked plans stay checked
     * after a reload.
     */
    private void updatePlansList(RecyclerView rvPlansForSignup,PlansForSignupResponse apiResponse){
        adapter = new PlansForSignupAdapter(plansForSignupViewModel.getCommuterPlansList(), CommuterPlansActivity.this, CommuterPlansActivity.this, plansForSignupViewModel.numOfSelectedTags, this);

        updateUiFromSavedData();

        rvPlansForSignup.setAdapter(adapter);
        rvPlansForSignup.hasFixedSize();
    }

    private void setContentDescription(){
        // Builds the step label from acc_step3 and acc_step_of followed by the number 5, for
        // screen readers on the step view.
        String desc = getString(R.string.acc_step3) + getString(R.string.acc_step_of) + 5;
        findViewById(R.id.includeStepView).setContentDescription(desc);
    }
    /**
     * Starts with the tag plan, annual plan and discount plan rows hidden and the tag amount
     * formatted from 0; onAddPlan and updateUiFromSavedData show rows later. The observers
     * registered here keep the totals current for the life of the activity.
     */
    private void setupAmtView() {
        tagsAmtView = findViewById(R.id.tagsAmount);
        annualAmtView = findViewById(R.id.annualAmt);
        annualAmtContainer = findViewById(R.id.annualAmtContainer);

        tagsPlanContainer = findViewById(R.id.tagsPlanContainer);
        LinearLayout additionalFundsLL = findViewById(R.id.llAdditionalFunds);
        tagsAmtView.setText(Utils.formatAmount(String.valueOf(0),true));
        annualAmtContainer.setVisibility(View.GONE);
        tagsPlanContainer.setVisibility(View.GONE);

        findViewById(R.id.discountPlansContainer).setVisibility(View.GONE);
        TextView tvTotalAmountDue = findViewById(R.id.totalAmountDue);
        TextView tvOtgAmount = findViewById(R.id.otgAmt);
        TextView tvPrepaidTollAmt = findViewById(R.id.prepaidTollAmt);
        tvTotalAmountDue.setText(plansForSignupViewModel.getTotalAmt());
        tvPrepaidTollAmt.setText(plansForSignupViewModel.getPrepaidTollAmt());

        // The startup balance row is shown only for a positive startupAmt; zero or negative hides
        // it.
        findViewById(R.id.llstartprepaidbalance).setVisibility(plansForSignupViewModel.startupAmt > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.startAmt)).setText(Utils.formatAmount(String.valueOf(plansForSignupViewModel.startupAmt), true));

        // The additional funds row is hidden only when the amount is exactly 0, but its text is
        // set either way.
        if (plansForSignupViewModel.additionalAmt == 0) {
            (additionalFundsLL).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.additionalAmt)).setText(Utils.formatAmount(String.valueOf(plansForSignupViewModel.additionalAmt), true));

        findViewById(R.id.info).setOnClickListener(v -> onAmountInfoClicked(v));

        // The summary views are local to this method, so each observer captures them and reuses
        // them on every emission.
        plansForSignupViewModel.tagAmt.observe(this, aDouble -> applyCommuterAmounts(tvPrepaidTollAmt,tvTotalAmountDue,tvOtgAmount,aDouble));
        plansForSignupViewModel.annualAmt.observe(this, aDouble -> applyAnnualAmounts(tvTotalAmountDue,tvOtgAmount,tvPrepaidTollAmt,aDouble));


        // The pay-toll path shows the toll bill, and the signup discount as a negative amount;
        // every other path hides both rows.
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_PAY_TOLL)) {
            findViewById(R.id.info).setVisibility(View.GONE);
            findViewById(R.id.info).setOnClickListener(v -> onPrepaidTollInfoClicked(v));
            findViewById(R.id.llTollBill).setVisibility(View.VISIBLE);
            findViewById(R.id.llSignUpDiscount).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tollBillAmt)).setText(Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getTollBill()), true));
            ((TextView) findViewById(R.id.tvSignUpDiscountAmt)).setText("-"+Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getDiscountAmt()), true));
        } else {
            findViewById(R.id.llTollBill).setVisibility(View.GONE);
            findViewById(R.id.llSignUpDiscount).setVisibility(View.GONE);
        }
    }

    /**
     * Requests plan details through Utils and the signup plans at the same time. When plan details
     * later report success, refreshPlans asks for the signup plans again, and every signup-plans
     * response rebuilds the list.
     */
    private void setupRecyclerview(){
        RecyclerView rvPlansForSignup = findViewById(R.id.rvPlansForSignup);
        rvPlansForSignup.setNestedScrollingEnabled(false);
        PlansViewModel viewModel;
        viewModel = new ViewModelProvider(this).get(PlansViewModel.class);
        Utils.getPlanDetails(this, viewModel);
        plansForSignupViewModel.getPlansForSignup();
        viewModel.onUpdatePlanDetails.observe(this, apiStatus -> refreshPlans(viewModel,apiStatus));
        plansForSignupViewModel.plansForSignupResponse.observe(this,apiResponse -> updatePlansList(rvPlansForSignup,apiResponse));
    }

    /**
     * Copies the annual plan, both amounts and the selected commuter plans, taken from the
     * adapter's current list, into the shared model. Objects.requireNonNull throws if either
     * amount LiveData has no value. annualAmt is always set by updateUiFromSavedData, but tagAmt
     * only when a saved tag plan exists.
     */
    private void updatePlansModelData() {
        PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
        plansDataModel.setAnnualPlan(plansForSignupViewModel.annualPlan);
        plansDataModel.setCommuterPlansAmt(Objects.requireNonNull(plansForSignupViewModel.tagAmt.getValue()));
        plansDataModel.setAnnualPlansAmt(Objects.requireNonNull(plansForSignupViewModel.annualAmt.getValue()));
        plansDataModel.setSelectedCommuterPlans(plansForSignupViewModel.getSelectedPlansList(adapter.getPlansList()));
        SignUpBaseRequestModel.getInstance().setPlansDataModel(plansDataModel);
    }

    /**
     * Restores tagAmt only when isTagPlanExist finds a tag plan among the saved commuter plans;
     * annualAmt is always restored. The annual row is shown for a saved annual plan only once
     * setupAmtView has assigned its container.
     */
    private void updateUiFromSavedData() {
        PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
        // Update the Values.
        plansForSignupViewModel.startupAmt = plansDataModel.getStartupAmt();
        plansForSignupViewModel.additionalAmt = plansDataModel.getAdditionalAmt();
        plansForSignupViewModel.numOfSelectedTags = plansDataModel.getNumOfTagsSelected();

        if(plansForSignupViewModel.isTagPlanExist(plansDataModel.getSelectedCommuterPlans())){
            plansForSignupViewModel.tagAmt.setValue(plansDataModel.getCommuterPlansAmt());
        }
        plansForSignupViewModel.annualAmt.setValue(plansDataModel.getAnnualPlansAmt());
        // Update the Values in Adapter
        adapter.setPlansList(plansForSignupViewModel.getUpdatedCommuterPlansList(plansDataModel.getSelectedCommuterPlans()));
        if(plansDataModel.getAnnualPlan() != null) {
            if (annualAmtContainer != null)
                annualAmtContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The branch depends on item.isSelected(), not isChecked. An NYSBA plan drives the tag amount
     * and tag row; an NY12 plan sets the annual plan, annual amount and annual row. For example,
     * checking NYSBA with tagCount 2 calls setTagAmt(item, 2), and unchecking calls
     * setTagAmt(item, 0) and hides the row. Any other type only triggers the write-back.
     */
    @Override
    public void onAddPlan(PlansModel item, boolean isChecked) {
        if(item.getTransponderTypes().equalsIgnoreCase("NYSBA")){
            if(item.isSelected()){
                plansForSignupViewModel.setTagAmt(item,item.getTagCount());
                tagsPlanContainer.setVisibility(View.VISIBLE);
            } else {
                plansForSignupViewModel.setTagAmt(item,0);
                tagsPlanContainer.setVisibility(View.GONE);
            }
        } else if(item.getTransponderTypes().equalsIgnoreCase("NY12")){
            if(item.isSelected()){
                plansForSignupViewModel.annualPlan = item;
                plansForSignupViewModel.setAnnualAmt(item,item.getTagCount());
                annualAmtContainer.setVisibility(View.VISIBLE);
            } else {
                plansForSignupViewModel.annualPlan = null;
                plansForSignupViewModel.setAnnualAmt(item,0);
                annualAmtContainer.setVisibility(View.GONE);

            }
        }
        updatePlansModelData();
    }

    /**
     * Changes the count on a plan that is already selected; unselected items are ignored. It does
     * not write back itself: the amount observers call updatePlansModelData when the new value
     * differs from the saved one.
     */
    @Override
    public void onSelectPlanTag(PlansModel item, int selectedCount) {
        if(item.getTransponderTypes().equalsIgnoreCase("NYSBA")){
            if(item.isSelected()){
                plansForSignupViewModel.setTagAmt(item,selectedCount);
            }
        }
        else if(item.getTransponderTypes().equalsIgnoreCase("NY12")){
            if(item.isSelected()){
                plansForSignupViewModel.setAnnualAmt(item,selectedCount);
            }
        }
    }

    /**
     * Title and body text are looked up in UserPlansDataModel by the plan's transponder type; the
     * dialog gets no button action.
     */
    @Override
    public void onClickPlanInfo(PlansModel plansModel) {
        CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(this,
                false,
                true,
                UserPlansDataModel.getPlanName(plansModel.getTransponderTypes()),
                "",
                UserPlansDataModel.getPlanDetails(plansModel.getTransponderTypes()),
                null);
        commonSingleButtonDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the page view with this page's name and direction each time the screen resumes,
        // not only on first display.
        startAdobe(getResources().getString(R.string.pagename_signup_tagspecific_discount_plan),getResources().getString(R.string.direction_signup_tagspecific_discount_plan));

    }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onContinueClick(CommuterPlansActivity a, View v) { a.openDiscountPlans(v); }
    /**
     * Back only finishes the activity; selections already written to the shared model stay there.
     */
    public static void onBackClick(CommuterPlansActivity a, View v) { a.finish(); }
    public static void onSaveAndContinueClick(CommuterPlansActivity a, View v) { a.postSelectedPlans(v); }
    public static void onHelpClick(CommuterPlansActivity a, View v) { a.onAmountInfoClicked(v); }
    public static void setProgressBarVisibility(CommuterPlansActivity a, Integer visibility) { a.setProgressVisibility(visibility); }
    public static void showError(CommuterPlansActivity a, ErrorState errorState) { a.handleErrorState(errorState); }
    public static void showSaveAndContinueDialog(CommuterPlansActivity a, TranspondersAndPlansSignupResponse r) { a.showSaveAndContinue(r); }
    /** The three views come as (prepaid, total, otg). */
    public static void onTagAmountChanged(CommuterPlansActivity a, TextView prepaid, TextView total, TextView otg, Double amt) { a.applyCommuterAmounts(prepaid, total, otg, amt); }
    public static void onAnnualAmountChanged(CommuterPlansActivity a, TextView prepaid, TextView total, TextView otg, Double amt) { a.applyAnnualAmounts(total, otg, prepaid, amt); }
    public static void noOp() { emptyAction(); }
    public static void onPlansLoadingChanged(CommuterPlansActivity a, PlansViewModel viewModel, Boolean apiStatus) { a.refreshPlans(viewModel, apiStatus); }
    public static void onPlansForSignupLoaded(CommuterPlansActivity a, RecyclerView rv, PlansForSignupResponse r) { a.updatePlansList(rv, r); }
}
