/*
 * Fills one row of a RecyclerView with an invoice transaction and handles clicks on that row. The
 * row shows the amount, the invoice or violation label, the paid or unpaid status, agency, plate,
 * lane id, plazas, exit date and time, and vehicle class. Flags given to the constructor stay
 * fixed for the holder: fromTollBills swaps the status views for an arrow, and
 * isDisputeTransaction picks which radio-button setup bind runs. Selection is stored on the
 * InvoiceTransaction model, so every bind rebuilds the check state and highlight from it when a
 * recycled view is reused. The public static on...Clicked methods take a holder and forward to its
 * private handlers; bind passes this holder into the listener objects it attaches.
 */
package com.rentatro.ezpass.ptb.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnAtLeastOnePaymentMethodChoosen;
import com.rentatro.ezpass.callbacks.OnDisputeItemClickListener;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.common.ViewClickDispatcher;
import com.rentatro.ezpass.dialog.MultiActionClickListener;
import com.rentatro.ezpass.dispute.DisputeATransactionActivity;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvoiceTransactionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Told after a mapping checkbox changes, with the updated transaction.
     */
    private final OnInvoiceTransactionClicked onClick;
    /**
     * Told after a dispute-mode radio toggle, with the updated transaction.
     */
    private final OnDisputeItemClickListener onDisputeItemClickListener;
    private final boolean isSearchBill;
    /**
     * Receives the new selected state after a non-dispute radio toggle.
     */
    private final OnAtLeastOnePaymentMethodChoosen onViolationChoose;

    private final View mView;
    private final CardView rootLayout;
    private final ConstraintLayout rootCl;
    private final TextView txtInvoiceLabel, txtAmountValue, txtStatusLabel;
    private final TextView txtClassValue;
    private final ImageView classInfo;
    private final ImageView agencyInfo;
    private final ImageView imgStatus;
    /**
     * Bound to R.id.classInfo1. It is shown only for unbilled, non-violation rows, and tapping it
     * opens the unbilled note dialog.
     */
    private final ImageView unbilledIcon;
    private final ImageView exitPlazaInfo;
    private final ImageView imgArrow;
    private final ImageView maxTollImg;
    private final View vActivityStatusBorder;
    private final LinearLayout llStatus;
    /**
     * Decides, once per holder, whether rows show the arrow or the status, and whether bind
     * manages maxTollImg at all.
     */
    private final boolean fromTollBills;
    private final boolean isDisputeTransaction;

    public InvoiceTransactionViewHolder(@NonNull View itemView, @NonNull OnInvoiceTransactionClicked onClick, boolean isSearchBill,
                                        boolean fromTollBills, OnAtLeastOnePaymentMethodChoosen onViolationChoose,
                                        boolean isDisputeTransaction, OnDisputeItemClickListener onDisputeItemClickListener) {
        super(itemView);
        mView = itemView;
        this.onClick = onClick;
        this.onDisputeItemClickListener = onDisputeItemClickListener;
        this.onViolationChoose = onViolationChoose;
        this.isSearchBill = isSearchBill;
        this.txtClassValue = mView.findViewById(R.id.txtClassValue);

        txtInvoiceLabel = mView.findViewById(R.id.txtInvoiceLabel);
        classInfo = mView.findViewById(R.id.classInfo);
        unbilledIcon = mView.findViewById(R.id.classInfo1);
        vActivityStatusBorder = mView.findViewById(R.id.vActivityStatusBorder);
        imgArrow = mView.findViewById(R.id.imgArrow);
        txtStatusLabel = mView.findViewById(R.id.txtStatusLabel);
        imgStatus = mView.findViewById(R.id.imgStatus);
        llStatus = mView.findViewById(R.id.llStatus);
        maxTollImg = mView.findViewById(R.id.maxTollImg);
        rootLayout = mView.findViewById(R.id.rootLayout);
        rootCl = mView.findViewById(R.id.rootCl);
        exitPlazaInfo = mView.findViewById(R.id.exitPlazaInfo);
        agencyInfo = mView.findViewById(R.id.agencyInfo);
        txtAmountValue = mView.findViewById(R.id.txtAmountValue);
        this.fromTollBills = fromTollBills;
        this.isDisputeTransaction = isDisputeTransaction;
        // The layout is fixed here rather than in bind, so every row bound later by this holder
        // keeps it.
        if (fromTollBills) {
            imgArrow.setVisibility(View.VISIBLE);
            imgStatus.setVisibility(View.GONE);
            txtStatusLabel.setVisibility(View.GONE);
        } else {
            llStatus.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Needs to run on every reuse because each view's state and listener is set again from the
     * model. position and transactionItemTypes are read only in dispute mode.
     */
    public void bind(InvoiceTransaction invoiceTransaction, boolean isViolation, int position, List<TransactionItemType> transactionItemTypes) {
        // A null, empty or "-" file URL counts as no attachment, and the arrow gets the layout's
        // image back.
        if (invoiceTransaction.getFileUrl() != null && !invoiceTransaction.getFileUrl().isEmpty() && !invoiceTransaction.getFileUrl().equalsIgnoreCase("-"))
            imgArrow.setImageResource(R.drawable.icon_tbm_attachment);
        else
            imgArrow.setImageResource(R.drawable.ic_more_arrow);

        // Without braces the else belongs to the inner if, so the whole if/else runs only for toll
        // bills. Other holders never change maxTollImg from its layout state.
        if (fromTollBills)
            if (invoiceTransaction.getIsDisputable() != null && !invoiceTransaction.getIsDisputable().equalsIgnoreCase(Consts.ELIGIBLE)) {
                maxTollImg.setVisibility(View.VISIBLE);
            } else {
                maxTollImg.setVisibility(View.GONE);
            }

        // Attached again on every bind, so a recycled view always acts on the transaction it now
        // shows.
        mView.setOnClickListener(new MultiActionClickListener(this, invoiceTransaction, isViolation));

        // An "UNBILLED" row hides the border here. The radio setup further down can make it
        // visible again for violation rows or dispute rows that show the button.
        if (invoiceTransaction.getInvoiceNumber() != null && !invoiceTransaction.getInvoiceNumber().isEmpty() && invoiceTransaction.getInvoiceNumber().equalsIgnoreCase("UNBILLED")) {
            vActivityStatusBorder.setVisibility(View.GONE);
        } else {
            txtInvoiceLabel.setVisibility(View.VISIBLE);
            vActivityStatusBorder.setVisibility(View.VISIBLE);
        }

        // A null or empty totalDue shows "-". Other non-numeric text makes Double.parseDouble
        // throw and aborts the whole bind.
        if (invoiceTransaction.getTotalDue() == null || invoiceTransaction.getTotalDue().isEmpty()) {
            setBalance(txtAmountValue, invoiceTransaction.getTotalDue());
        } else {
            txtAmountValue.setText(Utils.formatAmount(Double.parseDouble(invoiceTransaction.getTotalDue())));
        }
        setInvoiceNumber(txtInvoiceLabel, invoiceTransaction.getInvoiceNumber(), isViolation);

        // These locals hide the fields of the same name but find the same views by id, so they
        // refer to the same widgets.
        TextView txtStatusLabel = mView.findViewById(R.id.txtStatusLabel);
        ImageView imgStatus = mView.findViewById(R.id.imgStatus);

        setStatus(txtStatusLabel, imgStatus, invoiceTransaction.getStatus());

        TextView txtAgencyValue = mView.findViewById(R.id.txtAgencyValue);
        txtAgencyValue.setText(invoiceTransaction.getAgencyName());

        TextView txtLicensePlateValue = mView.findViewById(R.id.txtLicensePlateValue);
        // Plain string concatenation, so a null state or plate number appears as the text "null".
        txtLicensePlateValue.setText(invoiceTransaction.getTransactionPlateState() + " " + invoiceTransaction.getPlateNumber());


        TextView txtLaneTxnIdValue = mView.findViewById(R.id.txtLaneTxnIdValue);
        txtLaneTxnIdValue.setText(invoiceTransaction.getLaneTransactionId());

        TextView txtEntryPlazaValue = mView.findViewById(R.id.txtEntryPlazaValue);
        txtEntryPlazaValue.setText(Utils.getPlazaFormat(invoiceTransaction.getEntryPlazaIdName()));

        TextView txtExitPlazaValue = mView.findViewById(R.id.txtExitPlazaValue);
        txtExitPlazaValue.setText(Utils.getPlazaFormat(invoiceTransaction.getExitPlazaIdName()));

        if (invoiceTransaction.getExitDate() != null && !invoiceTransaction.getExitDate().isEmpty()) {
            TextView txtExitDateValue = mView.findViewById(R.id.txtExitDateValue);
            // Turns a two-digit, four-year date pattern into the short M/d/yy form. A missing date
            // shows "-".
            txtExitDateValue.setText(DateFormatter.formatDate(invoiceTransaction.getExitDate(), "MM/dd/yyyy", "M/d/yy"));
        } else {
            TextView txtExitDateValue = mView.findViewById(R.id.txtExitDateValue);
            txtExitDateValue.setText("-");
        }

        if (invoiceTransaction.getExitTime() != null && !invoiceTransaction.getExitTime().isEmpty()) {
            TextView txtExitTimeValue = mView.findViewById(R.id.txtExitTimeValue);
            // The replace calls make the AM or PM marker upper case whatever case the formatter
            // returns.
            txtExitTimeValue.setText(DateFormatter.convertTime(invoiceTransaction.getExitTime(), "HH:mm:ss.SSS", "h:mm a").replace("am", "AM").replace("pm", "PM"));
        } else {
            TextView txtExitTimeValue = mView.findViewById(R.id.txtExitTimeValue);
            txtExitTimeValue.setText("-");
        }

        // Set to true only when the field is non-null and differs from Consts.ELIGIBLE. A null
        // value gives false.
        boolean isDisputable;

        if (invoiceTransaction.getIsDisputable() != null && !invoiceTransaction.getIsDisputable().equalsIgnoreCase(Consts.ELIGIBLE)) {
            isDisputable = true;
        } else {
            isDisputable = false;
        }

        // The two setups differ in where the checked state comes from and in when the button is
        // shown.
        if (isDisputeTransaction) {
            setDisputeTransactionRadioButtonVisibility(invoiceTransaction, isDisputable, position, transactionItemTypes);
        } else {
            setRadioButtonVisibility(invoiceTransaction, isViolation);
        }

        // getExternVehicleClass must not be null. An empty value shows "-".
        if (!invoiceTransaction.getExternVehicleClass().isEmpty()) {
            txtClassValue.setText(invoiceTransaction.getExternVehicleClass());
        } else {
            txtClassValue.setText("-");
        }

        // New dispatchers are made on every bind for each of the three info icons.
        classInfo.setOnClickListener(new ViewClickDispatcher(4));

        agencyInfo.setOnClickListener(new ViewClickDispatcher(5));

        exitPlazaInfo.setOnClickListener(new ViewClickDispatcher(6));
    }

    /**
     * Static entry point that forwards to the instance handler of the holder it is given.
     */
    public static void onItemMappedClicked(InvoiceTransactionViewHolder invoiceTransactionViewHolder, InvoiceTransaction invoiceTransaction, boolean isChecked, View view) {
        invoiceTransactionViewHolder.handleItemMapped(invoiceTransaction, isChecked, view);
    }

    /**
     * The model is changed before onClick is told, so the listener sees the new mapped state.
     */
    private void handleItemMapped(InvoiceTransaction invoiceTransaction, boolean isChecked, View view) {
        invoiceTransaction.setMappedWithViolation(isChecked);
        onClick.onTransactionClicked(invoiceTransaction);
    }

    public static void onExitPlazaInfoClicked(View view) {
        handleExitPlazaInfoClick(view);
    }

    /**
     * handleClassInfoClick, handleAgencyInfoClick and handleExitPlazaInfoClick each open the same
     * details screen with a different boolean extra set to true. The screen uses the extra to
     * choose which information to show. The context is taken from the clicked view.
     */
    private static void handleClassInfoClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isClassInfo", true);
        context.startActivity(intent);
    }

    public static void onClassInfoClicked(View view) {
        handleClassInfoClick(view);
    }
    private static void handleAgencyInfoClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isAgencyInfo", true);
        context.startActivity(intent);
    }

    public static void onAgencyInfoClicked(View view) {
        handleAgencyInfoClick(view);
    }
    private static void handleExitPlazaInfoClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isExitPlazaInfo", true);
        context.startActivity(intent);
    }

    /**
     * The button is set to the inverse of the old selection before the model is flipped, so both
     * end in the same new state. Every later read of isSelected gives the new value, and that
     * value drives the highlight and the callback.
     */
    private void handleRadioButtonClick(AppCompatRadioButton radioButton, InvoiceTransaction invoiceTransaction, View view) {
        radioButton.setChecked(!invoiceTransaction.isSelected());
        invoiceTransaction.setSelected(!invoiceTransaction.isSelected());

        showSelection(invoiceTransaction.isSelected());
        onViolationChoose.isChoosen(invoiceTransaction.isSelected());
    }

    /**
     * The 2-pixel card content padding lets the card edge show around the highlighted inner
     * layout. Unselected rows go back to white with no padding.
     */
    private void showSelection(boolean selected) {
        if (selected) {
            rootCl.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cardBack));
            rootLayout.setContentPadding(2, 2, 2, 2);
        } else {
            rootCl.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            rootLayout.setContentPadding(0, 0, 0, 0);
        }
    }

    /**
     * The violation label wins over an "UNBILLED" number, so violation rows never show the
     * unbilled icon.
     */
    private void setInvoiceNumber(TextView txtView, String invoiceNumber, boolean isViolation) {
        if (isViolation) {
            unbilledIcon.setVisibility(View.GONE);
            txtView.setText(txtView.getContext().getString(R.string.violation_hash_variant_one, invoiceNumber));
        } else if (invoiceNumber != null && invoiceNumber.equalsIgnoreCase("UNBILLED")) {
            txtView.setText(txtView.getContext().getString(R.string.unbilled));
            unbilledIcon.setVisibility(View.VISIBLE);
            unbilledIcon.setOnClickListener(new ViewClickListener(txtView, 0));
        } else {
            unbilledIcon.setVisibility(View.GONE);
            txtView.setText(txtView.getContext().getString(R.string.invoice, invoiceNumber));
        }
    }

    /**
     * Null, empty or unknown status values all show as unpaid with the case-status tint. Only
     * PAID, DISPUTED or DISMISSED, in any case, show as paid in green.
     */
    private void setStatus(TextView txtView, ImageView imgView, String status) {
        if (status == null || status.isEmpty()) {
            txtView.setText(txtView.getContext().getString(R.string.unpaid));
            imgView.setColorFilter(ContextCompat.getColor(imgView.getContext(), R.color.case_status_color));
            return;
        }

        if (status.equalsIgnoreCase("PAID") || status.equalsIgnoreCase("DISPUTED") || status.equalsIgnoreCase("DISMISSED")) {
            txtView.setText(txtView.getContext().getString(R.string.paid));
            imgView.setColorFilter(ContextCompat.getColor(imgView.getContext(), R.color.colorGreenValidation));
        } else {
            txtView.setText(txtView.getContext().getString(R.string.unpaid));
            imgView.setColorFilter(ContextCompat.getColor(imgView.getContext(), R.color.case_status_color));
        }
    }

    /**
     * The sign picks the resource format and the absolute value fills it. For example, -12.50
     * gives dollar_minus with 12.50 and 12.50 gives dollar with 12.50. The text colour is black in
     * both cases.
     */
    private void setAmount(TextView txtView, BigDecimal totalDue) {
        if (totalDue.compareTo(BigDecimal.ZERO) < 0) {
            txtView.setText(txtView.getContext().getResources().getString(R.string.dollar_minus,
                    PriceUtil.convertBigDecimalToPrice(totalDue.abs())));
            txtView.setTextColor(ContextCompat.getColor(txtView.getContext(), R.color.colorBlack));
        } else {
            txtView.setText(txtView.getContext().getResources().getString(R.string.dollar,
                    PriceUtil.convertBigDecimalToPrice(totalDue.abs())));
            txtView.setTextColor(ContextCompat.getColor(txtView.getContext(), R.color.colorBlack));
        }
    }

    /**
     * bind calls this only with null or empty text, which shows "-". Any other non-numeric text
     * would make the BigDecimal constructor throw NumberFormatException.
     */
    private void setBalance(TextView txtView, String totalDue) {
        if (totalDue == null || totalDue.isEmpty()) {
            txtView.setText("-");
            return;
        }

        BigDecimal totalValue = new BigDecimal(totalDue);

        // Formatted the same way as setAmount, from the sign and the absolute value, but the text
        // colour is left unchanged.
        if (totalValue.compareTo(BigDecimal.ZERO) < 0) {
            txtView.setText(txtView.getContext().getString(R.string.dollar_minus,
                    PriceUtil.convertBigDecimalToPrice(totalValue.abs())));
        } else {
            txtView.setText(txtView.getContext().getString(R.string.dollar,
                    PriceUtil.convertBigDecimalToPrice(totalValue.abs())));
        }
    }

    public static void onInvoiceNumberClicked(TextView txtView, View view) {
        handleInvoiceNumberClick(txtView, view);
    }

    /**
     * The dialog title and message come from the application context, and the dialog is shown in
     * the context of the text view.
     */
    private static void handleInvoiceNumberClick(TextView txtView, View view) {
        Utils.commonDialog(NJZPASSApp.getContext().getString(R.string.unbilled),
                NJZPASSApp.getContext().getString(R.string.unbilled_note), txtView.getContext());
    }

    /**
     * Static entry point for the non-dispute radio button, forwarding to this holder's toggle
     * handler.
     */
    public static void onRadioButtonClicked(InvoiceTransactionViewHolder invoiceTransactionViewHolder, AppCompatRadioButton radioButton, InvoiceTransaction invoiceTransaction, View view) {
        invoiceTransactionViewHolder.handleRadioButtonClick(radioButton, invoiceTransaction, view);
    }

    /**
     * The listener is attached even when the button is hidden. Its checked state and the
     * highlight follow the model on every bind.
     */
    private void setRadioButtonVisibility(InvoiceTransaction invoiceTransaction, boolean isViolation) {
        AppCompatRadioButton radioButtonViolation = mView.findViewById(R.id.radioButtonViolation);
        radioButtonViolation.setChecked(invoiceTransaction.isSelected());
        showSelection(invoiceTransaction.isSelected());
        radioButtonViolation.setOnClickListener(new InvoiceTransactionClickListener(this, radioButtonViolation, invoiceTransaction, 1));
        // For violation rows the border is shown, which undoes the UNBILLED hiding done earlier in
        // bind.
        if (isViolation) {
            radioButtonViolation.setVisibility(View.VISIBLE);
            vActivityStatusBorder.setVisibility(View.VISIBLE);
        } else {
            radioButtonViolation.setVisibility(View.GONE);
        }
    }

    //setting disputable
    private void setDisputeTransactionRadioButtonVisibility(InvoiceTransaction invoiceTransaction, boolean isDisputable, int pos, List<TransactionItemType> transactionItemTypes) {
        // In dispute mode each bind replaces the listener and restores the check and highlight
        // from the model.
        AppCompatRadioButton radioButtonViolation = mView.findViewById(R.id.radioButtonViolation);
        // The checked state is read from the list entry at pos, not from the invoiceTransaction
        // argument. The cast throws ClassCastException if that entry is a different item type.
        radioButtonViolation.setChecked(((InvoiceTransaction) transactionItemTypes.get(pos)).isSelected());
        radioButtonViolation.setOnClickListener(new InvoiceTransactionClickListener(this, radioButtonViolation, invoiceTransaction, 0));
        // The highlight comes from the argument's selection, matching showSelection, so the list
        // entry and the argument should be the same object.
        if (invoiceTransaction.isSelected()) {
            rootCl.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cardBack));
            rootLayout.setContentPadding(2, 2, 2, 2);
        } else {
            rootCl.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            rootLayout.setContentPadding(0, 0, 0, 0);
        }
        // The button is hidden when isDisputable is true, that is when the field holds a non-null
        // value other than ELIGIBLE.
        if (isDisputable) {
            radioButtonViolation.setVisibility(View.GONE);
        } else {
            radioButtonViolation.setVisibility(View.VISIBLE);
            vActivityStatusBorder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point for the dispute radio button, forwarding to this holder's dispute toggle
     * handler.
     */
    public static void onDisputeRadioClicked(InvoiceTransactionViewHolder invoiceTransactionViewHolder, AppCompatRadioButton radioButton, InvoiceTransaction invoiceTransaction, View view) {
        invoiceTransactionViewHolder.handleDisputeRadioClick(radioButton, invoiceTransaction, view);
    }

    /**
     * Same flip order as handleRadioButtonClick, but the highlight is not redrawn here. It changes
     * only on the next bind.
     */
    private void handleDisputeRadioClick(AppCompatRadioButton radioButton, InvoiceTransaction invoiceTransaction, View view) {
        radioButton.setChecked(!invoiceTransaction.isSelected());
        invoiceTransaction.setSelected(!invoiceTransaction.isSelected());
        onDisputeItemClickListener.onDisputeTransactionClicked(invoiceTransaction);
    }

    /**
     * Wraps the single transaction in a list because the dispute screen reads an ArrayList of
     * parcelables under "invoiceTransactionKey".
     */
    private void setDisputeDetailsTransaction(InvoiceTransaction invoiceTransaction) {
        ArrayList<InvoiceTransaction> invoiceTransactionArrayList = new ArrayList<>();
        invoiceTransactionArrayList.add(invoiceTransaction);
        Intent resultIntent = new Intent(mView.getContext(), DisputeATransactionActivity.class);
        resultIntent.putParcelableArrayListExtra("invoiceTransactionKey", invoiceTransactionArrayList);
        mView.getContext().startActivity(resultIntent);
    }
}
