/*
 * Collects an account holder's name, optional cell phone, email, username, password and SMS opt-in
 * for a signup flow, validates them as the user types, and submits them. A combineLatest
 * subscription over the text fields and checkbox recomputes form validity on every change and
 * enables or disables Continue. Username availability is asked of the view model, and its answer
 * sets isValidUserName and userNameAvailableText, which validity requires to match the current
 * text. Continue copies the fields into the shared signup singleton and requests OTP validation.
 * The observed responses then chain into an optional phone OTP, the account call and the OTP
 * verification screen, or finish the activity in edit mode.
 */
package com.rentatro.ezpass.stva.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.UsernameAvailableRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.stva.StvaSignupViewModel;
import com.rentatro.ezpass.stva.datamodels.StvaAccountDetailsSignupRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaConfirmationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.view.MobileEmailVerify;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Screen for the account-details step of the signup flow, built on the session-aware signup base
 * activity.
 */
public class StvaAccountDetailsActivity extends SignupBaseSessionActivity {
  /**
   * Intent extra keys written by moveToOtpValidation when starting StvaOtpVerificationActivity.
   */
  public static final String EMAIL_VERIFICATION_MODEL = "EMAIL_VERIFICATION_MODEL";
  public static final String EMAIL = "EMAIL";
  public static final String PHONE = "PHONE";
  public static final String IS_EMAIL = "IS_EMAIL";
  public static final String IS_PHONE = "IS_PHONE";
  private MaterialButton btnContinue;
  private Dialog progressDialog;
  private TextInputEditText fName, mName, lName, cellPhone, email, editUserName, editPassword,
      editConfirmPassword;
  private StvaSignupViewModel viewModel;
  private Disposable disposable = null;
  private AppCompatCheckBox checkBox;
  private SwitchMaterial smOpt;
  private TextInputLayout inputLayoutPassword, inputLayoutMiddle, inputLayoutCellPhone,
      inputLayoutEmail, inputLayoutLastname, inputLayoutFirstname;
  private TextInputLayout inputLayoutUserName;
  private TextInputLayout inputLayoutConfirmPassword;
  private AppCompatImageView tvBullet, tvBulletPass1, tvBulletPass2, tvBulletPass3, tvBulletPass4,
      tvBulletPass5;
  private AppCompatImageView ivCheck, ivPassCheck1, ivPassCheck2, ivPassCheck3, ivPassCheck4,
      ivPassCheck5;
  /**
   * Written by handleSmsOptChanged and updateDataIfExist; the outgoing requests compute their
   * opt-in flag from smOpt.isChecked() instead.
   */
  private String smsOptValue;
  /**
   * True when the launching intent carries isCameForEdit. It switches Continue, response handling
   * and the button label, and makes every username edit ask for availability.
   */
  private Boolean editConfirmationFlow = false;
  private boolean isPhone = false, isEmail = false;
  /**
   * Set by callOtpApi when both email and phone are filled. The first OTP request then goes by
   * email, and handleOtpValidationResponse sends a second one for the phone and clears this flag.
   */
  private boolean isPhoneValidationAlsoRequired = false;
  /**
   * Splits a 10-digit string into 3, 3 and 4 digits; with the replace pattern, "1234567890"
   * becomes "(123) 456-7890".
   */
  final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
  final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
  /**
   * Latest OTP validation response, forwarded to the verification screen in moveToOtpValidation.
   */
  private StvaSignupOtpValidationResponse response;
  private MobileEmailVerify verifiedLayoutMobile;
  /**
   * isValidUserName turns true only after an availability response accepts the name. isValidPhone
   * is kept up to date by the phone watcher. Neither is a stream, so initValidation is re-run when
   * they change.
   */
  private boolean isValidUserName = false, isValidPhone = false;
  LinearLayout usernameAvailable;
  /**
   * Exact username text that was accepted as available. The username watcher clears it once the
   * field differs, so an earlier result cannot validate a different name.
   */
  private String userNameAvailableText = "";

/**
 * Binds views, restores edit-mode state, sets up validation and view model observers, prefills
 * fields, and only then attaches the text watchers, so the setText calls made during prefill do
 * not reach those watchers.
 */
@SuppressLint("SetTextI18n")
@Override
public void onCreate(@Nullable Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.fragment_stva_account_details);
  progressDialog = Utils.createProgressBarDialog(this);
  findViewById(R.id.nameLabel).setVisibility(View.GONE);
  findViewById(R.id.name).setVisibility(View.GONE);
  inputLayoutMiddle = findViewById(R.id.inputLayoutMiddle);
  setupToolbar(getString(R.string.account_holder_details));
  usernameAvailable = findViewById(R.id.usernameAvailable);
  // Whenever any extras are present, the stored availability result and accepted username are
  // restored from the confirmation request, and the availability indicator is shown.
  if (getIntent().getExtras() != null) {
    editConfirmationFlow = getIntent().getExtras().getBoolean("isCameForEdit");
      StvaConfirmationRequest confirmationRequest= SignUpBaseRequestModel.getInstance(
          ).getStvaDataModel(
          ).getSignupConfirmationRequest();
      isValidUserName=confirmationRequest.isUsernameAvailable();
      userNameAvailableText=confirmationRequest.getUsername();
    usernameAvailable.setVisibility(View.VISIBLE);
  }

