package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;

/**
 * Last screen of the sign-up: shows the new account number. The primary button goes to the login
 * menu, the secondary one closes the app's sign-up task. The flow before it was cleared from the
 * task, so Back cannot return into it.
 */
public class FinalSignupFlowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_signup_flow);
        String accountNumber = getIntent().getStringExtra(VerifyCreateAccountActivity.ACCOUNT_NUMBER);
        TextView tvAccountNumber = findViewById(R.id.tvAccountNumber);
        tvAccountNumber.setText(getString(R.string.account_number_label, accountNumber == null ? "" : accountNumber));
        String pageName = getIntent().getStringExtra("PageName");
        findViewById(R.id.btnLogin).setOnClickListener(new FinalSignupFlowClickListener(this, pageName, 0));
        findViewById(R.id.btnDone).setOnClickListener(new FinalSignupFlowClickListener(this, pageName, 1));
    }

    public static void onPrimaryButtonClick(FinalSignupFlowActivity activity, String text, View view) {
        Intent intent = new Intent(activity, LoginTypeMenuActivity.class);
        intent.putExtra("PageName", text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void onSecondaryButtonClick(FinalSignupFlowActivity activity, String text, View view) {
        activity.finishAffinity();
    }
}
