/*
 * Wraps one of four DetailSearchByPlateActivity validators as an RxJava Function, so a form
 * field's text stream can be mapped to its validation result. The index chooses the field: 0 is
 * last name, 1 is house or building, 2 is zip code, and any other value is travel date.
 */
package com.rentatro.ezpass.search_plate;

import io.reactivex.functions.Function;

public final class DetailFilterFunction implements Function {
    public final int selector;
    public final DetailSearchByPlateActivity activity;
    /**
     * The same array is handed to whichever validator runs, on every call, so all fields built
     * with one array share it.
     */
    public final boolean[] validFlags;

    public DetailFilterFunction(DetailSearchByPlateActivity activity, boolean[] validFlags, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.validFlags = validFlags;
    }

    @Override
    public final Object apply(Object obj) {
        switch(this.selector) {
            case 0:
                return this.activity.validateLastName(this.validFlags, (CharSequence)obj);
            case 1:
                return this.activity.validateHouseBuilding(this.validFlags, (CharSequence)obj);
            case 2:
                return this.activity.validateZipCode(this.validFlags, (CharSequence)obj);
            default:
                return this.activity.validateTravelDate(this.validFlags, (CharSequence)obj);
        }
    }
}