  // Sets the foreground drawables of the first step marker, its connector line and the second step
  // marker in the included step view.
  findViewById(R.id.includeStepView)
      .findViewById(R.id.imgStep0)
      .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
  findViewById(R.id.includeStepView)
      .findViewById(R.id.imgStep0Line)
      .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));

  findViewById(R.id.includeStepView)
      .findViewById(R.id.imgStep1)
      .setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

  btnContinue = findViewById(R.id.btnContinue);
  inputLayoutFirstname = findViewById(R.id.inputLayoutFirstname);
  inputLayoutLastname = findViewById(R.id.inputLayoutLastname);
  inputLayoutUserName = findViewById(R.id.inputLayoutUsername);
  inputLayoutPassword = findViewById(R.id.inputLayoutPassword);
  inputLayoutConfirmPassword = findViewById(R.id.inputLayoutConfirmPassword);
  inputLayoutCellPhone = findViewById(R.id.inputLayoutCellPhone);
  inputLayoutEmail = findViewById(R.id.inputLayoutEmail);
  verifiedLayoutMobile = findViewById(R.id.verifiedLayoutMobile);

  editUserName = findViewById(R.id.editUserName);
  editPassword = findViewById(R.id.editPassword);
  editConfirmPassword = findViewById(R.id.editConfirmPassword);

  cellPhone = findViewById(R.id.editCellPhone);
  email = findViewById(R.id.editEmail);
  fName = findViewById(R.id.editFirstname);
  mName = findViewById(R.id.editMiddle);
  lName = findViewById(R.id.editLastname);
  checkBox = findViewById(R.id.account_checkbox);

  tvBullet = findViewById(R.id.tvBullet);


  tvBulletPass1 = findViewById(R.id.tvBulletPass1);
  tvBulletPass2 = findViewById(R.id.tvBulletPass2);
  tvBulletPass3 = findViewById(R.id.tvBulletPass3);
  tvBulletPass4 = findViewById(R.id.tvBulletPass4);
  tvBulletPass5 = findViewById(R.id.tvBulletPass5);

  ivCheck = findViewById(R.id.ivCheck);
  ivPassCheck1 = findViewById(R.id.ivPassCheck1);
  ivPassCheck2 = findViewById(R.id.ivPassCheck2);
  ivPassCheck3 = findViewById(R.id.ivPassCheck3);
  ivPassCheck4 = findViewById(R.id.ivPassCheck4);
  ivPassCheck5 = findViewById(R.id.ivPassCheck5);

  EditTextUtils.disableCopy(editUserName, false);
  EditTextUtils.disableCopy(editPassword, false, false, true);
  EditTextUtils.disableCopy(editConfirmPassword, false, false, true);

  // Masks both password fields.
  editPassword.setTransformationMethod(new PasswordTransformationMethod());
  editConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());


  // smOpt is assigned inside this call. It must happen before the listener below and before
  // setContentDescription, which both dereference it.
  AccessibilityUtil.setAccessibilityDelegate(smOpt = findViewById(R.id.smOpt));
  editUserName.setOnEditorActionListener(this::handleUsernameEditorAction);
  smOpt.setOnCheckedChangeListener(this::handleSmsOptChanged);

  String title = getString(R.string.sign_up_username_requirements_title) + "\n";
  String subTitle = getString(R.string.must_contain_6_20_characters);
  SpannableStringBuilder ssb = new SpannableStringBuilder();
  ssb.append(title);
  ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  ssb.append(subTitle);
  ssb.setSpan(
      new BulletSpan(15, Color.BLACK),
      ssb.length() - subTitle.length(),
      ssb.length() - 1,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  ssb.setSpan(
      new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGray)),
      ssb.length() - subTitle.length(),
      ssb.length(),
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



  // Subscribes before the view model exists. That works because isFormValid and its helpers only
  // touch views and fields, not viewModel.
  initValidation();
  setContentDescription();
  HideKeyboard.hideKeyboard(this);
  viewModel = new ViewModelProvider(this).get(StvaSignupViewModel.class);
  btnContinue.setOnClickListener(this::handleContinueClicked);

  // Progress, error, account-call and OTP responses are observed here. Their handlers drive the
  // navigation chain started by Continue.
  viewModel.progressBarState.observe(this, this::handleProgressBar);
  viewModel.errorData.observe(this, this::handleErrorStateChange);

  viewModel.stvaSignupContact.observe(this, this::handleAddVehicleResponse);
  viewModel.stvaOtpValidationResponse.observe(this, this::handleOtpValidationResponse);

  // Runs before the watchers below are attached, so restored text does not reset availability,
  // reformat the phone or request an availability check.
  updateDataIfExist();
  mName.setOnFocusChangeListener(this::handleMiddleNameFocusChanged);

  editUserName.addTextChangedListener(
      new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Any divergence from the accepted name drops the availability result and hides the
          // indicator. Typing back the exact accepted text keeps it.
          if (!s.toString().equals(userNameAvailableText)) {
            isValidUserName = false;
            usernameAvailable.setVisibility(View.GONE);
            userNameAvailableText = "";
          }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
          // Only in edit mode, availability is requested on each change once the trimmed text is
          // non-empty, at least 6 characters long, and passes the username rules. isValidUserName
          // here is the method, not the field.
          if (editConfirmationFlow) {
            if (!TextUtils.isEmpty(Objects.requireNonNull(editUserName.getText()).toString().trim())) {
              if (editUserName.getText().toString().length() >= 6) {
                if (isValidUserName(editUserName.getText().toString())) {
                  viewModel.getUsernameAvailableRequest(
                      new UsernameAvailableRequest(Objects.requireNonNull(editUserName.getText()).toString()));
                }
              }
            }
          }
        }
      });

  editPassword.addTextChangedListener(
      new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Only refreshes the five requirement icons. The return value is ignored, because
          // Continue is driven by the combineLatest subscription.
          isPasswordValid(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
      });
  editConfirmPassword.addTextChangedListener(
      new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

          // Runs only when the confirm field changes. Edits to the password itself are re-checked
          // against the confirmation through isFormValid.
          isValidConfirmPassword(editPassword.getText().toString(), s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
      });

  cellPhone.addTextChangedListener(
      new TextWatcher() {
        private boolean isFormatting = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          String cellPhoneText = s.toString();
          int dashIndex = cellPhoneText.indexOf("-");
        }

        @Override
        public void afterTextChanged(Editable s) {
          // Guards against re-entry when the text is reformatted below
          if (isFormatting) return;

          isFormatting = true;

          // Strips parentheses, dashes and spaces, so "(123) 456-7890" becomes "1234567890" again.
          // Any other character, such as a dot, stays and makes the pattern fail.
          String digits = s.toString().replaceAll("[()\\- ]", "");

          // isValidPhone returns false both for invalid input and for an empty field. Clearing the
          // phone therefore unchecks the SMS switch while leaving the phone counted as valid.
          if (!isValidPhone(digits, s)) {
            isValidPhone = false;
            smOpt.setChecked(false);
          }

          isFormatting = false;
        }
      });

  editUserName.setOnFocusChangeListener(this::handleUsernameFocusLost);
  viewModel.verificationResult.observe(this, this::onUsernameAvailableResponse);

}

  /**
   * Uses the non-short-circuit & so every validator runs and shows or clears its own error even
   * after an earlier one fails. Phone and middle name are optional. Email is required because
   * isEmailValid rejects empty input. The username must match its pattern, be non-empty, have been
   * accepted by the availability check, and equal the accepted text exactly.
   */
  private boolean isFormValid(CharSequence firstname, CharSequence middlename,
      CharSequence lastname, CharSequence cellPhone, CharSequence email, CharSequence userName,
      CharSequence password, CharSequence confirmPassword, boolean isPhone) {

    // An empty middle name skips its validator below, so any leftover error on that field is
    // cleared here.
    if (android.text.TextUtils.isEmpty(middlename)) {
      inputLayoutMiddle.setError(null);
    }

    // Names allow ASCII and accented letters, whitespace, apostrophes and the listed punctuation,
    // up to 49 characters.
    boolean isValid = InputValidator.validateFieldWithShowError(inputLayoutFirstname, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name))&
        (android.text.TextUtils.isEmpty(middlename) || InputValidator.validateFieldWithShowError(inputLayoutMiddle, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_middle_initial))) &
        InputValidator.validateFieldWithShowError(inputLayoutLastname, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name)) &
       isValidCellPhone(cellPhone) & isEmailValid(email)&
        isValidUserName(userName) & isValidUserName & !TextUtils.isEmpty(userName)
        & TextUtils.equals(userName, userNameAvailableText);

    // Password rules and the confirmation match are combined last, again with a non-short-circuit
    // &.
    return ( isValidPassword(password, confirmPassword) )& isValid;
  }

  /**
   * Shows the check icon for a 6 to 20 character alphanumeric name and the bullet otherwise, then
   * sets or clears the field error. For example, "abc12" (5 characters) shows the bullet, sets the
   * error and returns false. An empty name clears the error and returns true.
   */
  private boolean isFormValidUserName(CharSequence userName) {
    boolean isValid = Pattern
        .matches("^[a-zA-Z0-9]{6,20}$", userName.toString());

    String title = getString(R.string.sign_up_username_requirements_title) + "\n";
    String subTitle = getString(R.string.must_contain_6_20_characters);
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(title);
    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length() - 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.append(subTitle);

    ivCheck.setVisibility(isValid ? View.VISIBLE : View.GONE);
    tvBullet.setVisibility(!isValid ? View.VISIBLE : View.GONE);

    if (userName.toString().isEmpty()) {
      inputLayoutUserName.setError(null);
      return true;
    } else if (!Utils.isValidUsername(userName.toString(), "^[a-zA-Z0-9]{6,20}$")) {
      Utils.setTextInputError(inputLayoutUserName, getString(R.string.username_error));
      return false;
    } else {
      inputLayoutUserName.setError(null);
      return true;
    }
  }

  /**
   * Updates all five indicators: length 8 to 64, uppercase, lowercase, digit and special
   * character. It returns true only for a valid length, an uppercase letter, and a digit or a
   * special character; lowercase is shown but not required. "Abcdefg1" and "ABCDEFG!" pass, while
   * "abcdefg1" fails for lack of uppercase.
   */
  private boolean isPasswordValid(String pass) {
    boolean isValid =
        pass.length() >= 8 && pass.length() <= 64;


    boolean hasUpperCase = pass.matches(".*[A-Z].*");
    boolean hasDigit = pass.matches(".*[0-9].*");
    boolean hasLowerCase = pass.matches(".*[a-z].*");
    boolean hasSpecialCharacter = pass.matches(".*[!@#$%*()_+=~;,.-].*");

    ivPassCheck1.setVisibility((pass.length() >= 8 && pass.length() <= 64) ? View.VISIBLE : View.GONE);
    tvBulletPass1.setVisibility((pass.length() < 8 || pass.length() > 64) ? View.VISIBLE : View.GONE);
    ivPassCheck2.setVisibility(hasUpperCase ? View.VISIBLE : View.GONE);
    tvBulletPass2.setVisibility(!hasUpperCase ? View.VISIBLE : View.GONE);
    ivPassCheck3.setVisibility(hasLowerCase ? View.VISIBLE : View.GONE);
    tvBulletPass3.setVisibility(!hasLowerCase ? View.VISIBLE : View.GONE);
    ivPassCheck4.setVisibility(hasDigit ? View.VISIBLE : View.GONE);
    tvBulletPass4.setVisibility(!hasDigit ? View.VISIBLE : View.GONE);
    ivPassCheck5.setVisibility(hasSpecialCharacter ? View.VISIBLE : View.GONE);
    tvBulletPass5.setVisibility(!hasSpecialCharacter ? View.VISIBLE : View.GONE);


    return isValid && (pass.matches(".*[A-Z].*")) && (hasDigit || hasSpecialCharacter);
  }

  /**
   * An empty email clears the error but returns false, which makes email required for the form. A
   * non-empty one that fails the platform email pattern shows the invalid-address error.
   */
  private boolean isEmailValid(CharSequence email) {
    if ((email.toString().isEmpty())) {
      inputLayoutEmail.setError(null);
      return false;
    } else {

      if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() && !email.toString()
                                                                     .isEmpty()) {
        Utils.setTextInputError(inputLayoutEmail, getString(R.string.email_address_invalid));
      } else
        inputLayoutEmail.setError(null);
    }
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }


  /**
   * Disposes the previous subscription first, so exactly one stays active. RxBinding's textChanges
   * emits the current text on subscribe, so re-subscribing forces an immediate re-evaluation after
   * flag changes. The nine latest values reach isFormValid in this order, with the checkbox state
   * in its last parameter.
   */
  private void initValidation() {
    disposeValidation();
    disposable = Observable.combineLatest(RxTextView.textChanges(fName), RxTextView.textChanges(mName), RxTextView.textChanges(lName),
            RxTextView.textChanges(cellPhone), RxTextView.textChanges(email), RxTextView.textChanges(editUserName), RxTextView.textChanges(editPassword),
            RxTextView.textChanges(editConfirmPassword), RxCompoundButton.checkedChanges(checkBox),
            this::isFormValid)
        .subscribe(btnContinue::setEnabled);
  }

  private void disposeValidation() {
    if (disposable != null && !disposable.isDisposed()) disposable.dispose();
  }

  /**
   * Empty input is accepted without touching the requirement icons. Emptiness is rejected
   * separately by isFormValid.
   */
  private boolean isValidUserName(CharSequence userName) {
    if (userName.toString().isEmpty()) {
      inputLayoutUserName.setError(null);
      return true;
    } else if (!isFormValidUserName(userName)) {
      return false;
    } else {

      return true;
    }
  }

  /**
   * Returns true only for exactly 10 digits. It then rewrites the field in place, which re-enters
   * the watcher but is stopped by isFormatting, and re-subscribes validation because isValidPhone
   * changed. An empty field marks the phone valid but returns false. Other input, such as 9
   * digits, shows the error and disables Continue at once.
   */
  private boolean isValidPhone(String digits, Editable s) {
    if (digits.isEmpty()) {
      isValidPhone = true;
      inputLayoutCellPhone.setError(null);
      return false;
    } else if (digits.matches(PHONE_PATTERN)) {
      isValidPhone = true;
      String formatted = digits.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
      s.replace(0, s.length(), formatted);
      inputLayoutCellPhone.setError(null);
      initValidation(); // Trigger validation
      return true;
    } else {
      isValidPhone = false;
      Utils.setTextInputError(inputLayoutCellPhone, getString(R.string.phone_invalid));
      btnContinue.setEnabled(false);
      return false;
    }
  }

  /**
   * Both must be non-empty and equal. The mismatch error is shown only when the confirmation has
   * text; an empty confirmation clears the error.
   */
  private boolean isValidConfirmPassword(CharSequence pass, CharSequence confirmPassword) {
    if (pass.length() > 0 && confirmPassword.length() > 0
            && confirmPassword.toString().equals(pass.toString())) {
      inputLayoutConfirmPassword.setError(null);
      return true;
    } else {
      Utils.setTextInputError(inputLayoutConfirmPassword, !confirmPassword.toString()
                                                                         .isEmpty() ?
          getString(R.string.sign_up_confirm_password_alert) : null);
      return false;
    }
  }

  /**
   * Short-circuits, so the confirmation is compared only after the password meets the rules and
   * both fields are non-empty.
   */
  private boolean isValidPassword(CharSequence pass, CharSequence confirmPassword) {
    return !android.text.TextUtils.isEmpty(pass) && isPasswordValid(pass.toString())
        && !android.text.TextUtils.isEmpty(confirmPassword) && isValidConfirmPassword(pass, confirmPassword);
  }
  /**
   * The phone is optional. Non-empty text relies on the isValidPhone flag set by the phone watcher
   * rather than re-parsing it.
   */
  private boolean isValidCellPhone(CharSequence cellPhone) {

      if (cellPhone.toString().isEmpty()) {
          return true;
      } else {
          return isValidPhone;
      }
  }

  /**
   * On Done, a trimmed non-empty name of at least 6 characters that passes the rules triggers an
   * availability request. It returns false so the keyboard's default Done handling still runs.
   */
  private boolean handleUsernameEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    if (i == EditorInfo.IME_ACTION_DONE) {
      if (!TextUtils.isEmpty(Objects.requireNonNull(editUserName.getText())
                                         .toString()
                                         .trim()))
        if (editUserName.getText()
                        .toString()
                        .length() >= 6 || editUserName.getText()
                                                      .toString()
                                                      .length() >= 20) {
          boolean isvalid = isValidUserName(editUserName.getText()
                                                        .toString());

          if (isvalid) {
            viewModel.getUsernameAvailableRequest(new UsernameAvailableRequest(Objects.requireNonNull(editUserName.getText())
                                                                                           .toString()));
          }
        }
    }
    return false;
  }

  /**
   * The switch can stay on only with a 10-digit phone. Otherwise setChecked(false) flips it back,
   * which calls this listener once more with false; that call sets the same state, so it stops
   * there.
   */
  private void handleSmsOptChanged(CompoundButton toggle, boolean isOptIn) {
    String cellPhoneValue = Objects.requireNonNull(cellPhone.getText())
                                     .toString()
                                     .replaceAll("[()\\- ]", "");
    int cellPhoneLen = cellPhoneValue.length();

    if (cellPhoneLen == 10) {
      smsOptValue = isOptIn ? "OPT-IN" : "OPT-OUT";
      smOpt.setChecked(isOptIn);
    } else {
      smOpt.setChecked(false);
    }
  }

  /**
   * isPhone and isEmail record which contacts were filled and decide which OTP requests callOtpApi
   * sends.
   */
  private void handleContinueClicked(View view) {
    isPhone = StringUtils.isNotEmpty(cellPhone.getText()
                                  .toString());
    isEmail = StringUtils.isNotEmpty(email.getText()
                              .toString());

    if(editConfirmationFlow){

      StvaConfirmationRequest stvaConfirmationRequest = SignUpBaseRequestModel.getInstance(
      ).getStvaDataModel(
      ).getSignupConfirmationRequest();
      stvaConfirmationRequest.setUsernameAvailable(isValidUserName);
      stvaConfirmationRequest.setUsername(editUserName.getText().toString().trim());

      // True when both the stored phone and email equal the field text, ignoring case.
      boolean isOnlyPhoneDifferent = stvaConfirmationRequest.getCellPhone(
          ).equalsIgnoreCase(
              Objects.requireNonNull(cellPhone.getText(
                   )).toString()
               )
          &&
          stvaConfirmationRequest.getEmailAddress(
          ).equalsIgnoreCase(
              Objects.requireNonNull(email.getText()).toString()
          ) ;

      // With unchanged contacts, neither API is called and the activity finishes. With changed
      // contacts, a changed password also sends the account call before the OTP request.
      if(!stvaConfirmationRequest.getPassword().equals(Objects.requireNonNull(editPassword.getText()).toString().trim()) && !isOnlyPhoneDifferent){
        callAccountApi();
      }

      if(isOnlyPhoneDifferent){
        finish();
      }else {
        callOtpApi();
      }

    }
    else{
       callOtpApi();
    }
  }
  /**
   * Email takes precedence: with an email present, the first OTP goes by email, and the phone is
   * verified afterwards when isPhoneValidationAlsoRequired is set. All entered values are saved to
   * the shared confirmation request first, so later screens and the edit prefill can read them.
   */
  private void callOtpApi() {

    if (isEmail && isPhone) isPhoneValidationAlsoRequired = true;
    // An empty middle name yields two spaces in the full name: "A", "" and "C" give "A  C".
    String middleName =
        !android.text.TextUtils.isEmpty(mName.getText()) ? mName.getText().toString().trim() : "";
    String name =
        fName.getText()
             .toString()
             .trim() + " " + middleName + " " + lName.getText()
                                                     .toString()
                                                     .trim();

    StvaSignupOtpValidationRequest request = new StvaSignupOtpValidationRequest();
    if (isEmail) {
      request.setCellPhone("");
      request.setEmail(Objects.requireNonNull(email.getText())
                            .toString()
                            .trim());
    } else {
      request.setCellPhone(getCellPhone());
      request.setEmail("");
    }
    request.setReferenceNumber(
        SignUpBaseRequestModel.getInstance()
                              .getStvaDataModel()
                              .getEmailReferenceNumber());

    StvaConfirmationRequest stvaConfirmationRequest =
        SignUpBaseRequestModel.getInstance()
                              .getStvaDataModel()
                              .getSignupConfirmationRequest();
    stvaConfirmationRequest.setUsername(
        Objects.requireNonNull(editUserName.getText())
                    .toString()
                    .trim());
    stvaConfirmationRequest.setUsernameAvailable(isValidUserName);
    stvaConfirmationRequest.setPassword(
        Objects.requireNonNull(editPassword.getText())
                    .toString()
                    .trim());
    stvaConfirmationRequest.setConfirmPassword(
        Objects.requireNonNull(editConfirmPassword.getText())
                           .toString()
                           .trim());
    stvaConfirmationRequest.setName(
        name);
    stvaConfirmationRequest.setFirstName(fName.getText()
                                              .toString()
                                              .trim());
    stvaConfirmationRequest.setMiddleInitial(mName.getText()
                                                  .toString()
                                                  .trim());
    stvaConfirmationRequest.setLastName(lName.getText()
                                             .toString()
                                             .trim());
    stvaConfirmationRequest.setCardHolderFirstName(fName.getText()
                                                        .toString()
                                                        .trim());
    stvaConfirmationRequest.setCardHolderMiddleName(mName.getText()
                                                         .toString()
                                                         .trim());
    stvaConfirmationRequest.setCardHolderLastName(lName.getText()
                                                       .toString()
                                                       .trim());
    stvaConfirmationRequest.setEmailAddress(Objects.requireNonNull(email.getText())
                                                 .toString()
                                                 .trim());
    stvaConfirmationRequest.setCellPhone(getCellPhone());
    stvaConfirmationRequest.setOptInFlag(smOpt.isChecked() ? "OPT-IN" : "OPT-OUT");
    SignUpBaseRequestModel.getInstance()
                          .getStvaDataModel()
                          .setSignupConfirmationRequest(stvaConfirmationRequest);
      viewModel.stvaOtpValidation(request);
  }

  /**
   * Sends the entered details through signupContact. Its response arrives in
   * handleAddVehicleResponse. Unlike callOtpApi, the middle name is joined without an emptiness
   * check.
   */
  private void callAccountApi(){
      StvaAccountDetailsSignupRequest request = new StvaAccountDetailsSignupRequest();
      String name =
          Objects.requireNonNull(fName.getText()).toString().trim() + " " + Objects.requireNonNull(mName.getText()).toString().trim() + " " + Objects.requireNonNull(lName.getText()).toString().trim();
      request.setUsername(Objects.requireNonNull(editUserName.getText()).toString().trim());
      request.setPassword(Objects.requireNonNull(editPassword.getText()).toString().trim());
      request.setFirstName(Objects.requireNonNull(fName.getText()).toString().trim());
      request.setMiddleInitial(Objects.requireNonNull(mName.getText()).toString().trim());
      request.setLastName(Objects.requireNonNull(lName.getText()).toString().trim());
      request.setConfirmPassword(Objects.requireNonNull(editConfirmPassword.getText()).toString().trim());
      request.setName(name);
      request.setEmailAddress(Objects.requireNonNull(email.getText()).toString().trim());
      request.setCellPhone(getCellPhone());
      request.setOptInFlag(smOpt.isChecked() ? "OPT-IN" : "OPT-OUT");
      viewModel.signupContact(request);
  }

    /**
     * Returns digits only: "(123) 456-7890" becomes "1234567890". This is the form sent in
     * requests and extras.
     */
    private String getCellPhone() {
        return Objects.requireNonNull(cellPhone.getText()).toString().trim().replaceAll("[()\\-\\s]", "");

    }

  void handleProgressBar(Integer visibility) {
    Utils.handleProgressBar(visibility, progressDialog);
  }

  /**
   * Shows the error through the base activity, then reports this screen's state together with the
   * error message to analytics.
   */
  void handleErrorStateChange(ErrorState errorState) {
    handleError(errorState);
    AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_account_details),
        getString(R.string.account_details),
        AdobeCalls.getLanguage(),
        getString(R.string.tta_account_details),
        getString(R.string.tta_vehicle),
        errorState.getErrorMessage(),
        null);
  }

  /**
   * The response body is not read. Edit mode returns to the previous screen; otherwise the flow
   * moves on to OTP verification.
   */
  void handleAddVehicleResponse(StvaAddVehicleSignupResponse response) {
    if(editConfirmationFlow){
      finish();
    }else{
      moveToOtpValidation();
    }
  }

  /**
   * Keeps the latest response for the next screen. When a phone check is still pending, it sends
   * the phone OTP with the phone reference number and clears the flag, so the next response takes
   * the first branch. Otherwise edit mode goes straight to verification, and a new signup sends
   * the account call, whose response navigates.
   */
  void handleOtpValidationResponse(StvaSignupOtpValidationResponse response) {
    this.response = response;
    if (!isPhoneValidationAlsoRequired)  {
      if(editConfirmationFlow){
        moveToOtpValidation();

      }else {
        callAccountApi();
      }
    } else {
      // Email was validated first; now validate the phone number as well
      StvaSignupOtpValidationRequest request = new StvaSignupOtpValidationRequest();
      request.setCellPhone(getCellPhone());
      request.setEmail("");
      request.setReferenceNumber(
          SignUpBaseRequestModel.getInstance()
                                .getStvaDataModel()
                                .getPhoneReferenceNumber());
      viewModel.stvaOtpValidation(request);
      isPhoneValidationAlsoRequired = false;
    }
  }


  /**
   * Focused and empty, or unfocused with text, uses the plain middle-name hint. Unfocused and
   * empty uses the optional hint. Focused with text matches no branch, so the hint is left as is.
   */
  void handleMiddleNameFocusChanged(View view, boolean focused) {
    if (focused && android.text.TextUtils.isEmpty(mName.getText())) {
      inputLayoutMiddle.setHint(getString(R.string.middle_name));
    } else if (!focused && !android.text.TextUtils.isEmpty(mName.getText())) {
      inputLayoutMiddle.setHint(getString(R.string.middle_name));
    } else if (!focused && android.text.TextUtils.isEmpty(mName.getText())) {
      inputLayoutMiddle.setHint(getString(R.string.middle_name_optional));
    } else if (focused && android.text.TextUtils.isEmpty(mName.getText())) {
      inputLayoutMiddle.setHint(getString(R.string.middle_name_optional));
    }
  }

  /**
   * On leaving the field, the same checks as the Done action decide whether to request
   * availability.
   */
  void handleUsernameFocusLost(View view, boolean focused) {
    if (!focused && !TextUtils.isEmpty(Objects.requireNonNull(editUserName.getText())
                                                   .toString()
                                                   .trim())
        && editUserName.getText()
                       .toString()
                       .length() >= 6) {
      boolean isvalid = isValidUserName(editUserName.getText()
                                                    .toString());

      if (isvalid) {
        viewModel.getUsernameAvailableRequest(
            new UsernameAvailableRequest(Objects.requireNonNull(editUserName.getText())
                                                     .toString()));
      }
    }
  }

  /**
   * A response whose success flag is false is treated as the name being available. The untrimmed
   * text is recorded as accepted, the username and passwords are copied into the account-holder
   * model, and validation is re-subscribed because isValidUserName is not a stream. Otherwise the
   * name is marked unavailable and an error is shown.
   */
  void onUsernameAvailableResponse(UsernameAvailableResponse response) {

    if (!response.getSuccess()) {
      isValidUserName = true;
      userNameAvailableText = editUserName.getText().toString();
      AccountHolderSignUpModel accountHolderSignUpModel =
          SignUpBaseRequestModel.getInstance()
                                .getAccountHolderSignUpModel();
      accountHolderSignUpModel.setUserName(
          Objects.requireNonNull(editUserName.getText())
                      .toString()
                      .trim());
      accountHolderSignUpModel.setPassword(
          Objects.requireNonNull(editPassword.getText())
                      .toString()
                      .trim());
      accountHolderSignUpModel.setRePassword(
          Objects.requireNonNull(editConfirmPassword.getText())
                             .toString()
                             .trim());
      SignUpBaseRequestModel.getInstance()
                            .setAccountHolderSignUpModel(accountHolderSignUpModel);
      usernameAvailable.setVisibility(View.VISIBLE);
      initValidation();
      inputLayoutUserName.setError(null);
    } else {
      isValidUserName = false;
      usernameAvailable.setVisibility(View.GONE);
      Utils.setTextInputError(inputLayoutUserName, getString(R.string.username_not_available));
    }
  }



  /**
   * Phone and email extras are added only for filled fields. In edit mode this activity finishes,
   * so Back does not return to it.
   */
  private void moveToOtpValidation() {
    Intent intent = new Intent(this, StvaOtpVerificationActivity.class);
    intent.putExtra(EMAIL_VERIFICATION_MODEL, response);
    intent.putExtra(IS_EMAIL, isEmail);
    intent.putExtra(IS_PHONE, isPhone);
    if (isPhone) intent.putExtra(PHONE, getCellPhone());
    if (isEmail)
      intent.putExtra(
          EMAIL, Objects.requireNonNull(email.getText())
                      .toString());

    intent.putExtra("isCameForEdit",editConfirmationFlow);
    startActivity(intent);

    if(editConfirmationFlow){
      finish();
    }
  }

  /**
   * Gives the password eye icons and the SMS switch accessibility descriptions. smOpt must already
   * be assigned.
   */
  private void setContentDescription() {
    inputLayoutPassword.setEndIconContentDescription(getString(R.string.acc_show_password_eye_icon_desc));
    inputLayoutConfirmPassword.setEndIconContentDescription(getString(R.string.acc_show_confirm_password_eye_icon_desc));
    smOpt.setContentDescription(getString(R.string.acc_toggle_icon));
  }

  /**
   * Restores every field from the shared confirmation request on each creation, not only in edit
   * mode. isFormValidUserName syncs the username requirement icons with the restored name.
   */
  private void updateDataIfExist() {

      StvaConfirmationRequest stvaConfirmationRequest= SignUpBaseRequestModel.getInstance(
      ).getStvaDataModel(
      ).getSignupConfirmationRequest();

      editUserName.setText(stvaConfirmationRequest.getUsername());
      isFormValidUserName(stvaConfirmationRequest.getUsername());
      editPassword.setText(stvaConfirmationRequest.getPassword());
      editConfirmPassword.setText(stvaConfirmationRequest.getConfirmPassword());
      cellPhone.setText(stvaConfirmationRequest.getCellPhone());
      // The verified-mobile marker is shown only when a stored phone exists.
      verifiedLayoutMobile.setVisibility(!(stvaConfirmationRequest.getCellPhone() == null || (stvaConfirmationRequest.getCellPhone()).isEmpty()) ?
          View.VISIBLE : View.GONE);
      email.setText(stvaConfirmationRequest.getEmailAddress());
      fName.setText(stvaConfirmationRequest.getCardHolderFirstName());
      mName.setText(stvaConfirmationRequest.getCardHolderMiddleName());
      lName.setText(stvaConfirmationRequest.getCardHolderLastName());

      if(editConfirmationFlow){
        btnContinue.setText(getString(R.string.update_label));
      }

      String optInFlag = stvaConfirmationRequest.getOptInFlag();
      // A null or empty stored flag counts as opted out; only the exact "OPT-IN" counts as opted
      // in.
      boolean isOptIn =
          Utils.isNotNullOrEmpty(optInFlag) ? optInFlag.equals("OPT-IN") : false;
      smOpt.setChecked(isOptIn);


      // set sms opt value
      smsOptValue = isOptIn ? "OPT-IN" : "OPT-OUT";


  }



  /**
   * Pauses the analytics lifecycle while the screen is in the background.
   */
  @Override
  public void onPause() {
    super.onPause();
    AdobeCalls.pauseAdobeLifeCycle();
  }

  /**
   * Restarts analytics and reports this screen's state without an error message on every resume.
   */
  @Override
  public void onResume() {
    super.onResume();
    AdobeCalls.startAdobeLifeCycle();
    AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_account_details),
        getString(R.string.account_details),
        AdobeCalls.getLanguage(),
        getString(R.string.tta_account_details),
        getString(R.string.tta_vehicle),
        null,
        null);
  }

  /**
   * Disposes the validation subscription so it stops observing these views once the activity is
   * destroyed.
   */
  @Override
  public void onDestroy() {
      disposeValidation();
    HideKeyboard.hideKeyboard(this);
    super.onDestroy();
  }

    /**
     * Static entry points that run the private handlers on a given instance for code outside the
     * class.
     */
    public static void onContinueClick(StvaAccountDetailsActivity activity, View view) {
        activity.handleContinueClicked(view);
    }

    public static void onSmsOptChanged(StvaAccountDetailsActivity activity, CompoundButton toggle, boolean isOptIn) {
        activity.handleSmsOptChanged(toggle, isOptIn);
    }

    /**
     * Passing a null isPhone throws on unboxing, even though isFormValid does not read that value.
     */
    public static Boolean checkFormValid(StvaAccountDetailsActivity activity, CharSequence firstname, CharSequence middlename, CharSequence lastname, CharSequence cellPhone, CharSequence email, CharSequence userName, CharSequence password, CharSequence confirmPassword, Boolean isPhone) {
        return activity.isFormValid(firstname, middlename, lastname, cellPhone, email, userName, password, confirmPassword, isPhone);
    }
}
