package com.adobe.target.mobile;

import java.util.List;

/**
 * Small string and list helpers used by the logger, the screenshot capture and the HTML writer.
 */
class StringUtils {

    private StringUtils() {
    }

    static class ListHelper {

        private ListHelper() {
        }

        /** Joins two strings; a null part is written as "null", as with string concatenation. */
        static String concatTwo(final String first, final String second) {
            return first + second;
        }

        /** Appends two strings to the builder and returns the whole text. */
        static String appendTwoStrings(final StringBuilder builder, final String first, final String second) {
            return builder.append(first).append(second).toString();
        }

        /** The item at position fromEnd counted from the end of the list, 1 being the last item. */
        static Object getReversedItem(final List<?> list, final int fromEnd) {
            return list.get(list.size() - fromEnd);
        }
    }
}
