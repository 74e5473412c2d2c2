/*
 * An RxJava Function that maps each incoming CharSequence to the result of one of four
 * DetailSearchByPlateFragment validators, picked by the type given at construction.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import io.reactivex.functions.Function;

public final class PlateSearchMapper implements Function {
    public final int type;
    public final DetailSearchByPlateFragment fragment;
    /**
     * This exact array reference is passed to every validator call, so all mappers built with the
     * same array share it.
     */
    public final boolean[] validFlags;

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // 0 checks the last name, 1 the house or building, 2 the zip code; any other value checks
        // the date.
        switch (type) {
            case 0:
                return this.fragment.validateLastName(this.validFlags, (CharSequence) obj);
            case 1:
                return this.fragment.validateHouseBuilding(this.validFlags, (CharSequence) obj);
            case 2:
                return this.fragment.validateZipCode(this.validFlags, (CharSequence) obj);
            default:
                return this.fragment.validateDate(this.validFlags, (CharSequence) obj);
        }
    }

    public PlateSearchMapper(DetailSearchByPlateFragment detailSearchByPlateFragment, boolean[] validFlags, int type) {
        this.type = type;
        this.fragment = detailSearchByPlateFragment;
        this.validFlags = validFlags;
    }
}
