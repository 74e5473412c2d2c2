package com.adobe.target.mobile;

import android.view.View;

import java.util.Set;

/**
 * <h1>ClickNotifier</h1>
 *
 * The ClickNotifier class sends a click notification for each of its keys and then
 * passes the click on to the wrapped listener.
 * <p>
 * This class implements the {@link View.OnClickListener}
 */
class ClickNotifier implements View.OnClickListener {
//region Variables
    private final View.OnClickListener delegate;
    private Set<String>keys;
    private PrefetchManager prefetchManager;
    private ExperienceDefinition experience;
//endregion

    public ClickNotifier(final View.OnClickListener context, final PrefetchManager prefetchManager, final ExperienceDefinition experience, final Set<String> keys) {
        // The wrapped listener may be null; onClick then only sends the notifications.
        this.delegate = context;
        this.prefetchManager = prefetchManager;
        this.experience = experience;
        // The set is stored as passed, so addKey adds to the caller's set.
        this.keys = keys;
    }

    public void addKey(final String key) {
        this.keys.add(key);
    }

    /**
     * When the view is clicked, this sends out all the clicked notifications.
     *
     * @param v The view which is been clicked.
     */
    @Override
    public void onClick(final View v) {
        // The outer try/finally makes the wrapped listener run even when sending notifications
        // throws.
        try {
            try {
                // One click notification per key, all sent before a single flush.
                for (final String shippedNotificationKey : keys) {
                    prefetchManager.sendClickNotification(this.experience, shippedNotificationKey);
                }

                prefetchManager.flushNotifications();
            } catch (Exception e) {
                // Any failure stops the remaining sends and the flush, but the click still reaches
                // the wrapped listener below.
                TargetLog.error(TargetConstants.extensionName, "Failed to Send clicked notification" + v);
            }
        } finally {
            if (delegate != null) {
                try {
                    // Only IllegalStateException from the wrapped listener is swallowed; other
                    // exceptions propagate to the caller.
                    delegate.onClick(v);
                } catch (IllegalStateException ise) {
                    // The delegate's IllegalStateException is ignored
                }
            }
        }
    }
}
