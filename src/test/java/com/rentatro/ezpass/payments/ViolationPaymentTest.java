package com.rentatro.ezpass.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.paybill.activity.PayNowActivity;
import com.rentatro.ezpass.stva.ViolationsTest;
import com.rentatro.ezpass.view_more_services.ViolPaySelectedActivity;
import com.rentatro.ezpass.view_more_services.listener.PayViolationModelListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** Paying a violation notice: the payment choice (SelectPaymentFragment) and the check path. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViolationPaymentTest {

    /** Signed in, a violation found by its number, selected, then Pay Selected. */
    static Activity paySelected() {
        PaymentsJobsTest.fresh();
        Activity byNumber = ViolationsTest.numberSearch();
        ((EditText) byNumber.findViewById(R.id.etlViolationNumberSVN)).setText("V0001234567");
        ((EditText) byNumber.findViewById(R.id.etLicensePlateNumberViolSVN)).setText("XYZ9876");
        AppHost.settle(300);
        byNumber.findViewById(R.id.btnViewViolationSVN).performClick();
        AppHost.settle(2000);
        Activity list = AppHost.follow(byNumber);
        AppHost.settle(1000);
        list.findViewById(R.id.cbDetailPayTollAllSelected).performClick();
        AppHost.settle(300);
        list.findViewById(R.id.btnPaySelected).performClick();
        Activity pay = AppHost.follow(list);
        assertEquals(ViolPaySelectedActivity.class, pay.getClass());
        AppHost.settle(1500);
        return pay;
    }

    /** Pay Selected, then "New credit card" with a typed Mastercard, continued: the pay-now line names it. */
    private static Activity paySelectedWithATypedCard() {
        Activity pay = paySelected();
        pay.findViewById(R.id.cvAddCreditCardManual).performClick();
        AppHost.settle(1500);
        pay.findViewById(R.id.viewCard).performClick();
        AppHost.settle(500);
        PaymentsMoreJobsTest.fillCard(pay, "5555555555554444", "321");
        AppHost.settle(500);
        pay.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(2500);
        return pay;
    }

    @Test
    public void violationPaymentOffersTheMethods() {
        Activity pay = paySelected();
        // The choices are cards holding their words: the saved card's type and number, and the check.
        View saved = pay.findViewById(R.id.cvPrimaryManual);
        View check = pay.findViewById(R.id.cvAddCheckdManual);
        assertTrue(AppHost.texts(saved).toString(), saved.getHeight() > 0 && AppHost.texts(saved).toString().contains("1111"));
        assertTrue(check.getHeight() > 0 && AppHost.texts(check).contains(pay.getString(R.string.select_payment_check)));
        assertTrue(pay.findViewById(R.id.cvAddCreditCardManual).getHeight() > 0 && pay.findViewById(R.id.cvAddBankAccountManual).getHeight() > 0);
        org.robolectric.Shadows.shadowOf(pay.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        pay.findViewById(R.id.cvAddCheckdManual).performClick();
        AppHost.settle(1500);
        // The check form: Pay stays off without both check images, and over $500 the amount is refused.
        ((EditText) pay.findViewById(R.id.etAmount)).setText("600");
        AppHost.settle(500);
        assertTrue(String.valueOf(((TextInputLayout) pay.findViewById(R.id.tvAmountLayout)).getError()).endsWith("$500."));
        ((EditText) pay.findViewById(R.id.etAmount)).setText("50");
        AppHost.settle(500);
        assertEquals(null, ((TextInputLayout) pay.findViewById(R.id.tvAmountLayout)).getError());
        assertFalse(pay.findViewById(R.id.btnPayCheck).isEnabled());
        // Both sides through the capture stand-in: the uploads give tokens and Pay turns on.
        View form = (View) pay.findViewById(R.id.btnPayCheck).getParent();
        for (int side : new int[]{R.string.check_front_capture, R.string.check_back_capture}) {
            AppHost.tap(form, pay.getString(side));
            // Each side first shows the check notice; OK goes on to the capture.
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle(300);
            PaymentsMoreJobsTest.capture(pay);
            AppHost.settle(1200);
        }
        // With both images the typed digits are read as cents: 5000 shows as $50.00.
        ((EditText) pay.findViewById(R.id.etAmount)).setText("5000");
        AppHost.settle(500);
        assertEquals("$50.00", ((EditText) pay.findViewById(R.id.etAmount)).getText().toString());
        assertEquals("2", BackendStub.lastReceived("/mobileapps/api/check/insert").json().getAsJsonObject().get("side").getAsString());
        assertTrue(pay.findViewById(R.id.btnPayCheck).isEnabled());
        // The pay-now screen takes the check on to the deposit.
        AppHost.tap(form, "Pay by check");
        AppHost.settle(500);
        pay.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(2000);
        assertTrue(BackendStub.lastReceived("/mobileapps/api/check/deposit/tokens") != null);
    }

    /** "New credit card" opens the card form; the pay-now line names the typed card, which pays. */
    @Test
    public void violationIsPaidWithATypedNewCard() {
        Activity pay = paySelectedWithATypedCard();
        String line = ((TextView) pay.findViewById(R.id.tvPaymentSecuredNumber)).getText().toString();
        assertTrue(line, line.endsWith("4444"));
        pay.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(500);
        View cvv = ((DialogFragment) ((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("TAG")).getDialog().getWindow().getDecorView();
        ((EditText) cvv.findViewById(R.id.tietSecurityCodeDialog)).setText("321");
        AppHost.settle(200);
        cvv.findViewById(R.id.btnSubmitDialog).performClick();
        AppHost.settle(1500);
        JsonObject sent = BackendStub.lastReceived("/customer-notices/api/account/external/payViolations").json().getAsJsonObject();
        assertEquals("MASTERCARD", sent.getAsJsonObject("paymentInfo").get("accountType").getAsString());
    }

    /** The searched violation, a typed card, then the pay-now screen the pay-selected screen opens for it: Pay now pays it. */
    @Test
    public void searchedViolationIsPaidFromThePayNowScreen() {
        Activity pay = paySelectedWithATypedCard();
        // As PaySelectedActivity opens it for a violation searched by its number.
        Intent intent = new Intent(pay, PayNowActivity.class)
                .putExtra("PAY_BILL", ((PayViolationModelListener) pay).getPayViolationModel())
                .putExtra("IS_SEARCH_VIOLATION_NUMBER", true);
        Activity payNow = AppHost.start(intent);
        AppHost.settle(1000);
        payNow.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(2000);
        JsonObject sent = BackendStub.lastReceived("/customer-notices/api/account/external/payViolations").json().getAsJsonObject();
        assertEquals("MASTERCARD", sent.getAsJsonObject("paymentInfo").get("accountType").getAsString());
        assertEquals(SuccessScreenActivity.class, AppHost.follow(payNow).getClass());
    }
}
