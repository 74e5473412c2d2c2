package com.rentatro.ezpass.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnRecentTransactionClickListener;
import com.rentatro.ezpass.model.recent_transactions.RecentTransaction;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the Home tab's recent transactions: date, plaza and amount. A tap goes to the listener.
 */
public class HomeTransactionAdapter extends RecyclerView.Adapter<HomeTransactionAdapter.ViewHolder> {

    private final List<RecentTransaction> transactions;
    private final OnRecentTransactionClickListener listener;

    public HomeTransactionAdapter(List<RecentTransaction> transactions, OnRecentTransactionClickListener listener) {
        this.transactions = transactions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecentTransaction transaction = transactions.get(position);
        String date = transaction.getTransactionDate() != null ? transaction.getTransactionDate() : transaction.getPostingDate();
        holder.tvDate.setText(date != null ? date : "");
        String plaza = transaction.getExitPlazaName() != null ? transaction.getExitPlazaName() : transaction.getActivity();
        holder.tvDescription.setText(plaza != null ? plaza : "");
        Double amount = transaction.getAmount();
        holder.tvAmount.setText(amount != null ? String.format(Locale.US, "$%.2f", amount) : "");
        holder.itemView.setOnClickListener(v -> listener.onTransactionClicked(transaction));
    }

    @Override
    public int getItemCount() {
        return transactions == null ? 0 : transactions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;
        final TextView tvDescription;
        final TextView tvAmount;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvHomeTransactionDate);
            tvDescription = itemView.findViewById(R.id.tvHomeTransactionDescription);
            tvAmount = itemView.findViewById(R.id.tvHomeTransactionAmount);
        }
    }
}
