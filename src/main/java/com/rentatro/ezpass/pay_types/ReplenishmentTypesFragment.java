/*
 * Lets the user pick one of three replenishment methods (auto pay, pay per trip, manual prepay),
 * each shown as a card with a radio button, and then moves to the matching screen. Each onResume
 * asks AuthViewModel for account details. applyAccountDetails, or the cached overview fallback in
 * handleErrorState, sets currentPayType and calls mapAccountInfo, which fills paymentInfoModel and
 * moves the current card to the top. It then requests payment methods, which mapPaymentInfo turns
 * into primary and secondary payment info. The radio listeners keep a single selection and enable
 * Continue only for a method other than the current one. Continue passes paymentInfoModel on, and
 * a successful result navigates through the host's OnMainNavigationListener.
 */
package com.rentatro.ezpass.pay_types;

import android.widget.CompoundButton;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnMainNavigationListener;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CautionDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.CurrentPayType;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.pay_types.CreditCardInfo;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.pay_types.PrimaryPaymentMethodInfo;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.activity.AutoPayActivity;
import com.rentatro.ezpass.pay_types.activity.PayPerTripActivity;
import com.rentatro.ezpass.pay_types.activity.ReplenishmentInfoActivity;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ReplenishmentTypesFragment extends Fragment {
    private LinearLayout llPayTypes;
    private MaterialCardView cardPpt;
    private MaterialCardView cardAutoPay;
    private MaterialButton btnContinue;
    private ActionBarStatusesViewModel actionBarStatus;
    private StatusCallResponse statusCallResponse;
    private AccountDetailsModel overviewAccountDetailsModel;
    private AccountDetailsModel accountDetailsModel;
    /**
     * Id of the radio last checked through a listener; it stays 0 until one is checked, and since
     * generated R.id values are never 0, onContinue then matches no branch.
     */
    private int checkedRadioId;
    private MaterialRadioButton rbPayPerTrip;
    private MaterialRadioButton rbManualPrepay;
    private MaterialRadioButton rbAutoPay;
    /**
     * Built up in place by mapAccountInfo and mapPaymentInfo and handed to the launched activity
     * or the CautionDialog; it lives as long as the fragment, so a field that a later load does
     * not set keeps its earlier value.
     */
    private PaymentInformationModel paymentInfoModel = new PaymentInformationModel();
    private View errorInclude;
    private TextView errorView;
    private LinearLayout llError;
    /**
     * Pay type string from authViewModel.getCurrentPayType; it is null until account details (or
     * the overview fallback) arrive, and checkBtnVisibility keeps Continue disabled while it is
     * null or empty.
     */
    private String currentPayType;
    private MaterialCardView cardManual;
    /**
     * Resolved once in onCreateView; cardBackColor with accentColor marks a newly chosen card,
     * while cardBorder with white marks an unselected one.
     */
    private int cardBackColor;
    private int accentColor;
    private int cardBorder;
    private boolean isCheckingExists;
    private View view;
    private Disposable disposable = null;
    private TextView autoReplenishmentDetail;
    private TextView pptReplenishmentDetail;
    private TextView manualReplenishmentDetail;
    private PayTypesViewModel payTypesViewModel;
    private AuthViewModel authViewModel;
    private OnMainNavigationListener onMainNavigationListener;
    private MaterialTextView tvLockBankAccount;
    private Dialog progressDialog;
    /**
     * Argument key read in onCreateView; the two public keys below are the extras that
     * startActivityForResult puts on the launch intent.
     */
    private final static String CREATE_TOOLBAR = "CREATE_TOOLBAR";
    private boolean createToolbar;
    public final static String NEW_PAY_TYPE = "NEW_PAY_TYPE";
    public final static String PAYMENT_INFO_MODEL = "PAYMENT_INFO_MODEL";

    /**
     * With true the fragment shows its own app bar and a successful result opens the home menu;
     * with false it relies on the host's bar and opens my account.
     */
    public static ReplenishmentTypesFragment newInstance(boolean createToolbar) {
        Bundle args = new Bundle();
        args.putBoolean(CREATE_TOOLBAR, createToolbar);
        ReplenishmentTypesFragment fragment = new ReplenishmentTypesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnMainNavigationListener, because onActivityResult routes
            // through it; any other host fails here with a ClassCastException that names the
            // context.
            onMainNavigationListener = (OnMainNavigationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnMainNavigationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only wires views and observers; no data is requested here, since onResume starts the
        // account details request.
        view = inflater.inflate(R.layout.fragment_pay_types_new, container, false);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        // Requires creation through newInstance; without an arguments bundle getArguments()
        // returns null and this line throws.
        createToolbar = getArguments().getBoolean(CREATE_TOOLBAR);
        errorInclude = view.findViewById(R.id.includeErrorPayType);
        errorView = (TextView) errorInclude.findViewById(R.id.tvErrorMessage);
        llError = (LinearLayout) errorInclude.findViewById(R.id.llErrorMessage);
        tvLockBankAccount = view.findViewById(R.id.tvLockBankAccount);
        // A single progress dialog, shown and hidden by both visibility observers below.
        progressDialog = Utils.createProgressBarDialog(requireContext());
        if (createToolbar) {
            View appBarLayout = view.findViewById(R.id.appbarPayTypes);
            MaterialToolbar toolbar = view.findViewById(R.id.toolbarPayTypes);
            connectToolbar(toolbar);
            appBarLayout.setVisibility(View.VISIBLE);
        }
        // Read from the cached overview model, not from the fresh account details; a BUSINESS
        // account in any letter case loses the pay-per-trip card.
        String accountType = Utils.checkAccountInfo(overviewAccountDetailsModel, AccountInfo.ACCOUNT_TYPE);
        btnContinue = view.findViewById(R.id.btnContinuePayTypes);
        rbAutoPay = view.findViewById(R.id.rbAutoPay);
        rbPayPerTrip = view.findViewById(R.id.rbPayPerTrip);
        rbManualPrepay = view.findViewById(R.id.rbManualPrepay);
        llPayTypes = view.findViewById(R.id.llPayTypes);
        cardAutoPay = view.findViewById(R.id.cardAutoPay);
        cardPpt = view.findViewById(R.id.cardPpt);
        cardManual = view.findViewById(R.id.cardManualPay);
        cardBackColor = ContextCompat.getColor(requireContext(), R.color.cardBack);
        accentColor = ContextCompat.getColor(requireContext(), R.color.colorAccent);
        cardBorder = ContextCompat.getColor(requireContext(), R.color.darkGrey);
        autoReplenishmentDetail = view.findViewById(R.id.autoReplenishmentText);
        pptReplenishmentDetail = view.findViewById(R.id.payTripText);
        manualReplenishmentDetail = view.findViewById(R.id.manualReplenishmentText);
        if (accountType != null && accountType.equalsIgnoreCase("BUSINESS")) {
            cardPpt.setVisibility(View.GONE);
        }
        // A card click only checks its radio, so clicking a card and tapping its radio both run
        // the same checked-change listener.
        rbAutoPay.setOnCheckedChangeListener(this::onAutoPayChecked);
        rbPayPerTrip.setOnCheckedChangeListener(this::onPayPerTripChecked);
        rbManualPrepay.setOnCheckedChangeListener(this::onManualPrepayChecked);
        cardAutoPay.setOnClickListener(this::onAutoPayCardClick);
        cardPpt.setOnClickListener(this::onPptCardClick);
        cardManual.setOnClickListener(this::onManualCardClick);
        // When the status call's close-account flag reads N in any case, every card, radio and
        // Continue is disabled before any data loads.
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG)
                .equalsIgnoreCase("N")) {
            disableComponents();
        }
        btnContinue.setOnClickListener(this::onContinue);
        // Both view models are scoped to this fragment, so their LiveData are tied to it and not
        // shared with the host activity.
        payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // Both progress streams drive the same list and dialog, so whichever emits last decides
        // what is shown.
        payTypesViewModel.progressBarState.observe(getViewLifecycleOwner(), this::applyPayTypesVisibility);
        authViewModel.progressBarState.observe(getViewLifecycleOwner(), this::applyProgressVisibility);
        payTypesViewModel.errorData.observe(getViewLifecycleOwner(), this::showStateErrorInternal);
        // A locked bank account disables and dims only pay per trip and shows the lock note; if
        // disableComponents also ran, this alpha of 0.7 replaces its 0.8 on that card.
        if (Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED)){
            cardPpt.setEnabled(false);
            rbPayPerTrip.setEnabled(false);
            cardPpt.setAlpha(0.7f);
            tvLockBankAccount.setVisibility(View.VISIBLE);
        }
        // Registered with the view lifecycle owner, so these callbacks stop when the view is
        // destroyed, even if the fragment instance survives.
        authViewModel.errorData.observe(getViewLifecycleOwner(), this::handleErrorState);
        authViewModel.accountDetailsResult.observe(getViewLifecycleOwner(), this::applyAccountDetails);
        authViewModel.paymentsModelResult.observe(getViewLifecycleOwner(), this::applyPaymentMethods);
        return view;
    }

    /**
     * Dims each card to 0.8 alpha and disables the cards, radios and Continue; nothing in the
     * fragment re-enables them except checkBtnVisibility for Continue.
     */
    private void disableComponents() {
        btnContinue.setEnabled(false);
        cardAutoPay.setEnabled(false);
        cardManual.setEnabled(false);
        cardPpt.setEnabled(false);
        rbAutoPay.setEnabled(false);
        rbManualPrepay.setEnabled(false);
        rbPayPerTrip.setEnabled(false);
        cardManual.setAlpha(0.8f);
        cardAutoPay.setAlpha(0.8f);
        cardPpt.setAlpha(0.8f);
    }

    /**
     * Auto pay and pay per trip launch their activity with request code 1 and the target pay type;
     * manual prepay opens a CautionDialog with the same paymentInfoModel and does not go through
     * onActivityResult.
     */
    void onContinue(View view) {
        if (checkedRadioId == R.id.rbAutoPay){
            startActivityForResult(AutoPayActivity.class, CurrentPayType.AUTOPAY.getCorrectValue());
        } else if (checkedRadioId == R.id.rbPayPerTrip) {
                startActivityForResult(PayPerTripActivity.class, CurrentPayType.PAYPERTRIP.getCorrectValue());
        } else if (checkedRadioId == R.id.rbManualPrepay) {
            new CautionDialog(requireActivity(), paymentInfoModel, CurrentPayType.MANUAL.getCorrectValue()).show();
        }
    }

    /**
     * The dialog is the inverse of the list: VISIBLE shows the list and hides the dialog, while
     * GONE or INVISIBLE hides the list and shows the dialog.
     */
    void applyPayTypesVisibility(Integer visibility) {
        llPayTypes.setVisibility(visibility);
        Utils.handleProgressBar(visibility == View.VISIBLE ? View.GONE : View.VISIBLE,
                progressDialog);
    }


    /**
     * Same mapping as applyPayTypesVisibility, fed by the auth view model's account and payment
     * requests.
     */
    void applyProgressVisibility(Integer visibility) {
        llPayTypes.setVisibility(visibility);
        Utils.handleProgressBar(visibility == View.VISIBLE ? View.GONE : View.VISIBLE,
                progressDialog);
    }

    /**
     * showError already sends one tracking state, so a pay-types error sends two, this one under
     * the paytypes page name.
     */
    void showStateErrorInternal(ErrorState errorState) {
        showError(errorState.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytypes),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage()
                , getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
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
     * Handles only the overview and payment-methods errors; a null state, a missing default error
     * or any other error is ignored.
     */
    void handleErrorState(ErrorState errorState) {
        if (errorState != null && errorState.getDefaultError() != null && errorState.getDefaultError().equals(Error.OVERVIEW_ERROR)) {
            // Fall back to the cached overview account when the details request fails
            if (overviewAccountDetailsModel == null || overviewAccountDetailsModel.getAccountInformation() == null) {
                showErrorDialog(errorState.getErrorMessage());
            } else {
                // Follows the same steps as applyAccountDetails except hideError and the refresh
                // of the cached model, so the screen still fills in and payment methods are still
                // requested.
                accountDetailsModel = overviewAccountDetailsModel;
                currentPayType = authViewModel.getCurrentPayType(accountDetailsModel);
                mapAccountInfo();
                authViewModel.getPaymentMethod();
            }
        } else if (errorState != null && errorState.getDefaultError() != null && errorState.getDefaultError().equals(Error.GET_PAYMENT_METHODS_ERROR)) {
            showErrorDialog(errorState.getErrorMessage());
        }
    }

    private void showErrorDialog(String errorMessage) {
        // A single OK button, with null for the second button's text; the click goes to
        // handleDialogClick.
        Utils.showNativeDialog(getActivity(), getResources().getString(R.string.tollsNY), errorMessage,
                getString(R.string.ok),
                null, (dialog, which) -> handleDialogClick(this, dialog, which));
    }

    /** OK closes the dialog and returns to the previous screen. */
    public static void handleDialogClick(ReplenishmentTypesFragment fragment, DialogInterface dialog, int which) {
        // Only the positive button acts; the isAdded and activity checks keep a click that arrives
        // after the fragment left its host from touching the fragment manager.
        if (which == Dialog.BUTTON_POSITIVE) {
            dialog.dismiss();
            if (fragment.isAdded() && fragment.getActivity() != null) {
                if (fragment.getParentFragmentManager() != null)
                    fragment.getParentFragmentManager().popBackStack();
            }
        }
    }

    /**
     * The cached overview is reloaded first, because mapAccountInfo reads threshold and balance
     * from it; currentPayType must be set before mapAccountInfo switches on it; payment methods
     * are requested last, so mapPaymentInfo finds accountDetailsModel set.
     */
    void applyAccountDetails(AccountDetailsModel accountDetailsModel) {
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        hideError();
        this.accountDetailsModel = accountDetailsModel;
        currentPayType = authViewModel.getCurrentPayType(accountDetailsModel);
        mapAccountInfo();
        authViewModel.getPaymentMethod();
    }

    void applyPaymentMethods(PaymentMethodsModel paymentMethodsModel) {

        // Assumes the response carries a pay type list; mapPaymentInfo fills the model before the
        // clearing pass below runs.
        List<PaymentTypeModel> paymentList = paymentMethodsModel.getPayTypeList().getPayType();
        mapPaymentInfo(paymentList);
        PaymentTypeModel items = paymentList.stream()
                .filter(PaymentTypeModel::isPrimary)
                .findFirst()
                .orElse(null);
        // Runs after mapPaymentInfo, so one non-primary entry with a null account type clears the
        // secondary info just built: for [primary card, non-primary with null type] the second
        // entry is mapped and then set to null.
        List<PaymentTypeModel> tempPaymentList = paymentList.stream()
                .filter(ReplenishmentTypesFragment::isNonPrimaryType).collect(Collectors.toList());
        tempPaymentList.forEach(this::clearSecondaryCardIfEmpty);
    }

    /**
     * Stream filter used for the clearing pass and exposed through matchesPaymentType.
     */
    private static boolean isNonPrimaryType(PaymentTypeModel paymentTypeModel) {
        return !paymentTypeModel.isPrimary();
    }

    private void clearSecondaryCardIfEmpty(PaymentTypeModel paymentTypeModel) {
        if (paymentTypeModel != null && paymentTypeModel.getAccountType() == null) {
            paymentInfoModel.setSecondaryCardInfo(null);
        }
    }

    /**
     * Stream filter that picks the secondary entry in mapPaymentInfo; matchesReplenishmentType
     * exposes it.
     */
    private static boolean isNonPrimary(PaymentTypeModel paymentTypeModel) {
        return !paymentTypeModel.isPrimary();
    }


    /**
     * Relies on accountDetailsModel already being set, which both applyAccountDetails and
     * handleErrorState do before they request payment methods.
     */
    private BillingInfo getBillingInfoFromAccount() {
        PersonalInfoModel infoModel = accountDetailsModel.getPersonalInformation();
        return new BillingInfo(
                infoModel.getFirstName(),
                infoModel.getMiddleInitial(),
                infoModel.getLastName(),
                infoModel.getAddressLine1(),
                infoModel.getAddressLine2(),
                infoModel.getCity(),
                infoModel.getState(),
                infoModel.getZipCode(),
                infoModel.getZipCodePlus(),
                infoModel.getCountry());
    }

    /**
     * Mixes sources: account number and suggested amount come from accountDetailsModel, while
     * threshold and balance come from the cached overview model.
     */
    private void mapAccountInfo() {
        autoReplenishmentDetail.setText((getResources().getString(R.string.auto_paytype_desc)));
        pptReplenishmentDetail.setText(getResources().getString(R.string.ppt_paytype_desc));
        manualReplenishmentDetail.setText(getString(R.string.manual_paytype_desc));
        paymentInfoModel.setCurrentPayType(currentPayType);
        paymentInfoModel.setAccountNumber(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER));
        paymentInfoModel.setReplenishmentThreshold(java.math.BigDecimal.valueOf(Utils
                .getOverViewReplenishmentThreshold(overviewAccountDetailsModel)));
        paymentInfoModel.setCurrentAccountBalance(Utils.getOverViewFinancialBalance
                (overviewAccountDetailsModel));
        paymentInfoModel.setSuggestedReplenishmentAmount(Utils
                .getOverViewReplenishmentAmount(accountDetailsModel));
        int lightGreenColor = ContextCompat.getColor(requireContext(), R.color.light_green);
        // The current pay type is highlighted and moved to the top of the list
        switch (CurrentPayType.fromString(currentPayType)) {
            // setChecked fires onAutoPayChecked first, which sets checkedRadioId, leaves Continue
            // disabled because the choice equals the current type, and whitens the other cards;
            // the light green set next then overrides this card.
            case AUTOPAY:
                rbAutoPay.setChecked(true);
                view.findViewById(R.id.autoPayTitle).setVisibility(View.VISIBLE);
                view.findViewById(R.id.autoPayCheck).setVisibility(View.VISIBLE);
                view.findViewById(R.id.autoPaySelected).setVisibility(View.VISIBLE);
                autoReplenishmentDetail.setContentDescription(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.auto_paytype_desc)));
                cardAutoPay.setCardBackgroundColor(lightGreenColor);
                cardAutoPay.setStrokeColor(cardBorder);
                rbAutoPay.setVisibility(View.GONE);
                // Rebuilding the children puts the error banner back at the top, then the current
                // card, then the other two in a fixed order.
                llPayTypes.removeAllViews();
                llPayTypes.addView(errorInclude);
                llPayTypes.addView(cardAutoPay);
                llPayTypes.addView(cardManual);
                llPayTypes.addView(cardPpt);
                // Only the left padding changes: 16dp for the current card's description and 56dp
                // for the others.
                setRequiredPadding(autoReplenishmentDetail, true);
                setRequiredPadding(pptReplenishmentDetail, false);
                setRequiredPadding(manualReplenishmentDetail, false);
                break;
            case PAYPERTRIP:
                // Checking fires onPayPerTripChecked, which sets checkedRadioId and keeps Continue
                // disabled, since the choice matches the current type.
                rbPayPerTrip.setChecked(true);
                view.findViewById(R.id.pptTitle).setVisibility(View.VISIBLE);
                view.findViewById(R.id.pptCheck).setVisibility(View.VISIBLE);
                view.findViewById(R.id.pptSelected).setVisibility(View.VISIBLE);
                pptReplenishmentDetail.setContentDescription(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.ppt_paytype_desc)));
                cardPpt.setCardBackgroundColor(lightGreenColor);
                cardPpt.setStrokeColor(cardBorder);
                rbPayPerTrip.setVisibility(View.GONE);
                llPayTypes.removeAllViews();
                llPayTypes.addView(errorInclude);
                llPayTypes.addView(cardPpt);
                llPayTypes.addView(cardAutoPay);
                llPayTypes.addView(cardManual);
                setRequiredPadding(pptReplenishmentDetail, true);
                setRequiredPadding(autoReplenishmentDetail, false);
                setRequiredPadding(manualReplenishmentDetail, false);
                break;
            // Any value that fromString does not map to AUTOPAY or PAYPERTRIP is shown as manual
            // prepay; only this branch explicitly resets the other two cards' selection views,
            // radios and colors.
            default:
                rbAutoPay.setChecked(false);
                view.findViewById(R.id.autoPayTitle).setVisibility(View.GONE);
                view.findViewById(R.id.autoPayCheck).setVisibility(View.GONE);
                view.findViewById(R.id.autoPaySelected).setVisibility(View.GONE);
                cardAutoPay.setCardBackgroundColor(Color.WHITE);
                cardAutoPay.setStrokeColor(cardBorder);
                rbAutoPay.setVisibility(View.VISIBLE);

                rbPayPerTrip.setChecked(false);
                view.findViewById(R.id.pptTitle).setVisibility(View.GONE);
                view.findViewById(R.id.pptCheck).setVisibility(View.GONE);
                view.findViewById(R.id.pptSelected).setVisibility(View.GONE);
                cardPpt.setCardBackgroundColor(Color.WHITE);
                cardPpt.setStrokeColor(cardBorder);
                rbPayPerTrip.setVisibility(View.VISIBLE);

                // Firing onManualPrepayChecked unchecks the other radios and sets checkedRadioId
                // to manual prepay.
                rbManualPrepay.setChecked(true);
                view.findViewById(R.id.manualTitle).setVisibility(View.VISIBLE);
                view.findViewById(R.id.manualCheck).setVisibility(View.VISIBLE);
                view.findViewById(R.id.manualSelected).setVisibility(View.VISIBLE);
                manualReplenishmentDetail.setContentDescription(getString(R.string.manual_paytype_desc));
                cardManual.setCardBackgroundColor(lightGreenColor);
                cardManual.setStrokeColor(cardBorder);
                rbManualPrepay.setVisibility(View.GONE);
                llPayTypes.removeAllViews();
                llPayTypes.addView(errorInclude);
                llPayTypes.addView(cardManual);
                llPayTypes.addView(cardAutoPay);
                llPayTypes.addView(cardPpt);

                setRequiredPadding(manualReplenishmentDetail, true);
                setRequiredPadding(autoReplenishmentDetail, false);
                setRequiredPadding(pptReplenishmentDetail, false);
        }
    }

    /**
     * Maps the first primary entry to PrimaryPaymentMethodInfo and the first non-primary entry to
     * CreditCardInfo, even when that entry is a bank account; an empty list leaves both unset.
     */
    private void mapPaymentInfo(List<PaymentTypeModel> paymentList) {
        PaymentTypeModel primary = paymentList.stream()
                .filter(PaymentTypeModel::isPrimary)
                .findFirst()
                .orElse(null);
        if (primary != null) {
            // A null or empty routing number counts as a card: card number and masked card number
            // are used, with an empty routing number; otherwise the bank account fields are used.
            boolean isNotACH = StringUtils.isEmpty(primary.getBankRoutingNumber());
            PrimaryPaymentMethodInfo primaryPaymentMethodInfo = new PrimaryPaymentMethodInfo(
                    primary.getAccountType(),
                    isNotACH ? primary.getCardNumber() : primary.getBankAccountNumber(),
                    isNotACH ? "" : primary.getBankRoutingNumber(),
                    primary.getExpirationYear(),
                    primary.getExpirationMonth());
            // StringUtils.right keeps the last four characters, so a masked value ending in 1234
            // gives 1234; a shorter value is kept whole, and null stays null.
            primaryPaymentMethodInfo.setLast4digits(StringUtils.right(isNotACH ? primary.getMaskedCardNumber() : primary.getMaskedBankAccountNumber(), 4));
            primaryPaymentMethodInfo.setBillingAddressLine1(primary.getAddressLine1());
            primaryPaymentMethodInfo.setBillingAddressLine2(primary.getAddressLine2());
            primaryPaymentMethodInfo.setState(primary.getState());
            primaryPaymentMethodInfo.setCity(primary.getCity());
            primaryPaymentMethodInfo.setCountry(primary.getCountry());
            primaryPaymentMethodInfo.setZipCode(primary.getZipCode());
            // Zip plus is always blank and the billing address is never marked as the same as the
            // mailing address.
            primaryPaymentMethodInfo.setZipCodePlus("");
            primaryPaymentMethodInfo.setFirstName(primary.getFirstName());
            primaryPaymentMethodInfo.setLastName(primary.getLastName());
            primaryPaymentMethodInfo.setIsSameAsMailingAddress("N");
            paymentInfoModel.setPrimaryPaymentMethodInfo(primaryPaymentMethodInfo);
        }

        PaymentTypeModel secondary = paymentList.stream()
                .filter(ReplenishmentTypesFragment::isNonPrimary)
                .findFirst()
                .orElse(null);
        if (secondary != null) {
            boolean isNotACH = StringUtils.isEmpty(secondary.getBankRoutingNumber());
            CreditCardInfo creditCardInfo = new CreditCardInfo(
                    secondary.getAccountType(),
                    isNotACH ? secondary.getCardNumber() : secondary.getBankAccountNumber(),
                    secondary.getExpirationYear(),
                    secondary.getExpirationMonth(),
                    "");
            // CreditCardInfo takes the routing number through a setter, with the same card-or-bank
            // rule as the primary entry.
            creditCardInfo.setBankRoutingNumber(isNotACH ? "" : secondary.getBankRoutingNumber());
            creditCardInfo.setBillingAddressLine1(secondary.getAddressLine1());
            creditCardInfo.setBillingAddressLine2(secondary.getAddressLine2());
            creditCardInfo.setState(secondary.getState());
            creditCardInfo.setCity(secondary.getCity());
            creditCardInfo.setCountry(secondary.getCountry());
            creditCardInfo.setZipCode(secondary.getZipCode());
            creditCardInfo.setZipCodePlus("");
            creditCardInfo.setFirstName(secondary.getFirstName());
            creditCardInfo.setLastName(secondary.getLastName());
            creditCardInfo.setIsSameAsMailingAddress("N");
            creditCardInfo.setLast4digits(StringUtils.right(
                    isNotACH ? secondary.getMaskedCardNumber() : secondary.getMaskedBankAccountNumber(), 4));
            paymentInfoModel.setSecondaryCardInfo(creditCardInfo);
        }
        // Billing info is set from the account's personal information even when the list holds no
        // primary or secondary entry.
        paymentInfoModel.setBillingInfo(getBillingInfoFromAccount());
    }

    /**
     * Top, right and bottom padding are kept as they are; only the left offset switches between
     * the two dimensions.
     */
    private void setRequiredPadding(View view, boolean value) {
        if (value) {
            view.setPadding(getResources().getDimensionPixelOffset(R.dimen._16dp), view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(getResources().getDimensionPixelOffset(R.dimen._56dp), view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private void checkBtnVisibility(int checkedRadioId) {
        // Any id other than auto pay or pay per trip counts as manual, so the default 0 maps to
        // manual as well.
        String payType = checkedRadioId == R.id.rbAutoPay
                ? CurrentPayType.AUTOPAY.getCorrectValue()
                : checkedRadioId == R.id.rbPayPerTrip
                ? CurrentPayType.PAYPERTRIP.getCorrectValue() :
                CurrentPayType
                        .MANUAL.getCorrectValue();
        // Continue is enabled only when the choice differs from the current type, by exact string
        // match: with AUTOPAY current, choosing manual enables it and choosing auto pay again
        // disables it.
        if (currentPayType != null && !currentPayType.isEmpty()) {
            btnContinue.setEnabled(!payType.equals(currentPayType));
        } else {
            btnContinue.setEnabled(false);
        }
    }

    /**
     * Clears the text as well as hiding the banner, so a later showError(null) shows an empty
     * banner.
     */
    private void hideError() {
        errorView.setText("");
        llError.setVisibility(View.GONE);
    }

    private void showError(String message) {
        // A null message keeps the previous text but still shows the banner and sends the tracking
        // state.
        if (message != null) errorView.setText(message);
        llError.setVisibility(View.VISIBLE);
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytype_autopay),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage()
                , getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                message
        );
    }

    void navigateBack(View view) {
        // Pops the activity's support fragment manager, not the parent manager used by
        // handleDialogClick, and only when its back stack is not empty.
        if (isAdded() && !isDetached() && getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
        }
    }

    void openReplenishmentInfoScreen(View view) {
        startActivity(new Intent(getActivity(), ReplenishmentInfoActivity.class));
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        // If there is no activity, only the info icon listener below is set; the navigation click
        // and action bar flags are skipped.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(this::navigateBack);
        }
        ((ImageView) toolbar.findViewById(R.id.imgInfo)).setOnClickListener(this::openReplenishmentInfoScreen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one the startActivityForResult helper uses; a result other than
        // RESULT_OK leaves the user on this screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (createToolbar) {
                onMainNavigationListener.openMenuWithNumber(R.id.home);
            } else {
                onMainNavigationListener.openMenuWithNumber(R.id.my_account);
            }
        }
    }

    /**
     * putExtra accepts the model as a Parcelable or Serializable; the new pay type travels next to
     * it so the next screen knows which method was chosen.
     */
    private void startActivityForResult(Class<?> newClass, String payType) {
        Intent intent = new Intent(getContext(), newClass);
        intent.putExtra(PAYMENT_INFO_MODEL, paymentInfoModel);
        intent.putExtra(NEW_PAY_TYPE, payType);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        // Disposes the subscription only if one was set and is still active.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();

        // postValue delivers to the action bar observers later on the main thread, not during this
        // call.
        actionBarStatus.title.postValue(getString(R.string.replenishment_methods));
        actionBarStatus.visibility.postValue(true);
        actionBarStatus.infoVisibility.postValue(View.VISIBLE);
        // Continue starts disabled on each resume; it becomes enabled only when a radio listener
        // finds a choice that differs from the reloaded current pay type.
        btnContinue.setEnabled(false);
        // Reloads on every resume, including the return from a launched activity; the result
        // arrives in applyAccountDetails or, on failure, in handleErrorState.
        authViewModel.getAccountDetailsRequest();
        {
            AdobeCalls.startAdobeLifeCycle();
            AdobeCalls.trackStateAccountInfo(getString(R.string.paytype_autopay),
                    getString(R.string.home_myaccount_screen),
                    AdobeCalls.getLanguage()
                    , getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false",
                    null,
                    null
            );
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes what onResume set: the edit action shows again only when the parent fragment is
        // Notification, in any letter case.
        if (actionBarStatus.parentFragment.getValue() != null) {
            actionBarStatus.editVisibility.postValue(actionBarStatus.parentFragment.getValue()
                    .equalsIgnoreCase("Notification"));
        }
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.infoVisibility.postValue(View.INVISIBLE);
        actionBarStatus.visibility.postValue(false);
    }

    /**
     * Falls back to the account label when no parent fragment is recorded or it is anything other
     * than Notification.
     */
    private String getTitleText() {
        String value = getString(R.string.account_label);
        if (actionBarStatus.parentFragment.getValue() != null) {
            if (actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification")) {
                value = getString(R.string.notifications);
            } else {
                value = getString(R.string.account_label);
            }
        }
        return value;
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static boolean matchesPaymentType(PaymentTypeModel paymentTypeModel) {
        // Same predicate as isNonPrimaryType, reachable from outside the class.
        return isNonPrimaryType(paymentTypeModel);
    }

    /**
     * Same predicate as isNonPrimary, reachable from outside the class.
     */
    public static boolean matchesReplenishmentType(PaymentTypeModel paymentTypeModel) {
        return isNonPrimary(paymentTypeModel);
    }

    /**
     * Lets outside code run the clearing rule on this fragment's paymentInfoModel.
     */
    public static void onSecondaryCardChanged(ReplenishmentTypesFragment fragment, PaymentTypeModel paymentTypeModel) {
        fragment.clearSecondaryCardIfEmpty(paymentTypeModel);
    }

    /**
     * Checking the radio runs onManualPrepayChecked, which does the selection work.
     */
    void onManualCardClick(View v) {
        rbManualPrepay.setChecked(true);
    }

    void onPptCardClick(View v) {
        rbPayPerTrip.setChecked(true);
    }

    void onAutoPayCardClick(View v) {
        rbAutoPay.setChecked(true);
    }

    /**
     * Acts only when the radio becomes checked; unchecking the other two fires their listeners
     * with false, and they return at once.
     */
    void onManualPrepayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkedRadioId = R.id.rbManualPrepay;
            rbAutoPay.setChecked(false);
            rbPayPerTrip.setChecked(false);
            ReplenishmentTypesFragment.this.checkBtnVisibility(checkedRadioId);
            // With another current type, this card gets the choice colors and the third card is
            // whitened, while the current card keeps its light green: with AUTOPAY current, manual
            // is highlighted, pay per trip is reset and auto pay is untouched.
            if (currentPayType != null && CurrentPayType.fromString(currentPayType) != (CurrentPayType.MANUAL)) {
                cardManual.setCardBackgroundColor(cardBackColor);
                cardManual.setStrokeColor(accentColor);
                if (CurrentPayType.fromString(currentPayType) != (CurrentPayType.PAYPERTRIP)) {
                    cardPpt.setCardBackgroundColor(Color.WHITE);
                    cardPpt.setStrokeColor(cardBorder);
                }
                if (CurrentPayType.fromString(currentPayType) != (CurrentPayType.AUTOPAY)) {
                    cardAutoPay.setCardBackgroundColor(Color.WHITE);
                    cardAutoPay.setStrokeColor(cardBorder);
                }
            } else {
                // Reached when manual is current or currentPayType is null; the && skips
                // fromString in the null case, and both other cards are whitened.
                cardAutoPay.setCardBackgroundColor(Color.WHITE);
                cardAutoPay.setStrokeColor(cardBorder);
                cardPpt.setCardBackgroundColor(Color.WHITE);
                cardPpt.setStrokeColor(cardBorder);
            }
        }
    }

    /**
     * Mirrors onManualPrepayChecked with pay per trip as the chosen card; the current card, if
     * another one, keeps its light-green look.
     */
    void onPayPerTripChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkedRadioId = R.id.rbPayPerTrip;
            rbAutoPay.setChecked(false);
            rbManualPrepay.setChecked(false);
            ReplenishmentTypesFragment.this.checkBtnVisibility(checkedRadioId);
            if (currentPayType != null && CurrentPayType.fromString(currentPayType) != (CurrentPayType.PAYPERTRIP)) {
                cardPpt.setCardBackgroundColor(cardBackColor);
                cardPpt.setStrokeColor(accentColor);
                if (CurrentPayType.fromString(currentPayType) != (CurrentPayType.MANUAL)) {
                    cardManual.setCardBackgroundColor(Color.WHITE);
                    cardManual.setStrokeColor(cardBorder);
                }
                if (CurrentPayType.fromString(currentPayType) != (CurrentPayType.AUTOPAY)) {
                    cardAutoPay.setCardBackgroundColor(Color.WHITE);
                    cardAutoPay.setStrokeColor(cardBorder);
                }
            } else {
                cardAutoPay.setCardBackgroundColor(Color.WHITE);
                cardAutoPay.setStrokeColor(cardBorder);
                cardManual.setCardBackgroundColor(Color.WHITE);
                cardManual.setStrokeColor(cardBorder);
            }

        }
    }

    /**
     * Mirrors onManualPrepayChecked with auto pay as the chosen card; with PAYPERTRIP current,
     * auto pay is highlighted and manual is whitened.
     */
    void onAutoPayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkedRadioId = R.id.rbAutoPay;
            rbPayPerTrip.setChecked(false);
            rbManualPrepay.setChecked(false);
            ReplenishmentTypesFragment.this.checkBtnVisibility(checkedRadioId);
            if (currentPayType != null && CurrentPayType.fromString(currentPayType) != (CurrentPayType.AUTOPAY)) {
                cardAutoPay.setCardBackgroundColor(cardBackColor);
                cardAutoPay.setStrokeColor(accentColor);
                if (CurrentPayType.fromString(currentPayType) != (CurrentPayType.PAYPERTRIP)) {
                    cardPpt.setCardBackgroundColor(Color.WHITE);
                    cardPpt.setStrokeColor(cardBorder);
                }
                if (CurrentPayType.fromString(currentPayType) != (CurrentPayType.MANUAL)) {
                    cardManual.setCardBackgroundColor(Color.WHITE);
                    cardManual.setStrokeColor(cardBorder);
                }
            } else {
                cardPpt.setCardBackgroundColor(Color.WHITE);
                cardPpt.setStrokeColor(cardBorder);
                cardManual.setCardBackgroundColor(Color.WHITE);
                cardManual.setStrokeColor(cardBorder);
            }
        }
    }
}
