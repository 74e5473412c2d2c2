/*
 * Checks the toll-bill lookup screen (QR scan, input checks, unknown bill), a missing-entry-plaza
 * dispute, profile edits, the bank and card payment forms, an older pay-selected screen and how a
 * fee row is drawn. Most tests reach their screen through the dashboard helpers of
 * TollBillJobsTest and BillAccountTest, and the lookup tests through lookup. With the looper
 * paused, every tap or text change is followed by AppHost.settle before its effect is read. What
 * the app sent is read back from BackendStub.lastReceived, what it started from the Robolectric
 * shadows.
 */
package com.rentatro.ezpass.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.QRCodeScannerActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.ptb.PayTollBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendStub;

/** The look-up by QR code, a missing-entry dispute, the profile; and the checks these screens make. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BillRulesTest {

    /**
     * Starts the lookup screen directly by explicit intent rather than through splash and menu.
     */
    static Activity lookup() {
        AppHost.backend();
        // The reset comes before the screen starts, so no request the screen makes on opening is
        // lost to it.
        BackendStub.reset();
        Activity lookup = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PayTollBillActivity.class));
        AppHost.settle(500);
        return lookup;
    }

    @Test
    public void billLookedUpByQrCode() {
        Activity lookup = lookup();
        // The scan icon is the Material end icon inside the invoice-number layout, so it is found
        // by Material's text_input_end_icon id, not by an id of the app.
        View scanIcon = lookup.findViewById(R.id.tilInvoiceNumber).findViewById(com.google.android.material.R.id.text_input_end_icon);
        assertTrue(scanIcon.isShown());
        scanIcon.performClick();
        // The scanner intent is only taken from the shadow here; the same intent is used later to
        // hand the result back.
        Intent scan = shadowOf(lookup).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        // the camera refused: the sheet says so and offers the app's settings
        Activity scanner = AppHost.start(scan);
        // The camera refusal is fed straight into onRequestPermissionsResult, using the request
        // code 1502 the scanner is expected to check.
        scanner.onRequestPermissionsResult(1502, new String[]{android.Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        List<String> sheet = AppHost.dialogTexts();
        assertTrue(sheet.toString(), sheet.contains(scanner.getString(R.string.permission_denied)) && sheet.contains(scanner.getString(R.string.lh_settings)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOpenSettings).performClick();
        // Only the started intent's action is checked: the system's app-details settings screen.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(scanner).getNextStartedActivity().getAction());
        // The scanned text is built by the test and handed back under the extra key the lookup
        // reads.
        Intent data = new Intent().putExtra("QR_CODE_EXTRA_RESULT", "https://bills.example/pay?view=login=T012345678&plate=TBM4321");
        shadowOf(lookup).receiveResult(scan, Activity.RESULT_OK, data);
        AppHost.settle(2500);
        assertEquals("login=T012345678&plate=TBM4321", BackendStub.lastReceived("/mobileapp/api/decode").query.get("url"));
        Activity board = AppHost.follow(lookup);
        // A null from follow means the lookup opened nothing; the message carries what the lookup
        // shows instead.
        assertNotNull("no dashboard: " + AppHost.texts(lookup), board);
        assertEquals(DetailPayTollBillActivity.class, board.getClass());
    }

    /** The plate field's info icon is shown and opens the help on which plate to enter. */
    @Test
    public void plateInfoIconOpensThePlateHelp() {
        Activity lookup = lookup();
        // The same end-icon lookup as for the scan icon, here inside the plate layout.
        View info = lookup.findViewById(R.id.tilLicensePlate).findViewById(com.google.android.material.R.id.text_input_end_icon);
        assertTrue(info.isShown());
        info.performClick();
        // The intent is only read from the shadow; the help screen itself is not started.
        assertEquals(com.rentatro.ezpass.search_plate.LicensePlateInfo.class.getName(), shadowOf(lookup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownBillIsRefusedAndBadInputBlocksTheLookUp() {
        Activity lookup = lookup();
        EditText number = lookup.findViewById(R.id.etInvoiceNumber);
        EditText plate = lookup.findViewById(R.id.etLicensePlate);
        // "T0" is short and "TBM-4321" has a hyphen; only the pair together is checked to disable
        // the button, not either one alone.
        number.setText("T0");
        plate.setText("TBM-4321");
        AppHost.settle(300);
        assertFalse(lookup.findViewById(R.id.btnViewBill).isEnabled());
        // A ten-character number and a plate of letters and digits enable the button; the stub
        // gives no bill for this number.
        number.setText("T099999999");
        plate.setText("TBM4321");
        AppHost.settle(300);
        assertTrue(lookup.findViewById(R.id.btnViewBill).isEnabled());
        lookup.findViewById(R.id.btnViewBill).performClick();
        AppHost.settle(2000);
        // No screen opens on a failed lookup; the error text is shown on the lookup itself.
        assertNull(shadowOf(lookup).getNextStartedActivity());
        assertTrue(AppHost.texts(lookup).toString(), AppHost.texts(lookup).contains("The toll bill could not be retrieved."));
    }

    @Test
    public void missingEntryPlazaDisputed() {
        Activity board = TollBillJobsTest.dashboard();
        // The first bill row's details button opens the invoice screen.
        TollBillJobsTest.row(board, R.id.rvPayTollBill, 0).itemView.findViewById(R.id.mbItemInvoiceDetails).performClick();
        Activity invoice = AppHost.follow(board);
        AppHost.settle(1500);
        AppHost.tap(invoice.getWindow().getDecorView(), "Dispute");
        Activity types = AppHost.follow(invoice);
        AppHost.settle(800);
        // Position 3 of the dispute types is the missing-entry-plaza type, which the next
        // assertion confirms.
        TollBillJobsTest.row(types, R.id.disputeRV, 3).itemView.performClick();
        Activity mep = AppHost.follow(types);
        assertEquals(MissingEntryPlaza.class, mep.getClass());
        AppHost.settle(2000);
        android.widget.AutoCompleteTextView entry = TollBillJobsTest.row(mep, R.id.rvDispute, 0).itemView.findViewById(R.id.dropDownEntryPlaza);
        // The extra settle lets the plaza list reach the dropdown's adapter before its count is
        // checked.
        AppHost.settle(1000);
        assertTrue(entry.getAdapter().getCount() > 0);
        // The dropdown's listener is called directly with position 0 and a null parent and view,
        // standing for a pick of the first plaza; the Dispute button enables only after it.
        entry.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppHost.settle(300);
        assertTrue(mep.findViewById(R.id.btnDispute).isEnabled());
        AppHost.tap(mep.getWindow().getDecorView(), "Dispute");
        AppHost.settle(1000);
        String sent = BackendStub.lastReceived("/inv/invoice/maxToll/request").body;
        // TLT-2 must be the disputed transaction's lane id; for the plaza only the key's presence
        // is checked.
        assertTrue(sent, sent.contains("\"laneTransactionId\":\"TLT-2\"") && sent.contains("\"entryPlaza\""));
        // back to the bill's screen already open below (clear-top), or on to the cases
        Intent next = shadowOf(mep).getNextStartedActivity();
        // Only that some screen is started is required, not which one.
        assertNotNull(next);
        assertTrue(mep.isFinishing());
    }

    @Test
    public void accountProfileAddressUpdated() {
        Activity profile = BillAccountTest.drawer(TollBillJobsTest.dashboard(), R.id.tvMenuAccountProfile);
        ((EditText) profile.findViewById(R.id.editCity)).setText("Brooklyn");
        ((android.widget.CompoundButton) profile.findViewById(R.id.smOpt)).setChecked(true);
        AppHost.settle(300);
        AppHost.tap(profile.getWindow().getDecorView(), "Continue");
        AppHost.settle(2000);
        // Continue with the changed city must open the address standardization dialog, checked by
        // its class.
        android.app.Dialog address = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(address instanceof com.rentatro.ezpass.dialog.AddressStandardizationDialog);
        // Choosing the entered address is what keeps "Brooklyn" in the sent profile.
        address.findViewById(R.id.rbEnteredAddress).performClick();
        address.findViewById(R.id.btnConfirmAddress).performClick();
        AppHost.settle(2000);
        String sent = BackendStub.lastReceived("/mobileapps/invoice/api/account/accountProfile").body;
        // Both values travel as JSON strings, so the opt-in is "true" in quotes.
        assertTrue(sent, sent.contains("\"city\":\"Brooklyn\"") && sent.contains("\"smsOptIn\":\"true\""));
    }

    /** One character of the verified email swapped for another: the address shows as not verified and Continue stays off. */
    @Test
    public void emailWithOneCharacterSwappedMustBeVerified() {
        Activity profile = BillAccountTest.drawer(TollBillJobsTest.dashboard(), R.id.tvMenuAccountProfile);
        EditText email = profile.findViewById(R.id.editEmail);
        // The field takes focus first, as a user edit would, before its text changes.
        email.requestFocus();
        // The ternary always changes the first character: an address starting with 'b' gets a 'c',
        // any other first letter becomes 'b'.
        email.getText().replace(0, 1, email.getText().charAt(0) == 'b' ? "c" : "b");
        AppHost.settle(300);
        assertTrue(profile.findViewById(R.id.notVerifiedLayoutEmail).isShown());
        assertFalse(profile.findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void bankAndCardFormsBlockBadInput() {
        Activity options = TollBillJobsTest.paySelectedFromBill();
        AppHost.tap(options.getWindow().getDecorView(), "Bank account");
        Activity bank = AppHost.follow(options);
        AppHost.settle(1000);
        // Using the mailing address keeps the address fields from being what disables Pay now.
        bank.findViewById(R.id.same_mailing_address).performClick();
        ((EditText) bank.findViewById(R.id.tvRoutingNumber)).setText("12345");
        // Each field gets focus before its text is set and loses it to the next, so checks run
        // when focus leaves a field get their chance.
        bank.findViewById(R.id.tvAccountNumber).requestFocus();
        ((EditText) bank.findViewById(R.id.tvAccountNumber)).setText("123456789");
        bank.findViewById(R.id.tvConfirmAccountNumber).requestFocus();
        ((EditText) bank.findViewById(R.id.tvConfirmAccountNumber)).setText("123456780");
        bank.findViewById(R.id.tvRoutingNumber).requestFocus();
        AppHost.settle(300);
        assertFalse(bank.findViewById(R.id.btnPayNow).isEnabled());
        // The two numbers differ only in their last digit, 9 against 0.
        assertTrue(AppHost.texts(bank).contains("The account number and confirm account number must be the same."));
        bank.findViewById(R.id.tvConfirmAccountNumber).requestFocus();
        ((EditText) bank.findViewById(R.id.tvConfirmAccountNumber)).setText("123456789");
        bank.findViewById(R.id.tvRoutingNumber).requestFocus();
        AppHost.settle(300);
        // With the account numbers now matching, only the 5-digit routing number is left to keep
        // Pay now off.
        assertFalse("a 5-digit routing number passed", bank.findViewById(R.id.btnPayNow).isEnabled());
        ((EditText) bank.findViewById(R.id.tvRoutingNumber)).setText("021000021");
        AppHost.settle(300);
        assertTrue(bank.findViewById(R.id.btnPayNow).isEnabled());

        // The options screen is still open below the bank form, so the card form is opened from it
        // too.
        AppHost.tap(options.getWindow().getDecorView(), "Credit card");
        Activity card = AppHost.follow(options);
        AppHost.settle(1000);
        card.findViewById(R.id.same_mailing_address).performClick();
        com.rentatro.ezpass.view.CreditCardInputView number = card.findViewById(R.id.creditCardInputView);
        number.cardNumberInput.requestFocus();
        // Eight digits, against the sixteen used below.
        number.cardNumberInput.setText("41111111");
        ((com.rentatro.ezpass.view.MonthYearPickerNY) card.findViewById(R.id.txtInputDate)).setSelectedMonthYear(9, 2030);
        card.findViewById(R.id.tvCvvCreditCard).requestFocus();
        ((EditText) card.findViewById(R.id.tvCvvCreditCard)).setText("123");
        AppHost.settle(300);
        assertFalse("a short card number passed", card.findViewById(R.id.btnContinue).isEnabled());
        number.cardNumberInput.requestFocus();
        number.cardNumberInput.setText("4111111111111111");
        card.findViewById(R.id.tvCvvCreditCard).requestFocus();
        ((EditText) card.findViewById(R.id.tvCvvCreditCard)).setText("1");
        AppHost.settle(300);
        assertFalse("a 1-digit CVV passed", card.findViewById(R.id.btnContinue).isEnabled());
        // Neither form was submitted, so no payment request reached the stub.
        assertNull(BackendStub.lastReceived("/mobileapp/api/payInvoices"));
    }

    /** The older "pay selected" screen (nothing opens it any more), given what the bill's screen hands on. */
    @Test
    public void olderPaySelectedShowsItsForms() {
        Activity options = TollBillJobsTest.paySelectedFromBill();
        // The copy keeps every extra of the intent the options screen was given and only swaps the
        // target class.
        Intent old = new Intent(options.getIntent()).setClass(options, com.rentatro.ezpass.paybill.activity.PaySelectedActivity.class);
        Activity pay = AppHost.start(old);
        AppHost.settle(1500);
        // Both the amount and the address must come from those extras and the stub's replies.
        assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).containsAll(java.util.Arrays.asList("$12.75", "400 West Street")));
    }

    /** A bill's fee row with an empty violation type gets a row of its own. */
    @Test
    public void feeRowWithNoViolationTypeIsShown() {
        Activity lookup = lookup();
        com.rentatro.ezpass.ptb.model.InvoiceTransaction fee = new com.rentatro.ezpass.ptb.model.InvoiceTransaction();
        fee.setType("FEE");
        // An empty violation type, not a null one, is what this row tests.
        fee.setInvorViolType("");
        fee.setTotalAmount("5.00");
        com.rentatro.ezpass.ptb.adapter_ptb.InvoiceTransactionAdapter adapter = new com.rentatro.ezpass.ptb.adapter_ptb.InvoiceTransactionAdapter(
                new java.util.ArrayList<>(java.util.Collections.singletonList(fee)), null, false, null, false, null);
        // A bare FrameLayout is parent enough, and the view type is whatever the adapter picks for
        // position 0.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(lookup), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        // The row's title must be the late-fee/other-fee string.
        assertEquals(lookup.getString(R.string.late_fee_other_fee_s), ((android.widget.TextView) row.itemView.findViewById(R.id.otherTransactionTitle)).getText().toString());
    }
}
