/*
 * Lets the user report a transponder tag as stolen. It reads the tag number, status and base price
 * from the launching intent, loads account details, then payment methods, and from both works out
 * and shows the charge. The payment-methods request is made from the account-details observer, so
 * the charge is computed after the account model is stored. Both loads write their progress into
 * the shared pbState array, and the form and charge spinner change only when the two agree. On
 * submit, a MANUAL account whose balance is below the charge gets an add-funds dialog; otherwise
 * the stolen report is sent, and success opens a confirmation screen whose OK result closes this
 * screen too.
 */
package com.rentatro.ezpass.tags.activity;

import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ItemFilterPredicate;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tags.model.ReportLostModel;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.appbar.MaterialToolbar;

public class ReportStolenActivity extends SignupBaseSessionActivity {
    /**
     * Balance from the account details, set when payment methods arrive; compared with
     * chargeBalance on submit and used for the add-funds shortfall.
     */
    private double currentAccountBalance;
    /**
     * Charge shown to the user, either the base price or base minus 10; it stays 0 until payment
     * methods have loaded.
     */
    private int chargeBalance;
    /**
     * Account financial status, or AUTOPAY when that status is empty; null until payment methods
     * load, and while null, submit sends the report without any balance check.
     */
    private String currentPayType;
    private PayTypesViewModel payTypesViewModel;
    /**
     * Tag number from the TRANSPONDER_NUMBER extra; shown in the header and put into the report
     * model.
     */
    private String number;
    /**
     * Set by the account-details observer before payment methods are requested; read by
     * showChargeText and by the add-funds action.
     */
    private AccountDetailsModel accountDetailsModel;
    /**
     * Base price from the BASE_PRICE extra, 0 when that extra is absent; used both as the report
     * deposit and as the base for chargeBalance.
     */
    private int bacePrice;
    // Last visibility reported by the account-details load and the payment-methods load;
    // the form is only updated once both agree.
    private final int[] pbState = new int[]{View.GONE, View.GONE};
    /**
     * Request code that lets onActivityResult recognise the result coming back from the success
     * screen.
     */
    private static final int REQUEST_TAG_STOLEN = 1829;

