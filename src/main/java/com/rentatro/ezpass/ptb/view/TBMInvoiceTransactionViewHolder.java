/*
 * Fills one recycled row with an invoice or violation transaction. The constructor looks up the
 * info icons and sets status visibility once for each holder. bind() then writes the amount, the
 * invoice or violation label, the status, plaza and plate fields, and the date and time. It also
 * points row clicks at the OnInvoiceTransactionClicked callback through onItemClick. The static
 * show methods are reached from outside listeners: the info methods each open
 * LaneAndVehicleDetailsActivity, and ViewClickListener with index 1 calls showUnbilledNote.
 */
package com.rentatro.ezpass.ptb.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.common.ViewClickDispatcher;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;

import java.math.BigDecimal;

public class TBMInvoiceTransactionViewHolder extends RecyclerView.ViewHolder {
    private View mView;
    private ImageView classInfo;
    private ImageView exitPlazaInfo;
    private ImageView agencyInfo;
    private ImageView unbilledIcon;
    private OnInvoiceTransactionClicked onClick;

    /**
     * These hold at most one number from the latest bind, and bind resets both before choosing.
     * setInvoiceNumber reads them to decide between the invoice label, the violation label and the
     * unbilled label.
     */
    String invoiceNumber="";
    String violationNumber="";

    private TextView txtClassValue;
    private boolean isSearchBill;

