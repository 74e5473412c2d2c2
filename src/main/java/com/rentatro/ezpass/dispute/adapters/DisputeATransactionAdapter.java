/*
 * Shows invoice transactions as cards in a RecyclerView for the dispute flow. onBindViewHolder
 * resets the per-row look (arrow or attachment icon, white background, zero padding, hidden radio
 * button), wires the click targets, and then hands the item to the holder's bind, which fills the
 * text fields. The adapter reads the caller's list by position and sets the selected flag on each
 * item it binds. Tapping a row opens InvoiceTransactionDetailActivity with that item. Tapping the
 * class, agency or exit-plaza icon opens LaneAndVehicleDetailsActivity, and a boolean extra picks
 * which of the three it shows.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.ptb.InvoiceTransactionDetailActivity;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DisputeATransactionAdapter extends RecyclerView.Adapter<DisputeATransactionAdapter.TransactionViewHolder> {
    /**
     * The constructor stores the caller's list as it is, without copying it, so later changes to
     * that list change what getItemCount reports and what each position binds.
     */
    private ArrayList<InvoiceTransaction> list;

    public DisputeATransactionAdapter(ArrayList<InvoiceTransaction> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_transaction_invoice_row_item, parent, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The attachment icon is shown only when the file URL is non-null, non-empty and not "-"
        // in any case. For example, "-" or "" keeps the default arrow.
        if (list.get(position).getFileUrl() != null && !list.get(position).getFileUrl().isEmpty() && !list.get(position).getFileUrl().equalsIgnoreCase("-")) {
            holder.imgArrow.setImageResource(R.drawable.icon_tbm_attachment);
        } else {
            // Recycled holders may still show the attachment icon from an earlier row, so the
            // arrow drawable saved in the constructor is put back here.
            holder.imgArrow.setImageDrawable(holder.defaultArrow);
        }
        // The background and padding are set on every bind so that every row, recycled or new,
        // gets the same white, unpadded card.
        holder.rootCl.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        holder.rootLayout.setContentPadding(0, 0, 0, 0);
        holder.classInfo.setOnClickListener(view -> showClassInfo(holder, view));
        holder.agencyInfo.setOnClickListener(view -> showAgencyInfo(holder, view));
        holder.exitPlazaInfo.setOnClickListener(view -> showExitPlazaInfo(holder, view));
        // The lambda captures the position passed to this bind, and showInvoiceDetail later uses
        // that index to look up the item in the list.
        holder.itemView.setOnClickListener(view -> showInvoiceDetail(holder, position, view));
        // Each item is marked selected when it is bound. This writes to the shared list, so every
        // item that has been on screen ends up flagged.
        list.get(position).setSelected(true);
        holder.radioButtonViolation.setVisibility(View.GONE);
        holder.bind(list.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void showClassInfo(TransactionViewHolder holder, View view) {
        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
    }

    private void showAgencyInfo(TransactionViewHolder holder, View view) {
        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isAgencyInfo", true));
    }

    private void showExitPlazaInfo(TransactionViewHolder holder, View view) {
        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isExitPlazaInfo", true));
    }

    private void showInvoiceDetail(TransactionViewHolder holder, int position, View view) {
        Intent i = new Intent(holder.itemView.getContext(), InvoiceTransactionDetailActivity.class);
        // The item itself travels as an extra, so the InvoiceTransaction type must be Parcelable
        // or Serializable for this putExtra overload to compile.
        i.putExtra("EXTRA_TRANSACTION_DETAIL", list.get(position));
        holder.itemView.getContext().startActivity(i);
    }

    /**
     * Looks up every row view once. In the constructor it hides the radio button, the status image
     * and the status label and shows the status border, so bind only has to fill in values.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView txtLaneTxnIdValue, txtLicensePlateValue, txtEntryPlazaValue, txtAgencyValue, txtExitPlazaValue, txtAmountValue, txtExitDateValue, txtClassValue, txtExitTimeValue, txtInvoiceLabel, txtStatusLabel;
        ImageView imgArrow, classInfo, agencyInfo, exitPlazaInfo;
        ImageView imgStatus, unbilledIcon;
        private Drawable defaultArrow;
        View vActivityStatusBorder;
        RadioButton radioButtonViolation;
        private CardView rootLayout;
        private ConstraintLayout rootCl;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButtonViolation = (RadioButton) itemView.findViewById(R.id.radioButtonViolation);
            radioButtonViolation.setVisibility(View.GONE);
            txtLaneTxnIdValue = itemView.findViewById(R.id.txtLaneTxnIdValue);
            txtLicensePlateValue = itemView.findViewById(R.id.txtLicensePlateValue);
            txtEntryPlazaValue = itemView.findViewById(R.id.txtEntryPlazaValue);
            txtAgencyValue = itemView.findViewById(R.id.txtAgencyValue);
            txtExitPlazaValue = itemView.findViewById(R.id.txtExitPlazaValue);
            txtAmountValue = itemView.findViewById(R.id.txtAmountValue);
            txtExitDateValue = itemView.findViewById(R.id.txtExitDateValue);
            txtExitTimeValue = itemView.findViewById(R.id.txtExitTimeValue);
            txtInvoiceLabel = itemView.findViewById(R.id.txtInvoiceLabel);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            // The drawable is read before any bind changes imgArrow, so it keeps the layout's own
            // arrow for onBindViewHolder to restore.
            defaultArrow = imgArrow.getDrawable();
            classInfo = itemView.findViewById(R.id.classInfo);
            agencyInfo = itemView.findViewById(R.id.agencyInfo);
            exitPlazaInfo = itemView.findViewById(R.id.exitPlazaInfo);
            txtStatusLabel = itemView.findViewById(R.id.txtStatusLabel);
            txtClassValue = itemView.findViewById(R.id.txtClassValue);
            // unbilledIcon is the view with id classInfo1, not the classInfo view used for class
            // details.
            unbilledIcon = itemView.findViewById(R.id.classInfo1);
            imgStatus.setVisibility(View.GONE);
            txtStatusLabel.setVisibility(View.GONE);
            vActivityStatusBorder = itemView.findViewById(R.id.vActivityStatusBorder);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            rootCl = itemView.findViewById(R.id.rootCl);
            vActivityStatusBorder.setVisibility(View.VISIBLE);
        }

        private void showUnbilledDialog(View view) {
            Utils.commonDialog(NJZPASSApp.getContext().getString(R.string.unbilled), NJZPASSApp.getContext().getString(R.string.unbilled_note), itemView.getContext());
        }

        /**
         * Formats an amount string as a dollar label using the absolute value. It uses
         * dollar_minus for negative values and dollar otherwise, and null or empty input falls
         * back to "0.00" in the dollar format. For example, "-12.5" is negative, so its absolute
         * value 12.5 goes through PriceUtil and the result is wrapped in dollar_minus.
         */
        private String setBalance(String balance) {
            String amt = "0.00";
            if (balance != null && !balance.isEmpty()) {
                // The BigDecimal constructor throws NumberFormatException on text that is not a
                // number, and nothing here catches it.
                BigDecimal value = new BigDecimal(balance);
                if (value.compareTo(BigDecimal.ZERO) < 0) {
                    amt = PriceUtil.convertBigDecimalToPrice(value.abs());
                    return itemView.getContext().getString(R.string.dollar_minus, amt);
                } else {
                    amt = PriceUtil.convertBigDecimalToPrice(value.abs());
                    return itemView.getContext().getString(R.string.dollar, amt);
                }
            }
            return itemView.getContext().getString(R.string.dollar, amt);
        }

        public void bind(InvoiceTransaction item, TransactionViewHolder holder) {
            // The match is case-insensitive, so "unbilled" also counts. In that case the label
            // shows the unbilled string instead of an invoice number, and the icon opens the
            // unbilled note dialog. Both branches set visibility, so a recycled row never keeps
            // the icon state of an earlier item.
            if (Utils.isNotNullOrEmpty(item.getInvoiceNumber()) && item.getInvoiceNumber().equalsIgnoreCase("UNBILLED")) {
                unbilledIcon.setVisibility(View.VISIBLE);
                txtInvoiceLabel.setText(holder.itemView.getContext().getString(R.string.unbilled));
                unbilledIcon.setOnClickListener(this::showUnbilledDialog);
            } else {
                unbilledIcon.setVisibility(View.GONE);
                txtInvoiceLabel.setText(holder.itemView.getContext().getString(R.string.invoice, item.getInvoiceNumber()));
            }
            txtLaneTxnIdValue.setText(item.getLaneTransactionId());
            txtLicensePlateValue.setText(Utils.getFormattedPlateNumber(item.getTransactionPlateState(), item.getPlateNumber()));
            txtEntryPlazaValue.setText(Utils.getPlazaFormat(item.getEntryPlazaIdName()));
            txtAgencyValue.setText(item.getAgencyName());
            txtExitPlazaValue.setText(Utils.getPlazaFormat(item.getExitPlazaIdName()));
            txtAmountValue.setText(setBalance(item.getTotalAmount()));
            txtClassValue.setText(item.getExternVehicleClass());
            if (item.getExitTime() != null && !item.getExitTime().isEmpty()) {
                // The time is parsed as "HH:mm:ss.SSS" and shown as "h:mm a". Lowercase am and pm
                // markers are then uppercased, so an output of "2:05 pm" becomes "2:05 PM".
                txtExitTimeValue.setText(DateFormatter.convertTime(item.getExitTime(), "HH:mm:ss.SSS", "h:mm a").replace("am", "AM").replace("pm", "PM"));
            } else {
                txtExitTimeValue.setText("-");
            }
            if (item.getExitDate() != null && !item.getExitDate().isEmpty()) {
                // The date is converted from "MM/dd/yyyy" to "M/d/yy", which drops leading zeros
                // and cuts the year to two digits. A missing date shows "-".
                txtExitDateValue.setText(DateFormatter.formatDate(item.getExitDate(), "MM/dd/yyyy", "M/d/yy"));
            } else {
                txtExitDateValue.setText("-");
            }
        }
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void openInvoiceDetail(DisputeATransactionAdapter disputeATransactionAdapter, TransactionViewHolder holder, int position, View view) {
        // Delegates to the private showInvoiceDetail with the same holder, position and view, so
        // callers outside the class get the same detail launch as a row tap.
        disputeATransactionAdapter.showInvoiceDetail(holder, position, view);
    }
}
