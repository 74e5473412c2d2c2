/*
 * Runs one prefetch cycle for the visual editor host and batches view display and click
 * notifications. startPrefetch hides the content view and starts a two-second timer. Either
 * onConfigurationUpdated arrives first and cancels that timer, or the timer fires, marks delivery
 * as pending and ends the cycle, so that a later configuration update dispatches the prefetch.
 * dispatchPrefetch sends the request event, and onPrefetchResponse registers the returned views
 * and, for responses not marked as coming from a prefetch call, shows the content view again.
 * Notifications collect in a shared JSON array, merged per view name and metric kind, until
 * flushNotifications sends the array and replaces it.
 */
package com.adobe.target.mobile;

import android.os.CountDownTimer;
import android.view.View;

import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.target.mobile.JsonFactory.JsonArray;
import com.adobe.target.mobile.JsonFactory.JsonObject;
import com.adobe.target.mobile.EventConstants.MetricKind;
import com.adobe.target.mobile.EventConstants.ParameterKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PrefetchManager {

    private VisualEditor host;
    private TargetPreferences config;
    /**
     * Always replaced as a whole through setPendingNotifications. The field is volatile and the
     * accessors are synchronized, so other threads see the current array.
     */
    private volatile JsonArray pendingNotifications;
    private JsonFactory jsonProvider;
    /**
     * Set when the configuration timer fires before any configuration update.
     * onConfigurationUpdated reads this flag and clears it to decide whether to dispatch the
     * pending prefetch.
     */
    private volatile boolean deliveryPending;

    public PrefetchManager(VisualEditor host) {
        this.host = host;
        this.jsonProvider = new DefaultJsonFactory();
        // Starts as an empty array, so findNotification and sendPendingNotifications never see
        // null.
        setPendingNotifications(jsonProvider.parseArray("[]"));
        this.config = TargetPreferences.getInstance();
    }

    /**
     * The total time and the tick interval are both 2000 ms, so onTick does no work and onFinish
     * runs once, two seconds after start().
     */
    private CountDownTimer configTimeoutTimer = new CountDownTimer(2000, 2000) {
        public void onTick(long millisUntilFinished) {
            // do nothing
        }

        public void onFinish() {
            // Acts only while the host is not ready and deliveryEnabled is still set.
            // onConfigurationUpdated clears deliveryEnabled and cancels this timer, so the timeout
            // is skipped once a configuration arrives.
            if (!getHost(PrefetchManager.this).isReady() && getHost(PrefetchManager.this).
                    deliveryEnabled) {
                TargetLog.warning(TargetConstants.extensionName,
                        "Prefetch - timed out waiting for SDK config event");
                // Marks the prefetch as pending and ends the cycle with false, which shows the
                // view again without calling refreshAll.
                applyDeliveryPending(PrefetchManager.this, true);
                completePrefetch(PrefetchManager.this, false);
            }
        }

    };

    public static VisualEditor getHost(PrefetchManager prefetchManager) {
        return prefetchManager.host;
    }

    public static void applyDeliveryPending(final PrefetchManager prefetchManager,
                                     final boolean pValue) {
        prefetchManager.setDeliveryPending(pValue);
    }

    /**
     * The order matters: the hide is posted to the host handler, a stale pending flag from an
     * earlier timeout is cleared, and then the timeout starts.
     */
    public void startPrefetch() {
        postHideView();
        setDeliveryPending(false);
        configTimeoutTimer.start();
    }

    public void sendDisplayNotification(final ExperienceDefinition challenge, final String tokenId) throws
            JsonConversionException {
        queueNotification(challenge, tokenId, MetricKind.DISPLAY);
    }

    public void sendClickNotification(final ExperienceDefinition challenge, final String tokenId) throws
            JsonConversionException {
        queueNotification(challenge, tokenId, MetricKind.CLICK);
    }

    /**
     * Synchronized, so the lookup and the insert happen as one step. Two concurrent calls for the
     * same view and kind therefore cannot both add an entry.
     */
    private synchronized void queueNotification(final ExperienceDefinition challenge, final String tokenId,
                                   final MetricKind type) throws JsonConversionException {
        JsonObject notification;
        // Entries are merged on view name plus metric kind. For example, two display calls for
        // view "home" share one entry, while a click on "home" gets an entry of its own.
        notification = findNotification(challenge.getName(), type);

        if (notification != null) {
            // update aggregate
            if (TargetUtils.isNullOrEmpty(tokenId)) {
                return;
            }

            // A new entry only gets a tokens array when its first call has a token, so the array
            // may still be missing here.
            if (notification
                        .get(ParameterKey.TOKENS.getValue()) ==
                    null) {
                final JsonArray tokens = jsonProvider.parseArray("[]");
                notification.put(ParameterKey.TOKENS.getValue(), tokens);
            }

            notification.getArray(ParameterKey.TOKENS.getValue()).optArray(
                    tokenId);
        } else {
            // new notification
            notification = createNotificationBase();
            // A new entry holds an id, a timestamp, the copied request parameters, the metric kind
            // and the view description.
            notification.put(ParameterKey.TYPE.getValue(), type.getValue());
            notification.put(ParameterKey.VIEW.getValue(),
                    buildViewJson(challenge));

            if (!TargetUtils.isNullOrEmpty(tokenId)) {
                final JsonArray tokens = jsonProvider.parseArray("[]");
                tokens.optArray(tokenId);
                notification.put(ParameterKey.TOKENS.getValue(), tokens);
            }

            pendingNotifications.add(notification);
        }
    }

    private JsonObject buildViewJson(final ExperienceDefinition challenge) {
        // Only the name is always written. id, key and state are left out when null, so those keys
        // are absent rather than null.
        final JsonObject view = jsonProvider.parseObject("{}");
        view.put("name", challenge.getName());

        if (challenge.getId() != null) {
            view.put("id", challenge.getId());
        }

        if (challenge.getKey() != null) {
            view.put("key", challenge.getKey());
        }

        if (challenge.getState() != null) {
            view.put("state", challenge.getState());
        }

        return view;
    }

    private void sendPendingNotifications() {
        // A null or empty queue is logged and skipped.
        if (TargetUtils.isArrayEmpty(getPendingNotifications())) {
            TargetLog.debug(TargetConstants.extensionName, "No notifications to send");
            return;
        }

        ArrayList<Map<String, Object>> notificationList = new ArrayList<Map<String, Object>>();  // NOTIFICATIONS
        final JsonArray notifications = getPendingNotifications();

        try {
            // serialize the notifications into ArrayList<Map>
            for (int i = 0; i < notifications.length(); i++) {
                // serialize each VEC event
                final Map<String, Object> notificationEvent = TargetParameterUtils.toRequestMap(notifications.
                        getObject(i).toString(), jsonProvider);

                if (notificationEvent != null && notificationEvent.size() > 0) {
                    notificationList.add(notificationEvent);
                }
            }
        } catch (Exception e) {
            // Any exception during conversion drops the whole batch, so no partial list is
            // dispatched.
            TargetLog.debug(TargetConstants.extensionName, "Notification serialization failed: " + e.getMessage());
            return;
        }

        // if delivery is enabled, send data to Target
        if (config.hasClientCode()) {
            // dispatch notification event
            TargetVECExtension.dispatchDeliveryNotificationEvent(notificationList);
        }
    }

    /**
     * Posted by postHideView. It does nothing when the host activity has no content view.
     */
    private final Runnable hideViewTask = new Runnable() {
        @Override
        public void run() {
            final View contentView = ViewHelper.getContentView(getHost(PrefetchManager.this).
                    getActivity());

            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Posted by finishPrefetchCycle to undo the hide from postHideView. It does nothing when there
     * is no content view.
     */
    private final Runnable showViewTask = new Runnable() {
        @Override
        public void run() {
            final View contentView = ViewHelper.getContentView(getHost(PrefetchManager.this).
                    getActivity());

            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void postHideView() {
        // The 10 ms delay matches the delay finishPrefetchCycle uses for showViewTask, so a hide
        // and a show run on the host handler in the order they were posted.
        host.getHandler().postDelayed(hideViewTask, 10);
    }

    /**
     * Always passes true, so in delivery mode the host refreshes all views.
     */
    private void finishPrefetch() {
        finishPrefetchCycle(true);
    }

    private synchronized JsonArray getPendingNotifications() {
        return pendingNotifications;
    }

    private JsonObject buildRequestParameters() {
        final JsonObject parameters = TargetParameterUtils.targetParametersToJson(TargetParameterUtils.buildTargetParameters(config, true),
                jsonProvider);

        // Falls back to an empty object, so copyParameterFields always receives a source.
        return parameters == null ? jsonProvider.parseObject("{}") : parameters;
    }

    private JsonObject createNotificationBase() throws JsonConversionException {
        JsonObject notification =
                jsonProvider.parseObject("{}");
        notification.put(ParameterKey.ID.getValue(),
                TargetUtils.generateUniqueId());
        notification.put(ParameterKey.TIMESTAMP.getValue(),
                System.currentTimeMillis());

        final JsonObject parameters = buildRequestParameters();

        // copy parameters into the notification
        notification = TargetParameterUtils.copyParameterFields(notification,
                parameters, jsonProvider);
        // Clears the stored request parameters once they are copied into this notification.
        config.setRequestParams((TargetParameters) null);

        return notification;
    }

    private synchronized boolean isDeliveryPending() {
        return deliveryPending;
    }

    private boolean isPrivacyOptedIn() {
        // An exact, case-sensitive comparison with the opted-in value. Opted out, unknown or any
        // other status returns false, which blocks both dispatch and flush.
        if (config.getGlobalPrivacy()
                .equals(TargetConstants.PrivacyStatus.OPTEDIN.getValue())) {
            return true;
        }

        TargetLog.debug(TargetConstants.extensionName,
                "Global Privacy status is not optedIn.");
        return false;
    }

    private synchronized void setDeliveryPending(final boolean pValue) {
        deliveryPending = pValue;
    }

    public static void completePrefetch(PrefetchManager prefetchManager, final boolean logHidePrefetch) {
        prefetchManager.finishPrefetchCycle(logHidePrefetch);
    }

    /**
     * When deliveryEnabled is false, the first configuration has already been handled, so only a
     * pending prefetch is dispatched. Otherwise this is the first update in the cycle.
     */
    public void onConfigurationUpdated(final boolean prefetchPending) {
        final VisualEditor editor = host;

        if (!editor.deliveryEnabled) {

            if (prefetchPending) {
                dispatchPrefetch(true);
            }

            return;
        }

        // Clearing the flag lets dispatchPrefetch continue and makes the timer's onFinish check
        // fail. The timer is also cancelled.
        editor.deliveryEnabled = false;
        configTimeoutTimer.cancel();

        // The timer already fired and ended the cycle. The flag is cleared and the full prefetch
        // is dispatched below.
        if (isDeliveryPending()) {
            setDeliveryPending(false);
        } else if (config.hasClientCode() && !config.isPrefetchPending()) {
            // if prefetch already processed, exit
            dispatchPrefetch(false); // not call from prefetch-call
            return;
        } else {
            // With no client code, or with a prefetch pending, the current cycle is closed first
            // without a refresh, and the dispatch below follows.
            finishPrefetchCycle(false);
        }

        // dispatch pending prefetch request
        dispatchPrefetch(true);
    }

    public void onPrefetchResponse(final String errorStr, final String
            responseStr,
                                   final boolean fromPrefetchCall, final boolean
                                           logHidePrefetch) {

        // A response that is not from a prefetch call closes the cycle, with a refresh in delivery
        // mode, on both error and success. A prefetch-call response only registers views and
        // leaves the view state as it is.
        if (!fromPrefetchCall) {
            if (!TargetUtils.isNullOrEmpty(errorStr)) {
                TargetLog.warning(TargetConstants.extensionName, "Target prefetch error: " + errorStr);
                finishPrefetchCycle(true);
            } else {
                registerViews(TargetParameterUtils.parseArray(
                        responseStr, jsonProvider), logHidePrefetch);
                finishPrefetch();
            }
        } else {
            if (!(TargetUtils.isNullOrEmpty(errorStr))) {
                TargetLog.warning(TargetConstants.extensionName, "Target prefetch error: " + errorStr);
            } else {
                // register views
                registerViews(TargetParameterUtils.parseArray(
                        responseStr, jsonProvider), logHidePrefetch);
            }
        }
    }

    private void registerViews(final List<ExperienceDefinition> responses,
                               final boolean logHidePrefetch) {
        // logHidePrefetch selects the store. true puts the view in ExperienceCache and false puts
        // it in ViewRegistry, in both cases keyed by view name. A later view with the same name
        // replaces the earlier one.
        if (responses != null) {
            for (ExperienceDefinition challenge : responses) {
                if (isValidView(challenge)) {
                    // register view in cache
                    String id = challenge.getName();

                    if (logHidePrefetch) {
                        ExperienceCache.putDefinition(id, challenge);
                    } else {
                        ViewRegistry.putView(id, challenge);
                    }
                    // The per-name state is reset after each registration, so a refreshed
                    // definition starts from a fresh state.
                    MboxStateRegistry.getOrCreate(challenge.getName()).reset();
                } else {
                    TargetLog.debug(TargetConstants.extensionName, "Discarding invalid view");
                }
            }
        }
    }

    private boolean isValidView(final ExperienceDefinition view) {
        // A view needs both a non-empty key and a non-empty name. Entries lacking either are
        // logged and discarded.
        return view != null
                && !TargetUtils.isNullOrEmpty(view.getKey())
                && !TargetUtils.isNullOrEmpty(view.getName());
    }

    public synchronized void flushNotifications() {
        // Nothing is sent, and the queue keeps growing, until privacy is opted in and
        // configuration data exists.
        if (!isPrivacyOptedIn()) {
            return;
        }

        if (TargetUtils.isMapEmpty(config.getConfigData())) {
            TargetLog.warning(TargetConstants.extensionName,
                    "No Target configuration found, notifications will be sent only when configuration is received via event.");
            return;
        }

        sendPendingNotifications();
        // The queue is replaced after sending, whether or not anything was dispatched.
        setPendingNotifications(jsonProvider.parseArray("[]"));
    }

    private void finishPrefetchCycle(final boolean logHidePrefetch) {
        // Shows the content view after 10 ms and marks the host as not ready. Only delivery mode
        // with logHidePrefetch true calls refreshAll.
        host.getHandler().postDelayed(showViewTask, 10);
        host.setReady(false);

        if (TargetMode.getCurrentMode() == TargetMode.DELIVERY && logHidePrefetch) {
            host.refreshAll();
        }
    }

    public void dispatchPrefetch(final boolean logHidePrefetch) {
        // Not opted in: the cycle ends without a visual refresh.
        if (!isPrivacyOptedIn()) {
            finishPrefetchCycle(false);  // hide-prefetch with no-visual-update
            return;
        }

        if (!logHidePrefetch) {
            // Only the non-prefetch path marks the host ready and hides the view. A true call
            // relies on the hide that startPrefetch already posted.
            host.setReady(true); // register-views may not be in order
            postHideView();
        }

        // The flag is still set until onConfigurationUpdated clears it, so a dispatch before the
        // first configuration ends the cycle.
        if (host.deliveryEnabled) {
            TargetLog.debug(TargetConstants.extensionName, "Target prefetch error: offers can only be prefetched after a Target configuration event is received");
            finishPrefetchCycle(false);
            return;
        }

        if (config.hasClientCode()) {
            TargetVECExtension.dispatchPrefetchRequestEvent(logHidePrefetch);
            // Request parameters are cleared after each dispatch, so they are not sent again with
            // the next request.
            config.setRequestParams((TargetParameters) null);  // clear Target parameters
        } else {
            // no valid config setting
            finishPrefetchCycle(false); // hide-prefetch with no-visual-update
        }
    }

    private synchronized void setPendingNotifications(final JsonArray pNotifications) {
        pendingNotifications = pNotifications;
    }

    private JsonObject findNotification(final String viewName, final MetricKind type) throws
            JsonConversionException {
        // Scans linearly and returns the first entry whose view name and type both match. Entries
        // without a view object are skipped, and null means no match.
        final JsonArray notificationArray = getPendingNotifications();

        for (int i = 0; i < notificationArray.length(); i++) {
            final JsonObject notification = notificationArray.getObject(i);
            final JsonObject view =
                    notification.getObject("view");
            final String notificationType = notification.getString(
                    ParameterKey.TYPE.getValue(), null);

            if (view != null) {
                final String name = view.getString("name", null);

                if (!TargetUtils.isNullOrEmpty(name) && name.equals(viewName) && notificationType
                        .equals(type.getValue())) {
                    return notification;
                }
            }
        }

        return null;
    }

}
