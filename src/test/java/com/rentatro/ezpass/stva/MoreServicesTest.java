/*
 * Walks the More Services hub and the plate-search help under Robolectric with a paused looper.
 * Each test starts the landing menu with the backend prepared, taps a control and follows the
 * activity it launched. The hub swaps fragments and pages into container views, so tests read the
 * current fragment by container id through the support fragment manager and check documents by the
 * last URL their WebView loaded. menu is also used by TollBillByPlateTest to reach the plate
 * search from the same starting point.
 */
package com.rentatro.ezpass.stva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.search_plate.LicensePlateInfo;
import com.rentatro.ezpass.tbm_view_more.view.VideoFAQsFragment;
import com.rentatro.ezpass.view_more_ezpass_info.view.FAQDetailsFragment;
import com.rentatro.ezpass.view_more_services.ViewMoreServicesActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

/** The landing menu's "more services" hub: FAQs, legal documents and help pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MoreServicesTest {

    /**
     * Prepares the backend before the menu starts, then lets 800 ms pass so the menu's start-up
     * work has run.
     */
    static Activity menu() {
        AppHost.backend();
        Activity menu = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        AppHost.settle(800);
        return menu;
    }

    /** The landing menu's "View more services": the hub it opens. */
    static Activity hub() {
        // The View more button launches the hub, and follow returns that new activity.
        Activity menu = menu();
        menu.findViewById(R.id.btnViewMore).performClick();
        return AppHost.follow(menu);
    }

    /**
     * findFragmentById returns the fragment now in that container, or null if it holds none; the
     * cast requires the activity to be a FragmentActivity.
     */
    static Fragment shown(Activity a, int container) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void faqSectionOpensItsQuestions() {
        Activity hub = hub();
        assertEquals(ViewMoreServicesActivity.class, hub.getClass());
        hub.findViewById(R.id.faqsEZPassInfo).performClick();
        AppHost.settle(500);
        // The section list lives in the recycler view of the fragment placed in the toll-info
        // container.
        RecyclerView sections = shown(hub, R.id.flContainerTollInfo).getView().findViewById(R.id.recycler_view);
        assertTrue(AppHost.texts(hub).toString(), AppHost.texts(hub).contains("Payments"));
        // Position 1 is the second section row; findViewHolderForAdapterPosition returns null for
        // a row that has not been laid out, so the row must be bound after the settle.
        sections.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.settle(500);
        // Clicking a section replaces the list in the same container with a FAQDetailsFragment
        // that shows that section's questions.
        assertTrue(shown(hub, R.id.flContainerTollInfo) instanceof FAQDetailsFragment);
        assertTrue(AppHost.texts(hub).toString(), AppHost.texts(hub).contains("How do I add funds?"));
    }

    /** On the small default screen the rows scroll into view, each section under its heading; tolls by mail's video row opens its videos. */
    @Test
    public void rowsScrollUnderTheirHeadings() {
        Activity hub = hub();
        AppHost.settle(300);
        // Each of the three rows near the bottom must be brought into view by scrolling on the
        // small default screen.
        for (int id : new int[]{R.id.tvVideoFaqs, R.id.contactUsEZPassInfo, R.id.btnGiveAppFeedback}) {
            View row = hub.findViewById(id);
            assertTrue(AppHost.scrolledTo(row));
        }
        List<String> texts = AppHost.texts(hub);
        // indexOfSubList requires these texts to appear one after another in exactly this order;
        // FAQs, Legal, Video FAQs and Contact us each appear twice, once under each heading.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("Tolls by mail", "Legal", "Contact us", "FAQs", "Video FAQs",
                "E-ZPass", "FAQs", "Legal", "Video FAQs", "Contact us", "App feedback")) >= 0);
        // payByCash is the tolls-by-mail video row, and clicking it must put VideoFAQsFragment
        // into the toll-info container.
        hub.findViewById(R.id.payByCash).performClick();
        AppHost.settle(500);
        assertTrue(shown(hub, R.id.flContainerTollInfo) instanceof VideoFAQsFragment);
        // The fragment shows its video list but keeps the further-videos block hidden.
        assertTrue(hub.findViewById(R.id.llVideoFAQs).isShown() && !hub.findViewById(R.id.llVideoFAQsMore).isShown());
    }

    @Test
    public void legalDocumentShowsItsTermsPage() {
        Activity hub = hub();
        hub.findViewById(R.id.legalEZPassInfo).performClick();
        AppHost.settle(500);
        hub.findViewById(R.id.termsConditional).performClick();
        AppHost.settle(500);
        WebView web = hub.findViewById(R.id.webview);
        // Robolectric's WebView records the loaded URL instead of rendering it, so the asset path
        // of the terms page is compared directly.
        assertEquals("file:///android_asset/terms_conditions.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(RuntimeEnvironment.getApplication().getAssets() != null);
    }

    /** Legal opened from the hub hides the hub's rows and shows its title; its last row scrolls into view and opens its document below the rows, with room for it. */
    @Test
    public void legalPageHidesTheRowsAndOpensItsDocumentsWithHeight() {
        Activity hub = hub();
        hub.findViewById(R.id.legalEZPassInfo).performClick();
        AppHost.settle(500);
        // Opening Legal must hide the hub's rows, including Contact us and App feedback, and put
        // the section name in the title.
        assertFalse(hub.findViewById(R.id.contactUsEZPassInfo).isShown());
        assertFalse(AppHost.texts(hub).toString(), AppHost.texts(hub).contains("App feedback"));
        android.widget.TextView title = hub.findViewById(R.id.tvMoreServices);
        assertTrue(title.isShown() && title.getHeight() > 0 && "Legal".contentEquals(title.getText()));
        View row = hub.findViewById(R.id.userAgreement);
        assertTrue(AppHost.scrolledTo(row));
        row.performClick();
        AppHost.settle(500);
        View container = hub.findViewById(R.id.flContainerLegal);
        View page = ((android.view.ViewGroup) container).getChildAt(0);
        // The legal container must match its page's height, and that page must be taller than its
        // own padding, so the document is actually given room.
        assertEquals(page.getHeight(), container.getHeight());
        assertTrue(page.getHeight() > page.getPaddingTop() + page.getPaddingBottom());
        assertEquals("file:///android_asset/user_agreement.html", shadowOf((WebView) hub.findViewById(R.id.webview)).getLastLoadedUrl());
        // The first back press leaves the document and the second leaves the legal page, after
        // which the hub's Contact us row must show again.
        hub.onBackPressed();
        AppHost.settle(500);
        hub.onBackPressed();
        AppHost.settle(500);
        assertTrue(hub.findViewById(R.id.contactUsEZPassInfo).isShown());
    }

    @Test
    public void plateSearchHelpOpensPlateInfo() {
        Activity menu = menu();
        menu.findViewById(R.id.searchByPlate).performClick();
        Activity search = AppHost.follow(menu);
        AppHost.settle(500);
        android.widget.ImageView info = search.findViewById(R.id.infoIconImg);
        // The info icon must be visible and have an image before it is clicked.
        assertTrue(info.isShown() && info.getDrawable() != null);
        info.performClick();
        Activity help = AppHost.follow(search);
        AppHost.settle(300);
        assertEquals(LicensePlateInfo.class, help.getClass());
        // containsAll checks only that the help screen shows each of these lines, not their order.
        assertTrue(AppHost.texts(help).toString(), AppHost.texts(help).containsAll(Arrays.asList(
                "Type only the letters and numbers on your plate, from left to right.",
                "Leave out spaces, dashes, dots and other symbols: type ABC-1234 as ABC1234.",
                "A plate number has at most 10 characters (at least 2 when you look up a toll bill).",
                "Letters are entered as capitals, so abc1234 is the same as ABC1234.")));
    }
}
