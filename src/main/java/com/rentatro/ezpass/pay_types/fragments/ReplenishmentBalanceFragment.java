/*
 * Shows the balance step of a pay-type switch. It takes the account balance and the suggested
 * replenishment amount for the target pay type, works out how much must be added, and lets the
 * user adjust that amount by typing or with the minus and plus buttons. onCreateView reads the
 * PaymentInformationModel and PayTypePayment from the arguments and runs calculateValues, which
 * installs the input listeners before it writes the first amount; from then on the text watcher
 * and updateFields recompute the final balance, total due, confirm label and button states on
 * every change. Confirming either switches directly through PayTypesViewModel when nothing is due,
 * or opens a limit dialog that can lead on to EditPaymentMethodActivity, and a successful switch
 * shows a dialog whose button returns to MainActivity. The entered amount survives stop and resume
 * through the ADD_FUNDS argument.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.add_funds.view.DialogHelper;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.PayTypeSwitchDialog;
import com.rentatro.ezpass.enums.CurrentPayType;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.pay_types.CreditCardInfo;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.pay_types.PrimaryPaymentMethodInfo;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.activity.AutoPayActivity;
import com.rentatro.ezpass.pay_types.activity.ManualReloadActivity;
import com.rentatro.ezpass.pay_types.activity.PayPerTripActivity;
import com.rentatro.ezpass.pay_types.dialog_fragment.AmountCalculatedDialogFragment;
import com.rentatro.ezpass.pay_types.enums.PaymentAction;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.listeners.OnErrorListener;
import com.rentatro.ezpass.pay_types.view_model.ManualStatusLineViewModel;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Behaviour depends on two things: the host activity's class name, compared with AutoPayActivity,
 * ManualReloadActivity and PayPerTripActivity, and the target pay type in PayTypePayment. The host
 * must implement OnErrorListener.
 */
public class ReplenishmentBalanceFragment extends Fragment {
    /**
     * Handled in onActivityResult. With RESULT_OK and a security code extra other than -1, the
     * PayTypePayment carried in the result intent is sent to switchPayType.
     */
    public static final int REQUEST_CONFIRM_SWITCH = 979;
    /**
     * With RESULT_OK, either of these two request codes makes the host activity finish with
     * RESULT_OK as well.
     */
    private static final int REQUEST_SWITCH_TO_AUTOPAY = 977;
    private static final int REQUEST_SWITCH_TO_MANUAL = 978;
    /**
     * Matches the whole text against an optional leading dollar sign, one to four digits, and an
     * optional decimal point followed by at most two digits. "$1234.56", "$12." and "7" match,
     * while "$12345" and "$1.234" do not, which caps typed amounts at 9999.99.
     */
    private static final String REGEX = "^\\$?\\d{1,4}((\\.)(\\d{1,2})?)?";
    public static final String SCREEN_IDENTIFY = "SCREEN_IDENTIFY";
    public static final String SECURITY_CODE = "SECURITY_CODE";
    public static final int REQUEST_SUCCESS = 1;
    public static final String PAY_TYPE_PAYMENT = "PAY_TYPE_PAYMENT";
    private ActionBarStatusesViewModel actionBarStatus;
    private TransponderViewModel transponderViewModel;
    private static final String ADD_FUNDS = "ADD_FUNDS";
    public static final String SWITCH_PAY_TYPE = "SWITCH_PAY_TYPE";
    private Button btnConfirmSwitch;
    private ManualStatusLineViewModel statusLineViewModel;
    private DialogFragment mDialog;
    private PayTypesViewModel payTypesViewModel;
    private static final String PAYMENT_MODEL = "PAYMENT_MODEL";
    private static final String BILLING_MODEL = "BILLING_MODEL";
    private static final String DONT_CALCULATE = "DONT_CALCULATE";
    private PaymentInformationModel paymentInformationModel;
    private TextInputEditText tvAddFundsBalance;
    private TextInputLayout tilAddFunds;
    private TextInputLayout tilAddFundsBalance;
    private ImageView currentBalancePPTPayTypeInfo;
    private ImageView ivMinusDollar, ivPlusDollar;
    private TextView tvAddFundsLimitMsg;
    /**
     * Status-call values read once in onCreateView, and any of them may be null.
     * checkButtonEnabled compares the per-day flag with "Y" and showDailyLimitDialog compares it
     * with "N"; the limits feed getEffectiveOneTimePaymentMax and the dialog text.
     */
    private String paymentPerDayLimitReached;
    private String maxAmountOneTimePaymentForCc;
    private String maxAmountOneTimePaymentForAch;
    private String minAmountOneTimePaymentForCc;
    private String minAmountOneTimePaymentForAch;
    /**
     * Holds the target pay type from PayTypePayment.getToPayType, not the account's present one.
     * startSuccessScreen chooses its tracking call from it.
     */
    private String currentPayType;
    private StatusCallResponse statusCallResponse;
    /**
     * True when the account is pay-per-trip now and is moving either to Manual without a secondary
     * card or to AutoPay with one. In that case the tag rows are hidden.
     */
    private boolean shouldHideTags;
    /**
     * Set in calculateValues to the suggested replenishment for AutoPay or Manual targets and to
     * zero for any other. It stays null until then, so the listeners and amount bounds that add it
     * must not run earlier.
     */
    private BigDecimal toPayTypeSuggestedReplenishmentAmount;
    private PayTypePayment payTypePayment;
    /**
     * Written by updateFields before it calls checkButtonEnabled, which shows the per-day limit
     * message only for a positive amount.
     */
    private boolean isAmountGreaterThanZero;
    private TextView tvCurrentAccBalance, tvCountBalance, tvRequestCountBalance, tvDepositAmountPerTag,
            tvDepositAmountPerRequestTag, tvSubTotal, tvTotalDue, tvTagDepositBalance, tvCountTagBalance,
            tvFinalAccountBalance;
    private ImageView ivWarningBalance;
    private TextView tvCautionFinalBalance;
    private Dialog progressDialog;
    /**
     * Starts empty and is replaced one second after the payment methods arrive from AuthViewModel.
     */
    List<PaymentTypeModel> paymentMethodList = new ArrayList<>();
    /**
     * Cast from the host in onAttach. onStop and confirmSwitch call hideError on it, so it must be
     * set by then.
     */
    private OnErrorListener errorListener;

    public ReplenishmentBalanceFragment() {
    }

    /**
     * Stores the models as parcelables. onCreateView reads back the payment information, billing
     * info and PayTypePayment under the same keys, so the keys here and there must stay in step.
     */
    public static ReplenishmentBalanceFragment newInstance(PaymentInformationModel paymentInformationModel, BillingInfo info, PaymentInfo paymentInfo, PayTypePayment payTypePayment) {
        Bundle args = new Bundle();
        ReplenishmentBalanceFragment fragment = new ReplenishmentBalanceFragment();
        args.putParcelable("PAYMENT_INFO_MODEL", paymentInformationModel);
        args.putParcelable(BILLING_MODEL, info);
        args.putParcelable(PAYMENT_MODEL, paymentInfo);
        args.putParcelable(PAY_TYPE_PAYMENT, payTypePayment);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Order matters here. initView binds the views before enableDisableAddFunds touches them, and
     * payTypePayment, paymentInformationModel and the suggested amount are read from the arguments
     * before calculateValues installs the listeners that use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        AccessibilityUtil.limitFontSize(getResources(), requireActivity().getWindowManager(), getActivity());
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();

        // Read before any amount is computed, because checkButtonEnabled and the limit helpers use
        // these strings as soon as the first amount is written.
        paymentPerDayLimitReached = Utils.checkStatusCallInfoString(statusCallResponse, StatusCall.PAYMENT_PERDAY_LIMIT_REACHED);
        maxAmountOneTimePaymentForCc = Utils.checkStatusCallInfoString(statusCallResponse, StatusCall.MAX_ONETIME_PAYMENT_CC);
        maxAmountOneTimePaymentForAch = Utils.checkStatusCallInfoString(statusCallResponse, StatusCall.MAX_ONETIME_PAYMENT_ACH);
        minAmountOneTimePaymentForCc = Utils.checkStatusCallInfoString(statusCallResponse, StatusCall.MIN_ONETIME_PAYMENT_CC);
        minAmountOneTimePaymentForAch = Utils.checkStatusCallInfoString(statusCallResponse, StatusCall.MIN_ONETIME_PAYMENT_ACH);

        progressDialog = Utils.createProgressBarDialog(getActivity());
        ivWarningBalance = view.findViewById(R.id.ivWarningBalance);
        tvCautionFinalBalance = view.findViewById(R.id.tvCautionFinalBalance);
        tvAddFundsLimitMsg = view.findViewById(R.id.tvAddFundsLimitMsg);

        // The action bar and status line models are shared with the activity, and onResume posts
        // the title and status line to them. The other three models belong to this fragment.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        statusLineViewModel = new ViewModelProvider(requireActivity()).get(ManualStatusLineViewModel.class);
        payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);
        transponderViewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        AuthViewModel authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // Starts loading the saved payment methods; the result arrives through paymentsModelResult
        // below.
        authViewModel.getPaymentMethod();


