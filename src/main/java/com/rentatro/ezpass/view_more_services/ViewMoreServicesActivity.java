/*
 * Shows a list of help and service entries (legal, contact, FAQs, video FAQs, app feedback) and
 * opens each one as a page in the flContainerTollInfo container, on top of that list. Every
 * entry's click handler builds its page and hands it to openFragment. openFragment hides the list
 * from accessibility services and pushes one back-stack entry, tagged with the page's class name.
 * A back-stack listener switches the list's visibility, and onBackPressed restores accessibility
 * when TalkBack is on, so both rely on that one-entry-per-page, class-name-tag rule. A triple tap
 * on the version label sets a global debug flag.
 */
package com.rentatro.ezpass.view_more_services;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.AppConstants;
import com.rentatro.ezpass.contact_us.ContactUsFragment_Updated;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.tbm_view_more.view.LegalFragment;
import com.rentatro.ezpass.tbm_view_more.view.TBMFAQFragment;
import com.rentatro.ezpass.tbm_view_more.view.VideoFAQsFragment;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.EZPassFAQFragment;
import com.rentatro.ezpass.view_more_ezpass_info.view.LegalEZPassFragment;
import com.google.android.material.appbar.MaterialToolbar;

public class ViewMoreServicesActivity extends EZPassActivity {

    /**
     * Counts taps on the version label since the last trigger. It returns to 0 on every third tap.
     */
    int tapCount = 0;
    /**
     * Root of the entry list. The back-stack listener shows or hides it, and it is marked hidden
     * or enabled for accessibility around each page.
     */
    View mainLayout;

    /**
     * When Activity is created
     *
     * @param savedInstanceState - Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more_services);
        connectToolbar(findViewById(R.id.toolbarMoreServices));
        mainLayout = findViewById(R.id.tbmMoreServices);
        // The list stays laid out under flContainerTollInfo, but is neither drawn nor tapped while a page is open.
        FragmentManager fm = getSupportFragmentManager();
        // Fires after each push or pop. Since openFragment adds exactly one entry per page, a
        // count of 0 means the list is showing again. For example, open Legal and the count is 1
        // with the list invisible; press back and the count is 0 with the list visible.
        fm.addOnBackStackChangedListener(() -> mainLayout.setVisibility(fm.getBackStackEntryCount() == 0 ? View.VISIBLE : View.INVISIBLE));
        ((TextView) findViewById(R.id.ezpassTv)).setText(com.rentatro.ezpass.utils.ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.ezpass)));

        TextView tvTitle = findViewById(R.id.tvMoreServices);

        // Scoped to this activity, so any caller using this activity as owner gets the same
        // instance, and a title posted there reaches tvTitle through the observer below.
        ActionBarStatusesViewModel actionBarStatusesViewModel = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);

        actionBarStatusesViewModel.title.observe(this, title -> setParsedHtmlText(tvTitle, title));
        actionBarStatusesViewModel.visibility.observe(this, this::enableHomeAsUp);

        // Every listed entry goes through openFragment, so each tap adds one back-stack entry and
        // hides the list.
        findViewById(R.id.legal).setOnClickListener(this::openTollInfoLegalFragment);
        findViewById(R.id.contactUsTollInfo).setOnClickListener(this::openTollInfoContactUsFragment);
        findViewById(R.id.faqsTollInfo).setOnClickListener(this::openTbmFaqFragment);
        findViewById(R.id.payByCash).setOnClickListener(this::openTollsByMailVideoFaqsFragment);
        findViewById(R.id.faqsEZPassInfo).setOnClickListener(this::openEZPassFaqFragment);
        findViewById(R.id.legalEZPassInfo).setOnClickListener(this::openLegalEZPassFragment);
        findViewById(R.id.tvVideoFaqs).setOnClickListener(this::openEZPassVideoFaqsFragment);
        findViewById(R.id.contactUsEZPassInfo).setOnClickListener(this::openEZPassContactUsFragment);
        findViewById(R.id.btnGiveAppFeedback).setOnClickListener(this::openAppFeedbackFragment);
        showAppVersion();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics runs between onResume and onPause. The landing-page state is tracked on every
        // resume, including a return from another activity.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.view_moreservices),
                getString(R.string.viewmore_service),
                AdobeCalls.getLanguage(),
                getString(R.string.viewmore_service),
                getString(R.string.landing_page),
                null,
                null);
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    /**
     * The toolbar's own title is hidden because tvMoreServices shows it. The navigation icon gets
     * a spoken description and routes to onBackPressed, so the TalkBack handling there also covers
     * toolbar taps.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(this::handleToolbarBack);
    }

    void handleToolbarBack(View v) {
        onBackPressed();
    }

    private static void setParsedHtmlText(TextView tv, String text) {
        tv.setText(ParceHTMLCode.parseHTMLCode(text));
    }

    private void enableHomeAsUp(Boolean showHomeButton) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void openAppFeedbackFragment(View v) {
        Fragment fragment = AppFeedbackFragment.newInstance(getString(R.string.more_services));
        openFragment(fragment);
    }

    void openTollInfoLegalFragment(View v) {
        Fragment fragment = LegalFragment.newInstance(R.id.flContainerTollInfo, getString(R.string.more_services));
        openFragment(fragment);
    }

    void openTollInfoContactUsFragment(View v) {
        Fragment fragment = ContactUsFragment_Updated.newInstance(getString(R.string.more_services));
        openFragment(fragment);
    }

    void openTbmFaqFragment(View v) {
        Fragment fragment = TBMFAQFragment.newInstance(R.id.flContainerTollInfo, getString(R.string.more_services));
        openFragment(fragment);
    }

    void openTollsByMailVideoFaqsFragment(View v) {
        // Only this video page gets the tolls_by_mail label; every other page gets more_services.
        Fragment fragment = VideoFAQsFragment.newInstance(getString(R.string.tolls_by_mail));
        openFragment(fragment);
    }

    void openEZPassFaqFragment(View v) {
        Fragment fragment = EZPassFAQFragment.newInstance(R.id.flContainerTollInfo, getString(R.string.more_services));
        openFragment(fragment);
    }

    void openLegalEZPassFragment(View v) {
        Fragment fragment = LegalEZPassFragment.newInstance(getString(R.string.more_services));
        openFragment(fragment);
    }

    void openEZPassVideoFaqsFragment(View v) {
        Fragment fragment = VideoFAQsFragment.newInstance(getString(R.string.more_services));
        openFragment(fragment);
    }

    void openEZPassContactUsFragment(View v) {
        Fragment fragment = ContactUsFragment_Updated.newInstance(getString(R.string.more_services));
        openFragment(fragment);
    }

    /**
     * Example: taps one and two only count. The third sets Consts.shouldShowErrorWithCode, shows
     * the toast and resets the count to 0, so a fourth tap starts a new count. Nothing in this
     * class clears the flag.
     */
    void handleVersionTap(View v) {
        tapCount++;
        if (tapCount >= 3) {
            tapCount = 0;
            Consts.shouldShowErrorWithCode = true;
            Toast.makeText(this, "Debug info enabled...", Toast.LENGTH_SHORT).show();
        }
    }

