/*
 * Turns a millisecond timestamp into a localized relative phrase or a formatted date. It measures
 * the gap from the current clock and picks the first threshold band the gap falls below. The
 * strings come from the app context's resources, so that context must exist before getTimeAgo
 * runs.
 */
package com.rentatro.ezpass.utils;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;

public class UnixToHuman {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS; // 60,000 ms
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;    // 3,600,000 ms
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;       // 86,400,000 ms
    private static final int WEEK_MILLIS = 7 * DAY_MILLIS;        // 604,800,000 ms

    /**
     * Converts a Unix timestamp to a relative time string (e.g., "2 minutes ago"),
     * or to a formatted date where no relative form applies.
     * @param timestampInMillis The Unix timestamp in milliseconds.
     * @return Human-readable time string.
     */
    public static String getTimeAgo(long timestampInMillis) {
        long now = System.currentTimeMillis();
        // A timestamp in the future gives a negative diff, which falls into the first band.
        long diff = now - timestampInMillis;

        if (diff < MINUTE_MILLIS) {
            return NJZPASSApp.getContext().getResources().getString(R.string.just_know);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return NJZPASSApp.getContext().getResources().getString(R.string.minute_ago);
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division truncates, so a diff of 7.5 minutes yields 7.
            return NJZPASSApp.getContext().getResources().getString(R.string.minutes_ago, diff / MINUTE_MILLIS);
        } else if (diff < 90 * MINUTE_MILLIS) {
                // From 50 minutes up to 24 hours, both bands return the date with time.
                return DateFormatter.formatDateWithTime(timestampInMillis);
        } else if (diff < 24 * HOUR_MILLIS) {
                return DateFormatter.formatDateWithTime(timestampInMillis);
        } else if (diff < 2 * DAY_MILLIS) {
            return NJZPASSApp.getContext().getResources().getString(R.string.yesterday);
        } else if (diff < 7 * DAY_MILLIS) {
            return NJZPASSApp.getContext().getResources().getString(R.string.days_ago, diff / DAY_MILLIS);
        } else if (diff < 14 * DAY_MILLIS) {
            return NJZPASSApp.getContext().getResources().getString(R.string.week_ago);
        } else if (diff < 21 * DAY_MILLIS) {
            // Between 14 and 21 days, diff / WEEK_MILLIS is always 2.
            return NJZPASSApp.getContext().getResources().getString(R.string.weeks_ago, diff / WEEK_MILLIS);
        } else {
            // A gap of 21 days or more falls back to a date without time.
            return DateFormatter.formatDate(timestampInMillis);
        }
    }
}
