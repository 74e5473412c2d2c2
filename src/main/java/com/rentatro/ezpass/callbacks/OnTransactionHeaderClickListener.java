package com.rentatro.ezpass.callbacks;

/**
 * Called for the buttons of the transaction list header.
 */
public interface OnTransactionHeaderClickListener {
    void onAddFundsClicked();
    void onFilterClicked();
}