        // The payment method list is taken over with a one second delay
        authViewModel.paymentsModelResult.observe(getViewLifecycleOwner(), this::onPaymentMethodsLoaded);

        // Progress values are visibility constants. handleProgressBar passes on the opposite
        // value: a status of VISIBLE passes GONE, and any other status passes VISIBLE.
        authViewModel.progressBarState.observe(getViewLifecycleOwner(), this::handleProgressBar);
        payTypesViewModel.progressBarState.observe(getViewLifecycleOwner(), this::onPayTypesProgressChanged);
        transponderViewModel.progressBarState.observe(getViewLifecycleOwner(), this::onTransponderProgressChanged);
        authViewModel.errorData.observe(getViewLifecycleOwner(), this::handleAccountInfoError);
        payTypesViewModel.errorData.observe(getViewLifecycleOwner(), this::handleErrorState);

        // The host class name decides the minimum balance at start, the tag deposit label and the
        // success message chosen in showSwitchResult.
        String callingActivity = requireActivity().getClass().getName();
        payTypesViewModel.switchPayTypeResult.observe(getViewLifecycleOwner(), result -> onSwitchPayTypeResult(this, callingActivity, result));

        // One dialog instance is reused for every tap on the balance info icon.
        mDialog = new AmountCalculatedDialogFragment();

        initView(view);
        enableDisableAddFunds();
        // The info icon next to the current balance is shown only when the host is
        // PayPerTripActivity.
        currentBalancePPTPayTypeInfo.setVisibility(requireActivity().getClass().getName().equals(PayPerTripActivity.class.getName())
                ? View.VISIBLE : View.GONE);
        currentBalancePPTPayTypeInfo.setOnClickListener(this::showFundsNoteDialog);


        // Without arguments, no amount is computed and the confirm button gets no click listener.
        if (getArguments() != null) {
            paymentInformationModel = getArguments().getParcelable("PAYMENT_INFO_MODEL");
            BillingInfo billingInfo = getArguments().getParcelable(BILLING_MODEL);
            payTypePayment = (PayTypePayment) getArguments().getParcelable(PAY_TYPE_PAYMENT);
            // payTypePayment must be present in the arguments, since getToPayType is called on it
            // directly.
            currentPayType = payTypePayment.getToPayType();

            // The balance may be negative. Its absolute value is treated as the balance due in the
            // bound and button checks.
            BigDecimal currentBalance = BigDecimal.valueOf(paymentInformationModel.getCurrentAccountBalance());
            setSumWithDollarSign(tvCurrentAccBalance, currentBalance);

            String currentAccountPayType = paymentInformationModel.getCurrentPayType();

            // Both branches below compute the same values; they differ only in hiding the tag
            // deposit, tag balance and requested tag rows.
            shouldHideTags = CurrentPayType.PAYPERTRIP.getCorrectValue().equals(currentAccountPayType)
                    && ((CurrentPayType.MANUAL.getCorrectValue().equals(currentPayType)
                    && paymentInformationModel.getSecondaryCardInfo() == null)
                    || (CurrentPayType.AUTOPAY.getCorrectValue().equals(currentPayType)
                    && paymentInformationModel.getSecondaryCardInfo() != null));
            boolean showTagTakeout = !CurrentPayType.MANUAL.getCorrectValue().equals(currentPayType);

            if (shouldHideTags) {
                view.findViewById(R.id.llTagDeposit).setVisibility(View.GONE);
                view.findViewById(R.id.llTagBalance).setVisibility(View.GONE);
                view.findViewById(R.id.llRequestTagBalance).setVisibility(View.GONE);
                calculateValues(callingActivity, paymentInformationModel, currentBalance);
            } else {
                calculateValues(callingActivity, paymentInformationModel, currentBalance);
            }

            // For manual reload, replaces the release label set in initView with the hold label.
            if (callingActivity.equals(ManualReloadActivity.class.getName())) {
                tvTagDepositBalance.setText(getResources().getText(R.string.tag_deposit_hold));
            }

            view.findViewById(R.id.ivInfoBalance)
                    .setOnClickListener(this::showAmountCalculatedDialog);

            // The click goes through the static onBillingInfoClick, which calls confirmSwitch with
            // the billing info from the arguments.
            btnConfirmSwitch.setOnClickListener(view1 -> onBillingInfoClick(this, billingInfo, view1));
        }

        // Tapping outside the field hides the keyboard and clears the field's focus, which makes
        // onAddFundsFocusChanged normalize the amount.
        view.setOnClickListener(this::onRootViewClick);

