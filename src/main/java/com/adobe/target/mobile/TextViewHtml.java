/*
 * Converts the styled text of a TextView into an HTML string. toHtml makes sure the text is
 * Spanned, then each layer walks its range at span transitions. appendParagraphs wraps aligned
 * runs in a div, appendQuotes nests blockquotes, and appendBlock writes a div carrying the view's
 * direction and style and splits it at newlines. appendSpans opens a tag for each character span,
 * escapes the text through appendEscaped, and closes the tags in reverse. All methods are static
 * and share only the StringBuilder passed down.
 */
package com.adobe.target.mobile;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Helper class for converting a {@link TextView} to an HTML string.
 *
 * @see HtmlTextHelper
 */
class TextViewHtml {

    /**
     * Convert a {@link TextView} to an HTML string.
     *
     * @param text a text view to convert into an HTML string.
     * @return an HTML string representing {@code text}.
     */
    public static String toHtml(final TextView text) {
        // A null view gives an empty string rather than an exception.
        if(text == null) {
            return "";
        }

        if(!(text.getText() instanceof Spannable)) {
            // Resets the view's text as a spannable buffer so the cast below succeeds; this
            // changes the TextView itself as a side effect.
            text.setText(text.getText(), TextView.BufferType.SPANNABLE);
        }

        final Spanned spanned = (Spanned) text.getText();
        final StringBuilder builder = new StringBuilder();

        appendHtml(builder, spanned, text);

        return builder.toString();
    }

    /**
     * Appends {@code source} from {@code start} to {@code end}, escaping HTML special characters.
     * Runs of spaces become '&nbsp;' followed by a single ' '; characters outside printable ASCII
     * are written as numeric character references.
     *
     * @param output the underlying string builder for constructing the HTML string.
     * @param source the source {@link Spanned} string containing rich-text decorations.
     * @param start the start rich-text position in the {@code source} string
     * @param end the end rich-text position in the {@code source} string (non-inclusive).
     */
    private static void appendEscaped(final StringBuilder output, final CharSequence source, final int start, final int end) {
        for (int i = start; i < end; i++) {
            // charAt yields UTF-16 code units, so a character above 0xFFFF arrives as two
            // surrogate units and is joined in the default branch.
            int point = source.charAt(i);

            switch (point) {
                case '<':
                    output.append("&lt;");
                    break;
                case '>':
                    output.append("&gt;");
                    break;
                case '&':
                    output.append("&amp;");
                    break;
                case ' ':
                    // A run of n spaces becomes n-1 '&nbsp;' plus one plain space, so the run
                    // survives HTML whitespace collapsing; three spaces give "&nbsp;&nbsp; ".
                    while ((i + 1) < end && source.charAt(i + 1) == ' ') {
                        output.append("&nbsp;");
                        i++;
                    }
                    output.append(' ');
                    break;
                default:
                    if (point >= 0xD800 && point <= 0xDFFF) {
                        // A surrogate pair becomes one code point; a lone surrogate is dropped.
                        final char low = (point < 0xDC00 && (i + 1) < end) ? source.charAt(i + 1) : '\0';

                        // low is '\0' when point is itself a low surrogate or has no following
                        // unit, so an unpaired surrogate falls out here and writes nothing.
                        if (low < 0xDC00 || low > 0xDFFF) {
                            break;
                        }

                        i++;
                        // Example: D83D DE00 gives 0x10000 + (0x3D << 10) + 0x200 = 0x1F600,
                        // written as "&#128512;".
                        point = 0x10000 + ((point - 0xD800) << 10) + (low - 0xDC00);
                        output.append("&#").append(point).append(";");
                    } else if (point <= 0x7E && point >= 0x20) {
                        output.append((char) point);
                    } else {
                        output.append("&#").append(point).append(";");
                    }
            }
        }
    }

