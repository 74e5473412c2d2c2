/*
 * Observes LiveData for the transactions list and updates a status TextView and LinearLayout,
 * supplied at construction, through TransactionsFragment's static handlers.
 */
package com.rentatro.ezpass.transactions.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class TransactionsStatusObserver implements Observer {
    public final TransactionsFragment fragment;
    public final TextView statusText;
    public final LinearLayout container;
    public final int action;

    public TransactionsStatusObserver(TransactionsFragment transactionsFragment, TextView textView, LinearLayout linearLayout, int action) {
        this.action = action;
        this.fragment = transactionsFragment;
        this.statusText = textView;
        this.container = linearLayout;
    }

    @Override
    public final void onChanged(Object obj) {
        // Code 0 expects a Boolean that decides list visibility, and any other code expects an
        // ErrorState shown through showErrorState; the code must match the stream it observes or
        // the cast throws.
        switch (this.action) {
            case 0:
                TransactionsFragment.updateListVisibility(this.fragment, this.statusText, this.container, (Boolean) obj);
                return;
            default:
                TransactionsFragment.showErrorState(this.fragment, this.statusText, this.container, (ErrorState) obj);
                return;
        }
    }
}
