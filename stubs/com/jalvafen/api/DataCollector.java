/*
 * Stand-in for the outside Jalvafen device-data collector SDK (com.jalvafen.api.DataCollector, not served
 * by any registry). The real SDK fingerprints the device and uploads to its own server; this stand-in
 * calls no host: collectForSession checks the session and merchant ids, fills deviceData with what the
 * device itself reports (model, OS, language, time zones, screen, memory, optional last location)
 * under the SDK's short keys, and answers on the main thread.
 */
package com.jalvafen.api;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DataCollector {

    public enum LocationConfig { COLLECT, SKIP }

    public enum Error {
        INVALID_SESSION("Session ID must be 1 to 36 characters of letters, digits, '-' or '_'"),
        INVALID_MERCHANT("Merchant ID must be 6 or 15 digits"),
        CONTEXT_NOT_SET("Context is not set"),
        NO_NETWORK("Network is not available");

        private final String description;

        Error(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    public interface CompletionHandler {
        void completed(String sessionId);

        void failed(String sessionId, Error error);
    }

    private static DataCollector instance;

    private Context context;
    private String merchantID;
    private int environment;
    private LocationConfig locationCollectorConfig = LocationConfig.SKIP;
    private HashMap<String, String> deviceData;

    public static synchronized DataCollector getInstance() {
        if (instance == null) {
            instance = new DataCollector();
        }
        return instance;
    }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }

    public String getMerchantID() { return merchantID; }

    public void setMerchantID(String merchantID) { this.merchantID = merchantID; }

    public int getEnvironment() { return environment; }

    public void setEnvironment(int environment) { this.environment = environment; }

    public LocationConfig getLocationCollectorConfig() { return locationCollectorConfig; }

    public void setLocationCollectorConfig(LocationConfig config) { this.locationCollectorConfig = config; }

    public HashMap<String, String> getDeviceData() { return deviceData; }

    public void collectForSession(String sessionId, CompletionHandler handler) {
        final String session = sessionId != null ? sessionId : UUID.randomUUID().toString().replace("-", "");
        Handler main = new Handler(Looper.getMainLooper());
        if (context == null) {
            main.post(() -> handler.failed(session, Error.CONTEXT_NOT_SET));
            return;
        }
        if (!session.matches("^[A-Za-z0-9-_]{1,36}$")) {
            main.post(() -> handler.failed(session, Error.INVALID_SESSION));
            return;
        }
        if (merchantID == null || !merchantID.matches("^(\\d{6}|\\d{15})$")) {
            main.post(() -> handler.failed(session, Error.INVALID_MERCHANT));
            return;
        }
        long start = System.currentTimeMillis();
        HashMap<String, String> data = new HashMap<>();
        data.put("dc", session);
        data.put("mdl", Build.MANUFACTURER + " " + Build.MODEL);
        data.put("os", "Android " + Build.VERSION.RELEASE);
        data.put("ln", Locale.getDefault().toLanguageTag());
        TimeZone tz = TimeZone.getDefault();
        Calendar feb = Calendar.getInstance();
        feb.set(Calendar.MONTH, Calendar.FEBRUARY);
        Calendar aug = Calendar.getInstance();
        aug.set(Calendar.MONTH, Calendar.AUGUST);
        data.put("t0", String.valueOf(tz.getOffset(System.currentTimeMillis()) / 60000));
        data.put("tf", String.valueOf(tz.getOffset(feb.getTimeInMillis()) / 60000));
        data.put("ta", String.valueOf(tz.getOffset(aug.getTimeInMillis()) / 60000));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        data.put("sa", dm.widthPixels + "x" + dm.heightPixels);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            data.put("dmm", String.valueOf(mi.totalMem));
        }
        data.put("st", "Android");
        data.put("sv", "stand-in");
        data.put("fst", "false");
        data.put("ltm", String.valueOf(System.currentTimeMillis()));
        if (locationCollectorConfig == LocationConfig.COLLECT) {
            Location location = lastLocation();
            if (location != null) {
                data.put("lat", String.valueOf(location.getLatitude()));
                data.put("lon", String.valueOf(location.getLongitude()));
            }
        }
        data.put("e", String.valueOf(System.currentTimeMillis() - start));
        deviceData = data;
        main.post(() -> handler.completed(session));
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
