/*
 * Routes events from the Mobile Core event hub to handlers that update the shared
 * TargetPreferences and VisualEditor singletons. hear takes the part of the event type after its
 * last dot, upper-cases it and matches it to an EventType constant; types that match nothing are
 * logged and dropped. Configuration and identity handlers persist settings and call
 * VisualEditor.onConfigModified when delivery-relevant values change. The lifecycle handler stores
 * augmented lifecycle JSON. The Target handler switches preview mode or forwards prefetch
 * responses to the delivery manager, and the analytics handler only logs.
 */
package com.adobe.target.mobile;

import android.app.Activity;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.ExtensionApi;
import com.adobe.marketing.mobile.ExtensionListener;
import com.adobe.target.mobile.TargetConstants.EventType;
import com.adobe.target.mobile.TargetConstants.ResponseKey;
import com.adobe.target.mobile.TargetConstants.VisitorKey;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Listener to handle incoming events from other extensions
 */
class TargetVECEventListener extends ExtensionListener {

    /**
     * Converts identity and lifecycle event maps into JsonObject values; it is created once per
     * listener in the constructor.
     */
    private JsonFactory jsonUtilityService;

    /**
     * One instance serves whichever type/source pair it was registered for, because
     * TargetVECExtension registers this same class for several pairs.
     */
    public TargetVECEventListener(final ExtensionApi extensionApi, final String type, final String source) {
        super(extensionApi, type, source);
        jsonUtilityService = new DefaultJsonFactory();
    }

    /**
     * Analytics responses are only logged and change no state.
     */
    private void handleAnalyticsEvent(final Event event) {
        if (event.getEventData() != null) {
            TargetLog.debug(TargetConstants.extensionName, "AnalyticsEventJSON: " + event.getEventData().toString());
        }
    }

    /**
     * If the org id or the client code is missing or empty, the whole event is ignored, including
     * its autoFetch, fetchBackground, property token and privacy keys. Otherwise configModified
     * ends true when either id changed or when any of those four settings changed. A changed
     * authoring URL alone leaves it false.
     */
    private void handleConfigEvent(final Event event) {
        final TargetPreferences preferences = TargetPreferences.getInstance();
        Map<String, Object> eventData = event.getEventData();
        Map<String, String> configMap = preferences.getConfigData();
        if (TargetUtils.isMapEmpty(eventData) || TargetUtils.isNullOrEmpty(
                (String) eventData.get("experienceCloud.org")) ||
                TargetUtils.isNullOrEmpty((String) eventData.get("target.clientCode"))) {
            TargetLog.warning(TargetConstants.extensionName,
                    "clientCode and imsOrgId missing in received SDK Config event!");
            return;
        }


        boolean configModified = false;
        // The stored config map is replaced only when either id differs. The new map always holds
        // exactly these two keys; the authoring server URL, when configured, is kept beside them
        // because TargetUtils.getSocketClusterUrl reads it back from this map.
        if (TargetUtils.isMapEmpty(configMap) ||
                !eventData.get("experienceCloud.org")
                        .equals(configMap.get("experienceCloud.org")) ||
                !eventData.get("target.clientCode")
                        .equals(configMap.get("target.clientCode"))) {
            configMap = new HashMap<>();
            configMap.put("experienceCloud.org", (String) eventData.get(
                    "experienceCloud.org"));
            configMap.put("target.clientCode",
                    (String) eventData.get("target.clientCode"));
            preferences.setConfigData(configMap);
            configModified = true;
        }
        // A fresh copy is built before the URL is added, so the map already handed to
        // setConfigData is never modified in place. For example, with the same org and client code
        // but a new URL, only this branch runs, and configModified stays false.
        if (eventData.get("target.authoringUrl") instanceof String
                && !eventData.get("target.authoringUrl").equals(configMap.get("target.authoringUrl"))) {
            configMap = new HashMap<>(configMap);
            configMap.put("target.authoringUrl", (String) eventData.get("target.authoringUrl"));
            preferences.setConfigData(configMap);
        }

        // Each optional key is applied only when present, so an absent key keeps the stored value.
        // For example, if the stored autoFetch is true and the event carries false,
        // setAutoFetch(false) runs and configModified becomes true.
        if (eventData.containsKey("target.autoFetch")) {
            final boolean autoFetch = (Boolean) eventData.get("target.autoFetch");
            if (autoFetch != preferences.isAutoFetchEnabled()) {
                preferences.setAutoFetch(autoFetch);
                configModified = true;
            }
        }

        if (eventData.containsKey("target.fetchBackground")) {
            final boolean backgroundFetch = (Boolean) eventData.get(
                    "target.fetchBackground");
            if (backgroundFetch != preferences.isFetchBackground()) {
                preferences.setFetchBackground(backgroundFetch);
                configModified = true;
            }
        }

        // A null token or privacy value is skipped rather than clearing the stored one.
        if (eventData.containsKey("target.propertyToken")) {
            final String propertyToken = (String) eventData.get("target.propertyToken");
            if (propertyToken != null && !propertyToken.equals(preferences.getAtProperty())) {
                preferences.setAtProperty(propertyToken);
                configModified = true;
            }
        }

        if (eventData.containsKey("global.privacy")) {
            final String privacy = (String) eventData.get("global.privacy");
            if (privacy != null && !privacy.equals(preferences.getGlobalPrivacy())) {
                preferences.setGlobalPrivacy(privacy);
                configModified = true;
            }
        }

        // Runs for every accepted configuration event, with the flag telling VisualEditor whether
        // anything it depends on changed.
        VisualEditor.getInstance().onConfigModified(configModified);

        TargetLog.debug(TargetConstants.extensionName, "ConfigEventJSON: " + event.getEventData().toString());
    }

