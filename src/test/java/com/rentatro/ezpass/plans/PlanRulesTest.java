/*
 * Checks the rules by which the plan and closure screens refuse to go on: a closing account cannot
 * add plans, the default plan cannot be removed or suspended, a partly eligible MCR plan stops at
 * a warning, removing the last chosen plan asks first, and "Other reason" needs text. It also
 * checks that the server's refusals of a removal or a closure are shown with no step onward. Each
 * test drives real activities under Robolectric with a paused main looper, so actions are followed
 * by AppHost.settle before their effects are checked. The tests shape the server's answers by
 * changing the account from PlanJobsTest.account() in place.
 */
package com.rentatro.ezpass.plans;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.closure.activites.ReasonsActivity;
import com.rentatro.ezpass.closure.activites.ReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The rules and refusals the plan and closure jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlanRulesTest {

    @Before
    public void freshData() {
        // The backend is set up before the stub is reset, and the extra plan is added after the
        // reset, so each test starts from the same account plus this plan.
        AppHost.backend();
        BackendStub.reset();
        // Adds an active COMMUTER plan with row id PL-2; the removal test opens this plan and then
        // changes its ids.
        PlanJobsTest.account().getAsJsonArray("plans").add(PlanJobsTest.plan("PL-2", "2002", "COMMUTER", "ACTIVE", null));
    }

    /** An open account may add plans; one that is closing ("N") may not. */
    @Test
    public void closingAccountCannotAddPlans() {
        Activity main = PlanJobsTest.plansList();
        // The open account is checked first, so the later refusal rests on the flag alone.
        assertTrue(AddPlanJobsTest.fragmentView(main, PlansFragment.class).findViewById(R.id.btnContinue).isEnabled());
        PlanJobsTest.account().addProperty("closeAccountFlag", "N");
        // The list is opened again after the flag is set, so the fragment is built from the
        // closing account.
        main = PlanJobsTest.plansList();
        View plans = AddPlanJobsTest.fragmentView(main, PlansFragment.class);
        // Both ways onward must be disabled, not only Continue.
        assertTrue(!plans.findViewById(R.id.btnContinue).isEnabled() && !plans.findViewById(R.id.btnNoAddPlan).isEnabled());
    }

    /** The default plan can be neither removed nor suspended. */
    @Test
    public void defaultPlanIsFixed() {
        Activity detail = PlanJobsTest.planDetail("STANDARD");
        // Both actions must be refused, so a live remove or suspend button fails the test.
        assertTrue(!detail.findViewById(R.id.remove).isEnabled() && !detail.findViewById(R.id.suspend).isEnabled());
    }

    /** A removal the server refuses is reported (in the app's own words), and the plan stays. */
    @Test
    public void refusedRemovalIsShown() {
        Activity detail = PlanJobsTest.planDetail("COMMUTER");
        PlanJobsTest.storedPlan("COMMUTER").addProperty("planUniqueId", "GONE"); // the server no longer knows it
        // The row id is changed together with the unique id, so the removal refers to a plan the
        // server no longer knows.
        PlanJobsTest.storedPlan("COMMUTER").addProperty("rowId", "PL-GONE");
        detail.findViewById(R.id.remove).performClick();
        AppHost.settle(500);
        // The click has settled before yes() accepts the confirmation, so the removal request is
        // sent only after the user agrees.
        PlanJobsTest.yes();
        // The dialog texts are also the failure message, so a mismatch prints what the user
        // actually saw.
        assertTrue(PlanJobsTest.dialogTexts(), PlanJobsTest.dialogTexts().contains("could not be processed"));
        // The refusal must leave the plan stored and start no next screen.
        assertTrue(PlanJobsTest.storedPlan("COMMUTER") != null && PlanJobsTest.next(detail) == null);
    }

    /** An MCR tag plan the account is only partly eligible for stops at a warning instead of going on. */
    @Test
    public void partlyEligibleMcrPlanIsStopped() {
        // The status is set before the tag-plans screen opens, so the eligibility check sees
        // WARNING.
        PlanJobsTest.account().addProperty("mcrStatus", "WARNING");
        Activity add = AddPlanJobsTest.tagPlans();
        View row = AddPlanJobsTest.planRow(add, "MCR");
        row.findViewById(R.id.plansCb).performClick();
        AppHost.settle(300);
        // A tag is chosen for the checked MCR row so that Continue gets as far as the eligibility
        // check.
        AddPlanJobsTest.firstTag(row);
        add.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        String warning = PlanJobsTest.dialogTexts();
        assertTrue(warning, warning.contains(add.getString(R.string.mcr_partially_eligible_account_specific_resident_plan_title)));
        // The warning is a dead end: no next activity was started.
        assertTrue(PlanJobsTest.next(add) == null);
    }

    /** Removing the last chosen plan from the summary asks first, then starts over. */
    @Test
    public void removingTheLastChosenPlanAsksFirst() {
        Activity resident = AddPlanJobsTest.residencyScreen();
        resident.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        Activity summary = PlanJobsTest.next(resident);
        // The longer settle lets the summary load before its remove link is looked up by text.
        AppHost.settle(1500);
        AppHost.tap(summary.getWindow().getDecorView(), summary.getString(R.string.remove_plan));
        String ask = PlanJobsTest.dialogTexts();
        // The question must appear while the summary is still open, so a removal without asking
        // fails here.
        assertTrue(ask, ask.contains(summary.getString(R.string.remove_selected_plan)) && !summary.isFinishing());
        PlanJobsTest.yes();
        // Confirming finishes the summary without any POST to addplans, so starting over adds
        // nothing.
        assertTrue(summary.isFinishing() && PlanJobsTest.sent("POST", "/mobileapps/api/account/V2/addplans") == null);
    }

    /** "Other reason" needs the user's own text before Next is enabled. */
    @Test
    public void otherReasonNeedsText() {
        AppHost.login();
        Activity reasons = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReasonsActivity.class));
        AppHost.settle(1500);
        RecyclerView rv = reasons.findViewById(R.id.rvReasons);
        // RecyclerView creates its rows only during layout; measure(0, 0) passes unspecified specs
        // and the 1080 by 2400 layout gives the rows room, without which getChildCount() would be
        // 0.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2400);
        View other = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            java.util.List<String> out = new java.util.ArrayList<>();
            PlanJobsTest.collect(rv.getChildAt(i), out);
            // Each row's texts are collected and the row holding the "other reason" string is
            // kept; if no row matches, other stays null and the next line throws.
            other = out.contains(reasons.getString(R.string.other_reason)) ? rv.getChildAt(i) : other;
        }
        ((android.widget.CompoundButton) other.findViewById(R.id.rbReasons)).setChecked(true);
        AppHost.settle(500);
        View next = reasons.findViewById(R.id.btnNext);
        // Choosing the option alone must leave Next disabled.
        assertTrue("next enabled without the reason's text", !next.isEnabled());
        ((EditText) reasons.findViewById(R.id.etOtherReason)).setText("Leaving the state");
        AppHost.settle(500);
        // Typing any text then enables Next.
        assertTrue(next.isEnabled());
    }

    /** A closure the server refuses (the account is already closed) is shown on the review. */
    @Test
    public void refusedClosureIsShown() {
        Activity tags = ClosureJobsTest.tagsStep();
        tags.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        Activity review = PlanJobsTest.next(tags);
        AppHost.settle(1000);
        // The account is marked closed only after the review has loaded, so the review itself
        // shows normally and only the submission is refused.
        PlanJobsTest.account().addProperty("accountStatus", "CLOSED");
        review.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        // yes() accepts the confirmation, after which the security-code dialog is found on the
        // review.
        PlanJobsTest.yes();
        androidx.fragment.app.DialogFragment code = ClosureJobsTest.dialogFragment(review);
        ((EditText) code.getView().findViewById(R.id.etSecurityCode)).setText("123");
        code.getView().findViewById(R.id.btnSubmitCode).performClick();
        // The long settle lets the code submission and the server's refusal reach the screen
        // before the error view is read.
        AppHost.settle(2500);
        TextView error = review.findViewById(R.id.tvErrorMessage);
        // The error must be visible and say "already closed"; on failure all texts on the review
        // are printed.
        assertTrue(AppHost.texts(review).toString(), error.isShown() && error.getText().toString().contains("already closed"));
        // The user stays on the review and no next screen opens.
        assertTrue(review instanceof ReviewActivity && PlanJobsTest.next(review) == null);
    }
}
