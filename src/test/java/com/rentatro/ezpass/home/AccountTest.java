/*
 * Robolectric tests of the account, notifications and more tabs, each one logging in through
 * AppHost, switching tabs with MainShellTest.tab and pressing rows by id or by their words.
 * Started activities are not launched by Robolectric, so a test reads the queued Intent with
 * shadowOf, checks its component and starts it itself with AppHost.start. The looper is paused, so
 * every interaction is followed by AppHost.settle before the test reads views, what BackendStub
 * last received, or what it now stores for the seeded account keyed 100200300. Some tests call
 * AppHost.backend() and edit the seeded JSON before logging in, and freshBackend resets it after
 * each test. The static helpers here are shared with AccountRulesTest.
 */
package com.rentatro.ezpass.home;

import static com.rentatro.ezpass.home.MainShellTest.started;
import static com.rentatro.ezpass.home.MainShellTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ChangePasswordActivity;
import com.rentatro.ezpass.activity.CorrespondenceDetail;
import com.rentatro.ezpass.activity.EditSecuritySettingsAndEmail_New;
import com.rentatro.ezpass.activity.NotificationAndAlertActivity;
import com.rentatro.ezpass.activity.PdfViewerActivity;
import com.rentatro.ezpass.fingerprint.SecurityActivity;
import com.rentatro.ezpass.core.ShadowPdfRenderer;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.utils.BiometricDataUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendStub;

