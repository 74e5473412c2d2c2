/*
 * Shows a pay-now confirmation for a toll bill or a searched violation and submits the payment.
 * onCreate reads the intent extras and picks one of three paths: a searched violation, a check
 * payment, or a card or bank invoice payment. Each path fills in the amount, payment method and
 * billing address, stores a bill-type label for tracking, and wires the pay button to the matching
 * view model call. View model LiveData then drives the button and spinner swap, the error banner
 * and, on success, a SuccessScreenActivity started for a result; when that returns RESULT_OK, this
 * screen passes it on to its caller and finishes.
 */
package com.rentatro.ezpass.paybill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.ezpasssignup.activity.SignUpAndSaveActivity;
import com.rentatro.ezpass.ezpasssignup.model.EligibleModel;
import com.rentatro.ezpass.ezpasssignup.model.EligibleResponseModel;
import com.rentatro.ezpass.ezpasssignup.viewmodel.EZpassSignUpViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import java.math.BigDecimal;

/**
 * Activity screen : Pay Now
 */
public class PayNowActivity extends SignupBaseSessionActivity {

    /**
     * Intent extra key holding the parcelable bill: a PayViolationModel on the search path, a
     * PayBillModel on the others.
     */
    public static final String PAY_BILL = "PAY_BILL";
    /**
     * Intent extra key holding the TBMCheckPaymentModel, read only when the check-payment flag is
     * set.
     */
    public static final String CHECK_BILL = "CHECK_BILL";
    public static final String PAGE_NMAE = "PAGE_NMAE";
    /**
     * Despite the name, this key fills the local isSearchByNumber, which is passed to both pay
     * calls; the isFromSearch branch flag comes from the separate "IS_SEARCH_VIOLATION_NUMBER"
     * extra.
     */
    public static final String IS_FROM_SEARCH = "IS_FROM_SEARCH";

    /**
     * Request code for the success screen; onActivityResult matches it before relaying RESULT_OK
     * to this activity's caller.
     */
    public static final int PAY_NOW_REQUEST = 923;

    /**
     * licensePlate and tollBillNumber come from intent extras on the two non-search paths;
     * tollBillNumber decides whether the sign-up offer is set up. tollBillType holds the label
     * read back from AdobeCallsUtils when a payment succeeds.
     */
    private String licensePlate, tollBillNumber, tollBillType;
    private TBMCheckPaymentModel TBMModel;
    /**
     * Payment method sent to the sign-up screen and read for the account-type test in tracking;
     * onCreate assigns it only on the search path and the plain invoice path, so it stays null for
     * check payments.
     */
    private PaybillPaymentInfo paymentInfo;
    /**
     * transactionAmount is the bill total and unbilledAmount comes from the intent with a default
     * of 0; both are forwarded, as BigDecimal, to the sign-up-and-save screen.
     */
    private double transactionAmount, unbilledAmount;
    /**
     * Formatted bill total stored by the PayBillModel overload of fillElements and appended to the
     * bill-type label in the success tracking call.
     */
    private String getAmount;
    /**
     * errorView and llError belong to one shared error banner, used for both payment failures and
     * sign-up eligibility failures.
     */
    private TextView errorView;
    private LinearLayout llError;
    /**
     * isCheckPayment selects the check icon and label and the TBMCheckDeposit call instead of
     * payInvoices.
     */
    private boolean isCheckPayment = false, payToll;

