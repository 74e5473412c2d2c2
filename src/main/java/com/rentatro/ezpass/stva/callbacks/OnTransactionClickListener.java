/*
 * Single-method callback that hands one TransactionListItem to its implementer.
 */
package com.rentatro.ezpass.stva.callbacks;

import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;

public interface OnTransactionClickListener  {
    void onTransactionClicked(TransactionListItem transactionListItem);
}
