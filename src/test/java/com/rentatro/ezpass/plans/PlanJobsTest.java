/*
 * Drives the app's plan screens under Robolectric with a paused looper, against BackendStub's
 * stored account "100200300". Each test logs in, clicks real views, lets queued work run with
 * AppHost.settle, then checks both the requests BackendStub recorded and the changed account JSON.
 * Before every test, freshData resets the store and seeds three plans in three statuses, so tests
 * can pick a plan by its code. The helpers row, next, sent and yes are also called from
 * ClosureJobsTest. Screens are reached only through next, which launches an intent the previous
 * screen started, so each click must settle before next is called.
 */
package com.rentatro.ezpass.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.plans.activities.PlanDetailActivity;
import com.rentatro.ezpass.plans.activities.PlanPaymentActivity;
import com.rentatro.ezpass.plans.activities.RenewPlanActivity;
import com.rentatro.ezpass.plans.activities.SuspendPlanActivity;
import com.rentatro.ezpass.plans.activities.SuspendRulesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStub;

/** A plan's detail (remove, suspend, cancel a suspension, renew) and renewing from the plan list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlanJobsTest {

    @Before
    public void freshData() {
        // BackendStub.reset runs after AppHost.backend(), and the plans are added after the reset,
        // so the reset cannot remove them.
        AppHost.backend();
        BackendStub.reset();
        // Statuses differ so each test finds its case by code: COMMUTER is ACTIVE, RESIDENT has
        // status RENEW, and BRIDGE is SUSPENDED from 03/01/2024.
        JsonArray plans = account().getAsJsonArray("plans");
        plans.add(plan("PL-2", "2002", "COMMUTER", "ACTIVE", null));
        plans.add(plan("PL-3", "2003", "RESIDENT", "RENEW", null));
        plans.add(plan("PL-4", "2004", "BRIDGE", "SUSPENDED", "03/01/2024"));
    }

    /**
     * The arguments are pasted unescaped into the JSON text, so they must hold no quote or
     * backslash. The name fills planUniqueId, planName and planDescription, which is why list rows
     * read like "Commuter (COMMUTER)". Every seeded plan has tag 00812345678, runs from 02/01/2024
     * to 02/01/2025, and is deletable, suspendable and renewable.
     */
    static JsonObject plan(String rowId, String acctPlanId, String name, String status, String suspendedFrom) {
        JsonObject p = JsonParser.parseString("{\"rowId\":\"" + rowId + "\",\"acctPlanId\":\"" + acctPlanId
                + "\",\"planUniqueId\":\"" + name + "\",\"planName\":\"" + name + "\",\"planDescription\":\"" + name
                + " plan\",\"planStatus\":\"" + status + "\",\"status\":\"" + status + "\",\"dateAdded\":\"02/01/2024\","
                + "\"endDate\":\"02/01/2025\",\"transponderNumber\":\"00812345678\",\"deletable\":true,"
                + "\"isSuspendable\":true,\"isRenewable\":true,\"isDeviceSpecific\":true,\"defaultPlan\":\"N\"}").getAsJsonObject();
        // When suspendedFrom is null the key is left out entirely rather than stored as JSON null.
        if (suspendedFrom != null) {
            p.addProperty("suspendedPlanStartDate", suspendedFrom);
        }
        return p;
    }

    static JsonObject account() {
        return BackendStub.store().account("100200300");
    }

    /**
     * Linear search by planName that returns the first match, or null when none matches;
     * removePlanFromDetail relies on that null as proof of deletion.
     */
    static JsonObject storedPlan(String name) {
        for (JsonElement e : account().getAsJsonArray("plans")) {
            if (name.equals(e.getAsJsonObject().get("planName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Logs in, opens My Account's Plans tile and returns the main screen showing the plan list. */
    static Activity plansList() {
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.plans).performClick();
        AppHost.settle(2500);
        return main;
    }

    /** The row of the plan list that shows this plan code. */
    static View row(Activity main, String code) {
        // RecyclerView binds holders only near the visible area, so each position is scrolled to
        // and settled before findViewHolderForAdapterPosition, which gives null for an unbound
        // position.
        RecyclerView rv = main.findViewById(R.id.rvUserPlans);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppHost.settle(200);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            List<String> out = new ArrayList<>();
            collect(holder == null ? rv : holder.itemView, out);
            // Matches on "(CODE)" rather than the bare code, so a code that appears inside a
            // plan's name or description cannot match the wrong row.
            if (holder != null && out.toString().contains("(" + code + ")")) {
                return holder.itemView;
            }
        }
        // When no row matches, the failure message lists every text on the screen.
        throw new AssertionError("no row for " + code + " in " + AppHost.texts(main));
    }

    static Activity planDetail(String code) {
        Activity main = plansList();
        row(main, code).performClick();
        AppHost.settle(500);
        // The row click only queues an intent; next launches it, and the type check catches a
        // click that opened the wrong screen or nothing at all.
        Activity detail = next(main);
        assertTrue(String.valueOf(detail), detail instanceof PlanDetailActivity);
        AppHost.settle(1000);
        return detail;
    }

    /** Starts the next screen {@code from} opened, passing over implicit intents (share, browser). */
    static Activity next(Activity from) {
        // Drains Robolectric's queue of started intents and skips those without a component, such
        // as share or browser intents. The intents it passes over are consumed, so a second call
        // will not see them. It returns null when the queue is empty, and callers then fail on
        // their instanceof check.
        for (Intent i; (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return AppHost.start(i);
            }
        }
        return null;
    }

    /**
     * Keeps overwriting found, so a request sent more than once yields the last one recorded; null
     * means it was never sent.
     */
    static BackendStub.Received sent(String method, String path) {
        BackendStub.Received found = null;
        for (BackendStub.Received r : BackendStub.received()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    static String dialogTexts() {
        return AppHost.dialogTexts().toString();
    }

    /**
     * Walks the tree depth-first in child order and collects only shown TextViews, Buttons
     * included. renewFromListToPayment relies on this order when it expects Renew to be a row's
     * last text.
     */
    static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Answers the Yes/No prompt shown last with Yes. */
    static void yes() {
        // Clicks btnYes on the most recent dialog, so it must be called while the Yes/No prompt is
        // the latest one. The 2000 ms settle gives the request the answer triggers time to
        // complete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
    }

    @Test
    public void removePlanFromDetail() {
        Activity detail = planDetail("COMMUTER");
        detail.findViewById(R.id.remove).performClick();
        AppHost.settle(500);
        yes();
        // The DELETE request is the failure message, so a failing run shows whether the removal
        // was ever sent.
        assertNull(String.valueOf(sent("DELETE", "/mobileapps/api/account/plans")), storedPlan("COMMUTER"));
        Activity success = next(detail);
        assertTrue(String.valueOf(success), success instanceof SuccessScreenActivity);
    }

    @Test
    public void cancelSuspensionFromDetail() {
        Activity detail = planDetail("BRIDGE");
        TextView button = detail.findViewById(R.id.suspend);
        // For a suspended plan the R.id.suspend button reads as unsuspend, and the seeded date
        // 03/01/2024 is shown as "3/1/24".
        assertEquals(detail.getString(R.string.unsuspend), button.getText().toString());
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).containsAll(java.util.Arrays.asList(detail.getString(R.string.suspension_date_label), "3/1/24")));
        button.performClick();
        AppHost.settle(500);
        assertTrue(dialogTexts(), AppHost.dialogTexts().stream().anyMatch(t -> t.endsWith("?"))); // a question before Yes / No
        yes();
        BackendStub.Received r = sent("POST", "/mobileapps/api/account/cancelSuspendedPlan");
        // 2004 is the acctPlanId seeded for BRIDGE, so the body names the right plan.
        assertTrue(String.valueOf(r), r != null && r.body.contains("2004"));
        assertEquals("ACTIVE", storedPlan("BRIDGE").get("status").getAsString());
        Activity success = next(detail);
        assertTrue(String.valueOf(success), success instanceof SuccessScreenActivity);
    }

    /** Renew waits for the terms to be accepted, asks the amount, then pays with a new card at the mailing address. */
    @Test
    public void renewFromDetail() {
        Activity detail = planDetail("RESIDENT");
        // On a plan with status RENEW, the same R.id.suspend view serves as the Renew button.
        View renew = detail.findViewById(R.id.suspend);
        assertTrue("renew enabled before the terms are accepted", !renew.isEnabled());
        AppHost.tap(detail.getWindow().getDecorView(), "I agree to the terms");
        assertTrue(renew.isEnabled());
        renew.performClick();
        AppHost.settle(2000);
        assertNotNull(sent("POST", "/mobileapps/api/account/renewPlan"));
        Activity pay = next(detail);
        assertTrue(String.valueOf(pay), pay instanceof EditPaymentMethodActivity);
        // The amount reaches the payment screen as a two-decimal string extra, not as a number.
        assertEquals("5.00", pay.getIntent().getStringExtra("RENEW_PLAN_AMOUNT"));
        AppHost.settle(1500);
        com.rentatro.ezpass.payments.PaymentsJobsTest.newCard(pay);
        pay.findViewById(R.id.btnPayNowNewCard).performClick();
        // Waits on a condition instead of a fixed settle, and prints every recorded request if the
        // verification call never arrives.
        assertTrue(BackendStub.received().toString(), AppHost.until(() -> sent("POST", "/mobileapps/api/account/V2/renewPlanVerification") != null));
        JsonObject paid = sent("POST", "/mobileapps/api/account/V2/renewPlanVerification").json().getAsJsonObject();
        // "Y" together with the seeded first address line shows the payment used the account's
        // existing mailing address.
        assertEquals("Y", paid.get("isExistingAddress").getAsString());
        assertEquals("12 Harbor Road", paid.get("addressLine1").getAsString());
        assertEquals("ACTIVE", storedPlan("RESIDENT").get("status").getAsString());
    }

    /** A plan due for renewal that the server marks as not renewable: accepting the terms leaves Renew off. */
    @Test
    public void renewStaysOffForAPlanNotRenewable() {
        // The stored plan is changed before login, so the detail screen reads the plan with
        // isRenewable already false.
        storedPlan("RESIDENT").addProperty("isRenewable", false);
        Activity detail = planDetail("RESIDENT");
        View renew = detail.findViewById(R.id.suspend);
        AppHost.tap(detail.getWindow().getDecorView(), "I agree to the terms");
        assertTrue("renew enabled for a plan not renewable", !renew.isEnabled());
    }

    /** The renewal terms link opens the plan's terms PDF outside the app. */
    @Test
    public void openPlanTermsPdf() {
        Activity detail = planDetail("RESIDENT");
        TextView terms = detail.findViewById(R.id.tvTerms);
        android.text.Spanned text = (android.text.Spanned) terms.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // Exactly one link is expected; clicking it starts an implicit VIEW intent, which is read
        // here directly because next would skip it.
        assertEquals(1, links.length);
        links[0].onClick(terms);
        Intent open = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(String.valueOf(open.getData()), open.getData().toString().endsWith(".pdf"));
    }

    /** Continue waits for an end date; the suspension then reaches the stand-in and the success screen. */
    @Test
    public void suspendPlan() {
        Activity detail = planDetail("COMMUTER");
        detail.findViewById(R.id.suspend).performClick();
        AppHost.settle(500);
        Activity rules = next(detail);
        assertTrue(String.valueOf(rules), rules instanceof SuspendRulesActivity);
        rules.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        Activity suspend = next(rules);
        assertTrue(String.valueOf(suspend), suspend instanceof SuspendPlanActivity);
        View go = suspend.findViewById(R.id.btnContinue);
        assertTrue("continue enabled without a date", !go.isEnabled());
        // The date field is found by its label; clicking it opens a DatePickerDialog, and its
        // positive button accepts the preselected date.
        AppHost.field(suspend.getWindow().getDecorView(), suspend.getString(R.string.suspension_date_label)).performClick();
        AppHost.settle(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(300);
        assertTrue(go.isEnabled());
        go.performClick();
        AppHost.settle(2000);
        BackendStub.Received r = sent("POST", "/mobileapps/api/account/suspendPlan");
        // 2002 is COMMUTER's acctPlanId.
        assertTrue(String.valueOf(r), r != null && r.body.contains("2002"));
        assertEquals("SUSPENDED", storedPlan("COMMUTER").get("status").getAsString());
        Activity success = next(suspend);
        assertTrue(String.valueOf(success), success instanceof SuccessScreenActivity);
        // The plan's name comes from the plan titles the list fetched.
        assertTrue(AppHost.texts(success).toString(), AppHost.texts(success).toString().contains("\"Commuter\" is suspended"));
    }

    /**
     * The filter chips: Suspended lists only the suspended plan, with its suspension date, Active no suspended
     * one, and no row there shows that date; rows show the plans' names.
     */
    @Test
    public void filterPlansByStatus() {
        Activity main = plansList();
        RecyclerView rv = main.findViewById(R.id.rvUserPlans);
        assertTrue(AppHost.until(() -> AppHost.texts(row(main, "COMMUTER")).contains("Commuter (COMMUTER)")));
        // a private account: no business-plan note
        assertTrue(AppHost.texts(main).toString(), !AppHost.texts(main).contains(main.getString(R.string.business_plan_note)));
        // a row names its dates and its status
        assertTrue(AppHost.texts(row(main, "COMMUTER")).containsAll(java.util.Arrays.asList(main.getString(R.string.date_added_label),
                "2/1/24", main.getString(R.string.end_date), "2/1/25", main.getString(R.string.active_plans))));
        // The chip's label starts with its count, "1", for the one seeded suspended plan.
        AppHost.tap(main.getWindow().getDecorView(), "1 " + main.getString(R.string.suspended));
        AppHost.settle(500);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(AppHost.texts(row(main, "BRIDGE")).contains("3/1/24"));
        main.findViewById(R.id.chipActive).performClick();
        AppHost.settle(500);
        // Three rows: the account's STANDARD plan, COMMUTER and RESIDENT. RESIDENT, with status
        // RENEW, is listed under Active, and BRIDGE is left out.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(AppHost.texts(row(main, "STANDARD")).contains("Standard (STANDARD)"));
        for (String code : new String[] {"STANDARD", "COMMUTER", "RESIDENT"}) {
            // The suspension date belongs only to the suspended row, so no active row may show
            // "3/1/24".
            assertTrue(code, !AppHost.texts(row(main, code)).contains("3/1/24"));
        }
        assertTrue(AppHost.texts(row(main, "RESIDENT")).contains("Resident (RESIDENT)"));
    }

    /** The list's Renew button: the renewal amount is shown, Continue opens the plan payment screen. */
    @Test
    public void renewFromListToPayment() {
        Activity main = plansList();
        List<String> shown = AppHost.texts(row(main, "RESIDENT"));
        // the row's dates come before its Renew button, the row's last words
        assertTrue(shown.toString(), shown.indexOf(main.getString(R.string.end_date)) >= 0
                && shown.get(shown.size() - 1).equals(main.getString(R.string.renew)));
        // The tap is limited to the btnRenew view, since the row's status text can also read
        // Renew.
        AppHost.tap(row(main, "RESIDENT").findViewById(R.id.btnRenew), main.getString(R.string.renew)); // the button, not the status
        AppHost.settle(1000);
        Activity renew = next(main);
        assertTrue(String.valueOf(renew), renew instanceof RenewPlanActivity);
        AppHost.settle(500);
        assertTrue(AppHost.texts(renew).toString(), AppHost.texts(renew).toString().contains("$5.00"));
        renew.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        Activity pay = next(renew);
        assertTrue(String.valueOf(pay), pay instanceof PlanPaymentActivity);
        AppHost.settle(1500);
        // The renewal amount shown on the renew screen is carried over to the plan payment screen.
        assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).toString().contains("$5.00"));
    }
}
