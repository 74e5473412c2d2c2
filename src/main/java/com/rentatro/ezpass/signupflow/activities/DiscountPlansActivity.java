/*
 * Reads the sign-up state from the PlansDataModel of the SignUpBaseRequestModel singleton and
 * seeds the PlansForSignupViewModel amounts from it. It lists the discount plans from the intent,
 * merged with any earlier selection. Each toggle recomputes discountPlansAmt and writes the
 * selection back to the singleton, and an observer on that amount refreshes the amount rows.
 * Continue or skip saves and posts the plans, and the response reaches onPlansResult through
 * LiveDataChangeRouter, which picks the next screen. The static handlers take the activity as
 * their first argument and read its private fields directly.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.LiveDataChangeRouter;
import com.rentatro.ezpass.adapter.PlansForSignupAdapter;
import com.rentatro.ezpass.callbacks.OnClickPlanInfo;
import com.rentatro.ezpass.callbacks.OnClickPlanItem;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;
import com.rentatro.ezpass.utils.Consts;

import app.dialog.ObserverDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-up step after the tag-specific (commuter) plans: lists the account discount plans handed
 * over by CommuterPlansActivity, keeps the running amounts, posts the chosen plans and moves on to
 * the resident plan screen (when a residency plan was found) or to the payment method.
 */
public class DiscountPlansActivity extends SignupBaseSessionActivity implements OnClickPlanItem, OnClickPlanInfo {

    private PlansForSignupViewModel plansForSignupViewModel;
    private PlansForSignupAdapter adapter;
    private TextView discountAmtView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The commuter plans layout is reused here, which is why its discountTv row is hidden just
        // below.
        setContentView(R.layout.activity_commuter_plans);
        initStepView();
        setupToolbar(getString(R.string.account_specific_discount_plans));
        findViewById(R.id.discountTv).setVisibility(View.GONE);

        plansForSignupViewModel = new ViewModelProvider(this).get(PlansForSignupViewModel.class);
        plansForSignupViewModel.progressBarState.observe(this, new DiscountPlansObserver(this, 0));
        plansForSignupViewModel.errorData.observe(this, new DiscountPlansObserver(this, 1));

        PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
        // These amounts must be set before setupAmtView runs, because that method reads
        // startupAmt, additionalAmt and the tag and annual amounts to fill its rows.
        plansForSignupViewModel.startupAmt = plansDataModel.getStartupAmt();
        plansForSignupViewModel.additionalAmt = plansDataModel.getAdditionalAmt();
        plansForSignupViewModel.numOfSelectedTags = plansDataModel.getNumOfTagsSelected();
        plansForSignupViewModel.tagAmt.setValue(plansDataModel.getCommuterPlansAmt());
        plansForSignupViewModel.annualAmt.setValue(plansDataModel.getAnnualPlansAmt());

        // The order matters. setupRecyclerView creates the adapter and sets the first
        // discountPlansAmt value. setupAmtView then assigns discountAmtView and attaches the
        // observer, which receives that stored value once the activity is active.
        setupRecyclerView(plansDataModel);
        setupAmtView();

        // The residency plan and the shared plans model are the ones current now; the response
        // router hands them to onPlansResult.
        plansForSignupViewModel.transpondersAndPlansSignupResponseMutableLiveData.observe(this,
                new LiveDataChangeRouter(this, 25, plansDataModel.getResidencyPlan(), plansDataModel));

