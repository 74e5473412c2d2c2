/*
 * Implements Callable by switching on an integer kind fixed at construction and passing the stored
 * target to one of five static methods, returning that method's result. Each branch casts the
 * target to its own type, so a mismatched kind and target fail with ClassCastException only when
 * call runs.
 */
package androidx.work.impl.utils;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableCallable;

// Runs the callable selected by a on the target b.
public final class c implements Callable {
    public final Object b;
    public final int a;

    public c(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object call() {
        switch (a) {
            case 0:
                return IdGenerator.b((IdGenerator) b);
            case 1:
                return CrashlyticsCore.b((CrashlyticsCore) b);
            case 2:
                return FirebaseInstallations.a((FirebaseInstallations) b);
            case 3:
                return Functions.a((Functions.FailableCallable) b);
            default:
                // Any kind outside 0 to 3, negative values included, lands here.
                return Failable.b((FailableCallable) b);
        }
    }
}
