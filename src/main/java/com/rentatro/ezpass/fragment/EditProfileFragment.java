/*
 * Runs the edit-profile screen for a signed-in account. It loads the account's details, fills the
 * form, and checks every field as the user types so that Save is enabled only for a valid, changed
 * form. Email and mobile changes must be confirmed with a one-time code in a separate activity.
 * onViewCreated binds the views and starts the status call. Its result requests the account
 * details, and populateAccountDetails fills the fields, takes the oldDataModel snapshot and starts
 * initValidation. Save goes through saveData, an optional opt-in prompt, and a
 * residency-eligibility and address-verification round when the address changed, then ends in one
 * of three methods that fill the shared editProfileModel and submit it.
 */
package com.rentatro.ezpass.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.VerificationCodeActivity;
import com.rentatro.ezpass.callbacks.AddressErrorCallback;
import com.rentatro.ezpass.callbacks.AddressStandardCallback;
import com.rentatro.ezpass.callbacks.AddressUpdateCallback;
import com.rentatro.ezpass.callbacks.MobileOptInCallback;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.AddressStandardizationDialog;
import com.rentatro.ezpass.dialog.MobileOptInPromptDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.FinancialInfo;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.EditProfileModel;
import com.rentatro.ezpass.model.EditProfileResponseModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ResidencyEligibilityModel;
import com.rentatro.ezpass.model.ResidencyEligiblityResponse;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.plans.PlansFragment;
import com.rentatro.ezpass.ptb.model.OtpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.UsernameAvailableRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.UsernamePassViewModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view.MobileEmailVerify;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.MobileAlertsTermsFragment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditProfileFragment extends Fragment
        implements AddressStandardCallback, AddressErrorCallback, AddressUpdateCallback, MobileOptInCallback {
    /**
     * Request code for the SMS code activity; onActivityResult marks the phone verified when this
     * code returns with RESULT_OK.
     */
    public static final int REQUEST_OTP = 4321;
    private TextInputEditText etUserName, etAddressLine1, etAddressLine2, etCity, etZipCode, etEmail, etPhoneNumber;
    private TextInputLayout tilStateEditProfile, tilUserName;
    private AuthViewModel authViewModel;
    private PaymentViewModel paymentViewModel;
    private TextInputLayout ilAddressLine1, ilAddressLine2, ilCellPhone;
    private TextInputLayout ilPhoneNumber, ilEmailAddressEditProfile, ilCity;
    private MaterialButton btnSave;
    private TextInputEditText etCellPhone;
    private MobileEmailVerify verifiedLayoutEmail, notVerifiedLayoutEmail;
    private MobileEmailVerify verifiedLayoutMobile, notVerifiedLayoutMobile;
    private MaterialAutoCompleteTextView tvCountry, tvState;
    private TextView tvError, inputLayoutZipCodePlus, tvMobileNumberDesc;
    private TextInputLayout ilZipCode;
    private LinearLayout llError, usernameAvailable;
    LinearLayout requirementTextLayout;
    AppCompatTextView userRequirement;
    AppCompatImageView ivCheck, tvBullet;
    private SwitchMaterial smOpt;
    /**
     * The one-time-code request last sent; onOtpValidated forwards it to the verification activity
     * and branches on its option type.
     */
    private OtpModel model;
    private TextInputLayout tilDoingBusinessAs;
    private TextInputEditText etDoingBusinessAs;
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * The subscription that keeps btnSave enabled in step with form validity. Each initValidation
     * call replaces it, and onDestroy disposes it.
     */
    private Disposable disposable = null;
    /**
     * The address most recently sent for verification; showAddressDialog passes it to the
     * standardization dialog next to the response.
     */
    private AddressRequest addressRequest;
    /**
     * The last address-verification response. isFormValidZipCode reads its plus-4, and the submit
     * paths read either its standardized address or its current address.
     */
    private AddressResponse addressResponse;
    private ProgressBar progressBar;
    /**
     * Progress dialog created in onViewCreated; every show and hide goes through
     * Utils.handleProgressBar with this instance.
     */
    private Dialog dialog;
    /**
     * Snapshot of the loaded values, built by getOldData in the same shape as getNewData, so that
     * equals tells whether the user changed anything.
     */
    private EditProfileModel oldDataModel;
    private AccountDetailsModel mAccountDetails;
    private StatusCallResponse statusCallResponse;
    private UsernamePassViewModel userNameViewModel;
    /**
     * Dynamic cache data, reloaded from CacheSingleton whenever changeCountryAndState or
     * getCountryNameForServer runs; it keeps its previous value when the singleton has none.
     */
    private DynamicCache response;
    /**
     * eveningPhone and fax are not editable here; they are copied from the loaded details into
     * every request unchanged. smsoptin holds the raw mobile-alerts value, and "OPT-IN" (any case)
     * checks the switch.
     */
    private String eveningPhone, fax, accountType, smsoptin;
    /**
     * The one request object, created once in onViewCreated and reused by sendEditRequest,
     * onAddressSelect and updateProfileWithoutAddressUpdate; each of them overwrites only the
     * fields it sets.
     */
    private EditProfileModel editProfileModel;
    /**
     * isFormValid refuses a non-empty email while this is false. It becomes true when the field
     * matches the stored email or when the email code activity returns OK.
     */
    private boolean isEmailVerified;
    /**
     * The phone counterpart of isEmailVerified. It is set by populateAccountDetails, by
     * isValidPhone and by the SMS code result.
     */
    private boolean isPhoneVerified;
    /**
     * Matches exactly ten digits in groups of 3, 3 and 4; with the replacement below, "5551234567"
     * becomes "(555) 123-4567".
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
    /**
     * Stops showAddressDialog from opening a second dialog; dismissListener sets it back to false
     * when either dialog closes.
     */
    private boolean dialogIsBeingShown = false;
    /**
     * True when mobile alerts are "OPT-OUT"; here it only switches the other-phone hint to the
     * optional wording.
     */
    private boolean isCellPhoneOptional;
    /**
     * Passed into the standardization dialog, which writes it back through setUpdateClicked.
     */
    private boolean isUpdateClicked = false;
    private final DialogInterface.OnDismissListener dismissListener = di -> dialogIsBeingShown = false;
    public MaterialToolbar toolbar;
    public static final String REQUEST_MODEL = "REQUEST_MODEL";
    public static final String REFERENCE_NUMBER = "REFERENCE_NUMBER";
    public static final int REQUEST_EMAIL_OTP = 4320;
    public static final String OPTION_VALUE = "OPTION_VALUE";
    /**
     * Set by onUpdateAddress. After a successful save it selects the residency-plan dialog instead
     * of the plain success alert.
     */
    private boolean isEligiblityAddressUpdated = false;
    /**
     * The eligible new plan name from the last eligibility response, shown in the residency-plan
     * dialog after a successful save.
     */
    private String residencyPlanName = "";
    Runnable workRunnable;
    Handler handler = new Handler(Looper.getMainLooper());
    String regex = "^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$";

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    /**
     * Fills the country and state pickers, preselecting state. Cached data is used at once;
     * otherwise it observes the view model's update flag, requests the cache, and fills the
     * pickers when the flag turns true.
     */
    private void changeCountryAndState(String state) {
        DynamicCacheResponse cacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (cacheResponse != null) response = cacheResponse.getDynamicRes();
        if (response == null) {
            SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            viewModel.onUpdateDynamicCache.observe(getViewLifecycleOwner(),
                    data -> onDynamicCacheUpdated(state, viewModel, data));
            viewModel.getDynamicCache();
        } else {
            updateUIFromCache(response, state);
        }
    }

    /**
     * Acts only on true. Posting false afterwards resets the flag, so a later redelivery of the
     * same LiveData value does not refill the pickers.
     */
    void onDynamicCacheUpdated(String state, SystemStatusViewModel viewModel, Boolean update) {
        if (update) {
            updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes(), state);
            viewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * A state change reruns initValidation, so Save's state is recomputed with the new state
     * value. A country change needs no action here.
     */
    private void updateUIFromCache(DynamicCache response, String state) {
        CountryStateHelper.updateCountryAndStateLists(requireContext(), tvCountry, tvState, etZipCode, ilZipCode,
                tilStateEditProfile, response, state, new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean countryChanged) {
                    }

                    @Override
                    public void onStateChanged() {
                        initValidation();
                    }
                });
    }

    /**
     * Tells the parent to hide its back button and hides the progress dialog. It then pops the
     * parent's child back stack at once, so the screen is gone before the method returns.
     */
    private void closeFragment() {
        notifyParentFragment(false);
        Utils.handleProgressBar(View.GONE, dialog);
        getParentFragment().getChildFragmentManager().popBackStackImmediate();
    }

    /**
     * Blocks the copy menu, keeps the characters visible as plain text, and adds the platform
     * phone formatter alongside the custom watchers attached in onViewCreated.
     */
    private void disableCopyPhoneNumber(TextInputEditText editText) {
        editText.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    /**
     * Used when the close-account flag is "N". It disables and dims the address, username, phone
     * and SMS switch fields, the other-phone field and Save, and disables the terms text.
     */
    private void disableFields() {
        etUserName.setEnabled(false);
        etAddressLine1.setEnabled(false);
        etAddressLine2.setEnabled(false);
        etCity.setEnabled(false);
        etZipCode.setEnabled(false);
        tvCountry.setEnabled(false);
        tvState.setEnabled(false);
        ilPhoneNumber.setEnabled(false);
        smOpt.setEnabled(false);
        etUserName.setAlpha(0.5f);
        etAddressLine1.setAlpha(0.5f);
        etAddressLine2.setAlpha(0.5f);
        etCity.setAlpha(0.5f);
        etZipCode.setAlpha(0.5f);
        tvCountry.setAlpha(0.5f);
        tvState.setAlpha(0.5f);
        ilPhoneNumber.setAlpha(0.5f);
        smOpt.setAlpha(0.5f);
        btnSave.setEnabled(false);
        etCellPhone.setEnabled(false);
        etCellPhone.setAlpha(0.5f);
        tvMobileNumberDesc.setEnabled(false);
    }

    /**
     * Builds the country list from the cache. It returns the second entry when countryName equals
     * it, otherwise the first, and "" when no cache data exists. isFormValidZipCode applies the
     * Canadian pattern only when the result is "CAN".
     */
    private String getCountryNameForServer(String countryName) {
        DynamicCacheResponse cacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        List<String> countryList = new ArrayList<>();
        if (cacheResponse != null) response = cacheResponse.getDynamicRes();
        if (response != null) {
            countryList = ResponseUtils.getCountryList(response.getCountryList(), response.getDefaultCountry());
            if (!countryList.isEmpty() && countryName.equals(countryList.get(1))) {
                return countryList.get(1);
            } else if (!countryList.isEmpty()) return countryList.get(0);
        }
        return "";
    }

    /**
     * Reads the form into a model shaped like getOldData's so the two can be compared with equals.
     * Address fields are filled only when the status call allows address updates, matching the old
     * snapshot. Phones keep only digits, so "(555) 123-4567" becomes "5551234567". The "- " prefix
     * is dropped from plus-4, and sms is "true" or "false" from the switch.
     */
    private EditProfileModel getNewData() {
        EditProfileModel newData = new EditProfileModel();
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ADDRESS_UPDATE).equalsIgnoreCase("Y")) {
            newData.setAddressLine1(etAddressLine1.getText() != null ? etAddressLine1.getText().toString() : "");
            newData.setAddressLine2(etAddressLine2.getText() != null ? etAddressLine2.getText().toString() : "");
            newData.setCountry(tvCountry.getText().toString());
            newData.setCity(etCity.getText() != null ? etCity.getText().toString() : "");
            newData.setState(tvState.getText().toString());
            newData.setZipCode(etZipCode.getText() != null ? etZipCode.getText().toString() : "");
            newData.setZipCodePlus(inputLayoutZipCodePlus.getText().toString().replace("- ", ""));
        }
        newData.setEmailAddress(etEmail.getText() != null ? etEmail.getText().toString().trim() : "");
        newData.setCellPhone(etPhoneNumber.getText() != null ?
                etPhoneNumber.getText().toString().trim().replaceAll("[^0-9]", "") : "");
        newData.setDaytimePhone(etCellPhone.getText() != null ?
                etCellPhone.getText().toString().trim().replaceAll("[^0-9]", "") : "");
        newData.setEveningPhone(eveningPhone);
        newData.setFax(fax);
        newData.setUserName(etUserName.getText() != null ? etUserName.getText().toString().trim() : "");
        newData.setDbaName(isBusinessAccountType() && etDoingBusinessAs.getText() != null ?
                etDoingBusinessAs.getText().toString().trim() : "");
        newData.setSms(String.valueOf(smOpt.isChecked()));
        return newData;
    }

    /**
     * Snapshots the loaded values. DBA is kept only for business accounts with a non-empty value,
     * and sms is "true" only when the status call's SMS option is "Y", the same string form
     * getNewData produces.
     */
    private void getOldData(AccountDetailsModel accountDetails) {
        oldDataModel = new EditProfileModel();
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ADDRESS_UPDATE).equalsIgnoreCase("Y")) {
            oldDataModel.setAddressLine1(Utils.checkPersonalInfo(accountDetails, PersonalInfo.ADDRESSLINE1));
            oldDataModel.setAddressLine2(Utils.checkPersonalInfo(accountDetails, PersonalInfo.ADDRESSLINE2));
            oldDataModel.setCountry(Utils.checkPersonalInfo(accountDetails, PersonalInfo.COUNTRY));
            oldDataModel.setCity(Utils.checkPersonalInfo(accountDetails, PersonalInfo.CITY));
            oldDataModel.setState(Utils.checkPersonalInfo(accountDetails, PersonalInfo.STATE));
            oldDataModel.setZipCode(Utils.checkPersonalInfo(accountDetails, PersonalInfo.ZIPCODE));
            oldDataModel.setZipCodePlus(Utils.checkPersonalInfo(accountDetails, PersonalInfo.ZIPCODEPLUS));
        }
        oldDataModel.setEmailAddress(Utils.checkPersonalInfo(accountDetails, PersonalInfo.EMAIL_ADDRESS));
        oldDataModel.setCellPhone(Utils.checkPersonalInfo(accountDetails, PersonalInfo.CELL_PHONE));
        oldDataModel.setDaytimePhone(Utils.checkPersonalInfo(accountDetails, PersonalInfo.DAY_TIME_PHONE));
        oldDataModel.setEveningPhone(Utils.checkPersonalInfo(accountDetails, PersonalInfo.EVENING_PHONE));
        oldDataModel.setFax(Utils.checkPersonalInfo(accountDetails, PersonalInfo.FAX));
        oldDataModel.setUserName(Utils.checkPersonalInfo(accountDetails, PersonalInfo.USER_NAME));
        oldDataModel.setDbaName(isBusinessAccountType() &&
                Utils.checkPersonalInfo(accountDetails, PersonalInfo.DBA_NAME) != null &&
                !Utils.checkPersonalInfo(accountDetails, PersonalInfo.DBA_NAME).equalsIgnoreCase("") ?
                Utils.checkPersonalInfo(accountDetails, PersonalInfo.DBA_NAME) : "");
        oldDataModel.setSms(String.valueOf(Utils.checkStatusCallInfo(statusCallResponse,
                StatusCall.SMS_OPTIONS).equals("Y")));
    }

    /**
     * The title restored on stop depends on whether the parent recorded in the action-bar view
     * model is "Notification".
     */
    private String getTitleText() {
        if (actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification")) {
            return getString(R.string.notifications);
        } else {
            return getString(R.string.account_label);
        }
    }

    private void hideError() {
        llError.setVisibility(View.GONE);
        tvError.setText("");
    }

    /**
     * Rebuilds the reactive check behind Save. The text and checked streams each emit their
     * current value on subscribe and Observable.just emits once, so combineLatest evaluates the
     * form immediately and again on every edit or toggle.
     */
    private void initValidation() {
        Observable<CharSequence> addressLine1Observable = RxTextView.textChanges(etAddressLine1);
        Observable<CharSequence> addressLine2Observable = RxTextView.textChanges(etAddressLine2);
        Observable<CharSequence> zipCodeObservable = RxTextView.textChanges(etZipCode);
        Observable<CharSequence> phoneObservable = RxTextView.textChanges(etPhoneNumber);
        Observable<CharSequence> cellPhoneObservable = RxTextView.textChanges(etCellPhone);
        Observable<CharSequence> cityObservable = RxTextView.textChanges(etCity);
        Observable<CharSequence> userNameObservable = RxTextView.textChanges(etUserName);
        Observable<CharSequence> dbaObservable = RxTextView.textChanges(etDoingBusinessAs);
        Observable<CharSequence> emailObservable = RxTextView.textChanges(etEmail);
        Observable<Boolean> smsObservable = RxCompoundButton.checkedChanges(smOpt);
        // Always false here, so the reactive path never skips the requirement that something
        // changed.
        Observable<Boolean> isMobileOptIn = Observable.just(false);

        Observable<Boolean> combinedObservable = Observable.combineLatest(Arrays.asList(addressLine1Observable,
                        addressLine2Observable, cityObservable, phoneObservable, cellPhoneObservable, zipCodeObservable, userNameObservable,
                        dbaObservable, emailObservable, smsObservable, isMobileOptIn),
                objects -> {
                    try {
                        return isFormValid(Utils.toStringSafe(objects[0]), Utils.toStringSafe(objects[1]),
                                Utils.toStringSafe(objects[2]), Utils.toStringSafe(objects[3]),
                                Utils.toStringSafe(objects[4]), Utils.toStringSafe(objects[5]),
                                Utils.toStringSafe(objects[6]), Utils.toStringSafe(objects[7]),
                                Utils.toStringSafe(objects[8]), (boolean) objects[9], (boolean) objects[10]);
                    } catch (Exception e) {
                        // Any exception during validation turns into false, so Save stays disabled
                        // instead of the stream ending with an error.
                        e.printStackTrace();
                        return false;
                    }
                });

        // The old subscription is disposed before the new one is made, so two streams never set
        // btnSave at the same time.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = combinedObservable.subscribe(btnSave::setEnabled);
    }

    private boolean isAddressChanged() {
        if (Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE2) != null && !Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE2).isEmpty()) {
            return !(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE1).equals(etAddressLine1.getText().toString().trim()) && Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE2).equals(etAddressLine2.getText().toString().trim()) && Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.CITY).equals(etCity.getText().toString().trim()) && Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ZIPCODE).equals(etZipCode.getText().toString().trim()) && tvCountry.getText().toString().equals(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.COUNTRY)) && tvState.getText().toString().equals(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.STATE)));
        } else {
            return !((Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE1).equals(etAddressLine1.getText().toString().trim())) && etAddressLine2.getText().toString().trim().isEmpty() && (Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.CITY).equals(etCity.getText().toString().trim())) && (Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ZIPCODE).equals(etZipCode.getText().toString().trim())) && (tvCountry.getText().toString().equals(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.COUNTRY))) && (tvState.getText().toString().equals(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.STATE))));
        }
    }

    private boolean isBusinessAccountType() {
        return accountType != null && accountType.equalsIgnoreCase("BUSINESS");
    }

    /**
     * Runs its checks in order and returns false at the first stage that fails. First, at least
     * one of email and phone must be present; if both are empty, both fields show the shared
     * message and the not-verified prompts are hidden. Next, a well-formed but unverified email or
     * phone shows its not-verified prompt and blocks Save. Then the per-field validators run.
     * Last, the form must differ from oldDataModel unless isMobileOptIn is true.
     */
    private boolean isFormValid(CharSequence addressLine1, CharSequence addressLine2, CharSequence city,
            CharSequence phoneNumber, CharSequence cellPhone, CharSequence zipCode, CharSequence userName,
            CharSequence dbaName, CharSequence email, boolean isSmsChecked, boolean isMobileOptIn) {
        if ((email.toString().isEmpty() && phoneNumber.toString().isEmpty())) {
            Utils.setTextInputError(ilEmailAddressEditProfile, getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number));
            Utils.setTextInputError(ilPhoneNumber, getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number));
            notVerifiedLayoutEmail.setVisibility(View.GONE);
            notVerifiedLayoutMobile.setVisibility(View.GONE);
            return false;
        } else {
            // Clears the shared message only if it is the one shown, so other errors on these
            // fields are kept.
            if ((ilEmailAddressEditProfile.getError() != null && ilEmailAddressEditProfile.getError().toString().equals(getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number)))) {
                ilEmailAddressEditProfile.setError(null);
            }
            if ((ilPhoneNumber.getError() != null && ilPhoneNumber.getError().toString().equals(getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number)))) {
                ilPhoneNumber.setError(null);
            }
        }

        // Matches the displayed text, with optional parentheses and separators, so "(555)
        // 123-4567" passes; an empty phone is allowed here and handled by the checks below.
        String phoneRegex = "^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$";
        // Check if phone number is valid
        boolean isValidPhone = Pattern.matches(phoneRegex, phoneNumber);
        boolean isValidEmail = false;
        // Email Validation
        if (!(email.toString().isEmpty()) && android.util.Patterns.EMAIL_ADDRESS.matcher(email.toString()).matches()) {
            isValidEmail = true;
        }
        // Error handling for phone and email
        String phoneError = isValidPhone || phoneNumber.toString().isEmpty() ? null : getString(R.string.cell_phone_invalid);
        // The prompt checks below use this result, so a field whose format is invalid does not
        // also show the not-verified prompt.
        boolean setPhoneError = Utils.setTextInputErrorReturn(ilPhoneNumber, phoneError);
        String emailError = isValidEmail || email.toString().isEmpty() ? null : getString(R.string.email_address_invalid);
        boolean setEmailError = Utils.setTextInputErrorReturn(ilEmailAddressEditProfile, emailError);
        if (!isEmailVerified && !email.toString().isEmpty() && !setEmailError) {
            notVerifiedLayoutEmail.updateVerificationStatus(false, true);
            notVerifiedLayoutEmail.setVisibility(View.VISIBLE);
            return false;
        } else {
            notVerifiedLayoutEmail.setVisibility(View.GONE);
        }
        if (!isPhoneVerified && !phoneNumber.toString().isEmpty() && !setPhoneError) {
            notVerifiedLayoutMobile.updateVerificationStatus(false, true);
            notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
            return false;
        } else {
            notVerifiedLayoutMobile.setVisibility(View.GONE);
        }
        // Operator precedence groups this as three && parts joined by non-short-circuit &. Every
        // validator inside a group runs and sets its own error even when another in the group
        // fails; a failed && part skips the later groups.
        if (!addressLine1.toString().isEmpty() && isFormValidAddress(addressLine1) & InputValidator.validateField(
                ilAddressLine2, "^[A-Za-z0-9áéíñóúüÁÉÍÑÓÚÜ&,-.@:;_/()#$!\\s']{0,49}$",
                getString(R.string.please_enter_a_valid_address_line_2)) & !city.toString().isEmpty()
                && isFormValidCity(city) & isFormValidEmail(email) & isFormValidPhoneNumber(phoneNumber) &
                isFormValidCellPhone(cellPhone) & !zipCode.toString().isEmpty()) {
            boolean isValid = isFormValidZipCode(zipCode) & isFormValidUserName(userName) & isFormValidDBAName(dbaName);
            // With the opt-in flag true, an unchanged form still passes; otherwise getNewData must
            // differ from the snapshot.
            return (isMobileOptIn || (oldDataModel != null && getNewData() != null && !oldDataModel.equals(getNewData()))) & isValid;
        }
        return false;
    }

    private boolean isFormValidAddress(CharSequence address1) {
        String address1Regex = "^[A-Za-z0-9áéíñóúüÁÉÍÑÓÚÜ&,-.@:;_/()#$!\\s']{0,49}$";
        Pattern pattern = Pattern.compile(address1Regex);
        Matcher matcher = pattern.matcher(address1.toString());
        boolean isValid = matcher.matches();
        if (!isValid) {
            Utils.setTextInputError(ilAddressLine1, getString(R.string.enter_mailing_address));
            return false;
        }
        ilAddressLine1.setError(null);
        return true;
    }

    /**
     * Strips everything but digits before matching, so only a count of exactly ten digits passes.
     * "555-123-456" leaves nine digits and fails; an empty field passes.
     */
    private boolean isFormValidCellPhone(CharSequence cellPhone) {
        String phoneRegex = "^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$";
        if (cellPhone.length() > 0 && !Pattern.matches(phoneRegex, cellPhone.toString().trim().replaceAll("[^0-9]",
                ""))) {
            Utils.setTextInputError(ilCellPhone, getString(R.string.invalid_cell_phone_number));
            return false;
        }
        ilCellPhone.setError(null);
        return true;
    }

    /**
     * Letters (accented ones included), spaces, apostrophe, dot, slash and hyphen, up to 49
     * characters; any digit fails the match.
     */
    private boolean isFormValidCity(CharSequence city) {
        String nameRegex = "^[A-Za-záéíñóúüÁÉÍÑÓÚÜ\\s'./-]{0,49}$";
        Pattern pattern = Pattern.compile(nameRegex);
        Matcher matcher = pattern.matcher(city.toString());
        if (!matcher.matches()) {
            Utils.setTextInputError(ilCity, getString(R.string.please_enter_a_city_name));
            return false;
        }
        ilCity.setError(null);
        return true;
    }

    /**
     * Applies only to business accounts. A non-empty name must match the set of up to 99
     * characters, and an empty DBA field returns false without showing an error, so business
     * accounts cannot save without one.
     */
    private boolean isFormValidDBAName(CharSequence dbaName) {
        if (isBusinessAccountType()) {
            String nameRegex = "^[A-Za-z0-9áéíñóúüÁÉÍÑÓÚÜ&,-.@:;_/()#$!\\s']{0,99}$";
            Pattern pattern = Pattern.compile(nameRegex);
            Matcher matcher = pattern.matcher(dbaName.toString());
            if (!dbaName.toString().isEmpty() && !matcher.matches()) {
                Utils.setTextInputError(tilDoingBusinessAs, getString(R.string.please_enter_a_dba_name));
                return false;
            }
            tilDoingBusinessAs.setError(null);
            return !(etDoingBusinessAs.getText().toString().trim().isEmpty());
        }
        return true;
    }

    /**
     * Flags a malformed email. An empty email is accepted when the stored account has a cell
     * phone; otherwise the at-least-one-contact message is set.
     */
    private boolean isFormValidEmail(CharSequence email) {
        final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
        if (email != null && !email.toString().isEmpty() && !EMAIL_ADDRESS_PATTERN.matcher(email).matches()) {
            Utils.setTextInputError(ilEmailAddressEditProfile, getString(R.string.email_address_invalid));
            return false;
        }
        if (mAccountDetails != null && ((mAccountDetails.getPersonalInformation() != null && mAccountDetails.getPersonalInformation().getCellPhone() != null && !mAccountDetails.getPersonalInformation().getCellPhone().isEmpty()))) {
            ilEmailAddressEditProfile.setError(null);
            return true;
        }
        if ((email != null) && (email.toString().isEmpty())) {
            Utils.setTextInputError(ilEmailAddressEditProfile, getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number));
            return false;
        }
        ilEmailAddressEditProfile.setError(null);
        return true;
    }

    /**
     * Also drives the SMS switch. An invalid or empty number disables and unchecks it, and a valid
     * non-empty number enables it. Every input other than an invalid number returns true.
     */
    private boolean isFormValidPhoneNumber(CharSequence cellPhone) {
        String phoneRegex = "^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$";
        if (cellPhone != null && (!cellPhone.toString().isEmpty() && !Pattern.matches(phoneRegex,
                cellPhone.toString().trim().replaceAll("[^0-9]", "")))) {
            Utils.setTextInputError(ilPhoneNumber, getString(R.string.invalid_phone_number));
            smOpt.setEnabled(false);
            smOpt.setClickable(false);
            smOpt.setChecked(false);
            return false;
        } else {
            if (cellPhone != null && !cellPhone.toString().isEmpty()) {
                smOpt.setEnabled(true);
                smOpt.setClickable(true);
            } else {
                smOpt.setEnabled(false);
                smOpt.setClickable(false);
                smOpt.setChecked(false);
            }
        }
        if (mAccountDetails != null && ((mAccountDetails.getPersonalInformation() != null) && (mAccountDetails.getPersonalInformation().getEmailAddress() != null) && (!mAccountDetails.getPersonalInformation().getEmailAddress().isEmpty()))) {
            ilPhoneNumber.setError(null);
            return true;
        }
        ilPhoneNumber.setError(null);
        return true;
    }

    /**
     * Accepts 6 to 20 letters or digits. Each call also updates the requirement hint, a checkmark
     * and darker text when valid and a bullet otherwise. An empty username returns true with no
     * error.
     */
    private boolean isFormValidUserName(CharSequence userName) {
        String passwordRegex = "^[a-zA-Z0-9]{6,20}$";
        // Compile the regular expression pattern
        Pattern pattern = Pattern.compile(passwordRegex);

        // Create a matcher for the input string
        Matcher matcher = pattern.matcher(userName.toString());

        // Check whether the input string matches the pattern
        boolean isValidUserName = matcher.matches();

        String title = getString(R.string.sign_up_username_requirements_title) + "\n";
        String subTitle = getString(R.string.must_contain_6_20_characters);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(title);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireActivity(),
                        R.color.textColor)), 0, spannableStringBuilder.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(subTitle);

        userRequirement.setTextColor(ContextCompat.getColor(requireActivity(), isValidUserName ? R.color.black :
                R.color.textGreyColor));

        ivCheck.setVisibility(isValidUserName ? View.VISIBLE : View.GONE);
        tvBullet.setVisibility(!isValidUserName ? View.VISIBLE : View.GONE);

        if (userName.toString().isEmpty()) {
            tilUserName.setError(null);
            return true;
        }

        // Check if user name is valid
        if (!Utils.isValidUsername(userName.toString(), "^[a-zA-Z0-9]{6,20}$")) {
            Utils.setTextInputError(tilUserName, getString(R.string.username_error));
            return false;
        }

        tilUserName.setError(null);
        return true;
    }

    /**
     * With an unchanged zip, the stored plus-4 is shown, if there is one. Otherwise the plus-4
     * from the last address verification is set but kept hidden.
     */
    private boolean isFormValidZipCode(CharSequence zipCode) {
        // The stored zip is compared case-insensitively with the field, so a lower-case Canadian
        // code still counts as unchanged.
        boolean isZipCodeSame = Utils.checkPersonalInfo(mAccountDetails,
                PersonalInfo.ZIPCODE).equalsIgnoreCase(etZipCode.getText().toString());
        if (isZipCodeSame) {
            inputLayoutZipCodePlus.setText(!Utils.checkPersonalInfo(mAccountDetails,
                    PersonalInfo.ZIPCODEPLUS).isEmpty() ? "- " + Utils.checkPersonalInfo(mAccountDetails,
                    PersonalInfo.ZIPCODEPLUS) : "");
        } else {
            inputLayoutZipCodePlus.setText(addressResponse != null && addressResponse.currentAddress != null
                    && addressResponse.currentAddress.zipcodePlus != null && !addressResponse.currentAddress.zipcodePlus.isEmpty()
                    ? "- " + addressResponse.currentAddress.zipcodePlus : "");
        }
        // The plus-4 stays hidden whenever the zip was edited, even though the verified plus-4 has
        // been written into it.
        inputLayoutZipCodePlus.setVisibility(isZipCodeSame && inputLayoutZipCodePlus.length() > 0 ? View.VISIBLE : View.GONE);
        String regEx;
        // Canada must match letter-digit-letter, an optional space, then digit-letter-digit, as in
        // "A1B 2C3".
        if ("CAN".equals(getCountryNameForServer(tvCountry.getText().toString()))) {
            regEx = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
        } else {
            regEx = "^([0-9]{5})$";
        }
        // Example: for the US, "12345" passes, while "1234" and "12a45" fail the five-digit
        // pattern below.
        if (zipCode.length() == 0) {
            Utils.setTextInputError(ilZipCode, getString(R.string.please_enter_a_zip_code));
            return false;
        }
        if (!Pattern.matches(regEx, zipCode.toString().trim())) {
            Utils.setTextInputError(ilZipCode, getString(R.string.please_enter_a_zip_code));
            return false;
        }
        ilZipCode.setError(null);
        return true;
    }

    /**
     * Takes the digits-only number and the field's Editable. Ten digits are rewritten in place as
     * "(555) 123-4567"; if that differs from the stored cell phone, the number is marked
     * unverified and the SMS switch is unchecked and locked. Otherwise it is marked verified and
     * the switch is restored from smsoptin. Any other length focuses the field and sets an error;
     * if it also differs from the stored number, Save is disabled.
     */
    private void isValidPhone(String phoneNumber, Editable s) {
        if (phoneNumber.matches("^(\\d{3})(\\d{3})(\\d{4})$")) {
            // Format the phone number using regex
            String formattedNumber = phoneNumber.replaceAll("^(\\d{3})(\\d{3})(\\d{4})$", "($1) $2-$3");
            // Replacing the text fires afterTextChanged again; the watcher's isFormatting flag
            // stops that nested call.
            s.replace(0, s.length(), formattedNumber);
            ilPhoneNumber.setError(null);
            if (formattedNumber.length() == 14 &&
                    !Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.CELL_PHONE).equals(phoneNumber)) {
                isPhoneVerified = false;
                // Resubscribes so the combined check runs again with isPhoneVerified now false.
                initValidation();
                notVerifiedLayoutMobile.updateVerificationStatus(false, true);
                verifiedLayoutMobile.setVisibility(View.GONE);
                notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
                smOpt.setEnabled(false);
                smOpt.setClickable(false);
                smOpt.setChecked(false);
            } else {
                isPhoneVerified = true;
                verifiedLayoutMobile.updateVerificationStatus(true, false);
                verifiedLayoutMobile.setVisibility(View.VISIBLE);
                notVerifiedLayoutMobile.setVisibility(View.GONE);
                smOpt.setEnabled(true);
                smOpt.setClickable(true);
                smOpt.setChecked(smsoptin != null && smsoptin.equalsIgnoreCase("OPT-IN"));
            }
        } else {
            etPhoneNumber.requestFocus();
            Utils.setTextInputError(ilPhoneNumber, getString(R.string.phone_invalid));
            if (!Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.CELL_PHONE).equals(phoneNumber)) {
                btnSave.setEnabled(false);
                notVerifiedLayoutMobile.updateVerificationStatus(false, false);
                verifiedLayoutMobile.setVisibility(View.GONE);
                notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
                smOpt.setEnabled(false);
                smOpt.setChecked(false);
            }
        }
    }

    /**
     * Reloads the status response from the singleton and then requests account details, so the
     * details, and with them getOldData, always follow a fresh status call. Address fields are
     * locked when address updates are "N".
     */
    void onStatusCallResult(StatusCallResponse response) {
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        authViewModel.getAccountDetailsRequest();
        if (response.getAddressUpdate().equalsIgnoreCase("N")) {
            etAddressLine1.setEnabled(false);
            etAddressLine2.setEnabled(false);
            etCity.setEnabled(false);
            etZipCode.setEnabled(false);
            tvCountry.setEnabled(false);
            tvState.setEnabled(false);
        }
    }

    /**
     * The positive button disables Save before saving, so a second tap cannot submit twice while
     * the request runs.
     */
    void onSaveConfirm(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            btnSave.setEnabled(false);
            saveData();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

    /**
     * Warns only when the overview has an email, the field is now empty, and the statement
     * delivery method contains "EMAIL". The dialog's answer goes to onSaveConfirm; every other
     * case saves directly.
     */
    void onSaveClicked(View v) {
        hideError();
        if (getActivity() != null && !Utils.checkPersonalInfo(OverviewSingleton.getInstance().
                        getOverviewModel(), PersonalInfo.EMAIL_ADDRESS).isEmpty() &&
                etEmail.getText().toString().trim().isEmpty() &&
                Utils.checkFinancialInfo(OverviewSingleton.getInstance().getOverviewModel(),
                        FinancialInfo.STATEMENT_DELIVERY_METHOD).contains("EMAIL")) {
            Utils.showNativeDialog(getActivity(), getResources().getString(R.string.tollsNY), getResources().
                            getString(R.string.your_account_is_set_to_receive_monthly_email_statements_by_removing_the_email_your_statement_delivery_will_change_to_bi_monthly_paper_statements_are_you_sure_you_want_to_proceed),
                    getString(R.string.continue_btn), getString(R.string.cancel), this::onSaveConfirm);
        } else {
            saveData();
        }
    }

    void onAddressVerifyClick(View v) {
        callAddressApi();
    }

    void onViewPlansClick(View v) {
        actionBarStatus.loadFragment.setValue(PlansFragment.newInstance());
    }

    /**
     * Remembers the eligible new plan for the post-save dialog and hands both choices to the plan
     * dialog; a null response is ignored.
     */
    void onResidencyEligibility(ResidencyEligiblityResponse response) {
        if (response != null) {
            String planName = response.getExistingResidencyPlan();
            String residencyEligibility = response.getExistingResidencyPlanEligible();
            String eligibleNewResidencyPlan = response.getEligibleNewResidencyPlan();
            residencyPlanName = eligibleNewResidencyPlan;
            Utils.checkResidencyPlanDialog(getActivity(), residencyEligibility, planName, eligibleNewResidencyPlan,
                    this::onAddressVerifyClick, this::onViewPlansClick);
        }
    }

    /**
     * Here VISIBLE shows the progress dialog, the reverse of handleProgressVisibility and
     * updateSaveButtonState.
     */
    void onPopupProgress(Integer state) {
        Utils.handleProgressBar(state == View.VISIBLE ? View.VISIBLE : View.GONE, dialog);
    }

    /**
     * A response whose success is false shows the availability notice and rechecks the form; one
     * whose success is true disables Save and marks the username as not available.
     */
    void onUsernameAvailableResult(UsernameAvailableResponse response) {
        if (!response.getSuccess()) {
            usernameAvailable.setVisibility(View.VISIBLE);
            initValidation();
            tilUserName.setError(null);
        } else {
            btnSave.setEnabled(false);
            usernameAvailable.setVisibility(View.GONE);
            Utils.setTextInputError(tilUserName, getString(R.string.username_not_available));
        }
    }

    void onCloseClicked(View v) {
        closeFragment();
    }

    /**
     * Pops this screen from the parent manager, then shows the plans screen in the account
     * container with a back-stack entry.
     */
    void onPlansRedirect(View v) {
        Utils.handleProgressBar(View.GONE, dialog);
        getParentFragmentManager().popBackStack();
        getParentFragmentManager().beginTransaction().replace(R.id.flContainerMyAccount, new PlansFragment()).addToBackStack(null).commit();
    }

    /**
     * Any message other than "SUCCESS" (any case) is shown as an alert. On success Save is
     * disabled, the success state is tracked, and the dialog depends on whether the eligibility
     * flow changed the address.
     */
    void onEditProfileResult(EditProfileResponseModel profileResponse) {
        if (profileResponse.getMessage().equalsIgnoreCase("SUCCESS")) {
            btnSave.setEnabled(false);
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_editprofile) + getString(R.string
                            .success_screen), getString(R.string.home_myaccount_screen),
                    AdobeCalls.getLanguage(),
                    getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                    AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                    AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            if (isEligiblityAddressUpdated){
                Utils.openResidencyPlanDialog(getActivity(), residencyPlanName, this::onCloseClicked,
                        this::onPlansRedirect);
            }else {
                successAlert();
            }
        } else showAlert(profileResponse.getMessage());
    }

    /**
     * Fills the form once account details arrive. accountType is set first because
     * isBusinessAccountType, and through it getOldData, depend on it. The fields are filled before
     * getOldData and initValidation, so the first check compares equal snapshots and Save starts
     * disabled.
     */
    void populateAccountDetails(View v, TextView etName, AccountDetailsModel it) {
        Utils.handleProgressBar(View.GONE, dialog);
        v.findViewById(R.id.llEditProfile).setVisibility(View.VISIBLE);
        mAccountDetails = it;
        accountType = Utils.checkAccountInfo(mAccountDetails, AccountInfo.ACCOUNT_TYPE);
        tilDoingBusinessAs.setVisibility(isBusinessAccountType() ? View.VISIBLE : View.GONE);
        // A case-insensitive search for "can" anywhere in the stored country picks Canada, so
        // "CANADA" and "Canada" both match; anything else is treated as the USA.
        Pattern pattern = Pattern.compile(Pattern.quote("can"), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.COUNTRY).
                toLowerCase());
        boolean canadaFlag = matcher.find();
        tvCountry.setText(getString(canadaFlag ? R.string.canada : R.string.usa), false);
        // US zips take five digits from a numeric keyboard; Canadian codes take six characters
        // from a text keyboard.
        if (!canadaFlag) {
            etZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextUtils.setMaxLength(etZipCode, 5);
        } else {
            etZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
            EditTextUtils.setMaxLength(etZipCode, 6);
        }
        changeCountryAndState(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.STATE));
        smsoptin = Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.MOBILE_ALERTS);
        smOpt.setChecked(smsoptin != null && smsoptin.equalsIgnoreCase("OPT-IN"));
        if (!Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.MIDDLE_INITIAL).isEmpty()) {
            etName.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.FIRST_NAME) + " " +
                    Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.MIDDLE_INITIAL) + " " +
                    Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.LAST_NAME));
        } else {
            etName.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.FIRST_NAME) + " " +
                    Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.LAST_NAME));
        }
        // A stored cell phone counts as verified and enables the SMS switch; without one the
        // mobile prompt is shown and the switch is locked.
        if (!Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.CELL_PHONE).isEmpty()) {
            isPhoneVerified = true;
            verifiedLayoutMobile.updateVerificationStatus(true, false);
            verifiedLayoutMobile.setVisibility(View.VISIBLE);
            notVerifiedLayoutMobile.setVisibility(View.GONE);
            smOpt.setEnabled(true);
            smOpt.setClickable(true);
        } else {
            notVerifiedLayoutMobile.updateVerificationStatus(false, false);
            verifiedLayoutMobile.setVisibility(View.GONE);
            notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
            smOpt.setEnabled(false);
            smOpt.setClickable(false);

        }

        if (!Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.EMAIL_ADDRESS).isEmpty()) {
            verifiedLayoutEmail.updateVerificationStatus(true, false);
            verifiedLayoutEmail.setVisibility(View.VISIBLE);
            notVerifiedLayoutEmail.setVisibility(View.GONE);
            isEmailVerified = true;
        } else {
            notVerifiedLayoutEmail.updateVerificationStatus(false, false);
            verifiedLayoutEmail.setVisibility(View.GONE);
            notVerifiedLayoutEmail.setVisibility(View.GONE);
        }
        etUserName.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.USER_NAME));
        etAddressLine1.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE1));
        etAddressLine2.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ADDRESSLINE2));
        etCity.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.CITY));
        etZipCode.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.ZIPCODE));
        etEmail.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.EMAIL_ADDRESS));
        // Setting the phone text fires the phone watcher. Because the digits equal the stored
        // number, isValidPhone keeps it verified.
        etPhoneNumber.setText(PhoneNumberUtils.formatNumber(Utils.checkPersonalInfo(mAccountDetails,
                PersonalInfo.CELL_PHONE), Locale.US.getCountry()));
        etCellPhone.setText(PhoneNumberUtils.formatNumber(Utils.checkPersonalInfo(mAccountDetails,
                PersonalInfo.DAY_TIME_PHONE), Locale.US.getCountry()));
        inputLayoutZipCodePlus.setText(Utils.isNotNullOrEmpty(Utils.checkPersonalInfo(mAccountDetails,
                PersonalInfo.ZIPCODEPLUS)) ? "- " + Utils.checkPersonalInfo(mAccountDetails,
                PersonalInfo.ZIPCODEPLUS) : "");
        etDoingBusinessAs.setText(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.DBA_NAME) != null &&
                !Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.DBA_NAME).equalsIgnoreCase("") ?
                Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.DBA_NAME) : "");
        eveningPhone = Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.EVENING_PHONE);
        fax = Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.FAX);
        getOldData(mAccountDetails);
        // Only the exact value "OPT-OUT" makes the other phone optional; for every other value the
        // hint stays as it is.
        isCellPhoneOptional = "OPT-OUT".equals(Utils.checkPersonalInfo(mAccountDetails, PersonalInfo.MOBILE_ALERTS));
        if (isCellPhoneOptional) {
            ilCellPhone.setHint(getString(R.string.other_phone_number_optional));
        }
        initValidation();
        // A close-account flag of "N" disables most inputs after validation has been started.
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            disableFields();
        }
    }

    /**
     * If the form address differs from the stored one, the suggested current address is copied
     * into the fields and the standardization dialog opens. Otherwise the request goes out with
     * the standardized address. A null response shows a generic alert.
     */
    void onAddressResponse(AddressResponse response) {
        addressResponse = response;
        if (addressResponse != null) {
            if (isAddressChanged()) {
                etAddressLine1.setText(addressResponse.currentAddress.address1);
                etAddressLine2.setText(addressResponse.currentAddress.address2);
                etCity.setText(addressResponse.currentAddress.city);
                etZipCode.setText(addressResponse.currentAddress.zipcode);
                inputLayoutZipCodePlus.setText(Utils.isNotNullOrEmpty(addressResponse.currentAddress.zipcodePlus)
                        ? "- " + addressResponse.currentAddress.zipcodePlus : "");
                tvState.setText(addressResponse.currentAddress.state, false);
                tvCountry.setText(addressResponse.currentAddress.country, false);
                showAddressDialog();
            } else {
                sendEditRequest(addressResponse);
            }
        } else showAlert(getResources().getString(R.string.wrong));
    }

    /**
     * The progress dialog shows whenever Save is not VISIBLE, and hides when Save returns.
     */
    void updateSaveButtonStateFromSettings(View v, Integer saveBtnstate) {
        v.findViewById(R.id.btnSaveEditProfile).setVisibility(saveBtnstate);
        Utils.handleProgressBar(saveBtnstate == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
    }

    /**
     * Opens the code entry activity with the request model, the reference number and the
     * destination. The request code tells onActivityResult which flag to set. Option types other
     * than sms and email start nothing.
     */
    void onOtpValidated(SignupOtpValidationResponse response) {
        hideError();
        if (response != null) {
            Intent intent = new Intent(getActivity(), VerificationCodeActivity.class);
            intent.putExtra(REQUEST_MODEL, model);
            intent.putExtra(REFERENCE_NUMBER, response.getReferenceNumber());
            if (model.getOptionType() != null && model.getOptionType().equalsIgnoreCase(ResetPasswordTypes.sms.name())) {
                intent.putExtra("isPhoneKey", true);
                // Parentheses, hyphens and whitespace are removed, so "(555) 123-4567" is sent as
                // "5551234567".
                intent.putExtra(OPTION_VALUE, etPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
                startActivityForResult(intent, REQUEST_OTP);
            } else if (model.getOptionType() != null && model.getOptionType().equalsIgnoreCase(ResetPasswordTypes.email.name())) {
                intent.putExtra("isPhoneKey", false);
                intent.putExtra(OPTION_VALUE, etEmail.getText().toString().trim());
                startActivityForResult(intent, REQUEST_EMAIL_OTP);
            }
        }
    }

    void handleProgressVisibility(Integer changeProgress) {
        // A value of zero hides the dialog, and any other value shows it.
        Utils.handleProgressBar(changeProgress == 0 ? View.GONE : View.VISIBLE, dialog);
    }

    /**
     * A new request model is built on every tap, so model always describes the latest request
     * sent.
     */
    void onSmsOtpClick(View v) {
        model = new OtpModel();
        model.setOptionType(ResetPasswordTypes.sms.name());
        model.setOptionValue(etPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
        authViewModel.OtpValidationAfterLogin(model);
    }

    void onEmailOtpClick(View v) {
        model = new OtpModel();
        model.setOptionType(ResetPasswordTypes.email.name());
        model.setOptionValue(etEmail.getText() != null ? etEmail.getText().toString().trim() : "");
        authViewModel.OtpValidationAfterLogin(model);
    }

    /**
     * Re-enables Save, which onSaveConfirm or a successful result disabled, shows the error
     * banner, and tracks the failure with its message.
     */
    void onErrorState(ErrorState state) {
        btnSave.setEnabled(true);
        showError(state.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_editprofile), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, state.getErrorMessage());
    }

    void updateSaveButtonState(View v, Integer saveBtnstate) {
        v.findViewById(R.id.btnSaveEditProfile).setVisibility(saveBtnstate);
        Utils.handleProgressBar(saveBtnstate == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
    }

    void setUpdateClicked(boolean updateClicked) {
        isUpdateClicked = updateClicked;
    }

    /**
     * Hides the keyboard along with the alert, since the alert often appears while a field still
     * has focus.
     */
    void onAlertDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        HideKeyboard.hideKeyboard(requireActivity());
    }

    /**
     * Closes the screen first and then dismisses the dialog that triggered it.
     */
    void onSuccessDialogOk(AlertDialog alertDialog, View v) {
        closeFragment();
        alertDialog.dismiss();
    }

    /**
     * Only a MyAccountFragment parent is told; true is sent from onResume and false from
     * closeFragment.
     */
    private void notifyParentFragment(boolean toShowBackButton) {
        if (getParentFragment() instanceof MyAccountFragment) {
            ((MyAccountFragment) getParentFragment()).onChildFragmentStatusChanged(toShowBackButton);
        }
    }

    /**
     * With a phone entered and the switch off, it shows the opt-in prompt, whose answer arrives
     * through isMobileOptIn. Otherwise it validates with the opt-in flag false. A changed address
     * first requests residency eligibility by zip; an unchanged address is submitted at once. On
     * failure it resubscribes validation so the errors refresh.
     */
    private void saveData() {
        if (etPhoneNumber.getText() != null && !(etPhoneNumber.getText().toString().trim().isEmpty())) {
            if (!smOpt.isChecked()) {
                if (getActivity() != null) {
                    new MobileOptInPromptDialog(getActivity(), dismissListener, this).show();
                }
            } else if (isFormValid(false)) {
                if (isAddressChanged()) {
                    String zipcode = etZipCode.getText().toString().trim();
                    ResidencyEligibilityModel residencyEligibilityModel = new ResidencyEligibilityModel(zipcode);
                    paymentViewModel.getResidencyEligibility(residencyEligibilityModel);
                } else {
                    updateProfileWithoutAddressUpdate();
                }
            } else {
                initValidation();
            }
        } else {
            if (isFormValid(false)) {
                if (isAddressChanged()) {
                    String zipCode = etZipCode.getText().toString().trim();
                    ResidencyEligibilityModel residencyEligibilityModel = new ResidencyEligibilityModel(zipCode);
                    paymentViewModel.getResidencyEligibility(residencyEligibilityModel);
                } else {
                    updateProfileWithoutAddressUpdate();
                }
            } else {
                initValidation();
            }
        }
    }

    /**
     * Submits the standardized address from the response, when address updates are allowed, with
     * the contact fields as now typed. Push notifications are true only for a non-empty status
     * value of "Y".
     */
    private void sendEditRequest(AddressResponse addressResponse1) {
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ADDRESS_UPDATE).equalsIgnoreCase("Y")) {
            editProfileModel.setAddressLine1(addressResponse1.addressStandardization.getAddress1());
            editProfileModel.setAddressLine2(addressResponse1.addressStandardization.getAddress2());
            editProfileModel.setCountry(addressResponse1.addressStandardization.getCountry());
            editProfileModel.setCity(addressResponse1.addressStandardization.getCity());
            editProfileModel.setState(addressResponse1.addressStandardization.getState());
            editProfileModel.setZipCode(addressResponse1.addressStandardization.getZipcode());
            editProfileModel.setZipCodePlus(addressResponse1.addressStandardization.getZipcodePlus());
        }
        editProfileModel.setEmailAddress(etEmail.getText().toString().trim());
        editProfileModel.setCellPhone(etPhoneNumber.getText().toString().trim().replaceAll("[^0-9]", ""));
        editProfileModel.setDaytimePhone(etCellPhone.getText().toString().trim().replaceAll("[^0-9]", ""));
        editProfileModel.setEveningPhone(eveningPhone);
        editProfileModel.setFax(fax);
        editProfileModel.setUserName(etUserName.getText().toString().trim());
        editProfileModel.setDbaName(isBusinessAccountType() ? etDoingBusinessAs.getText().toString().trim() : "");
        editProfileModel.setSms(String.valueOf(smOpt.isChecked()));
        editProfileModel.setPushNotifications(Utils.isNotNullOrEmpty(Utils.checkStatusCallInfo(statusCallResponse,
                StatusCall.PUSH_NOTIFICATIONS)) && Utils.checkStatusCallInfo(statusCallResponse,
                StatusCall.PUSH_NOTIFICATIONS).equalsIgnoreCase("Y"));
        authViewModel.putEditProfileRequest(editProfileModel);
    }

    /**
     * Makes the substring from the second terms string inside the full text clickable, opening the
     * mobile alerts terms screen. LinkMovementMethod is what delivers the span's click.
     */
    private void setUIForLink() {
        String completeText = getString(R.string.mobile_terms_and_conditions_text);
        SpannableString spannableString = new SpannableString(completeText);

        String stringToApplyStyle = getString(R.string.mobile_terms_and_conditions_text2);

        int startIndex = completeText.indexOf(stringToApplyStyle);
        int endIndex = startIndex + stringToApplyStyle.length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Handle the click event
                actionBarStatus.loadFragment.setValue(MobileAlertsTermsFragment.newInstance(getString(R.string
                        .legal_mobile_alerts_conditions), Consts.EDIT_PROFILE));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds); // Set the color and style of the text
                ds.setUnderlineText(true); // Underline the link text
            }
        };

        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMobileNumberDesc.setText(spannableString);
        tvMobileNumberDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only RESULT_OK sets a verified flag. The check is then resubscribed so Save reflects it, and
     * the inline progress bar is hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OTP && resultCode == Activity.RESULT_OK) {
            isPhoneVerified = true;
            verifiedLayoutMobile.updateVerificationStatus(true, false);
            verifiedLayoutMobile.setVisibility(View.VISIBLE);
            notVerifiedLayoutMobile.setVisibility(View.GONE);
            initValidation();
            progressBar.setVisibility(View.GONE);
        }
        if (requestCode == REQUEST_EMAIL_OTP && resultCode == Activity.RESULT_OK) {
            isEmailVerified = true;
            verifiedLayoutEmail.updateVerificationStatus(true, false);
            verifiedLayoutEmail.setVisibility(View.VISIBLE);
            notVerifiedLayoutEmail.setVisibility(View.GONE);
            initValidation();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddressSelect(boolean isSameValue, boolean isUpdatedValue) {
        if (isSameValue) {
            sendEditRequest(addressResponse);
        } else if (isUpdatedValue) {
            if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ADDRESS_UPDATE).equalsIgnoreCase("Y")) {
                editProfileModel.setAddressLine1(addressResponse.currentAddress.address1);
                editProfileModel.setAddressLine2(addressResponse.currentAddress.address2);
                editProfileModel.setCountry(addressResponse.currentAddress.country);
                editProfileModel.setCity(addressResponse.currentAddress.city);
                editProfileModel.setState(addressResponse.currentAddress.state);
                editProfileModel.setZipCode(addressResponse.currentAddress.zipcode);
                editProfileModel.setZipCodePlus(addressResponse.currentAddress.zipcodePlus);
            }
            editProfileModel.setEmailAddress(etEmail.getText().toString().trim());
            editProfileModel.setCellPhone(etPhoneNumber.getText().toString().trim().replaceAll("[^0-9]", ""));
            editProfileModel.setDaytimePhone(etCellPhone.getText().toString().trim().replaceAll("[^0-9]", ""));
            editProfileModel.setEveningPhone(eveningPhone);
            editProfileModel.setFax(fax);
            editProfileModel.setUserName(etUserName.getText().toString().trim());
            editProfileModel.setDbaName(isBusinessAccountType() ? etDoingBusinessAs.getText().toString().trim() : "");
            editProfileModel.setSms(String.valueOf(smOpt.isChecked()));
            editProfileModel.setPushNotifications(Utils.isNotNullOrEmpty(Utils.checkStatusCallInfo(statusCallResponse,
                    StatusCall.PUSH_NOTIFICATIONS)) && Utils.checkStatusCallInfo(statusCallResponse,
                    StatusCall.PUSH_NOTIFICATIONS).equalsIgnoreCase("Y"));
            authViewModel.putEditProfileRequest(editProfileModel);
        }
    }

    @Override
    public void onAddressSelect(boolean isSameAddress) {

    }

    /**
     * Disposes the validation stream, dismisses the progress dialog if it exists, and hides the
     * keyboard before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (dialog != null) dialog.dismiss();
        HideKeyboard.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Sets the toolbar title and visibility, shows the edit action only when the parent is
     * "Notification", asks the parent to show its back button, and tracks the screen state.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        progressBar.setVisibility(View.GONE);
        actionBarStatus.editVisibility.postValue(actionBarStatus.parentFragment.getValue().
                equalsIgnoreCase("Notification"));
        actionBarStatus.title.postValue(getString(R.string.edit_profile));
        actionBarStatus.visibility.postValue(true);
        notifyParentFragment(true);
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_editprofile), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    /**
     * Restores the title chosen by getTitleText and hides the toolbar when the user leaves this
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.visibility.postValue(false);
        actionBarStatus.editVisibility.postValue(actionBarStatus.parentFragment.getValue().
                equalsIgnoreCase("Notification"));
    }

    /**
     * Marks the save as coming from the eligibility flow, then starts address verification; the
     * isUpdated argument is not read.
     */
    @Override
    public void onUpdateAddress(boolean isUpdated) {
        isEligiblityAddressUpdated = true;
        callAddressApi();
    }

    /**
     * All views are bound before any observer or watcher is attached, because each of them reads
     * these fields. The status call starts with the progress dialog shown. Observers attached
     * after the call still get its result, because LiveData delivers its latest value on observe.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        editProfileModel = new EditProfileModel();
        AccessibilityUtil.limitFontSize(getResources(), requireActivity().getWindowManager(), getActivity());
        btnSave = view.findViewById(R.id.btnSaveEditProfile);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        tilStateEditProfile = view.findViewById(R.id.inputLayoutState);
        requirementTextLayout = view.findViewById(R.id.requirementTextLayout);
        userRequirement = view.findViewById(R.id.tvUserRequirement);
        ivCheck = view.findViewById(R.id.ivCheck);
        tvBullet = view.findViewById(R.id.tvBullet);
        toolbar = view.findViewById(R.id.toolbar);
        TextView etName = view.findViewById(R.id.etName);
        etUserName = view.findViewById(R.id.etUserNameEditProfile);
        etAddressLine1 = view.findViewById(R.id.etAddressLine1);
        etAddressLine2 = view.findViewById(R.id.etAddressLine2);
        etCity = view.findViewById(R.id.editCity);
        etZipCode = view.findViewById(R.id.editZipcode);
        etEmail = view.findViewById(R.id.etEmailAddressEditProfile);
        ilEmailAddressEditProfile = view.findViewById(R.id.ilEmailAddressEditProfile);
        etPhoneNumber = view.findViewById(R.id.etPhoneNumberEditProfile);
        verifiedLayoutEmail = view.findViewById(R.id.verifiedLayoutEmail);
        notVerifiedLayoutEmail = view.findViewById(R.id.notVerifiedLayoutEmail);
        etCellPhone = view.findViewById(R.id.etCellPhone);
        inputLayoutZipCodePlus = view.findViewById(R.id.inputLayoutZipCodePlus);
        verifiedLayoutMobile = view.findViewById(R.id.verifiedLayoutMobile);
        notVerifiedLayoutMobile = view.findViewById(R.id.notVerifiedLayoutMobile);
        View includeError = view.findViewById(R.id.includeErrorEditProfile);
        tvError = includeError.findViewById(R.id.tvErrorMessage);
        llError = includeError.findViewById(R.id.llErrorMessage);
        dialog = Utils.createProgressBarDialog(getActivity());
        tvCountry = view.findViewById(R.id.tvCountry);
        tvState = view.findViewById(R.id.tvState);
        ilAddressLine1 = view.findViewById(R.id.ilAddress1);
        ilAddressLine2 = view.findViewById(R.id.ilAddressLine2);
        ilZipCode = view.findViewById(R.id.inputLayoutZipCode);
        ilPhoneNumber = view.findViewById(R.id.ilPhoneNumber);
        ilCellPhone = view.findViewById(R.id.ilCellPhone);
        ilCity = view.findViewById(R.id.inputLayoutCity);
        tilUserName = view.findViewById(R.id.tilUserNameEditProfile);
        smOpt = view.findViewById(R.id.smOpt);
        usernameAvailable = view.findViewById(R.id.usernameAvailable);
        tilDoingBusinessAs = view.findViewById(R.id.tilDoingBusinessAs);
        etDoingBusinessAs = view.findViewById(R.id.etDoingBusinessAs);
        tvMobileNumberDesc = view.findViewById(R.id.tvMobileNumberDesc);

        EditTextUtils.disableCopy(etUserName, false);
        EditTextUtils.disableCopy(etAddressLine1, false);
        EditTextUtils.disableCopy(etAddressLine2, false);
        EditTextUtils.disableCopy(etCity, false);
        EditTextUtils.disableCopy(etZipCode, false);
        EditTextUtils.disableCopy(etEmail, false);
        EditTextUtils.disableCopy(etDoingBusinessAs, false);
        disableCopyPhoneNumber(etCellPhone);
        disableCopyPhoneNumber(etPhoneNumber);

        HideKeyboard.hideKeyboard(getActivity());
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        userNameViewModel = new ViewModelProvider(this).get(UsernamePassViewModel.class);
        // Registers this fragment so onUpdateAddress can be called back through Utils.
        Utils.setMyAddressUpdateListener(this);
        authViewModel.executeStatusCall();
        Utils.handleProgressBar(View.VISIBLE, dialog);
        setUIForLink();

        authViewModel.statusCallResult.observe(getViewLifecycleOwner(), this::onStatusCallResult);
        authViewModel.accountDetailsResult.observe(getViewLifecycleOwner(),
                data -> populateAccountDetails(view, etName, data));

        // These watchers apply the same patterns as the validators, so errors show while typing,
        // not only when the combined check runs.
        etDoingBusinessAs.addTextChangedListener(new CommonTextWatcher(tilDoingBusinessAs,
                "^[A-Za-z0-9áéíñóúüÁÉÍÑÓÚÜ&,-.@:;_/()#$!\\s']{0,99}$", getString(R.string.please_enter_a_dba_name)));

        etAddressLine1.addTextChangedListener(new CommonTextWatcher(ilAddressLine1,
                "^[A-Za-z0-9áéíñóúüÁÉÍÑÓÚÜ&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address)));

        etAddressLine2.addTextChangedListener(new CommonTextWatcher(ilAddressLine2,
                "^[A-Za-z0-9áéíñóúüÁÉÍÑÓÚÜ&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2)));

        etCity.addTextChangedListener(new CommonTextWatcher(ilCity,
                "^[A-Za-záéíñóúüÁÉÍÑÓÚÜ\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name)));

        // isFormatting stops the nested afterTextChanged call that s.replace causes inside
        // isValidPhone. Clearing the phone removes its error only when an email is present,
        // because one contact method is enough.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting) {
                    return;
                }
                isFormatting = true;
                String phoneNumber = s.toString().replaceAll("[()\\- ]", "");
                if (s.length() > 0) {
                    isValidPhone(phoneNumber, s);
                }else {
                    if (etEmail.getText() != null && !etEmail.getText().toString().isEmpty()) {
                        ilPhoneNumber.setError(null);
                    }
                }
                isFormatting = false;
            }
        });


        // Formats the other phone only when exactly ten digits remain after formatting is removed;
        // it checks no verification status.
        etCellPhone.addTextChangedListener(new TextWatcher() {
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isFormatting) {
                    return;
                }

                isFormatting = true;

                // Remove the formatting characters
                String phoneNumber = s.toString().replaceAll("[()\\- ]", "");

                // Check if the phone number is in a valid format
                if (phoneNumber.matches(PHONE_PATTERN)) {
                    // Format the phone number using regex
                    phoneNumber = phoneNumber.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
                    s.replace(0, s.length(), phoneNumber);
                }
                isFormatting = false;
            }
        });

        // Text equal to the non-empty stored email counts as verified without a code. Any other
        // text marks it unverified and hides both views, leaving isFormValid to decide when the
        // not-verified prompt appears.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence e, int start, int before, int count) {
                if (!e.toString().isEmpty() && Utils.checkPersonalInfo(mAccountDetails,
                        PersonalInfo.EMAIL_ADDRESS).equals(e.toString())) {
                    verifiedLayoutEmail.updateVerificationStatus(true, false);
                    verifiedLayoutEmail.setVisibility(View.VISIBLE);
                    notVerifiedLayoutEmail.setVisibility(View.GONE);
                    isEmailVerified = true;
                } else {
                    notVerifiedLayoutEmail.updateVerificationStatus(false, false);
                    notVerifiedLayoutEmail.setVisibility(View.GONE);
                    verifiedLayoutEmail.setVisibility(View.GONE);
                    isEmailVerified = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The code response, progress, tap and error handlers are wired here; the taps on the
        // not-verified views start the SMS or email code request.
        authViewModel.otpValidationResponse.observe(getViewLifecycleOwner(), this::onOtpValidated);
        authViewModel.progressBarState.observe(getViewLifecycleOwner(), this::handleProgressVisibility);
        notVerifiedLayoutMobile.setOnClickListener(this::onSmsOtpClick);
        notVerifiedLayoutEmail.setOnClickListener(this::onEmailOtpClick);
        authViewModel.errorData.observe(getViewLifecycleOwner(), this::onErrorState);

        progressBar = view.findViewById(R.id.progressBarEditProfile);
        // Two separate progress sources drive the same Save-versus-progress toggle, one from each
        // view model.
        authViewModel.accountSettingsProgressBarState.observe(getViewLifecycleOwner(), progressBarState -> updateSaveButtonState(view, progressBarState));
        etUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The availability notice is shown again only after a new check
                usernameAvailable.setVisibility(View.GONE);
                isFormValidUserName(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

        });
        // On losing focus, availability is checked only for a non-empty username that differs from
        // the stored one, has at least 6 characters, and passes the format check; otherwise the
        // notice is hidden.
        etUserName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && !TextUtils.isEmpty(etUserName.getText().toString().trim()) && !Utils.checkPersonalInfo(mAccountDetails,
                    PersonalInfo.USER_NAME).equals(etUserName.getText().toString().trim()) && etUserName.getText().toString().length() >= 6 && isFormValidUserName(etUserName.getText().toString())) {
                UsernameAvailableRequest usernameRequest = new UsernameAvailableRequest(etUserName.getText().toString());
                userNameViewModel.getUsernameAvailableRequest(usernameRequest);
            } else usernameAvailable.setVisibility(View.GONE);
        });
        btnSave.setOnClickListener(this::onSaveClicked);
        paymentViewModel.residencyEligibilityResponse.observe(getViewLifecycleOwner(),
                this::onResidencyEligibility);
        paymentViewModel.popUpProgressBar.observe(getViewLifecycleOwner(), this::onPopupProgress);
        userNameViewModel.verificationResult.observe(getViewLifecycleOwner(),
                this::onUsernameAvailableResult);
        authViewModel.editProfileResult.observe(getViewLifecycleOwner(), this::onEditProfileResult);
        paymentViewModel.addressVerificationResult.observe(getViewLifecycleOwner(), this::onAddressResponse);
        paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), saveBtnState -> updateSaveButtonStateFromSettings(view, saveBtnState));
    }


    /**
     * Builds the verification request from trimmed fields. The shown plus-4 loses its "- " prefix,
     * so "- 6789" is sent as "6789".
     */
    public void callAddressApi() {
        addressRequest = new AddressRequest();
        addressRequest.setAddressLine1(etAddressLine1.getText().toString().trim());
        addressRequest.setAddressLine2(etAddressLine2.getText().toString().trim());
        addressRequest.setCountry(tvCountry.getText().toString().trim());
        addressRequest.setCity(etCity.getText().toString().trim());
        addressRequest.setState(tvState.getText().toString().trim());
        addressRequest.setZipCode(etZipCode.getText().toString().trim());
        addressRequest.setZipcodePlus(inputLayoutZipCodePlus.getText().toString().trim().replace("- ", ""));
        paymentViewModel.getAddressVerificationRequest(addressRequest);
    }

    /**
     * The alert cannot be cancelled; only its OK button closes it, through onAlertDismiss.
     */
    public void showAlert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
        alertDialog.setTitle(R.string.ny_ezpass);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), this::onAlertDismiss);
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    /**
     * Returns early while a dialog is open, so repeated responses open only one dialog at a time.
     */
    private void showAddressDialog() {
        if (dialogIsBeingShown) return;
        AddressStandardizationDialog addressStandardizationDialog = new AddressStandardizationDialog(getActivity(),
                addressRequest, addressResponse, this, isUpdateClicked, dismissListener, this,
                this::setUpdateClicked);
        addressStandardizationDialog.show();
        dialogIsBeingShown = true;
    }

    private void showError(String errorMessage) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(errorMessage);
    }

    /**
     * Uses the custom success layout and cannot be cancelled; OK closes the whole screen through
     * onSuccessDialogOk.
     */
    private void successAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_success, null);
        MaterialButton buttonOK = dialogView.findViewById(R.id.btnOk);
        TextView textViewTitle = dialogView.findViewById(R.id.tvTitle);

        textViewTitle.setText(getString(R.string.profile_updated));
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        final AlertDialog createdAlertDialogBox = alertDialog.create();

        buttonOK.setOnClickListener(v -> onSuccessDialogOk(createdAlertDialogBox, v));
        createdAlertDialogBox.show();
    }

    /**
     * The opt-in prompt's answer. It sets the switch, then validates with the opt-in flag true so
     * the save goes ahead even when only the switch changed, and follows the same
     * address-or-direct path as saveData.
     */
    @Override
    public void isMobileOptIn(boolean isMobileOptIn) {
        smOpt.setChecked(isMobileOptIn);
        if (isFormValid(true)) {
            if (isAddressChanged()) {
                String zipcode = etZipCode.getText().toString().trim();
                ResidencyEligibilityModel residencyEligibilityModel = new ResidencyEligibilityModel(zipcode);
                paymentViewModel.getResidencyEligibility(residencyEligibilityModel);
            } else {
                updateProfileWithoutAddressUpdate();
            }
        } else {
            initValidation();
        }
    }

    @Override
    public void termsClick() {
        actionBarStatus.loadFragment.setValue(MobileAlertsTermsFragment.newInstance(getString(R.string
                .legal_mobile_alerts_conditions), Consts.EDIT_PROFILE));
    }

    /**
     * Reads the fields directly for the save paths. Zip, username, DBA and email are trimmed here,
     * while the address, city and phone texts are passed as typed.
     */
    private boolean isFormValid(boolean isMobileOptIn) {
        return isFormValid(etAddressLine1.getText().toString(), etAddressLine2.getText().toString(),
                etCity.getText().toString(), etPhoneNumber.getText().toString(),
                etCellPhone.getText().toString(), etZipCode.getText().toString().trim(),
                etUserName.getText().toString().trim(), etDoingBusinessAs.getText().toString().trim(),
                etEmail.getText().toString().trim(), smOpt.isChecked(), isMobileOptIn);
    }

    /**
     * Submits the address as typed, without standardization, when address updates are allowed; the
     * plus-4 loses its "- " prefix and the phones keep only digits.
     */
    private void updateProfileWithoutAddressUpdate() {
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ADDRESS_UPDATE).equalsIgnoreCase("Y")) {
            editProfileModel.setAddressLine1(etAddressLine1.getText().toString());
            editProfileModel.setAddressLine2(etAddressLine2.getText().toString());
            editProfileModel.setCountry(tvCountry.getText().toString());
            editProfileModel.setCity(etCity.getText().toString());
            editProfileModel.setState(tvState.getText().toString());
            editProfileModel.setZipCode(etZipCode.getText().toString());
            editProfileModel.setZipCodePlus(inputLayoutZipCodePlus.getText().toString().replace("- ", ""));
        }
        editProfileModel.setEmailAddress(etEmail.getText().toString().trim());
        editProfileModel.setCellPhone(etPhoneNumber.getText().toString().trim().replaceAll("[^0-9]", ""));
        editProfileModel.setDaytimePhone(etCellPhone.getText().toString().trim().replaceAll("[^0-9]", ""));
        editProfileModel.setEveningPhone(eveningPhone);
        editProfileModel.setFax(fax);
        editProfileModel.setUserName(etUserName.getText().toString().trim());
        editProfileModel.setDbaName(isBusinessAccountType() ? etDoingBusinessAs.getText().toString().trim() : "");
        editProfileModel.setSms(String.valueOf(smOpt.isChecked()));
        editProfileModel.setPushNotifications(Utils.isNotNullOrEmpty(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS)) && Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS).equalsIgnoreCase("Y"));
        authViewModel.putEditProfileRequest(editProfileModel);
    }

    @Override
    public void onSameClick() {
        sendEditRequest(addressResponse);
    }

    /**
     * These static helpers forward to the instance method of the same name on target.
     */
    public static void onDynamicCacheUpdated(EditProfileFragment target, String state, SystemStatusViewModel viewModel, Boolean update) {
        target.onDynamicCacheUpdated(state, viewModel, update);
    }

    public static void onSuccessDialogOk(EditProfileFragment target, AlertDialog alertDialog, View v) {
        target.onSuccessDialogOk(alertDialog, v);
    }

    public static void populateAccountDetails(EditProfileFragment target, View v, TextView etName, AccountDetailsModel it) {
        target.populateAccountDetails(v, etName, it);
    }
}
