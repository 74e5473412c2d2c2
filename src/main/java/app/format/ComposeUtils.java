/*
 * Static helpers in three loose groups: Compose runtime calls that store remembered values and
 * apply properties to the current layout node, small numeric formulas, and string building. Each
 * string helper appends its arguments in a fixed order and either returns a new String or hands
 * back the StringBuilder for more appends. The methods share no state. The two context helpers
 * read the application context on every call, and restoreCanvas reaches a Kotlin property setter
 * by reflection.
 */
package app.format;

import android.content.res.Resources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.rentatro.ezpass.NJZPASSApp;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Shared helpers for Compose UI code, small math and string building.
 */
public abstract class ComposeUtils {

    /**
     * Checks the three sequences in argument order and throws NullPointerException at the first
     * null one; nothing is built or returned.
     */
    public static void checkNotNulls(CharSequence start, CharSequence end, CharSequence separator) {
        Objects.requireNonNull(start);
        Objects.requireNonNull(end);
        Objects.requireNonNull(separator);
    }

    public static void applyRememberedValue(Function2 block, int param,
                                            Composer composer, int flags) {
        // Stores param as the remembered value, then applies flags, a different value, to the
        // current node through block, so the remembered value and the applied one can differ.
        composer.updateRememberedValue(param);
        composer.apply(flags, block);
    }

