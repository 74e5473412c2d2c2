/*
 * Base activity for signup screens that runs two repeating timers and sends analytics events. A
 * session countdown restarts on every user interaction and, when it fires, opens the session
 * dialog. That dialog calls back through OnSessionContinueButtonClick to restart the countdown, or
 * through OnSessionAutoRedirection to leave the session. A separate 30-second poll checks the
 * system status while the activity is not stopped, and observingSystemStatusData turns each result
 * into a maintenance or connection message or a jump to the login menu. The page extras read in
 * onCreate supply the names that startAdobe and errorAdobe report.
 */
package com.rentatro.ezpass.signupflow.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.SystemMaintainanceActivity;
import com.rentatro.ezpass.callbacks.OnSessionContinueButtonClick;
import com.rentatro.ezpass.callbacks.OnSessionRedirection;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SessionDialogManager;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.NSFSuccessResponse;
import com.rentatro.ezpass.model.SystemStatusModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;

/**
 * BaseActivity
 */
public class SignupBaseSessionActivity extends EZPassActivity implements OnSessionRedirection, OnSessionContinueButtonClick {
    /**
     * 13 × 60 × 1000 = 780,000 ms, so the session dialog appears after 13 minutes without user
     * interaction.
     */
    public static final long SESSION_TIMEOUT = 13 * 60 * 1000;
    /**
     * 30 × 1000 = 30,000 ms between system status checks.
     */
    private static final long SYSTEM_STATUS_SESSION = 30 * 1000;
    /**
     * These static handlers are shared by every instance of this class and its subclasses; posting
     * and removal use each instance's own Runnable, so one activity's reset does not cancel
     * another activity's pending callback.
     */
    private static final Handler sessionHandler = new Handler();
    private static final Handler systemStatusHandler = new Handler();
    /**
     * A process-wide switch, checked before the session dialog is shown and changed only through
     * setShouldShowPopup.
     */
    private static boolean shouldShowPopUp = true;
    private AuthViewModel authViewModel;
    private SystemStatusViewModel systemStatusViewModel;
    /**
     * Stored by OnSessionAutoRedirection before forceLogout, so redirectAfterLogout can pass it on
     * when the logout result arrives.
     */
    private boolean isSessionExpired = false;
    /**
     * Holds "NO_PROCESS" until a model arrives, then the server's state, or "UNAVAILABLE" after an
     * error.
     */
    private String systemStatus = "";
    /**
     * Set in onStop and cleared in onResume; while it is true the poll callback neither checks nor
     * reschedules, which ends the chain.
     */
    private boolean shouldPauseSystemStatusTimer = false;
    public String previousPage = "";
    public String previousPageDirection = "";
    /**
     * The last "direction:whereby" string built by startAdobe.
     */
    private String navigation = "";
    
