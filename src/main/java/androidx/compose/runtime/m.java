/*
 * Turns one captured object and a selector into a two-argument function. Selectors 0 and 1 take a
 * Set and a Snapshot, while any other selector reaches ComposerKt.a with an Integer and an untyped
 * value.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.Snapshot;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.Channel;

public final class m implements Function2 {
    // Selects which call invoke() makes on the target.
    public final int a;
    public final Object b;

    public m(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                // The captured object must be a Recomposer for selector 0 and a Channel for
                // selector 1. A mismatch fails only when the function is invoked.
                return Recomposer$recompositionRunner$2.a((Recomposer) this.b, (Set) obj, (Snapshot) obj2);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.a((Channel) this.b, (Set) obj, (Snapshot) obj2);
            default:
                return ComposerKt.a((RememberManager) this.b, (Integer) obj, obj2);
        }
    }
}
