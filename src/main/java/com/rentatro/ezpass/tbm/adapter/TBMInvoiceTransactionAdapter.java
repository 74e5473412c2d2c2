/*
 * Maps a list of transaction entries onto three row layouts for a RecyclerView. getItemViewType
 * picks a layout resource id for each entry, and that id doubles as the view type, so
 * onCreateViewHolder inflates exactly that layout. onBindViewHolder recomputes the same id to
 * choose which holder's bind to call. The click callback and isSearchBill flag from the
 * constructor reach only the invoice and payment holders.
 */
package com.rentatro.ezpass.tbm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.ptb.view.TBMInvoiceTransactionViewHolder;
import com.rentatro.ezpass.ptb.view.TBMPaymentTransactionViewHolder;
import com.rentatro.ezpass.ptb.view.TransactionsFeeTypeViewHolder;

import java.util.List;
import java.util.Objects;


/**
 * Holds the caller's list by reference, so edits to it need the usual RecyclerView notify calls
 * before rows change.
 */
public class TBMInvoiceTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = TBMInvoiceTransactionAdapter.class.getCanonicalName();
    private boolean isSearchBill;
    private List<TransactionItemType> transactions;
    private OnInvoiceTransactionClicked onTransactionClickListener;


    public TBMInvoiceTransactionAdapter(List<TransactionItemType> transactions, OnInvoiceTransactionClicked onTransactionClickListener, boolean isSearchBill) {
        this.transactions = transactions;
        this.onTransactionClickListener = onTransactionClickListener;
        this.isSearchBill = isSearchBill;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The TOLL check runs before the fee check, so a TOLL entry whose type contains "FEE"
        // still gets the invoice row.
        TransactionItemType transactionItemType = transactions.get(position);
        if (transactions.get(position) instanceof TransactionItem) {

            TransactionItem item = (TransactionItem) transactionItemType;
            if (Objects.equals(item.getIsTollorPayment(), "TOLL")) {
                return R.layout.layout_transaction_invoice_row_item;
            } else if (item.getType() != null && (item.getType().toUpperCase().contains("FEE") || item.getType().toUpperCase().contains("SURCHARGE")) ) {
                // Only a non-null empty invorViolType sends a fee to the payment row; for example,
                // type "Late Fee" with "" gives item_tbm_transaction_payment, while null or any
                // non-empty value gives dispute_row_item_field.
                if (item.getInvorViolType() != null && item.getInvorViolType().isEmpty()) {
                    return R.layout.item_tbm_transaction_payment;
                } else {
                    return R.layout.dispute_row_item_field;
                }
            } else {
                return R.layout.item_tbm_transaction_payment;
            }
        } else {
            // Entries that are not TransactionItem use their position as the view type;
            // onCreateViewHolder accepts only the three layout ids.
            return position;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding requires both the recomputed type and the holder class to match; if neither
        // branch matches, the row is left unbound.
        int type = getItemViewType(position);
        if (type == R.layout.layout_transaction_invoice_row_item && holder instanceof TBMInvoiceTransactionViewHolder) {
            ((TBMInvoiceTransactionViewHolder) holder).bind((TransactionItem) transactions.get(position));
        } else if (type == R.layout.item_tbm_transaction_payment && holder instanceof TBMPaymentTransactionViewHolder) {
            ((TBMPaymentTransactionViewHolder) holder).bind((TransactionItem) transactions.get(position));
        } else if (type == R.layout.dispute_row_item_field && holder instanceof TransactionsFeeTypeViewHolder) {
            ((TransactionsFeeTypeViewHolder) holder).bind((TransactionItem) transactions.get(position), holder.itemView.getContext());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.layout_transaction_invoice_row_item) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_invoice_row_item, parent, false);
            // The invoice and payment holders receive the click callback and isSearchBill flag,
            // whereas the fee holder below is built from the view alone.
            return new TBMInvoiceTransactionViewHolder(view, onTransactionClickListener, isSearchBill,false);
        } else if (viewType == R.layout.item_tbm_transaction_payment) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tbm_transaction_payment, parent, false);
            return new TBMPaymentTransactionViewHolder(view, onTransactionClickListener, isSearchBill,false);
        } else if (viewType == R.layout.dispute_row_item_field) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dispute_row_item_field, parent, false);
            return new TransactionsFeeTypeViewHolder(view);
        } else {
            // Thrown for any view type other than the three layout ids above.
            throw new IllegalStateException("unknown view type");
        }
    }


}
