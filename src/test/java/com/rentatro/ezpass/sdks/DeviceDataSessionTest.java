/*
 * Checks two uses of the bundled analytics package. First, the app's device-data session: each
 * payment-profile request and each call to Utils.fetchJalvafenSessionId is handed the session of
 * the collection it starts, while an empty merchant id starts none and hands on the last completed
 * session. Second, the package's form-analytics posts, driven as a host app would drive them:
 * setting merchant, session and environment, turning collection on, and calling the lifecycle
 * entry for a screen. The helpers chain for this: analyticsScreen prepares the battery and the
 * collector, then starts and resumes the forgot-password screen, and collected polls the backend
 * stub until the expected posts arrive. Tests that reach the backend first call AppHost.backend
 * and reset the stub.
 */
package com.rentatro.ezpass.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvafen.api.DataCollector;
import com.jalvafen.api.analytics.AnalyticsApplication;
import com.jalvafen.api.analytics.AnalyticsCollector;
import com.jalvafen.api.analytics.AnalyticsConstants;
import com.jalvafen.api.analytics.DeviceDataCollector;
import com.jalvafen.api.analytics.enums.EventEnums;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import stubs.backend.BackendStub;

/**
 * The device-data session of a payment: collected when the payment-profile call reads its id, which is handed that session;
 * and the bundled analytics package's posts to its collector, called as a host app would call it (the app leaves them off).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceDataSessionTest {

    /** Home's "Add funds", the payment-method card, a new bank account, pay; returns the profile request. */
    static JsonObject payWithNewBankAccount(Activity main) {
        main.findViewById(R.id.btnAddFunds).performClick();
        Activity add = AppHost.follow(main);
        AppHost.settle(2000);
        add.findViewById(R.id.cvAddFunds).performClick();
        Activity edit = AppHost.follow(add);
        AppHost.settle(1500);
        edit.findViewById(R.id.rbPayBank).performClick();
        AppHost.settle(800);
        // The two arrays are read in step by index: routing number, account number, its
        // confirmation and first name; the loop runs over ids, so values needs at least as many
        // entries.
        int[] ids = {R.id.etRoutingNumber, R.id.etAccountNumberNBA, R.id.etConfirmAccountNumberBank, R.id.etFirstNameCreditCard};
        String[] values = {"021000021", "123456789", "123456789", "Alex"};
        for (int i = 0; i < ids.length; i++) {
            // Each field gets focus before its text is set, as it would when a user types into it.
            edit.findViewById(ids[i]).requestFocus();
            ((EditText) edit.findViewById(ids[i])).setText(values[i]);
        }
        // Ticking the mailing-address box fills the address, so only these four fields are typed.
        edit.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
        edit.findViewById(R.id.btnPayNowNBA).performClick();
        // The long settle lets the pay click reach the profile call, whose request body is read
        // next.
        AppHost.settle(2500);
        // lastReceived gives the most recent request to the profile path; its body must be a JSON
        // object or getAsJsonObject throws.
        return BackendStub.lastReceived("/profileapi/profile").json().getAsJsonObject();
    }

    @Test
    public void theProfileCallCarriesTheSessionTheCollectorGathered() {
        AppHost.backend();
        BackendStub.reset();
        Activity main = AppHost.login();
        JsonObject first = payWithNewBankAccount(main);
        // the collection started by that call has finished: its session is the one the call carried
        String session = AnalyticsCollector.getSessionId();
        // A session id is 32 lowercase hex characters; the id is also the failure message.
        assertTrue(session, session.matches("[0-9a-f]{32}"));
        assertEquals(session, first.get("jalvafenSessionId").getAsString());
        // The collector's merchant id and the "dc" entry of its device data are checked so the
        // session is tied to the collection and not only to the request.
        assertEquals("800150300200100", DataCollector.getInstance().getMerchantID());
        assertEquals(session, DataCollector.getInstance().getDeviceData().get("dc"));

        // A second payment starts a new collection: the session changes and the new request
        // carries the new one.
        JsonObject second = payWithNewBankAccount(main);
        assertNotEquals(session, AnalyticsCollector.getSessionId());
        assertEquals(AnalyticsCollector.getSessionId(), second.get("jalvafenSessionId").getAsString());
    }

    @Test
    public void aCollectedPostalCodeIsKeptAsItWasCollected() {
        HashMap<String, String> data = new HashMap<>();
        data.put("postal_code", "02110");
        // formatDeviceData is called directly on a map holding only the postal code, and its
        // result is read from the package's shared constants.
        new DeviceDataCollector(RuntimeEnvironment.getApplication()).formatDeviceData(data);
        // The leading zero makes this a string check: a value read as a number would come back as
        // 2110.
        assertEquals("02110", AnalyticsConstants.INSTANCE.getDeviceData().getPostal_code());
    }

    static void merchant(String id) {
        // Sets the merchant id in the cached dynamic response, so the cache must have been loaded
        // first, as the landing screen does in the test below.
        CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes().setSafeTechMerchantId(id);
    }

    @Test
    public void eachCallIsHandedTheSessionItsCollectionRunsUnder() {
        AppHost.backend();
        BackendStub.reset();
        // the landing screen loads the dynamic cache holding the merchant id
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        AppHost.settle(1000);
        Context app = RuntimeEnvironment.getApplication();
        // The returned id must equal the collector's current session, which shows the call started
        // a collection under it.
        String done = Utils.fetchJalvafenSessionId(app);
        assertEquals(done, AnalyticsCollector.getSessionId());
        // The status is read only after a settle, because the collection finishes after the call
        // returns.
        AppHost.settle(300);
        assertEquals(DeviceDataCollector.CollectionStatus.COMPLETED, AnalyticsCollector.getCollectionStatus());

        // a collection that fails still runs under the session handed on
        merchant("12AB");
        String failed = Utils.fetchJalvafenSessionId(app);
        // A rejected merchant id still starts a new collection under a new session, which is
        // handed on even though it fails.
        assertNotEquals(done, failed);
        assertEquals(failed, AnalyticsCollector.getSessionId());
        AppHost.settle(300);
        assertEquals(DeviceDataCollector.CollectionStatus.FAILED, AnalyticsCollector.getCollectionStatus());
        // The failure is kept on the status, here as an invalid merchant.
        assertEquals(DataCollector.Error.INVALID_MERCHANT, AnalyticsCollector.getCollectionStatus().getError());

        // without a merchant id no collection starts at all: the last completed session is handed on
        merchant("");
        // With an empty merchant id the last completed session comes back, not the failed one.
        assertEquals(done, Utils.fetchJalvafenSessionId(app));
        AppHost.settle(300);
        // The collector still holds the failed session, so no new collection started.
        assertEquals(failed, AnalyticsCollector.getSessionId());
    }

    /** The device's battery as Android keeps it (a sticky broadcast). */
    static void battery(int level, int plugged, int status) {
        // A sticky broadcast stays with the system, so a receiver or a registerReceiver call made
        // later reads this state; the scale of 100 makes level 57 read as 0.57, and the
        // temperature is in tenths of a degree, so 315 reads as 31.5 degrees Celsius.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
    }

    /** Analytics on for the app's forgot-password screen, started and resumed through the package's lifecycle entry. */
    static Activity analyticsScreen() {
        AppHost.backend();
        BackendStub.reset();
        Context app = RuntimeEnvironment.getApplication();
        // Unplugged and discharging at 57 percent is the state the snapshot at the screen's start
        // is checked against.
        battery(57, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The merchant, session and environment are set, and collection turned on, before the
        // device-data collection and the screen start, so every later post carries them.
        AnalyticsCollector.setMerchantId("800150300200100");
        AnalyticsCollector.setSessionId("analytics0session");
        AnalyticsCollector.setEnvironment(AnalyticsCollector.ENVIRONMENT_TEST);
        AnalyticsCollector.collectAnalytics(true);
        // The callbacks are Kotlin functions, so each lambda returns Unit.INSTANCE; they do
        // nothing with the id or the error.
        AnalyticsCollector.collectDeviceDataForSession(app, id -> Unit.INSTANCE, (id, error) -> Unit.INSTANCE);
        // as on a device, the screen's context has a display (the package reads the screen's orientation from it)
        System.setProperty("robolectric.createActivityContexts", "true");
        Activity screen = AppHost.start(new Intent(app, ForgotPasswordActivity.class));
        // The property is cleared right after the start, so it affects only this screen's context.
        System.clearProperty("robolectric.createActivityContexts");
        AppHost.settle(500);
        AnalyticsApplication.registerJalvafenEvents(EventEnums.EVENT_STARTED, screen);
        // The package's lifecycle entry is called by hand with started then resumed, in the order
        // Android would report them.
        AnalyticsApplication.registerJalvafenEvents(EventEnums.EVENT_RESUMED, screen);
        return screen;
    }

    /** The collector stand-in's posts whose form data holds {@code key}, once {@code count} have come. */
    static List<JsonObject> collected(String key, int count) {
        List<JsonObject> posts = new ArrayList<>();
        // Polls up to 300 times with 100 ms settles each, rebuilding the list from every request
        // received so far, and stops as soon as count matching posts exist.
        for (int i = 0; i < 300 && posts.size() < count; i++) {
            AppHost.settle(100);
            posts.clear();
            for (BackendStub.Received r : BackendStub.received()) {
                JsonElement body = r.json();
                // A post counts only if it went to the form-analytics path and its body holds a
                // form_data object with the key.
                if (r.path.equals("/formAnalytics") && body != null && body.getAsJsonObject().has("form_data")
                        && body.getAsJsonObject().getAsJsonObject("form_data").has(key)) {
                    posts.add(body.getAsJsonObject());
                }
            }
        }
        // The count must match exactly: if the loop ends with fewer, or one pass finds more (three
        // matching posts when two are expected), the test fails and prints every request received.
        assertEquals("received: " + BackendStub.received(), count, posts.size());
        return posts;
    }

    @Test
    public void formAnalyticsPostAFieldsTypingWhenItLosesFocus() {
        Activity screen = analyticsScreen();
        EditText user = screen.findViewById(R.id.etUsernameAccountTag);
        user.requestFocus();
        for (char key : "testdriver".toCharArray()) {
            // The ten characters are appended one at a time so each counts as a key tapped: ten
            // keys, length ten.
            user.append(String.valueOf(key));
        }
        // Moving focus to the zip-code field is what the test relies on to post the username
        // field's typing.
        screen.findViewById(R.id.etZipCodeForgotPassword).requestFocus();
        JsonObject post = collected("input_sessions", 1).get(0);
        assertEquals("800150300200100", post.get("merchant_id").getAsString());
        assertEquals("analytics0session", post.get("session_id").getAsString());
        JsonObject form = post.getAsJsonObject("form_data");
        // The screen name is the activity's class name without its leading package part.
        assertEquals("forgot_password.view.ForgotPasswordActivity", form.get("screen_name").getAsString());
        JsonObject input = form.getAsJsonArray("input_sessions").get(0).getAsJsonObject();
        // The element id is the field's Android view id.
        assertEquals(R.id.etUsernameAccountTag, input.get("element_id").getAsInt());
        assertEquals(10, input.get("number_of_keys_tapped").getAsInt());
        assertEquals(10, input.get("input_length").getAsInt());
    }

    @Test
    public void loginAttemptsArePostedWithTheScreensForm() {
        Activity screen = analyticsScreen();
        AnalyticsCollector.trackLoginEvent(false);
        // A failed then a successful login give two entries, counting attempts 1 and 2.
        AnalyticsCollector.trackLoginEvent(true);
        // Pausing the screen is what sends the login entries with the screen's form.
        AnalyticsApplication.registerJalvafenEvents(EventEnums.EVENT_PAUSED, screen);
        JsonObject form = collected("login_sessions", 1).get(0).getAsJsonObject("form_data");
        assertEquals("Tapped", form.get("submission_type").getAsString());
        JsonArray logins = form.getAsJsonArray("login_sessions");
        assertEquals(2, logins.size());
        assertTrue(logins.get(0).getAsJsonObject().get("login_failure").getAsBoolean());
        assertEquals(1, logins.get(0).getAsJsonObject().get("login_attempts").getAsInt());
        assertTrue(logins.get(1).getAsJsonObject().get("login_success").getAsBoolean());
        assertEquals(2, logins.get(1).getAsJsonObject().get("login_attempts").getAsInt());
    }

    @Test
    public void batterySnapshotsArePostedAtTheScreensStartAndWhenPowerIsConnected() {
        Activity screen = analyticsScreen();
        // the device is plugged in: Android updates the battery state and tells the started screen's receiver
        battery(58, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // The sticky state is updated before the power-connected broadcast, so whatever reads the
        // battery on that broadcast sees 58 percent, AC and charging.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        AppHost.settle(300);
        AnalyticsApplication.registerJalvafenEvents(EventEnums.EVENT_PAUSED, screen);
        // Two battery posts are expected: the snapshot from the screen's start and the one taken
        // when power was connected.
        List<JsonObject> posts = collected("battery_sessions", 2);
        JsonObject atStart = posts.get(0).getAsJsonObject("form_data").getAsJsonArray("battery_sessions").get(0).getAsJsonObject();
        assertEquals("DEVICE BATTERY", atStart.get("battery_source").getAsString());
        assertEquals("DISCHARGING", atStart.get("battery_state").getAsString());
        // 57 out of a scale of 100 gives 0.57.
        assertEquals(0.57, atStart.get("battery_level").getAsDouble(), 1e-6);
        // 315 tenths of a degree gives 31.5.
        assertEquals(31.5, atStart.get("battery_temperature_degrees_celsius").getAsDouble(), 1e-6);
        JsonArray plugged = posts.get(1).getAsJsonObject("form_data").getAsJsonArray("battery_sessions");
        // The plugged-in post holds only the new snapshot, not the one from the start again.
        assertEquals(1, plugged.size());
        assertEquals("AC", plugged.get(0).getAsJsonObject().get("battery_source").getAsString());
        assertEquals("CHARGING", plugged.get(0).getAsJsonObject().get("battery_state").getAsString());
        assertEquals("Li-ion", plugged.get(0).getAsJsonObject().get("battery_technology").getAsString());
    }
}
