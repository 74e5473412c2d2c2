/*
 * Hosts the license-plate violation search as a stack of fragments under a toolbar and a shared
 * error banner. Creation forces a US locale before inflating the layout, then opens
 * SelectPlateFragment as the first back-stack entry. Fragments reach the banner through the
 * OnErrorViolationsListener methods. Back navigation pops one fragment at a time and clears the
 * banner, until only the first fragment remains and the activity finishes instead.
 */
package com.rentatro.ezpass.view_more_services;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_more_services.fragment.SelectPlateFragment;
import com.rentatro.ezpass.view_more_services.listener.OnErrorViolationsListener;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.Locale;

public class SearchViolationPlateActivity extends EZPassActivity implements OnErrorViolationsListener {

    public static final String SEARCH_BY_PLATE = "SEARCH_BY_PLATE";
    private TextView tvError;
    private LinearLayout llError;

//---------------------------------------------------------------------------------------------------------------------
//----------------------------------------------> VIEW <---------------------------------------------------------------
//---------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale.setDefault changes the default for the whole process, not just this screen. The
        // configuration update must come before setContentView so the layout inflates with US
        // resources and left-to-right direction.
        Locale locale = Locale.US;
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_search_violation_plate);

        connectToolbar(findViewById(R.id.toolbarSVP));
        View errorView = findViewById(R.id.includeErrorViolationPlate);
        tvError = errorView.findViewById(R.id.tvErrorMessage);
        llError = errorView.findViewById(R.id.llErrorMessage);
        // The first fragment is also added to the back stack, so the stack holds one entry while
        // it shows; onBackPressed relies on that count.
        openFragment(SelectPlateFragment.newInstance());
    }

    private void connectToolbar(MaterialToolbar toolbarHome) {
        setSupportActionBar(toolbarHome);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbarHome.setNavigationContentDescription(getString(R.string.acc_back));
        toolbarHome.setNavigationOnClickListener(this::handleToolbarBack);
    }

//---------------------------------------------------------------------------------------------------------------------
//----------------------------------------------> CONTROLLER <---------------------------------------------------------
//---------------------------------------------------------------------------------------------------------------------

    private void handleToolbarBack(View v) {
        onBackPressed();
    }

    private void openFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The first pair animates a forward replacement and the second pair plays when the entry
        // is popped.
        ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left,
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        ft.replace(R.id.containerSVP, fragment);
        // Entries are named by fragment class, so a name identifies the kind of screen, not a
        // single instance.
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }

//---------------------------------------------------------------------------------------------------------------------
//----------------------------------------------> INTERFACE <----------------------------------------------------------
//---------------------------------------------------------------------------------------------------------------------

    @Override
    public void showError(String errorMessage) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(errorMessage);
    }

    @Override
    public void hideError() {
        // Also run by onBackPressed so an error from a popped fragment does not stay on screen.
        tvError.setText("");
        llError.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // More than one entry means a later fragment is showing, so it is popped and its error
        // cleared. With one entry, popping would leave the container empty, so the activity
        // finishes. Example: [SelectPlate, next] gives 2 and returns to SelectPlate, while
        // [SelectPlate] gives 1 and closes the screen.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            super.onBackPressed();
            hideError();
        } else {
            finish();
            // Right-slide exit, matching the back transition of the screen that opened this one.
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking restarts and the screen state is reported on every resume, paired with the
        // pause in onPause.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.home_more_search_license_plate),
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

    /**
     * Static pass-through to the private toolbar handler for callers holding an instance.
     */
    public static void onToolbarBackClick(SearchViolationPlateActivity activity, View v) {
        activity.handleToolbarBack(v);
    }
}
