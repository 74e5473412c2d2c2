/*
 * Base activity that other screens, such as ImageActivity, extend. It makes every screen start
 * without restored state. On Android 15 and later it draws the content edge to edge, with a
 * colored view behind the status bar and padding for the system bars. Whichever setContentView
 * overload a subclass calls, it adds bottom padding that follows the soft keyboard. It also sets
 * up toolbars and alert dialogs, sending their clicks through EZPassClickListener and
 * EZPassDialogClickListener with small integer codes. It runs the notification permission flow,
 * whose answer is kept in a static flag that all screens share.
 */
package com.rentatro.ezpass.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Locale;

public class EZPassActivity extends AppCompatActivity {
    /**
     * Set on the first setContentView call that gets past the MainActivity/StvaHomeActivity check,
     * so later calls do not install a second keyboard padding listener.
     */
    private boolean imeInstalled = false;
    /**
     * Created the first time addStatusBarBackground runs and reused on every later insets pass, so
     * at most one such view is added to the decor view.
     */
    private View statusBarBackground;
    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it is started, as the activity result API requires; each result goes to
     * onNotificationPermissionResult.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onNotificationPermissionResult
        );
    /**
     * Static, so it is shared by every activity instance and keeps the last answer from
     * requestPermissionsForPushNotification or the permission callback; it stays false until one
     * of them runs.
     */
    public static boolean hasNotificationPermissionGranted = false;
    /**
     * Shared sign-up request singleton; accountHolderModel below is read from it once, when this
     * activity is constructed.
     */
    public SignUpBaseRequestModel signUpBaseRequestModel=SignUpBaseRequestModel.getInstance();
    public AccountHolderSignUpModel accountHolderModel = signUpBaseRequestModel.getAccountHolderSignUpModel();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved bundle is emptied and super receives null, so fragments and views are always
        // rebuilt from scratch rather than restored after a configuration change or process
        // recreation.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(null);
        // The keyboard stays hidden when the screen opens, and the window resizes around the
        // keyboard when it is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Enable edge-to-edge for Android 15+ (API 35)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = getWindow();
            if (window != null) {
                // Enable edge-to-edge
                WindowCompat.setDecorFitsSystemWindows(window, false);
                
                View decorView = window.getDecorView();
                // The content view gets the system bar padding, while the decor view, its
                // ancestor, hosts the status bar background view.
                View contentView = decorView.findViewById(android.R.id.content);
                
                // Draw a background behind the status bar
                ViewCompat.setOnApplyWindowInsetsListener(decorView,
                        (view, insets) -> addStatusBarBackground(decorView, view, insets));
                
                // Pad the content view for the system bars
                if (contentView != null) {
                    ViewCompat.setOnApplyWindowInsetsListener(contentView, this::applySystemBarInsets);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void restrictCopyPaste() {
    }

    /**
     * Shows the up arrow and blanks the action bar's own title, so only the toolbarTitle view
     * shows text; titles containing HTML are parsed, plain ones are set as they are.
     */
    public void setupToolbar(String titleText) {
        MaterialToolbar toolbar = findViewById(R.id.signupToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
            toolbar.setNavigationContentDescription(getString(R.string.acc_back));
        }
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        if (Utils.containsHtml(titleText)) {
            toolbarTitle.setText(ParceHTMLCode.parseHTMLCode(titleText));
        } else {
            toolbarTitle.setText(titleText);
        }
    }

    /**
     * Same as the one-argument setupToolbar, except that showBack decides whether the up arrow is
     * shown.
     */
    public void setupToolbar(String titleText, boolean showBack) {
        MaterialToolbar toolbar = findViewById(R.id.signupToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
            getSupportActionBar().setDisplayShowHomeEnabled(showBack);
            getSupportActionBar().setTitle("");
            toolbar.setNavigationContentDescription(getString(R.string.acc_back));
        }
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        if (Utils.containsHtml(titleText)) {
            toolbarTitle.setText(ParceHTMLCode.parseHTMLCode(titleText));
        } else {
            toolbarTitle.setText(titleText);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Anything placed in outState before this point is dropped, and then super writes its own
        // state; the try swallows any failure from clear so saving still goes ahead.
        try {
            outState.clear();
        } catch (Throwable t) {
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        Utils.release();
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (IllegalArgumentException | ClassCastException e) {
            // Corrupted view state or hierarchy mismatch - ignore it
            Log.e("BaseActivity", "Bad view state detected, skipping restore", e);
            // Retry without the view hierarchy state
            Bundle nuked = new Bundle(savedInstanceState);
            // The key is removed from a copy, so the original bundle is untouched; if the retry
            // also fails, it is only logged and the screen keeps its default view state.
            nuked.remove("android:viewHierarchyState");
            try {
                super.onRestoreInstanceState(nuked);
            } catch (Exception ignored) {
                Log.e("BaseActivity", "Failed again, skipping all view state restore");
            }
        }
    }

    @Override
    public void onPause() {
        // An exception from the framework's pause is reported to Crashlytics and the activity
        // finishes instead of crashing; the inner try stops a logging failure from skipping
        // finishGracefully.
        try {
            super.onPause();
        } catch (Throwable t) {
            try {
                CrashlyticsLogger.recordException(t);
            } catch (Throwable ignored) {
            }
            finishGracefully();
        }
    }

    @Override
    public void onResume() {
        // Failures in the framework's resume get the same handling as in onPause.
        try {
            super.onResume();
        } catch (Throwable t) {
            try {
                CrashlyticsLogger.recordException(t);
            } catch (Throwable ignored) {
            }
            finishGracefully();
        }
    }

    /**
     * Runs from every setContentView overload. It pads the first child of the content view so that
     * its bottom edge follows the keyboard, and uses the navigation bar height when no keyboard is
     * shown.
     */
    private void installImeFixAfterContent() {
        // Avoid double install
        if (imeInstalled) return;
        
        // Skip IME fix for MainActivity and StvaHomeActivity
        if (this instanceof MainActivity || this instanceof StvaHomeActivity) {
            return;
        }
        
        // The flag is set before the content view check, so if the content is not a ViewGroup, a
        // later setContentView does not try the install again.
        imeInstalled = true;

        View contentView = findViewById(android.R.id.content);
        if (!(contentView instanceof ViewGroup)) return;

        ViewGroup content = (ViewGroup) contentView;

        // Prefer a single root child if activity uses include/wrapper
        View target = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        if (target == null) return;

        // The original padding is captured once, so each insets pass sets base plus inset instead
        // of adding to padding it already applied.
        final int baseLeft = target.getPaddingLeft();
        final int baseTop = target.getPaddingTop();
        final int baseRight = target.getPaddingRight();
        final int baseBottom = target.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(target, (v, insets) -> {
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());

            // Use system bar insets, not gesture or stable insets
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Example: with the keyboard open, ime.bottom 800 and bars.bottom 48 give 800; with it
            // closed, ime.bottom is 0, so the bar height of 48 is used.
            int bottom = ime.bottom > 0 ? ime.bottom : bars.bottom;
            // On API 35+ the content view already pads for the bars, so that height is taken off.
            if (v != content && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Continuing the example, 800 becomes 752 and 48 becomes 0. When v is the content
                // view itself, this listener has replaced applySystemBarInsets on it, so the full
                // height is kept.
                bottom = Math.max(bottom - bars.bottom, 0);
            }

            v.setPadding(
                    baseLeft,
                    baseTop,
                    baseRight,
                    baseBottom + bottom
            );
            // Insets are returned unconsumed so that child views still receive them.
            return insets;
        });

        // Posted so the request runs after the current layout pass, which makes the listener fire
        // with the current insets instead of waiting for the next inset change.
        target.post(() -> requestInsetsApply(target));
    }

    /**
     * Like the two-argument connectToolbar, but navigation uses listener code 1, and the info
     * icon, which has listener code 2, is visible only when updateTitle is true.
     */
    public void connectToolbar(MaterialToolbar toolbar, String title, boolean updateTitle) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new EZPassClickListener(this, 1));
        TextView toolbarTitle = toolbar.findViewById(R.id.txtTitle);
        ImageView toolbarImgInfo = toolbar.findViewById(R.id.imgInfo);
        toolbarImgInfo.setVisibility(updateTitle?View.VISIBLE:View.GONE);
        toolbarImgInfo.setOnClickListener(new EZPassClickListener(this, 2));
        if (Utils.containsHtml(title)) {
            toolbarTitle.setText(ParceHTMLCode.parseHTMLCode(title));
        } else {
            toolbarTitle.setText(title);
        }
    }

    public static void requestInsetsApply(View view) {
        ViewCompat.requestApplyInsets(view);
    }

    public static void openLaneDetails(EZPassActivity activity, View v) {
        activity.startActivity(new Intent(activity, LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    public void connectToolbar(MaterialToolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The navigation click goes through listener code 0; the action bar's own title is hidden,
        // so txtTitle carries the title, parsed when it contains HTML.
        toolbar.setNavigationOnClickListener(new EZPassClickListener(this, 0));
        TextView toolbarTitle = toolbar.findViewById(R.id.txtTitle);
        if (Utils.containsHtml(title)) {
            toolbarTitle.setText(ParceHTMLCode.parseHTMLCode(title));
        } else {
            toolbarTitle.setText(title);
        }
    }

    public static void onToolbarBackClicked(EZPassActivity activity, View v) {
        activity.onBackPressed();
    }

    public static void onToolbarUpClicked(EZPassActivity activity, View v) {
        activity.onBackPressed();
    }

    /**
     * Returning true tells the support action bar that the up press was handled; it goes through
     * the normal back handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Each overload calls installImeFixAfterContent after super, once the content hierarchy
        // exists and its first child can be found.
        super.setContentView(layoutResID);
        installImeFixAfterContent();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        installImeFixAfterContent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        installImeFixAfterContent();
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it; a null or empty message leaves the
     * dialog with just the title and sends a Crashlytics log.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tollsNY);
        if (Utils.isNotNullOrEmpty(msg)) {
            if (Utils.containsHtml(msg))
                builder.setMessage(ParceHTMLCode.parseHTMLCode(msg));
            else
                builder.setMessage(msg);
        } else
            Utils.sendCrashlyticsLog("Alert msg in utils is null");
        builder.setPositiveButton(getString(R.string.ok), new EZPassDialogClickListener(this, 2));
        builder.setCancelable(false);
        builder.create().show();
    }

    public static void dismissDialogAndHideKeyboard(EZPassActivity activity, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        HideKeyboard.hideKeyboard(activity);
    }

    public static void dismissAlertAndHideKeyboard(EZPassActivity activity, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        HideKeyboard.hideKeyboard(activity);
    }

    /**
     * Unlike showAlert, the title and message are used exactly as given, with no HTML parsing.
     */
    public void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new EZPassDialogClickListener(this, 3));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * A null state shows the generic wrong-message string; if reading or showing the state's
     * message throws, the not-responding message is shown instead.
     */
    public void handleError(ErrorState errorState) {
        if (errorState != null) {
            try {
                showAlert(errorState.getErrorMessage());
            } catch (Exception e) {
                showAlert(getString(R.string.something_went_wrong_api_is_not_responding));
            }
        } else {
            showAlert(getString(R.string.wrong));
        }
    }

    public void checkSystemStatus(SystemStatusViewModel systemStatusViewModel) {
        // getDisplayLanguage names the language in the default locale, so a Spanish device gives
        // "español" and takes the Spanish status call; every other locale uses getSystemStatus.
        if (Locale.getDefault().getDisplayLanguage().contains("español")) {
            systemStatusViewModel.getSystemStatusSpanish(this);
        }else {
            systemStatusViewModel.getSystemStatus(this);
        }
    }

    public String getSystemStatusTitle(Context mActivity, String edi) {
        // edi must not be null, because a switch on a null String throws NullPointerException.
        switch (edi) {
            case "UNAVAILABLE":
            case "MAINTENANCE":
                return mActivity.getString(R.string.system_status_title);
            case "AVAILABLE":
            default:
                return mActivity.getString(R.string.system_status_title);
        }
    }

    private static void onAmountInfoClicked() {
    }

    public void showAmountInfoDialog() {
        new CommonSingleButtonDialog(this, getString(R.string.prepaid_toll_amount),"", getString(R.string.this_will_be_your_balance_when_the_account_is_opened), R.drawable.icon_info_one,
                EZPassActivity::onAmountInfoClicked).show();
    }

    /**
     * OK is routed through listener code 0; Cancel has no listener, so it only closes the dialog.
     */
    public void showSettingDialog() {
        new MaterialAlertDialogBuilder(this, com.google.android.material.R.style.MaterialAlertDialog_Material3)
                .setTitle("Notification Permission")
                .setMessage("Notification permission is required, Please allow notification permission from setting")
                .setPositiveButton(getString(R.string.ok), new EZPassDialogClickListener(this, 0))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();

    }

    public static void openAppSettingsFromSettingDialog(EZPassActivity activity, DialogInterface dialog, int which) {
        activity.openAppSettings();
    }

    public static void openAppSettingsFromRationale(EZPassActivity activity, DialogInterface dialog, int which) {
        // The settings page is opened only on API 33 and later, where POST_NOTIFICATIONS is a
        // runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.openAppSettings();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the system settings open this app's own details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * OK is routed through listener code 1; Cancel only closes the dialog.
     */
    public void showNotificationPermissionRationale() {
        new MaterialAlertDialogBuilder(this, com.google.android.material.R.style.MaterialAlertDialog_Material3)
                .setTitle("Alert")
                .setMessage("Notification permission is required, to show notification")
                .setPositiveButton(getString(R.string.ok), new EZPassDialogClickListener(this, 1))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();

    }

    public static String onComplete(Task<String> task) {
        // Success is checked first because getResult on a failed task throws; a failure returns
        // null, and a success stores the token in NJZPASSApp and returns it.
        if (!task.isSuccessful()) {
            return null;
        }
        NJZPASSApp.setFirebaseToken(task.getResult());
        return task.getResult();
    }

    public void requestPermissionsForPushNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // Before API 33, notifications need no runtime grant, so the flag is set here directly
            // and no permission callback runs.
            hasNotificationPermissionGranted = true;
        }
    }

    private void onNotificationPermissionResult(boolean isGranted) {
        // The flag is updated on every result. On a denial, shouldShowRequestPermissionRationale
        // chooses between the rationale dialog and the settings dialog; the settings dialog covers
        // the case where the system will no longer show the prompt.
        hasNotificationPermissionGranted = isGranted;
        if (!isGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                showNotificationPermissionRationale();
            } else {
                showSettingDialog();
            }
        }
    }

    /** Add status bar background view. */
    private WindowInsetsCompat addStatusBarBackground(View frameLayout, View targetView, WindowInsetsCompat insets) {
        // Only the status bar height is used; for example, a 63 px top inset makes the view 63 px
        // tall, and its layout params are reset on each pass so the height follows changes.
        Insets systemBar = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        try {
            View statusBarBg = statusBarBackground != null ? statusBarBackground : new View(this);
            statusBarBg.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                systemBar.top));
            statusBarBg.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
            
            // Added only the first time, and only when the decor view is a ViewGroup; FrameLayout
            // params are used because the decor view is a FrameLayout, where this view sits over
            // the top of the window.
            if (statusBarBackground == null && frameLayout instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) frameLayout).addView(statusBarBg);
                statusBarBackground = statusBarBg;
            }
        } catch (Exception e) {
            // Handle exception silently
        }
        return insets;
    }

    /** Apply system bar insets to view (status bar padding top, navigation bar padding bottom). */
    private WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        // Top padding covers the status bar and bottom padding covers the navigation bar, while
        // left and right padding are kept; MainActivity and StvaHomeActivity get no bottom
        // padding, matching their exclusion in installImeFixAfterContent.
        Insets systemBar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // No bottom padding for MainActivity and StvaHomeActivity
        int bottomPadding = this instanceof MainActivity || this instanceof StvaHomeActivity ? 0 : systemBar.bottom;
        v.setPadding(v.getPaddingLeft(), systemBar.top, v.getPaddingRight(), bottomPadding);
        return insets;
    }

    /** Set status bar icon appearance for a light or dark status bar background. */
    private void setLightStatusBar(boolean isLight) {
        // Passing true makes the status bar icons dark, for use on a light background.
        WindowInsetsControllerCompat windowInsetsController =
            new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(isLight);
    }

    /**
     * When the dialog's button is pressed, finishAfterPlanPrompt sets RESULT_OK and closes this
     * screen.
     */
    public void promptUserToPlanListScreen() {
        CommonSingleButtonDialog alertDialog = new CommonSingleButtonDialog(this, getString(R.string.no_plan_selected), getString(R.string.you_did_not_select_any_plan_from_tag_specific_commuter_discount_or_account_specific_discount_plan_list_your_account_currently_does_not_qualify_for_any_other_discount_plan_please_select_a_plan_from_available_options_before_continuing), R.drawable.ic_warning_yellow, getString(R.string.back_to_plan_list), false, this::finishAfterPlanPrompt);
        alertDialog.show();
    }

    /**
     * This and the next two static methods forward to the private instance methods, taking the
     * activity as their first argument.
     */
    static void finishAfterPlanPrompt(EZPassActivity activity, Context context) {
        activity.finishAfterPlanPrompt(context);
    }

    static void onNotificationPermissionResult(EZPassActivity activity, Boolean isGranted) {
        activity.onNotificationPermissionResult(isGranted);
    }

    static WindowInsetsCompat applySystemBarInsets(EZPassActivity activity, View v, WindowInsetsCompat insets) {
        return activity.applySystemBarInsets(v, insets);
    }

    private void finishAfterPlanPrompt(Context context) {
        // RESULT_OK is set before finish, so the calling screen receives success.
        addResultSuccess();
        finish();
    }

    /**
     * Yes runs the caller's listener; No uses onDialogClick and only closes the dialog, since an
     * alert dialog dismisses itself when a button is clicked.
     */
    public void showAlert(String title, String msg, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.yes), clickListener);
        builder.setNegativeButton(R.string.noLabel, EZPassActivity::onDialogClick);
        builder.create().show();
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Any exception from finish is swallowed, so this can be called from the onPause and onResume
     * failure handlers without throwing again.
     */
    public void finishGracefully() {
        try {
            finish();
        } catch (Throwable ignored) {
        }
    }

    public void addResultSuccess() {
        // The intent carries no extras; the caller gets only the RESULT_OK code.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
    }
}
