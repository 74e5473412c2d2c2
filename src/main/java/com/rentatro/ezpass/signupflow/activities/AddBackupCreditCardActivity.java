/*
 * Collects a backup credit card during signup: holder names, card number, expiry, CVV, and either
 * the account holder's mailing address or a separately entered billing address. On creation it
 * binds the views, fills the country and state lists from the cached dynamic response or fetches
 * it, and builds an Rx pipeline whose validation result enables or dims the save buttons. Either
 * save button sends a profile request first. Only when that response arrives, and only if this
 * screen asked for it, is a SecondaryListItem built and stored as the single secondary entry on
 * the shared signup payment request and sent for payment verification. The payment result then
 * shows the save-and-continue dialog or closes the screen, depending on which button started the
 * chain.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SecondaryListItem;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.PaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.utils.ValidationUtils;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the card view's listener so that clearing the card number also clears the
 * expiry and CVV.
 */
public class AddBackupCreditCardActivity extends SignupBaseSessionActivity implements CreditCardInputView.CardNumberListener {
    /**
     * A single instance is reused: every accepted profile response overwrites its fields and wraps
     * it in a new one-element list.
     */
    SecondaryListItem secondaryListItem = new SecondaryListItem();
    private PaymentViewModel paymentViewModel;
    private TextInputEditText etFirstNameCreditCard, etLastNameCreditCard, editMailingAddress, editAddressLine2, editCity, editZipCode, editCvv;
    private MaterialAutoCompleteTextView tvCountry, tvState;
    private MaterialButton saveButton, btnSaveAndContinue;
    private TextInputLayout tilFirstNameCreditCard, tilLastNameCreditCard, inputLayoutMailingAddress, inputLayoutAddressLine2, inputLayoutCountry,
            inputLayoutState, inputLayoutCity, inputLayoutZipCode, inputCvvCode;
    private CreditCardInputView creditCardInputView;
    private TextView copyMailingAddress;
    private MonthYearPickerNY inputExpDate;
    private MaterialCheckBox sameMailingAddress;
    /**
     * Filled only in callProfileApi when the same-address box is unchecked, then read in
     * onProfileResponse, so the billing address stored matches the address sent in the profile
     * request.
     */
    private String addressLine1, addressLine2, city, zipCode, state, country;
    /**
     * Seeded from the signup model in initFirstNameView, then overwritten with the raw field text
     * each time the validation pipeline emits. onProfileResponse builds the card holder name from
     * these values.
     */
    private String firstName = "", lastName = "";
    /**
     * Set by the button handlers just before the profile call; onPaymentResponse reads it to
     * choose between showing the dialog and finishing.
     */
    private boolean saveAndContinueClicked = false;
    /**
     * Holds the current validation subscription; cardValidation disposes it before building a
     * replacement, so only one pipeline drives the buttons at a time.
     */
    private Disposable cardDisposable = null; // Track the disposable
    /**
     * True from the moment a save starts the profile call until the first profile result is
     * handled; results that arrive while it is false are ignored.
     */
    private boolean profileRequested = false;

    private void addCardListener() {
        cardNumberListener();
    }


