/*
 * Fills one recycled row with a payment-type transaction: the activity text, the signed amount,
 * the date and the time. The constructor sets status visibility once per holder. bind() then hides
 * the status label and icon for every item and routes row clicks to the
 * OnInvoiceTransactionClicked callback through onItemClick. Views are looked up once and cached in
 * fields, so bind does no lookups.
 */
package com.rentatro.ezpass.ptb.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.utils.DateFormatter;

import java.math.BigDecimal;

public class TBMPaymentTransactionViewHolder extends RecyclerView.ViewHolder {
    private View mView;
    private OnInvoiceTransactionClicked onClick;
    private boolean isSearchBill;

    private TextView txtManualPayment;
    private TextView txtAmountValue;
    private TextView txtDateValue;
    private TextView txtExitTimeValue;
    private ImageView imgArrow;
    private ImageView imgStatus;
    private TextView txtStatusLabel;
    private LinearLayout llStatus;
    private CardView tbmTransactionCv;


    public TBMPaymentTransactionViewHolder(@NonNull View itemView, @NonNull OnInvoiceTransactionClicked onClick, boolean isSearchBill, boolean isFromTBM) {
        super(itemView);
        this.mView = itemView;
        this.onClick = onClick;
        this.isSearchBill  = isSearchBill;

        txtManualPayment = itemView.findViewById(R.id.txtManualPayment);
        txtAmountValue = mView.findViewById(R.id.txtAmountValue);
        txtDateValue = mView.findViewById(R.id.txtDateValue);
        txtExitTimeValue = mView.findViewById(R.id.txtExitTimeValue);
        imgArrow = mView.findViewById(R.id.imgArrow);
        imgStatus = mView.findViewById(R.id.imgStatus);
        txtStatusLabel = mView.findViewById(R.id.txtStatusLabel);
        llStatus = mView.findViewById(R.id.llStatus);
        tbmTransactionCv = mView.findViewById(R.id.tbmTransactionCv);

        // TBM rows show the arrow and hide the status views; other rows reveal the llStatus
        // container.
        if (isFromTBM) {
            imgArrow.setVisibility(View.VISIBLE);
            imgStatus.setVisibility(View.GONE);
            txtStatusLabel.setVisibility(View.GONE);
        } else {
            llStatus.setVisibility(View.VISIBLE);
        }
    }


    public void bind(TransactionItem item)
    {
        mView.setOnClickListener(view -> onItemClick(this, item, view));

        txtManualPayment.setText(item.getActivity());
        // These two views are hidden on every bind whatever the constructor chose, so in non-TBM
        // rows llStatus shows without its label or icon.
        txtStatusLabel.setVisibility(View.GONE);
        imgStatus.setVisibility(View.GONE);

        // getAmount() must not be null. setBalance re-parses the text as a BigDecimal.
        setBalance(txtAmountValue, item.getAmount().toString());
        // A null or empty date shows "-". Otherwise the date is shortened from MM/dd/yyyy to
        // M/d/yy.
        if(item.getDate()!=null && !item.getDate().isEmpty()) {
            String d = DateFormatter.formatDateLenient(item.getDate(), "MM/dd/yyyy", "M/d/yy");
            txtDateValue.setText(d);
        }else{
            txtDateValue.setText("-");
        }

        if(item.getTime()!=null && !item.getTime().isEmpty()) {
            String t = DateFormatter.convertTime(item.getTime(), "HH:mm:ss.SSS", "h:mm a");
            // For example, "09:30:00.000" becomes "9:30 AM"; the replace calls force uppercase
            // whatever case the formatter returns.
            txtExitTimeValue.setText(t.replace("am","AM").replace("pm","PM"));
        }else{
            txtExitTimeValue.setText("-");
        }
    }

    /**
     * Null or empty text shows "-", and text that is not a number throws NumberFormatException. A
     * negative value such as "-40" is shown as "-" plus formatAmount("40", true).
     */
    private void setBalance(TextView txtAmountValue, String balance) {
        if (balance != null && !balance.isEmpty()) {
            BigDecimal amount = new BigDecimal(balance);
            if (amount.compareTo(BigDecimal.ZERO) < 0) {
                txtAmountValue.setText("-"+ Utils.formatAmount(String.valueOf(amount.abs()),true));

            } else {
                txtAmountValue.setText(Utils.formatAmount(String.valueOf(amount.abs()),true));

            }
        } else {
            txtAmountValue.setText("-");
        }
    }

    private void setStatus(TextView txtStatusLabel, ImageView imgStatus, String status) {
        // Only "OPEN", in any case, counts as unpaid. Everything else, null included, is shown as
        // paid with a green tint, which is the reverse of the invoice holder's default.
        if (status != null && status.equalsIgnoreCase("OPEN")) {
            txtStatusLabel.setText(txtStatusLabel.getContext().getString(R.string.unpaid));
            imgStatus.setColorFilter(ContextCompat.getColor(imgStatus.getContext(), R.color.case_status_color));
        } else {
            txtStatusLabel.setText(txtStatusLabel.getContext().getString(R.string.paid));
            imgStatus.setColorFilter(ContextCompat.getColor(imgStatus.getContext(), R.color.colorGreenValidation));
        }
    }

    public static void onItemClick(TBMPaymentTransactionViewHolder holder, TransactionItem item, View view) {
        // Forwards the item bound at click time to the adapter's callback.
        holder.onClick.onTransactionClicked(item);
    }
}
