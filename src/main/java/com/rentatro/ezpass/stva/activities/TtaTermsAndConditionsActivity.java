/*
 * Shows the temporary travel account terms page in a WebView, loading a bundled HTML asset chosen
 * by language code. It records a page view whose tracking call depends on whether the login-flow
 * extra was set, and it pauses and restarts the AdobeCalls lifecycle with the activity.
 */
package com.rentatro.ezpass.stva.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;

/**
 * Activity for Temporary Travel Account Terms and conditions
 **/
public class TtaTermsAndConditionsActivity extends SignupBaseSessionActivity {

    /**
     * Intent extra read in onCreate; when it is absent it defaults to false, which selects the
     * signup tracking call.
     */
    public static final String IS_LOGIN_FLOW = "IS_LOGIN_FLOW";
    private boolean isLoginFlow = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tta_terms_conditions);
        setupToolbar(getString(R.string.temporary_travel_account_terms));

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        // Read after the content view is set and before tracking, because it decides which
        // tracking branch below runs.
        isLoginFlow = getIntent().getBooleanExtra(IS_LOGIN_FLOW, false);

        // Outside the login flow only the pre-login screen fields are sent; the login-flow branch
        // also reports user type, financial status, payment type, account status and login method
        // from AdobeCallsUtils.
        if (!isLoginFlow) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_terms_conditions),
                    getString(R.string.tta_signup), AdobeCalls.getLanguage(),
                    getString(R.string.tta_signup),
                    getString(R.string.tta_account_details), null, null);

        }
        else {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_terms_conditions),
                    getString(R.string.tta_home), AdobeCalls.getLanguage(),
                    getString(R.string.tta_home_payment),
                    getString(R.string.tta_home),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(), "true",
                    AdobeCallsUtils.getLoginMethodType(), "false", null, null);

        }

        // Only the ENU language code loads tta_terms_conditions.html; every other code loads the
        // _es variant.
        if (Utils.getLangCode().equals("ENU")) {
            webView.loadUrl("file:///android_asset/tta_terms_conditions.html");
        } else {
            webView.loadUrl("file:///android_asset/tta_terms_conditions_es.html");
        }
    }

    @Override
    public void onPause() {
        // Super runs first, then tracking is paused; onResume restarts it, so the two calls
        // bracket the time the screen is in the foreground.
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
    }
}
