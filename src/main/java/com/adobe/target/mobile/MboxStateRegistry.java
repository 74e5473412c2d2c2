package com.adobe.target.mobile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * <p>
 * Registry <code>class</code>, any operations using mbox store should be routed
 * here
 */
class MboxStateRegistry {
    /**
     * Static and process-wide. Only removeState removes entries; other states persist for the life
     * of the process.
     */
    private static final ConcurrentMap<String, MboxState> registry =
            new ConcurrentHashMap<String, MboxState>();

    /**
     * <p>
     * <code>method</code> - Returns the mbox state registered under the lower-cased
     * name, creating it if absent.
     * </p>
     *
     * @param mboxName the key to use when searching for an existing mbox state
     * @return the existing or newly created {@code MboxState}, or {@code null}
     *         if {@code mboxName} is null or empty
     */
    public static MboxState getOrCreate(final String mboxName) {
        // Null or empty names are not registered, and callers get null.
        if (TargetUtils.isNullOrEmpty(mboxName)) {
            return null;
        }

        // Keys are lower-cased, so "Home" and "home" share one state, and the state is named with
        // the lower-cased key.
        String keyName = mboxName.toLowerCase();
        // putIfAbsent keeps this atomic under concurrent callers. A losing thread's new MboxState
        // is discarded and the existing one is returned.
        MboxState oldValue = registry.putIfAbsent(keyName, new MboxState(keyName));
        if (oldValue == null) {
            return registry.get(keyName);
        }
        return oldValue;
    }

    /**
     * <p>
     * <code>method</code> - Returns a string set of all the initial viewName enabled
     * mboxes.
     * </p>
     *
     * @param viewName the base view name
     * @return Set<String> of mbox names
     */
    public static Set<String> getEnabledMboxNames(final String viewName) {
        // An empty view name yields a new empty set, never null.
        if (TargetUtils.isNullOrEmpty(viewName)) {
            return new HashSet<String>();
        }

        Set<String> keys = new HashSet<String>();
        for (Map.Entry<String, MboxState> entry : registry.entrySet()) {
            // Matches viewName against the value getMboxName returns, case-sensitively; the
            // returned names are the lower-cased registry keys.
            if (viewName.equals(entry.getValue().getMboxName()) && entry.getValue().isEnabled()) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    /**
     * <p>
     * <code>method</code> - Disables all mboxes matching viewName
     * </p>
     *
     * @param viewName the base view name
     */
    public static void disableMboxesFor(final String viewName) {
        if (TargetUtils.isNullOrEmpty(viewName)) {
            return;
        }

        // Matching states are only disabled, not removed, so getOrCreate returns them still
        // disabled.
        for (MboxState mbox : registry.values()) {
            if (viewName.equals(mbox.getMboxName())) {
                mbox.setEnabled(false);
            }
        }
    }

    public static List<String> getViewNames(final String viewName) {
        return new ArrayList<String>(getEnabledMboxNames(viewName));
    }

    public static void removeState(final String mboxName) {
        if (!TargetUtils.isNullOrEmpty(mboxName)) {
            registry.remove(mboxName.toLowerCase());
        }
    }
}
