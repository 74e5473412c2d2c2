/*
 * Offers a restart after a crash: the restart button relaunches SplashActivity in a new task,
 * finishes this screen and then ends the process. onNetworkLogClicked opens NetworkLogActivity.
 */
package com.rentatro.ezpass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.signupflow.activities.NetworkLogActivity;

public class CrashActivity extends EZPassActivity {

  private void onNetworkLogClicked(View view) {
    startActivity(new Intent(CrashActivity.this, NetworkLogActivity.class));
  }

  private void onRestartClicked(View view) {
    Intent intent = new Intent(this, SplashActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    startActivity(intent);
    finish();
    // Terminates the whole process after requesting the splash launch, so the relaunched app does
    // not keep running in the crashed process.
    Runtime.getRuntime().exit(0);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_crash);
    findViewById(R.id.bRestartApp).setOnClickListener(this::onRestartClicked);
  }
}
