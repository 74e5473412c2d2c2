/*
 * A java.util.function.Predicate that runs one of three tests, chosen by index. Index 0 asks
 * DetailSearchByPlateActivity whether a state string matches the adapter item at value. Index 1
 * compares value with a ToIntFunction's result. Other indexes call ContactUs.matches with a string
 * target.
 */
package com.rentatro.ezpass.search_plate;

import android.widget.ArrayAdapter;

import com.rentatro.ezpass.contact_us.enums.ContactUs;

import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import org.apache.commons.lang3.EnumUtils;

public final class EnumFilterPredicate implements Predicate {
    public final int selector;
    public final Object target;
    public final int value;

    /**
     * This two-argument form always selects index 1, so target holds the ToIntFunction. For
     * example, value 3 and a function that returns 3 for obj make test return true.
     */
    public EnumFilterPredicate(int value, ToIntFunction toIntFunction) {
        this.selector = 1;
        this.value = value;
        this.target = toIntFunction;
    }

    public EnumFilterPredicate(Object target, int value, int selector) {
        this.selector = selector;
        this.target = target;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        switch(this.selector) {
            case 0:
                return DetailSearchByPlateActivity.isStateItemMatch((ArrayAdapter)this.target, this.value, (String)obj);
            case 1:
                return this.value == ((ToIntFunction) this.target).applyAsInt(obj);
            default:
                return ContactUs.matches((String)this.target, this.value, (ContactUs)obj);
        }
    }
}
