/*
 * Feeds a paged RecyclerView with transaction rows and date-separator rows, plus one trailing
 * network-state row that exists while networkState is non-null and not LOADED. getItemViewType
 * uses layout resource IDs as view types. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder checks both the type and the holder class before binding. State shared by all
 * rows lives in the adapter: submitList stores searchDateType and every transaction row receives
 * it, setHeader stores the header model that the header holder reads, and setNetworkState changes
 * the state and sends the RecyclerView notifications for the extra row. The header and filter
 * holders are inner classes so they can read these fields and getItemCount.
 */
package com.rentatro.ezpass.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnTransactionClickListener;
import com.rentatro.ezpass.callbacks.OnTransactionHeaderClickListener;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.model.transactions.TransactionDateItemModel;
import com.rentatro.ezpass.model.transactions.TransactionHeaderType;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.service.NetworkState;
import com.rentatro.ezpass.transactions.view.TransitionDateViewHolder;
import com.rentatro.ezpass.transactions.view.TransitionViewHolder;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Objects;

/**
 * Adapter class for populating transaction history list
 */
public class TransactionPaginationAdapter extends PagedListAdapter<TransactionItemType, RecyclerView.ViewHolder> {

    /**
     * Null means no load has been reported yet. Null and LOADED both hide the extra row (see
     * hasExtraRow).
     */
    private NetworkState networkState = null;
    private final OnTransactionClickListener onTransactionClickListener;
    private final OnTransactionHeaderClickListener onTransactionHeaderClickListener;
    /**
     * Set by setHeader without any notification and read only when a TransactionHeader binds.
     */
    private TransactionHeaderType mTransactionHeaderType;
    /**
     * Stored by submitList and passed unchanged to every TransitionViewHolder.bind call.
     */
    private String searchDateType;

    public TransactionPaginationAdapter(DiffUtil.ItemCallback<TransactionItemType> diffCallback,
                                        OnTransactionClickListener onTransactionClickListener,
                                        OnTransactionHeaderClickListener onTransactionHeaderClickListener) {
        super(diffCallback);
        this.onTransactionClickListener = onTransactionClickListener;
        this.onTransactionHeaderClickListener = onTransactionHeaderClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts the paged items plus at most one network-state row; e.g. 20 loaded items while
        // LOADING gives 21, with the extra row at position 20.
        return super.getItemCount() + (hasExtraRow() ? 1 : 0);
    }

