/*
 * Wraps one of three effect bodies as a Function1, choosing the body by the case number in a. The
 * constructor captures two values, and invoke casts them, together with the scope it receives, to
 * the types the chosen helper needs.
 */
package androidx.activity.compose;

import androidx.activity.FullyDrawnReporter;
import androidx.activity.compose.internal.BackHandlerDispatcherCompat;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Effect callback; the case number in {@code a} picks the target.
public final class e implements Function1 {
    /**
     * Selects the helper: 0 and 1 go to two different back-handler helpers, and any other value
     * goes to ReportDrawnKt.b.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public e(Object obj, Object obj2, int i) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Cases 0 and 2 need a DisposableEffectScope argument, while case 1 needs a
        // LifecycleStartStopEffectScope. For the default branch, b must be a FullyDrawnReporter
        // and c a Function0.
        switch (this.a) {
            case 0:
                return BackHandlerKt.d((BackHandlerDispatcherCompat) this.b, (ComposeBackHandler) this.c, (DisposableEffectScope) obj);
            case 1:
                return BackHandlerKt.e((BackHandlerDispatcherCompat) this.b, (ComposeBackHandler) this.c, (LifecycleStartStopEffectScope) obj);
            default:
                return ReportDrawnKt.b((FullyDrawnReporter) this.b, (Function0) this.c, (DisposableEffectScope) obj);
        }
    }
}
