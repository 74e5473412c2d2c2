/*
 * Shows one transaction as a row of a RecyclerView. The constructor looks up the row's views once
 * and keeps the click listener. bind, called for each trip, fills those views and uses the search
 * type string to choose a transaction-date layout (date and time, no balance) or a posted-date
 * layout (date and balance, no time). Rows whose dispute status is non-eligible or under review
 * get a warning icon that opens a one-button dialog. Because holders are reused, bind sets the
 * visibility of the balance, time and warning views on every call.
 */
package com.rentatro.ezpass.transactions.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ActionClickListener;
import com.rentatro.ezpass.callbacks.OnTransactionClickListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.Consts;

import java.math.BigDecimal;
import java.util.Objects;

public class TransitionViewHolder extends RecyclerView.ViewHolder {
    private View mView;

    private TextView tvDate, tvTime, tvEntryPlazaName, tvBalance;
    private ImageView disputeWarningImg;
    private ImageView imgIcon;

    private OnTransactionClickListener onClick;

    /**
     * Views are found once here, though bind still looks up vActivityStatusBorder and tvAmount on
     * each call; a layout without one of these IDs leaves the field null, and bind then throws
     * NullPointerException.
     */
    public TransitionViewHolder(@NonNull View itemView, @NonNull OnTransactionClickListener onClick) {
        super(itemView);
        this.mView = itemView;
        this.onClick = onClick;

        tvDate = itemView.findViewById(R.id.tvDate);
        tvTime = itemView.findViewById(R.id.tvTime);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        tvBalance = itemView.findViewById(R.id.tvBalance);
        tvEntryPlazaName = itemView.findViewById(R.id.tvEntryPlazaName);
        disputeWarningImg = itemView.findViewById(R.id.disputeWarningImg);

    }

    /**
     * Click bridge for the dispute warning icon.
     */
    public static void onDisputeWarningClicked(TransitionViewHolder holder, int message, View view) {
        // showDisputeWarningDialog is private, so this static bridge is how code outside the
        // holder opens the same dialog.
        holder.showDisputeWarningDialog(message, view);
    }

    /**
     * Click bridge for the whole transaction row.
     */
    public static void onItemClicked(TransitionViewHolder holder, Transaction transaction, String searchType, View view) {
        holder.notifyTransactionClicked(transaction, searchType, view);
    }

    /**
     * Button callback of the dispute warning dialog; it does nothing.
     */
    public static void onWarningDialogButtonClicked(Context context) {
    }

    /**
     * Forwards the trip and the search type to the listener given at construction.
     */
    public void notifyTransactionClicked(Transaction transaction, String searchType, View view) {
        onClick.onTransactionClicked(transaction, searchType);
    }

