/*
 * Robolectric tests for the prompts that appear on the main screen right after log-in. Before each
 * test, the seeded account "100200300" gets closeAccountFlag "Y". Each test then adds its own
 * flags to that same JsonObject before calling AppHost.login(), answers the dialogs, and checks
 * two things: the body BackendStub last received at an endpoint, and the account JSON the backend
 * changed. Three address tests share reviewCorrectedAddress, which stops with the address review
 * dialog showing. After each test, the account manager is cleared so the next one starts signed
 * out.
 */
package com.rentatro.ezpass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.nixie.views.NixieUpdateMailingAddress;
import com.rentatro.ezpass.nixie.views.SecurityQuestionAnswerActivity;
import com.rentatro.ezpass.security.service.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The prompts after log-in: a returned mailing address (nixie) and the first security question. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AfterLoginTest {

    /**
     * The seeded account object, held by reference. Tests write flags into it before log-in.
     * Afterwards, reading it (for example nixieFlag turning from "Y" to "N") shows what the
     * backend stored.
     */
    private JsonObject account;

    @Before
    public void promptsOn() {
        AppHost.backend();
        // Puts the store back to its seed, so flags added by an earlier test are gone before this
        // test adds its own.
        BackendStub.reset();
        account = BackendStub.store().account("100200300");
        // the home screen runs its prompt chain only for accounts flagged so
        account.addProperty("closeAccountFlag", "Y");
    }

    @After
    public void forgetAccount() {
        // Drops the signed-in account so the next test's AppHost.login() starts from a signed-out
        // app. The short settle lets queued main-thread work run under the paused looper.
        AuthService.justClearAccountManager(null);
        AppHost.settle(100);
    }

    @Test
    public void returnedMailingAddressCanBeConfirmed() {
        // Must be set before login; the review dialog is checked right after AppHost.login()
        // returns.
        account.addProperty("nixieFlag", "Y");
        Activity main = AppHost.login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().containsAll(java.util.Arrays.asList(
                main.getString(R.string.prompt_address_review_title), main.getString(R.string.prompt_address_review_desc))));
        assertTrue(((TextView) dialog.findViewById(R.id.tvCurrentaddress)).getText().toString().contains("12 Harbor Road"));
        // btnNixieAddressCancel keeps the current address rather than closing quietly. The nixie
        // request carries "12 Harbor Road" and the flag becomes "N".
        dialog.findViewById(R.id.btnNixieAddressCancel).performClick();
        AppHost.settle(2000);
        String sent = BackendStub.lastReceived("/mobileapps/api/account/nixie").body;
        assertTrue(sent, sent.contains("12 Harbor Road"));
        assertEquals("N", account.get("nixieFlag").getAsString());
    }

    @Test
    public void returnedMailingAddressCanBeCorrected() {
        Activity screen = reviewCorrectedAddress();
        // Switches the review from its default, the suggested form, to the typed line. Without
        // this click the stored line is "40 RIVER STREET", as
        // returnedMailingAddressTakesTheSuggestion shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.rbEnteredAddress).performClick();
        AppHost.settle(300);
        clickInDialog("Use Selected Address");
        String sent = BackendStub.lastReceived("/mobileapps/api/account/nixie").body;
        assertTrue(sent, sent.contains("40 River Street"));
        // The store's personal.addressLine1 is updated as well as the request, so the saved
        // address is what the backend now holds.
        assertEquals("40 River Street", account.getAsJsonObject("personal").get("addressLine1").getAsString());
        assertEquals("N", account.get("nixieFlag").getAsString());
        // the done notice says so; OK closes the screen
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains("Your mailing address was updated."));
        clickInDialog("OK");
        assertTrue(screen.isFinishing());
    }

    /** The entered address, once saved, is the one the app keeps in its shared address model too. */
    @Test
    public void returnedMailingAddressKeepsTheEnteredOneInTheApp() {
        reviewCorrectedAddress();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbEnteredAddress).performClick();
        AppHost.settle(300);
        clickInDialog("Use Selected Address");
        // SignUpBaseRequestModel is a process-wide singleton. Checking it shows the saved line
        // reaches app state that other screens read, not only the backend.
        assertEquals("40 River Street", com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel
                .getInstance().getAccountHolderSignUpModel().getAddressLine1());
    }

    /** The review's "Suggested" choice (the service's upper-cased form) is the address stored. */
    @Test
    public void returnedMailingAddressTakesTheSuggestion() {
        reviewCorrectedAddress();
        // No radio button is clicked, so the review's default choice is the one saved.
        clickInDialog("Use Selected Address");
        String sent = BackendStub.lastReceived("/mobileapps/api/account/nixie").body;
        assertTrue(sent, sent.contains("40 RIVER STREET"));
        assertEquals("40 RIVER STREET", account.getAsJsonObject("personal").get("addressLine1").getAsString());
        assertEquals("N", account.get("nixieFlag").getAsString());
    }

    /** Logs in to the address review prompt, types a new first line on its form and saves it to the address review. */
    private Activity reviewCorrectedAddress() {
        account.addProperty("nixieFlag", "Y");
        Activity main = AppHost.login();
        // btnNixieSubmit leads to editing instead of confirming. The screen starts
        // NixieUpdateMailingAddress for a result, which the next lines pull from the shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNixieSubmit).performClick();
        AppHost.settle(500);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NixieUpdateMailingAddress.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the form is started
        // here by hand from the recorded intent.
        Activity screen = AppHost.start(intent);
        AppHost.settle(2000);
        assertTrue(AppHost.texts(screen).toString(), !AppHost.texts(screen).contains(screen.getString(R.string.edit_profile)));
        android.view.View form = screen.getWindow().getDecorView();
        EditText line1 = AppHost.field(form, "Address line 1");
        assertEquals("12 Harbor Road", line1.getText().toString());
        // The fields stand in the order the address is written, and Save below them.
        int above = -1;
        // The loop checks that window y positions strictly increase in address order. above starts
        // at -1, so the first field passes at any y of 0 or more; then, say, 120 must be followed
        // by something above 120.
        for (String label : new String[]{"Address line 1", "Address line 2", "City", "State", "ZIP code", "Country"}) {
            int[] at = new int[2];
            AppHost.field(form, label).getLocationInWindow(at);
            assertTrue(label, at[1] > above);
            above = at[1];
        }
        // The account has no ZIP+4: no line stands for it.
        assertFalse(screen.findViewById(R.id.inputLayoutZipCodePlus).isShown());
        int[] save = new int[2];
        screen.findViewById(R.id.btnSaveEditProfile).getLocationInWindow(save);
        // Save must sit below the last field, Country, whose y is left in above.
        assertTrue(save[1] > above);
        line1.setText("40 River Street");
        AppHost.settle(300);
        // Saving runs two backend calls, checked below. The review dialog the callers then use is
        // the one left showing.
        AppHost.tap(form, "Save");
        AppHost.settle(1000);
        // the new ZIP's residency check (no residency plan to lose), then the address service's suggestion
        assertNotNull(BackendStub.lastReceived("/api/account/residencyEligibility"));
        assertNotNull(BackendStub.lastReceived("/anonymous/addressStandardization"));
        return screen;
    }

    @Test
    public void firstLoginAsksForTheSecurityQuestion() {
        // firstTimeLogin is a boolean here, unlike the "Y"/"N" string flags the other prompts use.
        account.addProperty("firstTimeLogin", true);
        Activity main = AppHost.login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains(main.getString(R.string.title_security_questions)));
        dialog.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        // AppHost.follow(main) yields the activity main went on to, which must be the security
        // question screen.
        Activity screen = AppHost.follow(main);
        assertEquals(SecurityQuestionAnswerActivity.class, screen.getClass());
        AppHost.settle(2000);
        android.view.View form = screen.getWindow().getDecorView();
        assertEquals("What is your favorite color?", AppHost.field(form, "Security question").getText().toString());
        // A two-digit PIN is too short for the 4-digit rule. The error row under the PIN field
        // shows the bad-code message while the field is still being edited.
        AppHost.field(form, "4-digit PIN").setText("12");
        AppHost.settle(300);
        android.view.View pinError = screen.findViewById(R.id.includeErrorPin);
        assertTrue(pinError.findViewById(R.id.llErrorMessage).isShown());
        assertEquals(screen.getString(R.string.security_question_error_bad_4_digit_code),
                ((TextView) pinError.findViewById(R.id.tvErrorMessage)).getText().toString());
        AppHost.field(form, "Answer").setText("green");
        AppHost.settle(300);
        AppHost.tap(form, screen.getString(R.string.stva_save));
        AppHost.settle(1000);
        // The JSON body must carry the typed answer under challengeAnswer. The store copy is then
        // checked so both sides agree.
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/accountProfile").body.contains("\"challengeAnswer\":\"green\""));
        assertEquals("green", account.get("challengeAnswer").getAsString());
        Activity success = AppHost.follow(screen);
        assertTrue(AppHost.texts(success).toString(), AppHost.texts(success).contains("Your security question and answer have been saved."));
    }

    /** An account flagged for a settings and a licence review gets both prompts in turn; the licence one opens the vehicles. */
    @Test
    public void settingsAndLicenceReviewPromptsFollowEachOther() {
        account.addProperty("settingsReviewFlag", "Y");
        account.addProperty("licenseReviewFlag", "Y");
        account.addProperty("communicationPrefFlag", "N");
        Activity main = AppHost.login();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.tvRemindLater).performClick();
        AppHost.settle(500);
        Dialog licence = ShadowDialog.getLatestDialog();
        // The licence prompt must be a new dialog, not the settings one reused, and it must be
        // showing after "remind later".
        assertTrue(licence != settings && licence.isShowing());
        licence.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(2000);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("NY ABC1234"));
    }

    /** Taps this text in the dialog shown last, as a user does. */
    static void clickInDialog(String text) {
        // Shared with DeviceVerificationTest. It finds the text anywhere in the newest dialog's
        // view tree, then waits 1000 ms for what the tap triggers.
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        AppHost.settle(1000);
    }
}
