/*
 * Registers the VEC extension with Mobile Core, subscribing TargetVECEventListener to
 * configuration, lifecycle, identity, analytics and Target response events as soon as the SDK
 * constructs the extension. Static helpers build outgoing request events: an analytics-for-Target
 * request, view impression notifications and view prefetch requests. Each helper fills a data map,
 * wraps it in an Event with the REQUEST_CONTENT source and sends it through
 * MobileCore.dispatchEvent. All registrations and dispatches share one error callback that only
 * logs.
 */
package com.adobe.target.mobile;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.ExtensionApi;
import com.adobe.marketing.mobile.ExtensionError;
import com.adobe.marketing.mobile.ExtensionErrorCallback;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.target.mobile.TargetConstants.ActionKey;
import com.adobe.target.mobile.TargetConstants.EventSource;
import com.adobe.target.mobile.TargetConstants.EventType;
import com.adobe.target.mobile.TargetConstants.ResponseKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TargetVECExtension extends Extension {
    /**
     * Failures reported through this callback are logged with their code and name; nothing is
     * retried.
     */
    private static final ExtensionErrorCallback<ExtensionError> errorHandler = new ExtensionErrorCallback<ExtensionError>() {
        @Override
        public void error(final ExtensionError extensionError) {
            TargetLog.error(TargetConstants.extensionName, "An extension error has occurred: " +
                    extensionError.getErrorCode() + " " +
                    extensionError.getErrorName());
        }
    };

    /**
     * Each register call binds TargetVECEventListener to one type/source pair; Target gets two
     * pairs, so events are delivered by the hub for five types.
     */
    public TargetVECExtension(final ExtensionApi extensionApi) {
        super(extensionApi);
        TargetLog.debug(TargetConstants.extensionName, "Extension Registered successfully.");
        registerConfigurationEventListener();
        registerLifeCycleEventListener();
        registerIdentityEventListener();
        registerAnalyticsEventListener();
        registerTargetEventListener();
    }

    /**
     * Null or empty context data sends nothing. The caller's map is placed in the event as-is,
     * alongside the action name and an internal-tracking flag set to true.
     */
    public static void dispatchAnalyticsEvent(final Map<String, String> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        final Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(ActionKey.ACTION.getValue(), "AnalyticsForTarget");
        dataMap.put(ActionKey.TRACK_INTERNAL.getValue(), Boolean.TRUE);
        dataMap.put(ActionKey.CONTEXT_DATA.getValue(), data);

        final Event event = new Event.Builder("AnalyticsForTargetRequest", EventType.ANALYTICS.getValue(),
                EventSource.REQUEST_CONTENT.getValue())
                .setEventData(dataMap).build();

        TargetLog.debug("Firing Event %s with payload as %s", "AnalyticsForTargetRequest",
                data.toString());
        MobileCore.dispatchEvent(event, errorHandler);
    }

    /**
     * An empty or null impression list sends nothing. The property token is read from preferences
     * at dispatch time, so it reflects the latest configuration event.
     */
    public static void dispatchDeliveryNotificationEvent(final List<?> viewImpressions) {
        if (TargetUtils.isListEmpty(viewImpressions)) {
            return;
        }

        final Map<String, Object> eventData = new HashMap<>();
        final TargetPreferences preferences = TargetPreferences.getInstance();
        eventData.put(ResponseKey.VIEW_NOTIFICATIONS.getValue(), viewImpressions);
        eventData.put(ResponseKey.PROPERTY_TOKEN.getValue(), preferences.getAtProperty());

        final Event event = new Event.Builder("TargetViewNotificationRequest", EventType.TARGET.getValue(),
                EventSource.REQUEST_CONTENT.getValue())
                .setEventData(eventData).build();

        TargetLog.debug("Firing Event %s", new Object[]{"TargetViewNotificationRequest"});
        MobileCore.dispatchEvent(event, errorHandler);
    }

    /**
     * The event is always dispatched, even when no parameters are built. In that case it carries
     * only the cache-only flag and the should-prefetch flag. The listener reads the same
     * CACHE_ONLY key from the prefetch response.
     */
    public static void dispatchPrefetchRequestEvent(final boolean isCacheOnly) {
        final Map<String, Object> eventData = new HashMap<>();
        final TargetParameters parameters = TargetParameterUtils.buildTargetParameters(
                TargetPreferences.getInstance(), false);
        // Mbox and profile parameters are added only when non-empty, and order and product only
        // when they have an id. For example, an empty parameter map and an order without an id add
        // nothing here.
        if (parameters != null) {
            if (parameters.getParameters() != null && parameters.getParameters().size() > 0) {
                eventData.put(ResponseKey.MBOX_PARAMETERS.getValue(), parameters.getParameters());
            }
            if (parameters.getProfileParameters() != null && parameters.getProfileParameters().size() > 0) {
                eventData.put(ResponseKey.PROFILE_PARAMETERS.getValue(), parameters.getProfileParameters());
            }
            if (parameters.getOrder() != null && parameters.getOrder().getId() != null) {
                eventData.put(ResponseKey.ORDER_PARAMETERS.getValue(),
                        TargetParameterUtils.orderToMap(parameters.getOrder()));
            }
            if (parameters.getProduct() != null && parameters.getProduct().getId() != null) {
                eventData.put(ResponseKey.PRODUCT_PARAMETERS.getValue(),
                        TargetParameterUtils.productToMap(parameters.getProduct()));
            }
        }

        eventData.put(ResponseKey.CACHE_ONLY.getValue(), isCacheOnly);
        eventData.put(ResponseKey.SHOULD_PREFETCH_VIEWS.getValue(), Boolean.TRUE);

        final Event event = new Event.Builder("TargetViewPrefetchRequest", EventType.TARGET.getValue(),
                EventSource.REQUEST_CONTENT.getValue())
                .setEventData(eventData).build();

        TargetLog.debug("Firing Event %s", new Object[]{"TargetViewPrefetchRequest"});
        MobileCore.dispatchEvent(event, errorHandler);
    }

    private void registerAnalyticsEventListener() {
        getApi().registerEventListener(EventType.ANALYTICS.getValue(),
                EventSource.RESPONSE_CONTENT.getValue(), TargetVECEventListener.class, errorHandler);
    }

    private void registerConfigurationEventListener() {
        getApi().registerEventListener(EventType.CONFIGURATION.getValue(),
                EventSource.RESPONSE_CONTENT.getValue(), TargetVECEventListener.class, errorHandler);
    }

    private void registerIdentityEventListener() {
        // Identity responses arrive on the RESPONSE_IDENTITY source rather than RESPONSE_CONTENT.
        getApi().registerEventListener(EventType.IDENTITY.getValue(),
                EventSource.RESPONSE_IDENTITY.getValue(), TargetVECEventListener.class, errorHandler);
    }

    private void registerLifeCycleEventListener() {
        getApi().registerEventListener(EventType.LIFECYCLE.getValue(),
                EventSource.RESPONSE_CONTENT.getValue(), TargetVECEventListener.class, errorHandler);
    }

    /**
     * Target events are heard on both sources; the listener then filters them by event name.
     */
    private void registerTargetEventListener() {
        getApi().registerEventListener(EventType.TARGET.getValue(),
                EventSource.RESPONSE_IDENTITY.getValue(), TargetVECEventListener.class, errorHandler);
        getApi().registerEventListener(EventType.TARGET.getValue(),
                EventSource.RESPONSE_CONTENT.getValue(), TargetVECEventListener.class, errorHandler);
    }

    @Override
    public String getName() {
        return "TargetVECExtension";
    }

    @Override
    public final String getVersion() {
        return "1.0";
    }

    /**
     * Unregistering only logs; no state is cleared here.
     */
    @Override
    public void onUnregistered() {
        TargetLog.debug(TargetConstants.extensionName, "Extension unregistered successfully");
    }
}
