/*
 * Edits an account's contact and mailing details and sends the changes to AccProfileViewModel.
 * onCreate takes the stored invoice data from PTBCallSingleton, freezes it in oldDataModel and
 * fills the fields from it. A combined RxJava stream keeps the save button enabled only while
 * every field is valid, each entered email or cell phone is verified, and the form differs from
 * the snapshot. Verifying a changed email or phone requests an OTP, opens VerificationCodeActivity
 * and sets a flag when that screen returns. Saving can pass through an SMS opt-in prompt and
 * unsubscribe warnings; a changed address first goes through address verification and a
 * standardization dialog before setModel submits the profile.
 */
package com.rentatro.ezpass.ptb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.VerificationCodeActivity;
import com.rentatro.ezpass.callbacks.AddressErrorCallback;
import com.rentatro.ezpass.callbacks.AddressStandardCallback;
import com.rentatro.ezpass.callbacks.MobileOptInCallback;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.StatusCallTBMSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.AddressStandardizationDialog;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.MobileOptInPromptDialog;
import com.rentatro.ezpass.enums.PTBInfo;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.enums.StatusCallTBM;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.ptb.model.AccountProfileModel;
import com.rentatro.ezpass.ptb.model.OtpModel;
import com.rentatro.ezpass.ptb.view_model_ptb.AccProfileViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.view.MobileEmailVerify;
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

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the dialog callback interfaces because the dialogs it opens are handed this activity
 * and report back through onSameClick, onAddressSelect, isMobileOptIn and termsClick.
 */
