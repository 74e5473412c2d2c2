package com.adobe.target.mobile;

import android.graphics.Color;

/**
 * Color parsing and formatting for offers (setStyle background-color) and view metadata.
 */
class ColorUtils {

    private ColorUtils() {
    }

    /** Parses "#RRGGBB", "#AARRGGBB" or a color name known to android.graphics.Color. */
    static int parseColor(final String value) {
        return Color.parseColor(value.trim());
    }

    static boolean isValidColor(final String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        try {
            parseColor(value);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The color with its alpha, as "#AARRGGBB". */
    static String toColorValue(final int color) {
        return String.format("#%08X", color);
    }

    /** The color without alpha, as "#RRGGBB". */
    static String toHexString(final int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