    /**
     * Installs the toolbar as the action bar with an up arrow and no title; tapping its navigation
     * icon finishes this screen.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_stolen);
        MaterialToolbar toolbar = findViewById(R.id.toolbarReportStolen);
        connectToolbar(toolbar);

        // The error banner sits inside an included layout, so its text and container are looked up
        // through that view; all three error observers write to the same banner.
        View viewError = findViewById(R.id.includeReportStolen);
        TextView errorReportStolen = viewError.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorReportStolen = viewError.findViewById(R.id.llErrorMessage);

        TextView tvChargeStolen = findViewById(R.id.tvChargeStolen);

        LinearLayout llReportStolen = findViewById(R.id.llReportStolen);
        ProgressBar pbChargeStolen = findViewById(R.id.pbChargeStolen);
        // Extras are read only when present; otherwise number stays null and bacePrice 0, and the
        // report model below is built from those values.
        if (getIntent().getExtras() != null) {
            number = getIntent().getStringExtra("TRANSPONDER_NUMBER");
            String tagStatus = getIntent().getStringExtra("STATUS_TAG");
            bacePrice = getIntent().getIntExtra("BASE_PRICE", 0);
            ((TextView) findViewById(R.id.tvNumberReportStolen)).setText(getString(R.string.tag, number));
            ((TextView) findViewById(R.id.tvStatusReportStolen)).setText(tagStatus);
        }


        // The model is built once and captured by the submit listener, so every submit sends the
        // same status, deposit and tag number.
        ReportLostModel reportLostModel = new ReportLostModel();
        reportLostModel.setNewStatus("Stolen");
        reportLostModel.setDeposit(bacePrice);
        reportLostModel.setTransponderNumber(number);
        TransponderViewModel viewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);
        AuthViewModel authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // Account details trigger the payment-methods request (see onAccountDetailsLoaded), which
        // in turn produces the charge.
        authViewModel.accountDetailsResult.observe(this, this::onAccountDetailsLoaded);
        // This load's progress goes into slot 0 of pbState.
        authViewModel.progressBarState.observe(this, progressBarState ->
                handleFirstProgressState(llReportStolen, pbChargeStolen, progressBarState));
        authViewModel.errorData.observe(this, errorState -> showAccountError(errorReportStolen, llErrorReportStolen, errorState));

        findViewById(R.id.btnSubmitReportStolen).setOnClickListener(view -> onSubmitClicked(viewModel, reportLostModel, view));

        viewModel.resultStolen.observe(this, this::onStolenReported);
        viewModel.errorData.observe(this, errorState -> showStolenError(errorReportStolen, llErrorReportStolen, errorState));
        ProgressBar pbReportStolen = findViewById(R.id.pbReportStolen);
        viewModel.progressBarStateStolen.observe(this, new LiveDataDispatcher(this, pbReportStolen, 8));
        payTypesViewModel.paymentsModelResult.observe(this, new LiveDataDispatcher(this, tvChargeStolen, 7));

        // The payment-methods load's progress goes into slot 1 of pbState.
        payTypesViewModel.progressBarState.observe(this, progressBarState ->
                handleSecondProgressState(llReportStolen, pbChargeStolen, progressBarState));

        payTypesViewModel.errorData.observe(this, errorState -> showPayTypeError(errorReportStolen, llErrorReportStolen, errorState));


        // Starts the chain: account details first, then payment methods, then the charge text.
        authViewModel.getAccountDetailsRequest();
    }

    private void showPayTypeError(TextView errorReportStolen, LinearLayout llErrorReportStolen, ErrorState errorState) {
        String errorMessage;

        errorMessage = errorState.getErrorMessage();


        showError(errorReportStolen, llErrorReportStolen, errorMessage);
    }

    /**
     * Only a MANUAL account with a balance under the charge is stopped with the add-funds dialog.
     * For example, a balance of 12.5 against a charge of 15 shows the dialog, while a balance of
     * 15 sends the report. Every other pay type, and a null pay type before payment methods have
     * loaded, sends the report directly.
     */
    public void onSubmitClicked(TransponderViewModel viewModel, ReportLostModel reportLostModel, View view) {

        if (currentPayType != null) {
            if (currentPayType.equals(PayType.MANUAL.name())) {
                if (currentAccountBalance < chargeBalance) {
                    showDialog();
                } else {
                    viewModel.reportStolen(reportLostModel);
                }
            } else {
                viewModel.reportStolen(reportLostModel);
            }
        } else {
            viewModel.reportStolen(reportLostModel);
        }
    }

    /**
     * The result carries no data; its arrival alone means the report went through, so the success
     * screen opens.
     */
    private void onStolenReported(Void unused) {
        startSuccessScreen();
    }

    private void showStolenError(TextView tvError, LinearLayout llError, ErrorState errorState) {
        String errorMessage = errorState.getErrorMessage();
        showError(tvError, llError, errorMessage);
    }

    /**
     * Static entry point that takes the activity explicitly and forwards to the instance handler
     * for submit progress.
     */
    public static void onProgressChanged(ReportStolenActivity activity, ProgressBar pbReportStolen, Integer progressBarState) {
        activity.handleSubmitProgressState(pbReportStolen, progressBarState);
    }

    public static void onPaymentMethodsChanged(ReportStolenActivity activity, TextView tvChargeStolen, PaymentMethodsModel paymentMethods) {
        activity.showChargeText(tvChargeStolen, paymentMethods);
    }

