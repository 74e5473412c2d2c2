/*
 * Sets up the tag-information screen: a toolbar with a back arrow, and a title text view fed by
 * ActionBarStatusesViewModel. onCreate sets up the toolbar, then observes the view model's title
 * and visibility. It then sets the title and adds TagsInfoFragment on first creation only. The
 * static helpers are the observer and click targets that onCreate wires in.
 */
package com.rentatro.ezpass.view_more_ezpass_info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.TagsInfoFragment;

/**
 * Shows the tag information page (TagsInfoFragment, the bundled infotags HTML) under a toolbar
 * whose title and back arrow follow ActionBarStatusesViewModel, like the more-services hub.
 */
public class EZPassTagsInfoActivity extends EZPassActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezpass_tags_info);
        MaterialToolbar toolbar = findViewById(R.id.toolbarTagsInfo);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The title is shown in tvTagsInfoTitle, so the action bar's own title is turned off
            // to avoid showing it twice.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(v -> onBackClick(this, v));

        TextView tvTitle = findViewById(R.id.tvTagsInfoTitle);
        ActionBarStatusesViewModel actionBarStatusesViewModel = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        // The title set below reaches tvTitle through this observer once the activity is started.
        actionBarStatusesViewModel.title.observe(this, title -> showText(tvTitle, title));
        actionBarStatusesViewModel.visibility.observe(this, visible -> onFlagChanged(this, visible));
        actionBarStatusesViewModel.title.setValue(getString(R.string.stva_tags_info_title));

        // After a re-creation the fragment manager restores the fragment itself, so replacing it
        // again would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContainerTagsInfo, TagsInfoFragment.newInstance())
                    .commit();
        }
    }

    public static void onFlagChanged(EZPassTagsInfoActivity activity, Boolean showHomeButton) {
        if (activity.getSupportActionBar() != null) {
            // A null value counts as true, so the back arrow stays visible unless false is posted.
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeButton == null || showHomeButton);
        }
    }

    public static void showText(TextView tv, String text) {
        // Titles may contain HTML markup, which is rendered rather than shown as raw tags; null
        // gives an empty title.
        tv.setText(text == null ? "" : ParceHTMLCode.parseHTMLCode(text));
    }

    public static void onBackClick(EZPassTagsInfoActivity activity, View v) {
        activity.onBackPressed();
    }
}
