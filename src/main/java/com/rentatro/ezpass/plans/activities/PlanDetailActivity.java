/*
 * Shows one plan passed in the launching intent under "PLAN_EXTRA" and lets the user suspend,
 * unsuspend, renew or remove it. onCreate reads the plan, fills labels and dates, and sets the
 * main button's label, enabled state and status colour from the plan's status and name.
 * handlePlanButtonClick routes a click on that same button by the same status. Requests go through
 * PlansViewModel, whose LiveData results open a success screen or the payment-edit screen through
 * one shared result launcher. For RENEW plans a PaymentViewModel also loads payment types for that
 * payment screen, and a terms checkbox controls the button.
 */
package com.rentatro.ezpass.plans.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanResponse;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.utils.HideKeyboard;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlanDetailActivity extends SignupBaseSessionActivity {

    public static final int RENEW_PLAN_SUCCESS = 111;
    /**
     * One launcher is shared by every screen opened here: the success screen, the suspend rules
     * screen and the payment-edit screen. A RESULT_OK from any of them calls addResultSuccess and
     * then closes this activity; any other result leaves the screen open. It is created in a field
     * initializer because registerForActivityResult must be called before the activity is started.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    addResultSuccess();
                    finish();
                }
            }
    );
    /**
     * These views are kept as fields because showSuspensionDate and
     * setupTermsAndConditionsForRenew use them outside onCreate.
     */
    private LinearLayout llPlanSuspensiondate;
    private TextView suspensionDate, tvTerms;
    private View cardTerms;
    private CheckBox cbTerms;
    /**
     * Starts as an empty ArrayList and is replaced by storePaymentTypes when payment methods load.
     * That load runs only for RENEW plans, so if renew is tapped before the load finishes, the
     * payment screen gets the empty list.
     */
    private List<PaymentTypeModel> paymentTypeList = new ArrayList<>();
    private PlansViewModel userPlansViewModel;

    /**
     * Set in handlePlanButtonClick just before the renew request, and read in
     * showRenewEditPayment. The response supplies only the renewal amount, so the plan must come
     * from here.
     */
    private Plan currentRenewPlan;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_plan_detail);

        setupToolbar(getString(R.string.plan_details));

        // Scoped to this activity, so its LiveData observers below follow this activity's
        // lifecycle.
        userPlansViewModel = new ViewModelProvider(PlanDetailActivity.this).get(PlansViewModel.class);

        userPlansViewModel.progressBarState.observe(this, this::showProgressBar);

        userPlansViewModel.errorData.observe(this, this::showErrorState);

        Plan plan = getIntent().getParcelableExtra("PLAN_EXTRA");

        TextView tag = findViewById(R.id.tag);
        TextView plan_status = findViewById(R.id.status);

        ImageView red = findViewById(R.id.status_color);
        Button suspend = findViewById(R.id.suspend);
        Button remove = findViewById(R.id.remove);

        LinearLayout llPlanEnddate = (LinearLayout) findViewById(R.id.llPlanEnddate);
        TextView tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        TextView dateEndAdded = findViewById(R.id.endDateAdded);
        llPlanSuspensiondate = (LinearLayout) findViewById(R.id.llPlanSuspensiondate);
        suspensionDate = findViewById(R.id.suspensionDate);

        cardTerms = findViewById(R.id.cardTerms);
        tvTerms = findViewById(R.id.tvTerms);
        cbTerms = findViewById(R.id.cbTerms);

        // With no plan, onCreate stops after the view lookups. No click listeners and no result
        // observers are attached, so the layout stays as inflated.
        if (plan == null) {
            return;
        }


        // The terms card is hidden by default. Only the RENEW branch shows it again, through
        // setupTermsAndConditionsForRenew.
        if (cardTerms != null) {
            cardTerms.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.plan)).setText(plan.getPlanName());
        ((TextView) findViewById(R.id.plan_desc)).setText(UserPlansDataModel.getPlanName(plan.getPlanName()));
        ((TextView) findViewById(R.id.dateAdded)).setText(Utils.getFormattedDateTime(plan.getDateAdded(), "MM/dd/yyyy", "M/d/yy"));

        // hide suspend and remove buttons for NY12 plans
        if (plan.getPlanName() != null && !plan.getPlanName().isEmpty() &&
                plan.getPlanName().equalsIgnoreCase("NY12")) {
            suspend.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
        } else {
            suspend.setVisibility(View.VISIBLE);
            remove.setVisibility(View.VISIBLE);
        }

        // Status is compared without regard to case, and four values are handled. Any other
        // non-empty status leaves the status label and button text as the layout defines them; a
        // null or empty status blanks the label.
        if (!StringUtils.isEmpty(plan.getStatus())) {
            if (plan.getStatus().equalsIgnoreCase("ACTIVE")) {

                plan_status.setText(getString(R.string.active_plans));

                // An active plan with a suspension start date gets an enabled Unsuspend button.
                // handlePlanButtonClick checks the same date and opens the cancel-suspend dialog
                // instead of the suspend rules screen.
                if (plan.getSuspendedPlanStartDate() != null && !plan.getSuspendedPlanStartDate().isEmpty()) {
                    suspend.setText(getString(R.string.unsuspend));
                    suspend.setEnabled(true);
                } else {
                    suspend.setText(getString(R.string.suspend));
                    suspend.setEnabled(plan.getIsSuspendable());
                }

                // For NY12 this overrides the label set just above. The button, hidden earlier for
                // NY12, is shown again but disabled and labelled Renew, so it cannot be used in
                // the ACTIVE state.
                if (plan.getPlanName() != null && !plan.getPlanName().isEmpty() &&
                        plan.getPlanName().equalsIgnoreCase("NY12")) {
                    suspend.setVisibility(View.VISIBLE);
                    suspend.setEnabled(false);
                    suspend.setText(getString(R.string.renew_plan));
                }
                red.setColorFilter(ContextCompat.getColor(red.getContext(), R.color.darkGreenText));

            } else if (plan.getStatus().equalsIgnoreCase("RENEW")) {
                // Payment methods are fetched only for RENEW plans. The observer can be attached
                // after the request because LiveData delivers its latest value to a new active
                // observer.
                PaymentViewModel paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
                paymentViewModel.getPaymentMethod();
                paymentViewModel.paymentsModelResult.observe(this, this::onPaymentMethodsLoaded);
                plan_status.setText(getString(R.string.renew));
                suspend.setText(getString(R.string.renew_plan));
                suspend.setEnabled(plan.getIsRenewable());
                red.setColorFilter(ContextCompat.getColor(red.getContext(), R.color.blue_color));
                if (plan.getPlanName() != null && !plan.getPlanName().isEmpty() && plan.getPlanName().equalsIgnoreCase("NY12")) {
                    suspend.setVisibility(View.VISIBLE);
                }
                // Example with cbTerms present and a renewable plan: the button starts disabled at
                // alpha 0.5. Ticking the box calls updateButtonEnabled with true, giving an
                // enabled button at alpha 1; unticking goes back to 0.5. For a non-renewable plan
                // the combined flag stays false, so ticking never enables the button. Without
                // cbTerms, the enabled state set from getIsRenewable above stays in place.
                setupTermsAndConditionsForRenew();
                if (cbTerms != null) {
                    cbTerms.setChecked(false);
                    // The button starts disabled. From here on, it is enabled only when the
                    // checkbox is ticked and the plan is renewable.
                    suspend.setEnabled(false);
                    suspend.setAlpha(0.5f);
                    cbTerms.setOnCheckedChangeListener((buttonView, isChecked) -> updateButtonEnabled(suspend, buttonView, isChecked && plan.getIsRenewable()));
                }

            } else if (plan.getStatus().equalsIgnoreCase("SUSPENDED")) {
                // Only the label and colour change here, and the enabled state stays as the layout
                // sets it. A click on Unsuspend goes to the confirm dialog and then
                // cancelSuspendFromClick.
                plan_status.setText(getString(R.string.suspended));
                suspend.setText(getString(R.string.unsuspend));
                red.setColorFilter(ContextCompat.getColor(red.getContext(), R.color.yellow_status));
            } else if (plan.getStatus().equalsIgnoreCase("EXPIRED")) {
                // handlePlanButtonClick has no EXPIRED branch, so a click in this state starts no
                // request, even on the NY12 Renew button.
                plan_status.setText(getString(R.string.expired));
                red.setColorFilter(ContextCompat.getColor(red.getContext(), R.color.colorRed));
                suspend.setEnabled(plan.getIsSuspendable());
                if (plan.getPlanName() != null && !plan.getPlanName().isEmpty() && plan.getPlanName().equalsIgnoreCase("NY12")) {
                    suspend.setVisibility(View.VISIBLE);
                    suspend.setEnabled(plan.getIsRenewable());
                    suspend.setText(getString(R.string.renew_plan));
                }
            }
        } else {
            plan_status.setText("");
        }


        // The end-date row is shown only for a non-empty end date. It uses the same
        // Utils.getFormattedDateTime patterns as the other dates on this screen.
        if (plan.getEndDate() != null && !plan.getEndDate().isEmpty()) {
            llPlanEnddate.setVisibility(View.VISIBLE);
            dateEndAdded.setText(Utils.getFormattedDateTime(plan.getEndDate(), "MM/dd/yyyy", "M/d/yy"));
        } else {
            llPlanEnddate.setVisibility(View.GONE);
        }

        showSuspensionDate(plan);

        tag.setText(plan.getTransponderNumber());

        // A transponder value of "NA" gets a spoken "not applicable" description for screen
        // readers instead of the raw letters.
        if (plan.getTransponderNumber().equals("NA")) {
            tag.setContentDescription(getString(R.string.not_applicable));
        }

        suspend.setOnClickListener(v -> handlePlanButtonClick(plan, v));

        remove.setEnabled(plan.getDeletable());
        // Alpha mirrors the enabled state: 1.0 when the plan is deletable, 0.5 when it is not.
        remove.setAlpha(remove.isEnabled() ? 1.0f : 0.5f);
        remove.setOnClickListener(v -> confirmRemovePlan(plan, v));

        // Each result observer opens a screen through the shared launcher. The cancel-suspend
        // observer holds onto this plan so the success message can name it.
        userPlansViewModel.cancelSuspendPlan.observe(this, response -> showUnsuspendSuccess(plan, response));
        userPlansViewModel.removePlan.observe(this, this::showRemoveSuccess);
        userPlansViewModel.renewPlan.observe(this, this::showRenewEditPayment);

    }

    /**
     * The Integer goes straight to setVisibility, so the ViewModel must emit View.VISIBLE,
     * View.INVISIBLE or View.GONE.
     */
    private void showProgressBar(Integer visibility) {
        findViewById(R.id.progressBar).setVisibility(visibility);
    }

    /**
     * handleError is inherited. The tracking call then repeats the screen report from onResume,
     * but passes the error message as the last argument where onResume passes null.
     */
    private void showErrorState(ErrorState errorState) {
        handleError(errorState);
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_plansdetails),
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
                null,
                errorState.getErrorMessage()
        );
    }

    /**
     * The result's contents are not read; any emitted value opens the Removed success screen.
     */
    private void showRemoveSuccess(GenericResult genericResult) {

        Intent intent = new Intent(PlanDetailActivity.this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.removed));
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.the_plan_is_successfully_removed));
        activityResultLauncher.launch(intent);
    }

    /**
     * The bundle keys are the ones EditPaymentMethodActivity is given for a renewal. The cast on
     * the list requires paymentTypeList to be an ArrayList at runtime, which holds for its initial
     * value.
     */
    private void showRenewEditPayment(RenewPlanResponse model) {
        Intent intent = new Intent(PlanDetailActivity.this, EditPaymentMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("RENEW_PLAN", currentRenewPlan);
        bundle.putString("RENEW_PLAN_AMOUNT", model.getPlanRenewalAmount());
        bundle.putBoolean("RENEW_PAYMENT", true);
        bundle.putParcelableArrayList("EXTRA_LIST_PAYMENT_TYPE", (ArrayList<? extends Parcelable>) paymentTypeList);
        intent.putExtras(bundle);
        activityResultLauncher.launch(intent);
    }

    private void onPaymentMethodsLoaded(PaymentMethodsModel paymentsModel) {
        storePaymentTypes(paymentsModel);
    }


    /**
     * Replaces the list reference rather than adding to it, so a later load overwrites an earlier
     * one.
     */
    private void storePaymentTypes(PaymentMethodsModel model) {
        paymentTypeList = model.getPaymentTypeList();


    }

    /**
     * The flag already combines the checkbox state with plan renewability, as worked out by the
     * caller, so the button follows it directly. Alpha 0.5 marks the disabled state.
     */
    private static void updateButtonEnabled(Button suspendButton, CompoundButton buttonView, boolean isChecked) {
        boolean enabled = isChecked;

        suspendButton.setEnabled(enabled);
        suspendButton.setAlpha(enabled ? 1f : 0.5f);

    }


    /**
     * Routing by status: ACTIVE with a suspension date opens a confirm dialog and then
     * cancelSuspendOnPlan. ACTIVE without one opens SuspendRulesActivity with the plan. RENEW
     * stores the plan and requests renewal. SUSPENDED opens a confirm dialog and then
     * cancelSuspendFromClick. Any other status, or an empty one, does nothing.
     */
    private void handlePlanButtonClick(Plan plan, View view) {
        if (!StringUtils.isEmpty(plan.getStatus())) {
            if (plan.getStatus().equalsIgnoreCase("ACTIVE")){
                if (plan.getSuspendedPlanStartDate() != null && !plan.getSuspendedPlanStartDate().isEmpty()) {
                    CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, true,
                            getString(R.string.unsuspended),
                            () -> cancelSuspendOnPlan(plan));
                    dialog.show();

                } else {
                    Intent intent = new Intent(this, SuspendRulesActivity.class);
                    intent.putExtra("PLAN_EXTRA", plan);
                    activityResultLauncher.launch(intent);

                }
            }else if (plan.getStatus().equalsIgnoreCase("RENEW")){
                // The plan is stored before the request so it is already set when the renewPlan
                // response reaches showRenewEditPayment.
                currentRenewPlan = plan;
                userPlansViewModel.renewPlan(plan.getPlanName(), plan.getPlanUniqueId());
            }else if (plan.getStatus().equalsIgnoreCase("SUSPENDED")){
                CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, true, getString(R.string.unsuspended),
                        () -> cancelSuspendFromClick(plan));
                dialog.show();
            }
        }
    }

    /**
     * The outcome arrives through the removePlan LiveData and is handled by showRemoveSuccess.
     */
    private void removePlan(Plan plan) {
        userPlansViewModel.removePlan(plan.getPlanUniqueId());

    }

    /**
     * Nothing is sent until the user confirms in the dialog, which then calls removePlan.
     */
    private void confirmRemovePlan(Plan plan, View view) {
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, true, getString(R.string.remove_plan),
                () -> removePlan(plan));
        dialog.show();

    }

    /**
     * A public static route into the private success handler, for callers that hold the activity
     * and the plan.
     */
    public static void onPlanResult(PlanDetailActivity activity, Plan plan, GenericResult genericResult) {
        activity.showUnsuspendSuccess(plan, genericResult);
    }

    /**
     * The plan name is mapped through UserPlansDataModel.getPlanName and then formatted into the
     * unsuspended message.
     */
    private void showUnsuspendSuccess(Plan plan, GenericResult genericResult) {

        Intent intent = new Intent(PlanDetailActivity.this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.unsuspended_label));
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.thruway_grand_island_commuter_plan_is_unsuspended,
                UserPlansDataModel.getPlanName(plan.getPlanName())));
        activityResultLauncher.launch(intent);
    }


    /**
     * Action keys for showDialog; handleSuspendDialogAction switches on them to pick the request.
     */
    private static final String REMOVE_ACTION = "REMOVE_ACTION";
    private static final String CANCEL_SUSPEND_ACTION = "CANCEL_SUSPEND_ACTION";

    /**
     * The dialog cannot be cancelled by tapping outside it, so only Yes or Cancel closes it. Yes
     * passes the action key on to handleSuspendDialogAction.
     */
    private void showDialog(String title, String message, String action, Plan plan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlanDetailActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> handleSuspendDialogAction(action, plan, dialog, which));

        builder.setNegativeButton(getString(R.string.cancel), this::dismissDialog);

        builder.setCancelable(false);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A string switch throws on a null action, so action must be non-null. Any key other than the
     * two constants falls through without a request, and the dialog and button index are not used.
     */
    public void handleSuspendDialogAction(String action, Plan plan, DialogInterface dialog, int which) {
        switch (action) {
            case REMOVE_ACTION -> removePlan(plan);
            case CANCEL_SUSPEND_ACTION -> cancelSuspendOnPlan(plan);
        }
    }


    /**
     * Hides the keyboard after dismissing, in case an input still held focus when the dialog
     * closed.
     */
    public void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        HideKeyboard.hideKeyboard(this);
    }

    /**
     * The account plan id is parsed with Integer.parseInt, so a null or non-numeric id throws
     * NumberFormatException before any request is sent.
     */
    private void cancelSuspendOnPlan(Plan plan) {
        userPlansViewModel.cancelSuspendPlan(Integer.parseInt(plan.getAcctPlanId()), plan.getSuspendedPlanStartDate(), plan.getPlanName());
    }

    /**
     * Sends the same cancel-suspend request as cancelSuspendOnPlan and is the one used from the
     * SUSPENDED branch. The same parse rule applies.
     */
    private void cancelSuspendFromClick(Plan plan) {

        userPlansViewModel.cancelSuspendPlan(Integer.parseInt(plan.getAcctPlanId()), plan.getSuspendedPlanStartDate(), plan.getPlanName());
    }

    /**
     * Returns early when the layout lacks the terms views. Otherwise it shows the card and renders
     * the agreement text as HTML in legacy mode.
     */
    private void setupTermsAndConditionsForRenew() {
        if (cardTerms == null || tvTerms == null) {
            return;
        }

        cardTerms.setVisibility(View.VISIBLE);

        String fullText = getString(R.string.i_agree_to_terms_full);

        tvTerms.setText(
                Html.fromHtml(fullText, Html.FROM_HTML_MODE_LEGACY)
        );

        // LinkMovementMethod makes links in the rendered HTML respond to taps. A fully transparent
        // highlight colour stops the tapped link from being tinted.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setHighlightColor(0x00000000);
    }


    /**
     * Opens the URL with ACTION_VIEW in a new task. The BROWSABLE category limits the match to
     * activities that accept links opened from a browser.
     */
    private void openPdfOutsideApp(String pdfUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // ignored when no activity can open the link
        }
    }


    /**
     * The suspension-date row is shown only when the plan carries a non-empty suspension start
     * date, using the same date formatting as the other rows.
     */
    private void showSuspensionDate(Plan plan) {
        if (plan.getSuspendedPlanStartDate() != null && !plan.getSuspendedPlanStartDate().isEmpty()) {
            llPlanSuspensiondate.setVisibility(View.VISIBLE);
            suspensionDate.setText(Utils.getFormattedDateTime(plan.getSuspendedPlanStartDate(), "MM/dd/yyyy", "M/d/yy"));
        } else {
            llPlanSuspensiondate.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with startAdobeLifeCycle in onResume, so tracking pauses whenever the screen
        // leaves the foreground.
        AdobeCalls.pauseAdobeLifeCycle();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs every time the screen returns to the foreground, including after a launched screen
        // returns without RESULT_OK. The null error argument tells this report apart from the one
        // in showErrorState.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_plansdetails), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);

    }



    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onPaymentMethodsLoaded(PlanDetailActivity planDetailActivity, PaymentMethodsModel a0) {
        planDetailActivity.onPaymentMethodsLoaded(a0);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onCancelSuspendRequested(PlanDetailActivity a0, Plan a1) {
        // onCancelSuspendRequested and onConfirmPlanAction both end in the same cancelSuspendPlan
        // request on the ViewModel.
        a0.cancelSuspendOnPlan(a1);
    }

    public static void onConfirmPlanAction(PlanDetailActivity a0, Plan a1) {
        a0.cancelSuspendFromClick(a1);
    }

    public static void onRemovePlanRequested(PlanDetailActivity a0, Plan a1) {
        a0.removePlan(a1);
    }

    public static void onSuspendButtonClicked(PlanDetailActivity a0, Plan a1, View a2) {
        // Forwards the view argument unchanged; handlePlanButtonClick routes only on the plan's
        // status.
        a0.handlePlanButtonClick(a1, a2);
    }

    public static void onRemovePlanClicked(PlanDetailActivity a0, Plan a1, View a2) {
        a0.confirmRemovePlan(a1, a2);
    }

    public static void onProgressBarStateChanged(PlanDetailActivity a0, Integer a1) {
        a0.showProgressBar(a1);
    }

    public static void onErrorStateChanged(PlanDetailActivity a0, ErrorState a1) {
        a0.showErrorState(a1);
    }

    public static void onRemoveResultReceived(PlanDetailActivity a0, GenericResult a1) {
        a0.showRemoveSuccess(a1);
    }

    public static void onRenewPlanResponse(PlanDetailActivity a0, RenewPlanResponse a1) {
        a0.showRenewEditPayment(a1);
    }

    public static void updateButtonEnabledState(Button a0, CompoundButton a1, boolean a2) {
        // Passes the combined checkbox-and-renewable flag through unchanged to the private helper.
        updateButtonEnabled(a0, a1, a2);
    }
}
