/*
 * Fills one row for a fee, surcharge or other non-toll transaction with a title, an amount and a
 * date. The title is picked from the item's type fields, the amount is formatted through Utils,
 * and the date is shortened to M/d/yy. Views are looked up once in the constructor and reused on
 * every bind.
 */
package com.rentatro.ezpass.ptb.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.util.StringUtils;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.ptb.model.TransactionItem;

public class TransactionsFeeTypeViewHolder extends RecyclerView.ViewHolder {
    private TextView tvDate, tvAmount;
    private TextView otherTransactionTitle;
    View view;

    public TransactionsFeeTypeViewHolder(@NonNull View itemView) {
        super(itemView);
        this.view = itemView;
        tvDate = itemView.findViewById(R.id.tvDate);
        tvAmount = itemView.findViewById(R.id.tvAmount);
        otherTransactionTitle = itemView.findViewById(R.id.otherTransactionTitle);
    }


    public void bind(TransactionItem driver, Context context) {

        // A non-null but empty invoice-or-violation type shows the raw activity text. A null type
        // goes to the type-based branch below.
        if(driver.getInvorViolType()!=null && driver.getInvorViolType().isEmpty()){
            otherTransactionTitle.setText(driver.getActivity());
        }else {

            // Matching is case-insensitive. "FEE" is tested before "SURCHARGE", so a type
            // containing both words gets the late-fee title. A type with neither word is shown as
            // is.
            if (!StringUtils.isNullOrEmpty(driver.getType()) && driver.getType().toUpperCase().contains("FEE")) {
                otherTransactionTitle.setText(R.string.late_fee_other_fee_s);
            } else if (!StringUtils.isNullOrEmpty(driver.getType()) && driver.getType().toUpperCase().contains("SURCHARGE")) {
                otherTransactionTitle.setText(R.string.surcharge);
            } else {
                otherTransactionTitle.setText(driver.getType());
            }
        }

        // String.valueOf turns the amount object into text for formatAmount. Unlike the other
        // holders, the sign is not split out here.
        tvAmount.setText(Utils.formatAmount(String.valueOf( driver.getAmount()),true));

        // Converts the date from MM/dd/yyyy to M/d/yy through the shared Utils formatter.
        String date = Utils.getFormattedDateTime(driver.getDate(),
                "MM/dd/yyyy",
                "M/d/yy");
        tvDate.setText(date);
    }

}