    private boolean hasExtraRow() {
        // True for any non-null state other than LOADED, such as LOADING or FAILED.
        return networkState != null && networkState != NetworkState.LOADED;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra row is always the last position, so this check must run before getItem, which
        // would be out of range for that index.
        if (hasExtraRow() && position == getItemCount() - 1) {
            return R.layout.item_network_state;
        } else {
            TransactionItemType transactionItemType = getItem(position);
            if (transactionItemType instanceof Transaction) {
                return R.layout.item_transaction;
            }
            else {
                // Anything that is neither a Transaction nor a date model, including a null
                // placeholder from the PagedList, gets the transaction layout. onBindViewHolder
                // then binds nothing for it because it is not a Transaction.
                return transactionItemType instanceof TransactionDateItemModel ? R.layout.item_transaction_date : R.layout.item_transaction;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.item_transaction_filter) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_filter, parent, false);
            return new TransactionFilter(view, onTransactionHeaderClickListener);
        }
        if(viewType == R.layout.item_transaction){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
            return new TransitionViewHolder(view,onTransactionClickListener);
        } else if (viewType == R.layout.item_transaction_date) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_date, parent, false);
            return new TransitionDateViewHolder(view);
        } else if (viewType == R.layout.item_network_state) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_state, parent, false);
            return new NetworkStateItemViewHolder(view);
        } else
        {
            // Any view type not handled above ends here.
            throw new IllegalArgumentException("unknown view type");
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed instead of being read from the holder, and each branch also
        // checks the holder class, so a mismatched pair is skipped rather than cast.
        int viewType = getItemViewType(position);
        if (viewType == R.layout.item_transaction_filter && holder instanceof TransactionFilter){
            TransactionFilter transactionHeader = (TransactionFilter) holder;
            transactionHeader.bind();
        }  else if(viewType==R.layout.item_transaction_date && holder instanceof TransitionDateViewHolder){
            TransitionDateViewHolder transitionDateViewHolder = (TransitionDateViewHolder) holder;
            TransactionItemType transactionDateItemType = getItem(position);
            final String date;
            if (transactionDateItemType instanceof TransactionDateItemModel) {
                TransactionDateItemModel transactionDateItemModel = (TransactionDateItemModel) transactionDateItemType;
                date = transactionDateItemModel.getDate();
            } else {
                date = "";
            }
            transitionDateViewHolder.bind(date);
        } else if(viewType == R.layout.item_transaction && holder instanceof TransitionViewHolder && getItem(position) instanceof Transaction){
            TransitionViewHolder transactionViewHolder = (TransitionViewHolder) holder;
            TransactionItemType transactionItem = getItem(position);
            if(transactionItem instanceof Transaction){
                Transaction transaction = (Transaction) transactionItem;
                transactionViewHolder.bind(transaction,searchDateType);
            }
        } else if (viewType == R.layout.item_network_state && holder instanceof NetworkStateItemViewHolder) {
            NetworkStateItemViewHolder networkStateItemViewHolder = (NetworkStateItemViewHolder) holder;
            // The holder receives the adapter's current state. setNetworkState keeps this in sync
            // by notifying the last position when the state changes.
            networkStateItemViewHolder.bindView(networkState);
        }

    }

    @Override
    public void onCurrentListChanged(@Nullable PagedList<TransactionItemType> previousList, @Nullable PagedList<TransactionItemType> currentList) {
        super.onCurrentListChanged(previousList, currentList);
        // After every list swap, position 1 is rebound in addition to the updates the differ
        // dispatches itself.
        notifyItemChanged(1);
    }

    public class TransactionHeader extends RecyclerView.ViewHolder{


        public TransactionHeader(@NonNull View itemView, @NonNull OnTransactionHeaderClickListener clickListener) {
            super(itemView);
            this.tvCurrentBalance = itemView.findViewById(R.id.tvCurrentBalance);
            this.tvAmountBalanceHeader = itemView.findViewById(R.id.tvAmountBalanceHeader);
            this.btnAddFundsTransactions = itemView.findViewById(R.id.btnAddFundsTransactions);
            this.clickListener = clickListener;
            this.itemView = itemView;
        }

        private final TextView tvCurrentBalance;

        private final TextView tvAmountBalanceHeader;

        private final MaterialButton btnAddFundsTransactions;
        private final OnTransactionHeaderClickListener clickListener;

        private final View itemView;


        /**
         * Forwards to the private handler; the view argument is not used.
         */
        static void dispatchAddFundsClick(TransactionHeader holder, View view) { holder.handleAddFundsClick(view); }

        private void handleAddFundsClick(View view) {
            clickListener.onAddFundsClicked();
        }

        public void bind() {
            // With no header set, bind leaves the views exactly as they were inflated.
            if (mTransactionHeaderType != null) {
                if (!mTransactionHeaderType.isError()) {

                    itemView.findViewById(R.id.llContentHeader).setVisibility(View.VISIBLE);

                    tvAmountBalanceHeader.setText(ParceHTMLCode.parseHTMLCode(tvAmountBalanceHeader.getContext().getResources()
                            .getString(R.string.account_number_header, mTransactionHeaderType.getAccountNumber())));

                    // PPT accounts hide the add-funds button. Other accounts show it and route its
                    // clicks to the header listener.
                    if(mTransactionHeaderType.isPPT()){
                        btnAddFundsTransactions.setVisibility(View.GONE);
                    }else{
                        btnAddFundsTransactions.setVisibility(View.VISIBLE);
                        btnAddFundsTransactions.setOnClickListener(this::handleAddFundsClick);
                    }

                    // The pattern always gives two decimals with grouping, e.g. 1234.5 is
                    // formatted as "1,234.50".
                    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setGroupingUsed(true);
                    nf.setMaximumFractionDigits(2);
                    nf.setMinimumFractionDigits(2);

                    String balanceRes;

                    // signum returns -1, 0 or 1, so the three branches cover positive (green,
                    // dollar string), zero (black, dollar string) and negative (red, dollar_minus
                    // with the absolute value); e.g. -12.3 is shown as 12.30 through dollar_minus.
                    if (mTransactionHeaderType.getSum().signum() > 0.00) {
                        balanceRes = tvCurrentBalance.getContext().getString(R.string.dollar, decimalFormat.format(mTransactionHeaderType.getSum()));
                        tvCurrentBalance.setTextColor(ContextCompat.getColor(tvCurrentBalance.getContext(), R.color.colorGreenAsset));
                    } else if (mTransactionHeaderType.getSum().signum() == 0.00) {
                        balanceRes = tvCurrentBalance.getContext().getString(R.string.dollar, decimalFormat.format(mTransactionHeaderType.getSum().abs()));
                        tvCurrentBalance.setTextColor(ContextCompat.getColor(Objects.requireNonNull(tvCurrentBalance.getContext()), R.color.colorBlack));
                    } else {
                        balanceRes = tvCurrentBalance.getContext().getString(R.string.dollar_minus, decimalFormat.format(mTransactionHeaderType.getSum().abs()));
                        tvCurrentBalance.setTextColor(ContextCompat.getColor(tvCurrentBalance.getContext(), R.color.colorRed2));
                    }

                    tvCurrentBalance.setText(balanceRes);
                } else {
                    // In the error state the content block is hidden, the error block is shown,
                    // and its text comes from getAccountNumber.
                    itemView.findViewById(R.id.llContentHeader).setVisibility(View.GONE);
                    View errorView = itemView.findViewById(R.id.llErrorMessage);
                    errorView.setVisibility(View.VISIBLE);
                    TextView tvError = errorView.findViewById(R.id.tvErrorMessage);
                    tvError.setText(mTransactionHeaderType.getAccountNumber());
                }
            }
        }

    }

    public class TransactionFilter extends RecyclerView.ViewHolder{


        public TransactionFilter(@NonNull View itemView, @NonNull OnTransactionHeaderClickListener clickListener) {
            super(itemView);
            this.tvFilter = itemView.findViewById(R.id.tvFilter);
            this.tvDisplayingItems = itemView.findViewById(R.id.tvDisplayingLast);
            this.clickListener = clickListener;
        }

        private final TextView tvFilter;
        private final TextView tvDisplayingItems;

        private final OnTransactionHeaderClickListener clickListener;

        /**
         * Forwards to the private handler; the view argument is not used.
         */
        static void dispatchFilterClick(TransactionFilter holder, View view) { holder.handleFilterClick(view); }

        private void handleFilterClick(View view) {
            clickListener.onFilterClicked();
        }

        public void bind() {
            tvFilter.setOnClickListener(this::handleFilterClick);

            // getItemCount includes the network-state row. The "displaying by" line shows unless
            // the total is exactly 2, e.g. one item plus the loading row hides it, while a total
            // of 3 shows it.
            if (getItemCount() - 2 != 0) {
                Object[] dateArray = {itemView.getResources().getString(R.string.api_posting_date)};
                tvDisplayingItems.setVisibility(View.VISIBLE);
                tvDisplayingItems.setText(itemView.getResources().getString(R.string.displaying_by, dateArray));
            } else {
                tvDisplayingItems.setVisibility(View.INVISIBLE);
                tvDisplayingItems.setText("");
            }
        }

    }

    /**
     * Static because it reads nothing from the adapter; its only state is the progress bar.
     */
    public static class NetworkStateItemViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progressBar;

        public NetworkStateItemViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            // The spinner is tinted white once, when the holder is created.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        }

        public void bindView(NetworkState networkState) {
            // LOADING shows the spinner and LOADED or FAILED hide it. Any other value, including
            // null, leaves its visibility as it was.
            if (networkState == NetworkState.LOADING) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (networkState == NetworkState.LOADED) {
                progressBar.setVisibility(View.GONE);
            } else if (networkState == NetworkState.FAILED) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares whether the extra row exists before and after the change, so it sends exactly one
     * notification. Going from no row to a row (e.g. null to LOADING) inserts it, the reverse
     * removes it, and LOADING to FAILED keeps the row and only rebinds the last position. Setting
     * the same state twice sends nothing.
     */
    public void setNetworkState(NetworkState newNetworkState) {
        NetworkState previousState = this.networkState;
        boolean previousExtraRow = hasExtraRow();
        this.networkState = newNetworkState;
        boolean newExtraRow = hasExtraRow();
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // super.getItemCount excludes the extra row, so it equals that row's index both
                // before a removal and after an insertion.
                notifyItemRemoved(super.getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        } else if (newExtraRow && previousState != newNetworkState) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Only stores the header; it appears only after the caller triggers a rebind.
     */
    public void setHeader(TransactionHeaderType transactionHeaderType) {
        mTransactionHeaderType = transactionHeaderType;
    }

    public void submitList(@Nullable PagedList<TransactionItemType> pagedList, String searchDateType) {
        // Stored before the list reaches the differ, so rows bound for the new list use this
        // value.
        this.searchDateType = searchDateType;
        super.submitList(pagedList);
    }
}
