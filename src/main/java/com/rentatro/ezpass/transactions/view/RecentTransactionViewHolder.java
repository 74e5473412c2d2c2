/*
 * One row of the recent transactions list. bind colours a status border from the item, shows the
 * exit plaza for toll rows or the activity text for other rows, and formats the amount, the
 * balance and a split date and time. It then shows or hides a dispute warning icon whose tap opens
 * a dialog. Row taps go through a NixieMultiClickListener built from this holder, the item and 24.
 * The static onTransactionClick forwards to the OnRecentTransactionClickListener passed to the
 * constructor.
 */
package com.rentatro.ezpass.transactions.view;

import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnRecentTransactionClickListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.recent_transactions.RecentTransaction;
import com.rentatro.ezpass.utils.Consts;

import java.math.BigDecimal;

public class RecentTransactionViewHolder extends RecyclerView.ViewHolder {
    private TextView tvEntryPlazaName;
    private TextView tvDate, tvTime, tvBalance;
    private ImageView imgIcon, disputeWarningImg;
    private OnRecentTransactionClickListener onClick;
    private View mView;

    public RecentTransactionViewHolder(@NonNull View itemView, @NonNull OnRecentTransactionClickListener onClick) {
        super(itemView);
        mView = itemView;
        this.onClick = onClick;
        tvDate = itemView.findViewById(R.id.tvDate);
        tvTime = itemView.findViewById(R.id.tvTime);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        tvBalance = itemView.findViewById(R.id.tvBalance);
        tvEntryPlazaName = itemView.findViewById(R.id.tvEntryPlazaName);
        disputeWarningImg = itemView.findViewById(R.id.disputeWarningImg);

    }

    /**
     * A static entry point that takes the holder explicitly and forwards the tapped item to that
     * holder's listener.
     */
    public static void onTransactionClick(RecentTransactionViewHolder holder, RecentTransaction item, View view) {
        holder.onItemClick(item, view);
    }

    private void onItemClick(RecentTransaction item, View view) {
        onClick.onTransactionClicked(item);
    }

    private void showDisputeDialog(int string, View v) {
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(disputeWarningImg.getContext(),
                disputeWarningImg.getContext().getString(R.string.warning),
                disputeWarningImg.getContext().getString(string),
                R.drawable.warning_icon_yellow, dialogContext -> {
                    // Nothing to do when the dialog button is pressed
                });
        dialog.show();

    }

    /**
     * The int is the string resource for the dialog message. The icon is made visible here and
     * hidden again in bind for other dispute states.
     */
    private void nonEligible_Review_Dispute(int string) {
        disputeWarningImg.setVisibility(View.VISIBLE);
        disputeWarningImg.setOnClickListener(v -> showDisputeDialog(string, v));
    }


    private void setAmount(TextView textView, String amount, boolean isTypeZeroRequired) {
        if (amount != null && !amount.isEmpty()) {
            // This throws NumberFormatException for non-numeric text. compareTo ignores scale, so
            // "0" and "0.00" both count as zero.
            BigDecimal bigDecAmount = new BigDecimal(amount);
            String formattedAmount = Utils.formatAmount(amount, true);
            textView.setText(formattedAmount);

            // Zero amounts use the heading colour, all others black
            if (bigDecAmount.compareTo(BigDecimal.ZERO) >= 0 && bigDecAmount.compareTo(BigDecimal.ZERO) <= 0) {
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorContentHeading));
            } else {
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorBlack));
            }
        } else {
            // Missing amounts show "-" in the heading colour, the same colour used for zero.
            textView.setText("-");
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorContentHeading));
        }
    }

    /**
     * Unlike setAmount, this only sets text and leaves the colour as it is.
     */
    private void setBalance(TextView textView, String amount) {
        if (amount != null && !amount.isEmpty()) {
            String formattedAmount = Utils.formatAmount(amount, true);
            textView.setText(formattedAmount);
        } else {
            textView.setText("-");
        }
    }

    public void bind(RecentTransaction item) {
        mView.setOnClickListener(new NixieMultiClickListener(this, item, 24));
        View border = mView.findViewById(R.id.vActivityStatusBorder);
        // The border colour resource id comes from the item itself.
        border.setBackgroundColor(ContextCompat.getColor(mView.getContext(), item.determineBorderColor()));
        String entryPlazaName;
        // Toll transactions show the exit plaza, all others show the activity
        if (item.getIsTollorPayment() != null && item.getIsTollorPayment().equalsIgnoreCase("TOLL")) {
            entryPlazaName = item.getExitPlazaName();
        } else {
            entryPlazaName = item.getActivity();
        }
        tvEntryPlazaName.setText(entryPlazaName);

        // getAmount must be non-null, because toString is called on it directly.
        setAmount(mView.findViewById(R.id.tvAmount), item.getAmount().toString(), false);

        // The balance view is hidden before any text is set, so its text is filled but not shown.
        // Type "I" rows get empty text instead of a formatted balance.
        tvBalance.setVisibility(View.GONE);
        if (!item.getType().equals("I")) {
            setBalance(mView.findViewById(R.id.tvBalance), item.getBalance());
        } else {
            TextView tvBalances = mView.findViewById(R.id.tvBalance);
            tvBalances.setText("");
        }
        // A missing, empty or "-" date clears both the date and time views, so a recycled row
        // shows no stale value.
        if ((item.getTransactionDate() != null && !item.getTransactionDate().isEmpty()) && !item.getTransactionDate().equals("-")) {

            // The same timestamp is parsed twice: once for the date, with a " | " suffix so the
            // two views read as one line, and once for the time, which is upper-cased to give
            // AM/PM.
            tvDate.setText(Utils.getFormattedDateTime(item.getTransactionDate(),
                    "MM/dd/yyyy HH:mm:ss.SSS",
                    "M/d/yy") + " | ");

            tvTime.setText(Utils.getFormattedDateTime(item.getTransactionDate(),
                    "MM/dd/yyyy HH:mm:ss.SSS",
                    "h:mm a").toUpperCase());
        } else {
            tvDate.setText("");
            tvTime.setText("");
        }
        imgIcon.setImageResource(item.getTransactionTypeIconId());
        // The else branch hides the icon, so recycled rows lose a warning from an earlier item.
        if (item.getIsDisputeAllowed() != null && item.getIsDisputeAllowed().equals(Consts.NON_ELIGIBLE)) {
            nonEligible_Review_Dispute(R.string.ineligible_for_dispute);
        } else if (item.getIsDisputeAllowed() != null && item.getIsDisputeAllowed().equals(Consts.UNDER_REVIEW)) {
            nonEligible_Review_Dispute(R.string.under_dispute_review);
        } else {
            disputeWarningImg.setVisibility(View.GONE);

        }

    }
}
