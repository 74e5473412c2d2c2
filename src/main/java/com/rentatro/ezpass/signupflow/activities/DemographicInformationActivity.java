/*
 * Collects the account holder's name and mailing address for one signup step and keeps the Next
 * button enabled only while every field passes its check. On Next, the typed values go into the
 * shared SignUpBaseRequestModel singleton and an AddressRequest is sent through
 * SignupVerificationViewModel. The result comes back through a LiveData observer, which fills the
 * fields and opens AddressStandardizationDialog. The dialog callbacks onSameClick and
 * onAddressSelect write the chosen address into the shared model. They then start
 * ContactInformationActivity, or finish in edit mode. Country, state and suffix lists come from
 * the CacheSingleton dynamic cache, which is fetched through SystemStatusViewModel when it is
 * absent.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.AddressErrorCallback;
import com.rentatro.ezpass.callbacks.AddressStandardCallback;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.AddressStandardizationDialog;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class DemographicInformationActivity extends SignupBaseSessionActivity implements AddressStandardCallback, AddressErrorCallback {
    /**
     * Letters, the escaped accented letters, whitespace, apostrophe and the listed punctuation, 0
     * to 49 characters, so an empty value matches. Inside the class, ",-." is a range from comma
     * to period, which covers comma, hyphen and period. Example: "O'Brien-Lee" matches, "Ann2"
     * fails on the digit.
     */
    private static final String NAME_PATTERN = "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$";
    /**
     * Same set as NAME_PATTERN plus digits, so "12 Main St." matches; still 0 to 49 characters.
     */
    private static final String ADDRESS_PATTERN = "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$";
    /**
     * Narrower than the name set: only whitespace, apostrophe, period, slash and hyphen besides
     * letters, so "St. Louis" matches but "Paris#2" fails.
     */
    private static final String CITY_PATTERN = "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$";
    /**
     * Only ASCII letters and spaces, in groups joined by a space or hyphen, and at least one
     * character: "New-York" matches, "St. Louis" fails on the period and "" fails.
     */
    private static final String CITY_NAME_PATTERN = "^[a-zA-Z ]+(?:[\\s-][a-zA-Z ]+)*$";
    /**
     * Letter-digit-letter, optional single space, digit-letter-digit, in either case, e.g.
     * "a1b2c3".
     */
    private static final String ZIP_CODE_CANADA_PATTERN = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
    /**
     * Exactly five digits: "12345" matches; "1234" and "12345-6789" fail.
     */
    private static final String ZIP_CODE_PATTERN = "^([0-9]{5})$";

    private TextInputEditText editFirstName, editLastName, editMailingAddress, editCity,
            editZipCode, editAddressLine2, editMiddleName;
    private MaterialAutoCompleteTextView tvCountry, tvState, tvSuffix;
    private TextInputLayout inputLayoutMiddleName, inputLayoutFirstName, inputLayoutLastName, inputLayoutMailingAddress, inputLayoutAddress2, inputLayoutZipCode, inputLayoutCity, inputLayoutState;
    private MaterialButton btnNext;
    /**
     * Subscription from initValidation that drives btnNext's enabled state; disposed in onDestroy.
     */
    private Disposable disposable = null;
    /**
     * Read from the "isCameForEdit" extra; when true, a confirmed address finishes this screen
     * instead of moving forward, and back does not reset the shared model.
     */
    private boolean isForEdit = false;
    private boolean isForConvertToEZPass = false;
    /**
     * True once a verified address has been applied; lets onNextClicked skip a new verification
     * call. isFormValid resets it on every text change.
     */
    private boolean isAddressSet = false;
    /**
     * Guards showAddressDialog against stacking a second dialog; reset by dismissListener.
     */
    private boolean dialogIsBeingShown = false;
    private boolean isUpdateClicked = false;
    private ProgressBar progressBar;
    /**
     * Latest verification result. It is set in handleAddressResponse before the dialog opens and
     * is read by the dialog callbacks and by isFormValidZipCode.
     */
    private AddressResponse addressResponse;
    private AddressRequest addressRequest;
    /**
     * Shows the ZIP+4 suffix as "- " plus the digits; onNextClicked strips the "- " back off when
     * building requests.
     */
    private TextView inputLayoutZipCodePlus;
    /**
     * State code handed to changeCountryAndState to preselect the state list.
     */
    private String currentState = "";
    private SignupVerificationViewModel signupVerificationViewModel;

    /**
     * Passed to every AddressStandardizationDialog so that closing it allows the next one to open.
     */
    private final DialogInterface.OnDismissListener dismissListener = dialog -> dialogIsBeingShown = false;

    /**
     * Callers run this after saving the address and return when it is true, so in edit mode
     * ContactInformationActivity is never started and the previous screen comes back.
     */
    private boolean goBackToVerifyAccountCreation() {
        if (isForEdit) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * The button and progress bar are always opposite: VISIBLE hides the bar, while INVISIBLE or
     * GONE for the button shows the bar.
     */
    private void handleVerifyBtnStates(int isVisible) {

        btnNext.setVisibility(isVisible);

        progressBar.setVisibility(isVisible == View.VISIBLE ? View.GONE : View.VISIBLE);

    }

    private void initValidation() {

        // RxTextView.textChanges emits the current text on subscribe and then on each edit, so
        // combineLatest produces its first value immediately.
        Observable<CharSequence> firstNameChangeObservable = RxTextView.textChanges(editFirstName);
        Observable<CharSequence> lastNameChangeObservable = RxTextView.textChanges(editLastName);
        Observable<CharSequence> middleInitialChangeObservable = RxTextView.textChanges(editMiddleName);
        Observable<CharSequence> mailingAddressChangeObservable = RxTextView.textChanges(editMailingAddress);
        Observable<CharSequence> addressLine2ChangeObservable = RxTextView.textChanges(editAddressLine2);
        Observable<CharSequence> cityChangeObservable = RxTextView.textChanges(editCity);
        Observable<CharSequence> zipCodeChangeObservable = RxTextView.textChanges(editZipCode);

        // combineLatest waits until all seven streams have emitted once, then re-runs isFormValid
        // with the latest value of each whenever any field changes.
        Observable<Boolean> combined = Observable.combineLatest(
                firstNameChangeObservable,
                lastNameChangeObservable,
                middleInitialChangeObservable,
                mailingAddressChangeObservable,
                addressLine2ChangeObservable,
                cityChangeObservable,
                zipCodeChangeObservable,
                this::isFormValid
        );
        disposable = combined.subscribe(btnNext::setEnabled);
    }

    /**
     * Every text emission clears isAddressSet, so any edit after an address was chosen forces a
     * new verification on the next click. The setText calls in updateValueIfExist at creation
     * also clear it.
     */
     boolean isFormValid(CharSequence newFirstName, CharSequence newLastName, CharSequence newMiddleName,
                                CharSequence newAddrss1, CharSequence newAddrss2, CharSequence newCity, CharSequence firstZipCode) {
        isAddressSet = false;
        // Since & binds tighter than &&, an empty first name short-circuits and no validators run;
        // otherwise the first-name check, middle-initial check and last-name emptiness test are
        // all evaluated, so each shows its own error.
        if (!newFirstName.toString().isEmpty() &&
                InputValidator.validateField(inputLayoutFirstName, NAME_PATTERN, getString(R.string.enter_first_name)) &
                InputValidator.validateField(inputLayoutMiddleName, NAME_PATTERN, getString(R.string.please_enter_a_valid_middle_initial)) &
                !newLastName.toString().isEmpty()) {
            boolean isRestValid = InputValidator.validateField(inputLayoutLastName, NAME_PATTERN, getString(R.string.enter_last_name)) &
                    (!newAddrss1.toString().isEmpty()
                            && InputValidator.validateField(inputLayoutMailingAddress, ADDRESS_PATTERN, getString(R.string.enter_mailing_address))) &
                    InputValidator.validateField(inputLayoutAddress2, ADDRESS_PATTERN, getString(R.string.please_enter_a_valid_address_line_2)) &
                    (!newCity.toString().isEmpty()
                            && InputValidator.validateField(inputLayoutCity, CITY_PATTERN, getString(R.string.please_enter_a_city_name)));
            // The ZIP check runs even when isRestValid is already false, so the ZIP error shows
            // alongside the others.
            return (!firstZipCode.toString().isEmpty() && isFormValidZipCode(firstZipCode)) & isRestValid;
        }
        return false;
    }

    /**
     * Shows or clears the city error to match the result. Example: "Port-Au Prince" passes, "St.
     * Louis" sets the error.
     */
    private boolean isFormValidCity(CharSequence newCity) {
        boolean isValidCity = Pattern.matches(CITY_NAME_PATTERN, newCity);
        if (!isValidCity) {
            Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
        } else {
            inputLayoutCity.setError(null);
        }
        return isValidCity;
    }

    /**
     * Length is counted without trimming, so "12" fails while "12 " passes.
     */
    private boolean isFormValidMailing(CharSequence newAddrss1) {
        if (newAddrss1.toString().length() > 2) {
            inputLayoutMailingAddress.setError(null);
            return true;
        } else {
            Utils.setTextInputError(inputLayoutMailingAddress, getString(R.string.enter_mailing_address));
            return false;
        }
    }

    private boolean isFormValidZipCode(CharSequence newZipCode) {
        // The ZIP+4 label is shown only when the ZIP field still equals the ZIP saved in the
        // shared model, ignoring case. It compares the field text rather than the emitted value.
        // Otherwise the label gets the verification result's suffix, if any, but is hidden.
        AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        if (accountHolderSignUpModel != null && accountHolderSignUpModel.getZipCode() != null && accountHolderSignUpModel.getZipCode().equalsIgnoreCase(editZipCode.getText().toString())) {
            String zipCodePlus = accountHolderSignUpModel.getZipCodePlus();
            inputLayoutZipCodePlus.setText((zipCodePlus == null || zipCodePlus.isEmpty()) ? "" : "- " + zipCodePlus);
            inputLayoutZipCodePlus.setVisibility(View.VISIBLE);
        } else {
            inputLayoutZipCodePlus.setText(addressResponse != null && addressResponse.currentAddress != null && addressResponse.currentAddress.zipcodePlus != null && !addressResponse.currentAddress.zipcodePlus.isEmpty() ? "- " + addressResponse.currentAddress.zipcodePlus : "");
            inputLayoutZipCodePlus.setVisibility(View.GONE);
        }
        String pattern;
        boolean isValidZip;
        // For "CAN" the pattern decides, so "123456" fails. It allows one optional space, as in
        // "K1A 0B1".
        if (tvCountry.getText().toString().equals("CAN")) {
            pattern = ZIP_CODE_CANADA_PATTERN;
        } else {
            pattern = ZIP_CODE_PATTERN;
        }

        // An empty ZIP sets the error and falls through to return false.
        if (newZipCode.length() == 0) {
            Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
        } else {
            // Trimming first means "12345 " with a trailing space still matches the five-digit
            // pattern.
            isValidZip = Pattern.matches(pattern, newZipCode.toString().trim());

            if (!isValidZip) {
                Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
                return false;
            } else {
                inputLayoutZipCode.setError(null);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A fresh signup discards the entered holder data and plan choice when leaving; in edit
        // mode the existing data is kept.
        if (!isForEdit) {
            SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(new AccountHolderSignUpModel());
            SignUpBaseRequestModel.getInstance().setPlansDataModel(new PlansDataModel());
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_demographic_information);
        // Both flags default to false when there are no extras or the keys are missing.
        if (getIntent().getExtras() != null) {
            isForEdit = getIntent().getExtras().getBoolean("isCameForEdit");
            isForConvertToEZPass = getIntent().getExtras().getBoolean("CONVERT_TO_EZPASS");
        }
        Toolbar toolbarProfile = findViewById(R.id.toolbarProfile);
        setSupportActionBar(toolbarProfile);
        final View stepView = findViewById(R.id.includeStepView);
        View imageView = stepView.findViewById(R.id.imgStep0);
        // Marks the first step in the included step indicator.
        imageView.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        setupToolbar(getResources().getString(R.string.demographic_information));
        btnNext = findViewById(R.id.btnNext);
        MaterialButton btnCancel = findViewById(R.id.btnCancel);
        progressBar = findViewById(R.id.progressBar);
        inputLayoutState = findViewById(R.id.inputLayoutState);
        editFirstName = findViewById(R.id.editFirstName);
        editMiddleName = findViewById(R.id.editMiddleName);
        editLastName = findViewById(R.id.editLastName);
        editMailingAddress = findViewById(R.id.editMailingAddress);
        editAddressLine2 = findViewById(R.id.editAddressLine2);
        editCity = findViewById(R.id.editCity);
        editZipCode = findViewById(R.id.editZipcode);
        inputLayoutZipCodePlus = findViewById(R.id.inputLayoutZipCodePlus);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        tvSuffix = findViewById(R.id.tvSuffix);
        inputLayoutFirstName = findViewById(R.id.inputLayoutFirstName);
        inputLayoutLastName = findViewById(R.id.inputLayoutLastName);
        inputLayoutMailingAddress = findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutCity = findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = findViewById(R.id.inputLayoutZipCode);
        inputLayoutAddress2 = findViewById(R.id.inputLayoutAddress2);
        inputLayoutMiddleName = findViewById(R.id.inputLayoutMiddleName);
        // The ZIP field is the only one passed true here.
        EditTextUtils.disableCopy(editFirstName, false);
        EditTextUtils.disableCopy(editLastName, false);
        EditTextUtils.disableCopy(editMiddleName, false);
        EditTextUtils.disableCopy(editMailingAddress, false);
        EditTextUtils.disableCopy(editAddressLine2, false);
        EditTextUtils.disableCopy(editCity, false);
        EditTextUtils.disableCopy(editZipCode, true);
        // Views must be found before this, since the observables bind to them. It runs before
        // updateValueIfExist, so the prefilled values go through isFormValid and set the button
        // state.
        initValidation();
        setContentDescription();

        // Middle initial is one character, typed in capitals.
        editMiddleName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        editMiddleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(false);
        HideKeyboard.hideKeyboard(DemographicInformationActivity.this);
        btnNext.setOnClickListener(v -> onContinueClick(this, v));
        btnCancel.setOnClickListener(v -> onBackClick(this, v));
        // These watchers run alongside the Rx validation and show each field's pattern error as
        // the user types.
        editFirstName.addTextChangedListener(new CommonTextWatcher(inputLayoutFirstName, NAME_PATTERN, getString(R.string.enter_first_name)));
        editLastName.addTextChangedListener(new CommonTextWatcher(inputLayoutLastName, NAME_PATTERN, getString(R.string.enter_last_name)));
        editMiddleName.addTextChangedListener(new CommonTextWatcher(inputLayoutMiddleName, NAME_PATTERN, getString(R.string.please_enter_a_valid_middle_initial)));
        editMailingAddress.addTextChangedListener(new CommonTextWatcher(inputLayoutMailingAddress, ADDRESS_PATTERN, getString(R.string.enter_mailing_address)));
        editAddressLine2.addTextChangedListener(new CommonTextWatcher(inputLayoutAddress2, ADDRESS_PATTERN, getString(R.string.please_enter_a_valid_address_line_2)));
        editCity.addTextChangedListener(new CommonTextWatcher(inputLayoutCity, CITY_PATTERN, getString(R.string.please_enter_a_city_name)));
        // The verification observers are registered before updateValueIfExist, which may start the
        // dynamic cache fetch.
        observableCall();
        updateValueIfExist();
    }

    private void observableCall() {
        // Observers are tied to this activity's lifecycle, so they stop when it is destroyed.
        signupVerificationViewModel = new ViewModelProvider(this).get(SignupVerificationViewModel.class);
        // progressBarState carries the button visibility; GONE shows the progress bar.
        signupVerificationViewModel.progressBarState.observe(this, isVisible -> handleVerifyBtnStates(isVisible));

        // Each verification result fills the fields and opens the address dialog.
        signupVerificationViewModel.addressVerificationResult.observe(this, addressResponse -> onAddressResponse(this, addressResponse));

        signupVerificationViewModel.errorData.observe(this, error -> onError(this, error));
    }

    @Override
    public void onDestroy() {
        // Stops the combined text stream so it no longer calls isFormValid or btnNext after
        // destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        HideKeyboard.hideKeyboard(DemographicInformationActivity.this);
        super.onDestroy();
    }

    /**
     * Field values are filled from the shared model once, in onCreate, so what the user typed
     * stays when this screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics lifecycle and records the page view on every resume, not just the
        // first.
        AdobeCalls.startAdobeLifeCycle();
        startAdobe(getResources().getString(R.string.pagename_signup_demographic), getResources().getString(R.string.direction_signup_demographic));
    }

    private void setContentDescription() {
        View stepView = findViewById(R.id.includeStepView);
        // The literal 5 is appended after the two string resources to form the step's
        // accessibility text.
        stepView.setContentDescription(getString(R.string.acc_step1) + getString(R.string.acc_step_of) + 5);
    }


    private void changeCountryAndState(String selectedStateCode) {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        // A cached response fills the country, state and suffix lists at once. Otherwise
        // SystemStatusViewModel fetches it, and the observers below fill the lists when it
        // arrives.
        if (dynamicCacheResponse != null) {
            updateUIFromCache(dynamicCacheResponse.getDynamicRes(), selectedStateCode);
            setSuffixAdapter(dynamicCacheResponse.getDynamicRes().getSuffixList());
        } else {
            SystemStatusViewModel vm = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            vm.onUpdateDynamicCache.observe(this, isDone -> onDynamicCacheUpdated(this, selectedStateCode, vm, isDone));
            // On a fetch error the country and state lists are filled with a null cache, and the
            // suffix adapter is not set.
            vm.errorData.observe(this, error -> onErrorState(this, selectedStateCode, error));

            vm.getDynamicCache();
        }
    }

    @Override
    public void onSameClick() {
        AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        accountHolderSignUpModel.setAddressLine1(editMailingAddress.getText().toString().trim());
        accountHolderSignUpModel.setAddressLine2(editAddressLine2.getText().toString().trim());
        accountHolderSignUpModel.setCity(editCity.getText().toString().trim());
        accountHolderSignUpModel.setState(addressResponse.addressStandardization.state);
        accountHolderSignUpModel.setCountry(tvCountry.getText().toString().trim());
        accountHolderSignUpModel.setZipCode(editZipCode.getText().toString().trim());
        accountHolderSignUpModel.setZipCodePlus(addressResponse.addressStandardization.zipcodePlus);
        accountHolderSignUpModel.setMatchIndicator(addressResponse.addressStandardization.indicator);
        SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);
        // The email-verification parcel from the incoming intent is forwarded unchanged to the
        // next screen.
        SignupOtpResponse serverOTPResponse = getIntent().getParcelableExtra("EMAIL_VERIFICATION_MODEL");
        if (goBackToVerifyAccountCreation()) return;
        Intent intent = new Intent(DemographicInformationActivity.this, ContactInformationActivity.class);
        intent.putExtra("CONVERT_TO_EZPASS", isForConvertToEZPass);
        intent.putExtra("EMAIL_VERIFICATION_MODEL", serverOTPResponse);
        intent.putExtra("PageDirections", getNavigation());
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_demographic));
        startActivity(intent);
    }

    @Override
    public void onAddressSelect(boolean useStandardized, boolean useCurrent) {
        AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        // The standardized branch wins if both flags are true; if neither is true, nothing is
        // saved or opened.
        if (useStandardized) {
            accountHolderSignUpModel.setAddressLine1(addressResponse.addressStandardization.address1);
            accountHolderSignUpModel.setAddressLine2(addressResponse.addressStandardization.address2);
            accountHolderSignUpModel.setCity(addressResponse.addressStandardization.city);
            accountHolderSignUpModel.setState(addressResponse.addressStandardization.state);
            accountHolderSignUpModel.setCountry(addressResponse.addressStandardization.country);
            accountHolderSignUpModel.setZipCode(addressResponse.addressStandardization.zipcode);
            accountHolderSignUpModel.setZipCodePlus(addressResponse.addressStandardization.zipcodePlus);
            accountHolderSignUpModel.setMatchIndicator(addressResponse.addressStandardization.indicator);
            // Each setText fires the text streams, so isFormValid runs and clears isAddressSet;
            // that is why isAddressSet is set only after all fields are written.
            editMailingAddress.setText(addressResponse.addressStandardization.address1);
            editAddressLine2.setText(addressResponse.addressStandardization.address2);
            editCity.setText(addressResponse.addressStandardization.city);
            tvState.setText(addressResponse.addressStandardization.state, false);
            tvCountry.setText(addressResponse.addressStandardization.country, false);
            editZipCode.setText(addressResponse.addressStandardization.zipcode);
            inputLayoutZipCodePlus.setText(Utils.isNotNullOrEmpty(addressResponse.addressStandardization.zipcodePlus) ? ("- " + addressResponse.addressStandardization.zipcodePlus) : "");
            SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);
            // With this set, a later Next click without edits skips verification and goes straight
            // on.
            isAddressSet = true;
            SignupOtpResponse serverOTPResponse = getIntent().getParcelableExtra("EMAIL_VERIFICATION_MODEL");
            if (goBackToVerifyAccountCreation()) return;
            Intent intent = new Intent(DemographicInformationActivity.this, ContactInformationActivity.class);
            intent.putExtra("CONVERT_TO_EZPASS", isForConvertToEZPass);
            intent.putExtra("EMAIL_VERIFICATION_MODEL", serverOTPResponse);
            intent.putExtra("PageDirections", getNavigation());
            intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_demographic));
            startActivity(intent);
        } else if (useCurrent) {
            accountHolderSignUpModel.setAddressLine1(addressResponse.currentAddress.address1);
            accountHolderSignUpModel.setAddressLine2(addressResponse.currentAddress.address2);
            accountHolderSignUpModel.setCity(addressResponse.currentAddress.city);
            accountHolderSignUpModel.setState(addressResponse.currentAddress.state);
            accountHolderSignUpModel.setCountry(addressResponse.currentAddress.country);
            accountHolderSignUpModel.setZipCode(addressResponse.currentAddress.zipcode);
            accountHolderSignUpModel.setZipCodePlus(addressResponse.currentAddress.zipcodePlus);
            // The match indicator still comes from the standardized result even though the current
            // address is kept.
            accountHolderSignUpModel.setMatchIndicator(addressResponse.addressStandardization.indicator);
            editMailingAddress.setText(addressResponse.currentAddress.address1);
            editAddressLine2.setText(addressResponse.currentAddress.address2);
            editCity.setText(addressResponse.currentAddress.city);
            tvState.setText(addressResponse.currentAddress.state, false);
            tvCountry.setText(addressResponse.currentAddress.country, false);
            editZipCode.setText(addressResponse.currentAddress.zipcode);
            inputLayoutZipCodePlus.setText(Utils.isNotNullOrEmpty(addressResponse.currentAddress.zipcodePlus) ? ("- " + addressResponse.currentAddress.zipcodePlus) : "");
            SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);
            isAddressSet = true;
            SignupOtpResponse serverOTPResponse = getIntent().getParcelableExtra("EMAIL_VERIFICATION_MODEL");
            if (goBackToVerifyAccountCreation()) return;
            Intent intent = new Intent(DemographicInformationActivity.this, ContactInformationActivity.class);
            intent.putExtra("CONVERT_TO_EZPASS", isForConvertToEZPass);
            intent.putExtra("EMAIL_VERIFICATION_MODEL", serverOTPResponse);
            intent.putExtra("PageDirections", getNavigation());
            intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_demographic));
            startActivity(intent);
        }
    }

    @Override
    public void onAddressSelect(boolean isStandarized) {
    }

    private void setSuffixAdapter(List<String> dynamicData) {
        List<String> myList = new ArrayList<>();

        // A null suffix list yields only the leading "none" entry.
        List<String> dynamicList = dynamicData == null ? new ArrayList<>() : dynamicData;
        // The upper-cased "none" entry is what onNextClicked compares against "NONE" to store an
        // empty suffix.
        myList.add(getString(R.string.none).toUpperCase());

        myList.addAll(Arrays.asList(dynamicList.stream().map(DemographicInformationActivity::extractSuffixLabel).toArray(String[]::new)));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(tvSuffix.getContext(), R.layout.item_default_spinner, myList);
        tvSuffix.setAdapter(adapter);
    }

    private void showAddressDialog() {
        // Repeated verification results while a dialog is open are ignored, not queued.
        if (dialogIsBeingShown) {
            // Dialog is already being shown, exit the method
            return;
        }

        //      showing AddressStandardizationDialog
        AddressStandardizationDialog dialog = new AddressStandardizationDialog(
                DemographicInformationActivity.this, addressRequest, addressResponse, this, isUpdateClicked, dismissListener, this, this::setUpdateClicked);
        dialog.show();
        dialogIsBeingShown = true;

    }

    private void updateUIFromCache(DynamicCache response, String selectedState) {

        // The country and state change callbacks are deliberately empty; the helper fills the
        // lists and selects selectedState.
        CountryStateHelper.updateCountryAndStateLists(this, tvCountry, tvState, editZipCode, inputLayoutZipCode, inputLayoutState, response, selectedState, new CountryStateHelper.OnCountryChangedListener() {
            @Override
            public void onCountryChanged(boolean isUS) {
            }

            @Override
            public void onStateChanged() {
            }
        });
    }

    private void updateValueIfExist() {
        // Reads the shared model directly, so it must be non-null here; onBackPressed replaces it
        // with a new instance rather than null.
        AccountHolderSignUpModel model = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        editFirstName.setText(model.getFirstName());
        editLastName.setText(model.getLastName());
        editMiddleName.setText(model.getMi());
        editMailingAddress.setText(model.getAddressLine1());
        editAddressLine2.setText(model.getAddressLine2());
        editCity.setText(model.getCity());
        editZipCode.setText(model.getZipCode());
        inputLayoutZipCodePlus.setText(model.getZipCodePlus() == null || model.getZipCodePlus().isEmpty() ? "" : "- " + model.getZipCodePlus());
        tvSuffix.setText(model.getSuffix());

        // Edit and convert modes restore the saved country and state, and edit mode relabels the
        // button. A new signup preselects "NY".
        if (isForEdit) {
            currentState = model.getState();
            tvCountry.setText(model.getCountry(), false);
            tvState.setText(model.getState(), false);
            btnNext.setText(R.string.update_label);
        } else if (isForConvertToEZPass) {
            currentState = model.getState();
            tvCountry.setText(model.getCountry(), false);
            tvState.setText(model.getState(), false);
        } else {
            currentState = "NY";
        }
        changeCountryAndState(currentState);
    }

    private void setUpdateClicked(boolean updateClicked) {
        isUpdateClicked = updateClicked;
    }

    // Suffix entries may come as "code~label"; only the label is shown.
    private static String extractSuffixLabel(String input) {
        if (input.contains("~")) {
            String[] parts = input.split("~");
            if (parts.length >= 2) {
                return parts[1];
            }
        }
        return input;
    }

    private void onNextClicked(View v) {
            // Set only after a dialog choice with no later edits; the address is already in the
            // shared model, so no request is sent.
            if (isAddressSet) {
                SignupOtpResponse serverOTPResponse = getIntent().getParcelableExtra("EMAIL_VERIFICATION_MODEL");
                if (goBackToVerifyAccountCreation()) return;
                Intent intent = new Intent(DemographicInformationActivity.this, ContactInformationActivity.class);
                intent.putExtra("CONVERT_TO_EZPASS", isForConvertToEZPass);
                intent.putExtra("EMAIL_VERIFICATION_MODEL", serverOTPResponse);
                intent.putExtra("PageDirections", getNavigation());
                intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_demographic));
                startActivity(intent);
                return;
            }
            AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
            accountHolderSignUpModel.setFirstName(editFirstName.getText().toString().trim());
            accountHolderSignUpModel.setLastName(editLastName.getText().toString().trim());
            // The typed address is stored in the raw fields; the final address fields are written
            // only when a dialog choice is made.
            accountHolderSignUpModel.setRawAddressLine1(editMailingAddress.getText().toString().trim());
            accountHolderSignUpModel.setRawAddressLine2(editAddressLine2.getText().toString().trim());
            accountHolderSignUpModel.setRawCountry(tvCountry.getText().toString().trim());
            accountHolderSignUpModel.setRawCity(editCity.getText().toString().trim());
            accountHolderSignUpModel.setRawState(tvState.getText().toString().trim());
            accountHolderSignUpModel.setRawZipCode(editZipCode.getText().toString().trim());
            // Example: a label of "- 6789" becomes "6789"; an empty label stays "".
            accountHolderSignUpModel.setRawZipCodePlus(inputLayoutZipCodePlus.getText().toString().trim().replace("- ", ""));
            // The "NONE" entry and an empty box both store an empty suffix.
            if ((!tvSuffix.getText().toString().isEmpty()) && !tvSuffix.getText().toString().equals("NONE")) {
                accountHolderSignUpModel.setSuffix(tvSuffix.getText().toString());
            } else {
                accountHolderSignUpModel.setSuffix("");
            }

            if (!((editMiddleName.getText().toString().isEmpty())) && !(editMiddleName.getText().toString() == null)) {
                accountHolderSignUpModel.setMi(editMiddleName.getText().toString());
            } else {
                accountHolderSignUpModel.setMi("");
            }

            SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);

            // A new request is built per click and kept in addressRequest for the dialog.
            addressRequest = new AddressRequest();
            addressRequest.setAddressLine1(editMailingAddress.getText().toString().trim());
            addressRequest.setAddressLine2(editAddressLine2.getText().toString().trim());
            addressRequest.setCountry(tvCountry.getText().toString().trim());
            addressRequest.setCity(editCity.getText().toString().trim());
            addressRequest.setState(tvState.getText().toString().trim());
            addressRequest.setZipCode(editZipCode.getText().toString().trim());
            addressRequest.setZipcodePlus(inputLayoutZipCodePlus.getText().toString().trim().replace("- ", ""));

            // The result returns asynchronously via addressVerificationResult to
            // handleAddressResponse, with progress shown through progressBarState.
            signupVerificationViewModel.getAddressVerificationRequest(addressRequest);
        }

    private void onCancelClicked(View v) {
            Intent intent = new Intent(DemographicInformationActivity.this, LoginTypeMenuActivity.class);
            // CLEAR_TOP removes the activities above the login menu if it is already in the task,
            // so the signup screens leave the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    private void handleAddressResponse(AddressResponse addressResponse) {
            // Stored before anything else, since the dialog and its callbacks read this field. A
            // null response leaves the field null and only shows the alert.
            this.addressResponse = addressResponse;
            if (this.addressResponse != null) {
                SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().setAddressValidationStatus(this.addressResponse.addressStandardization.addressValidation);
                // These setText calls fire isFormValid, which clears isAddressSet, so a
                // verification result always needs a dialog choice before Next can skip ahead.
                editMailingAddress.setText(DemographicInformationActivity.this.addressResponse.currentAddress.address1);
                editAddressLine2.setText(DemographicInformationActivity.this.addressResponse.currentAddress.address2);
                editCity.setText(addressResponse.currentAddress.city);
                editZipCode.setText(addressResponse.currentAddress.zipcode);
                inputLayoutZipCodePlus.setText(Utils.isNotNullOrEmpty(addressResponse.currentAddress.zipcodePlus) ? ("- " + addressResponse.currentAddress.zipcodePlus) : "");
                tvState.setText(addressResponse.currentAddress.state, false);
                tvCountry.setText(addressResponse.currentAddress.country, false);
                showAddressDialog();
            } else {
                showAlert(getResources().getString(R.string.wrong));
            }
        }

    private void handleErrorData(ErrorState error) {
            {
                // The base handling shows the error; the analytics call then records the same
                // message for this page.
                handleError(error);
                errorAdobe(getResources().getString(R.string.pagename_signup_demographic), getResources().getString(R.string.direction_signup_demographic), error.getErrorMessage(), "");
            }
        }

    private void applyDynamicCache(String selectedStateCode, SystemStatusViewModel vm, Boolean isDone) {
                // Only a true value applies the cache, reading it from CacheSingleton rather than
                // from the event.
                if (isDone) {
                    DynamicCacheResponse response = CacheSingleton.getInstance().getDynamicCacheResponse();
                    updateUIFromCache(response.getDynamicRes(), selectedStateCode);
                    setSuffixAdapter(response.getDynamicRes().getSuffixList());
                    // Resets the LiveData to false so a later redelivery of its held value does
                    // nothing here.
                    vm.onUpdateDynamicCache.postValue(false);
                }
            }

    private void applyCacheError(String selectedStateCode, ErrorState error) {
                // Country and state lists are filled without cache data, and the suffix list is
                // left unset.
                updateUIFromCache(null, selectedStateCode);
            }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onContinueClick(DemographicInformationActivity a, View v) { a.onNextClicked(v); }
    public static void onBackClick(DemographicInformationActivity a, View v) { a.onCancelClicked(v); }
    public static void onLoadingStateChanged(DemographicInformationActivity a, int isVisible) { a.handleVerifyBtnStates(isVisible); }
    public static void onAddressResponse(DemographicInformationActivity a, AddressResponse addressResponse) { a.handleAddressResponse(addressResponse); }
    public static void onError(DemographicInformationActivity a, ErrorState error) { a.handleErrorData(error); }
    public static void onDynamicCacheUpdated(DemographicInformationActivity a, String selectedStateCode, SystemStatusViewModel vm, Boolean isDone) { a.applyDynamicCache(selectedStateCode, vm, isDone); }
    public static void onErrorState(DemographicInformationActivity a, String selectedStateCode, ErrorState error) { a.applyCacheError(selectedStateCode, error); }
    public static void onDialogDismissed(DemographicInformationActivity a, DialogInterface dialog) { a.dismissListener.onDismiss(dialog); }
    public static void onAddressUpdated(DemographicInformationActivity a, boolean updated) { a.setUpdateClicked(updated); }
}
