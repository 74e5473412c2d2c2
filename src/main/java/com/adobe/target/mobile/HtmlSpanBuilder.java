/*
 * Builds a SpannableStringBuilder from HTML through SAX callbacks that build sets off.
 * startElement records each element with the current text length and the spans its tag and style
 * attribute ask for, then pushes it on a stack. characters appends text with white space
 * collapsed. endElement pops back to the matching element, and close sets every span of a popped
 * element from its recorded start to the current end. Block elements get a line break before and
 * after them through startBlock. build then closes whatever is still open and trims trailing line
 * breaks; the text and the stack are never reset, so one instance serves a single build.
 */
package com.adobe.target.mobile;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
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

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * Turns an HTML string into styled text for a TextView. The tagsoup parser (already given the HTML
 * schema by HtmlRenderer) sends SAX events here; each element opens a span that is closed at its end
 * tag. Handled: b/strong, i/em/cite/dfn, u/ins, s/strike/del, big, small, sup, sub, tt/code,
 * font (color, face), a (href), h1-h6, p/div (line breaks, text-align), br, blockquote, li, and a
 * style attribute's color, background-color, text-decoration, font-weight, font-style, font-size
 * and text-align. The TextView's text size is the base for font sizes.
 */
class HtmlSpanBuilder implements ContentHandler {

    /**
     * Size factors for h1 to h6, indexed by the heading digit minus one; h6 keeps the base size
     * and only gets bold.
     */
    private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

    private final String source;
    private final Parser parser;
    private final TextView view;
    /**
     * The text and spans built so far; build returns this very object, so whatever the parser
     * delivered before a failure is kept.
     */
    private final SpannableStringBuilder out = new SpannableStringBuilder();
    /**
     * Elements whose end tag has not come yet; push and pop work on the head, so the head is
     * always the innermost open element.
     */
    private final Deque<Element> open = new ArrayDeque<Element>();

    /** An open element: where its text starts and the spans to set over that text at its end. */
    private static final class Element {
        final String tag;
        /**
         * Length of the text when the element opened, taken before startBlock may add a line
         * break, so a block's spans also cover that break.
         */
        final int start;
        /**
         * Spans from the tag come first, then those from the style attribute, and close sets all
         * of them over the same range.
         */
        final List<Object> spans = new ArrayList<Object>();
        /**
         * True for headings, p, div, ul, ol, blockquote and li; makes both the opening and the
         * closing of the element start a new line.
         */
        boolean block;

        Element(final String tag, final int start) {
            this.tag = tag;
            this.start = start;
        }
    }

    HtmlSpanBuilder(final String source, final Parser parser, final TextView view) {
        this.source = source;
        this.parser = parser;
        // May be null, in which case addFontSize takes px and sp sizes as raw pixels.
        this.view = view;
    }

