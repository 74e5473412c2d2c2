/*
 * Collects the signup payment method (credit card, bank account or digital wallet) together with
 * the billing name and address, shows the amount due, and submits the result through a chain of
 * view-model calls. The tab handlers set paymentType, swap which sections are visible and rebuild
 * one RxJava stream that enables Next and Save-and-Continue only while the current form passes
 * validation. A submit first asks for the agency id. That result either copies the mailing address
 * into billing (digital wallet) or builds a profile request, and the profile response feeds
 * signupPaymentCall. The payment response then shows the save dialog, finishes an edit, or opens
 * PaymentCardActivity. State is shared through the SignUpBaseRequestModel singleton's account
 * holder model, which supplies saved names, addresses and plan amounts and receives the payment
 * details; onCreate relies on uiInit running first, because the later setup methods use the views
 * it looks up.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SecondaryListItem;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;
import com.rentatro.ezpass.stva.datamodels.GetAgencyRequestModel;
import com.rentatro.ezpass.stva.datamodels.GetAgencyResponseModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.PaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.utils.ValidationUtils;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements CardNumberListener so the card input view can call back here; clearing the card
 * number resets the expiry and CVV through onCardNumberCleared.
 */
public class PaymentMethodActivity extends SignupBaseSessionActivity implements
    CreditCardInputView.CardNumberListener {
  /**
   * Tab codes held in paymentType, passed to selectButton and sent to the next screen under
   * SELECTED_PAYMENT_KEY. selectButton and a few checks compare against the literal values 0, 1
   * and 2, so these numbers must not change.
   */
  public static final int CREDIT_CARD = 0;
  public static final int BANK_ACCOUNT = 1;
  public static final int DIGITAL_PAYMENT = 2;
  /**
   * Bundle keys under which the payment model, the payment request and the selected tab code
   * travel to PaymentCardActivity or back to the caller.
   */
  public static final String PAYMENT_MODEL = "PAYMENT_MODEL";
  public static final String PAYMENT_REQUEST = "PAYMENT_REQUEST";
  public static final String SELECTED_PAYMENT_KEY = "selectedPaymentKey";
  public static int ALLOWED_CARD_MAX_LENGTH = 17;
  // Allowed characters for the card holder's first and last name
  private static final String NAME_PATTERN =
      "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$";
  /**
   * Stays null until signupPaymentCall builds it, and is handed on to PaymentCardActivity along
   * with paymentModel.
   */
  PaymentRequest paymentRequest;
  private ProgressBar progressBar;
  private PaymentViewModel paymentViewModel;
  private SignupVerificationViewModel signupVerificationViewModel;
  private TextView discountTv;
  private TextView tvBackup;
  private MaterialAutoCompleteTextView tvCountry;
  private MaterialAutoCompleteTextView tvState;
  private MaterialButton btnBank;
  private MaterialButton btnCard;
  private MaterialButton btnDigitalWallet;
  private MaterialButton btnNext;
  private MaterialButton btnSaveAndContinue;
  private TextInputEditText editBankRoutingNumber;
  private TextInputEditText editAccountNumber;
  private TextInputEditText editAccountNumberConfirm;
  private TextInputEditText editCvv;
  private TextInputEditText editAddressLine2;
  private TextInputEditText editMailingAddress;
  private TextInputEditText editCity;
  private TextInputEditText editZipCode;
  private TextInputEditText etFirstNameCreditCard, etLastNameCreditCard;
  private MonthYearPickerNY inputExpDate;
  private TextInputLayout tilFirstNameCreditCard, tilLastNameCreditCard;
  private TextInputLayout inputCvvCode;
  private TextInputLayout inputAccountNumber;
  private TextInputLayout inputAccountNumberConfirm;
  private TextInputLayout inputBankRoutingNumber;
  private TextInputLayout inputLayoutAddressLine2;
  private TextInputLayout inputLayoutMailingAddress;
  private TextInputLayout inputLayoutCity;
  private TextInputLayout inputLayoutState;
  private TextInputLayout inputLayoutCountry;
  private TextInputLayout inputLayoutZipCode;
  private View bankView;
  private View cardView;
  private View llFirstNameLastName, paymentView;
  private RadioGroup accountType;
  private CreditCardInputView creditCardInputView;
  private RadioButton savings;
  private RadioButton checking;
  private ConstraintLayout bankSelectionView;
  /**
   * The three subscriptions that drive the submit buttons. Each validation setup disposes all
   * three before creating its own, so only one is live at a time and the buttons never get
   * competing results.
   */
  private Disposable cardDisposable = null;
  private Disposable digitalDisposable = null;
  private Disposable bankDisposable = null;
  /**
   * Holds the label text of the checked account-type radio button, defaulting to Checking; it is
   * upper-cased whenever it is written into a request or into the model.
   */
  private String primaryAccountType = "Checking";
  /**
   * One of CREDIT_CARD, BANK_ACCOUNT or DIGITAL_PAYMENT. It decides which submit path
   * handleAgencyResponse and signupPaymentCall take.
   */
  private int paymentType;
  private boolean isFromAddCard = false;
  private PaymentModel paymentModel;
  private TextView copyMailingAddress;
  private MaterialCheckBox materialCheckBox;
  /**
   * Read from the isCameForEdit extra. When true, saved expiry values from the shared model are
   * preferred and a successful payment finishes this screen instead of moving forward.
   */
  private Boolean isForEdit = false;
  /**
   * Captures the singleton's account holder model once, when the activity is constructed; callAPI
   * and the validation setups re-read the singleton into a local of the same name instead.
   */
  AccountHolderSignUpModel model =
      SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
  /**
   * Real digits behind the masked bank fields. Only the focus handlers update these, and the bank
   * request and confirm-match check read them instead of the bullet-masked field text.
   */
  private String unmaskedRoutingNumber = "";
  private String unmaskedAccountNumber = "";
  private String unmaskedAccountNumberConfirm = "";
  private TextView otgAmt;
  private String firstName = "";
  private String lastName = "";
  /**
   * Set by whichever submit button was pressed; the final step reads it to choose between showing
   * SaveAndContinueDialog and moving to the next screen.
   */
  private boolean saveAndContinueClicked = false;
  private String prevPageName = "";
  private String pageDirections = "";

  /**
   * Rebuilds the card validation stream on every expiry change, so the submit buttons are
   * recomputed against the new date; this replaces whichever validation stream was active.
   */
  TextWatchAdapter expDateTextWatcher = new TextWatchAdapter() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      cardValidation();
    }
  };
  /**
   * Re-applied on each CVV edit using the card type detected at that moment. setFilters replaces
   * every filter on the field with this single length filter, so switching a card from AMEX to
   * another type caps the CVV at three digits.
   */
  TextWatchAdapter cvvTextWatcher = new TextWatchAdapter() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // AMEX cards take a four-digit CVV, all others three
      InputFilter[] fArray = new InputFilter[] {
          new InputFilter.LengthFilter(PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3)
      };
      editCvv.setFilters(fArray);
    }
  };

  /**
   * Marks the window FLAG_SECURE whenever it loses focus, which keeps screenshots and the
   * recent-apps preview from showing card or bank numbers, and clears the flag again once focus
   * returns.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    if (!hasFocus) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      return;
    }
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
  }

  /**
   * The setup order matters: uiInit looks up the views and extras the later methods use, and
   * creditCardView must assign btnBank and btnDigitalWallet before bankView attaches click
   * listeners to them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_method);
    uiInit();
    creditCardView();
    bankView();
    paymentView();
    listener();
    observableCall();
    changeCountryAndState();
    // Checks the country text after changeCountryAndState. If the cache was already present, the
    // field may be filled by now; if the cache loads later, this check has already run with the
    // text as it stood. USA gets a 5-digit numeric ZIP and anything else a 6-character text code.
    if (tvCountry.getText().toString().equalsIgnoreCase("USA")) {
      editZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
      EditTextUtils.setMaxLength(editZipCode, 5);
    } else {
      editZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
      EditTextUtils.setMaxLength(editZipCode, 6);
    }
    changeViewForEdit();
    AccessibilityUtil.setPersonalInfoAnnouncement(findViewById(R.id.llPaymentMethodRootLayout),
      this);

    // Upfront total before adjustments. For example, startup 20 + additional 10 + commuter 0 +
    // discount plans 5 gives 35; adding annual 15 makes totalAmount 50.
    PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
    double otgTotal = plansDataModel.getStartupAmt() + plansDataModel.getAdditionalAmt()
            + plansDataModel.getCommuterPlansAmt() + plansDataModel.getDiscountPlansAmt();
    TextView prepaidTollAmt = findViewById(R.id.prepaidTollAmt);
    prepaidTollAmt.setText(Utils.formatAmount(String.valueOf(otgTotal), true));

    View llstartprepaidbalance = findViewById(R.id.llstartprepaidbalance);
    // Each breakdown row is shown only when its amount is above zero, so a 0.0 commuter amount
    // hides tagsPlanContainer while its label still holds the formatted zero.
    llstartprepaidbalance.setVisibility(plansDataModel.getStartupAmt() > 0 ? View.VISIBLE : View.GONE);
    TextView startAmt = findViewById(R.id.startAmt);
    startAmt.setText(Utils.formatAmount(String.valueOf(plansDataModel.getStartupAmt()), true));
    TextView additionalAmt = findViewById(R.id.additionalAmt);
    additionalAmt.setText(Utils.formatAmount(String.valueOf(plansDataModel.getAdditionalAmt()), true));
    TextView tagsAmount = findViewById(R.id.tagsAmount);
    tagsAmount.setText(Utils.formatAmount(String.valueOf(plansDataModel.getCommuterPlansAmt()), true));
    TextView discountPlansAmt = findViewById(R.id.discountPlansAmt);
    discountPlansAmt.setText(Utils.formatAmount(String.valueOf(plansDataModel.getDiscountPlansAmt()), true));
    TextView annualPlansAmt = findViewById(R.id.annualAmt);
    annualPlansAmt.setText(Utils.formatAmount(String.valueOf(plansDataModel.getAnnualPlansAmt()), true));


    findViewById(R.id.llAdditionalFunds).setVisibility(plansDataModel.getAdditionalAmt() > 0 ? View.VISIBLE : View.GONE);
    findViewById(R.id.tagsPlanContainer).setVisibility(plansDataModel.getCommuterPlansAmt() > 0 ? View.VISIBLE : View.GONE);
    findViewById(R.id.annualAmtContainer).setVisibility(plansDataModel.getAnnualPlansAmt() > 0 ? View.VISIBLE : View.GONE);
    findViewById(R.id.discountPlansContainer).setVisibility(plansDataModel.getDiscountPlansAmt() > 0 ? View.VISIBLE : View.GONE);

    TextView totalAmtDue = findViewById(R.id.totalAmountDue);
    double totalAmount = otgTotal + plansDataModel.getAnnualPlansAmt();
    SignUpBaseRequestModel.getInstance()
            .setAfterVehicleScreen(true);

    // Pay-toll signups add the toll bill and subtract the signup discount. With the 50 above, a
    // 12.5 bill and a 2.5 discount show 60.
    if (Utils.checkSignupBaseRequestModelBool(
        SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_PAY_TOLL)) {
      findViewById(R.id.llTollBill).setVisibility(View.VISIBLE);
      findViewById(R.id.llSignUpDiscount).setVisibility(View.VISIBLE);
      TextView tollBillAmt = findViewById(R.id.tollBillAmt);
      tollBillAmt.setText(Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getTollBill()), true));
      TextView tvSignUpDiscountAmt = findViewById(R.id.tvSignUpDiscountAmt);
      tvSignUpDiscountAmt.setText("-" + Utils.formatAmount(String.valueOf(SignUpBaseRequestModel.getInstance().getDiscountAmt()), true));
      totalAmount = SignUpBaseRequestModel.getInstance().getTollBill() + totalAmount
          - SignUpBaseRequestModel.getInstance().getDiscountAmt();
    } else if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
      findViewById(R.id.llOtgAmountView).setVisibility(View.VISIBLE);
      // getBalance must be a numeric string: Double.parseDouble below throws on null or on text,
      // and the same string is shown as a negative credit line.
      otgAmt.setText("-" + Utils.formatAmount(SignUpBaseRequestModel.getInstance().getBalance(), true));
      double balance = Double.parseDouble(SignUpBaseRequestModel.getInstance().getBalance());
      double balanceDeduction = 0.0;
      // The carried-over balance is subtracted from the total for every replenishment method
      // except PPT. With PPT it is still displayed but does not change the total.
      if (!SignUpBaseRequestModel.getInstance().getPlansDataModel().getReplenishmentMethod()
          .equalsIgnoreCase(PayType.PPT.name())) {
        balanceDeduction = balance;
      }
      totalAmount = SignUpBaseRequestModel.getInstance().getTollBill() + totalAmount
          - SignUpBaseRequestModel.getInstance().getDiscountAmt() - balanceDeduction;
    } else {
      findViewById(R.id.llTollBill).setVisibility(View.GONE);
      findViewById(R.id.llSignUpDiscount).setVisibility(View.GONE);
    }
    totalAmtDue.setText(Utils.formatAmount(String.valueOf(totalAmount), true));

    PlansDataModel plansModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
    // MANUAL replenishment shows the digital wallet tab. PPT hides both the wallet and the card
    // tabs and forces the bank tab, overriding whatever creditCardView chose earlier.
    if (plansModel.getReplenishmentMethod().equalsIgnoreCase(PayType.MANUAL.name())) {
      btnDigitalWallet.setVisibility(View.VISIBLE);
    }
    if (plansModel.getReplenishmentMethod().equalsIgnoreCase(PayType.PPT.name())) {
      btnDigitalWallet.setVisibility(View.GONE);

            cardView.setVisibility(View.GONE);

            btnCard.setVisibility(View.GONE);

            bankView.setVisibility(View.VISIBLE);
            paymentType = BANK_ACCOUNT;
            selectButton(paymentType);
            // Buttons start disabled and stay so until bankValidation's combined stream emits its
            // first result for the prefilled fields.
            btnNext.setEnabled(false);
            btnSaveAndContinue.setEnabled(false);
            btnSaveAndContinue.setAlpha(0.5f);
            bankValidation();
    }
    setContentDescription();
  }

  /**
   * Prefills the form when the screen is opened from the add-card flow with an existing model. A
   * primary card fills the number and expiry; a primary bank account fills the type, routing and
   * account fields. A non-primary (backup) entry is always treated as a card, and the bank
   * selector is hidden for it.
   */
  private void changeViewForEdit() {
    if (isFromAddCard && paymentModel != null) {
      if (paymentModel.isPrimary()) {
        if (paymentModel.isCC()) {
          creditCardInputView.cardNumberInput.setText(paymentModel.getCardNumber());
          inputExpDate.setText(StringUtils.right(paymentModel.getExpMonth(), 1) + "/" + paymentModel.getExpYear());
        } else {
          savings.setChecked(paymentModel.getAccountType().equals("Savings"));
          checking.setChecked(paymentModel.getAccountType().equals("Checking"));
          editBankRoutingNumber.setText(paymentModel.getBankRoutingNumber());
          editAccountNumber.setText(paymentModel.getCardNumber());
        }
      } else {
        // Backup methods are card-only here, so the bank tab row is removed and the backup label
        // is shown.
        tvBackup.setVisibility(View.VISIBLE);
        creditCardInputView.cardNumberInput.setText(paymentModel.getCardNumber());
        inputExpDate.setText(StringUtils.right(paymentModel.getExpMonth(), 1) + "/" + paymentModel.getExpYear());
        bankSelectionView.setVisibility(View.GONE);
      }

      editMailingAddress.setText(paymentModel.getProfile().getCustomerAddress1());
      editAddressLine2.setText(paymentModel.getProfile().getCustomerAddress2());
      editCity.setText(paymentModel.getProfile().getCustomerCity());
      editZipCode.setText(paymentModel.getProfile().getCustomerZIP());
      // Editing an existing entry relabels Next as Update; a new add-card entry (no model) gets
      // the add-card label instead.
      btnNext.setText(getString(R.string.update));
    } else if (isFromAddCard) {
      bankSelectionView.setVisibility(View.GONE);
      tvBackup.setVisibility(View.VISIBLE);
      btnNext.setText(R.string.add_card);
    }

    // The add-card flow hides the payment summary panel, whether or not an existing model was
    // passed.
    if (isFromAddCard) {
      paymentView.setVisibility(View.GONE);
    }
  }

  /**
   * Wires the view-model results that carry a submit forward: agency id, then profile, then
   * payment, with errors and progress states from both view models. Both progress sources go
   * through handleNextBtnStates, so either call swaps Next for the spinner.
   */
  private void observableCall() {
    paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
    signupVerificationViewModel =
        new ViewModelProvider(this).get(SignupVerificationViewModel.class);

    signupVerificationViewModel.progressBarState.observe(this, this::handleNextBtnStates);
    signupVerificationViewModel.profileVerificationResult.observe(this, profileResponse -> onProfileVerified(this, profileResponse));

    signupVerificationViewModel.paymentVerificationResult.observe(this, paymentResponse -> onPaymentResponse(this, paymentResponse));

    signupVerificationViewModel.errorData.observe(this, errorObserver -> onSignupFlowError(this, errorObserver));

    paymentViewModel.errorData.observe(this, errorObserver -> onPaymentFlowError(this, errorObserver));

    paymentViewModel.saveProgressBarState.observe(this, this::handleNextBtnStates);
    // The agency lookup result is the first step after a button press and decides every later
    // branch in handleAgencyResponse.
    signupVerificationViewModel.agencyByGuid.observe(this, this::handleAgencyResponse);
  }

  /**
   * Continues a submit once the agency id is known and stores it on the shared model. The digital
   * wallet only copies the address. Every other path builds a ProfileRequest and a fresh
   * PaymentModel, fills them from the bank or card fields according to paymentType, and sends them
   * through callAPI.
   */
  private void handleAgencyResponse(GetAgencyResponseModel value) {
    model.setAgencyIdByGuid(value.getAgencyId());

    if (paymentType == DIGITAL_PAYMENT) {
      saveAddressDetailsForDigitalWallet();

    } else {
      final ProfileRequest request = new ProfileRequest();
      // Fixed source, process and category values. The account number is sent empty, and the card
      // or bank number goes in accountNum instead.
      request.setSourceSystem("MOBILE_APP");
      request.setProcessIdentifier("ONLINE");
      request.setProcessCategory("PREPAID");
      request.setAgencyId(value.getAgencyId());
      request.setAccountNumber("");
      request.setJalvafenSessionId(Utils.fetchJalvafenSessionId(PaymentMethodActivity.this));

      paymentModel = new PaymentModel();

      // In the add-card flow the new PaymentModel is returned to the caller with RESULT_OK and the
      // screen closes, so no profile call is made on this path.
      if (isFromAddCard) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PAYMENT_MODEL, paymentModel);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
      } else if (paymentType == BANK_ACCOUNT) {
        // Uses the unmasked values captured by the focus handlers, since editAccountNumber may be
        // showing bullets at this point; expiry fields are blanked because they do not apply to
        // bank accounts.
        request.setAccountNum(unmaskedAccountNumber);
        request.setBankRoutingNumber(unmaskedRoutingNumber);
        paymentModel.setBankRoutingNumber(unmaskedRoutingNumber);
        paymentModel.setCardNumber(unmaskedAccountNumber);
        request.setCcExpMonth("");
        paymentModel.setExpMonth("");
        request.setCcExpYear("");
        paymentModel.setExpYear("");
        request.setCustomerAccountType(primaryAccountType.toUpperCase());
        paymentModel.setAccountType(primaryAccountType.toUpperCase());
        paymentModel.setPrimary(true);
        paymentModel.setCC(false);

        callAPI(request, paymentModel);
      } else {
        // Card path: the number comes from the card view unmasked, and the account type is the
        // detected card type name.
        request.setAccountNum(creditCardInputView.getUnmaskedCardNumber());
        paymentModel.setCardNumber(creditCardInputView.getUnmaskedCardNumber());
        // When editing, a saved expiry month or year from the shared model is sent if it is
        // non-empty; otherwise the picker's value is used.
        request.setCcExpMonth(isForEdit && !TextUtils.isEmpty(model.getPrimaryExpiryMonth()) ? model.getPrimaryExpiryMonth() :
                inputExpDate.getMonth());
        request.setCcExpYear(isForEdit && !TextUtils.isEmpty(model.getPrimaryExpiryYear()) ? model.getPrimaryExpiryYear() :
                inputExpDate.getYear());
        paymentModel.setExpMonth(isForEdit ? model.getPrimaryExpiryMonth() : inputExpDate.getMonth());
        paymentModel.setExpYear(isForEdit ? model.getPrimaryExpiryYear() : inputExpDate.getYear());
        paymentModel.setPrimary(true);
        paymentModel.setCC(true);

        // The request gets the card type upper-cased, while paymentModel keeps the card view's
        // original casing.
        request.setCustomerAccountType(creditCardInputView.cardTypeName.toUpperCase());
        paymentModel.setAccountType(creditCardInputView.cardTypeName);

        callAPI(request, paymentModel);
      }
    }
  }

  /**
   * The digital wallet has no card or bank fields, so its billing name and address are copied from
   * the account holder's saved mailing data on the same singleton model. Save-and-Continue stops
   * with the save dialog; Next opens the card screen.
   */
  private void saveAddressDetailsForDigitalWallet() {
    SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .setBillingAddressLine1(model.getAddressLine1());
    SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .setBillingAddressLine2(model.getAddressLine2());
    SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .setBillingCity(model.getCity());
    SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .setBillingCountry(model.getCountry());
    SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .setBillingState(model.getState());
    SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .setBillingFirstName(model.getFirstName());
    SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .setBillingLastName(model.getLastName());
    SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .setBillingZipCode(model.getZipCode());
    if (saveAndContinueClicked) {
      new SaveAndContinueDialog(PaymentMethodActivity.this).show();
    } else {
      proceedToNextScreenInDigitalWallet();
    }
  }

  /**
   * Hands the current paymentModel, paymentRequest and tab code to PaymentCardActivity without
   * finishing this screen, so Back returns here.
   */
  private void proceedToNextScreenInDigitalWallet() {
    Intent intent = new Intent(PaymentMethodActivity.this, PaymentCardActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable(PAYMENT_MODEL, paymentModel);
    bundle.putParcelable(PAYMENT_REQUEST, paymentRequest);
    bundle.putInt(SELECTED_PAYMENT_KEY, paymentType);
    intent.putExtras(bundle);
    intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_payment_method));
    intent.putExtra("PageDirections", getNavigation());
    startActivity(intent);
  }

  /**
   * Fills the country and state pickers with NY as the default state. A cached dynamic response is
   * used at once; otherwise the system status view model fetches it and the observers fill the
   * pickers later, or on error without cache data.
   */
  private void changeCountryAndState() {
    DynamicCacheResponse dynamicRes =
        CacheSingleton.getInstance().getDynamicCacheResponse();
    if (dynamicRes != null) {
      updateUIFromCache(dynamicRes.getDynamicRes(), "NY");

    } else {
      SystemStatusViewModel model = new ViewModelProvider(this).get(SystemStatusViewModel.class);
      model.onUpdateDynamicCache.observe(this, aBoolean -> onSystemStatusChanged(this, model, aBoolean));
      model.errorData.observe(this, errorState -> onDynamicCacheError(this, errorState));
      model.getDynamicCache();
    }
  }

  /**
   * Both change callbacks are left empty, so picking another country or state here triggers
   * nothing beyond what CountryStateHelper does itself.
   */
  private void updateUIFromCache(DynamicCache dynamicCache, String stateName) {
    CountryStateHelper.updateCountryAndStateLists(this, tvCountry, tvState, editZipCode,
        inputLayoutZipCode, inputLayoutState, dynamicCache, stateName, new CountryStateHelper.OnCountryChangedListener() {
          @Override
          public void onCountryChanged(boolean isCountryChanged) {
          }

          @Override
          public void onStateChanged() {
          }
        });
  }

  /**
   * Completes the profile request with the billing address, the account holder's email and phone,
   * and the card holder's name, then sends it. The request's profile object is also stored on
   * paymentModel, so both carry the same address.
   */
  private void callAPI(ProfileRequest request, PaymentModel paymentModel) {
    Profile profile = new Profile();
    AccountHolderSignUpModel model = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
    String address1, address2, city, state, country, zip;

    // A checked box means billing equals the saved mailing address, taken from the model;
    // otherwise the visible address fields are read.
    if (materialCheckBox.isChecked()) {
      address1 = model.getAddressLine1();
      address2 = model.getAddressLine2();
      city = model.getCity();
      state = model.getState();
      country = model.getCountry();
      zip = model.getZipCode();

    } else {
      // Objects.requireNonNull throws if getText returns null, so a missing editable ends the
      // submit with an exception rather than sending a null address.
      address1 = Objects.requireNonNull(editMailingAddress.getText()).toString();
      address2 = Objects.requireNonNull(editAddressLine2.getText()).toString();
      city = editCity.getText().toString();
      state = tvState.getText().toString();
      country = tvCountry.getText().toString();
      zip = editZipCode.getText().toString();
    }

    profile.setCustomerAddress1(address1);
    profile.setCustomerAddress2(address2);
    profile.setCustomerCity(city);
    profile.setCustomerCountryCode(country);
    profile.setCustomerEmail(model.getEmail());
    profile.setCustomerPhone(model.getCellPhone());
    profile.setCustomerState(state);
    profile.setCustomerZIP(zip);

    // Names are trimmed before sending, so leading or trailing spaces typed into the name fields
    // never reach the profile.
    profile.setFirstName(Objects.requireNonNull(etFirstNameCreditCard.getText()).toString().trim());
    profile.setLastName(Objects.requireNonNull(etLastNameCreditCard.getText()).toString().trim());
    profile.setMiddleInitial("");

    request.setProfile(profile);
    paymentModel.setProfile(profile);

    // For bank accounts the routing number set in handleAgencyResponse is overwritten with the
    // trimmed field text. The routing field has no masking handler, so both hold the same digits
    // apart from surrounding spaces.
    if (paymentType == BANK_ACCOUNT) {
      request.setBankRoutingNumber(editBankRoutingNumber.getText().toString().trim());
    }
    signupVerificationViewModel.getProfileRequest(request, paymentViewModel,
        signupVerificationViewModel);
  }

  /**
   * Reads the navigation extras, looks up the shared views and marks the step indicator.
   * Everything the later setup methods touch, including the name fields, checkbox, card view and
   * copy-address text, is looked up here.
   */
  private void uiInit() {
    if (getIntent().hasExtra("PageName")) prevPageName = getIntent().getStringExtra("PageName");
    if (getIntent().hasExtra("PageDirections")) pageDirections = getIntent().getStringExtra("PageDirections");
    // The boolean extras default to false and the parcelable to null when absent, which is the
    // new-signup case.
    if (getIntent().getExtras() != null) {
      isForEdit = getIntent().getExtras().getBoolean("isCameForEdit");
      paymentModel = getIntent().getExtras().getParcelable(PAYMENT_MODEL);
      isFromAddCard = getIntent().getExtras().getBoolean("IS_FROM_ADD_CARD");
    }
    discountTv = findViewById(R.id.discountTv);
    discountTv.setText(getResources().getString(R.string.discount));
    Toolbar toolbar = findViewById(R.id.toolbarProfile);
    setSupportActionBar(toolbar);
    // Steps 0 through 3 and their connecting lines get the completed-step drawables; step 3 has no
    // line after it.
    findViewById(R.id.includeStepView).findViewById(R.id.imgStep0)
        .setForeground(
            AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line)
        .setForeground(
            AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
    findViewById(R.id.includeStepView).findViewById(R.id.imgStep1)
        .setForeground(
            AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line)
        .setForeground(
            AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
    findViewById(R.id.includeStepView).findViewById(R.id.imgStep2)
        .setForeground(
            AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    findViewById(R.id.includeStepView).findViewById(R.id.imgStep2Line)
        .setForeground(
            AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
    findViewById(R.id.includeStepView).findViewById(R.id.imgStep3)
        .setForeground(
            AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    setupToolbar(getResources().getString(R.string.payment_method));
    editMailingAddress = findViewById(R.id.editMailingAddress);
    editAddressLine2 = findViewById(R.id.editAddressLine2);
    editCity = findViewById(R.id.editCity);
    inputLayoutMailingAddress = findViewById(R.id.inputLayoutMailingAddress);
    inputLayoutAddressLine2 = findViewById(R.id.inputLayoutAddress2);
    inputLayoutCity = findViewById(R.id.inputLayoutCity);
    creditCardInputView = findViewById(R.id.creditCardInputView);
    creditCardInputView.setCardNumberListener(this);
    progressBar = findViewById(R.id.progressBar);
    btnNext = findViewById(R.id.btnNext);
    btnSaveAndContinue = findViewById(R.id.btnSaveAndContinue);
    copyMailingAddress = findViewById(R.id.copy_mailing_address);
    bankSelectionView = findViewById(R.id.bankView);
    paymentView = findViewById(R.id.payment_view);
    tvBackup = findViewById(R.id.tvBackup);
    materialCheckBox = findViewById(R.id.same_mailing_address);
    otgAmt = findViewById(R.id.otgAmt);
    initFirstNameView();
    // Posts PaymentMethodRunnable code 0 to run 600 ms later, after the layout has been set up.
    new Handler().postDelayed(new PaymentMethodRunnable(this, 0), 600);
    materialCheckBox.setOnClickListener(l -> onSameAddressClicked(this, l));

    findViewById(R.id.llEditProfile).setOnClickListener(l -> onScreenTapHideKeyboard(this, l));
  }

  /**
   * Prefills the card holder name from the account holder, skipping either field when the saved
   * value is null. The same fields are used for bank holder names.
   */
  private void initFirstNameView() {
    llFirstNameLastName = findViewById(R.id.llFirstNameLastName);
    etFirstNameCreditCard = findViewById(R.id.etFirstNameCreditCard);
    etLastNameCreditCard = findViewById(R.id.etLastNameCreditCard);
    tilFirstNameCreditCard = findViewById(R.id.tilFirstNameCreditCard);
    tilLastNameCreditCard = findViewById(R.id.tilLastNameCreditCard);

    firstName = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getFirstName();
    lastName = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getLastName();
    if (firstName != null) {
      etFirstNameCreditCard.setText(firstName);
    }
    if (lastName != null) {
      etLastNameCreditCard.setText(lastName);
    }
  }

  /**
   * Attaches both submit buttons. They differ only in the saveAndContinueClicked flag each sets
   * before starting the same agency lookup.
   */
  private void listener() {
    HideKeyboard.hideKeyboard(PaymentMethodActivity.this);
    btnNext.setOnClickListener(v -> onNextClicked(this, v));
    btnSaveAndContinue.setOnClickListener(v -> onSaveAndContinueClicked(this, v));
    Utils.hideSaveAndContinueLater(btnSaveAndContinue);
  }

  /**
   * Starts the submit chain with the account id from the shared model; the answer arrives through
   * the agencyByGuid observer, not as a return value.
   */
  private void getAgencyId() {
    GetAgencyRequestModel getAgencyRequestModel = new GetAgencyRequestModel();
    getAgencyRequestModel.setAccountId(model.getAccountId());
    signupVerificationViewModel.getAgencyIdByGuid(getAgencyRequestModel);
  }

  /**
   * The card path blocks the submit when the CVV is empty, showing the error and focusing the
   * field. Full CVV rules are checked by the validation stream that enables the button.
   */
  private void addPrimaryCardOrBank() {
    if (paymentType == 0) {
      if (editCvv.getText().toString().isEmpty()) {
        Utils.setTextInputError(inputCvvCode, getString(R.string.enter_valid_cvv));
        editCvv.requestFocus();
        return;
      }
    }
    getAgencyId();
  }

  /**
   * The info icon opens a dialog with the payment information layout.
   */
  private void paymentView() {
    ImageView imgInfo = findViewById(R.id.info);
    imgInfo.setOnClickListener(v -> showPaymentInfoDialog(this, v));
  }

  /**
   * Looks up the bank views and attaches their listeners. The set...Listener calls replace any
   * earlier listener, so calling this again from creditCardView leaves one listener on each view.
   */
  private void bankView() {
    bankView = findViewById(R.id.bank);
    accountType = findViewById(R.id.accountType);
    inputBankRoutingNumber = findViewById(R.id.inputBankRoutingNumber);
    editBankRoutingNumber = findViewById(R.id.editBankRoutingNumber);
    inputAccountNumber = findViewById(R.id.inputAccountNumber);
    inputAccountNumberConfirm = findViewById(R.id.inputAccountNumberConfirm);
    editAccountNumber = findViewById(R.id.editAccountNumber);
    editAccountNumberConfirm = findViewById(R.id.editAccountNumberConfirm);
    savings = findViewById(R.id.savings);
    checking = findViewById(R.id.checking);

    // The account type is taken from the checked button's visible text, so changing the radio
    // labels changes the value sent as the account type.
    accountType.setOnCheckedChangeListener((group, checkedId) -> {
      final MaterialRadioButton radioButton = findViewById(checkedId);
      primaryAccountType = radioButton.getText().toString();
    });

    EditTextUtils.disableCopy(editBankRoutingNumber, true);
    EditTextUtils.disableCopy(editAccountNumber, true);
    EditTextUtils.disableCopy(editAccountNumberConfirm, true);
    // Focus changes mask and unmask the account numbers; see handleAccountNumberFocus for how the
    // real digits are kept.
    editAccountNumber.setOnFocusChangeListener((view, hasFocus) -> onAccountNumberFocusChanged(this, view, hasFocus));
    editAccountNumberConfirm.setOnFocusChangeListener((view, hasFocus) -> onAccountConfirmFocusChanged(this, view, hasFocus));

    btnBank.setOnClickListener(view -> onBankTabSelected(this, view));

    btnDigitalWallet.setOnClickListener(view -> onDigitalWalletSelected(this, view));
  }

  /**
   * Looks up the card and address views, prefills the address when editing a non-bank entry, and
   * picks the starting tab. A saved digital-wallet flag of Y wins; a saved primary type of
   * Checking (any case) opens the bank tab; anything else, Savings included, opens the card tab.
   */
  private void creditCardView() {
    cardView = findViewById(R.id.creditCard);
    editCvv = findViewById(R.id.editCvv);
    inputLayoutState = findViewById(R.id.inputLayoutState);
    inputLayoutCountry = findViewById(R.id.inputLayoutCountry);
    editZipCode = findViewById(R.id.editZipcode);
    tvCountry = findViewById(R.id.tvCountry);
    tvState = findViewById(R.id.tvState);
    inputLayoutZipCode = findViewById(R.id.inputLayoutZipCode);
    inputExpDate = findViewById(R.id.inputExpDate);
    inputCvvCode = findViewById(R.id.inputCvvCode);
    AccessibilityUtil.accessibilityForMonthYearPicker(inputExpDate, getBaseContext());
    // Posts PaymentMethodRunnable code 1 to inputCvvCode so it runs after that layout has been
    // laid out.
    inputCvvCode.post(new PaymentMethodRunnable(this, 1));

    EditTextUtils.disableCopy(editCvv, true);
    EditTextUtils.disableCopy(editMailingAddress, false);
    EditTextUtils.disableCopy(editAddressLine2, false);
    EditTextUtils.disableCopy(editCity, false);
    EditTextUtils.disableCopy(editZipCode, true);
    EditTextUtils.securePasswordFields(editCvv);

    // Editing a card entry restores the saved mailing address into the billing fields; bank
    // entries keep them empty.
    if (!model.getBanking() && isForEdit) {
      editMailingAddress.setText(model.getAddressLine1());
      editAddressLine2.setText(model.getAddressLine2());
      editCity.setText(model.getCity());
      editZipCode.setText(model.getZipCode());
    }

    btnCard = findViewById(R.id.viewCard);
    btnDigitalWallet = findViewById(R.id.btnDigitalWallet);
    btnBank = findViewById(R.id.viewBank);
    // A card validation stream is created even when the branches below switch tabs; their own
    // validation call disposes it first.
    cardValidation();
    paymentType = CREDIT_CARD;

    // getIsDigitalWallet must not be null here, since equalsIgnoreCase is called on it directly.
    if (SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getIsDigitalWallet()
        .equalsIgnoreCase("Y")) {
      bankView();
      llFirstNameLastName.setVisibility(View.GONE);
      cardView.setVisibility(View.GONE);
      bankView.setVisibility(View.GONE);
      paymentType = DIGITAL_PAYMENT;
      selectButton(paymentType);
      btnNext.setEnabled(false);
      btnSaveAndContinue.setEnabled(false);
      btnSaveAndContinue.setAlpha(0.5f);
      digitalValidation();
    } else if (Utils.isNotNullOrEmpty(
        SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
            .getPrimaryAccountType())
        && SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel()
        .getPrimaryAccountType().equalsIgnoreCase("Checking")) {

      bankView();
      llFirstNameLastName.setVisibility(View.VISIBLE);
      cardView.setVisibility(View.GONE);
      bankView.setVisibility(View.VISIBLE);
      paymentType = BANK_ACCOUNT;
      selectButton(paymentType);
      btnNext.setEnabled(false);
      btnSaveAndContinue.setEnabled(false);
      btnSaveAndContinue.setAlpha(0.5f);
      bankValidation();
      // Reopening on the bank tab also clears the digital-wallet flag on the shared model.
      SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setIsDigitalWallet("N");
    } else {
      selectButton(paymentType);
    }

    // Attaches the expiry and CVV watchers. Both are added rather than replaced, so this method
    // should run only once.
    btnCard.setOnClickListener(view -> onCreditCardTabSelected(this, view));
    cardNumberListener();
  }

  /**
   * Highlights the tab for the given code (2 digital, 1 bank, 0 card) and greys the other two. Any
   * other value leaves all three buttons as they were.
   */
  private void selectButton(final int size) {
    switch (size) {
      case 2:
        greyButtonAppearance(btnBank);
        greyButtonAppearance(btnCard);
        coloredButtonAppearance(btnDigitalWallet);
        break;
      case 1:
        greyButtonAppearance(btnDigitalWallet);
        greyButtonAppearance(btnCard);
        coloredButtonAppearance(btnBank);
        break;
      case 0:
        greyButtonAppearance(btnDigitalWallet);
        greyButtonAppearance(btnBank);
        coloredButtonAppearance(btnCard);
        break;
    }
  }

  /**
   * Styles whichever button is passed, whatever the parameter is called: a dark primary stroke and
   * icon on the card background colour.
   */
  private void coloredButtonAppearance(MaterialButton btnDigitalWallet) {
    btnDigitalWallet.setStrokeColor(
        ColorStateList.valueOf(ContextCompat.getColor(PaymentMethodActivity.this, R.color.colorPrimaryDark)));
    btnDigitalWallet.setIconTint(
        ColorStateList.valueOf(ContextCompat.getColor(PaymentMethodActivity.this, R.color.colorPrimaryDark)));
    btnDigitalWallet.setBackgroundColor(ContextCompat.getColor(PaymentMethodActivity.this, R.color.cardBack));
  }

  /**
   * The unselected tab style: white background with grey stroke and icon.
   */
  private void greyButtonAppearance(MaterialButton btnDigitalWallet) {
    btnDigitalWallet.setBackgroundColor(ContextCompat.getColor(PaymentMethodActivity.this, R.color.white));
    btnDigitalWallet.setStrokeColor(
        ColorStateList.valueOf(ContextCompat.getColor(PaymentMethodActivity.this, R.color.grey_500)));
    btnDigitalWallet.setIconTint(
        ColorStateList.valueOf(ContextCompat.getColor(PaymentMethodActivity.this, R.color.grey_500)));
  }

  /**
   * Shows or hides all six address inputs together. The ZIP error is cleared each time, so a
   * hidden field does not keep a stale message when it is shown again.
   */
  private void hideShowView(int viewStatus) {
    inputLayoutMailingAddress.setVisibility(viewStatus);
    inputLayoutAddressLine2.setVisibility(viewStatus);
    inputLayoutCountry.setVisibility(viewStatus);
    inputLayoutState.setVisibility(viewStatus);
    inputLayoutCity.setVisibility(viewStatus);
    inputLayoutZipCode.setVisibility(viewStatus);
    inputLayoutZipCode.setError(null);
  }

  private void cardNumberListener() {
    inputExpDate.getTextInputEditText().addTextChangedListener(expDateTextWatcher);
    editCvv.addTextChangedListener(cvvTextWatcher);
  }

  @Override
  public void onCardNumberEntered(String cardNumber) {
  }

  /**
   * Clearing the card number also empties the CVV and resets the expiry, marking the date invalid
   * so the card form cannot pass with an old date.
   */
  @Override
  public void onCardNumberCleared() {
    inputExpDate.setValidDate(false);
    inputExpDate.setText("");
    editCvv.setText("");
  }

  /**
   * Used when switching to the card tab, so CVV and expiry are always entered again for the new
   * card.
   */
  private void clearCardFields() {
    editCvv.getText().clear();
    inputExpDate.setText("");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Builds and sends the payment request after the profile call. bankNumber receives the profile
   * id returned by that call, and lastFourDigit its last four digits. The shared model is updated
   * to match: bank details are kept and card details blanked for a bank account, and the reverse
   * for a card.
   */
  private void signupPaymentCall(String bankNumber, String lastFourDigit) {
    paymentRequest = new PaymentRequest();
    // 1 is BANK_ACCOUNT; every other value, including DIGITAL_PAYMENT, takes the card branch.
    if (paymentType == 1) {
      paymentRequest.setPrimaryExpiryMonth("");
      paymentRequest.setPrimaryExpiryYear("");
      paymentRequest.setPrimaryAccountType(primaryAccountType.toUpperCase());
      paymentRequest.setPrimaryBankAccountNumber(bankNumber);
      paymentRequest.setPrimaryCreditCardNumber("");

      model.setPrimaryExpiryMonth("");
      model.setPrimaryExpiryYear("");
      model.setPrimaryCreditCardNumber("");
      model.setPrimaryCvv("");
      model.setPrimaryLastFourDigits(lastFourDigit);
      model.setPrimaryAccountType(primaryAccountType.toUpperCase());
      model.setBanking(paymentType == BANK_ACCOUNT);
      model.setPrimaryBankRoutingNumber(editBankRoutingNumber.getText().toString());
      model.setPrimaryBankAccountNumber(bankNumber);
      // Only a masked form built from the last four digits is kept as the display account number.
      model.setBankAccountNumber(
          Utils.getMaskedBankNumber(lastFourDigit));
    } else {
      paymentRequest.setPrimaryExpiryMonth(inputExpDate.getMonth());
      paymentRequest.setPrimaryExpiryYear(inputExpDate.getYear());

      model.setCardNumber(
          Utils.getMaskedCardNumber(creditCardInputView.getUnmaskedCardNumber()));
      model.setPrimaryExpiryMonth(inputExpDate.getMonth());
      model.setPrimaryExpiryYear(inputExpDate.getYear());

      model.setPrimaryBankAccountNumber("");
      model.setPrimaryBankRoutingNumber("");


      model.setAccountHolderName(firstName + lastName);
      model.setPrimaryAccountType(creditCardInputView.cardTypeName.toUpperCase());
      model.setBanking(false);
      paymentRequest.setPrimaryAccountType(creditCardInputView.cardTypeName.toUpperCase());
      paymentRequest.setPrimaryBankAccountNumber("");
      paymentRequest.setPrimaryCreditCardNumber(bankNumber);
    }
    // Routing number and CVV are copied from their fields for both payment types; each is simply
    // whatever the field holds for the type not in use.
    paymentRequest.setAccountId(model.getAccountId());
    paymentRequest.setPrimaryBankRoutingNumber(editBankRoutingNumber.getText().toString());
    paymentRequest.setPrimaryCvv(editCvv.getText().toString());

    if (materialCheckBox.isChecked()) {
      paymentRequest.setBillingAddressLine1(model.getAddressLine1());
      paymentRequest.setBillingAddressLine2(model.getAddressLine2() != null ? model.getAddressLine2() : "");
      paymentRequest.setBillingCity(model.getCity());
      paymentRequest.setBillingCountry(model.getCountry());
      paymentRequest.setBillingState(model.getState());
      paymentRequest.setBillingFirstName(Objects.requireNonNull(
              etFirstNameCreditCard.getText()).toString().trim());
      paymentRequest.setBillingLastName(Objects.requireNonNull(
              etLastNameCreditCard.getText()).toString().trim());
      paymentRequest.setBillingZipCode(model.getZipCode());
      paymentRequest.setBillingMatchIndicator(model.getMatchIndicator());
    } else {
      paymentRequest.setBillingAddressLine1(editMailingAddress.getText().toString());
      paymentRequest.setBillingAddressLine2(editAddressLine2.getText().toString());
      paymentRequest.setBillingCity(editCity.getText().toString());
      paymentRequest.setBillingCountry(tvCountry.getText().toString());
      paymentRequest.setBillingState(tvState.getText().toString());
      paymentRequest.setBillingFirstName(Objects.requireNonNull(
          etFirstNameCreditCard.getText()).toString().trim());
      paymentRequest.setBillingLastName(Objects.requireNonNull(
          etLastNameCreditCard.getText()).toString().trim());
      paymentRequest.setBillingZipCode(editZipCode.getText().toString());
      paymentRequest.setBillingMatchIndicator(model.getMatchIndicator());
    }

    // The raw billing fields always hold the saved mailing address, whichever billing source was
    // chosen above.
    paymentRequest.setBillingRawAddressLine1(model.getAddressLine1());
    paymentRequest.setBillingRawAddressLine2(model.getAddressLine2() != null ? model.getAddressLine2():"");
    paymentRequest.setBillingRawCity(model.getCity());
    paymentRequest.setBillingRawCountry(model.getCountry());
    paymentRequest.setBillingRawState(model.getState());
    paymentRequest.setBillingRawZipCode(model.getZipCode());

    // Carries forward at most one secondary entry: the first item of the previously stored
    // request's list, when one exists and is non-empty. Otherwise an empty list is sent.
    ArrayList<SecondaryListItem> secondaryListItem = new ArrayList<>();
    if (SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest() != null
            && SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList() != null
            && !SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().isEmpty())
      secondaryListItem.add(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest().getSecondaryList().get(0));
    paymentRequest.setSecondaryList(secondaryListItem);

    paymentRequest.setPrimaryLastFourDigits(lastFourDigit);
    // The request is stored on the shared model before sending, so it stays there even if the
    // verification call fails.
    model.setPaymentRequest(paymentRequest);
    signupVerificationViewModel.getPaymentVerificationRequest(paymentRequest);
  }

  /**
   * Takes a View visibility for the Next button and gives the progress bar the opposite: VISIBLE
   * shows the button and hides the spinner, while GONE or INVISIBLE hides the button and shows the
   * spinner.
   */
  private void handleNextBtnStates(int isAddProgress) {
    btnNext.setVisibility(isAddProgress);
    progressBar.setVisibility((isAddProgress == View.VISIBLE) ? View.GONE : View.VISIBLE);
  }

  /**
   * Accessibility label for the step indicator, the step-4 text followed by the step-of text and
   * the number 5.
   */
  private void setContentDescription() {
    findViewById(R.id.includeStepView).
        setContentDescription(new StringBuilder().append(getString(R.string.acc_step4))
              .append(getString(R.string.acc_step_of)).append(5));
  }

  /**
   * Creates the card form's validation. checkedChanges emits the checkbox state now and on every
   * toggle, and switchMap drops the previous inner combineLatest each time. The form is therefore
   * re-checked under the right address rule (copied address or full fields) the moment the box
   * flips.
   */
  private void cardValidation() {
    disposeValidation();
    InitialValueObservable<CharSequence> firstName = RxTextView.textChanges(etFirstNameCreditCard);
    InitialValueObservable<CharSequence> lastName = RxTextView.textChanges(etLastNameCreditCard);
    InitialValueObservable<CharSequence> cvv = RxTextView.textChanges(editCvv);
    InitialValueObservable<CharSequence> mailingAddress = RxTextView.textChanges(editMailingAddress);
    InitialValueObservable<CharSequence> addressLine2 = RxTextView.textChanges(editAddressLine2);
    InitialValueObservable<CharSequence> city = RxTextView.textChanges(editCity);
    InitialValueObservable<CharSequence> zip = RxTextView.textChanges(editZipCode);
    InitialValueObservable<CharSequence> copyMailingAddressText = RxTextView.textChanges(copyMailingAddress);
    InitialValueObservable<CharSequence> cardNumber = RxTextView.textChanges(creditCardInputView.cardNumberInput);

    // RxBinding's checked-change and text-change observables emit their current value on
    // subscribe. combineLatest therefore produces a result straight away, and the buttons reflect
    // prefilled fields without any typing.
    Observable<Boolean> checkedChanges = RxCompoundButton.checkedChanges(materialCheckBox);
    AccountHolderSignUpModel model = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
    // combineFormFields forwards to switchCardValidation; the stream order must match that
    // helper's parameter list.
    cardDisposable = checkedChanges.switchMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> combineFormFields(this, model, firstName, lastName, cvv, mailingAddress, addressLine2, city, zip, copyMailingAddressText, cardNumber, aBoolean)).subscribe(aBoolean -> {
      btnNext.setEnabled(aBoolean);
      btnSaveAndContinue.setEnabled(aBoolean);
      btnSaveAndContinue.setAlpha(aBoolean ? 1 : 0.5f);
    });
  }

  /**
   * Bank version of the same pattern. With the box checked and a saved complete address, the
   * copied-address text replaces the address fields; otherwise the address inputs take part in
   * combineLatest.
   */
  private void bankValidation() {
    disposeValidation();
    Observable<String> firstNameFlowable = RxTextView.textChanges(etFirstNameCreditCard).map(CharSequence::toString
    );
    Observable<String> lastNameFlowable = RxTextView.textChanges(etLastNameCreditCard).map(CharSequence::toString
    );
    Observable<String> searchRoutingNumber = RxTextView.textChanges(editBankRoutingNumber).map(CharSequence::toString);
    Observable<String> accountNumber = RxTextView.textChanges(editAccountNumber).map(CharSequence::toString);
    Observable<String> accountNumberConfirm = RxTextView.textChanges(editAccountNumberConfirm).map(CharSequence::toString);
    InitialValueObservable<CharSequence> mailingAddress = RxTextView.textChanges(editMailingAddress);
    InitialValueObservable<CharSequence> addressLine2 = RxTextView.textChanges(editAddressLine2);
    InitialValueObservable<CharSequence> city = RxTextView.textChanges(editCity);
    InitialValueObservable<CharSequence> zip = RxTextView.textChanges(editZipCode);
    InitialValueObservable<CharSequence> copyMailingAddressText = RxTextView.textChanges(copyMailingAddress);
    Observable<Boolean> checkedChanges = RxCompoundButton.checkedChanges(materialCheckBox);
    AccountHolderSignUpModel model = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();

    // Unchecked, or checked with no saved complete mailing address, falls to the full-address
    // branch, so the address fields are validated even though they may be hidden.
    bankDisposable = checkedChanges.switchMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
      if (aBoolean && model.getCompleteMailingAddress() != null)
        return Observable.combineLatest(
                firstNameFlowable, lastNameFlowable, searchRoutingNumber, accountNumber, accountNumberConfirm,
                copyMailingAddressText, (firstNameText, lastNameText, searchRoutingNumberText, accountNumberText,
                                         accountNumberConfirmText, completeMailingAddressText) ->
                        validateBankForm(
                                searchRoutingNumberText, accountNumberText, accountNumberConfirmText,
                                firstNameText, lastNameText, completeMailingAddressText));
      else
        return Observable.combineLatest(firstNameFlowable, lastNameFlowable, searchRoutingNumber,
                accountNumber, accountNumberConfirm, mailingAddress, addressLine2, city, zip, (firstNameText,
                                                                                               lastNameText, searchRoutingNumberText, accountNumberText,
                                                                                               accountNumberConfirmText, mailingAddressText, addressLine2Text, cityText, zipText) ->
                        validateBankForm(
                                searchRoutingNumberText, accountNumberText, accountNumberConfirmText,
                                firstNameText, lastNameText, mailingAddressText, addressLine2Text,
                                cityText));
    }).subscribe(aBoolean -> {
      btnNext.setEnabled(aBoolean);
      btnSaveAndContinue.setEnabled(aBoolean);
      btnSaveAndContinue.setAlpha(aBoolean ? 1 : 0.5f);
    });
  }

  /**
   * Digital wallet validation checks only the address. The checkbox is both the switchMap trigger
   * and a source inside combineLatest, so the inner stream also sees the current checked state.
   */
  private void digitalValidation() {
    disposeValidation();
    InitialValueObservable<CharSequence> mailingAddress = RxTextView.textChanges(editMailingAddress);
    InitialValueObservable<CharSequence> addressLine2 = RxTextView.textChanges(editAddressLine2);
    InitialValueObservable<CharSequence> city = RxTextView.textChanges(editCity);
    InitialValueObservable<CharSequence> zip = RxTextView.textChanges(editZipCode);
    InitialValueObservable<CharSequence> copyMailingAddressText =
        RxTextView.textChanges(copyMailingAddress);
    InitialValueObservable<Boolean> checkedChanges = RxCompoundButton.checkedChanges(materialCheckBox);
    digitalDisposable = checkedChanges.switchMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> Observable.combineLatest(
            mailingAddress,
            addressLine2, city, zip, copyMailingAddressText, checkedChanges, (mailingAddressText,
                                                                              addressLine2Text, cityText, zipText, completeMailingAddressText, isChecked) ->
                validateDigitalForm(mailingAddressText, addressLine2Text, cityText,
                    zipText, completeMailingAddressText, isChecked))).subscribe(aBoolean -> {
      btnNext.setEnabled(aBoolean);
      btnSaveAndContinue.setEnabled(aBoolean);
      btnSaveAndContinue.setAlpha(aBoolean ? 1 : 0.5f);
    });
  }

  /**
   * Disposes whichever of the three validation streams is still live; null or already-disposed
   * ones are skipped, so it can be called any number of times.
   */
  private void disposeValidation() {
    if (cardDisposable != null && !cardDisposable.isDisposed()) {
      cardDisposable.dispose();
    }
    if (bankDisposable != null && !bankDisposable.isDisposed()) {
      bankDisposable.dispose();
    }
    if (digitalDisposable != null && !digitalDisposable.isDisposed()) {
      digitalDisposable.dispose();
    }
  }

  /**
   * Card check for the copied-address case. The card number and CVV arguments only trigger the
   * re-check; the card view, expiry picker and CVV field are read directly. The last entered names
   * are stored in firstName and lastName.
   */
  private Boolean validateForm(@NonNull CharSequence firstNameText, @NonNull CharSequence lastNameText
      , @NonNull CharSequence cardNumberText, @NonNull CharSequence cvvText, @NonNull CharSequence
                            completeAddressText) {
    firstName = firstNameText.toString();
    lastName = lastNameText.toString();
    boolean isFirstNameValid = InputValidator.validateFieldWithShowError(
        tilFirstNameCreditCard,
        NAME_PATTERN,
        getString(R.string.enter_first_name));
    boolean isLastNameValid = InputValidator.validateFieldWithShowError(tilLastNameCreditCard,
        NAME_PATTERN,
        getString(R.string.enter_last_name));
    // The non-short-circuit & makes every check run on each emission, so every invalid field shows
    // its error at once; with && the checks after the first failure would be skipped.
    return isFirstNameValid &
        isLastNameValid &
        creditCardInputView.isValidCard() &
        inputExpDate.isValidDate() &
        ValidationUtils.isFormValidCvvShowError(editCvv, inputCvvCode, creditCardInputView) &
        !completeAddressText.toString().isEmpty();
  }

  /**
   * Card check when the address fields are used. Address validity comes from the layouts and the
   * country field, so the text arguments only trigger the re-check.
   */
  private Boolean validateForm(@NonNull CharSequence firstNameText, @NonNull CharSequence lastNameText
      , @NonNull CharSequence cardNumberText, @NonNull CharSequence cvvText, @NonNull CharSequence
                            mailingAddressText, @NonNull CharSequence addressLine2Text, @NonNull CharSequence cityText) {
    firstName = firstNameText.toString();
    lastName = lastNameText.toString();
    boolean isFirstNameValid = InputValidator.validateFieldWithShowError(
        tilFirstNameCreditCard,
        NAME_PATTERN,
        getString(R.string.enter_first_name));
    boolean isLastNameValid = InputValidator.validateFieldWithShowError(tilLastNameCreditCard,
        NAME_PATTERN,
        getString(R.string.enter_last_name));
    return isFirstNameValid &
        isLastNameValid &
        creditCardInputView.isValidCard() &
        inputExpDate.isValidDate() &
        ValidationUtils.isFormValidCvvShowError(editCvv, inputCvvCode, creditCardInputView) &
        ValidationUtils.isAddressFormValid(inputLayoutMailingAddress,
            inputLayoutAddressLine2, inputLayoutCity, inputLayoutZipCode, tvCountry,
            PaymentMethodActivity.this);
  }

  /**
   * Bank check with full address fields. The confirm check receives both the typed and the
   * unmasked values, because the fields may be showing bullets after losing focus.
   */
  private boolean validateBankForm(
      @NonNull String routingNumber, @NonNull String accountNumber, @NonNull String
          accountNumberConfirm, @NonNull String firstNameText, @NonNull String lastNameText,
                                   @NonNull CharSequence mailingAddressText, @NonNull CharSequence addressLine2Text, @NonNull CharSequence cityText) {
    this.firstName = firstNameText;
    this.lastName = lastNameText;
    boolean isFirstNameValid = InputValidator.validateFieldWithShowError(
        tilFirstNameCreditCard,
        NAME_PATTERN,
        getString(R.string.enter_first_name));
    boolean isLastNameValid = InputValidator.validateFieldWithShowError(tilLastNameCreditCard,
        NAME_PATTERN,
        getString(R.string.enter_last_name));
    // Same non-short-circuit & as the card checks, so the routing, account and confirm errors all
    // update together.
    return isFirstNameValid &
        ValidationUtils.isFormValidRoutingNumberShowError(routingNumber, inputBankRoutingNumber
            , PaymentMethodActivity.this) &
        ValidationUtils.isFormValidAccountNumberShowError(accountNumber, inputAccountNumber
            , PaymentMethodActivity.this) & ValidationUtils.isFormValidAccountNumberConfirmShowError(accountNumber, accountNumberConfirm,
            unmaskedAccountNumber,
            unmaskedAccountNumberConfirm,
            inputAccountNumberConfirm,
            PaymentMethodActivity.this)
        & isLastNameValid
        & ValidationUtils.isAddressFormValid(inputLayoutMailingAddress,
        inputLayoutAddressLine2, inputLayoutCity, inputLayoutZipCode, tvCountry,
        PaymentMethodActivity.this);
  }

  /**
   * Bank check for the copied-address case; the address only has to be non-empty text.
   */
  private boolean validateBankForm(
      @NonNull String routingNumber, @NonNull String accountNumber, @NonNull String
      accountNumberConfirm, @NonNull String firstNameText, @NonNull String lastNameText
      , @NonNull CharSequence completeAddressText) {
    this.firstName = firstNameText;
    this.lastName = lastNameText;
    boolean isFirstNameValid = InputValidator.validateFieldWithShowError(
        tilFirstNameCreditCard,
        NAME_PATTERN,
        getString(R.string.enter_first_name));
    boolean isLastNameValid = InputValidator.validateFieldWithShowError(tilLastNameCreditCard,
        NAME_PATTERN,
        getString(R.string.enter_last_name));
    return isFirstNameValid &
        ValidationUtils.isFormValidRoutingNumberShowError(routingNumber, inputBankRoutingNumber
            , PaymentMethodActivity.this) &
        ValidationUtils.isFormValidAccountNumberShowError(accountNumber, inputAccountNumber
            , PaymentMethodActivity.this) & ValidationUtils.isFormValidAccountNumberConfirmShowError(accountNumber, accountNumberConfirm,
            unmaskedAccountNumber,
            unmaskedAccountNumberConfirm,
            inputAccountNumberConfirm,
            PaymentMethodActivity.this)
        & isLastNameValid
        & !completeAddressText.toString().isEmpty();
  }

  /**
   * With the box checked, only non-empty copied-address text is needed; unchecked, the full
   * address form must be valid. The wallet has no name or number fields to check.
   */
  private Boolean validateDigitalForm(@NonNull CharSequence mailingAddressText,
      @NonNull CharSequence addressLine2Text, @NonNull CharSequence cityText, @NonNull CharSequence zipText, @NonNull CharSequence completeAddressText, Boolean isChecked) {
    if (isChecked) {
      return !completeAddressText.toString().isEmpty();
    } else {
      return ValidationUtils.isAddressFormValid(inputLayoutMailingAddress,
          inputLayoutAddressLine2, inputLayoutCity, inputLayoutZipCode, tvCountry,
          PaymentMethodActivity.this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on each resume, so returning from PaymentCardActivity reports this page again with its
    // name and direction strings.
    startAdobe(getResources().getString(R.string.pagename_signup_payment_method), getResources().getString(R.string.direction_signup_payment_method));
  }

  @Override
  public void onDestroy() {
    // Validation streams are disposed before the views go away, so a late text event cannot touch
    // a destroyed screen.
    disposeValidation();
    HideKeyboard.hideKeyboard(this);
    super.onDestroy();
  }


    /**
     * Next clears the save flag, so the chain ends by moving forward. The digital wallet skips the
     * CVV check and goes straight to the agency lookup.
     */
    private void handleNextClick(View v) {
      saveAndContinueClicked = false;
      if (paymentType == DIGITAL_PAYMENT) {
        getAgencyId();
      } else {
        addPrimaryCardOrBank();
      }
    }

    /**
     * Same chain as Next, but with the flag set, so the last step shows SaveAndContinueDialog
     * instead of navigating.
     */
    private void handleSaveAndContinueClick(View v) {
      saveAndContinueClicked = true;
      if (paymentType == DIGITAL_PAYMENT) {
        getAgencyId();
      } else {
        addPrimaryCardOrBank();
      }
    }

    /**
     * Inflates the info layout without a parent for use as the dialog's content view.
     */
    private void handlePaymentInfoClick(View v) {
      AlertDialog.Builder alert = new AlertDialog.Builder(PaymentMethodActivity.this);
      LayoutInflater inflater = getLayoutInflater();
      alert.setView(inflater.inflate(R.layout.layout_payment_info, null));
      androidx.appcompat.app.AlertDialog alertDialog = alert.create();
      alertDialog.show();
    }

    /**
     * Checking the box shows the saved mailing address as styled text and hides the inputs.
     * Unchecking posts PaymentMethodRunnable code 2 after 300 ms instead of changing the views
     * here.
     */
    private void handleSameAddressClick(View l) {
      if (materialCheckBox.isChecked()) {
        copyMailingAddress.setVisibility(View.VISIBLE);
        Utils.setSpanString(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(),
            SignupRequest.COMPLETE_ADDRESS_MAILING), PaymentMethodActivity.this, copyMailingAddress);
        hideShowView(View.GONE);
      } else {
        new Handler().postDelayed(new PaymentMethodRunnable(this, 2), 300);
      }
    }

    /**
     * Tapping the background hides the keyboard. It also clears focus from an account number
     * field, which fires its focus handler and masks the digits.
     */
    private void handleScreenTap(View l) {
      HideKeyboard.hideKeyboard(PaymentMethodActivity.this);
      if (editAccountNumber.hasFocus()) {
        editAccountNumber.clearFocus();
      } else if (editAccountNumberConfirm.hasFocus()) {
        editAccountNumberConfirm.clearFocus();
      }
    }

    /**
     * Switching to bank shows the name fields, disables submit until bankValidation emits, and
     * resets the digital-wallet flag to N.
     */
    private void handleBankTab(View view) {
      llFirstNameLastName.setVisibility(View.VISIBLE);
      cardView.setVisibility(View.GONE);
      bankView.setVisibility(View.VISIBLE);
      paymentType = BANK_ACCOUNT;
      selectButton(paymentType);
      btnNext.setEnabled(false);
      btnSaveAndContinue.setEnabled(false);
      btnSaveAndContinue.setAlpha(0.5f);
      bankValidation();
      SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setIsDigitalWallet("N");
    }

    /**
     * The wallet needs no names, so the name row is hidden along with both forms; submit waits for
     * digitalValidation.
     */
    private void handleDigitalWalletTab(View view) {
      llFirstNameLastName.setVisibility(View.GONE);
      cardView.setVisibility(View.GONE);
      bankView.setVisibility(View.GONE);
      paymentType = DIGITAL_PAYMENT;
      selectButton(paymentType);
      btnNext.setEnabled(false);
      btnSaveAndContinue.setEnabled(false);
      btnSaveAndContinue.setAlpha(0.5f);
      digitalValidation();
    }

    /**
     * Switching to card empties the CVV and expiry each time, so values typed earlier must be
     * entered again.
     */
    private void handleCardTab(View view) {
      llFirstNameLastName.setVisibility(View.VISIBLE);
      bankView.setVisibility(View.GONE);
      cardView.setVisibility(View.VISIBLE);
      paymentType = CREDIT_CARD;
      selectButton(paymentType);
      clearCardFields();
      btnNext.setEnabled(false);
      btnSaveAndContinue.setEnabled(false);
      btnSaveAndContinue.setAlpha(0.5f);
      cardValidation();
      SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setIsDigitalWallet("N");
    }

    /**
     * Keeps the real digits in unmaskedAccountNumber and shows all but the last four as
     * BULLET_CIRCLE while unfocused. On blur, field text equal to the masked stored number means
     * nothing changed; any other text becomes the new stored number and is masked. Focus puts the
     * real digits back for editing.
     */
    private void handleAccountNumberFocus(View view, boolean hasFocus) {
      if (!hasFocus) {
        // The regex replaces each word character followed by at least four more word characters.
        // For example, 12345678 becomes four BULLET_CIRCLE marks followed by 5678, and a number of
        // four or fewer characters is left unchanged.
        String maskedAccountNumber = unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE);
        if (!(maskedAccountNumber.equals(editAccountNumber.getText().toString()))) {
          unmaskedAccountNumber = editAccountNumber.getText().toString();
          editAccountNumber.setText(unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})",
              Consts.BULLET_CIRCLE));
        }
      } else {
        editAccountNumber.setText(unmaskedAccountNumber);
      }
    }

    /**
     * Same masking scheme for the confirm field, keeping its own unmasked copy so the match check
     * compares real digits.
     */
    private void handleAccountConfirmFocus(View view, boolean hasFocus) {
      if (!hasFocus) {
        String maskAccountNumberConfirm = unmaskedAccountNumberConfirm.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE);
        if (!(maskAccountNumberConfirm.equals(editAccountNumberConfirm.getText().toString()))) {
          unmaskedAccountNumberConfirm = editAccountNumberConfirm.getText().toString();
          editAccountNumberConfirm.setText(unmaskedAccountNumberConfirm.replaceAll(
              "\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
      } else {
        editAccountNumberConfirm.setText(unmaskedAccountNumberConfirm);
      }
    }

    /**
     * A null profile response stops the chain here: no payment request is sent, and the buttons
     * stay as the progress state left them.
     */
    private void handleProfileResponse(ProfileResponse profileResponse) {
      if (profileResponse != null) {
        signupPaymentCall(profileResponse.getProfileId(), profileResponse.getLast4Digits());
      }
    }

    /**
     * Last step of a submit. Save-and-Continue shows the save dialog, an edit finishes back to the
     * caller, and a new signup opens PaymentCardActivity with the model, request and tab code.
     */
    private void handlePaymentResponse(PaymentResponse paymentResponse) {
      if (saveAndContinueClicked) {
        new SaveAndContinueDialog(PaymentMethodActivity.this).show();
      } else if (isForEdit) {
        finish();
      } else {
        Intent intent = new Intent(PaymentMethodActivity.this, PaymentCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PAYMENT_MODEL, paymentModel);
        bundle.putParcelable(PAYMENT_REQUEST, paymentRequest);
        bundle.putInt(SELECTED_PAYMENT_KEY, paymentType);
        intent.putExtras(bundle);
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_payment_method));
        intent.putExtra("PageDirections", getNavigation());
        startActivity(intent);
      }
    }

    /**
     * Errors from the signup view model go to the shared error handler and are reported with this
     * page's name and direction; the message is taken from the ErrorState.
     */
    private void handleSignupError(ErrorState errorObserver) {
          handleError(errorObserver);
          errorAdobe(getResources().getString(R.string.pagename_signup_payment_method),
              getResources().getString(R.string.direction_signup_payment_method), "",
              errorObserver.getErrorMessage());
        }

    /**
     * Payment view model errors are handled exactly like signup errors.
     */
    private void handlePaymentError(ErrorState errorObserver) {
          handleError(errorObserver);
          errorAdobe(getResources().getString(R.string.pagename_signup_payment_method),
              getResources().getString(R.string.direction_signup_payment_method), "",
              errorObserver.getErrorMessage());
        }

    /**
     * Runs when the dynamic cache finishes loading. A true value means the singleton now holds the
     * response, which is read without a null check. Posting false afterwards means a later
     * re-delivery of the stored value will not refill the pickers.
     */
    private void handleDynamicCacheUpdate(SystemStatusViewModel model, Boolean aBoolean) {
            if (aBoolean) {
              DynamicCache dynamicCache = CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();
              updateUIFromCache(dynamicCache, "NY");
              model.onUpdateDynamicCache.postValue(false);
            }
          }

    /**
     * On a cache error the pickers are still set up, with null in place of the cache and NY as the
     * default state.
     */
    private void handleDynamicCacheError(ErrorState errorState) {
        updateUIFromCache(null, "NY");
      }

  /**
   * Ticks the checkbox in code. setChecked does not fire the click listener, so the copied-address
   * text and hidden inputs are applied here directly; the checked-change stream still sees the
   * change and swaps the validation rule.
   */
  private void applyDefaultSameAddress() {
      materialCheckBox.setChecked(true);
      copyMailingAddress.setVisibility(View.VISIBLE);
      Utils.setSpanString(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(),
          SignupRequest.COMPLETE_ADDRESS_MAILING), PaymentMethodActivity.this, copyMailingAddress);
      hideShowView(View.GONE);
    }

  /**
   * Shows the address inputs again and hides the copied-address text.
   */
  private void showAddressFields() {
          copyMailingAddress.setVisibility(View.GONE);
          hideShowView(View.VISIBLE);
        }

  /**
   * Looks up the Material end icon inside the CVV layout and shifts it 20 pixels down. If the
   * layout has no end icon, the lookup returns null and nothing happens.
   */
  private void adjustCvvEndIcon() {
      View icon = inputCvvCode.findViewById(com.google.android.material.R.id.text_input_end_icon);
      if (icon != null) {
        icon.setTranslationY(20);
      }
    }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
  public static void onNextClicked(PaymentMethodActivity a, View v) { a.handleNextClick(v); }
  public static void onSaveAndContinueClicked(PaymentMethodActivity a, View v) { a.handleSaveAndContinueClick(v); }
  public static void showPaymentInfoDialog(PaymentMethodActivity a, View v) { a.handlePaymentInfoClick(v); }
  public static void onSameAddressClicked(PaymentMethodActivity a, View v) { a.handleSameAddressClick(v); }
  public static void onScreenTapHideKeyboard(PaymentMethodActivity a, View v) { a.handleScreenTap(v); }
  public static void onBankTabSelected(PaymentMethodActivity a, View v) { a.handleBankTab(v); }
  public static void onDigitalWalletSelected(PaymentMethodActivity a, View v) { a.handleDigitalWalletTab(v); }
  public static void onCreditCardTabSelected(PaymentMethodActivity a, View v) { a.handleCardTab(v); }
  public static void onAccountNumberFocusChanged(PaymentMethodActivity a, View v, boolean hasFocus) { a.handleAccountNumberFocus(v, hasFocus); }
  public static void onAccountConfirmFocusChanged(PaymentMethodActivity a, View v, boolean hasFocus) { a.handleAccountConfirmFocus(v, hasFocus); }
  public static void onProfileVerified(PaymentMethodActivity a, ProfileResponse r) { a.handleProfileResponse(r); }
  public static void onPaymentResponse(PaymentMethodActivity a, PaymentResponse r) { a.handlePaymentResponse(r); }
  public static void onSignupFlowError(PaymentMethodActivity a, ErrorState e) { a.handleSignupError(e); }
  public static void onPaymentFlowError(PaymentMethodActivity a, ErrorState e) { a.handlePaymentError(e); }
  public static void onSystemStatusChanged(PaymentMethodActivity a, SystemStatusViewModel model, Boolean updated) { a.handleDynamicCacheUpdate(model, updated); }
  public static void onDynamicCacheError(PaymentMethodActivity a, ErrorState e) { a.handleDynamicCacheError(e); }
  /**
   * Static forms of the remaining handlers. Each takes the activity as its first argument and
   * calls the matching instance method.
   */
  public static void setNextButtonState(PaymentMethodActivity a, int state) { a.handleNextBtnStates(state); }
  public static void onAgencyResolved(PaymentMethodActivity a, GetAgencyResponseModel value) { a.handleAgencyResponse(value); }
  public static void applyDefaultSameAddress(PaymentMethodActivity a) { a.applyDefaultSameAddress(); }
  public static void adjustCvvEndIcon(PaymentMethodActivity a) { a.adjustCvvEndIcon(); }
  public static void showAddressFields(PaymentMethodActivity a) { a.showAddressFields(); }
  /**
   * Same body as the subscribe lambdas in the validation setups: both buttons follow the result,
   * and Save-and-Continue is also dimmed to half opacity while disabled.
   */
  private void applySubmitEnabled(Boolean enabled) {
    btnNext.setEnabled(enabled);
    btnSaveAndContinue.setEnabled(enabled);
    btnSaveAndContinue.setAlpha(enabled ? 1 : 0.5f);
  }
  /**
   * Three names for the same call, one per payment type.
   */
  public static void setBankSubmitEnabled(PaymentMethodActivity a, Boolean enabled) { a.applySubmitEnabled(enabled); }
  public static void setDigitalSubmitEnabled(PaymentMethodActivity a, Boolean enabled) { a.applySubmitEnabled(enabled); }
  public static void setCardSubmitEnabled(PaymentMethodActivity a, Boolean enabled) { a.applySubmitEnabled(enabled); }
  /** Card, box checked: (first, last, cvv, copied address, card number). */
  public static Boolean isCardBillingValid(PaymentMethodActivity a, CharSequence f, CharSequence l, CharSequence cvv, CharSequence complete, CharSequence card) { return a.validateForm(f, l, card, cvv, complete); }
  /** Card, full address: (first, last, cvv, mailing, line 2, city, zip, card number). */
  public static Boolean isCardFormValid(PaymentMethodActivity a, CharSequence f, CharSequence l, CharSequence cvv, CharSequence mailing, CharSequence line2, CharSequence city, CharSequence zip, CharSequence card) { return a.validateForm(f, l, card, cvv, mailing, line2, city); }
  /** Bank, box checked: (first, last, routing, account, confirm, copied address). */
  public static Boolean isBankFormValid(PaymentMethodActivity a, String f, String l, String routing, String account, String confirm, CharSequence complete) { return a.validateBankForm(routing, account, confirm, f, l, complete); }
  /** Bank, full address: (first, last, routing, account, confirm, mailing, line 2, city, zip). */
  public static Boolean isBankFormValidWithAddress(PaymentMethodActivity a, String f, String l, String routing, String account, String confirm, CharSequence mailing, CharSequence line2, CharSequence city, CharSequence zip) { return a.validateBankForm(routing, account, confirm, f, l, mailing, line2, city); }
  /**
   * Passes its arguments through to validateDigitalForm in the same order.
   */
  public static Boolean isDigitalFormValid(PaymentMethodActivity a, CharSequence mailing, CharSequence line2, CharSequence city, CharSequence zip, CharSequence complete, Boolean isChecked) { return a.validateDigitalForm(mailing, line2, city, zip, complete, isChecked); }

  /**
   * Picks the card form's inner stream for the current checkbox state. Checked with a saved
   * complete address combines names, CVV, copied text and card number; any other case combines the
   * full address fields. The zip stream is only a trigger, since the address check reads the ZIP
   * layout itself.
   */
  private ObservableSource<Boolean> switchCardValidation(AccountHolderSignUpModel model,
      Observable<CharSequence> firstName, Observable<CharSequence> lastName, Observable<CharSequence> cvv,
      Observable<CharSequence> mailingAddress, Observable<CharSequence> addressLine2, Observable<CharSequence> city,
      Observable<CharSequence> zip, Observable<CharSequence> copyMailingAddressText, Observable<CharSequence> cardNumber, Boolean aBoolean) {
      // A checked box with no saved complete mailing address still uses the full-address rule, so
      // the form cannot pass on an empty copy.
      if (aBoolean && model.getCompleteMailingAddress() != null)
        return Observable.combineLatest(
                firstName, lastName, cvv, copyMailingAddressText, cardNumber, (firstNameText, lastNameText, cvvText,
                                                                               completeMailingAddressText, cardNumberText) ->
                        validateForm(firstNameText, lastNameText, cardNumberText, cvvText,
                                completeMailingAddressText));
      else
        return Observable.combineLatest(firstName, lastName, cvv, mailingAddress, addressLine2,
                city, zip, cardNumber, (firstNameText, lastNameText, cvvText,
                                        mailingAddressText, addressLine2Text, cityText,
                                        zipText, cardNumberText) ->
                        validateForm(
                                firstNameText, lastNameText, cardNumberText, cvvText,
                                mailingAddressText, addressLine2Text, cityText));
    }

  /** Streams in order: first name, last name, CVV, mailing address, line 2, city, zip, copied address, card number. */
  public static ObservableSource<Boolean> combineFormFields(PaymentMethodActivity a, AccountHolderSignUpModel model,
      Observable s1, Observable s2, Observable s3, Observable s4, Observable s5, Observable s6, Observable s7, Observable s8, Observable s9, Boolean checked) {
    // Takes raw Observable types, so the stream order is not checked by the compiler: s1 through
    // s9 must follow the listed order or the validators receive the wrong fields.
    return a.switchCardValidation(model, s1, s2, s3, s4, s5, s6, s7, s8, s9, checked);
  }
}
