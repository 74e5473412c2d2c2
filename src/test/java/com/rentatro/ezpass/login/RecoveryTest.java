package com.rentatro.ezpass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** Recovering a forgotten password or username, and the first-time log-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecoveryTest {

    private static final String NEW_PASSWORD = "N3wPassw0rd!";

    @Before
    public void backend() {
        AppHost.backend();
        BackendStub.reset();
    }

    /** The log-in form's "forgot password" link, then the account's username and ZIP. */
    static Activity forgotPassword(String user, String zip) {
        Activity menu = LoginTest.menu();
        menu.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(500);
        menu.findViewById(R.id.tvForgotPassword).performClick();
        Activity screen = AppHost.follow(menu);
        assertEquals(ForgotPasswordActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.etUsernameAccountTag)).setText(user);
        ((EditText) screen.findViewById(R.id.etZipCodeForgotPassword)).setText(zip);
        AppHost.settle(300);
        screen.findViewById(R.id.btnContinueForgotPassword).performClick();
        AppHost.settle(2000);
        return screen;
    }

    /** The view of that id that is shown (fragments are stacked over each other). */
    static View shown(Activity screen, int id) {
        View found = null;
        for (View v : screen.getWindow().getDecorView().getRootView().getTouchables()) {
            if (v.getId() == id) {
                found = v;
            }
        }
        if (found == null) {
            throw new AssertionError("no shown view " + screen.getResources().getResourceEntryName(id) + " in " + AppHost.texts(screen));
        }
        return found;
    }

    static void type(Activity screen, int id, String text) {
        EditText field = null;
        for (View v : screen.getWindow().getDecorView().getRootView().getFocusables(View.FOCUS_DOWN)) {
            if (v.getId() == id) {
                field = (EditText) v;
            }
        }
        if (field == null) {
            throw new AssertionError("no field " + screen.getResources().getResourceEntryName(id) + " in " + AppHost.texts(screen));
        }
        field.setText(text);
        AppHost.settle(300);
    }

    static void click(Activity screen, int id) {
        shown(screen, id).performClick();
        AppHost.settle(2000);
    }

    @Test
    public void forgottenPasswordIsResetWithATextedTemporaryCode() {
        Activity screen = forgotPassword(AppHost.USERNAME, "12207");
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/forgotPassword/confirmOptions"));
        click(screen, R.id.rbSMS);
        click(screen, R.id.btnContinueResetPassword);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/forgotPassword/requestReset").body.contains("phone"));
        type(screen, R.id.etTemporaryPassword, "123456");
        click(screen, R.id.btnContinueTemporaryPassword);
        type(screen, R.id.etNewPassword, NEW_PASSWORD);
        type(screen, R.id.etConfirmNewPassword, NEW_PASSWORD);
        click(screen, R.id.btnSaveNewPassword);
        System.out.println("AFTER SAVE " + AppHost.texts(screen));
        assertEquals(NEW_PASSWORD, BackendStub.store().account("100200300").get("password").getAsString());
    }

    @Test
    public void unknownUsernameAndZipShowTheRefusalForItsCode() {
        Activity screen = forgotPassword(AppHost.USERNAME, "99999");
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(screen.getString(R.string.password_error)));
        assertTrue(screen.findViewById(R.id.btnContinueForgotPassword).isShown());
    }

    /** The texts of the dialog shown last. */
    static java.util.List<String> dialogTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void withoutContacts() {
        JsonObject personal = BackendStub.store().account("100200300").getAsJsonObject("personal");
        personal.addProperty("emailAddress", "");
        personal.addProperty("cellPhone", "");
    }

    @Test
    public void accountWithoutContactsProvesItselfBySecurityAnswer() {
        withoutContacts();
        Activity screen = forgotPassword(AppHost.USERNAME, "12207");
        assertTrue(AppHost.texts(screen).contains("What is your favorite color?"));
        type(screen, R.id.tietsecurityAnswer, " Blue ");
        click(screen, R.id.btnSubmit);
        assertTrue(BackendStub.lastReceived("/mobileapps/api/forgotPassword/verifySecurityAnswerOrPin").body.contains("\"Blue\""));
        assertTrue(AppHost.texts(screen).toString(), shown(screen, R.id.btnContinueInfo).isShown());
    }

    @Test
    public void wrongPinShowsTheMismatchDialog() {
        withoutContacts();
        Activity screen = forgotPassword(AppHost.USERNAME, "12207");
        type(screen, R.id.tiet4digitPin, "9999");
        click(screen, R.id.btnSubmit);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(screen.getString(R.string.the_information_you_entered_does_not_match_please_try_again)));
    }
}
