/*
 * Forwards a launch from a push notification to the splash screen. Every extra from the incoming
 * intent is copied across so the notification data reaches it. The field holds those extras, not
 * saved state.
 */
package com.rentatro.ezpass.firebasepushnotification;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rentatro.ezpass.activity.SplashActivity;

/**
 * Screen is responsible to handle Firebase messaging services.
 */

public class FCMHandlerActivity extends AppCompatActivity {
    Bundle savedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = getIntent().getExtras();

        Intent i = new Intent(this, SplashActivity.class);
        if (this.savedInstanceState != null) i.putExtras(this.savedInstanceState);
        startActivity(i);
    }
}
