package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.TransactionItem;

/**
 * Called for a tap on a toll-bill transaction.
 */
public interface OnInvoiceTransactionClicked {
    void onTransactionClicked(InvoiceTransaction transaction);

    void onTransactionClicked(TransactionItem transaction);

    /** A missing entry plaza was chosen on a row. */
    void onEntryPlaza();
}