    public static boolean endComposeGroup(Composer composer) {
        // Closes the replace group before the node; the boolean returned is only the runtime's
        // tracing flag and says nothing about the groups just ended.
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    public static double sinScaledOffset(double x, double amplitude, double offset) {
        // x is in radians: x = π/2, amplitude 2, offset 1 gives 1·2 + 1 = 3, and x = 0 gives just
        // the offset.
        return Math.sin(x) * amplitude + offset;
    }

    public static float scaleAndOffset(float value, float mean, float scale, float offset) {
        // Centers value on mean before scaling: value 5, mean 3, scale 2, offset 1 gives (5 − 3)·2
        // + 1 = 5.
        return (value - mean) * scale + offset;
    }

    public static int hashScaled(float value, int seed, int multiplier) {
        // Int arithmetic wraps on overflow; 0f hashes to 0, so seed 1 and multiplier 31 give 31.
        return (seed + Float.hashCode(value)) * multiplier;
    }

    public static long multiplyULong(long a, long b) {
        // Plain signed multiply; its low 64 bits equal the unsigned product modulo 2^64, so the
        // bits are right when both operands are read as unsigned.
        return a * b;
    }

    public static Resources getAppResources() {
        return NJZPASSApp.getContext().getApplicationContext().getResources();
    }

    /**
     * Returns the element {@code offset} positions from the end of the list.
     */
    public static Object getReversedItem(List<?> list, int offset) {
        // offset 1 gives the last element; offset 0, or one above the size, falls outside the list
        // and get throws IndexOutOfBoundsException.
        return list.get(list.size() - offset);
    }

    /** The string comes first: (3, "agency_abbreviations_") gives "agency_abbreviations_3". */
    public static String concatIntAndString(int value, String prefix) {
        // A null prefix makes the StringBuilder constructor throw NullPointerException.
        return new StringBuilder(prefix).append(value).toString();
    }

    public static android.content.Context getAppContext() {
        return NJZPASSApp.getContext().getApplicationContext();
    }

    public static String nullBuilderMethods(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String appendLongAndString(long value, String separator, StringBuilder sb) {
        // Appends to the caller's builder, so sb keeps the added text, and the result is its whole
        // content: sb holding "a", value 12 and separator "," give "a12,".
        sb.append(value);
        sb.append(separator);
        return sb.toString();
    }

    public static String concatTwo(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    public static String concatThree(String prefix, String suffix, String extra) {
        return new StringBuilder(prefix).append(suffix).append(extra).toString();
    }

    public static String appendFloatAndChar(StringBuilder sb, float value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntAndChar(StringBuilder sb, int value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendLongAndChar(StringBuilder sb, long value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendBooleanAndChar(StringBuilder sb, boolean value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    public static StringBuilder buildIntStrings(int message, String prefix, String suffix) {
        // Returns the builder rather than a String so the caller can keep appending; (404, "code
        // ", "!") holds "code 404!".
        return new StringBuilder(prefix).append(message).append(suffix);
    }

    public static StringBuilder appendLast(CharSequence prefix, CharSequence separator, CharSequence prefix2, CharSequence postfix, CharSequence last) {
        // Only the first four arguments are null-checked, and none of them reaches the result,
        // which holds just last; a null last is appended as the text "null".
        Objects.requireNonNull(prefix);
        Objects.requireNonNull(separator);
        Objects.requireNonNull(prefix2);
        Objects.requireNonNull(postfix);
        return new StringBuilder().append(last);
    }

    public static StringBuilder emptyBuilder(CharSequence prefix, CharSequence separator, CharSequence prefix2, CharSequence postfix, Function2 predicate) {
        Objects.requireNonNull(prefix);
        Objects.requireNonNull(separator);
        Objects.requireNonNull(prefix2);
        Objects.requireNonNull(postfix);
        Objects.requireNonNull(predicate);
        // The predicate is checked but never invoked, so the builder always comes back empty.
        return new StringBuilder();
    }

    public static StringBuilder emptyBuilderWithFn(CharSequence prefix, CharSequence separator, CharSequence prefix2, Function2 predicate, CharSequence postfix) {
        Objects.requireNonNull(prefix);
        Objects.requireNonNull(separator);
        Objects.requireNonNull(prefix2);
        Objects.requireNonNull(predicate);
        // postfix is the one argument left unchecked and the only one placed in the builder; a
        // null postfix becomes "null".
        return new StringBuilder().append(postfix);
    }

    public static StringBuilder buildMixed(String prefix, int codepoint, int charCount, String separator, String suffix) {
        // codepoint is appended as a decimal number, not as a character: ("U+", 65, 1, "/", ";")
        // gives "U+65/1;".
        return new StringBuilder(prefix).append(codepoint).append(separator).append(charCount).append(suffix);
    }

    public static StringBuilder concatPair(String prefix, String left) {
        // Starts from an empty builder, so a null prefix becomes the text "null", whereas
        // concatThreeStrings throws NullPointerException for one.
        return new StringBuilder().append(prefix).append(left);
    }

    public static StringBuilder concatThreeStrings(String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix);
    }

    /**
     * Applies the measure policy and composition locals to the current layout node and
     * returns the companion's composite key hash setter.
     */
    public static Function2 setComposeNodeProps(ComposeUiNode.Companion companion, Composer composer1, MeasurePolicy measurePolicy, Composer composer2, CompositionLocalMap map) {
        // Updater.set: applies a value to the node only when it differs from the remembered one.
        if (composer1.getInserting() || !Objects.equals(composer1.rememberedValue(), measurePolicy)) {
            // Storing the policy before applying it lets a later call with an equal policy skip
            // the apply.
            composer1.updateRememberedValue(measurePolicy);
            composer1.apply(measurePolicy, companion.getSetMeasurePolicy());
        }
        if (composer2.getInserting() || !Objects.equals(composer2.rememberedValue(), map)) {
            composer2.updateRememberedValue(map);
            composer2.apply(map, companion.getSetResolvedCompositionLocals());
        }
        // The key hash setter is only returned, not applied, so the caller must apply it with its
        // own value.
        return companion.getSetCompositeKeyHash();
    }

    public static void invokeSum(int i, int h, Function1 callback) {
        callback.invoke(i + h);
    }

    public static void restoreCanvas(DrawContext drawResult, long result) {
        drawResult.getCanvas().restore();
        // The size property's setter has a Kotlin-mangled name that Java cannot spell.
        try {
            DrawContext.class.getMethod("setSize-uvyYCjk", long.class).invoke(drawResult, result);
        } catch (ReflectiveOperationException e) {
            // A missing setter and an exception thrown inside it both arrive as
            // ReflectiveOperationException and are rethrown unchecked, after the canvas has
            // already been restored.
            throw new IllegalStateException(e);
        }
    }
}
