/*
 * Collects a new checking account's routing and account numbers, a billing name and a billing
 * address, then runs one of several payment flows with them: plain add funds, collections,
 * pay-type switch, account closure, plan renewal, add plan or tag request. The factory methods
 * pack flow flags and amounts into arguments, and onCreateView reads them back into fields before
 * wiring the views and LiveData observers. A combined text stream keeps the pay button enabled
 * only while checkFormValid passes. A pay click captures the real numbers, checks the amount
 * against the one-time maximum and sends a payment validation request; a Y flag leads to a profile
 * request, and proceedWithProfile then dispatches on the flow flags to the matching request.
 * Masking on focus loss keeps the real numbers in the unmasked fields, which validation and
 * submission read instead of the bullet-filled text.
 */
package com.rentatro.ezpass.add_funds.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ViewClickListener;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.closure.activites.AccountSummaryActivity;
import com.rentatro.ezpass.closure.activites.TagActivity;
import com.rentatro.ezpass.closure.model.closeAccount.CloseAccountPaymentInfo;
import com.rentatro.ezpass.closure.model.closeAccount.CloseAccountResponse;
import com.rentatro.ezpass.closure.model.closeAccount.ClosureAccountRequest;
import com.rentatro.ezpass.closure.viewmodel.CloseAccountViewModel;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.PayTypeSwitchDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.ezpass_collections.view.CollectionConfirmPayNowActivity;
import com.rentatro.ezpass.ezpass_collections.view.CollectionEZPassActivity;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.AddFundsBodyRequest;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.add_funds.PaymentValidationRequest;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.activities.SummaryAddPlanActivity;
import com.rentatro.ezpass.plans.datamodels.RenewPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlan;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlanPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;
import com.rentatro.ezpass.tags.model.BusinessRequestTagRequest;
import com.rentatro.ezpass.tags.model.BusinessRequestTagResponse;
import com.rentatro.ezpass.tags.model.CalculatedRequestTagAmountRequest;
import com.rentatro.ezpass.tags.model.TransponderList;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.utils.ValidationUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * State comes from two places: argument-derived flags read once in onCreateView, and values
 * captured at click time (enteredRoutingNumber, enteredAccountNumber). The later asynchronous
 * callbacks for validation, profile and payment reuse the click-time values rather than reading
 * the fields again.
 */
public class PayNewBankAccountFragment extends Fragment {

    /**
     * Argument key for the amount outside the collections flow. For example, a newInstance call
     * with isCollectionModule true and sum 25.0 stores 25.0 under COLLECTION_AMOUNT and leaves
     * this key unset, so getFloat(EXTRA_SUM_TO_PAY) would return 0.0 for that instance.
     */
    public static final String EXTRA_SUM_TO_PAY = "EXTRA_SUM_TO_PAY";

    // Validation patterns for names, address lines and city
    private static final String REGEX_NAME =
            "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$";
    /**
     * Same allowed characters as REGEX_NAME plus digits, at most 49 characters because of {0,49}.
     * An empty string matches, so checkFormValid tests emptiness separately wherever a value is
     * required.
     */
    private static final String REGEX_ADDRESS =
            "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$";
    /**
     * A narrower set than the address pattern: letters, the listed accented letters, whitespace,
     * apostrophe, period, slash and hyphen, again up to 49 characters, with an empty string
     * matching.
     */
    private static final String REGEX_CITY =
            "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$";

    /**
     * Drives the pay-type switch; its switchPayTypeResult goes to showSwitchPayTypeResult and its
     * error and loading states to showAccountError and progressBarState.
     */
    PayTypesViewModel payTypesViewModel;
    /**
     * Returned by Utils.setSecureFlag in onResume and kept so the earlier listener can be removed
     * before a new one is added, and again in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * One progress dialog shared by every view model's loading observer through
     * Utils.handleProgressBar.
     */
    private Dialog dialog;
    private TextInputEditText etFirstNameCreditCard, etLastNameCreditCard;
    private TextInputLayout tilFirstNameCreditCard, tilLastNameCreditCard;
    /**
     * Row holding the save and make-primary switches; visible only for regular add funds.
     */
    private LinearLayout llBankPrimarySave;
    /**
     * The make-primary switch is usable only while the save switch is checked.
     * setupCardToggleLogic, handleSaveAccountToggle and handlePrimaryToggle keep that link, and
     * both states go into the direct add-funds PaymentInfo.
     */
    private SwitchMaterial save_bank_account, make_primary_bank_account;
    /**
     * Inflated root, kept so the secure-flag listener can be attached to and removed from it
     * outside onCreateView.
     */
    private View view;
    /**
     * Amount taken from arguments, from COLLECTION_AMOUNT in the collections flow and from
     * EXTRA_SUM_TO_PAY otherwise; used for add funds, closure, the collections screen and the
     * save-toggle eligibility check.
     */
    float sum;
    /**
     * When checked, the six address inputs are hidden and the requests take a stored address
     * instead of the typed one.
     */
    private MaterialCheckBox sameMailingAddress;
    private TextInputEditText editMailingAddress, editCity, editZipCode, editAddressLine2;
    private TextView copyMailingAddress;
    /**
     * tvAccountType is fixed to the checking text, and tvCountry's text feeds the zip check and
     * the country code in the billing info.
     */
    private MaterialAutoCompleteTextView tvState, tvAccountType, tvCountry;
    private TextInputLayout inputLayoutState, inputLayoutCountry, inputLayoutMailingAddress, inputLayoutAddressLine2;
    private TextInputLayout inputLayoutCity, inputLayoutZipCode;
    private ImageView imgCheck;
    /**
     * Built in the validation observer just before callProfileApi, then read by proceedWithProfile
     * once the profile response arrives.
     */
    BillingInfo billingInfo;
    /**
     * Set from the profile response and shown in the add-funds success description.
     */
    private String last4Digits;
    private PaymentTypeModel paymentMethod;
    private StatusCallResponse statusCallResponse;
    /**
     * Real account number behind the masked field. Starting at "" lets isConfirmAccountNumberValid
     * compare before the account field has ever lost focus.
     */
    @NonNull
    private String unmaskedAccountNumber = "";
    /**
     * Real routing number behind the mask; toggleRoutingNumberMask restores it into the field
     * whenever the field gains focus.
     */
    private String unmaskedRoutingNumber;
    /**
     * strConfirmAccountNumber keeps the confirm text while it is unmasked, and
     * unmaskedConfirmAccountNumber keeps it once it has been masked.
     */
    private String unmaskedConfirmAccountNumber = "", strConfirmAccountNumber = "";
    PaymentViewModel paymentViewModel;
    ProfileRequest profileRequest;
    private boolean isCollectionModule;
    /**
     * Captured in payNowClicked from the field or its unmasked copy, then reused by the validation
     * request, the profile request and every downstream payment request.
     */
    private String enteredRoutingNumber;
    private String enteredAccountNumber;
    private TextView txtBalance;
    private LinearLayout amountll;
    private TransponderViewModel transponderViewModel;
    /**
     * Tags passed for the closure flow. They are listed in the closure success text and forwarded
     * to TagActivity; the field is null when the factory used did not set the tags argument.
     */
    private List<TransponderList> transponderList = new ArrayList<>();
    /**
     * Both limits are read from the status call response in onCreateView.
     * maximumOneTimePaymentAmount caps the amount in payNowClicked, and both values are inserted
     * into the limit dialog texts.
     */
    String maximumOneTimePaymentAmount = "";
    String achInitialLimit = "";
    private TextInputEditText etAccountNumberNBA, etConfirmAccountNumberBank;
    /**
     * Closure view model: closeAccountUsingBank sends through it, and its response, loading and
     * error states are observed in onCreateView.
     */
    private CloseAccountViewModel viewModel;
    /**
     * Carries the target pay type. callSwitchApi attaches the one-time payment to it, and
     * showSwitchPayTypeResult reads getToPayType to choose the message.
     */
    private PayTypePayment payTypePayment;
    private boolean isClose;
    private boolean isAddFundsFromPayType = false;
    private boolean isRenewPayment = false;
    private boolean isAddPlanPayment = false;

    /**
     * Set only through newInstance; it decides whether the save and primary switches are shown.
     */
    private boolean isRegularAddFunds;

    /**
     * Plan amounts stay strings until payNowClicked parses them with Utils.parseFloatSafe; the
     * request bodies send them as strings.
     */
    private String renewPlanAmt = "";
    private String addPlanAmt = "";

    /**
     * Supplies the plan id and name for the renew request and the toolbar title in onStop.
     */
    private Plan renewPlan;

    private ArrayList<AddPlan> addPlanList;
    private TextInputLayout tilConfirmAccountNumberBank;
    private List<PaymentTypeModel> paymentMethodList = new ArrayList<>();
    private String accountBalance;
    @Nullable
    private Disposable disposable = null;
    /**
     * Request code for the add-funds success screen. The other success screens use the literals
     * 101, 102 and 111, which onActivityResult matches.
     */
    public static final int REQUEST_CODE_SUCCESS_SCREEN = 16;
    private boolean isFromRequestTags = false;
    /**
     * The request that priced the tag order; callBusinessRequestTagApi copies its vehicle and tag
     * fields.
     */
    private CalculatedRequestTagAmountRequest calculatedRequestTagAmountRequest;
    private float requestTagAmount;

