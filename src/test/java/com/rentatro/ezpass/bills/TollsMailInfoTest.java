/*
 * Tests the bill-by-mail information hub, whose menu rows open fragments in the hub's container.
 * The Legal section holds its own nested container for each legal page. hub() resets the backend
 * stub and waits for the menu, and shown() reads the fragment now in the main container. Contact
 * and FAQ links are tapped with tapLink. That sends one ACTION_UP to the text's movement method,
 * and the activity it starts is read from Robolectric. After each section the tests press back and
 * settle, so the menu is up for the next row.
 */
package com.rentatro.ezpass.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.WebViewActivity;
import com.rentatro.ezpass.fragment.PrivacyPolicyFragment;
import com.rentatro.ezpass.fragment.UserAgreementFragment;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.search_plate.SearchByPlateActivity;
import com.rentatro.ezpass.tbm_view_more.TollsMailInfoActivity;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.tbm_view_more.view.ContactUsTBMFragment;
import com.rentatro.ezpass.tbm_view_more.view.FAQsTBMFragment;
import com.rentatro.ezpass.tbm_view_more.view.LegalFragment;
import com.rentatro.ezpass.tbm_view_more.view.PayTollNowFragment;
import com.rentatro.ezpass.tbm_view_more.view.PhishingPolicyFragment;
import com.rentatro.ezpass.tbm_view_more.view.ThirdPartySoftwareFragment;
import com.rentatro.ezpass.tbm_view_more.view.VideoFAQsFragment;
import com.rentatro.ezpass.view_more_ezpass_info.view.MobileAlertsTermsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The bill-by-mail information hub: legal texts, FAQs, video FAQs, contact and app feedback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TollsMailInfoTest {

    /**
     * Every test here begins with this method, so each one starts from a freshly reset stub.
     */
    static Activity hub() {
        AppHost.backend();
        BackendStub.reset();
        // The hub is started directly with an explicit intent, without going through the landing
        // menu.
        Activity hub = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TollsMailInfoActivity.class));
        // Target's prefetch hides the screen until it answers or times out, on the looper's clock: wait till the menu shows
        assertTrue(AppHost.until(() -> hub.findViewById(R.id.tollMailLayout).isShown()));
        return hub;
    }

    /**
     * Returns null when nothing is in the container. Callers call getClass on it at once, so an
     * empty container fails as a NullPointerException.
     */
    static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.flContainerTollInfo);
    }

    @Test
    public void eachSectionOpens() {
        Activity hub = hub();
        // rows and shows are parallel: tapping the row at index i must put the fragment class at
        // index i into the container.
        int[] rows = {R.id.legal, R.id.contactUsTollInfo, R.id.faqsTollInfo, R.id.videoFaqsEZPassInfo, R.id.appFeedBack};
        Class<?>[] shows = {LegalFragment.class, ContactUsTBMFragment.class, FAQsTBMFragment.class, VideoFAQsFragment.class,
                AppFeedbackFragment.class};
        for (int i = 0; i < rows.length; i++) {
            // The row is tapped by its own shown text inside the menu layout, so the label itself
            // must be tappable.
            AppHost.tap(hub.findViewById(R.id.tollMailLayout), ((TextView) hub.findViewById(rows[i])).getText().toString());
            assertEquals(shows[i], shown(hub).getClass());
            // Back must pop the section and show the menu again before the next row is tapped.
            hub.onBackPressed();
            AppHost.settle(500);
        }

        // Legal: each row shows its name and opens its page.
        hub.findViewById(R.id.legal).performClick();
        AppHost.settle(800);
        // legal and pages are parallel in the same way. These pages are read from the Legal
        // fragment's own container, flContainerLegal, not the hub's.
        int[] legal = {R.id.privacyPolicy, R.id.thirdPartySoftWare, R.id.userAgreement, R.id.payTollNowLegal, R.id.phishingPolicy,
                R.id.tbm_mobile_alerts_terms_conditions};
        Class<?>[] pages = {PrivacyPolicyFragment.class, ThirdPartySoftwareFragment.class, UserAgreementFragment.class,
                PayTollNowFragment.class, PhishingPolicyFragment.class, MobileAlertsTermsFragment.class};
        for (int i = 0; i < legal.length; i++) {
            TextView row = hub.findViewById(legal[i]);
            // Each legal row must be visible and have non-empty text before it is clicked.
            assertTrue(row.isShown() && row.getText().length() > 0);
            row.performClick();
            AppHost.settle(800);
            assertEquals(pages[i], ((FragmentActivity) hub).getSupportFragmentManager().findFragmentById(R.id.flContainerLegal).getClass());
            hub.onBackPressed();
            AppHost.settle(500);
        }
        // One more back, after the last legal page is popped, leaves Legal for the menu.
        hub.onBackPressed();
        AppHost.settle(500);

        // Contact: the phone link calls, the web link opens the web view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The CALL_PHONE permission is granted just before this section opens, so the phone link
        // runs as it would after the user allowed calls.
        hub.findViewById(R.id.contactUsTollInfo).performClick();
        AppHost.settle(800);
        tapLink(hub.findViewById(R.id.tvMailCoupon));
        // getNextStartedActivity takes the oldest intent started and not yet read. The phone link
        // must start an intent whose data is that tel: number.
        assertEquals("tel:1-555-555-0100", shadowOf(hub).getNextStartedActivity().getDataString());
        tapLink(hub.findViewById(R.id.tvClickLink));
        assertEquals(WebViewActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.onBackPressed();
        AppHost.settle(500);

        // FAQs: a question opens its answer, whose link opens its screen.
        hub.findViewById(R.id.faqsTollInfo).performClick();
        AppHost.settle(800);
        // Each pair is a question's check box and its answer text. The answer must be hidden until
        // its box is clicked, and its link must then start the matching class in opens.
        int[][] faqs = {{R.id.cbTbmFaqPay, R.id.tvTbmFaqPay}, {R.id.cbTbmFaqSite, R.id.tvTbmFaqSite}, {R.id.cbTbmFaqPlate, R.id.tvTbmFaqPlate}};
        Class<?>[] opens = {PayTollBillActivity.class, WebViewActivity.class, SearchByPlateActivity.class};
        for (int i = 0; i < faqs.length; i++) {
            assertFalse(hub.findViewById(faqs[i][1]).isShown());
            hub.findViewById(faqs[i][0]).performClick();
            assertTrue(hub.findViewById(faqs[i][1]).isShown());
            tapLink(hub.findViewById(faqs[i][1]));
            // Activities started from the FAQ answers are compared by component class name.
            assertEquals(opens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** On a device where no installed app opens a web link, a tapped video leaves the video list up. */
    @Test
    public void videoTappedWithNoAppForTheLinkKeepsTheList() {
        Activity hub = hub();
        hub.findViewById(R.id.videoFaqsEZPassInfo).performClick();
        AppHost.settle(800);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any started
        // intent that no activity resolves. This is how the test sets up a device with no app for
        // the video link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        hub.findViewById(R.id.cvPlanYourTravelYT).performClick();
        AppHost.settle(300);
        // The video list must still be in the container after the failed start.
        assertEquals(VideoFAQsFragment.class, shown(hub).getClass());
        assertTrue(hub.findViewById(R.id.cvPlanYourTravelYT).isShown());
    }

    /** Lifts a finger on the start of the text's first link (each page's links lead their text). */
    static void tapLink(TextView view) {
        // The view is measured at an exact width of 1080 with unspecified height, then laid out.
        // This gives the text a layout for the movement method to map the touch onto.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        // The point one pixel inside the total top-left padding lands on the first character. The
        // ACTION_UP at that point triggers a link there.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getTotalPaddingLeft() + 1, view.getTotalPaddingTop() + 1, 0);
        // The text must be a Spannable and the view must have a movement method. Otherwise the
        // cast throws or the call is on null.
        view.getMovementMethod().onTouchEvent(view, (Spannable) view.getText(), up);
        AppHost.settle(300);
    }

    @Test
    public void feedbackContinueWaitsForACategory() {
        Activity hub = hub();
        hub.findViewById(R.id.appFeedBack).performClick();
        AppHost.settle(800);
        android.widget.AutoCompleteTextView category = hub.findViewById(R.id.tvCategory);
        assertFalse(hub.findViewById(R.id.btnContinue).isEnabled());
        // The listener is called with null views, position 0 and id 0, as if the first category
        // were picked. Continue must become enabled from this call alone.
        category.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(hub.findViewById(R.id.btnContinue).isEnabled());
        AppHost.tap(hub.getWindow().getDecorView(), "Continue");
        // Continue starts a chooser, and the mail intent must be wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
    }

    /** Categories that come with a later dynamic cache reach the dropdown. */
    @Test
    public void feedbackCategoriesComeWithALaterCache() {
        Activity hub = hub();
        hub.findViewById(R.id.appFeedBack).performClick();
        AppHost.settle(800);
        AppFeedbackFragment feedback = (AppFeedbackFragment) shown(hub);
        // ViewModelProvider on the fragment gives the view model scoped to that fragment, and
        // getDynamicCache starts the cache request.
        com.rentatro.ezpass.view_model.SystemStatusViewModel status = new androidx.lifecycle.ViewModelProvider(feedback).get(com.rentatro.ezpass.view_model.SystemStatusViewModel.class);
        status.getDynamicCache();
        // Waits until the singleton's cache holds a non-empty feedback list. Only after that does
        // the test call the fragment's status handler.
        assertTrue(AppHost.until(() -> !com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes().getFeedBackList().isEmpty()));
        // The static handler is called by hand with the fragment, the view model and true, as if
        // the system status had reported a change.
        AppFeedbackFragment.onSystemStatusChanged(feedback, status, true);
        android.widget.AutoCompleteTextView category = hub.findViewById(R.id.tvCategory);
        // The dropdown's adapter must then hold 3 categories.
        assertEquals(3, category.getAdapter().getCount());
    }
}
