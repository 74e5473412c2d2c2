/*
 * Warns that the session is about to time out, counts down two minutes, and redirects according to
 * the active login state when the count ends. One shared instance is kept in a static field:
 * getInstance reuses it while it is showing and otherwise builds a new one, and the dismiss
 * override clears it. initDialog picks the layout and logout behaviour from the login flags, then
 * setupTimer starts the countdown. If the timer finishes while isDialogDismissed is still false,
 * showSessionExpired switches the dialog to its expired state.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnSessionContinueButtonClick;
import com.rentatro.ezpass.callbacks.OnSessionRedirection;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.stva.activities.StvaLoginActivity;
import com.google.android.material.button.MaterialButton;

import org.apache.commons.lang3.StringUtils;

public class SessionExpireDialog extends Dialog {

    /**
     * Shared across callers so that one warning is reused while it is showing. getInstance sets it
     * and dismiss clears it.
     */
    private static SessionExpireDialog instance;
    private final Context context;

    /**
     * Set by the continue and automatic-logout paths; onFinish checks it before showing the
     * expired state.
     */
    private boolean isDialogDismissed = false;

    /**
     * Stays null when no login flag matched in initDialog, which is why getInstance checks it
     * before cancelling.
     */
    private CountDownTimer countDownTimer;

    public SessionExpireDialog(@NonNull Context context, OnSessionRedirection onSessionRedirection, OnSessionContinueButtonClick onSessionContinueButtonClick) {
        super(context, R.style.SaveContinueDialog);
        this.context = context;

        initDialog(context, onSessionRedirection, onSessionContinueButtonClick);
    }

    private void continueButtonClickEvent(OnSessionContinueButtonClick onSessionContinueButtonClick) {
        findViewById(R.id.btnContinue).setOnClickListener(v -> continueClick(this, onSessionContinueButtonClick, v));
    }

    public static void continueClick(SessionExpireDialog dialog, OnSessionContinueButtonClick onSessionContinueButtonClick, View view) {
        // The callback hears true first, then SessionDialogManager is told to dismissDialog and
        // this dialog is dismissed. Dismissing clears the static instance before the flag is set
        // and the timer is cancelled.
        onSessionContinueButtonClick.onSessionContinueButtonClick(true);
        SessionDialogManager.getInstance().dismissDialog();
        dialog.dismiss();
        dialog.isDialogDismissed = true;
        dialog.countDownTimer.cancel();
    }

    public static void autoRedirectOnClick(SessionExpireDialog dialog, OnSessionRedirection onSessionRedirection, View view) {
        dialog.dismiss();
        // Passes false to the redirection callback, while the timed expiry in showSessionExpired
        // passes true.
        onSessionRedirection.OnSessionAutoRedirection(false);
        dialog.isDialogDismissed = true;
        dialog.countDownTimer.cancel();
    }

    public static void redirectToPayTollBill(SessionExpireDialog dialog, Context context, View view) {
        dialog.dismiss();
        dialog.countDownTimer.cancel();
        // Cancelling the timer stops onFinish from running, so no expiry redirect follows this
        // one.
        Utils.redirectionAfterSession(context, PayTollBillActivity.class, false, false);
    }

    public static void redirectToStvaLogin(SessionExpireDialog dialog, Context context, View view) {
        dialog.dismiss();
        dialog.countDownTimer.cancel();
        Utils.redirectionAfterSession(context, StvaLoginActivity.class, false, false);
    }

    // Helper method to format the reference number
    private SpannableStringBuilder formatReference(Context cx, String fullText, String refNum) {
        // A null template or reference gives empty text instead of an exception.
        if (fullText == null || refNum == null)
            return new SpannableStringBuilder("");

        String formattedText = String.format(fullText, refNum);
        // The reference number starts at a fixed offset in the formatted text
        int referenceStartIndex = 18;
        int referenceEndIndex = referenceStartIndex + refNum.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(formattedText);

        if (formattedText.length() >= referenceEndIndex && !refNum.isEmpty()) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(cx, R.color.darkGreenText)), referenceStartIndex, referenceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            Utils.sendCrashlyticsLog("Error in formatting reference number");
        }

        return spannableString;
    }

    public static SessionExpireDialog getInstance(@NonNull Context context, OnSessionRedirection onSessionRedirection, OnSessionContinueButtonClick onSessionContinueButtonClick) {
        // A dialog that exists but is not showing is replaced. Its timer is cancelled first, so
        // two countdowns cannot both reach onFinish.
        if (null == instance || !instance.isShowing()) {
            if (null != instance && null != instance.countDownTimer) {
                instance.countDownTimer.cancel();
            }
            instance = new SessionExpireDialog(context, onSessionRedirection, onSessionContinueButtonClick);
        }
        return instance;
    }

    private void initDialog(@NonNull Context context, OnSessionRedirection onSessionRedirection, OnSessionContinueButtonClick onSessionContinueButtonClick) {


        // The first matching flag wins, in this order: full login, TBM, TTA, sign-up. The three
        // signed-in states share one layout and differ only in what logout does. Full login calls
        // autoRedirectOnClick; TBM and TTA pass codes 0 and 1 to SessionExpireClickListener.
        if (NJZPASSApp.isIsLoggedIn()) {

            setContentView(R.layout.dialog_session_expire_signin);
            findViewById(R.id.btnLogout).setOnClickListener(v -> autoRedirectOnClick(this, onSessionRedirection, v));
            continueButtonClickEvent(onSessionContinueButtonClick);


        } else if (NJZPASSApp.isTBMLoggedIn()) {
            setContentView(R.layout.dialog_session_expire_signin);
            findViewById(R.id.btnLogout).setOnClickListener(new SessionExpireClickListener(this, context, 0));
            continueButtonClickEvent(onSessionContinueButtonClick);


        } else if (NJZPASSApp.isTTALoggedIn()) {
            setContentView(R.layout.dialog_session_expire_signin);
            findViewById(R.id.btnLogout).setOnClickListener(new SessionExpireClickListener(this, context, 1));
            continueButtonClickEvent(onSessionContinueButtonClick);

        } else if (NJZPASSApp.isSignUp()) {
            setSignUpAfterTimerLayout(context);

            continueButtonClickEvent(onSessionContinueButtonClick);


        } else
            return;

        // Reached only when a flag matched. Otherwise the method has already returned with no
        // content view, no window sizing and no timer.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setupTimer(onSessionRedirection);

    }


    private void setSignUpAfterTimerLayout(Context context) {
        setContentView(R.layout.dialog_session_expire);
        TextView tvReference = findViewById(R.id.tvReference);
        TextView description = findViewById(R.id.session_desc);
        description.setText(R.string.session_expired_desc);
        // The reference line is hidden during the countdown; only showSessionExpired may show it.
        tvReference.setVisibility(View.GONE);
        MaterialButton continueButton = findViewById(R.id.btnContinue);
        continueButton.setText(context.getResources().getString(R.string.continue_signup));
    }

    private void setupTimer(OnSessionRedirection onSessionRedirection) {
        TextView timer = findViewById(R.id.timer);
        // Counts two minutes in one-second ticks. Each tick rewrites the timer text through
        // Utils.getTimerString, so the inflated layout must contain R.id.timer.
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                String time = Utils.getTimerString(millisUntilFinished);
                timer.setText(time);
            }

            public void onFinish() {

                // Continue and log out cancel the timer. A plain dismiss (back key, screen
                // destroyed) leaves it running, so the session still ends unless this flag is set.
                if (!isDialogDismissed) {
                    showSessionExpired(onSessionRedirection);
                }

            }
        }.start();
    }

    private void showSessionExpired(OnSessionRedirection onSessionRedirection) {
        TextView heading = findViewById(R.id.session_heading);
        TextView timer = findViewById(R.id.timer);
        // findViewById returns null when the inflated layout lacks an id, so each view is checked
        // before use.
        if (null != heading) {
            heading.setText(R.string.session_expired);
        }
        if (null != timer) {
            timer.setVisibility(View.GONE);
        }
        SignupBaseSessionActivity.setShouldShowPopup(false);

        // The flags are checked in a different order from initDialog: TTA, TBM, full login,
        // sign-up. The TTA and TBM paths call redirectionAfterSession with true as the first flag,
        // while full login passes true to the callback.
        if (NJZPASSApp.isTTALoggedIn()) {
            Utils.redirectionAfterSession(context, StvaLoginActivity.class, true, false);

        } else if (NJZPASSApp.isTBMLoggedIn()) {
            Utils.redirectionAfterSession(context, PayTollBillActivity.class, true, false);

        } else if (NJZPASSApp.isIsLoggedIn()) onSessionRedirection.OnSessionAutoRedirection(true);


        else if (NJZPASSApp.isSignUp()) {

            boolean isAfterVehicleScreen = SignUpBaseRequestModel.getInstance().isAfterVehicleScreen();

            String ref1 = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getReferenceNumber();
            // The sign-up keeps the reference its account holder request got back on the base model.
            if (StringUtils.isEmpty(ref1)) ref1 = SignUpBaseRequestModel.getInstance().getReferenceNumber();

            TextView desc = findViewById(R.id.session_desc);
            MaterialButton continueButton = findViewById(R.id.btnContinue);

            boolean isOTGSignupFlow = Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP);
            boolean isConversionFlow = Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.IS_CONVERSION_FLAG);

            if (desc != null) {
                // OTG sign-up and conversion always get the before-vehicle text. Other sign-ups
                // get the with-vehicle text only after the vehicle screen.
                if (isOTGSignupFlow || isConversionFlow) {
                    desc.setText(context.getResources().getString(R.string.session_expired_before_vehicle_subtext));
                } else {
                    desc.setText(context.getResources().getString(isAfterVehicleScreen ? R.string.session_expired_with_vehicle_subtext : R.string.session_expired_before_vehicle_subtext));
                }
            }
            if (continueButton != null) {
                continueButton.setText(context.getResources().getString(R.string.ok));
            }

            TextView tvReference = findViewById(R.id.tvReference);
            if (tvReference != null) {
                // Shown only after the vehicle screen, with a non-empty reference, and outside the
                // OTG and conversion flows. For example, a conversion past the vehicle screen
                // still hides the reference.
                if (isAfterVehicleScreen && !StringUtils.isEmpty(ref1) && !isOTGSignupFlow && !isConversionFlow) {
                    tvReference.setText(formatReference(context, tvReference.getText().toString(), ref1));
                    tvReference.setVisibility(View.VISIBLE);
                } else {
                    tvReference.setVisibility(View.GONE);
                }
            }

            if (continueButton != null) {
                // Replaces the continue listener set in initDialog, so after expiry the button no
                // longer calls continueClick. It dismisses the dialog and calls
                // redirectionAfterSession for LoginTypeMenuActivity with both flags true.
                continueButton.setOnClickListener((view) -> {
                    dismiss();
                    Utils.redirectionAfterSession(getContext(), LoginTypeMenuActivity.class, true, true);
                });
            }
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared unconditionally, so after any dismiss the next getInstance call builds a fresh
        // dialog.
        instance = null;
    }

}