    /**
     * Returns without effect when the converted data is empty or has no MID. The identity JSON is
     * saved before the MID comparison, so it updates even when the MID is unchanged. VisualEditor
     * is notified only when a new MID was stored and delivery is not yet enabled.
     */
    private void handleIdentityEvent(final Event event) {
        if (event.getEventData() != null) {
            TargetLog.debug(TargetConstants.extensionName, "IdentityEventJSON: " + event.getEventData().toString());
            try {
                final JsonFactory.JsonObject identityJson =
                        jsonUtilityService.objectFromMapRaw(event.getEventData());
                if (TargetUtils.isObjectEmpty(identityJson)) {
                    return;
                }

                final TargetPreferences preferences = TargetPreferences.getInstance();
                // A default of null separates a missing MID from any present value.
                if (identityJson.optString(VisitorKey.MID.getValue(), null) == null) {
                    return;
                }

                preferences.setIdentityParams(identityJson.toString());

                final String newMid = identityJson.getString(VisitorKey.MID.getValue());
                if (preferences.getMarketingCloudVisitorId().equals(newMid)) {
                    return;
                }

                preferences.setMarketingCloudVisitorId(newMid);
            } catch (JsonConversionException e) {
                TargetLog.debug(TargetConstants.extensionName, "Unable to handle Identity event" + e);
                return;
            }

            // Reached only after a changed MID was stored, because every earlier exit, including a
            // conversion failure, returns first.
            if (!VisualEditor.getInstance().deliveryEnabled) {
                VisualEditor.getInstance().onConfigModified(true);
            }
        }
    }

    /**
     * Converts the lifecycle data to JSON, lets TargetUtils.appendLifecycleData extend it, and
     * stores the result as a string. A conversion failure is logged and leaves the stored
     * lifecycle params unchanged.
     */
    private void handleLifecycleEvent(final Event event) {
        if (event.getEventData() != null) {
            TargetLog.debug(TargetConstants.extensionName,
                    "LifeCycleEventJSON: " + event.getEventData().toString());
            try {
                final JsonFactory.JsonObject lifeCycleJson =
                        jsonUtilityService.objectFromMapRaw(event.getEventData());
                TargetPreferences.getInstance().setLifeCycleParams(
                        TargetUtils.appendLifecycleData(lifeCycleJson, jsonUtilityService).toString());
            } catch (JsonConversionException e) {
                TargetLog.debug(TargetConstants.extensionName, "Unable to handle Lifecycle event" + e);
            }
        }
    }