public class AccountProfileActivity extends SignupBaseSessionActivity implements AddressErrorCallback, AddressStandardCallback,
        MobileOptInCallback {
    /**
     * A constant true, so every analytics call below sends the string "true" in that position.
     */
    public static final boolean TBM_FLAG = true;
    public static final String EMAIL_KEY = "EmailKey";
    public static final String PHONE_KEY = "PhoneKey";
    /**
     * Request codes for VerificationCodeActivity; onActivityResult uses them to tell which channel
     * was verified.
     */
    public static final int REQ_EMAIL = 1, REQ_PHONE = 2;
    public final static String FROM_TEXT_ALERT = "FROM_TEXT_ALERT";
    /**
     * One listener instance is passed to both the address standardization dialog and the opt-in
     * prompt, so dismissing either one clears dialogIsBeingShown.
     */
    private final DialogInterface.OnDismissListener dismissListener = this::onOptInDialogDismissed;
    /**
     * Set by showAddressDialog and cleared by dismissListener; it stops a second standardization
     * dialog from opening while one is already up.
     */
    private boolean dialogIsBeingShown = false;
    private TextInputEditText editEmail, editPhoneNumber, editCity, editAddressLine2, editZipCode, editMailingAddress, etOtherPhone;
    private MaterialAutoCompleteTextView tvCountry, tvState;
    private TextInputLayout inputLayoutEmail, ilOtherPhone, inputLayoutPhoneNumber, inputLayoutMailingAddress, inputLayoutCity, inputLayoutZipCode, inputLayoutAddress2, inputLayoutState;
    private MobileEmailVerify verifiedLayoutMobile, notVerifiedLayoutMobile, verifiedLayoutEmail, notVerifiedLayoutEmail;
    private SwitchMaterial smOpt;
    private TextView tvError, etName, tvAccount, tbmOptAggreement;
    private LinearLayout llError;
    private MaterialButton btnContinue;
    /**
     * Progress dialog created in onCreate, which both progress observers and onActivityResult show
     * or hide.
     */
    private Dialog dialog;
    private AccProfileViewModel viewModel;
    private AuthViewModel authViewModel;
    /**
     * Snapshot of the profile as loaded, built in setData; the form is compared against it for
     * change detection, verification state and the unsubscribe warnings, so it must exist before
     * any watcher or validation stream runs.
     */
    private AccountProfileModel oldDataModel;
    /**
     * Stored invoice response that the isAddressChanged and isFormValidZipCode comparisons read
     * from.
     */
    private PTBInvoices model;
    /**
     * Last address verification result; onAddressSelect reads either its standardized or its
     * current address.
     */
    private AddressResponse addressResponse;
    /**
     * Built by saveDetails and passed to the standardization dialog together with the response.
     */
    private AddressRequest addressRequest;
    /**
     * Verification flags. The combined stream reads them but does not observe them, so every
     * change is followed by a call to initValidation.
     */
    private boolean phoneVerified = false;
    private boolean emailVerified = false;
    /**
     * Shared between the verify click and the OTP response, so onOtpValidated knows whether email
     * or SMS was requested.
     */
    private OtpModel otpModel;
    /**
     * Shows the ZIP+4 suffix as "- 1234". setModel, getNewData and saveDetails strip the "- "
     * prefix to get the raw value back, and they read it even when the view is hidden.
     */
    private TextView inputLayoutZipCodePlus;
    /**
     * Passed into AddressStandardizationDialog and updated by that dialog through
     * setUpdateClicked.
     */
    private boolean isUpdateClicked = false;
    /**
     * Raw SMS option read in onCreate before init; the value "Y" pre-checks the opt-in switch.
     */
    private String smsOptions;
    /**
     * Dynamic cache that supplies the country and state lists; it is only filled from
     * CacheSingleton in changeCountryAndState.
     */
    private DynamicCache response;
    /**
     * Comes from the FROM_TEXT_ALERT extra and decides whether the success dialog opens
     * AlertPrefrences or returns a result to the caller.
     */
    private boolean fromTextAlert = false;
    /**
     * Holds the current combined-validation subscription so that initValidation can dispose it
     * before subscribing again.
     */
    private Disposable validationDisposable;
    TextView toolbarTitle;
    FrameLayout layout_2;

    /**
     * Decides whether saving needs address verification. Each text field is trimmed before it is
     * compared with the stored value; country and state are compared as shown.
     */
    private boolean isAddressChanged() {
        if (Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE2) != null && !Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE2).isEmpty()) {
            return !Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE1).equals(Objects.requireNonNull(editMailingAddress.getText()).toString().trim()) ||
                    !Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE2)
                            .equals(editAddressLine2.getText().toString().trim()) ||
                    !Utils.checkPtbInvoicesInfo(model, PTBInfo.CITY).equals(Objects.requireNonNull(editCity.getText()).toString().trim()) ||
                    !Utils.checkPtbInvoicesInfo(model, PTBInfo.ZIPCODE).equals(Objects.requireNonNull(editZipCode.getText()).toString().trim()) ||
                    !tvCountry.getText().toString().equals(Utils.checkPtbInvoicesInfo(model, PTBInfo.COUNTRY)) ||
                    !tvState.getText().toString().equals(Utils.checkPtbInvoicesInfo(model, PTBInfo.STATE));
        } else {
            return !(Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE1).equals(Objects.requireNonNull(editMailingAddress.getText()).toString().trim())
                    && editAddressLine2.getText().toString().trim().isEmpty() &&
                    Utils.checkPtbInvoicesInfo(model, PTBInfo.CITY).equals(Objects.requireNonNull(editCity.getText()).toString().trim()) &&
                    Utils.checkPtbInvoicesInfo(model, PTBInfo.ZIPCODE).equals(Objects.requireNonNull(editZipCode.getText()).toString().trim()) &&
                    tvCountry.getText().toString().equals(Utils.checkPtbInvoicesInfo(model, PTBInfo.COUNTRY)) &&
                    tvState.getText().toString().equals(Utils.checkPtbInvoicesInfo(model, PTBInfo.STATE)));
        }
    }

    /**
     * Matches exactly ten digits in groups of 3, 3 and 4; the replacement turns "5551234567" into
     * "(555) 123-4567", which is 14 characters.
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";

    /**
     * Turns the opt-in off as well as disabling it, so a switch that cannot be used never stays
     * checked.
     */
    private void disableOptin() {
        smOpt.setEnabled(false);
        smOpt.setClickable(false);
        smOpt.setChecked(false);
        smOpt.setAlpha(0.5F);
    }

    /**
     * Only makes the switch usable again; it does not restore the checked state that disableOptin
     * cleared.
     */
    private void enableOptin() {
        smOpt.setEnabled(true);
        smOpt.setClickable(true);
        smOpt.setAlpha(1F);
    }

    /**
     * Binds the views and wires listeners. It needs viewModel and smsOptions to be set already,
     * which onCreate does before calling it.
     */
    private void init() {
        View errorLayout = findViewById(R.id.includeErrorEditProfile);
        tvError = errorLayout.findViewById(R.id.tvErrorMessage);
        llError = errorLayout.findViewById(R.id.llErrorMessage);
        tvAccount = findViewById(R.id.tvAccount);
        etName = findViewById(R.id.etName);
        layout_2 = findViewById(R.id.flContainerLegal);
        tbmOptAggreement = findViewById(R.id.tbmOptAggreement);
        etOtherPhone = findViewById(R.id.etOtherPhone);
        ilOtherPhone = findViewById(R.id.ilOtherPhone);
        verifiedLayoutMobile = findViewById(R.id.verifiedLayoutMobile);
        notVerifiedLayoutMobile = findViewById(R.id.notVerifiedLayoutMobile);
        verifiedLayoutEmail = findViewById(R.id.verifiedLayoutEmail);
        notVerifiedLayoutEmail = findViewById(R.id.notVerifiedLayoutEmail);
        btnContinue = findViewById(R.id.btnContinue);
        smOpt = findViewById(R.id.smOpt);
        editMailingAddress = findViewById(R.id.editMailingAddress);
        editAddressLine2 = findViewById(R.id.editAddressLine2);
        tvCountry = findViewById(R.id.tvCountry);
        editCity = findViewById(R.id.editCity);
        tvState = findViewById(R.id.tvState);
        inputLayoutState = findViewById(R.id.inputLayoutState);
        editZipCode = findViewById(R.id.editZipcode);
        inputLayoutZipCodePlus = findViewById(R.id.inputLayoutZipCodePlus);
        editEmail = findViewById(R.id.editEmail);
        editPhoneNumber = findViewById(R.id.editPhoneNumber);
        inputLayoutZipCode = findViewById(R.id.inputLayoutZipCode);
        inputLayoutPhoneNumber = findViewById(R.id.inputLayoutPhoneNumber);
        inputLayoutEmail = findViewById(R.id.inputLayoutEmail);
        inputLayoutMailingAddress = findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddress2 = findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = findViewById(R.id.inputLayoutCity);
        toolbarTitle = findViewById(R.id.toolbarTitle);

        // The click listener runs after the switch has toggled, so onOptOutClick sees the new
        // checked state.
        smOpt.setOnClickListener(this::onOptOutClick);
        notVerifiedLayoutMobile.setOnClickListener(this::onPhoneVerifyClick);
        notVerifiedLayoutEmail.setOnClickListener(this::onEmailVerifyClick);
        // Only the exact value "Y" checks the switch; any other non-empty value unchecks it, and
        // an empty or null value leaves the layout's default.
        if (smsOptions != null && !smsOptions.isEmpty())
            smOpt.setChecked(smsOptions.equals("Y"));

        editEmail.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is validated, including a one-for-one character swap. Clearing the
                // field clears the error instead of validating.
                if (before != count || count > 0) {
                    if (!s.toString().isEmpty()) {
                        isFormValidEmail(editEmail.getText() != null ? editEmail.getText().toString().trim() : "");
                    } else {
                        inputLayoutEmail.setError(null);
                    }
                }
            }
        });
        // Reformats and revalidates the cell phone after every edit, and updates the verified or
        // unverified badge and the opt-in switch through isValidPhone.
        editPhoneNumber.addTextChangedListener(new TextWatcher() {

            // Guards against re-entry: s.replace inside afterTextChanged fires this watcher again,
            // and the flag makes that nested call return at once.
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting) {
                    return;
                }
                isFormatting = true;

                // Strip parentheses, hyphens and spaces from the entered phone number
                String phoneNumber = s.toString().replaceAll("[()\\- ]", "");
                // An empty field only clears the error, so isValidPhone and its call to
                // initValidation are skipped in that case.
                if (s.length() > 0) {
                    isValidPhone(phoneNumber, s);
                } else {
                    inputLayoutPhoneNumber.setError(null);
                }
                isFormatting = false;
            }
        });

        // Only formats the other phone; its validity is checked by isFormValidOtherPhone inside
        // the combined stream.
        etOtherPhone.addTextChangedListener(new TextWatcher() {

            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting) {
                    return;
                }
                isFormatting = true;

                // Strip parentheses, hyphens and spaces from the entered phone number
                String phoneNumber = s.toString().replaceAll("[()\\- ]", "");

                // Formats only when exactly ten digits remain after stripping; partial input stays
                // as typed.
                if (phoneNumber.matches(PHONE_PATTERN)) {
                    // Format as (xxx) xxx-xxxx
                    String formattedPhoneNumber = phoneNumber.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
                    s.replace(0, s.length(), formattedPhoneNumber);
                }
                isFormatting = false;
            }
        });

        // Load errors from the profile view model are shown in the inline error box and sent to
        // analytics.
        viewModel.errorData.observe(this, this::showInitError);
        btnContinue.setOnClickListener(this::handleSaveClick);
        setContentDescription();
    }

    /**
     * Builds a stream that re-runs isFormValid whenever any field or the switch changes and feeds
     * the result into the save button's enabled state. RxTextView emits the current value on
     * subscription, so each call evaluates at once.
     */
    private void initValidation() {

        Observable<CharSequence> streetMailingAddressChange = RxTextView.textChanges(editMailingAddress);
        Observable<CharSequence> streetAddressLine2Change = RxTextView.textChanges(editAddressLine2);
        Observable<CharSequence> cityChange = RxTextView.textChanges(editCity);
        Observable<CharSequence> zipCodeChange = RxTextView.textChanges(editZipCode);
        Observable<CharSequence> emailChange = RxTextView.textChanges(editEmail);
        Observable<CharSequence> phoneChanges = RxTextView.textChanges(editPhoneNumber);
        Observable<CharSequence> otherPhoneChanges = RxTextView.textChanges(etOtherPhone);
        Observable<Boolean> optInChange = RxCompoundButton.checkedChanges(smOpt);
        Observable<CharSequence> stateChange = RxTextView.textChanges(tvState);

        // Without this, each call would leave an older subscription also driving btnContinue, and
        // it would use stale verification flags.
        if (validationDisposable != null) {
            validationDisposable.dispose();
        }
        validationDisposable = Observable.combineLatest(streetMailingAddressChange, streetAddressLine2Change, cityChange, zipCodeChange, emailChange, phoneChanges, otherPhoneChanges, optInChange, stateChange, this::isFormValid)
                .subscribe(btnContinue::setEnabled);
    }

    /**
     * The parameter named address carries the city text. Single & is used on purpose so that every
     * validator runs and sets or clears its own field error in the same pass; the && inside each
     * group skips the format check for empty required fields, which then fail without an error
     * message.
     */
    private boolean isFormValid(CharSequence streetMailingAddress, CharSequence streetAddressLine2, CharSequence address,
                                CharSequence zipCode, CharSequence email, CharSequence phone, CharSequence otherPhone, Boolean optIn, CharSequence stateChange) {
        boolean isFormValid;
        // Neither email nor phone entered: no verification flag is needed.
        if (email.toString().isEmpty() && phone.toString().isEmpty()) {
            isFormValid = (!streetMailingAddress.toString().isEmpty() && isFormValidMailing(streetMailingAddress))
                    & InputValidator.validateField(inputLayoutAddress2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2))
                    & (!address.toString().isEmpty() && isFormValidCity(address)) & isFormValidOtherPhone(otherPhone)
                    & (!zipCode.toString().isEmpty() && isFormValidZipCode(zipCode));
            // Saving is only offered when the form also differs from the snapshot, as decided by
            // AccountProfileModel.equals.
            return !(oldDataModel.equals(getNewData())) & isFormValid;
        } else {
            // Both contacts entered: both must be verified. The two branches below each require
            // only the flag for the contact that was entered.
            if (!email.toString().isEmpty() && !phone.toString().isEmpty()) {
                isFormValid = (!streetMailingAddress.toString().isEmpty() && isFormValidMailing(streetMailingAddress))
                        & InputValidator.validateField(inputLayoutAddress2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2))
                        & (!address.toString().isEmpty() && isFormValidCity(address)) & isFormValidOtherPhone(otherPhone)
                        & (!zipCode.toString().isEmpty() && isFormValidZipCode(zipCode)) & phoneVerified & emailVerified;
                return isFormValid && !oldDataModel.equals(getNewData());
            } else if (!email.toString().isEmpty()) {
                isFormValid = (!streetMailingAddress.toString().isEmpty() && isFormValidMailing(streetMailingAddress))
                        & InputValidator.validateField(inputLayoutAddress2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2))
                        & (!address.toString().isEmpty() && isFormValidCity(address)) & isFormValidOtherPhone(otherPhone)
                        & (!zipCode.toString().isEmpty() && isFormValidZipCode(zipCode)) & emailVerified;
                return isFormValid && !oldDataModel.equals(getNewData());
            } else {
                isFormValid = (!streetMailingAddress.toString().isEmpty() && isFormValidMailing(streetMailingAddress))
                        & InputValidator.validateField(inputLayoutAddress2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2))
                        & (!address.toString().isEmpty() && isFormValidCity(address)) & isFormValidOtherPhone(otherPhone)
                        & (!zipCode.toString().isEmpty() && isFormValidZipCode(zipCode)) & phoneVerified;
                return isFormValid && !oldDataModel.equals(getNewData());
            }
        }
    }

    /**
     * The pattern allows letters, digits, the listed accented letters, whitespace and the listed
     * punctuation, up to 49 characters. The ",-." range covers comma, hyphen and period. Emptiness
     * is checked by the caller.
     */
    private boolean isFormValidMailing(CharSequence itemStreetMailingAddress) {
        boolean isValid = Pattern.matches("^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", itemStreetMailingAddress.toString());
        if (!isValid) {
            Utils.setTextInputError(inputLayoutMailingAddress, getString(R.string.enter_mailing_address));
        } else {
            inputLayoutMailingAddress.setError(null);
        }
        return isValid;
    }

    /**
     * Called by the email watcher with trimmed text. The result is not returned; it sets
     * emailVerified and swaps the verified or unverified badge.
     */
    private void isFormValidEmail(CharSequence empty) {
        boolean isEmailValid = Patterns.EMAIL_ADDRESS.matcher(empty).matches();
        if (isEmailValid) {
            // A valid address that differs from the stored one needs verification. Re-entering the
            // stored address counts as verified again without an OTP.
            if (!oldDataModel.getEmailAddress().equals(empty.toString())) {
                emailVerified = false;
                notVerifiedLayoutEmail.updateVerificationStatus(false, true);
                verifiedLayoutEmail.setVisibility(View.GONE);
                notVerifiedLayoutEmail.setVisibility(View.VISIBLE);
            } else {
                emailVerified = true;
                verifiedLayoutEmail.updateVerificationStatus(true, false);
                notVerifiedLayoutEmail.setVisibility(View.GONE);
                verifiedLayoutEmail.setVisibility(View.VISIBLE);
            }
            inputLayoutEmail.setError(null);
        } else {
            // An invalid address only changes the badge when it differs from the stored one; the
            // field error is set either way.
            if (!oldDataModel.getEmailAddress().equals(empty.toString())) {
                emailVerified = false;
                notVerifiedLayoutEmail.updateVerificationStatus(false, false);
                verifiedLayoutEmail.setVisibility(View.GONE);
                notVerifiedLayoutEmail.setVisibility(View.VISIBLE);
            }
            Utils.setTextInputError(inputLayoutEmail, getString(R.string.email_address_invalid));
        }
        Patterns.EMAIL_ADDRESS.matcher(empty).matches();
    }

    /**
     * Letters, the listed accented letters, whitespace, apostrophe, period, slash and hyphen, up
     * to 49 characters; digits fail.
     */
    private boolean isFormValidCity(CharSequence city) {
        boolean isValidCity = Pattern.matches("^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", city);
        if (!isValidCity) {
            Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
        } else
            inputLayoutCity.setError(null);
        return isValidCity;
    }

    /**
     * Has two jobs: it updates the ZIP+4 suffix, then validates the ZIP format.
     */
    private boolean isFormValidZipCode(CharSequence zipcode) {
        // While the ZIP equals the stored one (ignoring case), the stored ZIP+4 is shown; with no
        // stored value the text is empty.
        if (Utils.checkPtbInvoicesInfo(model, PTBInfo.ZIPCODE).equalsIgnoreCase(editZipCode.getText().toString())) {
            String zipCodePlusText = Utils.checkPtbInvoicesInfo(model,
                    PTBInfo.ZIPCODEPLUS);
            inputLayoutZipCodePlus.setText(!zipCodePlusText.isEmpty() ? "- " + Utils.checkPtbInvoicesInfo(model,
                    PTBInfo.ZIPCODEPLUS) : zipCodePlusText);
            inputLayoutZipCodePlus.setVisibility(View.VISIBLE);
        } else {
            // For any other ZIP the suffix is hidden but still takes the verified current
            // address's ZIP+4, because getNewData and saveDetails read the text whatever its
            // visibility.
            String zipCodePlusText = "";
            if (addressResponse != null && addressResponse.currentAddress != null
                    && addressResponse.currentAddress.zipcodePlus != null &&
                    !addressResponse.currentAddress.zipcodePlus.isEmpty()) {
                zipCodePlusText = "- " + addressResponse.currentAddress.zipcodePlus;
            }
            inputLayoutZipCodePlus.setText(zipCodePlusText);
            inputLayoutZipCodePlus.setVisibility(View.GONE);
        }
        // Empty input fails with an error here, although isFormValid only calls this for non-empty
        // input.
        if (zipcode == null || zipcode.length() == 0) {
            Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
            return false;
        } else {
            String regx;
            // For Canada the regex decides every length, e.g. "K1A0B1" passes and "K1A0B" fails.
            // The optional space form "K1A 0B1" is seven characters, more than the six allowed
            // for Canada in setData.
            if (tvCountry.getText().toString().equals("CAN")) {
                regx = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
            } else {
                regx = "^([0-9]{5})$";
            }
            Pattern pattern = Pattern.compile(regx);
            Matcher matcher = pattern.matcher(zipcode);
            if (!matcher.matches()) {
                Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
            } else {
                inputLayoutZipCode.setError(null);
            }

            return matcher.matches();

        }

    }

    /**
     * The field is optional: empty input is valid and clears the error.
     */
    private boolean isFormValidOtherPhone(CharSequence otherPhone) {
        boolean isValidPhone = true;

        if (otherPhone.length() > 0) {
            // All non-digits are removed before matching, so only the digit count matters: "(555)
            // 123-4567" passes as ten digits, and "555-1234" fails with seven.
            isValidPhone = Pattern.matches("^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$", otherPhone
                    .toString().trim().replaceAll("[^0-9]", ""));

            if (!isValidPhone) {
                Utils.setTextInputError(ilOtherPhone, getString(R.string.invalid_cell_phone_number));
            } else {
                ilOtherPhone.setError(null);
            }
        } else {
            ilOtherPhone.setError(null);
        }
        return isValidPhone;
    }

    /**
     * Formats a ten-digit number in place, then compares it with the stored cell phone. If they
     * match, it is verified and the opt-in is enabled; if not, it needs an OTP and the opt-in is
     * disabled.
     */
    private void isValidPhone(String phoneNumber, Editable s) {
        if (!s.toString().isEmpty()) {
            // if valid
            if (phoneNumber.matches(PHONE_PATTERN)) {
                // Format as (xxx) xxx-xxxx
                String formattedPhoneNumber = phoneNumber.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
                s.replace(0, s.length(), formattedPhoneNumber);
                inputLayoutPhoneNumber.setError(null);
                // The stored number is compared after removing parentheses, hyphens and
                // whitespace, so "(555) 123-4567" on file equals the typed "5551234567".
                if (formattedPhoneNumber.length() == 14 && !oldDataModel.getCellPhone().trim().replaceAll("[()\\-\\s]", "").equals(phoneNumber)) {
                    phoneVerified = false;
                    notVerifiedLayoutMobile.updateVerificationStatus(false, true);
                    notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
                    verifiedLayoutMobile.setVisibility(View.GONE);
                    disableOptin();
                } else {
                    phoneVerified = true;
                    verifiedLayoutMobile.updateVerificationStatus(true, false);
                    notVerifiedLayoutMobile.setVisibility(View.GONE);
                    verifiedLayoutMobile.setVisibility(View.VISIBLE);
                    enableOptin();
                }
            }
            //if invalid format
            else {
                // Invalid input keeps the focus here and always disables the opt-in. The
                // verification badge only drops when the digits differ from the stored number.
                editPhoneNumber.requestFocus();
                Utils.setTextInputError(inputLayoutPhoneNumber, getString(R.string.phone_invalid));
                disableOptin();
                if (!oldDataModel.getCellPhone().trim().replaceAll("[()\\-\\s]", "").equals(phoneNumber)) {
                    phoneVerified = false;
                    notVerifiedLayoutMobile.updateVerificationStatus(false, false);
                    notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
                    verifiedLayoutMobile.setVisibility(View.GONE);
                }

            }
        }
        // phoneVerified is a plain field, so the combined stream cannot see it change. Subscribing
        // again (the previous subscription is disposed first) makes the text and switch streams
        // emit their current values, and the save button is enabled or disabled at once against
        // the new flag.
        initValidation();
    }

    /**
     * Fills the country and state lists from the dynamic cache. If the singleton has no cache, it
     * fetches one and waits for onCacheUpdated.
     */
    private void changeCountryAndState(String state) {

        DynamicCacheResponse localDynamicCache = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (localDynamicCache != null) {
            response = localDynamicCache.getDynamicRes();
        }
        // When the singleton holds nothing, a value from an earlier call stays in response and is
        // used instead of fetching.
        if (response == null) {
            SystemStatusViewModel vm = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            // The observer forwards the requested state so the list can select it once the cache
            // arrives.
            vm.onUpdateDynamicCache.observe(this, aBoolean -> onCacheUpdated(state, vm, aBoolean));
            vm.getDynamicCache();
        } else {
            updateUIFromCache(response, state);
        }
    }

    /**
     * Builds the snapshot, sets the initial verification state and fills every field. Each setText
     * below fires the watchers, which is why the snapshot is built first.
     */
    private void setData(PTBInvoices model) {
        String smsOptIn;
        // The snapshot stores "true" or "false" so it matches String.valueOf(smOpt.isChecked())
        // used by getNewData and setModel.
        if (StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse() != null &&
                StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse().getSmsoptions() != null) {
            smsOptIn = Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(),
                    StatusCallTBM.SMS_OPTIONS).equals("Y") ? "true" : "false";
        } else {
            smsOptIn = "false";
            Utils.sendCrashlyticsLog("smsoptions is null");
        }

        // Every snapshot field comes from the stored invoice; later comparisons depend on this
        // object not being changed.
        oldDataModel = new AccountProfileModel();
        oldDataModel.setAddressLine1(Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE1));
        oldDataModel.setAddressLine2(Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE2));
        oldDataModel.setCellPhone(Utils.checkPtbInvoicesInfo(model, PTBInfo.CELL_PHONE));
        oldDataModel.setCity(Utils.checkPtbInvoicesInfo(model, PTBInfo.CITY));
        oldDataModel.setCountry(Utils.checkPtbInvoicesInfo(model, PTBInfo.COUNTRY));
        oldDataModel.setState(Utils.checkPtbInvoicesInfo(model, PTBInfo.STATE));
        oldDataModel.setDaytimephone(Utils.checkPtbInvoicesInfo(model, PTBInfo.DAYTIMEPHONE));

        oldDataModel.setEmailAddress(Utils.checkPtbInvoicesInfo(model, PTBInfo.EMAIL_ADDRESS));
        oldDataModel.setSmsOptIn(smsOptIn);
        oldDataModel.setZipCode(Utils.checkPtbInvoicesInfo(model, PTBInfo.ZIPCODE));
        oldDataModel.setZipCodePlus(Utils.checkPtbInvoicesInfo(model, PTBInfo.ZIPCODEPLUS));

        etName.setText(Utils.checkPtbInvoicesInfo(model, PTBInfo.CONTACTNAME));
        // Any stored email or cell phone counts as already verified.
        if (!Utils.checkPtbInvoicesInfo(model, PTBInfo.EMAIL_ADDRESS).isEmpty()) {
            emailVerified = true;
            verifiedLayoutEmail.updateVerificationStatus(true, false);
            notVerifiedLayoutEmail.setVisibility(View.GONE);
            verifiedLayoutEmail.setVisibility(View.VISIBLE);
        } else {
            notVerifiedLayoutEmail.updateVerificationStatus(false, false);
            verifiedLayoutEmail.setVisibility(View.GONE);
            notVerifiedLayoutEmail.setVisibility(View.VISIBLE);
        }
        // A stored cell phone also enables the opt-in; without one, the switch is disabled and
        // unchecked.
        if (!Utils.checkPtbInvoicesInfo(model, PTBInfo.CELL_PHONE).isEmpty()) {
            phoneVerified = true;
            verifiedLayoutMobile.updateVerificationStatus(true, false);
            notVerifiedLayoutMobile.setVisibility(View.GONE);
            verifiedLayoutMobile.setVisibility(View.VISIBLE);
            enableOptin();
        } else {
            notVerifiedLayoutMobile.updateVerificationStatus(false, false);
            notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
            verifiedLayoutMobile.setVisibility(View.GONE);
            disableOptin();
        }

        // Setting these texts fires the email and phone watchers, which compare against the
        // snapshot built above.
        editEmail.setText(Utils.checkPtbInvoicesInfo(model, PTBInfo.EMAIL_ADDRESS));
        editPhoneNumber.setText(PhoneNumberUtils.formatNumber(Utils.checkPtbInvoicesInfo(model, PTBInfo.CELL_PHONE),
                Locale.US.getCountry()));

        etOtherPhone.setText(PhoneNumberUtils.formatNumber(Utils.checkPtbInvoicesInfo(model, PTBInfo.DAYTIMEPHONE),
                Locale.US.getCountry()));


        editMailingAddress.setText(Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE1));
        editAddressLine2.setText(Utils.checkPtbInvoicesInfo(model, PTBInfo.ADDRESSLINE2));
        // Any case-insensitive "can" in the stored country selects Canada: "CAN" and "Canada" do,
        // "USA" does not.
        boolean isCanada = Pattern
                .compile(Pattern.quote("can"), Pattern.CASE_INSENSITIVE)
                .matcher(Utils.checkPtbInvoicesInfo(model, PTBInfo.COUNTRY).toLowerCase()).find();

        tvCountry.setText(isCanada ? getString(R.string.canada) : getString(R.string.usa), false);
        // The ZIP field follows the country: US ZIPs are numeric with at most 5 characters,
        // Canadian ones are text with at most 6.
        if (!isCanada) {
            editZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextUtils.setMaxLength(editZipCode, 5);
        } else {
            editZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
            EditTextUtils.setMaxLength(editZipCode, 6);
        }
        // Called before the ZIP is set, so a cache-driven call to isFormValidZipCode at this point
        // sees an empty ZIP and skips it.
        changeCountryAndState(Utils.checkPtbInvoicesInfo(model, PTBInfo.STATE));
        editZipCode.setText(Utils.checkPtbInvoicesInfo(model, PTBInfo.ZIPCODE));
        String zipCodePlusText = Utils.checkPtbInvoicesInfo(model, PTBInfo.ZIPCODEPLUS);
        inputLayoutZipCodePlus.setText(!zipCodePlusText.isEmpty() ? "- " + Utils.checkPtbInvoicesInfo(model, PTBInfo.ZIPCODEPLUS) : "");
        editCity.setText(Utils.checkPtbInvoicesInfo(model, PTBInfo.CITY));

        tvAccount.setText(getString(R.string.tbm_account, Utils.checkPtbInvoicesInfo(model, PTBInfo.ACCOUNTNUMBER)));
    }

    private void handlingBackEvent() {
        // Registered enabled, so the system back action no longer finishes the activity on its
        // own; it does the same as the toolbar arrow, with a slide transition.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                Utils.setToolbarTitle(AccountProfileActivity.this,getString(R.string.account_profile_title),toolbarTitle,layout_2);
            }
        });
    }

    /**
     * Collects the form into a model and submits it through viewModel.setProfile; the result comes
     * back on _ptbInvoiceResult to onVerificationSuccess.
     */
    private void setModel() {
        AccountProfileModel model = new AccountProfileModel();
        model.setAddressLine1(editMailingAddress.getText() != null ? editMailingAddress.getText().toString() : "");
        model.setAddressLine2(editAddressLine2.getText() != null ? editAddressLine2.getText().toString() : "");

        // Phone numbers are sent as digits only, e.g. "(555) 123-4567" becomes "5551234567".
        model.setCellPhone(editPhoneNumber.getText() != null ?
                editPhoneNumber.getText().toString().trim().replaceAll("[^0-9]", "") : "");
        model.setCity(editCity.getText() != null ? editCity.getText().toString() : "");
        model.setCountry(tvCountry.getText() != null ? tvCountry.getText().toString() : "");
        model.setState(tvState.getText() != null ? tvState.getText().toString() : "");
        model.setDaytimephone(etOtherPhone.getText() != null ?
                etOtherPhone.getText().toString().trim().replaceAll("[^0-9]", "") : "");
        model.setEmailAddress(editEmail.getText() != null ? editEmail.getText().toString() : "");
        model.setSmsOptIn(String.valueOf(smOpt.isChecked()));
        model.setZipCode(editZipCode.getText() != null ? editZipCode.getText().toString() : "");
        // Removes the display prefix, e.g. "- 1234" becomes "1234"; an empty suffix stays empty.
        model.setZipCodePlus(inputLayoutZipCodePlus.getText().toString().replace("- ", ""));
        viewModel.setProfile(model);
    }

    private void setContentDescription() {
        smOpt.setContentDescription(getString(R.string.acc_toggle_icon));
    }

    /**
     * Same mapping as setModel but without submitting; it is used for the snapshot comparison and
     * the removal checks.
     */
    private AccountProfileModel getNewData() {
        AccountProfileModel model = new AccountProfileModel();
        model.setAddressLine1(editMailingAddress.getText().toString());
        model.setAddressLine2(editAddressLine2.getText().toString());
        model.setCellPhone(editPhoneNumber.getText().toString().trim().replaceAll("[^0-9]", ""));
        model.setCity(editCity.getText().toString());
        model.setCountry(tvCountry.getText().toString());
        model.setState(tvState.getText().toString());
        model.setDaytimephone(etOtherPhone.getText().toString().trim().replaceAll("[^0-9]", ""));
        model.setEmailAddress(editEmail.getText().toString());
        model.setSmsOptIn(String.valueOf(smOpt.isChecked()));
        model.setZipCode(editZipCode.getText().toString());
        model.setZipCodePlus(inputLayoutZipCodePlus.getText().toString().replace("- ", ""));
        return model;
    }

    /**
     * Makes one phrase inside the terms sentence a clickable, underlined link to the mobile alerts
     * terms.
     */
    private void setUIForLink() {
        String text = getString(R.string.mobile_terms_and_conditions_text);
        SpannableString ss = new SpannableString(text);
        int startIndex, endIndex;
        String link;

        link = getString(R.string.mobile_terms_and_conditions_text2);
        // The link text must occur inside the full text; otherwise indexOf gives -1 and setSpan
        // rejects the negative start.
        startIndex = text.indexOf(link);
        endIndex = startIndex + link.length();

        ClickableSpan termsClickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                new MobileAlertsTermsFragment();
                MobileAlertsTermsFragment mobileAlertsTermsFragment = MobileAlertsTermsFragment.newInstance(
                        getString(R.string.legal_mobile_alerts_conditions),
                        true);
                // The container is made visible before the fragment goes in; because of the back
                // stack entry, back removes the fragment again.
                layout_2.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.flContainerLegal, mobileAlertsTermsFragment);
                fragmentTransaction.addToBackStack(mobileAlertsTermsFragment.getClass().getName());
                fragmentTransaction.commit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        ss.setSpan(termsClickable, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tbmOptAggreement.setText(ss);
        tbmOptAggreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * The call order matters: view models before init, init before setData, and setData before
     * initValidation, because the first combined evaluation reads oldDataModel and the filled
     * fields.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_profile);
        // Without extras fromTextAlert stays false, and success returns a result instead of
        // opening AlertPrefrences.
        if (getIntent().getExtras() != null) {
            fromTextAlert = getIntent().getExtras().getBoolean(FROM_TEXT_ALERT);
        }
        dialog = Utils.createProgressBarDialog(this);
        System.out.println("fromText:" + fromTextAlert);

        model = PTBCallSingleton.getInstance().getPtbInvoiceRes();

        viewModel = new ViewModelProvider(this).get(AccProfileViewModel.class);
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // Read before init, which uses it to set the switch.
        smsOptions = Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.SMS_OPTIONS);
        init();
        setupToolbar(getString(R.string.account_profile_title));
        setData(model);
        initValidation();
        setUIForLink();
        handlingBackEvent();

        // Save success, address verification, OTP request, errors and the two progress states each
        // come back through their own LiveData.
        viewModel._ptbInvoiceResult.observe(this, this::onVerificationSuccess);
        viewModel.addressVerificationResult.observe(this, this::onAddressLoaded);
        authViewModel.otpValidationResponse.observe(this, this::onOtpValidated);
        authViewModel.errorData.observe(this, this::showContinueError);
        authViewModel.progressBarState.observe(this, this::handleProgressState);
        viewModel.ptbInvoiceProgressBarState.observe(this, this::handleProgressValue);

        // Inline format errors for the address and city fields as the user types; the same
        // patterns are checked again in the combined stream.
        editMailingAddress.addTextChangedListener(new CommonTextWatcher(inputLayoutMailingAddress, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address)));
        editAddressLine2.addTextChangedListener(new CommonTextWatcher(inputLayoutAddress2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2)));
        editCity.addTextChangedListener(new CommonTextWatcher(inputLayoutCity, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name)));

    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }


    /**
     * Restarts the analytics lifecycle paused in onPause and records a view of this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Track account info for the current screen
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_accountprofile), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(), getString(R.string.paytollbill_details), getString(R.string.paytollbill_details),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                TBM_FLAG ? "true" : "false",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null);

    }

    /**
     * Only a true value triggers the update. It is then reset to false so the stored value stops
     * reading true for any later observation.
     */
    public void onCacheUpdated(String state, SystemStatusViewModel vm, Boolean aBoolean) {
        if (aBoolean) {
            updateUIFromCache(com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes(), state);
            vm.onUpdateDynamicCache.postValue(false);

        }
    }

    /**
     * Messages that contain HTML are rendered as HTML, other messages as plain text. The same
     * message is also sent as the error field of the analytics call.
     */
    private void showInitError(ErrorState err) {
        llError.setVisibility(View.VISIBLE);
        if (Utils.containsHtml(err.getErrorMessage())) {
            tvError.setText(Html.fromHtml(err.getErrorMessage()));
        } else {
            tvError.setText(err.getErrorMessage());
        }
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_accountprofile), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(), getString(R.string.paytollbill_details), getString(R.string.paytollbill_details),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                TBM_FLAG ? "true" : "false",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                err.getErrorMessage());

    }

    /**
     * Confirm action of the unsubscribe warning; the context argument is not used.
     */
    private void onEmailMobileAlertConfirmed(Context context) {
        saveDetails();
    }

    /**
     * Save entry point. It can stop at a dialog, and each dialog later resumes the flow through
     * isMobileOptIn or onEmailMobileAlertConfirmed.
     */
    private void handleSaveClick(View v) {

        // The prompt appears only when a cell phone is entered, the switch is off and the account
        // was not opted in before. Its answer continues in isMobileOptIn.
        if (!smOpt.isChecked() && !getNewData().getCellPhone().isEmpty() && oldDataModel.getSmsOptIn().equalsIgnoreCase("false")) {
            MobileOptInPromptDialog mobileOptInPromptDialog = new MobileOptInPromptDialog(this, dismissListener, this);
            mobileOptInPromptDialog.show();
        } else {


            boolean removedEmail = !oldDataModel.getEmailAddress().isEmpty() && getNewData().getEmailAddress().isEmpty();
            boolean removedMobile = !oldDataModel.getCellPhone().isEmpty() && getNewData().getCellPhone().isEmpty();
            if (removedEmail && removedMobile) {
                alertForEmailAndMobile(getString(R.string.by_removing_email_address_mobile_number_you_will_be_unsubscribed_from_receiving_text_alerts));
            } else if (removedEmail) {
                alertForEmailAndMobile(getString(R.string.by_removing_email_address_you_will_be_unsubscribed_from_receiving_text_alerts));
            } else if (removedMobile) {
                alertForEmailAndMobile(getString(R.string.by_removing_mobile_number_you_will_be_unsubscribed_from_receiving_text_alerts));
            } else {
                saveDetails();
            }

        }
    }

    private void onOptOutClick(View v) {
        // Warns only when a stored cell phone was opted in and the user has just turned the switch
        // off; turning it on shows nothing.
        if (!smOpt.isChecked() && oldDataModel.getSmsOptIn().equalsIgnoreCase("true") && !oldDataModel.getCellPhone().isEmpty()) {
            alertForOptIn(getResources().getString(R.string.by_opting_out_you_will_be_unsubscribed_from_receiving_text_alerts));
        }
    }

    /**
     * Shows the unsubscribe warning; saving goes on only through the confirm callback.
     */
    private void alertForEmailAndMobile(String disclaimer) {
        final CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this,
                getResources().getString(R.string.unsubscribe_alert),
                "",
                disclaimer,
                0,
                getString(R.string.continue_label),
                getString(R.string.cancel_label),
                this::onEmailMobileAlertConfirmed
        );
        dialog.show();
    }

    /**
     * Opt-out warning. Its callbacks decide whether the switch stays off.
     */
    private void alertForOptIn(String disclaimer) {
        final CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, false, false,
                getResources().getString(R.string.optout_text_alert), "", disclaimer, 0, "",
                "", getString(R.string.continue_label), getString(R.string.cancel_label), new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
            @Override
            public void continueButtonClicked(Context context, String cellPhone) {
            }

            @Override
            public void yesButtonClicked(Context context) {
                // Turns the switch back on; continueButtonClicked leaves it off.
                smOpt.setChecked(true);
            }
        });
        dialog.show();
    }

    /**
     * Requests an SMS OTP for the digits in the phone field; the response arrives at
     * onOtpValidated.
     */
    private void onPhoneVerifyClick(View v) {
        otpModel = new OtpModel();
        otpModel.setOptionType(ResetPasswordTypes.sms.name());
        otpModel.setOptionValue(editPhoneNumber.getText() != null ?
                editPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", "") : "");
        authViewModel.tbmOtpValidationAfterLogin(otpModel);
    }

    private void onEmailVerifyClick(View v) {
        otpModel = new OtpModel();
        otpModel.setOptionType(ResetPasswordTypes.email.name());
        otpModel.setOptionValue(editEmail.getText() != null ? editEmail.getText().toString() : "");
        authViewModel.tbmOtpValidationAfterLogin(otpModel);
    }

    /**
     * Shared dismiss handler; it only re-allows showAddressDialog.
     */
    private void onOptInDialogDismissed(final DialogInterface dialog) {
        dialogIsBeingShown = false;
    }

    /**
     * Handles the OK button of the success dialog.
     */
    private void onSuccessOkClicked(AlertDialog dialog, View v) {
        HideKeyboard.hideKeyboard(this);
        // From text alerts, CLEAR_TOP with SINGLE_TOP returns to an existing AlertPrefrences
        // instead of stacking a new one; otherwise the new email and formatted phone go back to
        // the caller as extras.
        if (fromTextAlert) {
            Intent intent = new Intent(this, AlertPrefrences.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent newIntent = new Intent();
            newIntent.putExtra(EMAIL_KEY, editEmail.getText() != null ? editEmail.getText().toString() : "");
            newIntent.putExtra(PHONE_KEY, editPhoneNumber.getText() != null ? editPhoneNumber.getText().toString() : "");
            setResult(RESULT_OK, newIntent);
        }
        finish();
        dialog.dismiss();
    }

    /**
     * Called when the profile update succeeds; the Boolean value is not read.
     */
    private void onVerificationSuccess(Boolean aBoolean) {
        // The save button stays disabled while the non-cancelable success dialog is shown, so its
        // OK button is the only way out.
        btnContinue.setEnabled(false);
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_accountprofile) + getString(R.string.success_screen), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(), getString(R.string.paytollbill_details), getString(R.string.paytollbill_details),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                TBM_FLAG ? "true" : "false",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_success, null);

        MaterialButton btnOk = dialogView.findViewById(R.id.btnOk);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.account_profile_success_alert));
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        btnOk.setOnClickListener(v -> onSuccessOkClicked(dialog, v));
        dialog.show();

    }

    /**
     * Result of address verification. The fields are refilled from the current address and the
     * standardization dialog is opened; a null result shows a generic alert.
     */
    private void onAddressLoaded(AddressResponse it) {
        addressResponse = it;
        if (addressResponse != null) {
            // These setText calls fire the watchers and the combined stream, so validation and the
            // ZIP+4 display update for the returned address.
            editMailingAddress.setText(addressResponse.currentAddress.address1);
            editAddressLine2.setText(addressResponse.currentAddress.address2);
            editCity.setText(addressResponse.currentAddress.city);
            editZipCode.setText(addressResponse.currentAddress.zipcode);
            String zipCodePlusText = Utils.isNotNullOrEmpty(addressResponse.currentAddress.zipcodePlus) ?
                    "- " + addressResponse.currentAddress.zipcodePlus : "";
            inputLayoutZipCodePlus.setText(zipCodePlusText);
            tvState.setText(addressResponse.currentAddress.state, false);
            tvCountry.setText(addressResponse.currentAddress.country, false);
            showAddressDialog();
        } else {
            showAlert(getResources().getString(R.string.wrong));
        }

    }

    /**
     * Once the OTP request succeeds, it opens the code entry screen for the channel that was
     * requested.
     */
    private void onOtpValidated(SignupOtpValidationResponse it) {
        hideError();
        if (it != null) {
            String optionType = "";
            boolean isPhone = false;
            // If otpModel is missing, optionType stays empty: isPhone is false, the phone number
            // is sent as OPTION_VALUE, and the request code becomes REQ_PHONE.
            if (otpModel != null && otpModel.getOptionType() != null) {
                optionType = otpModel.getOptionType();
                isPhone = !otpModel.getOptionType().equals(ResetPasswordTypes.email.name());
            } else {
                Utils.sendCrashlyticsLog("otpmodel, optionType is null");
            }
            Intent intent = new Intent(this, VerificationCodeActivity.class);
            intent.putExtra("REQUEST_MODEL", otpModel);
            intent.putExtra("IS_TBM", true);
            intent.putExtra("isPhoneKey", isPhone);
            intent.putExtra("REFERENCE_NUMBER", it.getReferenceNumber());
            intent.putExtra("OPTION_VALUE", optionType.equals(ResetPasswordTypes.email.name()) ? editEmail.getText().toString() :
                    editPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));

            // The request code decides which flag onActivityResult sets.
            startActivityForResult(intent, optionType.equals(ResetPasswordTypes.email.name()) ? REQ_EMAIL : REQ_PHONE);
        }
    }

    private void showContinueError(ErrorState err) {
        // Enables the button again so the user can retry after an OTP error.
        btnContinue.setEnabled(true);
        llError.setVisibility(View.VISIBLE);
        if (Utils.containsHtml(err.getErrorMessage())) {
            tvError.setText(Html.fromHtml(err.getErrorMessage()));
        } else {
            tvError.setText(err.getErrorMessage());
        }

    }

    /**
     * Maps the auth view model's state: 0 hides the progress dialog and any other value shows it.
     */
    private void handleProgressState(Integer it) {
        Utils.handleProgressBar(it == 0 ? View.GONE : View.VISIBLE, dialog);

    }

    /**
     * Unlike handleProgressState, the value is passed straight to Utils.handleProgressBar as a
     * visibility.
     */
    private void handleProgressValue(Integer asBoolean) {
        Utils.handleProgressBar(asBoolean, dialog);
    }

    /**
     * Same action as the system back callback, minus the transition.
     */
    private void onToolbarNavigationClick(View it) {
        Utils.setToolbarTitle(this,getString(R.string.account_profile_title),toolbarTitle,layout_2);
    }

    private void setUpdateClicked(boolean asBoolean) {
        isUpdateClicked = asBoolean;
    }

    /**
     * Hides the built-in title and puts the text in the custom toolbarTitle view instead.
     */
    @Override
    public void setupToolbar(String title) {
        MaterialToolbar toolbar = this.findViewById(R.id.signupToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
            toolbar.setNavigationContentDescription(getString(R.string.acc_back));
        }

        toolbarTitle.setText(title);
        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
    }

    /**
     * Called when the standardization dialog keeps the address as entered; it submits without
     * further changes.
     */
    @Override
    public void onSameClick() {
        setModel();
    }

    private void hideError() {
        llError.setVisibility(View.GONE);
        tvError.setText("");

    }

    private void showError(String message) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(message);
    }

    /**
     * A changed address goes through verification, and the flow continues in onAddressLoaded.
     * Otherwise the profile is submitted directly.
     */
    private void saveDetails() {
        if (isAddressChanged()) {
            addressRequest = new AddressRequest();
            addressRequest.setAddressLine1(editMailingAddress.getText().toString().trim());
            addressRequest.setAddressLine2(editAddressLine2.getText().toString().trim());
            addressRequest.setCountry(tvCountry.getText().toString().trim());
            addressRequest.setCity(editCity.getText().toString().trim());
            addressRequest.setState(tvState.getText().toString().trim());
            addressRequest.setZipCode(editZipCode.getText().toString().trim());
            addressRequest.setZipcodePlus(inputLayoutZipCodePlus.getText().toString().replace("- ", ""));

            // The request is kept in addressRequest so showAddressDialog can show it next to the
            // response.
            viewModel.getAddressVerificationRequest(addressRequest);

        } else {
            setModel();
        }

    }

    /**
     * Fills the country and state pickers, preselecting the given state.
     */
    private void updateUIFromCache(DynamicCache value, String text) {
        CountryStateHelper.updateCountryAndStateLists(this, tvCountry, tvState, editZipCode, inputLayoutZipCode, inputLayoutState, value, text, new CountryStateHelper.OnCountryChangedListener() {
            @Override
            public void onCountryChanged(boolean isUS) {
                // No specific action needed when country changes in this context
            }

            @Override
            public void onStateChanged() {
                // Do nothing.
            }
        });
        // The ZIP is validated again because a country change can switch the ZIP rules.
        if (editZipCode.getText() != null && (editZipCode.getText().length() > 0)) {
            isFormValidZipCode(editZipCode.getText().toString());
        }
    }

    /**
     * The guard prevents stacked dialogs when a new verification result arrives while one is open.
     */
    private void showAddressDialog() {
        if (dialogIsBeingShown)
            return;

        AddressStandardizationDialog dialog = new AddressStandardizationDialog(
                this, addressRequest, addressResponse, this, isUpdateClicked,
                dismissListener, AccountProfileActivity.this, this::setUpdateClicked);
        dialog.show();
        // Set after show; the shared dismissListener clears it again.
        dialogIsBeingShown = true;

    }

    /**
     * Only RESULT_OK counts; a cancelled verification leaves the flag as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_PHONE) {
                verifiedLayoutMobile.updateVerificationStatus(true, false);
                notVerifiedLayoutMobile.setVisibility(View.GONE);
                verifiedLayoutMobile.setVisibility(View.VISIBLE);
                phoneVerified = true;
                // Re-subscribing applies the new flag to the save button at once; a verified phone
                // also makes the opt-in usable.
                initValidation();
                Utils.handleProgressBar(View.GONE, dialog);
                enableOptin();
            } else if (requestCode == REQ_EMAIL) {
                verifiedLayoutEmail.updateVerificationStatus(true, false);
                notVerifiedLayoutEmail.setVisibility(View.GONE);
                verifiedLayoutEmail.setVisibility(View.VISIBLE);
                emailVerified = true;
                initValidation();
                Utils.handleProgressBar(View.GONE, dialog);
            }
        }
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onAddressSelect(boolean isRecommended) {

    }

    /**
     * With isRecommended the standardized address fills the form, with isCurrent the returned
     * current address does; if both are false nothing happens. Either choice submits at once.
     */
    @Override
    public void onAddressSelect(boolean isRecommended, boolean isCurrent) {
        String zipCodePlusText = "";
        if (isRecommended) {
            editMailingAddress.setText(addressResponse.addressStandardization.address1);
            editAddressLine2.setText(addressResponse.addressStandardization.address2);
            editCity.setText(addressResponse.addressStandardization.city);
            tvState.setText(addressResponse.addressStandardization.state, false);
            tvCountry.setText(addressResponse.addressStandardization.country, false);
            editZipCode.setText(addressResponse.addressStandardization.zipcode);
            zipCodePlusText = Utils.isNotNullOrEmpty(addressResponse.addressStandardization.zipcodePlus) ?
                    "- " + addressResponse.addressStandardization.zipcodePlus : "";
            inputLayoutZipCodePlus.setText(zipCodePlusText);
            // Submits right after the fields are set, so the chosen address and its ZIP+4 are
            // sent.
            setModel();
        } else if (isCurrent) {
            editMailingAddress.setText(addressResponse.currentAddress.address1);
            editAddressLine2.setText(addressResponse.currentAddress.address2);
            editCity.setText(addressResponse.currentAddress.city);
            tvState.setText(addressResponse.currentAddress.state, false);
            tvCountry.setText(addressResponse.currentAddress.country, false);
            editZipCode.setText(addressResponse.currentAddress.zipcode);
            zipCodePlusText = Utils.isNotNullOrEmpty(addressResponse.currentAddress.zipcodePlus) ?
                    "- " + addressResponse.currentAddress.zipcodePlus : "";
            inputLayoutZipCodePlus.setText(zipCodePlusText);
            setModel();
        }
    }

    /**
     * Answer from the opt-in prompt. After setting the switch it runs the same removal checks as
     * handleSaveClick, so the flow goes on where the prompt interrupted it.
     */
    @Override
    public void isMobileOptIn(boolean myBool) {
        smOpt.setChecked(myBool);
        boolean removedEmail = !oldDataModel.getEmailAddress().isEmpty() && getNewData().getEmailAddress().isEmpty();
        boolean removedMobile = !oldDataModel.getCellPhone().isEmpty() && getNewData().getCellPhone().isEmpty();

        if (removedEmail && removedMobile) {
            alertForEmailAndMobile(getString(R.string.by_removing_email_address_mobile_number_you_will_be_unsubscribed_from_receiving_text_alerts));
        } else if (removedEmail) {
            alertForEmailAndMobile(getString(R.string.by_removing_email_address_you_will_be_unsubscribed_from_receiving_text_alerts));
        } else if (removedMobile) {
            alertForEmailAndMobile(getString(R.string.by_removing_mobile_number_you_will_be_unsubscribed_from_receiving_text_alerts));
        } else {
            saveDetails();
        }
    }

    /**
     * Same terms fragment flow as the link in setUIForLink, used when the prompt dialog asks for
     * the terms.
     */
    @Override
    public void termsClick() {
        new MobileAlertsTermsFragment();
        MobileAlertsTermsFragment mobileAlertsTermsFragment = MobileAlertsTermsFragment.newInstance(
                getString(R.string.legal_mobile_alerts_conditions),
                true);
        layout_2.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flContainerLegal, mobileAlertsTermsFragment);
        fragmentTransaction.addToBackStack(mobileAlertsTermsFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onAlertDismissClick(AccountProfileActivity activity, AlertDialog dialog, View view) {
        // Forwards to the private handler so code outside the instance can close the success
        // dialog the same way as its OK button.
        activity.onSuccessOkClicked(dialog, view);
    }
}
