/*
 * Common Parcelable type for every row of a transaction list, with one DiffUtil callback that
 * tells how rows changed between list versions. Item identity is by reference, and content
 * equality is checked per concrete type: Transaction, InvoiceTransaction or TransactionHeaderType.
 */
package com.rentatro.ezpass.model.transactions;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

import org.jetbrains.annotations.NotNull;

public interface TransactionItemType extends Parcelable {

    DiffUtil.ItemCallback<TransactionItemType> DIFF_CALLBACK = new DiffUtil.ItemCallback<TransactionItemType>() {
        @Override
        public boolean areItemsTheSame(@NotNull TransactionItemType oldItem, @NotNull TransactionItemType newItem) {
            // Reference identity: a row rebuilt with equal data counts as a different item, so
            // DiffUtil asks areContentsTheSame only about the very same instance.
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(TransactionItemType oldItem, TransactionItemType newItem) {
            if (oldItem instanceof Transaction && newItem instanceof Transaction) {
                return TextUtils.equals(((Transaction) oldItem).getTransponderNumber(), ((Transaction) newItem).getTransponderNumber()) &&
                        TextUtils.equals(((Transaction) oldItem).getAgencyName(), ((Transaction) newItem).getAgencyName());
            } else if (oldItem instanceof InvoiceTransaction && newItem instanceof InvoiceTransaction) {
                return TextUtils.equals(((InvoiceTransaction) oldItem).getTransactionNumber(), ((InvoiceTransaction) newItem).getTransactionNumber()) &&
                        TextUtils.equals(((InvoiceTransaction) oldItem).getAgencyName(), ((InvoiceTransaction) newItem).getAgencyName());
            } else if (oldItem instanceof TransactionHeaderType && newItem instanceof TransactionHeaderType) {
                // Unlike the TextUtils.equals checks above, which accept nulls, this needs a
                // non-null account number and sum on the old header.
                return ((TransactionHeaderType) oldItem).getAccountNumber().equals(((TransactionHeaderType) newItem).getAccountNumber()) &&
                        ((TransactionHeaderType) oldItem).getSum().equals(((TransactionHeaderType) newItem).getSum());
            } else {
                // Mixed pairs and any other type, such as TransactionDateItemModel, report changed
                // contents, so each such pair is rebound.
                return false;
            }
        }
    };
}
