/*
 * Maps an integer action code to a static click handler so that one listener class can serve
 * buttons on several screens and view holders. Most codes pass the clicked view straight to the
 * handler. Code 1 first finds the RecyclerView row that contains the view. Codes above 8 and
 * negative codes fall to the TBM exit plaza handler.
 */
package com.rentatro.ezpass.common;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.dispute.adapters.MissingEnteryPlazaAdapter;
import com.rentatro.ezpass.plans.activities.PlanPaymentActivity;
import com.rentatro.ezpass.ptb.view.InvoiceTransactionViewHolder;
import com.rentatro.ezpass.ptb.view.TBMInvoiceTransactionViewHolder;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int action;

    public ViewClickDispatcher(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Utils.onResidencyPlanCancelClicked(view);
                return;
            case 1:
                // The row's details button: the row's holder comes from its RecyclerView.
                RecyclerView.ViewHolder holder = containingHolder(view);
                // If the view is not inside a RecyclerView, or the RecyclerView cannot find its
                // row, holder is null and the instanceof check skips the handler.
                if (holder instanceof MissingEnteryPlazaAdapter.TransactionViewHolder) {
                    MissingEnteryPlazaAdapter.TransactionViewHolder.onTransactionClick((MissingEnteryPlazaAdapter.TransactionViewHolder) holder, view);
                }
                return;
            case 2:
                PlanPaymentActivity.ignoreViewClick(view);
                return;
            case 3:
                PlanPaymentActivity.ignoreClick(view);
                return;
            case 4:
                InvoiceTransactionViewHolder.onClassInfoClicked(view);
                return;
            case 5:
                InvoiceTransactionViewHolder.onAgencyInfoClicked(view);
                return;
            case 6:
                InvoiceTransactionViewHolder.onExitPlazaInfoClicked(view);
                return;
            case 7:
                TBMInvoiceTransactionViewHolder.showClassInfo(view);
                return;
            case 8:
                TBMInvoiceTransactionViewHolder.showAgencyInfo(view);
                return;
            default:
                TBMInvoiceTransactionViewHolder.showExitPlazaInfo(view);
                return;
        }
    }

    /**
     * Climbs the parent chain until it finds a RecyclerView ancestor. For a view with no such
     * ancestor, the loop ends at the root's null parent.
     */
    private static RecyclerView.ViewHolder containingHolder(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        // findContainingViewHolder returns the holder of the direct child that contains the view,
        // so views nested deep inside a row still find their row.
        return parent == null ? null : ((RecyclerView) parent).findContainingViewHolder(view);
    }
}
