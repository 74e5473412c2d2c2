package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the InvoiceTransactionDetailActivity handler chosen by the selector. */
public final class InvoiceTransactionDetailClickListener
    implements View.OnClickListener
{

    public final InvoiceTransactionDetailActivity activity;
    public final int selector;

    public InvoiceTransactionDetailClickListener(InvoiceTransactionDetailActivity invoicetransactiondetailactivity, int i)
    {
        selector = i;
        activity = invoicetransactiondetailactivity;
    }

    /**
     * One instance serves one view, and the final selector picks the handler. Cases 1, 2, 5, 6, 10
     * and 11 all call class-info handlers. Wiring the wrong one of these still compiles and runs,
     * so each selector must be matched to its view by hand.
     */
    public final void onClick( View view)
    {
        int i = selector;
        InvoiceTransactionDetailActivity invoicetransactiondetailactivity = activity;
        switch(i) {
        case 0: // '\0'
            InvoiceTransactionDetailActivity.navigateBack(invoicetransactiondetailactivity, view);
            break;

        case 1: // '\001'
            InvoiceTransactionDetailActivity.openClassInfoFromViewContext(invoicetransactiondetailactivity, view);
            break;

        case 2: // '\002'
            InvoiceTransactionDetailActivity.openClassInfoFromViewContextAlt(invoicetransactiondetailactivity, view);
            break;

        case 3: // '\003'
            // Agency info is opened from two sources, the item here and the transaction under
            // selector 12.
            InvoiceTransactionDetailActivity.openAgencyInfoFromItem(invoicetransactiondetailactivity, view);
            break;

        case 4: // '\004'
            InvoiceTransactionDetailActivity.openExitPlazaInfoFromItem(invoicetransactiondetailactivity, view);
            break;

        case 5: // '\005'
            InvoiceTransactionDetailActivity.openClassInfoFromViolationLane(invoicetransactiondetailactivity, view);
            break;

        case 6: // '\006'
            InvoiceTransactionDetailActivity.openClassInfoFromViolationUi(invoicetransactiondetailactivity, view);
            break;

        case 7: // '\007'
            InvoiceTransactionDetailActivity.onDetailItemClick(invoicetransactiondetailactivity, view);
            break;

        case 8: // '\b'
            InvoiceTransactionDetailActivity.openExitPlazaInfoFromViolationUi(invoicetransactiondetailactivity, view);
            break;

        case 9: // '\t'
            InvoiceTransactionDetailActivity.showUnbilledNote(invoicetransactiondetailactivity, view);
            break;

        case 10: // '\n'
            InvoiceTransactionDetailActivity.openClassInfoFromItem(invoicetransactiondetailactivity, view);
            break;

        case 11: // '\013'
            InvoiceTransactionDetailActivity.openClassInfoFromTransaction(invoicetransactiondetailactivity, view);
            break;

        case 12: // '\f'
            InvoiceTransactionDetailActivity.openAgencyInfoFromTransaction(invoicetransactiondetailactivity, view);
            break;

        // Selector 13 and every unlisted value, including negatives, open exit plaza info from the
        // transaction.
        default:
            InvoiceTransactionDetailActivity.openExitPlazaInfoFromTransaction(invoicetransactiondetailactivity, view);
            break;
        }
    }

}
