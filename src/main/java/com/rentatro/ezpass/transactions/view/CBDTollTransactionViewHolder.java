/*
 * One row of the CBD child transaction list. bind fills a credit block (transaction id, date,
 * plaza, amount) and a crossing block (agency, date and time, plaza, amount), putting a dash in
 * any field whose value is empty. When the item's dispute state is non-eligible or under review,
 * it shows a warning icon that opens an explanatory dialog. Row taps are wired through a
 * NixieMultiClickListener built from this holder, the item and 23. The static onTransactionClick
 * forwards to the OnCBDTransactionClicked callback given at construction.
 */
package com.rentatro.ezpass.transactions.view;

import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnCBDTransactionClicked;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.PriceUtil;

import java.math.BigDecimal;

public class CBDTollTransactionViewHolder extends RecyclerView.ViewHolder {

    private View mView;
    private TextView txtCbdtxnIdLabel;
    private TextView txtTxnDateValue;
    private TextView txtPlazaValue;
    private TextView txtCreditAmountValue;
    private TextView txtCrossingAgency;
    private TextView txtCrossingDateTimeValue;
    private TextView txtCrossingAgencyPlazaValue;
    private TextView txtCrossingAmountValue;
    private OnCBDTransactionClicked onClick;
    private Context context;
    private ImageView cbdDisputeWarningImg;

    /**
     * The context is used for every string and colour lookup in bind and setBigDec.
     */
    public CBDTollTransactionViewHolder(@NonNull Context context, @NonNull View itemView, @NonNull OnCBDTransactionClicked onClick) {
        super(itemView);
        mView = itemView;
        this.context = context;
        this.onClick = onClick;
        txtCbdtxnIdLabel = itemView.findViewById(R.id.txtCbdtxnIdLabel);
        txtTxnDateValue = itemView.findViewById(R.id.txtTxnDateValue);
        txtPlazaValue = itemView.findViewById(R.id.txtPlazaValue);
        txtCreditAmountValue = itemView.findViewById(R.id.txtCreditAmountValue);
        txtCrossingAgency = itemView.findViewById(R.id.txtCrossingAgency);
        txtCrossingDateTimeValue = itemView.findViewById(R.id.txtCrossingDateTimeValue);
        txtCrossingAgencyPlazaValue = itemView.findViewById(R.id.txtCrossingAgencyPlazaValue);
        txtCrossingAmountValue = itemView.findViewById(R.id.txtCrossingAmountValue);
        cbdDisputeWarningImg = itemView.findViewById(R.id.cbdDisputeWarningImg);
    }

    /**
     * The int is a string resource id for the dialog message. The listener is set again on each
     * call, so the dialog always shows the current item's message.
     */
    private void cbd_nonEligible_Review_Dispute(int string) {
        cbdDisputeWarningImg.setVisibility(View.VISIBLE);

        cbdDisputeWarningImg.setOnClickListener(v -> showDisputeDialog(string, v));
    }


    public void bind(ChildTransactionsItem item) {
        // The listener is rebuilt on every bind, so a recycled row reports the item it currently
        // shows.
        mView.setOnClickListener(new NixieMultiClickListener(this, item, 23));
        txtCbdtxnIdLabel.setText(context.getString(R.string.credit_txn_id, item.getCbdCreditTxnId()));
        // This reformats a date only value, turning MM/dd/yyyy into M/d/yy.
        setValue(txtTxnDateValue, Utils.getFormattedDateTime(item.getCreditTxnDate(), "MM/dd/yyyy", "M/d/yy"));
        setValue(txtPlazaValue, item.getCreditPlaza());
        setBigDec(txtCreditAmountValue, String.valueOf(item.getCreditAmount()),false);
        txtCrossingAgency.setText(context.getString(R.string.crossing_agency, item.getCrossingAgency()));
        // Unlike the other fields, the crossing date has no null check before replace. The pipe is
        // removed so the text matches the input pattern.
        String rawDate = item.getCrossingAgencyDateTime().replace("|", "");
        String formattedDate = Utils.getFormattedDateTime(rawDate, "MM/dd/yyyy HH:mm:ss", "M/d/yy | h:mm a");
        setValue(txtCrossingDateTimeValue, formattedDate.replace("am", "AM").replace("pm", "PM"));
        setValue(txtCrossingAgencyPlazaValue, item.getCrossingAgencyPlaza());
        setBigDec(txtCrossingAmountValue, String.valueOf(item.getCrossingAgencyAmount()),false);
        // The else branch hides the icon, so a recycled row that last showed a disputed item does
        // not keep the warning.
        if (item.getDisputeAllowed() != null && item.getDisputeAllowed().equals(Consts.NON_ELIGIBLE)) {
            cbd_nonEligible_Review_Dispute(R.string.ineligible_for_dispute);
        } else if (item.getDisputeAllowed() != null && item.getDisputeAllowed().equals(Consts.UNDER_REVIEW)) {
            cbd_nonEligible_Review_Dispute(R.string.under_dispute_review);
        } else {
            cbdDisputeWarningImg.setVisibility(View.GONE);

        }

    }

    /**
     * A static entry point that takes the holder explicitly and routes the tap to that holder's
     * callback.
     */
    public static void onTransactionClick(CBDTollTransactionViewHolder holder, ChildTransactionsItem item, View view) {
        holder.onItemClick(item, view);
    }

    private void onItemClick(ChildTransactionsItem item, View v) {
        onClick.onCBDTransactionClicked(item);
    }

    private void showDisputeDialog(int string, View v) {
        // The dialog is built with the icon's context. Its button callback is empty, so pressing
        // the button only closes the dialog.
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(cbdDisputeWarningImg.getContext(),
                cbdDisputeWarningImg.getContext().getString(R.string.warning),
                cbdDisputeWarningImg.getContext().getString(string),
                R.drawable.warning_icon_yellow, dialogContext -> {
                    // Nothing to do when the dialog button is pressed
                });
        dialog.show();
    }


    /**
     * Shows the absolute value with the dollar string. Only a negative value with the flag set
     * gets the minus string and red text. Every call in this class passes false.
     */
    private void setBigDec(TextView view, String value, boolean isBatchClassCheckRequired) {
        if (value != null && !value.isEmpty()) {
            BigDecimal bigDecimalValue = new BigDecimal(value);
            if (bigDecimalValue.compareTo(BigDecimal.ZERO) < 0  && isBatchClassCheckRequired) {
                view.setText(context.getString(R.string.dollar_minus, PriceUtil.convertBigDecimalToPrice(bigDecimalValue.abs())));
                view.setTextColor(context.getColor(R.color.redStatus));
            } else {
                view.setText(context.getString(R.string.dollar, PriceUtil.convertBigDecimalToPrice(bigDecimalValue.abs())));
            }
        } else {
            view.setText( R.string.dash);
        }
    }

    /**
     * A null or empty value shows the dash resource instead of blank text.
     */
    private void setValue(TextView view, String value) {
        if ((value != null) && !value.isEmpty()) {
            view.setText(value);
        } else {
            view.setText(R.string.dash);
        }
    }

}
