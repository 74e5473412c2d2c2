/*
 * Covers finding a toll bill by plate without an account. plateSearch fills the plate screen
 * reached from the landing menu and returns whatever screen it opens; each test then types the
 * holder's details and follows the next screens. The known plate with the matching name leads to a
 * phone step, a code screen and the bill. The unknown plate leads to a text-me form, and a wrong
 * name keeps its error on the same screen. Settles of up to two seconds let each request finish in
 * the paused looper before the next screen is followed. wrongCodeShowsItsError is shared and runs
 * on a code screen before the right code is entered.
 */
package com.rentatro.ezpass.stva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.search_plate.DetailSearchByPlateActivity;
import com.rentatro.ezpass.search_plate.SearchOtpActivity;
import com.rentatro.ezpass.search_plate.SecurityCodeActivity;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** A toll bill found by plate without an account, confirmed with a code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TollBillByPlateTest {

    /**
     * Fields are found by their label text through AppHost.field rather than by id; the 1.5-second
     * settle lets the plate lookup finish before follow, and if nothing opened the assertion
     * message lists the search screen's texts.
     */
    static Activity plateSearch(String plate, String state) {
        Activity menu = MoreServicesTest.menu();
        menu.findViewById(R.id.searchByPlate).performClick();
        Activity search = AppHost.follow(menu);
        AppHost.settle(500);
        AppHost.field(search.getWindow().getDecorView(), "Plate state").setText(state);
        AppHost.field(search.getWindow().getDecorView(), "License plate").setText(plate);
        AppHost.settle(300);
        AppHost.tap(search.getWindow().getDecorView(), "Continue");
        AppHost.settle(1500);
        Activity next = AppHost.follow(search);
        assertNotNull("nothing opened; the search shows " + AppHost.texts(search), next);
        AppHost.settle(500);
        return next;
    }

    /**
     * Casts to TextView, so it works for EditText fields and for plain text views alike.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void billFoundByPlateAndPhoneCode() {
        // TBM4321 in NY is the plate that, with the name Nguyen, house 400 and ZIP 10001, leads on
        // to the phone step.
        Activity detail = plateSearch("TBM4321", "NY");
        type(detail, R.id.etLastNameDetailSBP, "Nguyen");
        type(detail, R.id.etHouseBuilding, "400");
        type(detail, R.id.etZipCodeDetailSBP, "10001");
        type(detail, R.id.etDateDetailPFT, "4/10/2024");
        AppHost.settle(300);
        detail.findViewById(R.id.btnViewBillDetailSBP).performClick();
        AppHost.settle(1500);
        Activity phone = AppHost.follow(detail);
        assertNotNull("nothing opened; the detail shows " + AppHost.texts(detail), phone);
        AppHost.settle(500);
        AppHost.field(phone.getWindow().getDecorView(), "Cell phone").setText("5555550123");
        AppHost.settle(300);
        AppHost.tap(phone.getWindow().getDecorView(), "Continue");
        AppHost.settle(1500);
        Activity otp = AppHost.follow(phone);
        assertNotNull("nothing opened; the phone step shows " + AppHost.texts(phone), otp);
        AppHost.settle(500);
        assertEquals(SearchOtpActivity.class, otp.getClass());
        // The phone step must have sent its request to the anonymous cell-phone login path before
        // the code screen opened.
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/invoice/loginAnonymousCellPhone"));
        // A wrong code shows the screen's error banner; the right one then goes on.
        wrongCodeShowsItsError(otp);
        ((OtpTextView) otp.findViewById(R.id.otp_view)).otpChildEditText.setText("123456");
        // After the wrong-code check, the right code is typed over the same field and Continue
        // must be enabled.
        AppHost.settle(300);
        assertTrue(otp.findViewById(R.id.btnContinue).isEnabled());
        otp.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1500);
        Activity bill = AppHost.follow(otp);
        assertNotNull("nothing opened; the code step shows " + AppHost.texts(otp), bill);
        AppHost.settle(1500);
        assertEquals(DetailPayTollBillActivity.class, bill.getClass());
        // The bill screen reached after the code must show T012345678.
        assertTrue(AppHost.texts(bill).contains("T012345678"));
    }

    @Test
    public void unknownPlateAsksToBeTexted() {
        Activity detail = plateSearch("NOPE999", "NY");
        // An unknown plate keeps the same detail screen, which shows Plate not found and asks for
        // a phone number.
        assertTrue(AppHost.texts(detail).contains("Plate not found"));
        type(detail, R.id.etPhoneNumber, "5555550123");
        AppHost.settle(200);
        // A phone number alone leaves the button disabled; it becomes enabled only after the date
        // is also typed.
        assertFalse(detail.findViewById(R.id.btnViewBillDetailSBP).isEnabled());
        type(detail, R.id.etDateDetailPFT, "4/10/2024");
        AppHost.settle(300);
        assertTrue(detail.findViewById(R.id.btnViewBillDetailSBP).isEnabled());
        detail.findViewById(R.id.btnViewBillDetailSBP).performClick();
        AppHost.settle(1500);
        // The typed number is sent as cellPhoneNumber to the textMe path, and the flow then
        // returns to the landing menu.
        assertTrue(BackendStub.lastReceived("/mobileapp/api/invoice/textMe").body.contains("\"cellPhoneNumber\":\"5555550123\""));
        assertEquals(LoginTypeMenuActivity.class, AppHost.follow(detail).getClass());
    }

    @Test
    public void wrongNameOrCodeIsRefused() {
        Activity detail = plateSearch("TBM4321", "NY");
        // The same plate with the name Smith instead of Nguyen must be refused.
        type(detail, R.id.etLastNameDetailSBP, "Smith");
        type(detail, R.id.etHouseBuilding, "400");
        type(detail, R.id.etZipCodeDetailSBP, "10001");
        type(detail, R.id.etDateDetailPFT, "4/10/2024");
        AppHost.settle(300);
        detail.findViewById(R.id.btnViewBillDetailSBP).performClick();
        AppHost.settle(1500);
        // follow returns null because no screen was started; the mismatch message is shown on the
        // detail screen instead.
        assertNull(AppHost.follow(detail));
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("The name and ZIP code do not match our records."));
    }

    /** The code step of a plate search (no opener in the app): the typed code is checked by the backend before the search goes on. */
    @Test
    public void securityCodeIsCheckedByTheBackend() {
        // No app screen opens this code step, so it is started directly with the extras it reads:
        // phone number, a code expiry of 120, the plate, IS_EZ_PASS and the search model for
        // XYZ9876 in NJ.
        AppHost.backend();
        SearchByPlateModel plate = new SearchByPlateModel();
        plate.setLicensePlateNumber("XYZ9876");
        plate.setLicenseState("NJ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityCodeActivity.class)
                .putExtra(SecurityCodeActivity.PHONE_NUMBER, "5555550123")
                .putExtra(SecurityCodeActivity.CODE_EXP, 120)
                .putExtra(SecurityCodeActivity.LICENSE_PLATE, "XYZ9876")
                .putExtra("IS_EZ_PASS", true)
                .putExtra(DetailSearchByPlateActivity.SEARCH_BY_PLATE, plate);
        Activity code = AppHost.start(intent);
        AppHost.settle(500);
        // A resend is requested first, and its 1.5-second settle lets that request finish before
        // the code is typed.
        code.findViewById(R.id.btnResendCode).performClick();
        AppHost.settle(1500);
        type(code, R.id.tietSecurityCode, "123456");
        AppHost.settle(300);
        code.findViewById(R.id.btnContinueSecurityCode).performClick();
        AppHost.settle(2000);
        // The typed code must reach the validateCode path, and once it is accepted the screen must
        // open the violations list.
        assertNotNull("the typed code never reached the backend", BackendStub.lastReceived("/tbm/api/12/invoice/details/anonymous/validateCode"));
        assertTrue(BackendStub.lastReceived("/tbm/api/12/invoice/details/anonymous/validateCode").body.contains("123456"));
        Activity list = AppHost.follow(code);
        assertNotNull("nothing opened; the code step shows " + AppHost.texts(code), list);
        assertEquals(ViolationsActivity.class, list.getClass());
    }

    /** Types a wrong code on a code screen and sees its error banner. */
    static void wrongCodeShowsItsError(Activity otp) {
        ((OtpTextView) otp.findViewById(R.id.otp_view)).otpChildEditText.setText("000000");
        AppHost.settle(300);
        otp.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1500);
        // The message view is looked up inside the included error layout; it must be shown, have
        // height and hold the security_code_not_verified_error string, and the failure message
        // lists the screen's texts.
        TextView error = otp.findViewById(R.id.includeOtpError).findViewById(R.id.tvErrorMessage);
        assertTrue(AppHost.texts(otp).toString(), error.isShown() && error.getHeight() > 0
                && error.getText().toString().equals(otp.getString(R.string.security_code_not_verified_error)));
    }
}
