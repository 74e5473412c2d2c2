/*
 * Wraps click context in one View.OnClickListener whose mode picks the action. Mode 0 passes the
 * row position, the clicked view and the stored target and extra, cast to the transaction adapter
 * and its view holder, to DisputeATransactionAdapter.openInvoiceDetail. Any other mode shows extra
 * as a PopupMenu.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.overflow.OverflowLinearLayout;

public final class DisputeItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;
    public final int position;

    public DisputeItemClickListener(int position, int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The casts run only when the view is tapped, so a target or extra that does not match the
        // mode throws ClassCastException then, not at construction.
        switch (mode) {
            case 0:
                DisputeATransactionAdapter.openInvoiceDetail(
                        (DisputeATransactionAdapter) this.target,
                        (DisputeATransactionAdapter.TransactionViewHolder) this.extra,
                        this.position,
                        view
                );
                break;
            default:
                // The overflow button's click (its handler is private): open the overflow menu.
                ((PopupMenu) this.extra).show();
                break;
        }
    }
}
