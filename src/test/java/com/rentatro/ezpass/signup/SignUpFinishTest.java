/*
 * Drives the last sign-up screens end to end under Robolectric with a paused main looper, with
 * BackendStub answering the app's requests. Every test starts from the state the @Before method
 * builds: BackendStub is reset, the dynamic cache is loaded, and a complete applicant has been
 * saved through SignUpFixture. The private helpers then choose plans, fill a checking account and
 * pass the card step to reach the review screen. Screens are chained in two ways: AppHost.follow
 * takes the next intent the previous activity started, and a screen opened for a result is started
 * from its recorded intent and its result is handed back with receiveResult. Assertions read
 * on-screen text and the request bodies that BackendStub last received for each path.
 */
package com.rentatro.ezpass.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.ezpasssignup.activity.SignUpAndSaveActivity;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.signupflow.activities.FinalSignupFlowActivity;
import com.rentatro.ezpass.signupflow.activities.PaymentCardActivity;
import com.rentatro.ezpass.signupflow.activities.PaymentMethodActivity;
import com.rentatro.ezpass.signupflow.activities.ReferenceActivity;
import com.rentatro.ezpass.signupflow.activities.SignUpDetailActivity;
import com.rentatro.ezpass.signupflow.activities.UsernamePassActivity;
import com.rentatro.ezpass.signupflow.activities.VehicleListActivity;
import com.rentatro.ezpass.signupflow.activities.VerifyCreateAccountActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import stubs.backend.BackendStub;