        return view;
    }

    /**
     * Only binds views and sets default labels; calculateValues writes the amounts later.
     */
    private void initView(View view) {
        //@formatter:off
        tvCurrentAccBalance            = view.findViewById(R.id.tvCurrentAccBalance);
        tvCountBalance            = view.findViewById(R.id.tvCountBalance);
        tvRequestCountBalance            = view.findViewById(R.id.tvRequestCountBalance);
        tvDepositAmountPerTag            = view.findViewById(R.id.tvDepositAmountPerTag);
        tvDepositAmountPerRequestTag            = view.findViewById(R.id.tvDepositAmountPerRequestTag);
        tvSubTotal            = view.findViewById(R.id.tvSubTotal);
        tvAddFundsBalance            = view.findViewById(R.id.tvAddFundsBalance);
        tvTotalDue            = view.findViewById(R.id.tvTotalDueBalance);
        tvTagDepositBalance            = view.findViewById(R.id.tvTagDepositBalance);
        tvTagDepositBalance.setText(getResources().getText(R.string.e_zpass_tag_deposit_release));
        tvCountTagBalance            = view.findViewById(R.id.tvCountTagBalance);
        tvFinalAccountBalance            = view.findViewById(R.id.tvFinalAccountBalance);
        // tilAddFunds and tilAddFundsBalance are bound to the same layout id, so both names refer
        // to one TextInputLayout.
        tilAddFunds            = view.findViewById(R.id.tilAddFundsBalance);
        ivMinusDollar            = view.findViewById(R.id.ivMinusDollar);
        ivPlusDollar            = view.findViewById(R.id.ivPlusDollar);
        tilAddFundsBalance            = view.findViewById(R.id.tilAddFundsBalance);
        btnConfirmSwitch = view.findViewById(R.id.btnConfirmSwitch);
        currentBalancePPTPayTypeInfo = view.findViewById(R.id.currentBalancePPTPayTypeInfo);


        // Cancel leaves the switch flow and returns to MainActivity through navigateToHome.
        view.findViewById(R.id.btnCancelBalance).setOnClickListener(this::navigateToHome);
        //@formatter:on
    }

    /**
     * The dialog has an empty title and icon 0. Its callback, ignoreContext, does nothing, so the
     * button only dismisses the dialog.
     */
    void showFundsNoteDialog(View view) {
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(requireActivity(), "", getString(R.string.funds_available_when_you_switch_to_pay_per_trip_will_be_used_by_your_next_tolls_note_under_current_account_balance), 0, ReplenishmentBalanceFragment::ignoreContext);
        dialog.show();
    }

    void handleProgressBar(Integer status) {
        Utils.handleProgressBar(status == View.VISIBLE ? View.GONE : View.VISIBLE, progressDialog);
    }

    /**
     * Observes PayTypesViewModel errors. The stored security code is cleared first. The message
     * dialog is skipped when the fragment has no activity, but the error is still tracked with its
     * message.
     */
    void handleErrorState(ErrorState errorState) {
        resetSecurityCode();
        if (getActivity() != null) {
            Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
        }
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytype_balance), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.paytype), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());

    }

    /**
     * Same handling as handleErrorState, for errors from AuthViewModel's payment-method load.
     */
    void handleAccountInfoError(ErrorState errorState) {
        resetSecurityCode();
        if (getActivity() != null) {
            Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
        }
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytype_balance), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.paytype), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());

    }

    /**
     * The tag count and deposit rows always show zero here, and the request-tag deposit is zero,
     * so the subtotal equals the current balance. The minimum final balance handed to initAction
     * is the suggested amount only when the host is AutoPay or Manual reload, and zero otherwise.
     */
    private void calculateValues(String callingActivity, PaymentInformationModel paymentInformationModel, BigDecimal currentAccBalance) {
        BigDecimal depositAmountPerRequestTag = BigDecimal.ZERO;
        BigDecimal subTotalSum = currentAccBalance.add(depositAmountPerRequestTag);
        BigDecimal suggestedReplenishment = BigDecimal.valueOf(paymentInformationModel.getSuggestedReplenishmentAmount());
        boolean isAutoPay = payTypePayment.getToPayType().equalsIgnoreCase(
                CurrentPayType.AUTOPAY.getCorrectValue());
        boolean isManual = payTypePayment.getToPayType().equalsIgnoreCase(
                CurrentPayType.MANUAL.getCorrectValue());
        if (isAutoPay || isManual) {
            toPayTypeSuggestedReplenishmentAmount = suggestedReplenishment;
        } else {
            toPayTypeSuggestedReplenishmentAmount = BigDecimal.ZERO;
        }

        tvCountBalance.setText(String.valueOf(0));
        tvRequestCountBalance.setText(String.valueOf(0));
        setSumWithDollarSign(tvDepositAmountPerTag, BigDecimal.valueOf(0.00));
        setSumWithDollarSign(tvDepositAmountPerRequestTag, BigDecimal.valueOf(0.00));
        setCountTagBalance(tvCountTagBalance, BigDecimal.ZERO);

        setSumWithDollarSign(tvSubTotal, subTotalSum);

        // initAction runs before the amount is written below. Writing it therefore fires the text
        // watcher, which handles it like typed text and sets the confirm label and button states
        // from the first amount.
        initAction(callingActivity.equals(AutoPayActivity.class.getName())
                ? toPayTypeSuggestedReplenishmentAmount
                : (callingActivity.equals(ManualReloadActivity.class.getName())
                ? toPayTypeSuggestedReplenishmentAmount : BigDecimal.ZERO));
        // When the subtotal already reaches the suggested amount, nothing is due. Otherwise the
        // shortfall is due, with a minimum of 1.00. A balance of -25.00 with suggested 20.00 gives
        // 45.00 due and a final balance of 20.00. A balance of 19.50 gives a shortfall of 0.50,
        // which is raised to 1.00, for a final balance of 20.50.
        if (subTotalSum.compareTo(toPayTypeSuggestedReplenishmentAmount) >= 0) {
            setSumWithDollarSign(tvFinalAccountBalance, subTotalSum);
            setSumWithDollarSign(tvTotalDue, BigDecimal.ZERO);
            setSumWithDollarSign(tvAddFundsBalance, BigDecimal.ZERO);
        } else {
            BigDecimal shortfall = (toPayTypeSuggestedReplenishmentAmount.subtract(subTotalSum));
            if (shortfall.compareTo(BigDecimal.ONE) < 0) {
                shortfall = BigDecimal.ONE;
            }
            BigDecimal finalAccBalance = subTotalSum.add(shortfall);
            setSumWithDollarSign(tvFinalAccountBalance, finalAccBalance);
            setSumWithDollarSign(tvTotalDue, shortfall);
            setSumWithDollarSign(tvAddFundsBalance, shortfall);
        }
    }


    /**
     * Saves the amount currently shown so that onResume can restore it when the user comes back.
     * getArguments must be non-null here.
     */
    @Override
    public void onStop() {
        errorListener.hideError();
        getArguments().putDouble(ADD_FUNDS, getSum(tvAddFundsBalance).doubleValue());
        getArguments().putBoolean(DONT_CALCULATE, true);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted to the activity-scoped models so the title and status line match this step each
        // time it is shown.
        actionBarStatus.title.postValue(getString(R.string.balance));
        statusLineViewModel.statusLine.postValue(StatusLine.BALANCE);

        updateAddFundsField();

        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytype_addsecondcard), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.paytype), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * ADD_FUNDS defaults to -1, which stands for no saved amount. On first display nothing is
     * saved, so the values from calculateValues stand. After a return from another screen, the
     * saved amount is written back into the field and the totals.
     */
    private void updateAddFundsField() {
        BigDecimal addFunds = BigDecimal.valueOf(getArguments().getDouble(ADD_FUNDS, -1));

        if (addFunds.compareTo(BigDecimal.valueOf(-1)) != 0) {
            PaymentInformationModel paymentInformationModel = getArguments().getParcelable("PAYMENT_INFO_MODEL");
            // Recomputes the minimum final balance with the same host rule as calculateValues.
            // Writing the text with true also fires the text watcher.
            updateFields(addFunds, requireActivity().getClass().getName().equals(AutoPayActivity.class.getName())
                    || requireActivity().getClass().getName().equals(ManualReloadActivity.class.getName())
                    ? toPayTypeSuggestedReplenishmentAmount
                    : BigDecimal.ZERO, true);

        }
    }

    /**
     * Every listener here captures the minimum final balance. initAction runs once per created
     * view, so a new view gets new listeners with a freshly computed minimum.
     */
    private void initAction(BigDecimal minFinalAccBalance) {
        ivMinusDollar.setOnClickListener(v -> decreaseAmount(minFinalAccBalance));
        ivPlusDollar.setOnClickListener(v -> increaseAmount(minFinalAccBalance));

        // Add TextChange Listener
        tvAddFundsBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The setText calls inside this method re-enter it with the new text, so each rewrite
            // below is processed again as a fresh change.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String enteredSuggestedAmountWithDollar = charSequence.toString();
                // An empty field is left as it is. The totals keep their last values until losing
                // focus or an editor action normalizes the amount; at that point getSum reads the
                // empty field as zero.
                if (!enteredSuggestedAmountWithDollar.isEmpty()) {
                    if (Pattern.matches(REGEX, enteredSuggestedAmountWithDollar)) {
                        // A match of length one can only be a single digit, because the pattern
                        // needs at least one digit. For example, "5" is rewritten as "$5", and
                        // that rewrite re-enters the watcher as a two-character amount.
                        if (enteredSuggestedAmountWithDollar.length() == 1) {
                            tvAddFundsBalance.setText("$" + charSequence.toString());
                            BigDecimal enteredSuggestedAmount;
                            if (charSequence.toString().isEmpty() || !charSequence.toString().matches("\\d+(\\.\\d+)?")) {
                                enteredSuggestedAmount = BigDecimal.ZERO;
                            } else {
                                enteredSuggestedAmount = new BigDecimal(charSequence.toString());
                            }
                            updateFields(enteredSuggestedAmount, minFinalAccBalance, false);
                        } else {
                            String amount = enteredSuggestedAmountWithDollar.substring(1);
                            // An amount ending in a point, such as "$12.", leaves the totals
                            // unchanged and only disables confirm until a digit follows.
                            if (amount.endsWith(".")) {
                                btnConfirmSwitch.setEnabled(false);
                                btnConfirmSwitch.setClickable(false);
                                return;
                            } else {
                                BigDecimal enteredSuggestedAmount;
                                if (amount.isEmpty() || !amount.matches("\\d+(\\.\\d+)?")) {
                                    enteredSuggestedAmount = BigDecimal.ZERO;
                                } else {
                                    enteredSuggestedAmount = new BigDecimal(amount);
                                }
                                // A positive amount under one dollar is raised to 1.00 and written
                                // back, so "$0.5" becomes "$1.00". "$0.0" stays at zero, so a zero
                                // amount remains allowed but no payment between 0 and 1 is.
                                if (enteredSuggestedAmount.compareTo(BigDecimal.ZERO) > 0 && enteredSuggestedAmount.compareTo(BigDecimal.ONE) < 0) {
                                    updateFields(BigDecimal.ONE, minFinalAccBalance, true);
                                } else {
                                    updateFields(enteredSuggestedAmount, minFinalAccBalance, false);
                                }
                            }
                        }
                    } else {
                        // Handles text the pattern rejects. A single character such as "a" or "."
                        // clears the field and zeroes the amount. Longer text loses its last
                        // character, so "$12345" becomes "$1234" and "$1.234" becomes "$1.23";
                        // each rewrite re-enters the watcher until the text matches.
                        int length = enteredSuggestedAmountWithDollar.length();
                        if (length == 1) {
                            tvAddFundsBalance.setText("");
                            updateFields(BigDecimal.ZERO, minFinalAccBalance, false);
                        } else {
                            tvAddFundsBalance.setText(charSequence.toString()
                                    .substring(0, charSequence.length() - 1));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Losing focus and the editor action both call updateToDefaultAmount, which enforces the
        // floor for negative balances that typing alone does not.
        tvAddFundsBalance.setOnFocusChangeListener((v, hasFocus) -> onAddFundsFocusChanged(minFinalAccBalance, v, hasFocus));
        tvAddFundsBalance.setOnEditorActionListener((v, actionId, event) -> onAddFundsEditorAction(minFinalAccBalance, v, actionId, event));
    }

    /**
     * Steps the amount down by one dollar unless a floor blocks it. updateFields disables the
     * minus button in the same cases.
     */
    void decreaseAmount(BigDecimal minFinalAccBalance) {
        BigDecimal enteredAmount = getSum(tvAddFundsBalance);
        boolean isAutoPayCurrent = payTypePayment != null && CurrentPayType.AUTOPAY.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());
        boolean isManualCurrent = payTypePayment != null && CurrentPayType.MANUAL.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());

        // Applies only to AutoPay or Manual targets with a negative balance. With a balance of
        // -25.00, an amount of 27.00 steps down to 26.00, but 26.00 stays, because 25.00 is not
        // above the balance due.
        if ((isAutoPayCurrent || isManualCurrent) && paymentInformationModel != null && paymentInformationModel.getCurrentAccountBalance() < 0) {
            BigDecimal balanceDue = BigDecimal.valueOf(paymentInformationModel.getCurrentAccountBalance()).abs();
            BigDecimal decreasedAmount = enteredAmount.subtract(BigDecimal.ONE);
            // The amount may not drop to the outstanding balance or below
            if (decreasedAmount.compareTo(balanceDue) > 0) {
                updateFields(decreasedAmount, minFinalAccBalance, true);
            }
            return;
        }

        // In every other case, a result under 1.00 becomes 0, matching the one-dollar minimum in
        // the text watcher. The step is taken only if the subtotal plus the new amount still
        // reaches the minimum final balance. With a subtotal of 10.00 and a minimum of 20.00,
        // 11.00 steps down to 10.00, while 10.00 stays, because 9.00 would leave 19.00.
        BigDecimal subTotal = getSum(tvSubTotal);
        BigDecimal decreasedAmount = enteredAmount.subtract(BigDecimal.ONE);
        if (decreasedAmount.compareTo(BigDecimal.ONE) < 0) {
            decreasedAmount = BigDecimal.ZERO;
        }
        if (decreasedAmount.add(subTotal).compareTo(minFinalAccBalance) >= 0) {
            updateFields(decreasedAmount, minFinalAccBalance, true);
        }
    }

    /**
     * Steps the amount up by one dollar. For negative balances it is bounded by
     * getAutoPayCappedAmount, and in every case it must stay under 10000, which the typed pattern
     * also keeps.
     */
    void increaseAmount(BigDecimal minFinalAccBalance) {
        BigDecimal enteredAmount = getSum(tvAddFundsBalance);
        boolean isAutoPayCurrent = payTypePayment != null && CurrentPayType.AUTOPAY.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());
        boolean isManualCurrent = payTypePayment != null && CurrentPayType.MANUAL.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());

        // A balance of -25.00, suggested 20.00, and missing or unequal ACH and CC limits give a
        // maximum of 45.00, so 45.00 cannot step up to 46.00.
        if ((isAutoPayCurrent || isManualCurrent) && paymentInformationModel != null && paymentInformationModel.getCurrentAccountBalance() < 0) {
            BigDecimal balanceDue = BigDecimal.valueOf(paymentInformationModel.getCurrentAccountBalance()).abs();
            BigDecimal maxAllowed = getAutoPayCappedAmount(balanceDue, balanceDue.add(toPayTypeSuggestedReplenishmentAmount));
            if (enteredAmount.add(BigDecimal.ONE).compareTo(maxAllowed) > 0) {
                return;
            }
        }

        BigDecimal increasedAmount = enteredAmount.add(BigDecimal.ONE);
        if (increasedAmount.compareTo(BigDecimal.valueOf(10000L)) < 0) {
            updateFields(increasedAmount, minFinalAccBalance, true);
        }
    }

    /**
     * Normalizes the amount only when the field loses focus, not when it gains it.
     */
    public void onAddFundsFocusChanged(BigDecimal minFinalAccBalance, View v, boolean hasFocus) {
        if (!hasFocus) {
            updateToDefaultAmount(minFinalAccBalance);
        }
    }

    /**
     * With a PayPerTripActivity host, the field and both buttons are dimmed to 0.3 alpha and
     * disabled. updateFields repeats this for pay-per-trip targets after every change.
     */
    private void enableDisableAddFunds() {
        if (requireActivity().getClass().getName().equals(PayPerTripActivity.class.getName())) {
            ivMinusDollar.setEnabled(false);
            ivMinusDollar.setClickable(false);
            ivMinusDollar.setAlpha(0.3f);
            ivPlusDollar.setEnabled(false);
            ivPlusDollar.setClickable(false);
            ivPlusDollar.setAlpha(0.3f);
            tilAddFundsBalance.setAlpha(0.3f);
            tilAddFundsBalance.setEnabled(false);
            tvAddFundsBalance.setFocusable(false);
        } else {
            ivMinusDollar.setEnabled(true);
            ivMinusDollar.setClickable(true);
            ivMinusDollar.setAlpha(1.0f);
            ivPlusDollar.setEnabled(true);
            ivPlusDollar.setClickable(true);
            ivPlusDollar.setAlpha(1.0f);
            tilAddFundsBalance.setAlpha(1.0f);
            tilAddFundsBalance.setEnabled(true);
            tvAddFundsBalance.setFocusable(true);
        }
    }

    /**
     * Central recompute after each amount change. The final balance is the subtotal read back from
     * its view plus the amount, and the total due is the amount itself. setAmountInEditText is
     * false when the call comes from the text watcher, so the text being typed is not overwritten.
     */
    private void updateFields(BigDecimal enteredSuggestedAmount, BigDecimal minFinalAccBalance, boolean setAmountInEditText) {
        isAmountGreaterThanZero = enteredSuggestedAmount.compareTo(BigDecimal.ZERO) > 0;

        BigDecimal finalAccBalance = getSum(tvSubTotal).add(
                enteredSuggestedAmount);

        if (setAmountInEditText) {
            setSumWithDollarSign(tvAddFundsBalance, enteredSuggestedAmount);
        }
        setSumWithDollarSign(tvFinalAccountBalance, finalAccBalance);
        setSumWithDollarSign(tvTotalDue, enteredSuggestedAmount);

        // Moves the cursor to the end after every recompute, including after a rewrite.
        tvAddFundsBalance.setSelection(Objects.requireNonNull(tvAddFundsBalance.getText()).length());

        // A positive amount labels the button as pay and confirm; zero or less labels it as
        // confirm switch only.
        btnConfirmSwitch.setText(enteredSuggestedAmount.compareTo(BigDecimal.ZERO) > 0 ? requireContext().getString(R.string.pay_confirm) : requireContext().getString(R.string.confirm_switch));
        checkButtonEnabled(finalAccBalance, minFinalAccBalance);

        boolean isAutoPayCurrent = payTypePayment != null && CurrentPayType.AUTOPAY.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());
        boolean isManualCurrent = payTypePayment != null && CurrentPayType.MANUAL.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());

        // A pay-per-trip target keeps the amount controls off whatever the amount is, after the
        // confirm button checks above have already run.
        if (payTypePayment != null && CurrentPayType.PAYPERTRIP.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType())) {
            ivMinusDollar.setEnabled(false);
            ivMinusDollar.setClickable(false);
            ivMinusDollar.setAlpha(0.3f);
            ivPlusDollar.setEnabled(false);
            ivPlusDollar.setClickable(false);
            ivPlusDollar.setAlpha(0.3f);
            tilAddFundsBalance.setAlpha(0.3f);
            tilAddFundsBalance.setEnabled(false);
            tvAddFundsBalance.setFocusable(false);
            return;
        }

        // For negative balances on AutoPay or Manual targets, the buttons mirror decreaseAmount
        // and increaseAmount. Minus is off when one dollar less would not stay above the balance
        // due, and plus is off when one dollar more would pass the capped maximum.
        if ((isAutoPayCurrent || isManualCurrent) && paymentInformationModel != null && paymentInformationModel.getCurrentAccountBalance() < 0) {
            BigDecimal balanceDue = BigDecimal.valueOf(paymentInformationModel.getCurrentAccountBalance()).abs();

            BigDecimal lowerBoundAmount = enteredSuggestedAmount.subtract(BigDecimal.ONE);
            if (lowerBoundAmount.compareTo(balanceDue) <= 0) {
                ivMinusDollar.setEnabled(false);
                ivMinusDollar.setClickable(false);
                ivMinusDollar.setAlpha(0.3f);
            } else {
                ivMinusDollar.setEnabled(true);
                ivMinusDollar.setClickable(true);
                ivMinusDollar.setAlpha(1.0f);
            }

            BigDecimal maxAllowed = getAutoPayCappedAmount(balanceDue, balanceDue.add(toPayTypeSuggestedReplenishmentAmount));

            BigDecimal upperBoundAmount = enteredSuggestedAmount.add(BigDecimal.ONE);
            if (upperBoundAmount.compareTo(maxAllowed) > 0) {
                ivPlusDollar.setEnabled(false);
                ivPlusDollar.setClickable(false);
                ivPlusDollar.setAlpha(0.3f);
            } else {
                ivPlusDollar.setEnabled(true);
                ivPlusDollar.setClickable(true);
                ivPlusDollar.setAlpha(1.0f);
            }
            return;
        }

        // Otherwise minus is off only at zero or below, and plus stays on. The 10000 bound is
        // enforced inside increaseAmount, not by disabling the button.
        if (enteredSuggestedAmount.compareTo(BigDecimal.ZERO) <= 0) {
            ivMinusDollar.setEnabled(false);
            ivMinusDollar.setClickable(false);
            ivMinusDollar.setAlpha(0.3f);
        } else {
            ivMinusDollar.setEnabled(true);
            ivMinusDollar.setClickable(true);
            ivMinusDollar.setAlpha(1.0f);
        }
        ivPlusDollar.setEnabled(true);
        ivPlusDollar.setClickable(true);
        ivPlusDollar.setAlpha(1.0f);
    }

    /**
     * Returns false for anything other than the action id and key event values checked, leaving
     * those to the default editor handling. A match hides the keyboard, normalizes the amount and
     * consumes the event by returning true.
     */
    private boolean onAddFundsEditorAction(BigDecimal minFinalAccBalance, TextView v, int actionId, KeyEvent event) {
        if (actionId != 6 && (event == null || event.getKeyCode() != 66 || event.getAction() != 0)) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        updateToDefaultAmount(minFinalAccBalance);
        return true;
    }

    /**
     * paymentInformationModel must already be set, because its balance is read before any null
     * check. On an AutoPay target with a negative balance, an amount below the balance due plus 1
     * is reset to the balance due plus the suggested amount; on a Manual target, any amount below
     * that sum is. Balance -25.00, suggested
     * 20.00 and an entered 25.50 become 45.00. The amount kept is also stored under ADD_FUNDS for
     * onResume.
     */
    private void updateToDefaultAmount(BigDecimal minFinalAccBalance) {
        BigDecimal balanceDue = BigDecimal.valueOf(paymentInformationModel.getCurrentAccountBalance()).abs();
        BigDecimal enteredAmount = getSum(tvAddFundsBalance);
        boolean isAutoPayCurrent = payTypePayment != null && CurrentPayType.AUTOPAY.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());
        boolean isManualCurrent = payTypePayment != null && CurrentPayType.MANUAL.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());

        if ((isAutoPayCurrent || isManualCurrent) && paymentInformationModel != null && paymentInformationModel.getCurrentAccountBalance() < 0) {
            if (isAutoPayCurrent) {
                if (enteredAmount.compareTo(balanceDue.add(BigDecimal.ONE)) < 0) {
                    BigDecimal finalPaymentAmount = balanceDue.add(toPayTypeSuggestedReplenishmentAmount);
                    getArguments().putDouble(ADD_FUNDS, finalPaymentAmount.doubleValue());
                    updateFields(finalPaymentAmount, minFinalAccBalance, true);
                } else {
                    getArguments().putDouble(ADD_FUNDS, enteredAmount.doubleValue());
                    updateFields(enteredAmount, minFinalAccBalance, true);
                }
            } else if (isManualCurrent) {
                // Unlike AutoPay, Manual raises any amount under the full sum. With a balance of
                // -25.00 and suggested 20.00, an entry of 30.00 becomes 45.00, whereas an AutoPay
                // target would keep 30.00.
                BigDecimal threshold = balanceDue.add(toPayTypeSuggestedReplenishmentAmount);
                if (enteredAmount.compareTo(threshold) < 0) {
                    getArguments().putDouble(ADD_FUNDS, threshold.doubleValue());
                    updateFields(threshold, minFinalAccBalance, true);
                } else {
                    getArguments().putDouble(ADD_FUNDS, enteredAmount.doubleValue());
                    updateFields(enteredAmount, minFinalAccBalance, true);
                }
            } else {
                getArguments().putDouble(ADD_FUNDS, enteredAmount.doubleValue());
                updateFields(enteredAmount, minFinalAccBalance, true);
            }
            return;
        }

        getArguments().putDouble(ADD_FUNDS, enteredAmount.doubleValue());
        updateFields(enteredAmount, minFinalAccBalance, true);
    }

    /**
     * enabled starts true and each check can only clear it, so a single failed rule keeps confirm
     * off. With a negative balance, the target pay type decides the rule and the entered amount is
     * read from the field; otherwise the final balance must reach the minimum.
     */
    private void checkButtonEnabled(BigDecimal finalBalance, BigDecimal minActualFinalAccBal) {
        boolean enabled = true;

        // A) Daily limit-based UX (only if amount > 0)
        if (!isAmountGreaterThanZero) {
            tvAddFundsLimitMsg.setVisibility(View.GONE);
        } else {
            // A "Y" flag blocks any positive amount and shows the limit message. A zero amount can
            // still confirm a plain switch.
            boolean limitReached = "Y".equalsIgnoreCase(paymentPerDayLimitReached);
            if (limitReached) {
                tvAddFundsLimitMsg.setVisibility(View.VISIBLE);
                enabled = false;
            } else {
                tvAddFundsLimitMsg.setVisibility(View.GONE);
            }
        }

        // B) Predeclare derived values for nested branches
        boolean isAutoPayCurrent = payTypePayment != null && CurrentPayType.AUTOPAY.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());
        boolean isManualCurrent = payTypePayment != null && CurrentPayType.MANUAL.getCorrectValue().equalsIgnoreCase(payTypePayment.getToPayType());
        BigDecimal threshold = null;
        BigDecimal balanceDue = null;

        if (paymentInformationModel != null && paymentInformationModel.getCurrentAccountBalance() < 0) {
            balanceDue = BigDecimal.valueOf(paymentInformationModel.getCurrentAccountBalance()).abs();
            BigDecimal enteredAmount = getSum(tvAddFundsBalance);
            threshold = balanceDue.add(toPayTypeSuggestedReplenishmentAmount);

            // AutoPay needs more than the balance due. With a balance of -25.00, 25.00 is refused
            // and 25.50 is accepted here, although losing focus later raises 25.50 to 45.00.
            if (isAutoPayCurrent) {
                if (enteredAmount.compareTo(balanceDue) <= 0) {
                    enabled = false;
                    ivWarningBalance.setVisibility(View.VISIBLE);
                    tvCautionFinalBalance.setVisibility(View.VISIBLE);
                } else {
                    ivWarningBalance.setVisibility(View.GONE);
                    tvCautionFinalBalance.setVisibility(View.GONE);
                    tilAddFunds.setError(null);
                }
            } else if (isManualCurrent) {
                // Manual needs the balance due plus the suggested amount. With -25.00 and 20.00,
                // anything under 45.00 is refused.
                if (enteredAmount.compareTo(threshold) < 0) {
                    enabled = false;
                    ivWarningBalance.setVisibility(View.VISIBLE);
                    tvCautionFinalBalance.setVisibility(View.VISIBLE);
                } else {
                    ivWarningBalance.setVisibility(View.GONE);
                    tvCautionFinalBalance.setVisibility(View.GONE);
                    tilAddFunds.setError(null);
                }
            } else {
                if (finalBalance.compareTo(minActualFinalAccBal) < 0) {
                    enabled = false;
                    ivWarningBalance.setVisibility(View.VISIBLE);
                    tvCautionFinalBalance.setVisibility(View.VISIBLE);
                } else {
                    ivWarningBalance.setVisibility(View.GONE);
                    tvCautionFinalBalance.setVisibility(View.GONE);
                    tilAddFunds.setError(null);
                }
            }
        } else {
            // Example with a balance of 5.00 and an AutoPay host whose minimum is 20.00. An amount
            // of 10.00 gives a final balance of 15.00 and shows the warning; 15.00 reaches 20.00
            // and passes.
            if (finalBalance.compareTo(minActualFinalAccBal) < 0) {
                enabled = false;
                ivWarningBalance.setVisibility(View.VISIBLE);
                tvCautionFinalBalance.setVisibility(View.VISIBLE);
            } else {
                ivWarningBalance.setVisibility(View.GONE);
                tvCautionFinalBalance.setVisibility(View.GONE);
                tilAddFunds.setError(null);
            }
        }

        btnConfirmSwitch.setEnabled(enabled);
        btnConfirmSwitch.setClickable(enabled);
    }

    /**
     * Returns defaultMax when no positive limit exists or when the two limits differ. Only when
     * the ACH and CC limits match within a cent is the shared limit returned, and then it replaces
     * defaultMax rather than bounding it, so a 500.00 limit wins over a default of 45.00.
     */
    private BigDecimal getAutoPayCappedAmount(BigDecimal balanceDue, BigDecimal defaultMax) {
        // Use the effective maximum one-time payment limit (capped by both ACH and CC)
        BigDecimal maxAmount = getEffectiveOneTimePaymentMax();

        if (maxAmount.compareTo(BigDecimal.ZERO) <= 0) {
            return defaultMax;
        }

        // Cap to the limit only when the ACH and CC limits are equal
        if (maxAmountOneTimePaymentForAch != null && maxAmountOneTimePaymentForCc != null) {
            float achLimit = Utils.parseFloatSafe(maxAmountOneTimePaymentForAch);
            float ccLimit = Utils.parseFloatSafe(maxAmountOneTimePaymentForCc);
            if (Math.abs(achLimit - ccLimit) < 0.01) {
                return maxAmount;
            }
        }

        return defaultMax;
    }

    /**
     * Picks the smaller of two positive limits, otherwise the one positive limit, otherwise zero,
     * which callers read as no limit. For example, ACH 2500 and CC 1000 give 1000. A non-null
     * limit must be numeric text, since the BigDecimal constructor throws NumberFormatException
     * otherwise.
     */
    private BigDecimal getEffectiveOneTimePaymentMax() {
        BigDecimal achMax = maxAmountOneTimePaymentForAch != null ? new BigDecimal(maxAmountOneTimePaymentForAch) : BigDecimal.ZERO;
        BigDecimal ccMax = maxAmountOneTimePaymentForCc != null ? new BigDecimal(maxAmountOneTimePaymentForCc) : BigDecimal.ZERO;
        if (achMax.compareTo(BigDecimal.ZERO) > 0 && ccMax.compareTo(BigDecimal.ZERO) > 0) {
            return achMax.min(ccMax);
        }
        if (achMax.compareTo(BigDecimal.ZERO) > 0) {
            return achMax;
        }
        if (ccMax.compareTo(BigDecimal.ZERO) > 0) {
            return ccMax;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Reverses setSumWithDollarSign by dropping the leading currency character, or the minus and
     * the currency character for negatives, so "-$25.00" gives -25.00. An empty field becomes
     * "0.00", whose remainder ".00" still parses to zero. Any other leftover text makes the
     * constructor throw NumberFormatException.
     */
    private BigDecimal getSum(TextView balanceText) {
        String balanceString = balanceText.getText()
                .toString();

        if (balanceString.isEmpty()) {
            balanceString = "0.00";
        }
        if (balanceString.startsWith("-")) {
            balanceString = "-" + balanceString.substring(2);
            return new BigDecimal(balanceString);
        } else {
            return new BigDecimal(balanceString.substring(1));
        }
    }

    /**
     * Only RESULT_OK results are acted on; other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SWITCH_TO_AUTOPAY ||
                    requestCode == REQUEST_SWITCH_TO_MANUAL) {
                Activity activity = requireActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }


            if (requestCode == REQUEST_CONFIRM_SWITCH) {
                Objects.requireNonNull(data);
                // data must be non-null, or requireNonNull throws. A missing security code extra
                // reads as -1 and skips the switch. The PayTypePayment used comes from the intent,
                // not from the field of the same name.
                int securityCode = data.getIntExtra(SECURITY_CODE, -1);
                PayTypePayment payTypePayment = data.getParcelableExtra(PAY_TYPE_PAYMENT);

                if (securityCode != -1) {
                    payTypesViewModel.switchPayType(
                            payTypePayment);
                }
            }
        }
    }


    /**
     * message is a string resource id. The tracking call is chosen from the target pay type, with
     * any value other than AutoPay or pay-per-trip counted as manual. The dialog then shows the
     * final balance text and the message, and its button goes to openMainScreen.
     */
    private void startSuccessScreen(int message) {
        if (currentPayType.equals(CurrentPayType.AUTOPAY.getCorrectValue()))
            AdobeCalls.trackStateforOrder(getString(R.string.paytypes_autopay) + getString(R.string.success_screen), getString(R.string.paytype), AdobeCalls.getLanguage(), getString(R.string.paytype), getString(R.string.paytype), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, ";Pay Type-AUTOPAY;1;" + AdobeCallsUtils.getAmount(), "true", getString(message), AdobeCallsUtils.getPaymentType(), null);
        else if (currentPayType.equals(CurrentPayType.PAYPERTRIP.getCorrectValue())) {
            AdobeCalls.trackStateforOrder(getString(R.string.paytype_ppt) + getString(R.string.success_screen), getString(R.string.paytype), AdobeCalls.getLanguage(), getString(R.string.paytype), getString(R.string.paytype), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, ";Pay Type-PAY-PER-TRIP;1;" + AdobeCallsUtils.getAmount(), "true", getString(message), AdobeCallsUtils.getPaymentType(), null);

        } else {
            AdobeCalls.trackStateforOrder(getString(R.string.paytype_manual) + getString(R.string.success_screen), getString(R.string.paytype), AdobeCalls.getLanguage(), getString(R.string.paytype), getString(R.string.paytype), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, ";Pay Type-MANUAL;1;" + AdobeCallsUtils.getAmount(), "true", getString(message), AdobeCallsUtils.getPaymentType(), null);

        }
        PayTypeSwitchDialog payTypeSwitchDialog =
                new PayTypeSwitchDialog(requireContext(), tvFinalAccountBalance.getText().toString(),
                        getString(message),
                        this::openMainScreen);
        payTypeSwitchDialog.show();
    }

    private void openMainScreen() {
        Intent intent = new Intent(requireActivity(), MainActivity.class);
        // Clearing the task leaves MainActivity as the only activity, and then the host is
        // finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Builds the limit message, works out whether the amount breaks the effective limit, and shows
     * one dialog. Its button either just closes the dialog or opens EditPaymentMethodActivity to
     * pay sum.
     */
    private void showDailyLimitDialog(float sum, BillingInfo billingInfo) {
        String minAmountForCc = safeFormat(minAmountOneTimePaymentForCc);
        String maxAmountForCc = safeFormat(maxAmountOneTimePaymentForCc);
        String maxAmountForAch = safeFormat(maxAmountOneTimePaymentForAch);

        float maxAchForToggle =
                Utils.parseFloatSafe(maxAmountOneTimePaymentForAch);

        float maxCcForToggle =
                Utils.parseFloatSafe(maxAmountOneTimePaymentForCc);

        String dailyLimitMsg;
        // Limits that match within a cent use the single-limit message with the ACH value;
        // otherwise the message quotes the CC minimum and maximum.
        if (Math.abs(maxAchForToggle - maxCcForToggle) < 0.01) {
            dailyLimitMsg = getString(R.string.daily_limit_before_make_payment_both_payment, maxAmountForAch);
        } else {
            dailyLimitMsg = getString(R.string.daily_limit_before_make_payment, minAmountForCc, maxAmountForCc);
        }

        BigDecimal effectiveLimit = getEffectiveOneTimePaymentMax();

        // This flag checks only for a negative balance and a set suggested amount, for any target
        // pay type. When it holds, the limit becomes getAutoPayCappedAmount's result.
        boolean isAutoPayCurrent = paymentInformationModel != null && paymentInformationModel.getCurrentAccountBalance() < 0 && toPayTypeSuggestedReplenishmentAmount != null;
        if (isAutoPayCurrent) {
            BigDecimal balanceDue = BigDecimal.valueOf(paymentInformationModel.getCurrentAccountBalance()).abs();
            effectiveLimit = getAutoPayCappedAmount(balanceDue, balanceDue.add(toPayTypeSuggestedReplenishmentAmount));
        }

        // Both sides are rounded to whole cents before comparing, so float error cannot tip the
        // result. For example, 45.00 becomes 4500, a 40.00 limit becomes 4000, and 4500 exceeds
        // it.
        int paymentCents = Math.round(sum * 100);
        int limitCents = Math.round(effectiveLimit.floatValue() * 100);

        // An amount counts as exceeding only while the per-day flag is "N" and the limit is
        // positive.
        boolean limitReached = "N".equalsIgnoreCase(paymentPerDayLimitReached);
        boolean amountExceedsLimit = limitReached && limitCents > 0 && paymentCents > limitCents;

        String buttonText = amountExceedsLimit
                ? getString(R.string.edit_payment_amount_button)
                : getString(R.string.ok);

        new CommonSingleButtonDialog(
                requireContext(),
                getString(R.string.payment_title),
                dailyLimitMsg,
                R.drawable.ic_warning_yellow,
                buttonText,
                false,
                context -> {
                    // When the amount exceeds the limit, the button reads as edit payment amount
                    // and only closes the dialog, leaving the user on this screen to lower it.
                    if (amountExceedsLimit) {
                        return;
                    }
                    // Otherwise the payment continues in EditPaymentMethodActivity with the method
                    // list, the PayTypePayment, the amount as a float and the final balance text.
                    Intent intent = new Intent(getContext(), EditPaymentMethodActivity.class);

                    intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE", getPaymentMethodList(paymentMethodList));
                    intent.putExtra(PAY_TYPE_PAYMENT, payTypePayment);
                    intent.putExtra("EXTRA_SUM", sum);
                    intent.putExtra("BILLING_INFO", billingInfo);
                    intent.putExtra("ACCOUNT_BALANCE", tvFinalAccountBalance
                            .getText().toString());
                    intent.putExtra("ADD_FUNDS_FROM_PAYTYPE", true);
                    intent.putExtra("IS_FROM_CLOSE", true);
                    intent.putExtra(SWITCH_PAY_TYPE, true);
                    intent.putExtra(SCREEN_IDENTIFY, true);
                    startActivity(intent);
                }).show();
    }

    /**
     * Merge function for the map built in getPaymentMethodList: on a duplicate key, the entry met
     * first is kept. A primary and a secondary method both ending in the same four digits
     * therefore leave only the primary.
     */
    public static PaymentTypeModel keepFirstPaymentType(PaymentTypeModel pPaymentTypeModel, PaymentTypeModel pPaymentTypeModel2) {
        return pPaymentTypeModel;
    }

    /**
     * Builds the list from PayTypePayment's primary and secondary methods, falling back to the
     * account's own when PayTypePayment has none. The primary entry is added even when no primary
     * info exists, and is then kept only if its last-four value is non-null.
     */
    private ArrayList<PaymentTypeModel> getPaymentMethodList(
            List<PaymentTypeModel> response) {
        ArrayList<PaymentTypeModel> paymentMethodList = new ArrayList<>();
        PaymentTypeModel primaryCard = new PaymentTypeModel();

        // For Manual targets, confirmSwitch copies the account's methods onto PayTypePayment, so
        // this prefers those copies.
        PrimaryPaymentMethodInfo primaryPaymentMethodInfo = payTypePayment.getPrimaryPaymentMethodInfo() != null
                ? payTypePayment.getPrimaryPaymentMethodInfo()
                : paymentInformationModel.getPrimaryPaymentMethodInfo();
        if (primaryPaymentMethodInfo != null) {
            primaryCard.setBankAccountNumber(primaryPaymentMethodInfo.getAccountNumber());
            // The account number fills the bank, card and row id fields alike, so one entry serves
            // either kind of method.
            primaryCard.setCardNumber(primaryPaymentMethodInfo.getAccountNumber());
            primaryCard.setAccountType(primaryPaymentMethodInfo.getAccountType());
            primaryCard.setBankRoutingNumber(primaryPaymentMethodInfo.getBankRoutingNumber());
            primaryCard.setExpirationMonth(primaryPaymentMethodInfo.getExpirationMonth());
            primaryCard.setExpirationYear(primaryPaymentMethodInfo.getExpirationYear());
            primaryCard.setLastFourDigits(primaryPaymentMethodInfo.getLast4digits());
            primaryCard.setPaymentRowId(primaryPaymentMethodInfo.getAccountNumber());
            //Card Number
            primaryCard.setMaskedCardNumber(Utils.getMaskedCardNumber(primaryPaymentMethodInfo.getLast4digits(), primaryPaymentMethodInfo.getAccountType().getValue()));
            primaryCard.setMaskedBankAccountNumber(Utils.getMaskedBankNumber(primaryPaymentMethodInfo.getLast4digits()));
            primaryCard.setPrimary(true);
            primaryCard.setSelectedBackground(true);
            primaryCard.setFirstName(primaryPaymentMethodInfo.getFirstName());
            primaryCard.setLastName(primaryPaymentMethodInfo.getLastName());
            primaryCard.setAddressLine1(primaryPaymentMethodInfo.getBillingAddressLine1());
            primaryCard.setAddressLine2(primaryPaymentMethodInfo.getBillingAddressLine2());
            primaryCard.setCity(primaryPaymentMethodInfo.getCity());
            primaryCard.setCountry(primaryPaymentMethodInfo.getCountry());
            primaryCard.setState(primaryPaymentMethodInfo.getState());
            primaryCard.setZipCode(primaryPaymentMethodInfo.getZipCode());
            primaryCard.setMiddleName("");
        }
        paymentMethodList.add(primaryCard);

        PaymentTypeModel secondaryCard = new PaymentTypeModel();

        CreditCardInfo cardInfo = payTypePayment.getSecondaryCardInfo() != null
                ? payTypePayment.getSecondaryCardInfo()
                : paymentInformationModel.getSecondaryCardInfo();


        if (cardInfo != null) {
            secondaryCard.setBankAccountNumber(cardInfo.getAccountNumber());
            secondaryCard.setBankRoutingNumber(cardInfo.getBankRoutingNumber());
            secondaryCard.setCardNumber(cardInfo.getAccountNumber());
            secondaryCard.setPaymentRowId(cardInfo.getAccountNumber());
            secondaryCard.setMaskedBankAccountNumber(Utils.getMaskedBankNumber(cardInfo.getLast4digits()));
            secondaryCard.setMaskedCardNumber(Utils.getMaskedCardNumber(cardInfo.getLast4digits(), cardInfo.getCardType().getValue()));
            secondaryCard.setAccountType(cardInfo.getCardType());
            secondaryCard.setExpirationMonth(cardInfo.getExpirationMonth());
            secondaryCard.setExpirationYear(cardInfo.getExpirationYear());
            secondaryCard.setLastFourDigits(cardInfo.getLast4digits());
            secondaryCard.setPrimary(false);
            secondaryCard.setFirstName(cardInfo.getFirstName());
            secondaryCard.setLastName(cardInfo.getLastName());
            secondaryCard.setAddressLine1(cardInfo.getBillingAddressLine1());
            secondaryCard.setAddressLine2(cardInfo.getBillingAddressLine2());
            secondaryCard.setCity(cardInfo.getCity());
            secondaryCard.setCountry(cardInfo.getCountry());
            secondaryCard.setState(cardInfo.getState());
            secondaryCard.setZipCode(cardInfo.getZipCode());
            secondaryCard.setMiddleName("");
            // The secondary entry is added for a Manual target even though confirmSwitch marks its
            // action as DELETE there. For other targets it is added only when its action is set
            // and is not DELETE.
            if (payTypePayment != null && payTypePayment.getToPayType() != null && payTypePayment.getToPayType().equalsIgnoreCase(CurrentPayType.MANUAL.getCorrectValue())) {
                paymentMethodList.add(secondaryCard);
            } else if (payTypePayment != null && payTypePayment.getSecondaryPaymentAction() != null &&
                    !payTypePayment.getSecondaryPaymentAction().equals(PaymentAction.DELETE.name())) {
                paymentMethodList.add(secondaryCard);
            }


        }
        // Drop entries without digits and keep one entry per last four digits, in insertion order
        return paymentMethodList.stream()
                .filter(Objects::nonNull)
                .filter(ReplenishmentBalanceFragment::hasLastFourDigits)
                .collect(Collectors.toMap(PaymentTypeModel::getLastFourDigits, Function.identity(), ReplenishmentBalanceFragment::keepFirstPaymentType, LinkedHashMap::new)).values().stream().collect(Collectors.toCollection(ArrayList::new));

    }

    public static boolean hasLastFourDigits(PaymentTypeModel item) {
        return item.getLastFourDigits() != null;
    }

    /**
     * Negative sums get the minus string in red; positive or zero sums get the plain string in
     * black. The absolute value is formatted in both cases, and getSum relies on this shape.
     */
    private void setSumWithDollarSign(TextView textView, BigDecimal sum) {
        if (sum.compareTo(BigDecimal.ZERO) < 0) {
            textView.setText(textView.getContext().getString(R.string.dollar_minus, PriceUtil.convertBigDecimalToPrice(sum.abs())));
            textView.setTextColor(textView.getContext().getColor(R.color.colorRed));
        } else {
            textView.setText(textView.getContext().getString(R.string.dollar, PriceUtil.convertBigDecimalToPrice(sum.abs())));
            textView.setTextColor(textView.getContext().getColor(R.color.colorBlack));
        }
    }

    void showAmountCalculatedDialog(View view) {
        mDialog.show(getActivity()
                .getSupportFragmentManager(), AmountCalculatedDialogFragment.class.getName());
    }

    /**
     * Like setSumWithDollarSign, but with a green plus form for positive sums. calculateValues
     * passes zero, which shows in black without a sign.
     */
    private void setCountTagBalance(TextView textView, BigDecimal sum) {
        if (sum.compareTo(BigDecimal.ZERO) < 0) {
            textView.setText(textView.getContext().getString(R.string.dollar_minus, PriceUtil.convertBigDecimalToPrice(sum.abs())));
            textView.setTextColor(textView.getContext().getColor(R.color.colorRed));
        } else if (sum.compareTo(BigDecimal.ZERO) > 0) {
            textView.setText(textView.getContext().getString(R.string.dollar_plus, PriceUtil.convertBigDecimalToPrice(sum.abs())));
            textView.setTextColor(textView.getContext().getColor(R.color.greenText));
        } else {
            textView.setText(textView.getContext().getString(R.string.dollar, PriceUtil.convertBigDecimalToPrice(sum.abs())));
            textView.setTextColor(textView.getContext().getColor(R.color.colorBlack));

        }
    }

    /**
     * Runs on every error. It dereferences payTypePayment, which onCreateView sets from the
     * arguments.
     */
    private void resetSecurityCode() {
        if (this.payTypePayment.getOneTimePaymentInfo() != null)
            this.payTypePayment.getOneTimePaymentInfo().getPaymentInfo().setSecurityCode(null);
    }

    /**
     * Null, blank or unformattable amounts all show as "$0.00", so building the limit dialog does
     * not stop on a missing status value.
     */
    private String safeFormat(String amount) {
        if (amount == null || amount.trim().isEmpty()) return "$0.00";
        try {
            return Utils.formatAmount(amount, true);
        } catch (Exception e) {
            return "$0.00";
        }
    }

    /**
     * A host that is not an OnErrorListener only gets a message and errorListener stays null,
     * while onStop and confirmSwitch dereference it directly.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            errorListener = (OnErrorListener) context;
        } catch (ClassCastException e) {
            DialogHelper.showMessage(context, " must implement OnErrorListener");
        }
    }

    // ---- static entry points for the merged-lambda dispatchers
    /** Confirm switch: a positive amount due is paid first through EditPaymentMethodActivity. */
    public static void onBillingInfoClick(ReplenishmentBalanceFragment fragment, BillingInfo billingInfo, View view1) {
        fragment.confirmSwitch(billingInfo, view1);
    }

    private void confirmSwitch(BillingInfo billingInfo, View view1) {

        errorListener.hideError();

        // Reads the total due text after its first character, the currency sign; parseFloatSafe
        // turns the rest into the amount to pay.
        float totalDue =
                Utils.parseFloatSafe(tvTotalDue.getText().toString().substring(1));

        // A Manual target marks both saved methods for deletion and copies the account's current
        // methods onto PayTypePayment, so the request and the method list carry them.
        if (payTypePayment.getToPayType().equalsIgnoreCase("MANUAL")) {
            payTypePayment.setPrimaryPaymentAction(PaymentAction.DELETE + "");
            payTypePayment.setSecondaryPaymentAction(PaymentAction.DELETE + "");
            payTypePayment.setPrimaryPaymentMethodInfo(paymentInformationModel.getPrimaryPaymentMethodInfo());
            payTypePayment.setSecondaryCardInfo(paymentInformationModel.getSecondaryCardInfo());
        }

        // Any amount due goes through the limit dialog and the payment screen. "$0.00" parses to
        // 0, so the switch happens right away with the one-time payment info cleared.
        if (totalDue > 0) {
            showDailyLimitDialog(totalDue, billingInfo);
            return;
        }
        payTypePayment.setOneTimePaymentInfo(null);
        payTypesViewModel.switchPayType(payTypePayment);

    }

    /**
     * Static entry point for the switchPayTypeResult observer. The host name captured in
     * onCreateView picks the message.
     */
    public static void onSwitchPayTypeResult(ReplenishmentBalanceFragment fragment, String callingActivity, SwitchPayTypeResult result) {
        fragment.showSwitchResult(callingActivity, result);
    }

    private void showSwitchResult(String callingActivity, SwitchPayTypeResult result) {
        // Only a success is handled here; failures reach the user through errorData. A host other
        // than the three pay-type activities gets no dialog.
        if (result.isSuccess()) {
            if (callingActivity.equals(ManualReloadActivity.class.getName())) {
                startSuccessScreen(R.string.you_have_successfully_switched_to_a_manual_replenishment_account);
            } else if (callingActivity.equals(AutoPayActivity.class.getName())) {
                startSuccessScreen(R.string.successfully_switched_to_auto_pay);
            } else if (callingActivity.equals(PayPerTripActivity.class.getName())) {
                startSuccessScreen(R.string.success_ppt_account);
            }
        }
    }

    /** OK on the pay-per-trip funds note only closes it. */
    public static void ignoreContext(Context context) {
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static boolean onAddFundsEditorAction(ReplenishmentBalanceFragment fragment, BigDecimal minFinalAccBalance, TextView v, int actionId, KeyEvent event) {
        return fragment.onAddFundsEditorAction(minFinalAccBalance, v, actionId, event);
    }

    /**
     * Unlike openMainScreen, this clears only the activities above an existing MainActivity
     * instead of the whole task, then finishes the host.
     */
    void navigateToHome(View v) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    void onRootViewClick(View v) {
        HideKeyboard.hideKeyboard(getActivity());
        // Clearing focus is what triggers onAddFundsFocusChanged and so the amount normalization.
        tvAddFundsBalance.clearFocus();
    }

    /**
     * The status is applied as the confirm button's visibility, so the button is hidden while
     * progress is shown.
     */
    void onTransponderProgressChanged(Integer status) {
        btnConfirmSwitch.setVisibility(status);
        handleProgressBar(status);
    }

    /**
     * Same as onTransponderProgressChanged, for PayTypesViewModel progress.
     */
    void onPayTypesProgressChanged(Integer status) {
        btnConfirmSwitch.setVisibility(status);
        handleProgressBar(status);
    }

    /**
     * The Handler uses the calling thread's looper. The list is replaced by reference when the
     * delay ends, even if the view has been destroyed meanwhile, and keeps its previous contents
     * if confirm is pressed before then.
     */
    void onPaymentMethodsLoaded(PaymentMethodsModel paymentMethodsModel) {
        new Handler().postDelayed(() -> paymentMethodList = paymentMethodsModel.getPaymentTypeList(), 1000L);
    }

    /**
     * Static entry point that sends the user to MainActivity through openMainScreen.
     */
    public static void onBalanceDialogButtonClicked(ReplenishmentBalanceFragment fragment) {
        fragment.openMainScreen();
    }
}
