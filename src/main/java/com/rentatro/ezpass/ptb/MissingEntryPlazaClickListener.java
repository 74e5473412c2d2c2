/*
 * Routes clicks on the missing entry plaza screen to MissingEntryPlaza. Selector 0 opens lane
 * details through a static helper that takes the plaza explicitly, 1 navigates back, and any other
 * value submits the dispute.
 */
package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the MissingEntryPlaza handler chosen by the selector. */
public final class MissingEntryPlazaClickListener
    implements View.OnClickListener
{

    public final MissingEntryPlaza plaza;
    public final int selector;

    public MissingEntryPlazaClickListener(MissingEntryPlaza plaza, int selector)
    {
        this.selector = selector;
        this.plaza = plaza;
    }

    public final void onClick( View view) {
        switch(selector) {
            case 0:
                MissingEntryPlaza.openLaneDetails(plaza, view);
                break;

            case 1:
                plaza.navigateBack(view);
                break;

            default:
                plaza.submitDispute(view);
                break;
        }
    }
}