/** The end of a sign-up: payment method, review and creation; resuming a saved sign-up; the offer after a toll bill. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignUpFinishTest {

    @Before
    public void backend() {
        // AppHost.backend comes before the reset, and the reset comes before the fixtures. The
        // requests the fixtures send, such as the applicant's save, are then the first ones
        // BackendStub records for this test.
        AppHost.backend();
        BackendStub.reset();
        SignUpFixture.loadCache();
        // Depends on loadCache having finished, because loadCache waits until the cache response
        // carries a status code.
        SignUpFixture.savedApplicant();
    }

    @After
    public void forgetAccount() {
        // An account logged in by one test would otherwise still be signed in when the next test
        // starts.
        AuthService.justClearAccountManager(null);
        AppHost.settle(100);
    }

    /**
     * Waits 800 ms after the start, which is longer than the 500 ms that SignUpInputChecksTest
     * uses. Screens here load data from BackendStub before the test reads them.
     */
    static Activity start(Class<? extends Activity> screen) {
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppHost.settle(800);
        return a;
    }

    static void type(Activity a, int id, String text) {
        // The field takes focus before its text changes. A listener that runs when a field is left
        // then fires when the next field is focused, and fillCheckingAccount relies on this to
        // mask the account number.
        a.findViewById(id).requestFocus();
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** An automatic-replenishment sign-up paid by bank account, with a backup card added from the payment review. */
    @Test
    public void bankAccountIsAuthorisedAndTheAccountIsCreatedAndCanLogIn() {
        // Two tags with automatic replenishment. The $25.00 checked below follows from this
        // choice.
        SignUpFixture.plansChosen("Auto-replenishment", 2);
        Activity method = start(PaymentMethodActivity.class);
        // Kept as text so that the same string can be compared with the review's prepaid row, the
        // total due and the balance on Home after log-in.
        String paid = ((android.widget.TextView) method.findViewById(R.id.totalAmountDue)).getText().toString();
        assertEquals("$25.00", paid);                                         // the start-up amount of automatic replenishment
        fillCheckingAccount(method);
        // The button turns on only after every bank field is filled and the confirmation matches.
        assertTrue(method.findViewById(R.id.btnNext).isEnabled());
        AppHost.tap(method.getWindow().getDecorView(), "Next");             // after the fields and the amounts
        AppHost.settle(1000);
        // lastReceived returns the latest body posted to the path. The last four digits come from
        // the typed account number: "123456789" gives "6789".
        JsonObject payment = BackendStub.lastReceived("/anonymous/signup/v1/paymentSignup").json().getAsJsonObject();
        assertEquals("CHECKING", payment.get("primaryAccountType").getAsString());
        assertEquals("6789", payment.get("primaryLastFourDigits").getAsString());
        assertEquals("021000021", payment.get("primaryBankRoutingNumber").getAsString());

        Activity card = AppHost.follow(method);
        assertTrue(card instanceof PaymentCardActivity);
        assertTrue(AppHost.texts(card).contains("******6789"));
        android.view.View addBackup = card.findViewById(R.id.addCreditLayout);
        // A positive height shows that the backup row was laid out and is visible, not only
        // present in the tree. The message prints the row's texts if the check fails.
        assertTrue(AppHost.texts(addBackup).toString(), addBackup.getHeight() > 0
                && AppHost.texts(addBackup).containsAll(java.util.Arrays.asList("Backup payment method", "Add credit card")));
        addBackup.performClick();          // add a backup card
        AppHost.settle(300);
        // The backup card screen is opened for a result. The test starts it from the recorded
        // intent, so it later has to hand the result back itself.
        ShadowActivity.IntentForResult forBackup = shadowOf(card).getNextStartedActivityForResult();
        Activity backup = AppHost.start(forBackup.intent);
        AppHost.settle(800);
        com.rentatro.ezpass.view.CreditCardInputView cc = backup.findViewById(R.id.creditCardInputView);
        // The card number field takes focus first, as type does for plain fields.
        cc.cardNumberInput.requestFocus();
        cc.cardNumberInput.setText("4111111111111111");
        ((com.rentatro.ezpass.view.MonthYearPickerNY) backup.findViewById(R.id.inputExpDate)).setSelectedMonthYear(12, 2030);
        type(backup, R.id.editCvv, "123");
        // Ticking the same-mailing-address box fills the billing address from the applicant. That
        // is why billingAddressLine1 below equals the fixture's "12 MAIN ST".
        backup.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(800);
        assertTrue(backup.findViewById(R.id.bSaveCreditCard).isEnabled());
        backup.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        // Saving the card posts paymentSignup again, and the card is the first entry of
        // secondaryList. Card number "4111111111111111" gives the last four "1111" and the type
        // VISA.
        JsonObject second = BackendStub.lastReceived("/anonymous/signup/v1/paymentSignup").json().getAsJsonObject()
                .getAsJsonArray("secondaryList").get(0).getAsJsonObject();
        assertEquals("1111", second.get("secondaryLastFourDigits").getAsString());
        assertEquals("VISA", second.get("secondaryAccountType").getAsString());
        assertEquals("12 MAIN ST", second.get("billingAddressLine1").getAsString());
        assertTrue(backup.isFinishing());
        // The card screen sees the saved backup only once this result arrives, and then it
        // relabels the row as checked on the next line.
        shadowOf(card).receiveResult(forBackup.intent, shadowOf(backup).getResultCode(), shadowOf(backup).getResultIntent());
        AppHost.settle(500);
        assertTrue(AppHost.texts(addBackup).toString(), AppHost.texts(addBackup).containsAll(java.util.Arrays.asList("Backup credit card", "VISA **********1111")));
        AppHost.tap(card.getWindow().getDecorView(), "Next");
        // Next on the card step opens an authorisation dialog. Its own btnNext confirms it, and
        // only after that does the review screen start.
        Dialog authorise = ShadowDialog.getLatestDialog();
        assertTrue(authorise.isShowing());
        authorise.findViewById(R.id.btnNext).performClick();
        AppHost.settle(300);

        Activity review = AppHost.follow(card);
        assertTrue(review instanceof VerifyCreateAccountActivity);
        AppHost.settle(800);
        assertTrue(AppHost.texts(review).contains("Dana Rivers"));
        android.view.View prepaid = review.findViewById(R.id.prepaidBalLayout), backupLine = review.findViewById(R.id.cardBackCreditCard);
        // scrolledTo returns whether the view was brought into sight. If it was not, null is
        // compared and the assertion fails.
        assertEquals(java.util.Arrays.asList("Start-up prepaid toll balance", paid), AppHost.scrolledTo(prepaid) ? AppHost.texts(prepaid) : null);
        List<String> summary = AppHost.texts(review);                        // the total due stands under its name
        // The texts are in screen order, so the amount is the entry right after its label. For
        // example, [..., "Total amount due", "$25.00", ...] gives "$25.00".
        assertEquals(summary.toString(), paid, summary.get(summary.indexOf("Total amount due") + 1));
        assertTrue(AppHost.texts(backupLine).toString(), AppHost.scrolledTo(backupLine) && AppHost.texts(backupLine).contains("VISA **********1111"));
        // paid by bank: the bank rows show under their labels, no empty card rows; the password and PIN show dots
        assertEquals("021000021", AppHost.field(review.getWindow().getDecorView(), "Bank routing number").getText().toString());
        // Paid by bank, so the card number row is hidden.
        assertTrue(!review.findViewById(R.id.editCardNumber).isShown());
        for (String secret : new String[] {"Password", "PIN"}) {
            assertTrue(secret, AppHost.field(review.getWindow().getDecorView(), secret).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        }
        AppHost.tap(review.getWindow().getDecorView(), "Collapse Username and password");   // a section's arrow folds its rows
        // Collapsing one section hides only its rows. The security answer belongs to another
        // section and stays shown.
        assertTrue(!review.findViewById(R.id.editPassword).isShown() && review.findViewById(R.id.editSecurityAnswer).isShown());
        AppHost.tap(review.getWindow().getDecorView(), "Edit payment method");
        // Only the started intent is checked and the screen is never followed, so the review stays
        // the current screen for the steps below.
        assertEquals(PaymentMethodActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!review.findViewById(R.id.btnContinue).isEnabled());      // the terms box is not ticked yet
        AppHost.tap(review.getWindow().getDecorView(), "I agree to the terms and conditions");
        AppHost.tap(review.getWindow().getDecorView(), "Continue");           // below the review and the terms box
        // The confirmation carries the username that the fixture set.
        assertEquals("danarivers", BackendStub.lastReceived("/anonymous/signup/v1/accountSignupConfirmation").json()
                .getAsJsonObject().get("userName").getAsString());

        // The success screen is opened for a result. Its title holds the new account number after
        // the fixed prefix; for example, "Account number: 123" gives "123".
        ShadowActivity.IntentForResult forSuccess = shadowOf(review).getNextStartedActivityForResult();
        Activity success = AppHost.start(forSuccess.intent);
        String title = AppHost.texts(success).stream().filter(t -> t.startsWith("Account number: ")).findFirst().orElse(null);
        assertNotNull(AppHost.texts(success).toString(), title);
        String number = title.substring("Account number: ".length());
        success.findViewById(R.id.btnDone).performClick();
        AppHost.settle(300);
        // With the success result delivered, the review moves on to FinalSignupFlowActivity, which
        // must show the same number.
        shadowOf(review).receiveResult(forSuccess.intent, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        AppHost.settle(300);
        Activity last = AppHost.follow(review);
        assertTrue(last instanceof FinalSignupFlowActivity);
        assertTrue(AppHost.texts(last).toString(), AppHost.texts(last).toString().contains(number));

        last.findViewById(R.id.btnLogin).performClick();
        AppHost.settle(300);
        Activity menu = AppHost.follow(last);
        assertTrue(menu instanceof LoginTypeMenuActivity);
        AppHost.settle(800);
        // Logs in with the username and password from the fixture.
        logInNewAccount(menu);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull("log-in with the new account opened nothing: " + AppHost.texts(menu), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppHost.start(next);
        AppHost.settle(2000);
        // Home's balance equals the start-up amount that was authorised at the payment step.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains(paid));     // Home's balance: what the payment step showed
        // Goes to My account and then its payment methods list.
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.payment).performClick();
        AppHost.settle(2000);
        androidx.recyclerview.widget.RecyclerView methods = main.findViewById(R.id.rvPayments);
        int backupCards = 0;                                                    // the backup card is held, not primary
        // Only rows that the RecyclerView has laid out are its children. Rows naming neither the
        // card nor the bank account are skipped.
        for (int i = 0; i < methods.getChildCount(); i++) {
            android.view.View row = methods.getChildAt(i);
            String shown = AppHost.texts(row).toString();
            if (shown.contains("1111") || shown.contains("6789")) {
                backupCards += shown.contains("1111") ? 1 : 0;
                // The primary marker is shown only on the bank account row (6789) and hidden on
                // the backup card row (1111).
                assertEquals(shown, shown.contains("6789"), row.findViewById(R.id.tvIsPrimary).isShown());
            }
        }
        assertEquals(AppHost.texts(methods).toString(), 1, backupCards);
    }

    /** A manual and a pay-per-trip sign-up, each paid by bank account: Home after the first log-in shows the pay type chosen. */
    @Test
    public void homeShowsThePayTypeChosenAtSignUp() {
        // Each pair holds the label tapped on the tags screen and the text Home is expected to
        // show. For example, tapping "Pay per trip" should show "Pay Per Trip".
        for (String[] payType : new String[][] {{"Manual replenishment", "Manual replenishment"}, {"Pay per trip", "Pay Per Trip"}}) {
            // @Before runs once for the whole loop, so each pass resets BackendStub and saves the
            // applicant again itself.
            BackendStub.reset();
            SignUpFixture.savedApplicant();
            Activity review = reviewAfterABankAccount(payType[0]);
            assertEquals(payType[0], AppHost.field(review.getWindow().getDecorView(), "Pay type").getText().toString());
            AppHost.tap(review.getWindow().getDecorView(), "I agree to the terms and conditions");
            AppHost.tap(review.getWindow().getDecorView(), "Continue");
            assertNotNull(BackendStub.lastReceived("/anonymous/signup/v1/accountSignupConfirmation"));

            // The landing menu is opened directly instead of through the final sign-up screen.
            Activity menu = start(LoginTypeMenuActivity.class);
            logInNewAccount(menu);
            Activity main = AppHost.follow(menu);
            assertNotNull("log-in with the new account opened nothing: " + AppHost.texts(menu), main);
            AppHost.settle(2000);
            assertEquals(payType[1], ((android.widget.TextView) main.findViewById(R.id.tvHomePayTypeValue)).getText().toString());
            // Each pass logs out at its end, so the second pass starts logged out. @After clears
            // the account only after the last pass.
            AuthService.justClearAccountManager(null);
            AppHost.settle(100);
        }
    }

    /** The review's plan cost is an amount: the selected discount plans' cost, none here. */
    @Test
    public void reviewShowsThePlanCostAsAnAmount() {
        // plansChosen selects no discount plan, so the plan cost is zero.
        Activity review = reviewAfterABankAccount("Manual replenishment");
        assertEquals("$0.00", ((android.widget.TextView) review.findViewById(R.id.txtPlanCostValue)).getText().toString());
    }

    /** Plans with the given pay type and one tag, a checking account, the card step passed: the review screen. */
    private static Activity reviewAfterABankAccount(String payType) {
        // Uses one tag.
        SignUpFixture.plansChosen(payType, 1);
        Activity method = start(PaymentMethodActivity.class);
        fillCheckingAccount(method);
        AppHost.tap(method.getWindow().getDecorView(), "Next");
        Activity card = AppHost.follow(method);
        AppHost.tap(card.getWindow().getDecorView(), "Next");
        // Confirms the authorisation dialog that Next on the card step opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        AppHost.settle(300);
        Activity review = AppHost.follow(card);
        AppHost.settle(800);
        return review;
    }

    /** Picks a checking account on the payment step and types its numbers, as a user does. */
    private static void fillCheckingAccount(Activity method) {
        // The bank rows appear only after "Bank account" and then "Checking" are picked.
        AppHost.tap(method.getWindow().getDecorView(), "Bank account");
        AppHost.tap(method.getWindow().getDecorView(), "Checking");
        ((EditText) method.findViewById(R.id.editBankRoutingNumber)).setText("021000021");
        // The same number goes into both the account field and its confirmation, so the two match.
        type(method, R.id.editAccountNumber, "123456789");
        type(method, R.id.editAccountNumberConfirm, "123456789");
        method.findViewById(R.id.editBankRoutingNumber).requestFocus();     // leaving the field masks the number
        AppHost.settle(800);
    }

    /** Logs the new account in from the landing menu, as its user does. */
    private static void logInNewAccount(Activity menu) {
        // Fills the landing menu's log-in with the fixture's username and password, then taps "Log
        // in" on the view that fillLogin returns.
        AppHost.tap(AppHost.fillLogin(menu, "danarivers", "Secret#123"), "Log in");
        AppHost.settle(2000);
    }

    /** Later, from the landing's Continue Sign Up: the last name, this reference number and the ZIP code, then Continue. */
    private static Activity resume(String reference) {
        // fresh sets the reference number to null and clears the model. Everything checked after a
        // resume therefore has to come back from the backend.
        SignUpFixture.fresh();
        Activity detail = start(SignUpDetailActivity.class);
        AppHost.tap(detail.getWindow().getDecorView(), "Show details: Continue Sign Up");
        AppHost.tap(detail.findViewById(R.id.detailYReference), "Continue Sign Up");  // the section's button, under its title
        AppHost.settle(300);
        Activity resume = AppHost.follow(detail);
        assertTrue(resume instanceof ReferenceActivity);
        AppHost.settle(500);
        // The last name and ZIP code match the saved applicant, so only the reference number
        // decides whether the resume is accepted.
        AppHost.field(resume.getWindow().getDecorView(), "Last name").setText("Rivers");
        AppHost.field(resume.getWindow().getDecorView(), "Reference number").setText(reference);
        AppHost.field(resume.getWindow().getDecorView(), "ZIP code").setText("08608");
        AppHost.tap(resume.getWindow().getDecorView(), "Continue");
        AppHost.settle(200);
        return resume;
    }

    @Test
    public void savedSignUpIsResumedByReferenceNumber() {
        // Read before resume, because resume's SignUpFixture.fresh sets the reference number to
        // null.
        String reference = SignUpBaseRequestModel.getInstance().getReferenceNumber();
        assertNotNull(reference);
        // A wrong reference goes first: the error row shows and no screen starts.
        Activity resume = resume("REF0000");
        assertTrue(resume.findViewById(R.id.llError).isShown());            // the stand-in's refusal is shown
        assertEquals(null, shadowOf(resume).getNextStartedActivity());

        AppHost.field(resume.getWindow().getDecorView(), "Reference number").setText(reference);
        AppHost.tap(resume.getWindow().getDecorView(), "Continue");
        AppHost.settle(200);
        // The reference is sent in the query of refrenceNumberSignup.
        assertTrue(BackendStub.lastReceived("/anonymous/signup/refrenceNumberSignup").query.containsValue(reference));
        assertTrue(AppHost.follow(resume) instanceof UsernamePassActivity);
        // The model comes back marked as coming from a reference, with the names that fresh had
        // cleared.
        assertTrue(SignUpBaseRequestModel.getInstance().isFromReference());
        assertEquals("Dana", SignUpFixture.model().getFirstName());
        assertEquals("danarivers", SignUpFixture.model().getUserName());
    }

    /** Two vehicles saved for later on the vehicle list come back on it when the sign-up is resumed. */
    @Test
    public void savedSignUpComesBackWithItsVehicles() {
        // Two vehicles are entered, then "Save And Continue" saves the sign-up for later.
        Activity list = start(VehicleListActivity.class);
        SignUpAccountTest.addVehicle(list, "NEW1234", "HONDA");            // an empty list opens the add screen itself
        AppHost.tap(list.getWindow().getDecorView(), "Add another vehicle");
        SignUpAccountTest.addVehicle(list, "TWO5678", "FORD");
        AppHost.tap(list.getWindow().getDecorView(), "Save And Continue");
        AppHost.settle(500);
        String reference = SignUpBaseRequestModel.getInstance().getReferenceNumber();
        // The dialog after saving shows the reference number that the model now holds.
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().toString().contains(reference));
        ShadowDialog.getLatestDialog().dismiss();

        // Resuming leads to the username step. The password and PIN are typed in again before the
        // flow returns to the saved vehicle list.
        Activity user = AppHost.follow(resume(reference));
        assertTrue(user instanceof UsernamePassActivity);
        AppHost.settle(500);
        AppHost.field(user.getWindow().getDecorView(), "Password").setText("Secret#123");
        AppHost.field(user.getWindow().getDecorView(), "Confirm Password").setText("Secret#123");
        AppHost.settle(1000);
        AppHost.tap(user.getWindow().getDecorView(), "Continue");
        Activity security = AppHost.follow(user);
        AppHost.settle(800);
        AppHost.field(security.getWindow().getDecorView(), "Pin").setText("2468");
        AppHost.field(security.getWindow().getDecorView(), "Confirm PIN").setText("2468");
        AppHost.settle(300);
        AppHost.tap(security.getWindow().getDecorView(), "Update");         // the saved question's Continue
        AppHost.settle(800);
        Activity resumed = AppHost.follow(security);
        assertTrue(resumed instanceof VehicleListActivity);
        AppHost.settle(500);
        // Each vehicle comes back as its plate with a state prefix and its class with its make.
        assertTrue(AppHost.texts(resumed).toString(), AppHost.texts(resumed).containsAll(java.util.Arrays.asList(
                "NY NEW1234", "2 Axle Passenger, HONDA", "NY TWO5678", "2 Axle Passenger, FORD")));
    }

    @Test
    public void signUpAndSaveOfferShowsTheUnbilledTolls() {
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), SignUpAndSaveActivity.class);
        offer.putExtra(SignUpAndSaveActivity.SIGN_UP_ACC_NUMBER, "T012345678");
        // The offer adds the transaction and unbilled amounts: 10.0 + 5.0 shows as 15.00.
        offer.putExtra(SignUpAndSaveActivity.TRANSACTION_AMOUNT, BigDecimal.valueOf(10.0));
        offer.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, BigDecimal.valueOf(5.0));
        Activity save = AppHost.start(offer);
        AppHost.settle(300);
        assertTrue(AppHost.texts(save).toString(), AppHost.texts(save).toString().contains("15.00"));
        assertTrue(save.findViewById(R.id.btnSignUp).isShown());
    }
}