    /**
     * on create method for activity
     *
     * @param savedInstanceState savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_now);

        MaterialToolbar toolbar = findViewById(R.id.toolbarPayNow);
        connectToolbar(toolbar);
        PayBillViewModel viewModel = new ViewModelProvider(this).get(PayBillViewModel.class);

        Button btnPayNow = findViewById(R.id.btnPayNow);
        ProgressBar pbPayNow = findViewById(R.id.pbPayNow);

        // Both flags default to false when the extra is absent, so a plain launch takes the
        // invoice payment path.
        boolean isFromSearch = getIntent().getBooleanExtra("IS_SEARCH_VIOLATION_NUMBER", false);
        boolean isSearchByNumber = getIntent().getBooleanExtra(IS_FROM_SEARCH, false);

        getIntent().getBooleanExtra("IS_ENROLL", false);

        payToll = getIntent().getBooleanExtra("https://www.tollsbymailny.com/en/routers/invoices.html", false);

        // Defaults to 0 when the caller sends no unbilled amount.
        unbilledAmount = getIntent().getDoubleExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, 0);

        isCheckPayment = getIntent().getBooleanExtra("IS_CHECK_PAYMENT", false);

        // Search path: the bill arrives as a PayViolationModel, and its own transaction amount is
        // used rather than a sum of invoice and violation totals.
        if (isFromSearch) {
            PayViolationModel payViolationModel = getIntent().getParcelableExtra(PAY_BILL);

            paymentInfo = payViolationModel.getPaymentInfo();
            transactionAmount = payViolationModel.getTransactionAmount();

            fillElements(payViolationModel);

            // Any violations make the tracking label ";Violation;1", otherwise ";Invoice;1"; there
            // is no combined label on this path.
            if (payViolationModel.getViolationList().size() > 0)
                AdobeCallsUtils.saveTollBill(";Violation;1");
            else
                AdobeCallsUtils.saveTollBill(";Invoice;1");

            // A searched violation is paid through the violation service, as on the violation
            // pay-now screen; its progress, result and errors show as an invoice payment's do.
            ViolationViewModel violationViewModel = new ViewModelProvider(this).get(ViolationViewModel.class);
            // These observers are registered before errorView and llError are looked up further
            // down; that works because LiveData delivers only once the activity is started, which
            // is after onCreate returns.
            violationViewModel.progressBarState.observe(this, state -> applyPayButtonState(btnPayNow, pbPayNow, state));
            violationViewModel.transactionsResult.observe(this, payInvoiceResponseModel -> showInvoicePaymentSuccess(payInvoiceResponseModel));
            violationViewModel.errorData.observe(this, errorState -> showPaymentError(errorState));
            btnPayNow.setOnClickListener(v -> violationViewModel.postPayViolations(payViolationModel));
        } else {

            PayBillModel payBillModel;

            // Check path: the check details come from CHECK_BILL, while PAY_BILL still supplies
            // the amounts and billing address shown on screen; paymentInfo is not assigned here.
            if (isCheckPayment) {
                TBMModel = getIntent().getParcelableExtra(CHECK_BILL);
                payBillModel = getIntent().getParcelableExtra(PAY_BILL);

                licensePlate = getIntent().getStringExtra("LICENSE_PLATE");
                tollBillNumber = getIntent().getStringExtra("TOLL_BILL_NUMBER");

                fillElements(payBillModel);

                // The total is the sum of the two totals, e.g. invoices 12.50 plus violations
                // 50.00 gives 62.50.
                transactionAmount = payBillModel.getInvoiceTotalAmount() + payBillModel.getViolationTotalAmount();

                // Both lists non-empty gives ";Invoice/Violation;1", violations alone give
                // ";Violation;1", and anything else, including both lists empty, gives
                // ";Invoice;1". For example, 2 invoices and 0 violations yield ";Invoice;1".
                if (payBillModel.getViolationList().size() > 0 && payBillModel.getInvoiceList().size() > 0)
                    AdobeCallsUtils.saveTollBill(";Invoice/Violation;1");
                else if (payBillModel.getViolationList().size() > 0)
                    AdobeCallsUtils.saveTollBill(";Violation;1");
                else
                    AdobeCallsUtils.saveTollBill(";Invoice;1");

            } else {
                // Card or bank invoice path; this path also keeps the bill's payment info for the
                // sign-up screen and for tracking.
                payBillModel = getIntent().getParcelableExtra(PAY_BILL);

                licensePlate = getIntent().getStringExtra("LICENSE_PLATE");
                tollBillNumber = getIntent().getStringExtra("TOLL_BILL_NUMBER");

                fillElements(payBillModel);

                paymentInfo = payBillModel.getPaymentInfo();

                transactionAmount = payBillModel.getInvoiceTotalAmount() + payBillModel.getViolationTotalAmount();

                if (payBillModel.getViolationList().size() > 0 && payBillModel.getInvoiceList().size() > 0)
                    AdobeCallsUtils.saveTollBill(";Invoice/Violation;1");
                else if (payBillModel.getViolationList().size() > 0)
                    AdobeCallsUtils.saveTollBill(";Violation;1");
                else
                    AdobeCallsUtils.saveTollBill(";Invoice;1");
            }

            // With a bill number, the eligibility observers decide whether the sign-up button
            // appears. Without one, the button and its spinner are hidden and the row that holds
            // them is made visible.
            if (tollBillNumber != null) {
                initEZPassSignUpButton();
            } else {
                findViewById(R.id.pbPayButton).setVisibility(View.GONE);
                findViewById(R.id.btnGetEZPass).setVisibility(View.GONE);
                findViewById(R.id.rlPayButton).setVisibility(View.VISIBLE);
            }

            // The check-payment flag is read when the button is clicked, choosing a check deposit
            // or an invoice payment. The invoice call passes false and an empty string as fixed
            // arguments.
            btnPayNow.setOnClickListener(v -> {
                        if (isCheckPayment)
                            viewModel.TBMCheckDeposit(TBMModel, isSearchByNumber);
                        else
                            viewModel.payInvoices(payBillModel, false, isSearchByNumber, "");
                    }
            );

        }

        // These observers on PayBillViewModel are registered on every path, including the search
        // path, which also listens to ViolationViewModel.
        viewModel.progressBarState.observe(this, state -> applyPayButtonState(btnPayNow, pbPayNow, state));

        viewModel.transactionsResult.observe(this, payInvoiceResponseModel -> showInvoicePaymentSuccess(payInvoiceResponseModel));

        viewModel.checkTransactionsResult.observe(this, checkFinalResultModel -> showCheckPaymentSuccess(checkFinalResultModel));

        // The error banner lives inside an included layout, so its views are looked up through
        // that include rather than on the activity.
        View includeErrorPayNow = findViewById(R.id.includeErrorPayNow);

        errorView = includeErrorPayNow.findViewById(R.id.tvErrorMessage);
        llError = includeErrorPayNow.findViewById(R.id.llErrorMessage);

        viewModel.errorData.observe(this, errorState -> showPaymentError(errorState));

        // Cancel finishes with RESULT_OK, the same code passed on after a successful payment, so
        // the caller gets the same result code for both.
        findViewById(R.id.btnCancelPayNow).setOnClickListener(v -> closeWithResult(v));
    }

    /**
     * initialize EZPASS sign up button
     */
    private void initEZPassSignUpButton() {
        // Registers observers on EZpassSignUpViewModel for the eligibility result, spinner state
        // and errors. The EligibleModel built below carries the toll bill number and plate taken
        // from the intent.
        Button btnEZPassSignUpAndSave = findViewById(R.id.btnGetEZPass);
        ProgressBar progressBarSignUp = findViewById(R.id.pbPayButton);
        LinearLayout llGetEZPass = findViewById(R.id.rlPayButton);
        EZpassSignUpViewModel ezpassSignUpViewModel = new ViewModelProvider(this).get(EZpassSignUpViewModel.class);
        ezpassSignUpViewModel.eligibleResult.observe(PayNowActivity.this, eligibleResponseModel -> showEligibility(btnEZPassSignUpAndSave, eligibleResponseModel));
        // The state value sets the button row's visibility directly, and the spinner shows only
        // while that row is INVISIBLE.
        ezpassSignUpViewModel.progressBarState.observe(PayNowActivity.this, state -> {
            applySignUpButtonState(llGetEZPass, progressBarSignUp, state);
        });
        ezpassSignUpViewModel.errorData.observe(PayNowActivity.this, errorState -> showSignUpError(btnEZPassSignUpAndSave, errorState));

        EligibleModel param = new EligibleModel();
        param.setInvoiceNumber(tollBillNumber);
        param.setPlateNumber(licensePlate);
    }

