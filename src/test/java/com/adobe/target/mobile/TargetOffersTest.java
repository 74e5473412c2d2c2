/*
 * Runs Target offer delivery end to end under Robolectric against a local backend stub: a
 * configuration event sent through MobileCore makes the extension post to /rest/v1/delivery, and
 * the stub records each request so the tests can read it back. Tests then open screens through
 * AppHost and check the rendered text, spans, colours, images, view state, display and click
 * notifications, preview mode and the cases where nothing is fetched. bindToThisApplication clears
 * static registries and caches before each test. configure must come before awaitDelivery or
 * landing. The looper is paused, so main-thread work runs only inside AppHost.settle.
 */
package com.adobe.target.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.MobileCore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SplashActivity;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import stubs.backend.BackendStub;

/** Target views prefetched from the delivery stand-in and rendered into the app's screens; reports; preview; refusals. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TargetOffersTest {

    @Before
    public void bindToThisApplication() throws Exception {
        // Robolectric makes a new Application for each test, while the editor's statics outlive it.
        Application app = RuntimeEnvironment.getApplication();
        // The singleton is replaced only when it exists and is bound to an earlier test's
        // Application; on the first run, or when the Application matches, it is kept.
        if (VisualEditor.getInstance() != null && VisualEditor.applicationOf(VisualEditor.getInstance()) != app) {
            Field instance = VisualEditor.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Nulls the private static field through reflection, then registers the extension
            // again against the current Application.
            instance.set(null, null);
            TargetVEC.registerExtension();
        }
        // and a new process starts with empty view caches and states
        for (Class<?> holder : new Class<?>[]{ViewRegistry.class, MboxStateRegistry.class, OriginalContentStore.class, ClickListenerRegistry.class}) {
            for (Field f : holder.getDeclaredFields()) {
                // Clears only static fields whose type is a Map. Instance fields and static fields
                // of other types keep their contents between tests.
                if (Map.class.isAssignableFrom(f.getType()) && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    ((Map<?, ?>) f.get(null)).clear();
                }
            }
        }
        ExperienceCache.clearAll();
        OfferCache.clearAll();
        TargetMode.setCurrentMode(TargetMode.DELIVERY);
        // Starts the stub before resetting it, so requests recorded in earlier tests do not show
        // up in deliveries().
        AppHost.backend();
        BackendStub.reset();
    }

    /** The configuration the host SDK hands its extensions, with the Target server on this machine. */
    static void configure(boolean fetchBackground) {
        // Defaults to opted in, with the server taken from the ezpass.backend system property;
        // when that property is unset, target.server is null.
        configure(fetchBackground, "optedin", System.getProperty("ezpass.backend"));
    }

    /**
     * The map is sent as a Configuration Response event, the way the host SDK hands configuration
     * to its extensions. fetchBackground is stored as a Boolean.
     */
    static void configure(boolean fetchBackground, String privacy, String server) {
        Map<String, Object> config = new HashMap<>();
        config.put("experienceCloud.org", "ORG@AdobeOrg");
        config.put("target.clientCode", "tollclient");
        config.put("global.privacy", privacy);
        config.put("target.fetchBackground", fetchBackground);
        config.put("target.server", server);
        MobileCore.dispatchEvent(new Event.Builder("Configuration Response", TargetConstants.EventType.CONFIGURATION.getValue(),
                TargetConstants.EventSource.RESPONSE_CONTENT.getValue()).setEventData(config).build(), null);
    }

    /**
     * Walks every recorded request in the order it arrived and keeps delivery posts whose JSON
     * body has the given top-level key, such as "prefetch", "notifications" or "qaMode". A new
     * array is built on each call.
     */
    static JsonArray deliveries(String key) {
        JsonArray all = new JsonArray();
        for (BackendStub.Received r : BackendStub.received()) {
            if (r.path.equals("/rest/v1/delivery") && r.json().getAsJsonObject().has(key)) {
                all.add(r.json().getAsJsonObject());
            }
        }
        return all;
    }

    static void awaitDelivery(String key, int count) {
        // Polls at most 300 rounds of settle(100), so the looper moves on by at least 30 s. The
        // count is recomputed from the stub each round.
        for (int i = 0; i < 300 && deliveries(key).size() < count; i++) {
            AppHost.settle(100);
        }
        // The failure message lists every request received, which shows what went out instead.
        assertTrue("no " + key + " request: " + BackendStub.received(), deliveries(key).size() >= count);
        // A further settle lets the response be applied after its request was seen.
        AppHost.settle(300);
    }

    static Activity landing() {
        // Offers are cached before the screen opens, because the prefetch is awaited first.
        configure(false);
        awaitDelivery("prefetch", 1);
        Activity landing = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        AppHost.settle(500);
        return landing;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void prefetchedOffersRenderIntoTheLandingScreenAndTheLoginForm() {
        Activity landing = landing();
        // The client query parameter carries the configured client code.
        assertEquals("tollclient", BackendStub.lastReceived("/rest/v1/delivery").query.get("client"));
        TextView search = landing.findViewById(R.id.searchByPlate);
        assertEquals("Search by plate now", search.getText().toString());
        Spanned html = (Spanned) search.getText();
        // The offer's HTML yields exactly one bold span, and it covers the words "by plate".
        StyleSpan[] bold = html.getSpans(0, html.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("by plate", html.subSequence(html.getSpanStart(bold[0]), html.getSpanEnd(bold[0])).toString());
        // 0xFF00A000 is an opaque ARGB colour that the offer applied as the card's background.
        assertEquals(0xFF00A000, ((ColorDrawable) landing.findViewById(R.id.cvPayTollBill).getBackground()).getColor());
        // a selector of the screen's content view itself finds that view
        assertEquals(landing.findViewById(android.R.id.content), ViewPaths.viewFromPath("auto_login.view.logintypemenuactivity@content", landing));

        landing.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(1500);
        // The path walks from the content view down through layout children by class and index to
        // the log-in form's banner image.
        ImageView banner = (ImageView) ViewPaths.viewFromPath(
                "x@content>FrameLayout:0>FrameLayout:1>ScrollView:0>LinearLayout:0>ImageView:4", landing);
        // The image is fetched and decoded in the background. This waits up to 300 rounds until
        // the drawable is a bitmap 8 pixels wide.
        for (int i = 0; i < 300 && !(banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 8); i++) {
            AppHost.settle(100);
        }
        assertTrue(String.valueOf(banner.getDrawable()), banner.getDrawable() instanceof BitmapDrawable);
        // fetched from the stand-in, decoded (native graphics) and scaled to the offer's wid/hei
        assertNotNull(BackendStub.lastReceived("/target/banner.png"));
        assertEquals(8, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aScreenThatPausesLeavesNoViewStateBehind() {
        Activity landing = landing();
        // Builds a second instance of the same screen with the same intent; setup runs it up to
        // the resumed state.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(LoginTypeMenuActivity.class, landing.getIntent()).setup();
        AppHost.settle(500);
        String screen = again.get().getComponentName().flattenToShortString();
        // One view name is recorded for the screen while it is resumed, and pausing drops it to
        // zero.
        assertEquals(1, MboxStateRegistry.getViewNames(screen).size());
        again.pause();
        assertEquals(0, MboxStateRegistry.getViewNames(screen).size());
    }

    @Test
    public void aLinkKeepsItsAddressWhenAViewsTextIsSavedAndRestored() {
        // No network is involved: the text is only read out of one view and written into another
        // through HtmlRenderer.
        TextView saved = new TextView(RuntimeEnvironment.getApplication());
        SpannableString text = new SpannableString("Search by plate");
        // The link spans characters 0 to 6, "Search". The quotes in its URL check that escaping
        // survives the round trip.
        text.setSpan(new URLSpan("https://example.com/search?q=\"by plate\""), 0, 6, 0);
        saved.setText(text);
        TextView restored = new TextView(RuntimeEnvironment.getApplication());
        assertTrue(HtmlRenderer.setHtmlText(HtmlRenderer.getViewText(saved), restored));
        URLSpan[] links = ((Spanned) restored.getText()).getSpans(0, restored.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://example.com/search?q=\"by plate\"", links[0].getURL());
    }

    /** Holds the host SDK's event queue, so a screen can open while the prefetch is on its way. */
    static final java.util.concurrent.CountDownLatch[] GATE = {new java.util.concurrent.CountDownLatch(0)};

    /**
     * Registers a listener for events of type and source "test.gate".
     */
    public static class Gate extends com.adobe.marketing.mobile.Extension {
        protected Gate(com.adobe.marketing.mobile.ExtensionApi api) {
            super(api);
            api.registerEventListener("test.gate", "test.gate", GateListener.class, null);
        }

        @Override
        protected String getName() {
            return "test.gate";
        }
    }

    public static class GateListener extends com.adobe.marketing.mobile.ExtensionListener {
        protected GateListener(com.adobe.marketing.mobile.ExtensionApi api, String type, String source) {
            super(api, type, source);
        }

        @Override
        public void hear(Event event) {
            try {
                // Blocks the host SDK's event thread for up to 60 s until the latch is counted
                // down. Events queued behind the gate event wait with it.
                GATE[0].await(60, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag instead of swallowing the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void aScreenOpenedWhileThePrefetchRunsIsHiddenThenShownWithTheOffers() throws Exception {
        MobileCore.registerExtension(Gate.class, null);
        // The latch is armed before configuring. The gate event then holds the queue while the
        // prefetch is still pending.
        GATE[0] = new java.util.concurrent.CountDownLatch(1);
        configure(false);
        MobileCore.dispatchEvent(new Event.Builder("gate", "test.gate", "test.gate").build(), null);
        // Real sleeps, not looper time: up to 3000 × 20 ms = 60 s for the editor to become ready.
        for (int i = 0; i < 3000 && !VisualEditor.getInstance().isReady(); i++) {
            Thread.sleep(20);
        }
        Activity landing = start();
        View content = landing.findViewById(android.R.id.content);
        TextView search = landing.findViewById(R.id.searchByPlate);
        // While the prefetch is held, the screen's content is hidden and still shows the app's own
        // string.
        assertEquals(View.INVISIBLE, content.getVisibility());
        assertEquals(landing.getString(R.string.lh_search_by_plate), search.getText().toString());
        // Releasing the latch lets the prefetch go out. The content is then shown with the offer
        // text.
        GATE[0].countDown();
        awaitDelivery("prefetch", 1);
        AppHost.settle(500);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Search by plate now", search.getText().toString());
    }

    @Test
    public void displayAndClickReportsReachTheTargetServer() {
        Activity landing = landing();
        AppHost.settle(1500);
        awaitDelivery("notifications", 1);
        // The first notifications request carries the display token and the landing screen's view
        // name.
        JsonObject display = deliveries("notifications").get(0).getAsJsonObject().getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertEquals("display", display.get("type").getAsString());
        assertEquals("disp-landing", display.getAsJsonArray("tokens").get(0).getAsString());
        assertEquals("auto_login.view.logintypemenuactivity", display.getAsJsonObject("viewparameters").get("name").getAsString());

        // Clicking the offered card sends a second notifications request, of type click.
        landing.findViewById(R.id.cvPayTollBill).performClick();
        awaitDelivery("notifications", 2);
        JsonObject click = deliveries("notifications").get(1).getAsJsonObject().getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertEquals("click", click.get("type").getAsString());
        assertEquals("click-landing", click.getAsJsonArray("tokens").get(0).getAsString());
        // the app's own listener still runs: the toll-bill screen opens
        assertNotNull(AppHost.follow(landing));
    }

    @Test
    public void aPreviewLinkEntersPreviewAndTheReturnedScreenShowsThePreviewOffers() {
        // With background fetch on, the delivered offers show on the next screen opened.
        configure(true);
        awaitDelivery("prefetch", 1);
        // fetched in the background, delivered offers show on the next screen
        assertEquals("Search by plate now", ((TextView) start().findViewById(R.id.searchByPlate)).getText().toString());
        // A deep link with an at_preview_token query parameter enters preview mode. It sends a
        // qaMode request carrying that token.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setData(Uri.parse("https://app.example/open?at_preview_token=qa-token-1")));
        awaitDelivery("qaMode", 1);
        assertEquals(TargetMode.PREVIEW, TargetMode.getCurrentMode());
        // The toast's full text is shown on failure.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Actions on this screen are not yet applied."));
        assertEquals("qa-token-1", deliveries("qaMode").get(0).getAsJsonObject().getAsJsonObject("qaMode").get("token").getAsString());

        // PREVIEW mode renders from the preview cache alone
        assertEquals("Search by plate now", ((TextView) start().findViewById(R.id.searchByPlate)).getText().toString());
    }

    // --- when Target must not or cannot deliver, the running screen keeps its own content, shown

    static Activity start() {
        // Opens the landing screen without configuring Target; callers configure beforehand or not
        // at all.
        Activity landing = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        AppHost.settle(500);
        return landing;
    }

    @Test
    public void withoutClientCodeOrOptInNothingIsFetchedAndTheScreenIsUntouched() {
        // Leaves out target.clientCode; the other keys match configure.
        Map<String, Object> noClient = new HashMap<>();
        noClient.put("experienceCloud.org", "ORG@AdobeOrg");
        noClient.put("global.privacy", "optedin");
        noClient.put("target.server", System.getProperty("ezpass.backend"));
        MobileCore.dispatchEvent(new Event.Builder("Configuration Response", TargetConstants.EventType.CONFIGURATION.getValue(),
                TargetConstants.EventSource.RESPONSE_CONTENT.getValue()).setEventData(noClient).build(), null);
        AppHost.settle(1500);
        // No prefetch goes out without a client code. After an opted-out configuration, none goes
        // out either.
        assertEquals(0, deliveries("prefetch").size());
        configure(false, "optedout", System.getProperty("ezpass.backend"));
        AppHost.settle(1500);
        Activity landing = start();
        assertEquals(0, deliveries("prefetch").size());
        assertEquals(landing.getString(R.string.lh_search_by_plate), ((TextView) landing.findViewById(R.id.searchByPlate)).getText().toString());
    }

    @Test
    public void anUnreachableTargetServerLeavesTheRunningScreenVisibleAndUnchanged() throws Exception {
        int closed;
        // Binds an ephemeral loopback port and closes the socket right away, leaving a port number
        // with no listener.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        Activity landing = start();
        // The screen is already open when Target is pointed at the closed port.
        configure(false, "optedin", "http://127.0.0.1:" + closed + "/");
        AppHost.settle(2500);
        // After the failed request the content stays visible, and the text stays the app's own
        // string.
        assertEquals(View.VISIBLE, landing.findViewById(android.R.id.content).getVisibility());
        assertEquals(landing.getString(R.string.lh_search_by_plate), ((TextView) landing.findViewById(R.id.searchByPlate)).getText().toString());
    }
}
