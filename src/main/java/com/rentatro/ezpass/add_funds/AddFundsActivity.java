/*
 * Lets the user pick an amount and pay it into the account with a stored payment method. onCreate
 * reads limits from the status-call singleton, registers LiveData observers on AuthViewModel and
 * PaymentViewModel, and wires the amount controls. The amount exists only as text in
 * tvSumAddFunds, a one-character currency symbol followed by digits. The keypad, plus, minus and
 * delete handlers rewrite that text, getSum reads it back, and a debounced Rx text stream
 * re-checks the Continue button. Continue sends bank accounts (checking or savings) through a
 * validation request before the payment, and sends cards through a security-code dialog whose
 * callback, securityCode, submits the payment. A successful payment opens SuccessScreenActivity,
 * and an OK result from any child screen finishes this one with OK.
 */
package com.rentatro.ezpass.add_funds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.add_funds.view.SecurityCodeDialogFragment;
import com.rentatro.ezpass.callbacks.SecurityCodeDialogListener;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.PaymentExistingRequestModel;
import com.rentatro.ezpass.model.add_funds.PaymentValidationRequest;
import com.rentatro.ezpass.model.add_funds.PaymentValidationResponse;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Implements SecurityCodeDialogListener so the card security-code dialog can hand the typed code
 * back through securityCode, which then submits the payment.
 */
public class AddFundsActivity extends SignupBaseSessionActivity implements SecurityCodeDialogListener {
    /**
     * Extra key under which the preselected payment method is handed to EditPaymentMethodActivity
     * so that screen can mark it.
     */
    public static final String SELECTED_BACKGROUND="SELECTED_BACKGROUND";
    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    /**
     * When this boolean extra is true, the double under ADD_FUNDS_LIMIT becomes both the minimum
     * amount and the prefilled amount, and the account-details request is skipped.
     */
    public static final String IS_ADD_FUNDS_HAS_LIMIT = "IS_ADD_FUNDS_HAS_LIMIT";
    public static final String ADD_FUNDS_LIMIT = "ADD_FUNDS_LIMIT";

    /**
     * Result code EditPaymentMethodActivity returns when another method was chosen; the chosen
     * model arrives under EXTRA_CHANGED_PAYMENT_TYPE. It is compared against resultCode, while the
     * equal value REQUEST_CODE_SUCCESS_SCREEN is used as a request code.
     */
    public static final int CHANGE_PAYMENT_TYPE = 15;

    /**
     * Starts empty and is replaced by a PersonalInfoModel from the launching intent, if one is
     * present. updateBillingFields overwrites its address from the displayed method, and it is
     * forwarded to EditPaymentMethodActivity.
     */
    private PersonalInfoModel personalInfoModel = new PersonalInfoModel();
    private TextView tvAddFundsError;
    private CardView llError;
    private String dollarSymbol;
    private TextView tvSumAddFunds;
    /**
     * Subscription created by observeSum; onDestroy disposes it so the debounced callback cannot
     * reach views after the activity is gone.
     */
    private Disposable disposable;

    /**
     * True right after fillInTvSumAddFunds writes a prefilled amount, so the first keypad digit
     * replaces that amount instead of extending it. The plus, minus, delete and clear handlers
     * reset it.
     */
    private boolean isDefaultSumEntered;

    /**
     * Lowest amount that keeps Continue enabled when the balance is not negative. It defaults to
     * 1.00 or takes ADD_FUNDS_LIMIT truncated to cents.
     */
    private BigDecimal minLimit = BigDecimal.valueOf(1.0);
    /**
     * Upper bound the keypad and plus button enforce. It is also formatted into the
     * total_amount_exceeds message next to minLimit.
     */
    private static final float AMOUNT_LIMIT = 1_000_000;

    private double totalAmountOnAddFunds;

    /**
     * Keypad mode flags. isComaClicked means the decimal key was pressed when the amount already
     * had a point or was empty, so the next digits overwrite the two cent places. isManualComaMode
     * means a point was appended to a whole number, so the next digits are appended as cents.
     * isFirstCentTyped records whether the first cent digit has already replaced the leading zero
     * of ".00".
     */
    private boolean isComaClicked;
    private boolean isManualComaMode;
    private boolean isFirstCentTyped;
    /**
     * Elapsed-realtime stamp of the last bank payment send. handlePaymentValidated ignores a "Y"
     * validation response that arrives less than 500 ms after the previous send.
     */
    private final AtomicLong lastPaymentSendTimeMs = new AtomicLong();
    private Dialog progressDialog;

    private MaterialButton btnContinueAddFunds;
    /**
     * Inline spinner shown in place of Continue while a request runs; its visibility is always the
     * opposite of the button's.
     */
    ProgressBar pbAddFundsContinue;

    ImageView ivAddDollar;
    ImageView ivSubtractDollar;
    View removeIcon;

    private TextView tvCardTypeName;
    private TextView tvCardNumber;
    private TextView tvPaymentMethod;
    /**
     * Method currently shown and charged by Continue. Only fillOutPayment sets it, so it is null
     * until a method is filled out, and the Continue enable logic checks for that null.
     */
    private PaymentTypeModel mPaymentTypeModel;
    /**
     * Method flagged with the selected background and passed to the edit screen, so that screen
     * can highlight it. It is replaced when that screen returns CHANGE_PAYMENT_TYPE.
     */
    private PaymentTypeModel selectedPaymentTypeModel;
    private TextView tvExpDate;
    /**
     * Single SecurityCodeDialogFragment reused for every card payment; the isAdded checks keep the
     * same instance from being shown twice.
     */
    private DialogFragment mDialog;
    /**
     * Filled only by onAccountDetailsLoaded, and that request is made only when no limit extra is
     * passed. A negative value switches the Continue, minus and plus buttons to the balance-based
     * rules.
     */
    private double currentBalance;
    private CardView cvAddFunds;

    /**
     * Raw limit strings and the per-day flag copied from the status call in onCreate. They are
     * parsed to numbers where needed, and unparsable text is treated as zero.
     */
    private String maxAmountOneTimePaymentForCc ;
    private String maxAmountOneTimePaymentForAch ;
    private String paymentPerDayLimitReached ;
    private String accountType;
    private static final int REQUEST_CODE_SUCCESS_SCREEN = 15;

    private PaymentViewModel paymentViewModel;
    private CommonSingleButtonDialog paymentDisabledDialog;
    private TextView tvSelectMethod;
    public static final int REQUEST_CODE_ADD_PAYMENT_METHODS = 14;
    public static final String EXTRA_CHANGED_PAYMENT_TYPE = "EXTRA_CHANGED_PAYMENT_TYPE";

    /**
     * When both this and isChargeBackFlag are true, handlePaymentMethodsLoaded shows the layout
     * without any payment method.
     */
    private boolean isACHLocked = false;
    private boolean isChargeBackFlag = false;
    public static final String EXTRA_USER_PERSON_INFO = "EXTRA_USER_PERSON_INFO";
    /**
     * When this extra is true, the daily-limit popup that onCreate would otherwise show is
     * suppressed.
     */
    public static final String EXTRA_SKIP_LIMIT_POPUP = "extra_skip_limit_popup";

