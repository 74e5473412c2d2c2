/*
 * Landing screen of the guest toll search, offering two paths that both open
 * SearchByPlateActivity. The tolls-by-mail row passes a title string as TEXT_TITLE, and the
 * E-ZPass row sets IS_EZ_PASS to true. The toolbar's back arrow finishes the screen; onResume
 * records the landing page for analytics and onPause pauses the analytics lifecycle.
 */
package com.rentatro.ezpass.search_plate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Shows two options to search by tolls by mail or ez-pass.
 */
public class SelectSearchActivity extends EZPassActivity {
    /**
     * Extra key set only by openEzPassSearch; the mail path never puts it.
     */
    public static final String IS_EZ_PASS = "IS_EZ_PASS";

    static void openSearchByTitle(SelectSearchActivity activity, View view) {
        Intent intent = new Intent(activity, SearchByPlateActivity.class);
        // Only the title is passed; IS_EZ_PASS is left unset for the mail search.
        intent.putExtra("TEXT_TITLE", activity.getString(R.string.search_and_pay_by_licence_plate));
        activity.startActivity(intent);
    }

    static void openEzPassSearch(SelectSearchActivity activity, View view) {
        Intent intent = new Intent(activity, SearchByPlateActivity.class);
        intent.putExtra(IS_EZ_PASS, true);
        activity.startActivity(intent);
    }

    static void onToolbarBackClicked(SelectSearchActivity activity, View view) {
        activity.finish();
    }

    private void connectToolbar(MaterialToolbar toolbarSelectSearch) {
        setSupportActionBar(toolbarSelectSearch);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_white);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbarSelectSearch.setNavigationOnClickListener(v -> onToolbarBackClicked(this, v));
        // Gives the navigation arrow a spoken label for accessibility services.
        toolbarSelectSearch.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_searh);
        MaterialToolbar toolbarSelectSearch = findViewById(R.id.toolbarSelectSearch);
        connectToolbar(toolbarSelectSearch);
        findViewById(R.id.llTollsByMailSS).setOnClickListener(v -> openSearchByTitle(this, v));
        findViewById(R.id.llEZPassSS).setOnClickListener(v -> openEzPassSearch(this, v));
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Each resume records the landing page with no action name.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.searchtollbill_violation), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.landing_page), null, null);
    }
}
