/*
 * Adapts a list of recent transactions to a RecyclerView by inflating one row layout per holder.
 * All binding and tap handling go to the view holder, which receives the shared click listener
 * when it is created.
 */
package com.rentatro.ezpass.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnRecentTransactionClickListener;
import com.rentatro.ezpass.model.recent_transactions.RecentTransaction;
import com.rentatro.ezpass.transactions.view.RecentTransactionViewHolder;

import java.util.List;

/**
 * Rows of the Home tab's recent transactions, bound by RecentTransactionViewHolder on item_transaction. A tap goes to
 * the listener.
 */
public class HomeTransactionAdapter extends RecyclerView.Adapter<RecentTransactionViewHolder> {

    /**
     * The adapter keeps the caller's list by reference, so after changing that list the caller
     * must call the adapter's notify methods.
     */
    private final List<RecentTransaction> transactions;
    private final OnRecentTransactionClickListener listener;

    public HomeTransactionAdapter(List<RecentTransaction> transactions, OnRecentTransactionClickListener listener) {
        this.transactions = transactions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecentTransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new RecentTransactionViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTransactionViewHolder holder, int position) {
        holder.bind(transactions.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, and onBindViewHolder is then never called.
        return transactions == null ? 0 : transactions.size();
    }
}
