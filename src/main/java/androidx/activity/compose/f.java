/*
 * Packs a back handler, a boolean flag and a callback into a no-argument Function0. When invoked,
 * it forwards them to one of two helpers chosen by the case number in a.
 */
package androidx.activity.compose;

import androidx.activity.compose.internal.BackHandlerCompat;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Back handler update; the case number in {@code a} picks the target.
public final class f implements Function0 {
    public final int a;
    /**
     * Declared as BackHandlerCompat, but each branch casts it to a more specific handler type, so
     * the stored object must match the branch chosen by a.
     */
    public final BackHandlerCompat c;
    public final boolean b;
    public final Function d;

    public f(BackHandlerCompat compat, boolean z, Function function, int i) {
        this.a = i;
        this.c = compat;
        this.b = z;
        this.d = function;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Case 0 needs d to be a Function0 and c to be a ComposeBackHandler. Every other value
        // needs a Function2 and a ComposePredictiveBackHandler.
        switch (this.a) {
            case 0:
                return BackHandlerKt.a((ComposeBackHandler) this.c, this.b, (Function0) this.d);
            default:
                return PredictiveBackHandlerKt.c((ComposePredictiveBackHandler) this.c, this.b, (Function2) this.d);
        }
    }
}
