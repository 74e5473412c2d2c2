/*
 * Launch gate driven by lifecycle callbacks and LiveData observers. onCreate either stops at a
 * root dialog or starts the push-token fetch and subscribes to the status view model, and onResume
 * runs the network check and then the status check. The status result, its error and the push
 * registration result all end in the static entry points, which take the activity as an argument
 * so that listeners and observers held elsewhere can call back into it. Two flags hold the shared
 * state: blocked stops further checks once a dialog is up, and moved lets only the first route
 * away happen.
 */
package com.rentatro.ezpass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.SystemStatusModel;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;

import java.io.File;

/**
 * The launcher screen. It fetches the push token, checks the system status and then, after a short
 * delay, opens the user agreement on first run or the login menu otherwise. Maintenance or an
 * unavailable system leads to SystemMaintainanceActivity instead. A rooted device gets a blocking
 * dialog, and so does a device without a network connection.
 */
public class SplashActivity extends EZPassActivity {
    /**
     * Milliseconds between the first call to moveOn and the switch to the next screen.
     */
    private static final long SPLASH_DELAY = 2000;
    /**
     * Fixed locations checked for a su binary or a Superuser package; any single one that exists
     * counts as rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    /**
     * Bound to the main looper so the delayed route runs on the UI thread; onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SystemStatusViewModel systemStatusViewModel;
    /**
     * Set once a blocking dialog is shown, so that no network or status check runs behind the
     * dialog.
     */
    private boolean blocked = false;
    /**
     * Set by the first move away, whether to maintenance or to the delayed route, so that later
     * results from the observers or the push registration do nothing.
     */
    private boolean moved = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (isDeviceRooted()) {
            // Setting blocked before returning also matters because the view model below is never
            // created on this path, and onResume would otherwise pass null to checkSystemStatus.
            blocked = true;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tollsNY)
                    .setMessage(R.string.rooted_device_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new SplashDialogClickListener(this, 0))
                    .show();
            return;
        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(EZPassActivity::onComplete);

        systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
        // The two observers are tagged 2 and 3, one for the status data and one for the error
        // stream.
        systemStatusViewModel.systemStatusData.observe(this, new SplashObserver(this, 2));
        systemStatusViewModel.errorData.observe(this, new SplashObserver(this, 3));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (blocked) {
            return;
        }
        // Checked on each resume until a dialog has been shown; the status check below runs only
        // when a connection is present.
        if (!isNetworkAvailable()) {
            blocked = true;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tollsNY)
                    .setMessage(R.string.no_internet_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new SplashDialogClickListener(this, 1))
                    .show();
            return;
        }
        // Each resume may start a fresh status check, so results can arrive more than once; the
        // moved flag keeps them from routing twice.
        checkSystemStatus(systemStatusViewModel);
    }

    @Override
    public void onDestroy() {
        // Drops the pending route if the screen is destroyed within the delay, so no screen is
        // started from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            // Stops at the first path that exists.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline, which leads to the no-internet dialog.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The preferences holding whether the user agreement was accepted. */
    public SharedPreferences getAgreementPreferences() {
        // This is the same file name that UserAgreementActivity writes Consts.START_AGREEMENT to,
        // so an acceptance there is seen here.
        return getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    }

    /**
     * After the splash delay: the agreement on first run, otherwise the login menu. Runs once.
     */
    private void moveOn() {
        if (moved) {
            return;
        }
        moved = true;
        boolean accepted = getAgreementPreferences().getBoolean(Consts.START_AGREEMENT, false);
        // The runnable gets tag 1 when the agreement was accepted and 0 otherwise. A missing key
        // reads as false, so a fresh install gets 0.
        handler.postDelayed(new SplashRunnable(this, accepted ? 1 : 0), SPLASH_DELAY);
    }

    /** Carries the push-notification extras on to the next screen. */
    private Intent withNotificationExtras(Intent intent) {
        Intent source = getIntent();
        // Only a launch from a notification is changed; otherwise the intent is returned as it
        // came. A missing ACTIVITY_TYPE or account number is copied as null.
        if (source != null && source.getBooleanExtra("FROM_NOTIFICATION", false)) {
            intent.putExtra("FROM_NOTIFICATION", true);
            intent.putExtra("ACTIVITY_TYPE", source.getStringExtra("ACTIVITY_TYPE"));
            intent.putExtra("USER_ACCOUNT_NUMBER", source.getStringExtra("USER_ACCOUNT_NUMBER"));
        }
        return intent;
    }

    public static void routeToUserAgreement(SplashActivity activity) {
        activity.startActivity(activity.withNotificationExtras(new Intent(activity, UserAgreementActivity.class)));
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        activity.finish();
    }

    public static void routeToLoginMenu(SplashActivity activity) {
        activity.startActivity(activity.withNotificationExtras(new Intent(activity, LoginTypeMenuActivity.class)));
        activity.finish();
    }

    public static void finishOnRootDialogClick(SplashActivity activity, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
    }

    public static void finishOnResumeDialogClick(SplashActivity activity, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
    }

    /**
     * Success is stored, but a failure or a null response still moves on, so the push outcome
     * never holds up launch.
     */
    public static void onRegisterResult(SplashActivity activity, PushServiceResponseModel response) {
        if (response != null && response.isSuccess()) {
            TwoFactorAuthStorageUtils.saveRegisteredStatus(true);
        }
        activity.moveOn();
    }

    public static void moveOnFlowError(SplashActivity activity, ErrorState errorState) {
        activity.moveOn();
    }

    /**
     * MAINTENANCE or UNAVAILABLE opens the maintenance screen with the status; any other state
     * continues.
     */
    public static void applySystemStatus(SplashActivity activity, SystemStatusModel systemStatusModel) {
        // A status that arrives after moveOn has run is ignored, for example after the push
        // registration result already triggered it, so maintenance is not shown then.
        if (activity.moved) {
            return;
        }
        // A null model gives a null state, which matches neither string and so continues.
        // "MAINTENANCE" opens the maintenance screen, while any other string or null calls moveOn.
        String state = systemStatusModel != null ? systemStatusModel.getState() : null;
        if ("MAINTENANCE".equals(state) || "UNAVAILABLE".equals(state)) {
            // Marks the move here too, so a later moveOn from another result does not also post
            // the delayed route.
            activity.moved = true;
            Intent intent = new Intent(activity, SystemMaintainanceActivity.class);
            intent.putExtra(SystemMaintainanceActivity.EXTRA_SYSTEM_STATUS, systemStatusModel);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.moveOn();
        }
    }

    /** A failed status check does not hold the user back; the next screens check again. */
    public static void applySystemStatusError(SplashActivity activity, ErrorState errorState) {
        activity.moveOn();
    }
}
