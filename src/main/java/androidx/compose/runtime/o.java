/*
 * Lets a Function1 be passed where a two-argument function is needed. invoke() hands the stored
 * function, the first argument and the second argument cast to Unit to Updater.a for selector 0,
 * or to Updater.b for any other selector.
 */
package androidx.compose.runtime;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class o implements Function2 {
    // Selects which Updater call invoke() makes.
    public final int a;
    public final Function1 b;

    public o(Function1 function1, int i) {
        this.a = i;
        this.b = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return Updater.a(this.b, obj, (Unit) obj2);
            default:
                return Updater.b(this.b, obj, (Unit) obj2);
        }
    }
}
