/*
 * Reads its texts from the intent extras, shows them and optionally reports a page view. It closes
 * through one path shared by the Done button and back. That path always returns RESULT_OK and
 * echoes the incoming IS_FROM_CLOSE flag, so the caller learns from the same result whether the
 * account was closed.
 */
package com.rentatro.ezpass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;

/**
 * Confirmation shown after a successful update or payment. The caller passes the title, the
 * description and optionally a success heading, and starts it for a result: Done (or back) returns
 * RESULT_OK, on which the caller moves on (usually back to MainActivity).
 */
public class SuccessScreenActivity extends SignupBaseSessionActivity {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION";
    public static final String EXTRA_SUCCESS = "EXTRA_SUCCESS";
    /**
     * When present, the page name drives the analytics call below; without it nothing is tracked.
     */
    public static final String ADOBE_PAGENAME = "ADOBE_PAGENAME";
    /** Set when the account was just closed; the caller then leaves the account screens. */
    public static final String IS_FROM_CLOSE = "IS_FROM_CLOSE";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_screen);

        String successTitle = getIntent().getStringExtra(EXTRA_SUCCESS);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        String pageName = getIntent().getStringExtra(ADOBE_PAGENAME);

        TextView tvSuccess = findViewById(R.id.tvSuccess);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvDescription = findViewById(R.id.tvDesc);
        // The heading is made visible only when a non-empty text was passed.
        if (!TextUtils.isEmpty(successTitle)) {
            tvSuccess.setVisibility(View.VISIBLE);
            tvSuccess.setText(successTitle);
        }
        tvTitle.setText(title);
        // A missing description shows as empty text rather than going through the HTML parser.
        tvDescription.setText(description != null ? ParceHTMLCode.parseHTMLCode(description) : "");
        findViewById(R.id.btnDone).setOnClickListener(view -> finishWithResult());

        if (!TextUtils.isEmpty(pageName)) {
            // The tracked state name is the page name with the success_screen string appended.
            AdobeCalls.trackStateAccountInfo(pageName + getString(R.string.success_screen),
                    getString(R.string.home_myaccount_screen),
                    AdobeCalls.getLanguage(),
                    getString(R.string.home_myaccount_screen),
                    pageName,
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false",
                    null,
                    null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as Done, so the caller gets RESULT_OK either way instead
        // of a cancel.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // An absent flag is returned as false.
        intent.putExtra(IS_FROM_CLOSE, getIntent().getBooleanExtra(IS_FROM_CLOSE, false));
        setResult(RESULT_OK, intent);
        finish();
        // Called right after finish so that closing uses a fade instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
