/*
 * Collects a new credit card, its CVV and expiry date, the card holder's name and a billing
 * address, then pays with that card in one of several flows chosen by the factory that built the
 * fragment: regular add funds, add funds during a pay type switch, collections, account closure,
 * plan renewal, adding plans or requesting tags. An RxBinding combineLatest stream over the input
 * fields reruns validation on every change and sets the pay button's enabled state from the result
 * together with the expiry date's validity. Pressing pay first sends a profile request for the
 * card through PaymentViewModel. onProfileVerified then uses the returned profile id and last four
 * digits to build the request for the active flow. LiveData observers registered in onCreateView
 * drive the shared progress dialog, the error dialogs and the success screens, whose results come
 * back through onActivityResult. The CVV field shows bullets once it loses focus, while
 * unmaskedCVVNumber keeps the typed digits for the requests.
 */
package com.rentatro.ezpass.add_funds.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.listener.PayCreditCardInfoListener;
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
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.add_funds.AddFundsBodyRequest;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.plans.datamodels.RenewPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlan;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlanPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.signupflow.activities.PaymentMethodActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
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
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Besides hosting the form, the fragment receives CreditCardInputView callbacks (card cleared,
 * card type changed) and PayCreditCardInfoListener's setCreditCardNumber, which fills the card
 * field from outside.
 */