        findViewById(R.id.btnContinue).setOnClickListener(new DiscountPlansClickListener(this, 0));
        View btnSaveAndContinue = findViewById(R.id.btnSaveAndContinue);
        btnSaveAndContinue.setOnClickListener(new DiscountPlansClickListener(this, 2));
        Utils.hideSaveAndContinueLater(btnSaveAndContinue);
        findViewById(R.id.info).setOnClickListener(new DiscountPlansClickListener(this, 3));
    }

    /**
     * Marks steps 0 to 2 of the included step indicator with the ellipseend_2 and line_2
     * drawables. View.setForeground needs API level 23 or higher.
     */
    private void initStepView() {
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep2).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    }

    private void setupRecyclerView(PlansDataModel plansDataModel) {
        // A missing extra becomes an empty list, so the adapter is never given null.
        ArrayList<PlansModel> discountPlans = getIntent().getParcelableArrayListExtra(CommuterPlansActivity.DISCOUNT_PLANS_LIST_EXTRA);
        if (discountPlans == null) {
            discountPlans = new ArrayList<>();
        }
        // The plans chosen on an earlier visit come from the shared model. Both lists go to
        // getUpdatedDiscountPlansList, and its result becomes the adapter's list.
        List<PlansModel> selected = plansDataModel.getSelectedDiscountPlans() != null
                ? plansDataModel.getSelectedDiscountPlans() : new ArrayList<>();
        adapter = new PlansForSignupAdapter(plansForSignupViewModel.getUpdatedDiscountPlansList(selected, discountPlans), this, this);
        RecyclerView rvPlansForSignup = findViewById(R.id.rvPlansForSignup);
        // Turning nested scrolling off lets the list move with its scrolling parent instead of
        // scrolling on its own.
        rvPlansForSignup.setNestedScrollingEnabled(false);
        rvPlansForSignup.setAdapter(adapter);
        // The starting discount total is computed from the adapter's list, so it reflects the
        // selection restored above.
        plansForSignupViewModel.discountPlansAmt.setValue(plansForSignupViewModel.getDiscountPlanAmt(adapter.getPlansList()));
    }

    private void setupAmtView() {
        TextView tagsAmtView = findViewById(R.id.tagsAmount);
        TextView annualAmtView = findViewById(R.id.annualAmt);
        discountAmtView = findViewById(R.id.discountPlansAmt);
        tagsAmtView.setText(plansForSignupViewModel.getTagAmt());
        annualAmtView.setText(plansForSignupViewModel.getAnnualAmt());
        // The tag plans row shows only when isTagPlanExist holds for the selected commuter plans,
        // and the annual row only when an annual plan is set.
        findViewById(R.id.tagsPlanContainer).setVisibility(
                plansForSignupViewModel.isTagPlanExist(SignUpBaseRequestModel.getInstance().getPlansDataModel().getSelectedCommuterPlans()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.annualAmtContainer).setVisibility(
                SignUpBaseRequestModel.getInstance().getPlansDataModel().getAnnualPlan() != null ? View.VISIBLE : View.GONE);

        // The startup row needs an amount above 0, while the additional funds row hides only at
        // exactly 0. For example, an additionalAmt of -5 still shows its row.
        findViewById(R.id.llstartprepaidbalance).setVisibility(plansForSignupViewModel.startupAmt > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.startAmt)).setText(Utils.formatAmount(String.valueOf(plansForSignupViewModel.startupAmt), true));
        findViewById(R.id.llAdditionalFunds).setVisibility(plansForSignupViewModel.additionalAmt == 0 ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.additionalAmt)).setText(Utils.formatAmount(String.valueOf(plansForSignupViewModel.additionalAmt), true));

        TextView tvTotalAmountDue = findViewById(R.id.totalAmountDue);
        TextView tvOtgAmount = findViewById(R.id.otgAmt);
        TextView tvPrepaidTollAmt = findViewById(R.id.prepaidTollAmt);
        // Only sign-ups that come from paying a toll show the toll bill and sign-up discount rows,
        // and the discount is written with a leading "-".
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_PAY_TOLL)) {
            findViewById(R.id.llTollBill).setVisibility(View.VISIBLE);
            findViewById(R.id.llSignUpDiscount).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tollBillAmt)).setText(Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getTollBill()), true));
            ((TextView) findViewById(R.id.tvSignUpDiscountAmt)).setText("-" + Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getDiscountAmt()), true));
        } else {
            findViewById(R.id.llTollBill).setVisibility(View.GONE);
            findViewById(R.id.llSignUpDiscount).setVisibility(View.GONE);
        }
        // Kind 5 hands the views over as (total, prepaid, otg).
        plansForSignupViewModel.discountPlansAmt.observe(this,
                new ObserverDispatcher(5, this, tvPrepaidTollAmt, tvOtgAmount, tvTotalAmountDue));
    }

    /**
     * Observer for discountPlansAmt: refreshes the discount row, the prepaid and the total amounts.
     */
    public static void onValueChanged(DiscountPlansActivity activity, TextView tvTotalAmountDue, TextView tvPrepaidTollAmt, TextView tvOtgAmount, Double discountAmt) {
        // The discount text comes from the view model's own formatted amount, not from
        // discountAmt. The parameter only decides visibility: the row shows for a positive value
        // and stays hidden for null or 0.
        PlansForSignupViewModel viewModel = activity.plansForSignupViewModel;
        activity.discountAmtView.setText(viewModel.getFormattedDiscountPlanAmt());
        activity.findViewById(R.id.discountPlansContainer).setVisibility(
                discountAmt != null && discountAmt > 0 ? View.VISIBLE : View.GONE);
        tvPrepaidTollAmt.setText(viewModel.getPrepaidTollAmt());
        tvTotalAmountDue.setText(viewModel.getTotalAmt());
        // The OTG row is only ever switched to visible here. It shows the balance with a leading
        // "-".
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            activity.findViewById(R.id.llOtgAmountView).setVisibility(View.VISIBLE);
            tvOtgAmount.setText("-" + Utils.formatAmount(SignUpBaseRequestModel.getInstance().getBalance(), true));
        }
    }

    /**
     * Copies the adapter's selected plans and their total into the singleton's PlansDataModel. It
     * runs on every toggle and before each post, so the shared model always holds this screen's
     * current choice.
     */
    private void saveSelection() {
        PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
        plansDataModel.setSelectedDiscountPlans(plansForSignupViewModel.getSelectedPlansList(adapter.getPlansList()));
        plansDataModel.setDiscountPlansAmt(plansForSignupViewModel.getDiscountPlanAmt(adapter.getPlansList()));
        SignUpBaseRequestModel.getInstance().setPlansDataModel(plansDataModel);
    }

    public static void onContinueClick(DiscountPlansActivity activity, View view) {
        activity.saveSelection();
        // saveSelection has already run, so the shared model holds this screen's choice when the
        // post is made.
        activity.plansForSignupViewModel.postSelectedPlansForSignup();
    }

    public static void onBackClick(DiscountPlansActivity activity, View view) {
        activity.finish();
    }

    /** Skips the discount plans: any choice made here is dropped and the plans are posted. */
    public static void onSkipClick(DiscountPlansActivity activity, View view) {
        // Every plan is unselected and the list is redrawn. Setting the amount to 0.0 makes the
        // observer hide the discount row. onContinueClick then saves this cleared list and posts
        // it.
        for (PlansModel plan : activity.adapter.getPlansList()) {
            plan.setSelected(false);
        }
        activity.adapter.notifyDataSetChanged();
        activity.plansForSignupViewModel.discountPlansAmt.setValue(0.0d);
        onContinueClick(activity, view);
    }

    public static void onInfoClick(DiscountPlansActivity activity, View view) {
        activity.showAmountInfoDialog();
    }

    /**
     * After the common error handling, the error message is reported under this page's name and
     * direction strings.
     */
    public static void onError(DiscountPlansActivity activity, ErrorState errorState) {
        activity.handleError(errorState);
        activity.errorAdobe(activity.getString(R.string.pagename_signup_tagspecific_discount_plan),
                activity.getString(R.string.direction_signup_tagspecific_discount_plan), "", errorState.getErrorMessage());
    }

    public static void onLoadingStateChanged(DiscountPlansActivity activity, Integer visibility) {
        activity.findViewById(R.id.progressBar).setVisibility(visibility);
    }

    public static void doNothing() {
        // empty callback
    }

    /**
     * The posted plans were accepted. In edit mode the review screen comes back; with a residency
     * plan the resident plan screen opens; otherwise the payment method (or, for an OTG manual
     * sign-up with nothing to pay, the review screen).
     */
    public static void onPlansResult(DiscountPlansActivity activity, GetResidencyResponse residencyPlan, PlansDataModel plansDataModel, TranspondersAndPlansSignupResponse response) {
        // A null response leaves totalAmount null, which stops the zero-amount branch below at its
        // isNotNullOrEmpty check.
        String totalAmount = response != null ? response.getTotalAmount() : null;
        Intent intent;
        // The branches are tried in order, so edit mode wins over a residency plan.
        // REORDER_TO_FRONT brings an existing review screen forward instead of stacking a new one.
        if (activity.getIntent().getBooleanExtra("isCameForEdit", false)) {
            intent = new Intent(activity, VerifyCreateAccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else if (residencyPlan != null) {
            intent = new Intent(activity, ResidentPlanActivity.class);
            intent.putExtra(Consts.TOTAL_AMT, totalAmount);
            // The plan counts as fully eligible only when its message equals SUCCESS, ignoring
            // case.
            intent.putExtra(Consts.IS_RESIDENCY_PLAN_FULLY_ELIGIBLE,
                    "SUCCESS".equalsIgnoreCase(residencyPlan.getMessage()));
        } else if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)
                && PayType.MANUAL.name().equalsIgnoreCase(plansDataModel.getReplenishmentMethod())
                && Utils.isNotNullOrEmpty(totalAmount)
                && Double.parseDouble(totalAmount.replace("$", "").replace(",", "").trim()) == 0) {
            // With nothing to pay, a fresh PaymentRequest with no secondary list replaces any
            // earlier payment data.
            SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setPaymentRequest(new PaymentRequest());
            SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest().setSecondaryList(null);
            intent = new Intent(activity, VerifyCreateAccountActivity.class);
        } else {
            intent = new Intent(activity, PaymentMethodActivity.class);
        }
        // Every branch passes on this page's name and navigation as extras.
        intent.putExtra("PageName", activity.getString(R.string.pagename_signup_tagspecific_discount_plan));
        intent.putExtra("PageDirections", activity.getNavigation());
        activity.startActivity(intent);
    }

    @Override
    public void onAddPlan(PlansModel item, boolean isChecked) {
        // The total is recomputed from the whole list rather than adjusted by the toggled item,
        // and the selection is then saved straight away.
        plansForSignupViewModel.discountPlansAmt.setValue(plansForSignupViewModel.getDiscountPlanAmt(adapter.getPlansList()));
        saveSelection();
    }

    @Override
    public void onClickPlanInfo(PlansModel plansModel) {
        // The dialog's plan name and details are both looked up from the plan's transponder types.
        new CommonSingleButtonDialog(this, false, true,
                UserPlansDataModel.getPlanName(plansModel.getTransponderTypes()), "",
                UserPlansDataModel.getPlanDetails(plansModel.getTransponderTypes()), null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-tracking call runs on every resume, so returning to this screen reports it
        // again.
        startAdobe(getString(R.string.pagename_signup_tagspecific_discount_plan), getString(R.string.direction_signup_tagspecific_discount_plan));
    }
}
