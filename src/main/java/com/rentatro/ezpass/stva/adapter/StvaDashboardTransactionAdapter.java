/*
 * Shows a paged list of transaction items in a RecyclerView, with one extra load-state row after
 * the last item while the network state is neither null nor LOADED. getItemViewType returns a
 * layout resource id, onCreateViewHolder inflates that id and builds the matching holder, and
 * onBindViewHolder dispatches on the same id to fill it. Header, filter and transaction holders
 * pass clicks to the listeners given to the constructor. setHeader and setNetworkState store
 * adapter state that holders read when bound; setNetworkState also sends the notify call for the
 * extra row, while setHeader sends none.
 */
package com.rentatro.ezpass.stva.adapter;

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
import com.rentatro.ezpass.callbacks.OnTransactionHeaderClickListener;
import com.rentatro.ezpass.model.transactions.TransactionHeaderType;
import com.rentatro.ezpass.service.NetworkState;
import com.rentatro.ezpass.stva.callbacks.OnTransactionClickListener;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.StvaTransactionDateItemModel;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;
import com.rentatro.ezpass.stva.factory.StvaTransactionItemType;
import com.rentatro.ezpass.stva.view.StvaTransactionViewHolder;
import com.rentatro.ezpass.transactions.view.TransitionDateViewHolder;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Objects;


public class StvaDashboardTransactionAdapter extends PagedListAdapter<StvaTransactionItemType, RecyclerView.ViewHolder> {

    /**
     * Current paging load state, which decides whether the extra progress row is shown; null means
     * no such row.
     */
    private NetworkState networkState = null;
    private OnTransactionClickListener onTransactionClickListener;
    private OnTransactionHeaderClickListener onTransactionHeaderClickListener;
    /**
     * Header data read by TransactionHeader.bind; it stays null until setHeader is called.
     */
    private TransactionHeaderType mTransactionHeaderType;
    private String searchDateType;


    public StvaDashboardTransactionAdapter(DiffUtil.ItemCallback<StvaTransactionItemType> diffCallback,
                                        OnTransactionClickListener listener, OnTransactionHeaderClickListener headerClickListener) {
        super(diffCallback);
        this.onTransactionClickListener = listener;
        this.onTransactionHeaderClickListener = headerClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra row is checked first, so getItem is never asked for the position past the
        // paged list. Layout ids serve as view types, so onCreateViewHolder can inflate the type
        // directly.
        if (hasExtraRow() && position == getItemCount() - 1) {
            return R.layout.item_network_state;
        } else {
            // getItem may return null for a placeholder that has not loaded yet; the instanceof
            // check then fails and the transaction layout is still returned.
            StvaTransactionItemType objectType = getItem(position);
            if (objectType instanceof TransactionListItem) {
                return R.layout.stva_item_transaction;
            }
            return R.layout.stva_item_transaction;
        }
    }

