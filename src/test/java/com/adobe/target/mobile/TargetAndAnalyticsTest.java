package com.adobe.target.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.ExtensionApi;
import com.adobe.marketing.mobile.ExtensionListener;
import com.adobe.marketing.mobile.MobileCore;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The bundled Target extension as the app joins it to the host SDK, and the screen views reported through AdobeCalls. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TargetAndAnalyticsTest {

    static final List<Map<String, Object>> TRACKED = Collections.synchronizedList(new ArrayList<>());

    /** Listens on the host SDK as an analytics extension would. */
    public static class TrackListener extends ExtensionListener {
        protected TrackListener(ExtensionApi api, String type, String source) {
            super(api, type, source);
        }

        @Override
        public void hear(Event event) {
            TRACKED.add(event.getEventData());
        }
    }

    public static class Recorder extends Extension {
        protected Recorder(ExtensionApi api) {
            super(api);
            api.registerEventListener("com.adobe.eventType.generic.track", "com.adobe.eventSource.requestContent", TrackListener.class, null);
        }

        @Override
        protected String getName() {
            return "recorder";
        }
    }

    @Test
    public void theAppRegistersTargetAtItsStartAndTargetKeepsTheConfiguration() {
        RuntimeEnvironment.getApplication();
        assertTrue(MobileCore.getRegisteredExtensionNames().contains("TargetVECExtension"));
        Map<String, Object> config = new HashMap<>();
        config.put("experienceCloud.org", "ORG@AdobeOrg");
        config.put("target.clientCode", "client1");
        config.put("global.privacy", "optedin");
        config.put("target.autoFetch", false);
        MobileCore.dispatchEvent(new Event.Builder("Configuration Response", TargetConstants.EventType.CONFIGURATION.getValue(),
                TargetConstants.EventSource.RESPONSE_CONTENT.getValue()).setEventData(config).build(), null);
        // the privacy is the last value the configuration writes
        assertTrue(AppHost.until(() -> "optedin".equals(TargetPreferences.getInstance().getGlobalPrivacy())));
        assertTrue(TargetPreferences.getInstance().hasClientCode());
        assertFalse(TargetPreferences.getInstance().isAutoFetchEnabled());
    }

    @Test
    public void aScreenViewReachesTheHostWithItsPageName() {
        MobileCore.registerExtension(Recorder.class, null);
        AppHost.backend();
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        AppHost.settle(1500);
        String pageKey = RuntimeEnvironment.getApplication().getString(R.string.pagename);
        String landing = RuntimeEnvironment.getApplication().getString(R.string.landing_page);
        boolean seen = false;
        synchronized (TRACKED) {
            for (Map<String, Object> data : TRACKED) {
                Object context = data.get("contextdata");
                seen |= context instanceof Map && landing.equals(((Map<?, ?>) context).get(pageKey));
            }
        }
        assertTrue("tracked: " + TRACKED, seen);
    }
}
