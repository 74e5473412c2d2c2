/*
 * Turns a composition helper that needs captured data into a two-argument function. The captured
 * values are kept in d, b and c, and invoke() supplies the Composer and the boxed int it receives
 * as the remaining arguments.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;

import kotlin.jvm.functions.Function2;

public final class g_2 implements Function2 {
    // Selects which call invoke() makes.
    public final int a;
    public final Object d;
    public final Object b;
    public final int c;

    /**
     * Fixes the selector at 4, which reaches the default branch, so objects built here always
     * route to ComposableLambdaNImpl.a. Here d holds the argument array and b holds the lambda.
     */
    public g_2(Object[] objects, int i, ComposableLambdaNImpl lambda) {
        this.a = 4;
        this.d = objects;
        this.c = i;
        this.b = lambda;
    }

    /**
     * The selector is the second parameter. The first int becomes c and is passed unchanged to
     * whichever helper runs.
     */
    public g_2(int i, int i2, Object obj, Object obj2) {
        this.a = i2;
        this.d = obj;
        this.b = obj2;
        this.c = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return CompositionLocalKt.a((ProvidedValue) this.d, (Function2) this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return CompositionLocalKt.c((ProvidedValue[]) this.d, (Function2) this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return CompositionLocalKt.b((CompositionLocalContext) this.d, (Function2) this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return ComposableLambdaImpl.o((ComposableLambdaImpl) this.d, this.b, this.c, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ComposableLambdaNImpl.a((Object[]) this.d, this.c, (ComposableLambdaNImpl) this.b, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