    /**
     * Builds the profile request from fixed source and process identifiers, the signup singleton's
     * agency, email and phone, the card details, and an address. With the same-address box checked
     * the address comes from the signup model; otherwise it is read from the form fields and kept
     * in this activity's fields. The view model is handed both view models, and its answer comes
     * back through profileVerificationResult, which onCreate routes to onProfileResponse.
     */
    private void callProfileApi(String accountNumber) {
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setSourceSystem("MOBILE_APP");
        profileRequest.setProcessIdentifier("ONLINE");
        profileRequest.setProcessCategory("PREPAID");
        profileRequest.setAgencyId(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getAgencyId());
        // The card number goes in as the account number, while the separate account-number field
        // is sent empty.
        profileRequest.setAccountNum(accountNumber);
        profileRequest.setCcExpMonth(inputExpDate.getMonth());
        profileRequest.setCcExpYear(inputExpDate.getYear());
        profileRequest.setCustomerAccountType(creditCardInputView.cardTypeName);
        profileRequest.setAccountNumber("");
        profileRequest.setJalvafenSessionId(Utils.fetchJalvafenSessionId(this));
        Profile profile = new Profile();
        profile.setCustomerEmail(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getEmail());
        profile.setCustomerPhone(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getCellPhone());
        if (sameMailingAddress.isChecked()) {
            profile.setCustomerState(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getState());
            profile.setCustomerAddress1(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getAddressLine1());
            profile.setCustomerAddress2(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getAddressLine2());
            profile.setCustomerCity(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getCity());
            profile.setCustomerCountryCode(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getCountry());
            profile.setCustomerZIP(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getZipCode());

        } else {
            // These values are stored on the activity, not only in the request, because
            // onProfileResponse copies them into the billing address later.
            state = tvState.getText().toString();
            // requireNonNull throws a NullPointerException here if the field's Editable is null,
            // rather than sending a null address line.
            addressLine1 = Objects.requireNonNull(editMailingAddress.getText()).toString();
            addressLine2 = Objects.requireNonNull(editAddressLine2.getText()).toString();
            city = editCity.getText().toString();
            country = tvCountry.getText().toString();
            zipCode = editZipCode.getText().toString();
            profile.setCustomerState(state);
            profile.setCustomerAddress1(addressLine1);
            profile.setCustomerAddress2(addressLine2);
            profile.setCustomerCity(city);
            profile.setCustomerCountryCode(country);
            profile.setCustomerZIP(zipCode);
        }
        // Names are trimmed for the request, whereas firstName and lastName keep the untrimmed
        // text.
        profile.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        profile.setLastName(etLastNameCreditCard.getText().toString().trim());
        profile.setMiddleInitial("");
        profileRequest.setProfile(profile);
        profileRequest.setBankRoutingNumber("");
        signupVerificationViewModel.getProfileRequest(profileRequest, paymentViewModel, signupVerificationViewModel);

    }

    /**
     * Sets the flag before sending so that onProfileResponse accepts the answer to this request.
     */
    private void callProfileApiForAddBackupCard() {
        profileRequested = true;
        callProfileApi(creditCardInputView.getUnmaskedCardNumber());

    }


