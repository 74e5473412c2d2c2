/*
 * Routes a click to one of three static starters on DisputeAdapter.TransactionViewHolder, passing
 * the stored Context and the clicked view: mode 0 goes to startClassInfo, 1 to startAgencyInfo,
 * and every other value, negatives included, to startExitPlazaInfo.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.content.Context;
import android.view.View;

public final class TransactionActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;

    public TransactionActionClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DisputeAdapter.TransactionViewHolder.startClassInfo(context, view);
                break;
            case 1:
                DisputeAdapter.TransactionViewHolder.startAgencyInfo(context, view);
                break;
            default:
                DisputeAdapter.TransactionViewHolder.startExitPlazaInfo(context, view);
                break;
        }
    }
}
