package com.rentatro.ezpass.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.closure.activites.ReasonsActivity;
import com.rentatro.ezpass.closure.activites.ReviewActivity;
import com.rentatro.ezpass.closure.activites.TagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Closing the account after the reasons: summary, tags returned, review, and the close request. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClosureJobsTest {

    @Before
    public void freshData() {
        AppHost.backend();
        BackendStub.reset();
        // the closure request is a process-wide singleton: no tags kept from an earlier test's closure
        com.rentatro.ezpass.closure.model.closeAccount.ClosureAccountRequest.getInstance().setTransponderReturnList(null);
    }

    static JsonObject account() {
        return BackendStub.store().account("100200300");
    }

    /** Logs in, then walks the reasons and the summary (the app has no opener for the reasons screen). */
    static Activity tagsStep() {
        AppHost.login();
        Activity reasons = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReasonsActivity.class));
        AppHost.settle(1500);
        RecyclerView rv = reasons.findViewById(R.id.rvReasons);
        ((CompoundButton) rv.getChildAt(0).findViewById(R.id.rbReasons)).setChecked(true);
        AppHost.settle(300);
        reasons.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        Activity summary = PlanJobsTest.next(reasons);
        AppHost.settle(2000);
        summary.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        Activity tags = PlanJobsTest.next(summary);
        assertTrue(String.valueOf(tags), tags instanceof TagActivity);
        AppHost.settle(1000);
        return tags;
    }

    static DialogFragment dialogFragment(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Every tag returned, money left over: the card's security code is asked, then the account closes. */
    @Test
    public void closeWithAllTagsReturned() {
        Activity tags = tagsStep();
        tags.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        Activity review = PlanJobsTest.next(tags);
        assertTrue(String.valueOf(review), review instanceof ReviewActivity);
        AppHost.settle(1000);
        // each amount under its label, above the Next button
        java.util.List<String> shown = AppHost.texts(review);
        int next = shown.indexOf("Next");
        assertEquals(java.util.Arrays.asList(review.getString(R.string.current_e_zpass_balance), "$42.50",
                review.getString(R.string.closure_unreturned_tags_charge), "$0.00",
                review.getString(R.string.closure_balance_after_tag_charges), "$42.50",
                review.getString(R.string.approximate_refund_amount), "$42.50"), shown.subList(Math.max(0, next - 8), next));
        review.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        PlanJobsTest.yes();
        DialogFragment code = dialogFragment(review);
        assertNotNull("no security code dialog", code);
        ((EditText) code.getView().findViewById(R.id.etSecurityCode)).setText("123");
        code.getView().findViewById(R.id.btnSubmitCode).performClick();
        AppHost.settle(2500);
        BackendStub.Received sent = PlanJobsTest.sent("POST", "/mobileapps/api/account/V2/accountClosure");
        assertNotNull(BackendStub.received().toString(), sent);
        assertTrue(sent.body, sent.body.contains("PM-1") && sent.body.contains("123"));
        assertEquals("CLOSED", account().get("accountStatus").getAsString());
        assertEquals(42.5, account().getAsJsonObject("financial").get("currentBalance").getAsDouble(), 0.001); // a refund is no payment
        assertEquals("RETURN PENDING", account().getAsJsonArray("tags").get(0).getAsJsonObject().get("transponderStatus").getAsString());
        Activity success = PlanJobsTest.next(review);
        assertTrue(String.valueOf(success), success instanceof SuccessScreenActivity);
    }

    /** A tag kept is priced ($16.00 for the seeded interior tag, as the tags screen's notice says); being more than the balance, the review shows what is owed, paid with a new card on closing. */
    @Test
    public void tagKeptIsPricedAndOwedAmountPaid() {
        account().getAsJsonObject("financial").addProperty("currentBalance", 10.0);
        Activity tags = tagsStep();
        RecyclerView rv = tags.findViewById(R.id.rvTags);
        rv.getChildAt(0).findViewById(R.id.mcTag).performClick();
        AppHost.settle(300);
        tags.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        PlanJobsTest.yes();
        BackendStub.Received price = PlanJobsTest.sent("POST", "/mobileapps/api/account/transpondersPrice");
        assertTrue(String.valueOf(price), price != null && price.body.contains("00812345678"));
        Activity review = PlanJobsTest.next(tags);
        assertTrue(String.valueOf(review), review instanceof ReviewActivity);
        AppHost.settle(1000);
        String shown = AppHost.texts(review).toString();
        assertTrue(shown, shown.contains(review.getString(R.string.amount_due_label)) && shown.contains("-$6.00") && !shown.contains("--"));
        review.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        PlanJobsTest.yes();
        Activity pay = PlanJobsTest.next(review);
        assertTrue(String.valueOf(pay), pay instanceof EditPaymentMethodActivity);
        assertTrue(pay.getIntent().getBooleanExtra("IS_FROM_CLOSE", false));
        AppHost.settle(1500);
        // what is owed is paid with a new card, and the account closes with that payment
        com.rentatro.ezpass.payments.PaymentsJobsTest.newCard(pay);
        assertTrue(pay.findViewById(R.id.btnPayNowNewCard).isEnabled());
        pay.findViewById(R.id.btnPayNowNewCard).performClick();
        AppHost.settle(2500);
        JsonObject sent = BackendStub.lastReceived("/mobileapps/api/account/V2/accountClosure").json().getAsJsonObject();
        assertEquals(6.0, Double.parseDouble(sent.get("transactionAmount").getAsString()), 0.001);
        assertEquals("456", sent.getAsJsonObject("paymentInfo").get("securityCode").getAsString());
        assertEquals("CLOSED", account().get("accountStatus").getAsString());
        assertEquals(16.0, account().getAsJsonObject("financial").get("currentBalance").getAsDouble(), 0.001); // 10 + 6 paid
        assertEquals("INACTIVE", account().getAsJsonArray("tags").get(0).getAsJsonObject().get("transponderStatus").getAsString());
        Activity success = PlanJobsTest.next(pay);
        assertTrue(String.valueOf(success), success instanceof SuccessScreenActivity);
    }

    /** The first tag unchecked on the tags screen, Next, and the pricing confirmed: the review opens. */
    static Activity keepFirstTag(Activity tags) {
        ((RecyclerView) tags.findViewById(R.id.rvTags)).getChildAt(0).findViewById(R.id.mcTag).performClick();
        AppHost.settle(300);
        tags.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        PlanJobsTest.yes();
        Activity review = PlanJobsTest.next(tags);
        AppHost.settle(1000);
        return review;
    }

    /** Next on the review, yes, and the card's security code: the close request the stand-in received. */
    static JsonObject closeWithCode(Activity review) {
        review.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        PlanJobsTest.yes();
        DialogFragment code = dialogFragment(review);
        ((EditText) code.getView().findViewById(R.id.etSecurityCode)).setText("123");
        code.getView().findViewById(R.id.btnSubmitCode).performClick();
        AppHost.settle(2500);
        return BackendStub.lastReceived("/mobileapps/api/account/V2/accountClosure").json().getAsJsonObject();
    }

    /** A tag kept and priced, then, back on the tags screen, returned after all: it is returned, not kept. */
    @Test
    public void tagPricedThenReturnedAfterAllIsReturned() {
        Activity tags = tagsStep();
        keepFirstTag(tags).finish();
        AppHost.settle(500);
        ((RecyclerView) tags.findViewById(R.id.rvTags)).getChildAt(0).findViewById(R.id.mcTag).performClick();
        AppHost.settle(300);
        tags.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        Activity review = PlanJobsTest.next(tags);
        AppHost.settle(1000);
        closeWithCode(review);
        assertEquals("RETURN PENDING", account().getAsJsonArray("tags").get(0).getAsJsonObject().get("transponderStatus").getAsString());
    }

    /** $16.30 less the $16.00 kept tag: the refund goes in dollars and cents, "0.30". */
    @Test
    public void refundAfterTagChargeIsSentInCents() {
        account().getAsJsonObject("financial").addProperty("currentBalance", 16.3);
        JsonObject sent = closeWithCode(keepFirstTag(tagsStep()));
        assertEquals("0.30", sent.get("transactionAmount").getAsString());
    }
}
