package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the InvoiceActivity handler chosen by the selector. */
public final class InvoiceClickListener
    implements View.OnClickListener
{

    public final InvoiceActivity activity;
    public final int selector;

    public InvoiceClickListener(InvoiceActivity invoiceactivity, int selector)
    {
        this.selector = selector;
        activity = invoiceactivity;
    }

    /**
     * The selector picks one of five handlers. The clicked view is passed through unchanged.
     */
    public final void onClick( View view)
    {
        InvoiceActivity invoiceactivity = activity;
        switch(selector) {
        case 0: // '\0'
            invoiceactivity.navigateBack(view);
            break;

        case 1: // '\001'
            invoiceactivity.openPaySelectedForViolation(view);
            break;

        case 2: // '\002'
            invoiceactivity.openPaySelectedForInvoice(view);
            break;

        case 3: // '\003'
            invoiceactivity.finishActivity(view);
            break;

        // Selector 4 and any unlisted value, including negatives, open the dispute list. A wrong
        // selector opens it instead of failing.
        default:
            invoiceactivity.openDisputeListScreen(view);
            break;
        }
    }

}