    private static void appendParagraphs(final StringBuilder out, final Spanned text, final TextView textView) {
        final int len = text.length();

        for (int i = 0; i < len; ) {
            // next is the first index after i where any ParagraphStyle starts or ends, or len, so
            // every span found for [i, next) covers that whole chunk.
            final int next = text.nextSpanTransition(i, len, ParagraphStyle.class);
            final ParagraphStyle[] styles = text.getSpans(i, next, ParagraphStyle.class);
            boolean isDiv = false;
            final StringBuilder divStyle = new StringBuilder(" ");

            for (final ParagraphStyle style : styles) {
                if (style instanceof AlignmentSpan) {
                    final Layout.Alignment align = ((AlignmentSpan) style).getAlignment();

                    // Each attribute is inserted at the front, so when several AlignmentSpans
                    // cover a chunk, every one adds an attribute, with the last span's attribute
                    // first.
                    divStyle.insert(0, align == Layout.Alignment.ALIGN_CENTER ? "align=\"center\" " :
                            align == Layout.Alignment.ALIGN_OPPOSITE ? "align=\"right\" " :
                                    "align=\"left\" ");
                    isDiv = true;
                }
            }

            if(isDiv) {
                out.append("<div ")
                        .append(divStyle.toString())
                        .append(">");
            }

            appendQuotes(out, text, i, next, textView);

            if(isDiv) {
                out.append("</div>");
            }

            i = next;
        }
    }

    private static void appendQuotes(final StringBuilder out, final Spanned text, final int start, final int end, final TextView textView) {
        for (int i = start; i < end; ) {
            // Uses the same transition walk as appendParagraphs, limited to QuoteSpan, inside the
            // paragraph chunk [start, end).
            final int next = text.nextSpanTransition(i, end, QuoteSpan.class);
            final QuoteSpan[] quotes = text.getSpans(i, next, QuoteSpan.class);

            for (final QuoteSpan quote : quotes) {
                // One blockquote opens per covering QuoteSpan, so two nested quotes give two
                // levels, and the loop below closes the same number.
                out.append("<blockquote>");
            }

            appendBlock(out, text, i, next, textView);

            for (final QuoteSpan quote : quotes) {
                out.append("</blockquote>");
            }

            i = next;
        }
    }

    private static String getTextTransformCss(final TextView textView) {
        return HtmlRenderer.isAllCaps(textView) ? " text-transform:uppercase;" : "";
    }

    private static String getFontSizeCss(final TextView textView) {
        // Dividing by the system scaledDensity turns pixels into scaled units, and %.0f rounds
        // them; 42px at 2.625 gives " font-size:16px;".
        final float textSizeDp = textView.getTextSize() / Resources.getSystem().getDisplayMetrics().scaledDensity;

        return String.format(Locale.US, " font-size:%.0fpx;", textSizeDp);
    }

    private static String getColorCss(final TextView textView) {
        // The mask drops alpha, so 0x80FF0000 gives " color:#FF0000;".
        return String.format(" color:#%06X;", (0xFFFFFF & textView.getCurrentTextColor()));
    }

    private static String getBackgroundColorCss(final TextView textView) {
        final Drawable drawable = textView.getBackground();

        // Only a solid ColorDrawable background produces CSS; a null or any other drawable gives
        // "".
        return !(drawable instanceof ColorDrawable) ? "" : String.format(" background-color:#%06X;", (0xFFFFFF & ((ColorDrawable) drawable).getColor()));
    }

    private static String getFontWeightCss(final TextView textView) {
        // Reflects only the view's typeface; bold spans inside the text are handled by
        // appendSpans.
        return textView.getTypeface() != null && textView.getTypeface().isBold() ? " font-weight:bold;" : "";
    }

    private static String getFontStyleCss(final TextView textView) {
        return textView.getTypeface() != null && textView.getTypeface().isItalic() ? " font-style:italic;" : "";
    }

