package com.adobe.target.mobile;

import java.util.Collections;
import java.util.Map;

/**
 * Internal utilities to process setStyle and undoStyle requests. A style request is a map where
 * the keys are style properties and the values are the values to apply to those properties.
 */
class StyleUtils {

    /**
     * Casts style offer content to a map from style property to value.
     * If {@code content} is not a Map of Strings to Strings, an empty map is returned.
     *
     * @param content the offer's style map data.
     * @return the style map data as a {@code Map<String, String>}
     */
    public static Map<String, String> asStyleMap(final Object content) {
        // The generic cast alone is not checked at runtime. Iterating the keys and values as
        // String forces the element casts, so a wrongly typed map throws here and yields the empty
        // map. Null content also ends up here.
        try {
            @SuppressWarnings("unchecked")
            final Map<String, String> map = (Map<String, String>)content;

            // exercise a little of it to make sure it's actually convertible
            for (final String key : map.keySet()) {
                // exercise only
            }
            for (final String value : map.values()) {
                // exercise only
            }

            return map;
        } catch (final Exception e) {
            TargetLog.error(TargetConstants.extensionName, "Unexpected setStyle content");
            return Collections.emptyMap();
        }

    }

    /**
     * Returns {@code true} if {@code undoAction} is an "undo" of {@code originalAction}.
     *
     * @param originalAction action status to check of the "undo".
     * @param undoAction alleged "undo" action.
     * @return whether {@code undoAction} appears to be an "undo" of {@code originalAction}.
     */
    public static boolean isUndoOf(final MobileConstants.ActionType originalAction, final MobileConstants.ActionType undoAction) {
        // The undo's name must equal "undo" plus the original's name, ignoring case, so "foo"
        // pairs with "UndoFoo". Null arguments throw NullPointerException.
        final String undoString = "undo" + originalAction.getName();
        return undoString.equalsIgnoreCase(undoAction.getName());
    }
}