    /**
     * Kept in fields so the same Runnable object is posted and later removed; removeCallbacks only
     * matches that object.
     */
    private final Runnable timeoutCallback = () -> showSessionPopupInternal();
    private final Runnable systemStatusCallback = () -> runSystemStatusCheckInternal();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("PageName")) {
            previousPage = getIntent().getStringExtra("PageName");
        }

        if (getIntent().hasExtra("PageDirections")) {
            previousPageDirection = getIntent().getStringExtra("PageDirections");
        }

        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
        // Every screen starts a fresh 13-minute countdown and a 30-second status poll here.
        resetSessionTimer();
        resetSystemStatusTimer();
        // Logout results arrive asynchronously after forceLogout and are passed on to
        // Utils.logoutRedirection.
        authViewModel.logoutResult.observe(this, response -> redirectAfterLogout(response));
    }

    /**
     * Reschedules itself after each check, so a check runs every 30 seconds until onStop sets the
     * pause flag.
     */
    private void runSystemStatusCheckInternal() {
        if (!shouldPauseSystemStatusTimer) {
            checkSystemStatus(systemStatusViewModel);
            resetSystemStatusTimer();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this instance's pending timer callbacks along with the session dialog when the
        // activity is destroyed.
        SessionDialogManager.getInstance().dismissDialog();
        stopSystemStatusTimer();
        stopSessionTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pause set in onStop, checks the status at once and restarts the 30-second
        // chain.
        shouldPauseSystemStatusTimer = false;
        // A maintenance screen whose getIsFromRedirect() is true skips the immediate check; the
        // reschedule below still runs.
        if (this instanceof SystemMaintainanceActivity) {
            SystemMaintainanceActivity activity = (SystemMaintainanceActivity) this;
            if (!activity.getIsFromRedirect()) {
                checkSystemStatus(systemStatusViewModel);
            }
            activity.changeIsFromRedirect();
        } else {
            checkSystemStatus(systemStatusViewModel);
        }
        resetSystemStatusTimer();

    }

    @Override
    public void onSessionContinueButtonClick(boolean shouldReset) {
        if (shouldReset) {
            resetSessionTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        shouldPauseSystemStatusTimer = true;
    }

    @Override
    public void onUserInteraction() {
        resetSessionTimer();
    }

    public void resetSessionTimer() {
        // Removing before posting keeps at most one pending timeout per instance.
        sessionHandler.removeCallbacks(timeoutCallback);
        sessionHandler.postDelayed(timeoutCallback, SESSION_TIMEOUT);
    }

    public void resetSystemStatusTimer() {
        systemStatusHandler.removeCallbacks(systemStatusCallback);
        systemStatusHandler.postDelayed(systemStatusCallback, SYSTEM_STATUS_SESSION);
    }

    public void stopSessionTimer() {
        sessionHandler.removeCallbacks(timeoutCallback);
    }

    public void stopSystemStatusTimer() {
        systemStatusHandler.removeCallbacks(systemStatusCallback);
    }

    private void showSessionPopupInternal() {
        // Shows the dialog only when the global flag allows it and the activity is still alive,
        // and discards any exception from showDialog. The countdown is then cleared and restarts
        // only through onSessionContinueButtonClick(true) or user interaction.
        if (shouldShowPopup() && !SignupBaseSessionActivity.this.isFinishing() && !SignupBaseSessionActivity.this.isDestroyed()) {
            try {
                SessionDialogManager.getInstance().showDialog(this, this, this);
            } catch (Exception e) {
            }
            stopSessionTimer();
        }
    }

    private void redirectAfterLogout(NSFSuccessResponse response) {
        Utils.logoutRedirection(this, response, isSessionExpired);
    }

    public static void setShouldShowPopup(boolean shouldShow) {
        shouldShowPopUp = shouldShow;
    }

    public static boolean shouldShowPopup() {
        return shouldShowPopUp;
    }

    @Override
    public void OnSessionAutoRedirection(boolean isSessionExpired) {
        this.isSessionExpired = isSessionExpired;
        if (NJZPASSApp.isIsLoggedIn() && this.isSessionExpired) {
            BiometricDataUtils.setBiometricIsEnabled("-");
            Intent intent = new Intent(this, LoginTypeMenuActivity.class);
            intent.putExtra("IS_SESSION_EXPIRED", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            authViewModel.forceLogout();
        }
    }

    public void errorAdobe(String screenName, String whereby, String errorCode, String errorMsg) {
        // Tags the error with "direction:whereby"; for example, the direction "signup" and whereby
        // "vehicle" give "signup:vehicle", sent along with the previous page name.
        AdobeCalls.trackStateBeforeLogin(previousPageDirection+":"+whereby, screenName, AdobeCalls.getLanguage(), screenName, previousPage, errorCode, errorMsg);
    }

    public String getNavigation() {
        // Returns an empty string instead of null.
        return navigation == null ? "" : navigation;
    }

    public void observingSystemStatusData(Context context, SystemStatusModel systemStatusModel, ApiError error, SystemStatusViewModel systemStatusViewModel, TextView systemStatusDesc, TextView systemStatusTitle, View systemStatusMessageContainer) {
        systemStatus = "NO_PROCESS";
        if (systemStatusModel != null) {
            resetSystemStatusTimer();
            systemStatus = systemStatusModel.getState();
            String message = systemStatusModel.getMessage();
            String title = getSystemStatusTitle(this, systemStatus);
            if (systemStatus.equals("MAINTENANCE")) {
                if (message == null && title == null) {
                    systemStatusTitle.setText(getResources().getString(R.string.system_status_title_4h));
                    systemStatusDesc.setText(getResources().getString(R.string.system_status_desc_4h));
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.systemstatus), getString(R.string.splashscreen), AdobeCalls.getLanguage(), getString(R.string.splashscreen), getString(R.string.splashscreen), getResources().getString(R.string.system_status_desc_4h), null);
                } else if (message != null && message.contains("https://")) {
                    systemStatusWithUrl(message, title, systemStatusDesc, systemStatusTitle);
                } else {
                    systemStatusTitle.setText(title);
                    systemStatusDesc.setText(message);
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.systemstatus), getString(R.string.splashscreen), AdobeCalls.getLanguage(), getString(R.string.splashscreen), getString(R.string.splashscreen), message, null);
                }
                systemStatusMessageContainer.setVisibility(View.VISIBLE);
            } else if (systemStatus.equals("UNAVAILABLE")) {
                showDifficultyConnecting(message, title, systemStatusDesc, systemStatusTitle, systemStatusMessageContainer);
            } else if (systemStatus.contains("LIVE")) {
                startActivity(new Intent(context, LoginTypeMenuActivity.class));
                finish();
            } else {
                showDifficultyConnecting(message, title, systemStatusDesc, systemStatusTitle, systemStatusMessageContainer);
            }
        }
        if (error != null) {
            resetSystemStatusTimer();
            systemStatus = "UNAVAILABLE";
            showDifficultyConnecting(error.getMessage(), getSystemStatusTitle(this, systemStatus), systemStatusDesc, systemStatusTitle, systemStatusMessageContainer);
            AdobeCalls.trackStateBeforeLogin(getString(R.string.system_unavailble_error), getString(R.string.splashscreen), AdobeCalls.getLanguage(), getString(R.string.splashscreen), getString(R.string.splashscreen), getResources().getString(R.string.system_status_desc_error), null);
        }
    }

    /**
     * The same three-way choice as the maintenance branch, but with the general default
     * description and the unavailable analytics tag; the container is shown in every case.
     */
    public void showDifficultyConnecting(String message, String title, TextView systemStatusDesc, TextView systemStatusTitle, View systemStatusMessageContainer) {
        if (message == null && title == null) {
            systemStatusTitle.setText(getResources().getString(R.string.system_status_title_4h));
            systemStatusDesc.setText(getResources().getString(R.string.system_status_desc));
            AdobeCalls.trackStateBeforeLogin(getString(R.string.system_unavailble), getString(R.string.splashscreen), AdobeCalls.getLanguage(), getString(R.string.splashscreen), getString(R.string.splashscreen), getResources().getString(R.string.system_status_desc), null);
        } else if (message != null && message.contains("https://")) {
            systemStatusWithUrl(message, title, systemStatusDesc, systemStatusTitle);
        } else {
            systemStatusTitle.setText(title);
            systemStatusDesc.setText(message);
            AdobeCalls.trackStateBeforeLogin(getString(R.string.system_unavailble), getString(R.string.splashscreen), AdobeCalls.getLanguage(), getString(R.string.splashscreen), getString(R.string.splashscreen), message, null);
        }
        systemStatusMessageContainer.setVisibility(View.VISIBLE);
    }

    public void systemStatusWithUrl(String message, String title, TextView systemStatusDesc, TextView systemStatusTitle) {
        String[] parts = message.split("https://", 2);
        String stringBeforeHttps = parts[0];
        String stringAfterHttps = parts[1];
        systemStatusTitle.setText(title);
        String finalMessage = "<p>" + stringBeforeHttps + "<br/><br/><a href=https://" + stringAfterHttps + ">https://" + stringAfterHttps + "</a></p>";
        systemStatusDesc.setText(ParceHTMLCode.parseHTMLCode(finalMessage));
        systemStatusDesc.setMovementMethod(LinkMovementMethod.getInstance());
        AdobeCalls.trackStateBeforeLogin(getString(R.string.system_unavailble), getString(R.string.splashscreen), AdobeCalls.getLanguage(), getString(R.string.splashscreen), getString(R.string.splashscreen), message, null);
    }

    public void startAdobe(String screenName, String whereby) {
        // Records the navigation as "direction:whereby" and resumes the lifecycle paused in
        // onPause before sending the screen-view event.
        navigation = previousPageDirection + ":" + whereby;
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(previousPageDirection+":"+whereby, screenName,  AdobeCalls.getLanguage(),  screenName, previousPage, null, null);
    }


    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void handleLogoutResult(SignupBaseSessionActivity a, NSFSuccessResponse response) { a.redirectAfterLogout(response); }
}
