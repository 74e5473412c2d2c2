/*
 * A single Predicate class whose test behaviour is picked by a type index, pairing a stored target
 * with each tested object for app checks and for Apache Commons Lang, reflection and Commons
 * Imaging matches.
 */
package com.rentatro.ezpass.plans.activities;

import com.rentatro.ezpass.stva.activities.StvaVehicleActivity;
import com.rentatro.ezpass.stva.datamodels.StvaVehicle;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.function.Predicate;

import org.apache.commons.imaging.ImageFormat;
import org.apache.commons.imaging.AbstractImageParser;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.ThreadUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.reflect.MethodUtils;

public final class MultiTypePredicate implements Predicate {
    public final int type;
    public final Object target;

    public MultiTypePredicate(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean test(Object obj) {
        // The target's runtime type must match the index (HashSet for 0, StvaVehicleActivity for
        // 1, Object[] for 2, Class[] for 7, ImageFormat for default, and so on), or the cast
        // throws ClassCastException.
        switch (this.type) {
            case 0:
                return AddTagPlanActivity.isNotInSet((HashSet) this.target, (String) obj);
            case 1:
                return StvaVehicleActivity.matchesVehicle((StvaVehicleActivity) this.target, (StvaVehicle) obj);
            case 2:
                // ArrayUtils.contains compares with equals and returns false for a null array, so
                // a null target gives false here.
                return ArrayUtils.contains((Object[]) this.target, obj);
            case 3:
                return Functions.test((Functions.FailablePredicate) this.target, obj);
            case 4:
                return ((ThreadUtils.ThreadGroupPredicate) this.target).test((ThreadGroup) obj);
            case 5:
                return ((ThreadUtils.ThreadPredicate) this.target).test((Thread) obj);
            case 6:
                return Failable.test((FailablePredicate) this.target, obj);
            case 7:
                // The parameter types are compared element by element; for a method foo(String,
                // int) and a target of {String.class, int.class} the result is true, while a
                // different order or count gives false.
                return java.util.Arrays.deepEquals(((Method) obj).getParameterTypes(), (Class[]) this.target);
            default:
                return ((AbstractImageParser) obj).canAcceptType((ImageFormat) this.target);
        }
    }
}
