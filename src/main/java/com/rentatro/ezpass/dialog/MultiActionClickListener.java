/*
 * Dispatches a click to one of three static handlers in different screens, picked by an integer
 * action code, and passes along a stored target, boolean and payload. The casts in onClick require
 * the target and payload types to match the action, so a mismatched pairing throws
 * ClassCastException when the view is clicked, not when the listener is built.
 */
package com.rentatro.ezpass.dialog;

import android.content.Context;
import android.view.View;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.view.InvoiceTransactionViewHolder;
import com.rentatro.ezpass.search_plate.DetailSearchByPlateActivity;
import com.rentatro.ezpass.text_me.viewmodels.TextMeViewModel;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final boolean flag;
    public final Object payload;

    /**
     * Fixes the action at 1, so clicks reach the invoice row handler with this holder, transaction
     * and flag.
     */
    public MultiActionClickListener(InvoiceTransactionViewHolder invoiceTransactionViewHolder, InvoiceTransaction invoiceTransaction, boolean flag) {
        this.action = 1;
        this.target = invoiceTransactionViewHolder;
        this.payload = invoiceTransaction;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 expects a TagValidateDialog and a Context, 1 a view holder and an
        // InvoiceTransaction, and any other value a DetailSearchByPlateActivity and a
        // TextMeViewModel.
        switch (this.action) {
            case 0:
                TagValidateDialog.handleRetryClick((TagValidateDialog) this.target, this.flag, (Context) this.payload, view);
                return;
            case 1:
                InvoiceTransactionViewHolder.onItemMappedClicked((InvoiceTransactionViewHolder) this.target, (InvoiceTransaction) this.payload, this.flag, view);
                return;
            default:
                DetailSearchByPlateActivity.onViewBillClicked((DetailSearchByPlateActivity) this.target, this.flag, (TextMeViewModel) this.payload, view);
                return;
        }
    }

    public MultiActionClickListener(int action, Object target, boolean flag, Object payload) {
        this.action = action;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }
}
