/*
 * Shows a choice between searching violations by violation number or by license plate. It reads a
 * guest flag from the launching intent and uses it to pick the next screen. The number search
 * always receives the flag, while the plate search branches on it: guests go to the shared
 * plate-search screen with a title passed in, and signed-in users go to the plate flow in this
 * package with a slide transition. The toolbar arrow and the system back share one exit animation,
 * and analytics lifecycle tracking is paused and resumed with the screen's visibility.
 */
package com.rentatro.ezpass.view_more_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.search_plate.SearchByPlateActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.appbar.MaterialToolbar;

public class SearchViolationActivity extends EZPassActivity {

    public static final String IS_GUEST = "is_guest";
    public static final String IS_MANUAL_PAY_TYPE = "is_manualPayType";
    public static final String TEXT_TITLE = "TEXT_TITLE";
    private TextView tvSV, licensePlateTv;
    private boolean isGuest;

//---------------------------------------------------------------------------------------------------------------------
//----------------------------------------------> VIEW <---------------------------------------------------------------
//---------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_violation);

        // A launch without the extra defaults to false and so takes the signed-in branches below.
        isGuest = getIntent().getBooleanExtra(IS_GUEST, false);
        tvSV = findViewById(R.id.tvSV);
        licensePlateTv = findViewById(R.id.licensePlateTv);
        tvSV.setText(getResources().getString(R.string.search_for_e_zpass_violations));
        licensePlateTv.setText(getResources().getString(R.string.title_number_or_license_plate));
        connectToolbar(findViewById(R.id.toolbarSV));

        findViewById(R.id.searchViolNumber).setOnClickListener(this::openSearchNumber);
        findViewById(R.id.searchLicensePlate).setOnClickListener(this::openSearchPlate);
    }

    /**
     * setSupportActionBar must run first, since the getSupportActionBar calls that follow act on
     * the bar it installs.
     */
    private void connectToolbar(MaterialToolbar toolbarHome) {
        setSupportActionBar(toolbarHome);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        // The arrow routes through onBackPressed so it plays the same right-slide exit as the
        // system back key.
        toolbarHome.setNavigationOnClickListener(
                this::navigateBack);
    }

//---------------------------------------------------------------------------------------------------------------------
//----------------------------------------------> CONTROLLER <---------------------------------------------------------
//---------------------------------------------------------------------------------------------------------------------

    void navigateBack(View v) {
        onBackPressed();
    }

    void openSearchNumber(View v) {
        Intent intent = new Intent(this, SearchViolationNumberActivity.class);
        intent.putExtra(SearchViolationActivity.IS_GUEST, isGuest);
        startActivity(intent);
    }

    void openSearchPlate(View v) {
        if (isGuest) {
            Intent intent = new Intent(this, SearchByPlateActivity.class);
            // Guests get the plate search under a title string passed in TEXT_TITLE; the guest
            // flag itself is not forwarded on this path.
            intent.putExtra(TEXT_TITLE, getString(R.string.search_and_pay_by_licence_plate));
            startActivity(intent);
        } else {
            startActivity(new Intent(this, SearchViolationPlateActivity.class));
            // Left-slide pair on the way in, mirrored by the right-slide pair in onBackPressed on
            // the way out.
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applied after super so the override attaches to the transition started by finishing.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking restarts and the screen state is reported on every resume, including returns
        // from the search screens opened here.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.home_more_serach_violtion),
                getString(R.string.more),
                AdobeCalls.getLanguage(),
                getString(R.string.more),
                getString(R.string.home),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);
    }
}
