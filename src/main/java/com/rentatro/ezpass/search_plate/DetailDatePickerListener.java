/*
 * Passes the milliseconds value that a Material date picker confirms to either
 * DetailSearchByPlateActivity or DetailSearchByPlateFragment, depending on the construction index.
 */
package com.rentatro.ezpass.search_plate;

import com.rentatro.ezpass.view_more_services.fragment.DetailSearchByPlateFragment;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

public final class DetailDatePickerListener implements MaterialPickerOnPositiveButtonClickListener {
    public final int selector;
    public final Object target;

    /**
     * target is typed Object so one class serves both owners, and it must match the selector: an
     * activity for 0, a fragment otherwise. A mismatch makes the cast throw ClassCastException on
     * confirm.
     */
    public DetailDatePickerListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        switch(this.selector) {
            case 0:
                ((DetailSearchByPlateActivity)this.target).onTravelDateSelected((Long) obj);
                return;
            default:
                ((DetailSearchByPlateFragment)this.target).setDateFromMillis((Long) obj);
        }
    }
}