    /**
     * Order matters in onCreate. Views must be found before the observers and listeners that touch
     * them are registered, and the limit path prefills the amount before the observers can fire.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        MaterialToolbar toolbar = findViewById(R.id.toolbarAddFunds);
        connectToolbar(toolbar);

        // The response is used without a null check, so the status call must already be stored in
        // the singleton before this screen opens.
        StatusCallResponse statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        // These two are fields declared further down. They feed the text of the 10012 and 10010
        // limit dialogs.
        maximumOneTimePaymentAmount = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.MAXIMUM_AMOUNT_ONETIME_PAYMENT);
        achInitialLimit = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ACH_INITIAL_LIMIT);
        paymentPerDayLimitReached = statusCallResponse.getHasNumberOfPaymentsPerDayLimitReached();
        maxAmountOneTimePaymentForCc = statusCallResponse.getMaximumAmountOneTimePaymentForCc();
        minAmountOneTimePaymentForCc = statusCallResponse.getMinimumAmountOneTimePaymentForCc();
        minAmountOneTimePaymentForAch = statusCallResponse.getMinimumAmountOneTimePaymentForAch();
        maxAmountOneTimePaymentForAch = statusCallResponse.getMaximumAmountOneTimePaymentForAch();
        // One dialog instance is created here and shown again on every card Continue.
        mDialog = new SecurityCodeDialogFragment();

        View errorLayout = findViewById(R.id.includeErrorAddFunds);
        tvAddFundsError = errorLayout.findViewById(R.id.tvErrorMessage);
        llError = errorLayout.findViewById(R.id.llErrorMessage);

        cvAddFunds = findViewById(R.id.cvAddFunds);

        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        tvSelectMethod = findViewById(R.id.tvSelectMethod);

        dollarSymbol = getString(R.string.dollar_sign);

        // Blocking progress dialog toggled together with pbAddFundsContinue by
        // updateContinueButtonVisibility.
        progressDialog = Utils.createProgressBarDialog(this);

        btnContinueAddFunds = findViewById(R.id.btnContinueAddFunds);
        pbAddFundsContinue = findViewById(R.id.pbAddFundsContinue);
        Group groupAddFunds = findViewById(R.id.groupAddFunds);
        tvCardTypeName = findViewById(R.id.tvCardTypeName);
        tvCardNumber = findViewById(R.id.tvCardNumberAddFunds);
        removeIcon = findViewById(R.id.removeSymbol);
        tvExpDate = findViewById(R.id.tvExpDate);

        // Populate personalInfoModel from intent if available
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey(EXTRA_USER_PERSON_INFO)) {
                // Only a PersonalInfoModel replaces the default; a parcelable of any other type
                // under this key is ignored.
                Parcelable parcelable = extras.getParcelable(EXTRA_USER_PERSON_INFO);
                if (parcelable instanceof PersonalInfoModel) {
                    personalInfoModel = (PersonalInfoModel) parcelable;
                }
            }
        }
        isACHLocked = Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED);
        isChargeBackFlag = Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.CHARGE_BACK_FLAG);

        tvSumAddFunds = findViewById(R.id.tvSumAddFunds);

        AuthViewModel authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        // progressBarState toggles between Continue and both progress indicators while account
        // details load.
        authViewModel.progressBarState.observe(this, visibility -> onContinueVisibilityChanged(this, visibility));
        authViewModel.errorData.observe(this, errorState ->
                onErrorStateShown(this, groupAddFunds, errorState));

        // Limit path. For example, 25.679 becomes 25.67 because of RoundingMode.DOWN. The value is
        // also written into MainActivity's static suggested amount, which fillInTvSumAddFunds and
        // getEffectiveMaxAmount read. The progress indicators are hidden here because no account
        // request runs on this path.
        if (getIntent().getBooleanExtra(IS_ADD_FUNDS_HAS_LIMIT, false)) {
            minLimit = BigDecimal.valueOf(getIntent().getDoubleExtra(ADD_FUNDS_LIMIT, 1.0)).setScale(2, RoundingMode.DOWN);
            MainActivity.SUGGESTED_REPLANISHMENT_AMOUNT = minLimit.doubleValue();
            totalAmountOnAddFunds = MainActivity.SUGGESTED_REPLANISHMENT_AMOUNT;
            fillInTvSumAddFunds(totalAmountOnAddFunds);
            btnContinueAddFunds.setVisibility(View.VISIBLE);
            Utils.handleProgressBar(View.GONE, progressDialog);
            pbAddFundsContinue.setVisibility(View.GONE);
        } else {
            // Without a limit extra, the amount is prefilled later by onAccountDetailsLoaded once
            // the account details arrive.
            authViewModel.getAccountDetailsRequest();
        }
        authViewModel.accountDetailsResult.observe(this,
                accountDetailsModel -> onAccountDetailsLoaded(accountDetailsModel));

        // Payment methods are requested immediately; handlePaymentMethodsLoaded picks the
        // displayed method when they arrive.
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        paymentViewModel.getPaymentMethod();

        paymentViewModel.paymentsModelResult.observe(this, data ->
                onPaymentMethodsLoaded(this, groupAddFunds, statusCallResponse,data));


        paymentViewModel.errorData.observe(this, errorState ->
                onPaymentErrorState(groupAddFunds, errorState));


        // saveProgressBarState swaps Continue and the inline spinner during payment requests.
        // sendPaymentSuccess leads to the success screen, and paymentValidationResponse continues
        // the bank flow.
        paymentViewModel.saveProgressBarState.observe(this, visibility -> onContinueButtonStateChanged(this, visibility));
        paymentViewModel.sendPaymentSuccess.observe(this, transactionAmount -> onPaymentSuccess(this, transactionAmount));
        paymentViewModel.paymentValidationResponse.observe(this, response -> onPaymentValidated(this, response));

        ivSubtractDollar = findViewById(R.id.ivSubtractDollar);
        ivSubtractDollar.setOnClickListener(v -> onSubtractDollarClick(this,v));
        ivAddDollar = findViewById(R.id.ivAddDollar);
        ivAddDollar.setOnClickListener(v -> onAddDollarClick(this,v));
        // Tapping the amount itself clears it through clearSum.
        findViewById(R.id.tvSumAddFunds).setOnClickListener(v -> onClearSumClick(this,v));

        // The Rx stream must be set up after tvSumAddFunds is found and after any limit prefill.
        observeSum(btnContinueAddFunds);
        contentDescription();

        // If skip flag not passed, then only it should show popup
        // Else NOT show it
        if (!getIntent().getBooleanExtra(EXTRA_SKIP_LIMIT_POPUP, false)) {
            // The dialog opens only when the flag equals "N", compared case-insensitively, and
            // uses the OK label as its button.
            if ("N".equalsIgnoreCase(paymentPerDayLimitReached)) {
                showDailyLimitDialog(getString(R.string.ok));

            }
        }
    }


    /**
     * Shows an up arrow with an accessibility label and hides the title; the arrow routes to
     * onBackPressed through navigateBack.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(v -> onToolbarNavigationClick(this,v));
    }

    private void contentDescription() {
        ivSubtractDollar.setContentDescription(getString(R.string.acc_reduce_amount));
        ivAddDollar.setContentDescription(getResources().getString(R.string.acc_add_amount));
        removeIcon.setContentDescription(getString(R.string.acc_clear_number));

    }

    /**
     * This static helper and the ones like it only forward to the matching instance method,
     * passing the activity explicitly from the lambdas.
     */
    static void onToolbarNavigationClick(AddFundsActivity addFundsActivity, View v) {
        addFundsActivity.navigateBack(v);
    }

    static void onErrorStateShown(AddFundsActivity addFundsActivity, Group groupAddFunds, ErrorState errorState) {
        addFundsActivity.showErrorState(groupAddFunds, errorState);
    }

    static void onClearSumClick(AddFundsActivity addFundsActivity, View v) {
        addFundsActivity.clearSum(v);
    }

    /**
     * Does nothing if the field is already empty. Otherwise it clears the text, hides the limit
     * error and resets the default and decimal-mode flags so the next key starts a new amount. The
     * empty text then reaches onSumTextChanged, where substring(1) throws and the catch disables
     * Continue, or applies the negative-balance rules.
     */
    private void clearSum(View view) {
        if (!tvSumAddFunds.getText().toString().isEmpty()) {
            tvSumAddFunds.setText("");
            exceedAmountError(View.GONE, 0);
            isDefaultSumEntered = false;
            isComaClicked = false;
            isManualComaMode = false;
        }
    }

    /**
     * Also disables and dims the payment card to 0.8 alpha, so the method cannot be changed while
     * the amount is invalid.
     */
    private void disableContinueButton(MaterialButton buttonContinue) {
        buttonContinue.setEnabled(false);
        cvAddFunds.setEnabled(false);
        cvAddFunds.setAlpha(0.8f);
    }

    static void onContinueButtonStateChanged(AddFundsActivity addFundsActivity, Integer visibility) {
        addFundsActivity.updateContinueButtonState(visibility);
    }

    /**
     * Declared to throw because it serves as the Rx subscriber body; onTextChangeEvent wraps the
     * exception for callers that cannot throw checked exceptions.
     */
    private static void onSumChanged(AddFundsActivity addFundsActivity, MaterialButton buttonContinue, TextViewTextChangeEvent it) throws Exception {
        addFundsActivity.onSumTextChanged(buttonContinue, it);
    }

    static void onAddDollarClick(AddFundsActivity addFundsActivity, View v) {
        addFundsActivity.onAddDollar(v);
    }

    static void onSubtractDollarClick(AddFundsActivity addFundsActivity, View v) {
        addFundsActivity.onSubtractDollar(v);
    }

