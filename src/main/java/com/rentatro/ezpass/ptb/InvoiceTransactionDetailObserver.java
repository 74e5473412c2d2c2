package com.rentatro.ezpass.ptb;

import androidx.lifecycle.Observer;

/** Forwards LiveData updates to the InvoiceTransactionDetailActivity handler chosen by the selector. */
public final class InvoiceTransactionDetailObserver
    implements Observer
{

    public final InvoiceTransactionDetailActivity activity;
    public final int selector;

    public InvoiceTransactionDetailObserver(InvoiceTransactionDetailActivity invoicetransactiondetailactivity, int selector)
    {
        this.selector = selector;
        activity = invoicetransactiondetailactivity;
    }

    /**
     * The selector is final, so each instance observes one stream of a single value type.
     */
    public final void onChanged(Object obj)
    {
        InvoiceTransactionDetailActivity invoicetransactiondetailactivity = activity;
        switch(selector) {
            // Any selector other than 0 and 1 lands here, so that stream must emit Integer values.
            default:
                invoicetransactiondetailactivity.setProgressVisibility((Integer)obj);
                break;

            // Selectors 0 and 1 expect raw byte arrays for the front and back images. A stream of
            // another type throws ClassCastException here.
            case 0: // '\0'
                invoicetransactiondetailactivity.showFrontImage((byte[])obj);
                break;

            case 1: // '\001'
                invoicetransactiondetailactivity.showBackImage((byte[])obj);
                break;
        }
    }

}
