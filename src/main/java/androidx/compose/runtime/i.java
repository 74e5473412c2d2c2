/*
 * Bundles one captured object and a selector into a one-argument Kotlin function for Compose
 * runtime internals. invoke() pairs the captured object with its argument and returns whatever the
 * chosen static helper returns.
 */
package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

import kotlin.jvm.functions.Function1;

public final class i implements Function1 {
    // Selects which call invoke() makes on the target.
    public final int a;
    public final Object b;

    public i(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return NestedContentMap.a((MovableContentStateReference) this.b, (NestedMovableContent) obj);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.b((MutableScatterSet) this.b, obj);
            case 2:
                // Case 2 passes the captured object without a cast, so this slot accepts a target
                // of any type.
                return ComposerImpl.c(this.b, obj);
            case 3:
                return MovableContentState.a((MovableContentState) this.b, (MovableContentStateReference) obj);
            case 4:
                return Recomposer.a((ControlledComposition) this.b, obj);
            case 5:
                return Recomposer.g((Recomposer) this.b, (Throwable) obj);
            case 6:
                // Cases 6 through 9 each pair a primitive-specialised snapshot state with its
                // boxed type. The argument must be a Double, Float, Integer or Long to match, or
                // the cast throws ClassCastException.
                return SnapshotMutableDoubleStateImpl.c((SnapshotMutableDoubleStateImpl) this.b, (Double) obj);
            case 7:
                return SnapshotMutableFloatStateImpl.c((SnapshotMutableFloatStateImpl) this.b, (Float) obj);
            case 8:
                return SnapshotMutableIntStateImpl.c((SnapshotMutableIntStateImpl) this.b, (Integer) obj);
            case 9:
                return SnapshotMutableLongStateImpl.c((SnapshotMutableLongStateImpl) this.b, (Long) obj);
            // Any selector outside 0 to 9 reaches the generic SnapshotMutableStateImpl helper,
            // which takes the argument uncast.
            default:
                return SnapshotMutableStateImpl.c((SnapshotMutableStateImpl) this.b, obj);
        }
    }
}
