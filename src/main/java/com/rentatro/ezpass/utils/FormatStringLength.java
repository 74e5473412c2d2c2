/*
 * Cuts a string longer than targetSize to its first targetSize characters plus "...", unless it
 * already ends in "..." or has three characters or fewer; e.g. "Hello World" at 5 gives
 * "Hello...".
 */
package com.rentatro.ezpass.utils;

public class FormatStringLength {


    public static String formatString(String inputString, int targetSize) {
        String str = inputString;
        int len = str.length();
        if (len > targetSize) {
            if (len > 3) {
                String c = str.substring(len - 3, len);
                if (!c.equals("...")) {
                    str = str.substring(0, targetSize).concat("...");
                }
            }

        }
        return str;
    }
}