    /**
     * Keeps the CVV maximum length in step with the card type: four digits when the card view's
     * type name equals the AMEX full name, three otherwise.
     */
    private void cardNumberListener() {
        editCvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The filter is recomputed on every CVV edit, so it follows the card type current
                // at that edit. Setting it replaces any filters set earlier on the field.
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3);
                editCvv.setFilters(filterArray);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


    }

    /**
     * Rebuilds the whole validation pipeline. It runs from onCreate, on each expiry text change
     * and on each toggle of the same-address box. RxBinding text and checked streams emit their
     * current value on subscribe, so a rebuild immediately revalidates with the present input.
     * Expiry is not one of the streams, so rebuilding is how expiry changes reach validation.
     */
    private void cardValidation() {
        disposeCardValidation();

        io.reactivex.Observable<CharSequence> fNameObservable =
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etFirstNameCreditCard);
        io.reactivex.Observable<CharSequence> lNameObservable =
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etLastNameCreditCard);
        io.reactivex.Observable<CharSequence> cardNumberObservable =
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(creditCardInputView.cardNumberInput);
        io.reactivex.Observable<CharSequence> cvvObservable =
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editCvv);

        io.reactivex.Observable<CharSequence> mailingAddressObservable =
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editMailingAddress);
        io.reactivex.Observable<CharSequence> addressLine2Observable =
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editAddressLine2);
        io.reactivex.Observable<CharSequence> cityObservable =
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editCity);
        io.reactivex.Observable<CharSequence> zipcodeObservable =
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editZipCode);
        // copyMailingAddress is a read-only TextView holding the account holder's address. Its
        // text is watched so that the copied-address mode can require it to be non-empty.
        io.reactivex.Observable<CharSequence> copyMailingAddressObservable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(copyMailingAddress);

        io.reactivex.Observable<Boolean> sameMailingAddressObservable =
                RxCompoundButton.checkedChanges(sameMailingAddress);

        // Capture (but don't redefine) these final vars
        final AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();

        // switchMap drops the previous combined stream whenever the checkbox state changes and
        // subscribes the one for the new mode. Example: checking the box moves validation from the
        // eight address-form streams to the five card-plus-copied-address streams. Each boolean
        // result goes straight to applySaveButtonsEnabled.
        cardDisposable = sameMailingAddressObservable.switchMap(isChanged -> combineFormFields(this, accountHolderSignUpModel, fNameObservable, lNameObservable, cardNumberObservable, cvvObservable, copyMailingAddressObservable, mailingAddressObservable, addressLine2Observable, cityObservable, zipcodeObservable, isChanged)).subscribe(isValid -> {
            applySaveButtonsEnabled(isValid);
        });
    }


    /**
     * Uses the cached dynamic response when one exists. Otherwise it asks a SystemStatusViewModel
     * to fetch it. A success fills the lists from the cache, and an error fills them with a null
     * cache.
     */
    private void changeCountryAndState() {
        DynamicCacheResponse cacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (cacheResponse != null) {
            updateUIFromCache(cacheResponse.getDynamicRes());
        } else {
            // The view model is scoped to this activity, so the observers below share its LiveData
            // with the fetch started just after.
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(this, loaded -> {

                onDynamicCacheUpdated(systemStatusViewModel, loaded);
            });
            systemStatusViewModel.errorData.observe(this, this::onDynamicCacheError);
            systemStatusViewModel.getDynamicCache();
        }
    }

    /**
     * Installs the toolbar as the action bar with a purple back arrow and no title. Taps on the
     * arrow go through onToolbarNavigationClick to onBackPressed, so the slide-out animation also
     * plays.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            onToolbarNavigationClick(v);
        });
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    /**
     * Safe to call when no subscription exists yet or it is already disposed.
     */
    private void disposeCardValidation() {
        if (cardDisposable != null && !cardDisposable.isDisposed()) {
            cardDisposable.dispose();
        }
    }

    /**
     * Applies one visibility to all six billing-address layouts. It is GONE while the same-address
     * box is checked and VISIBLE otherwise.
     */
    private void hideShowView(int value) {
        inputLayoutMailingAddress.setVisibility(value);
        inputLayoutAddressLine2.setVisibility(value);
        inputLayoutCountry.setVisibility(value);
        inputLayoutState.setVisibility(value);
        inputLayoutCity.setVisibility(value);
        inputLayoutZipCode.setVisibility(value);

    }

    /**
     * Prefills the card-holder names from the signup model. A null name leaves its field empty,
     * and the pipeline's first emission replaces the null stored in firstName or lastName with the
     * field text.
     */
    private void initFirstNameView() {
        etFirstNameCreditCard = findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = findViewById(R.id.etLastNameCreditCard);
        tilFirstNameCreditCard = findViewById(R.id.tilFirstNameCreditCard);
        tilLastNameCreditCard = findViewById(R.id.tilLastNameCreditCard);
        AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        firstName = accountHolderSignUpModel.getFirstName();
        lastName = accountHolderSignUpModel.getLastName();
        if (firstName != null) {
            etFirstNameCreditCard.setText(firstName);
        }
        if (lastName != null)
            etLastNameCreditCard.setText(lastName);
    }

    /**
     * An expiry edit rebuilds the pipeline rather than feeding a stream, because the expiry
     * picker's text is not among the combined observables.
     */
    private void initValidation() {
        inputExpDate.getTextInputEditText().addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cardValidation();
            }
        });
    }

    /**
     * Chooses the pattern from the country field's text. With "CAN", a letter-digit-letter,
     * optional space, digit-letter-digit code such as "K1A 0B1" or "K1A0B1" matches. With any
     * other country, exactly five digits such as "12345" match, so "12345-6789" fails. A null,
     * empty or non-matching code sets the zip error and returns false; a match clears it.
     */
    private boolean isFormValidZipCode(String zipcode) {
        boolean isValid = false;
        if (zipcode != null && !zipcode.isEmpty()) {

            Pattern pattern = Pattern.compile(tvCountry.getText().toString().equals("CAN") ?
                    "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$" :
                    "^([0-9]{5})$");
            Matcher matcher = pattern.matcher(zipcode);
            isValid = matcher.matches();
            if (!isValid) {
                Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
            } else {
                inputLayoutZipCode.setError(null);
            }
        } else {

            Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
        }
        return isValid;
    }

     /**
      * Runs once per requested profile: the flag is cleared first, so a second delivery is
      * dropped. It stores the returned profile id in the secondary credit-card-number slot, the
      * CVV and expiry from the form, and the returned last four digits. It then adds the billing
      * address and names, replaces the payment request's secondary list with this item, and
      * submits payment verification.
      */
     void onProfileResponse(ProfileResponse profileResponse) {
        if (!profileRequested) {
            return;
        }
        profileRequested = false;
        // The type name is upper-cased for the payment request. The bank account and routing
        // fields are blanked because this entry is a card.
        secondaryListItem.setSecondaryAccountType(creditCardInputView.cardTypeName.toUpperCase());
        secondaryListItem.setSecondaryBankAccountNumber("");
        secondaryListItem.setSecondaryBankRoutingNumber("");
        secondaryListItem.setSecondaryCreditCardNumber(profileResponse.getProfileId());
        secondaryListItem.setSecondaryCvv(editCvv.getText().toString());
        secondaryListItem.setSecondaryExpiryMonth(inputExpDate.getMonth());
        secondaryListItem.setSecondaryExpiryYear(inputExpDate.getYear());
        secondaryListItem.setSecondaryLastFourDigits(profileResponse.getLast4Digits());
        // The holder name joins the latest untrimmed field texts with one space, while the billing
        // names below are trimmed.
        secondaryListItem.setCardHolderName(firstName + " " + lastName);

        if (sameMailingAddress.isChecked()) {
            AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
            // If the signup model is null, the billing-address setters are skipped and the reused
            // item keeps whatever address values it already held.
            if (accountHolderSignUpModel != null) {
                secondaryListItem.setBillingAddressLine1(accountHolderSignUpModel.getAddressLine1());
                secondaryListItem.setBillingAddressLine2(accountHolderSignUpModel.getAddressLine2());
                secondaryListItem.setBillingCountry(accountHolderSignUpModel.getCountry());
                secondaryListItem.setBillingCity(accountHolderSignUpModel.getCity());
                secondaryListItem.setBillingState(accountHolderSignUpModel.getState());
                secondaryListItem.setBillingZipCode(accountHolderSignUpModel.getZipCode());
                secondaryListItem.setBillingMatchIndicator(accountHolderSignUpModel.getMatchIndicator());
            }
        } else {
            secondaryListItem.setBillingAddressLine1(addressLine1);
            secondaryListItem.setBillingAddressLine2(addressLine2);
            secondaryListItem.setBillingCountry(country);
            secondaryListItem.setBillingCity(city);
            secondaryListItem.setBillingState(state);
            secondaryListItem.setBillingZipCode(zipCode);

            // A separately entered address is always sent with the match indicator "invalid"; the
            // copied address takes the indicator stored on the signup model.
            secondaryListItem.setBillingMatchIndicator("invalid");
        }
        secondaryListItem.setBillingFirstName(etFirstNameCreditCard.getText().toString().trim());
        secondaryListItem.setBillingLastName(etLastNameCreditCard.getText().toString().trim());

        // The new list holds only this item, so any earlier secondary entry on the payment request
        // is replaced, not appended to.
        ArrayList<SecondaryListItem> secondaryListItemList = new ArrayList<>();
        secondaryListItemList.add(secondaryListItem);
        SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest().setSecondaryList(secondaryListItemList);
        // The answer arrives through paymentVerificationResult, which onCreate routes to
        // onPaymentResponse.
        signupVerificationViewModel.getPaymentVerificationRequest(SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getPaymentRequest());


    }

    // Enable or dim the save buttons according to the validation result
    public void applySaveButtonsEnabled(final Boolean isValid) throws Exception {
        // Declared to throw Exception so the call can sit inside an Rx Consumer lambda. Both
        // buttons follow the result, but only Save and Continue is also dimmed to half opacity
        // when invalid.
        saveButton.setEnabled(isValid);
        btnSaveAndContinue.setEnabled(isValid);
        btnSaveAndContinue.setAlpha(isValid ? 1f : 0.5f);
    }

    // Accept explicit params so lambdas can pass latest CharSequence values.
     Boolean validateCardFields(final CharSequence first, final CharSequence last,
                                       final CharSequence cardNumberChars, final CharSequence cvvChars,
                                       final CharSequence copiedAddress) throws Exception {
        // remember the latest names
        firstName = first.toString();
        lastName = last.toString();

        // validate names and show errors
        boolean firstNameValid = InputValidator.validateFieldWithShowError(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name));
        boolean lastNameValid = InputValidator.validateFieldWithShowError(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name));

        // call existing validations that may internally trigger UI error updates
        // credit card number validity (use existing helper)
        boolean cardValid = creditCardInputView.isValidCard();

        // exp date validity (existing helper)
        boolean expValid = inputExpDate.isValidDate();

        // cvv validation with UI feedback
        boolean cvvValid = ValidationUtils.isFormValidCvvShowError(editCvv, inputCvvCode, creditCardInputView);

        // Non-short-circuit & makes every validator run and show its error even after an earlier
        // one fails. The card-number and CVV sequences only trigger the run, since the helpers
        // read the views themselves. The copied address must also be non-empty, for example when
        // the signup model had no mailing address to display.
        return (firstNameValid & lastNameValid & cardValid & expValid & cvvValid) & !copiedAddress.toString().isEmpty();
    }

    // Validate card + address (when Same address is unchecked)
     Boolean validateAddressAndCard(final CharSequence first,
                                           final CharSequence last,
                                           final CharSequence cardNumberChars,
                                           final CharSequence cvvChars,
                                           final CharSequence addr1,
                                           final CharSequence addr2,
                                           final CharSequence city,
                                           final CharSequence zip) throws Exception {

        // Like the card-only check, this also refreshes firstName and lastName. The address
        // sequences only trigger re-evaluation, and isAddressFormValid reads the layouts and the
        // country field directly.
        firstName = first.toString();
        lastName = last.toString();

        boolean firstNameValid = InputValidator.validateFieldWithShowError(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name));
        boolean lastNameValid = InputValidator.validateFieldWithShowError(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name));

        boolean cardValid = creditCardInputView.isValidCard();
        boolean expValid = inputExpDate.isValidDate();
        boolean cvvValid = ValidationUtils.isFormValidCvvShowError(editCvv, inputCvvCode, creditCardInputView);


        // address fields validation - this call should also show errors on inputs if invalid
        boolean addressValid = com.rentatro.ezpass.utils.ValidationUtils.isAddressFormValid(inputLayoutMailingAddress, inputLayoutAddressLine2, inputLayoutCity,
                inputLayoutZipCode, tvCountry, this);

        // Uses & rather than && so that every field shows its error in one pass.
        return firstNameValid & lastNameValid & cardValid & expValid & cvvValid & addressValid;
    }

    /**
     * On a true signal it fills the lists from the now-populated cache, then posts false. Because
     * the LiveData no longer holds true afterwards, a later redelivery does not repeat the fill. A
     * false signal does nothing.
     */
    private void onDynamicCacheUpdated(SystemStatusViewModel viewModel, Boolean loaded) {
        if (loaded) {
            updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
            viewModel.onUpdateDynamicCache.postValue(false);
        }

    }

     /**
      * On a fetch error the helper gets a null cache.
      */
     void onDynamicCacheError(ErrorState ev) {
        updateUIFromCache(null);
    }

     void onToolbarNavigationClick(View view) {
        onBackPressed();
    }


    /**
     * onActivityResult closes this screen through onBackPressed when any of these three request
     * codes returns RESULT_OK.
     */
    public static final int REQUEST_CHANGE_CREDIT_CARD = 817;
    public static final int REQUEST_PLAN_PAYMENT = 818;
    public static final int REQUEST_CREATE_CREDIT_CARD = 912;

    /**
     * Looks up the Material end-icon view inside the CVV layout and shifts it down by 20 pixels.
     * It is run through post so the layout exists first, and it does nothing if the layout has no
     * end icon.
     */
    private void adjustCvvEndIcon() {
        View cvvEndIcon = inputCvvCode.findViewById(com.google.android.material.R.id.text_input_end_icon);
        if (cvvEndIcon != null) {
            cvvEndIcon.setTranslationY(20);
        }
    }

     /**
      * Checked: shows the account holder's formatted address, when one exists, and hides the six
      * address layouts. Unchecked: hides the copied text and shows the form. Either way the
      * pipeline is rebuilt so the matching validation mode applies at once.
      */
     void onSameAddressToggled(View compoundButton) {
        if (sameMailingAddress.isChecked()) {
            AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
            copyMailingAddress.setVisibility(View.VISIBLE);
            if (accountHolderSignUpModel != null && accountHolderSignUpModel.getCompleteMailingAddress() != null) {
                Utils.setSpanString(accountHolderSignUpModel.getCompleteMailingAddress(), this, copyMailingAddress);
            }
            hideShowView(View.GONE);
        } else {
            copyMailingAddress.setVisibility(View.GONE);
            hideShowView(View.VISIBLE);
        }
        cardValidation();
    }

     /**
      * The flag set here makes the payment response open the save-and-continue dialog instead of
      * finishing.
      */
     void onSaveAndContinueClick(View view) {
        saveAndContinueClicked = true;
        callProfileApiForAddBackupCard();
    }

     /**
      * The buttons and the progress bar are inverse. Buttons VISIBLE means bar GONE; buttons GONE
      * or INVISIBLE means bar VISIBLE. Both the verification and the payment view models' progress
      * states feed this method.
      */
     void showSaveProgress(ProgressBar pbSaveProgressBar, Integer visibility) {
        saveButton.setVisibility(visibility);
        btnSaveAndContinue.setVisibility(visibility);
        pbSaveProgressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

     /**
      * Clearing the flag makes the payment response simply finish the screen.
      */
     void onSaveButtonClick(View view) {
        saveAndContinueClicked = false;
        callProfileApiForAddBackupCard();
    }

     /**
      * Only the flag set by the button that began the save is consulted; the response body is not
      * read.
      */
     void onPaymentResponse(@SuppressWarnings("UnusedParameters") PaymentResponse ignored) {
        if (saveAndContinueClicked) {
            (new SaveAndContinueDialog(this)).show();
        } else {
            finish();
        }
    }

    private SignupVerificationViewModel signupVerificationViewModel;

    /**
     * A cleared card number also invalidates and empties the expiry and empties the CVV, so old
     * values are not paired with a new card.
     */
    @Override
    public void onCardNumberCleared() {
        inputExpDate.setValidDate(false);
        inputExpDate.setText("");
        editCvv.setText("");
    }

    @Override
    public void onCardNumberEntered(String s) {

    }

    /**
     * Order matters here. uiInit must bind the address views before changeCountryAndState, which
     * may fill them straight from the cache. The view models must exist before any click can call
     * the profile API. cardValidation runs last because its streams need every field bound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_backup_credit_card);
        uiInit();
        changeCountryAndState();
        creditCardInputView = findViewById(R.id.creditCardInputView);
        creditCardInputView.setCardNumberListener(this);
        saveButton = findViewById(R.id.bSaveCreditCard);
        btnSaveAndContinue = findViewById(R.id.btnSaveAndContinue);
        inputExpDate = findViewById(R.id.inputExpDate);
        inputCvvCode = findViewById(R.id.inputCvvCode);

        sameMailingAddress = findViewById(R.id.same_mailing_address);
        copyMailingAddress = findViewById(R.id.copy_mailing_address);
        editCvv = findViewById(R.id.editCvv);

        MaterialToolbar toolbar = findViewById(R.id.toolbarAddCreditCard);
        connectToolbar(toolbar);
        initFirstNameView();

        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(true);

        View rootView = findViewById(R.id.backUpCreditCardRootLayout);
        AccessibilityUtil.setPersonalInfoAnnouncement(rootView, this);
        AccessibilityUtil.accessibilityForMonthYearPicker(inputExpDate, getBaseContext());

        // Posting defers the icon shift until the CVV layout has been laid out and its end icon
        // exists.
        inputCvvCode.post(this::adjustCvvEndIcon);

        sameMailingAddress.setOnClickListener(this::onSameAddressToggled);
        btnSaveAndContinue.setOnClickListener(this::onSaveAndContinueClick);
        Utils.hideSaveAndContinueLater(btnSaveAndContinue);

        // The CVV field has copying disabled and is treated as a password field.
        EditTextUtils.disableCopy(editCvv, true);
        EditTextUtils.securePasswordFields(editCvv);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        signupVerificationViewModel = new ViewModelProvider(this).get(SignupVerificationViewModel.class);
        final ProgressBar pbSaveProgressBar = findViewById(R.id.pbSaveProgressBar);
        // Both view models drive the same progress method, so either request in the save chain
        // swaps the buttons for the spinner.
        signupVerificationViewModel.progressBarState.observe(this, value -> showSaveProgress(pbSaveProgressBar, value));

        saveButton.setOnClickListener(this::onSaveButtonClick);

        initValidation();
        signupVerificationViewModel.errorData.observe(this, this::handleError);
        paymentViewModel.errorData.observe(this, this::handleError);
        paymentViewModel.saveProgressBarState.observe(this, value -> showSaveProgress(pbSaveProgressBar, value));
        signupVerificationViewModel.paymentVerificationResult.observe(this, this::onPaymentResponse);
        // These two observers complete the save chain: the profile result builds and submits the
        // payment request, and the payment result ends the screen or opens the dialog.
        signupVerificationViewModel.profileVerificationResult.observe(this, this::onProfileResponse);
        addCardListener();
        cardValidation();
    }

    @Override
    public void onDestroy() {
        // Disposing the subscription here ends the Rx bindings to this activity's views when it is
        // destroyed.
        disposeCardValidation();
        super.onDestroy();
    }

    /**
     * Gives the step indicator's first four steps and their three connecting lines the filled
     * foreground drawables, then binds the billing-address views that the cache update and
     * validation need.
     */
    private void uiInit() {
        View includeView = findViewById(R.id.includeStepView);
        includeView.findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(
                this, R.drawable.ic_ellipseend_2));
        includeView.findViewById(R.id.imgStep0Line).setForeground(AppCompatResources.getDrawable(
                this, R.drawable.ic_line_2));
        includeView.findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(
                this, R.drawable.ic_ellipseend_2));
        includeView.findViewById(R.id.imgStep1Line).setForeground(AppCompatResources.getDrawable(
                this, R.drawable.ic_line_2));
        includeView.findViewById(R.id.imgStep2).setForeground(AppCompatResources.getDrawable(
                this, R.drawable.ic_ellipseend_2));
        includeView.findViewById(R.id.imgStep2Line).setForeground(AppCompatResources.getDrawable(
                this, R.drawable.ic_line_2));
        includeView.findViewById(R.id.imgStep3).setForeground(AppCompatResources.getDrawable(
                this, R.drawable.ic_ellipseend_2));

        editAddressLine2 = findViewById(R.id.editAddressLine2);
        inputLayoutState = findViewById(R.id.inputLayoutState);
        inputLayoutCountry = findViewById(R.id.inputLayoutCountry);
        editMailingAddress = findViewById(R.id.editMailingAddress);
        editCity = findViewById(R.id.editCity);
        editZipCode = findViewById(R.id.editZipcode);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        inputLayoutMailingAddress = findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = findViewById(R.id.inputLayoutZipCode);
        copyMailingAddress = findViewById(R.id.copy_mailing_address);

    }

    /**
     * Fills the country and state pickers from the dynamic cache, passing "NY" to the helper. Null
     * is passed when the fetch failed. The change callbacks are empty, so country and state
     * changes trigger nothing here.
     */
    private void updateUIFromCache(DynamicCache dynamicCache) {
        CountryStateHelper.updateCountryAndStateLists(
                this,
                tvCountry, tvState,
                editZipCode, inputLayoutZipCode,
                inputLayoutState,
                dynamicCache,
                "NY",
                new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean isCanada) {
                    }

                    @Override
                    public void onStateChanged() {
                    }
                });

    }

    /**
     * On a touch-down outside the focused text field, focus is cleared and the keyboard hidden.
     * The event is still dispatched normally, so a tap on another field then focuses that field.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();

            if (currentFocus instanceof TextInputEditText) {
                Rect outRect = new Rect();
                currentFocus.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    currentFocus.clearFocus();

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * FLAG_SECURE is set while paused, so the card details are hidden from screenshots and the
     * recent-apps preview. onResume and a regained window focus clear it again.
     */
    @Override
    public void onPause() {
        restrictCopyPaste();
        super.onPause();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AdobeCalls.trackStateAccountInfo(getString(R.string.bankcards_addcard),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);
    }

    /**
     * Focus loss, for example to a dialog or the notification shade, also sets FLAG_SECURE, and
     * focus gain clears it.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this reads as (create and OK) or (change and OK).
        if (requestCode == REQUEST_CREATE_CREDIT_CARD && resultCode == RESULT_OK || requestCode == REQUEST_CHANGE_CREDIT_CARD && resultCode == RESULT_OK) {
            onBackPressed();
        }
        if (requestCode == REQUEST_PLAN_PAYMENT && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Uses the five-stream card-plus-copied-address check only when the box is checked and the
     * signup model has a complete mailing address. In every other case it uses the eight-stream
     * check with the billing-address form. combineLatest emits once every source has emitted and
     * again on each later change, so each keystroke revalidates.
     */
    private io.reactivex.ObservableSource<Boolean> switchFormValidation(AccountHolderSignUpModel accountHolderSignUpModel,
            io.reactivex.Observable<CharSequence> fNameObservable, io.reactivex.Observable<CharSequence> lNameObservable,
            io.reactivex.Observable<CharSequence> cardNumberObservable, io.reactivex.Observable<CharSequence> cvvObservable,
            io.reactivex.Observable<CharSequence> copyMailingAddressObservable, io.reactivex.Observable<CharSequence> mailingAddressObservable,
            io.reactivex.Observable<CharSequence> addressLine2Observable, io.reactivex.Observable<CharSequence> cityObservable,
            io.reactivex.Observable<CharSequence> zipcodeObservable, Boolean isChanged) {
            if (isChanged && accountHolderSignUpModel != null && accountHolderSignUpModel.getCompleteMailingAddress() != null) {
                return io.reactivex.Observable.<CharSequence, CharSequence,
                                CharSequence, CharSequence,
                                CharSequence, Boolean>
                                combineLatest(
                                fNameObservable,
                                lNameObservable,
                                cardNumberObservable,
                                cvvObservable,
                                copyMailingAddressObservable,
                                (fName, lName, cardNumber, cvv, addressEntered) -> {
                                    return validateCardFields(fName, lName, cardNumber, cvv, addressEntered);
                                });
            } else {
                return io.reactivex.Observable.<CharSequence, CharSequence,
                                CharSequence, CharSequence,
                                CharSequence, CharSequence,
                                CharSequence, CharSequence, Boolean>
                                combineLatest(
                                fNameObservable,
                                lNameObservable,
                                cardNumberObservable,
                                cvvObservable,
                                mailingAddressObservable,
                                addressLine2Observable,
                                cityObservable,
                                zipcodeObservable,
                                (fName, lName, cardNumber, cvv, mailingAddress, addressLine2, city, zipcode) -> {
                                    return validateAddressAndCard(fName, lName, cardNumber, cvv, mailingAddress, addressLine2, city, zipcode);
                                });
            }
        }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    /** Streams in order: first name, last name, card number, CVV, copied mailing address, mailing address, line 2, city, zip. */
    public static io.reactivex.ObservableSource<Boolean> combineFormFields(AddBackupCreditCardActivity a, AccountHolderSignUpModel model,
            io.reactivex.Observable s1, io.reactivex.Observable s2, io.reactivex.Observable s3, io.reactivex.Observable s4, io.reactivex.Observable s5,
            io.reactivex.Observable s6, io.reactivex.Observable s7, io.reactivex.Observable s8, io.reactivex.Observable s9, Boolean isChanged) {
        // The raw Observable parameters reach typed parameters unchecked, so callers must pass
        // them in exactly the listed order.
        return a.switchFormValidation(model, s1, s2, s3, s4, s5, s6, s7, s8, s9, isChanged);
    }
    /**
     * Runs the CVV end-icon shift, which depends on the CVV layout having been laid out.
     */
    public static void runDeferredAction(AddBackupCreditCardActivity a) { a.adjustCvvEndIcon(); }
    public static void showProgress(AddBackupCreditCardActivity a, ProgressBar progressBar, Integer visibility) { a.showSaveProgress(progressBar, visibility); }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onSystemStatusChanged(AddBackupCreditCardActivity a, SystemStatusViewModel viewModel, Boolean loaded) { a.onDynamicCacheUpdated(viewModel, loaded); }
}
