/*
 * Routes a click to one of two static handlers, passing along the captured TextView and the
 * clicked view. The handler is chosen by the index given at construction.
 */
package com.rentatro.ezpass.ptb.view;

import android.view.View;
import android.widget.TextView;

public final class ViewClickListener implements View.OnClickListener {
    public final int index;
    public final TextView textView;

    public ViewClickListener(TextView invoice, int index) {
        this.index = index;
        this.textView = invoice;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 opens the invoice-number handler on InvoiceTransactionViewHolder. Every other
        // value shows the unbilled note; TBMInvoiceTransactionViewHolder passes 1.
        switch (index){
            case 0: {
                InvoiceTransactionViewHolder.onInvoiceNumberClicked(textView, view);
                return;
            }
            default: {
                TBMInvoiceTransactionViewHolder.showUnbilledNote(textView, view);
                return;
            }
        }
    }
}
