/*
 * Binds each Invoice of the given list to one row and reports a tap back to the host along with
 * the invoice. The list is kept by reference, so the host must call the adapter's notify methods
 * after changing it.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;

import java.util.List;

/** The bill being disputed (bill number, due date, amount); a tap opens the bill. */
public class DisputeThisBillAdapter extends RecyclerView.Adapter<DisputeThisBillAdapter.BillViewHolder> {

    /**
     * Receives the tapped invoice and its current adapter position.
     */
    public interface OnBillClickedListener {
        void onItemClicked(Invoice invoice, int position);
    }

    private final List<Invoice> list;
    private final OnBillClickedListener listener;

    public DisputeThisBillAdapter(List<Invoice> list, OnBillClickedListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_this_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BillViewHolder holder, int position) {
        Invoice invoice = list.get(position);
        holder.tvBillNumber.setText(invoice.getTollBillNumber());
        holder.tvDueDate.setText(invoice.getInvoiceDueDate());
        // The amount is formatted with US locale so the decimal separator is always a dot, for
        // example 12.5 becomes "$12.50".
        holder.tvAmount.setText(String.format(java.util.Locale.US, "$%.2f", invoice.getTotalAmountDue()));
        // The position is read from the holder at click time rather than captured at bind time, so
        // it is still right after rows move.
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(invoice, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the three text views so binding does not repeat findViewById.
     */
    static class BillViewHolder extends RecyclerView.ViewHolder {
        final TextView tvBillNumber;
        final TextView tvDueDate;
        final TextView tvAmount;

        BillViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBillNumber = itemView.findViewById(R.id.tvBillNumber);
            tvDueDate = itemView.findViewById(R.id.tvDueDate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
