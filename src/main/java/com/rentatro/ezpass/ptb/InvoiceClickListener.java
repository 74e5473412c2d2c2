/*
 * Dispatches clicks on the invoice screen to one of five InvoiceActivity handlers. The selector
 * fixed at construction picks the handler, and each handler receives the clicked view.
 */
package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the InvoiceActivity handler chosen by the selector. */
public final class InvoiceClickListener
    implements View.OnClickListener
{

    public final InvoiceActivity activity;
    public final int selector;

    public InvoiceClickListener(InvoiceActivity activity, int selector)
    {
        this.selector = selector;
        this.activity = activity;
    }

    public final void onClick( View view)
    {
        switch(selector) {
        case 0:
            activity.navigateBack(view);
            break;

        case 1:
            activity.openPaySelectedForViolation(view);
            break;

        case 2:
            activity.openPaySelectedForInvoice(view);
            break;

        case 3:
            activity.finishActivity(view);
            break;

        // Selector 4 and any value outside 0 to 3 open the dispute list screen.
        default:
            activity.openDisputeListScreen(view);
            break;
        }
    }

}
