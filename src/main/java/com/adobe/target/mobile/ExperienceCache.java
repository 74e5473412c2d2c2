/*
 * Keeps one process-wide map from a string key to a parsed ExperienceDefinition. It is shared
 * through static methods and backed by a ConcurrentHashMap, so callers on different threads need
 * no extra locking.
 */
package com.adobe.target.mobile;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class ExperienceCache {

    private static final ConcurrentMap<String, ExperienceDefinition> definitionsByKey = new ConcurrentHashMap<String, ExperienceDefinition>();

    /**
     * Returns null when nothing is stored under the key.
     */
    public static ExperienceDefinition getDefinition(final String uuIdKey) {
        return definitionsByKey.get(uuIdKey);
    }

    public static void clearAll() {
        definitionsByKey.clear();
    }

    /**
     * Replaces any definition already stored under the same key.
     */
    public static void putDefinition(final String uuIdKey, final ExperienceDefinition definition) {
        definitionsByKey.put(uuIdKey, definition);
    }

}
