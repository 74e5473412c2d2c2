package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

/**
 * Called for a tap on the dispute action of a transaction.
 */
public interface OnDisputeItemClickListener {
    void onDisputeTransactionClicked(InvoiceTransaction item);
}