    /**
     * Set in onAttach and cleared in onDetach. The pay-type switch dialog and navigateToMain use
     * these references rather than requireContext.
     */
    private Context safeContext;
    private Activity safeActivity;
    /**
     * Overview snapshot from OverviewSingleton. It is the source of the prefilled names, the
     * stored mailing address used by the profile and billing info, and the save-toggle eligibility
     * check.
     */
    private AccountDetailsModel accountDetailsModel;

    /**
     * General factory for add funds, collections, pay-type switch and closure. The amount's key
     * depends on isCollectionModule, so the reader must choose the key from the same flag. tagList
     * is cast to ArrayList, so a List of another implementation would throw ClassCastException;
     * null passes the cast.
     */
    public static PayNewBankAccountFragment newInstance(float sum, @Nullable PersonalInfoModel personalInfoModel,
                                                        String accountType, boolean isCollectionModule, boolean isAddFundsFromPayType,
                                                        PayTypePayment payTypePayment, String accountBalance, List<TransponderList> tagList, boolean isClosed, PaymentTypeModel paymentMethod, boolean isRegularAddFunds) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_USER_PERSON_INFO", personalInfoModel);
        args.putBoolean("EZPASS_COLLECTION", isCollectionModule);
        // The key chosen here must match the one onCreateView and payNowClicked read back for the
        // same flag.
        args.putFloat(isCollectionModule ? "COLLECTION_AMOUNT" : EXTRA_SUM_TO_PAY, sum);
        args.putString("ACCOUNT_TYPE", accountType);
        args.putParcelable("PAY_TYPE_PAYMENT", payTypePayment);
        args.putBoolean("ADD_FUNDS_FROM_PAYTYPE", isAddFundsFromPayType);
        args.putString("ACCOUNT_BALANCE", accountBalance);
        args.putBoolean("IS_FROM_CLOSE", isClosed);
        args.putParcelable("PAYMENT_METHOD", paymentMethod);
        args.putBoolean("REGULAR_ADD_FUNDS", isRegularAddFunds);
        args.putParcelableArrayList("TAGS_LIST", (ArrayList<TransponderList>) tagList);
        PayNewBankAccountFragment fragment = new PayNewBankAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets only the renew arguments. All general flags are absent and read false, and sum reads
     * 0.0 because neither amount key is present.
     */
    public static PayNewBankAccountFragment newInstanceForRenewPlan(Plan renewPlan, PersonalInfoModel personalInfoModel, String renewPlanAmt, boolean isRenewPayment) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_USER_PERSON_INFO", personalInfoModel);
        args.putBoolean("RENEW_PAYMENT", isRenewPayment);
        args.putParcelable("RENEW_PLAN", renewPlan);
        args.putString("RENEW_PLAN_AMOUNT", renewPlanAmt);
        PayNewBankAccountFragment fragment = new PayNewBankAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Tag-order factory. The amount is carried as a float under TAG_AMOUNT, and the pricing
     * request is kept for callBusinessRequestTagApi.
     */
    public static PayNewBankAccountFragment newInstanceForRequestTag(float requestTagAmount, @Nullable PersonalInfoModel personalInfoModel, CalculatedRequestTagAmountRequest calculatedRequestTagAmountRequest, boolean isRequestTag) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_USER_PERSON_INFO", personalInfoModel);
        args.putParcelable("CALCULATED_REQUEST_TAG_AMOUNT_REQUEST", calculatedRequestTagAmountRequest);
        args.putBoolean("TAGS", isRequestTag);
        args.putFloat("TAG_AMOUNT", requestTagAmount);
        PayNewBankAccountFragment fragment = new PayNewBankAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add-plan factory. The total is passed as a string and parsed only when pay is clicked.
     */
    public static PayNewBankAccountFragment newInstanceForAddPlan(ArrayList<AddPlan> addPlanList, PersonalInfoModel personalInfoModel, String addPlanAmt, boolean isAddPlanPayment) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("SELECTED_ADD_PLANS_LIST", addPlanList);
        args.putString("ADD_PLANS_AMOUNT", addPlanAmt);
        args.putParcelable("EXTRA_USER_PERSON_INFO", personalInfoModel);
        args.putBoolean("ADD_PLAN", isAddPlanPayment);
        PayNewBankAccountFragment fragment = new PayNewBankAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor so the framework can recreate the fragment; all state comes
     * from the arguments bundle.
     */
    public PayNewBankAccountFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
       safeContext = context;
        // Only an Activity context is kept as safeActivity; for any other context that field stays
        // null.
        if (context instanceof Activity) {
           safeActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_bank_account, container, false);
        // Both singletons are read once per view creation, so later changes to them are seen only
        // when the view is recreated.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        AccessibilityUtil.setupAccessibilityForFragments(requireActivity().getSupportFragmentManager());
        AccessibilityUtil.setPersonalInfoAnnouncement(view.findViewById(R.id.payNewBankAccountRootLayout), requireActivity());
        // Passed on to proceedWithProfile and from there to the renew, add-plan and tag requests,
        // whose same-address branch reads it. Every factory sets arguments, so getArguments is
        // expected non-null.
        PersonalInfoModel personalInfoModel = getArguments().getParcelable("EXTRA_USER_PERSON_INFO");
        transponderViewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        // checkStatusCallInfo returns the configured value as a string; payNowClicked treats it as
        // a cap only when Utils.classifyNumber accepts it.
        maximumOneTimePaymentAmount = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.MAXIMUM_AMOUNT_ONETIME_PAYMENT);
        achInitialLimit = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ACH_INITIAL_LIMIT);
        isRegularAddFunds = getArguments().getBoolean("REGULAR_ADD_FUNDS", false);
        isRenewPayment = getArguments().getBoolean("RENEW_PAYMENT", false);
        isAddPlanPayment = getArguments().getBoolean("ADD_PLAN", false);
        isFromRequestTags = getArguments().getBoolean("TAGS", false);
        // Flow-specific arguments are read only when their flag is set, so the other flows keep
        // the field defaults ("" amounts and null objects).
        if (isRenewPayment) {
            renewPlanAmt = getArguments().getString("RENEW_PLAN_AMOUNT");
            renewPlan = getArguments().getParcelable("RENEW_PLAN");
        }

        if (isAddPlanPayment) {
            addPlanAmt = getArguments().getString("ADD_PLANS_AMOUNT");
            addPlanList = getArguments().getParcelableArrayList("SELECTED_ADD_PLANS_LIST");
        }
        if (isFromRequestTags) {
            requestTagAmount = getArguments().getFloat("TAG_AMOUNT", 0);
            calculatedRequestTagAmountRequest = getArguments().getParcelable("CALCULATED_REQUEST_TAG_AMOUNT_REQUEST");
        }
        // The payment method argument is read only in the closure flow; onLimitDialogConfirmed
        // forwards it to TagActivity.
        if (getArguments().getBoolean("IS_FROM_CLOSE")) {
            paymentMethod = getArguments().getParcelable("PAYMENT_METHOD");
        }

        // Mirrors the key choice in newInstance; the other factories set neither key, which gives
        // 0.0.
        sum = getArguments().getBoolean("EZPASS_COLLECTION") ? getArguments().getFloat("COLLECTION_AMOUNT") : getArguments().getFloat(EXTRA_SUM_TO_PAY);
        getArguments().getString("ACCOUNT_TYPE");
        isAddFundsFromPayType = getArguments().getBoolean("ADD_FUNDS_FROM_PAYTYPE");
        accountBalance = getArguments().getString("ACCOUNT_BALANCE");
        payTypePayment = getArguments().getParcelable("PAY_TYPE_PAYMENT");
        // Null for every factory except newInstance; the users of this list check for null.
        transponderList = getArguments().getParcelableArrayList("TAGS_LIST");
        isClose = getArguments().getBoolean("IS_FROM_CLOSE");
        viewModel = new ViewModelProvider(this).get(CloseAccountViewModel.class);
        isCollectionModule = getArguments().getBoolean("EZPASS_COLLECTION");
        llBankPrimarySave = view.findViewById(R.id.llBankPrimarySave);
        save_bank_account = view.findViewById(R.id.save_bank_account);
        make_primary_bank_account = view.findViewById(R.id.make_primary_bank_account);
        txtBalance = view.findViewById(R.id.txtBalance);
        amountll = view.findViewById(R.id.amountll);
        sameMailingAddress = view.findViewById(R.id.same_mailing_address);
        copyMailingAddress = view.findViewById(R.id.copy_mailing_address);
        editAddressLine2 = view.findViewById(R.id.editAddressLine2);
        inputLayoutState = view.findViewById(R.id.inputLayoutState);
        inputLayoutCountry = view.findViewById(R.id.inputLayoutCountry);
        editMailingAddress = view.findViewById(R.id.editMailingAddress);
        editCity = view.findViewById(R.id.editCity);
        editZipCode = view.findViewById(R.id.editZipcode);
        tvCountry = view.findViewById(R.id.tvCountry);
        tvState = view.findViewById(R.id.tvState);
        inputLayoutMailingAddress = view.findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = view.findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = view.findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = view.findViewById(R.id.inputLayoutZipCode);
        imgCheck = view.findViewById(R.id.imgCheck);
        // The Spanish locale swaps in a localized check image.
        if (Utils.isSpanishLanguage()) {
            imgCheck.setImageResource(R.drawable.checking_account_spanish);
        }
        MaterialButton btnPayNowNBA = view.findViewById(R.id.btnPayNowNBA);
        tilFirstNameCreditCard = view.findViewById(R.id.tilFirstNameCreditCard);
        tilLastNameCreditCard = view.findViewById(R.id.tilLastNameCreditCard);
        etFirstNameCreditCard = view.findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = view.findViewById(R.id.etLastNameCreditCard);
        final TextInputEditText etRoutingNumber = view.findViewById(R.id.etRoutingNumber);
        etAccountNumberNBA = view.findViewById(R.id.etAccountNumberNBA);
        etConfirmAccountNumberBank = view.findViewById(R.id.etConfirmAccountNumberBank);
        tilConfirmAccountNumberBank = view.findViewById(R.id.tilConfirmAccountNumberBank);
        tvAccountType = view.findViewById(R.id.tvAccountType);
        EditTextUtils.disableCopy(etRoutingNumber, true);
        EditTextUtils.disableCopy(etAccountNumberNBA, true);
        EditTextUtils.disableCopy(etConfirmAccountNumberBank, true);
        TextInputLayout tilRoutingNumber = view.findViewById(R.id.tilRoutingNumber);
        // The switch row is shown only for regular add funds.
        llBankPrimarySave.setVisibility(isRegularAddFunds ? View.VISIBLE : View.GONE);
        // Must run before the block below, because it first disables the primary switch and
        // installs the listeners that the block relies on.
        setupCardToggleLogic();
        // A true result from enableSaveToggleForAddFunds allows saving; handleSaveAccountToggle
        // makes the same call and shows a refusal dialog when it returns false. Here the primary
        // switch follows the save switch's current checked state.
        if (isRegularAddFunds && Utils.enableSaveToggleForAddFunds(accountDetailsModel, sum)) {
            save_bank_account.setEnabled(true);
            save_bank_account.setClickable(true);
            save_bank_account.setAlpha(1.0f);
            if (save_bank_account.isChecked()) {
                make_primary_bank_account.setEnabled(true);
                make_primary_bank_account.setClickable(true);
                make_primary_bank_account.setAlpha(1.0f);
            } else {
                make_primary_bank_account.setEnabled(false);
                make_primary_bank_account.setClickable(false);
                make_primary_bank_account.setAlpha(0.5f);
                make_primary_bank_account.setChecked(false);
            }
        }
        // Only the collections flow shows the amount row, formatted by Utils.formatAmount.
        setCollectionAmount();
        // Fills the country and state lists before the field streams are built, so the zip check
        // in checkFormValid sees a country value.
        changeCountryAndState();
        // RxTextView.textChanges emits the current text on subscribe, so the combineLatest below
        // has a value from every field at once and sets the button state as soon as it subscribes.
        Observable<CharSequence> bankObservableRouting = RxTextView.textChanges(etRoutingNumber);
        Observable<CharSequence> bankObservableAccount = RxTextView.textChanges(etAccountNumberNBA);
        Observable<CharSequence> bankObservableConfirmAccount = RxTextView.textChanges(etConfirmAccountNumberBank);
        Observable<CharSequence> observableMailingAddress = RxTextView.textChanges(editMailingAddress);
        Observable<CharSequence> observableAddressLine2 = RxTextView.textChanges(editAddressLine2);
        Observable<CharSequence> observableFirstName = RxTextView.textChanges(etFirstNameCreditCard);
        Observable<CharSequence> observableLastName = RxTextView.textChanges(etLastNameCreditCard);
        Observable<CharSequence> observableCity = RxTextView.textChanges(editCity);
        Observable<CharSequence> observableZipCode = RxTextView.textChanges(editZipCode);

        // Names are prefilled from the account details. These setText calls also fire the name
        // watchers and the name text streams.
        etFirstNameCreditCard.setText(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.FIRST_NAME));
        etLastNameCreditCard.setText(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.LAST_NAME));
        AuthViewModel authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        dialog = Utils.createProgressBarDialog(getActivity());
        ProgressBar progressBar = view.findViewById(R.id.pbNBA);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);


        // Observable combining all fields for final submit button
        Observable<Boolean> enoughDigitsObservable = Observable.combineLatest(
                bankObservableRouting, bankObservableAccount,
                bankObservableConfirmAccount,
                observableMailingAddress,
                observableAddressLine2,
                observableFirstName, observableLastName,
                observableCity, observableZipCode,
                (routingNumber, accountNumber, confirmAccountNumber, mailingAddress, addressLine2,
                 firstName, lastName, city, zipCode) -> checkFormValid(
                        tilRoutingNumber, routingNumber, accountNumber, confirmAccountNumber,
                        mailingAddress, addressLine2, firstName,
                        lastName, city, zipCode));
        // Each keystroke in any of the nine fields re-runs checkFormValid with the latest values.
        // Because checkFormValid also sets error text on the layouts, errors appear while the user
        // types.
        compositeDisposable.add(enoughDigitsObservable.subscribe(btnPayNowNBA::setEnabled));
        // Only an ACH flag equal to Y continues to the profile step. Otherwise a status code
        // chooses a popup in showBankPaymentErrorPopup; with neither, only the progress dialog is
        // hidden.
        paymentViewModel.paymentValidationResponse.observe(getViewLifecycleOwner(), paymentValidationResponse -> {
            String achPaymentFlags = paymentValidationResponse.getAchPaymentFlag();
            Utils.handleProgressBar(View.GONE, dialog);
            if (achPaymentFlags.equals("Y")) {
                // Billing info is taken from the typed address fields, or from the account's
                // stored address when the same-address box is checked.
                if (!sameMailingAddress.isChecked())
                    billingInfo = generateBIFromFields(etFirstNameCreditCard, etLastNameCreditCard, editMailingAddress, editAddressLine2, editCity, editZipCode, tvCountry, tvState);
                else
                    billingInfo = generateBI();
                // Uses the numbers captured at click time, not the current field text.
                callProfileApi(enteredRoutingNumber, enteredAccountNumber);
            } else if (paymentValidationResponse.getStatusCode() != null) {
                showBankPaymentErrorPopup(paymentValidationResponse.getStatusCode());
            }
        });
        // Hides the keyboard and clears focus from the three number fields first. Clearing focus
        // fires their mask listeners, so typed numbers are copied into the unmasked fields and
        // masked before the form is checked again below.
        sameMailingAddress.setOnCheckedChangeListener((compoundButton, b) -> {
            HideKeyboard.hideKeyboard(getActivity());
            etRoutingNumber.clearFocus();
            etAccountNumberNBA.clearFocus();
            etConfirmAccountNumberBank.clearFocus();
            // Checked shows the account's complete mailing address as text and hides the six
            // address inputs; unchecked reverses both.
            if (b) {
                // Show the account's mailing address instead of the address fields
                copyMailingAddress.setVisibility(View.VISIBLE);
                Utils.setSpanString(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COMPLETE_MAILING_ADDRESS), PayNewBankAccountFragment.this, copyMailingAddress);
                hideShowView(View.GONE);
            } else {
                copyMailingAddress.setVisibility(View.GONE);
                hideShowView(View.VISIBLE);
            }
            // checkFormValid declares Exception, so this direct call is wrapped, and any failure
            // leaves the pay button disabled.
            try {
                btnPayNowNBA.setEnabled(checkFormValid(tilRoutingNumber, etRoutingNumber.getText(),
                        etAccountNumberNBA.getText(), etConfirmAccountNumberBank.getText(),
                        editMailingAddress.getText(), editAddressLine2.getText(),
                        etFirstNameCreditCard.getText(), etLastNameCreditCard.getText(),
                        editCity.getText(), editZipCode.getText()));
            } catch (Exception ex) {
                btnPayNowNBA.setEnabled(false);
            }
        });

        // The routing field is handed over so the click can read its text, or the unmasked copy
        // when the field is masked.
        btnPayNowNBA.setOnClickListener(new ViewClickListener(this, etRoutingNumber, 4));
        transponderViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> showTagError(errorState));

        transponderViewModel.businessRequestTagsAmount.observe(getViewLifecycleOwner(), response -> {
            showRequestTagSuccess(response);
        });
        // The tag-order loading state drives the shared progress dialog directly.
        transponderViewModel.progressBarState.observe(getViewLifecycleOwner(), progressBarState -> updateProgressBar(progressBarState));
        // Every profile result goes to proceedWithProfile, which dispatches on the flow flags.
        paymentViewModel.profileVerificationResult.observe(getViewLifecycleOwner(), profileResponse -> proceedWithProfile(personalInfoModel, profileResponse));

        payTypesViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> showAccountError(errorState));

        payTypesViewModel.switchPayTypeResult.observe(getViewLifecycleOwner(),

                this::showSwitchPayTypeResult

        );
        // saveProgressBarState goes through updateRenewButtonVisibility, whose mapping of the
        // value differs between flows.
        paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), visibility -> updateRenewButtonVisibility(btnPayNowNBA, visibility));

        // The pay-type loading state goes through progressBarState, which shows the dialog for any
        // value other than VISIBLE.
        payTypesViewModel.progressBarState.observe(getViewLifecycleOwner(), progressBarState -> progressBarState(progressBarState));
        final View include = view.findViewById(R.id.includeErrorPayNewBankAccountFragment);
        final TextView tvErrorMessage = include.findViewById(R.id.tvErrorMessage);
        final LinearLayout llErrorMessage = include.findViewById(R.id.llErrorMessage);
        paymentViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> showPaymentError(errorState));
        // Each number field masks itself when it loses focus and restores its real value when it
        // gains focus.
        etRoutingNumber.setOnFocusChangeListener((v, hasFocus) -> toggleRoutingNumberMask(etRoutingNumber, v, hasFocus));
        etAccountNumberNBA.setOnFocusChangeListener((v, hasFocus) -> toggleAccountNumberMask(v, hasFocus));
        etConfirmAccountNumberBank.setOnFocusChangeListener((v, hasFocus) -> toggleConfirmAccountMask(v, hasFocus));
        paymentViewModel.sendPaymentSuccess.observe(getViewLifecycleOwner(), paymentSuccess -> showSuccessScreen(paymentSuccess));

        // The account type is fixed to checking; this text becomes the payType of the renew,
        // add-plan and tag requests.
        tvAccountType.setText(getString(R.string.checking_account));
        viewModel.closeAccountResponse.observe(getViewLifecycleOwner(), closeAccountResponse -> showAccountClosedScreen(closeAccountResponse));
        paymentViewModel.renewPlanPaymentSuccess.observe(getViewLifecycleOwner(), renewPlanPaymentResponse -> renewPlanPaymentResponse(renewPlanPaymentResponse));
        paymentViewModel.addPlanPaymentSuccess.observe(getViewLifecycleOwner(), addPlanPayment -> addPlanPaymentSuccess(addPlanPayment));
        // While the closure is loading, the dialog is shown and the pay button hidden.
        viewModel.progressBarState.observe(getViewLifecycleOwner(),
                visibility -> updateSaveButtonVisibility(btnPayNowNBA, visibility));
        viewModel.errorData.observe(getViewLifecycleOwner(),
                errorState -> closeAccountErrorState(errorState));

        // These watchers mark the layouts with errors while typing, using the same patterns
        // checkFormValid applies. The zip field has no watcher and is checked only in
        // checkFormValid.
        editMailingAddress.addTextChangedListener(new CommonTextWatcher(inputLayoutMailingAddress, REGEX_ADDRESS, getString(R.string.enter_mailing_address)));
        editAddressLine2.addTextChangedListener(new CommonTextWatcher(inputLayoutAddressLine2, REGEX_ADDRESS, getString(R.string.please_enter_a_valid_address_line_2)));
        editCity.addTextChangedListener(new CommonTextWatcher(inputLayoutCity, REGEX_CITY, getString(R.string.please_enter_a_city_name)));
        etFirstNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilFirstNameCreditCard, REGEX_NAME, getString(R.string.enter_first_name)));
        etLastNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilLastNameCreditCard, REGEX_NAME, getString(R.string.enter_last_name)));
        return view;
    }

    @Override
    public void onDestroy() {
        // Dispose the disposable if it's not null and not already disposed
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
        // Removes the secure-flag listener added in onResume, using the root kept from
        // onCreateView.
        Utils.removeGlobalLayoutListener(view, layoutListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
       // Clears the references set in onAttach; navigateToMain and the switch dialog read them, so
       // they only work while attached.
       safeContext = null;
       safeActivity = null;
    }

    /**
     * Toggles all six address inputs together; the name fields stay visible in both modes.
     */
    private void hideShowView(int isVisibility) {
        inputLayoutMailingAddress.setVisibility(isVisibility);
        inputLayoutAddressLine2.setVisibility(isVisibility);
        inputLayoutCountry.setVisibility(isVisibility);
        inputLayoutState.setVisibility(isVisibility);
        inputLayoutCity.setVisibility(isVisibility);
        inputLayoutZipCode.setVisibility(isVisibility);
    }

    /**
     * Starts the primary switch disabled, dimmed and unchecked, then installs both listeners;
     * onCreateView may enable it right after when saving is allowed.
     */
    private void setupCardToggleLogic() {
        // Initial state
        make_primary_bank_account.setEnabled(false);
        make_primary_bank_account.setClickable(false);
        make_primary_bank_account.setAlpha(0.5f);
        make_primary_bank_account.setChecked(false);

        save_bank_account.setOnCheckedChangeListener((buttonView, isChecked) -> handleSaveAccountToggle(buttonView, isChecked));

        make_primary_bank_account.setOnCheckedChangeListener((buttonView, isChecked) -> handlePrimaryToggle(buttonView, isChecked));
    }

    /**
     * Reverts a check of the primary switch while save is off. The setChecked(false) call
     * re-enters this listener with false, which does nothing.
     */
    private void handlePrimaryToggle(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!save_bank_account.isChecked()) {
                make_primary_bank_account.setChecked(false);
            }
        }
    }

    /**
     * Runs the eligibility check again on each check of the save switch. When it returns false, a
     * dialog is shown and the return skips enabling primary; the save switch stays checked until
     * the dialog button unchecks it. Unchecking save always unchecks, disables and dims primary.
     */
    private void handleSaveAccountToggle(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            boolean isViolationOfAccounts = Utils.enableSaveToggleForAddFunds(accountDetailsModel, sum);
            if (!isViolationOfAccounts) {
                CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(requireActivity(), false, false, getString(R.string.unable_to_save_bank_account), "", getString(R.string.enable_bank_account_message), R.drawable.warning_icon_yellow, "", "", getString(R.string.ok), "", new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
                    @Override
                    public void continueButtonClicked(Context context, String from) {
                        // setChecked(false) re-enters this handler with false, which also resets
                        // the primary switch.
                        save_bank_account.setChecked(false);
                        save_bank_account.setEnabled(true);
                        save_bank_account.setClickable(true);
                        save_bank_account.setAlpha(1.0f);
                    }

                    @Override
                    public void yesButtonClicked(Context context) {
                    }
                });
                dialog.show();
                return;
            }
            make_primary_bank_account.setEnabled(true);
            make_primary_bank_account.setClickable(true);
            make_primary_bank_account.setAlpha(1.0f);
        } else {
            make_primary_bank_account.setChecked(false);
            make_primary_bank_account.setEnabled(false);
            make_primary_bank_account.setClickable(false);
            make_primary_bank_account.setAlpha(0.5f);
        }
    }

    private void setCollectionAmount() {
        if (isCollectionModule) {
            amountll.setVisibility(View.VISIBLE);
            if (String.valueOf(sum).contains("$")) {
                txtBalance.setText(Utils.formatAmount(String.valueOf(sum), false));
            } else {
                txtBalance.setText(Utils.formatAmount(String.valueOf(sum), true));
            }
        }
    }

    /**
     * Computes the pay button state and, as a side effect, sets or clears error text on the
     * routing, confirm-account and every validated layout. Account and confirm text must each be
     * at least 5 characters, and the routing text exactly 9.
     */
    private Boolean checkFormValid(TextInputLayout tilRoutingNumber, CharSequence routingNumber, CharSequence accountNumberText, CharSequence confirmAccountNumberText, CharSequence mailingAddress, CharSequence addressLine2, CharSequence firstName, CharSequence lastName, CharSequence city, CharSequence zipCode) throws Exception {
        // Example: 10 characters show the 9-digit error; 8 characters show no error but still fail
        // the exact-9 check below.
        if (routingNumber.length() > 9) {
            Utils.setTextInputError(tilRoutingNumber, getString(R.string.enter_9_digit_rout_number));
        } else {
            tilRoutingNumber.setError(null);
        }
        // Reads the confirm field directly rather than the argument. When it holds the bullet, the
        // stored unmasked copy is compared; otherwise the text itself, which is also saved in
        // strConfirmAccountNumber. An empty field leaves the flag false.
        CharSequence accountNumber = etConfirmAccountNumberBank.getText();
        boolean confirmAccountNumberValid = false;
        if (accountNumber.length() > 0) {
            if (accountNumber.toString().contains(Consts.BULLET_CIRCLE)) {
                confirmAccountNumberValid = isConfirmAccountNumberValid(unmaskedConfirmAccountNumber);
            } else {
                strConfirmAccountNumber = accountNumber.toString();
                confirmAccountNumberValid = isConfirmAccountNumberValid(strConfirmAccountNumber);
            }
        }
        // Same-address mode checks only the numbers and the names. && short-circuits, so once a
        // condition fails the later validateField calls, and their error text, are skipped.
        if (sameMailingAddress.isChecked()) {
            return (routingNumber.length() == 9 && accountNumberText.length() >= 5
                    && confirmAccountNumberText.length() >= 5 && confirmAccountNumberValid
                    && !android.text.TextUtils.isEmpty(etFirstNameCreditCard.getText())
                    && InputValidator.validateField(tilFirstNameCreditCard, REGEX_NAME, getString(R.string.enter_first_name))
                    && !android.text.TextUtils.isEmpty(etLastNameCreditCard.getText())
                    && InputValidator.validateField(tilLastNameCreditCard, REGEX_NAME, getString(R.string.enter_last_name)));
        } else {

            return (routingNumber.length() == 9 && accountNumberText.length() >= 5
                    && confirmAccountNumberText.length() >= 5
                    && !mailingAddress.toString().isEmpty()
                    && InputValidator.validateField(inputLayoutMailingAddress, REGEX_ADDRESS, getString(R.string.enter_mailing_address))
                    && InputValidator.validateField(inputLayoutAddressLine2, REGEX_ADDRESS, getString(R.string.please_enter_a_valid_address_line_2))
                    && !city.toString().isEmpty()
                    && InputValidator.validateField(inputLayoutCity, REGEX_CITY, getString(R.string.please_enter_a_city_name))
                    && ValidationUtils.isValidZipCode(editZipCode.getText().toString(), tvCountry.getText().toString(), inputLayoutZipCode, getActivity())
                    && !android.text.TextUtils.isEmpty(etFirstNameCreditCard.getText())
                    && InputValidator.validateField(tilFirstNameCreditCard, REGEX_NAME, getString(R.string.enter_first_name))
                    && !android.text.TextUtils.isEmpty(etLastNameCreditCard.getText())
                    && InputValidator.validateField(tilLastNameCreditCard, REGEX_NAME, getString(R.string.enter_last_name))
                    && confirmAccountNumberValid);
        }
    }

    /**
     * Compares with unmaskedAccountNumber, ignoring case. That value is refreshed only when the
     * account field loses focus, so until then the last masked value, initially "", is used.
     * Example: account 123456 blurred and confirm 123456 gives true and clears the error.
     */
    private boolean isConfirmAccountNumberValid(String string) {
        if (unmaskedAccountNumber.equalsIgnoreCase(string)) {
            this.tilConfirmAccountNumberBank.setError(null);
            return true;
        } else {
            Utils.setTextInputError(this.tilConfirmAccountNumberBank, getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same));
            return false;
        }
    }

    private boolean isFormValidCity(CharSequence city) {
        if (Pattern.matches("^[a-zA-Z ]+(?:[\\s-][a-zA-Z ]+)*$", city)) {
            inputLayoutCity.setError(null);
            return true;
        }
        Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
        return false;
    }

    private boolean isFormValidMailing(CharSequence mailingAddress) {
        if (mailingAddress.toString().length() > 2) {
            inputLayoutMailingAddress.setError(null);
            return true;
        }
        Utils.setTextInputError(inputLayoutMailingAddress, getString(R.string.enter_mailing_address));
        return false;
    }

    /**
     * Builds the profile request from the click-time numbers and fixed checking, source and
     * process values, then posts it; the reply comes back through profileVerificationResult. The
     * request is kept in profileRequest because the collections branch forwards it.
     */
    private void callProfileApi(String routingNumber, String accountNumber) {
        profileRequest = new ProfileRequest();
        profileRequest.setBankRoutingNumber(routingNumber);
        profileRequest.setAccountNum(accountNumber);
        profileRequest.setCcExpMonth("");
        profileRequest.setCcExpYear("");
        profileRequest.setCustomerAccountType(PaymentType.CHECKING.getValue().toUpperCase());
        profileRequest.setSourceSystem("MOBILE_APP");
        profileRequest.setProcessIdentifier("ONLINE");
        profileRequest.setProcessCategory("PREPAID");
        profileRequest.setAgencyId(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.AGENCYID));
        profileRequest.setAccountNumber(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER));
        profileRequest.setJalvafenSessionId(Utils.fetchJalvafenSessionId(requireContext()));
        Profile profile = new Profile();
        // Each address part comes from the account's stored info when the same-address box is
        // checked, and from the matching field otherwise.
        profile.setCustomerAddress1(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1) : editMailingAddress.getText().toString());
        profile.setCustomerAddress2(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2) : editAddressLine2.getText().toString());
        profile.setCustomerCity(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY) : editCity.getText().toString());
        profile.setCustomerCountryCode(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY) : tvCountry.getText().toString());
        // Email and phone fall back to "" when absent, while the address parts are passed as
        // returned.
        profile.setCustomerEmail(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.EMAIL_ADDRESS) != null ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.EMAIL_ADDRESS) : "");
        profile.setCustomerPhone(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CELL_PHONE) != null ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CELL_PHONE) : "");
        profile.setCustomerState(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE) : tvState.getText().toString());
        profile.setCustomerZIP(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE) : editZipCode.getText().toString());
        // Names are trimmed here, while both billing-info builders use the untrimmed field text.
        profile.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        profile.setLastName(etLastNameCreditCard.getText().toString().trim());
        profile.setMiddleInitial("");
        profileRequest.setProfile(profile);
        paymentViewModel.getProfileRequest(profileRequest);
    }


    /**
     * Billing info for the same-address case: names from the fields, then address lines, city,
     * state, zip, zip plus and country from the account's stored info; the middle name is empty.
     */
    private BillingInfo generateBI() {

        BillingInfo billingInfo;

        billingInfo = new BillingInfo(etFirstNameCreditCard.getText().toString(),
                "", etLastNameCreditCard.getText().toString(),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODEPLUS),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY));

        return billingInfo;
    }

    /**
     * Billing info from the typed fields. The country becomes CAN when its text contains "can" in
     * any case and USA otherwise: Canada gives CAN, United States gives USA. Zip plus is empty.
     */
    private BillingInfo generateBIFromFields(TextInputEditText etFirstNameCreditCard, TextInputEditText etLastNameCreditCard, TextInputEditText editMailingAddress, TextInputEditText editAddressLine2, TextInputEditText editCity, TextInputEditText editZipCode, MaterialAutoCompleteTextView tvCountry, MaterialAutoCompleteTextView tvState) {
        return new BillingInfo(etFirstNameCreditCard.getText().toString(), "",
                etLastNameCreditCard.getText().toString(),
                editMailingAddress.getText().toString(),
                editAddressLine2.getText().toString(),
                editCity.getText().toString(),
                tvState.getText().toString(),
                editZipCode.getText().toString(), "", tvCountry.getText().toString().toLowerCase().contains("can") ? "CAN" : "USA");
    }


    /**
     * Attaches the one-time add-funds payment to payTypePayment and asks for the switch;
     * payTypePayment is set only through newInstance.
     */
    private void callSwitchApi(AddFundsBodyRequest addFundsBodyRequest) {
        payTypePayment.setOneTimePaymentInfo(addFundsBodyRequest);
        payTypesViewModel.switchPayType(payTypePayment);
    }

    /**
     * The bank account number field carries the profile id, not the raw account number. The
     * routing number is the one read when pay was clicked. For the same-address option, null city,
     * state, country and zip values become "", while address lines are passed as returned.
     */
    private void callBusinessRequestTagApi(ProfileResponse profileResponse, PersonalInfoModel personalInfoModel) {
        BusinessRequestTagRequest businessRequestTagRequest = new BusinessRequestTagRequest();
        // The vehicle and tag fields are copied from the request that priced the tag order, so the
        // order matches the quoted amount.
        businessRequestTagRequest.setNoOfAxles(calculatedRequestTagAmountRequest.getNoOfAxles());
        businessRequestTagRequest.setVehicleType(calculatedRequestTagAmountRequest.getVehicleType());
        businessRequestTagRequest.setTagQuantity(calculatedRequestTagAmountRequest.getTagQuantity());
        businessRequestTagRequest.setTagMount(calculatedRequestTagAmountRequest.getTagMount());
        // The float becomes a string here, for example 25.0f gives "25.0".
        businessRequestTagRequest.setTotalAmount(String.valueOf(requestTagAmount));
        businessRequestTagRequest.setPayWithEzPass("N");
        businessRequestTagRequest.setPaymentRowId("");
        businessRequestTagRequest.setBankRoutingNumber(enteredRoutingNumber);
        businessRequestTagRequest.setBankAccountNumber(profileResponse.getProfileId());
        businessRequestTagRequest.setPayType(tvAccountType.getText().toString());
        businessRequestTagRequest.setCardNumber("");
        businessRequestTagRequest.setLast4digit(profileResponse.getLast4Digits());
        businessRequestTagRequest.setExpMonth("");
        businessRequestTagRequest.setExpYear("");
        businessRequestTagRequest.setSecurityCode("");
        businessRequestTagRequest.setSaveCard("");
        businessRequestTagRequest.setIsPrimary("");
        businessRequestTagRequest.setToken("");
        businessRequestTagRequest.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        businessRequestTagRequest.setLastName(etLastNameCreditCard.getText().toString().trim());

        // This branch reads the person info passed in the arguments, not accountDetailsModel,
        // which the profile request used.
        if (sameMailingAddress.isChecked()) {
            businessRequestTagRequest.setIsExistingAddress("Y");
            businessRequestTagRequest.setAddressLine1(Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.ADDRESSLINE1));
            businessRequestTagRequest.setAddressLine2(Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.ADDRESSLINE2));
            businessRequestTagRequest.setCity(Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.CITY) == null ? "" : Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.CITY));
            businessRequestTagRequest.setState(Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.STATE) == null ? "" : Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.STATE));
            businessRequestTagRequest.setCountry(Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.COUNTRY) == null ? "" : Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.COUNTRY));
            businessRequestTagRequest.setZipCode(Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.ZIPCODE) == null ? "" : Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.ZIPCODE));
            businessRequestTagRequest.setZipCodePlus(Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.ZIPCODEPLUS) == null ? "" : Utils.checkPersonalInfo(personalInfoModel, PersonalInfo.ZIPCODEPLUS));
        } else {
            businessRequestTagRequest.setIsExistingAddress("N");

            businessRequestTagRequest.setAddressLine1(editMailingAddress.getText().toString().trim());
            businessRequestTagRequest.setAddressLine2(editAddressLine2.getText().toString().trim());
            businessRequestTagRequest.setCountry(tvCountry.getText().toString().trim());
            businessRequestTagRequest.setCity(editCity.getText().toString().trim());
            businessRequestTagRequest.setState(tvState.getText().toString().trim());
            businessRequestTagRequest.setZipCode(editZipCode.getText().toString().trim());

            businessRequestTagRequest.setZipCodePlus("");
        }
        businessRequestTagRequest.setMiddleName("");
        transponderViewModel.requestBusinessTag(businessRequestTagRequest);

    }

    /**
     * Sends the selected plans and the total string. As in the tag request, the bank account
     * number carries the profile id and the routing number is the click-time value.
     */
    private void callAddPlanPaymentApi(ProfileResponse profileResponse, PersonalInfoModel personalInfoModel) {
        AddPlanPaymentRequest addPlanPaymentRequest = new AddPlanPaymentRequest();
        addPlanPaymentRequest.setAddPlanlist(addPlanList);
        addPlanPaymentRequest.setTotalamount(addPlanAmt);
        addPlanPaymentRequest.setPaymentRowId("");
        addPlanPaymentRequest.setBankRoutingNumber(enteredRoutingNumber);
        addPlanPaymentRequest.setBankAccountNumber(profileResponse.getProfileId());
        addPlanPaymentRequest.setPayType(tvAccountType.getText().toString());
        addPlanPaymentRequest.setCardNumber(profileResponse.getProfileId());
        addPlanPaymentRequest.setLast4digit(profileResponse.getLast4Digits());
        addPlanPaymentRequest.setCardNumber("");
        addPlanPaymentRequest.setExpMonth("");
        addPlanPaymentRequest.setExpYear("");
        addPlanPaymentRequest.setSecurityCode("");
        addPlanPaymentRequest.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        addPlanPaymentRequest.setLastName(etLastNameCreditCard.getText().toString().trim());

        // The same-address branch calls getters on personalInfoModel directly, so it needs that
        // argument non-null; the typed branch trims every field and leaves zip plus empty.
        if (sameMailingAddress.isChecked()) {
            addPlanPaymentRequest.setIsExistingAddress("Y");
            addPlanPaymentRequest.setAddressLine1(personalInfoModel.getAddressLine1());
            addPlanPaymentRequest.setAddressLine2(personalInfoModel.getAddressLine2());
            addPlanPaymentRequest.setCity(personalInfoModel.getCity());
            addPlanPaymentRequest.setState(personalInfoModel.getState());
            addPlanPaymentRequest.setCountry(personalInfoModel.getCountry());
            addPlanPaymentRequest.setZipCode(personalInfoModel.getZipCode());
            addPlanPaymentRequest.setZipCodePlus(personalInfoModel.getZipCodePlus());

        } else {
            addPlanPaymentRequest.setIsExistingAddress("N");
            addPlanPaymentRequest.setAddressLine1(editMailingAddress.getText().toString().trim());
            addPlanPaymentRequest.setAddressLine2(editAddressLine2.getText().toString().trim());
            addPlanPaymentRequest.setCountry(tvCountry.getText().toString().trim());
            addPlanPaymentRequest.setCity(editCity.getText().toString().trim());
            addPlanPaymentRequest.setState(tvState.getText().toString().trim());
            addPlanPaymentRequest.setZipCode(editZipCode.getText().toString().trim());

            addPlanPaymentRequest.setZipCodePlus("");
        }

        addPlanPaymentRequest.setMiddleName("");
        paymentViewModel.addPlanPayment(addPlanPaymentRequest);
    }

    /**
     * Sends the renewal of renewPlan with its id, name and the renewal amount string; the bank
     * fields follow the same rules as the add-plan request.
     */
    private void callRenewPaymentApi(ProfileResponse profileResponse, PersonalInfoModel personalInfoModel) {
        RenewPaymentRequest renewPaymentRequest = new RenewPaymentRequest();
        renewPaymentRequest.setPlanUniqueId(renewPlan.getPlanUniqueId());
        renewPaymentRequest.setPlanName(renewPlan.getPlanName());
        renewPaymentRequest.setPlanRenewalAmount(renewPlanAmt);
        renewPaymentRequest.setPaymentRowId("");
        renewPaymentRequest.setBankRoutingNumber(enteredRoutingNumber);
        renewPaymentRequest.setBankAccountNumber(profileResponse.getProfileId());
        renewPaymentRequest.setPayType(tvAccountType.getText().toString());
        renewPaymentRequest.setCardNumber(profileResponse.getProfileId());
        renewPaymentRequest.setLast4digit(profileResponse.getLast4Digits());
        renewPaymentRequest.setCardNumber("");
        renewPaymentRequest.setExpMonth("");
        renewPaymentRequest.setExpYear("");
        renewPaymentRequest.setSecurityCode("");
        renewPaymentRequest.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        renewPaymentRequest.setLastName(etLastNameCreditCard.getText().toString().trim());

        // The same-address branch reads personalInfoModel directly, like the add-plan request; the
        // typed branch trims the fields and leaves zip plus empty.
        if (sameMailingAddress.isChecked()) {
            renewPaymentRequest.setIsExistingAddress("Y");
            renewPaymentRequest.setAddressLine1(personalInfoModel.getAddressLine1());
            renewPaymentRequest.setAddressLine2(personalInfoModel.getAddressLine2());
            renewPaymentRequest.setCity(personalInfoModel.getCity());
            renewPaymentRequest.setState(personalInfoModel.getState());
            renewPaymentRequest.setCountry(personalInfoModel.getCountry());
            renewPaymentRequest.setZipCode(personalInfoModel.getZipCode());
            renewPaymentRequest.setZipCodePlus(personalInfoModel.getZipCodePlus());

        } else {
            renewPaymentRequest.setIsExistingAddress("N");
            renewPaymentRequest.setAddressLine1(editMailingAddress.getText().toString().trim());
            renewPaymentRequest.setAddressLine2(editAddressLine2.getText().toString().trim());
            renewPaymentRequest.setCountry(tvCountry.getText().toString().trim());
            renewPaymentRequest.setCity(editCity.getText().toString().trim());
            renewPaymentRequest.setState(tvState.getText().toString().trim());
            renewPaymentRequest.setZipCode(editZipCode.getText().toString().trim());

            renewPaymentRequest.setZipCodePlus("");
        }

        renewPaymentRequest.setMiddleName("");
        paymentViewModel.renewPlanPayment(renewPaymentRequest);

    }

    /**
     * Sends the click-time account and routing numbers with the amount for the ACH check; the
     * reply arrives in paymentValidationResponse.
     */
    private void paymentValidationRequest(String amount) {
        String accountNumber = enteredAccountNumber;
        String routingNumber = enteredRoutingNumber;
        PaymentValidationRequest paymentValidationRequest = new PaymentValidationRequest();
        paymentValidationRequest.setBankAccountNumber(accountNumber);
        // Last four digits: account 123456789 gives 6789, and an account of four characters or
        // fewer is sent whole.
        if (accountNumber.length() <= 4) {
            paymentValidationRequest.setLastFourDigits(accountNumber);
        } else {
            paymentValidationRequest.setLastFourDigits(accountNumber.substring(accountNumber.length() - 4));
        }
        paymentValidationRequest.setBankRoutingNumber(routingNumber);
        paymentValidationRequest.setPayType("CHECKING");
        paymentValidationRequest.setAmount(String.valueOf(amount));
        paymentValidationRequest.setSource("MOBILE_APP");
        paymentViewModel.paymentValidation(paymentValidationRequest);

    }

    /**
     * Uses the cached dynamic data when present. Otherwise it fetches it, fills the lists when the
     * update flag turns true, and calls updateUIFromCache with null on error.
     */
    private void changeCountryAndState() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            updateUIFromCache(dynamicCacheResponse.getDynamicRes());
        } else {
            SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            viewModel.onUpdateDynamicCache.observe(getViewLifecycleOwner(), update -> onSystemStatusChanged(this, viewModel, update));
            viewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
                updateUIFromCache(null);
            });
            viewModel.getDynamicCache();
        }
    }

    /**
     * Delegates list setup to CountryStateHelper, passing "NY" as its state argument; both change
     * callbacks are empty.
     */
    private void updateUIFromCache(DynamicCache dynamicCache) {
        CountryStateHelper.updateCountryAndStateLists(getActivity(), tvCountry, tvState, editZipCode, inputLayoutZipCode, inputLayoutState, dynamicCache, "NY", new CountryStateHelper.OnCountryChangedListener() {
            @Override
            public void onCountryChanged(boolean isCanada) {
            }

            @Override
            public void onStateChanged() {
            }
        });
    }

    /**
     * restrictCopyPaste is applied on pause as well as on resume, and only when the host is an
     * EZPassActivity.
     */
    @Override
    public void onPause() {
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_addfunds_choose_payment_bank), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        // Removes the earlier secure-flag listener before adding a new one, so repeated resumes do
        // not stack listeners.
        if (layoutListener != null) {
            Utils.removeGlobalLayoutListener(view, layoutListener);
        }
        layoutListener = Utils.setSecureFlag(view, getActivity());
    }

    /**
     * Resets the host toolbar title for the flow when this fragment stops. Flags are tested in
     * order, so a flow with several flags set gets the first match; the renew title needs
     * renewPlan non-null.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null && getActivity() instanceof EditPaymentMethodActivity) {
            if (isAddFundsFromPayType) {
                ((EditPaymentMethodActivity) getActivity()).updateTitle(getString(R.string.add_funds_toolbar));
            } else if (isClose) {
                ((EditPaymentMethodActivity) getActivity()).updateTitle("");
            } else if (isCollectionModule) {
                ((EditPaymentMethodActivity) getActivity()).updateTitle(getString(R.string.collections_payment));
            } else if (isRenewPayment) {
                ((EditPaymentMethodActivity) getActivity()).updateTitle(getString(R.string.renew_plan_header, renewPlan.getPlanName()));
            } else if (isAddPlanPayment) {
                ((EditPaymentMethodActivity) getActivity()).updateTitle(getString(R.string.add_ny12_plan));
            } else if (isFromRequestTags) {
                ((EditPaymentMethodActivity) getActivity()).updateTitle(getString(R.string.request_tags));
            } else {
                ((EditPaymentMethodActivity) getActivity()).updateTitle(getString(R.string.choose_payment_method));
            }
        }
    }

    /**
     * Maps four status codes to dialogs; any other code shows nothing. 8396 and 10011 pop the back
     * stack on confirm, 10010 goes to showLimitDialog and 10012 to showMaxOneTimeLimitDialog.
     */
    private void showBankPaymentErrorPopup(String errorCode) {
        switch (errorCode) {
            case "8396":
                new CommonSingleButtonDialog(getActivity(), getString(R.string.payment_not_allowed), getString(R.string.e_8396), false, getString(R.string.ok),
                        () -> getActivity().getSupportFragmentManager().popBackStackImmediate()).show();
                break;
            case "10010":
                showLimitDialog();
                break;
            case "10012":
                showMaxOneTimeLimitDialog();
                break;
            case "10011":
                new CommonSingleButtonDialog(getActivity(), getString(R.string.ach_locked_header), getString(R.string.ach_locked_desc), R.drawable.ic_warning_yellow,
                        context -> getActivity().getSupportFragmentManager().popBackStackImmediate()
                ).show();
                break;
        }
    }

    /**
     * The text carries the ACH initial limit; confirming runs onLimitDialogConfirmed.
     */
    public void showLimitDialog() {
        CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(requireActivity(), getString(R.string.edit_payment_amount_dialog_title), getString(R.string.edit_payment_amount_dialog_desc, achInitialLimit), false, getString(R.string.edit_payment_amount_button), () -> onLimitDialogConfirmed());
        commonSingleButtonDialog.show();
    }

    // Returns to the screen the payment flow was started from
    private void onLimitDialogConfirmed() {
        if (isCollectionModule) {
            startActivity(new Intent(getContext(), CollectionEZPassActivity.class));
        } else if (isAddPlanPayment) {
            startActivity(new Intent(getContext(), SummaryAddPlanActivity.class));
        } else if (isFromRequestTags) {
            startActivity(new Intent(getContext(), RequestTagsActivity.class));
        } else if (isClose) {
            // In the closure flow with tags, opens TagActivity with the tags, the close reason
            // from the shared request, the payment method and the payment type list.
            if (transponderList != null && !transponderList.isEmpty()) {
                Intent intent = new Intent(getActivity(), TagActivity.class);
                intent.putParcelableArrayListExtra("TAGS_LIST", (ArrayList<TransponderList>) transponderList);
                intent.putExtra("REASON", ClosureAccountRequest.getInstance().getCloseReason());
                intent.putExtra("PAYMENT_METHOD", paymentMethod);
                intent.putParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE", (ArrayList<PaymentTypeModel>) paymentMethodList);
                startActivity(intent);
            } else if (isAddFundsFromPayType) {
                getActivity().onBackPressed();
            } else if (isClose) {
                Intent intent = new Intent(getActivity(), AccountSummaryActivity.class);
                intent.putExtra("REASON", ClosureAccountRequest.getInstance().getCloseReason());
                startActivity(intent);
            }
        } else if (isAddFundsFromPayType) {
            getActivity().onBackPressed();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The text carries the configured one-time maximum; confirming finishes the host activity.
     */
    public void showMaxOneTimeLimitDialog() {
        CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(requireActivity(), getString(R.string.edit_payment_amount_dialog_title), getString(R.string.edit_payment_amount_dialog_limit, maximumOneTimePaymentAmount), false, getString(R.string.edit_payment_amount_button), () -> finishActivity());
        commonSingleButtonDialog.show();
    }

    private void finishActivity() {
        requireActivity().finish();
    }

    // Masks all but the last four characters when the field loses focus
    private void toggleConfirmAccountMask(View v, boolean hasFocus) {
        if (hasFocus) {
            // Restoring the stored value on focus gain means edits always apply to the real
            // number.
            etConfirmAccountNumberBank.setText(unmaskedConfirmAccountNumber);
        } else {
            unmaskedConfirmAccountNumber = etConfirmAccountNumberBank.getText().toString();
            // The lookahead replaces each word character that has at least four word characters
            // after it: 123456789 becomes five bullets followed by 6789.
            etConfirmAccountNumberBank.setText(unmaskedConfirmAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
    }

    private void toggleAccountNumberMask(View v, boolean hasFocus) {
        if (hasFocus) {
            etAccountNumberNBA.setText(unmaskedAccountNumber);
        } else {
            // Storing before masking is what lets isConfirmAccountNumberValid and payNowClicked
            // use the real digits.
            unmaskedAccountNumber = etAccountNumberNBA.getText().toString();
            etAccountNumberNBA.setText(unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
    }

    public void toggleRoutingNumberMask(TextInputEditText etRoutingNumber, View v, boolean hasFocus) {
        if (hasFocus) {
            // Puts the stored real number back into the field for editing.
            etRoutingNumber.setText(unmaskedRoutingNumber);
        } else {
            // unmaskedRoutingNumber stays null until this field first loses focus. The pay button
            // reads this copy while the field is masked.
            unmaskedRoutingNumber = etRoutingNumber.getText().toString();
            etRoutingNumber.setText(unmaskedRoutingNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
    }

    /**
     * Records the error for analytics, then sends the four known codes to the bank popups and
     * shows any other message in a native dialog.
     */
    private void showPaymentError(ErrorState errorState) {
        // Adobe Analytic Screen Tracking && State Tracking
        AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_bank), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, null,
                "true", null, AdobeCallsUtils.getPaymentType(), errorState.getErrorMessage());

        if (errorState.getErrorStatusCode() != null && (errorState.getErrorStatusCode().equals("10010") || errorState.getErrorStatusCode().equals("10012") || errorState.getErrorStatusCode().equals("8396") || errorState.getErrorStatusCode().equals("10011"))) {
            showBankPaymentErrorPopup(errorState.getErrorStatusCode());
        } else {
            Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
        }
    }

    /**
     * Builds one line per closed tag, for example tags 111 and 222 give "#111<br>#222<br>", and
     * inserts it into the closure message; a null or empty list inserts "". The screen opens with
     * code 101.
     */
    private void showAccountClosedScreen(CloseAccountResponse closeAccountResponse) {
        StringBuilder tagLines = new StringBuilder();
        if (transponderList != null && transponderList.size() > 0) {
            for (int i = 0; i < transponderList.size(); i++) {
                tagLines.append("#").append(transponderList.get(i).getTransponderNumber()).append("<br>");
            }
        }

        String result = getString(R.string.close_account_message, tagLines.toString());
        Intent intent = new Intent(requireContext(), SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.account_closure));
        intent.putExtra("IS_FROM_CLOSE", true);
        intent.putExtra("EXTRA_DESCRIPTION", result);
        intent.putExtra("ADOBE_PAGENAME", getString(R.string.myaccount_report_lost));
        startActivityForResult(intent, 101);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Success screen for the renewal with its composite id; code 111 is handled in
     * onActivityResult.
     */
    private void renewPlanPaymentResponse(RenewPlanPaymentResponse renewPlanPaymentResponse) {
        Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful));
        String description = getString(R.string.renew_payment_description, renewPlanPaymentResponse.getCompositeId());
        intent.putExtra("EXTRA_DESCRIPTION", description);
        startActivityForResult(intent, 111);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Chains two dialogs: the confirmation number first, then a plans-added dialog whose button
     * finishes the activity. addResultSuccess runs before each, and the casts require an
     * EZPassActivity host.
     */
    private void addPlanPaymentSuccess(AddPlanPaymentResponse addPlanPaymentResponse1) {
        ((EZPassActivity) requireActivity()).addResultSuccess();
        new CommonSingleButtonDialog(requireActivity(), getString(R.string.payment_successful), "", getString(R.string.confirmation_hash).concat(addPlanPaymentResponse1.getCompositieId()),
                () -> new CommonSingleButtonDialog(requireActivity(), getString(R.string.plans_added_successfully), "", "", () -> {
                    ((EZPassActivity) requireActivity()).addResultSuccess();
                    getActivity().finish();
                }).show()).show();
    }

    private void closeAccountErrorState(ErrorState errorState) {
        Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
        // Adobe Analytic Screen Tracking && State Tracking
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    /**
     * Inverts the value: VISIBLE hides the dialog, and anything else shows it.
     */
    private void progressBarState(Integer progressBarState) {
        Utils.handleProgressBar(progressBarState == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
    }

    private void updateSaveButtonVisibility(MaterialButton saveButton, Integer visibility) {
        // Control ProgressBar visibility
        Utils.handleProgressBar(visibility, dialog);

        // Control Save button visibility (inverse of ProgressBar)
        saveButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void updateProgressBar(Integer visibility) {
        Utils.handleProgressBar(visibility, dialog);
    }

    /**
     * Ignores a null response. Otherwise it records the last four digits and dispatches in order:
     * collections opens the confirm screen, then renew, add-plan and tag send their own requests,
     * and the rest build an add-funds body. Only that last group records checking as the analytics
     * payment type.
     */
    private void proceedWithProfile(PersonalInfoModel personalInfoModel, ProfileResponse profileResponse) {
        if (profileResponse != null) {
            last4Digits = profileResponse.getLast4Digits();
            if (isCollectionModule) {
                Intent intent = new Intent(getActivity(), CollectionConfirmPayNowActivity.class);
                Bundle bundle = new Bundle();
                // The collections confirm screen receives the raw click-time account number
                // together with the profile request, profile id, last four digits and billing
                // info.
                bundle.putString("accountNumberKey", enteredAccountNumber);
                bundle.putFloat("COLLECTION_AMOUNT", sum);
                bundle.putParcelable("PROFILE_REQUEST_KEY", profileRequest);
                bundle.putString("profile_id", profileResponse.getProfileId());
                bundle.putString("profile_digits", profileResponse.getLast4Digits());
                bundle.putString("payment_type", PaymentType.CHECKING.getValue());
                bundle.putBoolean("is_bank", true);
                bundle.putParcelable("billing_info", billingInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (isRenewPayment) {
                callRenewPaymentApi(profileResponse, personalInfoModel);
            } else if (isAddPlanPayment) {
                callAddPlanPaymentApi(profileResponse, personalInfoModel);
            } else if (isFromRequestTags) {
                callBusinessRequestTagApi(profileResponse, personalInfoModel);
            } else {
                // This body, without save flags, is used only for the pay-type switch; the direct
                // payment below rebuilds it with the switch states.
                AddFundsBodyRequest addFundsBodyRequest = new AddFundsBodyRequest(String.valueOf(sum), billingInfo, new PaymentInfo(PaymentType.CHECKING.getValue(), profileResponse.getProfileId(), enteredRoutingNumber, "", "", "", profileResponse.getLast4Digits()));
                if (isAddFundsFromPayType) {
                    callSwitchApi(addFundsBodyRequest);
                } else {
                    if (isClose) {
                        closeAccountUsingBank(profileResponse, billingInfo);
                    } else {
                        // The save and primary switch states are sent only with this direct
                        // add-funds payment.
                        addFundsBodyRequest = new AddFundsBodyRequest(String.valueOf(sum), billingInfo, new PaymentInfo(PaymentType.CHECKING.getValue(), profileResponse.getProfileId(), enteredRoutingNumber, "", "", "", profileResponse.getLast4Digits(), save_bank_account.isChecked(), make_primary_bank_account.isChecked()));
                        paymentViewModel.sendPayments(addFundsBodyRequest, false);
                    }
                }
                AdobeCallsUtils.savePaymentType(PaymentType.CHECKING.getValue());
            }

        }
    }

    private void showTagError(ErrorState errorState) {
        Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    /**
     * Sets the static MainActivity.isTagAdded flag before opening the success screen.
     */
    private void showRequestTagSuccess(BusinessRequestTagResponse response) {
        MainActivity.isTagAdded = true;
        showRequestTagPaymentSuccessScreen(response.getCompositeId());
    }

    private void showAccountError(ErrorState errorState) {
        Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_tags), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    /**
     * Records the order for analytics, then builds the text from the confirmation, the amount read
     * again from EXTRA_SUM_TO_PAY and last4Digits from the profile step.
     */
    private void showSuccessScreen(String paymentSuccessResponse) {
        // Adobe Analytic Final state tracking for the order
        AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_bank) + getString(R.string.success_screen), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, ";Add funds;1;" + AdobeCallsUtils.getAmount(),
                "true", paymentSuccessResponse, AdobeCallsUtils.getPaymentType(), null);
        String description = getString(R.string.bank_payment_description_success_add_funds, paymentSuccessResponse, Utils.formatAmount(String.valueOf(getArguments().getFloat(EXTRA_SUM_TO_PAY)), false), last4Digits);
        Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        intent.putExtra("EXTRA_DESCRIPTION", description);
        startActivityForResult(intent, REQUEST_CODE_SUCCESS_SCREEN);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Tag-order success screen opened with code 102, which onActivityResult matches.
     */
    private void showRequestTagPaymentSuccessScreen(String paymentSuccessResponse) {
        String description = getString(R.string.requestTag_payment_description_success, paymentSuccessResponse);
        Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        intent.putExtra("EXTRA_DESCRIPTION", description);
        startActivityForResult(intent, 102);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Adobe Analytic Final state tracking for the order
        AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_googlepay) + getString(R.string.success_screen), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null, ";Add funds;1;" + AdobeCallsUtils.getAmount(),
                "true", paymentSuccessResponse, AdobeCallsUtils.getPaymentType(), null);
    }

    /**
     * Fills the shared ClosureAccountRequest singleton with the bank payment info, billing info
     * and sum, then sends that same instance, so values already stored in it, such as the close
     * reason, go along.
     */
    private void closeAccountUsingBank(ProfileResponse response, BillingInfo billingInfo1) {
        ClosureAccountRequest.getInstance().setPaymentInfo(new CloseAccountPaymentInfo("", PaymentType.CHECKING.getValue(), "Y", "", enteredRoutingNumber, "", "", response.getLast4Digits(), response.getProfileId()));
        ClosureAccountRequest.getInstance().setBillingInfo(billingInfo1);
        ClosureAccountRequest.getInstance().setTransactionAmount(String.valueOf(sum));
        viewModel.closeAccount(ClosureAccountRequest.getInstance());
    }

    /**
     * The close (101) and tag (102) results start MainActivity, clearing
     * the activities above it. The renew result (111) returns that intent as result data instead
     * of starting it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle result from SuccessScreenActivity
        if (requestCode == REQUEST_CODE_SUCCESS_SCREEN && resultCode == Activity.RESULT_OK) {
            // Add-funds success: the host activity returns OK and finishes.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

        // Handle account close flow
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(requireContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            getActivity().finish();
        }

        // Handle renew plan payment success
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(requireContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        // Handle request tag payment success
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(requireContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * The default message is the manual-replenishment text. On success the target pay type picks
     * the AUTOPAY or PAYPERTRIP text; a failure still shows the dialog with the default text.
     * PayType.valueOf throws if getToPayType is not a constant name.
     */
    private void showSwitchPayTypeResult(SwitchPayTypeResult switchPayTypeResult) {
        String message = getString(R.string.you_have_successfully_switched_to_a_manual_replenishment_account);
        if (switchPayTypeResult.isSuccess()) {
            PayType payType = PayType.valueOf(payTypePayment.getToPayType());
            switch (payType) {
                case AUTOPAY:
                    message = getString(R.string.successfully_switched_to_auto_pay);
                    break;
                case PAYPERTRIP:
                    message = getString(R.string.success_ppt_account);
                    break;
                default:
                    break;
            }
        }
        PayTypeSwitchDialog payTypeSwitchDialog = new PayTypeSwitchDialog(safeContext, accountBalance, message, () -> navigateToMain());
        payTypeSwitchDialog.show();
    }

    /**
     * NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task. It uses the attach-time
     * references, which are null after onDetach.
     */
    private void navigateToMain() {
        Intent intent = new Intent(safeContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // Clears all previous activities
        startActivity(intent);
        safeActivity.finish();
    }


    /**
     * In the renew and add-plan flows, VISIBLE means loading: the dialog is shown and the button
     * hidden. In the other flows the value is the button's own visibility and the dialog gets the
     * opposite.
     */
    private void updateRenewButtonVisibility(MaterialButton btnPayNowNBA, Integer visibility) {
        if (!isRenewPayment && !isAddPlanPayment) {
            btnPayNowNBA.setVisibility(visibility);
            Utils.handleProgressBar(visibility == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
        } else {
            Utils.handleProgressBar(visibility, dialog);
            btnPayNowNBA.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

    }

    /** Pay now (ViewClickListener case 4): picks the amount for the flow and validates it. */
    public static void onPayNowClicked(PayNewBankAccountFragment fragment, TextInputEditText etRoutingNumber, View view1) {
        fragment.payNowClicked(etRoutingNumber, view1);
    }

    private void payNowClicked(TextInputEditText etRoutingNumber, View view1) {
        // A field that still shows bullets yields its unmasked copy; otherwise the raw text is
        // used.
        enteredRoutingNumber = etRoutingNumber.getText().toString().contains(Consts.BULLET_CIRCLE) ? unmaskedRoutingNumber : etRoutingNumber.getText().toString();
        enteredAccountNumber = etAccountNumberNBA.getText().toString().contains(Consts.BULLET_CIRCLE) ? unmaskedAccountNumber : etAccountNumberNBA.getText().toString();
        float payableAmount;
        // Amount per flow: the collections float, the renew and add-plan strings parsed with
        // Utils.parseFloatSafe, the tag float, or EXTRA_SUM_TO_PAY otherwise.
        if (isCollectionModule) {
            payableAmount = getArguments().getFloat("COLLECTION_AMOUNT");
        } else if (isRenewPayment) {
            payableAmount = Utils.parseFloatSafe(getArguments().getString("RENEW_PLAN_AMOUNT"));
        } else if (isAddPlanPayment) {
            payableAmount = Utils.parseFloatSafe(getArguments().getString("ADD_PLANS_AMOUNT"));
        } else if (isFromRequestTags) {
            payableAmount = requestTagAmount;
        } else {
            payableAmount = getArguments().getFloat(EXTRA_SUM_TO_PAY);
        }
        // Example: a limit of "500" with an amount of 600.0 shows the limit dialog, while 400.0
        // goes to validation. When classifyNumber rejects the limit string, no cap applies.
        if (Utils.classifyNumber(maximumOneTimePaymentAmount) && payableAmount > Utils.parseFloatSafe(maximumOneTimePaymentAmount)) {
            showMaxOneTimeLimitDialog();
        } else {
            paymentValidationRequest(String.valueOf(payableAmount));
        }
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onSystemStatusChanged(PayNewBankAccountFragment fragment, SystemStatusViewModel viewModel, Boolean update) {
        // Reloads the lists from the now-filled cache when update is true, then posts false so the
        // same update is not handled again.
        if (update) {
            fragment.updateUIFromCache(com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
            viewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * Static pass-through to proceedWithProfile with the same person info and profile response.
     */
    public static void onProfileLoaded(PayNewBankAccountFragment fragment, PersonalInfoModel personalInfoModel, ProfileResponse profileResponse) {
        fragment.proceedWithProfile(personalInfoModel, profileResponse);
    }
}
