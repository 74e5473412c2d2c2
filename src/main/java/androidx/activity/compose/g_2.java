/*
 * Forwards a flag, a function and two stored ints, together with the Composer and the int it
 * receives, to one of two helpers chosen by a.
 */
package androidx.activity.compose;

import androidx.compose.runtime.Composer;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recompose callback; the case number in {@code a} picks the target.
public final class g_2 implements Function2 {
    public final int a;
    public final boolean b;
    public final Function e;
    public final int c;
    public final int d;

    /**
     * The case number comes last among the arguments, after the two ints that end up in c and d.
     */
    public g_2(boolean z, Function function, int i, int i2, int i3) {
        this.a = i3;
        this.b = z;
        this.e = function;
        this.c = i;
        this.d = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed with intValue, so a null there throws
        // NullPointerException. Case 0 needs e to be a Function0, and any other value needs a
        // Function2.
        switch (this.a) {
            case 0:
                return BackHandlerKt.c(this.b, (Function0) this.e, this.c, this.d, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return PredictiveBackHandlerKt.d(this.b, (Function2) this.e, this.c, this.d, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