    /**
     * The value sets the submit button's visibility and the spinner gets the opposite. VISIBLE
     * shows the button and hides the spinner; GONE or INVISIBLE hides the button and shows the
     * spinner.
     */
    private void handleSubmitProgressState(ProgressBar pbReportStolen, Integer progressBarState) {
        findViewById(R.id.btnSubmitReportStolen).setVisibility(progressBarState);
        pbReportStolen.setVisibility(progressBarState == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    private void showChargeText(TextView tvChargeStolen, PaymentMethodsModel paymentMethods) {
        // A null result leaves the charge, balance and pay type unchanged.
        if (paymentMethods != null) {
            // Relies on accountDetailsModel, which onAccountDetailsLoaded stores before this load
            // is requested.
            String financialStatus = accountDetailsModel.getFinancialInformation().getFinancialStatus();
            currentAccountBalance = accountDetailsModel.getFinancialInformation().getCurrentBalance().doubleValue();
            currentPayType = financialStatus.isEmpty() ? PayType.AUTOPAY.name() : financialStatus;
            PaymentTypeModel payPerTrip =
                    (PaymentTypeModel) paymentMethods.getPaymentTypeList().
                            stream().filter(new ItemFilterPredicate(4)).findFirst().orElse(null);
            // AUTOPAY, or PAYPERTRIP with a type-4 payment entry, is charged the full base price.
            // Every other status is charged 10 less, e.g. a base price of 25 gives 15. An empty
            // financial status is treated as AUTOPAY.
            if (currentPayType.equals(PayType.AUTOPAY.name())
                    || (currentPayType.equals(PayType.PAYPERTRIP.name()) && payPerTrip != null)) {
                chargeBalance = bacePrice;
            } else {
                chargeBalance = bacePrice - 10;
            }
            tvChargeStolen.setText(getString(R.string.charge_lost, chargeBalance));
        }

    }


    /**
     * The value is the form's visibility, and the charge spinner gets the opposite. pbState starts
     * as GONE for both loads, so nothing changes until both loads report the same state.
     */
    private void handleFirstProgressState(LinearLayout llReportStolen, ProgressBar pbChargeStolen, Integer progressBarState) {
        pbState[0] = progressBarState;
        // Example: the account load reports VISIBLE while slot 1 still holds GONE, so nothing is
        // applied; when the payments load later reports VISIBLE, the form shows and the charge
        // spinner hides.
        if (pbState[1] == progressBarState) {
            llReportStolen.setVisibility(progressBarState);
            pbChargeStolen.setVisibility(progressBarState != View.GONE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Mirror of handleFirstProgressState for slot 1, written by the payment-methods load;
     * whichever load reports second applies the shared state.
     */
    private void handleSecondProgressState(LinearLayout llReportStolen, ProgressBar pbChargeStolen, Integer progressBarState) {
        pbState[1] = progressBarState;
        if (pbState[0] == progressBarState) {
            llReportStolen.setVisibility(progressBarState);
            pbChargeStolen.setVisibility(progressBarState != View.GONE ? View.GONE : View.VISIBLE);
        }
    }

    private void showAccountError(TextView errorReportStolen, LinearLayout llErrorReportStolen, ErrorState errorState) {
        String errorMessage = errorState.getErrorMessage();
        showError(errorReportStolen, llErrorReportStolen, errorMessage);
    }

    /**
     * Opens add funds capped at the shortfall, passed as a double together with the account's
     * personal information. For example, a charge of 15 minus a balance of 12.5 gives a limit of
     * 2.5.
     */
    public void onAddFundsClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent(ReportStolenActivity.this, AddFundsActivity.class);
        intent.putExtra("EXTRA_USER_PERSON_INFO", accountDetailsModel.getPersonalInformation());
        intent.putExtra("ADD_FUNDS_LIMIT", chargeBalance - currentAccountBalance);
        intent.putExtra("IS_ADD_FUNDS_HAS_LIMIT", true);
        startActivity(intent);
    }

    /**
     * Stores the details before requesting payment methods, so showChargeText can read them when
     * that result arrives.
     */
    private void onAccountDetailsLoaded(AccountDetailsModel accountDetailsModel) {
        this.accountDetailsModel = accountDetailsModel;
        payTypesViewModel.getPaymentMethod();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * A cancelable dialog that shows the charge, with add-funds and cancel buttons. Neither button
     * sends the report, so the user submits again after adding funds.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReportStolenActivity.this);
        builder.setMessage(getString(R.string.charge_lost_dialog_text, chargeBalance));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.add_funds_balance),
                (dialog, id) -> onAddFundsClicked(dialog, id));

        builder.setNegativeButton(
                getString(R.string.cancel),
                (dialog, id) -> dismissDialog(dialog, id));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shared by all three error observers; the banner is made visible here, and nothing in this
     * class hides it again.
     */
    private void showError(TextView tvError, LinearLayout llError, String errorMessage) {
        tvError.setText(errorMessage);
        llError.setVisibility(View.VISIBLE);
    }

    /**
     * Records the success page state for analytics, then opens the confirmation screen for a
     * result with a fade transition.
     */
    private void startSuccessScreen() {
        AdobeCalls.trackStateAccountInfo(this.getString(R.string.myaccount_report_stolen) + this.getString(R.string.success_screen), this.getString(R.string.report_stolen),
                AdobeCalls.getLanguage(),
                this.getString(R.string.report_stolen),
                this.getString(R.string.report_stolen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null,null);
        Intent intent = new Intent(this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.stolen_tag));
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.tag_stolen));
        intent.putExtra("ADOBE_PAGENAME", getString(R.string.myaccount_report_stolen));
        startActivityForResult(intent, REQUEST_TAG_STOLEN);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode,
                resultCode,
                data);
        // An OK result from the success screen also leaves this screen, so the user returns past
        // the form.
        if (requestCode == REQUEST_TAG_STOLEN && resultCode == Activity.RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the analytics lifecycle and tracks the report-stolen page again;
        // onPause pauses that lifecycle.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(ReportStolenActivity.this.getString(R.string.myaccount_report_stolen), ReportStolenActivity.this.getString(R.string.report_stolen),
                AdobeCalls.getLanguage(),
                ReportStolenActivity.this.getString(R.string.report_stolen),
                ReportStolenActivity.this.getString(R.string.report_stolen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null,null);
    }

