/*
 * Feeds LiveData values of the transaction detail screen to InvoiceTransactionDetailActivity.
 * Selectors 0 and 1 deliver raw image bytes for the front and back images, and every other
 * selector delivers an Integer progress visibility.
 */
package com.rentatro.ezpass.ptb;

import androidx.lifecycle.Observer;

/** Forwards LiveData updates to the InvoiceTransactionDetailActivity handler chosen by the selector. */
public final class InvoiceTransactionDetailObserver
    implements Observer
{

    public final InvoiceTransactionDetailActivity activity;
    public final int selector;

    public InvoiceTransactionDetailObserver(InvoiceTransactionDetailActivity activity, int selector)
    {
        this.selector = selector;
        this.activity = activity;
    }

    public final void onChanged(Object obj)
    {
        switch(selector) {
            // Written first, but it still runs only when the selector is neither 0 nor 1.
            default:
                activity.setProgressVisibility((Integer)obj);
                break;

            case 0:
                activity.showFrontImage((byte[])obj);
                break;

            case 1:
                activity.showBackImage((byte[])obj);
                break;
        }
    }

}
