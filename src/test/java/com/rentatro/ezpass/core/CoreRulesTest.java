/*
 * Checks, without driving screens, the rules the core screens rely on: ErrorState's choice of
 * message for a server or transport error, the notification store's cap and per-account filter,
 * pushes with missing fields, and that TwoFactorAuthStorageUtils and AdobeCallsUtils keep values
 * encrypted in their preferences. Each test starts from CoreHost.freshProcess(), which closes and
 * clears the MainDatabase singleton, so each test opens its own database instance. Database calls
 * run on a separate single-thread executor, and the preference files are read through each class's
 * private static sPreferences field by reflection.
 */
package com.rentatro.ezpass.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.firebasepushnotification.MyFirebaseMessagingService;
import android.content.SharedPreferences;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.database.MainDatabase;
import com.rentatro.ezpass.database.models.Notification;
import com.rentatro.ezpass.database.models.NotificationDao;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.push_notifications.PushNotificationHandler;
import com.rentatro.ezpass.service.NetworkConnectionInterceptor;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executors;

/** The rules the core jobs rest on: error texts by server code, the notification store, values kept encrypted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoreRulesTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreHost.freshProcess();
    }

    /**
     * Builds the server error body ErrorState reads: a status code, which may be null or
     * non-numeric, and the server's message.
     */
    private static ApiError apiError(String code, String message) {
        ApiError error = new ApiError();
        error.setStatusCode(code);
        error.setMessage(message);
        return error;
    }

    @Test
    public void errorTextsFollowTheServerCode() {
        // a code with an e_<code> text shows that text, not the server's message
        assertEquals(app.getString(R.string.e_8104), new ErrorState(apiError("8104", "server words"), 400, Error.INTERNAL_SERVER_ERROR).getErrorMessage());
        // a code the app knows only as an Error entry shows that entry's text
        assertEquals(Error.NETWORK_ERROR.getMessage(), new ErrorState(apiError("5256", "server words"), 400, null).getErrorMessage());
        // an unknown or non-numeric code shows the server's message
        assertEquals("server words", new ErrorState(apiError("1234", "server words"), 400, null).getErrorMessage());
        assertEquals("server words", new ErrorState(apiError("E-1", "server words"), 400, null).getErrorMessage());
        // without a code the default error applies; a 502 is always "system unavailable"
        assertEquals(Error.INTERNAL_SERVER_ERROR.getMessage(), new ErrorState(apiError(null, "server words"), 400, Error.INTERNAL_SERVER_ERROR).getErrorMessage());
        // A 502 overrides even a code with its own text, such as 8104.
        assertEquals(app.getString(R.string.system_unavailable), new ErrorState(apiError("8104", "x"), 502, null).getErrorMessage());
        // The status code is passed through as given, whatever message is chosen.
        assertEquals("8104", new ErrorState(apiError("8104", "x"), 400, null).getErrorStatusCode());
        // transport failures: offline, unknown host, time-out
        assertEquals("offline", new ErrorState(new NetworkConnectionInterceptor.NoConnectivityException("offline"), -1, null).getErrorMessage());
        // A message about an unresolved host is mapped to the network error text.
        assertEquals(Error.NETWORK_ERROR.getMessage(), new ErrorState("Unable to resolve host: No address associated with hostname", -1, null).getErrorMessage());
        assertEquals(app.getString(R.string.timeOutError), new ErrorState("timeout", -1, null).getErrorMessage());
    }

    /**
     * broadcastId and text are built from the timestamp, so each push is distinct and the order
     * kept can be read from the text.
     */
    private static Notification push(String account, String priority, long at) {
        Notification n = new Notification();
        n.broadcastId = "b-" + at;
        n.clickDestination = "OPEN_STATEMENTS";
        n.text = "message " + at;
        n.receivedTimestamp = at;
        n.accountNumber = account;
        n.priority = priority;
        return n;
    }

    @Test
    public void theNotificationStoreKeepsTheLatestHundredAndFiltersByAccount() throws Exception {
        // the store is used off the main thread, as PushNotificationHandler.receive does
        Executors.newSingleThreadExecutor().submit(() -> {
            // 103 pushes, three more than the store keeps.
            Notification[] batch = new Notification[103];
            for (int i = 0; i < batch.length; i++) {
                // Timestamps run from 1000 to 1102.
                batch[i] = push("100200300", Consts.STANDARD, 1000 + i);
            }
            PushNotificationHandler.dispatchReceived(batch);
            NotificationDao dao = MainDatabase.getInstance().notificationDao();
            // The store is cut back to 100 rows.
            assertEquals(100, dao.countVal());
            List<Notification> kept = dao.getAll("100200300", Consts.HIGH, "CRITICAL").blockingGet();
            // Newest first: 1102 is the last timestamp given.
            assertEquals("message 1102", kept.get(0).text);
            // The oldest kept is 1003; 1000, 1001 and 1002, the three oldest, were dropped (103 −
            // 100 = 3).
            assertEquals("message 1003", kept.get(kept.size() - 1).text);

            dao.deleteAll().blockingGet();
            PushNotificationHandler.dispatchReceived(new Notification[]{
                    push("100200300", Consts.STANDARD, 1), push("999888777", Consts.HIGH, 2),
                    push("", Consts.HIGH, 3), push("", Consts.STANDARD, 4)});
            List<Notification> mine = dao.getAll("100200300", Consts.HIGH, "CRITICAL").blockingGet();
            // Only message 3 (empty account, HIGH) and message 1 (this account, STANDARD) come
            // back; message 2 for another account and message 4 (empty account, STANDARD) do not.
            assertEquals(2, mine.size());
            assertEquals("message 3", mine.get(0).text);
            assertEquals("message 1", mine.get(1).text);
            // Returning null makes the lambda a Callable, so get() rethrows a failed assertion
            // from the executor, wrapped in an ExecutionException.
            return null;
        }).get();
    }

    @Test
    public void aPushWithoutDataPostsNothingAndOneWithoutPriorityIsStandard() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle empty = new Bundle();
        empty.putString("from", "sender");
        // A message with only a "from" field and no data.
        service.onMessageReceived(new RemoteMessage(empty));
        Bundle data = new Bundle();
        data.putString("activityType", "OPEN_PLANS");
        data.putString("body", "Your plan renews soon.");
        data.putString("userAccountNumber", "100200300");
        // No title and no priority: it is still stored and posted.
        service.onMessageReceived(new RemoteMessage(data));
        AppHost.settle(1000);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the message with data posted a notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        java.util.concurrent.Callable<List<Notification>> stored = () ->
                MainDatabase.getInstance().notificationDao().getAll("100200300", Consts.HIGH, "CRITICAL").blockingGet();
        // Storing runs off the main thread, so the test polls until the row shows up, reading the
        // store off the main thread each time.
        AppHost.until(() -> {
            try {
                return !Executors.newSingleThreadExecutor().submit(stored).get().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<Notification> rows = Executors.newSingleThreadExecutor().submit(stored).get();
        assertEquals(1, rows.size());
        // A push without a priority is stored as STANDARD.
        assertEquals(Consts.STANDARD, rows.get(0).priority);
    }

    @Test
    public void storedSessionValuesAreEncryptedAndReadBackPlain() throws Exception {
        TwoFactorAuthStorageUtils.saveMFAToken("mfa-token-42");
        TwoFactorAuthStorageUtils.addLoginValueSha256("testdriver");
        String stored = prefs(TwoFactorAuthStorageUtils.class).getString("MFA_VALUE_SHA256_FOR_2FA", null);
        // The stored value must not hold the token in plain text.
        assertFalse(stored.contains("mfa-token-42"));
        assertEquals("mfa-token-42", TwoFactorAuthStorageUtils.getSavedMFAToken());
        assertTrue(TwoFactorAuthStorageUtils.isLoginValueExist("testdriver"));
        // The login value check is case-sensitive: the upper-case form is not found.
        assertFalse(TwoFactorAuthStorageUtils.isLoginValueExist("TESTDRIVER"));

        AdobeCallsUtils.saveAccountInfo("PRIVATE", "GOOD_STANDING", "ACTIVE");
        // None of the stored values holds the financial status in plain text, yet the getters
        // return it.
        assertFalse(prefs(AdobeCallsUtils.class).getAll().toString().contains("GOOD_STANDING"));
        assertEquals("PRIVATE", AdobeCallsUtils.getUserType());
        assertEquals("GOOD_STANDING", AdobeCallsUtils.getFinancialStatus());
    }

    /** The preference file the class writes through (bound once per process, as in the app). */
    private static SharedPreferences prefs(Class<?> owner) throws ReflectiveOperationException {
        // A private static field, so it is read by reflection with a null receiver.
        Field field = owner.getDeclaredField("sPreferences");
        field.setAccessible(true);
        return (SharedPreferences) field.get(null);
    }
}
