package com.adobe.target.mobile;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * <p>This class is used to parse HTML from a String into a SpannableStringBuilder.
 *
 */
class HtmlRenderer {

    private HtmlRenderer() {
    }

    /**
     * Set parsed HTML to a text view.
     *
     * @param html The text to parse as HTML.
     * @param view The text view to which the HTML should be set.
     * @return true if the HTML was applied, false otherwise.
     */
    public static boolean setHtmlText(final String html, final TextView view) {

        boolean success = true;

        // A null HTML string or view returns false without touching the view.
        if (html == null || view == null) {
            success = false;
        } else {
            final Parser parser = new Parser();
            try {
                // All parsers share the one schema from HtmlSchemaHolder. If it cannot be set, the
                // method returns false and the view keeps its text.
                parser.setProperty(Parser.schemaProperty, HtmlSchemaHolder.getSchema());
            } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
                TargetLog.error(HtmlRenderer.class.getName(), "Error applying HTML: " + e.getMessage());
                success = false;
            }
            if (success) {
                final String sanitizedHtml = stripNewlines(html);
                final HtmlSpanBuilder htmlSpanBuilder = new HtmlSpanBuilder(sanitizedHtml, parser, view);
                final SpannableStringBuilder builder = htmlSpanBuilder.build();

                //If the text is all caps, disable the all caps transformation method so
                // that it doesn't override any text transform in the HTML
                if (isAllCaps(view)) {
                    // Caps are applied further down from the HTML's own text-transform, so the
                    // view's caps setting must not transform the result a second time.
                    view.setAllCaps(false);
                }

                //Statically apply text transform so that original transformation method
                // can be restored
                final Spanned transformedText = applyTextTransform(builder, sanitizedHtml);

                view.setText(transformedText);
            }
        }

        return success;
    }

    /**
     * Check if the text view is using an all caps transformation method.
     *
     * @param view Text view to check.
     * @return true if the view uses an all caps transformation method.
     */
    public static boolean isAllCaps(final TextView view) {
        // This matches the exact class name only, so a subclass of AllCapsTransformationMethod is
        // not detected.
        return (view != null && view.getTransformationMethod() != null &&
                view.getTransformationMethod().getClass().getName().equals("android.text.method.AllCapsTransformationMethod"));
    }

    /**
     * Return the provided TextView's text as an HTML string
     */
    public static String getViewText(final TextView view) {
        String text = "";
        if (view != null) {
            //Ensure that we're dealing with a text view that holds a spannable instance
            if (!(view.getText() instanceof Spannable)) {
                //Convert the view's text contents to a spannable instance
                view.setText(view.getText(), TextView.BufferType.SPANNABLE);
            }
            text = TextViewHtml.toHtml(view);
        }
        return text;
    }

    /**
     * <p>Necessary to prevent unwanted newlines from being displayed in-app when rendering HTML, such as
     * from block items.</p>
     *
     * @param html HTML to clean of newlines.
     * @return the HTML without newlines.
     */
    private static String stripNewlines(final String html) {
        // The regex removes only line feed characters. Carriage returns are left in place.
        return html.replaceAll("\\n", "");
    }

    private static Pattern textTransformPattern;
    private static Pattern getTextTransformPattern() {
        if (textTransformPattern == null) {
            // The group stops at whitespace, so "text-transform: uppercase;" captures
            // "uppercase;". This is why the caller uses contains() rather than equals().
            textTransformPattern = Pattern.compile("\\s*text-transform\\s*:\\s*(\\S*)\\s*");
        }
        return textTransformPattern;
    }

    /**
     * Spans keep their source offsets, so dest must be at least as long as every span end in
     * source.
     */
    private static void copySpans(SpannableStringBuilder source, SpannableStringBuilder dest) {
        final int length = source.length();
        for (Object span : source.getSpans(0, length, Object.class)) {
            dest.setSpan(span, source.getSpanStart(span), source.getSpanEnd(span), source.getSpanFlags(span));
        }
    }

    private static Spanned applyTextTransform(SpannableStringBuilder builder, String html) {
        Spanned result = builder;

        Matcher transformMatcher = getTextTransformPattern().matcher(html);

        // Only the first text-transform found in the whole HTML is read. An uppercase value
        // capitalises all of the text, not just the styled element.
        if (transformMatcher.find()) {
            String transform = transformMatcher.group(1);
            if (transform.contains("uppercase")) {
                // This uses the default locale.
                final SpannableStringBuilder upperCaseBuilder = new SpannableStringBuilder(builder.toString().toUpperCase());
                copySpans(builder, upperCaseBuilder);
                result = upperCaseBuilder;
            }
        }

        return result;
    }

    /**
     * Store the HTML schema in a Singleton for efficient reuse.
     */
    public static class HtmlSchemaHolder {
        /**
         * The schema is created once, when the class loads.
         */
        private static final HTMLSchema schema = new HTMLSchema();

        public static HTMLSchema getSchema() {
            return schema;
        }
    }

}