    /**
     * Only the preview-lifecycle and view-prefetch-response event names are handled; other Target
     * events are ignored.
     */
    private void handleTargetEvent(final Event event) {
        if ("TargetViewPrefetchResponse".equals(event.getName()) ||
                "TargetPreviewLifecycle".equals(event.getName())) {
            final Map<String, Object> eventData = event.getEventData();
            if (eventData != null) {
                final VisualEditor visualEditor = VisualEditor.getInstance();
                final TargetPreferences preferences = TargetPreferences.getInstance();
                final Activity activity = visualEditor.getActivity();
                // When preview starts, mode switches to PREVIEW. The toast and enableDelivery
                // happen only when autoFetch is on, and the toast text depends on whether fetching
                // runs in the background.
                if ("TargetPreviewLifecycle".equals(event.getName())) {
                    if (preferences != null) {
                        final boolean isPreviewInitiated =
                                (Boolean) eventData.get(ResponseKey.IS_PREVIEW_INITIATED.getValue());
                        if (isPreviewInitiated) {
                            preferences.setPreviewMode(true);
                            TargetMode.setCurrentMode(TargetMode.PREVIEW);

                            if (preferences.isAutoFetchEnabled()) {
                                String message;
                                if (preferences.isFetchBackground()) {
                                    message = "Actions on this screen are not yet applied. " +
                                            "Navigate away and return back to this screen " +
                                            "to preview VEC actions.";
                                } else {
                                    message = "Applying Visual Experiences.";
                                }
                                showPreviewActionToast(activity, message);
                                visualEditor.enableDelivery(preferences.isFetchBackground());
                            }
                        } else {
                            // Cached preview experiences are dropped before the mode returns to
                            // DELIVERY and all views are refreshed.
                            ExperienceCache.clearAll();
                            preferences.setPreviewMode(false);
                            TargetMode.setCurrentMode(TargetMode.DELIVERY);
                            visualEditor.refreshAll();
                            showPreviewActionToast(activity, "Preview has been stopped");
                        }
                    }
                } else if ("TargetViewPrefetchResponse".equals(event.getName())) {
                    TargetLog.debug(TargetConstants.extensionName, "TargetEventJSON: " + eventData.toString());
                    // Error and views arrive as strings and are passed to the delivery manager
                    // without parsing here.
                    final String error = (String) eventData.get(ResponseKey.PREFETCH_ERROR.getValue());

                    final String views = (String) eventData.get(ResponseKey.PREFETCH_VIEWS.getValue());
                    final boolean isCacheOnly = (Boolean) eventData.get(ResponseKey.CACHE_ONLY.getValue());

                    // The cache-only flag is passed through from the response, together with the
                    // stored preview mode: views fetched in preview go to the preview cache
                    // (ExperienceCache, read in PREVIEW mode), all others to the delivered views.
                    VisualEditor.getInstance().getDeliveryManager().onPrefetchResponse(error, views, isCacheOnly,
                            preferences.isPreviewMode());
                }
            }
        }
    }

    /**
     * Posts the toast through runOnUiThread, because Android toasts are shown from the UI thread
     * while this listener is called from the event hub.
     */
    private void showPreviewActionToast(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(activity, message);
            }
        });
    }

    /**
     * A type with no dot makes lastIndexOf return -1, so the whole string is used. Locale.ROOT
     * keeps upper-casing independent of the device locale, for example the Turkish dotless i. Any
     * exception, including a name with no matching constant, logs a warning and drops the event.
     * For example, a type ending in ".configuration" becomes CONFIGURATION.
     */
    @Override
    public void hear(Event event) {

        final String eventType = event.getType();
        EventType type;

        try {
            final String eventName = eventType.substring(eventType.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
            type = EventType.valueOf(eventName);
        } catch (Exception e) {
            TargetLog.warning(TargetConstants.extensionName,
                    "Received unrecognized event type: " + event.getType());

            return;
        }

        // EventType constants without a case here fall through and are ignored.
        switch (type) {
            case CONFIGURATION:
                handleConfigEvent(event);
                break;
            case ANALYTICS:
                handleAnalyticsEvent(event);
                break;
            case LIFECYCLE:
                handleLifecycleEvent(event);
                break;
            case IDENTITY:
                handleIdentityEvent(event);
                break;
            case TARGET:
                handleTargetEvent(event);
                break;
        }
    }

}