/** The account side of the main screen: my account menu, settings, profile, statements, notifications, more. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {

    /** The stand-in keeps its state between tests of one run; each test starts from the seed. */
    @After
    public void freshBackend() {
        BackendStub.reset();
    }

    static void click(Activity a, int id) {
        // Settling 2000 ms after every click lets the handlers, replies and screen changes posted
        // by that click run before the caller looks.
        a.findViewById(id).performClick();
        AppHost.settle(2000);
    }

    /** Logs in and opens a row of the my-account menu. */
    static Activity account(int row) {
        // The screen opened by the row shows inside the main activity, so the main activity is
        // what callers inspect.
        Activity main = AppHost.login();
        tab(main, R.id.my_account);
        click(main, row);
        return main;
    }

    /** Opens a settings row and starts the screen it opened. */
    static Activity setting(int row, Class<?> expected) {
        Activity main = account(R.id.settings);
        click(main, row);
        // getNextStartedActivity takes the Intent off the queue, so each call returns the
        // following one; the class name check fails at once if the row opened a different screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity screen = AppHost.start(next);
        AppHost.settle(2000);
        return screen;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppHost.settle(300);
    }

    /**
     * Flattens every TextView text in the newest dialog, buttons included, into one string such as
     * "[Title, Message, OK]", so callers can check with contains.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> out = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Depth-first in child order: a view's own text is added before its children's.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static void clickRow(Activity a, int recycler, int position) {
        RecyclerView rv = a.findViewById(recycler);
        // Without a measure and layout the list binds no rows in a test; 1080 by 4000 px gives it
        // room for the first rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, which
        // ends the test with a NullPointerException here.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle(2000);
    }

    @Test
    public void myAccountMenuAndLogOut() {
        Activity main = AppHost.login();
        tab(main, R.id.my_account);
        // The row is found by its words, not by its id.
        AppHost.tap(main.getWindow().getDecorView(), "Log out"); // the row's words, tvLogOut
        // The logout confirmation dialog's yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/account/logout"));
        // The login-type screen may be started from the application context or from the main
        // activity, so the assertion accepts either.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        List<String> opened = started(main);
        assertTrue(opened + " / " + next, opened.toString().contains("LoginTypeMenuActivity")
                || (next != null && next.getComponent().getClassName().contains("LoginTypeMenuActivity")));
    }

    @Test
    public void accountSettingsOpensItsScreens() {
        Activity main = account(R.id.settings);
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.settingsChangePassword, R.id.settingsSecurity, R.id.settingsBiometric, R.id.settingsNotifications};
        Class<?>[] screens = {ChangePasswordActivity.class, EditSecuritySettingsAndEmail_New.class, SecurityActivity.class, NotificationAndAlertActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the alert preferences screen is started and looked at; the others are checked
            // by their Intent alone.
            if (screens[i] == NotificationAndAlertActivity.class) {
                Activity prefs = AppHost.start(next);
                AppHost.settle(1000);
                assertTrue(AppHost.texts(prefs).toString(), AppHost.texts(prefs).contains(prefs.getString(R.string.text_alert_preferences)));
                // Nothing is saving yet: no error band and no spinner under Save.
                assertFalse(prefs.findViewById(R.id.tvNotificationAndAlertsError).isShown());
                assertFalse(prefs.findViewById(R.id.pbSaveButton).isShown());
            }
        }
        click(main, R.id.settingsSupportCenter);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Toll free number"));
        // Back from the support center shows the settings again, without the menu list over them.
        AppHost.tap(main.getWindow().getDecorView(), main.getString(R.string.acc_back));
        assertTrue(main.findViewById(R.id.settingsSupportCenter).isShown());
        assertFalse(main.findViewById(R.id.nsvMyAccountRootLayout).isShown());
    }

    /** Settings > Notifications: each alert group of the account is a row with its name, description and boxes, and the switches say what they turn on. */
    @Test
    public void alertPreferencesShowEachGroupWithItsWords() {
        Activity screen = setting(R.id.settingsNotifications, NotificationAndAlertActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rvPreferences);
        com.google.gson.JsonArray groups = BackendStub.store().account("100200300").getAsJsonArray("communicationList");
        // AppHost.until waits until the list shows one row per group in communicationList, so row
        // i can be read against group i.
        assertTrue(AppHost.until(() -> rows.getChildCount() == groups.size()));
        for (int i = 0; i < groups.size(); i++) {
            String group = groups.get(i).getAsJsonObject().get("groupName").getAsString();
            // Both lookups map a group name to a string resource id; 0 means the group has no
            // words, which the next assertion refuses.
            int word = com.rentatro.ezpass.adapter.NotificationPreferencesAdapter.getGroupName(group);
            int desc = com.rentatro.ezpass.adapter.NotificationPreferencesAdapter.getGroupDescription(group);
            List<String> row = AppHost.texts(rows.getChildAt(i));
            assertTrue(group, word != 0 && desc != 0);
            assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList(screen.getString(word), screen.getString(desc),
                    screen.getString(R.string.app_notification), screen.getString(R.string.text), screen.getString(R.string.email))));
        }
        // Each switch, select-all box and the save button must be reachable by scrolling and show
        // a label.
        for (int id : new int[]{R.id.smPushNotification, R.id.smEmailNotification, R.id.smTextNotification,
                R.id.cbDeviceAll, R.id.cbEmailAll, R.id.cbTextAll, R.id.cbSelectAll, R.id.mbSaveNotifyAlert}) {
            TextView view = screen.findViewById(id);
            assertTrue(screen.getResources().getResourceEntryName(id), AppHost.scrolledTo(view) && view.getText().length() > 0);
        }
    }

    @Test
    public void changePasswordShowsPasswordChanged() {
        // A forced change earlier in the process (another session's token) leaves its token behind.
        AppHost.backend();
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)
                .putExtra("REQUEST_CHANGE_NEW_PASSWORD", true).putExtra("TOKEN", "Bearer ended-session")).finish();
        Activity screen = setting(R.id.settingsChangePassword, ChangePasswordActivity.class);
        type(screen, R.id.etOldPasswordChange, AppHost.PASSWORD);
        type(screen, R.id.etNewPasswordChange, "N3wPassw0rd!");
        type(screen, R.id.etConfirmPasswordChange, "N3wPassw0rd!");
        click(screen, R.id.btnConfirmPasswordChange);
        assertNotNull(BackendStub.lastReceived("/api/account/changePassword"));
        assertTrue(dialogText(), dialogText().contains(screen.getString(R.string.password_changed)));
        // The server stores the new password, so a later login would need it.
        assertEquals("N3wPassw0rd!", BackendStub.store().account("100200300").get("password").getAsString());
    }

    @Test
    public void securityQuestionAndPinFromSettings() {
        Activity screen = setting(R.id.settingsSecurity, EditSecuritySettingsAndEmail_New.class);
        // Each field is found by the label of the wrapper that shows its error.
        View form = screen.getWindow().getDecorView();
        // The returned fields are not used; the calls only look each label up.
        for (String label : new String[]{"Security question", "Email address", "Statement delivery"}) {
            AppHost.field(form, label);
        }
        AppHost.field(form, "Security answer").setText("Harbor");
        AppHost.field(form, "New PIN").setText("1357");
        AppHost.field(form, "Confirm new PIN").setText("1357");
        AppHost.settle(300);
        // the PIN shows as dots
        assertTrue(AppHost.field(form, "Confirm new PIN").getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertTrue(screen.findViewById(R.id.btnSave).isEnabled());
        AppHost.tap(form, "Save");
        AppHost.settle(1000);
        // The whole request text is used as the message, so a failing run shows what was sent.
        assertTrue(String.valueOf(BackendStub.lastReceived("/mobileapp/api/account/accountProfile")),
                String.valueOf(BackendStub.lastReceived("/mobileapp/api/account/accountProfile")).contains("1357"));
    }

    @Test
    public void biometricLoginTurnsOnAndOff() {
        Activity screen = setting(R.id.settingsBiometric, SecurityActivity.class);
        // BiometricDataUtils reports "+" when the switch starts on, as the next assertion
        // requires.
        boolean wasOn = ((android.widget.CompoundButton) screen.findViewById(R.id.switchSecurity)).isChecked();
        assertEquals(wasOn, "+".equals(BiometricDataUtils.getBiometricIsEnabled()));
        click(screen, R.id.switchSecurity);
        click(screen, R.id.btnSaveSecurity);
        assertEquals(wasOn ? "-" : "+", BiometricDataUtils.getBiometricIsEnabled());
        // A newly started screen has to read the saved state again before the second toggle, which
        // should bring the value back to what it was at the start.
        Activity again = AppHost.start(new Intent(screen, SecurityActivity.class));
        click(again, R.id.switchSecurity);
        click(again, R.id.btnSaveSecurity);
        assertEquals(wasOn ? "+" : "-", BiometricDataUtils.getBiometricIsEnabled());
    }

    @Test
    public void supportCenterCallsCasesAndChat() {
        // The call permission is granted beforehand so that the toll-free tap can start
        // ACTION_CALL, which the assertion expects among the started Intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity main = account(R.id.settings);
        click(main, R.id.settingsSupportCenter);
        click(main, R.id.tvTollFreeNumber);
        click(main, R.id.llMyCase);
        List<String> opened = started(main);
        // started(main) must list both actions and class names, because one Intent is checked by
        // its action and the other by its screen.
        assertTrue(opened.toString(), opened.contains(Intent.ACTION_CALL) && opened.contains(MyCasesActivity.class.getName()));
        click(main, R.id.chatSupport);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Chat now"));
    }

    @Test
    public void statementFoundByDateOpens() {
        Activity main = account(R.id.statements);
        // A start of 1 March 2024, with the default end, brings in the April 2024 statement dated
        // 1 May 2024.
        AccountRulesTest.pick(main, "Start date", java.time.LocalDate.of(2024, 3, 1));
        AppHost.tap(main.getWindow().getDecorView(), "Search");
        // The row shows the period as M/d/yy - M/d/yy and the statement date on its own.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(java.util.Arrays.asList("4/1/24 - 4/30/24", "5/1/24")));
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/account/statement"));
        clickRow(main, R.id.rvStatements, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), next.getComponent().getClassName());
        // The viewer loads this file from the stand-in (the PDF renderer itself needs a device).
        assertEquals("STMT-2024-04.pdf", next.getStringExtra(PdfViewerActivity.STATEMENT_NAME));
        assertEquals("2024-05-01 00:00:00", next.getStringExtra(PdfViewerActivity.STATEMENT_DATE)); // the viewer's title reads this shape
    }

    @Test
    @Config(shadows = ShadowPdfRenderer.class)
    public void correspondenceIsRead() {
        // The welcome letter came by mail; the low-balance e-mail has no document.
        AppHost.backend();
        // The seeded JSON is edited in place before login, so the app fetches the changed letters;
        // AppHost.backend() must run first so the store exists.
        com.google.gson.JsonArray letters = BackendStub.store().account("100200300").getAsJsonArray("correspondence");
        // Index 0 is the welcome letter and index 1 the low-balance e-mail, as the test's first
        // comment says.
        letters.get(0).getAsJsonObject().addProperty("deliveryType", "MAIL");
        letters.get(1).getAsJsonObject().addProperty("pdfFile", "");
        Activity main = account(R.id.correspondence);
        RecyclerView rows = main.findViewById(R.id.rvCorresPondence);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        assertTrue(AppHost.texts(rows).toString(), AppHost.texts(rows).containsAll(java.util.Arrays.asList("Welcome Letter", "Low Balance Notice")));
        // Row 1 is the e-mail without a document.
        clickRow(main, R.id.rvCorresPondence, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CorrespondenceDetail.class.getName(), next.getComponent().getClassName());
        Activity detail = AppHost.start(next);
        AppHost.settle(1000);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).toString().contains("Your prepaid balance is low."));
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("Sent: Saturday, April 20, 2024 7:45 AM"));
        // The e-mail reads whole on 320x470: its "To:" line has words and its body all its lines.
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("To:"));
        TextView body = detail.findViewById(R.id.tvEmailDetails);
        android.graphics.Rect seen = new android.graphics.Rect();
        // The visible rect covering the body's full height means the body is not clipped, and a
        // height of at least lines times line height means no line is cut off.
        assertTrue(AppHost.scrolledTo(body) && body.getGlobalVisibleRect(seen) && seen.height() == body.getHeight()
                && body.getHeight() >= body.getLineCount() * body.getLineHeight());
        // An empty pdfFile leaves the e-mail with no view-PDF entry.
        assertFalse(AppHost.texts(detail).toString(), AppHost.texts(detail).contains(detail.getString(R.string.view_pdf_menu)));
        clickRow(main, R.id.rvCorresPondence, 0);
        // Row 0, the mailed welcome letter, opens its own detail screen, which offers the PDF.
        Activity letter = AppHost.start(shadowOf(main).getNextStartedActivity());
        AppHost.settle(1000);
        AppHost.tap(letter.getWindow().getDecorView(), letter.getString(R.string.view_pdf_menu));
        // The PDF screen is started from the application context, so its Intent is read from the
        // application's queue.
        Activity document = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppHost.settle(2000);
        // Opening the document writes CORR-1.pdf under the app's external files, in the
        // NY_Pdf_Statements folder.
        assertTrue(new java.io.File(new java.io.File(document.getExternalFilesDir(null), "NY_Pdf_Statements"), "CORR-1.pdf").exists());
    }

    /** A search pressed while the first page is still loading is sent, and its dates decide the rows. */
    @Test
    public void correspondenceSearchDuringTheFirstLoadIsSent() {
        Activity main = AppHost.login();
        tab(main, R.id.my_account);
        // No settle here, so the first page's request is still waiting when the dates are typed.
        main.findViewById(R.id.correspondence).performClick();
        // The screen opens at once; the first page's answer waits on the main looper.
        ((androidx.fragment.app.Fragment) MainShellTest.shown(main)).getChildFragmentManager().executePendingTransactions();
        ((TextView) main.findViewById(R.id.startDate)).setText("1/1/25");
        ((TextView) main.findViewById(R.id.endDate)).setText("1/31/25");
        main.findViewById(R.id.btnSearch).performClick();
        AppHost.settle(2000);
        assertTrue(String.valueOf(BackendStub.lastReceived("/mobileapp/api/account/correspondence")),
                String.valueOf(BackendStub.lastReceived("/mobileapp/api/account/correspondence")).contains("01/01/2025"));
        // The welcome letter falls outside January 2025, so the rows shown come from the search,
        // not the first load.
        assertFalse(AppHost.texts(main).toString(), AppHost.texts(main).contains("Welcome Letter"));
    }

    /** A new e-mail in the security settings is verified by the code sent to it. */
    @Test
    public void newEmailInSecuritySettingsIsVerifiedByItsCode() {
        Activity screen = setting(R.id.settingsSecurity, EditSecuritySettingsAndEmail_New.class);
        type(screen, R.id.emailInput, "alex.new@mail.example");
        // Tapping the not-verified band sends the new address to the validation endpoint and asks
        // for a code screen for a result.
        click(screen, R.id.notverifiedLayoutEmail);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/emailorPhoneValidation").body.contains("alex.new@mail.example"));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity code = AppHost.start(asked);
        ((OtpTextView) code.findViewById(R.id.otp_view)).otpChildEditText.setText("123456");
        AppHost.settle(500);
        click(code, R.id.btnContinue);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        // Robolectric does not return results on its own, so the code screen's OK is handed back
        // to the security screen here.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        AppHost.settle(500);
        assertTrue(screen.findViewById(R.id.verifiedLayoutEmail).isShown());
        // The verified address ends up in the account's personal record.
        assertEquals("alex.new@mail.example", BackendStub.store().account("100200300").getAsJsonObject("personal").get("emailAddress").getAsString());
    }

    /** More > App feedback: a category from the list, then Continue writes a mail on that subject. */
    @Test
    public void appFeedbackMailsOnTheChosenCategory() {
        Activity main = AppHost.login();
        tab(main, R.id.more);
        click(main, R.id.addFeedbackMore);
        android.widget.AutoCompleteTextView category = main.findViewById(R.id.tvCategory);
        // The category list holds three entries.
        assertEquals(3, category.getAdapter().getCount());
        String first = String.valueOf(category.getAdapter().getItem(0));
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(java.util.Arrays.asList(
                main.getString(R.string.add_feedback_title), main.getText(R.string.add_feedback_description).toString())));
        category.setText(first, false);
        // setText with filtering off shows no dropdown, so the item listener is called by hand for
        // position 0 to act as the user's choice.
        category.getOnItemClickListener().onItemClick(null, null, 0, 0);
        View page = category;
        // Climbs from the category field to the first ancestor holding btnContinue; it relies on
        // the button being inside one of them.
        while (page.findViewById(R.id.btnContinue) == null) {
            page = (View) page.getParent();
        }
        assertTrue(page.findViewById(R.id.btnContinue).isEnabled());
        page.findViewById(R.id.btnContinue).performClick();
        // The started Intent wraps the mail Intent in EXTRA_INTENT, and the subject is read from
        // the wrapped one.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("The app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void notificationsMarkReadAndClear() {
        Activity main = AppHost.login();
        tab(main, R.id.notifications);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains(SEED_ALERT));
        MaterialToolbar toolbar = main.findViewById(R.id.toolbarNotification);
        // The toolbar's edit action turns on the selection checkboxes.
        toolbar.getMenu().performIdentifierAction(R.id.edit, 0);
        AppHost.settle(500);
        clickRowView(main, R.id.rvNotification, SEED_ALERT, R.id.checkbox);
        click(main, R.id.btnRead);
        assertTrue(String.valueOf(BackendStub.lastReceived("/mobileapps/api/account/alerts/markAsRead")),
                String.valueOf(BackendStub.lastReceived("/mobileapps/api/account/alerts/markAsRead")).contains("AL-1"));
        // Edit mode is turned on again after marking as read, before the alert can be selected for
        // clearing.
        toolbar.getMenu().performIdentifierAction(R.id.edit, 0);
        AppHost.settle(500);
        clickRowView(main, R.id.rvNotification, SEED_ALERT, R.id.checkbox);
        click(main, R.id.btnClear);
        assertNotNull(BackendStub.lastReceived("/mobileapps/api/account/alerts/dismiss"));
        assertFalse(AppHost.texts(main).toString(), AppHost.texts(main).contains(SEED_ALERT));
        // With the only alert dismissed, the list shows its empty-state text.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains(main.getString(R.string.home_notif_empty)));
    }

    /**
     * The text of the alert the backend seeds, used to find its row.
     */
    static final String SEED_ALERT = "Your balance was replenished with $25.00.";

    /** Clicks a view in the list row that shows {@code text}. */
    static void clickRowView(Activity a, int recycler, String text, int child) {
        RecyclerView rv = a.findViewById(recycler);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        // Rows are matched by the full text of one of their TextViews; only rows already laid out
        // are searched.
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = new java.util.ArrayList<>();
            collect(rv.getChildAt(i), texts);
            if (texts.contains(text)) {
                // The child view is clicked, not the row, so the row's own click action does not
                // run.
                rv.getChildAt(i).findViewById(child).performClick();
                AppHost.settle(500);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void moreTabHelpLegalAndViolations() {
        Activity main = AppHost.login();
        tab(main, R.id.more);
        click(main, R.id.faqs);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Common questions (FAQs)"));
        // Going home and back to More between subscreens starts each from the More menu again.
        tab(main, R.id.home);
        tab(main, R.id.more);
        click(main, R.id.legalMore);
        click(main, R.id.privacyPolicyEZPass);
        android.webkit.WebView web = main.findViewById(R.id.webview);
        // The policy is loaded from the app's assets, not from the network.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        tab(main, R.id.home);
        tab(main, R.id.more);
        click(main, R.id.legalMore);
        click(main, R.id.userAgreement);
        web = main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        tab(main, R.id.home);
        tab(main, R.id.more);
        click(main, R.id.search_violations);
        assertEquals(com.rentatro.ezpass.view_more_services.SearchViolationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Edit profile sends the number under "Mobile number" as the cell phone and the one under "Phone number" as the daytime phone. */
    @Test
    public void editProfileStandardisesTheAddressAndOptsIn() {
        Activity main = account(R.id.editProfile);
        // The title must appear exactly once, not both in a toolbar and on the page.
        assertEquals(AppHost.texts(main).toString(), 1, java.util.Collections.frequency(AppHost.texts(main), main.getString(R.string.edit_profile)));
        AppHost.field(main.getWindow().getDecorView(), "Address line 1").setText("40 pine street");
        // Only the digits are compared, so formatting such as brackets or dashes in the shown
        // number does not matter.
        assertEquals("5555550142", AppHost.field(main.getWindow().getDecorView(), "Mobile number").getText().toString().replaceAll("\\D", ""));
        AppHost.field(main.getWindow().getDecorView(), "Phone number").setText("6095550100");
        AppHost.settle(300);
        // On 320x470 the form scrolls to each field a user changes, in order, and Save below them all.
        ViewGroup form = main.findViewById(R.id.llEditProfile);
        // The ZIP+4 field and the toolbar must both be hidden on this form.
        assertFalse("no blank ZIP+4 line nor empty toolbar", form.findViewById(R.id.inputLayoutZipCodePlus).isShown() || form.findViewById(R.id.toolbar).isShown());
        // above keeps the previous field's top; each field in the list must sit strictly lower
        // than the one before it.
        int above = -1;
        for (String label : new String[]{"Address line 1", "City", "State", "ZIP code", "Country", "Mobile number", "Username"}) {
            EditText f = AppHost.field(main.getWindow().getDecorView(), label);
            android.graphics.Rect at = new android.graphics.Rect();
            // Offsetting an empty Rect puts the field's top-left corner into the form's
            // coordinates, so at.top is its place within the form.
            form.offsetDescendantRectToMyCoords(f, at);
            assertTrue(label, AppHost.scrolledTo(f) && at.top > above);
            above = at.top;
        }
        // Save must sit below the last field in that list.
        assertTrue(main.findViewById(R.id.btnSaveEditProfile).getTop() > above);
        AppHost.tap(main.getWindow().getDecorView(), "Save");
        // The phone is on file but mobile alerts are off: the opt-in prompt comes first.
        Dialog optIn = ShadowDialog.getLatestDialog();
        // Turning the opt-in switch on is what later sends sms as true.
        optIn.findViewById(R.id.smOptIn).performClick();
        optIn.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(3000);
        // The account holds no residency plan to lose: the address goes straight to the address service.
        Dialog standard = ShadowDialog.getLatestDialog();
        // Choosing the suggested address is why the stored line reads in capitals, 40 PINE STREET.
        standard.findViewById(R.id.rbSuggestedAddress).performClick();
        standard.findViewById(R.id.btnConfirmAddress).performClick();
        AppHost.settle(3000);
        String sent = String.valueOf(BackendStub.lastReceived("/mobileapp/api/account/accountProfile"));
        assertTrue(sent, sent.contains("\"addressLine1\":\"40 PINE STREET\"") && sent.contains("\"sms\":\"true\""));
        // The number shown as Mobile number is sent as cellPhone and the one typed under Phone
        // number as daytimePhone.
        assertTrue(sent, sent.contains("\"cellPhone\":\"5555550142\"") && sent.contains("\"daytimePhone\":\"6095550100\""));
        // Reopened, Edit profile shows the text alerts the account now carries.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        AppHost.settle(500);
        click(main, R.id.editProfile);
        assertTrue(((android.widget.CompoundButton) main.findViewById(R.id.smOpt)).isChecked());
    }

    /** Alert preferences open with the boxes of the channels every seeded row has on checked. */
    @Test
    public void alertPreferencesOpenWithTheSeededBoxesChecked() {
        Activity screen = setting(R.id.settingsNotifications, NotificationAndAlertActivity.class);
        // Email all starts checked and text all unchecked, matching the channels every seeded row
        // has on or off.
        assertTrue(((android.widget.CompoundButton) screen.findViewById(R.id.cbEmailAll)).isChecked());
        assertFalse(((android.widget.CompoundButton) screen.findViewById(R.id.cbTextAll)).isChecked());
    }

    /** Email alerts switched off and on again: each group's email box shows its stored choice again. */
    @Test
    public void emailAlertsSwitchedOffAndOnKeepEachGroupsChoice() {
        Activity screen = setting(R.id.settingsNotifications, NotificationAndAlertActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rvPreferences);
        View email = screen.findViewById(R.id.smEmailNotification);
        // Two clicks turn email alerts off and on again; each row's email box must then be
        // checked, as the seeded choices were.
        email.performClick();
        AppHost.settle(300);
        email.performClick();
        AppHost.settle(300);
        assertTrue(rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(String.valueOf(i), ((android.widget.CompoundButton) rows.getChildAt(i).findViewById(R.id.cbEmail)).isChecked());
        }
    }

    /** Saving a new answer and PIN keeps the statement delivery on file; Save waits for a change. */
    @Test
    public void securitySaveKeepsTheStatementDelivery() {
        Activity screen = setting(R.id.settingsSecurity, EditSecuritySettingsAndEmail_New.class);
        View form = screen.getWindow().getDecorView();
        assertEquals("Email - Monthly", AppHost.field(form, "Statement delivery").getText().toString());
        // With nothing changed yet, Save stays disabled.
        assertFalse(screen.findViewById(R.id.btnSave).isEnabled());
        AppHost.field(form, "Security answer").setText("Harbor");
        AppHost.field(form, "New PIN").setText("1357");
        AppHost.field(form, "Confirm new PIN").setText("1357");
        AppHost.settle(300);
        AppHost.tap(form, "Save");
        com.google.gson.JsonObject fin = BackendStub.store().account("100200300").getAsJsonObject("financial");
        // The delivery shown as Email - Monthly is stored as the codes EMAIL and MONTHLY, and
        // saving must keep them.
        assertEquals("EMAIL", fin.get("statementDeliveryMethod").getAsString());
        assertEquals("MONTHLY", fin.get("statementDeliveryInterval").getAsString());
        assertEquals("1357", BackendStub.store().account("100200300").get("pin").getAsString());
    }

    /** The security question and the statement delivery are picked from their lists; the delivery is stored by its code. */
    @Test
    public void securityQuestionAndDeliveryArePickedFromTheirLists() {
        Activity screen = setting(R.id.settingsSecurity, EditSecuritySettingsAndEmail_New.class);
        View form = screen.getWindow().getDecorView();
        pickFromList(form, "Security question", "What was your first car?");
        AppHost.field(form, "Security answer").setText("Sedan");
        // No Statement is stored as NONE for both the delivery method and the interval.
        pickFromList(form, "Statement delivery", "No Statement");
        // The biometric setting's words must still show on the screen after the picks.
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.home_settings_biometric)));
        AppHost.tap(form, "Save");
        com.google.gson.JsonObject account = BackendStub.store().account("100200300");
        assertEquals("What was your first car?", account.get("challengeQuestion").getAsString());
        assertEquals("NONE", account.getAsJsonObject("financial").get("statementDeliveryMethod").getAsString());
        assertEquals("NONE", account.getAsJsonObject("financial").get("statementDeliveryInterval").getAsString());
    }

    /** Taps the list labelled {@code label}, as a user does, and the row showing {@code choice} in the list it opens. */
    public static void pickFromList(View form, String label, String choice) {
        EditText field = AppHost.field(form, label);
        // The list opens as a PopupWindow, which is read from the application's shadow.
        AppHost.press(field);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(label + " opens no list", popup != null && popup.isShowing());
        android.widget.ListView list = firstList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (choice.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // performItemClick gets a row view built by the adapter, with the position
                // doubling as the row id, so the field's item listener runs as for a real tap.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppHost.settle(500);
                // The chosen text must end up in the field.
                assertEquals(choice, field.getText().toString());
                return;
            }
        }
        throw new AssertionError(choice + " is not in the list");
    }

    /**
     * Depth-first search for the first ListView in the popup's content; it returns null when there
     * is none, and the caller then fails on the null.
     */
    private static android.widget.ListView firstList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
