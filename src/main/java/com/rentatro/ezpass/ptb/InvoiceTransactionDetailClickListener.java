/*
 * Maps clicks on the invoice transaction detail screen to one of fourteen
 * InvoiceTransactionDetailActivity handlers through a selector fixed at construction. Several
 * handlers open the same kind of info (class, agency or exit plaza) from different views, so the
 * selector, not the clicked view, decides which variant runs.
 */
package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the InvoiceTransactionDetailActivity handler chosen by the selector. */
public final class InvoiceTransactionDetailClickListener
    implements View.OnClickListener
{

    public final InvoiceTransactionDetailActivity activity;
    /**
     * Values 0 to 12 pick explicit handlers, and any other value opens exit plaza info from a
     * transaction, so an out-of-range selector still runs that handler instead of throwing.
     */
    public final int selector;

    public InvoiceTransactionDetailClickListener(InvoiceTransactionDetailActivity activity, int selector)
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
            activity.openClassInfoFromViewContext(view);
            break;

        case 2:
            activity.openClassInfoFromLaneIcon(view);
            break;

        case 3:
            activity.openAgencyInfoFromItem(view);
            break;

        case 4:
            activity.openExitPlazaInfoFromItem(view);
            break;

        case 5:
            activity.openClassInfoFromViolationLane(view);
            break;

        case 6:
            activity.openClassInfoFromViolationUi(view);
            break;

        case 7:
            activity.onDetailItemClick(view);
            break;

        case 8:
            activity.openExitPlazaInfoFromViolationUi(view);
            break;

        case 9:
            activity.showUnbilledNote(view);
            break;

        case 10:
            activity.openClassInfoFromItem(view);
            break;

        case 11:
            activity.openClassInfoFromTransaction(view);
            break;

        case 12:
            activity.openAgencyInfoFromTransaction(view);
            break;

        default:
            activity.openExitPlazaInfoFromTransaction(view);
            break;
        }
    }

}