    /** Parses the HTML; on a parse failure the text gathered so far is returned. */
    SpannableStringBuilder build() {
        // The parser sends its events to whatever content handler it holds, so this has to be set
        // before parse runs.
        parser.setContentHandler(this);
        try {
            parser.parse(new InputSource(new StringReader(source)));
        } catch (Exception e) {
            // Any exception, not only a SAX error, ends parsing here; the loop below still closes
            // the open elements over the text gathered so far.
            TargetLog.error(TargetConstants.extensionName, "Error parsing HTML: " + e.getMessage());
        }
        // Elements left open by a broken document are closed at the end of the text.
        while (!open.isEmpty()) {
            // Each pop closes the innermost remaining element, so inner spans end at the same
            // place as the outer ones.
            close(open.pop());
        }
        // Trimmed only after the closes, because closing a block element can itself append a line
        // break.
        trimTrailingNewlines();
        return out;
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        // Lowercased with a fixed locale so a tag like LI matches under any default locale,
        // including ones with their own case rules for the letter i.
        final String tag = localName.toLowerCase(Locale.US);
        if (tag.equals("br")) {
            // A br is never pushed, so its end tag finds no open br and endElement ignores it.
            out.append('\n');
            return;
        }
        final Element element = new Element(tag, out.length());
        switch (tag) {
            case "b":
            case "strong":
                element.spans.add(new StyleSpan(Typeface.BOLD));
                break;
            case "i":
            case "em":
            case "cite":
            case "dfn":
                element.spans.add(new StyleSpan(Typeface.ITALIC));
                break;
            case "u":
            case "ins":
                element.spans.add(new UnderlineSpan());
                break;
            case "s":
            case "strike":
            case "del":
                element.spans.add(new StrikethroughSpan());
                break;
            case "big":
                element.spans.add(new RelativeSizeSpan(1.25f));
                break;
            case "small":
                element.spans.add(new RelativeSizeSpan(0.8f));
                break;
            case "sup":
                element.spans.add(new SuperscriptSpan());
                break;
            case "sub":
                element.spans.add(new SubscriptSpan());
                break;
            case "tt":
            case "code":
                element.spans.add(new TypefaceSpan("monospace"));
                break;
            case "font":
                addColor(element, attributes.getValue("", "color"), false);
                final String face = attributes.getValue("", "face");
                if (face != null && !face.isEmpty()) {
                    element.spans.add(new TypefaceSpan(face));
                }
                break;
            case "a":
                final String href = attributes.getValue("", "href");
                if (href != null) {
                    element.spans.add(new URLSpan(href));
                }
                break;
            case "h1":
            case "h2":
            case "h3":
            case "h4":
            case "h5":
            case "h6":
                element.block = true;
                // The digit picks the factor: for h3, '3' minus '1' is 2, which gives 1.3.
                element.spans.add(new RelativeSizeSpan(HEADING_SIZES[tag.charAt(1) - '1']));
                element.spans.add(new StyleSpan(Typeface.BOLD));
                break;
            case "p":
            case "div":
            case "ul":
            case "ol":
                element.block = true;
                break;
            case "blockquote":
                element.block = true;
                element.spans.add(new QuoteSpan());
                break;
            case "li":
                element.block = true;
                element.spans.add(new BulletSpan());
                break;
            // Other tags, such as span, are still pushed so that their style attribute applies and
            // their end tag has something to match.
            default:
                break;
        }
        if (element.block) {
            // Runs before the element is pushed, so the break lands ahead of the block's first
            // character.
            startBlock();
        }
        addStyle(element, attributes.getValue("", "style"));
        open.push(element);
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        final String tag = localName.toLowerCase(Locale.US);
        // Close up to and including the innermost open element of this name; a stray end tag
        // closes nothing.
        boolean found = false;
        // ArrayDeque iterates from the head, so the search starts at the innermost element and
        // stops at the nearest match.
        for (Element element : open) {
            if (element.tag.equals(tag)) {
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }
        Element element;
        do {
            // Unclosed elements inside the match are closed with it: in <b><i>x</b>, the end of b
            // pops and closes i, then b, both over x.
            element = open.pop();
            close(element);
        } while (!element.tag.equals(tag));
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        // Runs of white space collapse to one space, as in a browser; a space is not repeated and
        // does not start a line.
        for (int i = start; i < start + length; i++) {
            final char c = ch[i];
            // Space, tab, carriage return and line feed count as white space; any other character,
            // a non-breaking space included, is appended as it is.
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                final int len = out.length();
                // Empty text counts as if it ended with a line break, so leading white space is
                // dropped: "  a   b" at the start of the text becomes "a b".
                final char prev = len == 0 ? '\n' : out.charAt(len - 1);
                if (prev != ' ' && prev != '\n') {
                    out.append(' ');
                }
            } else {
                out.append(c);
            }
        }
    }

