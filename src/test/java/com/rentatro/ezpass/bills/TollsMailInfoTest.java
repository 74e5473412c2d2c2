package com.rentatro.ezpass.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.tbm_view_more.TollsMailInfoActivity;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.tbm_view_more.view.ContactUsTBMFragment;
import com.rentatro.ezpass.tbm_view_more.view.FAQsTBMFragment;
import com.rentatro.ezpass.tbm_view_more.view.LegalFragment;
import com.rentatro.ezpass.tbm_view_more.view.VideoFAQsFragment;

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

    static Activity hub() {
        AppHost.backend();
        BackendStub.reset();
        Activity hub = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TollsMailInfoActivity.class));
        AppHost.settle(500);
        return hub;
    }

    static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.flContainerTollInfo);
    }

    @Test
    public void eachSectionOpens() {
        Activity hub = hub();
        int[] rows = {R.id.legal, R.id.contactUsTollInfo, R.id.faqsTollInfo, R.id.videoFaqsEZPassInfo, R.id.appFeedBack};
        Class<?>[] shows = {LegalFragment.class, ContactUsTBMFragment.class, FAQsTBMFragment.class, VideoFAQsFragment.class,
                AppFeedbackFragment.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            AppHost.settle(800);
            assertEquals(shows[i], shown(hub).getClass());
            hub.onBackPressed();
            AppHost.settle(500);
        }
    }

    @Test
    public void feedbackContinueWaitsForACategory() {
        Activity hub = hub();
        hub.findViewById(R.id.appFeedBack).performClick();
        AppHost.settle(800);
        android.widget.AutoCompleteTextView category = hub.findViewById(R.id.tvCategory);
        assertFalse(hub.findViewById(R.id.btnContinue).isEnabled());
        category.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(hub.findViewById(R.id.btnContinue).isEnabled());
        hub.findViewById(R.id.btnContinue).performClick();
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
    }
}
