/*
 * Lets the user report a transponder tag as lost, showing the lost-tag charge first and asking for
 * added funds when a manual-pay balance cannot cover it. onCreate reads the tag number, status and
 * base price from the intent and wires observers to three view models. It then starts a fixed
 * chain: account details load, that triggers the payment-methods request, and the payment result
 * sets the charge. Two loaders share pbState so the form only toggles once both requests agree. A
 * successful report opens a success screen, and a RESULT_OK from it closes this activity.
 */
package com.rentatro.ezpass.tags.activity;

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
import com.rentatro.ezpass.activity.ActionClickListener;
import com.rentatro.ezpass.activity.ItemFilterPredicate;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import com.rentatro.ezpass.tags.model.ReportLostModel;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.appbar.MaterialToolbar;

import app.dialog.ActivityDialogClickListener;
import app.dialog.StaticDialogClickListener;

public class ReportLostActivity extends SignupBaseSessionActivity {
    /**
     * Request code for the success screen; onActivityResult only acts when the result comes back
     * with this code.
     */
    private static final int REQUEST_TAG_LOST = 1987;
    private AccountDetailsModel accountDetailsModel;
    /**
     * Tag price from the BASE_PRICE extra, 0 when absent; it also goes into the report model as
     * the deposit.
     */
    private int basePrice;
    private int chargeBalance;
    private double currentAccountBalance;
    /**
     * Stays null until payment methods arrive, so onReportLostClicked skips the funds check before
     * then.
     */
    private String currentPayType;
    private String number;
    private PayTypesViewModel payTypesViewModel;

    // Loader states: [0] account details, [1] payment types
    private final int[] pbState = {8, 8};

    /**
     * The navigation click goes through a dispatcher listener with index 14, which is expected to
     * reach onToolbarBack and finish the activity.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new com.rentatro.ezpass.pay_types.fragments.PayTypesClickListener(this, 14));
    }

    /**
     * Records the payment-types loader state and applies it only when the account-details slot
     * holds the same value. For example, with slots {8, 8}, a payments state of 0 gives {8, 0} and
     * changes nothing. Only when account details also reports 0 does the layout become VISIBLE and
     * the loader GONE.
     */
    void handleLoaderForPaymentTypes(LinearLayout mainLayout, ProgressBar pbLoader, Integer state) {
        this.pbState[1] = state.intValue();
        int[] states = this.pbState;
        if (states[0] == states[1]) {
            mainLayout.setVisibility(state.intValue());
            pbLoader.setVisibility(state.intValue() == 8 ? 0 : 8);
        }
    }

    /**
     * Mirror of the payment-types handler for slot 0, so neither request alone can reveal the form
     * while the other is still pending.
     */
    void handleLoadingForAccountDetails(LinearLayout mainLayout, ProgressBar pbLoader, Integer state) {
        this.pbState[0] = state.intValue();
        int[] states = this.pbState;
        if (states[0] == states[1]) {
            mainLayout.setVisibility(state.intValue());
            pbLoader.setVisibility(state.intValue() == 8 ? 0 : 8);
        }
    }

    /**
     * Public static bridges let the external dispatcher classes reach the private handlers below.
     */
    public static void onProgressChanged(ReportLostActivity activity, ProgressBar pb, Integer state) {
        activity.handleLoadingForReportLostModel(pb, state);
    }

    public static void onPaymentMethodsChanged(ReportLostActivity activity, TextView chargeLost, PaymentMethodsModel paymentMethodsModel) {
        activity.handlePaymentTypes(chargeLost, paymentMethodsModel);
    }

    /**
     * The submit button takes the reported state directly, and the spinner takes the opposite one.
     * State 0 (VISIBLE) hides the spinner, and any other value, including 4, shows it.
     */
    private void handleLoadingForReportLostModel(ProgressBar pb, Integer state) {
        findViewById(R.id.btnSubmitReportLost).setVisibility(state.intValue());
        pb.setVisibility(state.intValue() == 0 ? 8 : 0);
    }

