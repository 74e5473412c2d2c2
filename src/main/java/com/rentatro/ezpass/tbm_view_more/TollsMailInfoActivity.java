/*
 * Hosts the tolls-by-mail information screen, a menu of rows that each swap a content fragment
 * into the flContainerTollInfo container. When started with the OPEN_TERMS_AND_CONDITIONS extra
 * set to true, it instead opens PayTollNowFragment at once and leaves the menu rows without click
 * handlers. Every fragment goes in through openFragment, which hides the menu layout from
 * accessibility services and pushes a back-stack entry. Back navigation pops that entry and makes
 * the layout accessible again. The toolbar title comes from the activity-scoped
 * ActionBarStatusesViewModel, which fragments such as AppFeedbackFragment post to.
 */
package com.rentatro.ezpass.tbm_view_more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.tbm_view_more.view.ContactUsTBMFragment;
import com.rentatro.ezpass.tbm_view_more.view.FAQsTBMFragment;
import com.rentatro.ezpass.tbm_view_more.view.LegalFragment;
import com.rentatro.ezpass.tbm_view_more.view.PayTollNowFragment;
import com.rentatro.ezpass.tbm_view_more.view.VideoFAQsFragment;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public class TollsMailInfoActivity extends EZPassActivity {
    /**
     * Intent extra key read as a boolean in onCreate; an absent extra counts as false.
     */
    public static String OPEN_TERMS_AND_CONDITIONS = "OPEN_TERMS_AND_CONDITIONS";
    /**
     * Set once in onCreate and read later to choose between finishing and popping, and whether
     * fragment transitions animate.
     */
    private boolean isForTermsAndConditions;
    /**
     * Menu layout under the fragment container; openFragment marks it HIDDEN and onBackPressed
     * marks it ENABLED again.
     */
    private View tollMailLayout;

    /**
     * The action bar's own title is turned off because the title is drawn in the tvTollInfo
     * TextView, fed from the view model.
     */
    private void connectToolbar(final MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(v -> handleNavigationClick(v));
    }

    /**
     * In normal mode the up arrow behaves like Back and pops the fragment stack; in
     * terms-and-conditions mode it closes the activity directly.
     */
    private void handleNavigationClick(View view) {
        if (!isForTermsAndConditions) {
            onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() only schedules the close, so execution still continues into super.onBackPressed
        // and the accessibility reset below.
        if (isForTermsAndConditions) {
            finish();
        }
        super.onBackPressed();
        // Runs after the pop so the menu rows can be read by screen readers again once the
        // fragment is gone.
        AccessibilityUtil.updateAccessibilityStatus(tollMailLayout, AccessibilityUtil.AccessibilityStatus.ENABLED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tolls_mail_info);
        MaterialToolbar toolbar = findViewById(R.id.toolbarTollsInfo);
        connectToolbar(toolbar);
        TextView titleText = findViewById(R.id.tvTollInfo);
        tollMailLayout = findViewById(R.id.tollMailLayout);
        ActionBarStatusesViewModel actionBarStatus =
                new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        // Titles posted by fragments may contain HTML markup, so they pass through showText before
        // display.
        actionBarStatus.title.observe(this, s -> showText(titleText, s));
        actionBarStatus.visibility.observe(this, this::setHomeUpEnabled);
        Intent intent = getIntent();
        // A null intent or a missing extra both leave the activity in normal menu mode.
        isForTermsAndConditions = intent != null &&
                getIntent().getBooleanExtra(OPEN_TERMS_AND_CONDITIONS, false);
        if (isForTermsAndConditions) {
            openFragment(PayTollNowFragment.newInstance(getString(R.string.tolls_by_mail_information)));
            // Returning here skips the listener wiring below, so the menu rows never respond in
            // this mode.
            return;
        }
        findViewById(R.id.legal).setOnClickListener(v -> openLegalFragment(v));
        findViewById(R.id.contactUsTollInfo).setOnClickListener(v -> openContactUsFragment(v));
        findViewById(R.id.faqsTollInfo).setOnClickListener(v -> openFaqsFragment(v));
        findViewById(R.id.videoFaqsEZPassInfo).setOnClickListener(v -> openVideoFaqsFragment(v));
        findViewById(R.id.appFeedBack).setOnClickListener(v -> openFeedbackFragment(v));
    }

    /**
     * The posted flag is not consulted: every emission enables the up arrow, including the false
     * that AppFeedbackFragment posts in onStop.
     */
    private void setHomeUpEnabled(Boolean visibility) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void openLegalFragment(View view) {
        // LegalFragment receives the container id so it can place its own fragments into the same
        // container.
        openFragment(LegalFragment.newInstance(R.id.flContainerTollInfo,
                getString(R.string.tolls_by_mail_information)));
    }

    private void openContactUsFragment(View view) {
        openFragment(ContactUsTBMFragment.newInstance());
    }

    private void openFaqsFragment(View view) {
        openFragment(FAQsTBMFragment.newInstance());
    }

    private void openVideoFaqsFragment(View view) {
        openFragment(VideoFAQsFragment.newInstance(getString(R.string.tolls_by_mail_information)));
    }

    private void openFeedbackFragment(View view) {
        openFragment(AppFeedbackFragment.newInstance(getString(R.string.tolls_by_mail_information)));
    }


    private void openFragment(Fragment fragment) {
        // Hidden before the replace so screen readers do not reach the menu rows behind the new
        // fragment.
        AccessibilityUtil.updateAccessibilityStatus(tollMailLayout, AccessibilityUtil.AccessibilityStatus.HIDDEN);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // In terms-and-conditions mode the first fragment appears without a slide, since it is the
        // screen's starting content.
        if (!isForTermsAndConditions) {
            transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left,
                    R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
        transaction.replace(R.id.flContainerTollInfo, fragment);
        // The class name tags the back-stack entry; each menu tap adds an entry, and Back pops one
        // at a time.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onFlagChanged(TollsMailInfoActivity activity, Boolean visibility) {
        activity.setHomeUpEnabled(visibility);
    }

    /**
     * Static so the observer lambda can call it; the title text is converted from HTML markup
     * before being set.
     */
    public static void showText(TextView titleText, String s) {
        titleText.setText(ParceHTMLCode.parseHTMLCode(s));
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onFirstViewClick(TollsMailInfoActivity activity, View view) {
        activity.openLegalFragment(view);
    }

    public static void onSecondViewClick(TollsMailInfoActivity activity, View view) {
        activity.openContactUsFragment(view);
    }

    public static void onThirdViewClick(TollsMailInfoActivity activity, View view) {
        activity.openFaqsFragment(view);
    }

    public static void onFourthViewClick(TollsMailInfoActivity activity, View view) {
        activity.openVideoFaqsFragment(view);
    }

    public static void onFifthViewClick(TollsMailInfoActivity activity, View view) {
        activity.openFeedbackFragment(view);
    }

    public static void onSixthViewClick(TollsMailInfoActivity activity, View view) {
        activity.handleNavigationClick(view);
    }
}
