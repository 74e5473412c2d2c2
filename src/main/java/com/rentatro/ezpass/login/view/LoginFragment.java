/*
 * Runs the login screen: it checks the user ID and password as they are typed, sends them through
 * AuthViewModel, and turns each token response into either a finished login or a
 * device-verification step. A password login goes from onAuthModelReceived to executeStatusCall to
 * onStatusCallResult. That step either calls authenticate directly or starts
 * DeviceVerificationActivity, whose OK result comes back through onActivityResult to authenticate.
 * A biometric prompt, opened from checkBiometric or the biometric button, either replays saved
 * credentials through loginModel.login or refreshes the stored refresh token through the
 * activity-scoped UpdateTokenViewModel, and both paths end in the status call. On start an
 * app-upgrade check may show an update dialog, and biometric setup waits for it. The fields
 * authModel, isFromNewLogin, alertDialogCheck and biometricEnabled carry state between these
 * asynchronous callbacks, and the static stringBuilder collects a text trace of the biometric
 * decisions.
 */
package com.rentatro.ezpass.login.view;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK;

import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.OnLoggedInSuccessListener;
import com.rentatro.ezpass.common.DisableBiometricFlagSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.forgot_password.view.FirstTimeLoginActivity;
import com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity;
import com.rentatro.ezpass.fragment.ForgotUsernameFragment;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.appUpgradeModel;
import com.rentatro.ezpass.model.appUpgradeResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.status_call.CommercialEmail;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.security.account.NjEzPassAccount;
import com.rentatro.ezpass.security.cypher.EncryptPermanentData;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.twofactorauth.DeviceVerificationActivity;
import com.rentatro.ezpass.twofactorauth.enums.DeviceVerificationStatus;
import com.rentatro.ezpass.twofactorauth.model.DeviceVerificationModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.utils.TollBillViolationUtils;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.rentatro.ezpass.view_model.UpdateTokenViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Used to Permit a user with an already created account to log-in.
 */
public class LoginFragment extends Fragment {
    /**
     * Holds the last login response from onAuthModelReceived. onStatusCallResult,
     * openDeviceVerification and the OK branch of onActivityResult all read it, so it stays null
     * until a login response has arrived in this instance.
     */
    private AuthModel authModel;
    /**
     * Fragment-scoped AuthViewModel that drives the password flow; its result, statusCallResult,
     * requestResetStatus, errorData and progressBarState LiveData are observed in onCreateView.
     */
    private AuthViewModel loginModel;
    private EditText login;
    private EditText password;
    private Button btnLogin;
    private ProgressBar progressBar;
    private View view;
    /**
     * Holds the form-validation subscription. onDestroyView only clears it, so it can accept the
     * subscription added by the next onCreateView; onDestroy disposes it for good.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private appUpgradeModel appUpgrade;
    private boolean REQUEST_CODE_CHANGE_NEW_PASSWORD = true;
    private String REQUEST_CHANGE_NEW_PASSWORD = "REQUEST_CHANGE_NEW_PASSWORD";
    private String TOKEN = "TOKEN";
    /**
     * Comes from the same provider and class as loginModel, so ViewModelProvider returns that same
     * AuthViewModel instance; only the app-upgrade calls use this name.
     */
    private AuthViewModel authViewModel;
    private LinearLayout llError, llBiometricBtn;
    private TextView tvError;
    private ImageView ivError;
    private TextInputLayout tvUserIdLayout;
    private SwitchMaterial scRememberMe;
    /**
     * Set in onAuthModelReceived just before the status call and consumed in onStatusCallResult.
     * Only the status result that follows a fresh login runs the login or verification branch; any
     * other result takes the biometric-ask branch.
     */
    private boolean isFromNewLogin = false;
    /**
     * Becomes true once an update dialog has been shown or an optional update skipped, and onStart
     * and onAppUpgradeResponse use it to avoid a second dialog. Confirming a forced update sets it
     * back to false so the check runs again.
     */
    private boolean alertDialogCheck = false;
    /**
     * Set by checkBiometric or the biometric button. On a successful prompt it allows the
     * saved-credential login path while the first-time flag is still empty.
     */
    private boolean biometricEnabled = false;
    private boolean fromLoginFaq = false;
    /**
     * Activity-scoped, so it outlives this fragment's view. It is created once in
     * initUpdateTokenVM and used to refresh tokens after a biometric success.
     */
    private UpdateTokenViewModel updateTokenViewModel;
    /**
     * Single-thread executor on which BiometricPrompt delivers its callbacks. biometricRequest
     * creates it lazily and onDestroy shuts it down.
     */
    private ExecutorService biometricExecutor;
    /**
     * The host activity, cast in onAttach. Its statusSuccess call is how this fragment reports
     * that login, or the biometric opt-out, is complete.
     */
    private OnLoggedInSuccessListener mOnLoggedInSuccessListenerListener;
    /**
     * Copied from the arguments when present and passed unchanged into the
     * DeviceVerificationActivity extras; it stays empty when the key is absent.
     */
    private String activityType = "";
    private String userAccountNumber = "";

