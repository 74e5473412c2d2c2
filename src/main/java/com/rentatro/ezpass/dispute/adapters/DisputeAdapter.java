/*
 * Shows disputed transactions in a RecyclerView from one of two sources. When the
 * child-transaction list is non-null and non-empty, rows come from it through CbdBind. Otherwise
 * they come from the transaction list through bind. getItemCount applies the same test, so
 * positions always index the list being bound. Both bind paths put values into the same row views
 * and wire the three info icons, which open LaneAndVehicleDetailsActivity with a boolean extra
 * that picks class, agency or exit-plaza details.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DisputeAdapter extends RecyclerView.Adapter<DisputeAdapter.TransactionViewHolder> {
    private final ArrayList<Transaction> list;
    /**
     * This list takes priority over list whenever it has at least one entry, and list is then
     * ignored for both counting and binding.
     */
    private final ArrayList<ChildTransactionsItem> childTransactionsItemList;

    public DisputeAdapter(ArrayList<Transaction> list, ArrayList<ChildTransactionsItem> childTransactionsItems) {
        this.list = list;
        this.childTransactionsItemList = childTransactionsItems;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_transaction_dispute_row_item, parent, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // This must match the test in getItemCount. If the two disagree, a position could run past
        // the end of the list chosen here.
        if (childTransactionsItemList != null && !childTransactionsItemList.isEmpty()) {
            holder.CbdBind(childTransactionsItemList.get(position), holder.itemView.getContext());
        } else {
            holder.bind(list.get(position), holder.itemView.getContext());
        }
    }

    @Override
    public int getItemCount() {
        // For example, with 3 child items and 10 transactions, the count is 3 and only child items
        // are bound. With an empty or null child list, the count is the transaction list's size.
        return (childTransactionsItemList != null && !childTransactionsItemList.isEmpty()) ? childTransactionsItemList.size() : list.size();
    }


    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView txtLaneTxnIdValue, txtLicensePlateValue, txtEntryPlazaValue, txtAgencyValue, txtExitPlazaValue, txtAmountValue, txtExitDateValue, txtClassValue, txtExitTimeValue, txtInvoiceLabel;
        TextInputLayout inputLayoutEntryPlaza;
        LinearLayout llStatus;
        ImageView classInfo, exitPlazaInfo, agencyInfo;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLaneTxnIdValue = itemView.findViewById(R.id.txtLaneTxnIdValue);
            txtLicensePlateValue = itemView.findViewById(R.id.txtLicensePlateValue);
            txtEntryPlazaValue = itemView.findViewById(R.id.txtEntryPlazaValue);
            txtAgencyValue = itemView.findViewById(R.id.txtAgencyValue);
            txtExitPlazaValue = itemView.findViewById(R.id.txtExitPlazaValue);
            txtAmountValue = itemView.findViewById(R.id.txtAmountValue);
            txtExitDateValue = itemView.findViewById(R.id.txtExitDateValue);
            txtClassValue = itemView.findViewById(R.id.txtClassValue);
            txtExitTimeValue = itemView.findViewById(R.id.txtExitTimeValue);
            txtInvoiceLabel = itemView.findViewById(R.id.txtInvoiceLabel);
            inputLayoutEntryPlaza = itemView.findViewById(R.id.inputLayoutEntryPlaza);
            llStatus = itemView.findViewById(R.id.llStatus);
            classInfo = itemView.findViewById(R.id.classInfo);
            exitPlazaInfo = itemView.findViewById(R.id.exitPlazaInfo);
            agencyInfo = itemView.findViewById(R.id.agencyInfo);
            // The entry-plaza input and status block are hidden once per holder, and neither bind
            // method shows them again.
            inputLayoutEntryPlaza.setVisibility(View.GONE);
            llStatus.setVisibility(View.GONE);
        }

        /**
         * The three static launchers differ only in the boolean extra. Their View parameter is not
         * used.
         */
        static void startClassInfo(Context context, View view) {
            context.startActivity(new Intent(context, LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
        }

        static void startAgencyInfo(Context context, View view) {
            context.startActivity(new Intent(context, LaneAndVehicleDetailsActivity.class).putExtra("isAgencyInfo", true));
        }

        static void startExitPlazaInfo(Context context, View view) {
            context.startActivity(new Intent(context, LaneAndVehicleDetailsActivity.class).putExtra("isExitPlazaInfo", true));
        }

        /**
         * Writes a dollar label for a numeric string using its absolute value. dollar_minus is
         * used only when the value is negative and isBalanceString is true, and null or empty
         * input shows the dash string. Both callers in this class pass false, so a negative amount
         * such as "-4.50" is shown as 4.50 in the plain dollar format.
         */
        private void setBigDec(Context context, TextView textView, String bigDec, boolean isBalanceString) {
            if (bigDec != null && !bigDec.isEmpty()) {
                BigDecimal value = new BigDecimal(bigDec);
                if (value.compareTo(BigDecimal.ZERO) < 0 && isBalanceString) {
                    textView.setText(context.getResources().getString(R.string.dollar_minus, PriceUtil.convertBigDecimalToPrice(value.abs())));
                } else {
                    textView.setText(context.getResources().getString(R.string.dollar, PriceUtil.convertBigDecimalToPrice(value.abs())));
                }
            } else {
                textView.setText(R.string.dash);
            }
        }

        /**
         * The listeners capture the context given to bind or CbdBind, which onBindViewHolder takes
         * from the row's own view.
         */
        private void showInfoIconData(Context context) {
            // Show more info
            classInfo.setOnClickListener(view -> startClassInfo(context, view));
            agencyInfo.setOnClickListener(view -> startAgencyInfo(context, view));
            exitPlazaInfo.setOnClickListener(view -> startExitPlazaInfo(context, view));
        }

        public void CbdBind(final ChildTransactionsItem item, final Context context) {
            Utils.setUpValue(txtLaneTxnIdValue, item.getCbdCreditTxnId());
            Utils.setUpValue(txtLicensePlateValue, item.getTagOrPlateNumber());
            // Only the text before the first "-" is kept, so "12-North" shows "12". An empty entry
            // shows "-".
            txtEntryPlazaValue.setText(!item.getEntry().isEmpty() ? item.getEntry().split("-")[0] : "-");
            Utils.setUpValue(txtAgencyValue, item.getAgency());
            txtExitPlazaValue.setText(!item.getExit().isEmpty() ? item.getExit().split("-")[0] : "-");
            // String.valueOf turns the amount into text so it can go through the same BigDecimal
            // parsing as string amounts.
            setBigDec(context, txtAmountValue, String.valueOf(item.getCrossingAgencyAmount()), false);
            Utils.setUpValue(txtExitDateValue, Utils.getFormattedPostingDateTime(item.getTransactionDate(), "MM/dd/yyyy", "M/d/yy"));
            // The time is reformatted with the same pattern on both sides, and then am and pm
            // markers are uppercased.
            Utils.setUpValue(txtExitTimeValue, Utils.getFormattedPostingDateTime(item.getTransactionTime(), "h:mm a", "h:mm a").replace("am", "AM").replace("pm", "PM"));
            Utils.setUpValue(txtClassValue, item.getExternVehicleClass());
            txtInvoiceLabel.setText(context.getString(R.string.lane_txn_id_header, item.getCbdCreditTxnId()));
            showInfoIconData(context);
        }

        /**
         * Fills the row from a Transaction. A null item leaves the views as they were, but the
         * info icons are still wired after the null check.
         */
        public void bind(final Transaction item, final Context context) {
            if (item != null) {
                Utils.setUpValue(txtLaneTxnIdValue, item.getLaneTransactionId());
                // The state is put before the plate only when it is present. For example, state
                // "NJ" and plate "ABC123" show "NJ ABC123", and with no state only the plate text
                // is used.
                if (item.getPlateState() != null && !item.getPlateState().isEmpty()) {
                    Utils.setUpValue(txtLicensePlateValue, (item.getPlateState() + " " + item.getTagOrPlateNumber()));
                } else {
                    Utils.setUpValue(txtLicensePlateValue, ("" + item.getTagOrPlateNumber()));
                }

                Utils.setUpValue(txtEntryPlazaValue, item.getEntryPlazaId());
                Utils.setUpValue(txtAgencyValue, item.getAgencyName());
                Utils.setUpValue(txtExitPlazaValue, item.getExitPlazaID());
                setBigDec(context, txtAmountValue, item.getAmount(), false);
                txtExitDateValue.setText(Utils.convertToDateMDYY(item.getTransactionDate()));
                // The time is taken from the transaction date string, parsed as "MM/dd/yyyy
                // HH:mm:ss.SSS" and shown as an uppercased "h:mm a".
                txtExitTimeValue.setText(Utils.getFormattedDateTime(item.getTransactionDate(), "MM/dd/yyyy HH:mm:ss.SSS", "h:mm a").toUpperCase());
                Utils.setUpValue(txtClassValue, item.getExternVehicleClass());
                txtInvoiceLabel.setText(context.getString(R.string.lane_txn_id_header, item.getLaneTransactionId()));
            }
            showInfoIconData(context);
        }
    }
}