    /**
     * Always applies the visibility to the error card, but sets text only when it is VISIBLE,
     * which is why callers hiding it pass 0 as the resource id. For total_amount_exceeds the
     * message is formatted with minLimit and AMOUNT_LIMIT, for example "1.0" and "1000000.0"; any
     * other id is used as plain text.
     */
    private void exceedAmountError(int visibility, @StringRes int errorString) {
        llError.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (errorString == R.string.total_amount_exceeds) {
                String errorMessage = getString(R.string.total_amount_exceeds, Utils.formatAmount(String.valueOf(minLimit), true), Utils.formatAmount(String.valueOf(AMOUNT_LIMIT), true));
                tvAddFundsError.setText(errorMessage);
                tvAddFundsError.setContentDescription(errorMessage);
            } else {
                tvAddFundsError.setText(errorString);
                tvAddFundsError.setContentDescription(getString(errorString));
            }
        }
    }

    /**
     * Writes the amount with two decimals in Locale.US, for example 20 becomes the symbol followed
     * by "20.00", and flags it as a default so the first typed digit replaces it.
     */
    private void fillInTvSumAddFunds(double amount) {
        tvSumAddFunds.setText(String.format(Locale.US, "%s%.2f", dollarSymbol, amount));
        isDefaultSumEntered = true;
        // The comparison uses the shared suggested amount, truncated to cents, rather than the
        // amount argument. With a negative balance the two values differ.
        if (BigDecimal.valueOf(MainActivity.SUGGESTED_REPLANISHMENT_AMOUNT).setScale(2, RoundingMode.DOWN).compareTo(minLimit) < 0) {
            disableContinueButton(btnContinueAddFunds);
        }
        updatePlusButtonState();
    }

    /**
     * Displays the given method and makes it the one Continue charges. A blank masked card number
     * marks a bank account, which is shown with its masked account number and no expiry.
     */
    private void fillOutPayment(PaymentTypeModel paymentTypeModel) {
        mPaymentTypeModel = paymentTypeModel;
        String maskedPayment = paymentTypeModel.getMaskedCardNumber().equalsIgnoreCase("") ? Utils.getMaskedBankNumber(mPaymentTypeModel.getMaskedBankAccountNumber()) :
                Utils.getMaskedCardNumber(mPaymentTypeModel.getMaskedCardNumber(), mPaymentTypeModel.getAccountType().getValue());

        if (mPaymentTypeModel.getMaskedCardNumber().equalsIgnoreCase("")) {
            tvExpDate.setVisibility(View.GONE);
        } else {
            String expirationMonth = "";
            int expirationMonthInt = 0;
            int expirationYear = 0;
            tvExpDate.setVisibility(View.VISIBLE);
            if (Utils.isNotNullOrEmpty(mPaymentTypeModel.getExpirationMonth()) && Utils.isNotNullOrEmpty(mPaymentTypeModel.getExpirationYear())) {
                // Months up to 9 have their zeros stripped before parsing, so "07" becomes "7" and
                // then 7, while "10" to "12" are parsed directly.
                if (Integer.parseInt(mPaymentTypeModel.getExpirationMonth()) <= 9) {
                    expirationMonthInt = Integer.parseInt(mPaymentTypeModel.getExpirationMonth().replace("0", ""));
                } else {
                    expirationMonthInt = Integer.parseInt(mPaymentTypeModel.getExpirationMonth());
                }
                expirationMonth = String.valueOf(expirationMonthInt);
                expirationYear = Integer.parseInt(mPaymentTypeModel.getExpirationYear());
                tvExpDate.setText(getString(R.string.exp_date_1s, Utils.getExpDate(Integer.parseInt(expirationMonth), expirationYear)));
            }

        }

        // The account type's name and the masked number get fixed colors here, because the
        // no-method layout recolors the number view.
        tvCardTypeName.setText(paymentTypeModel.getAccountType().getSimpleName());
        tvCardTypeName.setTextColor(getResources().getColor(R.color.colorDarkGray,null));
        tvCardNumber.setText(maskedPayment);
        tvCardNumber.setTextColor(getResources().getColor(R.color.colorBlack,null));
        // The click listener captures this specific model, so Continue always charges the method
        // shown most recently.
        btnContinueAddFunds.setOnClickListener(v -> onContinueClick(this,paymentTypeModel, v));
        cvAddFunds.setTag(paymentTypeModel);

        ImageView ivPaymentType = findViewById(R.id.ivPaymentType);
        ivPaymentType.setImageResource(paymentTypeModel.getPaymentTypeIcon());

    }

    /**
     * Numeric forms of the ACH and card maxima. handlePaymentClick refreshes them on each
     * Continue, and they keep their old value, starting at 0, when the string is null or
     * unparsable.
     */
    float maxAmountAch=0f;
    float maxAmountCc=0f;
    private String minAmountOneTimePaymentForCc ;
    private String minAmountOneTimePaymentForAch;

    /**
     * Picks the ceiling used by the plus button and the negative-balance prefill. A null or
     * unparsable maximum counts as 0. If both maxima are positive and within 0.01 of each other,
     * that shared value is returned. If both are positive but differ, the result is the suggested
     * amount plus the absolute balance. If only one is positive, that one is returned. Otherwise
     * the result is again suggested plus absolute balance. For example, ACH 500 and card 2000,
     * with suggested 20 and balance -35, gives 55.
     */
    private float getEffectiveMaxAmount() {
        float maxAch = 0f;
        float maxCc = 0f;

        try {
            if (maxAmountOneTimePaymentForAch != null) {
                maxAch = Float.parseFloat(maxAmountOneTimePaymentForAch.trim());
            }
        } catch (NumberFormatException ignored) {
        }

        try {
            if (maxAmountOneTimePaymentForCc != null) {
                maxCc = Float.parseFloat(maxAmountOneTimePaymentForCc.trim());
            }
        } catch (NumberFormatException ignored) {
        }

        // fallback default if both missing
        float defaultMax = (float) (MainActivity.SUGGESTED_REPLANISHMENT_AMOUNT + Math.abs(currentBalance));

        // Equal maxima mean a single cap covers both payment types; otherwise the cap is derived
        // from the balance.
        if (maxAch > 0f && maxCc > 0f) {
            if (Math.abs(maxAch - maxCc) < 0.01f) {
                return Math.min(maxAch, maxCc);
            } else {
                // dynamic path
                return defaultMax;
            }
        }

        if (maxAch > 0f) return maxAch;
        if (maxCc > 0f) return maxCc;

        return defaultMax;
    }

    /**
     * An empty field is first filled with the symbol and "0", which fires another text change. The
     * method strips the one-character symbol, turns commas into points and records the amount for
     * analytics on every call. For example, the symbol followed by "12,5" yields "12.5".
     */
    private String getSum() {
        if (tvSumAddFunds.getText().toString().isEmpty()) {
            tvSumAddFunds.setText(dollarSymbol + "0");
        }
        AdobeCallsUtils.saveAmount(tvSumAddFunds.getText().toString().substring(1).replace(",", "."));
        return tvSumAddFunds.getText().toString().substring(1).replace(",", ".");
    }

    private static boolean isNotPrimary(PaymentTypeModel paymentTypeModel) {
        return !paymentTypeModel.isPrimary();
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    public static void onContinueClick(AddFundsActivity addFundsActivity,PaymentTypeModel mPaymentTypeModel, View v) {
        addFundsActivity.handlePaymentClick(mPaymentTypeModel, v);
    }


    /**
     * On each Continue, refreshes the numeric maxima and then branches on the account type. Bank
     * accounts go to the validation request. Cards open the security-code dialog, and securityCode
     * then submits the payment.
     */
    private void handlePaymentClick(PaymentTypeModel mPaymentTypeModel, View v) {
        float sum = Utils.parseFloatSafe(getSum());
        try {
            if (maxAmountOneTimePaymentForAch != null) {
                maxAmountAch = Float.parseFloat(maxAmountOneTimePaymentForAch.trim());
            }
        } catch (NumberFormatException ignored) {
        }

        try {
            if (maxAmountOneTimePaymentForCc != null) {
                maxAmountCc = Float.parseFloat(maxAmountOneTimePaymentForCc.trim());
            }
        } catch (NumberFormatException ignored) {
        }

//send validation api
        if (mPaymentTypeModel.getAccountType().equals(PaymentType.CHECKING) || mPaymentTypeModel.getAccountType().equals(PaymentType.SAVINGS)) {// ACH Payment
            // With the flag at "N", a bank amount above the ACH maximum opens the daily-limit
            // dialog with the edit-amount button instead of validating. Any other flag value
            // always validates.
            if ("N".equalsIgnoreCase(paymentPerDayLimitReached)) {
                if (sum > maxAmountAch) {
                    showDailyLimitDialog(getString(R.string.edit_payment_amount_button));
                } else {
                    paymentValidationRequest();
                }
            } else {
                paymentValidationRequest();
            }

        } else {// CC Payment
            // Card path: the same flag and maximum check, using the card maximum.
            if ("N".equalsIgnoreCase(paymentPerDayLimitReached) && sum > maxAmountCc) {
                showDailyLimitDialog(getString(R.string.edit_payment_amount_button));
            } else {
                AtomicLong mLastAddTimeMs = new AtomicLong();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - mLastAddTimeMs.get() >= 500) {
                    AdobeCallsUtils.savePaymentType(mPaymentTypeModel.getAccountType().getValue());
                    AdobeCallsUtils.saveAmount(tvSumAddFunds.getText().toString().substring(1).replace(",", "."));
                    mLastAddTimeMs.set(elapsedRealtime);
                    if (mPaymentTypeModel.getAccountType() != PaymentType.CHECKING) {
                        if (mPaymentTypeModel.getAccountType() != PaymentType.SAVINGS) {
                            // An earlier security-code dialog tagged with the same account type is
                            // removed first. The dialog is shown only while the activity is alive
                            // and the fragment is not already attached, because showing an added
                            // fragment throws.
                            if (null != mDialog && !mDialog.isAdded() && !isFinishing() && !isDestroyed()) {
                                Utils.removePreviousSecureCodeDialog(mPaymentTypeModel.getAccountType().getValue(), this);
                                mDialog.show(getSupportFragmentManager(), mPaymentTypeModel.getAccountType().getValue());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Debounced check run after the amount text changes. It strips the symbol and parses the rest
     * as a BigDecimal, so "12." parses as 12 while an empty text throws and lands in the catch. A
     * negative balance defers to the balance rules. Otherwise an amount below minLimit disables
     * Continue. An amount at or above minLimit re-enables the card, plus the button if a method is
     * set, but only when the button is currently disabled.
     */
    private void onSumTextChanged(MaterialButton buttonContinue, TextViewTextChangeEvent it) throws Exception {
        try {
            String sum = it.text().toString().substring(1);
            BigDecimal bigDecimalSum = new BigDecimal(sum);

            if (currentBalance < 0.0) {
                updateNegativeBalanceUIState();
            } else {
                if (bigDecimalSum.compareTo(minLimit) < 0) {
                    disableContinueButton(buttonContinue);
                } else if (!buttonContinue.isEnabled()) {
                    if (mPaymentTypeModel != null) {
                        buttonContinue.setEnabled(true);
                    }

                    cvAddFunds.setEnabled(true);
                    cvAddFunds.setAlpha(1.0f);
                }
            }
        } catch (Exception e) {
            // Unparsable text, such as an empty field, counts as an invalid amount.
            if (currentBalance < 0.0) {
                updateNegativeBalanceUIState();
            } else {
                disableContinueButton(buttonContinue);
            }
        }

    }

    /**
     * Shows either Continue or both the inline spinner and the progress dialog, never both at
     * once.
     */
    private void updateContinueButtonVisibility(Integer visibility) {
        btnContinueAddFunds.setVisibility(visibility);
        visibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        Utils.handleProgressBar(visibility, progressDialog);
        pbAddFundsContinue.setVisibility(visibility);
    }

    /**
     * Reveals the main content, which an early failure may leave hidden, stops the progress
     * dialog, shows the server message and reports it to analytics.
     */
    private void showErrorState(Group groupAddFunds, ErrorState errorState) {
        groupAddFunds.setVisibility(View.VISIBLE);
        Utils.handleProgressBar(View.GONE, progressDialog);

        tvAddFundsError.setText(errorState.getErrorMessage());
        tvAddFundsError.setContentDescription(errorState.getErrorMessage());
        llError.setVisibility(View.VISIBLE);
        // adobe analytics call for orders
        AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds),
                getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, null, "true", null,
                AdobeCallsUtils.getPaymentType(), errorState.getErrorMessage());
    }

    public static void onPaymentMethodsLoaded(AddFundsActivity addFundsActivity, Group groupAddFunds, StatusCallResponse statusCallResponse, PaymentMethodsModel paymentsModel) {
        addFundsActivity.handlePaymentMethodsLoaded(groupAddFunds, statusCallResponse, paymentsModel);
    }

    /**
     * Lowers the amount by one dollar. A trailing point is dropped first, so "12." becomes "12".
     * With cents, "12.5" becomes 11 + 5/10 = 11.50. Any result below 1 becomes "0.00", so "1.25"
     * gives 0.00. Whole amounts step down to a floor of zero, so "5" becomes "4.00" and "0" stays
     * unchanged.
     */
    private void onSubtractDollar(View view) {
        isDefaultSumEntered = false;
        String sumStr = getSum();
        if (sumStr.charAt(sumStr.length() - 1) == '.') {
            sumStr = removeLastSymbol(sumStr);
        }

        if (sumStr.contains(".")) { // format x.x or x.xx
            String[] sumArray = sumStr.split("\\."); // [x, x] or [x, xx]
            // dollars
            float dollars = Utils.parseFloatSafe(sumArray[0])-1;

            // cents
            int round;
            if (sumArray[1].length() == 1) {
                round = 10; // 5 -> 0.50
            } else {
                round = 100; // 55 -> 0.55
            }
            float cents = Utils.parseFloatSafe(sumArray[1]) / round;

            float result = dollars + cents;

            // The "0.00" branch also covers "0.75", where dollars become -1 and the result is
            // -0.25; that keeps the amount from going negative.
            if (result < 1) {
                addDollarAtBeginning("0.00");
            } else if (dollars >= 0) {
                addDollarAtBeginning(String.format(Locale.US, "%.2f", result));
            }
            if (dollars < AMOUNT_LIMIT) {
                exceedAmountError(View.GONE, 0);
            }

        } else {

            int intSum = Integer.parseInt(sumStr);
            if (intSum > 0) {
                intSum--;
                addDollarAtBeginning(String.format(Locale.US, "%.2f", (float) intSum));
            }
            if (intSum < AMOUNT_LIMIT) {
                exceedAmountError(View.GONE, 0);
            }
        }
        // Re-evaluates the button states; addDollarAtBeginning already did this when the text
        // changed, but the "0" case writes nothing.
        updateNegativeBalanceUIState();
    }

    /**
     * Raises the amount by one dollar, using the same cent parsing as onSubtractDollar, so "12.5"
     * becomes 13.50. With a negative balance and a positive ceiling from getEffectiveMaxAmount, a
     * step that would pass the ceiling is refused; only the plus state is refreshed and the text
     * stays unchanged.
     */
    private void onAddDollar(View view) {
        isDefaultSumEntered = false;
        String sumStr = getSum();
        if (sumStr.charAt(sumStr.length() - 1) == '.') {
            sumStr = removeLastSymbol(sumStr);
        }

        float maxAmount = getEffectiveMaxAmount();
        if (sumStr.contains(".")) { // format x.x or x.xx
            String[] sumArray = sumStr.split("\\."); // [x, x] or [x, xx]
            // dollars
            float dollars = Utils.parseFloatSafe(sumArray[0]) + 1;

            // cents
            int round;
            if (sumArray[1].length() == 1) {
                round = 10; // 5 -> 0.50
            } else {
                round = 100; // 55 -> 0.55
            }
            float cents = Utils.parseFloatSafe(sumArray[1]) / round;

            float result = dollars + cents;

            if (currentBalance < 0.0 && maxAmount > 0 && result > maxAmount) {
                updatePlusButtonState();
                return;
            }

            // The amount is written only while the whole dollars stay under AMOUNT_LIMIT, and the
            // error is shown once they exceed it.
            if (dollars < AMOUNT_LIMIT) {               // max amount condition
                addDollarAtBeginning(String.format(Locale.US, "%.2f", result));
            }
            if (dollars > AMOUNT_LIMIT) {
                exceedAmountError(View.VISIBLE, R.string.total_amount_exceeds);
            }

        } else {
            float intSum ;
            intSum = Integer.parseInt(sumStr);
            float newValue = intSum + 1f;

            // Same ceiling rule for whole amounts; for example, with a ceiling of 55, the value
            // "55" stays unchanged and the plus button is disabled.
            if (currentBalance < 0.0 && maxAmount > 0 && newValue > maxAmount) {
                updatePlusButtonState();
                return;
            }
            // Whole amounts already at or above AMOUNT_LIMIT show the error instead of growing.
            if (intSum < AMOUNT_LIMIT) {
                addDollarAtBeginning(String.format(Locale.US, "%.2f", newValue));
                exceedAmountError(View.GONE, 0);
            } else {
                exceedAmountError(View.VISIBLE, R.string.total_amount_exceeds);
            }
        }
        updatePlusButtonState();
    }

    /**
     * The four listed status codes get a dedicated popup from showBankPaymentErrorPopup. Any other
     * error is tracked in analytics and shown in the inline error card. Code 5304 uses a local
     * string; every other code shows the server's message.
     */
    void onPaymentErrorState(Group groupAddFunds, ErrorState errorState) {
        if (errorState.getErrorStatusCode() != null && (
                errorState.getErrorStatusCode().equals("10010") ||
                        errorState.getErrorStatusCode().equals("10012") ||
                        errorState.getErrorStatusCode().equals("8396") ||
                        errorState.getErrorStatusCode().equals("10011") )) {
            showBankPaymentErrorPopup(errorState.getErrorStatusCode());
        }else {
            AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds),
                    getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.home),
                    AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                    AdobeCallsUtils.getLoginMethodType(), null, null, "true",
                    null, AdobeCallsUtils.getPaymentType(), errorState.getErrorMessage());
            groupAddFunds.setVisibility(View.VISIBLE);
            Utils.handleProgressBar(View.GONE, progressDialog);
            if ("5304".equals(errorState.getErrorStatusCode()))
                tvAddFundsError.setText(getString(R.string.e_5304));
            else
                tvAddFundsError.setText(errorState.getErrorMessage());
            llError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes from the end of the amount. Because getSum turns an empty field into "0", the text
     * is never empty here, and deleting "0" or any single character clears the field. When the
     * second-to-last character is a point, the digit and the point go together, for example "12.5"
     * becomes "12" and the decimal flags are cleared. Otherwise one character goes, so "12.50"
     * becomes "12.5".
     */
    public void removeSymbol(View view) {
        isDefaultSumEntered = false;
        String sum = getSum();
        if (!sum.isEmpty()) {
            exceedAmountError(View.GONE, 0);
            int sumLength = sum.length();
            String newSum;
            if (sumLength == 1) {
                newSum = "";
            } else {
                if (sum.charAt(sum.length() - 2) == '.') { // terminal symbols like 15.
                    newSum = removeLastSymbols(sum, 2);  // delete "5" and "."
                    isComaClicked = false; // clear flag
                    isManualComaMode = false;

                } else { // normal symbol
                    newSum = removeLastSymbols(sum, 1);
                }
            }
            // An empty result is written without the symbol, so the field shows as blank.
            tvSumAddFunds.setText(newSum.isEmpty() ? newSum : (dollarSymbol + newSum));
            tvSumAddFunds.invalidate();
        }
        updateNegativeBalanceUIState();
    }

    /**
     * Handles the on-screen keypad; each key's label is its symbol, and commas become points.
     * Every change is written through addDollarAtBeginning, which refreshes the button states.
     */
    public void keyboardKeyListener(View view) {
        String sumStr = tvSumAddFunds.getText().toString().isEmpty() ?
                "" : tvSumAddFunds.getText().toString().substring(1);
        String symbol = ((MaterialButton) view).getText().toString();
        sumStr = sumStr.replace(",", ".");
        symbol = symbol.replace(",", ".");
        if (view.getId() == R.id.btnComa) {
            // Decimal key. If the amount already has a point, this switches to cent editing. If
            // the amount is empty, it writes "0.00" in cent mode.
            if (sumStr.contains(".")) {
                isComaClicked = true;
                isFirstCentTyped = false;
            } else {
                if (sumStr.isEmpty()) {
                    sumStr += "0.00";
                    addDollarAtBeginning(sumStr);
                    isComaClicked = true;
                    isFirstCentTyped = false;
                } else {
                    // Decimal key on a whole number appends a point, so "12" becomes "12." and the
                    // next digit is appended as cents in manual mode.
                    addDollarAtBeginning(sumStr += symbol);
                    isManualComaMode = true;
                }
            }
        } else {
            // The first digit of an empty amount is formatted at once, so "5" becomes "5.00" and
            // typing continues in whole-dollar mode.
            if (sumStr.isEmpty()) { // is first symbol
                isComaClicked = false;
                addDollarAtBeginning(String.format(Locale.US, "%.2f", Float.valueOf(symbol)));
            } else { // is not first symbol
                // A trailing point takes the digit directly, so "12." followed by 3 gives "12.3".
                if (sumStr.charAt(sumStr.length() - 1) == '.') { // is $0. or $129.
                    addDollarAtBeginning(sumStr += symbol); // $0.5
                } else {
                    // A lone "0" is replaced by the digit, with no decimals added.
                    if (sumStr.length() == 1 && sumStr.equals("0")) {
                        addDollarAtBeginning(symbol); // replace 0 to 5
                    } else if (Utils.parseFloatSafe(sumStr + symbol) <= AMOUNT_LIMIT) {
                        // A prefilled amount is discarded by the first digit, so "20.00" followed
                        // by 7 gives "7.00".
                        if (isDefaultSumEntered) {
                            addDollarAtBeginning(String.format(Locale.US, "%.2f", Float.valueOf(symbol)));
                            isDefaultSumEntered = false;
                        } else {
                            if (sumStr.contains(".")) { // ex 5.5 5.34
                                String decimal = sumStr.split("\\.")[0];
                                String fraction = sumStr.split("\\.")[1];
                                // Cent editing when the fraction has two places and ends in 0. The
                                // first digit replaces the leading zero, so "0.00" followed by 4
                                // gives "0.40". The next digit replaces the trailing zero, so
                                // "0.40" followed by 7 gives "0.47". A fraction that does not end
                                // in 0 ignores further digits.
                                if (isComaClicked) { // is coma clicked
                                    if (fraction.length() == 2) {
                                        if (fraction.endsWith("0")) {
                                            if (fraction.startsWith("0") && !isFirstCentTyped) {
                                                fraction = symbol + "0";
                                                isFirstCentTyped = true;
                                            } else {
                                                fraction = fraction.substring(0, 1) + symbol;
                                            }
                                            addDollarAtBeginning(decimal + "." + fraction);
                                        }
                                    } else if (fraction.length() < 2) {
                                        // A fraction with fewer than two places takes the digit,
                                        // so "12.3" followed by 4 gives "12.34".
                                        sumStr += symbol; // first input with coma
                                        addDollarAtBeginning(sumStr);
                                    }
                                } else {
                                    // Whole-dollar mode: a ".00" fraction left by formatting means
                                    // the digit extends the dollars, so "5.00" followed by 2 gives
                                    // "52.00" and "0.00" followed by 8 gives "8.00".
                                    if (fraction.equals("00") && !isManualComaMode) {
                                        if (!decimal.equals("0")) {
                                            // Needed because the outer check parsed the text with
                                            // the digit appended after the cents, for example
                                            // "999999.00" followed by 9 parses as 999999.009,
                                            // which passes; this re-checks the real new dollar
                                            // value, 9999999.
                                            if (Utils.parseFloatSafe(decimal + symbol) > AMOUNT_LIMIT) {
                                                exceedAmountError(View.VISIBLE, R.string.total_amount_exceeds);
                                                disableContinueButton(btnContinueAddFunds);
                                                return;
                                            }
                                            sumStr = decimal + symbol + ".00";
                                        } else {
                                            sumStr = symbol + ".00";
                                        }
                                    } else {
                                        // Otherwise the digit goes into the cents, capped at two
                                        // places, so "12.3" followed by 4 gives "12.34" while
                                        // "12.34" followed by 5 stays "12.34".
                                        fraction += symbol;
                                        sumStr = decimal + "." + fraction.substring(0, 2);
                                    }
                                    addDollarAtBeginning(sumStr);
                                }
                            } else { // without any coma
                                addDollarAtBeginning(sumStr += symbol);
                            }
                        }
                    } else {
                        // The digit would push the amount past AMOUNT_LIMIT, so the entry is
                        // rejected and Continue is disabled.
                        exceedAmountError(View.VISIBLE, R.string.total_amount_exceeds);
                        disableContinueButton(btnContinueAddFunds);
                    }
                }
            }
        }
    }

    /**
     * Every amount write funnels through here, so the negative-balance and plus/minus states are
     * recomputed right after each change, before the debounced check runs.
     */
    private void addDollarAtBeginning(String sumStr) {
        try {
            tvSumAddFunds.setText(dollarSymbol + sumStr);
        } catch (NumberFormatException e) {
            tvSumAddFunds.setText(String.format(Locale.US, "%s%s", dollarSymbol, sumStr));
        }
        updateNegativeBalanceUIState();
    }

    /**
     * Records account info for analytics, then prefills the amount. A negative balance prefills
     * the suggested amount plus the debt, for example 20 + 35 = 55. That total is capped at the
     * ceiling only when the debt itself fits under it: a ceiling of 50 turns 55 into 50, while a
     * debt of 60 against a ceiling of 50 leaves 80.
     */
    void onAccountDetailsLoaded(AccountDetailsModel accountDetailsModel) {
        AdobeCallsUtils.saveAccountInfo(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_TYPE), accountDetailsModel.getFinancialInformation().getFinancialStatus(), Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_STATUS));
        accountType = Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_TYPE);
        currentBalance = Utils.getOverViewFinancialBalance(accountDetailsModel);
        if (currentBalance < 0.0) {
            totalAmountOnAddFunds = MainActivity.SUGGESTED_REPLANISHMENT_AMOUNT + Math.abs(currentBalance);
            float maxAmount = getEffectiveMaxAmount();
            if (maxAmount > 0 && Math.abs(currentBalance) <= maxAmount && totalAmountOnAddFunds > maxAmount) {
                totalAmountOnAddFunds = maxAmount;
            }

        } else {
            totalAmountOnAddFunds = MainActivity.SUGGESTED_REPLANISHMENT_AMOUNT;
        }
        fillInTvSumAddFunds(totalAmountOnAddFunds);
        // The plus state depends on both the new balance and the new amount.
        updatePlusButtonState();

    }

    /**
     * Opens the method list filtered to the methods that are valid for payment. It passes the
     * current amount, the ACH lock, the account type and the selected method. The result comes
     * back in onActivityResult.
     */
    private void openEditPaymentMethods(StatusCallResponse statusCallResponse,PaymentMethodsModel paymentsModel, View view) {
        Intent intent = new Intent(this, EditPaymentMethodActivity.class);
        intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE",new ArrayList<>(Utils.getValidExistingPaymentMethods(statusCallResponse,paymentsModel.getPaymentTypeList())));
        intent.putExtra(EXTRA_USER_PERSON_INFO, personalInfoModel);
        intent.putExtra("EXTRA_SUM", Float.valueOf(getSum()));
        intent.putExtra("ACH_LOCKED", isACHLocked);
        intent.putExtra(ACCOUNT_TYPE, accountType);
        intent.putExtra(AddFundsActivity.SELECTED_BACKGROUND, selectedPaymentTypeModel);

        startActivityForResult(intent, REQUEST_CODE_ADD_PAYMENT_METHODS);//onActivityResult
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Same screen opened from the select-method card, but with the unfiltered list and without the
     * lock, account-type or selection extras.
     */
    private void openSelectPaymentMethods(PaymentMethodsModel paymentsModel, View view) {
        Intent intent = new Intent(this, EditPaymentMethodActivity.class);
        intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE",new ArrayList<>(paymentsModel.getPaymentTypeList()));
        intent.putExtra(EXTRA_USER_PERSON_INFO, personalInfoModel);
        intent.putExtra("EXTRA_SUM", Float.valueOf(getSum()));
        startActivityForResult(intent, REQUEST_CODE_ADD_PAYMENT_METHODS);//onActivityResult
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Runs when the methods load. It reveals the content and binds the payment card to the
     * filtered edit list, even when the method area is then hidden. The primary valid method is
     * shown; if there is none, the first non-primary method is shown, and the missing primary is
     * reported to the crash log.
     */
    private void handlePaymentMethodsLoaded(Group groupAddFunds, StatusCallResponse statusCallResponse, PaymentMethodsModel paymentsModel) {
        groupAddFunds.setVisibility(View.VISIBLE);
        cvAddFunds.setOnClickListener(v -> onEditPaymentMethodsClick(this,statusCallResponse,paymentsModel, v));


        // With both the ACH lock and the charge-back flag set, no method is displayed and Continue
        // stays disabled.
        if (isACHLocked && isChargeBackFlag) {
            showLayoutWithoutPayment();
            return;
        }
        if (!Utils.getValidExistingPaymentMethods(statusCallResponse,paymentsModel.getPaymentTypeList()).isEmpty()) {
            tvPaymentMethod.setVisibility(View.VISIBLE);
            Optional<PaymentTypeModel> firstItem =
                    Utils.getValidExistingPaymentMethods(statusCallResponse,paymentsModel.getPaymentTypeList()).stream()
                            .filter(PaymentTypeModel::isPrimary)
                            .findFirst();
            Optional<PaymentTypeModel> secondItem =
                    Utils.getValidExistingPaymentMethods(statusCallResponse,paymentsModel.getPaymentTypeList()).stream()
                            .filter(AddFundsActivity::isNotPrimary)
                            .findFirst();
            selectedPaymentTypeModel =new PaymentTypeModel();
            if (firstItem != null && firstItem.isPresent()) {
                selectedPaymentTypeModel = firstItem.get();
            } else {
                if (secondItem != null && secondItem.isPresent()) {
                    selectedPaymentTypeModel = secondItem.get();
                }
                CrashlyticsLogger.recordException(new Exception("Primary payment type not found"));
            }
            selectedPaymentTypeModel.setSelectedBackground(true);
            // Cash methods are never displayed for payment; if the only candidate is cash, the
            // select prompt appears and Continue is disabled.
            if (firstItem.isPresent() && firstItem.get().getAccountType() != PaymentType.CASH &&
                    firstItem.get().isPrimary()) {
                updateBillingFields(firstItem.get());
                fillOutPayment(firstItem.get());

                findViewById(R.id.cvIconVisa).setVisibility(View.VISIBLE);
                tvCardTypeName.setVisibility(View.VISIBLE);
                tvCardNumber.setVisibility(View.VISIBLE);
                tvSelectMethod.setVisibility(View.GONE);
            } else if (secondItem.isPresent() && secondItem.get().getAccountType() != PaymentType.CASH &&
                    !secondItem.get().isPrimary()) {
                updateBillingFields(secondItem.get());
                fillOutPayment(secondItem.get());
                findViewById(R.id.cvIconVisa).setVisibility(View.VISIBLE);
                tvCardTypeName.setVisibility(View.VISIBLE);
                tvCardNumber.setVisibility(View.VISIBLE);
                tvSelectMethod.setVisibility(View.GONE);
            } else {
                findViewById(R.id.cvIconVisa).setVisibility(View.GONE);
                tvCardTypeName.setVisibility(View.GONE);
                tvCardNumber.setVisibility(View.GONE);
                tvSelectMethod.setVisibility(View.VISIBLE);
                tvCardNumber.setTextColor(getColor(R.color.colorBlack));
                btnContinueAddFunds.setEnabled(false);

            }

        } else {
            showLayoutWithoutPayment();
        }
        // The select-method card opens the unfiltered list, unlike the payment card.
        findViewById(R.id.cvSelectPaymentsAddFunds).setOnClickListener(v -> onSelectPaymentMethodClick(this,paymentsModel, v));
    }

    public static void onSelectPaymentMethodClick(AddFundsActivity addFundsActivity, PaymentMethodsModel paymentsModel, View v) {
        addFundsActivity.openSelectPaymentMethods(paymentsModel, v);
    }

    private static void onEditPaymentMethodsClick(AddFundsActivity addFundsActivity, StatusCallResponse statusCallResponse,PaymentMethodsModel paymentsModel, View v) {
        addFundsActivity.openEditPaymentMethods(statusCallResponse,paymentsModel, v);
    }

    /**
     * Only replaces the intent that later getIntent calls return; onCreate does not run again, so
     * the amount and the limit extras are not reapplied.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Restarts the analytics lifecycle paused in onPause and reports this screen's state on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_addfunds), getString(R.string.home),
                AdobeCalls.getLanguage(), getString(R.string.home), getString(R.string.transaction),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "true", null, null);
    }

    /**
     * Any OK result, from the edit screen or the success screen, is passed up and this screen
     * closes. A CHANGE_PAYMENT_TYPE result with data displays the returned method and, for cards,
     * removes an earlier security-code dialog of that type so the next Continue shows a new one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == CHANGE_PAYMENT_TYPE && null != data) {
            selectedPaymentTypeModel = data.getParcelableExtra(EXTRA_CHANGED_PAYMENT_TYPE);
            if(selectedPaymentTypeModel !=null) {
                selectedPaymentTypeModel.setSelectedBackground(true);
            }
            fillOutPayment(selectedPaymentTypeModel);
            if (selectedPaymentTypeModel != null && selectedPaymentTypeModel.getAccountType() != null && selectedPaymentTypeModel.getAccountType() != PaymentType.CHECKING) {
                if (selectedPaymentTypeModel.getAccountType() != PaymentType.SAVINGS) {
                    AdobeCallsUtils.savePaymentType(selectedPaymentTypeModel.getAccountType().getValue());
                    if (null != mDialog && !mDialog.isAdded() && !isFinishing() && !isDestroyed()) {
                        Utils.removePreviousSecureCodeDialog(selectedPaymentTypeModel.getAccountType().getValue(), this);
                    }
                }
            }
        }
    }

    /**
     * Callback from the security-code dialog: it closes the dialog and submits the card payment
     * for the current amount. The amount is sent in Float.toString form, so 12.50 becomes "12.5"
     * and 20 becomes "20.0". The row id is set only when a method with one is present.
     */
    @Override
    public void securityCode(String securityCode) {
        if (null != mDialog && mDialog.isAdded()) {
            mDialog.dismiss();
        }
        float sum = Utils.parseFloatSafe(getSum());
        PaymentExistingRequestModel paymentExistingRequestModel =new PaymentExistingRequestModel();

        if (mPaymentTypeModel!=null && mPaymentTypeModel.getPaymentRowId()!=null) {
            paymentExistingRequestModel.setPaymentRowId(mPaymentTypeModel.getPaymentRowId());
        }
        paymentExistingRequestModel.setTransactionAmount(String.valueOf(sum));
        paymentExistingRequestModel.setSecurityCode(securityCode);
        paymentViewModel.sendPaymentsExisting(paymentExistingRequestModel);

    }

    /**
     * Shared by the locked case and the case with no valid methods: it hides the card details,
     * shows the select prompt and disables Continue.
     */
    public void showLayoutWithoutPayment() {
        tvPaymentMethod.setVisibility(View.VISIBLE);
        findViewById(R.id.cvIconVisa).setVisibility(View.GONE);
        tvCardTypeName.setVisibility(View.GONE);
        tvCardNumber.setVisibility(View.GONE);
        tvSelectMethod.setVisibility(View.VISIBLE);
        tvCardNumber.setTextColor(getColor(R.color.colorBlack));
        btnContinueAddFunds.setEnabled(false);
    }




    static void onPaymentValidated(AddFundsActivity addFundsActivity, PaymentValidationResponse paymentValidationResponse) {
        addFundsActivity.handlePaymentValidated(paymentValidationResponse);
    }

    /**
     * Like updateContinueButtonVisibility but toggles only the inline spinner, not the blocking
     * dialog.
     */
    private void updateContinueButtonState(Integer visibility) {
        btnContinueAddFunds.setVisibility(visibility);
        pbAddFundsContinue.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);

    }

    /**
     * Second step of a bank payment. A "Y" flag sends the payment with the row id and the amount
     * in Float.toString form, unless a send happened less than 500 ms earlier. Any other flag
     * restores Continue and, when a status code is present, shows the matching popup.
     */
    private void handlePaymentValidated(PaymentValidationResponse paymentValidationResponse) {
        String achPaymentFlag = paymentValidationResponse.getAchPaymentFlag();
        AtomicLong mLastAddTimeMs = lastPaymentSendTimeMs;
        if (achPaymentFlag.equals("Y")) {// ACH path
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime - mLastAddTimeMs.get() >= 500) {
                AdobeCallsUtils.savePaymentType(mPaymentTypeModel.getAccountType().getValue());
                AdobeCallsUtils.saveAmount(tvSumAddFunds.getText().toString().substring(1).replace(",", "."));
                mLastAddTimeMs.set(elapsedRealtime);
                float sum = Utils.parseFloatSafe(getSum());
                PaymentExistingRequestModel mPaymentExistingRequestModel = new PaymentExistingRequestModel();
                mPaymentExistingRequestModel.setPaymentRowId(mPaymentTypeModel.getPaymentRowId());
                mPaymentExistingRequestModel.setTransactionAmount(String.valueOf(sum));
                paymentViewModel.sendPaymentsExisting(mPaymentExistingRequestModel);
            }
        } else {
            pbAddFundsContinue.setVisibility(View.GONE);
            btnContinueAddFunds.setVisibility(View.VISIBLE);

            if(paymentValidationResponse.getStatusCode() != null){
                showBankPaymentErrorPopup(paymentValidationResponse.getStatusCode());
            }

        }
    }

    /**
     * skip(1) drops the event RxBinding emits at subscription for the current text. debounce waits
     * until the text has been still for 200 ms, and observeOn moves the check back to the main
     * thread, since debounce emits on a background scheduler.
     */
    private void observeSum(MaterialButton buttonContinue) {
        disposable = RxTextView.textChangeEvents(tvSumAddFunds)
                .skip(1)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onSumChanged(AddFundsActivity.this, buttonContinue, it));

    }

    /**
     * Builds the bank validation request from the displayed method. The last four characters of
     * the masked account number are used, so "XXXXX6789" gives "6789", and a value of four
     * characters or fewer is sent as is. The amount is in Float.toString form.
     */
    private void paymentValidationRequest() {
        float sum = Utils.parseFloatSafe(getSum());
        String accNum = mPaymentTypeModel.getBankAccountNumber();
        String accRouting = mPaymentTypeModel.getBankRoutingNumber();
        String accType = mPaymentTypeModel.getAccountType().getValue();

        PaymentValidationRequest paymentValidationRequest = new PaymentValidationRequest();
        paymentValidationRequest.setBankAccountNumber(accNum);
        paymentValidationRequest.setBankRoutingNumber(accRouting);
        if(mPaymentTypeModel.getMaskedBankAccountNumber()!=null) {
            if (mPaymentTypeModel.getMaskedBankAccountNumber().length() <= 4) {
                paymentValidationRequest.setLastFourDigits(mPaymentTypeModel.getMaskedBankAccountNumber());
            } else {
                paymentValidationRequest.setLastFourDigits(mPaymentTypeModel.getMaskedBankAccountNumber()
                        .substring(mPaymentTypeModel.getMaskedBankAccountNumber().length() - 4));
            }
        }
        paymentValidationRequest.setPayType(accType);
        paymentValidationRequest.setAmount(String.valueOf(sum));
        paymentValidationRequest.setSource("MOBILE_APP");
        paymentViewModel.paymentValidation(paymentValidationRequest);

    }



    /**
     * Returns "$0.00" for null, blank or unformattable values, so the limit dialog always gets
     * four displayable amounts.
     */
    private String safeFormat(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "$0.00";
        }

        try {
            return Utils.formatAmount(value, true);
        } catch (Exception e) {
            return "$0.00";
        }
    }

    /**
     * Maps a status code to its popup; codes not listed show nothing. Code 10012 shows the
     * one-time maximum and 10010 shows the ACH initial limit, both read in onCreate.
     */
    private void showBankPaymentErrorPopup(String statusCode) {
        switch (statusCode) {

            case "10010":// Limit exceeds
                showLimitDialog();
                break;

            case "8396":
                //content price error 8396
                CommonSingleButtonDialog errorDialog = new CommonSingleButtonDialog(AddFundsActivity.this,
                        getString(R.string.payment_not_allowed), getString(R.string.e_8396), false, getString(R.string.ok), () -> {

                });
                errorDialog.show();
                break;

            case "10012":
                // Per one time payment limit
                showMaxOneTimeLimitDialog(maximumOneTimePaymentAmount);
                break;

            case "10011":
                CommonSingleButtonDialog paymentExists = new CommonSingleButtonDialog(AddFundsActivity.this,
                        getString(R.string.ach_locked_header), getString(R.string.ach_locked_desc), R.drawable.ic_warning_yellow
                        , context -> ignoreBankPaymentErrorPopup(context));

                paymentExists.show();
                break;

        }
    }


    /**
     * The parameter shadows the field of the same name; the 10012 case passes
     * maximumOneTimePaymentAmount here.
     */
    public void showMaxOneTimeLimitDialog(String achInitialLimit) {

        CommonSingleButtonDialog addFundsMaxOneTimeLimitDialog = new CommonSingleButtonDialog(AddFundsActivity.this,
                getString(R.string.edit_payment_amount_dialog_title),
                getString(R.string.edit_payment_amount_dialog_limit,
                        achInitialLimit),
                false,
                getString(R.string.edit_payment_amount_button),
                () -> ignoreMaxOneTimeLimitDialog());

        addFundsMaxOneTimeLimitDialog.show();
    }
    /**
     * Empty button callbacks like this one let the dialog simply close.
     */
    private static void ignoreMaxOneTimeLimitDialog() {
    }


    /**
     * Filled in onCreate from the status call; they stay empty strings until then.
     */
    String achInitialLimit="";
    String maximumOneTimePaymentAmount="";


    /**
     * Builds the daily-limit message. When the ACH and card maxima are within 0.01 of each other,
     * a single-amount message uses the ACH maximum; otherwise the message quotes the card minimum
     * and maximum. The button label comes from the caller: OK on open, edit-amount on Continue.
     */
    private void showDailyLimitDialog(String continueDialog) {

        String minCcRaw = minAmountOneTimePaymentForCc;
        String maxCcRaw = maxAmountOneTimePaymentForCc;
        String minAchRaw = minAmountOneTimePaymentForAch;
        String maxAchRaw = maxAmountOneTimePaymentForAch;
        String message = "";

        String minCc = safeFormat(minCcRaw);
        String maxCc = safeFormat(maxCcRaw);
        String minAch = safeFormat(minAchRaw);
        String maxAch = safeFormat(maxAchRaw);



        float maxAch_float = Utils.parseFloatSafe(maxAchRaw);
        float maxCc_float = Utils.parseFloatSafe(maxCcRaw);

        if (Math.abs(maxAch_float - maxCc_float) < 0.01) {
            message = getString(R.string.daily_limit_before_make_payment_both_payment, maxAch);
        } else {
            message = getString(R.string.daily_limit_before_make_payment, minCc, maxCc);
        }


        CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(AddFundsActivity.this,
                getString(R.string.payment_title),
                message,
                R.drawable.ic_warning_yellow,
                continueDialog,
                false,
                context -> ignoreDailyLimitDialog(context));

        commonSingleButtonDialog.show();
    }

    private static void ignoreDailyLimitDialog(Context context) {
    }

    public void showLimitDialog() {

        CommonSingleButtonDialog addFundsLimitDialog= new CommonSingleButtonDialog(AddFundsActivity.this,
                getString(R.string.edit_payment_amount_dialog_title),
                getString(R.string.edit_payment_amount_dialog_desc, achInitialLimit),
                false,
                getString(R.string.edit_payment_amount_button),
                () ->  ignoreLimitDialog());

        addFundsLimitDialog.show();
    }
    public static void ignoreLimitDialog() {
    }

    public static void ignoreBankPaymentErrorPopup(Context context) {
    }

    static void onContinueVisibilityChanged(AddFundsActivity addFundsActivity, Integer visibility) {
        addFundsActivity.updateContinueButtonVisibility(visibility);
    }

    /**
     * Reports the success to analytics, then describes the payment. For a bank account the text
     * ends with the last four of the masked account number; for a card it ends with the
     * upper-cased card type and the last four of the masked card number. The success screen's OK
     * result closes this activity in onActivityResult.
     */
    private void showSuccessScreen(String transactionAmount) {

        // adobe analytics for successful additional funds payment
        AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds) + getString(R.string.success_screen),
                getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds),
                getString(R.string.home), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), null, ";" + getString(R.string.add_funds_toolbar) + ";" + 1
                        + ";" + AdobeCallsUtils.getAmount(), "true", transactionAmount, AdobeCallsUtils.getPaymentType(), null);

        String description ="";
        if (mPaymentTypeModel.getAccountType().equals(PaymentType.CHECKING) || mPaymentTypeModel.getAccountType().equals(PaymentType.SAVINGS)) {
            // The amount in the description is re-read from the field rather than taken from
            // transactionAmount, which is passed separately as the first argument.
            description = getString(R.string.bank_payment_description_success_add_funds, transactionAmount,
                    Utils.formatAmount(String.valueOf(Utils.parseFloatSafe(getSum())), false),
                    mPaymentTypeModel.getMaskedBankAccountNumber().substring(mPaymentTypeModel.getMaskedBankAccountNumber().length() - 4));
        }else{
            description = getString(R.string.card_payment_description_success_add_funds, transactionAmount,
                    Utils.formatAmount(String.valueOf(Utils.parseFloatSafe(getSum())), false),
                    mPaymentTypeModel.getAccountType().getValue().toUpperCase(),
                    mPaymentTypeModel.getMaskedCardNumber().substring(mPaymentTypeModel.getMaskedCardNumber().length() - 4));
        }

        Intent intent = new Intent(this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        intent.putExtra("EXTRA_DESCRIPTION", description);
        startActivityForResult(intent, REQUEST_CODE_SUCCESS_SCREEN);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    static void onPaymentSuccess(AddFundsActivity addFundsActivity, String transactionAmount) {
        addFundsActivity.showSuccessScreen(transactionAmount);

    }

    /**
     * Copies the displayed method's billing address into personalInfoModel; the zip-plus field
     * receives the plain zip code as well.
     */
    private void updateBillingFields(PaymentTypeModel paymentTypeModel) {
        personalInfoModel.setAddressLine1(paymentTypeModel.getAddressLine1());
        personalInfoModel.setAddressLine2(paymentTypeModel.getAddressLine2());
        personalInfoModel.setCity(paymentTypeModel.getCity());
        personalInfoModel.setState(paymentTypeModel.getState());
        personalInfoModel.setZipCode(paymentTypeModel.getZipCode());
        personalInfoModel.setZipCodePlus(paymentTypeModel.getZipCode());
        personalInfoModel.setCountry(paymentTypeModel.getCountry());
    }

    /**
     * No length check is done; callers only pass lengths they know are present.
     */
    private String removeLastSymbols(String text, int count) {
        return text.substring(0, text.length() - count);
    }

    private String removeLastSymbol(String text) {
        return text.substring(0, text.length() - 1);
    }

    /**
     * With a negative balance, Continue needs an amount strictly above the debt, and minus is
     * disabled until the amount exceeds the debt plus one. With a balance of -35, 35.00 keeps
     * Continue off and 35.01 turns it on, while minus stays off up to 36.00, so stepping down
     * cannot drop below the debt.
     */
    private void updateNegativeBalanceUIState() {
        float addAmount = Utils.parseFloatSafe(getSum());

        // twoTimesAbs holds the debt plus one dollar, which is the limit for the minus button.
        if (currentBalance < 0.0) {
            float absBalance = (float) Math.abs(currentBalance);
            float twoTimesAbs = absBalance + 1f;

            boolean disableContinue = addAmount <= absBalance;
            boolean disableMinus = addAmount <= twoTimesAbs;

            // Continue button state
            btnContinueAddFunds.setEnabled(!disableContinue);
            cvAddFunds.setEnabled(!disableContinue);
            cvAddFunds.setAlpha(disableContinue ? 0.8f : 1.0f);

            // Minus button state
            ivSubtractDollar.setEnabled(!disableMinus);
            ivSubtractDollar.setClickable(!disableMinus);
            ivSubtractDollar.setAlpha(disableMinus ? 0.3f : 1.0f);


        } else {
            // For positive balance or 0
            btnContinueAddFunds.setEnabled(mPaymentTypeModel != null);
            cvAddFunds.setEnabled(true);
            cvAddFunds.setAlpha(1.0f);

            // This path ignores minLimit; the debounced onSumTextChanged applies it about 200 ms
            // later, so the final state below the minimum is disabled. Minus is off only at zero.
            boolean disableMinus = addAmount <= 0f;
            ivSubtractDollar.setEnabled(!disableMinus);
            ivSubtractDollar.setClickable(!disableMinus);
            ivSubtractDollar.setAlpha(disableMinus ? 0.3f : 1.0f);
        }
        updatePlusButtonState();
    }

    /**
     * Disables plus once the amount reaches the ceiling, but only while the balance is negative
     * and the ceiling is positive; for example, at 55 with a ceiling of 55 it is off. In all other
     * cases plus stays on.
     */
    private void updatePlusButtonState() {
        float manualMaxAmount = getEffectiveMaxAmount();

        //  Apply new plus button logic ONLY if balance is negative AND manualMaxAmount > 0
        if (currentBalance < 0.0 && manualMaxAmount > 0) {
            float currentAmount = Utils.parseFloatSafe(getSum());

            if (currentAmount >= manualMaxAmount) {
                // Disable plus button
                ivAddDollar.setEnabled(false);
                ivAddDollar.setClickable(false);
                ivAddDollar.setAlpha(0.3f);
            } else {
                // Enable plus button
                ivAddDollar.setEnabled(true);
                ivAddDollar.setClickable(true);
                ivAddDollar.setAlpha(1.0f);
            }
        } else {
            // Balance is 0 or positive, OR manualMaxAmount is not set, so keep plus enabled
            ivAddDollar.setEnabled(true);
            ivAddDollar.setClickable(true);
            ivAddDollar.setAlpha(1.0f);

        }
    }


    // ---- static entry points for the merged-lambda dispatchers
    public static void ignoreContextDialog(Context context) {
        // Static forwarder for dialog callbacks that take a Context; it does nothing beyond the
        // no-op it calls.
        ignoreBankPaymentErrorPopup(context);
    }

    /**
     * Same test as isNotPrimary, exposed publicly.
     */
    public static boolean isPaymentTypeMatching(PaymentTypeModel paymentTypeModel) {
        return isNotPrimary(paymentTypeModel);
    }

    public static void onPaymentMethodClicked(AddFundsActivity activity, StatusCallResponse statusCallResponse, PaymentMethodsModel paymentsModel, View view) {
        onEditPaymentMethodsClick(activity, statusCallResponse, paymentsModel, view);
    }

    /**
     * Wraps any exception from the text-change handler in an IllegalStateException so this can be
     * called where checked exceptions are not allowed.
     */
    public static void onTextChangeEvent(AddFundsActivity activity, MaterialButton buttonContinue, TextViewTextChangeEvent event) {
        try {
            onSumChanged(activity, buttonContinue, event);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
