/*
 * Drops null StvaVehicle entries when used as a filter; a null passes the cast, but a non-null
 * value of another type throws.
 */
package com.rentatro.ezpass.stva.activities;

import com.rentatro.ezpass.stva.datamodels.StvaVehicle;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullVehiclePredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object value) {
        return Objects.nonNull((StvaVehicle) value);
    }
}
