package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the DetailPayTollBillActivity handler chosen by the selector. */
public final class DetailPayTollBillClickListener
    implements View.OnClickListener
{

    public final DetailPayTollBillActivity activity;
    public final int selector;

    public DetailPayTollBillClickListener(DetailPayTollBillActivity detailpaytollbillactivity, int selector)
    {
        this.selector = selector;
        activity = detailpaytollbillactivity;
    }

    /**
     * One instance handles one view. The selector fixed at construction picks the handler, and the
     * clicked view is passed through unchanged.
     */
    public final void onClick(View view)
    {
        DetailPayTollBillActivity detailpaytollbillactivity = activity;
        switch(selector)
        {
        // This default is listed first but still runs only for selectors outside 0 to 11,
        // including negatives. Label order does not affect matching. A new number such as 12 would
        // reach the toolbar back handler until it gets its own case.
        default:
            DetailPayTollBillActivity.onToolbarBackClicked(detailpaytollbillactivity, view);
            break;

        case 0: // '\0'
            DetailPayTollBillActivity.onAccountProfileClicked(detailpaytollbillactivity, view);
            break;

        case 1: // '\001'
            DetailPayTollBillActivity.onAlertsMenuClicked(detailpaytollbillactivity, view);
            break;

        case 2: // '\002'
            DetailPayTollBillActivity.onAlertPreferencesClicked(detailpaytollbillactivity, view);
            break;

        case 3: // '\003'
            DetailPayTollBillActivity.toggleNavigationDrawer(detailpaytollbillactivity, view);
            break;

        case 4: // '\004'
            DetailPayTollBillActivity.onTransferToEzPassClicked(detailpaytollbillactivity, view);
            break;

        case 5: // '\005'
            DetailPayTollBillActivity.onTransferToEzPassDrawerClicked(detailpaytollbillactivity, view);
            break;

        case 6: // '\006'
            DetailPayTollBillActivity.onLogoutClicked(detailpaytollbillactivity, view);
            break;

        case 7: // '\007'
            DetailPayTollBillActivity.onTollBillsClicked(detailpaytollbillactivity, view);
            break;

        case 8: // '\b'
            DetailPayTollBillActivity.onMyCasesClicked(detailpaytollbillactivity, view);
            break;

        case 9: // '\t'
            DetailPayTollBillActivity.onLogoutDialogConfirmed(detailpaytollbillactivity, view);
            break;

        case 10: // '\n'
            DetailPayTollBillActivity.onCollectionDetailsClicked(detailpaytollbillactivity, view);
            break;

        case 11: // '\013'
            DetailPayTollBillActivity.onInvoiceTransactionsClicked(detailpaytollbillactivity, view);
            break;
        }
    }
}
