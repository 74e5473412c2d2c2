/*
 * Confirms a toll-bill payment and sends it. onCreate reads the selected bills, the payment method
 * and the flow flags from the launching intent, then shows the amount, payment method, billing
 * address and contact details. A tap then sends the payment through PayBillViewModel, or for a
 * digital wallet opens a Google Pay sheet after a merchant id lookup. Replies come back through
 * LiveData observers registered in onCreate, which route each result to a success screen, an
 * inline error or the next request in a chain. The fields balance, agencyId and agencyIdValue are
 * shared state: onCreate or a server response writes them, and later steps read them.
 */
package com.rentatro.ezpass.ptb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.PTBInfo;
import com.rentatro.ezpass.googlepay.PayWithGooglePay;
import com.rentatro.ezpass.googlepay.PaymentsUtil;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.MerchantIdRequestModel;
import com.rentatro.ezpass.model.add_funds.GooglePayResponseModel;
import com.rentatro.ezpass.model.add_funds.InvoiceListPaymentItem;
import com.rentatro.ezpass.model.add_funds.InvoicePaymentRequestModel;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentRequest;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentResponse;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.PriceUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.button.ButtonOptions;
import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the wallet callback so the PayWithGooglePay helper can report readiness, a payment
 * token or a failure back to this screen.
 */
public class ConfirmPayNowActivity extends SignupBaseSessionActivity implements PayWithGooglePay.GooglePayCallback {
    public static final String TAG = "ConfirmPayNowActivity";
    /**
     * txtUpdateAccountProfile opens the profile editor; it is shown whenever email or phone is
     * missing.
     */
    TextView txtBalance, txtAccountType, txtCardNumber, txtExpDate, txtBillingAddressValue, txtPhoneValue, txtEmailValue, txtUpdateAccountProfile;
    private PayBillViewModel payBillViewModel;
    MaterialButton btnCancel, btnPayNow;
    LinearLayout llPhoneValidation, llEmailValidation;
    /**
     * balance holds the amount as a formatted string; it feeds the success messages and is parsed
     * back to a double for collection payments. agencyIdValue is the agency id sent with the
     * merchant id request and the wallet payment, and may differ from agencyId in the
     * non-collection flow.
     */
    String balance = "0.00", agencyId, processCategory, agencyIdValue;
    /**
     * Request used in EXCLUDE collection mode to ask the server which agency and process category
     * apply before paying.
     */
    CollectionInvoicePaymentRequest collectionInvoicePaymentRequest;
    private LinearLayout llBillingAddress;
    private PTBInvoices overviewDataModel;
    private PayViolationModel payViolationModel;
    private PaymentViewModel paymentViewModel;
    private PayBillModel model;
    private ProfileRequest profileRequest;
    private TBMCheckPaymentModel tbmCheckModel;
    /**
     * Flow flags read once in onCreate and never changed afterwards: check payment, digital wallet
     * payment, collection payment.
     */
    private boolean isFromCheck, isDigitalWalletPayment, isFromCollection;
    /**
     * Invoice ids picked or left out on the collection screen; strSelectionMode says how the
     * server should read them.
     */
    private ArrayList<String> listSelectedUnselectedId = new ArrayList<>();
    /**
     * Stays null unless the payment is by digital wallet, so every use outside the wallet flow
     * must tolerate null.
     */
    private PayWithGooglePay payWithGooglePay;
    private PayButton googlePayButton;
    private Dialog dialog;
    private ImageView ivPaymentIcon;
    private View viewBillingAddress;
    boolean isFromSearch;
    /**
     * Collection selection mode compared against Consts.INCLUDE and Consts.EXCLUDE; an empty value
     * matches neither, and the collection branches then do nothing.
     */
    String strSelectionMode = "";

    /**
     * Both launchers are registered in onCreate, before the activity starts, which AndroidX
     * requires for registerForActivityResult.
     */
    ActivityResultLauncher<Intent> startSuccessLauncher;
    ActivityResultLauncher<Intent> profileUpdateLauncher;

    /**
     * Must run after setContentView, since every lookup here resolves against the inflated layout;
     * the progress dialog is built once here and reused by both progress observers.
     */
    private void initUi() {
        llBillingAddress = findViewById(R.id.llBillingAddress);
        viewBillingAddress = findViewById(R.id.viewBillingAddress);
        txtBalance = findViewById(R.id.txtBalance);
        txtAccountType = findViewById(R.id.txtAccountType);
        txtCardNumber = findViewById(R.id.txtCardNumber);
        txtExpDate = findViewById(R.id.txtExpDate);
        txtBillingAddressValue = findViewById(R.id.txtBillingAddressValue);
        txtPhoneValue = findViewById(R.id.txtPhoneValue);
        txtEmailValue = findViewById(R.id.txtEmailValue);
        btnCancel = findViewById(R.id.btnCancel);
        btnPayNow = findViewById(R.id.btnPayNow);
        txtUpdateAccountProfile = findViewById(R.id.txtUpdateAccountProfile);
        llPhoneValidation = findViewById(R.id.llPhoneValidation);
        llEmailValidation = findViewById(R.id.llEmailValidation);
        ivPaymentIcon = findViewById(R.id.ivPaymentIcon);

        googlePayButton = findViewById(R.id.googlePayButton);
        dialog =  Utils.createProgressBarDialog(this);

        // Google Pay gets its own click handler in onCreate, so this button only serves card, bank
        // and check payments.
        btnPayNow.setOnClickListener(v -> performPayment(v));
        btnCancel.setOnClickListener(v -> launchDetailPayTollBill(v));
    }