    /**
     * Reads accountDetailsModel without a null check. This relies on the payment-methods request
     * being issued only from onAccountDetailsLoaded, after the model is stored.
     */
    private void handlePaymentTypes(TextView chargeLost, PaymentMethodsModel paymentMethodsModel) {
        if (paymentMethodsModel == null) {
            return;
        }
        // Balance is captured here as well, so the submit check and the add-funds limit both use
        // the figures from the latest account load.
        String financialStatus = this.accountDetailsModel.getFinancialInformation().getFinancialStatus();
        this.currentAccountBalance = this.accountDetailsModel.getFinancialInformation().getCurrentBalance().doubleValue();
        // An empty financial status is treated as auto-pay.
        if (financialStatus.isEmpty()) {
            financialStatus = PayType.AUTOPAY.name();
        }
        this.currentPayType = financialStatus;
        // Picks the first payment type accepted by ItemFilterPredicate(4), or null if none
        // matches. Only its presence matters in the test below.
        PaymentTypeModel paymentTypeModel = (PaymentTypeModel) paymentMethodsModel.getPaymentTypeList().stream().filter(new ItemFilterPredicate(4)).findFirst().orElse(null);
        // Full price applies to auto-pay, and to pay-per-trip when a matching payment type exists.
        // Every other pay type gets 10 off. With a base price of 25, AUTOPAY charges 25 and MANUAL
        // charges 15.
        if (this.currentPayType.equals(PayType.AUTOPAY.name()) || (this.currentPayType.equals(PayType.PAYPERTRIP.name()) && paymentTypeModel != null)) {
            this.chargeBalance = this.basePrice;
        } else {
            this.chargeBalance = this.basePrice - 10;
        }
        // With a base price of 10 or less, a reduced charge is 0 or negative, so the charge text
        // is left unset.
        if (this.chargeBalance > 0) {
            chargeLost.setText(getString(R.string.charge_lost, new Object[]{Integer.valueOf(this.chargeBalance)}));
        }
    }

    void navigateBack(View view) {
        finish();
    }

    /**
     * Stores the account before requesting payment methods; handlePaymentTypes depends on this
     * order.
     */
    private void onAccountDetailsLoaded(AccountDetailsModel model) {
        this.accountDetailsModel = model;
        this.payTypesViewModel.getPaymentMethod();
    }

