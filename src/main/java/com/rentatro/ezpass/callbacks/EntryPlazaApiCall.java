package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

/**
 * Called for a missing-entry-plaza row asking its screen to load the entry plazas.
 */
public interface EntryPlazaApiCall {
    void entryPlazaApiCall(InvoiceTransaction invoiceTransaction, int position);
}