    public TBMInvoiceTransactionViewHolder(@NonNull View itemView, @NonNull OnInvoiceTransactionClicked onClick, boolean isSearchBill, boolean isFromTBM) {
        super(itemView);
        this.mView = itemView;
        this.onClick = onClick;
        this.isSearchBill  = isSearchBill;

        txtClassValue = itemView.findViewById(R.id.txtClassValue);
        classInfo = itemView.findViewById(R.id.classInfo);
        agencyInfo = itemView.findViewById(R.id.agencyInfo);
        exitPlazaInfo = itemView.findViewById(R.id.exitPlazaInfo);

        // Runs once per created holder, not per bind, so a holder keeps the layout mode it was
        // built with. TBM rows show an arrow and hide the status icon and label; other rows reveal
        // the llStatus container.
        if (isFromTBM) {
            ((ImageView) itemView.findViewById(R.id.imgArrow)).setVisibility(View.VISIBLE);
            ((ImageView) itemView.findViewById(R.id.imgStatus)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.txtStatusLabel)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) itemView.findViewById(R.id.llStatus)).setVisibility(View.VISIBLE);
        }
    }

    public void bind(TransactionItem item) {

        // The lambda captures this item, so each rebind replaces the previous item's listener.
        mView.setOnClickListener(view -> onItemClick(this, item, view));

        // Must be assigned before setInvoiceNumber, which shows or hides this icon; the lookup is
        // repeated on every bind.
        unbilledIcon =itemView.findViewById(R.id.classInfo1);

        // getAmount() must not be null, because toString() is called on it. The text is parsed
        // back into a BigDecimal in setBalance.
        setBalance(mView.findViewById(R.id.txtAmountValue), item.getAmount().toString());

        // Holders are recycled, so clear numbers left over from a previous item
        invoiceNumber = "";
        violationNumber = "";

        // Matching is exact and case-sensitive, and getInvorViolType() must be non-null. Any type
        // other than "VIOLATION" or "INVOICE" leaves both numbers empty, which produces the
        // unbilled label.
        if(item.getInvorViolType().equals("VIOLATION"))
        {
            violationNumber = item.getViolationNumber();
        }
        else if(item.getInvorViolType().equals("INVOICE"))
            invoiceNumber = item.getInvoiceNumber();

        setInvoiceNumber(mView.findViewById(R.id.txtInvoiceLabel), invoiceNumber, violationNumber);

        setStatus(mView.findViewById(R.id.txtStatusLabel), mView.findViewById(R.id.imgStatus), item.getStatus());

        setTextOrDash(mView.findViewById(R.id.txtAgencyValue), item.getAgency());
        // The joined string always contains at least the space, so this field never falls back to
        // the dash.
        setTextOrDash(mView.findViewById(R.id.txtLicensePlateValue), item.getPlateState() + " " + item.getLicencePlate());
        setTextOrDash(mView.findViewById(R.id.txtLaneTxnIdValue), item.getLaneTxId());
        setTextOrDash(mView.findViewById(R.id.txtEntryPlazaValue),
                Utils.getPlazaFormat(item.getEntryPlaza()));
        setTextOrDash(mView.findViewById(R.id.txtExitPlazaValue),
                Utils.getPlazaFormat(item.getExitPlaza()));
        setTextOrDash(mView.findViewById(R.id.txtClassValue), item.getExternVehicleClass());

        // A null or empty date shows "-". Otherwise the date is reformatted from MM/dd/yyyy to the
        // shorter M/d/yy pattern.
        if(item.getDate()!=null && !item.getDate().isEmpty()) {
            String d = DateFormatter.formatDateLenient(item.getDate(), "MM/dd/yyyy", "M/d/yy");
            ((TextView) mView.findViewById(R.id.txtExitDateValue)).setText(d);
        }else{
            ((TextView) mView.findViewById(R.id.txtExitDateValue)).setText("-");
        }

        if(item.getTime()!=null && !item.getTime().isEmpty()) {
            // For example, "14:05:00.000" becomes "2:05 pm" or "2:05 PM". The replace calls force
            // the uppercase marker whichever case the formatter yields.
            String t = DateFormatter.convertTime(item.getTime(), "HH:mm:ss.SSS", "h:mm a");
            ((TextView) mView.findViewById(R.id.txtExitTimeValue)).setText(t.replace("am","AM").replace("pm","PM"));
        }else{
            ((TextView) mView.findViewById(R.id.txtExitTimeValue)).setText("-");
        }

        // Listeners are reattached on each bind with fixed dispatcher indices 7, 8 and 9, one for
        // each info icon.
        classInfo.setOnClickListener(new ViewClickDispatcher(7));
        agencyInfo.setOnClickListener(new ViewClickDispatcher(8));
        exitPlazaInfo.setOnClickListener(new ViewClickDispatcher(9));
    }

    /**
     * Both branches use black text. A negative amount goes through the dollar_minus string with
     * its absolute value, so the sign comes from the resource rather than from the number.
     */
    private void setAmount(TextView txtAmountValue, BigDecimal amount) {
        if (amount.compareTo(BigDecimal.ZERO) < 0) {
            txtAmountValue.setText(txtAmountValue.getContext().getResources().getString(R.string.dollar_minus, PriceUtil.convertBigDecimalToPrice(amount.abs())));
            txtAmountValue.setTextColor(ContextCompat.getColor(txtAmountValue.getContext(), R.color.colorBlack));
        } else {
            txtAmountValue.setText(txtAmountValue.getContext().getResources().getString(R.string.dollar,
                    PriceUtil.convertBigDecimalToPrice(amount.abs())));
            txtAmountValue.setTextColor(ContextCompat.getColor(txtAmountValue.getContext(), R.color.colorBlack));
        }
    }

    /**
     * Null or empty text shows "-". Otherwise the text is parsed, so a non-numeric string throws
     * NumberFormatException. For example, "-12.5" is shown as "-" plus formatAmount("12.5", true).
     */
    private void setBalance(TextView txtAmountValue, String balance) {

        if (balance != null && !balance.isEmpty()) {
            BigDecimal amount = new BigDecimal(balance);
            if (amount.compareTo(BigDecimal.ZERO) < 0) {
                txtAmountValue.setText("-"+Utils.formatAmount(String.valueOf(amount.abs()),true));
            } else {
                txtAmountValue.setText(Utils.formatAmount(String.valueOf(amount.abs()),true));
            }
        }else{
            txtAmountValue.setText("-");
        }
    }

    /**
     * The invoice number wins over the violation number, which wins over neither. Only the
     * unbilled case shows the icon and gives it a ViewClickListener with index 1, which opens
     * showUnbilledNote for this label.
     */
    private void setInvoiceNumber(TextView txtInvoiceLabel, String invoice, String violation) {

        if (invoice != null && !invoice.isEmpty()) {
            txtInvoiceLabel.setText(txtInvoiceLabel.getContext().getString(R.string.invoice, invoice));
            unbilledIcon.setVisibility(View.GONE);
        }else if (violation != null && !violation.isEmpty()){
            txtInvoiceLabel.setText(txtInvoiceLabel.getContext().getString(R.string.violationNumber, violation));
            unbilledIcon.setVisibility(View.GONE);
        }
        else {
            txtInvoiceLabel.setText(txtInvoiceLabel.getContext().getString(R.string.unbilled));
            unbilledIcon.setVisibility(View.VISIBLE);
            unbilledIcon.setOnClickListener(new ViewClickListener( txtInvoiceLabel,1));
        }
    }


    private void setStatus(TextView txtStatusLabel, ImageView imgStatus, String status) {

        if (status != null && !status.isEmpty()) {
            // PAID, DISPUTED and DISMISSED, in any case, all count as paid and get a green tint.
            // Any other value, as well as null or empty, is shown as unpaid.
            if(status.equalsIgnoreCase("PAID") ||
                status.equalsIgnoreCase("DISPUTED") || status.equalsIgnoreCase("DISMISSED") ) {
                txtStatusLabel.setText(txtStatusLabel.getContext().getString(R.string.paid));
                imgStatus.setColorFilter(ContextCompat.getColor(imgStatus.getContext(), R.color.colorGreenValidation));
            }else {
                txtStatusLabel.setText(txtStatusLabel.getContext().getString(R.string.unpaid));
                imgStatus.setColorFilter(ContextCompat.getColor(imgStatus.getContext(), R.color.case_status_color));
            }
        } else {
            txtStatusLabel.setText(txtStatusLabel.getContext().getString(R.string.unpaid));
            imgStatus.setColorFilter(ContextCompat.getColor(imgStatus.getContext(), R.color.case_status_color));
        }
    }

    /**
     * The value must be non-null, since isEmpty() is called on it. An empty string shows "-".
     */
    private void setTextOrDash(TextView textView, String value) {
        if(!value.isEmpty()) {
            textView.setText(value);
        }else{
            textView.setText("-");
        }
    }

    /**
     * The three info launchers start the same activity, each with a single boolean extra naming
     * which details to show.
     */
    public static void showClassInfo(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class)
                .putExtra("isClassInfo",true));
    }

    public static void showAgencyInfo(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class)
                .putExtra("isAgencyInfo",true));
    }

    public static void showExitPlazaInfo(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class)
                .putExtra("isExitPlazaInfo",true));
    }

    public static void showUnbilledNote(TextView invoice, View view) {

        // Title and message come from the application context, while the dialog is built with the
        // label's context.
        Utils.commonDialog(NJZPASSApp.getContext().getString(R.string.unbilled), NJZPASSApp.getContext().getString(R.string.unbilled_note), invoice.getContext());
    }

    public static void onItemClick(TBMInvoiceTransactionViewHolder holder, TransactionItem item, View view) {
        holder.onClick.onTransactionClicked(item);
    }
}