    /**
     * Compute and initialize the payment ui view with payment type and icon
     *
     * @param payInvoiceModel payment model
     */
    private void initPaymentTypeView(PaybillPaymentInfo payInvoiceModel) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied before
        // the view is added to the frame below.
        MaterialCardView view = (MaterialCardView) getLayoutInflater().inflate(R.layout.payment_type_view, null);

        FrameLayout flPayNowPaymentType = findViewById(R.id.flPayNowPaymentType);

        // Check payments always show the check icon; other payments pick the card or bank icon
        // from the account type, so payInvoiceModel is not read when isCheckPayment is set.
        if (isCheckPayment)
            ((ImageView) view.findViewById(R.id.ivPaymentIcon)).setImageResource(R.drawable.ic_check_purple);
        else if (isPaymentCreditCard(payInvoiceModel.getAccountType())) {
            ((ImageView) view.findViewById(R.id.ivPaymentIcon)).setImageResource(R.drawable.ic_card_purple);
        } else {
            ((ImageView) view.findViewById(R.id.ivPaymentIcon)).setImageResource(R.drawable.ic_bank_purple);
        }
        // A check shows only the check label; other methods show the account type and the account
        // number with all but the last four characters masked.
        if (isCheckPayment)
            ((TextView) view.findViewById(R.id.tvPaymentType)).setText(getString(R.string.check));
        else {
            ((TextView) view.findViewById(R.id.tvPaymentType)).setText(payInvoiceModel.getAccountType());
            ((TextView) view.findViewById(R.id.tvPaymentSecuredNumber)).setText(maskingNumber(payInvoiceModel.getAccountNumber()));
        }

