/*
 * Shows child toll transactions in a RecyclerView, one layout_transaction_cbd_row_item row per
 * item. Each row is bound by a CBDTollTransactionViewHolder, which also receives the click
 * callback. The adapter keeps and mutates the list it was given, so updateList also changes the
 * caller's list.
 */
package com.rentatro.ezpass.transactions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnCBDTransactionClicked;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionViewHolder;

import java.util.List;

public class CBDTollTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the same list object the constructor received and is not copied, so edits made
     * outside change what binds next.
     */
    private final List<ChildTransactionsItem> cbdTransactions;
    private final OnCBDTransactionClicked onCBDTransactionClickListener;

    public CBDTollTransactionAdapter(List<ChildTransactionsItem> cbdTransactions, OnCBDTransactionClicked onCBDTransactionClicked) {
        this.cbdTransactions = cbdTransactions;
        this.onCBDTransactionClickListener = onCBDTransactionClicked;
    }

    @Override
    public int getItemCount() {
        return cbdTransactions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CBDTollTransactionViewHolder) holder).bind(cbdTransactions.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_cbd_row_item, parent, false);
        return new CBDTollTransactionViewHolder(parent.getContext(), view, onCBDTransactionClickListener);
    }

    /**
     * Replaces the contents in place and then redraws every row. For example, a list of 3 items
     * given 5 new ones ends with exactly those 5.
     */
    public void updateList(List<ChildTransactionsItem> beans2) {
        cbdTransactions.clear();
        cbdTransactions.addAll(beans2);
        notifyDataSetChanged();
    }
}
