package app.spans;

import android.text.Spannable;

import androidx.compose.ui.text.SpanStyle;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;


/**
 * Packs two unrelated three-argument callbacks into one class. The type is fixed at construction
 * and picks which one every invoke call runs.
 */
public final class SpannableStyleInvoker implements Function3 {

    // Selects which of the bundled callbacks this instance forwards to.
    public final int type;
    public final Object spannable;
    public final Object function;

    public SpannableStyleInvoker(Object spannable, Object function, int type) {
        this.type = type;
        this.spannable = spannable;
        this.function = function;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.type) {
            case 0:
                // Compose's setFontAttributes step: the span range gets the typeface that the
                // resolver picks for the style's font attributes.
                SpanStyle style = (SpanStyle) obj;
                android.graphics.Typeface typeface = (android.graphics.Typeface) ((Function4) function).invoke(style.getFontFamily(), style.getFontWeight(), style.getFontStyle(), style.getFontSynthesis());
                ((Spannable) spannable).setSpan(new android.text.style.TypefaceSpan(typeface), (Integer) obj2, (Integer) obj3, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return kotlin.Unit.INSTANCE;
            // Every type other than 0 lands here. The spannable field must then hold a Function1
            // and obj3 a CoroutineContext, or the cast fails.
            default:
                // The channel's cancellation handler hands the undelivered element back.
                kotlinx.coroutines.internal.OnUndeliveredElementKt.callUndeliveredElement((Function1) spannable, function, (CoroutineContext) obj3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
