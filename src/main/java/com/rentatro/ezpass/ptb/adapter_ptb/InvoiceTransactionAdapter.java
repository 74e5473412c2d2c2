/*
 * Lists invoice transactions, choosing per row from the transaction's type which holder and layout
 * to use. Toll rows get an InvoiceTransactionViewHolder wired with click, violation and dispute
 * callbacks; fee, surcharge and any other InvoiceTransaction rows get a DisputeTyeViewHolder. The
 * view type is recomputed at bind time and checked against the holder's class before binding.
 */
package com.rentatro.ezpass.ptb.adapter_ptb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnAtLeastOnePaymentMethodChoosen;
import com.rentatro.ezpass.callbacks.OnDisputeItemClickListener;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.ptb.view.DisputeTyeViewHolder;
import com.rentatro.ezpass.ptb.view.InvoiceTransactionViewHolder;
import com.rentatro.ezpass.ptb.view.TBMPaymentTransactionViewHolder;

import java.util.List;


/**
 * Chooses a row layout per transaction and uses the layout resource id itself as the view type.
 * A payment row holds an InvoiceTransaction, so it is shown with the fee row's holder.
 */
public class InvoiceTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = InvoiceTransactionAdapter.class.getName();

    /**
     * Held as given; items may be any TransactionItemType, but only InvoiceTransaction items get a
     * non-zero view type.
     */
    private List<TransactionItemType> transactions;
    private OnInvoiceTransactionClicked onTransactionClickListener;
    private boolean isSearchBill;
    private boolean isViolation = false;
    private OnAtLeastOnePaymentMethodChoosen onViolationChoose;
    private OnDisputeItemClickListener onDisputeItemClickListener;
    private boolean isDisputeTransaction;

    public InvoiceTransactionAdapter(List<TransactionItemType> transactions, OnInvoiceTransactionClicked onTransactionClickListener, boolean isSearchBill, OnAtLeastOnePaymentMethodChoosen onViolationChoose, boolean isDisputeTransaction, OnDisputeItemClickListener onDisputeItemClickListener) {
        this.transactions = transactions;
        this.onTransactionClickListener = onTransactionClickListener;
        this.onDisputeItemClickListener = onDisputeItemClickListener;
        this.isSearchBill = isSearchBill;
        this.onViolationChoose = onViolationChoose;
        this.isDisputeTransaction = isDisputeTransaction;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }


    @Override
    public int getItemViewType(int position) {

        if (transactions.get(position) instanceof InvoiceTransaction) {
            InvoiceTransaction invoiceTransaction = (InvoiceTransaction) transactions.get(position);
            // Putting the literal first makes a null type return false here instead of throwing;
            // "toll" and "Toll" both match.
            if ("TOLL".equalsIgnoreCase(invoiceTransaction.getType())) {
                return R.layout.layout_transaction_invoice_row_item;
            }
            // Upper-casing before contains makes the check case-insensitive: "Late Fee" becomes
            // "LATE FEE" and matches FEE.
            if (invoiceTransaction.getType() != null && (invoiceTransaction.getType().toUpperCase().contains("FEE") || invoiceTransaction.getType().toUpperCase().contains("SURCHARGE"))) {
                // Only an empty, non-null violation type picks the payment layout; null or any
                // text falls to the dispute layout. Example: a "Late Fee" with "" gives
                // item_tbm_transaction_payment, with null gives dispute_row_item_field.
                if (invoiceTransaction.getInvorViolType() != null && invoiceTransaction.getInvorViolType().isEmpty()) {
                    return R.layout.item_tbm_transaction_payment;
                } else {
                    return R.layout.dispute_row_item_field;
                }

            } else {
                // A null type, or one that is neither toll, fee nor surcharge, also uses the
                // dispute layout.
                return R.layout.dispute_row_item_field;
            }
        }
        // Items that are not InvoiceTransaction get 0, which onCreateViewHolder rejects.
        return 0;
    }

    public boolean isViolation() {
        return isViolation;
    }

    /**
     * Read only in onBindViewHolder, so a change reaches rows bound afterwards; visible rows keep
     * the old value until rebound.
     */
    public void setViolation(boolean violation) {
        isViolation = violation;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the current item; a branch runs only when both the type and the
        // holder class match, otherwise the row is left unbound.
        int viewType = getItemViewType(position);
        if (viewType == R.layout.layout_transaction_invoice_row_item && holder instanceof InvoiceTransactionViewHolder) {
            ((InvoiceTransactionViewHolder) holder).bind((InvoiceTransaction) transactions.get(position), isViolation, position, transactions);
        } else if ((viewType == R.layout.dispute_row_item_field || viewType == R.layout.item_tbm_transaction_payment) && holder instanceof DisputeTyeViewHolder) {
            ((DisputeTyeViewHolder) holder).bind((InvoiceTransaction) transactions.get(position), holder.itemView.getContext());
        } else if (viewType == R.layout.item_tbm_transaction_payment && holder instanceof TBMPaymentTransactionViewHolder) {
            ((TBMPaymentTransactionViewHolder) holder).bind((TransactionItem) transactions.get(position));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.layout_transaction_invoice_row_item) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_invoice_row_item, parent, false);
            // The holder receives the search-bill and dispute flags once at creation; the
            // violation flag is passed on every bind instead.
            return new InvoiceTransactionViewHolder(view, onTransactionClickListener, isSearchBill, true, onViolationChoose, isDisputeTransaction, onDisputeItemClickListener);
        } else if (viewType == R.layout.dispute_row_item_field || viewType == R.layout.item_tbm_transaction_payment) {
            // The payment view type also inflates the dispute row layout, not
            // item_tbm_transaction_payment.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dispute_row_item_field, parent, false);
            return new DisputeTyeViewHolder(view);
        }

        // Reached for view type 0 or any value not produced by getItemViewType.
        throw new IllegalStateException("unknown view type");
    }
}
