/*
 * Runs the signup step where the user picks a username and password, seeding all three fields from
 * the shared SignUpBaseRequestModel singleton and writing the trimmed values back on continue.
 * Text watchers redraw the username and password requirement checklists on every keystroke, while
 * an RxBinding combineLatest subscription recomputes overall validity and drives the continue
 * button's enabled state. Losing focus on the username asks UsernamePassViewModel for an
 * availability check, and its LiveData outputs for progress, errors and the availability result
 * are observed here. Continue either finishes back to the caller in edit mode or starts
 * SecurityActivity.
 */
package com.rentatro.ezpass.signupflow.activities;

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
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.rentatro.ezpass.signupflow.viewmodels.UsernamePassViewModel;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

public class UsernamePassActivity extends SignupBaseSessionActivity {

    private MaterialButton btnContinue;

    /**
     * Read from the "isCameForEdit" extra; when true the button reads as an update and continue
     * saves and finishes instead of moving on to the security step.
     */
    private Boolean isForEdit = false;
    private TextInputEditText editUserName;
    private TextInputEditText editPassword;
    private TextInputEditText editConfirmPassword;
    private TextInputLayout inputLayoutConfirmPassword;
    private TextInputLayout inputLayoutUserName;

    private AppCompatImageView tvBullet;
    private AppCompatImageView tvBulletPass1;
    private AppCompatImageView tvBulletPass2;
    private AppCompatImageView tvBulletPass3;
    private AppCompatImageView tvBulletPass4;
    private AppCompatImageView tvBulletPass5;
    private AppCompatImageView tvPassRequirement1;
    private AppCompatImageView tvPassRequirement2;
    private AppCompatImageView tvPassRequirement3;
    private AppCompatImageView tvPassRequirement4;
    private AppCompatImageView tvPassRequirement5;
    private AppCompatImageView tvUserRequirement;
    private AppCompatImageView ivCheck;
    private AppCompatImageView ivPassCheck1;
    private AppCompatImageView ivPassCheck2;
    private AppCompatImageView ivPassCheck3;
    private AppCompatImageView ivPassCheck4;
    private AppCompatImageView ivPassCheck5;
    LinearLayout requirementTextLayout;
    LinearLayout usernameAvailable;

    /**
     * Holds the single live validation subscription created by initValidation; it stays null until
     * that first call.
     */
    private Disposable disposable = null;

