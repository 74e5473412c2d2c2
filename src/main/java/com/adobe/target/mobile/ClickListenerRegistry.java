package com.adobe.target.mobile;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ClickListenerRegistry internally stores the {@link View.OnClickListener}s of views that have
 * click metrics. The listeners are grouped by experience name and keyed by the view selector.
 */
class ClickListenerRegistry {
    /**
     * map of experience name to (selector to stored {@link View.OnClickListener})
     */
    private static final Map<String, Map<String, View.OnClickListener>> registry =
            new ConcurrentHashMap<>();

    /**
     * This method accepts an ExperienceDefinition and for all metrics which are clicks, stores the
     * current onClickListener for the selector view. Later on this OnClickListener can be
     * restored. Metrics whose view cannot be found are skipped.
     *
     * @param definition {@link ExperienceDefinition} which includes the click interactions.
     * @param activity the {@link Activity} used to look up the views.
     */
    public static void registerListeners(
            final ExperienceDefinition definition, final Activity activity) {
        // The name becomes the key of the outer map, and ConcurrentHashMap does not accept null
        // keys. The definition key is checked but is not used for storage.
        if (definition == null || TargetUtils.isNullOrEmpty(definition.getKey()) || TargetUtils.isNullOrEmpty(definition.getName())) {
            TargetLog.debug(TargetConstants.extensionName, "Discarding invalid view");
            return;
        }

        if (definition.getMetrics() != null) {
            // A HashMap is used because views without a listener are stored with a null value,
            // which ConcurrentHashMap would reject.
            final Map<String, View.OnClickListener> listeners = new HashMap<String, View.OnClickListener>();
            for (final ActionRequest metric : definition.getMetrics()) {
                if (metric == null) {
                    continue;
                }
                if (metric.isClick()) {
                    final View view = ViewPaths.viewFromPath(metric.getSelector(), activity);
                    // Views that cannot be found now are left out, so restoreListeners will not
                    // touch them later.
                    if (view == null) {
                        continue;
                    }

                    boolean hasListener = view.hasOnClickListeners();
                    listeners.put(
                            metric.getSelector(),
                            hasListener
                                    ? ViewHelper.getClickListener(view)
                                    : null);
                }
            }

            // This replaces any listeners stored earlier under the same name. When getMetrics() is
            // null, nothing is stored and earlier entries stay.
            ClickListenerRegistry.registry.put(
                    definition.getName(), listeners);
        }
    }

    /**
     * Removes the OnClickListeners stored for the given experience.
     *
     * @param experienceName A name which uniquely identifies the slot / mbox.
     */
    public static void unregisterListeners(final String experienceName) {
        ClickListenerRegistry.registry.remove(experienceName);
    }

    /**
     * This method accepts a name which uniquely identifies a slot / mbox and a selector for a view
     * and gets the relevant stored OnClickListener.
     *
     * @param experienceName A name which uniquely identifies the slot / mbox.
     * @param selector A selector which uniquely identifies a view within an {@link
     *     ExperienceDefinition}.
     * @return the saved {@link View.OnClickListener} for a particular view.
     */
    public static View.OnClickListener getListener(
            final String experienceName, final String selector) {
        Map<String, View.OnClickListener> listeners = ClickListenerRegistry.registry.get(experienceName);
        if (listeners == null) {
            return null;
        }

        // This returns null both for an unknown selector and for one stored without a listener.
        return listeners.get(selector);
    }

    /**
     * This method accepts a name which uniquely identifies a slot / mbox and identifiers for a view
     * and restores the original OnClickListener to this view.
     *
     * @param experienceName A name which uniquely identifies the slot / mbox.
     * @param activity - an Android {@link Activity} which is used to retrieve the
     *      {@link View} from the corresponding selector.
     */
    public static void restoreListeners(final String experienceName, final Activity activity) {
        Map<String, View.OnClickListener> listeners = ClickListenerRegistry.registry.get(experienceName);
        if (listeners == null) {
            return;
        }

        // Entries stay stored after restoring, and only unregisterListeners removes them. Views
        // that cannot be found now are skipped.
        for (final Map.Entry<String, View.OnClickListener> listener : listeners.entrySet()) {
            final View view = ViewPaths.viewFromPath(listener.getKey(), activity);
            if (view != null) {
                // A stored null value clears the view's click listener.
                view.setOnClickListener(listener.getValue());
            }
        }
    }

    /**
     * Checks if OnClickListeners for a given experience name are registered
     *
     * @param experienceName A name which uniquely identifies the slot / mbox.
     * @return true if listeners are registered
     */
    public static boolean isRegistered(final String experienceName) {
        return !TargetUtils.isMapEmpty(ClickListenerRegistry.registry.get(experienceName));
    }
}
