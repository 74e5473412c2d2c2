/*
 * Fills one fee or surcharge row of a bill from an InvoiceTransaction each time the adapter binds
 * it. The three views are looked up once, in the constructor.
 */
package com.rentatro.ezpass.ptb.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

/**
 * Binds a fee or surcharge row of a bill (dispute_row_item_field): its title, amount and date,
 * like TransactionsFeeTypeViewHolder does for account transactions.
 */
public class DisputeTyeViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvDate;
    private final TextView tvAmount;
    private final TextView otherTransactionTitle;

    public DisputeTyeViewHolder(@NonNull View itemView) {
        super(itemView);
        tvDate = itemView.findViewById(R.id.tvDate);
        tvAmount = itemView.findViewById(R.id.tvAmount);
        otherTransactionTitle = itemView.findViewById(R.id.otherTransactionTitle);
    }

    public void bind(InvoiceTransaction transaction, Context context) {
        String type = transaction.getType();
        // Matching is on case-insensitive substrings, and FEE is tested first, so a type holding
        // both words gets the fee title. A null type falls through to the last branch and is set
        // as it is.
        if (type != null && type.toUpperCase().contains("FEE")) {
            otherTransactionTitle.setText(R.string.late_fee_other_fee_s);
        } else if (type != null && type.toUpperCase().contains("SURCHARGE")) {
            otherTransactionTitle.setText(R.string.surcharge);
        } else {
            otherTransactionTitle.setText(type);
        }
        tvAmount.setText(Utils.formatAmount(transaction.getTotalAmount(), true));
        tvDate.setText(Utils.getFormattedDateTime(transaction.getTransactionDate(), "MM/dd/yyyy", "M/d/yy"));
    }
}
