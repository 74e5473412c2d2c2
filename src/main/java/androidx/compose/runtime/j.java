/*
 * Carries two captured objects and an int into a one-argument function whose argument fills the
 * helper's last parameter. That argument is a Composition for selector 0 and a
 * SupportSQLiteDatabase for any other selector.
 */
package androidx.compose.runtime;

import android.content.ContentValues;

import androidx.collection.MutableObjectIntMap;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.functions.Function1;

public final class j implements Function1 {
    // Selects which call invoke() makes.
    public final int a;
    public final Object c;
    public final int b;
    public final Object d;

    /**
     * The selector is the second int parameter. The first int is stored in b and forwarded as the
     * int argument of either helper, and obj and obj2 fill c and d.
     */
    public j(int i, int i2, Object obj, Object obj2) {
        this.a = i2;
        this.c = obj;
        this.b = i;
        this.d = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return RecomposeScopeImpl.a((RecomposeScopeImpl) this.c, this.b, (MutableObjectIntMap) this.d, (Composition) obj);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.b((String) this.c, this.b, (ContentValues) this.d, (SupportSQLiteDatabase) obj);
        }
    }
}