    private void close(final Element element) {
        final int end = out.length();
        // An element that wrapped no text gets no spans, since its range would be empty.
        if (end > element.start) {
            for (Object span : element.spans) {
                // Exclusive at both ends, so text appended later right after the element does not
                // grow its span.
                out.setSpan(span, element.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (element.block) {
            // Text that follows a closed block starts on its own line.
            startBlock();
        }
    }

    /** Begins a new line unless the text is empty or already ends with one. */
    private void startBlock() {
        final int len = out.length();
        // Checking the last character keeps back-to-back blocks such as </p><p> down to one line
        // break, and adds none at the very start of the text.
        if (len > 0 && out.charAt(len - 1) != '\n') {
            out.append('\n');
        }
    }

    private void trimTrailingNewlines() {
        int len = out.length();
        // Removes every trailing line break, one character at a time, so the text never ends on an
        // empty line.
        while (len > 0 && out.charAt(len - 1) == '\n') {
            out.delete(len - 1, len);
            len--;
        }
    }

    private void addColor(final Element element, final String value, final boolean background) {
        // isValidColor returns false for null, blank or unknown values, and parseColor is only
        // reached after it, since parseColor throws on those.
        if (value == null || !ColorUtils.isValidColor(value)) {
            return;
        }
        final int color = ColorUtils.parseColor(value);
        element.spans.add(background ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color));
    }

    private void addStyle(final Element element, final String style) {
        if (style == null) {
            return;
        }
        // "color: red; font-weight: bold" splits into two declarations, and the empty piece after
        // a final semicolon has no colon and is skipped.
        for (String declaration : style.split(";")) {
            final int colon = declaration.indexOf(':');
            if (colon < 0) {
                continue;
            }
            // Only the name is lowercased; the value keeps its case and is compared exactly in the
            // cases below.
            final String name = declaration.substring(0, colon).trim().toLowerCase(Locale.US);
            final String value = declaration.substring(colon + 1).trim();
            switch (name) {
                case "color":
                    addColor(element, value, false);
                    break;
                case "background-color":
                // The background shorthand only counts when its whole value is a color; anything
                // else fails isValidColor and adds nothing.
                case "background":
                    addColor(element, value, true);
                    break;
                case "text-decoration":
                    // Checked separately, so "underline line-through" adds both spans.
                    if (value.contains("underline")) {
                        element.spans.add(new UnderlineSpan());
                    }
                    if (value.contains("line-through")) {
                        element.spans.add(new StrikethroughSpan());
                    }
                    break;
                case "font-weight":
                    // Numeric weights 600 to 900 count as bold; 500, normal and lighter add
                    // nothing.
                    if (value.equals("bold") || value.equals("bolder") || value.matches("[6-9]00")) {
                        element.spans.add(new StyleSpan(Typeface.BOLD));
                    }
                    break;
                case "font-style":
                    if (value.equals("italic") || value.equals("oblique")) {
                        element.spans.add(new StyleSpan(Typeface.ITALIC));
                    }
                    break;
                case "font-size":
                    addFontSize(element, value);
                    break;
                case "text-align":
                    // right and end map to the opposite alignment, left and start to the normal
                    // one; any other value gives null and no span.
                    final Layout.Alignment alignment = value.equals("center") ? Layout.Alignment.ALIGN_CENTER
                            : value.equals("right") || value.equals("end") ? Layout.Alignment.ALIGN_OPPOSITE
                            : value.equals("left") || value.equals("start") ? Layout.Alignment.ALIGN_NORMAL : null;
                    if (alignment != null) {
                        element.spans.add(new AlignmentSpan.Standard(alignment));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** px and sp sizes are scaled like the TextView's own text; em and % are relative to it. */
    private void addFontSize(final Element element, final String value) {
        try {
            if (value.endsWith("em")) {
                // "1.5em" becomes a factor of 1.5 on the surrounding size.
                element.spans.add(new RelativeSizeSpan(Float.parseFloat(value.substring(0, value.length() - 2).trim())));
            } else if (value.endsWith("%")) {
                // "150%" becomes 150 divided by 100, a factor of 1.5.
                element.spans.add(new RelativeSizeSpan(Float.parseFloat(value.substring(0, value.length() - 1).trim()) / 100f));
            } else {
                // px, sp and pt are all stripped the same way, so "12pt" is taken as 12sp.
                final String number = value.replace("px", "").replace("sp", "").replace("pt", "").trim();
                final float size = Float.parseFloat(number);
                // With a scaled density of 2, "16px" becomes 32 pixels; with no view the number is
                // used as pixels.
                final float scaled = view != null ? size * view.getResources().getDisplayMetrics().scaledDensity : size;
                // AbsoluteSizeSpan takes whole pixels here, so the scaled size is rounded.
                element.spans.add(new AbsoluteSizeSpan(Math.round(scaled)));
            }
        } catch (NumberFormatException e) {
            // Values like "large", or "1.2rem" (which ends in em and leaves "1.2r"), fail to parse
            // and add no span.
            TargetLog.debug(TargetConstants.extensionName, "Ignoring font-size " + value);
        }
    }

    /**
     * The remaining ContentHandler callbacks do nothing; only startElement, endElement and
     * characters feed the text.
     */
    @Override
    public void setDocumentLocator(final Locator locator) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startPrefixMapping(final String prefix, final String uri) {
    }

    @Override
    public void endPrefixMapping(final String prefix) {
    }

    /**
     * White space the parser reports as ignorable never reaches the text.
     */
    @Override
    public void ignorableWhitespace(final char[] ch, final int start, final int length) {
    }

    @Override
    public void processingInstruction(final String target, final String data) {
    }

    @Override
    public void skippedEntity(final String name) {
    }
}