    @Override
    public void onPause(){
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void handleSecondProgressState(ReportStolenActivity reportStolenActivity, LinearLayout a0, ProgressBar a1, Integer a2) {
        // Each bridge forwards its arguments unchanged to the private instance method of the same
        // name on the given activity.
        reportStolenActivity.handleSecondProgressState(a0, a1, a2);
    }

    public static void handleFirstProgressState(ReportStolenActivity reportStolenActivity, LinearLayout a0, ProgressBar a1, Integer a2) {
        reportStolenActivity.handleFirstProgressState(a0, a1, a2);
    }

    public static void onAccountDetailsLoaded(ReportStolenActivity reportStolenActivity, AccountDetailsModel a0) {
        reportStolenActivity.onAccountDetailsLoaded(a0);
    }

    /**
     * The private handler ignores its Void argument and only opens the success screen.
     */
    public static void onStolenReported(ReportStolenActivity reportStolenActivity, Void a0) {
        reportStolenActivity.onStolenReported(a0);
    }

    public static void showAccountError(ReportStolenActivity reportStolenActivity, TextView a0, LinearLayout a1, ErrorState a2) {
        reportStolenActivity.showAccountError(a0, a1, a2);
    }

    public static void showPayTypeError(ReportStolenActivity reportStolenActivity, TextView a0, LinearLayout a1, ErrorState a2) {
        reportStolenActivity.showPayTypeError(a0, a1, a2);
    }

    public static void showStolenError(ReportStolenActivity reportStolenActivity, TextView a0, LinearLayout a1, ErrorState a2) {
        reportStolenActivity.showStolenError(a0, a1, a2);
    }
}