    private static String getDivStyleAttribute(final TextView textView) {
        // Each CSS piece is either empty or starts with a space, so the pieces join without extra
        // separators.
        return StringUtils.ListHelper.appendTwoStrings(new StringBuilder(" style=\"")
                .append(getTextTransformCss(textView))
                .append(getFontSizeCss(textView))
                .append(getColorCss(textView))
                .append(getBackgroundColorCss(textView))
                .append(getFontWeightCss(textView)), getFontStyleCss(textView), "\"");
    }

    private static String getDirectionAttribute(final Spanned span, final int start, final int end) {
        // FIRSTSTRONG_LTR takes the direction of the first strong directional character in the
        // range and treats a range with none as left-to-right.
        return TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(span, start, end - start) ?
                " dir=\"rtl\"" :
                " dir=\"ltr\"";
    }

    private static void appendBlock(final StringBuilder out, final Spanned text, final int start, final int end, final TextView textView) {
        // Every block opens with the view-wide style, so each paragraph or quote chunk repeats the
        // same font, colour and background attributes.
        out.append("<div")
                .append(getDirectionAttribute(text, start, end))
                .append(getDivStyleAttribute(textView))
                .append(">");

        int next;

        for (int i = start; i < end; i = next) {
            // next is the index of the next newline in [i, end), or end when none is left.
            next = TextUtils.indexOf(text, '\n', i, end);

            if (next < 0) {
                next = end;
            }

            int nl = 0;

            // Counts the run of consecutive newlines and moves next past them, so next - nl marks
            // the end of the line's own text.
            while (next < end && text.charAt(next) == '\n') {
                next++;
                nl++;
            }

            // Only the line's text is written here; the newlines themselves become markup below.
            appendSpans(out, text, i, next - nl);

            // With one newline a single <br> is written; with n of two or more, n-2 <br> are
            // written and a new div opens, so "a\n\n\nb" gives "a<br>", then "b" in a new div.
            // When nl is 0 (the last line) the else branch writes nothing.
            if (nl == 1) {
                out.append("<br>");
            } else {
                for (int j = 2; j < nl; j++) {
                    out.append("<br>");
                }

                if (next != end) {
                    // Two or more newlines end the block; the rest starts a new one.
                    out.append("</div>");
                    // The continuation div carries only the direction attribute, not the view
                    // style that the first div had.
                    out.append("<div")
                            .append(getDirectionAttribute(text, start, end))
                            .append(">");
                }
            }
        }

        out.append("</div>");
    }

