package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the InvoiceActivity handler chosen by the selector. */
public final class InvoiceClickListener
    implements View.OnClickListener
{

    public final InvoiceActivity activity;
    public final int selector;

    public InvoiceClickListener(InvoiceActivity invoiceactivity, int i)
    {
        selector = i;
        activity = invoiceactivity;
    }

    /**
     * The selector picks one of five handlers. The clicked view is passed through unchanged.
     */
    public final void onClick( View view)
    {
        int i = selector;
        InvoiceActivity invoiceactivity = activity;
        switch(i) {
        case 0: // '\0'
            InvoiceActivity.onToolbarBackClick(invoiceactivity, view);
            break;

        case 1: // '\001'
            InvoiceActivity.onPaySelectedViolationClick(invoiceactivity, view);
            break;

        case 2: // '\002'
            InvoiceActivity.onInvoiceViewClick(invoiceactivity, view);
            break;

        case 3: // '\003'
            InvoiceActivity.finishOnClick(invoiceactivity, view);
            break;

        // Selector 4 and any unlisted value, including negatives, open the dispute list. A wrong
        // selector opens it instead of failing.
        default:
            InvoiceActivity.openDisputeList(invoiceactivity, view);
            break;
        }
    }

}
