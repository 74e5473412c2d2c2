/*
 * Routes a compound button's checked-state change to one of three ReplenishmentTypesFragment
 * handlers. The integer selector fixed at construction chooses the handler, so one class serves
 * several toggles.
 */
package com.rentatro.ezpass.pay_types;

import android.widget.CompoundButton;

public final class ReplenishmentTypesCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int selector;
    public final ReplenishmentTypesFragment fragment;


    public ReplenishmentTypesCheckedListener(ReplenishmentTypesFragment replenishmentTypesFragment, int selector) {
        this.selector = selector;
        this.fragment = replenishmentTypesFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int selector = this.selector;
        ReplenishmentTypesFragment fragment = this.fragment;
        // Selector 0 goes to auto-pay and 1 to pay-per-trip. Any other value, negative ones
        // included, falls through to manual prepay, so selector 2 and selector 7 both reach
        // onManualPrepayChecked.
        switch (selector) {
            case 0:
                fragment.onAutoPayChecked(compoundButton,isChecked);
                return;
            case 1:
                fragment.onPayPerTripChecked(compoundButton,isChecked);
                return;
            default:
                fragment.onManualPrepayChecked(compoundButton,isChecked);
                return;
        }
    }
}