    /**
     * Fills the shared PayBillModel or TBMCheckPaymentModel with the final payment choices and
     * sends one request; the reply arrives later through the observers set in onCreate.
     */
    private void performPayment(View view) {
        if (!isFromCheck) {
            // Pay-all ignores the individual selection: the invoice total is taken again from the
            // cached overview and the violation total is zeroed, so the server settles the
            // account's whole due amount.
            if (model.isShouldPayAll()) {
                model.setInvoiceTotalAmount(Utils.checkPtbInvoicesTotalDue(overviewDataModel));
                model.setViolationTotalAmount(0.0);
                model.setPayAllInvoices("Y");
                model.setPayAllAgencyId(Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.PAYALLAGENCYID));
            } else {
                model.setPayAllInvoices("N");
                model.setPayAllAgencyId("");
                // Collection payments reuse the violation fields to carry the selection mode, the
                // id list and the amount parsed from balance.
                if (isFromCollection) {
                    model.setMode(strSelectionMode);
                    model.setViolationList1(listSelectedUnselectedId);
                    model.setViolationTotalAmount(Double.parseDouble(balance));
                    // Only EXCLUDE mode passes the agency id to payInvoices; every other case
                    // falls through to the call below with an empty agency id.
                    if (Consts.EXCLUDE.equals(strSelectionMode)) {
                        payBillViewModel.payInvoices(model, isFromCollection, isFromSearch, agencyId);
                        return;
                    }
                }
            }
            payBillViewModel.payInvoices(model, isFromCollection, isFromSearch, "");
        } else {
            // Copies only a true pay-all flag; a false value leaves whatever the check model
            // arrived with.
            if (model.isShouldPayAll()) {
                tbmCheckModel.setShouldPayAll(model.isShouldPayAll());
            }
            if (isFromCollection) {
                tbmCheckModel.setMode(strSelectionMode);
                tbmCheckModel.setCollectionAgency(agencyId);
                // EXCLUDE does not deposit yet: the agency is resolved first, and
                // processCollectionResponse then sets it on the check model and makes the deposit.
                if (Consts.EXCLUDE.equals(strSelectionMode)) {
                    payBillViewModel.getCollectionsAgencyId(collectionInvoicePaymentRequest);
                    return;
                } else if (Consts.INCLUDE.equals(strSelectionMode)) {
                    payBillViewModel.TBMCheckDeposit(tbmCheckModel, isFromSearch);
                    return;
                }
            }
            // Reached for non-collection check payments, or for collection payments whose mode is
            // neither INCLUDE nor EXCLUDE.
            payBillViewModel.TBMCheckDeposit(tbmCheckModel, isFromSearch);
        }
    }

    /**
     * Cancel returns to the existing bill detail screen; CLEAR_TOP with SINGLE_TOP reuses that
     * instance instead of stacking a new one, and finish drops this screen.
     */
    private void launchDetailPayTollBill(View view) {
        Intent intent = new Intent(ConfirmPayNowActivity.this, DetailPayTollBillActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * First step of the wallet chain: merchant id request, then startGooglePayPayment, then the
     * payment sheet, then onGooglePaySuccess, then payInvoicesGooglePay. Nothing happens when
     * Google Play services are not available.
     */
    private void startGooglePayFlow(View view) {
        if (Utils.checkGooglePlayAvailability(ConfirmPayNowActivity.this, true, false)) {
            String processCategory2 = "";
            if (isFromCollection) {
                // In EXCLUDE mode the process category and agency come from the server, so the
                // chain continues in processCollectionResponse instead of here.
                if (Consts.EXCLUDE.equals(strSelectionMode)) {
                    payBillViewModel.getCollectionsAgencyId(collectionInvoicePaymentRequest);
                    return;
                } else if (Consts.INCLUDE.equals(strSelectionMode)) {
                    // INCLUDE mode uses a fixed process category and the agency id passed in by
                    // the caller.
                    processCategory2 = "VIOLREC";
                    agencyIdValue = agencyId;
                } else {
                    return;
                }
            } else {
                // Outside collections, the agency and process category are derived from the
                // selected bills in the model and read back by the two map keys below.
                Map<String, String> stringStringMap = Utils.getAgencyIdAndProcessCategory(model);

                processCategory2 = stringStringMap.get("PROCESS_CATEGORY");
                agencyIdValue = stringStringMap.get("AGENCY_ID");

            }
            MerchantIdRequestModel merchantIdRequestModel = Utils.setRequestForMerchantID(processCategory2, agencyIdValue);
            paymentViewModel.getMerchantId(merchantIdRequestModel);
        }
    }

    /**
     * Observer for the payment view model's progress state; the value is handed straight to the
     * shared dialog helper.
     */
    void updateProgressDialog(Integer visibility) {
        Utils.handleProgressBar(visibility, dialog);
    }

    /**
     * Applies the email and phone returned by the profile editor. A missing value clears its text
     * and shows the validation row in its place; the update link's own visibility is left as it
     * was.
     */
    private void applyProfileUpdateResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Handle the result from the account profile update
            Bundle bundle = null;
            if (result.getData() != null) {
                bundle = result.getData().getExtras();
            }
            txtEmailValue.setText(bundle != null ? bundle.getString("EmailKey") : "");
            txtPhoneValue.setText(bundle != null ? bundle.getString("PhoneKey") : "");

            if (bundle != null && bundle.getString("PhoneKey") != null) {
                llPhoneValidation.setVisibility(View.GONE);
                txtPhoneValue.setVisibility(View.VISIBLE);
            } else {
                llPhoneValidation.setVisibility(View.VISIBLE);
                txtPhoneValue.setVisibility(View.GONE);
            }

            if (bundle != null && bundle.getString("EmailKey") != null) {
                llEmailValidation.setVisibility(View.GONE);
                txtEmailValue.setVisibility(View.VISIBLE);
            } else {
                llEmailValidation.setVisibility(View.VISIBLE);
                txtEmailValue.setVisibility(View.GONE);
            }
        }
    }

    private void launchProfileUpdate(View view) {
        Intent intent = new Intent(ConfirmPayNowActivity.this, AccountProfileActivity.class);
        profileUpdateLauncher.launch(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO wORLD" becomes "Hello
     * world"; null or empty gives "".
     */
    public static String capitalizeFirstCharacter(String str) {
        if (str == null || str.isEmpty()) {
            return ""; // Return an empty string if it's null or empty
        }
        // Capitalize the first character and concatenate with the rest of the string
        return Character.toUpperCase(str.charAt(0)) + str.substring(1).toLowerCase();
    }

    /**
     * Observer for a completed check deposit; the confirmation text combines the transaction id,
     * the displayed balance and the account number from the cached overview.
     */
    void showCheckSuccessScreen(CheckFinalResultModel checkFinalResultModel) {
        String description = String.format(getString(R.string.check_confirmation_s_a_payment_of_s_has_been), checkFinalResultModel.getCompTxnId(), balance, Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.ACCOUNTNUMBER));
        startSuccessScreen(getString(R.string.payment_successful_pay_now), description);
    }

    /**
     * Observer for a completed card, bank, wallet or collection payment. The message template is
     * chosen in this order: collection, then card or bank, then digital wallet.
     */
    void showPaymentSuccessScreen(PayInvoiceResponseModel payBillModel) {
        String description = "";
        if (isFromCollection) {
            description = String.format(getString(R.string.tbm_collection_s_a_payment_of_s_has_been), payBillModel.getCompositeId());
        } else if (!isDigitalWalletPayment) {
            // A non-empty expiration month marks the saved method as a card; otherwise it is
            // treated as a bank account, whose template has no account-type argument.
            if (model.getPaymentInfo().getExpirationMonth() != null && !model.getPaymentInfo().getExpirationMonth().isEmpty()) {
                description = String.format(getString(R.string.card_confirmation_s_a_payment_of_s_has_been), payBillModel.getCompositeId(), balance, (profileRequest != null && profileRequest.getCustomerAccountType() != null) ? profileRequest.getCustomerAccountType().toUpperCase() : "", model.getPaymentInfo().getLast4Digit(), Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.ACCOUNTNUMBER));
            } else {
                description = String.format(getString(R.string.bank_confirmation_s_a_payment_of_s_has_been), payBillModel.getCompositeId(), balance, model.getPaymentInfo().getLast4Digit(), Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.ACCOUNTNUMBER));
            }
        } else {
            description = String.format(getString(R.string.digitalwallet_confirmation_s_a_payment_of_s_has_been), payBillModel.getCompositeId(), balance, Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.ACCOUNTNUMBER));
        }
        startSuccessScreen(getString(R.string.payment_successful_pay_now), description);
    }

    /**
     * Observer for the merchant id lookup; an empty or null id stops the wallet flow with an alert
     * instead of opening the payment sheet.
     */
    void startGooglePayPayment(String merchantID) {
        if (merchantID == null || merchantID.isEmpty()) {
            showAlert(getString(R.string.error_merchant_id));
        } else {
            if (isFromCollection) {
                // Collection payments charge the displayed balance; the others charge the model's
                // violation total plus invoice total, the same sum onCreate showed.
                double amount = Utils.convertStringToDouble(balance);
                payWithGooglePay.performGooglePayPayment(ConfirmPayNowActivity.this, amount, agencyIdValue, merchantID);
            } else {
                payWithGooglePay.performGooglePayPayment(ConfirmPayNowActivity.this, (model.getViolationTotalAmount() + model.getInvoiceTotalAmount()), agencyIdValue, merchantID);
            }
        }
    }

    /**
     * Observer for failed requests: it shows the inline error block, rendering the message as HTML
     * when it contains markup, and sends an error tracking event.
     */
    void displayErrorState(ErrorState errorState) {
        View view = findViewById(R.id.includeErrorCreditCard);
        TextView tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = view.findViewById(R.id.llErrorMessage);
        llErrorMessage.setVisibility(View.VISIBLE);
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            tvErrorMessage.setText(Html.fromHtml(errorState.getErrorMessage()));
        } else {
            tvErrorMessage.setText(errorState.getErrorMessage());
        }

        // The condition reduces to isFromCheck || isDigitalWalletPayment; those flows are tracked
        // with the check labels, and card or bank flows are split by expiration month as in
        // showPaymentSuccessScreen.
        if (!(!isFromCheck && !isDigitalWalletPayment)) {
            AdobeCalls.trackStateAccountInfo(getString(com.rentatro.ezpass.R.string.paytollbill_details_pay_check) + getString(R.string.paytollbill_details_confirm_pay_now) + getString(R.string.success_screen), getString(com.rentatro.ezpass.R.string.paytollbill_details_pay_check), AdobeCalls.getLanguage(), getString(com.rentatro.ezpass.R.string.paytollbill_details_pay_check), getString(com.rentatro.ezpass.R.string.paytollbill_violation), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
        } else {
            if (model.getPaymentInfo().getExpirationMonth() != null && !model.getPaymentInfo().getExpirationMonth().isEmpty()) {
                AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_credit_card) + getString(R.string.paytollbill_details_confirm_pay_now), getString(R.string.paytollbill_details_pay_credit_card), AdobeCalls.getLanguage(), getString(R.string.paytollbill_details_pay_credit_card), getString(R.string.paytollbill_violation), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());

            } else {
                AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_checking_account) + getString(R.string.paytollbill_details_confirm_pay_now) + getString(R.string.success_screen), getString(R.string.paytollbill_details_pay_checking_account), AdobeCalls.getLanguage(), getString(R.string.paytollbill_details_pay_checking_account), getString(R.string.paytollbill_violation), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
            }
        }
    }

    /**
     * Observer for the bill view model's progress state. GONE hides the pay button and shows the
     * dialog, and VISIBLE restores the button and hides the dialog. Wallet payments never show the
     * pay button, because onCreate hid it.
     */
    void updatePayButtonVisibility(Integer visibility) {
        if (!isDigitalWalletPayment){
            btnPayNow.setVisibility(visibility);
        }
        Utils.handleProgressBar((visibility == View.GONE) ? View.VISIBLE : View.GONE, dialog);

    }

    /**
     * Continues an EXCLUDE collection payment once the server has resolved the agency; anything
     * but a "SUCCESS" message stops the chain silently.
     */
    void processCollectionResponse(CollectionInvoicePaymentResponse collInvoicePaymentResponse) {
        if (collInvoicePaymentResponse != null && collInvoicePaymentResponse.getMessage().equals("SUCCESS")) {
            // A check payment makes the deposit with the resolved agency. A wallet payment moves
            // on to the merchant id lookup, and agencyIdValue is set so startGooglePayPayment
            // sends the same agency.
            if (isFromCheck) {
                agencyId = collInvoicePaymentResponse.getAgencyId();
                tbmCheckModel.setCollectionAgency(agencyId);
                payBillViewModel.TBMCheckDeposit(tbmCheckModel, isFromSearch);
            } else {
                processCategory = collInvoicePaymentResponse.getProcessCategory();
                agencyId = collInvoicePaymentResponse.getAgencyId();
                agencyIdValue = agencyId;
                MerchantIdRequestModel merchantIdRequestModel = Utils.setRequestForMerchantID(processCategory, agencyId);
                paymentViewModel.getMerchantId(merchantIdRequestModel);
            }
        }
    }

    /**
     * Runs when the success screen returns. OK restarts the bill detail screen in a fresh task
     * with the cached overview, a false search flag and one more boolean extra set to true, so the
     * payment screens are removed from the back stack.
     */
    private void applyDetailReturnResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent(ConfirmPayNowActivity.this, DetailPayTollBillActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("DETAIL_PAY_TOLL_BILL", overviewDataModel);
            mBundle.putBoolean("IS_FROM_SEARCH", false);
            mBundle.putBoolean("https://www.tollsbymailny.com/en/routers/invoices.html", true);
            intent.putExtras(mBundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends the success tracking event, split by payment type as in displayErrorState, then opens
     * the success screen for a result so applyDetailReturnResult can take over when it closes.
     */
    private void startSuccessScreen(String title, String description) {
        if (!(!isFromCheck && !isDigitalWalletPayment)) {
            AdobeCalls.trackStateAccountInfo(getString(com.rentatro.ezpass.R.string.paytollbill_details_pay_check) + getString(R.string.paytollbill_details_confirm_pay_now) + getString(R.string.success_screen), getString(com.rentatro.ezpass.R.string.paytollbill_details_pay_check), AdobeCalls.getLanguage(), getString(com.rentatro.ezpass.R.string.paytollbill_details_pay_check), getString(com.rentatro.ezpass.R.string.paytollbill_violation), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        } else {
            if (model.getPaymentInfo().getExpirationMonth() != null && !model.getPaymentInfo().getExpirationMonth().isEmpty()) {
                AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_credit_card) + getString(R.string.paytollbill_details_confirm_pay_now) + getString(R.string.success_screen), getString(R.string.paytollbill_details_pay_credit_card), AdobeCalls.getLanguage(), getString(R.string.paytollbill_details_pay_credit_card), getString(R.string.paytollbill_violation), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            } else {
                AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_checking_account) + getString(R.string.paytollbill_details_confirm_pay_now) + getString(R.string.success_screen), getString(R.string.paytollbill_details_pay_checking_account), AdobeCalls.getLanguage(), getString(R.string.paytollbill_details_pay_checking_account), getString(R.string.paytollbill_violation), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            }
        }

        Intent intent = new Intent(ConfirmPayNowActivity.this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_DESCRIPTION", description);
        startSuccessLauncher.launch(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Resets the helper first, so a non-wallet flow is always left with null; onCreate calls this
     * only after isDigitalWalletPayment has been read.
     */
    public void initializeGooglePayInstance(boolean isProduction, boolean fetchBillingAddress) {
        payWithGooglePay = null;
        if (isDigitalWalletPayment) payWithGooglePay = new PayWithGooglePay(this, isProduction, fetchBillingAddress);
    }

    /**
     * After the platform has handled the result, it is forwarded to the wallet helper, which
     * checks the request code to find its own payment sheet result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payWithGooglePay != null) payWithGooglePay.passActivityResultData(requestCode, resultCode, data);
    }

    @Override
    public void onGooglePayFailure(Status status) {
    }

    /**
     * Readiness callback from the wallet helper. A true status, or any flow that is not a digital
     * wallet payment, hides the Google Pay button. Otherwise the button is shown and set up with
     * the allowed payment methods, and any exception during setup is swallowed.
     */
    @Override
    public void onGooglePayInitiate(boolean status) {
        try {
            if (status || !isDigitalWalletPayment) {
                googlePayButton.setVisibility(View.GONE);
            } else {
                googlePayButton.setVisibility(View.VISIBLE);
                ButtonOptions buttonOptions = ButtonOptions.newBuilder().setButtonType(6).setCornerRadius(8).setAllowedPaymentMethods(PaymentsUtil.getAllowedPaymentMethods().toString()).build();
                googlePayButton.initialize(buttonOptions);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Turns the payment sheet's JSON into a bill payment request: the token and card network come
     * from the sheet, the billing details from the selected bills, and the payer list from the
     * model's violations and invoices.
     */
    @Override
    public void onGooglePaySuccess(String data) {
        GooglePayResponseModel googlePayResponseModel = new Gson().fromJson(data, GooglePayResponseModel.class);
        InvoicePaymentRequestModel invoicePaymentRequestModel = new InvoicePaymentRequestModel();

        // The same pay-all rule as performPayment: pay-all sends the agency from the cached
        // overview; otherwise the flag is "N" with an empty agency.
        if (model.isShouldPayAll()) {
            invoicePaymentRequestModel.setPayAllInvoices("Y");
            invoicePaymentRequestModel.setPayAllAgencyId(Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.PAYALLAGENCYID));
        } else {
            invoicePaymentRequestModel.setPayAllInvoices("N");
            invoicePaymentRequestModel.setPayAllAgencyId("");
        }

        invoicePaymentRequestModel.setToken(googlePayResponseModel.getPaymentMethodData().getTokenizationData().getToken());
        invoicePaymentRequestModel.setPayType(googlePayResponseModel.getPaymentMethodData().getInfo().getCardNetwork());

        ArrayList<InvoiceListPaymentItem> invoiceListPayment = new ArrayList<>();
        // Search flows take the billing details and the amount from the violation selection
        // instead of the bill model; the line items still come from the model.
        if (isFromSearch) {
            invoicePaymentRequestModel.setFirstName(payViolationModel.getBillingInfo().getFirstName());
            invoicePaymentRequestModel.setLastName(payViolationModel.getBillingInfo().getLastName());
            invoicePaymentRequestModel.setMiddleName(payViolationModel.getBillingInfo().getMiddleInitial());
            invoicePaymentRequestModel.setAddressLine1(payViolationModel.getBillingInfo().getAddressLine());
            invoicePaymentRequestModel.setAddressLine2(payViolationModel.getBillingInfo().getAddressLine2());
            invoicePaymentRequestModel.setCity(payViolationModel.getBillingInfo().getCity());
            invoicePaymentRequestModel.setState(payViolationModel.getBillingInfo().getState());
            invoicePaymentRequestModel.setCountry(payViolationModel.getBillingInfo().getCountry());
            invoicePaymentRequestModel.setZipCode(payViolationModel.getBillingInfo().getZipCode());
            invoicePaymentRequestModel.setZipCodePlus("");
            invoicePaymentRequestModel.setTransactionAmount(String.valueOf(payViolationModel.getTransactionAmount()));

            // Violations are listed before invoices, and each item is flagged by source. For
            // example, two violations and one invoice give three items, and only the first two
            // carry tbViolation true.
            if (!model.getViolationList().isEmpty()) {
                for (int i = 0; i < model.getViolationList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getViolationList().get(i).getViolationNumber());
                    invoiceListPaymentItem.setRowId(model.getViolationList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus("");
                    invoiceListPaymentItem.setTbViolation(true);

                    invoiceListPayment.add(invoiceListPaymentItem);
                }
            }

            if (!model.getInvoiceList().isEmpty()) {
                for (int i = 0; i < model.getInvoiceList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getInvoiceList().get(i).getTollBillNumber());
                    invoiceListPaymentItem.setRowId(model.getInvoiceList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus(model.getInvoiceList().get(i).getInvoiceStatus());
                    invoiceListPaymentItem.setTbViolation(false);

                    invoiceListPayment.add(invoiceListPaymentItem);
                }
            }
            invoicePaymentRequestModel.setInvoiceListPayment(invoiceListPayment);
        } else {
            invoicePaymentRequestModel.setFirstName(model.getBillingInfo().getFirstName());
            invoicePaymentRequestModel.setLastName(model.getBillingInfo().getLastName());
            invoicePaymentRequestModel.setMiddleName(model.getBillingInfo().getMiddleInitial());
            invoicePaymentRequestModel.setAddressLine1(model.getBillingInfo().getAddressLine());
            invoicePaymentRequestModel.setAddressLine2(model.getBillingInfo().getAddressLine2());
            invoicePaymentRequestModel.setCity(model.getBillingInfo().getCity());
            invoicePaymentRequestModel.setState(model.getBillingInfo().getState());
            invoicePaymentRequestModel.setCountry(model.getBillingInfo().getCountry());
            invoicePaymentRequestModel.setZipCode(model.getBillingInfo().getZipCode());
            invoicePaymentRequestModel.setZipCodePlus("");
            // Collection payments send the selection mode in lower case, together with the agency
            // id received in the intent.
            if (isFromCollection) {
                invoicePaymentRequestModel.setMode(strSelectionMode.toLowerCase());
                invoicePaymentRequestModel.setCollectionAgency(agencyId);
            }
            // The amount is the model's violation total plus invoice total, the same sum charged
            // in startGooglePayPayment.
            invoicePaymentRequestModel.setTransactionAmount(String.valueOf(model.getViolationTotalAmount() + model.getInvoiceTotalAmount()));

            if (!model.getViolationList().isEmpty()) {
                for (int i = 0; i < model.getViolationList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getViolationList().get(i).getViolationNumber());
                    invoiceListPaymentItem.setRowId(model.getViolationList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus("");
                    invoiceListPaymentItem.setTbViolation(true);

                    invoiceListPayment.add(invoiceListPaymentItem);
                }
            }

            if (!model.getInvoiceList().isEmpty()) {
                for (int i = 0; i < model.getInvoiceList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getInvoiceList().get(i).getTollBillNumber());
                    invoiceListPaymentItem.setRowId(model.getInvoiceList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus(model.getInvoiceList().get(i).getInvoiceStatus());
                    invoiceListPaymentItem.setTbViolation(false);

                    invoiceListPayment.add(invoiceListPaymentItem);
                }
            }
            invoicePaymentRequestModel.setInvoiceListPayment(invoiceListPayment);
        }

        // Sends the tokenized payment; the reply reaches showPaymentSuccessScreen or
        // displayErrorState through the observers below.
        payBillViewModel.payInvoicesGooglePay(invoicePaymentRequestModel, isFromSearch);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay_now);
        // The invoice overview comes from a process-wide singleton, not the intent. It supplies
        // the pay-all totals, the agency, the account number, the email and the phone used later.
        overviewDataModel = PTBCallSingleton.getInstance().getPtbInvoiceRes();
        Bundle bundle = getIntent().getExtras();
        // Without extras, model and the flow flags stay unset, yet the code below reads model
        // without a check, so the launching screen must always supply the selection.
        if (bundle != null) {
            isFromSearch = bundle.getBoolean("IS_FROM_SEARCH");
            isFromCollection = bundle.getBoolean("collection");
            agencyId = bundle.getString("AGENCY_ID");
            if (isFromCollection) {
                setupToolbar(getString(R.string.confirm_payment));
                listSelectedUnselectedId = bundle.getStringArrayList("INVOICE_NUMBER");
                // The collection amount is normalised through PriceUtil before display, and
                // performPayment later parses it back with Double.parseDouble.
                balance = bundle.getString("COLLECTION_AMOUNT");
                balance = PriceUtil.convertDoubleToPrice(balance);
                strSelectionMode = bundle.getString("SELECTION_MODE");
                collectionInvoicePaymentRequest = (CollectionInvoicePaymentRequest) bundle.getParcelable("PAY_EXCLUDE_COLLECTION_DATA");
            } else {
                setupToolbar(getString(R.string.confirm_pay_now));
            }

            if (isFromSearch) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    payViolationModel = extras.getParcelable("PAY_SELECTED");

                }
                // Search flows replace balance with the violation selection's transaction amount.
                balance = PriceUtil.convertDoubleToPrice(payViolationModel.getTransactionAmount());
            }
            if (bundle.getParcelable("PAY_SELECTED") != null) {
                model = bundle.getParcelable("PAY_SELECTED");
            }
            tbmCheckModel = bundle.getParcelable("TBM_CHECK_PAY_SELECTED");
            profileRequest = bundle.getParcelable("PROFILE_REQUEST_KEY");
            isFromCheck = bundle.getBoolean("IS_CHECK_PAYMENT", false);
            // Read before initializeGooglePayInstance runs below, so the helper is created only
            // for wallet payments.
            isDigitalWalletPayment = bundle.getBoolean("isDigitalWallet", false);
        }
        payBillViewModel = new ViewModelProvider(this).get(PayBillViewModel.class);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

        initUi();
        txtUpdateAccountProfile.setText(R.string.update_account_profile);

        // Failures while setting up Google Pay are swallowed, so the screen still opens for other
        // payment types.
        try {
            initializeGooglePayInstance(false, true);
            googlePayButton.setOnClickListener(v -> startGooglePayFlow(v));
        } catch (Exception e) {
        }

        paymentViewModel.saveProgressBarState.observe(this, this::updateProgressDialog);

        // Displayed amount: pay-all shows the overview's total due, collections show the passed
        // amount, and otherwise invoice and violation totals are summed, so 12.50 plus 7.25 is
        // handed to PriceUtil as 19.75.
        if (model.isShouldPayAll()) {
            balance = Utils.formatAmount(String.valueOf(Utils.checkPtbInvoicesTotalDue(overviewDataModel)), false);
            txtBalance.setText(Utils.formatAmount(String.valueOf(Utils.checkPtbInvoicesTotalDue(overviewDataModel)), true));
        } else if (isFromCollection) {
            txtBalance.setText(Utils.formatAmount(balance, true));
        } else {
            double violationTotalAmount = (model.getInvoiceTotalAmount() + model.getViolationTotalAmount());
            balance = PriceUtil.convertDoubleToPrice(violationTotalAmount);
            txtBalance.setText(Utils.formatAmount(balance, true));
        }

        // Check payments hide the card fields, and digital wallet payments also hide the billing
        // address and swap the pay button for the Google Pay button.
        if (isFromCheck) {
            txtAccountType.setVisibility(View.INVISIBLE);
            txtCardNumber.setText(R.string.check);
            txtExpDate.setVisibility(View.INVISIBLE);
            ivPaymentIcon.setImageResource(R.drawable.arrow_back_24);
        } else if (isDigitalWalletPayment) {
            llBillingAddress.setVisibility(View.GONE);
            viewBillingAddress.setVisibility(View.GONE);
            btnPayNow.setVisibility(View.GONE);
            googlePayButton.setVisibility(View.VISIBLE);
            txtAccountType.setVisibility(View.INVISIBLE);
            txtCardNumber.setText(R.string.digital_wallet);
            txtExpDate.setVisibility(View.INVISIBLE);
            ivPaymentIcon.setImageResource(R.drawable.ic_digital_wallet);
        } else if (profileRequest != null && profileRequest.getCcExpMonth() != null && profileRequest.getCcExpYear() != null && !profileRequest.getCcExpMonth().isEmpty() && !profileRequest.getCcExpYear().isEmpty()) {
            txtCardNumber.setText(Utils.getMaskedCardNumber(model.getPaymentInfo().getLast4Digit(), profileRequest.getCustomerAccountType()));
            if (profileRequest.getCustomerAccountType() != null) {
                txtAccountType.setText(profileRequest.getCustomerAccountType());
            }
            txtExpDate.setVisibility(View.VISIBLE);
            int customMonthNumber = Integer.parseInt(profileRequest.getCcExpMonth());
            // Months up to 9 lose their zeros, so "03" shows as "3". A year longer than two
            // characters keeps only its last two, so a four-character year prints in two digits.
            String month = customMonthNumber <= 9 ? profileRequest.getCcExpMonth().replace("0", "") : profileRequest.getCcExpMonth();
            String latsTwoDigit = (profileRequest.getCcExpYear().length()) > 2 ? profileRequest.getCcExpYear().substring(profileRequest.getCcExpYear().length() - 2) : profileRequest.getCcExpYear();
            txtExpDate.setText(getString(R.string.exp_date) + ": " + month + "/" + latsTwoDigit);
            ivPaymentIcon.setImageResource(R.drawable.ic_card_purple);
        } else {
            txtCardNumber.setText(Utils.getMaskedBankNumber(model.getPaymentInfo().getLast4Digit()));
            txtExpDate.setVisibility(View.GONE);
            txtExpDate.setText("");
            txtAccountType.setText(getString(R.string.checking_account_label));
            ivPaymentIcon.setImageResource(R.drawable.ic_bank_purple);
        }

        String billingAddress = "";
        if (model != null && model.getBillingInfo() != null) {
            BillingInfoModel address = model.getBillingInfo();
            // First and last name go on one line, with the formatted address below; a missing name
            // part becomes an empty string, not "null".
            billingAddress = (address.getFirstName() != null ? address.getFirstName() : "") + " " + (address.getLastName() != null ? address.getLastName() : "") + "\n" + Utils.formatAddress(address);
        }

        txtBillingAddressValue.setText(billingAddress);
        if (!Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.EMAIL_ADDRESS).isEmpty()) {
            txtEmailValue.setText(Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.EMAIL_ADDRESS));
        } else {
            llEmailValidation.setVisibility(View.VISIBLE);
            txtEmailValue.setVisibility(View.GONE);
            txtUpdateAccountProfile.setVisibility(View.VISIBLE);

        }

        if (!Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.CELL_PHONE).isEmpty()) {
            // The phone is formatted with US conventions, since Locale.US.getCountry() gives the
            // country code "US".
            txtPhoneValue.setText(PhoneNumberUtils.formatNumber(Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.CELL_PHONE), Locale.US.getCountry()));
        } else {
            llPhoneValidation.setVisibility(View.VISIBLE);
            txtPhoneValue.setVisibility(View.GONE);
            txtUpdateAccountProfile.setVisibility(View.VISIBLE);
        }

        // The update link stays visible unless both email and phone are present, and
        // applyProfileUpdateResult does not hide it later.
        if (!Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.EMAIL_ADDRESS).isEmpty() && !Utils.checkPtbInvoicesInfo(overviewDataModel, PTBInfo.CELL_PHONE).isEmpty()) {
            txtUpdateAccountProfile.setVisibility(View.GONE);
        } else {
            txtUpdateAccountProfile.setVisibility(View.VISIBLE);
        }
        txtUpdateAccountProfile.setOnClickListener(v -> launchProfileUpdate(v));

        // Each request result has its own observer, so the success screen, the error block, the
        // button state and the next step of a chain all react to view model output, not to direct
        // return values.
        payBillViewModel.checkTransactionsResult.observe(this, this::showCheckSuccessScreen);
        payBillViewModel.transactionsResult.observe(this, this::showPaymentSuccessScreen);
        paymentViewModel.merchantIdResult.observe(this, this::startGooglePayPayment);
        payBillViewModel.errorData.observe(this, this::displayErrorState);
        payBillViewModel.progressBarState.observe(this, this::updatePayButtonVisibility);
        payBillViewModel.collectionAgencyIdResult.observe(this, this::processCollectionResponse);

        // The success screen's result drives applyDetailReturnResult, and the profile editor's
        // result drives applyProfileUpdateResult.
        startSuccessLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::applyDetailReturnResult);
        profileUpdateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::applyProfileUpdateResult);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marks the window as secure only while it lacks focus, which hides its content from
     * screenshots and the recent-apps preview while it is in the background; the flag is cleared
     * again when focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * The slide-out animation is set after the platform back handling, so it applies to the
     * transition that closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
