/*
 * Shows a confirmation screen for paying an outstanding collection amount by scanned check, bank
 * account, card or Google Pay, with boolean intent extras choosing the method. onCreate reads the
 * shared account singletons, binds views, creates the PaymentViewModel, reads the extras, then
 * fills in the amount, billing address, method summary and contact details. Pay Now goes through
 * paymentRequests to one per-method builder that hands a request to the view model. The Google Pay
 * flow instead fetches a merchant id, opens the wallet sheet and sends the returned token.
 * View-model LiveData and activity results drive the progress dialog, error banner, contact
 * refresh and success screens through helper listener, observer and callback objects, which reach
 * this activity through the static forwarders.
 */
package com.rentatro.ezpass.ezpass_collections.view;

import com.rentatro.ezpass.add_funds.view.PayNewCheckFragment;
import com.rentatro.ezpass.model.ErrorState;
import androidx.activity.result.ActivityResult;
import android.app.Dialog;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.NotificationAndAlertActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.googlepay.PayWithGooglePay;
import com.rentatro.ezpass.googlepay.PaymentsUtil;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.MerchantIdRequestModel;
import com.rentatro.ezpass.model.add_funds.AddFundsBodyRequest;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.add_funds.GooglePayRequestModel;
import com.rentatro.ezpass.model.add_funds.GooglePayResponseModel;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.CheckScanPayModel;
import com.rentatro.ezpass.payments.model.ReplenishmentResult;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.button.ButtonOptions;
import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.Locale;

public class CollectionConfirmPayNowActivity  extends SignupBaseSessionActivity implements PayWithGooglePay.GooglePayCallback {
    public static final String CHECK_RESULT_FRONT = "CHECK_RESULT_FRONT";
    public static final String CHECK_RESULT_BACK = "CHECK_RESULT_BACK";
    /**
     * Registered with result-callback selector 0; it is not launched anywhere in this class,
     * because the collection success screen is started with startActivityForResult instead.
     */
    ActivityResultLauncher<Intent> startSuccessLauncher;
    /**
     * Launched by openNotificationAlerts to edit contact details; its result goes to the callback
     * built with selector 1.
     */
    ActivityResultLauncher<Intent> profileUpdateLauncher;
    private ProfileRequest profileRequest;
    private String profileDigits, profileId, unmaskedCvv, cardType;
    /**
     * Amount due from the COLLECTION_AMOUNT extra. It stays null when the intent has no extras and
     * is 0 when the bundle lacks that key.
     */
    private Float balance;
    private BillingInfo billingInfo;
    /**
     * Each if-chain tests the check flag first, but the order after that differs between onCreate,
     * getBundleValues and paymentRequests, so with several flags true the chains could pick
     * different methods.
     */
    private boolean isFromCheck, isFromBANK, isFromGooglePay, isFromCard;
    private String frontCheckToken, backCheckToken;
    private PaymentViewModel paymentViewModel;
    LinearLayout llPhoneValidation,llEmailValidation;
    private PersonalInfoModel personalInfoModel;
    Dialog progressBarDialog;
    View includeLayout;
    LinearLayout llError;
    private String agencyId;

