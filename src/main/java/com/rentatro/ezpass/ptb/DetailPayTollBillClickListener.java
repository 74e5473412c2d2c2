/*
 * Lets one OnClickListener class stand in for thirteen click handlers of
 * DetailPayTollBillActivity. The selector given at construction is fixed, and each click passes
 * the activity and the clicked view to the static helper that selector names.
 */
package com.rentatro.ezpass.ptb;

import android.view.View;

/** Dispatches view clicks to the DetailPayTollBillActivity handler chosen by the selector. */
public final class DetailPayTollBillClickListener
    implements View.OnClickListener
{

    public final DetailPayTollBillActivity activity;
    /**
     * Values 0 to 11 pick a specific helper; any other value, including negatives, falls through
     * to the toolbar back handler.
     */
    public final int selector;

    public DetailPayTollBillClickListener(DetailPayTollBillActivity activity, int selector)
    {
        this.selector = selector;
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        switch(selector)
        {
        // The default branch is written first, but Java still matches every case label before
        // using it, so its position does not change which handler runs; reordering these blocks is
        // harmless as long as each keeps its break.
        default:
            DetailPayTollBillActivity.onToolbarBackClicked(activity, view);
            break;

        case 0:
            DetailPayTollBillActivity.onAccountProfileClicked(activity, view);
            break;

        case 1:
            DetailPayTollBillActivity.onAlertsMenuClicked(activity, view);
            break;

        case 2:
            DetailPayTollBillActivity.onAlertPreferencesClicked(activity, view);
            break;

        case 3:
            DetailPayTollBillActivity.toggleNavigationDrawer(activity, view);
            break;

        case 4:
            DetailPayTollBillActivity.onTransferToEzPassClicked(activity, view);
            break;

        case 5:
            DetailPayTollBillActivity.onTransferToEzPassDrawerClicked(activity, view);
            break;

        case 6:
            DetailPayTollBillActivity.closeDrawer(activity, view);
            break;

        case 7:
            DetailPayTollBillActivity.onTollBillsClicked(activity, view);
            break;

        case 8:
            DetailPayTollBillActivity.onMyCasesClicked(activity, view);
            break;

        case 9:
            DetailPayTollBillActivity.onLogoutDialogConfirmed(activity, view);
            break;

        case 10:
            DetailPayTollBillActivity.onCollectionDetailsClicked(activity, view);
            break;

        case 11:
            DetailPayTollBillActivity.onInvoiceTransactionsClicked(activity, view);
            break;
        }
    }
}
