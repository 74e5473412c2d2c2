/*
 * Defines the common Parcelable type for items in the STVA transaction list, along with a DiffUtil
 * callback that decides when two items are the same and when their contents match.
 */
package com.rentatro.ezpass.stva.factory;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;

import org.jetbrains.annotations.NotNull;

public interface StvaTransactionItemType extends Parcelable {

    DiffUtil.ItemCallback<StvaTransactionItemType> DIFF_CALLBACK = new DiffUtil.ItemCallback<StvaTransactionItemType>() {
        @Override
        public boolean areItemsTheSame(@NotNull StvaTransactionItemType oldItem,@NotNull StvaTransactionItemType newItem) {
            // Identity comparison: an item counts as the same only if it is the very same object,
            // so equal copies count as different items.
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(StvaTransactionItemType oldItem, StvaTransactionItemType newItem) {

            // Contents match only when both items are TransactionListItem with equal plate number
            // and agency name; TextUtils.equals treats two nulls as equal.
            if (oldItem instanceof TransactionListItem && newItem instanceof TransactionListItem) {
                return TextUtils.equals(((TransactionListItem) oldItem).getPlateNumber(), ((TransactionListItem) newItem).getPlateNumber())
                        && TextUtils.equals(((TransactionListItem) oldItem).getAgencyName(), ((TransactionListItem) newItem).getAgencyName());
            }

            // Any other pairing, including two items of another type, always counts as changed.
            return false;
        }
    };
}
