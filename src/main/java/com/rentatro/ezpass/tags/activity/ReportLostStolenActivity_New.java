/*
 * Lets a customer mark one transponder as lost or stolen, optionally order a replacement, and
 * confirm the report before it is sent. onCreate reads the tag from the intent and builds one
 * ReportLostStolenModelRequest that the radio, checkbox and dialog handlers all update. It then
 * wires LiveData from three view models. Account details load first, and their arrival starts the
 * payment-method load that sets the charge amount. Submitting goes straight to confirmation when a
 * replacement is ordered; otherwise it first asks for residency eligibility, whose answer may show
 * a zone notice before that same confirmation, and an OK from the success screen leads back
 * through onBackPressed.
 */
package com.rentatro.ezpass.tags.activity;

import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.activity.ItemFilterPredicate;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tags.model.ReportLostStolenModelRequest;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityModel;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public class ReportLostStolenActivity_New extends SignupBaseSessionActivity {
    /**
     * Transponder number from the TRANSPONDER_NUMBER extra; it stays null when the intent has no
     * extras and is copied into the request once during onCreate.
     */
    private String number;
    /**
     * chargeBalance is derived from basePrice in updatePaymentState; basePrice comes from the
     * BASE_PRICE extra and defaults to 0.0.
     */
    private double chargeBalance, basePrice;
    private RadioButton rbLost;
    private RadioButton rbStolen;
    private AccountDetailsModel accountDetailsModel;
    /**
     * Extra key under which the profile is handed to UpdateMailingAddressActivity.
     */
    public static final String PERSONAL_INFO = "personalInfo";
    private TextView copy_mailing_address;
    private Dialog progrssDialog;
    private String currentPayType;
    private double currentAccountBalance;
    /**
     * Starts as "Lost" to match the radio button checked in onCreate; later it takes the checked
     * button's trimmed label and feeds dialog titles and the success text.
     */
    private String primaryTagStatus = "Lost";
    /**
     * Request code for the success screen; an OK result for it leaves this screen in
     * onActivityResult.
     */
    private static final int REQUEST_TAG_LOST = 1987;
    /**
     * Set by the replacement checkbox; it picks the submit path and the success message.
     */
    private boolean isOrderReplacement = false;
    /**
     * Request code for the address editor; an OK result for it replaces personalInfo.
     */
    private static final int EDIT_ADDRESS = 1011;
    private PayTypesViewModel payTypesViewModel;
    private TransponderViewModel viewModel;
    private PersonalInfoModel personalInfo;
    /**
     * Stays empty unless PLAN_NAME is passed; empty selects the generic success message.
     */
    private String planName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after setContentView, because findViewById needs the inflated
        // layout.
        setContentView(R.layout.activity_report_lost_stolen_new);
        MaterialToolbar toolbar = findViewById(R.id.toolbarReportLost);
        connectToolbar(toolbar);
        viewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
         progrssDialog = Utils.createProgressBarDialog(this);
        View error = findViewById(R.id.includeReportLost);
        TextView tvError = error.findViewById(R.id.tvErrorMessage);
        LinearLayout llError = error.findViewById(R.id.llErrorMessage);
        TextView tvChargeLost = findViewById(R.id.tvChargeLost);
        LinearLayout llReportLost = findViewById(R.id.llReportLost);
        ProgressBar pbChargeLost = findViewById(R.id.pbChargeLost);
        RadioGroup rgStatus = findViewById(R.id.tagStatus);
        rbLost = findViewById(R.id.rbLost);
        rbStolen = findViewById(R.id.rbStolen);
        TextView tvNewStatus = findViewById(R.id.tvNewStatus);
        LinearLayout llMailingAddress = findViewById(R.id.llMailingAddress);
        copy_mailing_address = findViewById(R.id.copy_mailing_address);
        TextView editAddress = findViewById(R.id.editAddress);
        MaterialCheckBox replacement_tag = findViewById(R.id.order_replacement_tag);
        // This single request is captured by every listener below, so each change to status or
        // replacement is held in it until the Yes button sends it.
        ReportLostStolenModelRequest request = new ReportLostStolenModelRequest();
        // Eligibility loading states drive the modal progress dialog, not the inline progress bar.
        viewModel.residencyProgressBarState.observe(this, this::handleProgressDialog);
        // The eligibility response is observed through a LiveDataDispatcher that holds this
        // activity and the shared request; onResidencyEligibilityChanged has that same activity,
        // request and response shape.
        viewModel.residencyAccountResponse.observe(this, new LiveDataDispatcher(this, request, 6));
        if (getIntent().getExtras() != null) {
            // Extras are read before the request is filled below, so setDeposit and
            // setTransponderNumber see these values.
            number = getIntent().getStringExtra("TRANSPONDER_NUMBER");
            String currentStatus = getIntent().getStringExtra("STATUS_TAG");
            basePrice = getIntent().getDoubleExtra("BASE_PRICE", 0.0);
            if(getIntent().hasExtra("PLAN_NAME")){
                planName = getIntent().getStringExtra("PLAN_NAME");
            }
            ((TextView) findViewById(R.id.tvNumberReportLost)).setText(number);
            ((TextView) findViewById(R.id.tvStatusReportLost)).setText(currentStatus.charAt(0)+currentStatus.substring(1).toLowerCase());
        }
        // The button is checked before the listener is attached, so the listener does not fire for
        // it; that is why the request's status is also set to "Lost" directly below.
        rbLost.setChecked(true);
        tvNewStatus.setText(rbLost.getText().toString().trim());
        // Keeps three things in step: the status field, the preview label, and the request's fixed
        // "Lost" or "Stolen" value, which does not depend on the label text.
        rgStatus.setOnCheckedChangeListener((radioGroup, i) -> {
            MaterialRadioButton rb = findViewById(i);
            primaryTagStatus = rb.getText().toString().trim();
            tvNewStatus.setText(primaryTagStatus);
            if (rbLost.isChecked()) {
                request.setNewStatus("Lost");
            } else if (rbStolen.isChecked()) {
                request.setNewStatus("Stolen");
            }
        });
        replacement_tag.setOnCheckedChangeListener((compoundButton, isChecked) -> toggleReplacement(llMailingAddress, request, compoundButton, isChecked));
        request.setNewStatus("Lost");
        request.setDeposit(basePrice);
        request.setTransponderNumber(number);
        request.setIsResidencyWarning("Y");
        // Defaults match the unchecked replacement box; toggleReplacement switches this flag to
        // "Y".
        request.setIsReplacementRequired("N");

        // ViewModelProvider returns the instance already created above for this owner, so earlier
        // observers stay attached to the same view model.
        viewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);
        AuthViewModel authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        // Account details are the first load; handleAccountDetails then starts the payment-method
        // request.
        authViewModel.accountDetailsResult.observe(this, this::handleAccountDetails);
        // Auth loading only ever reveals content (see applyLoadingVisibility); hiding during loads
        // comes from the payment-method states.
        authViewModel.progressBarState.observe(this, state -> applyLoadingVisibility(llReportLost, pbChargeLost, state));
        authViewModel.errorData.observe(this, state -> showErrorC(tvError, llError, state));

        findViewById(R.id.btnSubmitReportLost).setOnClickListener(it -> submitOrEligibility(viewModel, request, it));
        findViewById(R.id.btnCancel).setOnClickListener(this::navigateBack);
        editAddress.setOnClickListener(this::openUpdateAddress);
        viewModel.resultStolen.observe(this, this::handleSuccessSignal);
        viewModel.errorData.observe(this, state -> showErrorA(tvError, llError, state));
        ProgressBar pbReport = findViewById(R.id.pbReportLost);
        // The submit progress is observed through a LiveDataDispatcher that holds this activity
        // and the report progress bar, which matches the shape of onProgressChanged.
        viewModel.progressBarStateStolen.observe(this, new LiveDataDispatcher(this, pbReport, 5));
        payTypesViewModel.paymentsModelResult.observe(this, this::updatePaymentState);
        payTypesViewModel.progressBarState.observe(this, state -> applyContentVisibility(llReportLost, pbChargeLost, state));
        payTypesViewModel.errorData.observe(this, state -> showErrorB(tvError, llError, state));
        // Fired last, after every observer is registered, so no early result or error goes
        // unobserved.
        authViewModel.getAccountDetailsRequest();
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with a
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::finishActivity);
    }

    /**
     * Asks whether adding one tag is allowed, with blank tag and plate fields and the action
     * TAGADD; the answer arrives through residencyAccountResponse and ends in
     * handleEligibilityResult.
     */
    private void getResidencyAccountEligibility() {
        ResidencyAccountEligibilityModel request = new ResidencyAccountEligibilityModel();
        request.setTransponderNumber("");
        request.setIsTagReplacement("");
        request.setPlateNumber("");
        request.setPlateCountry("");
        request.setPlateState("");
        request.setAction("TAGADD");
        request.setTagCount("1");
        viewModel.getResidencyAccountEligibility(request);
    }

    private void finishActivity(View it) {
        finish();
    }

    private void handleProgressDialog(Integer state) {
        Utils.handleProgressBar(state, progrssDialog);
    }

    /**
     * The context passed in by the notice dialog is not used; the confirmation is built on this
     * activity.
     */
    private void showSubmitReportDialog(ReportLostStolenModelRequest request, Context context) {
        submitDialog(viewModel, request, "", new StringBuilder().append(getString(R.string.report)).append(" ")
                .append(primaryTagStatus).append("?").toString());
    }

    private void openUpdateAddress(View it) {
        Intent intent = new Intent(this, UpdateMailingAddressActivity.class);
        intent.putExtra(PERSONAL_INFO, personalInfo);
        // Started for a result so that onActivityResult can pick up the edited address under
        // EDIT_ADDRESS.
        startActivityForResult(intent, EDIT_ADDRESS);
    }

    private void handleSuccessSignal(Void nothing) {
        startSuccessScreen();
    }

    private void showErrorA(TextView tvError, LinearLayout llError, ErrorState state) {
        showError(tvError, llError, state.getErrorMessage());
    }

    /**
     * Static entry that forwards a submit-progress state to applySubmitButtonsVisibility.
     */
    public static void onProgressChanged(ReportLostStolenActivity_New activity, ProgressBar pbReport, Integer state) {
        activity.applySubmitButtonsVisibility(pbReport, state);
    }

    public static void onResidencyEligibilityChanged(ReportLostStolenActivity_New activity, ReportLostStolenModelRequest request, ResidencyAccountEligibilityResponseModel response) {
        activity.handleEligibilityResult(request, response);
    }

    /**
     * state is a View visibility constant applied to both buttons, while the report progress bar
     * takes the opposite: GONE hides Submit and Cancel and shows the bar, and VISIBLE does the
     * reverse.
     */
    private void applySubmitButtonsVisibility(ProgressBar pbReport, Integer state) {
        findViewById(R.id.btnSubmitReportLost).setVisibility(state);
        findViewById(R.id.btnCancel).setVisibility(state);
        pbReport.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Relies on accountDetailsModel being set, which holds because handleAccountDetails stores it
     * before requesting payment methods; a null payment result leaves the charge unchanged.
     */
    private void updatePaymentState(PaymentMethodsModel paymentMethods) {
        if (paymentMethods != null) {
            String payType = accountDetailsModel.getFinancialInformation().getFinancialStatus();
            currentAccountBalance = accountDetailsModel.getFinancialInformation().getCurrentBalance().doubleValue();
            // An empty financial status is treated as auto-pay.
            currentPayType = payType.isEmpty() ? PayType.AUTOPAY.name() : payType;
            PaymentTypeModel bankAccount = (PaymentTypeModel) paymentMethods.getPaymentTypeList().stream().filter(new ItemFilterPredicate(4)).findFirst().orElse(null);
            // Full base price for auto-pay, or pay-per-trip with a matching payment type; otherwise 10 less
            if ((currentPayType.equals(PayType.AUTOPAY.name())) || ((currentPayType.equals(PayType.PAYPERTRIP.name()) && (bankAccount!=null)))) {
                chargeBalance = basePrice;
            } else {
                // Example: basePrice 25.0 with pay-per-trip and no matching payment type gives
                // 15.0; with auto-pay or an empty status it stays 25.0.
                chargeBalance = basePrice - 10.0;
            }
        }
    }

    private void applyContentVisibility(LinearLayout llReportLost, ProgressBar pbChargeLost, Integer state) {
        // The payment methods load after the account details, so their GONE (loading) hides the
        // content behind the charge progress bar and their VISIBLE (done) shows it again.
        llReportLost.setVisibility(state);
        pbChargeLost.setVisibility(state == View.GONE ? View.VISIBLE: View.GONE);

    }

    private void showErrorB(TextView tvError, LinearLayout llError, ErrorState state) {
        showError(tvError, llError, state.getErrorMessage());
    }

    /**
     * Runs only on the path without a replacement, as the reply to getResidencyAccountEligibility.
     */
    private void handleEligibilityResult(ReportLostStolenModelRequest request, ResidencyAccountEligibilityResponseModel response) {
        // The status is compared case-insensitively with a fixed locale. A WARNING for one of the
        // four listed zones shows the zone notice first. Any other result, a WARNING with an empty
        // zone or a zone outside the list included, goes straight to the confirmation dialog.
        if (response.getStatus().toUpperCase(Locale.US).equals("WARNING") && Arrays.asList("SIR", "RR", "BR", "QR").contains(response.getResidencyZone())) {
            // The stolen wording is the default and is swapped for the lost wording when Lost is
            // checked; both insert the zone code.
            String message = getResources().getString(R.string.sir_br_rr_qr_tag_stolen_message, response.getResidencyZone());
            if (rbLost.isChecked()) {
                message = getResources().getString(R.string.sir_br_rr_qr_tag_lost_message, response.getResidencyZone());
            }
            // Closing the notice with its single button opens the same confirmation dialog used by
            // the else branch.
            new CommonSingleButtonDialog(this,
                    "",
                    "",
                    message,
                    0,
                    getResources().getString(R.string.ok),
                    "",
                    context -> showSubmitReportDialog(request, context)
            ).show();
        } else {
            submitDialog(viewModel, request, "", new StringBuilder().append(getString(R.string.report)).append(" ")
                    .append(primaryTagStatus).append("?").toString());

        }
    }

    /**
     * Shows the mailing address only while a replacement is wanted and fills it from the current
     * personalInfo; unchecking hides it and sets the request flag back to "N".
     */
    private void toggleReplacement(LinearLayout llMailingAddress, ReportLostStolenModelRequest request, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            isOrderReplacement = true;
            llMailingAddress.setVisibility(View.VISIBLE);
            setMailingAddress(copy_mailing_address);
            request.setIsReplacementRequired("Y");
        } else {
            isOrderReplacement = false;
            llMailingAddress.setVisibility(View.GONE);
            request.setIsReplacementRequired("N");
        }
    }

    /**
     * Stores the account first because updatePaymentState reads it once the payment methods
     * arrive.
     */
    private void handleAccountDetails(AccountDetailsModel response) {
        accountDetailsModel = response;
        payTypesViewModel.getPaymentMethod();
        personalInfo = accountDetailsModel.getPersonalInformation();
    }

    /**
     * Only a VISIBLE state acts here: it shows the content and hides the charge progress bar,
     * while any other auth loading state leaves the views as they are.
     */
    private void applyLoadingVisibility(LinearLayout llReportLost, ProgressBar pbChargeLost, Integer state) {

        if (state == View.VISIBLE) {
            llReportLost.setVisibility(state);
            pbChargeLost.setVisibility(state == View.VISIBLE ? View.GONE: View.VISIBLE);
        }

    }

    private void showErrorC(TextView tvError, LinearLayout llError, ErrorState state) {
        showError(tvError, llError, state.getErrorMessage());
    }

    /**
     * With a replacement ordered, the residency check is skipped and the confirmation comes up at
     * once; e.g. Stolen gives a description containing "stolen" and a title ending in "Stolen".
     */
    public void submitOrEligibility(TransponderViewModel viewModel, ReportLostStolenModelRequest request, View it) {
        if(isOrderReplacement) {
            submitDialog(viewModel,request,
                    getString(R.string.are_you_sure_you_want_to_report_a_lost_tag)+" "+primaryTagStatus.toLowerCase()+
                            " "+getString(R.string.tag_and_order_a_replacement), getString(R.string.report_tag)+" "+primaryTagStatus);
        }else {
            getResidencyAccountEligibility();
        }


    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    /**
     * The add-funds limit is the gap between charge and balance, e.g. a 25.0 charge and a 10.0
     * balance pass 15.0.
     */
    public void openAddFunds(DialogInterface dialogInterface, int whichButton) {
        Intent intent = new Intent(ReportLostStolenActivity_New.this, AddFundsActivity.class);

        intent.putExtra("EXTRA_USER_PERSON_INFO",
                accountDetailsModel.getPersonalInformation());

        intent.putExtra("ADD_FUNDS_LIMIT",
                chargeBalance - currentAccountBalance);

        intent.putExtra("IS_ADD_FUNDS_HAS_LIMIT",
                true);
        startActivity(intent);
    }

    private void dismissOnListenerClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }

    private void setMailingAddress(TextView mailingAddress) {
        Utils.setMailingAddress(mailingAddress, personalInfo);
    }

    /**
     * Formats chargeBalance into the message; the positive button opens add funds with the limit,
     * and the negative button only dismisses.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.charge_lost_dialog_text,chargeBalance));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.add_funds_balance), this::openAddFunds);
        builder.setNegativeButton(getString(R.string.cancel), this::dismissOnListenerClick);
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Shows the message in the shared error panel and reports the same message as the last
     * analytics argument.
     */
    private void showError(TextView tvError, LinearLayout llError, String message) {
        tvError.setText(message);
        llError.setVisibility(View.VISIBLE);
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_report_lost), getString(R.string.myaccount_report_lost), AdobeCalls.getLanguage(), getString(R.string.myaccount_report_lost), getString(R.string.myaccount_report_lost), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, message);

    }

    private void startSuccessScreen() {
        // The analytics page name is the report-lost name followed by the success-screen suffix.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_report_lost)+getString(R.string.success_screen),getString(R.string.myaccount_report_lost), AdobeCalls.getLanguage(), getString(R.string.myaccount_report_lost), getString(R.string.myaccount_report_lost), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        String mailingAddress = "";
        if (personalInfo != null)
        {
            if (personalInfo.getAddressLine2() != null && !personalInfo.getAddressLine2().isEmpty()) {
                mailingAddress = personalInfo.getAddressLine1() + ", " +
                personalInfo.getAddressLine2() + ", " + personalInfo.getCity() + ", " + personalInfo.getState() + " " +
                personalInfo.getZipCode();
            } else {
                mailingAddress = personalInfo.getAddressLine1() + ", " + personalInfo.getCity() + ", " + personalInfo.getState() + " " +
                personalInfo.getZipCode();
            }
        }else{
            // Without a profile the address stays empty, and the event is logged instead.
            Utils.sendCrashlyticsLog("personalInfo is null");
        }
        String msg = "";
        // Replacement orders get the address message; otherwise an empty plan name gives the
        // generic status message, and a set plan name gives the lost or stolen plan message.
        if(isOrderReplacement)
            msg = getString(R.string.your_replacement_tag_will_be_sent_to_the_address_on_your_profile, mailingAddress);
        else {
            if (planName.isEmpty()) {
                msg = getString(R.string.your_tag_reported_as, primaryTagStatus.toLowerCase());
            } else {
                if (rbLost.isChecked())
                    msg = getString(R.string.str_tag_lost, planName);
                else if (rbStolen.isChecked())
                    msg = getString(R.string.str_tag_stolen, planName);
            }
        }

        Intent intent = new Intent(this, SuccessScreenActivity.class);
        // Title is the status label plus the tag suffix, e.g. "Lost " followed by that string.
        intent.putExtra("EXTRA_TITLE", primaryTagStatus+" "+getString(R.string.tag_));
        intent.putExtra("EXTRA_DESCRIPTION", msg);
        intent.putExtra("ADOBE_PAGENAME", getString(R.string.myaccount_report_lost));
        // Started for a result so that an OK from the success screen returns through
        // onActivityResult with REQUEST_TAG_LOST.
        startActivityForResult(intent, REQUEST_TAG_LOST);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Sends the shared request with whatever status and replacement flag it holds at click time,
     * then closes the dialog.
     */
    public static void submitAndDismiss(TransponderViewModel viewModel, ReportLostStolenModelRequest request, AlertDialog dialog, View view) {
        viewModel.reportLostStolen(request);
        dialog.dismiss();
    }

    /**
     * msg becomes the title and msg1 the description; an empty msg1 hides the description view.
     */
    private void submitDialog(TransponderViewModel viewModel, ReportLostStolenModelRequest request,String msg1,String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_report_lost_stolen, null);
        TextView title = dialogView.findViewById(R.id.titletv);
        TextView desc = dialogView.findViewById(R.id.desctv);
        Button btnYes = dialogView.findViewById(R.id.btnYes);
        Button btnNo = dialogView.findViewById(R.id.btnCancel);
        ImageView closeBtn = dialogView.findViewById(R.id.closeimg);
        desc.setVisibility(!msg1.isEmpty()?View.VISIBLE:View.GONE);
        title.setText(msg);
        desc.setText(msg1);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The window background is made transparent so only the inflated layout is drawn;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only Yes sends the report; the close icon and Cancel just dismiss.
        btnYes.setOnClickListener(it -> submitAndDismiss(viewModel, request, alertDialog, it));
        closeBtn.setOnClickListener(it -> dismissDialogOnClick(alertDialog, it));
        btnNo.setOnClickListener(it -> dismissDialogOnClickTwo(alertDialog, it));
        alertDialog.show();
    }

    private static void dismissDialogOnClick(AlertDialog dialog, View it) {
        dialog.dismiss();
    }
    private static void dismissDialogOnClickTwo(AlertDialog dialog, View it) {
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed success screen leads back from this screen too; other results are ignored.
        if(requestCode == REQUEST_TAG_LOST && resultCode == RESULT_OK)
            onBackPressed();
        else if(requestCode == EDIT_ADDRESS && resultCode == RESULT_OK){
            // Expects non-null data with an updatedAddress parcelable on RESULT_OK, then refreshes
            // the shown address.
            personalInfo = data.getParcelableExtra("updatedAddress");
            setMailingAddress(copy_mailing_address);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the analytics lifecycle that onResume starts, keeping the two calls paired.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // The page-view state is sent on each resume, including a return from the address editor
        // or add funds.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_report_lost), getString(R.string.myaccount_report_lost), AdobeCalls.getLanguage(), getString(R.string.myaccount_report_lost), getString(R.string.myaccount_report_lost), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void displayErrorStateA(ReportLostStolenActivity_New a0, TextView a1, LinearLayout a2, ErrorState a3) {
        a0.showErrorA(a1, a2, a3);
    }

    /**
     * Like the others in this group, forwards unchanged to the matching private handler.
     */
    public static void displayErrorStateB(ReportLostStolenActivity_New a0, TextView a1, LinearLayout a2, ErrorState a3) {
        a0.showErrorB(a1, a2, a3);
    }

    public static void displayErrorStateC(ReportLostStolenActivity_New a0, TextView a1, LinearLayout a2, ErrorState a3) {
        a0.showErrorC(a1, a2, a3);
    }

    /**
     * Same path as the direct method-reference observer: stores the account and starts the
     * payment-method load.
     */
    public static void onAccountDetailsLoaded(ReportLostStolenActivity_New a0, AccountDetailsModel a1) {
        a0.handleAccountDetails(a1);
    }

    public static void onBackClick(ReportLostStolenActivity_New a0, View a1) {
        a0.navigateBack(a1);
    }

    public static void onEditAddressClick(ReportLostStolenActivity_New a0, View a1) {
        a0.openUpdateAddress(a1);
    }

    /**
     * Forwards to updatePaymentState, which recomputes chargeBalance.
     */
    public static void onPaymentMethodsLoaded(ReportLostStolenActivity_New a0, PaymentMethodsModel a1) {
        a0.updatePaymentState(a1);
    }

    /**
     * Opens the success screen once a report has succeeded.
     */
    public static void onSuccessSignal(ReportLostStolenActivity_New a0, Void a1) {
        a0.handleSuccessSignal(a1);
    }

    public static void onToolbarNavigationClick(ReportLostStolenActivity_New a0, View a1) {
        a0.finishActivity(a1);
    }

    /**
     * Forwards a loading state to the modal progress dialog.
     */
    public static void updateProgressDialog(ReportLostStolenActivity_New a0, Integer a1) {
        a0.handleProgressDialog(a1);
    }
}
