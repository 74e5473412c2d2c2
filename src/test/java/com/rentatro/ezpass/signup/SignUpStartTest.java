package com.rentatro.ezpass.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.signupflow.activities.DemographicInformationActivity;
import com.rentatro.ezpass.signupflow.activities.SignUpDetailActivity;
import com.rentatro.ezpass.signupflow.activities.SignupEmailVerificationActivity;
import com.rentatro.ezpass.signupflow.activities.SignupOtpVerificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendStub;

/** The start of a new sign-up: the landing menu's "Sign up", the path, the e-mail code, name and address. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignUpStartTest {

    @Before
    public void backend() {
        AppHost.backend();
        BackendStub.reset();
    }

    @Test
    public void newAccountPathVerifiesEmailWithCode() {
        Activity menu = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        AppHost.settle(500);
        menu.findViewById(R.id.btnSignUp).performClick();
        AppHost.settle(300);
        Activity detail = AppHost.follow(menu);
        assertTrue(detail instanceof SignUpDetailActivity);
        System.out.println("DETAIL " + AppHost.texts(detail));
        detail.findViewById(R.id.newSignUp).performClick();
        AppHost.settle(300);
        Activity email = AppHost.follow(detail);
        assertTrue(email instanceof SignupEmailVerificationActivity);
        System.out.println("EMAIL " + AppHost.texts(email));
        ((EditText) email.findViewById(R.id.tvEmailId)).setText("new.driver@example.com");
        AppHost.settle(500);
        email.findViewById(R.id.btnVerifyEmail).performClick();
        AppHost.settle(1500);
        System.out.println("RECEIVED " + BackendStub.received());
        ShadowActivity.IntentForResult forOtp = shadowOf(email).getNextStartedActivityForResult();
        assertNotNull(forOtp);
        Activity otp = AppHost.start(forOtp.intent);
        System.out.println("OTP " + AppHost.texts(otp));
        ((OtpTextView) otp.findViewById(R.id.otp_view)).otpChildEditText.setText("123456");
        AppHost.settle(300);
        otp.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1500);
        assertTrue(otp.isFinishing());
        shadowOf(email).receiveResult(forOtp.intent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        AppHost.settle(500);
        Activity demo = AppHost.follow(email);
        assertTrue(demo instanceof DemographicInformationActivity);
        System.out.println("DEMO " + AppHost.texts(demo));
        ((EditText) demo.findViewById(R.id.editFirstName)).setText("Dana");
        ((EditText) demo.findViewById(R.id.editLastName)).setText("Rivers");
        ((EditText) demo.findViewById(R.id.editMailingAddress)).setText("12 Main St");
        ((EditText) demo.findViewById(R.id.editCity)).setText("Trenton");
        ((EditText) demo.findViewById(R.id.editZipcode)).setText("08608");
        AppHost.settle(500);
        System.out.println("DEMO2 " + AppHost.texts(demo) + demo.findViewById(R.id.btnNext).isEnabled());
        demo.findViewById(R.id.btnNext).performClick();
        AppHost.settle(1500);
        System.out.println("RECEIVED " + BackendStub.received());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        if (d != null) {
            d.findViewById(R.id.btnConfirmAddress).performClick();
            AppHost.settle(500);
        }
        Activity contact = AppHost.follow(demo);
        System.out.println("CONTACT " + contact + " " + (contact == null ? null : AppHost.texts(contact)));
        ((EditText) contact.findViewById(R.id.editPhoneNumber)).setText("6095551234");
        AppHost.settle(300);
        contact.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        android.app.Dialog opt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("OPTIN " + opt);
        opt.findViewById(R.id.smOptIn).performClick();
        opt.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1500);
        System.out.println("RECEIVED " + BackendStub.received());
        ShadowActivity.IntentForResult forOtp2 = shadowOf(contact).getNextStartedActivityForResult();
        Activity otp2 = AppHost.start(forOtp2.intent);
        System.out.println("OTP2 " + AppHost.texts(otp2));
        ((OtpTextView) otp2.findViewById(R.id.otp_view)).otpChildEditText.setText("123456");
        AppHost.settle(300);
        otp2.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1500);
        shadowOf(contact).receiveResult(forOtp2.intent, Activity.RESULT_OK, shadowOf(otp2).getResultIntent());
        AppHost.settle(500);
        Activity user = AppHost.follow(contact);
        System.out.println("USER " + user + " " + AppHost.texts(user));
        ((EditText) user.findViewById(R.id.editUserName)).setText("danarivers");
        user.findViewById(R.id.editUserName).requestFocus();
        user.findViewById(R.id.editPassword).requestFocus();
        ((EditText) user.findViewById(R.id.editPassword)).setText("Secret#123");
        ((EditText) user.findViewById(R.id.editConfirmPassword)).setText("Secret#123");
        AppHost.settle(1500);
        System.out.println("USER2 " + AppHost.texts(user) + user.findViewById(R.id.btnContinue).isEnabled());
        user.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1000);
        Activity sec = AppHost.follow(user);
        System.out.println("SEC " + sec + " " + AppHost.texts(sec));
    }
}
