package com.rentatro.ezpass.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.utils.Consts;

/**
 * Shown on first run: the user agreement, with an Accept button that records the acceptance and
 * continues to the login menu.
 */
public class UserAgreementActivity extends EZPassActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        WebView webView = findViewById(R.id.webview);
        // Same bundled pages as the Legal section's user agreement.
        if (Utils.getLangCode().equals("ENU")) {
            webView.loadUrl("file:///android_asset/user_agreement.html");
        } else {
            webView.loadUrl("file:///android_asset/user_agreement_es.html");
        }

        SharedPreferences preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        findViewById(R.id.btnAccept).setOnClickListener(v -> acceptAgreement(this, preferences, v));
    }

    /**
     * Records the acceptance under Consts.START_AGREEMENT, so the splash goes straight to the login
     * menu from now on, then opens the login menu with any push-notification extras.
     */
    public static void acceptAgreement(UserAgreementActivity activity, SharedPreferences preferences, View view) {
        preferences.edit().putBoolean(Consts.START_AGREEMENT, true).apply();
        Intent intent = new Intent(activity, LoginTypeMenuActivity.class);
        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