    private void openFragment(Fragment fragment) {
        // The list stays in the layout under the page, so it is taken out of the accessibility
        // tree first; onBackPressed puts it back.
        AccessibilityUtil.updateAccessibilityStatus(mainLayout, AccessibilityUtil.AccessibilityStatus.HIDDEN);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The order is enter, exit, pop enter, pop exit, so pages slide in one way when opened and
        // the opposite way on back.
        ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        // The class name is both the tag and the back-stack name, which is what lets onBackPressed
        // find LegalEZPassFragment by tag.
        ft.replace(R.id.flContainerTollInfo, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }

    @Override public void onBackPressed() {
        if (AccessibilityUtil.isTalkBackEnabled(this)) {
            // With one entry or none, this press returns to the list, so the list is made
            // reachable for TalkBack again before the pop.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                AccessibilityUtil.updateAccessibilityStatus(mainLayout, AccessibilityUtil.AccessibilityStatus.ENABLED);
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {

                // With two entries, if a LegalEZPassFragment is registered under its class-name
                // tag, its own accessibility is switched back on before the pop.
                LegalEZPassFragment fragment =
                        (LegalEZPassFragment) getSupportFragmentManager().findFragmentByTag(LegalEZPassFragment.class.getName());

                if (fragment != null) {
                    fragment.updateAccessibilityStatus(true);
                }
            }
        }

        // The pop itself, or leaving the activity when the stack is empty, happens here, after the
        // accessibility updates.
        super.onBackPressed();
    }

    /**
     * In debug mode the label reads "App Version - " plus versionName plus " - prod".
     */
    private void showAppVersion() {
        TextView tvAppVersion = findViewById(R.id.appVersion);
        tvAppVersion.setOnClickListener(this::handleVersionTap);

        if (AppConstants.isDebugMode) {
            try {
                PackageInfo pInfo = ViewMoreServicesActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;

                String outPutVersion = "App Version - " + version + " - prod";
                tvAppVersion.setText(outPutVersion);

            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the trace is logged and the label keeps its layout
                // text.
                e.printStackTrace();
            }

        } else {
            // GONE also removes the label from touch, so the triple tap can only happen in debug
            // mode.
            tvAppVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point to the private HTML-parsing setter.
     */
    public static void showText(TextView tv, String text) {
        setParsedHtmlText(tv, text);
    }

    /**
     * Static entry point that runs enableHomeAsUp on the given activity.
     */
    public static void onFlagChanged(ViewMoreServicesActivity activity, Boolean showHomeButton) {
        activity.enableHomeAsUp(showHomeButton);
    }
}
