/*
 * Wraps one of three helpers as a Function2, choosing by a. Each call forwards a stored function
 * and a stored int, followed by the Composer and the unboxed int it receives.
 */
package androidx.activity.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recompose callback; the case number in {@code a} picks the target.
public final class k implements Function2 {
    public final int a;
    public final Function b;
    public final int c;

    /**
     * The case number is the third argument and the forwarded int is the second, the reverse of
     * the field declaration order.
     */
    public k(Function function, int i, int i2) {
        this.a = i2;
        this.b = function;
        this.c = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Cases 0 and 1 both need b to be a Function0 but call different helpers. Any other value
        // calls EffectsKt.a and needs a Function2. A null second argument fails on intValue.
        switch (this.a) {
            case 0:
                return ReportDrawnKt.f((Function0) this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ReportDrawnKt.a((Function0) this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return EffectsKt.a((Function2) this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