    /**
     * Request code used by both DeviceVerificationActivity launches; onActivityResult matches it
     * to finish login after verification.
     */
    public static int REQUEST_CODE_2FA = 325;
    /**
     * Static, so the biometric trace appended by checkBiometric, biometricRequest, the prompt
     * callbacks and getPromptInfo accumulates across fragment instances.
     */
    public static StringBuilder stringBuilder = new StringBuilder();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from device verification continues the login; any other request
        // code, or a cancelled result, leaves the screen as it is. authModel is read from this
        // field rather than from the returned data, so a null field ends in a system-unavailable
        // error instead of a login.
        if (requestCode == REQUEST_CODE_2FA && resultCode == Activity.RESULT_OK) {
            if (authModel == null) {
                showError(new ErrorState(null, -1, Error.SYSTEM_UNAVAILABLE));
                return;
            }
            // Resetting the biometric flags to not-yet-decided means a later prompt is built with
            // the second text set in getPromptInfo. The refresh token is then stored before
            // authenticate saves tokens and notifies the host.
            resetBiometric();
            saveBioData(authModel.getRefresh_token());
            authenticate(authModel, true);
        }
    }

    /**
     * A null enabled flag fails every "+" check, so onStart, getPromptInfo and the prompt error
     * handling treat biometrics as not enabled.
     */
    private void resetBiometric() {
        BiometricDataUtils.setIsBIOFirstlyAsked(true);
        BiometricDataUtils.setBiometricIsEnabled(null);
    }

    /**
     * Logs the session out locally. When an account is stored, removal through the account manager
     * is asynchronous and onAccountsCleared does the cleanup once it finishes. With no account,
     * the same storage and view cleanup runs at once, without the handleTokenExpired call.
     */
    private void resetLogin() {
        AdobeCallsUtils.saveAccountLoggedString("false");
        if (getActivity() != null) {
            MainActivity.closeWorker();
            // A manual logout is recorded only for users who had biometric prompting enabled.
            if (BiometricDataUtils.isBioEnabledToBePrompted()) {
                BiometricDataUtils.isUserLoggedOutManually(true);
            }
            if (AuthService.isAccountExists()) {
                AuthService.clearAccountManager(LoginFragment.this::onAccountsCleared);
            } else {
                EncryptPermanentData.clearSharedPref();
                AuthService.clearTemporaryTokens();
                llBiometricBtn.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
                ivError.setVisibility(View.GONE);
            }
        }
    }

    private void initUpdateTokenVM() {
        // The null check means these three observers are registered once per fragment instance,
        // with the fragment itself as owner, so they survive view recreation. errorData below is
        // observed again on each call with the view's owner, which drops it in onDestroyView.
        if (updateTokenViewModel == null && isAdded() && getActivity() != null) {
            updateTokenViewModel = new ViewModelProvider(getActivity()).get(UpdateTokenViewModel.class);
            updateTokenViewModel.actionDoBIOLogin.observe(this, this::onDoBioLoginAction);
            updateTokenViewModel.tokenRefreshedRes.observe(this, this::onBiometricAskAccepted);
            updateTokenViewModel.progressBarState.observe(this, this::setLoginButtonState);
        }
        if (updateTokenViewModel != null) {
            updateTokenViewModel.errorData.observe(getViewLifecycleOwner(), this::onUpdateTokenError);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mOnLoggedInSuccessListenerListener = (OnLoggedInSuccessListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement LoggedInSuccess");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_login, container, false);

        connectToolbar(view.findViewById(R.id.loginToolbar));
        View includeErrorLayout = view.findViewById(R.id.includeErrorLogin);
        tvError = includeErrorLayout.findViewById(R.id.tvErrorMessage);
        llError = includeErrorLayout.findViewById(R.id.llErrorMessage);
        ivError = includeErrorLayout.findViewById(R.id.ivError);
        if (getArguments().containsKey("ACTIVITY_TYPE"))
            activityType = getArguments().getString("ACTIVITY_TYPE");
        if (getArguments().containsKey("USER_ACCOUNT_NUMBER"))
            userAccountNumber = getArguments().getString("USER_ACCOUNT_NUMBER");
        // STATUS_CALL_DEFAULT shows the e_5500 message once: the key is removed from the arguments
        // bundle, so a recreated view does not show it again.
        if (getArguments().containsKey("STATUS_CALL_DEFAULT") && getArguments().getBoolean("STATUS_CALL_DEFAULT") && getActivity() != null) {
            if (getArguments() != null) {
                getArguments().remove("STATUS_CALL_DEFAULT");
            }
            llError.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.e_5500));

        }


        AccessibilityUtil.setPersonalInfoAnnouncement(view.findViewById(R.id.llContainerLogin), getContext());
        TextView forgotUsername = view.findViewById(R.id.tvForgotUsername);
        ImageView ivInfoLogin = view.findViewById(R.id.ivInfoLogin);

        login = view.findViewById(R.id.tvUserId);
        password = view.findViewById(R.id.tvPass);

        tvUserIdLayout = view.findViewById(R.id.tvUserIdLayout);
        if(getArguments().containsKey("FROM_LOGIN_FAQ")){
            fromLoginFaq = getArguments().getBoolean("FROM_LOGIN_FAQ");
        }
        // Copy actions are blocked on both fields; the password field gets a custom selection
        // callback directly.
        EditTextUtils.disableCopy(login,false);
        password.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        llBiometricBtn = view.findViewById(R.id.llBiometricBtn);
        btnLogin = view.findViewById(R.id.btnLogin);
        scRememberMe = view.findViewById(R.id.scRememberMe);
        progressBar = view.findViewById(R.id.progressBar);
        login.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
        password.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);

        ivInfoLogin.setOnClickListener(view -> {
            showLoginInfoDialog(view);
        });

        // Each LiveData feeds one step. result starts onAuthModelReceived and statusCallResult
        // continues it. requestResetStatus opens single-contact verification, errorData shows
        // messages, and progressBarState switches between the button and the spinner.
        loginModel = new ViewModelProvider(LoginFragment.this).get(AuthViewModel.class);
        loginModel.result.observe(getViewLifecycleOwner(), this::onAuthModelReceived);
        loginModel.statusCallResult.observe(getViewLifecycleOwner(), this::onStatusCallResult);
        loginModel.requestResetStatus.observe(getViewLifecycleOwner(), this::openDeviceVerification);
        loginModel.errorData.observe(getViewLifecycleOwner(), this::showError);
        loginModel.progressBarState.observe(getViewLifecycleOwner(), this::setLoginButtonState);

        Observable<CharSequence> loginObservable = RxTextView.textChanges(login);
        Observable<CharSequence> passwordObservable = RxTextView.textChanges(password);
        // combineLatest waits until both fields have emitted, and RxTextView.textChanges emits the
        // current text on subscribe. The button therefore starts disabled for empty fields and is
        // re-evaluated on every keystroke in either field.
        disposable.add(Observable.combineLatest(loginObservable, passwordObservable, this::isFormValid).subscribe(btnLogin::setEnabled));


        btnLogin.setOnClickListener(this::onLoginClick);
        forgotUsername.setOnClickListener(view -> {
            onForgotUsernameClick(forgotUsername, view);
        });

        view.findViewById(R.id.tvForgotPassword).setOnClickListener(this::onForgotPasswordClick);
        view.findViewById(R.id.txtFirstTimeLogin).setOnClickListener(this::onFirstTimeLoginClick);
        llBiometricBtn.setOnClickListener(this::onBiometricButtonClick);

        appUpgrade = new appUpgradeModel();

        authViewModel = new ViewModelProvider(LoginFragment.this).get(AuthViewModel.class);
        return view;
    }

    private static void showLoginInfoDialog(View view) {
        new LoginInfoDialog(view.getContext()).show();
    }

    /**
     * Tokens are stored only when checkAuthModel passes; an incomplete model does nothing, not
     * even the listener call. With Remember Me on, AuthService.addAccount keeps the user ID,
     * password and tokens as an account; otherwise only the tokens are added. A true mode then
     * tells the host the login succeeded, and every shown call passes true.
     */
    private void authenticate(AuthModel authModel, boolean mode) {
        if (checkAuthModel(authModel)) {
            saveBioData(authModel.getRefresh_token());
            if (scRememberMe.isChecked()) {
                AuthService.addAccount(new NjEzPassAccount(authModel.getValue()),
                        authModel.getPassword(),
                        authModel.getAccess_token(),
                        authModel.getRefresh_token(),
                        authModel.getExpires_in());
            } else {
                AuthService.addToken(authModel.getAccess_token(),
                        authModel.getRefresh_token(),
                        authModel.getExpires_in());
            }
            if (mode) {
                mOnLoggedInSuccessListenerListener.statusSuccess(mode);
            }
        }
    }

    /**
     * Example: an access token of "" or a null expires_in gives false. Non-empty tokens with any
     * expires_in value, zero included, give true.
     */
    private boolean checkAuthModel(AuthModel authModel) {
        return authModel != null
                && authModel.getAccess_token() != null
                && !authModel.getAccess_token().isEmpty()
                && authModel.getRefresh_token() != null
                && !authModel.getRefresh_token().isEmpty()
                && authModel.getExpires_in() != null;
    }

    /**
     * The refresh token is kept for biometric login only when BiometricDataUtils reports support;
     * onAuthModelReceived stores it without this check.
     */
    private void saveBioData(String refreshToken) {
        if (BiometricDataUtils.getIsBIOSupported()) {
            BiometricDataUtils.setBIORefreshToken(refreshToken);
        }
    }


    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (biometricExecutor != null) {
            biometricExecutor.shutdown();
            biometricExecutor = null;
        }
        if (isAdded() && getActivity() != null) {
            HideKeyboard.hideKeyboard(getActivity());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Using clear rather than dispose keeps the composite usable for the subscription added by
        // the next onCreateView.
        disposable.clear();
        // The host must be a LoginTypeMenuActivity at this point; its scroll view is re-enabled as
        // this view goes away.
        if (isAdded() && getActivity() != null) {
            ((LoginTypeMenuActivity) getActivity()).enableScrollView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        if (isAdded() && getActivity() != null) {
            // FLAG_SECURE is set while paused and cleared again in onResume, so the window is kept
            // out of screenshots and the recent-apps thumbnail only while the screen is in the
            // background.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs checkBiometric again, which may open the prompt automatically. It also
        // resets the button to visible with the spinner hidden, and reports the login page state.
        stringBuilder.append("Inside LoginFragment.OnResume\n");
        checkBiometric();
        progressBar.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(
                getString(R.string.login_page),
                getString(R.string.login_page_type),
                AdobeCalls.getLanguage(),
                getString(R.string.login_page_type),
                getString(R.string.landing_page),
                null, null);
        if (isAdded() && getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // When biometric login is already enabled ("+") and no update dialog has been shown, the
        // upgrade check runs first and biometric setup waits for its response. Otherwise biometric
        // setup runs straight away.
        if (BiometricDataUtils.getBiometricIsEnabled() != null &&
                BiometricDataUtils.getBiometricIsEnabled().equals("+") &&
                !alertDialogCheck) {
            appUpGrade();
        } else {
            biometricConfigure();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here because errorData is observed with getViewLifecycleOwner, which exists only
        // once the view has been created.
        initUpdateTokenVM();
    }

    /**
     * Shared end point of the upgrade flow. It runs when no upgrade is available, when an optional
     * update is skipped, or directly from onStart.
     */
    private void biometricConfigure() {
        checkBiometric();
        progressBar.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);
    }

    private void appUpGrade() {
        // Sends a fixed OS name and version code; the answer arrives on upgradeResult.
        appUpgrade.setOsName("Android");
        appUpgrade.setVersionCode(31302);
        authViewModel.appUpgrade(appUpgrade);
        if (isAdded() && getActivity() != null) {
            // Calling removeObservers before observe keeps a single observer, even though onStart
            // can call this many times; otherwise each earlier observer would also run
            // onAppUpgradeResponse.
            authViewModel.upgradeResult.removeObservers(getViewLifecycleOwner());
            authViewModel.upgradeResult.observe(getViewLifecycleOwner(), this::onAppUpgradeResponse);
        }
    }

    private void preventTwoClick(final View view) {
        // Disables the view for 500 ms, so a second tap inside that window is ignored;
        // reenableView then turns it back on from the view's message queue.
        view.setEnabled(false);
        view.postDelayed(() -> reenableView(view), 500);
    }

    private void openFragment(final Fragment fragment) {
        // Replaces the login fragment in clLoginTypeMenuContainer and records the transaction
        // under the new fragment's class name, so back navigation returns here.
        if (isAdded() && getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.clLoginTypeMenuContainer, fragment);
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();
        }
    }
    private void onForgotUsernameClick(TextView forgotUsername, View view) {
        preventTwoClick(forgotUsername);
        openFragment(ForgotUsernameFragment.newInstance(false));
    }

    /**
     * Builds the arguments bundle that onCreateView reads. FROM_LOGIN_FAQ, ACTIVITY_TYPE,
     * USER_ACCOUNT_NUMBER and STATUS_CALL_DEFAULT are the keys it consumes.
     */
    public static LoginFragment newInstance(boolean isTokenSessionClear, boolean isExpireToken, boolean fromFaq, String activityType, String userAccountNumber, boolean checkStatus) {
        Bundle args = new Bundle();
        args.putBoolean("USER_TOKEN_CLEAR", isTokenSessionClear);
        args.putBoolean("EXTRA_BAD", isExpireToken);
        args.putBoolean("FROM_LOGIN_FAQ", fromFaq);
        args.putString("ACTIVITY_TYPE", activityType);
        args.putString("USER_ACCOUNT_NUMBER", userAccountNumber);
        args.putBoolean("STATUS_CALL_DEFAULT", checkStatus);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void onForgotPasswordClick(View v) {
        // The link is found through the saved root view, so the tapped view passed in is not used.
        preventTwoClick(view.findViewById(R.id.tvForgotPassword));
        startActivity(new Intent(getContext(), ForgotPasswordActivity.class));
    }

    private void onFirstTimeLoginClick(View v) {
        preventTwoClick(view.findViewById(R.id.txtFirstTimeLogin));
        startActivity(new Intent(getContext(), FirstTimeLoginActivity.class));

    }

    public static void reenableView(View v) {
        v.setEnabled(true);
    }

    private void onLoginClick(View view) {
        // Any shown error is cleared before the request. The typed credentials are handed to
        // TollBillViolationUtils.saveLogin, and BiometricDataUtils.deleteKey runs before each
        // password login. biometricRequest generates a key again whenever isKeyExists reports
        // none. The request also carries the saved MFA token and the device's unique id.
        preventTwoClick(btnLogin);
        Utils.clearNixiePopupData();
        tvError.setText("");
        llError.setVisibility(View.GONE);
        String loginString = login.getText().toString();
        String passwordString = password.getText().toString();
        TollBillViolationUtils.saveLogin(loginString, passwordString);
        BiometricDataUtils.deleteKey();
        loginModel.login(
                loginString,
                passwordString,
                TwoFactorAuthStorageUtils.getSavedMFAToken(),
                TwoFactorAuthStorageUtils.getDeviceUniqueId(getActivity()));
    }

    /**
     * The && chain short-circuits: an empty user ID skips isValidLogin, so its inline error is
     * neither set nor cleared. Example: "user1" with password "x" is valid, while "user 1" fails
     * the pattern, shows the incorrect_login error and disables the button.
     */
    private boolean isFormValid(CharSequence login, CharSequence password) {
        return login.length() > 0 && isValidLogin(login.toString()) && isValidPassword(password.toString());
    }

    private boolean isValidLogin(CharSequence charSequence) {
        // Pattern.matches needs the whole input to match: one or more word characters or the
        // listed symbols, which include @, %, +, - and the dot. A space or a character such as #
        // makes it fail.
        boolean	 returnFlag = Pattern.matches("([\\w-\\@\\_\\%\\+\\-\\.]+)", charSequence.toString());

        if(!returnFlag){
            // The inline error is a side effect of validation, so it updates as the user types.
            Utils.setTextInputError(tvUserIdLayout, getString(R.string.incorrect_login));
        }else{
                tvUserIdLayout.setError(null);
        }
        return returnFlag;
    }

    private boolean isValidPassword(CharSequence charSequence) {
        // Only presence is checked, so any non-empty password counts as valid.
        return charSequence.length() > 0;
    }


    private void connectToolbar(MaterialToolbar toolbar) {
        // Makes the toolbar the activity's action bar, with an up button and no title; the host
        // must be an AppCompatActivity.
        if (isAdded() && getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
            toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
        }
    }

    private void onToolbarNavigationClick(View view) {
        // When the screen was opened from the login FAQ inside LoginTypeMenuActivity, back closes
        // the whole activity. Otherwise the back stack is popped at once and LoginTypeMenuActivity
        // is told the fragment has left.
        if(fromLoginFaq){
            if(getActivity() instanceof LoginTypeMenuActivity){
                getActivity().finish();
            } else {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                if (getActivity() instanceof LoginTypeMenuActivity)
                    ((LoginTypeMenuActivity) getActivity()).onFragmentDetach();
            }
        } else {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            if (getActivity() instanceof LoginTypeMenuActivity)
                ((LoginTypeMenuActivity) getActivity()).onFragmentDetach();
        }

    }

    /**
     * progressBarState is applied to the button as a View visibility, and the spinner gets the
     * opposite. GONE hides the button and shows the spinner, VISIBLE does the reverse, and
     * INVISIBLE also shows the spinner.
     */
    private void setLoginButtonState(int progressBarState) {
        btnLogin.setVisibility(progressBarState);
        progressBar.setVisibility(progressBarState == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Always reveals the error area, then picks the text from the string form of the error code
     * and reports the page state with the matching message.
     */
    private void showError(ErrorState errorState) {
        llError.setVisibility(View.VISIBLE);
        if (errorState.getError() != null) {
            switch (errorState.getError().toString()) {
                // If the server message already equals the login_error text, it is shown as given.
                // Any other 401 message is replaced on screen by login_error, while the tracked
                // message stays the server's.
                case "401": {
                    if (errorState.getErrorMessage().equals(getString(R.string.login_error)) && errorState.getError().toString().equals("401")) {
                        tvError.setText(errorState.getErrorMessage());
                        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(),
                                getString(R.string.login_page_type), getString(R.string.landing_page), errorState.getErrorMessage(), null);
                    } else if (errorState.getError().toString().equals("401")) {
                        tvError.setText(getString(R.string.login_error));
                        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(),
                                getString(R.string.login_page_type), getString(R.string.landing_page), errorState.getErrorMessage(), null);
                    } else {
                        tvError.setText(getString(R.string.error_401));
                        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(),
                                getString(R.string.login_page_type), getString(R.string.landing_page), getString(R.string.error_401), null);
                    }
                    break;
                }
                // A 403 always shows the fixed ALLOWED_LOGIN_ERROR message, whatever the server
                // sent.
                case "403": {
                    tvError.setText(Error.ALLOWED_LOGIN_ERROR.getMessage());
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(),
                            getString(R.string.login_page_type), getString(R.string.landing_page), Error.ALLOWED_LOGIN_ERROR.getMessage(), null);
                    break;
                }
                default: {
                    // The message must be non-null in this branch, because it is compared
                    // directly. HTML is rendered through Html.fromHtml when Utils.containsHtml
                    // detects it.
                    if (errorState.getErrorMessage().equals(getString(R.string.session_logoff))) {
                        if (Utils.containsHtml(errorState.getErrorMessage())) {
                            tvError.setText(Html.fromHtml(errorState.getErrorMessage(), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            tvError.setText(errorState.getErrorMessage());
                        }
                        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(),
                                getString(R.string.login_page_type), getString(R.string.landing_page), getString(R.string.session_logoff), null);
                    } else if (errorState.getErrorMessage().equals(getString(R.string.invalid_token))) {
                        // An invalid_token message is only reported. The text is left unchanged,
                        // so the now-visible area keeps whatever onLoginClick or an earlier error
                        // set.
                        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(),
                                getString(R.string.login_page_type), getString(R.string.landing_page), getString(R.string.invalid_token), null);
                    } else {
                        if (Utils.containsHtml(errorState.getErrorMessage())) {
                            tvError.setText(Html.fromHtml(errorState.getErrorMessage(), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            tvError.setText(errorState.getErrorMessage());
                        }
                        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(),
                                getString(R.string.login_page_type), getString(R.string.landing_page), errorState.getErrorMessage(), null);
                    }
                    break;
                }
            }
        } else {
            // Without an error code the message is shown as plain text.
            tvError.setText(errorState.getErrorMessage());
            AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(),
                    getString(R.string.login_page_type), getString(R.string.landing_page), errorState.getErrorMessage(), null);
        }
    }

    /**
     * Handles the response of the app upgrade check.
     */
    private void onAppUpgradeResponse(appUpgradeResponse response) {
        // A null response does nothing, so biometric setup does not run either. Any non-null
        // response first loads plan details into the activity-scoped PlansViewModel while the
        // fragment is attached.
        if (response != null) {
            if (isAdded()) {
                PlansViewModel plansViewModel = new ViewModelProvider(requireActivity()).get(PlansViewModel.class);
                Utils.getPlanDetails(requireActivity(), plansViewModel);
            }
            // Traced cases: when an upgrade is available and major and no dialog has been shown
            // yet, the forced dialog appears. When it is available but not major, the optional one
            // appears. When alertDialogCheck is already true in either case, nothing runs here.
            // With no upgrade, biometricConfigure runs. After a dialog, biometric setup waits for
            // the dialog's buttons.
            if (response.isAppUpgradeAvailable()) {
                if (response.isMajorVersionUpgradeAvailable()) {
                    if (!alertDialogCheck) {
                        updateDialog(true);
                    }
                    return;
                } else if (!alertDialogCheck) {
                    updateDialog(false);
                    return;
                }
            } else {
                biometricConfigure();
            }
        }
    }

    /**
     * This method is used to show the popup to update application
     *
     * @param flag whether the update is mandatory
     */
    private void updateDialog(boolean flag) {
        // The flag is set before the attachment check, so later checks skip the dialog even when
        // this one could not be shown. A true flag gives a forced dialog with only the update
        // button; false adds a not-now button that continues to biometric setup.
        alertDialogCheck = true;
        Context context = getContext();
        if (isAdded() && context != null) {
            TextView tv = new TextView(context);
            if (flag) {
                tv.setText(getString(R.string.forceupdate_title));
            } else {
                tv.setText(getString(R.string.optionalupdate_title));
            }
            tv.setPadding(10, 10, 10, 10);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            tv.setTextSize(18);

            AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
            alertbox.setTitle(getString(R.string.nixie_address_title));
            // setCustomTitle replaces the title set just above, so the bold centred TextView is
            // what appears.
            alertbox.setCustomTitle(tv);
            alertbox.setMessage((flag ? getString(R.string.major_update) : getString(R.string.optional_update)));
            alertbox.setPositiveButton(getString(R.string.update_btn), (dialog, which) -> onUpdateDialogConfirmed(flag, context, dialog, which));

            if (!flag) {
                alertbox.setNegativeButton(getString(R.string.notnow_btn), this::onOptionalUpdateSkipped);
            }
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it; the
            // forced variant can only be left through the update button.
            alertbox.setCancelable(false);
            AlertDialog alertDialog = alertbox.create();
            alertDialog.show();
            // Clears FLAG_NOT_TOUCHABLE on the activity window so touches are delivered again
            // while the dialog is up.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The message view exists only after show(), which is why centring it comes last.
            TextView textView = alertDialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        }
    }

    private void onBiometricButtonClick(View view) {
        // Setting biometricEnabled first lets the success callback take the saved-credential path.
        biometricEnabled = true;
        biometricRequest();
    }

    /**
     * Shows the biometric button when BiometricDataUtils says prompting is on. The prompt opens
     * automatically unless DisableBiometricFlagSingleton was set by a cancel or negative press
     * while biometrics were enabled; the button still works in that case.
     */
    private void checkBiometric() {
        stringBuilder.append("Inside LoginFragment.checkBiometric\n");
        if (BiometricDataUtils.isBioEnabledToBePrompted()) {
            stringBuilder.append("isBioEnabledToBePrompted=true\n");
            llBiometricBtn.setVisibility(View.VISIBLE);
            biometricEnabled = true;
            if (!DisableBiometricFlagSingleton.getInstance().getDisableBiometricPopup()) {
                stringBuilder.append("!DisableBiometricFlagSingleton.getInstance().getDisableBiometricPopup()=true\n");
                biometricRequest();
            } else {
                stringBuilder.append("!DisableBiometricFlagSingleton.getInstance().getDisableBiometricPopup()=false\n");
            }
        } else {
            stringBuilder.append("isBioEnabledToBePrompted=false\n");
            llBiometricBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the prompt type from what the device can do. Traced: when weak and strong are both
     * available, isWeakBiometricEnabled is 0 and the prompt is cipher-backed. Weak only gives 1
     * and a plain prompt, and strong only also gives 0 with a cipher. Neither hides the button,
     * clears the enabled flag and shows no prompt.
     */
    private void biometricRequest() {
        stringBuilder.append("Inside LoginFragment.biometricRequest\n");
        if (getActivity() == null) return;
        stringBuilder.append("After getActivity=null,return\n");
        BiometricManager biometricManager = BiometricManager.from(requireActivity().getApplicationContext());
        int isWeakBiometricEnabled = -1;
        int biometricResultWeak = BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
        stringBuilder.append("Build.VERSION.SDK_INT >= Build.VERSION_CODES.R=true\n");
        if (biometricManager.canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
            stringBuilder.append("biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)==BIOMETRIC_SUCCESS\n");
            biometricResultWeak = BiometricManager.BIOMETRIC_SUCCESS;
            isWeakBiometricEnabled = 1;
        } else {
            stringBuilder.append("biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)!=BIOMETRIC_SUCCESS\n");
            isWeakBiometricEnabled = 0;
        }

        if (biometricManager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            stringBuilder.append("biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)==BIOMETRIC_SUCCESS\n");
            biometricResultWeak = BiometricManager.BIOMETRIC_SUCCESS;
            isWeakBiometricEnabled = 0;
        } else {
            stringBuilder.append("biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)!=BIOMETRIC_SUCCESS\n");

        }

        stringBuilder.append("Before boolean isBiometricAvailable=\n");

        boolean isBiometricAvailable = (biometricManager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS ||
                biometricManager.canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS);
        stringBuilder.append("isBiometricAvailable=" + (isBiometricAvailable ? "true" : "false") + "\n");
        if (!isBiometricAvailable) {
            llBiometricBtn.setVisibility(View.GONE);
            BiometricDataUtils.setBiometricIsEnabled(null);
        }
        // The BiometricPrompt callbacks below run on this single-thread executor, not on the main
        // thread.
        if (biometricResultWeak == BiometricManager.BIOMETRIC_SUCCESS) {
            stringBuilder.append("Inside biometricResult == BIOMETRIC_SUCCESS\n");
            if (biometricExecutor == null) {
                biometricExecutor = Executors.newSingleThreadExecutor();
            }
            ExecutorService executor = biometricExecutor;

            // Error handling depends on the enabled flag. With "+", a negative-button press or a
            // user cancel sets the singleton flag so checkBiometric stops opening the prompt
            // automatically; other error codes are only traced.
            BiometricPrompt biometricPrompt = new BiometricPrompt(this,
                    executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    stringBuilder.append("Inside onAuthenticationError\n");
                    stringBuilder.append("errorCode=" + errorCode + "\n");
                    switch (errorCode) {
                        // When the flag isn't "+", getPromptInfo built the prompt with the second
                        // text set and the not_allow button. Pressing it records "-" and tells the
                        // host the login is done, so the user continues without biometrics.
                        case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                            stringBuilder.append("Inside ERROR_NEGATIVE_BUTTON\n");

                            if (BiometricDataUtils.getBiometricIsEnabled() != null && BiometricDataUtils.getBiometricIsEnabled().equals("+")) {
                                stringBuilder.append("Doing DisableBiometricFlagSingleton.getInstance().setDisableBiometricPopup(true)\n");
                                DisableBiometricFlagSingleton.getInstance().setDisableBiometricPopup(true);
                            } else {

                                stringBuilder.append("ERROR_NEGATIVE_BUTTON else condition\n");
                                BiometricDataUtils.setBiometricIsEnabled("-");
                                mOnLoggedInSuccessListenerListener.statusSuccess(true);
                            }

                            break;
                        // A cancel without "+" records nothing, so the question can be asked
                        // again.
                        case BiometricPrompt.ERROR_USER_CANCELED:
                            stringBuilder.append("Inside ERROR_USER_CANCELED\n");
                            if (BiometricDataUtils.getBiometricIsEnabled() != null && BiometricDataUtils.getBiometricIsEnabled().equals("+")) {
                                stringBuilder.append("Doing DisableBiometricFlagSingleton.getInstance().setDisableBiometricPopup(true)\n");
                                DisableBiometricFlagSingleton.getInstance().setDisableBiometricPopup(true);
                            } else {
                                stringBuilder.append("ERROR_USER_CANCELED else condition\n");
                            }

                            break;
                    }
                }


                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    stringBuilder.append("Inside onAuthenticationFailed\n");
                }

                @Override
                public void onAuthenticationSucceeded(
                        @NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    stringBuilder.append("Inside onAuthenticationSucceeded\n");

                    // The fragment may detach between this callback and the posted runnable, so
                    // isAdded is checked again on the UI thread before the view models are
                    // touched.
                    if (isAdded()) {
                        Context context = LoginFragment.this.getContext();
                        if (context != null) {
                            Activity activity = LoginFragment.this.getActivity();

                            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            activity.runOnUiThread(() -> {
                                if (!isAdded()) {

                                    return;
                                }
                                // Marks biometric login as enabled even when no refresh token is
                                // stored; with no token nothing else happens.
                                BiometricDataUtils.setBiometricIsEnabled("+");
                                String oauth2RefreshToken = context.getString(R.string.oauth2_grant_type_refresh_token);
                                if (BiometricDataUtils.getBIORefreshToken() != null) {
                                    // Right after opting in on the first login, with
                                    // biometricEnabled set and the first-time flag empty, the
                                    // saved credentials are replayed through loginModel.login,
                                    // which ends in onAuthModelReceived.
                                    // shouldSkipBiometricAfterTrustDevice is raised first.
                                    if (biometricEnabled && BiometricDataUtils.isFirstTimeFlagEmpty()) {
                                        Consts.shouldSkipBiometricAfterTrustDevice = true;
                                        String usertoken = TollBillViolationUtils.getUsertoken();
                                        String passtoekn = TollBillViolationUtils.getPasstoekn();

                                        // If the saved credentials don't exist, refresh with the biometric token
                                        if (usertoken != null && passtoekn != null) {

                                            loginModel.login(
                                                    usertoken,
                                                    passtoekn,
                                                    TwoFactorAuthStorageUtils.getSavedMFAToken(),
                                                    TwoFactorAuthStorageUtils.getDeviceUniqueId(context));

                                        } else {
                                            updateTokenViewModel._refreshToken(oauth2RefreshToken, BiometricDataUtils.getBIORefreshToken(), false);
                                        }
                                    } else {
                                        // Later biometric logins use the refresh-token grant with
                                        // the stored token. Success arrives as tokenRefreshedRes
                                        // and runs onBiometricAskAccepted.
                                        updateTokenViewModel._refreshToken(oauth2RefreshToken, BiometricDataUtils.getBIORefreshToken(), false);
                                    }
                                }
                            });
                        }
                    }
                }

            });

            // A value of 0 means a strong biometric is available, so the prompt is bound to a
            // cipher from the keystore key, and a key is generated first when none exists.
            if (isWeakBiometricEnabled == 0) {
                stringBuilder.append("isWeakBiometricEnabled=false\n");
                Cipher cipher = null;

                try {
                    if (!BiometricDataUtils.isKeyExists()) {
                        stringBuilder.append("!BiometricDataUtils.isKeyExists()=true\n");
                        BiometricDataUtils.generateKey();
                    } else {

                        stringBuilder.append("!BiometricDataUtils.isKeyExists()=false\n");
                    }

                    cipher = BiometricDataUtils.getCipher();
                } catch (KeyPermanentlyInvalidatedException e) {
                    // Biometric data has changed (new fingerprint or face added)
                    // Delete the old key
                    stringBuilder.append("KeyPermanentlyInvalidatedException\n");
                    // KeyPermanentlyInvalidatedException is caught before the general Exception
                    // because it is a subclass. On an invalidated key the user is told, biometrics
                    // are set to "-", the MFA token and the key are removed, and the button is
                    // hidden. No prompt is shown, so the next password login starts over.
                    if (getContext() != null) {
                        Utils.showNativeDialog(getContext(), getString(R.string.biometric_change), getString(R.string.your_biometric_authentication_has_changed_please_re_enter_your_credentials), getString(R.string.ok), null, LoginFragment::onDialogClick);
                    }
                    BiometricDataUtils.setBiometricIsEnabled("-");
                    TwoFactorAuthStorageUtils.clearMfaToken();
                    llBiometricBtn.setVisibility(View.GONE);
                    BiometricDataUtils.deleteKey();
                    return;

                } catch (Exception e) {
                    // Any other failure to create or load the cipher is logged and the prompt is
                    // skipped, without changing stored state.
                    Log.e("Biometric", "Cipher init failed: " + e.getMessage());
                    return;

                }


                if (cipher == null) {
                    stringBuilder.append("cipher=null\n");
                    Log.e("Biometric", "Cipher is null, skipping biometric auth");
                    return;
                }
                stringBuilder.append("Before  biometricPrompt.authenticate(getPromptInfo(), new BiometricPrompt.CryptoObject(cipher))\n");

                biometricPrompt.authenticate(getPromptInfo(), new BiometricPrompt.CryptoObject(cipher));
                stringBuilder.append("After  biometricPrompt.authenticate(getPromptInfo(), new BiometricPrompt.CryptoObject(cipher))\n");

            } else {
                stringBuilder.append("isWeakBiometricEnabled=true\n");

                // Weak-only devices get a prompt without a CryptoObject; the success path never
                // reads a crypto result.
                biometricPrompt.authenticate(getPromptInfo());
            }

        }

    }


    private boolean isDeviceSecured() {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) requireActivity().getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.isDeviceSecure(); // Returns true if PIN, Pattern, or Password is set
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String getOSName() {
        Field[] fields = Build.VERSION_CODES.class.getFields();
        String osName = "UNKNOWN";
        for (Field field : fields) {
            try {
                if (field.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT) {
                    osName = field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return osName;
    }


    private BiometricPrompt.PromptInfo getPromptInfo() {
        // Uses the first text set when biometrics are already enabled ("+") and the second set
        // otherwise, including a null or "-" flag. With confirmation not required, a passive face
        // match completes without an extra tap. The negative button text must be set because no
        // device-credential authenticator is allowed.
        boolean allow = BiometricDataUtils.getBiometricIsEnabled() != null && BiometricDataUtils.getBiometricIsEnabled().equals("+");
        String title = allow ? getString(R.string.biometric_info_title) : getString(R.string.biometric_info_title_2);
        String description = allow ? getString(R.string.biometric_info_desc) : getString(R.string.biometric_info_desc_2);
        String negativeButton = allow ? getString(R.string.no_thanks) : getString(R.string.not_allow);
        // Build the dialog's display info.
        stringBuilder.append("Biometric Popup Setup completed.\n");

        return new BiometricPrompt.PromptInfo.Builder()

                .setTitle(title)
                .setDescription(ParceHTMLCode.parseHTMLCode(description))
                .setNegativeButtonText(ParceHTMLCode.parseHTMLCode(negativeButton))
                .setConfirmationRequired(false)
                .build();
    }

    private static void logBiometricFlow() {
        // Record the collected biometric flow trace as a non-fatal exception
        Exception ex = new Exception("Recording Biometric Flow");
        CrashlyticsLogger.log(stringBuilder.toString());
        CrashlyticsLogger.recordException(ex);
    }

    /**
     * Clears the stored session data once the account manager has removed the account.
     *
     * @param accountManagerFuture
     */
    private void onAccountsCleared(AccountManagerFuture<?> accountManagerFuture) {
        EncryptPermanentData.clearSharedPref();
        AuthService.clearTemporaryTokens();
        AuthService.handleTokenExpired(false);
        llBiometricBtn.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        ivError.setVisibility(View.GONE);
    }

    private void confirmDialog(boolean tokenSessionClear) {
        if (isAdded() && getActivity() != null) {
            String msg;
            if (tokenSessionClear) {
                msg = (getString(R.string.session_logoff_msg));
            } else {
                System.out.println("logout_30days");
                msg = (getString(R.string.logged_out_30_days_inactivity));
            }
            TextView tv = new TextView(getActivity());
            tv.setPadding(5, 5, 5, 5);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            tv.setTextSize(18);
            AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
            alertbox.setCustomTitle(tv);
            alertbox.setMessage(msg);
            alertbox.setPositiveButton(getString(R.string.ok), this::onConfirmDialogClick);
            alertbox.setCancelable(false);
            AlertDialog alertDialog = alertbox.create();
            alertDialog.show();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            TextView textView = alertDialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        }
    }

    private void clearSession(boolean tokenSessionClear) {
        if (BiometricDataUtils.getBiometricIsEnabled() != null) {
            if (BiometricDataUtils.getBiometricIsEnabled().equals("+")
            ) {
                BiometricDataUtils.clearBiometric();
                AdobeCallsUtils.SaveBiometric(true);
                confirmDialog(tokenSessionClear);
            } else {
                if (BiometricDataUtils.getBiometricIsEnabled() != null && BiometricDataUtils.getBiometricIsEnabled().equals("+")) {
                    BiometricDataUtils.clearBiometric();
                    AdobeCallsUtils.SaveBiometric(false);
                    confirmDialog(tokenSessionClear);
                }
            }

        } else {
            AdobeCallsUtils.SaveBiometric(false);
            confirmDialog(tokenSessionClear);
        }
    }

    /**
     * The dialog is dismissed before resetLogin, so the logout cleanup runs with the dialog gone.
     */
    private void onConfirmDialogClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        resetLogin();
    }

    /**
     * For a forced update alertDialogCheck goes back to false, so the next onStart checks again
     * and shows the forced dialog if the update is still pending; an optional update keeps it
     * true. The store app is used when installed and enabled; otherwise the store page opens
     * through Utils.openLinkInBrowser.
     */
    private void onUpdateDialogConfirmed(boolean flag, Context context, DialogInterface dialog, int whichButton) {
        dialog.cancel();
        dialog.dismiss();
        if (flag) {
            alertDialogCheck = false;
        } else {
            alertDialogCheck = true;
        }
        AdobeCallsUtils.SaveUpdate(true);
        if (isAdded() && context != null) {
            String appPackageName = context.getPackageName();
            if (Utils.isPlayStoreInstalled(context) && Utils.isPlayStoreEnabled(context)) {
                try {
                    // Any exception while opening the store app, such as no activity handling the
                    // link, is swallowed and nothing opens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (Exception anfe) {
                    // The Play Store page could not be opened
                }
            } else {
                Utils.openLinkInBrowser(context, "https://play.google.com/store/apps/details?id=" + appPackageName);
            }
        }
    }

    /**
     * Skipping keeps alertDialogCheck true, so the optional dialog is not offered again in this
     * fragment. It records the choice with SaveUpdate and goes on to biometric setup, which was
     * held back while the dialog was up.
     */
    private void onOptionalUpdateSkipped(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        dialog.dismiss();
        alertDialogCheck = true;
        AdobeCallsUtils.SaveUpdate(true);
        biometricConfigure();
    }

    /**
     * Lets the activity-scoped UpdateTokenViewModel trigger a biometric prompt; the Boolean value
     * is ignored.
     */
    private void onDoBioLoginAction(Boolean aBoolean) {
        biometricRequest();
    }

    /**
     * Every token-refresh error is recorded as a non-fatal with the error serialized as JSON plus
     * the device state. It is then routed by status code: 8398 and 8504 open their auto-logout
     * screens, 7031 and 8374 show the session-expired popup, and anything else appears here
     * through showError. The status code must be non-null.
     */
    private void onUpdateTokenError(ErrorState errorState) {
        Exception nonFatalException = new Exception(new Gson().toJson(errorState.getError()) + " | DeviceState: " + Utils.getDeviceState());
        CrashlyticsLogger.recordException(nonFatalException);

        if (errorState.getErrorStatusCode().equalsIgnoreCase("8398")) {
            Utils.openAutoLogOutActivity();
            System.out.println("Token expire 4");
        } else if (errorState.getErrorStatusCode().equalsIgnoreCase("8504")) {
            Utils.openAutoLogOutWithDeviceCountMoreActivity();
        } else if (errorState.getErrorStatusCode().equalsIgnoreCase("7031") || errorState.getErrorStatusCode().equalsIgnoreCase("8374")) {
            Utils.popupForSessionExpired();
        } else {
            showError(errorState);
        }
    }

    /**
     * Raising the ask flag before the status call means onStatusCallResult, where isFromNewLogin
     * is false, clears the flag and reports statusSuccess(false) to the host.
     */
    private void onBiometricAskAccepted(Boolean aBoolean) {
        BiometricDataUtils.setBiometricAskToTrue();
        loginModel.executeStatusCall();
    }

    /**
     * The refresh token is stored for biometrics on every login and the first-time flag is set to
     * false, so later biometric successes refresh instead of replaying credentials. Tokens are
     * added as temporary until authenticate decides how to keep them. isFromNewLogin is set before
     * executeStatusCall so the result is treated as a new login.
     */
    private void onAuthModelReceived(AuthModel authModel) {
        this.authModel = authModel;

        BiometricDataUtils.setBIORefreshToken(authModel.getRefresh_token());

        if (BiometricDataUtils.isFirstTimeFlagEmpty()) {
            BiometricDataUtils.setFirstTimeFlagToFalse();
        }
        Consts.isPasswordCompliant = this.authModel.isPasswordCompliant();

        // Save new added token | Call method in AuthService
        AuthService.addToken(authModel.getAccess_token(), authModel.getRefresh_token(), authModel.getExpires_in());
        // Mark this as a new login session
        isFromNewLogin = true;
        // Update the status call
        loginModel.executeStatusCall();
    }

    /**
     * Without MFA the login completes at once. With MFA the verification contacts come from the
     * status response: the cell phone first, preselected as a text target, then each commercial
     * email, or the personal email when there are none.
     */
    private void onStatusCallResult(StatusCallResponse statusCallResponse) {
        if (isFromNewLogin) {
            isFromNewLogin = false; // remove the flag
            if (!authModel.isMfaNeeded()) {
                authenticate(authModel, true);
            } else {
                ArrayList<DeviceVerificationModel> deviceVerificationModels = new ArrayList<>();
                String phoneNumber = statusCallResponse.getCellPhone();
                String emailId = statusCallResponse.getEmailAddress();
                List<CommercialEmail> commercialEmailList = statusCallResponse.getCommercialEmailList();
                if (isAdded() && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), DeviceVerificationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("AUTH_MODEL", authModel);
                    bundle.putBoolean("REMEMBER_ME_CHECKED", scRememberMe.isChecked());
                    bundle.putString("ACTIVITY_TYPE", activityType);
                    bundle.putString("USER_ACCOUNT_NUMBER", userAccountNumber);
                                       if (phoneNumber != null && !phoneNumber.isEmpty()) {
                        DeviceVerificationModel phoneVerificationModel = new DeviceVerificationModel();
                        phoneVerificationModel.setGuid("");
                        phoneVerificationModel.setValue(phoneNumber);
                        phoneVerificationModel.setText(true);
                        phoneVerificationModel.setSelected(true);
                        deviceVerificationModels.add(phoneVerificationModel);
                    }
                    if (commercialEmailList != null && !commercialEmailList.isEmpty()) {
                        commercialEmailList.forEach(commercialEmail -> addCommercialEmail(deviceVerificationModels, commercialEmail));
                    } else if (emailId != null && !emailId.isEmpty()) {
                        DeviceVerificationModel emailVerificationModel = new DeviceVerificationModel();
                        emailVerificationModel.setGuid("");
                        emailVerificationModel.setValue(emailId);
                        emailVerificationModel.setText(false);
                        emailVerificationModel.setSelected(false);
                        deviceVerificationModels.add(emailVerificationModel);
                    }
                    // Routing traced: any commercial emails, or both phone and email, open
                    // verification with the full list and status ALL. Phone only or email only
                    // posts a code request to that one contact and waits for requestResetStatus to
                    // call openDeviceVerification. With neither, the user goes to
                    // ForgotPasswordActivity with the login model and the empty values.
                    if (commercialEmailList != null && !commercialEmailList.isEmpty()) {
                        bundle.putParcelableArrayList("DEVICE_VERIFICATION_DATA_LIST", deviceVerificationModels);
                        bundle.putSerializable("DEVICE_VERIFICATION_STATUS", DeviceVerificationStatus.ALL);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_2FA);
                    } else if (phoneNumber != null && !phoneNumber.isEmpty() && emailId != null && !emailId.isEmpty()) {
                        bundle.putParcelableArrayList("DEVICE_VERIFICATION_DATA_LIST", deviceVerificationModels);
                        bundle.putSerializable("DEVICE_VERIFICATION_STATUS", DeviceVerificationStatus.ALL);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_2FA);
                    } else if (phoneNumber != null && !phoneNumber.isEmpty()) {
                        RequestResetModel requestResetModel = new RequestResetModel(statusCallResponse.getCellPhone(), "");
                        loginModel.postRequestCode(requestResetModel);
                    } else if (emailId != null && !emailId.isEmpty()) {
                        RequestResetModel requestResetModel = new RequestResetModel("", statusCallResponse.getEmailAddress());
                        loginModel.postRequestCode(requestResetModel);
                    } else {
                        Intent intentForgotPass = new Intent(getActivity(), ForgotPasswordActivity.class);
                        bundle.putString("emailFirstTimeLogin", emailId);
                        bundle.putString("phoneFirstTimeLogin", phoneNumber);
                        bundle.putParcelable("AUTH_MODEL", authModel);
                        bundle.putBoolean("isLoginFlowKey", true);
                        intentForgotPass.putExtras(bundle);
                        startActivity(intentForgotPass);
                    }
                }

            }
        } else {
            // A status result that does not follow a new login ends a biometric refresh. Only when
            // onBiometricAskAccepted raised the ask flag is it cleared and the host told with
            // statusSuccess(false).
            if (BiometricDataUtils.isBiometricToAsk()) {
                BiometricDataUtils.setBiometricAskToFalse();
                mOnLoggedInSuccessListenerListener.statusSuccess(false);
            }
        }
    }

    /**
     * Commercial emails keep their server GUID, unlike the phone and personal-email entries, which
     * are built with an empty GUID. They are added unselected as non-text targets.
     */
    public static void addCommercialEmail(List<DeviceVerificationModel> deviceVerificationModels, CommercialEmail commercialEmail) {
        DeviceVerificationModel commercialEmailModel = new DeviceVerificationModel();
        commercialEmailModel.setGuid(commercialEmail.getEmailGuid());
        commercialEmailModel.setValue(commercialEmail.getEmailAddress());
        commercialEmailModel.setText(false);
        commercialEmailModel.setSelected(false);
        deviceVerificationModels.add(commercialEmailModel);
    }

    /**
     * Both parts of the pair must be Parcelable, since they are cast before going into the bundle.
     * Verification starts with status ONE after postRequestCode has answered, and the OK result
     * returns through onActivityResult with REQUEST_CODE_2FA.
     */
    private void openDeviceVerification(Pair<?, ?> pair) {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), DeviceVerificationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AUTH_MODEL", authModel);
            bundle.putParcelable("RESPONSE_STATUS", (Parcelable) pair.first);
            bundle.putParcelable("REQUEST_STATUS", (Parcelable) pair.second);
            bundle.putBoolean("REMEMBER_ME_CHECKED", scRememberMe.isChecked());
            bundle.putSerializable("DEVICE_VERIFICATION_STATUS", DeviceVerificationStatus.ONE);
            bundle.putString("ACTIVITY_TYPE", activityType);
            bundle.putString("USER_ACCOUNT_NUMBER", userAccountNumber);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_2FA);
        }
    }

    // Entry points of the merged-lambda classes
    public static void onDialogClick(DialogInterface dialog, int which) {
        // Only the positive button dismisses; this is the handler for the biometric-change dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
        }
    }

    public static Boolean combineLoginInputs(LoginFragment fragment, CharSequence login, CharSequence password) {
        return fragment.isFormValid(login, password);
    }
}
