/*
 * Handles taps on the two date tabs of the transactions screen. It hands the fragment, plus a
 * status TextView and a LinearLayout captured at construction, to the matching
 * TransactionsFragment handler along with the tapped view.
 */
package com.rentatro.ezpass.transactions.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TransactionsStatusClickListener implements View.OnClickListener {
    /**
     * Held final, so every click gives the handler the same views that were supplied at
     * construction.
     */
    public final TextView statusText;
    public final LinearLayout container;
    public final int action;
    public final TransactionsFragment fragment;

    public TransactionsStatusClickListener(TransactionsFragment transactionsFragment, TextView textView, LinearLayout linearLayout, int action) {
        this.action = action;
        this.fragment = transactionsFragment;
        this.statusText = textView;
        this.container = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 selects the transaction-date tab; any other code selects the posted-date tab.
        switch (this.action) {
            case 0:
                TransactionsFragment.onTransactionDateTabClicked(this.fragment, this.statusText, this.container, view);
                return;
            default:
                TransactionsFragment.onPostedDateTabClicked(this.fragment, this.statusText, this.container, view);
                return;
        }
    }
}