public class PayNewCardFragment extends Fragment
    implements PayCreditCardInfoListener,
    CreditCardInputView.CardNumberListener {

  public static final String IS_SEARCH_VIOLATION_NUMBER = "IS_SEARCH_VIOLATION_NUMBER";
  public static final String IS_FROM_SEARCH = "IS_FROM_SEARCH";
  public static final String LICENSE_PLATE = "LICENSE_PLATE";
  public static final String PAY_SELECTED = "PAY_SELECTED";
  /**
   * Real CVV digits, kept while the field may show only bullets. Focus loss and the pay click
   * refresh it, and it is the security code put into every payment request and into the collection
   * bundle. It starts empty, so a request built before any entry carries an empty code.
   */
  private String unmaskedCVVNumber = "";
  private CreditCardInputView creditCardInputView;
  private LinearLayout llCardPrimarySave;
  private SwitchMaterial save_card;
  private SwitchMaterial make_primary_card;
  private TextView txtBalance;
  private LinearLayout amountll;
  /**
   * Read from EZPASS_COLLECTION. It shows the amount row, picks the collections title in onStop
   * and sends the card to the collection confirm screen, a branch that onProfileVerified checks
   * before every other flow.
   */
  private boolean isCollectionModule = false;
  private MaterialButton btnPayNowNewCard;
  private MonthYearPickerNY monthYearPicker;
  private TextInputEditText etNCCSecurityCode;
  private View view;
  /**
   * Account overview taken from OverviewSingleton in onCreateView. It supplies the pre-filled card
   * holder names, the mailing address used when the same-address box is checked, and the input to
   * the save-card rule in Utils.enableSaveToggleForAddFunds.
   */
  private AccountDetailsModel accountDetailsModel = null;
  private MaterialCheckBox sameMailingAddress;
  private TextInputLayout inputLayoutCountry, inputLayoutState, inputLayoutCity,
      inputLayoutZipCode, inputLayoutMailingAddress, inputLayoutAddressLine2;
  private LinearLayout rootLayout;
  private TextInputEditText editAddressLine2, editZipCode, editCity, editMailingAddress,
      etFirstNameCreditCard, etLastNameCreditCard, etAddressLine1PNC, etAddressLine2PNC,
      etCityPNC, etZipCodePNC;
  private MaterialAutoCompleteTextView tvCountry, tvState, tvStatePNC, tvCountryPNC;
  private TextInputLayout tilFirstNameCreditCard, tilLastNameCreditCard, tilNCCSecurityCode;
  private TextView copyMailingAddress;
  /**
   * Listener returned by Utils.setSecureFlag. It is kept so the next onResume and onDestroy can
   * remove it before or without adding another.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  /**
   * One progress dialog shared by every progress observer on the screen, so whichever request is
   * running shows and hides the same dialog.
   */
  private Dialog dialog;
  /**
   * The single combineLatest subscription that drives the pay button. clearDisposable ends it
   * before a new one is built, so two streams never set the button at once.
   */
  private Disposable disposable = null;
  private boolean isAddFundsFromPayType = false;
  private boolean isClose;
  private PayTypesViewModel payTypesViewModel;
  /**
   * Set only by newInstance. callSwitchApi attaches the one-time payment to it, and
   * onSwitchPayTypeResult reads its target pay type for the result message.
   */
  private PayTypePayment payTypePayment;
  private List<TransponderList> transponderList = new ArrayList<>();
  private String accountBalance;
  private PaymentViewModel paymentViewModel;
  private boolean isRegularAddFunds;
  /**
   * Last four digits from the profile response. They are stored before the regular add-funds
   * payment is sent so showSuccessScreen can put them in the success text.
   */
  private String last4Digits;
  /**
   * Kept after callProfileApi builds it, so the collection branch can pass the same request to the
   * confirm screen.
   */
  private ProfileRequest profileRequest;
  private boolean isRenewPayment = false;
  private boolean isAddPlanPayment = false;
  private String renewPlanAmt = "";
  private String addPlanAmt = "";
  private Plan renewPlan;
  private ArrayList<AddPlan> addPlanList;
  /* Request Tag*/
  private boolean isFromRequestTags = false;
  /**
   * Tag total from TAG_AMOUNT. It is sent as a string, for example 25.0f becomes "25.0", in the
   * business tag request.
   */
  private float requestTagAmount;
  private TransponderViewModel transponderViewModel;
  private CalculatedRequestTagAmountRequest calculatedRequestTagAmountRequest;
  private StatusCallResponse statusCallResponse;
  /**
   * Amount being paid. It is read from COLLECTION_AMOUNT or EXTRA_SUM_TO_PAY, so the plan, renew
   * and tag factories, which store neither key, leave it at 0.0f (the Bundle.getFloat default).
   */
  float sum;

  /**
   * Builds the fragment for add funds, collections, pay type switch and account closure. Every
   * value travels in the arguments Bundle so it survives fragment re-creation, and onCreateView
   * reads each key back.
   */
  public static PayNewCardFragment newInstance(float sum, PersonalInfoModel model,
      boolean isCollection, boolean isFromAddFunds, PayTypePayment payTypePayment,
      String accountBalance, List<TransponderList> transponderList, boolean isClose,
      boolean isRegularAddFunds) {
    Bundle args = new Bundle();
    args.putParcelable("EXTRA_USER_PERSON_INFO", model);
    args.putBoolean("EZPASS_COLLECTION", isCollection);
    // The amount goes under a key that depends on the flow. A collection sum of 25.5 is stored as
    // COLLECTION_AMOUNT, and onCreateView picks the same key because it checks EZPASS_COLLECTION
    // first.
    args.putFloat(isCollection ? "COLLECTION_AMOUNT" : "EXTRA_SUM_TO_PAY", sum);
    args.putParcelable("PAY_TYPE_PAYMENT", payTypePayment);
    args.putBoolean("ADD_FUNDS_FROM_PAYTYPE", isFromAddFunds);
    args.putString("ACCOUNT_BALANCE", accountBalance);
    args.putBoolean("IS_FROM_CLOSE", isClose);
    args.putBoolean("REGULAR_ADD_FUNDS", isRegularAddFunds);
    // The cast requires the caller to pass an ArrayList or null; another List implementation would
    // throw a ClassCastException here.
    args.putParcelableArrayList("TAGS_LIST", (ArrayList<? extends Parcelable>) transponderList);
    PayNewCardFragment fragment = new PayNewCardFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Add-plan entry point. It sets no amount key, so sum stays 0, and the plan total travels as the
   * ADD_PLANS_AMOUNT string instead.
   */
  public static PayNewCardFragment newInstanceForAddPlan(ArrayList<AddPlan> addPlanList,
      PersonalInfoModel model, String addPlanAmount, boolean isAddPlanPayment) {
    Bundle args = new Bundle();
    args.putParcelableArrayList("SELECTED_ADD_PLANS_LIST", addPlanList);
    args.putString("ADD_PLANS_AMOUNT", addPlanAmount);
    args.putParcelable("EXTRA_USER_PERSON_INFO", model);
    args.putBoolean("ADD_PLAN", isAddPlanPayment);
    PayNewCardFragment fragment = new PayNewCardFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Renewal entry point. The plan and its amount string are read in onCreateView only when
   * RENEW_PAYMENT is true.
   */
  public static PayNewCardFragment newInstanceForRenewPlan(Plan renewPlan,
      PersonalInfoModel model, String renewPlanAmount, boolean isRenewPayment) {
    Bundle args = new Bundle();
    args.putParcelable("EXTRA_USER_PERSON_INFO", model);
    args.putBoolean("RENEW_PAYMENT", isRenewPayment);
    args.putParcelable("RENEW_PLAN", renewPlan);
    args.putString("RENEW_PLAN_AMOUNT", renewPlanAmount);
    PayNewCardFragment fragment = new PayNewCardFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Request-tag entry point. The calculated request carries the axle, vehicle, quantity and mount
   * values that callBusinessRequestTagApi copies into the tag request.
   */
  public static PayNewCardFragment newInstanceForRequestTag(float sum,
      PersonalInfoModel model,
      CalculatedRequestTagAmountRequest calculatedRequestTagAmountRequest,
      boolean isFromAddFunds) {
    Bundle args = new Bundle();
    args.putParcelable("EXTRA_USER_PERSON_INFO", model);
    args.putParcelable("CALCULATED_REQUEST_TAG_AMOUNT_REQUEST",
        calculatedRequestTagAmountRequest);
    // The boolean is stored under TAGS, which onCreateView reads into isFromRequestTags, so
    // passing false leaves the fragment without the tag flow.
    args.putBoolean("TAGS", isFromAddFunds);
    args.putFloat("TAG_AMOUNT", sum);
    PayNewCardFragment fragment = new PayNewCardFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Clears the CVV, its error and the expiry date, applies the length limits for the given card
   * type, then rebuilds the validation stream so the button reflects the cleared fields.
   */
  private void resetItems(TextInputEditText etNCCCardNumber, String cardTypeName,
      TextInputEditText etNCCSecurityCode) {
    etNCCSecurityCode.setText("");
    tilNCCSecurityCode.setError(null);
    monthYearPicker.setText("");
    monthYearPicker.setValidDate(false);
    // The AMEX branch allows 15 card digits and a 4-digit code; the other branch allows 16 and 3.
    if (cardTypeName == PaymentType.AMEX.toString()) {
      etNCCCardNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
      etNCCSecurityCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
    } else {
      etNCCCardNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
      etNCCSecurityCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
    }
    // Rebuilt after the filters and texts change, so the first combined emission sees the reset
    // state.
    setObservers(etNCCCardNumber, etNCCSecurityCode);
  }

  /**
   * Only the collection flow shows the amount row. The sum goes through Utils.formatAmount with a
   * second argument of true unless its text contains a dollar sign, for example 12.5f is formatted
   * from "12.5" with true.
   */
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
   * Wires the form to the pay button. Each RxBinding observable emits the current value when
   * subscribed and then each change, so the button is evaluated at once and again on every
   * keystroke or checkbox toggle.
   */
  private void setObservers(TextInputEditText etNCCCardNumber, TextInputEditText etNCCSecurityCode) {
    // Disposing the previous stream first matters because this method runs again on reset and on
    // each expiry date change.
    clearDisposable();
    Observable<CharSequence> onCreditCardNumberChangeObservable =
        RxTextView.textChanges(etNCCCardNumber);
    Observable<CharSequence> onCreditCardSecurityCodeChangeObservable =
        RxTextView.textChanges(etNCCSecurityCode);
    Observable<CharSequence> onEditMailingAddressObservable =
        RxTextView.textChanges(editMailingAddress);
    Observable<CharSequence> onEditSecondAddressObservable =
        RxTextView.textChanges(editAddressLine2);
    Observable<CharSequence> onEditZipCodeObservable =
        RxTextView.textChanges(editZipCode);
    Observable<CharSequence> onFirstNameChangeObservable =
        RxTextView.textChanges(etFirstNameCreditCard);
    Observable<CharSequence> onLastNameChangeObservable =
        RxTextView.textChanges(etLastNameCreditCard);
    Observable<CharSequence> onEditCity =
        RxTextView.textChanges(editCity);
    Observable<Boolean> sameAddressObservable = RxCompoundButton.checkedChanges(sameMailingAddress);
    // combineLatest emits once all nine sources have a value, then again whenever any one changes,
    // passing the latest of each. The expiry date is not among the sources, which is why the date
    // watcher rebuilds this stream to get a fresh evaluation.
    disposable = Observable.combineLatest(onCreditCardNumberChangeObservable,
            onEditMailingAddressObservable,
            onEditSecondAddressObservable,
            onEditCity,
            onEditZipCodeObservable,
            onFirstNameChangeObservable,
            onLastNameChangeObservable, sameAddressObservable,
            onCreditCardSecurityCodeChangeObservable,
            new io.reactivex.functions.Function9<CharSequence, CharSequence, CharSequence,
                CharSequence,
                CharSequence,
                CharSequence,
                CharSequence,
                Boolean, CharSequence, Boolean>() {
              @Override
              public Boolean apply(@NonNull CharSequence creditCardNumber,
                  @NonNull CharSequence mailingAddress,
                  @NonNull CharSequence addressLine2,
                  @NonNull CharSequence city, @NonNull CharSequence zipcode,
                  @NonNull CharSequence firstName,
                  @NonNull CharSequence lastName, @NonNull Boolean isChecked,
                  @NonNull CharSequence securityCode) throws Exception {
                // Validation also updates the field errors and shows or hides the address block,
                // so each emission has visible side effects besides its boolean.
                return validateCardForm(creditCardNumber, mailingAddress,
                    addressLine2,city,zipcode,firstName,lastName,isChecked,securityCode);
              }
            })
        .subscribe(btnPayNowNewCard::setEnabled);
  }

  /**
   * The null check lets this run before the first subscription and from onDestroy when none was
   * made.
   */
  private void clearDisposable() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  /**
   * The primary toggle can only be used while the save toggle is on. It starts disabled, half
   * transparent and off, and the listeners keep that pairing as the user toggles.
   */
  private void setupCardToggleLogic() {
    // Disable "Make as Primary" by default
    make_primary_card.setEnabled(false);
    make_primary_card.setClickable(false);
    make_primary_card.setAlpha(0.5f);
    make_primary_card.setChecked(false);

    // Toggle "Make as Primary" based on "Save Card"
    save_card.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        // Turning save on is refused when Utils.enableSaveToggleForAddFunds says the account and
        // amount do not allow it. A dialog explains this, and the primary toggle stays disabled.
        if (!Utils.enableSaveToggleForAddFunds(accountDetailsModel, sum)) {
          new CommonSingleButtonDialog(requireActivity(), false, false,
              getString(R.string.unable_to_save_card),
              "",
              getString(R.string.enable_save_card_message),
              R.drawable.warning_icon_yellow, "", "", getString(R.string.ok), "",
              new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
                @Override
                public void continueButtonClicked(Context context, String tag) {
                  // Pressing OK turns save back off and leaves it usable, so the user is not left
                  // with a checked switch that will not be honoured.
                  save_card.setChecked(false);
                  save_card.setEnabled(true);
                  save_card.setClickable(true);
                  save_card.setAlpha(1f);
                }

                @Override
                public void yesButtonClicked(Context context) {
                }
              }).show();
        } else {
          // Save is allowed, so the primary toggle becomes usable but stays off until the user
          // checks it.
          make_primary_card.setEnabled(true);
          make_primary_card.setClickable(true);
          make_primary_card.setAlpha(1f);
        }
      } else {
        // Turning save off also clears and locks the primary toggle, so a payment is never sent as
        // primary without being saved.
        make_primary_card.setChecked(false);
        make_primary_card.setEnabled(false);
        make_primary_card.setClickable(false);
        make_primary_card.setAlpha(0.5f);
      }
    });

    // Validate make primary toggle
    make_primary_card.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Guard for programmatic or accessibility changes: primary cannot stay checked while save is
      // off.
      if (isChecked && !save_card.isChecked()) {
        make_primary_card.setChecked(false);
      }
    });
  }

  /**
   * Combines the field checks with the expiry picker's own validity. The card number and CVV
   * validity come from isCardDataValid reading the card view and CVV field directly.
   */
  private Boolean validateCardForm(@NonNull CharSequence creditCardNumber,
      @NonNull CharSequence mailingAddress,
      @NonNull CharSequence addressLine2, @NonNull CharSequence city,
      @NonNull CharSequence zipcode, @NonNull CharSequence firstName,
      @NonNull CharSequence lastName, @NonNull Boolean isChecked,
      @NonNull CharSequence securityCode) throws Exception {
    return isCardDataValid(
        mailingAddress,
        addressLine2,city,zipcode, firstName, lastName, isChecked) && monthYearPicker.isValidDate();
  }

  /**
   * Attaches the new-card payment to the pay type switch and sends it. The outcome arrives on
   * switchPayTypeResult and errors on payTypesViewModel.errorData.
   */
  private void callSwitchApi(AddFundsBodyRequest updateProfileRequest) {
    payTypePayment.setOneTimePaymentInfo(updateProfileRequest);
    payTypesViewModel.switchPayType(payTypePayment);
  }

  /**
   * Returns 4 when the card view reports the AMEX full name, otherwise 3.
   */
  private int getValidCvvLength() {
    return PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3;
  }

  /**
   * Closes the alert and hides the soft keyboard so it does not stay open over the screen.
   */
  private void onAlertDismissed(DialogInterface dialog, int id) {
    dialog.dismiss();
    HideKeyboard.hideKeyboard(requireActivity());
  }

  /**
   * Setup order matters here: arguments are read before any view work, the views are bound before
   * resetItems and the observers use them, the names are pre-filled before their text watchers are
   * added, and every LiveData observer is tied to the view lifecycle.
   */
  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_pay_new_card, container, false);
    AccessibilityUtil.setupAccessibilityForFragments(getActivity().getSupportFragmentManager());
    // Status and overview data are read from app-wide singletons once per view creation; later
    // requests use these captured values.
    statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
    accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
    creditCardInputView = view.findViewById(R.id.creditCardInputView);
    creditCardInputView.setCardNumberListener(this);
    PersonalInfoModel personalInfoModel =
        getArguments().getParcelable("EXTRA_USER_PERSON_INFO");
    transponderViewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
    // Uses the same key choice as newInstance, so a collection amount and a regular amount are
    // never mixed up.
    if (getArguments().getBoolean("EZPASS_COLLECTION")) {
      sum = getArguments().getFloat("COLLECTION_AMOUNT");
    } else {
      sum = getArguments().getFloat("EXTRA_SUM_TO_PAY");
    }
    isRegularAddFunds = getArguments().getBoolean("REGULAR_ADD_FUNDS", false);
    isRenewPayment = getArguments().getBoolean("RENEW_PAYMENT", false);
    isAddPlanPayment = getArguments().getBoolean("ADD_PLAN", false);
    isFromRequestTags = getArguments().getBoolean("TAGS", false);
    // Flow-specific arguments are read only when their flag is set; otherwise the fields keep
    // their defaults, such as empty amount strings.
    if (isRenewPayment) {
      renewPlanAmt = getArguments().getString("RENEW_PLAN_AMOUNT");
      renewPlan = getArguments().getParcelable("RENEW_PLAN");
    }
    if (isAddPlanPayment) {
      addPlanAmt = getArguments().getString("ADD_PLANS_AMOUNT");
      addPlanList = getArguments().getParcelableArrayList("SELECTED_ADD_PLANS_LIST");
    }
    if (isFromRequestTags) {
      requestTagAmount = getArguments().getFloat("TAG_AMOUNT", 0F);
      calculatedRequestTagAmountRequest =
          getArguments().getParcelable("CALCULATED_REQUEST_TAG_AMOUNT_REQUEST");
    }
    isAddFundsFromPayType = getArguments().getBoolean("ADD_FUNDS_FROM_PAYTYPE");
    accountBalance = getArguments().getString("ACCOUNT_BALANCE");
    payTypePayment = getArguments().getParcelable("PAY_TYPE_PAYMENT");
    transponderList = getArguments().getParcelableArrayList("TAGS_LIST");
    isClose = getArguments().getBoolean("IS_FROM_CLOSE");
    CloseAccountViewModel closeAccountViewModel =
        new ViewModelProvider(this).get(CloseAccountViewModel.class);
    llCardPrimarySave = view.findViewById(R.id.llCardPrimarySave);
    save_card = view.findViewById(R.id.save_card);
    make_primary_card = view.findViewById(R.id.make_primary_card);
    txtBalance = view.findViewById(R.id.txtBalance);
    amountll = view.findViewById(R.id.amountll);
    // Same flag as the amount key choice above, now kept for the rest of the fragment.
    isCollectionModule = getArguments().getBoolean("EZPASS_COLLECTION");
    btnPayNowNewCard = view.findViewById(R.id.btnPayNowNewCard);
    etNCCSecurityCode = view.findViewById(R.id.etNCCSecurityCode);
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
    tilFirstNameCreditCard = view.findViewById(R.id.tilFirstNameCreditCard);
    tilLastNameCreditCard = view.findViewById(R.id.tilLastNameCreditCard);
    etFirstNameCreditCard = view.findViewById(R.id.etFirstNameCreditCard);
    etLastNameCreditCard = view.findViewById(R.id.etLastNameCreditCard);
    rootLayout = view.findViewById(R.id.rootLayout);
    tilNCCSecurityCode = view.findViewById(R.id.tilNCCSecurityCode);
    AccessibilityUtil.setPersonalInfoAnnouncement(rootLayout, getActivity());
    // The CVV field blocks copy and shows dots from the start, in addition to the bullet masking
    // on focus loss.
    EditTextUtils.disableCopy(etNCCSecurityCode, true);
    etNCCSecurityCode.setTransformationMethod(new PasswordTransformationMethod());
    // Fills the country and state lists before the save logic and the validation stream use the
    // address fields.
    changeCountryAndState();
    // The save and primary row is shown only for regular add funds; other flows send no save or
    // primary choice.
    llCardPrimarySave.setVisibility(isRegularAddFunds ? View.VISIBLE : View.GONE);
    setupCardToggleLogic();
    // When saving is allowed at start, save is enabled and the primary toggle follows save's
    // current checked state, matching the listener rules set just above.
    if (isRegularAddFunds && Utils.enableSaveToggleForAddFunds(accountDetailsModel, sum)) {
      save_card.setEnabled(true);
      save_card.setClickable(true);
      save_card.setAlpha(1f);
      if (save_card.isChecked()) {
        make_primary_card.setEnabled(true);
        make_primary_card.setClickable(true);
        make_primary_card.setAlpha(1f);
      } else {
        make_primary_card.setEnabled(false);
        make_primary_card.setClickable(false);
        make_primary_card.setAlpha(0.5f);
        make_primary_card.setChecked(false);
      }
    }

    setCollectionAmount();
    // The names are filled before their CommonTextWatchers are added further down, so this initial
    // text does not pass through those watchers.
    etFirstNameCreditCard.setText(
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.FIRST_NAME));
    etLastNameCreditCard.setText(
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.LAST_NAME));
    // shift the CVV end icon down
    tilNCCSecurityCode.post(new Runnable() {
      @Override
      public void run() {
        View endIconView =
            tilNCCSecurityCode.findViewById(com.google.android.material.R.id.text_input_end_icon);
        if (endIconView != null) {
          endIconView.setTranslationY(20f);
        }
      }
    });
    // Moves the cursor back inside the pre-filled text if it was left past the end.
    getEditTextPosition(etFirstNameCreditCard);
    getEditTextPosition(etLastNameCreditCard);
    // With TalkBack on, the root is neither focusable nor clickable, so the screen reader does not
    // stop on the whole container.
    if (AccessibilityUtil.isTalkBackEnabled(getActivity())) {
      rootLayout.setFocusable(false);
      rootLayout.setClickable(false);
    }
    // The picker must be bound here, before resetItems and the stream, which both read it.
    monthYearPicker = view.findViewById(R.id.monthYearPicker);
    // Entering a date rebuilds the validation stream because the date is not one of its sources;
    // clearing the date (empty text) does not trigger a rebuild.
    monthYearPicker.getTextInputEditText().addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().isEmpty()) {
          setObservers(creditCardInputView.cardNumberInput, etNCCSecurityCode);
        }
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    // The first call to setObservers happens through this reset, after every view it observes has
    // been bound.
    resetItems(creditCardInputView.cardNumberInput, creditCardInputView.cardTypeName,
        etNCCSecurityCode);

    // A second billing block is looked up, its copy is disabled and its country and state end
    // icons are cleared, and it is then hidden; the payment requests below read the other address
    // fields instead.
    LinearLayout llBillingInfo = view.findViewById(R.id.llBillingInfoOff);
    TextInputEditText etFirstNamePNC = view.findViewById(R.id.etFirstNamePNC);
    TextInputEditText etLastNamePNC = view.findViewById(R.id.etLastNamePNC);
    etAddressLine1PNC = view.findViewById(R.id.etAddressLine1PNC);
    etAddressLine2PNC = view.findViewById(R.id.etAddressLine2PNC);
    etCityPNC = view.findViewById(R.id.etCityPNC);
    tvStatePNC = view.findViewById(R.id.tvStatePNC);
    etZipCodePNC = view.findViewById(R.id.etZipCodePNC);
    tvCountryPNC = llBillingInfo.findViewById(R.id.tvCountryPNC);

    EditTextUtils.disableCopy(etFirstNamePNC, false);
    EditTextUtils.disableCopy(etLastNamePNC, false);
    EditTextUtils.disableCopy(etAddressLine1PNC, false);
    EditTextUtils.disableCopy(etAddressLine2PNC, false);
    EditTextUtils.disableCopy(etCityPNC, false);
    EditTextUtils.disableCopy(etZipCodePNC, false);
    TextInputLayout tilCountryPNC = view.findViewById(R.id.tilCountryPNC);
    tilCountryPNC.setEndIconOnClickListener(null);
    TextInputLayout tilStatePNC = view.findViewById(R.id.tilStatePNC);
    tilStatePNC.setEndIconOnClickListener(null);
    SwitchMaterial switchBillingInfo = view.findViewById(R.id.switchBillingInfo);
    llBillingInfo.setVisibility(View.GONE);
    // The accessibility text is replaced with a fixed label, so a screen reader announces that
    // label rather than the typed or masked code.
    etNCCSecurityCode.setAccessibilityDelegate(new View.AccessibilityDelegate() {
      @Override
      public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        CharSequence message =
            getResources().getText(R.string.cvv_card_add_frag);
        info.setText(message);
      }
    });
    AccessibilityUtil.accessibilityForMonthYearPicker(monthYearPicker, getContext());
    // A single progress dialog is created here and shared by every progress observer below.
    dialog = Utils.createProgressBarDialog(getActivity());
    ProgressBar pbNC = view.findViewById(R.id.pbNC);
    paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
    payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);
    // The tag flow reports through the transponder view model: an error dialog, the success
    // screen, and the progress dialog.
    transponderViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
      onTagError(errorState);
    });
    transponderViewModel.businessRequestTagsAmount.observe(getViewLifecycleOwner(),
        businessRequestTagResponse -> {
          onRequestTagSuccess(businessRequestTagResponse);
        });
    transponderViewModel.progressBarState.observe(getViewLifecycleOwner(), integer -> {
      onProgressBarState(integer);
    });
    // The click reads the personal info and close-account view model captured here, so
    // onPayNowClicked has what every flow needs.
    btnPayNowNewCard.setOnClickListener(v -> {
      onPayNowClicked(personalInfoModel, closeAccountViewModel, v);
    });
    payTypesViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
      onProfileError(errorState);
    });
    payTypesViewModel.switchPayTypeResult.observe(getViewLifecycleOwner(), switchPayTypeResult -> {
      onSwitchPayTypeResult(switchPayTypeResult);
    });
    // Both payment progress observers go through updatePayButtonState and
    // onPayTypeProgressBarState, which decide how the button and dialog split the visibility.
    paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), integer -> {
      updatePayButtonState(integer);
    });
    payTypesViewModel.progressBarState.observe(getViewLifecycleOwner(), this::onPayTypeProgressBarState);
    paymentViewModel.sendPaymentSuccess.observe(getViewLifecycleOwner(), this::showSuccessScreen);
    View includeErrorPayNCF = view.findViewById(R.id.includeErrorPayNewCardFragment);
    TextView tvErrorMessageNC = includeErrorPayNCF.findViewById(R.id.tvErrorMessage);
    LinearLayout llErrorNC = includeErrorPayNCF.findViewById(R.id.llErrorMessage);
    paymentViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
      onOrderError(errorState);
    });
    // The length filter is reset on each change from the card type the card view currently
    // reports, so switching cards tightens or loosens the CVV limit; it replaces the filter set in
    // resetItems.
    etNCCSecurityCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        InputFilter[] FilterArray = new InputFilter[1];
        int length;
        if (PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName)) {
          length = 4;
        } else {
          length = 3;
        }
        FilterArray[0] = new InputFilter.LengthFilter(length);
        etNCCSecurityCode.setFilters(FilterArray);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // Focus changes swap the CVV between its real digits and bullets.
    etNCCSecurityCode.setOnFocusChangeListener((v, hasFocus) -> {
      onCvvFocusChanged(v, hasFocus);
    });
    // These observers use the view as lifecycle owner. They stay active until the view is
    // destroyed.
    closeAccountViewModel.closeAccountResponse.observe(getViewLifecycleOwner(),
        this::onAccountClosed
    );
    paymentViewModel.renewPlanPaymentSuccess.observe(getViewLifecycleOwner(), this::onRenewPlanSuccess);
    paymentViewModel.addPlanPaymentSuccess.observe(getViewLifecycleOwner(), this::onAddPlanSuccess);
    closeAccountViewModel.progressBarState.observe(getViewLifecycleOwner(),
        this::onAccountClosedProgressBarState);
    closeAccountViewModel.errorData.observe(getViewLifecycleOwner(),
        this::onAccountClosedError
    );
    // These watchers give live errors using the same patterns as isCardDataValid; each allows at
    // most 49 characters, so a 50-character address line shows the error.
    editMailingAddress.addTextChangedListener(
        new CommonTextWatcher(inputLayoutMailingAddress,
            "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
            getString(R.string.enter_mailing_address)));
    editAddressLine2.addTextChangedListener(
        new CommonTextWatcher(inputLayoutAddressLine2,
            "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
            getString(R.string.please_enter_a_valid_address_line_2)));
    editCity.addTextChangedListener(
        new CommonTextWatcher(inputLayoutCity,
            "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$",
            getString(R.string.please_enter_a_city_name)));
    etFirstNameCreditCard.addTextChangedListener(
        new CommonTextWatcher(tilFirstNameCreditCard,
            "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
            getString(R.string.enter_first_name)));
    etLastNameCreditCard.addTextChangedListener(
        new CommonTextWatcher(tilLastNameCreditCard,
            "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
            getString(R.string.enter_last_name)));
    return view;
  }

  @Override public void onCardNumberEntered(String cardNumber) {

  }

  /**
   * Clearing the card number also clears the expiry date and CVV, so an old code or date is never
   * paired with a new card.
   */
  @Override public void onCardNumberCleared() {
    monthYearPicker.setValidDate(false);
    monthYearPicker.setText("");
    etNCCSecurityCode.setText("");
  }

  /**
   * Writes a static limit shared with PaymentMethodActivity: 15 digits when the card view reports
   * the AMEX full name, otherwise 16. The card view's type name is read instead of the paymentType
   * argument.
   */
  @Override public void setCardType(PaymentType paymentType) {
    PaymentMethodActivity.ALLOWED_CARD_MAX_LENGTH =
        PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 15 : 16;
  }

  /**
   * Focus is taken first so the card view handles the new text as if typed, and its text watchers
   * and the validation stream see it.
   */
  @Override
  public void setCreditCardNumber(String billNumber) {
    creditCardInputView.cardNumberInput.requestFocus();
    creditCardInputView.cardNumberInput.setText(billNumber);
  }

  /**
   * The request codes match the success screens started here: 16 for add
   * funds, 101 for account closure, 111 for renewal and 102 for request tags.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Add funds done: the host activity returns OK to its caller and closes.
    if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
      // Create a new intent for MainActivity
      Intent mainActivityIntent = new Intent(requireContext(), MainActivity.class);
      // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and drops the activities
      // above it instead of stacking a new one.
      mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(mainActivityIntent);
      getActivity().finish();
    } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
      // Create a new intent for MainActivity
      Intent mainActivityIntent = new Intent(requireContext(), MainActivity.class);
      mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // Renewal passes the MainActivity intent back as result data instead of starting it, leaving
      // navigation to the caller.
      this.getActivity().setResult(Activity.RESULT_OK,mainActivityIntent);
      getActivity().finish();
    }
    else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
      // Create a new intent for MainActivity
      Intent mainActivityIntent = new Intent(requireContext(), MainActivity.class);
      mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(mainActivityIntent);
      getActivity().finish();
    }
  }

  /**
   * Both onPause and onResume ask the host to restrict copy and paste while this form is shown,
   * then pause or start the tracking lifecycle.
   */
  @Override
  public void onPause() {
    if (getActivity() != null && getActivity() instanceof EZPassActivity) {
      ((EZPassActivity) getActivity()).restrictCopyPaste();
    }
    AdobeCalls.pauseAdobeLifeCycle();
    super.onPause();
  }

  /**
   * Records the screen view each time it resumes, then reinstalls the secure-flag layout listener.
   */
  @Override
  public void onResume() {
    if (getActivity() != null && getActivity() instanceof EZPassActivity) {
      ((EZPassActivity) getActivity()).restrictCopyPaste();
    }
    super.onResume();
    AdobeCalls.startAdobeLifeCycle();
    AdobeCalls.trackStateAccountInfo(
        getString(R.string.home_addfunds_choose_payment),
        getString(R.string.addfunds), AdobeCalls.getLanguage(),
        getString(R.string.addfunds), getString(R.string.addfunds),
                                          AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                                          AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                                          AdobeCallsUtils.getLoginMethodType(), "false",null, null);
    // The old listener is removed first, so repeated resumes do not stack listeners on the view
    // tree.
    Utils.removeGlobalLayoutListener(view, layoutListener);
    layoutListener = Utils.setSecureFlag(view, getActivity());
  }

  /**
   * Restores the host title when this fragment stops, which happens when it is replaced or the app
   * is backgrounded.
   */
  @Override public void onStop() {
    super.onStop();
    if (getActivity() != null && getActivity() instanceof EditPaymentMethodActivity) {
      if (isAddFundsFromPayType) {
        ((EditPaymentMethodActivity) getActivity()).updateTitle(
            getString(R.string.add_funds_toolbar));
      } else {
        // Checks run in a fixed order: close (empty title), collections, renewal with the plan
        // name, add plan, request tags, then the default. Pay type add funds was handled before
        // this chain.
        if (isClose) {
          ((EditPaymentMethodActivity) getActivity()).updateTitle("");
        } else if (isCollectionModule) {
          ((EditPaymentMethodActivity) getActivity()).updateTitle(
              getString(R.string.collections_payment));
        } else if(isRenewPayment){
          ((EditPaymentMethodActivity) getActivity()).updateTitle(
              getString(R.string.renew_plan_header,renewPlan.getPlanName()));
        }
        else if (isAddPlanPayment) {
          ((EditPaymentMethodActivity) getActivity()).updateTitle(
              getString(R.string.add_ny12_plan));
        }
        else if (isFromRequestTags) {
          ((EditPaymentMethodActivity) getActivity()).updateTitle(
              getString(R.string.request_tags));
        }
        else {
          ((EditPaymentMethodActivity) getActivity()).updateTitle(
              getString(R.string.choose_payment_method));
        }
      }
    }
  }

  /**
   * Disposing the stream stops it from touching the button after the fragment is gone, and the
   * layout listener is removed from the inflated view.
   */
  @Override
  public void onDestroy() {
    clearDisposable();
    super.onDestroy();
    Utils.removeGlobalLayoutListener(view, layoutListener);
  }

  /**
   * isChecked is the same-address checkbox. With it checked, only the names are validated.
   * Otherwise the address line, optional second line (the pattern accepts empty), city, ZIP for
   * the chosen country and names must all pass. The card and CVV checks are applied on top of
   * either case.
   */
  private boolean isCardDataValid(@NonNull CharSequence mailingAddress,
      @NonNull CharSequence addressLine2, @NonNull CharSequence city,
      @NonNull CharSequence zipcode, @NonNull CharSequence firstName,
      @NonNull CharSequence lastName, boolean isChecked) {
    // Runs on every emission, so toggling the checkbox shows or hides the address block through
    // this validation path.
    handleBillingAddressView();
    boolean isAddressValid;
    // With the mailing address reused, only the card holder names are checked.
    if (isChecked) {
      isAddressValid =
          !firstName.toString().isEmpty()
              && InputValidator.validateField(tilFirstNameCreditCard,
              "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
              getString(R.string.enter_first_name))
              && !lastName.toString().isEmpty()
              && InputValidator.validateField(tilLastNameCreditCard,
              "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
              getString(R.string.enter_last_name));
    } else {
      // Because && short-circuits, the checks after the first failing field are skipped on this
      // pass; for example, an empty mailing address stops before the city or ZIP is looked at.
      isAddressValid =
          !mailingAddress.toString().isEmpty()
              && InputValidator.validateField(inputLayoutMailingAddress,
              "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
              getString(R.string.enter_mailing_address))
              && InputValidator.validateField(inputLayoutAddressLine2,
              "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
              getString(R.string.please_enter_a_valid_address_line_2))
              && !city.toString().isEmpty()
              && InputValidator.validateField(inputLayoutCity,
              "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$",
              getString(R.string.please_enter_a_city_name))
              && ValidationUtils.isValidZipCode(editZipCode.getText().toString(),
              tvCountry.getText().toString(), inputLayoutZipCode, getActivity())
              && !firstName.toString().isEmpty()
              && InputValidator.validateField(tilFirstNameCreditCard,
              "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
              getString(R.string.enter_first_name))
              && !lastName.toString().isEmpty()
              && InputValidator.validateField(tilLastNameCreditCard,
              "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
              getString(R.string.enter_last_name));
    }
    // The card is checked first, so while the number is invalid the CVV check and its error
    // display are skipped.
    return creditCardInputView.isValidCard() &&
        ValidationUtils.isFormValidCvvShowError(etNCCSecurityCode,
            tilNCCSecurityCode, creditCardInputView) &&
        isAddressValid;
  }

  /**
   * Checked: the account's complete mailing address is shown as copy text and the address inputs
   * are hidden. Unchecked: the inputs are shown again.
   */
  private void handleBillingAddressView() {
    if (sameMailingAddress.isChecked()) {
      copyMailingAddress.setVisibility(View.VISIBLE);
      Utils.setSpanString(
          Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COMPLETE_MAILING_ADDRESS), this,
          this.copyMailingAddress);
      hideShowView(View.GONE);
    } else {
      copyMailingAddress.setVisibility(View.GONE);
      hideShowView(View.VISIBLE);
    }
  }

  /**
   * Applies the given visibility to all six address layouts together.
   */
  private void hideShowView(int gone) {
    inputLayoutMailingAddress.setVisibility(gone);
    inputLayoutAddressLine2.setVisibility(gone);
    inputLayoutCountry.setVisibility(gone);
    inputLayoutState.setVisibility(gone);
    inputLayoutCity.setVisibility(gone);
    inputLayoutZipCode.setVisibility(gone);
  }

  /**
   * Clamps the cursor: if the selection start is past the text length it is moved to the end, for
   * example to 4 in "Anna".
   */
  private void getEditTextPosition(EditText editText) {
    int position = editText.getText().length();
    if (editText.getSelectionStart() > position) {
      editText.setSelection(position);  // set cursor at the end of characters.
    }
  }

  /**
   * More than two characters passes and clears the error: "12" fails, "123" passes.
   */
  private boolean isFormValidMailing(CharSequence mailingAddress) {
    int lengthMailingAddress = mailingAddress.toString().length();
    boolean isMailingAddressValid;
    if (lengthMailingAddress > 2) {
      inputLayoutMailingAddress.setError(null);
      isMailingAddressValid = true;
    } else {
      Utils.setTextInputError(inputLayoutMailingAddress, getString(R.string.enter_mailing_address));
      isMailingAddressValid = false;
    }
    return isMailingAddressValid;
  }

  /**
   * Accepts letter and space groups joined by a space or hyphen: "New York" and "Wilkes-Barre"
   * pass, while "St. Paul" fails on the period.
   */
  private boolean isFormValidCity(CharSequence city) {
    boolean validCity = Pattern.matches("^[a-zA-Z ]+(?:[\\s-][a-zA-Z ]+)*$", city);
    boolean isCityValid;
    if (!validCity) {
      Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
      isCityValid = false;
    } else {
      inputLayoutCity.setError(null);
      isCityValid = true;
    }
    return isCityValid;
  }

  /**
   * Builds billing info from the typed fields, with empty middle name and ZIP plus. The country
   * code is "CAN" when the lowercased country text contains "can", for example "Canada", and "USA"
   * otherwise, for example "United States".
   */
  private BillingInfo generateBIFromFields(TextInputEditText etFirstName,
      TextInputEditText etLastName, TextInputEditText etAddress,
      TextInputEditText etAddress2, TextInputEditText etCity, TextInputEditText etZipCode,
      MaterialAutoCompleteTextView tvCountry, MaterialAutoCompleteTextView tvState) {
    return new BillingInfo(
        Objects.requireNonNull(etFirstName.getText()).toString(), "",
        Objects.requireNonNull(etLastName.getText()).toString(), etAddress.getText().toString(),
        etAddress2.getText().toString(),
        etCity.getText().toString(), tvState.getText().toString(),
        Objects.requireNonNull(etZipCode.getText()).toString(),
        "", tvCountry.getText().toString().toLowerCase().contains("can") ? "CAN" : "USA");
  }

  /**
   * Used when the same-address box is checked: names from the form, every address part from the
   * account overview.
   */
  private BillingInfo generateBI() {
    return new BillingInfo(
        Objects.requireNonNull(etFirstNameCreditCard.getText()).toString(), "",
        Objects.requireNonNull(etLastNameCreditCard.getText()).toString(),
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1),
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2),
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY),
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE),
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE),
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODEPLUS),
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY));
  }

  /**
   * Regular add-funds success. The message uses the confirmation id, the formatted sum, the
   * uppercased card type and last4Digits, which must already be set by onProfileVerified. Request
   * code 16 brings the OK result back to onActivityResult.
   */
  private void showSuccessScreen(String compositeId) {
    String message = getString(R.string.card_payment_description_success_add_funds, compositeId,
        Utils.formatAmount(String.valueOf(sum), false),
        creditCardInputView.cardTypeName.toUpperCase(), last4Digits);
    Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
    intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
    intent.putExtra("EXTRA_DESCRIPTION", message);
    startActivityForResult(intent, 16);
    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_card)+getString(R.string.success_screen),
        getString(R.string.addfunds), AdobeCalls.getLanguage(),
        getString(R.string.addfunds), getString(R.string.addfunds),
        AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),  AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null,
        ";Add funds;1;" + AdobeCallsUtils.getAmount(), "true", compositeId, AdobeCallsUtils.getPaymentType(), null);
  }

  /**
   * Uses the cached country and state data when present. Otherwise it fetches the cache and fills
   * the lists when the update flag fires or an error arrives.
   */
  private void changeCountryAndState() {
    DynamicCacheResponse cachedResponse =
        CacheSingleton.getInstance().getDynamicCacheResponse();
    if (cachedResponse != null) {
      updateUIFromCache(cachedResponse.getDynamicRes());
    } else {
      SystemStatusViewModel viewModel =
          new ViewModelProvider(this).get(SystemStatusViewModel.class);
      viewModel.onUpdateDynamicCache.observe(getViewLifecycleOwner(), isUpdated -> {
        onDynamicCacheUpdated(viewModel, isUpdated);
      });
      viewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
        onCacheError(errorState);
      });
      viewModel.getDynamicCache();
    }
  }

  /**
   * Fills the country and state dropdowns and wires the ZIP and state layouts, passing "NY" to the
   * helper; the change callbacks are left empty.
   */
  private void updateUIFromCache(DynamicCache cache) {
    CountryStateHelper.updateCountryAndStateLists(getActivity(), tvCountry, tvState,
        editZipCode, inputLayoutZipCode, inputLayoutState, cache, "NY",
        new CountryStateHelper.OnCountryChangedListener() {
          @Override
          public void onCountryChanged(boolean isUS) {

          }

          @Override
          public void onStateChanged() {

          }
        });
  }

  /**
   * After using the refreshed cache, the flag is posted back to false. That false emission is
   * ignored by the check above and keeps a later observer from applying the update again.
   */
  private void onDynamicCacheUpdated(SystemStatusViewModel viewModel, Boolean isUpdated) {
    if (isUpdated) {
      updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
      // Reset the update flag
      viewModel.onUpdateDynamicCache.postValue(false);
    }
  }

  /**
   * On error the lists are filled with a null cache, leaving the fallback to CountryStateHelper.
   */
  private void onCacheError(com.rentatro.ezpass.model.ErrorState errorState) {
    updateUIFromCache(null);
  }

  /**
   * Lists each tag as "#number<br>", for example tags 123 and 456 give "#123<br>#456<br>". A null
   * or empty list gives an empty string in the closure message.
   */
  private void onAccountClosed(CloseAccountResponse closeAccountResponse) {
    StringBuilder transponders = new StringBuilder();
    if (transponderList != null && !transponderList.isEmpty()) {
      for (int i = 0; i < transponderList.size(); i++) {
        transponders.append("#")
            .append(transponderList.get(i).getTransponderNumber())
            .append("<br>");
      }
    }
    String message = getString(R.string.close_account_message, transponders.toString());
    Intent intent = new Intent(requireContext(), SuccessScreenActivity.class);
    intent.putExtra("EXTRA_TITLE", getString(R.string.account_closure));
    intent.putExtra("IS_FROM_CLOSE", true);
    intent.putExtra("EXTRA_DESCRIPTION", message);
    intent.putExtra("ADOBE_PAGENAME", getString(R.string.myaccount_report_lost));
    startActivityForResult(intent, 101);
    requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * The button is hidden while the closure progress is visible and shown again when it ends.
   */
  private void onAccountClosedProgressBarState(Integer progressBarVisibility) {
    Utils.handleProgressBar(progressBarVisibility, dialog);
    btnPayNowNewCard.setVisibility(progressBarVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
  }

  /**
   * Shows the error text in a native dialog and sends the same text with the tracking call.
   */
  private void onAccountClosedError(com.rentatro.ezpass.model.ErrorState errorState) {
    Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
    AdobeCalls.trackStateAccountInfo(
        getString(R.string.myaccount_tags),
        getString(R.string.home_myaccount_screen),
        AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
        getString(R.string.home_myaccount_screen),
        AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,
        errorState.getErrorMessage());
  }

  /**
   * Renewal success screen with the confirmation id; request code 111 is handled in
   * onActivityResult.
   */
  private void onRenewPlanSuccess(RenewPlanPaymentResponse renewPlanPaymentResponse) {
    Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
    intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful));
    intent.putExtra("EXTRA_DESCRIPTION",
        getString(R.string.renew_payment_description, renewPlanPaymentResponse.getCompositeId()));
    startActivityForResult(intent, 111);
    requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * The host must be an EZPassActivity, otherwise the cast throws. The success result is set
   * first, then a confirmation dialog leads to a second dialog whose button finishes the host.
   */
  private void onAddPlanSuccess(AddPlanPaymentResponse addPlanPaymentResponse) {
    ((EZPassActivity) requireActivity()).addResultSuccess();
    new CommonSingleButtonDialog(requireActivity(),
        getString(R.string.payment_successful), "",
        getString(R.string.confirmation_hash).concat(addPlanPaymentResponse.getCompositieId()),
        new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
          @Override
          public void continueButtonClicked(Context context, String tag) {
            showPlansAddedDialog();
          }

          @Override
          public void yesButtonClicked(Context context) {

          }
        }).show();
  }

  /**
   * Marks success on the host before finishing, so its caller receives the result.
   */
  private void finishWithSuccess() {
    ((EZPassActivity) requireActivity()).addResultSuccess();
    getActivity().finish();
  }
  /**
   * The static flag on MainActivity is set before the success screen opens, so MainActivity can
   * see a tag was added.
   */
  private void onRequestTagSuccess(BusinessRequestTagResponse businessRequestTagResponse) {
    MainActivity.isTagAdded = true;
    showRequestTagPaymentSuccessScreen(businessRequestTagResponse.getCompositeId());
  }
  /**
   * Tag success screen. Request code 102 returns to onActivityResult, which restarts MainActivity
   * and closes this host.
   */
  private void showRequestTagPaymentSuccessScreen( String compositeId) {
    String message = getString(R.string.requestTag_payment_description_success, compositeId);
    Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
    intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
    intent.putExtra("EXTRA_DESCRIPTION", message);

    startActivityForResult(intent, 102);
    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_googlepay)+getString(R.string.success_screen),
                                  getString(R.string.addfunds), AdobeCalls.getLanguage(),
                                  getString(R.string.addfunds), getString(R.string.addfunds),
                                  AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),  AdobeCallsUtils.getPaymentType(),
                                  AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null,
                                  ";Add funds;1;" + AdobeCallsUtils.getAmount(), "true", compositeId , AdobeCallsUtils.getPaymentType(), null);
  }
  /**
   * Tag request errors are shown in a native dialog and sent with the tracking call.
   */
  private void onTagError(com.rentatro.ezpass.model.ErrorState errorState) {

    Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
    AdobeCalls.trackStateAccountInfo(
        getString(R.string.myaccount_tags),
        getString(R.string.home_myaccount_screen),
        AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
        getString(R.string.home_myaccount_screen),
        AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,
        errorState.getErrorMessage());
  }


  /**
   * Tag progress drives the shared dialog directly; the button is left unchanged.
   */
  private void onProgressBarState(Integer progressVisibility) {
    Utils.handleProgressBar(progressVisibility, dialog);
  }

  /**
   * First step of every flow. It registers the card as a profile built from the card number,
   * expiry, card type, account and agency, plus either the account's mailing address or the typed
   * one. The response arrives on profileVerificationResult.
   */
  private void callProfileApi(
      String accountNum, String securityCode, String ccExpMonth, String ccExpYear) {
    profileRequest = new ProfileRequest();
    profileRequest.setBankRoutingNumber("");
    profileRequest.setAccountNum(accountNum);
    profileRequest.setCcExpMonth(ccExpMonth);
    profileRequest.setCcExpYear(ccExpYear);
    profileRequest.setCustomerAccountType(creditCardInputView.cardTypeName.toUpperCase());
    profileRequest.setSourceSystem("MOBILE_APP");
    profileRequest.setProcessIdentifier("ONLINE");
    profileRequest.setProcessCategory("PREPAID");
    profileRequest.setAgencyId(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.AGENCYID));
    profileRequest.setAccountNumber(
        Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER));
    profileRequest.setJalvafenSessionId(Utils.fetchJalvafenSessionId(requireContext()));

    Profile profile = new Profile();
    // Each address part switches on the same checkbox, so the profile never mixes account and
    // typed address fields.
    profile.setCustomerAddress1(sameMailingAddress.isChecked()
        ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1)
        : Objects.requireNonNull(editMailingAddress.getText()).toString());
    profile.setCustomerAddress2(sameMailingAddress.isChecked()
        ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2)
        : Objects.requireNonNull(editAddressLine2.getText()).toString());
    profile.setCustomerCity(sameMailingAddress.isChecked()
        ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY)
        : editCity.getText().toString());
    profile.setCustomerCountryCode(sameMailingAddress.isChecked()
        ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY)
        : tvCountry.getText().toString());
    profile.setCustomerEmail(
        Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.EMAIL_ADDRESS));
    profile.setCustomerPhone(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CELL_PHONE));
    profile.setCustomerState(sameMailingAddress.isChecked()
        ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE)
        : tvState.getText().toString());
    profile.setCustomerZIP(sameMailingAddress.isChecked()
        ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE)
        : editZipCode.getText().toString());
    profile.setFirstName(etFirstNameCreditCard.getText().toString().trim());
    profile.setLastName(etLastNameCreditCard.getText().toString().trim());
    profile.setMiddleInitial("");
    profileRequest.setProfile(profile);

    // The built request stays in profileRequest for the collection branch.
    paymentViewModel.getProfileRequest(profileRequest);
  }

  /**
   * The card number slot carries the profile id from the previous step, not the raw number; the
   * expiry comes from the picker and the code from unmaskedCVVNumber. Save, primary and token are
   * sent empty.
   */
  private void callBusinessRequestTagApi(ProfileResponse profileResponse,
      PersonalInfoModel personalInfo) {
    BusinessRequestTagRequest businessRequestTagRequest = new BusinessRequestTagRequest();
    businessRequestTagRequest.setNoOfAxles(calculatedRequestTagAmountRequest.getNoOfAxles());
    businessRequestTagRequest.setVehicleType(calculatedRequestTagAmountRequest.getVehicleType());
    businessRequestTagRequest.setTagQuantity(calculatedRequestTagAmountRequest.getTagQuantity());
    businessRequestTagRequest.setTagMount(calculatedRequestTagAmountRequest.getTagMount());
    businessRequestTagRequest.setTotalAmount(String.valueOf(requestTagAmount));
    businessRequestTagRequest.setPayWithEzPass("N");
    businessRequestTagRequest.setPaymentRowId("");
    businessRequestTagRequest.setBankRoutingNumber("");
    businessRequestTagRequest.setBankAccountNumber("");
    businessRequestTagRequest.setPayType(creditCardInputView.cardTypeName);
    businessRequestTagRequest.setCardNumber(profileResponse.getProfileId());
    businessRequestTagRequest.setLast4digit(profileResponse.getLast4Digits());
    businessRequestTagRequest.setExpMonth(monthYearPicker.getMonth());
    businessRequestTagRequest.setExpYear(monthYearPicker.getYear());
    businessRequestTagRequest.setSecurityCode(unmaskedCVVNumber);
    businessRequestTagRequest.setSaveCard("");
    businessRequestTagRequest.setIsPrimary("");
    businessRequestTagRequest.setToken("");
    businessRequestTagRequest.setFirstName(etFirstNameCreditCard.getText().toString().trim());
    businessRequestTagRequest.setLastName(etLastNameCreditCard.getText().toString().trim());
    // With the existing address, null values from the personal info are sent as empty strings;
    // typed addresses are trimmed and have no ZIP plus.
    if (sameMailingAddress.isChecked()) {
      businessRequestTagRequest.setIsExistingAddress("Y");
      businessRequestTagRequest.setAddressLine1(
          Utils.checkPersonalInfo(personalInfo, PersonalInfo.ADDRESSLINE1));
      businessRequestTagRequest.setAddressLine2(
          Utils.checkPersonalInfo(personalInfo, PersonalInfo.ADDRESSLINE2));
      businessRequestTagRequest.setCity(
          Utils.checkPersonalInfo(personalInfo, PersonalInfo.CITY) == null
              ? ""
              : Utils.checkPersonalInfo(personalInfo, PersonalInfo.CITY));
      businessRequestTagRequest.setState(
          Utils.checkPersonalInfo(personalInfo, PersonalInfo.STATE) == null
              ? ""
              : Utils.checkPersonalInfo(personalInfo, PersonalInfo.STATE));
      businessRequestTagRequest.setCountry(
          Utils.checkPersonalInfo(personalInfo, PersonalInfo.COUNTRY) == null ? ""
              : Utils.checkPersonalInfo(personalInfo, PersonalInfo.COUNTRY));
      businessRequestTagRequest.setZipCode(
          Utils.checkPersonalInfo(personalInfo, PersonalInfo.ZIPCODE) == null
              ? ""
              : Utils.checkPersonalInfo(personalInfo, PersonalInfo.ZIPCODE));
      businessRequestTagRequest.setZipCodePlus(
          Utils.checkPersonalInfo(personalInfo, PersonalInfo.ZIPCODEPLUS) == null
              ? ""
              : Utils.checkPersonalInfo(personalInfo, PersonalInfo.ZIPCODEPLUS));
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
   * Renewal request for the chosen plan and amount string. Like the tag request, it uses the
   * profile id and last four digits, and takes the address from the personal info model or from
   * the trimmed fields.
   */
  private void callRenewPaymentApi(ProfileResponse profileResponse, PersonalInfoModel personalInfo) {
    RenewPaymentRequest paymentRequest = new RenewPaymentRequest();
    paymentRequest.setPlanUniqueId(renewPlan.getPlanUniqueId());
    paymentRequest.setPlanName(renewPlan.getPlanName());
    paymentRequest.setPlanRenewalAmount(renewPlanAmt);
    paymentRequest.setPaymentRowId("");
    paymentRequest.setBankRoutingNumber("");
    paymentRequest.setBankAccountNumber("");
    paymentRequest.setPayType(creditCardInputView.cardTypeName);
    paymentRequest.setCardNumber(profileResponse.getProfileId());
    paymentRequest.setLast4digit(profileResponse.getLast4Digits());
    paymentRequest.setExpMonth(monthYearPicker.getMonth());
    paymentRequest.setExpYear(monthYearPicker.getYear());
    paymentRequest.setSecurityCode(unmaskedCVVNumber);
    paymentRequest.setFirstName(etFirstNameCreditCard.getText().toString().trim());
    paymentRequest.setLastName(etLastNameCreditCard.getText().toString().trim());
    if (sameMailingAddress.isChecked()) {
      paymentRequest.setIsExistingAddress("Y");
      paymentRequest.setAddressLine1(personalInfo.getAddressLine1());
      paymentRequest.setAddressLine2(personalInfo.getAddressLine2());
      paymentRequest.setCity(personalInfo.getCity());
      paymentRequest.setState(personalInfo.getState());
      paymentRequest.setCountry(personalInfo.getCountry());
      paymentRequest.setZipCode(personalInfo.getZipCode());
      paymentRequest.setZipCodePlus(personalInfo.getZipCodePlus());
    } else {
      paymentRequest.setIsExistingAddress("N");
      paymentRequest.setAddressLine1(editMailingAddress.getText().toString().trim());
      paymentRequest.setAddressLine2(editAddressLine2.getText().toString().trim());
      paymentRequest.setCountry(tvCountry.getText().toString().trim());
      paymentRequest.setCity(editCity.getText().toString().trim());
      paymentRequest.setState(tvState.getText().toString().trim());
      paymentRequest.setZipCode(editZipCode.getText().toString().trim());
      paymentRequest.setZipCodePlus("");
    }
    paymentRequest.setMiddleName("");
    paymentViewModel.renewPlanPayment(paymentRequest);
  }

  /**
   * Add-plan request carrying the selected plan list and total string, with the same card, expiry,
   * CVV and address rules as the renewal request.
   */
  private void callAddPlanPaymentApi(ProfileResponse profileResponse, PersonalInfoModel personalInfo) {
    AddPlanPaymentRequest paymentRequest = new AddPlanPaymentRequest();
    paymentRequest.setAddPlanlist(addPlanList);
    paymentRequest.setTotalamount(addPlanAmt);
    paymentRequest.setPaymentRowId("");
    paymentRequest.setBankRoutingNumber("");
    paymentRequest.setBankAccountNumber("");
    paymentRequest.setPayType(creditCardInputView.cardTypeName);
    paymentRequest.setCardNumber(profileResponse.getProfileId());
    paymentRequest.setLast4digit(profileResponse.getLast4Digits());
    paymentRequest.setExpMonth(monthYearPicker.getMonth());
    paymentRequest.setExpYear(monthYearPicker.getYear());
    paymentRequest.setSecurityCode(unmaskedCVVNumber);
    paymentRequest.setFirstName(etFirstNameCreditCard.getText().toString().trim());
    paymentRequest.setLastName(etLastNameCreditCard.getText().toString().trim());
    if (sameMailingAddress.isChecked()) {
      paymentRequest.setIsExistingAddress("Y");
      paymentRequest.setAddressLine1(personalInfo.getAddressLine1());
      paymentRequest.setAddressLine2(personalInfo.getAddressLine2());
      paymentRequest.setCity(personalInfo.getCity());
      paymentRequest.setState(personalInfo.getState());
      paymentRequest.setCountry(personalInfo.getCountry());
      paymentRequest.setZipCode(personalInfo.getZipCode());
      paymentRequest.setZipCodePlus(personalInfo.getZipCodePlus());
    } else {
      paymentRequest.setIsExistingAddress("N");
      paymentRequest.setAddressLine1(editMailingAddress.getText().toString().trim());
      paymentRequest.setAddressLine2(editAddressLine2.getText().toString().trim());
      paymentRequest.setCountry(tvCountry.getText().toString().trim());
      paymentRequest.setCity(editCity.getText().toString().trim());
      paymentRequest.setState(tvState.getText().toString().trim());
      paymentRequest.setZipCode(editZipCode.getText().toString().trim());
      paymentRequest.setZipCodePlus("");
    }
    paymentRequest.setMiddleName("");
    paymentViewModel.addPlanPayment(paymentRequest);
  }

  /**
   * Pay type switch errors are shown in a native dialog and sent with the tracking call.
   */
  private void onProfileError(com.rentatro.ezpass.model.ErrorState errorState) {
    Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
    AdobeCalls.trackStateAccountInfo(
        getString(R.string.myaccount_tags),
        getString(R.string.home_myaccount_screen),
        AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
        getString(R.string.home_myaccount_screen),
        AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null,
        errorState.getErrorMessage());
  }

  /**
   * The alert cannot be dismissed by back or outside taps; only OK closes it, through
   * onAlertDismissed.
   */
  public void showAlert(String message) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
    alertDialog.setTitle(R.string.ny_ezpass);
    alertDialog.setMessage(message);
    alertDialog.setPositiveButton(getString(R.string.ok), this::onAlertDismissed);
    alertDialog.setCancelable(false);
    AlertDialog alert = alertDialog.create();
    alert.show();
  }

  /**
   * NEW_TASK with CLEAR_TASK removes the whole back stack, so MainActivity becomes the only
   * activity and back does not return here.
   */
  private void navigateToMain() {
    Intent intent = new Intent(requireActivity(), MainActivity.class);
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    requireActivity().finish();
  }

  /**
   * The message defaults to the manual-replenishment text. On success, a target of AUTOPAY or
   * PAYPERTRIP switches it; when the result is not successful the default stays. PayType.valueOf
   * throws if the target string is not a constant name.
   */
  private void onSwitchPayTypeResult(
      SwitchPayTypeResult switchPayTypeResult) {
    String message =
        getString(R.string.you_have_successfully_switched_to_a_manual_replenishment_account);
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
    // The dialog also shows the account balance passed to newInstance, and its button restarts the
    // app at MainActivity.
    PayTypeSwitchDialog switchDialog = new PayTypeSwitchDialog(requireActivity(), accountBalance,
        message, new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
      @Override
      public void continueButtonClicked(Context context, String tag) {
        navigateToMain();
      }

      @Override
      public void yesButtonClicked(Context context) {
      }
    });
    switchDialog.show();
  }

  /**
   * For renewal and add plan, the dialog follows the emitted value and the button hides while it
   * is VISIBLE. Otherwise the button takes the emitted value and the dialog gets the opposite, for
   * example VISIBLE gives a visible button and a hidden dialog.
   */
  private void updatePayButtonState(Integer visibility) {
    if (isRenewPayment || isAddPlanPayment) {
      Utils.handleProgressBar(visibility, dialog);
      btnPayNowNewCard.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    } else {
      btnPayNowNewCard.setVisibility(visibility);
      Utils.handleProgressBar(visibility == View.VISIBLE ? View.GONE : View.VISIBLE,
          dialog);
    }
  }

  private void onPayTypeProgressBarState(Integer visibility) {
    // The button follows the emitted visibility, the progress dialog takes the opposite.
    int progressVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
    btnPayNowNewCard.setVisibility(visibility != View.VISIBLE ? View.GONE : View.VISIBLE);
    Utils.handleProgressBar(progressVisibility, dialog);
  }

  /**
   * The order error is tracked with its message and then shown in a native dialog.
   */
  private void onOrderError(com.rentatro.ezpass.model.ErrorState errorState) {
    AdobeCalls.trackStateforOrder(getString(R.string.home_addfunds_card),
        getString(R.string.addfunds), AdobeCalls.getLanguage(),
        getString(R.string.addfunds), getString(R.string.addfunds),
        AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),  AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), null,
        null, "true", null, AdobeCallsUtils.getPaymentType(), errorState.getErrorMessage());
    Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
  }

  /**
   * Chooses the payment by flag in a fixed precedence: collections, renewal, add plan, request
   * tags, pay type switch, closure, then regular add funds. billingInfo and addFundsBillingInfo
   * are the same object from onPayNowClicked. A null response does nothing.
   */
  private void onProfileVerified(BillingInfo billingInfo,
      PersonalInfoModel personalInfoModel, BillingInfo addFundsBillingInfo,
      CloseAccountViewModel closeAccountViewModelNC,
      ProfileResponse profileResponse) {
    if (profileResponse != null) {
      last4Digits = profileResponse.getLast4Digits();
      AdobeCallsUtils.savePaymentType(creditCardInputView.cardTypeName);
      // Collections do not pay here; the card data, CVV, profile request and profile id go to the
      // confirm screen, which completes the payment.
      if (isCollectionModule) {
        Intent intent = new Intent(getActivity(), CollectionConfirmPayNowActivity.class);
        Bundle bndl = new Bundle();
        bndl.putParcelable("billing_info", billingInfo);
        bndl.putBoolean("is_from_card", true);
        bndl.putFloat("COLLECTION_AMOUNT", sum);
        bndl.putString("cvv", unmaskedCVVNumber);
        bndl.putParcelable("PROFILE_REQUEST_KEY", profileRequest);
        bndl.putString("profile_id", profileResponse.getProfileId());
        bndl.putString("profile_digits", profileResponse.getLast4Digits());
        bndl.putString("card_types", creditCardInputView.cardTypeName);
        intent.putExtras(bndl);
        startActivity(intent);
      } else if (isRenewPayment) {
        callRenewPaymentApi(profileResponse, personalInfoModel);
      }
      else if (isAddPlanPayment) {
        callAddPlanPaymentApi(profileResponse, personalInfoModel);
      } else if (isFromRequestTags) {
        callBusinessRequestTagApi(profileResponse, personalInfoModel);
      } else if (isAddFundsFromPayType) {

        // The amount is the sum as text, for example 50.0f becomes "50.0", paid with the profile
        // id, expiry, CVV and last four digits.
        AddFundsBodyRequest addFundsRequest =
            new AddFundsBodyRequest(String.valueOf(sum),
                addFundsBillingInfo,
                new PaymentInfo(creditCardInputView.cardTypeName,
                    profileResponse.getProfileId(), "", monthYearPicker.getMonth(),
                    monthYearPicker.getYear(), unmaskedCVVNumber,
                    profileResponse.getLast4Digits()));
        callSwitchApi(addFundsRequest);
      } else if (isClose) {
        // Closure goes through the shared ClosureAccountRequest singleton, so its payment, billing
        // and amount must be set before closeAccount reads it.
        CloseAccountPaymentInfo paymentInfo = new CloseAccountPaymentInfo(
            monthYearPicker.getMonth(),
            creditCardInputView.cardTypeName, "Y",
            monthYearPicker.getYear(), "",
            "", unmaskedCVVNumber, profileResponse.getLast4Digits(),
            profileResponse.getProfileId());
        ClosureAccountRequest.getInstance().setPaymentInfo(paymentInfo);
        ClosureAccountRequest.getInstance().setBillingInfo(addFundsBillingInfo);
        ClosureAccountRequest.getInstance().setTransactionAmount(String.valueOf(sum));
        closeAccountViewModelNC.closeAccount(ClosureAccountRequest.getInstance());
      } else {
        // Only this regular add-funds branch sends the save and primary toggle states.
        AddFundsBodyRequest addFundsRequest =
            new AddFundsBodyRequest(String.valueOf(sum),
                addFundsBillingInfo,
                new PaymentInfo(creditCardInputView.cardTypeName,
                    profileResponse.getProfileId(), "", monthYearPicker.getMonth(),
                    monthYearPicker.getYear(), unmaskedCVVNumber,
                    profileResponse.getLast4Digits(), save_card.isChecked(), make_primary_card.isChecked()));
        // Success arrives on sendPaymentSuccess and opens showSuccessScreen with the returned id.
        paymentViewModel.sendPayments(addFundsRequest, false);
      }
    }
  }

  /**
   * Captures the CVV, builds billing info from the form or the account, starts the profile
   * request, and observes its result to continue in onProfileVerified.
   */
  private void onPayNowClicked(PersonalInfoModel personalInfo,
      CloseAccountViewModel closeAccountViewModelNC, View v) {
    // While the field shows the mask, the digits stored at focus loss are kept. If the user types
    // 123 and taps pay without leaving the field, "123" is read here instead.
    if (!etNCCSecurityCode.getText().toString().contains(Consts.BULLET_CIRCLE)) {
      unmaskedCVVNumber = etNCCSecurityCode.getText().toString();
    }

    BillingInfo billingInfo = !sameMailingAddress.isChecked()
        ? generateBIFromFields(etFirstNameCreditCard, etLastNameCreditCard,
            editMailingAddress, editAddressLine2, editCity, editZipCode,
            tvCountry, tvState)
        : generateBI();
    // The card view returns the unmasked number, which is what the profile request carries.
    callProfileApi(creditCardInputView.getUnmaskedCardNumber(),
        unmaskedCVVNumber,
        monthYearPicker.getMonth(), monthYearPicker.getYear());
    // The billing info captured at click time is used for the continuation, so later edits to the
    // form do not change this payment.
    paymentViewModel.profileVerificationResult.observe(getViewLifecycleOwner(),
        profileResponse -> onProfileVerified(
            billingInfo, personalInfo,
            billingInfo,
            closeAccountViewModelNC,
            profileResponse));
  }

  /**
   * Puts the cursor at the end after replacing the text.
   */
  private void setCvvText(String text) {
    etNCCSecurityCode.setText(text);
    etNCCSecurityCode.setSelection(text.length());
  }

  /**
   * Puts the real digits back, with the cursor at the end, so the user edits the actual code.
   */
  private void restoreCvvText() {
    etNCCSecurityCode.setText(unmaskedCVVNumber);
    Editable et = etNCCSecurityCode.getText();
    if (et != null) {
      etNCCSecurityCode.setSelection(et.length());
    }
  }

  /**
   * Gaining focus restores the digits; losing focus stores the current text and masks it. Both
   * changes are posted to run after the focus change has been handled.
   */
  public void onCvvFocusChanged(View view, boolean hasFocus) {
    if (hasFocus) {
      etNCCSecurityCode.post(new Runnable() {
        @Override
        public void run() {
          restoreCvvText();
        }
      });
    } else {
      Editable et = etNCCSecurityCode.getText();
      if (et != null) {
        unmaskedCVVNumber = et.toString();
        // Each word character becomes one bullet, so "1234" shows four bullets.
        String masked = unmaskedCVVNumber.replaceAll("\\w", Consts.BULLET_CIRCLE);
        etNCCSecurityCode.post(new Runnable() {
          @Override
          public void run() {
            setCvvText(masked);
          }
        });
      }
    }
  }

  /**
   * Second success dialog for adding plans; its button sets the success result and finishes the
   * host.
   */
  private void showPlansAddedDialog() {
    new CommonSingleButtonDialog(requireActivity(),
        getString(R.string.plans_added_successfully), "",
        "",
        new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
          @Override
          public void continueButtonClicked(Context context, String tag) {
            finishWithSuccess();
          }

          @Override
          public void yesButtonClicked(Context context) {

          }
        }).show();
  }


    // ---- static entry points for the merged-lambda dispatchers
  public static void handleDialogClick(PayNewCardFragment fragment, DialogInterface dialog, int id) {
    // Forwards to the private alert handler.
    fragment.onAlertDismissed(dialog, id);
  }

  /**
   * Forwards to onPayNowClicked with the given personal info and close-account view model.
   */
  public static void onCloseAccountClicked(PayNewCardFragment fragment, PersonalInfoModel personalInfoModel, CloseAccountViewModel closeAccountViewModel, View view) {
    fragment.onPayNowClicked(personalInfoModel, closeAccountViewModel, view);
  }

  /**
   * Forwards to onDynamicCacheUpdated, so the update flag is reset the same way as from the
   * observer.
   */
  public static void onSystemStatusChanged(PayNewCardFragment fragment, SystemStatusViewModel viewModel, Boolean isUpdated) {
    fragment.onDynamicCacheUpdated(viewModel, isUpdated);
  }
}