    /**
     * Holder for the trailing load-state row; its spinner is tinted white once, at creation.
     */
    public static class NetworkStateItemViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public NetworkStateItemViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
            progressBar.setIndeterminateTintList(colorStateList);
        }

        public void bindView(NetworkState networkState) {
            // LOADING shows the spinner, while LOADED and FAILED hide it; any other value,
            // including null, leaves the current visibility as it is.
            if (networkState== NetworkState.LOADING){
                progressBar.setVisibility(View.VISIBLE);
            } else if (networkState==NetworkState.LOADED){
                progressBar.setVisibility(View.GONE);
            } else if (networkState==NetworkState.FAILED){
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.stva_item_transaction_header) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new TransactionHeader(view, onTransactionHeaderClickListener);
        } else if (viewType == R.layout.stva_item_transaction_filter) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new TransactionFilter(view, onTransactionHeaderClickListener);
        } else if (viewType == R.layout.stva_item_transaction) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new StvaTransactionViewHolder(view, onTransactionClickListener);
        } else if (viewType == R.layout.stva_item_transaction_date) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new TransitionDateViewHolder(view);
        } else if (viewType == R.layout.item_network_state) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new NetworkStateItemViewHolder(view);
        } else {
            // Reached when getItemViewType returns an id that none of the branches above inflates.
            throw new IllegalArgumentException("unknown view type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is computed again instead of read from the holder, and each branch also checks
        // the holder class, so a mismatched pair is skipped instead of failing on a cast.
        int viewType = getItemViewType(position);
        if (viewType == R.layout.stva_item_transaction_header) {
            if (holder instanceof TransactionHeader){
                ((TransactionHeader)holder).bind();
            }
        } else if (viewType == R.layout.stva_item_transaction_filter) {
            if (holder instanceof TransactionFilter) {
                ((TransactionFilter)holder).bind();
            }
        } else if (viewType == R.layout.stva_item_transaction_date) {
            if (holder instanceof TransitionDateViewHolder){
                // Assumes the item at a date-typed position is a StvaTransactionDateItemModel; any
                // other class throws ClassCastException.
                String dateString = ((StvaTransactionDateItemModel) getItem(position)).getDate();
                ((TransitionDateViewHolder)holder).bind(dateString);
            }
        } else if (viewType == R.layout.stva_item_transaction) {
            if (holder instanceof StvaTransactionViewHolder) {
                // A null placeholder fails this check, so the holder keeps whatever it showed
                // before until the page loads.
                if (getItem(position) instanceof TransactionListItem)
                {
                    ((StvaTransactionViewHolder) holder).bind((TransactionListItem) Objects.requireNonNull(getItem(position)));
                }
            }
        } else if (viewType == R.layout.item_network_state) {
            if (holder instanceof NetworkStateItemViewHolder) {
                ((NetworkStateItemViewHolder) holder).bindView(networkState);
            }
        }
    }

    /**
     * True only for a non-null state other than LOADED. For example, FAILED keeps the row so its
     * holder can hide the spinner, while LOADED removes the row.
     */
    private boolean hasExtraRow() {
        return networkState != null && networkState != NetworkState.LOADED;
    }


    public void setHeader(TransactionHeaderType transactionHeaderType) {
        mTransactionHeaderType = transactionHeaderType;
    }

    @Override
    public int getItemCount() {
        // The paged count plus one while the extra row is shown; for example, 20 items while
        // LOADING gives 21.
        return super.getItemCount() + (hasExtraRow() ? 1 : 0);
    }

    /**
     * Compares whether the extra row exists before and after the change, then sends the smallest
     * notification. With 20 paged items, null to LOADING inserts at 20, LOADING to FAILED changes
     * position 20, and FAILED to LOADED removes position 20.
     */
    public void setNetworkState(NetworkState newNetworkState) {
        NetworkState previousState = this.networkState;
        boolean previousExtraRow = hasExtraRow();
        this.networkState = newNetworkState;
        boolean newExtraRow = hasExtraRow();
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // super.getItemCount() leaves out the extra row, so it equals that row's index.
                notifyItemRemoved(super.getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        } else if (newExtraRow && previousState != newNetworkState) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public void onCurrentListChanged(@Nullable PagedList<StvaTransactionItemType> previousList, @Nullable PagedList<StvaTransactionItemType> currentList) {
        super.onCurrentListChanged(previousList, currentList);
        // Position 1 is rebound after every list swap, whether or not DiffUtil found a change
        // there.
        notifyItemChanged(1);
    }

    public void submitList(@Nullable PagedList<StvaTransactionItemType> pagedList, String s) {
        searchDateType = s;
        super.submitList(pagedList);
    }


    /**
     * A non-static inner class, so bind can read the adapter's mTransactionHeaderType.
     */
    public class TransactionHeader extends RecyclerView.ViewHolder {
        private TextView tvCurrentBalance, tvAmountBalanceHeader;
        private MaterialButton btnAddFundsTransactions;
        private OnTransactionHeaderClickListener clickListener;
        private View itemView;

        public TransactionHeader(@NonNull View itemView,@NonNull OnTransactionHeaderClickListener clickListener) {
            super(itemView);
            tvCurrentBalance = itemView.findViewById(R.id.tvCurrentBalance);
            tvAmountBalanceHeader = itemView.findViewById(R.id.tvAmountBalanceHeader);
            btnAddFundsTransactions=itemView.findViewById(R.id.btnAddFundsTransactions);
            this.clickListener = clickListener;
            this.itemView = itemView;
        }

        public void bind() {
            // While no header has been set, nothing is touched and the views keep their inflated
            // or previously bound state.
            if (mTransactionHeaderType != null) {
                if (!mTransactionHeaderType.isError()) {
                    itemView.findViewById(R.id.llContentHeader).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.llErrorMessage).setVisibility(View.GONE);

                        tvAmountBalanceHeader.setText(ParceHTMLCode.parseHTMLCode(tvAmountBalanceHeader.getContext().getResources().getString(R.string.account_number_header, mTransactionHeaderType.getAccountNumber())));
                        // PPT accounts hide the add-funds button. Other accounts show it and send
                        // clicks to the listener's onAddFundsClicked.
                        if(mTransactionHeaderType.isPPT()) {
                            btnAddFundsTransactions.setVisibility(View.GONE);
                        }else{
                            btnAddFundsTransactions.setVisibility(View.VISIBLE);
                            btnAddFundsTransactions.setOnClickListener(v -> onHeaderClick(this, v));
                        }

                        String balance;
                        // Two decimals with comma grouping, so 1234.5 becomes 1,234.50.
                        DecimalFormat format = new DecimalFormat("#,##0.00");
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        numberFormat.setGroupingUsed(true);
                        numberFormat.setMaximumFractionDigits(2);
                        numberFormat.setMinimumFractionDigits(2);
                        // The sign picks both the string and the color. A positive sum is green in
                        // the dollar format, zero is black, and a negative sum is red in
                        // dollar_minus on its absolute value, so -12.3 is formatted as 12.30
                        // inside the dollar_minus text.
                        if (mTransactionHeaderType.getSum().signum() > 0d) {
                            balance = tvCurrentBalance.getContext().getString(R.string.dollar, format.format(mTransactionHeaderType.getSum()));
                            tvCurrentBalance.setTextColor(ContextCompat.getColor(tvCurrentBalance.getContext(), R.color.colorGreenAsset));

                        } else if (mTransactionHeaderType.getSum().signum() == 0d) {
                            balance = tvCurrentBalance.getContext().getString(R.string.dollar, format.format(mTransactionHeaderType.getSum().abs()));
                            tvCurrentBalance.setTextColor(ContextCompat.getColor(tvCurrentBalance.getContext(), R.color.colorBlack));
                        } else {
                            balance = tvCurrentBalance.getContext().getString(R.string.dollar_minus, format.format(mTransactionHeaderType.getSum().abs()));
                            tvCurrentBalance.setTextColor(ContextCompat.getColor(tvCurrentBalance.getContext(), R.color.colorRed2));
                        }

                        tvCurrentBalance.setText(balance);

                } else {
                    // In the error state the content block is swapped for the error block, and the
                    // message text comes from getAccountNumber().
                    itemView.findViewById(R.id.llContentHeader).setVisibility(View.GONE);
                    View llErrorMessage = itemView.findViewById(R.id.llErrorMessage);
                    llErrorMessage.setVisibility(View.VISIBLE);
                    //show error message here
                    TextView tvErrorMessage = llErrorMessage.findViewById(R.id.tvErrorMessage);
                    tvErrorMessage.setText(mTransactionHeaderType.getAccountNumber());
                }
            }
        }

        public static void onHeaderClick(TransactionHeader holder, View v) {
            holder.clickListener.onAddFundsClicked();
        }
    }

    /**
     * A non-static inner class, so bind can read the adapter's getItemCount().
     */
    public class TransactionFilter extends RecyclerView.ViewHolder {
        private TextView tvFilter;
        private TextView tvDisplayingItems;
        private OnTransactionHeaderClickListener clickListener;

        public TransactionFilter(@NonNull View itemView, @NonNull OnTransactionHeaderClickListener clickListener) {
            super(itemView);
            tvFilter = itemView.findViewById(R.id.tvFilter);
            tvDisplayingItems = itemView.findViewById(R.id.tvDisplayingLast);
            this.clickListener = clickListener;
        }

        public void bind() {
            // The click listener is attached again on every bind; it calls the header listener's
            // onFilterClicked.
            tvFilter.setOnClickListener(v -> onFilterClick(this, v));
            // The label shows unless the count, including any extra load row, is exactly 2. At 2
            // it is cleared and made INVISIBLE, so it still takes up its space.
            if(getItemCount()-2!=0){
                tvDisplayingItems.setVisibility(View.VISIBLE);
                tvDisplayingItems.setText(itemView.getResources().getString(R.string.displaying_by, itemView.getResources().getString(R.string.api_posting_date)));
            }
            else {
                tvDisplayingItems.setVisibility(View.INVISIBLE);
                tvDisplayingItems.setText("");
            }
        }

        public static void onFilterClick(TransactionFilter holder, View v) {
            holder.clickListener.onFilterClicked();
        }
    }


}
