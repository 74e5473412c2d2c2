/*
 * Adapts a ComposerImpl or a Recomposer to a zero-argument Kotlin function. invoke() returns the
 * result of the static helper chosen by the selector, and every selector other than 0 and 1 goes
 * to Recomposer.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class b implements Function0 {
    // Selects which call invoke() makes on the target.
    public final int a;
    public final Object b;

    public b(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ComposerImpl.d((ComposerImpl) obj);
            case 1:
                return ComposerImpl.b((ComposerImpl) obj);
            default:
                return Recomposer.e((Recomposer) obj);
        }
    }
}
