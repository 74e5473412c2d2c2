/*
 * Shows a plan that is up for renewal, along with its renewal amount taken from the PLAN_EXTRA and
 * PLAN_RENEW_AMOUNT_EXTRA extras, and hands payment off to PlanPaymentActivity. launchPlanPayment
 * packs the plan, the amount and RENEW_PAYMENT=true into the extras that PlanPaymentActivity reads
 * to pick its renewal flow. A RESULT_OK coming back on REQUEST_RENEW_PLAN_PAYMENT closes this
 * screen. onResume starts the Adobe lifecycle and records a tracking state, and onPause pauses it.
 */
package com.rentatro.ezpass.plans.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ActionClickListener;
import com.rentatro.ezpass.pay_types.fragments.ActivityClickListener;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;

import java.util.Locale;

public class RenewPlanActivity extends SignupBaseSessionActivity {

    /**
     * These three keys are read by PlanPaymentActivity, which forwards them to the add-card and
     * add-bank screens.
     */
    public static final String RENEW_PLAN = "RENEW_PLAN";
    public static final String RENEW_PLAN_AMOUNT = "RENEW_PLAN_AMOUNT";
    public static final String RENEW_PAYMENT = "RENEW_PAYMENT";
    /**
     * Differs from PlanPaymentActivity's code 100, so the two results are not confused.
     */
    public static final int REQUEST_RENEW_PLAN_PAYMENT = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RENEW_PLAN_PAYMENT && resultCode == Activity.RESULT_OK) {

            // Closes without calling addResultSuccess, unlike completeRenewal.
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_plan);
        setupToolbar(getString(R.string.renew_plan_label));
        Plan renewPlan = getIntent().getParcelableExtra("PLAN_EXTRA");
        String renewPlanAmount = getIntent().getStringExtra("PLAN_RENEW_AMOUNT_EXTRA");
        // The amount extra must parse as a double, or onCreate throws. It is always shown in
        // planSum, and in planPrice only when a plan is present.
        String formattedRenewAmount = formatAmount(Double.parseDouble(renewPlanAmount));
        ((TextView) findViewById(R.id.planSum)).setText(formattedRenewAmount);
        // With no plan, the description, name and price views keep their layout content.
        if (renewPlan != null) {
            ((TextView) findViewById(R.id.planDesc)).setText(renewPlan.getPlanDescription());
            ((TextView) findViewById(R.id.planType)).setText(renewPlan.getPlanName());
            ((TextView) findViewById(R.id.planPrice)).setText(formattedRenewAmount);
        }

        // The raw amount string is passed on unformatted, and PlanPaymentActivity parses it again.
        findViewById(R.id.btnContinue).setOnClickListener(new ActionClickListener(
                this, 12, renewPlan, renewPlanAmount));
        findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(this, 3));
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    public void launchPlanPayment(Plan renewPlan, String renewPlanAmount, View view) {
        Intent intent = new Intent(this, PlanPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(RENEW_PLAN, renewPlan);
        bundle.putString(RENEW_PLAN_AMOUNT, renewPlanAmount);
        bundle.putBoolean(RENEW_PAYMENT, true);
        intent.putExtras(bundle);
        // The result comes back to onActivityResult under REQUEST_RENEW_PLAN_PAYMENT.
        startActivityForResult(intent, REQUEST_RENEW_PLAN_PAYMENT);
    }

    public static void openPlanPayment(RenewPlanActivity activity, Plan renewPlan, String renewPlanAmount, View view) {
        activity.launchPlanPayment(renewPlan, renewPlanAmount, view);
    }

    /**
     * Records success before finishing, so the result is set when the screen closes.
     */
    private void completeRenewal(View view) {
        addResultSuccess();
        finish();
    }

    public static void closeWithSuccess(RenewPlanActivity activity, View view) {
        activity.completeRenewal(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Sent on every resume, right after the lifecycle starts, with the current user, payment
        // and login details from AdobeCallsUtils.
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_renew_plans),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, null
        );
    }

    /**
     * Same US-locale formatting as in PlanPaymentActivity, e.g. 12 gives "$12.00".
     */
    private String formatAmount(double amount) {
        return "$" + String.format(Locale.US, "%.2f", amount);
    }
}
