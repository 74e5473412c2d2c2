package com.adobe.target.mobile;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * This class defines the internal storage for any challenge definition that was returned from the server.
 * The registry is useful to keep track of what definitions are already returned from the server and also
 * to cache this information for use later
 */
class ViewRegistry {
    /**
     * Shared process-wide and keyed by view name; a later put replaces the earlier view.
     * ConcurrentHashMap rejects null keys and values.
     */
    private static final ConcurrentMap<String, ExperienceDefinition> viewStore = new ConcurrentHashMap<String, ExperienceDefinition>();

    public static ExperienceDefinition getView(final String viewName) {
        return viewStore.get(viewName);
    }

    public static void putView(final String viewName, final ExperienceDefinition viewPayload) {
        viewStore.put(viewName, viewPayload);
    }
}