    private static void appendSpans(final StringBuilder out, final Spanned text, final int start, final int end) {
        for (int i = start; i < end; ) {
            // Splits the line at every CharacterStyle start or end, so each piece is wrapped by
            // exactly the spans that cover it.
            final int next = text.nextSpanTransition(i, end, CharacterStyle.class);
            final CharacterStyle[] spans = text.getSpans(i, next, CharacterStyle.class);

            for (int j = 0; j < spans.length; j++) {
                final CharacterStyle span = spans[j];

                if (span instanceof StyleSpan) {
                    final int s = ((StyleSpan) span).getStyle();

                    // Style bits are tested separately, so a BOLD_ITALIC span opens both <strong>
                    // and <em>.
                    if ((s & Typeface.BOLD) != 0) {
                        out.append("<strong>");
                    }

                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("<em>");
                    }
                }

                if (span instanceof TypefaceSpan) {
                    // Only the family named exactly "monospace" maps to <tt>; other families write
                    // no tag.
                    final boolean isMono = "monospace".equals(((TypefaceSpan) span).getFamily());

                    if (isMono) {
                        out.append("<tt>");
                    }
                }

                if (span instanceof SuperscriptSpan) {
                    out.append("<sup>");
                }

                if (span instanceof SubscriptSpan) {
                    out.append("<sub>");
                }

                if (span instanceof UnderlineSpan) {
                    out.append("<u>");
                }

                if (span instanceof StrikethroughSpan) {
                    out.append("<span style=\"text-decoration:line-through;\">");
                }

                if (span instanceof URLSpan) {
                    // TextUtils.htmlEncode escapes the URL, so a quote in it cannot end the href
                    // attribute early.
                    out.append("<a href=\"")
                            .append(TextUtils.htmlEncode(((URLSpan) span).getURL()))
                            .append("\">");
                }

                if (span instanceof ImageSpan) {
                    out.append("<img src=\"")
                            .append(((ImageSpan) span).getSource())
                            .append("\">");

                    // Don't output the dummy character underlying the image.
                    i = next;
                }

                if (span instanceof AbsoluteSizeSpan) {
                    AbsoluteSizeSpan s = (AbsoluteSizeSpan) span;
                    float sizeDp = s.getSize();

                    // getDip false means the size is in pixels, so it is divided by the system
                    // density; 48px at density 3 is written as "font-size:16px;".
                    if (!s.getDip()) {
                        sizeDp /= Resources.getSystem().getDisplayMetrics().density;
                    }

                    out.append(String.format(Locale.US, "<span style=\"font-size:%.0fpx;\">", sizeDp));
                }

                if (span instanceof RelativeSizeSpan) {
                    final float sizeEm = ((RelativeSizeSpan) span).getSizeChange();

                    // The multiplier is written with two decimals; 1.5 gives "font-size:1.50em;".
                    out.append(String.format(Locale.US, "<span style=\"font-size:%.2fem;\">", sizeEm));
                }

                if (span instanceof ForegroundColorSpan) {
                    final int color = ((ForegroundColorSpan) span).getForegroundColor();

                    // Alpha is masked off as in getColorCss, so only the RGB part reaches the CSS.
                    out.append(String.format("<span style=\"color:#%06X;\">", (0xFFFFFF & color)));
                }

                if (span instanceof BackgroundColorSpan) {
                    final int color = ((BackgroundColorSpan) span).getBackgroundColor();

                    out.append(String.format("<span style=\"background-color:#%06X;\">", (0xFFFFFF & color)));
                }
            }

            appendEscaped(out, text, i, next);

            // Walks the spans from last to first, so tags opened for later spans close before
            // those opened for earlier ones.
            for (int j = spans.length - 1; j >= 0; j--) {
                if (spans[j] instanceof BackgroundColorSpan) {
                    out.append("</span>");
                }

                if (spans[j] instanceof ForegroundColorSpan) {
                    out.append("</span>");
                }

                if (spans[j] instanceof RelativeSizeSpan) {
                    out.append("</span>");
                }

                if (spans[j] instanceof AbsoluteSizeSpan) {
                    out.append("</span>");
                }

                if (spans[j] instanceof URLSpan) {
                    out.append("</a>");
                }

                if (spans[j] instanceof StrikethroughSpan) {
                    out.append("</span>");
                }

                if (spans[j] instanceof UnderlineSpan) {
                    out.append("</u>");
                }

                if (spans[j] instanceof SubscriptSpan) {
                    out.append("</sub>");
                }

                if (spans[j] instanceof SuperscriptSpan) {
                    out.append("</sup>");
                }

                if (spans[j] instanceof TypefaceSpan) {
                    final boolean isMono = "monospace".equals(((TypefaceSpan) spans[j]).getFamily());

                    if (isMono) {
                        out.append("</tt>");
                    }
                }

                if (spans[j] instanceof StyleSpan) {
                    final int s = ((StyleSpan) spans[j]).getStyle();

                    if ((s & Typeface.BOLD) != 0) {
                        out.append("</strong>");
                    }

                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("</em>");
                    }
                }
            }

            i = next;
        }
    }

    private static void appendHtml(final StringBuilder output, final Spanned text, final TextView textView) {
        // Paragraph splitting is the outermost layer; all deeper output is reached through it.
        appendParagraphs(output, text, textView);
    }
}
