/*
 * Acts as an RxJava combiner for two StvaVehicleActivity form checks. Four inputs go to
 * isRentalValid and eight to isFormValid, depending on which apply arity the operator calls.
 */
package com.rentatro.ezpass.stva.activities;

import io.reactivex.functions.Function4;
import io.reactivex.functions.Function8;

public final class VehicleFormCombiner implements Function4, Function8 {
    public final StvaVehicleActivity activity;

    public VehicleFormCombiner(StvaVehicleActivity activity) {
        this.activity = activity;
    }

    @Override // io.reactivex.functions.Function4
    public final Object apply(Object t1, Object t2, Object t3, Object t4) {
        return this.activity.isRentalValid((CharSequence) t1, (CharSequence) t2, (CharSequence) t3, (CharSequence) t4);
    }

    /**
     * Inputs 1 and 6 are cast to String and the rest to CharSequence, so those two sources must
     * emit strings or the cast throws.
     */
    @Override // io.reactivex.functions.Function8
    public final Object apply(Object t1, Object t2, Object t3, Object t4, Object t5, Object t6, Object t7, Object t8) {
        return this.activity.isFormValid((String) t1, (CharSequence) t2, (CharSequence) t3, (CharSequence) t4, (CharSequence) t5, (String) t6, (CharSequence) t7, (CharSequence) t8);
    }
}