    private UsernamePassViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_pass);

        setupToolbar(getString(R.string.username_and_password));

        Bundle bundle = getIntent().getExtras();
        // getBoolean returns false when the key is absent, so an intent with extras but no edit
        // flag still runs the normal forward flow.
        if (bundle != null) {
            isForEdit = getIntent().getExtras().getBoolean("isCameForEdit");
        }


        // Marks this screen's position in the step indicator by drawing a foreground over its
        // first step image.
        View stepview=findViewById(R.id.includeStepView);
        View img=stepview.findViewById(R.id.imgStep0);
        img.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));

        btnContinue = findViewById(R.id.btnContinue);
        usernameAvailable= findViewById(R.id.usernameAvailable);
        inputLayoutUserName= findViewById(R.id.inputLayoutUserName);
        TextInputLayout inputLayoutPassword= findViewById(R.id.inputLayoutPassword);
        inputLayoutConfirmPassword= findViewById(R.id.inputLayoutConfirmPassword);
        requirementTextLayout= findViewById(R.id.requirementTextLayout);
        editUserName= findViewById(R.id.editUserName);
        editPassword= findViewById(R.id.editPassword);
        editConfirmPassword= findViewById(R.id.editConfirmPassword);

        tvBullet= findViewById(R.id.tvBullet);
        tvBulletPass1= findViewById(R.id.tvBulletPass1);
        tvBulletPass2= findViewById(R.id.tvBulletPass2);
        tvBulletPass3= findViewById(R.id.tvBulletPass3);
        tvBulletPass4= findViewById(R.id.tvBulletPass4);
        tvBulletPass5= findViewById(R.id.tvBulletPass5);
        ivCheck= findViewById(R.id.ivCheck);
        ivPassCheck1= findViewById(R.id.ivPassCheck1);
        ivPassCheck2= findViewById(R.id.ivPassCheck2);
        ivPassCheck3= findViewById(R.id.ivPassCheck3);
        ivPassCheck4= findViewById(R.id.ivPassCheck4);
        ivPassCheck5= findViewById(R.id.ivPassCheck5);

        // Must run after inputLayoutConfirmPassword is assigned above, because
        // setContentDescription dereferences it.
        setContentDescription();
        EditTextUtils.disableCopy(editUserName,false);
        EditTextUtils.disableCopy(editPassword,false,false,true);
        EditTextUtils.disableCopy(editConfirmPassword,false,false,true);
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        editConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        // The shared request model's after-vehicle flag is cleared every time this screen is
        // created.
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(false);


        String headline = getString(R.string.sign_up_username_requirements_title)+"\n";
        String listItem1 = getString(R.string.must_contain_6_20_characters);

        SpannableStringBuilder  rsb =new SpannableStringBuilder();
        rsb.append(headline);
        rsb.setSpan(new StyleSpan(Typeface.BOLD),
                0,rsb.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        rsb.append(listItem1);
        rsb.setSpan(new BulletSpan(15, Color.BLACK),
                rsb.length() - listItem1.length(), rsb.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rsb.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this,R.color.colorGray)),
                rsb.length() - listItem1.length(), rsb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The subscription is made before the fields are filled, so the setText calls in
        // updateDataIfExist below pass through it and re-evaluate the button for the restored
        // values.
        initValidation();
        HideKeyboard.hideKeyboard(UsernamePassActivity.this);

        // The view model has to exist before the focus listener and the observers below, since
        // both reach it.
        viewModel = new ViewModelProvider(this).get(UsernamePassViewModel.class);
        editUserName.setOnFocusChangeListener(this::onUsernameFocusChanged);

        btnContinue.setOnClickListener(this::onContinueClick);


        // The observers are tied to this activity's lifecycle, so results arriving after
        // destruction are not delivered.
        viewModel.progressBarState.observe(this, this::onProgressChanged);
        viewModel.errorData.observe(this, this::onErrorState);
        viewModel.verificationResult.observe(this, this::onUsernameAvailableResult);

        // The restored text is set before the two text watchers below are attached, so it reaches
        // the checklists only through the combined validation path.
        updateDataIfExist();




        // Refreshes the username checklist and error on every change, because the combined check
        // in isFormValid can stop before it reaches the username.
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isFormValidUserName(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The caps of 20 and 64 match the upper bounds enforced by the username regex and the
        // password length rule, so typing can never push a value past them.
        EditTextUtils.setMaxLength(editUserName,20);
        EditTextUtils.setMaxLength(editPassword,64);
        EditTextUtils.setMaxLength(editConfirmPassword,64);

        // Redraws the five password checklist rows on every keystroke; the boolean result is not
        // needed here.
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isPasswordValid(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies any username and passwords already stored in the shared model into the fields, which
     * lets a returning or editing user see earlier input.
     */
    private void updateDataIfExist(){
        AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        editUserName.setText(accountHolderSignUpModel.getUserName());
         editPassword.setText(accountHolderSignUpModel.getPassword());
         editConfirmPassword.setText(accountHolderSignUpModel.getRePassword());

        if(isForEdit){
            btnContinue.setText(getString(R.string.update_label));
            editUserName.setFocusableInTouchMode(true);
            editUserName.setFocusable(true);
        }
    }

    /**
     * The cast requires the view's parent to be a ConstraintLayout, or it throws
     * ClassCastException; the margin value is in pixels.
     */
    private void setMarginTop(final LinearLayout v) {
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        p.topMargin = 10;
        v.setLayoutParams(p);
    }

    // Enables the continue button only while all three fields are valid.
    private void initValidation() {
        // Each of these observables emits the field's current text on subscribe and then on every
        // change.
        Observable<CharSequence> usernameObservable = RxTextView.textChanges(editUserName);
        Observable<CharSequence> passwordObservable = RxTextView.textChanges(editPassword);
        Observable<CharSequence> confirmPasswordObservable = RxTextView.textChanges(editConfirmPassword);

        // The source order matches the parameter order of isFormValid, and combineLatest emits
        // only after all three sources have emitted at least once.
        Observable<Boolean> observableCombiner = Observable.combineLatest(
                passwordObservable,
                confirmPasswordObservable,
                usernameObservable,
                this::isFormValid
        );

        // RxTextView.textChanges emits the current text on subscribe, so combineLatest fires once
        // right away and the button reflects the fields at once. Each call disposes the previous
        // subscription before storing the new one, and the latest one is disposed in onDestroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = observableCombiner.subscribe(btnContinue::setEnabled);
    }

    /**
     * Evaluates the fields as they are right now, and is used by the continue click instead of the
     * last emitted state.
     */
    private boolean isFormValid() {
        return isFormValid(
                editPassword.getText(),
                editConfirmPassword.getText(),
                editUserName.getText()
        );
    }

    /**
     * Operator precedence groups this as A && (B & C) && D && E, so nothing past the first empty
     * check runs when the password is empty, while the password rules and the confirm-empty test
     * both run once a password exists. For password "Abcdef1!" with an empty confirmation, the
     * checklist updates but neither the confirmation error nor the username check is reached, and
     * the result is false.
     */
    public boolean isFormValid(CharSequence password,
                                CharSequence reEnterPassword, CharSequence userName) {
        return !TextUtils.isEmpty(password) && isPasswordValid(
                password.toString()) & !TextUtils.isEmpty(reEnterPassword) &&
                isValidConfirmPassword(password, reEnterPassword)
                && isFormValidUserName(userName);
    }



    /**
     * Accepts only 6 to 20 ASCII letters or digits: "abc12" fails on length, "abc_123" fails on
     * the underscore, and "abc123" passes.
     */
    private boolean isFormValidUserName(CharSequence username) {
        String regex = "^[a-zA-Z0-9]{6,20}$";
        boolean isValid = Pattern.matches(regex, username.toString());

        SpannableStringBuilder  rsb =new SpannableStringBuilder();
        String headline = getString(R.string.sign_up_username_requirements_title)+"\n";
        String listItem1 = getString(R.string.must_contain_6_20_characters);
        rsb.append(headline);
        rsb.setSpan(new StyleSpan(Typeface.BOLD),
                0,rsb.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rsb.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this,R.color.textColor)),
                0, rsb.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        rsb.append(listItem1);


        // The requirement line turns black once the name matches and grey otherwise, and the check
        // icon and bullet always swap so exactly one of them is visible.
        AppCompatTextView userRequirement = findViewById(R.id.tvUserRequirement);
        if (isValid){
            userRequirement.setTextColor(ContextCompat.getColor(this,R.color.black));
        }else {
            userRequirement.setTextColor(ContextCompat.getColor(this,R.color.textGreyColor));
        }
        ivCheck.setVisibility(isValid ? View.VISIBLE : View.GONE);
        tvBullet.setVisibility(isValid ? View.GONE : View.VISIBLE);

        // An empty name clears the error and returns false, so the field shows no error before
        // anything is typed, while the form still counts as incomplete.
        if (username.toString().isEmpty()) {
            inputLayoutUserName.setError(null);
            return false;
        } else if (Utils.isValidUsername(username.toString(), regex)) {
            inputLayoutUserName.setError(null);
            return true;
        }
        Utils.setTextInputError(inputLayoutUserName, getString(R.string.username_error));
        return false;
    }

     /**
      * Each rule is tested on its own so every checklist row can be updated independently.
      * "Passw0rd" meets length, uppercase, lowercase and digit but fails, since its characters
      * fall outside the special set; "Passw0rd!" passes all five, while "Passw0rd&" fails because
      * & is not in the set.
      */
     private boolean isPasswordValid(String password) {
        boolean hasMinLength = password.length() >= 8 && password.length() <= 64;
        boolean hasUppercase = password.matches(".*[A-Z].*");
        boolean hasLowercase = password.matches(".*[a-z].*");
        boolean hasDigit = password.matches(".*[0-9].*");
        // The trailing hyphen in the character class is a literal, so '-' counts as a special
        // character.
        boolean hasSpecialCharacter = password.matches(".*[!@#$%*()_+=~;,.-].*");
        boolean hasNotStartWithSpace = password.matches(".*(?=\\S+$).*");

        String headline = getString(R.string.password_requirements);
        String listItem1 = getString(R.string.must_be_8_64_characters);
        String listItem2 = getString(R.string.must_contain_at_least_1_uppercase_letter);
        String listItem3 = getString(R.string.must_contain_at_least_1_lowercase_letter);
        String listItem4 = getString(R.string.must_contain_at_least_1_number);
        String listItem5 = getString(R.string.must_contain_at_least_1_special_character);

        AppCompatTextView passRequirement1 =  findViewById(R.id.tvPassRequirement1);
        AppCompatTextView passRequirement2 =  findViewById(R.id.tvPassRequirement2);
        AppCompatTextView passRequirement3 =  findViewById(R.id.tvPassRequirement3);
        AppCompatTextView passRequirement4 =  findViewById(R.id.tvPassRequirement4);
        AppCompatTextView passRequirement5 =  findViewById(R.id.tvPassRequirement5);


        // A met rule shows its full requirement string in black; an unmet one shows the alternate
        // resource in placeholder color, and for the length row both branches use the same
        // resource.
        passRequirement1.setTextColor(ContextCompat.getColor(this,hasMinLength ? R.color.black :R.color.colorPlaceHolderText));
        passRequirement1.setText(hasMinLength ? listItem1 : getString(R.string.must_be_8_64_characters));

        passRequirement2.setTextColor(ContextCompat.getColor(this,hasUppercase ? R.color.black :R.color.colorPlaceHolderText));
        passRequirement2.setText(hasUppercase ? listItem2 : getString(R.string._1_uppercase_letter));

        passRequirement3.setTextColor(ContextCompat.getColor(this,hasLowercase ? R.color.black :R.color.colorPlaceHolderText));
        passRequirement3.setText(hasLowercase ? listItem3 : getString(R.string._1_lowercase_letter));

        passRequirement4.setTextColor(ContextCompat.getColor(this,hasDigit ? R.color.black :R.color.colorPlaceHolderText));
        passRequirement4.setText(hasDigit ? listItem4 : getString(R.string._1_number));

        passRequirement5.setTextColor(ContextCompat.getColor(this,hasSpecialCharacter ? R.color.black :R.color.colorPlaceHolderText));
        passRequirement5.setText(hasSpecialCharacter ? listItem5 : getString(R.string._1_special_character));

        // For each rule the check icon and the bullet are set to opposite visibilities, so a row
        // never shows both.
        ivPassCheck1.setVisibility(hasMinLength ? View.VISIBLE : View.GONE);
        tvBulletPass1.setVisibility(hasMinLength ? View.GONE : View.VISIBLE);

        ivPassCheck2.setVisibility(hasUppercase ? View.VISIBLE : View.GONE);
        tvBulletPass2.setVisibility(hasUppercase ? View.GONE : View.VISIBLE);

        ivPassCheck3.setVisibility(hasLowercase ? View.VISIBLE : View.GONE);
        tvBulletPass3.setVisibility(hasLowercase ? View.GONE : View.VISIBLE);

        ivPassCheck4.setVisibility(hasDigit ? View.VISIBLE : View.GONE);
        tvBulletPass4.setVisibility(hasDigit ? View.GONE : View.VISIBLE);

        ivPassCheck5.setVisibility(hasSpecialCharacter ? View.VISIBLE : View.GONE);
        tvBulletPass5.setVisibility(hasSpecialCharacter ? View.GONE : View.VISIBLE);

        // Only these five flags decide validity.
        return hasMinLength && hasUppercase && hasLowercase && hasDigit && hasSpecialCharacter;
    }

    /**
     * Requires both values to be non-empty and exactly equal, case included, so "Abc" against
     * "abc" fails; any other case shows the mismatch error on the confirmation layout.
     */
    private boolean isValidConfirmPassword(CharSequence newPassword, CharSequence confirmPassword) {
        if (newPassword.length() > 0 && confirmPassword.length() > 0) {
            if (confirmPassword.toString().equals(newPassword.toString())) {
                inputLayoutConfirmPassword.setError(null);
                return true;
            }
        }
        Utils.setTextInputError(inputLayoutConfirmPassword, getString(R.string.sign_up_confirm_password_alert));
        return false;
    }

    /**
     * An availability request is sent only when focus leaves a name of at least six characters
     * that is not all whitespace; length is measured on the untrimmed text. Gaining focus, or
     * leaving with "abcde", just hides the availability banner.
     */
    public void onUsernameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !TextUtils.isEmpty(editUserName.getText().toString().trim()) && editUserName.getText().toString().length()>=6) {
            viewModel.getUsernameAvailableRequest(new UsernameAvailableRequest(editUserName.getText().toString()));
        } else {
            usernameAvailable.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true after closing this screen in edit mode, so callers can skip forward navigation;
     * otherwise it returns false and does nothing.
     */
    private boolean goBackToVerifyAccountCreation(){
        if(isForEdit){
            finish();
            return  true;
        }
        return false;
    }

    /**
     * Every valid path trims all three values and stores them in the shared model before leaving,
     * so the next screen or the editing caller reads the saved input.
     */
    private void onContinueClick(View view) {
        if (isFormValid()) {
            if (!isForEdit) {
                if (SignUpBaseRequestModel.getInstance().isFromReference()) {
                    AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
                    // In the referenced flow the username field is re-enabled before its value is
                    // saved.
                    editUserName.setEnabled(true);
                    accountHolderSignUpModel.setUserName(editUserName.getText().toString().trim());
                    accountHolderSignUpModel.setPassword(editPassword.getText().toString().trim());
                    accountHolderSignUpModel.setRePassword(editConfirmPassword.getText().toString().trim());
                    SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);
                    if(!goBackToVerifyAccountCreation()) {
                        redirectToSecurity();
                    }
                } else {
                    AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
                    accountHolderSignUpModel.setUserName(editUserName.getText().toString().trim());
                    accountHolderSignUpModel.setPassword(editPassword.getText().toString().trim());
                    accountHolderSignUpModel.setRePassword(editConfirmPassword.getText().toString().trim());
                    SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);
                    if(!goBackToVerifyAccountCreation()) {
                        redirectToSecurity();
                    }

                }
            } else {

                    AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
                    accountHolderSignUpModel.setUserName(editUserName.getText().toString().trim());
                    accountHolderSignUpModel.setPassword(editPassword.getText().toString().trim());
                    accountHolderSignUpModel.setRePassword(editConfirmPassword.getText().toString().trim());
                    SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);
                    // In edit mode the user returns to whichever screen opened this one, without
                    // going through the security step.
                    finish();

            }
        }else {
            // Re-subscribing replays the current text, which disables the button again and
            // refreshes the checklists and errors for the invalid fields.
            initValidation();
        }


    }



     /**
      * The integer is a View visibility constant passed straight to the progress bar.
      */
     void onProgressChanged(Integer visibility) {
        findViewById(R.id.progressBar).setVisibility(visibility);
    }

     /**
      * Records the error message with this page's name and direction through the base-class
      * tracking call, passing an empty third argument, and then hands the state to handleError.
      */
     void onErrorState(ErrorState errorState) {
        errorAdobe(getResources().getString(R.string.pagename_signup_usernamepassword), getResources().getString(R.string.direction_signup_usernamepassword),"",errorState.getErrorMessage());
        handleError(errorState);

    }

    private void setContentDescription() {

        inputLayoutConfirmPassword.setEndIconContentDescription(getString(R.string.sign_up_password_confirm));
        View stepview = findViewById(R.id.includeStepView);
        // Builds the step view's spoken description by joining the step label, the "of" label and
        // the literal total of 5 steps.
        stepview.setContentDescription(getString(R.string.acc_step1) + getString(R.string.acc_step_of) + 5);

    }



     /**
      * A response whose success flag is false is treated as the name being free, and true as
      * taken.
      */
     void onUsernameAvailableResult(UsernameAvailableResponse usernameAvailableResponse) {

        if (!usernameAvailableResponse.getSuccess()) {
            // When the name is free, the current field values are stored in the shared model right
            // away.
            AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
            accountHolderSignUpModel.setUserName(editUserName.getText().toString().trim());
            accountHolderSignUpModel.setPassword(editPassword.getText().toString().trim());
            accountHolderSignUpModel.setRePassword(editConfirmPassword.getText().toString().trim());
            SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);

            usernameAvailable.setVisibility(View.VISIBLE);
            // Pushes the requirement list 10 pixels down to make room for the availability banner
            // that has just become visible.
            setMarginTop(requirementTextLayout);
          inputLayoutUserName.setErrorEnabled(false);
            // Re-subscribing recomputes the button state now that the name is known to be
            // available.
            initValidation();
            inputLayoutUserName.setError(null);
        } else {
            // Disabling here lasts only until the next text change, because any emission from the
            // validation subscription sets the enabled state again.
            btnContinue.setEnabled(false);
            usernameAvailable.setVisibility(View.GONE);
            inputLayoutUserName.setErrorEnabled(true);
            Utils.setTextInputError(inputLayoutUserName, getString(R.string.username_not_available));
        }
    }

    private void redirectToSecurity() {
        // Passes this page's name and navigation directions on to the security screen as extras.
        Intent intent = new Intent(this, SecurityActivity.class);
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_usernamepassword));
        intent.putExtra("PageDirections", getNavigation());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops the text streams from driving the button or
        // touching views once the activity is torn down.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        HideKeyboard.hideKeyboard(UsernamePassActivity.this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking again on every resume, so returning from the next step is recorded
        // as a new visit.
        startAdobe(getResources().getString(R.string.pagename_signup_usernamepassword),getResources().getString(R.string.direction_signup_usernamepassword));
        String accountNa= SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getAccountId();
    }
}
