// Stand-in for the Adobe Target extension of the host SDK (not served by the registry); own code.
// Hears the view prefetch and view notification requests of the bundled visual editor, sends them to the
// Target delivery server named by the "target.server" configuration value (a base URL, or a host taken as
// https://host) at /rest/v1/delivery?client=<target.clientCode>, and answers a prefetch with the
// "TargetViewPrefetchResponse" event holding the views the server returned. A launch link carrying
// at_preview_token starts preview mode when its activity resumes ("TargetPreviewLifecycle"); the token goes along as qaMode.
package com.adobe.marketing.mobile;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Target {
    private static final String TAG = "AdobeTarget";
    private static final String TYPE_TARGET = "com.adobe.eventType.target";
    private static final String TYPE_CONFIGURATION = "com.adobe.eventType.configuration";
    private static final String SOURCE_REQUEST = "com.adobe.eventSource.requestContent";
    private static final String SOURCE_RESPONSE = "com.adobe.eventSource.responseContent";

    private static volatile String server;
    private static volatile String clientCode;
    private static volatile String previewToken;

    private Target() {
    }

    public static void registerExtension() {
        MobileCore.registerExtension(TargetExtension.class, null);
        Application app = MobileCore.getApplication();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
                    String token = data == null || data.isOpaque() ? null : data.getQueryParameter("at_preview_token");
                    if (token != null && !token.isEmpty() && !token.equals(previewToken)) {
                        previewToken = token;
                        Map<String, Object> event = new HashMap<>();
                        event.put("ispreviewinitiated", Boolean.TRUE);
                        // after the other resume callbacks, as the real extension answers after fetching the preview
                        new Handler(Looper.getMainLooper()).post(() -> MobileCore.dispatchEvent(
                                new Event.Builder("TargetPreviewLifecycle", TYPE_TARGET, SOURCE_RESPONSE).setEventData(event).build(), null));
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    static class TargetExtension extends Extension {
        protected TargetExtension(ExtensionApi api) {
            super(api);
            api.registerEventListener(TYPE_CONFIGURATION, SOURCE_RESPONSE, ConfigListener.class, null);
            api.registerEventListener(TYPE_TARGET, SOURCE_REQUEST, RequestListener.class, null);
        }

        @Override
        protected String getName() {
            return "com.adobe.module.target";
        }
    }

    static class ConfigListener extends ExtensionListener {
        protected ConfigListener(ExtensionApi api, String type, String source) {
            super(api, type, source);
        }

        @Override
        public void hear(Event event) {
            Map<String, Object> data = event.getEventData();
            if (data != null && data.get("target.server") instanceof String) {
                server = (String) data.get("target.server");
            }
            if (data != null && data.get("target.clientCode") instanceof String) {
                clientCode = (String) data.get("target.clientCode");
            }
        }
    }

    static class RequestListener extends ExtensionListener {
        protected RequestListener(ExtensionApi api, String type, String source) {
            super(api, type, source);
        }

        @Override
        public void hear(Event event) {
            Map<String, Object> data = event.getEventData() == null ? new HashMap<>() : event.getEventData();
            try {
                // The request body has no visitor id or device context, unlike the Target
                // extension, which adds both to each delivery request.
                JSONObject body = new JSONObject();
                if (previewToken != null) {
                    body.put("qaMode", new JSONObject().put("token", previewToken));
                }
                if ("TargetViewPrefetchRequest".equals(event.getName())) {
                    Object params = data.get("mboxparameters");
                    JSONObject view = new JSONObject().put("parameters", params instanceof Map ? new JSONObject((Map<?, ?>) params) : new JSONObject());
                    body.put("prefetch", new JSONObject().put("views", new JSONArray().put(view)));
                    Map<String, Object> response = new HashMap<>();
                    response.put("cacheonly", Boolean.TRUE.equals(data.get("cacheonly")));
                    try {
                        JSONObject answer = post(body);
                        JSONObject prefetch = answer.optJSONObject("prefetch");
                        JSONArray views = prefetch == null ? null : prefetch.optJSONArray("views");
                        response.put("prefetchviews", (views == null ? new JSONArray() : views).toString());
                    } catch (Exception e) {
                        response.put("prefetcherror", String.valueOf(e.getMessage()));
                    }
                    MobileCore.dispatchEvent(new Event.Builder("TargetViewPrefetchResponse", TYPE_TARGET, SOURCE_RESPONSE)
                            .setEventData(response).build(), null);
                } else if ("TargetViewNotificationRequest".equals(event.getName())) {
                    Object list = data.get("viewnotifications");
                    body.put("notifications", list instanceof java.util.Collection ? new JSONArray((java.util.Collection<?>) list) : new JSONArray());
                    if (data.get("propertytoken") != null) {
                        body.put("property", new JSONObject().put("token", data.get("propertytoken")));
                    }
                    post(body);
                }
            } catch (Exception e) {
                Log.w(TAG, "Target request failed: " + e);
            }
        }
    }

    private static JSONObject post(JSONObject body) throws Exception {
        // Without target.server this stub throws, whereas the Target extension falls back to a
        // host built from the client code.
        if (server == null || server.isEmpty() || clientCode == null) {
            throw new IllegalStateException("Target server or client code not configured");
        }
        String base = server.startsWith("http") ? server : "https://" + server;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/rest/v1/delivery?client=" + Uri.encode(clientCode)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() / 100 != 2) {
            throw new IllegalStateException("Target server answered " + c.getResponseCode());
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String text = buf.toString("UTF-8");
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }
}
