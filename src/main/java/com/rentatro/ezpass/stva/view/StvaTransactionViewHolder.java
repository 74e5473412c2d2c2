/*
 * Binds one TransactionListItem into a recycled RecyclerView row. The constructor looks up and
 * caches the row's child views and keeps the click callback. bind() then sets the card and border
 * colors, which parts are visible and clickable, the plaza or activity text, the amount and
 * balance, the date and time, and the icon, all from the item's own values. Clicks reach
 * onItemClicked through the static dispatchItemClick, which hands the item to the
 * OnTransactionClickListener, and setBalance formats both dollar fields.
 */
package com.rentatro.ezpass.stva.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.stva.callbacks.OnTransactionClickListener;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.view_more_services.fragment.ViewClickDispatcher;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

public class StvaTransactionViewHolder  extends RecyclerView.ViewHolder {


    private  TextView tvDate;
    private  TextView tvTime;
    private  TextView tvBalance;
    private  ImageView ivMore;
    private TextView tvAmount;
    private LinearLayout llAmountBalance;
    private  ImageView imgIcon;
    private MaterialCardView cvItemTransition;

    /**
     * Receives the item when a row is clicked. It is set once in the constructor and reused by
     * every bind of this holder.
     */
    private OnTransactionClickListener onClick;
    private View mView;

    /**
     * findViewById runs once per holder here rather than on every bind. Each ID must exist in the
     * row layout, or its field stays null and bind fails.
     */
    public StvaTransactionViewHolder(@NonNull View itemView, @NonNull OnTransactionClickListener onTransactionClickListener) {
        super(itemView);
        mView = itemView;
        this.onClick = onTransactionClickListener;
        tvDate = itemView.findViewById(R.id.tvDate);
        tvTime = itemView.findViewById(R.id.tvTime);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        tvBalance = itemView.findViewById(R.id.tvBalance);
        tvAmount = itemView.findViewById(R.id.tvAmount);
        llAmountBalance = mView.findViewById(R.id.llAmountBalance);
        cvItemTransition = itemView.findViewById(R.id.cvItemTransition);
        ivMore = itemView.findViewById(R.id.ivMore);
    }

    public void bind(TransactionListItem transaction) {

        // A new listener is made on each bind, so a click carries the item currently shown rather
        // than one from an earlier position.
        mView.setOnClickListener(new ViewClickDispatcher(this, transaction, 9));

        cvItemTransition.setCardBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(mView.getContext()), transaction.determineBackgroundColor()));

        // Only TOLL and PAYMENT rows, matched ignoring case, are enabled and clickable and show
        // the more icon and the amount block, and every other type hides them. Both branches set
        // all four properties, so a recycled row keeps none of this state from its previous item.
        if (transaction.getType().equalsIgnoreCase("TOLL") || transaction.getType().equalsIgnoreCase("PAYMENT")) {
            mView.setEnabled(true);
            mView.setClickable(true);
            ivMore.setVisibility(View.VISIBLE);
            llAmountBalance.setVisibility(View.VISIBLE);

        } else {

            mView.setEnabled(false);
            mView.setClickable(false);
            ivMore.setVisibility(View.GONE);
            llAmountBalance.setVisibility(View.GONE);
        }
        // Non-TOLL rows get black date and time text. TOLL rows keep whatever color the layout or
        // an earlier bind left.
        if (!transaction.getType().equalsIgnoreCase("TOLL")) {

            tvDate.setTextColor(ContextCompat.getColor(tvDate.getContext(), R.color.colorBlack));
            tvTime.setTextColor(ContextCompat.getColor(tvTime.getContext(), R.color.colorBlack));
        }

        View viewActivityStatusBorder = mView.findViewById(R.id.vActivityStatusBorder);
        viewActivityStatusBorder.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(mView.getContext()), transaction.determineBorderColor()));

        String entryPlazaName;

        // For TOLL rows the exit plaza name fills the entry plaza view, and other types show the
        // activity text there instead.
        if (transaction.getType() != null && transaction.getType().equalsIgnoreCase("TOLL")) {
            entryPlazaName = transaction.getExitPlazaName();
        } else {
            entryPlazaName = transaction.getActivity();
        }

        ((TextView) mView.findViewById(R.id.tvEntryPlazaName)).setText(entryPlazaName);

        // The balance is shown only when it is non-null and non-empty: "" hides it, while "0.00"
        // keeps it visible.
        int BalanceVisibility =  View.GONE;

        if(transaction.getBalance()!=null && !transaction.getBalance().isEmpty())
            BalanceVisibility =  View.VISIBLE;

        tvBalance.setVisibility(BalanceVisibility);
        // The amount passes plusRequired true and the balance passes false. So for "-2.50" the
        // amount uses the plain dollar format in black, while the balance uses the minus format in
        // red.
        setBalance(tvAmount, transaction.getAmount(), true);
        setBalance(tvBalance, transaction.getBalance(), false);

        // Date and time are cleared when the date is null, empty or "-". Example:
        // "03/07/2024" becomes "3/7/24 | ", and "14:05:00.000" becomes "2:05 PM" once am and pm
        // are upper-cased.
        tvDate.setText("");
        tvTime.setText("");
        // The time is formatted only when a usable date is present, so a row with a time but no
        // date shows neither.
        if (transaction.getTransactionDate() != null && !transaction.getTransactionDate().isEmpty()) {
            if (!transaction.getTransactionDate().equals("-")) {
                tvDate.setText(Utils.getFormattedDateTime(transaction.getTransactionDate(), "MM/dd/yyyy", "M/d/yy") + " | ");
                tvTime.setText(Utils.getFormattedDateTime(transaction.getTransactionTime(), "HH:mm:ss.SSS", "h:mm a").replace("am", "AM").replace("pm", "PM"));
            }
        }

        imgIcon.setImageResource(transaction.getTransactionTypeIconId());

    }

    // Entry point used by the item click listener created in bind().
    public static void dispatchItemClick(StvaTransactionViewHolder holder, TransactionListItem transaction, View view) {
        holder.onItemClicked(transaction, view);
    }

    /**
     * The clicked view is not used; only the bound item is passed on.
     */
    private void onItemClicked(TransactionListItem transaction, View view) {
        onClick.onTransactionClicked(transaction);
    }

    /**
     * Writes a dollar value into view. A null or empty amount leaves the view empty and black, and a
     * non-numeric string makes parseDouble throw NumberFormatException. The color is reset to
     * black first so that red from an earlier negative value does not carry over.
     */
    private void setBalance(TextView view, String amount, boolean plusRequired) {
        view.setText("");
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorBlack));
        if (amount != null && !amount.isEmpty()) {
            double d = Double.parseDouble(amount);

            // Positive and zero values take the same plain dollar format, and only negatives
            // branch on plusRequired.
            if (d > 0) {
                view.setText(view.getContext().getResources().getString(R.string.dollar, PriceUtil.amountWithComma(amount)));
            } else if (d == 0) {
                view.setText(view.getContext().getResources().getString(R.string.dollar, PriceUtil.amountWithComma(amount)));

            } else {
                if (!plusRequired) {
                    view.setText(view.getContext().getResources().getString(R.string.dollar_minus, PriceUtil.amountWithComma(amount)));
                    view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorRed2));

                } else {
                    view.setText(view.getContext().getResources().getString(R.string.dollar, PriceUtil.amountWithComma(amount)));
                }
            }
        }
    }

}
