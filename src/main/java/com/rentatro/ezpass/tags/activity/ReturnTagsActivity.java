/*
 * Shows a static screen whose toolbar back button finishes the activity, with AdobeCalls lifecycle
 * tracking running only while it is in the foreground.
 */
package com.rentatro.ezpass.tags.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.google.android.material.appbar.MaterialToolbar;

/** How to return tags: the return rules and the customer service center's mailing address. */
public class ReturnTagsActivity extends SignupBaseSessionActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_tags);
        MaterialToolbar toolbar = findViewById(R.id.toolbarReturnTags);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on resume and paused on pause, so tracking spans only the visible time; the
        // pause runs before super.onPause.
        AdobeCalls.startAdobeLifeCycle();
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }
}
