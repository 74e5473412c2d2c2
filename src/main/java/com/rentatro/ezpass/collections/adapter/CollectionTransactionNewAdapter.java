/*
 * Backs a RecyclerView of collection invoices. The entry at index 0 carries a heading string and
 * is drawn as a header showing the selected total, a select-all box and up to two filter chips.
 * Every other entry is drawn as a transaction card with its own checkbox. Taps on a row checkbox
 * or the select-all box change the entries' selected flags and recompute the shared amount field
 * from collectionAmount and the entries' dues; setUpdatedValues then swaps a fresh heading entry
 * into index 0 and refreshes the header. The list must keep a heading entry at index 0, since the
 * header bind, setUpdatedValues and the all-selected checks read or replace that slot.
 */
package com.rentatro.ezpass.collections.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.collections.listner.SelectViolation;
import com.rentatro.ezpass.collections.model.FilterModelCollection;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Header rows are picked by a non-null heading rather than by position, yet the header bind only
 * acts at position 0 and setUpdatedValues always rewrites index 0.
 */
public class CollectionTransactionNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_COLLECTIONS = 2;
    InvoiceTransaction invoiceTransaction;
    public OnAmountUpdateListener amountUpdateListener;
    private final OnInvoiceTransactionClicked onClick;
    private final ArrayList<FilterModelCollection> filterList;
    private final OnFilterClickListener filterListener;
    /**
     * View types whose cards showHideLayout collapses to GONE; the set starts empty.
     */
    private final Set<Integer> hiddenViewTypes;
    /**
     * Shared with the caller and mutated in place: setUpdatedValues replaces index 0 and
     * updateViolationList appends. selectAllCheckedChanged and updateViolationList can swap in a
     * different list object.
     */
    private List<InvoiceTransaction> list;
    private final SelectViolation listener;
    /**
     * Full total used when everything is selected; it becomes "0.00" when Utils.isNotNullOrEmpty
     * rejects the constructor argument.
     */
    private final String collectionAmount;
    /**
     * Running selected total shown in the header; each path that calls setUpdatedValues writes it
     * first, and the header bind reloads it from the heading.
     */
    private double amount;

    /**
     * Only read in the header bind, where a null value counts as false.
     */
    private final LiveData<Boolean> isSelectAll;

    /**
     * Select-all mode: while true, totals are computed as collectionAmount minus the unselected
     * dues. It starts on and is cleared when filters are shown or select-all is unchecked.
     */
    private boolean isSelectAllChecked = true;
    /**
     * Holder for the last inflated header view; setUpdatedValues writes to its amount TextView
     * while filters are active.
     */
    private HeaderViewHolder headerViewHolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Rebinds the header row so it shows the latest amount
    private final Runnable updateHeaderTask = () -> notifyItemChanged(0);

    /**
     * Returns the heading entry; throws IndexOutOfBoundsException on an empty list.
     */
    private InvoiceTransaction getUpdateValue() {
        return list.get(0);
    }

    public void setOnAmountUpdateListener(OnAmountUpdateListener listener) {
        this.amountUpdateListener = listener;
    }

    /**
     * amount starts from collectionAmount until the header bind reloads it from the heading of the
     * entry at index 0.
     */
    public CollectionTransactionNewAdapter(
            @NonNull OnInvoiceTransactionClicked onTransactionClick,
            ArrayList<FilterModelCollection> filterList,
            LiveData<Boolean> isSelectAll,
            List<InvoiceTransaction> list,
            SelectViolation listener,
            OnFilterClickListener onFilterClickListener,
            String collectionAmount) {
        this.isSelectAll = isSelectAll;
        this.list = list;
        this.listener = listener;
        this.onClick = onTransactionClick;
        this.filterList = filterList;
        this.filterListener = onFilterClickListener;
        this.collectionAmount = !Utils.isNotNullOrEmpty(collectionAmount)?"0.00" : collectionAmount;
        this.hiddenViewTypes = new HashSet<>();
        // Throws NumberFormatException if collectionAmount is not a plain number, for example
        // "1,234.00".
        amount = Double.parseDouble(this.collectionAmount);
    }

    @Override
    public int getItemViewType(int position) {
        // A heading anywhere else in the list would also inflate a header, but that header stays
        // unbound because its bind only acts at position 0.
        return list.get(position).getInvoiceTransactionHeading() != null ? VIEW_TYPE_HEADER : VIEW_TYPE_COLLECTIONS;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public boolean getSelectMode() {
        return isSelectAllChecked;
    }

    public void setSelectAllMode(boolean b) {
        isSelectAllChecked = b;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_transactions_header, parent, false);
            // The stored holder and the returned holder are separate objects over the same
            // inflated view, so headerViewHolder.getTextView() still reaches the visible amount
            // text.
            headerViewHolder = new HeaderViewHolder(view);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection_transaction, parent, false);
            return new TransactionHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(list.get(position),filterList,position);
        }else if (holder instanceof TransactionHolder) {
            ((TransactionHolder) holder).bind(list.get(position),position);
        }
    }

    /**
     * Predicate used by the stream in setCheckBoxSelection.
     */
    public static boolean isUnselected(InvoiceTransaction t) {
        return !t.isSelected();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSelectedAmt;
        private final CheckBox checkBoxSelectAll;
        private final MaterialButton btnFilter;
        private final MaterialButton btnFilter2;
        private final TextView txtFilter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvSelectedAmt = itemView.findViewById(R.id.tvSelectedAmt);
            checkBoxSelectAll = itemView.findViewById(R.id.checkBoxSelectAll);
            btnFilter = itemView.findViewById(R.id.btnFilter);
            btnFilter2 = itemView.findViewById(R.id.btnFilter2);
            txtFilter = itemView.findViewById(R.id.txtFilter);
        }


        @SuppressLint("ClickableViewAccessibility")
        public void bind(InvoiceTransaction singleEntry, ArrayList<FilterModelCollection> filterList, int position) {
            // Only position 0 is handled; a header-type row at any other position is left as
            // inflated.
            if(position==0){
                boolean selectAllValue = Boolean.TRUE.equals(isSelectAll.getValue());
                // The match is on the exact text "0.00", so a heading such as "0.0" takes the else
                // branch and leaves the box enabled.
                if (Objects.equals(list.get(0).getInvoiceTransactionHeading(), "0.00")) {
                    checkBoxSelectAll.setChecked(selectAllValue);
                    checkBoxSelectAll.setEnabled(false);
                } else {
                    setCheckBoxSelection(checkBoxSelectAll);
                    checkBoxSelectAll.setEnabled(true);
                }

                // Reloads the shared total from the heading, so the amount last stored by
                // setUpdatedValues survives a rebind; a non-numeric heading throws
                // NumberFormatException.
                if(singleEntry.getInvoiceTransactionHeading()!=null) amount = Double.parseDouble(singleEntry.getInvoiceTransactionHeading());
                // With filters active, select-all mode is switched off and the box hidden, so
                // later row taps take the non-select-all branches of updateAmountBasedOnSelection.
                if(!filterList.isEmpty()){
                    setSelectAllMode(false);
                    checkBoxSelectAll.setVisibility(View.GONE);
                    double result = 0;
                    // The total is shown only if some entry, index 0 included, is selected, and 0
                    // otherwise. Example: amount 75.0 with one selected row shows
                    // formatAmount("75.0"); with none selected it shows formatAmount("0.0").
                    for (InvoiceTransaction transaction : list) {
                        if (transaction.isSelected()) {
                            result = amount;
                            break;
                        }
                    }
                    String formattedAmount = Utils.formatAmount(String.valueOf(result), true);
                    tvSelectedAmt.setText(formattedAmount != null ? formattedAmount : "0.00");
                    if(amountUpdateListener!=null){
                        amountUpdateListener.onAmountUpdated(formattedAmount != null ? formattedAmount : "0.00");
                    }

                    FilterModelCollection f0 = filterList.get(0);
                    // The date-range chip needs both dates non-empty; its text is both dates run
                    // through formatDateLenient with the MM/dd/yyyy and M/d/yy patterns, joined by
                    // "-".
                    if (f0.getStartDate()!=null && !f0.getStartDate().isEmpty() && f0.getEndDate()!=null && !f0.getEndDate().isEmpty()) {
                        btnFilter.setVisibility(View.VISIBLE);
                        btnFilter.setText(DateFormatter.formatDateLenient(f0.getStartDate(), "MM/dd/yyyy", "M/d/yy") + "-" + DateFormatter.formatDateLenient(f0.getEndDate(), "MM/dd/yyyy", "M/d/yy"));
                    }
                    // The tag check runs second, so a filter that has both a date range and a tag
                    // shows the tag.
                    if (f0.getTagOrPlaceNumber()!=null && !f0.getTagOrPlaceNumber().isEmpty()) {
                        btnFilter.setVisibility(View.VISIBLE);
                        btnFilter.setText(f0.getTagOrPlaceNumber());
                    }
                    // Tapping the first chip removes filter 0.
                    btnFilter.setOnClickListener(CollectionTransactionNewAdapter.HeaderViewHolder.this::filterFirstClosed);

                    // The second chip is only set for a second non-null filter; otherwise its
                    // visibility is left as it was.
                    if (filterList.size() > 1) {
                        FilterModelCollection f1 = filterList.get(1);
                        if (f1 != null) {
                            if (f1.getStartDate()!=null && !f1.getStartDate().isEmpty() && f1.getEndDate()!=null && !f1.getEndDate().isEmpty()) {
                                btnFilter2.setVisibility(View.VISIBLE);
                                btnFilter2.setText(DateFormatter.formatDateLenient(f1.getStartDate(), "MM/dd/yyyy", "M/d/yy") + "-" + DateFormatter.formatDateLenient(f1.getEndDate(), "MM/dd/yyyy", "M/d/yy"));
                            }
                            if (f1.getTagOrPlaceNumber()!=null && !f1.getTagOrPlaceNumber().isEmpty()) {
                                btnFilter2.setVisibility(View.VISIBLE);
                                btnFilter2.setText(f1.getTagOrPlaceNumber());
                            }
                            btnFilter2.setOnClickListener(CollectionTransactionNewAdapter.HeaderViewHolder.this::filterSecondClosed);
                        }
                    }
                }else{
                    // With no filters, the header shows the full running total and hides both
                    // chips and the filter label.
                    tvSelectedAmt.setText(Utils.formatAmount(String.valueOf(amount),true));
                    amountUpdateListener.onAmountUpdated(Utils.formatAmount(String.valueOf(amount),true));
                    btnFilter.setVisibility(View.GONE);
                    btnFilter2.setVisibility(View.GONE);
                    txtFilter.setVisibility(View.GONE);
                }

                // The box is set above before this listener is attached, and
                // selectAllCheckedChanged ignores changes made while the box is not pressed, so
                // programmatic setChecked calls skip the select-all logic.
                checkBoxSelectAll.setOnCheckedChangeListener(CollectionTransactionNewAdapter.HeaderViewHolder.this::selectAllCheckedChanged);
            }
        }

        public TextView getTextView() {
            return tvSelectedAmt;
        }
        private void filterFirstClosed(View v) {
            // Handle Filter
            setFilterClosedValues(0);
        }

        private void filterSecondClosed(View v) {
            setFilterClosedValues(1);
        }

        /**
         * Marks every entry, index 0 included, then redraws all rows so each card's checkbox and
         * background match its flag.
         */
        public void selectAllItems(boolean isSelected) {
            for (InvoiceTransaction transaction : list) {
                transaction.setSelected(isSelected);
            }
            notifyDataSetChanged();
        }
        /**
         * Checked sets the total to collectionAmount and turns select-all mode on; unchecked sets
         * the total to 0 and turns the mode off. It runs after selectAllItems, so the entry flags
         * already match the box.
         */
        private void selectAllClicked() {
            if (checkBoxSelectAll.isChecked()) {
                amount = Double.parseDouble(collectionAmount);
                setSelectAllMode(true);
            } else {
                setSelectAllMode(false);
                amount = 0;
            }

            listener.onCheckBoxClicked(checkBoxSelectAll.isChecked());
            setUpdatedValues();
        }

        private void selectAllCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (compoundButton.isPressed() && listener != null) {
                // The listener may return a different list; it is stored first so that
                // selectAllItems and the later total work on that same list.
                list = listener.selectUnselectAll(list, checkBoxSelectAll.isChecked());
                selectAllItems(checkBoxSelectAll.isChecked());
                selectAllClicked();
            }
        }

        /**
         * Removes the filter at the index and hides its chip, then passes the adapter's own
         * remaining filter list on. Example: with two filters, closing index 0 shifts the second
         * filter to index 0, so the next header bind shows it in the first chip.
         */
        public void setFilterClosedValues(int clickedIndex) {
            filterList.remove(clickedIndex);
            if (clickedIndex == 0) {
                btnFilter.setVisibility(View.GONE);
            } else {
                btnFilter2.setVisibility(View.GONE);
            }
            if (listener != null) {
                filterListener.onFilterClosed(filterList);
            }
        }
    
        // Static entry points named as collections.adapter.HeaderClickListener and
        // CheckedChangeDispatcher call them.
        public static void onFilterClicked(HeaderViewHolder holder, View v) {
            holder.filterFirstClosed(v);
        }

        public static void onSecondFilterClicked(HeaderViewHolder holder, View v) {
            holder.filterSecondClosed(v);
        }

        public static void onSelectAllCheckedChanged(HeaderViewHolder holder, CompoundButton compoundButton, boolean b) {
            holder.selectAllCheckedChanged(compoundButton, b);
        }
    }


    public class TransactionHolder extends RecyclerView.ViewHolder {
        TextView txtInvoiceLabel, txtLaneTxnIdValue, txtStatusLabel, txtLicensePlateValue, txtClassValue, txtAgencyValue, txtEntryPlazaValue, txtExitPlazaValue, txtAmountValue, txtExitDateValue, txtExitTimeValue;
        CardView rootLayout;
        ConstraintLayout rootCl;
        ImageView imgArrow, classInfo, agencyInfo, exitPlazaInfo, imgStatus;
        MaterialCheckBox checkBoxViolation;
        /**
         * The arrow drawable from the layout, kept so that a recycled row that last showed the
         * attachment icon can be reset to it.
         */
        private final Drawable defaultArrow;

        public TransactionHolder(@NonNull View itemView) {
            super(itemView);
            txtInvoiceLabel = itemView.findViewById(R.id.txtInvoiceLabel);
            txtLaneTxnIdValue = itemView.findViewById(R.id.txtLaneTxnIdValue);
            txtLicensePlateValue = itemView.findViewById(R.id.txtLicensePlateValue);
            txtClassValue = itemView.findViewById(R.id.txtClassValue);
            txtAgencyValue = itemView.findViewById(R.id.txtAgencyValue);
            txtEntryPlazaValue = itemView.findViewById(R.id.txtEntryPlazaValue);
            txtExitPlazaValue = itemView.findViewById(R.id.txtExitPlazaValue);
            txtAmountValue = itemView.findViewById(R.id.txtAmountValue);
            txtExitDateValue = itemView.findViewById(R.id.txtExitDateValue);
            txtExitTimeValue = itemView.findViewById(R.id.txtExitTimeValue);
            checkBoxViolation = itemView.findViewById(R.id.checkBoxViolation);
            txtStatusLabel = itemView.findViewById(R.id.txtStatusLabel);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            classInfo = itemView.findViewById(R.id.classInfo);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            defaultArrow = imgArrow.getDrawable();
            imgStatus = itemView.findViewById(R.id.imgStatus);
            rootCl = itemView.findViewById(R.id.rootCl);
            agencyInfo = itemView.findViewById(R.id.agencyInfo);
            exitPlazaInfo = itemView.findViewById(R.id.exitPlazaInfo);
        }

        public void bind(InvoiceTransaction singleEntry, int position) {
            // Collapses the card when its view type is in hiddenViewTypes.
            showHideLayout(position);
            txtInvoiceLabel.setText(singleEntry.getInvoiceNumber());
            // Initial UI Update
            boolean isSelected = singleEntry.isSelected();
            // Uses the same styling as updateViewOnSelection: selected cards get the cardBack
            // colour and 2px of CardView content padding, unselected cards get white and none.
            if (isSelected) {
                rootCl.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cardBack));
                rootLayout.setContentPadding(2, 2, 2, 2); // Adjust selected state padding
            } else {
                rootCl.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                rootLayout.setContentPadding(0, 0, 0, 0); // Reset unselected state
            }
            // This runs while the previous bind's listener is still attached. That listener only
            // restyles the row, because the change is not a press, so it leaves the previously
            // bound entry untouched.
            checkBoxViolation.setChecked(singleEntry.isSelected());

            txtInvoiceLabel.setContentDescription(itemView.getContext().getString(R.string.violation) + singleEntry.getInvoiceNumber());
            // Under extra-large font, the status and invoice labels drop to 11sp.
            if (AccessibilityUtil.isExtraLargeFontEnabled(itemView.getContext())) {
                txtStatusLabel.setTextSize(11.0f);
                txtInvoiceLabel.setTextSize(11.0f);
            }
            // An attachment exists when the URL is non-empty and is not "-". Otherwise the saved
            // default arrow is restored, because recycled holders keep whatever icon they last
            // showed.
            if (singleEntry.getFileUrl() != null && !singleEntry.getFileUrl().isEmpty() && !singleEntry.getFileUrl().equalsIgnoreCase("-")) {
                imgArrow.setImageResource(R.drawable.icon_tbm_attachment);
            } else {
                imgArrow.setImageDrawable(defaultArrow);
            }


            // Card taps and arrow taps do the same thing: they flag the entry as mapped with a
            // violation and hand it to onClick.
            itemView.setOnClickListener(v -> handleItemClick(singleEntry, v));

            imgArrow.setOnClickListener(v -> handleArrowClick(singleEntry, v));
            // Negative dues get a leading minus and null or empty dues show a dash; see
            // setBalance.
            setBalance(txtAmountValue, singleEntry.getTotalDue());
            setStatus(txtStatusLabel, imgStatus);
            txtAgencyValue.setText(singleEntry.getAgencyName());
            txtLicensePlateValue.setText(Utils.getFormattedPlateNumber(singleEntry.getPlateState(), singleEntry.getPlateNumber()));
            txtLaneTxnIdValue.setText(singleEntry.getLaneTransactionId());
            txtEntryPlazaValue.setText(Utils.getPlazaFormat(singleEntry.getEntryPlazaIdName()));
            txtExitPlazaValue.setText(Utils.getPlazaFormat(singleEntry.getExitPlazaIdName()));
            // Each info icon gets its own dispatcher index: 0 for class, 1 for agency and 2 for
            // exit plaza.
            classInfo.setOnClickListener(new TransactionClickDispatcher(0));
            agencyInfo.setOnClickListener(new TransactionClickDispatcher(1));
            exitPlazaInfo.setOnClickListener(new TransactionClickDispatcher(2));
            String entryDate = singleEntry.getExitDate();
            // A missing exit date or exit time shows "-".
            txtExitDateValue.setText(!TextUtils.isEmpty(entryDate) ? DateFormatter.formatDate(entryDate, "MM/dd/yyyy", "M/d/yy") : "-");
            String time = singleEntry.getExitTime();
            // Lowercase am and pm from the time converter are uppercased.
            txtExitTimeValue.setText(!TextUtils.isEmpty(time) ? DateFormatter.convertTime(time, "HH:mm:ss.SSS", "h:mm a").replace("am", "AM").replace("pm", "PM") : "-");

            String vehicleClass = singleEntry.getExternVehicleClass();
            txtClassValue.setText(!TextUtils.isEmpty(vehicleClass) ? vehicleClass : "-");

            // Clears the old listener before attaching a new one that captures this row's entry.
            checkBoxViolation.setOnCheckedChangeListener(null);
            checkBoxViolation.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    updateViewOnSelection(itemView, isChecked);
                    // Only user presses change the selection. The flag is set before the
                    // recomputation because both sums read isSelected.
                    if (buttonView.isPressed()) {
                        singleEntry.setSelected(isChecked);
                        listener.onCheckBoxClicked(checkBoxViolation.isChecked());
                        // The amount recomputation runs on the UI thread. setUpdatedValues then
                        // posts the UI update.
                        updateAmountBasedOnSelection(isChecked);
                        setUpdatedValues();
                    }
                }
            });
        }

        public void showHideLayout(int position) {
            int viewType = CollectionTransactionNewAdapter.this.getItemViewType(position);
            if (hiddenViewTypes.contains(viewType)) {
                rootLayout.setVisibility(View.GONE);
            } else {
                rootLayout.setVisibility(View.VISIBLE);
            }
        }

        private void handleItemClick(InvoiceTransaction singleEntry, View view) {
            singleEntry.setMappedWithViolation(true);
            onClick.onTransactionClicked(singleEntry);
        }

        private void handleArrowClick(InvoiceTransaction singleEntry, View view) {
            singleEntry.setMappedWithViolation(true);
            onClick.onTransactionClicked(singleEntry);
        }

        private void updateViewOnSelection(View itemView, boolean isChecked) {
            if (isChecked) {
                rootCl.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cardBack));
                rootLayout.setContentPadding(2, 2, 2, 2);
            } else {
                rootCl.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                rootLayout.setContentPadding(0, 0, 0, 0);
            }
        }
    
        // Static entry points named as TransactionClickListener and TransactionClickDispatcher call them.
        public static void onItemClicked(TransactionHolder holder, InvoiceTransaction singleEntry, View view) {
            holder.handleItemClick(singleEntry, view);
        }

        public static void onArrowClicked(TransactionHolder holder, InvoiceTransaction singleEntry, View view) {
            holder.handleArrowClick(singleEntry, view);
        }

        /**
         * Opens LaneAndVehicleDetailsActivity with one boolean extra naming the section:
         * isClassInfo here, isAgencyInfo and isExitPlazaInfo in the next two methods.
         */
        public static void openClassInfo(View view) {
            view.getContext().startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isClassInfo", true));
        }

        public static void openAgencyInfo(View view) {
            view.getContext().startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isAgencyInfo", true));
        }

        public static void openExitPlazaInfo(View view) {
            view.getContext().startActivity(new Intent(view.getContext(), LaneAndVehicleDetailsActivity.class).putExtra("isExitPlazaInfo", true));
        }
    }

    /**
     * Parses the due with BigDecimal, so a non-numeric due throws NumberFormatException. Example:
     * "-12.50" shows "-" followed by formatAmount("12.50"), and "0" shows formatAmount("0").
     */
    private void setBalance(TextView textView, String balance) {
        if (balance != null && !balance.isEmpty()) {
            BigDecimal amount = new BigDecimal(balance);
            // Use compareTo for BigDecimal to compare with zero
            if (amount.compareTo(BigDecimal.ZERO) < 0) {
                // Show negative amount with a minus sign
                textView.setText("-" + Utils.formatAmount(String.valueOf(amount.abs()), true));
            } else {
                // Format and display the positive amount
                textView.setText(Utils.formatAmount(String.valueOf(amount.abs()), true));
            }
        } else {
            // Show a dash if the input is null or empty
            textView.setText("-");
        }
    }

    /**
     * Checks the select-all box only when no entry after index 0 is unselected. With only the
     * header in the list the stream is empty, so the box is checked.
     */
    private void setCheckBoxSelection(CheckBox checkBox) {
        // Skip the first element and check the rest
        boolean allowSelectAll = list.stream()
                .skip(1)  // Skip the first item in the list
                .filter(CollectionTransactionNewAdapter::isUnselected)  // Filter items that are not selected
                .collect(Collectors.toList())
                .isEmpty();  // If there are no unselected items, it means all are selected
        checkBox.setChecked(allowSelectAll);  // Check if all are selected
    }

    /**
     * Every transaction card gets the same collections status text and tint.
     */
    private void setStatus(TextView textStatus, ImageView imgStatus) {
        // Set the status to "Collections"
        textStatus.setText(textStatus.getContext().getString(R.string.collections));
        imgStatus.setColorFilter(ContextCompat.getColor(imgStatus.getContext(), R.color.case_status_color));
    }

    /**
     * Builds a new heading entry from amount (42.5 becomes "42.5") and puts it at index 0, so the
     * next header bind reads it, then reports the formatted amount. It needs a non-empty list,
     * since remove(0) throws on an empty one.
     */
    private void setUpdatedValues() {
        invoiceTransaction = new InvoiceTransaction(""+amount);
        list.remove(0);
        list.add(0, invoiceTransaction);
        invoiceTransaction.setInvoiceTransactionHeading(""+amount);
        if (amountUpdateListener!=null) {
            amountUpdateListener.onAmountUpdated(Utils.formatAmount(String.valueOf(amount), true));
        }
            // With filters, the amount text is set through a post without rebinding the header.
            // Without filters, the rebind of position 0 is posted, so it runs after the current
            // callback and outside any layout pass RecyclerView may be in.
            if (filterList != null && !filterList.isEmpty()) {
                if (headerViewHolder != null && headerViewHolder.getTextView()!=null) {
                    String text = Utils.formatAmount(String.valueOf(amount),true);
                    headerViewHolder.getTextView().post(() -> headerViewHolder.getTextView().setText(text));
                }
            }else{
                // The header rebind is posted to the main looper instead of calling
                // notifyItemChanged directly.
                handler.post(updateHeaderTask);
            }
    }
    /**
     * Recomputes amount after one row tap. When checked: in select-all mode it is collectionAmount
     * minus the unselected dues; otherwise collectionAmount if every row after index 0 is
     * selected, else the sum of the selected dues. When unchecked: 0 if no row after index 0 is
     * selected; with filters, the sum of the selected dues; otherwise collectionAmount minus the
     * unselected dues. Example: collectionAmount "100.00" with unselected dues summing to 40 gives
     * 60.
     */
    private void updateAmountBasedOnSelection(boolean isChecked) {
        if (isChecked) {
            if(getSelectMode()){
                // Subtract unselected amount from total selected amount
                amount = Double.parseDouble(collectionAmount) - reduceUnSelectedAmount();
            }else if(areAllItemsSelected()){
                amount = Double.parseDouble(collectionAmount);
            }else{
                amount = addSelectedAmount();
            }
        } else {
            if(areAllItemsUnSelected()){
                amount = 0;
            }else if(!filterList.isEmpty()){
                amount = addSelectedAmount();
            }else{
                amount = Double.parseDouble(collectionAmount) - reduceUnSelectedAmount();
            }
        }
    }

    /**
     * Sums getTotalDue over the selected entries, index 0 included; each due must parse as a
     * double.
     */
    public double addSelectedAmount() {
        double result = 0;
        for (InvoiceTransaction c: list){
            if (c.isSelected()) {
                result += Double.parseDouble(c.getTotalDue());
            }
        }
        return result;
    }

    /**
     * Same scan as addSelectedAmount but over the unselected entries, index 0 included.
     */
    public double reduceUnSelectedAmount() {
        double result = 0;
        for (InvoiceTransaction c: list){
            if (!c.isSelected()) {
                result += Double.parseDouble(c.getTotalDue());
            }
        }
        return result;
    }

    /**
     * Skips index 0, so with only the header in the list this check and areAllItemsUnSelected both
     * return true.
     */
    public boolean areAllItemsSelected() {
        for (int i = 1; i < list.size(); i++) {
            if (!list.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }
    public boolean areAllItemsUnSelected() {
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns invoice numbers in list order, and the scan includes index 0.
     */
    public ArrayList<String> getAllSelectedIds() {
        ArrayList<String> selectedIds = new ArrayList<>();
        for (InvoiceTransaction entry : list) {
            if (entry.isSelected()) {
                selectedIds.add(entry.getInvoiceNumber());
            }
        }
        return selectedIds;
    }
    public ArrayList<String> getAllUnSelectedIds() {
        ArrayList<String> unSelectedIds = new ArrayList<>();
        for (InvoiceTransaction entry : list) {
            if (!entry.isSelected()) {
                unSelectedIds.add(entry.getInvoiceNumber());
            }
        }
        return unSelectedIds;
    }
    /**
     * Returns the heading entry last stored at index 0, whose heading holds the amount as text.
     */
    public InvoiceTransaction sendUpdatedValues(){
        return getUpdateValue();
    }
    /**
     * Adopts the second list as the adapter's list and appends the first after setting each new
     * entry's selected flag to the current select-all mode. It then recomputes and publishes
     * amount, replacing index 0 of the adopted list with a fresh heading entry. Example: in
     * select-all mode the new entries arrive selected, so amount stays collectionAmount minus the
     * dues still unselected.
     */
    public void updateViolationList(List<InvoiceTransaction> list1,List<InvoiceTransaction> list){
        this.list = list;
        if (!list1.isEmpty()) {
            for (int i=0;i<list1.size();i++) {
                InvoiceTransaction object = list1.get(i);
                object.setSelected(getSelectMode());
            }
        }
        this.list.addAll(list1);
        if(areAllItemsUnSelected()){
            amount = 0;
        } else if (getSelectMode()) {
            // Subtract unselected amount from total selected amount
            amount = Double.parseDouble(collectionAmount) - reduceUnSelectedAmount();
        }else{
            amount = addSelectedAmount();
        }
        setUpdatedValues();
        notifyDataSetChanged();
    }
    /**
     * Receives the adapter's own filter list after a filter has been removed from it.
     */
    public interface OnFilterClickListener {
        void onFilterClosed(ArrayList<FilterModelCollection> list);
    }

    /**
     * Receives the amount already passed through Utils.formatAmount, or "0.00" when that returns
     * null in the filtered header bind.
     */
    public interface OnAmountUpdateListener {
        void onAmountUpdated(String updatedAmount);
    }

}
