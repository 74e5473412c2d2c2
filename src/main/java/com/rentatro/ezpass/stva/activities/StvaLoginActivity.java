/*
 * Login screen for the temporary travel account. Text changes in the username and password fields
 * feed two RxJava observables that are combined to enable the login button. A click passes both
 * values to StvaAuthViewModel, whose progress, error and login LiveData drive the progress bar,
 * error handling and the move to StvaHomeActivity. The forgot-password link opens a dialog with a
 * customer care number, and tapping it places a call once CALL_PHONE permission has been granted.
 */
package com.rentatro.ezpass.stva.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.model.ErrorState;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.stva.StvaAuthViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class StvaLoginActivity extends EZPassActivity {


    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the request made in
     * onCustomerCareClicked.
     */
    private final static int REQUEST_PHONE_CALL = 910;
    /**
     * Holds the form validation subscription, which is cleared in onDestroy so the text watchers
     * are removed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stva_login);
        setupToolbar(getString(R.string.log_in_to_your_account));

        final TextInputEditText etUsername = this.findViewById(R.id.tvUsername);
        // Despite its name, etPassword is the forgot-password link, and etPin is the field whose
        // text is sent as the password.
        final TextView etPassword = this.findViewById(R.id.forget_passstva);
        final TextInputEditText etPin = this.findViewById(R.id.tvPassword);
        final MaterialButton btnLogin = this.findViewById(R.id.btnContinue);
        final MaterialButton btnCancel = this.findViewById(R.id.btnCancel);

        StvaAuthViewModel stvaViewModel = new ViewModelProvider(this).get(StvaAuthViewModel.class);

        stvaViewModel.progressBarState.observe(this, visibility -> updateProgress(this, btnLogin, btnCancel, visibility));
        // When launched with IS_SESSION_EXPIRED set to true, the session expired dialog is shown
        // over the login form.
        if (getIntent() !=null && getIntent().getBooleanExtra("IS_SESSION_EXPIRED",false)) {
            Utils.showSessionExpireDialog(this,null);
        }
        stvaViewModel.errorData.observe(this,errorState -> onLoginError(this, errorState));
        btnLogin.setOnClickListener(view -> onLoginClick(this, view));
        btnCancel.setOnClickListener(view -> {onBackPressed();});

        etPassword.setOnClickListener(v -> onForgotPasswordClick(this, v));

        stvaViewModel.stvaLogin.observe(this, authResponse -> onAuthResponse(this, authResponse));

        Observable<String> emailObservable = createEditTextObservable(etUsername);
        Observable<String> passwordObservable = createEditTextObservable(etPin);

        // combineLatest emits only after each field has changed at least once, so startWith(false)
        // keeps the button disabled until then.
        Observable<Boolean> isFormValidObservable = Observable.combineLatest(emailObservable, passwordObservable,(text1, text2) -> {
            return new Pair<>(text1, text2);
        }).map(StvaLoginActivity::validateCredentials)
                  .startWith(false);


        disposables.add(isFormValidObservable.subscribe(isFormValid -> btnLogin.setEnabled(isFormValid)));
    }

    /**
     * Both values need at least five characters; for example, "abcd" and "12345" give false, while
     * "abcde" and "12345" give true. The isEmpty checks also return false for a null value before
     * length is read.
     */
    static Boolean validateCredentials(Pair<String, String> pair) {
        return !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second) && pair.first.length() >= 5 && pair.second.length() >= 5;
    }

    static void onLoginClick(StvaLoginActivity a, View view) {
        // ViewModelProvider returns the same activity-scoped StvaAuthViewModel that onCreate
        // observes, so the results reach those observers.
        onLoginClicked(new ViewModelProvider(a).get(StvaAuthViewModel.class), a.findViewById(R.id.tvUsername), a.findViewById(R.id.tvPassword), view);
    }

    static void onForgotPasswordClick(StvaLoginActivity a, View v) {
        a.openDialog();
    }

    static void onLoginError(StvaLoginActivity a, ErrorState errorState) {
        a.handleError(errorState);
        // Records the login page state again, this time with the error message from the failed
        // attempt.
        AdobeCalls.trackStateBeforeLogin(a.getString(R.string.tta_login),a.getString(R.string.login_page_type), AdobeCalls.getLanguage(),a.getString(R.string.login_page_type),a.getString(R.string.tta_account_setup),errorState.getErrorMessage(),null);
    }

    /**
     * The response content is not read. finish removes login from the back stack, so back from the
     * home screen does not return here.
     */
    static void onAuthResponse(StvaLoginActivity a, AuthModel authResponse) {
        Intent intent = new Intent(a, StvaHomeActivity.class);
        a.startActivity(intent);
        a.finish();
    }

    /**
     * Minimal holder carrying both field texts from combineLatest to validateCredentials.
     */
    public static class Pair<T, U> {
        final T first;
        final U second;

        public Pair(T first, U second) {
            this.first = first;
            this.second = second;
        }
    }
    private void openDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.activity_forget_pass_stva, null);

        TextView tvCustomerCare = dialogView.findViewById(R.id.tvCustomerCare);
        MaterialButton btnOk = dialogView.findViewById(R.id.btnOk);

        // The toll number is appended after a newline, and only that trailing part is coloured.
        // The span starts at the full length minus the number's length; for a 12-character number
        // in a 40-character string, it covers positions 28 to 40.
        SpannableString ss1 = new SpannableString(getString(R.string.customer_care) + "\n" + getString(R.string.toll_number));
        ss1.setSpan(
                new ForegroundColorSpan(getColor(R.color.colorAccent)),
                ss1.length() - getString(R.string.toll_number).length(), ss1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvCustomerCare.setText(ss1);

        alertDialog.setView(dialogView);
        AlertDialog dialog = alertDialog.create();
        //Setting transparent background
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

          // Tapping the number dismisses the dialog and then either calls or asks for CALL_PHONE
          // permission.
          tvCustomerCare.setOnClickListener(v -> onDialogButtonClick(this, dialog, v));
          btnOk.setOnClickListener(v -> dialog.dismiss());
          dialog.show();
    }
    /**
     * Records the contact action and then builds an ACTION_CALL intent. Without CALL_PHONE
     * permission it returns before starting the call, though the action has already been recorded.
     */
    private void phoneCall(){
        AdobeCalls.trackActionBeforeLogin(getString(R.string.more_tbm_contactus),getString(R.string.more_services),AdobeCalls.getLanguage(),getString(R.string.more_services),getString(R.string.landing_page),"false",null,null,null,null,"true","1-800-555-0100",null);
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + "1-800-555-0100"));
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A call is placed only when the result is for REQUEST_PHONE_CALL and the first permission
        // was granted; every other result shows the permission toast.
        if (requestCode == REQUEST_PHONE_CALL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
        } else {
            Toast.makeText(this, R.string.you_do_not_allow_permission, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Emits the field's full text after each change, not its starting text, so an untouched field
     * never emits. Disposing the subscription runs the cancellable, which removes the watcher.
     */
    private Observable<String> createEditTextObservable(EditText editText) {
        return Observable.create(subscriber -> {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    subscriber.onNext(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };

            editText.addTextChangedListener(textWatcher);
            // clean up references on unsubscribe
            subscriber.setCancellable(() -> {
                editText.removeTextChangedListener(textWatcher);
            });
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_login),getString(R.string.login_page_type), AdobeCalls.getLanguage(),getString(R.string.login_page_type),getString(R.string.tta_account_setup),null,null);
    }

    void onCustomerCareClicked(AlertDialog dialog, View v) {
        dialog.dismiss();
        // Places the call at once when permission is already held; otherwise the call waits for
        // onRequestPermissionsResult.
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }
    }

    public static void onDialogButtonClick(StvaLoginActivity activity, AlertDialog dialog, View v) {
        activity.onCustomerCareClicked(dialog, v);
    }

    public static void onLoginClicked(StvaAuthViewModel stvaViewModel, TextInputEditText etUsername, TextInputEditText etPin, View view) {
        stvaViewModel.login(etUsername.getText().toString(), etPin.getText().toString());
    }

    /**
     * The visibility value comes straight from progressBarState. Both buttons are hidden while the
     * progress bar is VISIBLE and shown for any other value.
     */
    public static void updateProgress(StvaLoginActivity activity, MaterialButton btnLogin, MaterialButton btnCancel, Integer visibility) {
        activity.findViewById(R.id.progressBar).setVisibility(visibility);
        btnLogin.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        btnCancel.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
