/*
 * Routes one shared View.OnTouchListener to the touch handler of one of five screens, chosen by
 * the integer selector fixed at construction. The target is cast to the screen type that the
 * selector expects, and that handler's boolean becomes the touch result.
 */
package com.rentatro.ezpass.activity;

import android.view.MotionEvent;
import android.view.View;

import com.rentatro.ezpass.payments.fragment.CreditCardInfoFragment;
import com.rentatro.ezpass.pft.PlanFutureTravelActivity;
import com.rentatro.ezpass.vehicle.view.AddVehicleActivity;
import com.rentatro.ezpass.view_more_services.SearchViolationNumberActivity;

public final class DispatchingTouchListener implements View.OnTouchListener {

    /**
     * Picks the handler: 0 to 3 name specific screens, and any other value, negative ones
     * included, reaches the default branch.
     */
    public final int selector;
    public final Object target;

    public DispatchingTouchListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // The cast happens on every touch, so a selector paired with the wrong target type fails
        // with ClassCastException at touch time, not at construction.
        switch (this.selector) {

            case 0:
                return ImageActivity.onTouchZoom(((ImageActivity) this.target), v, event);

            case 1:
                return CreditCardInfoFragment.handleTouch(((CreditCardInfoFragment) this.target), v, event);

            case 2:
                return PlanFutureTravelActivity.onLicensePlateTouch(((PlanFutureTravelActivity) this.target), v, event);

            case 3:
                return ((AddVehicleActivity) this.target).onPlateInfoTouch(v, event);

            default:
                return SearchViolationNumberActivity.onLicensePlateTouched(((SearchViolationNumberActivity) this.target), v, event);
        }
    }
}
