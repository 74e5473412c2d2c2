/*
 * Screen for editing the mailing address passed in through the "personalInfo" extra. It fills the
 * form, snapshots the loaded address, and keeps the save button enabled only while the fields pass
 * validation and differ from that snapshot. Saving checks residency eligibility for the zip code,
 * verifies the address, and shows a standardization dialog; the chosen address is then sent as an
 * edit request. The fields addressRequest, addressResponse, personalInfoModel, residencyPlanName
 * and isEligibilityAddressUpdated carry state between these asynchronous steps. On success the
 * saved address goes back to the caller with RESULT_OK, or a residency plan dialog opens when the
 * save came through onUpdateAddress.
 */
package com.rentatro.ezpass.tags.activity;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ResidencyEligiblityResponse;
import com.rentatro.ezpass.model.EditProfileResponseModel;
import static com.rentatro.ezpass.common.Utils.isNotNullOrEmpty;
import static com.rentatro.ezpass.common.Utils.setTextInputError;
import static com.rentatro.ezpass.enums.PersonalInfo.ADDRESSLINE1;
import static com.rentatro.ezpass.enums.PersonalInfo.ADDRESSLINE2;
import static com.rentatro.ezpass.enums.PersonalInfo.CITY;
import static com.rentatro.ezpass.enums.PersonalInfo.COUNTRY;
import static com.rentatro.ezpass.enums.PersonalInfo.FIRST_NAME;
import static com.rentatro.ezpass.enums.PersonalInfo.LAST_NAME;
import static com.rentatro.ezpass.enums.PersonalInfo.STATE;
import static com.rentatro.ezpass.enums.PersonalInfo.ZIPCODE;
import static com.rentatro.ezpass.enums.PersonalInfo.ZIPCODEPLUS;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.AddressErrorCallback;
import com.rentatro.ezpass.callbacks.AddressStandardCallback;
import com.rentatro.ezpass.callbacks.AddressUpdateCallback;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.AddressStandardizationDialog;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.EditMailingAddressModel;
import com.rentatro.ezpass.model.ResidencyEligibilityModel;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateMailingAddressActivity extends SignupBaseSessionActivity implements AddressStandardCallback, AddressErrorCallback, AddressUpdateCallback {
    /**
     * Result extra key; its value is the PersonalInfoModel last built from the chosen address, or
     * null if no edit request was sent.
     */
    public static final String UPDATED_ADDRESS = "updatedAddress";
    private ActionBarStatusesViewModel actionBarStatus;
    private StatusCallResponse statusCallResponse;
    /**
     * One instance is reused for every edit request, and sendEditRequest or onAddressSelect
     * overwrites its address fields just before each PUT.
     */
    private EditMailingAddressModel editMailingAddressModel;
    /**
     * Snapshot of the address as loaded. getOldData always creates it, even without an extra, so
     * validateFormFields can compare against it safely once onCreate has run.
     */
    private EditMailingAddressModel oldDataMailingAddressModel;
    private MaterialButton btnSave;
    private TextInputEditText etAddressLine1, etAddressLine2, etCity, etZipCode;
    private TextInputLayout ilAddressLine1, ilAddressLine2, ilCity, ilZipCode;
    private AuthViewModel authViewModel;
    private PaymentViewModel paymentViewModel;
    private String firstName, lastName;
    private TextView tvName, tvError;
    private LinearLayout llError;
    private TextInputLayout tilStateEditProfile;
    private MaterialAutoCompleteTextView tvCountry, tvState;
    /**
     * Request and response of the last address verification. The standardization dialog and the
     * edit request builders read them, so they must be set before either runs.
     */
    private AddressRequest addressRequest;
    private AddressResponse addressResponse;
    /**
     * Single subscription that drives btnSave's enabled state. initValidation disposes any
     * previous one before it subscribes again.
     */
    private Disposable disposable = null;
    private TextView inputLayoutZipCodePlus;
    /**
     * Set when the standardization dialog opens and cleared only by dismissListener, so a second
     * verification result can't stack another dialog on top.
     */
    private boolean dialogIsBeingShown = false;
    private final DialogInterface.OnDismissListener dismissListener = dialogInterface -> dialogIsBeingShown = false;
    private DynamicCache response;
    /**
     * Passed into the standardization dialog, which writes it back through the lambda in
     * showAddressDialog.
     */
    private boolean isUpdateClicked = false;
    /**
     * Set only by onUpdateAddress. After a successful edit it sends the flow to the residency plan
     * dialog instead of returning a result.
     */
    private boolean isEligibilityAddressUpdated = false;
    /**
     * Filled from the eligibility response and shown later by the residency plan dialog after a
     * successful save.
     */
    private String residencyPlanName = "";
    /**
     * Progress dialog; the progress handlers below show and hide it through
     * Utils.handleProgressBar.
     */
    private Dialog dialog;
    /**
     * Address actually sent in the last edit request; it is returned to the caller. The local of
     * the same name in onCreate shadows it.
     */
    private PersonalInfoModel personalInfoModel;

    /**
     * Uses the dynamic cache from CacheSingleton when it is loaded. Otherwise it fetches the cache
     * and waits for onUpdateDynamicCache. Both paths end in updateUIFromCache, so the country and
     * state lists may fill after onCreate has returned.
     */
    private void checkCountryAndState(PersonalInfoModel personalInfoModel) {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            response = dynamicCacheResponse.getDynamicRes();
        }
        if (response == null) {
            SystemStatusViewModel statusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            // The observer is registered before getDynamicCache starts the fetch, and it is handed
            // the same model and view model that onDynamicCacheUpdated takes.
            statusViewModel.onUpdateDynamicCache.observe(this, new MultiTargetObserver(this, 0, personalInfoModel, statusViewModel));
            statusViewModel.getDynamicCache();
        } else {
            updateUIFromCache(response, personalInfoModel);
        }

    }

    /**
     * Records six fields, not zip plus, matching getNewData, so a change in zip plus alone never
     * enables save. With a null model every field keeps the default of a new
     * EditMailingAddressModel.
     */
    private void getOldData(PersonalInfoModel personalInfoModel) {
        oldDataMailingAddressModel = new EditMailingAddressModel();
        if (personalInfoModel != null) {
            oldDataMailingAddressModel.setAddressLine1(Utils.checkPersonalInfo(personalInfoModel, ADDRESSLINE1));
            oldDataMailingAddressModel.setAddressLine2(Utils.checkPersonalInfo(personalInfoModel, ADDRESSLINE2));
            oldDataMailingAddressModel.setCountry(Utils.checkPersonalInfo(personalInfoModel, COUNTRY));
            oldDataMailingAddressModel.setCity(Utils.checkPersonalInfo(personalInfoModel, CITY));
            oldDataMailingAddressModel.setState(Utils.checkPersonalInfo(personalInfoModel, STATE));
            oldDataMailingAddressModel.setZipCode(Utils.checkPersonalInfo(personalInfoModel, ZIPCODE));
        }
    }

    /**
     * Reads the same six fields from the form. A null Editable becomes "", so the comparison with
     * the snapshot never has to deal with null text.
     */
    private EditMailingAddressModel getNewData() {
        EditMailingAddressModel editMailingAddressModel = new EditMailingAddressModel();
        editMailingAddressModel.setAddressLine1((etAddressLine1.getText() != null) ? etAddressLine1.getText().toString() : "");
        editMailingAddressModel.setAddressLine2((etAddressLine2.getText() != null) ? etAddressLine2.getText().toString() : "");
        editMailingAddressModel.setCountry((tvCountry.getText() != null) ? tvCountry.getText().toString() : "");
        editMailingAddressModel.setCity((etCity.getText() != null) ? etCity.getText().toString() : "");
        editMailingAddressModel.setState((tvState.getText() != null) ? tvState.getText().toString() : "");
        editMailingAddressModel.setZipCode((etZipCode.getText() != null) ? etZipCode.getText().toString() : "");
        return editMailingAddressModel;
    }

    /**
     * combineLatest emits only after all four text sources have emitted. RxTextView.textChanges
     * emits the current text on subscribe, so validation runs at once. Country and state are not
     * in the stream, so changes to them are only rechecked when initValidation runs again.
     */
    private void initValidation() {
        Observable<CharSequence> nameObservable = RxTextView.textChanges(etAddressLine1);
        Observable<CharSequence> firstNameObservable = RxTextView.textChanges(etAddressLine2);
        Observable<CharSequence> cityObservable = RxTextView.textChanges(etCity);
        Observable<CharSequence> zipcodeObservable = RxTextView.textChanges(etZipCode);
        Observable<Boolean> buttonEnabledObservable = Observable.combineLatest(nameObservable, firstNameObservable, cityObservable, zipcodeObservable,
                (addressLine1, addressLine2, city, zipcode) -> validateFormFields(addressLine1, addressLine2, city, zipcode));
        // Without disposing, earlier subscriptions would keep toggling the button alongside the
        // new one.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        disposable = buttonEnabledObservable.subscribe(aBoolean -> btnSave.setEnabled(aBoolean));
    }

    private boolean validateFormFields(CharSequence addressLine1, CharSequence addressLine2, CharSequence city, CharSequence zipcode) {
        boolean valid = true;
        valid &= !addressLine1.toString().isEmpty();
        // Up to 49 characters of letters, digits, the listed accented letters, whitespace and the
        // listed punctuation. The validator is given the layout, not the text passed in.
        valid &= InputValidator.validateField(ilAddressLine1, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address));
        valid &= InputValidator.validateField(ilAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2));
        valid &= !city.toString().isEmpty();
        // City allows letters, the same accented letters, whitespace, apostrophe, dot, slash and
        // hyphen, up to 49 characters.
        valid &= InputValidator.validateField(ilCity, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name));
        valid &= isFormValidZipCode(zipcode.toString());
        // The save button is only enabled once the address differs from the one already on file
        return !oldDataMailingAddressModel.equals(getNewData()) && valid;

    }

    /**
     * Picks the pattern from the country field's text. With "CAN" it expects letter-digit-letter,
     * an optional space, then digit-letter-digit: "K1A 0B1" and "K1A0B1" pass. Otherwise it needs
     * exactly five digits: "12345" passes and "12345-6789" fails. Empty or null input sets the
     * error and returns false. As a side effect it sets or clears ilZipCode's error.
     */
    private boolean isFormValidZipCode(String zipCode) {
        boolean result1 = false;
        if (zipCode != null && !zipCode.isEmpty()) {
            String EXPRESSION = "";
            if (tvCountry.getText().toString().equals("CAN")) {
                EXPRESSION = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
            } else {
                EXPRESSION = "^([0-9]{5})$";
            }
            Pattern pattern1 = Pattern.compile(EXPRESSION);
            Matcher matcher1 = null;
            matcher1 = pattern1.matcher(zipCode);
            result1 = matcher1.matches();
            if (!result1) {
                setTextInputError(ilZipCode, getString(R.string.please_enter_a_zip_code));
            } else {
                ilZipCode.setError(null);
            }
        } else {
            setTextInputError(ilZipCode, getString(R.string.please_enter_a_zip_code));

        }
        return result1;
    }

    /**
     * Order matters here. The snapshot is taken and the fields are filled before text watchers and
     * initValidation are attached, so loading the form doesn't show inline errors, and the first
     * validation compares against a snapshot that already exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mailing_address);
        setupToolbar(getString(R.string.update_mailing_address));
        actionBarStatus = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        editMailingAddressModel = new EditMailingAddressModel();
        btnSave = findViewById(R.id.btnSaveEditProfile);
        tilStateEditProfile = findViewById(R.id.inputLayoutState);
        etAddressLine1 = findViewById(R.id.etAddressLine1);
        etAddressLine2 = findViewById(R.id.etAddressLine2);
        etCity = findViewById(R.id.editCity);
        etZipCode = findViewById(R.id.editZipcode);
        tvName = findViewById(R.id.tvName);
        View errorView = findViewById(R.id.includeErrorEditProfile);
        tvError = errorView.findViewById(R.id.tvErrorMessage);
        llError = errorView.findViewById(R.id.llErrorMessage);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        ilAddressLine1 = findViewById(R.id.ilAddress1);
        ilAddressLine2 = findViewById(R.id.ilAddressLine2);
        ilZipCode = findViewById(R.id.inputLayoutZipCode);
        dialog = Utils.createProgressBarDialog(this);
        ilCity = findViewById(R.id.inputLayoutCity);
        inputLayoutZipCodePlus = findViewById(R.id.inputLayoutZipCodePlus);
        // Hidden, but its text is still sent as zipcodePlus in callAddressApi.
        inputLayoutZipCodePlus.setVisibility(View.GONE);
        EditTextUtils.disableCopy(etAddressLine1, false);
        EditTextUtils.disableCopy(etAddressLine2, false);
        EditTextUtils.disableCopy(etCity, false);
        EditTextUtils.disableCopy(etZipCode, false);
        // Registers this activity so onUpdateAddress can be called back through Utils.
        Utils.setMyAddressUpdateListener(this);
        PersonalInfoModel personalInfoModel = getIntent().getParcelableExtra("personalInfo");
        getOldData(personalInfoModel);
        boolean matchFound = false;
        if (personalInfoModel != null && personalInfoModel.getCountry() != null) {
            // Case-insensitive substring search for "can" in the stored country: "CAN" or "Canada"
            // select Canada, "USA" selects the US.
            Pattern pattern = Pattern.compile(Pattern.quote("can"), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(Utils.checkPersonalInfo(personalInfoModel, COUNTRY).toLowerCase());
            matchFound = matcher.find();
        }
        // Passing false to setText keeps the autocomplete from filtering and opening its dropdown.
        tvCountry.setText(getString(matchFound ? R.string.canada : R.string.usa), false);
        if (!matchFound) {
            // US zip codes get a numeric keyboard and five characters. Canadian postal codes need
            // letters, so they get a text keyboard and six characters.
            etZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextUtils.setMaxLength(etZipCode, 5);
        } else {
            etZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
            EditTextUtils.setMaxLength(etZipCode, 6);
        }
        checkCountryAndState(personalInfoModel);

        firstName = Utils.checkPersonalInfo(personalInfoModel, FIRST_NAME);
        lastName = Utils.checkPersonalInfo(personalInfoModel, LAST_NAME);
        tvName.setText(getResources().getString(R.string.twostrings_withspace, Utils.checkPersonalInfo(personalInfoModel, FIRST_NAME), Utils.checkPersonalInfo(personalInfoModel, LAST_NAME)));
        etAddressLine1.setText(Utils.checkPersonalInfo(personalInfoModel, ADDRESSLINE1));
        etAddressLine2.setText(Utils.checkPersonalInfo(personalInfoModel, ADDRESSLINE2));
        etCity.setText(Utils.checkPersonalInfo(personalInfoModel, CITY));
        etZipCode.setText(Utils.checkPersonalInfo(personalInfoModel, ZIPCODE));
        // Zip plus is shown with a "- " prefix, and callAddressApi strips that prefix before
        // sending.
        inputLayoutZipCodePlus.setText(Utils.isNotNullOrEmpty((Utils.checkPersonalInfo(personalInfoModel, ZIPCODEPLUS))) ? "- " + Utils.checkPersonalInfo(personalInfoModel, ZIPCODEPLUS) : "");
        HideKeyboard.hideKeyboard(this);
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        // Starts the account details and status requests as soon as the screen opens.
        authViewModel.getAccountDetailsRequest();
        authViewModel.executeStatusCall();
        // Each LiveData registration passes this activity and a distinct index to the shared
        // observer class.
        authViewModel.errorData.observe(this, new UpdateMailingAddressObserver(this, 0));

        authViewModel.accountSettingsProgressBarState.observe(this, new UpdateMailingAddressObserver(this, 1));

        authViewModel.editProfileResult.observe(this, new UpdateMailingAddressObserver(this, 2));
        btnSave.setOnClickListener(new UpdateMailingAddressClickListener(this, 2));

        paymentViewModel.addressVerificationResult.observe(this, new UpdateMailingAddressObserver(this, 3));

        paymentViewModel.residencyEligibilityResponse.observe(this, new UpdateMailingAddressObserver(this, 4));

        paymentViewModel.popUpProgressBar.observe(this, new UpdateMailingAddressObserver(this, 5));

        paymentViewModel.saveProgressBarState.observe(this, new UpdateMailingAddressObserver(this, 6));
        // These watchers give inline feedback while typing, using the same patterns as
        // validateFormFields. The zip code has no watcher because isFormValidZipCode sets its
        // error.
        etAddressLine1.addTextChangedListener(new CommonTextWatcher(ilAddressLine1, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address)));
        etAddressLine2.addTextChangedListener(new CommonTextWatcher(ilAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2)));
        etCity.addTextChangedListener(new CommonTextWatcher(ilCity, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name)));
        // Runs last, once the snapshot, the filled fields and the watchers are all in place.
        initValidation();
    }

    @Override
    public void onDestroy() {
        // Stops the validation stream so it can't touch btnSave after the activity is destroyed.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        HideKeyboard.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses lifecycle tracking, which onResume starts again.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // postValue hands the title and visibility to the shared action bar view model through the
        // main thread. onStop puts back the account label and hides it.
        actionBarStatus.title.postValue(getString(R.string.update_mailing_address));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_editprofile), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        actionBarStatus.title.postValue(getString(R.string.account_label));
        actionBarStatus.visibility.postValue(false);
    }

    /**
     * Sends the standardized address from the last verification response.
     */
    @Override
    public void onAddressSelect(boolean current) {
        sendEditRequest(addressResponse);
    }

    /**
     * Also sends the standardized version of the last verification response.
     */
    @Override
    public void onSameClick() {
        sendEditRequest(addressResponse);
    }

    /**
     * Needs addressResponse to be set by onAddressResponse first. It builds personalInfoModel,
     * which is returned to the caller later, and the request model from the standardized address.
     * The result arrives on editProfileResult.
     */
    private void sendEditRequest(AddressResponse addressResponse) {
        personalInfoModel = new PersonalInfoModel();
        personalInfoModel.setFirstName(firstName);
        personalInfoModel.setLastName(lastName);
        personalInfoModel.setAddressLine1(addressResponse.addressStandardization.getAddress1());
        personalInfoModel.setAddressLine2(addressResponse.addressStandardization.getAddress2());
        personalInfoModel.setCountry(addressResponse.addressStandardization.getCountry());
        personalInfoModel.setCity(addressResponse.addressStandardization.getCity());
        personalInfoModel.setState(addressResponse.addressStandardization.getState());
        personalInfoModel.setZipCode(addressResponse.addressStandardization.getZipcode());
        personalInfoModel.setZipCodePlus(addressResponse.addressStandardization.getZipcodePlus());

        editMailingAddressModel.setAddressLine1(addressResponse.addressStandardization.getAddress1());
        editMailingAddressModel.setAddressLine2(addressResponse.addressStandardization.getAddress2());
        editMailingAddressModel.setCountry(addressResponse.addressStandardization.getCountry());
        editMailingAddressModel.setCity(addressResponse.addressStandardization.getCity());
        editMailingAddressModel.setState(addressResponse.addressStandardization.getState());
        editMailingAddressModel.setZipCode(addressResponse.addressStandardization.getZipcode());
        editMailingAddressModel.setZipCodePlus(addressResponse.addressStandardization.getZipcodePlus());
        // Push notifications are true only when the status call value equals "Y" ignoring case:
        // "y" gives true, while "N", "" or null give false.
        editMailingAddressModel.setPushNotifications(isNotNullOrEmpty(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS)) && Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS).equalsIgnoreCase("Y"));
        authViewModel.putEditMailingAddressRequest(editMailingAddressModel);
    }

    @Override
    public void onAddressSelect(boolean standardizedAddress, boolean isCurrentAddress) {
        if (standardizedAddress) {
            sendEditRequest(addressResponse);
        } else if (isCurrentAddress) {
            // Same steps as sendEditRequest, but it copies the address exactly as the user entered
            // it, taken from the verification response's currentAddress.
            personalInfoModel = new PersonalInfoModel();
            personalInfoModel.setFirstName(firstName);
            personalInfoModel.setLastName(lastName);
            personalInfoModel.setAddressLine1(addressResponse.currentAddress.getAddress1());
            personalInfoModel.setAddressLine2(addressResponse.currentAddress.getAddress2());
            personalInfoModel.setCountry(addressResponse.currentAddress.getCountry());
            personalInfoModel.setCity(addressResponse.currentAddress.getCity());
            personalInfoModel.setState(addressResponse.currentAddress.getState());
            personalInfoModel.setZipCode(addressResponse.currentAddress.getZipcode());
            personalInfoModel.setZipCodePlus(addressResponse.currentAddress.getZipcodePlus());

            editMailingAddressModel.setAddressLine1(addressResponse.currentAddress.getAddress1());
            editMailingAddressModel.setAddressLine2(addressResponse.currentAddress.getAddress2());
            editMailingAddressModel.setCountry(addressResponse.currentAddress.getCountry());
            editMailingAddressModel.setCity(addressResponse.currentAddress.getCity());
            editMailingAddressModel.setState(addressResponse.currentAddress.getState());
            editMailingAddressModel.setZipCode(addressResponse.currentAddress.getZipcode());
            editMailingAddressModel.setZipCodePlus(addressResponse.currentAddress.getZipcodePlus());
            editMailingAddressModel.setPushNotifications(isNotNullOrEmpty(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS)) && Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS).equalsIgnoreCase("Y"));
            authViewModel.putEditMailingAddressRequest(editMailingAddressModel);
        }
    }

    @Override
    public void showAlert(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateMailingAddressActivity.this);
        builder.setTitle(R.string.ny_ezpass);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(getString(R.string.ok), (dialogInterface, which) -> {
            dialogInterface.dismiss();
            HideKeyboard.hideKeyboard(this);
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs the same checks as the live validation, but trims the zip code first, so a trailing
     * space doesn't fail the zip pattern.
     */
    private boolean isFormValid() {
        return validateFormFields((etAddressLine1.getText() != null) ? etAddressLine1.getText().toString() : "", (etAddressLine2.getText() != null) ? etAddressLine2.getText().toString() : "", (etCity.getText() != null) ? etCity.getText().toString() : "", (etZipCode.getText() != null) ? etZipCode.getText().toString().trim() : "");
    }

    /**
     * Trims every field before sending. The zip plus text drops its display prefix, so "- 1234"
     * becomes "1234". The request is kept in addressRequest for the standardization dialog, and
     * the reply comes back on addressVerificationResult.
     */
    public void callAddressApi() {
        addressRequest = new AddressRequest();
        addressRequest.setAddressLine1((etAddressLine1.getText() != null) ? etAddressLine1.getText().toString().trim() : "");
        addressRequest.setAddressLine2((etAddressLine2.getText() != null) ? etAddressLine2.getText().toString().trim() : "");
        addressRequest.setCountry((tvCountry.getText() != null) ? tvCountry.getText().toString().trim() : "");
        addressRequest.setCity((etCity.getText() != null) ? etCity.getText().toString().trim() : "");
        addressRequest.setState((tvState.getText() != null) ? tvState.getText().toString().trim() : "");
        addressRequest.setZipCode((etZipCode.getText() != null) ? etZipCode.getText().toString().trim() : "");
        addressRequest.setZipcodePlus(inputLayoutZipCodePlus.getText().toString().trim().replace("- ", ""));
        paymentViewModel.getAddressVerificationRequest(addressRequest);
    }

    private void showAddressDialog() {
        if (dialogIsBeingShown) return;
        // This activity fills three callback roles: standardization, error and update. The last
        // lambda copies the dialog's update-clicked state back into this activity.
        AddressStandardizationDialog addressStandardizationDialog = new AddressStandardizationDialog(this, addressRequest, addressResponse, this, isUpdateClicked, dismissListener, this, updateClicked -> this.isUpdateClicked = updateClicked);
        addressStandardizationDialog.show();
        dialogIsBeingShown = true;
    }

    /**
     * Fills the country and state dropdowns from the cache. The state defaults to "NY" when no
     * model was passed. A state change reruns initValidation so the button reflects the new state
     * in the snapshot comparison.
     */
    private void updateUIFromCache(DynamicCache response, PersonalInfoModel
            personalInfoModel) {
        CountryStateHelper.updateCountryAndStateLists(
                UpdateMailingAddressActivity.this,
                tvCountry,
                tvState,
                etZipCode,
                ilZipCode,
                tilStateEditProfile,
                response,
                personalInfoModel!=null? personalInfoModel.getState() :"NY",
                new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean isCountryUS) {

                    }

                    @Override
                    public void onStateChanged() {
                            initValidation();
                    }
                }
        );

    }

    /**
     * Marks the save as coming from the eligibility flow, so a successful edit opens the residency
     * plan dialog, then starts address verification.
     */
    @Override
    public void onUpdateAddress(boolean isEligibilityAddressUpdated) {
        this.isEligibilityAddressUpdated = true;
        callAddressApi();
    }

    /**
     * Returns the last submitted address to the caller and closes the screen.
     */
    private void onReturnResultClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra(UPDATED_ADDRESS, this.personalInfoModel);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

    /**
     * Static bridges like this one take the activity as their first argument and let code outside
     * this class reach the matching private handler.
     */
    public static void onReturnResultClick(UpdateMailingAddressActivity updateMailingAddressActivity, View view) {
        updateMailingAddressActivity.onReturnResultClick(view);
    }

    /**
     * Restarts MainActivity in a fresh task with OPEN_PLANS set. The clear flags remove this
     * screen and any others in the task.
     */
    private void onOpenPlansClick(View view) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("OPEN_PLANS", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

    public static void onOpenPlansClick(UpdateMailingAddressActivity updateMailingAddressActivity, View view) {
        updateMailingAddressActivity.onOpenPlansClick(view);
    }

    /**
     * Re-runs address verification with the current form contents.
     */
    private void onCallAddressClick(View view) {
        callAddressApi();
    }

    public static void onCallAddressClick(UpdateMailingAddressActivity updateMailingAddressActivity, View view) {
        updateMailingAddressActivity.onCallAddressClick(view);
    }

    private void onViewPlansClick(View view) {
                    // Starts from the application context, where FLAG_ACTIVITY_NEW_TASK is
                    // required, and otherwise behaves like onOpenPlansClick.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("OPEN_PLANS", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

    public static void onViewPlansClick(UpdateMailingAddressActivity updateMailingAddressActivity, View view) {
        updateMailingAddressActivity.onViewPlansClick(view);
    }

    /**
     * Disables save first to block a double tap. A valid form starts the residency eligibility
     * check with the trimmed zip. An invalid form reruns initValidation, which sets the button
     * state again from the current fields.
     */
    private void onSaveClick(View view) {
            btnSave.setEnabled(false);
            if (isFormValid()) {
                String zipCode = "";
                if (etZipCode.getText() != null) {
                    zipCode = etZipCode.getText().toString().trim();
                }
                ResidencyEligibilityModel residencyEligibilityModel = new ResidencyEligibilityModel(zipCode);
                paymentViewModel.getResidencyEligibility(residencyEligibilityModel);
            } else {
                initValidation();
            }
        }

    public static void onSaveClick(UpdateMailingAddressActivity updateMailingAddressActivity, View view) {
        updateMailingAddressActivity.onSaveClick(view);
    }

    /**
     * Re-enables save so the user can retry, and shows the error panel. Messages containing HTML
     * are rendered with clickable links, and the error text is also sent with the tracking call.
     */
    private void onErrorStateChanged(ErrorState errorState) {
            btnSave.setEnabled(true);
            llError.setVisibility(View.VISIBLE);
            if (Utils.containsHtml(errorState.getErrorMessage())) {
                tvError.setText(HtmlCompat.fromHtml(errorState.getErrorMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                tvError.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvError.setText(errorState.getErrorMessage());
            }
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_editprofile), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
        }

    public static void onErrorStateChanged(UpdateMailingAddressActivity updateMailingAddressActivity, ErrorState errorState) {
        updateMailingAddressActivity.onErrorStateChanged(errorState);
    }

    /**
     * The value is a View visibility: 0 is VISIBLE and 8 is GONE. The progress dialog gets the
     * opposite, so 8 hides the button and shows progress through handleProgressBar(0).
     */
    private void onSaveButtonVisibilityChanged(Integer integer) {
            findViewById(R.id.btnSaveEditProfile).setVisibility(integer);
            Utils.handleProgressBar(integer == 0 ? 8 : 0, dialog);
        }

    public static void onSaveButtonVisibilityChanged(UpdateMailingAddressActivity updateMailingAddressActivity, Integer integer) {
        updateMailingAddressActivity.onSaveButtonVisibilityChanged(integer);
    }

    /**
     * A message equal to "SUCCESS", ignoring case, counts as saved. Any other message is shown in
     * an alert, and the screen stays open.
     */
    private void onEditProfileResult(EditProfileResponseModel editProfileResponseModel) {
            if (editProfileResponseModel.getMessage().equalsIgnoreCase("SUCCESS")) {
                if (isEligibilityAddressUpdated) {
                    Utils.openResidencyPlanDialog(this, residencyPlanName, new UpdateMailingAddressClickListener(this, 0), new UpdateMailingAddressClickListener(this, 1));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(UPDATED_ADDRESS, this.personalInfoModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                showAlert(editProfileResponseModel.getMessage());
            }
        }

    public static void onEditProfileResult(UpdateMailingAddressActivity updateMailingAddressActivity, EditProfileResponseModel editProfileResponseModel) {
        updateMailingAddressActivity.onEditProfileResult(editProfileResponseModel);
    }

    /**
     * Stores the response even when it is null. A non-null response overwrites the form with the
     * verified current address, which also fires the text watchers and the validation stream, and
     * then opens the standardization dialog.
     */
    private void onAddressResponse(AddressResponse addressResponse) {
            this.addressResponse = addressResponse;
            if (addressResponse != null) {
                etAddressLine1.setText(addressResponse.currentAddress.address1);
                etAddressLine2.setText(addressResponse.currentAddress.address2);
                etCity.setText(addressResponse.currentAddress.city);
                etZipCode.setText(addressResponse.currentAddress.zipcode);
                inputLayoutZipCodePlus.setText(Utils.isNotNullOrEmpty(addressResponse.currentAddress.zipcodePlus) ? "- " + addressResponse.currentAddress.zipcodePlus : "");
                tvState.setText(addressResponse.currentAddress.state, false);
                tvCountry.setText(addressResponse.currentAddress.country, false);
                showAddressDialog();
            } else {
                showAlert(getResources().getString(R.string.wrong));
            }
        }

    public static void onAddressResponse(UpdateMailingAddressActivity updateMailingAddressActivity, AddressResponse addressResponse) {
        updateMailingAddressActivity.onAddressResponse(addressResponse);
    }

    /**
     * Keeps the new plan name for the dialog shown after a successful save. A null response is
     * ignored.
     */
    private void onResidencyEligibilityResponse(ResidencyEligiblityResponse response) {
            if (response != null) {
                String existingResidencyPlan = response.getExistingResidencyPlan();
                residencyPlanName = response.getEligibleNewResidencyPlan();
                Utils.checkResidencyPlanDialog(this, response.getExistingResidencyPlanEligible(), existingResidencyPlan, residencyPlanName, new UpdateMailingAddressClickListener(this, 3), new UpdateMailingAddressClickListener(this, 4));
            }
        }

    public static void onResidencyEligibilityResponse(UpdateMailingAddressActivity updateMailingAddressActivity, ResidencyEligiblityResponse response) {
        updateMailingAddressActivity.onResidencyEligibilityResponse(response);
    }

    /**
     * The mapping is reversed here: 0 shows the progress dialog and any other value hides it.
     */
    private void onPopUpProgressChanged(Integer integer) {
            Utils.handleProgressBar(integer == 0 ? 0 : 8, dialog);
        }

    public static void onPopUpProgressChanged(UpdateMailingAddressActivity updateMailingAddressActivity, Integer integer) {
        updateMailingAddressActivity.onPopUpProgressChanged(integer);
    }

    /**
     * Same mapping as onSaveButtonVisibilityChanged: the button takes the visibility and progress
     * takes the opposite.
     */
    private void onSaveProgressChanged(Integer integer) {
            findViewById(R.id.btnSaveEditProfile).setVisibility(integer);
            Utils.handleProgressBar(integer == 0 ? 8 : 0, dialog);
        }

    public static void onSaveProgressChanged(UpdateMailingAddressActivity updateMailingAddressActivity, Integer integer) {
        updateMailingAddressActivity.onSaveProgressChanged(integer);
    }

    /**
     * Acts only on true. Posting false resets the LiveData, so a later observer, such as one added
     * when the activity is recreated, doesn't apply the cache a second time. The false that
     * follows is ignored.
     */
    private void onDynamicCacheUpdated(PersonalInfoModel personalInfoModel, SystemStatusViewModel statusViewModel, Boolean onUpdateDynamicCache) {
                if (onUpdateDynamicCache) {
                    response = CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();
                    updateUIFromCache(response, personalInfoModel);
                    statusViewModel.onUpdateDynamicCache.postValue(false);
                }
            }

    public static void onDynamicCacheUpdated(UpdateMailingAddressActivity updateMailingAddressActivity, PersonalInfoModel personalInfoModel, SystemStatusViewModel statusViewModel, Boolean onUpdateDynamicCache) {
        updateMailingAddressActivity.onDynamicCacheUpdated(personalInfoModel, statusViewModel, onUpdateDynamicCache);
    }
}
