/*
 * Lets the user turn the stored biometric setting on or off. The switch starts from the stored
 * flag, and each toggle is copied into a field. Only pressing save writes that field back as "+"
 * or "-" before leaving. Back navigation, from the toolbar, the system or save, slides the screen
 * out to the right, and the analytics lifecycle follows the activity's pause and resume.
 */
package com.rentatro.ezpass.fingerprint;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Screen displays Security (fingerprint enabled/disabled) screen.
 */
public class SecurityActivity extends EZPassActivity {

    /**
     * Mirrors the switch and is read only when save is pressed, so leaving by back without saving
     * discards the choice.
     */
    private boolean isSwitchChecked;

    private void connectToolbar(MaterialToolbar tool) {
        setSupportActionBar(tool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Toolbar navigation goes through onBackPressed so it gets the same slide-out animation as
        // system back.
        tool.setNavigationOnClickListener(view -> onBackPressed());
        tool.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs for toolbar back, system back and the save button, since all three call
        // onBackPressed.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        MaterialToolbar constraintToolbar = findViewById(R.id.toolbarSecurity);
        connectToolbar(constraintToolbar);
        SwitchMaterial switchSecurity = findViewById(R.id.switchSecurity);
        MaterialButton btnSaveSecurity = findViewById(R.id.btnSaveSecurity);

        // The listener is attached before setChecked below so that restoring a stored "+" fires it
        // and seeds isSwitchChecked; when the stored value is off, the switch does not change and
        // the field keeps its default false.
        switchSecurity.setOnCheckedChangeListener((buttonView, isChecked) -> handleSwitchChanged(this, buttonView, isChecked));

        // Only the exact string "+" counts as enabled; null or any other stored value leaves the
        // switch off.
        switchSecurity.setChecked((BiometricDataUtils.getBiometricIsEnabled() != null
                && BiometricDataUtils.getBiometricIsEnabled().equals(("+"))));

        btnSaveSecurity.setOnClickListener(v -> {
            if (isSwitchChecked) {
                BiometricDataUtils.setBiometricIsEnabled("+");
            } else {
                BiometricDataUtils.setBiometricIsEnabled("-");
            }
            onBackPressed();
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
        // Runs on every resume, so returning to this screen from another one reports the screen
        // view again.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    /**
     * Records the new state only; nothing is persisted until save is pressed.
     */
    public static void handleSwitchChanged(SecurityActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.isSwitchChecked = isChecked;
    }
}
