package app.spans;

import android.text.Spannable;

import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.channels.BufferedChannel;

/**
 * Packs two unrelated three-argument callbacks into one class. The type is fixed at construction
 * and picks which one every invoke call runs.
 */
public final class SpannableStyleInvoker implements Function3 {

    // Selects which of the bundled callbacks this instance forwards to.
    public final int type;
    public final Object spannable;
    public final Object function;

    public SpannableStyleInvoker(Object obj, Object obj2, int i) {
        this.type = i;
        this.spannable = obj;
        this.function = obj2;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.type) {
            case 0:
                return SpannableExtensions_androidKt.a((Spannable) spannable, (Function4) function, (SpanStyle) obj, (Integer) obj2, (Integer) obj3);
            // Every type other than 0 lands here. The spannable field must then hold a Function1
            // and obj3 a CoroutineContext, or the cast fails.
            default:
                return BufferedChannel.c((Function1) spannable, function, (Throwable) obj, obj2, (CoroutineContext) obj3);
        }
    }
}
