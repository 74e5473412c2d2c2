/*
 * Shows the temporary travel account entry screen, with its description built from an HTML string
 * resource and two buttons that lead into login or signup. Login opens StvaLoginActivity; signup
 * starts at StvaVehicleActivity with IS_LOGIN_FLOW set to false. Resume and pause start and pause
 * the Adobe lifecycle, and each resume records this page's state.
 */
package com.rentatro.ezpass.stva.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.utils.AdobeCalls;

public class StvaAccountSetupActivity extends EZPassActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stva_account_setup);
        setupToolbar(getString(R.string.temporary_travel_account));
        TextView ttaDescTv = findViewById(R.id.ttaDescTv);
        // The resource text is passed through parseHTMLCode, so markup in tta_desc is rendered
        // rather than shown as raw tags.
        ttaDescTv.setText(com.rentatro.ezpass.utils.ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.tta_desc)));
        this.findViewById(R.id.stvaLogin).setOnClickListener(v -> onLoginClick(this, v));
        this.findViewById(R.id.stvaSignup).setOnClickListener(v -> onSignupClick(this, v));
    }

    static void onLoginClick(StvaAccountSetupActivity a, View v) {
        Intent intent = new Intent(a, StvaLoginActivity.class);
        a.startActivity(intent);
    }

    static void onSignupClick(StvaAccountSetupActivity a, View v) {
        Intent intent = new Intent(a, StvaVehicleActivity.class);
        // Signup begins at the vehicle screen, and false under this key tells it this launch is
        // not the login flow.
        intent.putExtra("IS_LOGIN_FLOW", false);
        a.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume records the state again, so returning from login or signup counts as a new
        // view of this page.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_account_setup),getString(R.string.tta_account_setup), AdobeCalls.getLanguage(),getString(R.string.tta_account_setup_title),getString(R.string.landing_page),null, null);

    }
}