    /**
     * Opens add-funds with the shortfall as the limit.
     */
    public void onAddFundsClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent(this, AddFundsActivity.class);
        intent.putExtra("EXTRA_USER_PERSON_INFO", this.accountDetailsModel.getPersonalInformation());
        double d = this.chargeBalance;
        // Shortfall is the charge minus the current balance. With a charge of 15 and a balance of
        // 4.50, the limit is 10.50.
        intent.putExtra("ADD_FUNDS_LIMIT", d - this.currentAccountBalance);
        intent.putExtra("IS_ADD_FUNDS_HAS_LIMIT", true);
        startActivity(intent);
    }

    void onFailedPayment(TextView alertText, LinearLayout mainLayout, ErrorState data) {
        showError(alertText, mainLayout, data.getErrorMessage());
    }

    void onFailedAccountDetails(TextView alertText, LinearLayout mainLayout, ErrorState data) {
        showError(alertText, mainLayout, data.getErrorMessage());
    }

    void onFailedReportLost(TextView alertText, LinearLayout mainLayout, ErrorState data) {
        showError(alertText, mainLayout, data.getErrorMessage());
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Only blocks manual-pay accounts whose balance is below a positive charge. For example,
     * MANUAL with a charge of 15 and a balance of 20 submits directly, while a balance of 10 shows
     * the dialog. All other cases submit the report.
     */
    public void onReportLostClicked(TransponderViewModel viewModel, ReportLostModel model, View view) {
        if (this.currentPayType != null && this.currentPayType.equals(PayType.MANUAL.name()) && this.chargeBalance > 0 && this.currentAccountBalance < this.chargeBalance) {
            showDialog();
        } else {
            viewModel.reportStolen(model);
        }
    }

    /**
     * The message includes the charge amount. Both buttons use dispatcher listeners, and the
     * positive one is expected to reach onAddFundsClicked.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.charge_lost_dialog_text, new Object[]{Integer.valueOf(this.chargeBalance)}));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.add_funds_balance), new ActivityDialogClickListener(this, 13));
        builder.setNegativeButton(getString(R.string.cancel), new StaticDialogClickListener(18));
        builder.create().show();
    }

    /**
     * Messages containing HTML are rendered through the parser, so markup is not shown as raw
     * tags. The error container is made visible whichever branch runs.
     */
    private void showError(TextView alertText, LinearLayout mainLayout, String errorMesage) {
        if (Utils.containsHtml(errorMesage)) {
            alertText.setText(ParceHTMLCode.parseHTMLCode(errorMesage));
        } else {
            alertText.setText(errorMesage);
        }
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a success-state analytics event before launching the success screen, tagged with the
     * report-lost page name.
     */
    private void startSuccessScreen() {
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_report_lost) + getString(R.string.success_screen), getString(R.string.myaccount_report_lost), AdobeCalls.getLanguage(), getString(R.string.myaccount_report_lost), getString(R.string.myaccount_report_lost), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        Intent intent = new Intent(this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.lost_tag));
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.tag_reported));
        intent.putExtra("ADOBE_PAGENAME", getString(R.string.myaccount_report_lost));
        // Started for a result so onActivityResult can close this screen once the user confirms.
        startActivityForResult(intent, REQUEST_TAG_LOST);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void onReportSuccess(Void result) {
        startSuccessScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed success screen closes this activity.
        if (requestCode == REQUEST_TAG_LOST && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    /**
     * Views are looked up before the extras are read, because the extras fill the number and
     * status views directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_lost);
        connectToolbar((MaterialToolbar) findViewById(R.id.toolbarReportLost));
        View inflate = findViewById(R.id.includeReportLost);
        TextView tvErrorMessage = (TextView) inflate.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = (LinearLayout) inflate.findViewById(R.id.llErrorMessage);
        TextView tvChargeLost = (TextView) findViewById(R.id.tvChargeLost);
        LinearLayout llReportLost = (LinearLayout) findViewById(R.id.llReportLost);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pbChargeLost);
        // Without extras, number stays null and basePrice stays 0. The report model below is then
        // built with those values.
        if (getIntent().getExtras() != null) {
            this.number = getIntent().getStringExtra("TRANSPONDER_NUMBER");
            String stringExtra = getIntent().getStringExtra("STATUS_TAG");
            this.basePrice = getIntent().getIntExtra("BASE_PRICE", 0);
            ((TextView) findViewById(R.id.tvNumberReportLost)).setText(getString(R.string.tag, new Object[]{this.number}));
            ((TextView) findViewById(R.id.tvStatusReportLost)).setText(stringExtra);
        }
        // The model is built once here with the current extras. Later changes to basePrice or
        // number are not reflected in it.
        ReportLostModel reportLostModel = new ReportLostModel();
        reportLostModel.setNewStatus("Lost");
        reportLostModel.setDeposit(this.basePrice);
        reportLostModel.setTransponderNumber(this.number);
        TransponderViewModel transponderViewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        this.payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);
        AuthViewModel authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // Index 0 on this observer routes account details to onAccountDetailsLoaded, and index 1
        // below routes the stolen-report result to onReportSuccess.
        authViewModel.accountDetailsResult.observe(this, new ReportLostActivityObserver(this, 0));
        // Both progress observers drive the same layout and loader. Through pbState, the form only
        // changes once both loaders report the same state.
        authViewModel.progressBarState.observe(this, new ReportLostProgressObserver(this, llReportLost, progressBar, 1));
        authViewModel.errorData.observe(this, new ReportLostErrorObserver(this, tvErrorMessage, llErrorMessage, 1));
        findViewById(R.id.btnSubmitReportLost).setOnClickListener(new ActionClickListener(this, 15, transponderViewModel, reportLostModel));
        transponderViewModel.resultStolen.observe(this, new ReportLostActivityObserver(this, 1));
        transponderViewModel.errorData.observe(this, new ReportLostErrorObserver(this, tvErrorMessage, llErrorMessage, 2));
        // Report-submission progress drives its own spinner and the submit button, independent of
        // the shared loader state.
        transponderViewModel.progressBarStateStolen.observe(this, new LiveDataDispatcher(this, (ProgressBar) findViewById(R.id.pbReportLost), 3));
        this.payTypesViewModel.paymentsModelResult.observe(this, new LiveDataDispatcher(this, tvChargeLost, 4));
        this.payTypesViewModel.progressBarState.observe(this, new ReportLostProgressObserver(this, llReportLost, progressBar, 0));
        this.payTypesViewModel.errorData.observe(this, new ReportLostErrorObserver(this, tvErrorMessage, llErrorMessage, 0));
        // Issued last so every observer is attached before the first result can arrive and start
        // the payment-methods request.
        authViewModel.getAccountDetailsRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses analytics lifecycle tracking while the screen is not in the foreground; onResume
        // restarts it.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Records a page view each time the screen resumes, not only on first creation.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_report_lost), getString(R.string.myaccount_report_lost), AdobeCalls.getLanguage(), getString(R.string.myaccount_report_lost), getString(R.string.myaccount_report_lost), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onAccountDetailsLoaded(ReportLostActivity reportLostActivity, AccountDetailsModel a0) {
        reportLostActivity.onAccountDetailsLoaded(a0);
    }

    public static void onReportSuccess(ReportLostActivity reportLostActivity, Void a0) {
        reportLostActivity.onReportSuccess(a0);
    }

    /**
     * Called by the toolbar dispatcher listener; it simply finishes the activity.
     */
    public static void onToolbarBack(ReportLostActivity activity, View view) {
        activity.navigateBack(view);
    }
}
