/*
 * Collects a credit card and its billing address in one of three modes: adding a card during
 * signup, replacing a card for a logged-in account, or (edit flow) changing only the billing
 * address of a saved card. onCreate reads the intent flags and the optional saved card, binds
 * views and registers LiveData observers. An Rx pipeline over the name, card, CVV and address
 * fields and the agreement checkbox keeps the save button enabled only while validateCardForm
 * passes. A save normally verifies the card first through PaymentViewModel's profile request, and
 * onProfileResponse then routes the result either into the signup request (and on to the
 * confirmation screen) or into a profile update (and on to a success dialog that finishes with
 * RESULT_OK). Fields such as cardType, paymentType and the overview's email, phone and account
 * number are shared state, read later by the request builders.
 */
package com.rentatro.ezpass.stva.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.stva.StvaHomeViewModel;
import com.rentatro.ezpass.stva.StvaSignupViewModel;
import com.rentatro.ezpass.stva.datamodels.PaymentInfo;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaConfirmationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.datamodels.StvaUpdateProfileRequest;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.utils.ValidationUtils;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements CardNumberListener so the card input view can tell this screen when its number is
 * cleared or a card type is detected.
 */
public class StvaPaymentActivity extends SignupBaseSessionActivity implements CreditCardInputView.CardNumberListener {
    /**
     * Intent extra keys. The login flag selects the logged-in replace/update variant, the edit
     * flag locks everything but the billing address, ROW_ID names the saved payment row sent with
     * updates, and CREDIT_CARD carries the saved card as a Parcelable.
     */
    public static final String IS_LOGIN_FLOW = "IS_LOGIN_FLOW";
    public static final String IS_EDIT_FLOW = "IS_EDIT_FLOW";
    public static final String ROW_ID = "ROW_ID";
    public static final String CREDIT_CARD = "CREDIT_CARD";
    /**
     * cardType is set on each save from the input view's type name: "AMEX" for the AMEX full name,
     * upper-cased otherwise. accountNumber comes from the account overview and is sent in the
     * profile request only in the login flow.
     */
    private String cardType = "", accountNumber = "";
    private TextInputLayout tilCvvCreditCard;
    private LinearLayout termsContainer;
    private Button deleteButton;
    private Button saveButton;
    private AppCompatCheckBox accountCheckBox;
    private MonthYearPickerNY txtInputDate;
    private TextView terms;
    /**
     * Saved card from the CREDIT_CARD extra. Its presence selects the update save path.
     * isAddressChanged reads it, and so does callStvaLoginEdit when it has no verification
     * response.
     */
    private PaymentTypeModel paymentType;
    private TextInputEditText fName, mName,lName, cvv;
    private TextInputLayout inputLayoutMiddle, inputLayoutFirstname, inputLayoutLastname;
    private PaymentViewModel viewModel;
    private StvaSignupViewModel stvaSignupViewModel;
    private CreditCardInputView creditCardInputView;
    private TextInputLayout inputLayoutState,
            inputLayoutAddressLine2,
            inputLayoutMailingAddress,
            inputLayoutZipCode,
            inputLayoutCity;
    private MaterialAutoCompleteTextView tvState, tvCountry;
    private TextInputEditText editMailingAddress, editAddressLine2, editCity, editZipCode;
    /**
     * Signup confirmation request captured in onCreate. In the signup flow, callProfileApi takes
     * the email and phone from it when they are present.
     */
    StvaConfirmationRequest model;
    private StvaHomeViewModel stvaHomeViewModel;
    /**
     * Request codes checked in onActivityResult. A RESULT_OK for either one closes this screen
     * through the back dispatcher.
     */
    public static final int REQUEST_CREATE_CREDIT_CARD = 912;
    public static final int REQUEST_CHANGE_CREDIT_CARD = 817;
    private boolean isLoginFlow = false;
    private boolean isEditFlow = false;
    /**
     * Row id from the ROW_ID extra, null when the extra is absent; it is sent as paymentRowId in
     * every profile update request.
     */
    private String stvaEditPaymentRowId = "";
    /**
     * Current save-button validation subscription. cardValidation disposes and replaces it, and
     * onDestroy disposes it.
     */
    private Disposable cardDisposable = null;
    /**
     * Filled by onOverviewLoaded in the login flow and empty strings until then. callProfileApi
     * uses them as email and phone in the login flow, or when the signup model lacks those values.
     */
    private String emailAddress = "", mobileNumber = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stva_add_edit_card);
        creditCardInputView = findViewById(R.id.creditCardInputView);
        // Lets the card view call back here, so expiry and CVV are reset whenever the card number
        // is cleared.
        creditCardInputView.setCardNumberListener(this);
        // The same-as-mailing-address checkbox is hidden; only the billing heading and its fields
        // are used on this screen.
        findViewById(R.id.same_mailing_address).setVisibility(View.GONE);
        TextView tvBilling = findViewById(R.id.billing);
        tvBilling.setText(R.string.billing_address);
        inputLayoutMiddle = findViewById(R.id.inputLayoutMiddle);
        inputLayoutFirstname = findViewById(R.id.inputLayoutFirstname);
        inputLayoutLastname = findViewById(R.id.inputLayoutLastname);
        tilCvvCreditCard = findViewById(R.id.tilCvvCreditCard);
        LinearLayout llUpdateCardLayout = findViewById(R.id.stvaUpdateCardLayout);
        LinearLayout llAddCardLayout = findViewById(R.id.stvaAddCardLayout);
        View llEditView = findViewById(R.id.editView);
        TextView tvNameValue = findViewById(R.id.tvNameValue);
        TextView tvCardNumberValue = findViewById(R.id.tvCardNumberValue);
        TextView tvPaymentTypeValue = findViewById(R.id.tvPaymentTypeValue);
        TextView tvExpDateValue = findViewById(R.id.tvexpDateValue);
        // Both flags default to false, so an intent without extras behaves as the signup add-card
        // flow.
        isLoginFlow = getIntent().getBooleanExtra(IS_LOGIN_FLOW, false);
        isEditFlow = getIntent().getBooleanExtra(IS_EDIT_FLOW, false);
        stvaEditPaymentRowId = getIntent().getStringExtra(ROW_ID);
        AccessibilityUtil.setPersonalInfoAnnouncement(findViewById(R.id.stvaAddEditCardRootLayout), this);
        // Shared signup data held by the request-model singleton, read before any save so
        // callProfileApi can use its email and phone.
        model = SignUpBaseRequestModel.getInstance().getStvaDataModel().getSignupConfirmationRequest();
        stvaHomeViewModel = new ViewModelProvider(this).get(StvaHomeViewModel.class);
        // The signup flow only records analytics. The login flow also requests the account
        // overview, whose email, phone and account number feed the card verification request.
        if (!isLoginFlow) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_login_bankcards_addcard),
                    getString(R.string.tta_signup), AdobeCalls.getLanguage(), getString(R.string.tta_add_payment),
                    getString(R.string.tta_add_payment), null, null);
        } else {
            stvaHomeViewModel.overview();
            stvaHomeViewModel.stvaOverview.observe(this, overview -> onOverviewLoaded(overview));
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_login_bankcards_addcard),
                    getString(R.string.tta_home), AdobeCalls.getLanguage(),
                    getString(R.string.tta_home_payment), getString(R.string.tta_home), AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                    "false", null, null);
        }
        // uiInit binds the billing fields. It must run before changeCountryAndState, the zip copy
        // block and cardValidation, which all use those fields.
        uiInit();
        initStepView();
        // The country and state lists start with NY selected; setBillingDetails calls this again
        // with the saved card's state.
        changeCountryAndState("NY");
        cvv = findViewById(R.id.tvCvvCreditCard);
        saveButton = findViewById(R.id.bSaveCreditCard);
        deleteButton = findViewById(R.id.bDeleteCreditCard);
        fName = findViewById(R.id.editFirstname);
        mName = findViewById(R.id.editMiddle);
        lName = findViewById(R.id.editLastname);
        accountCheckBox = findViewById(R.id.account_checkbox);
        txtInputDate = findViewById(R.id.txtInputDate);
        terms = findViewById(R.id.terms);
        termsContainer = findViewById(R.id.termsContainer);
        AccessibilityUtil.setAccessibilityDelegate(accountCheckBox);
        // Extras bundle, null when the intent has none; both CREDIT_CARD checks below guard
        // against that.
        Bundle bundle = getIntent().getExtras();
        MaterialToolbar toolbar = findViewById(R.id.toolbarAddCreditCard);
        connectToolbar(toolbar);
        // Needs cvv, which is bound above. Sets the 3- or 4-digit limit from the card type
        // currently detected.
        setCvvMaxLength();
        //region DISABLE COPY PASTE
        EditTextUtils.disableCopy(cvv, true);
        EditTextUtils.disableCopy(editZipCode, true);
        //endregion
        AccessibilityUtil.accessibilityForMonthYearPicker(txtInputDate, this.getBaseContext());

        AccessibilityUtil.setAccessibilityDelegateForDigits(cvv);
        // Posted so the end icon is adjusted after the current setup work, when the
        // TextInputLayout's end icon view can be looked up.
        tilCvvCreditCard.post(this::adjustCvvEndIcon);

        // Reads the terms view, so it must follow the findViewById for terms.
        dynamicTextSize();

        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        stvaSignupViewModel = new ViewModelProvider(this).get(StvaSignupViewModel.class);
        // Two view models report separately. stvaHomeViewModel drives the logged-in update
        // (progress, errors, result), and stvaSignupViewModel drives the signup add-card call and
        // its confirmation.
        stvaHomeViewModel.progressBarState.observe(this, a -> setSaveProgressVisibility(a));
        stvaHomeViewModel.errorData.observe(this, errorState -> handleSaveError(errorState));
        stvaSignupViewModel.progressBarState.observe(this, a -> setDeleteProgressVisibility(a));
        stvaSignupViewModel.errorData.observe(this, e -> handleErrorReport(e));
        stvaSignupViewModel.stvaAddCardResponse.observe(this, response -> openSignupConfirmation(response));
        stvaHomeViewModel.stvaProfileUpdate.observe(this, result -> onPaymentUpdated(result));
        // Logged-in users see no signup step indicator and get a replace-card title.
        if (isLoginFlow) {
            findViewById(R.id.includeStepView).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvAddCreditCardTitle)).setText(R.string.replace_credit_card_tta);
            setShouldShowPopup(true);

            // Edit flow shows a read-only summary of the saved card. Save starts disabled and the
            // terms stay hidden until the address changes. Names, CVV and expiry are locked, so
            // only the billing address can be edited.
            if (isEditFlow) {
                saveButton.setEnabled(false);
                termsContainer.setVisibility(View.GONE);
                llAddCardLayout.setVisibility(View.GONE);
                llUpdateCardLayout.setVisibility(View.VISIBLE);
                llEditView.setVisibility(View.VISIBLE);
                // Turns off again the popup flag that the login branch just set.
                setShouldShowPopup(false);
                saveButton.setText(R.string.update);
                if (bundle != null && bundle.containsKey(CREDIT_CARD)) {
                    paymentType = (PaymentTypeModel) bundle.getParcelable("CREDIT_CARD");
                    if (paymentType != null) {
                        // A missing middle name becomes an empty string, which leaves two spaces
                        // between the first and last names.
                        String cardMiddleName = (paymentType.getMiddleName() != null && !paymentType.getMiddleName().isEmpty()) ? paymentType.getMiddleName() : "";
                        tvNameValue.setText(paymentType.getFirstName() + " " + cardMiddleName + " " + paymentType.getLastName());
                        tvPaymentTypeValue.setText(paymentType.getAccountType().getFullName());
                        // Keeps only the last four characters of the masked number, which Utils
                        // re-masks for the card type; a null or empty masked number yields an
                        // empty string.
                        String cardNumber = (paymentType.getMaskedCardNumber() != null && !paymentType.getMaskedCardNumber().isEmpty()) ? paymentType.getMaskedCardNumber().substring(paymentType.getMaskedCardNumber().length() - 4) : "";
                        String cardType = paymentType.getAccountType().getValue();
                        tvCardNumberValue.setText(Utils.getMaskedCardNumber(cardNumber, cardType));
                        tvCardNumberValue.setContentDescription(AccessibilityUtil.accessibilityForNumbers(tvCardNumberValue.getText().toString()));
                        // The expiry line is filled only when both month and year exist.
                        if (paymentType.getExpirationMonth() != null && paymentType.getExpirationYear() != null) {
                            Utils.setCardExpDate(tvExpDateValue, paymentType);
                        }
                    }
                }
                ((TextView) findViewById(R.id.tvAddCreditCardTitle)).setText(R.string.update_credit_card);
                disableEdittext(inputLayoutFirstname, fName);
                disableEdittext(inputLayoutMiddle, mName);
                disableEdittext(inputLayoutLastname, lName);
                cvv.setFocusable(false);
                cvv.setFocusableInTouchMode(false);
                tilCvvCreditCard.setAlpha(0.5f);
                tilCvvCreditCard.setErrorEnabled(false);
                tilCvvCreditCard.setPasswordVisibilityToggleEnabled(false);
                // Placeholder dots stand in for the locked CVV: four for AMEX, three otherwise.
                cvv.setText(creditCardInputView.cardTypeName.equals(PaymentType.AMEX.getFullName()) ? "••••" : "•••");

                txtInputDate.setFocusable(false);
                txtInputDate.setFocusableInTouchMode(false);
                txtInputDate.setClickable(false);
                txtInputDate.setEnabled(false);
                txtInputDate.setAlpha(0.5f);
                txtInputDate.setErrorEnabled(false);
                txtInputDate.getTextInputEditText().setTextColor(getResources().getColor(R.color.colorBlack));
                txtInputDate.getTextInputEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // PaymentViewModel's save and delete progress states toggle the buttons and their
        // spinners; updateSaveState shows the mapping.
        ProgressBar pbSaveProgressBar = findViewById(R.id.pbSaveProgressBar);
        viewModel.saveProgressBarState.observe(this, a -> updateSaveState(pbSaveProgressBar, a));
        ProgressBar pbDeleteProgressBar = findViewById(R.id.pbDeleteProgressBar);
        viewModel.deleteProgressBarState.observe(this, a -> updateDeleteState(pbDeleteProgressBar, a));
        View llErrorCredit = findViewById(R.id.includeErrorCreditCard);
        TextView tvErrorMessage = llErrorCredit.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = llErrorCredit.findViewById(R.id.llErrorMessage);
        // With a saved card, the fields are prefilled and save goes through submitCardUpdate.
        // Without one, save adds a new card through submitCardDetails. Both paths use the same
        // inline error panel.
        if (bundle != null && bundle.containsKey(CREDIT_CARD)) {
            paymentType = (PaymentTypeModel) bundle.getParcelable("CREDIT_CARD");
            if (paymentType != null) {
                setBillingDetails(paymentType);
                fName.setText(paymentType.getFirstName());
                mName.setText(paymentType.getMiddleName());
                lName.setText(paymentType.getLastName());
                AccessibilityUtil.setAccessibilityForEditTextHint(txtInputDate.getTextInputEditText(), getApplicationContext());
            }
            saveButton.setOnClickListener(v -> submitCardUpdate(llErrorMessage, tvErrorMessage, v));
        } else {
            saveButton.setOnClickListener(v -> submitCardDetails(llErrorMessage, tvErrorMessage, v));
        }
        // initValidation installs the date watcher that rebuilds validation on each date change.
        // The direct cardValidation call then computes the save state once for the prefilled
        // values.
        initValidation();
        cardValidation();
        // Card verification result. onProfileResponse continues to the signup add or the logged-in
        // update, depending on the flow.
        viewModel.profileVerificationResult.observe(this, profileResponse -> onProfileResponse(profileResponse));
        // Registers the back callback that slides the screen out and finishes it.
        defaultBackClick();
    }

    /**
     * Fills the country and state choices from the cached dynamic response when it exists.
     * Otherwise it fetches the response and fills the choices on update, or with a null cache on
     * error, so the fields are set up with currentStatus either way.
     */
    private void changeCountryAndState(String currentStatus) {
        DynamicCacheResponse cache = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (cache != null) {
            updateUIFromCache(cache.getDynamicRes(), currentStatus);
        } else {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(StvaPaymentActivity.this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(StvaPaymentActivity.this, isUpdated -> onDynamicCacheUpdated(currentStatus, systemStatusViewModel, isUpdated));
            systemStatusViewModel.errorData.observe(StvaPaymentActivity.this, errorState -> onDynamicCacheError(currentStatus, errorState));
            systemStatusViewModel.getDynamicCache();
        }
    }

    /**
     * Rebuilds the save-button subscription. RxBinding emits each field's current text and the
     * checkbox's current state on subscription, so combineLatest produces a result at once.
     * switchMap restarts the nine-field combination on every checkbox change, so ticking or
     * unticking the box re-runs validateCardForm without any text edit.
     */
    private void cardValidation() {
        // Disposing first keeps only one subscription alive when the date watcher calls this
        // again.
        disposeCardValidations();
        Observable<CharSequence> observableFName = RxTextView.textChanges(fName);
        Observable<CharSequence> observableMName = RxTextView.textChanges(mName);
        Observable<CharSequence> observableLName = RxTextView.textChanges(lName);
        Observable<CharSequence> observableCardDetails = RxTextView.textChanges(creditCardInputView.cardNumberInput);
        Observable<CharSequence> observableCvv = RxTextView.textChanges(cvv);
        Observable<CharSequence> observableEditMailingAddress = RxTextView.textChanges(editMailingAddress);
        Observable<CharSequence> observableEditAddressLine2 = RxTextView.textChanges(editAddressLine2);
        Observable<CharSequence> observableEditCity = RxTextView.textChanges(editCity);
        Observable<CharSequence> observableEditZipCode = RxTextView.textChanges(editZipCode);
        cardDisposable = RxCompoundButton.checkedChanges(accountCheckBox)
                .switchMap(
                        aBoolean -> combineCardInputs(observableFName, observableMName, observableLName, observableCardDetails, observableCvv,
                                observableEditMailingAddress, observableEditAddressLine2, observableEditCity, observableEditZipCode, aBoolean)
                )
                .subscribe(value -> setSaveEnabled(this, value));
    }

    /**
     * True when the address fields validate and the agreement checkbox is ticked; with &&, the
     * checkbox is read only after the address passes.
     */
    private boolean checkOthers() {
        return ValidationUtils
                .isAddressFormValid(inputLayoutMailingAddress, inputLayoutAddressLine2, inputLayoutCity, inputLayoutZipCode, tvCountry, this)
                && accountCheckBox.isChecked();
    }

    /**
     * Shows an up arrow with no title. Its click goes through the back dispatcher, so it behaves
     * like system back.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener((view) ->
                onToolbarNavigationClick(view));
    }

    /**
     * The callback stays enabled for the activity's lifetime, so every back press, and the toolbar
     * arrow, slides the screen out to the right and finishes it.
     */
    private void defaultBackClick() {
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
                        finish();
                    }
                });
    }

    /**
     * Locks a field for the edit flow: no focus by touch or keyboard, no error line, and its
     * layout dimmed to 50% alpha.
     */
    private void disableEdittext(TextInputLayout inputLayout, TextInputEditText textInputEditText){
        textInputEditText.setFocusable(false);
        textInputEditText.setFocusableInTouchMode(false);
        inputLayout.setErrorEnabled(false);
        inputLayout.setAlpha(0.5f);
    }

    private void disposeCardValidations() {
        if (cardDisposable != null && !cardDisposable.isDisposed()) {
            cardDisposable.dispose();
        }
    }

    /**
     * Clearing the card number also invalidates and empties the expiry and the CVV, so values
     * typed for the previous card are not kept.
     */
    @Override
    public void onCardNumberCleared() {
        txtInputDate.setValidDate(false);
        txtInputDate.setText("");
        cvv.setText("");
    }

    @Override
    public void onCardNumberEntered(String cardType) {
    }

    /**
     * scaledDensity is density times the user's font scale. For example, density 2.75 with font
     * scale 1.3 gives 3.575, which is above 3.5, so the terms text gets the _180dp minimum height.
     */
    private void dynamicTextSize() {
        float fontScale = this.getResources().getDisplayMetrics().scaledDensity;
        if (fontScale > 3.5) {
            int pixels = this.getResources().getDimensionPixelSize(R.dimen._180dp);
            this.terms.setMinHeight(pixels);
        }
    }

    /**
     * Turns the tail of the terms text into a purple link, so the string must end with
     * terms_and_conditions. For a 60-character text and a 20-character link text, the spans cover
     * positions 40 to 60.
     */
    private void formatTerms() {
        TextView txtTerms = this.findViewById(R.id.terms);
        String txt = txtTerms.getText().toString();

        String linkText = getString(R.string.terms_and_conditions);
        int spanStart = txt.length() - linkText.length();

        SpannableStringBuilder span = new SpannableStringBuilder(txt);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.purple)), spanStart, (spanStart + linkText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Opens the terms screen with the current login flag. This span's own underline is
        // switched off, and a separate UnderlineSpan is added over the same range.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent action = new Intent(StvaPaymentActivity.this, TtaTermsAndConditionsActivity.class);
                action.putExtra(IS_LOGIN_FLOW, isLoginFlow);
                startActivity(action);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        span.setSpan(clickableSpan, spanStart, (spanStart + linkText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), spanStart, (spanStart + linkText.length()), 0);

        // LinkMovementMethod is what lets taps reach the ClickableSpan.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setText(span);
    }

    /**
     * Sets all four step circles to the ellipse-end drawable and the three connectors between them
     * to the line drawable; the login flow hides this step view afterwards.
     */
    private void initStepView() {
        View includeStepView = findViewById(R.id.includeStepView);
        View imgEp = includeStepView.findViewById(R.id.imgStep0);
        imgEp.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

        View imgViewLine = includeStepView.findViewById(R.id.imgStep0Line);
        imgViewLine.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));

        View imgEp1 = includeStepView.findViewById(R.id.imgStep1);
        imgEp1.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

        View imgEp2 = includeStepView.findViewById(R.id.imgStep1Line);
        imgEp2.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));

        View imgAddVPlate = includeStepView.findViewById(R.id.imgStep2);
        imgAddVPlate.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

        View imgEp3 = includeStepView.findViewById(R.id.imgStep2Line);
        imgEp3.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));

        View imgSub = includeStepView.findViewById(R.id.imgStep3);
        imgSub.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    }

    /**
     * The expiry field is not among the Rx-observed inputs. Each change to it therefore rebuilds
     * the validation subscription, whose initial emissions re-run validateCardForm.
     */
    private void initValidation() {
        txtInputDate.getTextInputEditText().addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence ignored, int i, int i1, int i2) {
                cardValidation();
            }
        });

        // Recomputes the CVV limit on each CVV edit from the card type detected at that moment (4
        // for AMEX, 3 otherwise), so a type detected after onCreate still applies.
        cvv.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                InputFilter[] pin = {new InputFilter.LengthFilter(PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3)};
                cvv.setFilters(pin);
            }
        });
    }

    /**
     * The non-short-circuit & and | make all three validators run, so each field shows its own
     * error, and an empty middle name passes whatever its validator returns. The pattern allows
     * letters, accented Latin letters given as Unicode escapes, whitespace, the apostrophe and the
     * listed punctuation, up to 49 characters.
     */
    private boolean isValidFirstLastName() {
        // An empty middle name has its error cleared first.
        if (mName.getText() != null) {
            if(android.text.TextUtils.isEmpty(mName.getText())) {
                mName.setError(null);
            }
        }
        return InputValidator.validateFieldWithShowError(inputLayoutFirstname, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name))
                & (android.text.TextUtils.isEmpty(mName.getText())
                | InputValidator.validateFieldWithShowError(inputLayoutMiddle, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_middle_initial)))
                & InputValidator.validateFieldWithShowError(inputLayoutLastname, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name));
    }


    /**
     * The nine arguments are not read; validation reads the views directly. In the edit flow, the
     * terms block appears only when the billing address differs from the saved card, and the form
     * is valid only if the address validates, the box is ticked and the address changed. Unticking
     * the box when the address reverts emits through checkedChanges, so switchMap restarts the
     * pipeline.
     */
    Boolean validateCardForm(CharSequence firstName, CharSequence middleName, CharSequence lastName, CharSequence cardNumber, CharSequence cvv, CharSequence line1, CharSequence line2, CharSequence city, CharSequence zipCode) throws Exception {
        boolean isChanged;
        if (isEditFlow) {
            isChanged = isAddressChanged();
            if (isChanged) {
                termsContainer.setVisibility(View.VISIBLE);
            } else {
                termsContainer.setVisibility(View.GONE);
                accountCheckBox.setChecked(false);
            }
            return checkOthers() && isAddressChanged();
        }
        // Using & rather than && runs every check, so name, card, expiry and CVV errors all show
        // at once instead of stopping at the first failure.
        boolean cardData = isValidFirstLastName() & creditCardInputView.isValidCard() & txtInputDate.isValidDate() & ValidationUtils.isFormValidCvvShowError(this.cvv, tilCvvCreditCard, creditCardInputView);
        return checkOthers() & cardData;
    }

    /**
     * combineLatest emits only after all nine observables have emitted once, then again on every
     * change to any of them; each emission runs validateCardForm.
     */
    private ObservableSource<Boolean> combineCardInputs(Observable<CharSequence> firstName,
                                               Observable<CharSequence> middleName,
                                               Observable<CharSequence> lastName,
                                               Observable<CharSequence> cardNumber,
                                               Observable<CharSequence> cvv,
                                               Observable<CharSequence> line1,
                                               Observable<CharSequence> line2,
                                               Observable<CharSequence> city,
                                               Observable<CharSequence> zipCode,
                                               Boolean checked) {
        return Observable.combineLatest(firstName, middleName, lastName, cardNumber, cvv, line1, line2, city, zipCode,
                (charSequence, charSequence2, charSequence3, charSequence4, charSequence5, charSequence6, charSequence7, charSequence8, charSequence9) ->
                        validateCardForm(charSequence, charSequence2, charSequence3, charSequence4, charSequence5, charSequence6, charSequence7, charSequence8, charSequence9));
    }

    /**
     * When the flag is true, rebuilds the lists from the now-filled cache, then resets the
     * LiveData to false, so an observer added later is not handed the stale true again.
     */
    private void onDynamicCacheUpdated(String currentStatus, SystemStatusViewModel systemStatusViewModel, Boolean isUpdated) {
        if (isUpdated) {
            updateUIFromCache(com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes(), currentStatus);
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * On a cache error the lists are still built, with a null cache and the requested state.
     */
    private void onDynamicCacheError(String currentStatus, ErrorState errorState) {
        updateUIFromCache(null, currentStatus);
    }

    /**
     * Routes the toolbar arrow through the dispatcher so the callback from defaultBackClick
     * handles it.
     */
    private void onToolbarNavigationClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Login flow only. Stores the contact details and the account number for callProfileApi; a
     * null or empty account number becomes an empty string.
     */
    void onOverviewLoaded(StvaOverviewResponse overview) {
        emailAddress = overview.getAccountDetails().getEmailAddress();
        mobileNumber = overview.getAccountDetails().getMobilePhone();
        accountNumber = Utils.isNotNullOrEmpty(overview.getAccountDetails().getAccountNumber()) ? overview.getAccountDetails().getAccountNumber() : "";
    }

    /**
     * Shifts the TextInputLayout's end icon down 20 pixels; nothing happens if the layout has no
     * end icon view.
     */
    private void adjustCvvEndIcon() {
        View endIconView = tilCvvCreditCard.findViewById(com.google.android.material.R.id.text_input_end_icon);
        if (endIconView != null) {
            endIconView.setTranslationY(20f);
        }
    }

    /**
     * Shows a verification or update error in the inline panel, parsing HTML when the message
     * contains it, and records the error with the analytics call for the current flow.
     */
    void showProfileError(LinearLayout llErrorMessageProfile, TextView tvErrorMessageProfile, ErrorState errorState) {
        llErrorMessageProfile.setVisibility(View.VISIBLE);
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            tvErrorMessageProfile.setText(com.rentatro.ezpass.utils.ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()));
        } else {
            tvErrorMessageProfile.setText(errorState.getErrorMessage());
        }
        if (!isLoginFlow) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_login_bankcards_addcard),
                    getString(R.string.tta_signup), AdobeCalls.getLanguage(), getString(R.string.tta_add_payment),
                    getString(R.string.tta_add_payment), errorState.getErrorMessage(), null);
        } else {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_signup_bankcards_addcard),
                    getString(R.string.tta_home), AdobeCalls.getLanguage(),
                    getString(R.string.tta_home_payment), getString(R.string.tta_home), AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                    "false", null, errorState.getErrorMessage());
        }
    }

    /**
     * Save path used when a saved card was passed in. The type is captured before the number field
     * is replaced with the saved masked number, then normalized as in submitCardDetails. A
     * logged-in edit sends an address-only update. Otherwise, an unchanged number in the login
     * flow updates with the saved card, and every other case verifies the number through
     * callProfileApi first.
     */
    void submitCardUpdate(LinearLayout llErrorMessageProfile, TextView tvErrorMessageProfile, View view) {
        cardType = creditCardInputView.cardTypeName;
        creditCardInputView.cardNumberInput.setText(paymentType.getMaskedCardNumber());
        cardType = cardType.equals(PaymentType.AMEX.getFullName()) ? "AMEX" : cardType.toUpperCase();
        if (isLoginFlow && isEditFlow) {
            callStvaLoginEdit(null);
        } else {
            if (creditCardInputView.getUnmaskedCardNumber().equals(paymentType.getMaskedCardNumber())) {
                if (paymentType != null) {
                    if (isLoginFlow) {
                        callStvaLoginEdit(null);
                    } else {
                        callProfileApi(creditCardInputView.getUnmaskedCardNumber());
                    }
                }
            } else {
                callProfileApi(creditCardInputView.getUnmaskedCardNumber());
            }
        }
        // Errors from PaymentViewModel are shown in the inline panel through showProfileError.
        viewModel.errorData.observe(this, errorState -> showProfileError(llErrorMessageProfile, tvErrorMessageProfile, errorState));
    }

    /**
     * Same handling as showProfileError, used by the new-card save path.
     */
    void showCardErrorMessage(LinearLayout llErrorMessageProfile, TextView tvErrorMessageProfile, ErrorState errorState) {
        llErrorMessageProfile.setVisibility(View.VISIBLE);
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            tvErrorMessageProfile.setText(com.rentatro.ezpass.utils.ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()));
        } else {
            tvErrorMessageProfile.setText(errorState.getErrorMessage());
        }
        if (!isLoginFlow) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_login_bankcards_addcard),
                    getString(R.string.tta_signup), AdobeCalls.getLanguage(), getString(R.string.tta_add_payment),
                    getString(R.string.tta_add_payment), errorState.getErrorMessage(), null);
        } else {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_signup_bankcards_addcard),
                    getString(R.string.tta_home), AdobeCalls.getLanguage(),
                    getString(R.string.tta_home_payment), getString(R.string.tta_home), AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                    "false", null, errorState.getErrorMessage());
        }
    }

    /**
     * New-card save. It normalizes the type (for example, a type name of Visa becomes VISA and the
     * AMEX full name becomes AMEX), then always verifies the card through callProfileApi; the flow
     * continues in onProfileResponse.
     */
    void submitCardDetails(LinearLayout llErrorMessageProfile, TextView tvErrorMessageProfile, View view) {
        cardType = creditCardInputView.cardTypeName;
        cardType = cardType.equals(PaymentType.AMEX.getFullName()) ? "AMEX" : cardType.toUpperCase();
        callProfileApi(creditCardInputView.getUnmaskedCardNumber());
        viewModel.errorData.observe(this, errorState -> showCardErrorMessage(llErrorMessageProfile, tvErrorMessageProfile, errorState));
    }

    /**
     * Null responses are ignored. A verified profile continues to the logged-in update or to the
     * signup add, depending on the flow.
     */
    void onProfileResponse(ProfileResponse profileResponse) {
        if (profileResponse != null) {
            if (isLoginFlow) {
                callStvaLoginEdit(profileResponse);
            } else {
                callStvaSignupAddApi(profileResponse);
            }
        }
    }

    /**
     * The progress value is a View visibility constant, applied directly to the save spinner.
     */
    void setSaveProgressVisibility(Integer visibility) {
        findViewById(R.id.pbSaveProgressBar).setVisibility(visibility);
    }

    /**
     * Shows the logged-in update error through the base class and records it in analytics for the
     * current flow.
     */
    void handleSaveError(ErrorState errorState) {
        handleError(errorState);
        if (!isLoginFlow) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_login_bankcards_addcard),
                    getString(R.string.tta_signup), AdobeCalls.getLanguage(), getString(R.string.tta_add_payment),
                    getString(R.string.tta_add_payment), errorState.getErrorMessage(), null);
        } else {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_signup_bankcards_addcard),
                    getString(R.string.tta_home), AdobeCalls.getLanguage(),
                    getString(R.string.tta_home_payment), getString(R.string.tta_home), AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                    "false", null, errorState.getErrorMessage());
        }
    }

    /**
     * Applies the signup view model's progress visibility to the same save spinner that
     * setSaveProgressVisibility drives.
     */
    void setDeleteProgressVisibility(Integer visibility) {
        findViewById(R.id.pbSaveProgressBar).setVisibility(visibility);
    }

    /**
     * Signup add-card errors get the same handling as handleSaveError.
     */
    void handleErrorReport(ErrorState errorState) {
        handleError(errorState);
        if (!isLoginFlow) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_login_bankcards_addcard),
                    getString(R.string.tta_signup), AdobeCalls.getLanguage(), getString(R.string.tta_add_payment),
                    getString(R.string.tta_add_payment), errorState.getErrorMessage(), null);
        } else {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_signup_bankcards_addcard),
                    getString(R.string.tta_home), AdobeCalls.getLanguage(),
                    getString(R.string.tta_home_payment), getString(R.string.tta_home), AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                    "false", null, errorState.getErrorMessage());
        }
    }

    /**
     * The add-card response is not read: a successful signup call is enough to open the
     * confirmation screen, and this screen is not finished.
     */
    void openSignupConfirmation(StvaAddVehicleSignupResponse response) {
        Intent intent = new Intent(StvaPaymentActivity.this, StvaSignupConfirmationActivity.class);
        startActivity(intent);
    }

    /**
     * The result content is not read. The edit flow gets an updated heading with no paragraph; a
     * replace gets a replaced heading and an explanation. Either dialog's button finishes with
     * RESULT_OK.
     */
    void onPaymentUpdated(GenericResult result) {
        if (isEditFlow) {
            paymentMethodSuccess(getString(R.string.payment_method_updated), "");
        } else {
            paymentMethodSuccess(getString(R.string.card_replaced), getString(R.string.your_card_was_successfully_replaced));
        }
    }

    /**
     * The value is a View visibility constant. GONE (8) hides save, disables delete and shows the
     * spinner. VISIBLE (0) shows save, enables delete and hides the spinner. INVISIBLE (4) acts
     * like GONE for delete and the spinner.
     */
    void updateSaveState(ProgressBar pbSaveProgressBar, Integer visibility) {
        saveButton.setVisibility(visibility);
        deleteButton.setEnabled(visibility == 0);
        pbSaveProgressBar.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirror of updateSaveState for the delete button: save is disabled while a delete is in
     * progress.
     */
    void updateDeleteState(ProgressBar pbDeleteProgressBar, Integer visibility) {
        saveButton.setEnabled(visibility == 0);
        deleteButton.setVisibility(visibility);
        pbDeleteProgressBar.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports RESULT_OK to the starting activity before closing.
     */
    void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The dialog has no subtitle, and its single button calls finishWithSuccess.
     */
    private void paymentMethodSuccess(String heading, String paragraph) {
        new CommonSingleButtonDialog(this, heading, "", paragraph, this::finishWithSuccess).show();
    }

    /**
     * Prefills the billing fields from the saved card. The country is set with filtering off, so
     * no suggestion dropdown opens. The lists are then rebuilt with the saved state, and the zip
     * is written last, after changeCountryAndState, which is handed the zip field.
     */
    private void setBillingDetails(PaymentTypeModel billing) {
        editMailingAddress.setText(billing.getAddressLine1());
        editAddressLine2.setText(billing.getAddressLine2());
        tvCountry.setText(billing.getCountry(), false);
        editCity.setText(billing.getCity());
        tvState.setText(billing.getState());
        changeCountryAndState(billing.getState());
        editZipCode.setText(billing.getZipCode());
    }

    /**
     * Clears the CVV text and error and limits its length to 4 for AMEX, 3 otherwise, using the
     * type known when this runs.
     */
    private void setCvvMaxLength() {
        cvv.setText("");
        cvv.setError(null);
        InputFilter[] pin = {new InputFilter.LengthFilter(PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3)};
        cvv.setFilters(pin);
    }

    /**
     * Builds the card verification request from the form: the unmasked input number, the expiry,
     * the normalized type, and the account number only in the login flow. Email and phone come
     * from the overview fields in the login flow, or when the signup model lacks them (they may
     * still be empty then), and from the signup model otherwise. The result arrives through
     * profileVerificationResult.
     */
    private void callProfileApi(String ccNumber) {
        ProfileRequest request = new ProfileRequest();
        request.setAccountNum(ccNumber);
        request.setCcExpMonth(txtInputDate.getMonth());
        request.setCcExpYear(txtInputDate.getYear());
        request.setCustomerAccountType(cardType);
        // Fixed request constants, sent with every verification.
        request.setAgencyId("60");
        request.setProcessIdentifier("ONLINE");
        request.setProcessCategory("PREPAID");
        request.setSourceSystem("MOBILE_APP");
        request.setAccountNumber(isLoginFlow ? accountNumber : "");
        request.setJalvafenSessionId(Utils.fetchJalvafenSessionId(this));
        Profile profile = new Profile();
        profile.setCustomerAddress1(editMailingAddress.getText().toString().trim());
        profile.setCustomerAddress2(editAddressLine2.getText().toString().trim());
        profile.setCustomerCity(editCity.getText().toString().trim());
        profile.setCustomerCountryCode(tvCountry.getText().toString().trim());

        if (isLoginFlow || model == null || model.getEmailAddress() == null) {
            profile.setCustomerEmail(emailAddress);
        } else {
            profile.setCustomerEmail(model.getEmailAddress());
        }
        if (isLoginFlow || model == null || model.getCellPhone() == null) {
            profile.setCustomerPhone(mobileNumber);
        } else {
            profile.setCustomerPhone(model.getCellPhone());
        }

        profile.setCustomerState(tvState.getText().toString().trim());
        profile.setCustomerZIP(editZipCode.getText().toString().trim());
        profile.setFirstName(fName.getText().toString().trim());
        profile.setLastName(lName.getText().toString().trim());
        profile.setMiddleInitial(mName.getText().toString().trim());
        request.setProfile(profile);
        request.setBankRoutingNumber("");
        viewModel.getProfileRequest(request);
    }

    /**
     * Signup flow after verification. The card number sent is the profile id from the response,
     * not the typed number, and a new card has an empty row id. The PaymentInfo and the raw
     * unmasked number are written into the shared signup confirmation request before replenishment
     * runs; its response opens the confirmation screen.
     */
    private void callStvaSignupAddApi(ProfileResponse profileResponse) {
        PaymentInfo info = new PaymentInfo();
        info.setCardType(cardType.toUpperCase());
        info.setCardHolderfirstName(fName.getText().toString().trim());
        info.setCardHolderMiddleName(mName.getText().toString().trim());
        info.setCardHolderLastName(lName.getText().toString().trim());
        info.setCardNumber(profileResponse.getProfileId());
        info.setLast4digit(profileResponse.getLast4Digits());
        info.setExpMonth(txtInputDate.getMonth());
        info.setExpYear(txtInputDate.getYear());
        info.setBillingZipcode(editZipCode.getText().toString().trim());
        info.setBillingAddressLine1(editMailingAddress.getText().toString().trim());
        info.setBillingAddressLine2(editAddressLine2.getText().toString().trim());
        info.setBillingCountry(tvCountry.getText().toString().trim());
        info.setBillingCity(editCity.getText().toString().trim());
        info.setBillingState(tvState.getText().toString().trim());
        info.setLastFourDigits(profileResponse.getLast4Digits());
        info.setLast4digit(profileResponse.getLast4Digits());
        info.setPaymentRowId("");
        info.setCvv(cvv.getText().toString());
        StvaConfirmationRequest request = SignUpBaseRequestModel.getInstance().getStvaDataModel().getSignupConfirmationRequest();
        request.setPaymentInfo(info);
        String cardNumber = creditCardInputView.getUnmaskedCardNumber();
        // Throws NullPointerException if the view returns no number. By then the shared request
        // already holds the new PaymentInfo, but replenishment is not called.
        Objects.requireNonNull(cardNumber);
        request.setCardNumber(cardNumber);
        SignUpBaseRequestModel.getInstance().getStvaDataModel().setSignupConfirmationRequest(request);
        stvaSignupViewModel.replenishment(info);
    }

    /**
     * Builds the logged-in profile update. A replace (not edit) sends full card data, taking the
     * card number and last four from the verification response, or from the saved card when called
     * without one. An edit sends only the row id and the billing address. The result comes back
     * through stvaProfileUpdate to onPaymentUpdated.
     */
    private void callStvaLoginEdit(ProfileResponse profileResponse) {
        StvaUpdateProfileRequest request = new StvaUpdateProfileRequest();
        PaymentInfo info = new PaymentInfo();
        if (!isEditFlow) {
            info.setCardType(cardType.toUpperCase());
            Editable text = fName.getText();
            // Each name field must have an Editable, or requireNonNull throws before the request
            // is sent.
            Objects.requireNonNull(text);
            info.setCardHolderfirstName(text.toString().trim());
            text = mName.getText();
            Objects.requireNonNull(text);
            info.setCardHolderMiddleName(text.toString().trim());
            text = lName.getText();
            Objects.requireNonNull(text);
            info.setCardHolderLastName(text.toString().trim());
            info.setExpMonth(txtInputDate.getMonth());
            info.setExpYear(txtInputDate.getYear());
            info.setBillingZipcode(editZipCode.getText().toString().trim());
            info.setBillingAddressLine1(editMailingAddress.getText().toString().trim());
            info.setBillingAddressLine2(editAddressLine2.getText().toString().trim());
            info.setBillingCountry(tvCountry.getText().toString().trim());
            info.setBillingCity(editCity.getText().toString().trim());
            info.setBillingState(tvState.getText().toString().trim());
            if(profileResponse != null) {
                info.setCardNumber(profileResponse.getProfileId());
                info.setLast4digit(profileResponse.getLast4Digits());
                info.setLastFourDigits(profileResponse.getLast4Digits());
            }else {
                info.setCardNumber(paymentType.getCardNumber());
                info.setTokenNumber(paymentType.getCardNumber());
                // StringUtils.right keeps the last four characters, the whole string if it is
                // shorter, and null if the masked number is null.
                info.setLast4digit(StringUtils.right(paymentType.getMaskedCardNumber(), 4));
                info.setLastFourDigits(StringUtils.right(paymentType.getMaskedCardNumber(), 4));
            }
            info.setPaymentRowId(stvaEditPaymentRowId);
            info.setCvv(cvv.getText().toString());
        } else {
            info.setPaymentRowId(stvaEditPaymentRowId);
            info.setBillingZipcode(editZipCode.getText().toString().trim());
            info.setBillingAddressLine1(editMailingAddress.getText().toString().trim());
            info.setBillingAddressLine2(editAddressLine2.getText().toString().trim());
            info.setBillingCountry(tvCountry.getText().toString().trim());
            info.setBillingCity(editCity.getText().toString().trim());
            info.setBillingState(tvState.getText().toString().trim());
        }
        request.setPaymentInfo(info);
        stvaHomeViewModel.profileUpdate(request);
    }

    /**
     * True if any billing field differs from the saved card. Comparison ignores case, and typed
     * text is trimmed except for country and state; for example, saved "12 Main St" and typed "12
     * main st " count as unchanged. Called from validateCardForm in the edit flow, so paymentType
     * must be set.
     */
    private boolean isAddressChanged() {
        String addressLine2 = paymentType.getAddressLine2();
        // A saved second line must match the typed one; when none was saved, the typed second line
        // must be blank.
        if (addressLine2 != null && !addressLine2.isEmpty()) {
            String savedValue = paymentType.getAddressLine1();
            Editable text = editMailingAddress.getText();
            Objects.requireNonNull(text);
            if (savedValue.equalsIgnoreCase(text.toString().trim())) {
                addressLine2 = paymentType.getAddressLine2();
                text = editAddressLine2.getText();
                Objects.requireNonNull(text);
                if (addressLine2.equalsIgnoreCase(text.toString().trim())) {
                    savedValue = paymentType.getCity();
                    text = editCity.getText();
                    Objects.requireNonNull(text);
                    if (savedValue.equalsIgnoreCase(text.toString().trim())) {
                        savedValue = paymentType.getZipCode();
                        text = editZipCode.getText();
                        Objects.requireNonNull(text);
                        if (savedValue.equalsIgnoreCase(text.toString().trim())) {
                            if (paymentType.getCountry().equalsIgnoreCase(tvCountry.getText().toString())) {
                                if (paymentType.getState().equalsIgnoreCase(tvState.getText().toString())) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // Reached on any mismatch in the chain above.
            return true;
        } else {
            String savedValue = paymentType.getAddressLine1();
            Editable text = editMailingAddress.getText();
            Objects.requireNonNull(text);
            if (savedValue.equalsIgnoreCase(text.toString().trim())) {
                text = editAddressLine2.getText();
                Objects.requireNonNull(text);
                if (text.toString().trim().isEmpty()) {
                    savedValue = paymentType.getCity();
                    text = editCity.getText();
                    Objects.requireNonNull(text);
                    if (savedValue.equalsIgnoreCase(text.toString().trim())) {
                        savedValue = paymentType.getZipCode();
                        text = editZipCode.getText();
                        Objects.requireNonNull(text);
                        if (savedValue.equalsIgnoreCase(text.toString().trim()) && paymentType.getCountry().equalsIgnoreCase(tvCountry.getText().toString()) && paymentType.getState().equalsIgnoreCase(tvState.getText().toString())) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Setting FLAG_SECURE on pause keeps the window content out of screenshots and the recent-apps
     * preview while the screen is in the background; onResume clears the flag. restrictCopyPaste
     * from the base class runs on both transitions.
     */
    @Override
    public void onPause() {
        restrictCopyPaste();
        super.onPause();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Clears the FLAG_SECURE set in onPause and restarts the analytics lifecycle.
     */
    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Ends the validation subscription so it stops updating the save button once the views are
     * gone.
     */
    @Override
    public void onDestroy() {
        disposeCardValidations();
        super.onDestroy();
    }

    /**
     * A tap outside the focused text field clears its focus and hides the keyboard; the event is
     * always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof TextInputEditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Either request code with RESULT_OK closes this screen through the back callback, with its
     * slide animation.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                    @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == StvaPaymentActivity.REQUEST_CREATE_CREDIT_CARD && resultCode == Activity.RESULT_OK) ||
                (requestCode == StvaPaymentActivity.REQUEST_CHANGE_CREDIT_CARD && resultCode == Activity.RESULT_OK)) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Binds the billing-address views and formats the terms link. onCreate calls it before
     * anything that reads these fields.
     */
    private void uiInit() {
        editAddressLine2 = findViewById(R.id.editAddressLine2);
        inputLayoutState = findViewById(R.id.inputLayoutState);
        editMailingAddress = findViewById(R.id.editMailingAddress);
        editCity = findViewById(R.id.editCity);
        editZipCode = findViewById(R.id.editZipcode);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        inputLayoutMailingAddress = findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = findViewById(R.id.inputLayoutZipCode);
        MaterialCheckBox checkBox = findViewById(R.id.same_mailing_address);
        AccessibilityUtil.setAccessibilityDelegate(checkBox);
        formatTerms();
    }

    /**
     * Hands list setup to CountryStateHelper with the cache, the state to select and the zip and
     * state fields; the country and state change callbacks do nothing here.
     */
    private void updateUIFromCache(DynamicCache dynamicCache, String currentStatus) {
        CountryStateHelper.updateCountryAndStateLists(this, tvCountry, tvState, editZipCode, inputLayoutZipCode, inputLayoutState, dynamicCache, currentStatus, new CountryStateHelper.OnCountryChangedListener() {
            @Override
            public void onCountryChanged(boolean isUS) {

            }

            @Override
            public void onStateChanged() {

            }
        });
    }

    /**
     * Static forwarders to the private instance methods, for callers holding an activity
     * reference.
     */
    public static void runDeferredAction(StvaPaymentActivity activity) {
        activity.adjustCvvEndIcon();
    }

    /**
     * Subscriber of the validation pipeline in cardValidation; enables save exactly when
     * validateCardForm returned true.
     */
    public static void setSaveEnabled(StvaPaymentActivity activity, Boolean value) {
        activity.saveButton.setEnabled(value);
    }

    public static void onToolbarBackClick(StvaPaymentActivity activity, View view) {
        activity.onToolbarNavigationClick(view);
    }

    public static void onErrorState(StvaPaymentActivity activity, String currentStatus, ErrorState errorState) {
        activity.onDynamicCacheError(currentStatus, errorState);
    }

    public static void onDynamicCacheUpdated(StvaPaymentActivity activity, String currentStatus, SystemStatusViewModel systemStatusViewModel, Boolean isUpdated) {
        activity.onDynamicCacheUpdated(currentStatus, systemStatusViewModel, isUpdated);
    }
}