        // The add-card icon is hidden and the card disabled, so it only displays the chosen method
        // and cannot be used to change it.
        view.findViewById(R.id.ivAddCC).setVisibility(View.GONE);
        view.setEnabled(false);


        // Each call adds another card to the frame; onCreate calls it once, through one of the
        // fillElements overloads.
        flPayNowPaymentType.addView(view);
    }

    /**
     * returns true if payment is credit card
     *
     * @param paymentType paymentType returns true if payment is credit card
     * @return true card payment
     */
    private boolean isPaymentCreditCard(String paymentType) {
        // Compares the lower-cased type against four card brand names, e.g. "VISA" matches "visa";
        // any other value, such as "CHECKING", counts as a bank account. The type must not be
        // null.
        switch (paymentType.toLowerCase()) {
            case "visa":
            case "mastercard":
            case "amex":
            case "discover":
                return true;
        }

        return false;
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        // The toolbar has to be installed as the action bar before the getSupportActionBar calls
        // below can configure it.
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The navigation arrow behaves like the back button, which finishes the activity without
        // setting a result code.
        toolbar.setNavigationOnClickListener(v -> goBack(v));
    }

    /**
     * Compute and fill the corresponding elements requested to "paybill"
     *
     * @param payBillModel paybill model
     */

    private void fillElements(PayBillModel payBillModel) {

        // The on-screen total is the invoice total plus the violation total; it is also kept in
        // getAmount for the tracking call.
        double amount = payBillModel.getInvoiceTotalAmount() +
                payBillModel.getViolationTotalAmount();

        getAmount = PriceUtil.convertDoubleToPrice(amount);
        ((TextView) findViewById(R.id.tvPaymentPayNow)).setText(getString(
                R.string.dollar, getAmount));

        initPaymentTypeView(payBillModel.getPaymentInfo());

        View layoutBilling = findViewById(R.id.includePayNow);
        BillingInfoModel billingInfo = payBillModel.getBillingInfo();

        // The name line is hidden only when both first and last name are null; if just one is null
        // an empty string takes its place, e.g. "Ann" and null are formatted as "Ann" and "".
        if (billingInfo.getFirstName() == null &
                billingInfo.getLastName() == null)
            layoutBilling.findViewById(R.id.tvFullNameFromBilling).setVisibility(View.GONE);
        else
            ((TextView) layoutBilling.findViewById(R.id.tvFullNameFromBilling)).setText(getString(
                    R.string.full_name_from_billing,
                    billingInfo.getFirstName() != null ? billingInfo.getFirstName() : "",
                    billingInfo.getLastName() != null ? billingInfo.getLastName() : ""
            ));

        ((TextView) layoutBilling.findViewById(R.id.tvAddressLineFromBilling)).setText(billingInfo.getAddressLine());
        ((TextView) layoutBilling.findViewById(R.id.tvCityStateZipFromBilling)).setText(getString(
                R.string.city_state_zip_from_billing,
                billingInfo.getCity(),
                billingInfo.getState(),
                billingInfo.getZipCode()
        ));
    }

    /**
     * set StartActivityForResult for activity
     *
     * @param requestCode request Code
     * @param resultCode  result Code
     * @param data        data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The success screen is started with PAY_NOW_REQUEST. When it reports RESULT_OK, this
        // screen passes RESULT_OK on and closes, so the caller sees the payment as completed.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PAY_NOW_REQUEST &&
                resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * start sign up and save page
     *
     * @param eligibleResponseModel eligibleResponse model
     * @param view                  clicked view
     */
    private void startSignUpAndSave(EligibleResponseModel eligibleResponseModel, View view) {
        // Builds the sign-up-and-save request from the eligibility response together with this
        // screen's bill amounts and payment info.
        Intent intent = new Intent(this, SignUpAndSaveActivity.class);
        intent.putExtra(SignUpAndSaveActivity.SIGN_UP_ACC_NUMBER, eligibleResponseModel.getAccountNumber());

        // The discount is converted through doubleValue into a BigDecimal, while the late fees are
        // passed in the form the response model returns them.
        intent.putExtra(SignUpAndSaveActivity.DISCOUNT_AMOUNT,
                BigDecimal.valueOf(eligibleResponseModel.
                        getDiscountAmount().doubleValue()));
        intent.putExtra(SignUpAndSaveActivity.TOTAL_FEES, eligibleResponseModel.getTotalLateFees());
        intent.putExtra(SignUpAndSaveActivity.TRANSACTION_AMOUNT, BigDecimal.valueOf(transactionAmount));
        intent.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, BigDecimal.valueOf(unbilledAmount));
        intent.putExtra(SignUpAndSaveActivity.PAYMENT_INFO, paymentInfo);
        startActivity(intent);
    }

    /**
     * shows the elgibilty of sign up and save
     *
     * @param btnEZPassSignUpAndSave       sign in button
     * @param eligibleResponseModel        eligible response
     */
    private void showEligibility(Button btnEZPassSignUpAndSave, EligibleResponseModel eligibleResponseModel) {

        // When eligible, the button text shows the discount plus the late fees, e.g. 5.00 plus
        // 25.00 formats as 30.00, and a click opens the sign-up screen; when not eligible, the
        // button is hidden.
        if (eligibleResponseModel.getEligible()) {
            btnEZPassSignUpAndSave.setText(getString(R.string.sign_up_and_save_now,
                    PriceUtil.convertDoubleToPrice(eligibleResponseModel.getDiscountAmount().doubleValue() + eligibleResponseModel.getTotalLateFees().doubleValue())));
            btnEZPassSignUpAndSave.setOnClickListener(v -> startSignUpAndSave(eligibleResponseModel, v));
            btnEZPassSignUpAndSave.setVisibility(View.VISIBLE);
        } else {
            btnEZPassSignUpAndSave.setVisibility(View.GONE);
        }
    }

    /**
     * shows appropriate progress bar
     *
     * @param llGetEZPass         Hold buttons
     * @param progressBarSignUp   progress bar
     * @param state               visibility state of the buttons
     */
    private static void applySignUpButtonState(LinearLayout llGetEZPass, ProgressBar progressBarSignUp, Integer state) {
        // For example, INVISIBLE hides the row and shows the spinner, while GONE hides both of
        // them.
        llGetEZPass.setVisibility(state);
        progressBarSignUp.setVisibility(state == View.INVISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * show error  when sign up fails
     *
     * @param btnEZPassSignUpAndSave sign in button
     * @param errorState             error state
     */
    private void showSignUpError(Button btnEZPassSignUpAndSave, ErrorState errorState) {
        // The offer button is hidden and the message goes into the shared error banner, which is
        // also used for payment errors.
        btnEZPassSignUpAndSave.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
        errorView.setText(errorState.getErrorMessage());

        // Records a page state that includes the error message, using the same arguments as the
        // payment error tracking.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_payselected),
                getString(R.string.paytollbill_violation),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation),
                getString(R.string.security_code_page),
                errorState.getErrorMessage(), null);
    }

    /**
     * The pay button takes the given visibility, and the spinner appears whenever that visibility
     * is not VISIBLE. For example, INVISIBLE shows the spinner and VISIBLE hides it.
     */
    private static void applyPayButtonState(Button btnPayNow, ProgressBar pbPayNow, Integer state) {
        btnPayNow.setVisibility(state);
        pbPayNow.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /***
     * Show payment  success for stand alone bill
     * @param payInvoiceResponseModel success result
     */
    private void showInvoicePaymentSuccess(PayInvoiceResponseModel payInvoiceResponseModel) {
        // The success screen is launched before tracking runs; its description includes the
        // response's composite id.
        Intent intent = new Intent(this, SuccessScreenActivity.class);
        String pageName = getString(R.string.payment_successful_pay_now);
        String description = getString(R.string.payment_description_pay_now, payInvoiceResponseModel.getCompositeId());
        intent.putExtra("EXTRA_TITLE", pageName);
        intent.putExtra("EXTRA_DESCRIPTION", description);
        intent.putExtra("ADOBE_PAGENAME", getString(R.string.paytollbill_invoice));

        startActivityForResult(intent, PAY_NOW_REQUEST);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Tracking is skipped when getPayTollBill is null. Otherwise "true" picks the payTollBill
        // strings and any other value picks the psearhTollBill strings, then a CHECKING account
        // picks bank over card, and the stored label picks combined, violation or invoice.
        tollBillType = AdobeCallsUtils.getTollBill();
        if (AdobeCallsUtils.getPayTollBill() != null) {
            if (AdobeCallsUtils.getPayTollBill().equals("true")) {
                if (paymentInfo.getAccountType().equals("CHECKING")) {
                    if (tollBillType.equals(";Invoice/Violation;1"))
                        adobeMethod(getString(R.string.payTollBill_bank_invoice_violation), payInvoiceResponseModel.getTransactionId());
                    else if (tollBillType.equals(";Violation;1"))
                        adobeMethod(getString(R.string.payTollBill_bank_violation), payInvoiceResponseModel.getTransactionId());
                    else
                        adobeMethod(getString(R.string.payTollBill_bank_invoice), payInvoiceResponseModel.getTransactionId());
                } else {
                    if (tollBillType.equals(";Invoice/Violation;1"))
                        adobeMethod(getString(R.string.payTollBill_card_invoice_violation), payInvoiceResponseModel.getTransactionId());
                    else if (tollBillType.equals(";Violation;1"))
                        adobeMethod(getString(R.string.payTollBill_card_violation), payInvoiceResponseModel.getTransactionId());
                    else
                        adobeMethod(getString(R.string.payTollBill_card_invoice), payInvoiceResponseModel.getTransactionId());
                }
            } else {
                if (paymentInfo.getAccountType().equals("CHECKING")) {
                    if (tollBillType.equals(";Invoice/Violation;1"))
                        adobeMethod(getString(R.string.psearhTollBill_bank_invoice_violation), payInvoiceResponseModel.getTransactionId());
                    else if (tollBillType.equals(";Violation;1"))
                        adobeMethod(getString(R.string.psearhTollBill_bank_violation), payInvoiceResponseModel.getTransactionId());
                    else
                        adobeMethod(getString(R.string.psearhTollBill_bank_invoice), payInvoiceResponseModel.getTransactionId());
                } else {
                    if (tollBillType.equals(";Invoice/Violation;1"))
                        adobeMethod(getString(R.string.psearhTollBill_card_invoice_violation), payInvoiceResponseModel.getTransactionId());
                    else if (tollBillType.equals(";Violation;1"))
                        adobeMethod(getString(R.string.psearhTollBill_card_violation), payInvoiceResponseModel.getTransactionId());
                    else
                        adobeMethod(getString(R.string.psearhTollBill_card_invoice), payInvoiceResponseModel.getTransactionId());
                }
            }
        }
    }

    /**
     * Follows the same flow as the invoice success handler but uses the check result's composite
     * transaction id, both in the description and as the tracked transaction id.
     */
    private void showCheckPaymentSuccess(CheckFinalResultModel checkFinalResultModel) {
        Intent intent = new Intent(this, SuccessScreenActivity.class);
        String pageName = getString(R.string.payment_successful_pay_now);
        String description = getString(R.string.payment_description_pay_now, checkFinalResultModel.getCompTxnId());
        intent.putExtra("EXTRA_TITLE", pageName);
        intent.putExtra("EXTRA_TITLE", pageName);
        intent.putExtra("EXTRA_DESCRIPTION", description);

        startActivityForResult(intent, PAY_NOW_REQUEST);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        tollBillType = AdobeCallsUtils.getTollBill();
        // Returns early when either value is null. paymentInfo is not assigned on the check path
        // in onCreate, and the guard keeps the account-type test below from running on a null.
        if (AdobeCallsUtils.getPayTollBill() == null || paymentInfo == null) return;
        // The same three-level choice as the invoice success handler: the pay-bill flag, then bank
        // or card, then the bill-type label.
        if (AdobeCallsUtils.getPayTollBill().equals("true")) {
            if (paymentInfo.getAccountType().equals("CHECKING")) {
                if (tollBillType.equals(";Invoice/Violation;1"))
                    adobeMethod(getString(R.string.payTollBill_bank_invoice_violation), checkFinalResultModel.getCompTxnId());
                else if (tollBillType.equals(";Violation;1"))
                    adobeMethod(getString(R.string.payTollBill_bank_violation), checkFinalResultModel.getCompTxnId());
                else
                    adobeMethod(getString(R.string.payTollBill_bank_invoice), checkFinalResultModel.getCompTxnId());
            } else {
                if (tollBillType.equals(";Invoice/Violation;1"))
                    adobeMethod(getString(R.string.payTollBill_card_invoice_violation), checkFinalResultModel.getCompTxnId());
                else if (tollBillType.equals(";Violation;1"))
                    adobeMethod(getString(R.string.payTollBill_card_violation), checkFinalResultModel.getCompTxnId());
                else
                    adobeMethod(getString(R.string.payTollBill_card_invoice), checkFinalResultModel.getCompTxnId());
            }
        } else {
            if (paymentInfo.getAccountType().equals("CHECKING")) {
                if (tollBillType.equals(";Invoice/Violation;1"))
                    adobeMethod(getString(R.string.psearhTollBill_bank_invoice_violation), checkFinalResultModel.getCompTxnId());
                else if (tollBillType.equals(";Violation;1"))
                    adobeMethod(getString(R.string.psearhTollBill_bank_violation), checkFinalResultModel.getCompTxnId());
                else
                    adobeMethod(getString(R.string.psearhTollBill_bank_invoice), checkFinalResultModel.getCompTxnId());
            } else {
                if (tollBillType.equals(";Invoice/Violation;1"))
                    adobeMethod(getString(R.string.psearhTollBill_card_invoice_violation), checkFinalResultModel.getCompTxnId());
                else if (tollBillType.equals(";Violation;1"))
                    adobeMethod(getString(R.string.psearhTollBill_card_violation), checkFinalResultModel.getCompTxnId());
                else
                    adobeMethod(getString(R.string.psearhTollBill_card_invoice), checkFinalResultModel.getCompTxnId());
            }
        }
    }

    /**
     * Sends an order event: the page name is the chosen string followed by the success-screen
     * suffix, and one field is the bill-type label followed by the formatted amount, e.g.
     * ";Invoice;1" followed by the formatted total.
     */
    private void adobeMethod(String payment_errors, String transactionId) {
        AdobeCalls.trackStateforOrder(payment_errors + getString(R.string.success_screen),
                getString(R.string.paytollbill_violation),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation),
                getString(R.string.paytollbill), null, null, null, null, "false",
                null, null, tollBillType + getAmount, "true",
                transactionId, paymentInfo.getAccountType(), null);
    }


    /**
     * Shows the error on payment updating error ui and Logs error to adobe
     *
     * @param it connection error
     */
    private void showPaymentError(ErrorState it) {
        // Shows the service's message in the shared banner and records it with the same tracking
        // arguments used for sign-up errors.
        llError.setVisibility(View.VISIBLE);
        errorView.setText(it.getErrorMessage());
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_payselected),
                getString(R.string.paytollbill_violation),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation),
                getString(R.string.security_code_page),
                it.getErrorMessage(), null);
    }

    /**
     * go back
     *
     * @param view view
     */
    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Used by the cancel button; it reports RESULT_OK exactly as a completed payment does.
     */
    private void closeWithResult(View view) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * masking the number
     *
     * @param number account number
     * @return masked number
     */
    private String maskingNumber(String number) {

        // Masks every character except the last four, e.g. "123456789" becomes "*****6789". For
        // four characters or fewer the count is zero or negative, the loop does not run and the
        // string comes back unchanged.
        int length1 = number.length() - 4;

        char[] chars = number.toCharArray();
        for (int i = 0; i < length1; i++)
            chars[i] = '*';

        return (new String(chars));
    }

    @Override
    public void onPause() {
        // Tracking is paused before the superclass pause runs; onResume restarts it after the
        // superclass resume.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Each resume records the page state with no error message, unlike the error handlers,
        // which pass the message.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_payselected),
                getString(R.string.paytollbill_violation),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation),
                getString(R.string.security_code_page),
                null, null);
    }

    /**
     * Provide payment model to find and fill the required data
     *
     * @param payViolationModel payment model secondary
     */
    private void fillElements(PayViolationModel payViolationModel) {
        // The search-path amount is the model's own transaction amount, kept in a local variable,
        // so getAmount is not set by this overload.
        String getPaymentPrice = PriceUtil.convertDoubleToPrice(payViolationModel.getTransactionAmount());

        ((TextView) findViewById(R.id.tvPaymentPayNow)).setText(getString(
                R.string.dollar, getPaymentPrice
        ));

        initPaymentTypeView(payViolationModel.getPaymentInfo());

        View layoutBilling = findViewById(R.id.includePayNow);
        BillingInfoModel billingInfo = payViolationModel.getBillingInfo();

        // Same name rule as the PayBillModel overload: the name line is hidden only when both
        // parts are null.
        if (billingInfo.getFirstName() == null &
                billingInfo.getLastName() == null)
            layoutBilling.findViewById(R.id.tvFullNameFromBilling).setVisibility(View.GONE);
        else
            ((TextView) layoutBilling.findViewById(R.id.tvFullNameFromBilling)).setText(getString(
                    R.string.full_name_from_billing,
                    billingInfo.getFirstName() != null ? billingInfo.getFirstName() : "",
                    billingInfo.getLastName() != null ? billingInfo.getLastName() : ""
            ));

        ((TextView) layoutBilling.findViewById(R.id.tvAddressLineFromBilling)).setText(billingInfo.getAddressLine());
        ((TextView) layoutBilling.findViewById(R.id.tvCityStateZipFromBilling)).setText(getString(
                R.string.city_state_zip_from_billing,
                billingInfo.getCity(),
                billingInfo.getState(),
                billingInfo.getZipCode()
        ));
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onEligibleResponseClick(PayNowActivity activity, EligibleResponseModel eligibleResponseModel, View view) {
        // Lets code outside this class open the sign-up-and-save screen through the private method
        // with a given eligibility response.
        activity.startSignUpAndSave(eligibleResponseModel, view);
    }
}
