package com.rentatro.ezpass.utils;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text conversions between the server's forms (MM/dd/yyyy, MM/dd/yyyy HH:mm:ss,
 * HH:mm:ss.SSS, ...) and the screens' forms (M/d/yy, MMM dd, yyyy, h:mm a, ...).
 * formatDate(String, in, out) parses with java.time and lets a DateTimeParseException through, so
 * callers can retry with another pattern; formatDateLenient and the other helpers never throw.
 */
public final class DateFormatter {

    /** The form the API takes and gives for dates. */
    public static final String API_DATE = "MM/dd/yyyy";
    /** The short form the screens show. */
    public static final String VIEW_DATE = "M/d/yy";
    /** Parses the dates the screens show (VIEW_DATE), as the date-range checks read them. */
    public static final SimpleDateFormat myFormat = new SimpleDateFormat(VIEW_DATE, Locale.US);
    private static final String DATE_WITH_TIME = "MM/dd/yyyy h:mm a";
    private static final String[] SERVER_PATTERNS = {"M/d/yyyy h:mm:ss a", "MM/dd/yyyy HH:mm:ss.SSS", "MM/dd/yyyy HH:mm:ss",
            "M/d/yy", "MM/dd/yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private DateFormatter() {
    }

    private static Locale viewLocale() {
        return Locale.getDefault().getDisplayLanguage().contains("español") ? new Locale("es", "ES") : Locale.US;
    }

    /** A millisecond time as MM/dd/yyyy. */
    public static String formatDate(long timeInMillis) {
        return new SimpleDateFormat(API_DATE, Locale.US).format(new Date(timeInMillis));
    }

    public static String formatDate(long timeInMillis, String outputPattern) {
        return new SimpleDateFormat(outputPattern, Locale.US).format(new Date(timeInMillis));
    }

    /** A millisecond time as MM/dd/yyyy h:mm a. */
    public static String formatDateWithTime(long timeInMillis) {
        return new SimpleDateFormat(DATE_WITH_TIME, Locale.US).format(new Date(timeInMillis));
    }

    /**
     * Parses with inputPattern (java.time, strict to the pattern) and writes outputPattern.
     * Throws DateTimeParseException when the text does not match; null or empty gives "".
     */
    public static String formatDate(String date, String inputPattern, String outputPattern) {
        if (date == null || date.trim().isEmpty()) return "";
        TemporalAccessor parsed = DateTimeFormatter.ofPattern(inputPattern, Locale.US).parse(date.trim());
        return DateTimeFormatter.ofPattern(outputPattern, viewLocale()).format(parsed);
    }

    /** A server date in any of its usual forms, written as outputPattern; the text itself if unreadable. */
    public static String formatDate(String date, String outputPattern) {
        Date parsed = parseServerDate(date);
        if (parsed == null) return date == null ? "" : date;
        return new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
    }

    /**
     * The date header of the transaction list. A plain MM/dd/yyyy date gives "MMMM dd, yyyy",
     * prefixed with the localised "Today - " for today's date. Any other text gives "", so the
     * caller tries its own pattern.
     */
    public static String formatDate(String date) {
        if (date == null) return "";
        try {
            Locale locale = viewLocale();
            LocalDate day = LocalDate.parse(date.trim(), DateTimeFormatter.ofPattern(API_DATE, locale));
            String text = day.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy", locale));
            if (day.isEqual(LocalDate.now())) {
                return NJZPASSApp.getContext().getResources().getString(R.string.today) + " - " + text;
            }
            return text;
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    /** Lenient conversion (SimpleDateFormat); the text itself when it does not parse, "" for null. */
    public static String formatDateLenient(String date, String inputPattern, String outputPattern) {
        if (date == null || date.trim().isEmpty()) return "";
        try {
            Date parsed = new SimpleDateFormat(inputPattern, Locale.US).parse(date.trim());
            return parsed == null ? date : new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formatDateNormal(String date, String inputPattern, String outputPattern) {
        return formatDateLenient(date, inputPattern, outputPattern);
    }

    /** Like formatDateLenient, but "" when the text does not parse (no stale text in a date field). */
    public static String formatDateWithoutToday(String date, String inputPattern, String outputPattern) {
        Date parsed = convertStringToDate(date, inputPattern);
        return parsed == null ? "" : new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
    }

    /** The parsed date, or null when the text is missing or does not match. */
    public static Date convertStringToDate(String date, String pattern) {
        if (date == null || date.trim().isEmpty()) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A time (or date-time) text in another pattern, for example HH:mm:ss.SSS to h:mm a. */
    public static String convertTime(String time, String inputPattern, String outputPattern) {
        return formatDateLenient(time, inputPattern, outputPattern);
    }

    public static String vehicleConvertTime(String dateTime, String inputPattern, String outputPattern) {
        return formatDateWithoutToday(dateTime, inputPattern, outputPattern);
    }

    public static String convertedDateTime(String dateTime, String inputPattern, String outputPattern) {
        return formatDateLenient(dateTime, inputPattern, outputPattern);
    }

    /** MM/dd/yyyy, the API form. */
    public static String formatLocalDate(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern(API_DATE, Locale.US));
    }

    /** M/d/yy, the form the statement and filter screens show. */
    public static String statementFormatLocalDate(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern(VIEW_DATE, Locale.US));
    }

    /** Now, as MM/dd/yyyy HH:mm:ss. */
    public static String getDate() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss", Locale.US));
    }

    private static Date parseServerDate(String date) {
        if (date == null || date.trim().isEmpty()) return null;
        for (String pattern : SERVER_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(date.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
