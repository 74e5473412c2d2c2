package com.rentatro.ezpass.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalvafen.api.DataCollector;
import com.jalvafen.api.analytics.AnalyticsCollector;
import com.jalvafen.api.analytics.DeviceDataCollector;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The device-data session of a payment: collected when the payment-profile call reads its id, which is handed that session. */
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
        int[] ids = {R.id.etRoutingNumber, R.id.etAccountNumberNBA, R.id.etConfirmAccountNumberBank, R.id.etFirstNameCreditCard};
        String[] values = {"021000021", "123456789", "123456789", "Alex"};
        for (int i = 0; i < ids.length; i++) {
            edit.findViewById(ids[i]).requestFocus();
            ((EditText) edit.findViewById(ids[i])).setText(values[i]);
        }
        edit.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
        edit.findViewById(R.id.btnPayNowNBA).performClick();
        AppHost.settle(2500);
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
        assertTrue(session, session.matches("[0-9a-f]{32}"));
        assertEquals(session, first.get("jalvafenSessionId").getAsString());
        assertEquals("800150300200100", DataCollector.getInstance().getMerchantID());
        assertEquals(session, DataCollector.getInstance().getDeviceData().get("dc"));

        JsonObject second = payWithNewBankAccount(main);
        assertNotEquals(session, AnalyticsCollector.getSessionId());
        assertEquals(AnalyticsCollector.getSessionId(), second.get("jalvafenSessionId").getAsString());
    }

    static void merchant(String id) {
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
        String done = Utils.fetchJalvafenSessionId(app);
        assertEquals(done, AnalyticsCollector.getSessionId());
        AppHost.settle(300);
        assertEquals(DeviceDataCollector.CollectionStatus.COMPLETED, AnalyticsCollector.getCollectionStatus());

        // a collection that fails still runs under the session handed on
        merchant("12AB");
        String failed = Utils.fetchJalvafenSessionId(app);
        assertNotEquals(done, failed);
        assertEquals(failed, AnalyticsCollector.getSessionId());
        AppHost.settle(300);
        assertEquals(DeviceDataCollector.CollectionStatus.FAILED, AnalyticsCollector.getCollectionStatus());
        assertEquals(DataCollector.Error.INVALID_MERCHANT, AnalyticsCollector.getCollectionStatus().getError());

        // without a merchant id no collection starts at all: the last completed session is handed on
        merchant("");
        assertEquals(done, Utils.fetchJalvafenSessionId(app));
        AppHost.settle(300);
        assertEquals(failed, AnalyticsCollector.getSessionId());
    }
}
