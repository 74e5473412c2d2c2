package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the InvoiceTransactionDetailActivity handler chosen by the selector. */
public final class InvoiceTransactionDetailClickListener
    implements View.OnClickListener
{

    public final InvoiceTransactionDetailActivity activity;
    public final int selector;

    public InvoiceTransactionDetailClickListener(InvoiceTransactionDetailActivity invoicetransactiondetailactivity, int selector)
    {
        this.selector = selector;
        activity = invoicetransactiondetailactivity;
    }

    /**
     * One instance serves one view, and the final selector picks the handler. Cases 1, 2, 5, 6, 10
     * and 11 all call class-info handlers. Wiring the wrong one of these still compiles and runs,
     * so each selector must be matched to its view by hand.
     */
    public final void onClick( View view)
    {
        InvoiceTransactionDetailActivity invoicetransactiondetailactivity = activity;
        switch(selector) {
        case 0: // '\0'
            invoicetransactiondetailactivity.navigateBack(view);
            break;

        case 1: // '\001'
            invoicetransactiondetailactivity.openClassInfoFromViewContext(view);
            break;

        case 2: // '\002'
            invoicetransactiondetailactivity.openClassInfoFromViewContextAlt(view);
            break;

        case 3: // '\003'
            // Agency info is opened from two sources, the item here and the transaction under
            // selector 12.
            invoicetransactiondetailactivity.openAgencyInfoFromItem(view);
            break;

        case 4: // '\004'
            invoicetransactiondetailactivity.openExitPlazaInfoFromItem(view);
            break;

        case 5: // '\005'
            invoicetransactiondetailactivity.openClassInfoFromViolationLane(view);
            break;

        case 6: // '\006'
            invoicetransactiondetailactivity.openClassInfoFromViolationUi(view);
            break;

        case 7: // '\007'
            invoicetransactiondetailactivity.onDetailItemClick(view);
            break;

        case 8: // '\b'
            invoicetransactiondetailactivity.openExitPlazaInfoFromViolationUi(view);
            break;

        case 9: // '\t'
            invoicetransactiondetailactivity.showUnbilledNote(view);
            break;

        case 10: // '\n'
            invoicetransactiondetailactivity.openClassInfoFromItem(view);
            break;

        case 11: // '\013'
            invoicetransactiondetailactivity.openClassInfoFromTransaction(view);
            break;

        case 12: // '\f'
            invoicetransactiondetailactivity.openAgencyInfoFromTransaction(view);
            break;

        // Selector 13 and every unlisted value, including negatives, open exit plaza info from the
        // transaction.
        default:
            invoicetransactiondetailactivity.openExitPlazaInfoFromTransaction(view);
            break;
        }
    }

}