    /**
     * This method bind the Trip data to textViews handles actions perform on according conditions
     * conditions are relay on Transaction type of data
     *
     * @param trip             is data model of seleceted item
     * @param isTripActivities is for formating the date according dates used on screen
     */
    public void bind(Transaction trip, String isTripActivities) {

        // A new listener is set on every bind, replacing the previous one, so a recycled row
        // reports the trip it currently shows; ActionClickListener gets this holder, code 20, the
        // trip and the search type.
        mView.setOnClickListener(new ActionClickListener(this,20, trip,isTripActivities));

        // A linked transaction matching Consts.ELIGIBLE, ignoring case, gets the accent border;
        // any other value, or null, uses the color resource from determineBorderColor.
        if(trip.getLinkedTransation() != null && trip.getLinkedTransation().equalsIgnoreCase(Consts.ELIGIBLE)) {
            mView.findViewById(R.id.vActivityStatusBorder).setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(mView.getContext()), R.color.colorAccent));
        }else {
                mView.findViewById(R.id.vActivityStatusBorder).setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(mView.getContext()), trip.determineBorderColor()));
            }

        String entryPlazaName;

        // Toll rows, matched on "TOLL" ignoring case, show the exit plaza name; other types and a
        // null type show the activity text.
        if (trip.getIsTollorPayment() != null && trip.getIsTollorPayment().equalsIgnoreCase("TOLL"))
            entryPlazaName = trip.getExitPlazaName();
        else
            entryPlazaName = trip.getActivity();

        tvEntryPlazaName.setText(entryPlazaName);

        TextView tvAmount = mView.findViewById(R.id.tvAmount);
        setAmount(tvAmount, trip.getAmount(),false);

        // Amount and balance are filled in both layouts, but the balance view is shown only in the
        // posted-date layout below.
        setBalance(tvBalance, trip.getBalance());

        // Any string other than "Transaction date" (ignoring case) selects the posted-date layout;
        // a null search type throws NullPointerException here.
        if (isTripActivities.equalsIgnoreCase("Transaction date")) {
            tvBalance.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            // A null, empty or "-" date shows "-" and clears the time text.
            if (trip.getTransactionDate() != null && !trip.getTransactionDate().isEmpty() && !trip.getTransactionDate().equals("-")) {
                // The same source text, expected in pattern "MM/dd/yyyy HH:mm:ss.SSS", is
                // formatted twice: first as a short date followed by " | ", then as a 12-hour time
                // upper-cased so it reads like "2:05 PM".
                tvDate.setText(Utils.getFormattedDateTime(trip.getTransactionDate(), "MM/dd/yyyy HH:mm:ss.SSS", "M/d/yy") + " | ");
                tvTime.setText(Utils.getFormattedDateTime(trip.getTransactionDate(), "MM/dd/yyyy HH:mm:ss.SSS", "h:mm a").toUpperCase());
                // Text shrinks to 12 only on this path, and only when the accessibility helper
                // reports an extra-large font.
                if (AccessibilityUtil.isExtraLargeFontEnabled(itemView.getContext())) {
                    tvDate.setTextSize(12f);
                    tvTime.setTextSize(12f);
                }
            } else {
                tvDate.setText("-");
                tvTime.setText("");
            }
        } else {
            tvBalance.setVisibility(View.VISIBLE);
            // Posting dates have no time part, so a separate formatter reads "MM/dd/yyyy" and the
            // time view is hidden.
            if (trip.getPostingDate() != null && !trip.getPostingDate().isEmpty() && !trip.getPostingDate().equals("-")){
                tvDate.setText(Utils.getFormattedPostingDateTime(trip.getPostingDate(), "MM/dd/yyyy", "M/d/yy"));
            } else {
                tvDate.setText("-");
            }
            tvTime.setVisibility(View.GONE);
        }


        imgIcon.setImageResource(trip.getTransactionTypeIconId());


        // Both checks use case-sensitive equals, unlike the ignore-case tests above; only
        // NON_ELIGIBLE and UNDER_REVIEW show the icon, each with its own message.
        if(trip.getIsDisputeAllowed()!=null && trip.getIsDisputeAllowed().equals(Consts.NON_ELIGIBLE)){

            nonEligible_Review_Dispute(R.string.ineligible_for_dispute);

        }else if(trip.getIsDisputeAllowed()!=null && trip.getIsDisputeAllowed().equals(Consts.UNDER_REVIEW)) {
            nonEligible_Review_Dispute(R.string.under_dispute_review);
        }else{
            // The icon must be hidden here because a reused holder may still show it from a
            // previous trip.
            disputeWarningImg.setVisibility(View.GONE);
        }
    }

    private void nonEligible_Review_Dispute(int message) {
        disputeWarningImg.setVisibility(View.VISIBLE);
        // The lambda captures this bind's message and replaces any earlier listener on the icon.
        disputeWarningImg.setOnClickListener(view -> {
            showDisputeWarningDialog(message, view);
        });
    }


    private void showDisputeWarningDialog(int message, View view) {
        // The dialog takes its context and texts from the icon; its button callback is empty, so a
        // click does only what the dialog itself does.
        CommonSingleButtonDialog warningDialog = new CommonSingleButtonDialog(disputeWarningImg.getContext(),
                disputeWarningImg.getContext().getString(R.string.warning),
                disputeWarningImg.getContext().getString(message), R.drawable.warning_icon_yellow, context -> {

        });
        warningDialog.show();

    }

    /**
     * This method is used for setting the amount textView
     *
     * @param view                   is text View which contains the amount
     * @param amount                 is the string ,
     * @param isTripActivitiesHeader bollean value for checking for TripActivities Header data
     */
    private void setAmount(TextView view, String amount, boolean isTripActivitiesHeader) {
        if (amount != null && !amount.isEmpty()) {
            // The amount is parsed before any text is set, so a non-numeric amount throws
            // NumberFormatException and leaves the view unchanged.
            BigDecimal amountValue = new BigDecimal(amount);
            view.setText(Utils.formatAmount(amount, true));

            // Together the two comparisons hold only when the value equals zero, and compareTo
            // ignores scale, so "0", "0.00" and "-0.0" all take the heading color while any
            // positive or negative amount is black.
            if (amountValue.compareTo(BigDecimal.ZERO) >= 0 && amountValue.compareTo(BigDecimal.ZERO) <= 0) {
                view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorContentHeading));
            } else {
                view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorBlack));
            }
        } else {
            view.setText("-");
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorBlack));

        }
    }

    /**
     * This method is used for setting the Balance  with common formate
     *
     * @param view    is text View which contains the amount
     * @param balance is the string  balance data
     */
    private void setBalance(TextView view, String balance) {
        // The balance is not parsed here; its text goes to formatAmount as is, and null or empty
        // shows "-".
        if (balance != null && !balance.isEmpty()) {
            view.setText(Utils.formatAmount(balance, true));
        } else {
            view.setText("-");
        }
    }
}
