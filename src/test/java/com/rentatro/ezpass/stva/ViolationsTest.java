/*
 * Robolectric tests for finding violations, reached after AppHost.login through the More tab's
 * violation search, and for paying them. searchBy opens the search screen and one of its options.
 * numberSearch and plateSearch build on it, and violations fills a number and plate and returns
 * whatever screen opens next. The tests cover the list row's folding breakdown, the detail screen,
 * payment through a security-code dialog, the plate path with owner details, a date picker and a
 * texted code, and the refusal, offline and rule cases. BackendStub's last received bodies show
 * what each screen sent.
 */
package com.rentatro.ezpass.stva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.view_more_services.ViolPaySelectedActivity;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Violations found by their number from the landing menu's toll-bill search, reviewed and paid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViolationsTest {

    /** Signed in, the More tab's "Search violations", then that search option. */
    static Activity searchBy(int option) {
        Activity main = AppHost.login();
        // The More item is looked up inside mainNavigation; the settle lets the More page show
        // before search_violations is looked up.
        main.findViewById(R.id.mainNavigation).findViewById(R.id.more).performClick();
        AppHost.settle(1000);
        main.findViewById(R.id.search_violations).performClick();
        Activity search = AppHost.follow(main);
        // The option is clicked on the search screen, and the screen it opens is returned; it can
        // be null if nothing opened.
        search.findViewById(option).performClick();
        return AppHost.follow(search);
    }

    /** Signed in, the More tab's "Search violations", then the search by violation number. */
    public static Activity numberSearch() {
        Activity byNumber = searchBy(R.id.searchViolNumber);
        AppHost.settle(300);
        return byNumber;
    }

    static Activity violations(String number, String plate) {
        Activity byNumber = numberSearch();
        ((EditText) byNumber.findViewById(R.id.etlViolationNumberSVN)).setText(number);
        ((EditText) byNumber.findViewById(R.id.etLicensePlateNumberViolSVN)).setText(plate);
        AppHost.settle(300);
        byNumber.findViewById(R.id.btnViewViolationSVN).performClick();
        AppHost.settle(2000);
        // follow returns null when the search opened nothing; the assertion then lists the search
        // screen's texts.
        Activity next = AppHost.follow(byNumber);
        assertNotNull("no screen opened; the search shows " + AppHost.texts(byNumber), next);
        AppHost.settle(1000);
        return next;
    }

    @Test
    public void violationByNumberIsListedAndPaid() {
        Activity list = violations("V0001234567", "XYZ9876");
        assertEquals(ViolationsActivity.class, list.getClass());
        // The listed violation number is the searched one plus a -01 suffix.
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("V0001234567-01"));
        RecyclerView rows = list.findViewById(R.id.rvPayTollBill);
        // findViewHolderForAdapterPosition gives the first bound row, which exists only because
        // the list was laid out during the earlier settles.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // the row opens with its breakdown; a tap on the violation number folds it and the next one unfolds it
        assertTrue(AppHost.texts(row).containsAll(java.util.Arrays.asList("Toll amount", "$8.50", "Violation fee", "$50.00")));
        AppHost.tap(row, "V0001234567-01");
        // Folded, the row no longer lists View details among its texts.
        assertFalse(AppHost.texts(row).contains("View details"));
        AppHost.tap(row, "V0001234567-01");
        AppHost.tap(row, "View details");
        Activity details = AppHost.follow(list);
        AppHost.settle(500);
        java.util.List<String> shown = AppHost.texts(details);
        // each value under its name; the toll and the fee add up to the amount due
        for (java.util.List<String> named : java.util.Arrays.asList(java.util.Arrays.asList("Violation number", "V0001234567-01", "License plate", "NJ XYZ9876"),
                java.util.Arrays.asList("Agency", "THRUWAY", "Plaza", "Tappan Zee", "Toll amount", "$8.50", "Violation fee", "$50.00", "Amount due", "$58.50"))) {
            // indexOfSubList requires each group as consecutive texts in this exact order, so
            // every value must directly follow its name; for example 8.50 toll plus 50.00 fee
            // gives 58.50 due.
            assertTrue(shown.toString(), java.util.Collections.indexOfSubList(shown, named) >= 0);
        }
        // Select marks the row, and Pay Selected opens the payment screen for it.
        AppHost.tap(row, "Select");
        AppHost.settle(300);
        list.findViewById(R.id.btnPaySelected).performClick();
        Activity pay = AppHost.follow(list);
        assertEquals(ViolPaySelectedActivity.class, pay.getClass());
        AppHost.settle(1500);
        // The manual card option is chosen; the screen must then show the total of 58.50.
        pay.findViewById(R.id.cvPrimaryManual).performClick();
        AppHost.settle(800);
        assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).toString().contains("58.50"));
        pay.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(500);
        // The security-code dialog is a DialogFragment found by the tag "TAG". Its views live in
        // the dialog's own window, not in the activity's.
        DialogFragment cvv = (DialogFragment) ((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("TAG");
        View dialog = cvv.getDialog().getWindow().getDecorView();
        Button submit = dialog.findViewById(R.id.btnSubmitDialog);
        ((EditText) dialog.findViewById(R.id.tietSecurityCodeDialog)).setText("12");
        AppHost.settle(200);
        // Two digits keep Submit disabled; three enable it.
        assertFalse(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.tietSecurityCodeDialog)).setText("123");
        AppHost.settle(200);
        submit.performClick();
        AppHost.settle(1500);
        assertEquals(SuccessScreenActivity.class, AppHost.follow(pay).getClass());
        // After payment the success screen opens and the payment screen finishes.
        assertTrue(pay.isFinishing());
        assertNotNull(BackendStub.lastReceived("/customer-notices/api/account/external/payViolations"));
    }

    /** Signed in, More > Search violations > By plate: the plate, then the owner's details and the travel date from the picker. */
    static Activity plateSearch(String plate) {
        Activity byPlate = searchBy(R.id.searchLicensePlate);
        AppHost.settle(1500);
        // text_input_end_icon is the Material id of the plate field's trailing icon; clicking it
        // must start LicensePlateInfo.
        View help = byPlate.findViewById(R.id.tilPlateNumberViolSP).findViewById(com.google.android.material.R.id.text_input_end_icon);
        assertTrue(help.isShown());
        help.performClick();
        // getNextStartedActivity takes the help screen off the started-activity queue.
        assertEquals(com.rentatro.ezpass.search_plate.LicensePlateInfo.class.getName(), shadowOf(byPlate).getNextStartedActivity().getComponent().getClassName());
        ((AutoCompleteTextView) AppHost.field(byPlate.getWindow().getDecorView(), "Country")).setText("USA", false);
        ((AutoCompleteTextView) byPlate.findViewById(R.id.tvStateSP)).setText("NJ", false);
        ((EditText) byPlate.findViewById(R.id.etPlateNumberViolSP)).setText(plate);
        ((CompoundButton) byPlate.findViewById(R.id.swRegisterSP)).setChecked(true);
        // The country and state dropdowns were set with filtering off, so no suggestion list is
        // left open; the settle lets the form accept the values before View violations.
        AppHost.settle(300);
        byPlate.findViewById(R.id.btnViewViolationSP).performClick();
        AppHost.settle(1000);
        // After the plate step, the owner-details form shows, identified by its field hints.
        assertEquals("Date of travel", String.valueOf(((TextInputLayout) byPlate.findViewById(R.id.ilDateDetailPF)).getHint()));
        assertEquals("ZIP code", String.valueOf(((TextInputLayout) byPlate.findViewById(R.id.tilZipCodeDetailPF)).getHint()));
        ((EditText) byPlate.findViewById(R.id.etLastNameDetailPF)).setText("Lee");
        ((EditText) byPlate.findViewById(R.id.etHouseBuildingPF)).setText("77");
        ((EditText) byPlate.findViewById(R.id.etZipCodeDetailPF)).setText("07102");
        EditText date = byPlate.findViewById(R.id.etDateDetailPF);
        // The date field is not focusable, so the picker is the only way to set it.
        assertFalse("the date field takes no typing", date.isFocusable());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month argument counts from zero, so 3 appears as month 04 in the field.
        picker.updateDate(2024, 3, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(300);
        // The field shows a two-digit year, while the request below must hold the four-digit year.
        assertEquals("04/11/24", date.getText().toString());
        AppHost.tap(byPlate.getWindow().getDecorView(), "Continue");
        AppHost.settle(2000);
        String sent = BackendStub.lastReceived("/tbm/api/12/invoice/details/anonymous").body;
        assertTrue(sent, sent.contains(plate) && sent.contains("04/11/2024"));
        return byPlate;
    }

    @Test
    public void backFromTheOwnerDetailsReturnsToThePlate() {
        Activity byPlate = searchBy(R.id.searchLicensePlate);
        AppHost.settle(1500);
        ((AutoCompleteTextView) AppHost.field(byPlate.getWindow().getDecorView(), "Country")).setText("USA", false);
        ((AutoCompleteTextView) byPlate.findViewById(R.id.tvStateSP)).setText("NJ", false);
        ((EditText) byPlate.findViewById(R.id.etPlateNumberViolSP)).setText("XYZ9876");
        ((CompoundButton) byPlate.findViewById(R.id.swRegisterSP)).setChecked(true);
        AppHost.settle(300);
        byPlate.findViewById(R.id.btnViewViolationSP).performClick();
        AppHost.settle(1000);
        assertTrue(byPlate.findViewById(R.id.etLastNameDetailPF).isShown());
        // Back on the owner details returns to the plate form inside the same activity instead of
        // finishing it.
        byPlate.onBackPressed();
        AppHost.settle(1000);
        assertFalse(byPlate.isFinishing());
        assertTrue(byPlate.findViewById(R.id.etPlateNumberViolSP).isShown());
    }

    @Test
    public void violationFoundByPlateAfterATextedCode() {
        Activity byPlate = plateSearch("XYZ9876");
        ((EditText) byPlate.findViewById(R.id.tietCellPhoneNumVF)).setText("5555550123");
        AppHost.settle(300);
        // The phone number is sent so a code can be requested, and the security-code form then
        // shows.
        byPlate.findViewById(R.id.btnContinueVerificationVF).performClick();
        AppHost.settle(2000);
        // A wrong code shows the screen's error banner; the right one then goes on.
        AppHost.field(byPlate.getWindow().getDecorView(), "Security code").setText("000000");
        AppHost.settle(300);
        AppHost.tap(byPlate.getWindow().getDecorView(), "Continue");
        AppHost.settle(300);
        View error = byPlate.findViewById(R.id.includeErrorViolationPlate).findViewById(R.id.tvErrorMessage);
        assertTrue(AppHost.texts(byPlate).toString(), AppHost.texts(byPlate).contains(byPlate.getString(R.string.security_code_not_verified_error)));
        // isShown alone would pass for a banner with no height; a height above zero proves it was
        // laid out with space.
        assertTrue(error.isShown() && error.getHeight() > 0);
        // The refused code really reached the validateCode path.
        assertTrue(BackendStub.lastReceived("/tbm/api/12/invoice/details/anonymous/validateCode").body.contains("000000"));
        ((EditText) byPlate.findViewById(R.id.tietSecurityCodeVP)).setText("123456");
        AppHost.settle(300);
        // The security-code form has its own Continue button, separate from the phone step's.
        byPlate.findViewById(R.id.btnContinueSecurityCodeVP).performClick();
        AppHost.settle(2000);
        Activity list = AppHost.follow(byPlate);
        assertNotNull("nothing opened; the search shows " + AppHost.texts(byPlate), list);
        assertEquals(ViolationsActivity.class, list.getClass());
        AppHost.settle(1000);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("V0001234567-01"));
    }

    /** A plate with neither a toll bill nor a violation: the form shows the refusal and takes a corrected retry. */
    @Test
    public void unknownPlateShowsTheRefusal() {
        Activity byPlate = plateSearch("NOV1234");
        // The refusal text appears on the same form, not in a new screen.
        assertTrue(AppHost.texts(byPlate).toString(), AppHost.texts(byPlate).contains(byPlate.getString(R.string.unpaid_toll_bill_notfound)));
        assertTrue(byPlate.findViewById(R.id.btnContinueDetailPF).isShown());
        // Continue is offered again and no progress bar is left spinning.
        assertFalse(byPlate.findViewById(R.id.pbViewBillDetail).isShown());
        ((EditText) byPlate.findViewById(R.id.etLastNameDetailPF)).setText("Leeds");
        AppHost.settle(300);
        byPlate.findViewById(R.id.btnContinueDetailPF).performClick();
        // Polling the last body for the corrected last name proves a second request was sent after
        // the retry.
        assertTrue(AppHost.until(() -> BackendStub.lastReceived("/tbm/api/12/invoice/details/anonymous").body.contains("Leeds")));
    }

    /** The plate search sent while the network is down: the form shows the failure and offers Continue again, with no spinner left. */
    @Test
    public void plateSearchWithoutNetworkOffersContinueAgain() {
        Activity byPlate = plateSearch("NOV1234");
        android.widget.TextView error = byPlate.findViewById(R.id.includeErrorDetailSearchByPlate).findViewById(R.id.tvErrorMessage);
        // setActiveNetworkInfo(null) makes the ConnectivityManager report no active network before
        // Continue is pressed.
        shadowOf((android.net.ConnectivityManager) byPlate.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        byPlate.findViewById(R.id.btnContinueDetailPF).performClick();
        // The banner is polled until it shows the network error text.
        assertTrue(AppHost.until(() -> error.isShown() && error.getText().toString().equals(byPlate.getString(R.string.network_error_desc))));
        assertTrue(byPlate.findViewById(R.id.btnContinueDetailPF).isShown());
        assertFalse(byPlate.findViewById(R.id.pbViewBillDetail).isShown());
    }

    @Test
    public void numberSearchRulesAndUnknownViolation() {
        Activity byNumber = numberSearch();
        EditText number = byNumber.findViewById(R.id.etlViolationNumberSVN);
        ((EditText) byNumber.findViewById(R.id.etLicensePlateNumberViolSVN)).setText("XYZ9876");
        // V0001 has only five characters, so View violations stays disabled; the eleven-character
        // V0009999999 enables it.
        number.setText("V0001");
        AppHost.settle(200);
        assertFalse(byNumber.findViewById(R.id.btnViewViolationSVN).isEnabled());
        number.setText("V0009999999");
        AppHost.settle(200);
        assertTrue(byNumber.findViewById(R.id.btnViewViolationSVN).isEnabled());
        byNumber.findViewById(R.id.btnViewViolationSVN).performClick();
        AppHost.settle(1500);
        // A number BackendStub does not know opens nothing, and the not-found message shows on the
        // search screen itself.
        assertNull(AppHost.follow(byNumber));
        assertTrue(AppHost.texts(byNumber).contains("No toll bill or violation was found for the details entered."));
    }
}