    private LinearLayout llBillingAddress;
    private View viewBillingAddress;
    TextView txtBalance, txtAccountType, txtCardNumber, txtExpDate,
            txtBillingAddressValue, txtPhoneValue, txtEmailValue,txtUpdateAccountProfile,tvNBAError;
    MaterialButton btnCancel, btnPayNow;
    private PayButton googlePayButton;
    private PayWithGooglePay payWithGooglePay;
    private ImageView ivPaymentIcon;
    /**
     * Taken from the overview singleton; the check flow reads the payer's email address from it.
     */
    private AccountDetailsModel accountDetailsModel = null;
    /**
     * Extra keys read by the collection success screen that showSuccessScreen opens.
     */
    public static final String PAYMENT_MESSAGE = "payment_message", COLLECT_TYPE = "collect_type";
    private StatusCallResponse statusCallResponse;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay_now);
        setupToolbar(getString(R.string.confirm_payment));
        // Read before getBundleValues, because its Google Pay branch takes the agency id from this
        // response.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        progressBarDialog = Utils.createProgressBarDialog(this);
        // Views and the view model must exist before getBundleValues runs, because its Google Pay
        // branch toggles buttons and observes view-model LiveData.
        initUi();
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        getBundleValues();
        setDataValues();
        if (isFromCheck) {
            txtAccountType.setVisibility(View.INVISIBLE);
            txtCardNumber.setText(R.string.check);
            txtExpDate.setVisibility(View.INVISIBLE);
            ivPaymentIcon.setImageResource(R.drawable.ic_check_purple);
        } else if (isFromCard) {
            // The card summary is filled only when both expiry parts are present and non-empty.
            // Otherwise the card number, type and icon keep their layout defaults.
            if(profileRequest.getCcExpMonth() != null && profileRequest.getCcExpYear() != null && !profileRequest.getCcExpMonth().isEmpty() && !profileRequest.getCcExpYear().isEmpty() ){
                String accountNumber = Utils.getMaskedCardNumber(profileDigits, profileRequest.getCustomerAccountType());
                txtCardNumber.setText(accountNumber);
                String accountType = profileRequest.getCustomerAccountType();
                txtAccountType.setText(accountType);
                txtExpDate.setVisibility(View.VISIBLE);
                // A month of nine or less has its zeros removed, so "07" becomes "7". A year
                // longer than two characters keeps only its last two.
                String monthValue = (Integer.parseInt(profileRequest.getCcExpMonth()) <= 9) ? profileRequest.getCcExpMonth().replace("0", "") : profileRequest.getCcExpMonth();
                String yearValue = (profileRequest.getCcExpYear().length() > 2) ? profileRequest.getCcExpYear().substring(profileRequest.getCcExpYear().length() - 2) : profileRequest.getCcExpYear();
                String expDate = monthValue + "/" + yearValue;
                txtExpDate.setText(getString(R.string.exp_date) + ": " + expDate);
                ivPaymentIcon.setImageResource(R.drawable.ic_card_purple);
            }
        } else if (isFromBANK) {
            // Bank accounts have no expiry, so the expiry row is removed from the layout (GONE)
            // rather than only hidden.
            txtCardNumber.setText(Utils.getMaskedBankNumber(profileDigits));
            txtExpDate.setVisibility(View.GONE);
            txtExpDate.setText("");
            txtAccountType.setText(getString(R.string.bank_account_label));
            ivPaymentIcon.setImageResource(R.drawable.ic_bank_purple);
        } else if (isFromGooglePay) {
            txtAccountType.setVisibility(View.INVISIBLE);
            txtCardNumber.setText(R.string.digital_wallet);
            txtExpDate.setVisibility(View.INVISIBLE);
            // Billing comes from the profile in this flow (see generateBI), so the billing address
            // block and its divider are removed.
            llBillingAddress.setVisibility(View.GONE);
            viewBillingAddress.setVisibility(View.GONE);
            ivPaymentIcon.setImageResource(R.drawable.ic_digital_wallet_purple);
        }
        // Phone and email come from the personal info loaded in getBundleValues. A missing value
        // shows its warning row, hides the value text and reveals the update-profile link.
        String phoneNo = "";
        if (personalInfoModel != null && personalInfoModel.getCellPhone() != null) {
            phoneNo = personalInfoModel.getCellPhone();
        }
        if (phoneNo == null || phoneNo.isEmpty()) {
            llPhoneValidation.setVisibility(View.VISIBLE);
            txtPhoneValue.setVisibility(View.GONE);
            txtUpdateAccountProfile.setVisibility(View.VISIBLE);
        }else {
            // The number is formatted using US conventions, the country code taken from Locale.US.
            String formattedNumber = PhoneNumberUtils.formatNumber(phoneNo, Locale.US.getCountry());
            txtPhoneValue.setText(formattedNumber);
        }
        String emailValue = "";
        if(personalInfoModel != null && personalInfoModel.getEmailAddress() != null) {
            emailValue = personalInfoModel.getEmailAddress();
        }
        if (emailValue == null || emailValue.isEmpty()) {
            llEmailValidation.setVisibility(View.VISIBLE);
            txtEmailValue.setVisibility(View.GONE);
            txtUpdateAccountProfile.setVisibility(View.VISIBLE);
        }else{
            txtEmailValue.setText(emailValue);
        }

        // The update link stays visible while either contact detail is missing
        if((emailValue == null || emailValue.isEmpty()) || (phoneNo == null || phoneNo.isEmpty())){
            txtUpdateAccountProfile.setVisibility(View.VISIBLE);
        }else{
            txtUpdateAccountProfile.setVisibility(View.GONE);
        }

        // Each helper object receives this activity and an integer that selects the handler it
        // runs; the static methods at the end of the class forward to the package-private
        // handlers.
        txtUpdateAccountProfile.setOnClickListener(new CollectionConfirmPayNowClickListener(this, 2));
        paymentViewModel.progressBarState.observe(this, new CollectionConfirmPayNowObserver(this, 0));
        btnCancel.setOnClickListener(new CollectionConfirmPayNowClickListener(this, 3));
        // Result launchers are registered here in onCreate because the Activity Result API
        // requires registration before the activity reaches STARTED; registering later throws.
        startSuccessLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new CollectionConfirmPayNowResultCallback(this, 0));
        profileUpdateLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new CollectionConfirmPayNowResultCallback(this, 1));


        // The selector passed to each observer pairs that LiveData with its handler.
        paymentViewModel.sendCollectionPaymentSuccess.observe(this, new CollectionConfirmPayNowObserver(this, 5));

        paymentViewModel.saveProgressBarState.observe(this, new CollectionConfirmPayNowObserver(this, 4));

        paymentViewModel.errorData.observe(this, new CollectionConfirmPayNowObserver(this, 1));
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Builds a CHECKING payment from the saved bank profile and sends it through the view model,
     * then records the type for analytics.
     */
    private void bankPaymentRequest() {
        PaymentType paymentType = PaymentType.CHECKING;
        // Float text in dollars, so 25.5 is sent as "25.5"; only the check flow converts to cents.
        String amount = String.valueOf(balance);
        // The three empty strings fill the slots that the card request uses for expiry month,
        // expiry year and CVV.
        AddFundsBodyRequest addFundsBodyRequest = new AddFundsBodyRequest(amount, billingInfo, new PaymentInfo(paymentType.getValue(), profileId, profileRequest.getBankRoutingNumber(), "", "", "", profileDigits));
        paymentViewModel.sendPayments(addFundsBodyRequest, true);
        AdobeCallsUtils.savePaymentType(paymentType.getValue());
    }

    /**
     * Card payments send the profile's account type as the payment type, the expiry parts and the
     * unmasked CVV from the intent, with no routing number.
     */
    private void cardPaymentRequest() {
        String amount = String.valueOf(balance);
        AddFundsBodyRequest addFundsBodyRequest = new AddFundsBodyRequest(amount, billingInfo, new PaymentInfo(profileRequest.getCustomerAccountType(), profileId, "", profileRequest.getCcExpMonth(), profileRequest.getCcExpYear(), unmaskedCvv, profileDigits));
        paymentViewModel.sendPayments(addFundsBodyRequest, true);
        AdobeCallsUtils.savePaymentType(profileRequest.getCustomerAccountType());
    }

    private void checkPaymentRequest() {
        // The scan-check label is saved as the payment type before the request is built.
        AdobeCallsUtils.savePaymentType(getString(R.string.scan_check));
        String serialNumber = TwoFactorAuthStorageUtils.getDeviceUniqueId(this);
        // Converts to whole cents: 25.5 is formatted with Locale.US as "25.50", so parseDouble
        // sees a dot separator, and 25.50 × 100 = 2550.0 rounds to 2550.
        String amount = String.valueOf((int) Math.round(Double.parseDouble(String.format(Locale.US, "%.2f", balance)) * 100));
        String emailAddress = Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.EMAIL_ADDRESS);
        // Builds "MANUFACTURER MODEL_RELEASE_NAME". NAME is the VERSION_CODES field whose value
        // is SDK_INT.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + PayNewCheckFragment.sdkCodeName();
        CheckScanPayModel checkScanPayModel = new CheckScanPayModel(amount, frontCheckToken, backCheckToken, serialNumber, emailAddress, deviceName);
        // The check request carries both image tokens, the device id, the email and the device
        // name.
        paymentViewModel.CheckScanResultImage(checkScanPayModel, true);
    }

    /**
     * Builds billing info from the profile for the Google Pay flow, where no billing_info extra is
     * used.
     */
    private BillingInfo generateBI(PersonalInfoModel personalInfoModel) {
        if (personalInfoModel == null) {
            Utils.sendCrashlyticsLog("EZ Pass Collection: personalInfoModel is null");
            // Ten empty fields let the flow continue with blank billing data; the missing profile
            // is only logged.
            return new BillingInfo("", "", "", "", "", "", "", "", "", "");
        }
        return new BillingInfo(
                personalInfoModel.getFirstName(),
                personalInfoModel.getMiddleInitial(),
                personalInfoModel.getLastName(),
                personalInfoModel.getAddressLine1(),
                personalInfoModel.getAddressLine2(),
                personalInfoModel.getCity(),
                personalInfoModel.getState(),
                personalInfoModel.getZipCode(),
                personalInfoModel.getZipCodePlus(),
                personalInfoModel.getCountry()
        );
    }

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
        // The error banner is an included layout, so its message view and container are looked up
        // inside it.
        includeLayout = findViewById(R.id.includeErrorCreditCard);
        tvNBAError = includeLayout.findViewById(R.id.tvErrorMessage);
        llError = includeLayout.findViewById(R.id.llErrorMessage);

        // Hidden here; onCreate shows it only when the phone number or email is missing.
        txtUpdateAccountProfile.setVisibility(View.GONE);
        btnPayNow.setOnClickListener(this::payNow);
    }

    private void initializeGooglePayInstance(boolean isBillingAddressReq, boolean email) {
        // Cleared first so that only the Google Pay flow holds an instance, which is the case
        // onActivityResult checks before forwarding results.
        payWithGooglePay = null;
        if (isFromGooglePay) {
            payWithGooglePay = new PayWithGooglePay(this, isBillingAddressReq, email);
        }
    }

    /**
     * Pay Now handler, bound in initUi. It is hidden in the Google Pay flow, which starts from the
     * Google Pay button.
     */
    void payNow(View view) {
        paymentRequests();

    }

    /**
     * Receives the merchant id posted by the view model after fetchMerchantId. An empty id shows
     * an alert and stops the payment.
     */
    void startGooglePay(String merchantId) {
        if (merchantId == null || merchantId.isEmpty()) {
            showAlert(getString(R.string.error_merchant_id));
            return;
        }
        if (balance != null) {
            // Commas are stripped, then the text must be digits with at most one decimal point, so
            // "12.5" passes. Float text in exponent form such as "1.0E7" fails and is only logged.
            String validAmount = String.valueOf(balance).replace(",", "").trim();
            // A missing PayWithGooglePay instance takes the same logging path as a bad amount, so
            // no payment sheet opens.
            if (validAmount.matches("^[0-9]*\\.?[0-9]+$") && payWithGooglePay != null) {
                double amount = Double.parseDouble(validAmount);
                payWithGooglePay.performGooglePayPayment(this, amount, agencyId, merchantId);
            }else {
                Utils.sendCrashlyticsLog("Collection number format exception");
            }
        }

    }

    /**
     * Google Pay button handler. The merchant-id request, of type "PREPAID" with the agency id, is
     * sent only when the Play services check passes; the result comes back through
     * merchantIdResult.
     */
    void fetchMerchantId(View view) {
        if (Utils.checkGooglePlayAvailability(this, true, false)) {
            MerchantIdRequestModel merchantIdRequestModel =
                    Utils.setRequestForMerchantID("PREPAID", agencyId);
            paymentViewModel.getMerchantId(merchantIdRequestModel);
        }
    }

    private void paymentRequests() {
        // Clears any banner left by an earlier failed attempt before retrying.
        llError.setVisibility(View.GONE);
        // Saves the card_types extra first; each builder below then saves its own payment type,
        // which replaces this value.
        AdobeCallsUtils.savePaymentType(cardType);
        // Google Pay has no branch here because its payment starts from the Google Pay button.
        if (isFromCheck) {
            checkPaymentRequest();
        } else if (isFromBANK) {
            bankPaymentRequest();
        } else if (isFromCard) {
            cardPaymentRequest();
        }
    }

    /**
     * Shows the formatted amount and, when billing info exists, a multi-line postal address.
     */
    private void setDataValues() {
        String balanceStr = Utils.formatAmount(String.valueOf(balance), true);
        txtBalance.setText(balanceStr);
        if (billingInfo != null) {
            String firstName = billingInfo.getFirstName() != null ? billingInfo.getFirstName() : "";
            String lastName = billingInfo.getLastName() != null ? billingInfo.getLastName() : "";
            String billingAddress = billingInfo.getBillingAddressLine() != null ? billingInfo.getBillingAddressLine() : "";
            String city = billingInfo.getCity() != null ? billingInfo.getCity() : "";
            String state = billingInfo.getState() != null ? billingInfo.getState() : "";
            String zip = billingInfo.getZipCode() != null ? billingInfo.getZipCode() : "";
            String zipPlus = billingInfo.getZipCodePlus() != null ? billingInfo.getZipCodePlus() : "";
            // Zip+4 is joined with a hyphen, so "12345" and "6789" become "12345-6789"; an empty
            // plus part leaves just "12345".
            String zipCode = zipPlus.isEmpty() ? zip : zip + "-" + zipPlus;
            String billingLine2 = billingInfo.getBillingAddressLine2() != null ? billingInfo.getBillingAddressLine2() : "";

            // Layout is name, street, optional second line, "City, ST zip", then the country on
            // its own line.
            StringBuilder addressBuilder = new StringBuilder()
                    .append(firstName).append(" ").append(lastName).append("\n")
                    .append(billingAddress).append("\n");

            if (!billingLine2.isEmpty()) {
                addressBuilder.append(billingLine2).append("\n");
            }

            addressBuilder.append(city).append(", ").append(state).append(" ").append(zipCode);
            addressBuilder.append(" \n").append(billingInfo.getCountry());
            txtBillingAddressValue.setText(addressBuilder.toString());
        }
    }

    /**
     * Opens the collection success screen with the result's composite id, payment message and
     * collect type, then records an order-success analytics state.
     */
    void showSuccessScreen(ReplenishmentResult result) {
        Intent intent = new Intent(this, CollectionSuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.payment_description_pay_now_add_funds, result.getCompositeId()));
        intent.putExtra(PAYMENT_MESSAGE, result.getPaymentMessage());
        intent.putExtra(COLLECT_TYPE, result.getCollectType());
        // With request code 16, the result comes back through onActivityResult, not through either
        // registered launcher.
        startActivityForResult(intent, 16);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_card) + getString(R.string.success_screen), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                null, ";Add funds;1;" + AdobeCallsUtils.getAmount(), "true", result.getCompositeId(), AdobeCallsUtils.getPaymentType(), null);
    }

    /**
     * Reads the method flags and payment data from the intent extras. The personal info lookup
     * runs even when there are no extras.
     */
    public void getBundleValues() {
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            isFromCheck = bundle.getBoolean("IS_CHECK_PAYMENT", false);
            isFromBANK = bundle.getBoolean("is_bank", false);
            isFromGooglePay = bundle.getBoolean("is_google_pay", false);
            isFromCard = bundle.getBoolean("is_from_card", false);
        }
        personalInfoModel = Utils.getOverViewPersonalInformation(this);
        if (bundle != null) {
            // getFloat returns 0 when the key is absent, so a missing amount shows as zero and is
            // not null.
            balance = bundle.getFloat("COLLECTION_AMOUNT");
            profileDigits = bundle.getString("profile_digits");
            profileId = bundle.getString("profile_id");
            billingInfo = bundle.getParcelable("billing_info");
        }
        // Check tokens, bank profile, Google Pay setup or card data are read according to the
        // first flag that matches. The final else also runs when no flag is set, reading the card
        // extras.
        if (isFromCheck) {
            if (intent != null && bundle != null) {
                frontCheckToken = bundle.getString(CHECK_RESULT_FRONT);
                backCheckToken = bundle.getString(CHECK_RESULT_BACK);
            }
        } else if (isFromBANK) {
            if (intent != null && bundle != null) {
                profileRequest = bundle.getParcelable("PROFILE_REQUEST_KEY");
            }

        } else if (isFromGooglePay) {
            // Replaces any billing_info extra with billing built from the profile, then sets up
            // the Google Pay button and observers.
            billingInfo = generateBI(personalInfoModel);
            agencyId = Utils.checkStatusCallInfo(statusCallResponse,StatusCall.AGENCYID);
            initializeGooglePay();
        } else {
            if (intent != null && bundle != null) {
                unmaskedCvv = bundle.getString("cvv");
                profileRequest = bundle.getParcelable("PROFILE_REQUEST_KEY");
                cardType = bundle.getString("card_types");
            }
        }
    }

    /**
     * Swaps Pay Now for the Google Pay button and creates the payment helper. The two observers
     * are registered outside the flag check, so the merchant-id and success results are always
     * handled.
     */
    public void initializeGooglePay() {
        if (isFromGooglePay) {
            googlePayButton.setVisibility(View.VISIBLE);
            btnPayNow.setVisibility(View.GONE);
            initializeGooglePayInstance(false, true);
            googlePayButton.setOnClickListener(__ -> fetchMerchantId(__));
        }
        paymentViewModel.merchantIdResult.observe(this, this::startGooglePay);
        paymentViewModel.googlePaySuccessComplete.observe(this, this::showSuccessScreen);
    }

    /**
     * Restarts the analytics lifecycle paused in onPause and records the confirm-payment screen
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_addfunds_confirmpayment), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slide-out animation for leaving the screen, also used by the cancel handler through
        // onBackButtonClick.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google Pay flow holds a helper, so results from other flows, including request
        // code 16, are not forwarded.
        if(payWithGooglePay != null) {
            payWithGooglePay.passActivityResultData(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGooglePayFailure(Status status) {
        // Wallet failures use the same error banner as server errors.
        tvNBAError.setText(status.getStatusMessage());
        llError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGooglePayInitiate(boolean result) {
        // A true result, or any flow other than Google Pay, hides the button; otherwise it is
        // shown and initialized with the allowed payment methods. Any exception is ignored,
        // leaving the visibility already set.
        try {
            if (result || !isFromGooglePay) {
                googlePayButton.setVisibility(View.GONE);
            } else {
                googlePayButton.setVisibility(View.VISIBLE);
                ButtonOptions options = ButtonOptions.newBuilder()
                        .setButtonType(6)
                        .setCornerRadius(8)
                        .setAllowedPaymentMethods(PaymentsUtil.getAllowedPaymentMethods().toString())
                        .build();
                googlePayButton.initialize(options);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onGooglePaySuccess(String response) {
        GooglePayResponseModel googlePayResponseModel = new Gson().fromJson(response, GooglePayResponseModel.class);
        GooglePayRequestModel googlePayRequestModel = new GooglePayRequestModel();
        googlePayRequestModel.setFirstName(personalInfoModel.getFirstName());
        googlePayRequestModel.setLastName(personalInfoModel.getLastName());
        googlePayRequestModel.setMiddleName(personalInfoModel.getMiddleInitial());
        googlePayRequestModel.setAddressLine1(personalInfoModel.getAddressLine1());
        googlePayRequestModel.setAddressLine2(personalInfoModel.getAddressLine2());
        googlePayRequestModel.setCity(personalInfoModel.getCity());
        googlePayRequestModel.setState(personalInfoModel.getState());
        googlePayRequestModel.setCountry(personalInfoModel.getCountry());
        googlePayRequestModel.setZipCode(personalInfoModel.getZipCode());
        googlePayRequestModel.setZipCodePlus(personalInfoModel.getZipCodePlus());
        googlePayRequestModel.setPayType(googlePayResponseModel.getPaymentMethodData().getInfo().getCardNetwork());
        googlePayRequestModel.setToken(googlePayResponseModel.getPaymentMethodData().getTokenizationData().getToken());
        // Sent as Float text in dollars, like the bank and card flows.
        googlePayRequestModel.setTransactionAmount(String.valueOf(balance));
        paymentViewModel.sendGooglePayPayments(googlePayRequestModel);
    }

    /**
     * Opens the notification and alert settings with the "collection" flag so the user can add a
     * missing phone number or email.
     */
    void openNotificationAlerts(View v) {
            Intent intent =new Intent(CollectionConfirmPayNowActivity.this, NotificationAndAlertActivity.class);
            intent.putExtra("collection", true);
            profileUpdateLauncher.launch(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    /**
     * Static forwarders like this let the helper objects call the package-private handlers.
     */
    public static void openNotificationAlerts(CollectionConfirmPayNowActivity collectionConfirmPayNowActivity, View v) {
        collectionConfirmPayNowActivity.openNotificationAlerts(v);
    }

    void onBackButtonClick(View v) {
        onBackPressed();
    }

    public static void onBackButtonClick(CollectionConfirmPayNowActivity collectionConfirmPayNowActivity, View v) {
        collectionConfirmPayNowActivity.onBackButtonClick(v);
    }

    /**
     * Pay Now stays hidden in the Google Pay flow. Elsewhere it is visible only when the state is
     * VISIBLE and INVISIBLE otherwise, which keeps its layout space.
     */
    void onGooglePayStateChanged(Integer state) {
            if(isFromGooglePay){
                btnPayNow.setVisibility(View.GONE);
            }else {
                btnPayNow.setVisibility(state == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            }
            // The dialog is shown only when state is GONE; VISIBLE or INVISIBLE closes it.
            Utils.handleProgressBar(state != View.GONE ? View.GONE : View.VISIBLE, progressBarDialog);
        }

    public static void onGooglePayStateChanged(CollectionConfirmPayNowActivity collectionConfirmPayNowActivity, Integer state) {
        collectionConfirmPayNowActivity.onGooglePayStateChanged(state);
    }

    /**
     * Mirrors the Google Pay handler but treats states differently: in the Google Pay flow the
     * state goes straight to the dialog.
     */
    void onPaymentStateChanged(Integer state) {

            if(isFromGooglePay){
                btnPayNow.setVisibility(View.GONE);
                Utils.handleProgressBar(state, progressBarDialog);
            }else {
                btnPayNow.setVisibility(state == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                // Outside Google Pay, the dialog is shown for any state except VISIBLE, so GONE
                // hides the button (INVISIBLE) and shows progress.
                Utils.handleProgressBar(state != View.VISIBLE ? View.VISIBLE : View.GONE, progressBarDialog);
            }
        }

    public static void onPaymentStateChanged(CollectionConfirmPayNowActivity collectionConfirmPayNowActivity, Integer state) {
        collectionConfirmPayNowActivity.onPaymentStateChanged(state);
    }

    void showErrorState(ErrorState errorState) {
            // The message text is used as delivered, with no fallback when it is empty.
            tvNBAError.setText(errorState.getErrorMessage());
            llError.setVisibility(View.VISIBLE);
        }

    public static void showErrorState(CollectionConfirmPayNowActivity collectionConfirmPayNowActivity, ErrorState errorState) {
        collectionConfirmPayNowActivity.showErrorState(errorState);
    }

    void onReplenishmentResult(ReplenishmentResult replenishmentResult) {
             // A null result opens no success screen.
             if (replenishmentResult != null) {
                showSuccessScreen(replenishmentResult);
            }
        }

    public static void onReplenishmentResult(CollectionConfirmPayNowActivity collectionConfirmPayNowActivity, ReplenishmentResult replenishmentResult) {
        collectionConfirmPayNowActivity.onReplenishmentResult(replenishmentResult);
    }

    void onPaymentSuccessResult(ActivityResult result) {
                    // Only RESULT_OK moves on; any other result leaves this screen in place.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent intent = new Intent(CollectionConfirmPayNowActivity.this, SuccessScreenActivity.class);
                        // These flags clear the task, so the success screen becomes the only
                        // activity in it and back navigation cannot return to this payment.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                }

    public static void onPaymentSuccessResult(CollectionConfirmPayNowActivity collectionConfirmPayNowActivity, ActivityResult result) {
        collectionConfirmPayNowActivity.onPaymentSuccessResult(result);
    }

    void handleActivityResult(ActivityResult result) {
                    // Results without an intent or extras, or not RESULT_OK, leave the contact
                    // section unchanged.
                    if (result.getData() != null && result.getData().getExtras() != null) {
                        if (result.getResultCode() == RESULT_OK) {
                            BaseBundle data = result.getData().getExtras();
                            // Values are shown as returned, without the US phone formatting used
                            // in onCreate. The update-profile link's visibility is not changed
                            // here.
                            txtEmailValue.setText(data != null ? data.getString("EmailKey") : "");
                            txtPhoneValue.setText(data != null ? data.getString("PhoneKey") : "");
                            // Each contact row is re-evaluated on its own: a returned value hides
                            // its warning and shows the text, and a missing one does the reverse.
                            if (result.getData().getExtras().getString("PhoneKey") != null) {
                                llPhoneValidation.setVisibility(View.GONE);
                                txtPhoneValue.setVisibility(View.VISIBLE);
                            } else {
                                llPhoneValidation.setVisibility(View.VISIBLE);
                                txtPhoneValue.setVisibility(View.GONE);
                            }
                            if (result.getData().getExtras().getString("EmailKey") != null) {
                                llEmailValidation.setVisibility(View.GONE);
                                txtEmailValue.setVisibility(View.VISIBLE);
                            } else {
                                llEmailValidation.setVisibility(View.VISIBLE);
                                txtEmailValue.setVisibility(View.GONE);
                            }

                        }
                    }

                }

    public static void handleActivityResult(CollectionConfirmPayNowActivity collectionConfirmPayNowActivity, ActivityResult result) {
        collectionConfirmPayNowActivity.handleActivityResult(result);
    }
}
