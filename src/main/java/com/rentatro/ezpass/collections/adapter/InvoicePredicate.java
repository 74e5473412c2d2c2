/*
 * Raw Predicate that casts each item to InvoiceTransaction and accepts it when the adapter's
 * isUnselected check does; a non-invoice item throws ClassCastException.
 */
package com.rentatro.ezpass.collections.adapter;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

import java.util.function.Predicate;

public final class InvoicePredicate implements Predicate {

    @Override
    public final boolean test(Object item) {
        return CollectionTransactionNewAdapter.isUnselected((InvoiceTransaction) item);
    }
}
