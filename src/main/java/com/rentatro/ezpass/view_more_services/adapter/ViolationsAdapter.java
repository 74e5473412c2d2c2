/*
 * Binds a list of violations to RecyclerView rows and keeps the positions the user has checked for
 * payment in one set of indexes shared by all rows. Each bound row fills its text views and wires
 * an expand/collapse toggle and a details button through ViolationClickDispatcher. It also
 * restores its checkbox from the set. A checkbox change updates the set and notifies listeners
 * with full/empty state, the new selected total and whether anything payable is chosen. Callers
 * read the selection back as a sum or as a PayViolationModel holding row IDs and an amount.
 */
package com.rentatro.ezpass.view_more_services.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnAtLeastOnePaymentMethodChoosen;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.ptb.listener.OnAmountChangedListener;
import com.rentatro.ezpass.ptb.listener.OnCheckCheckBoxClickListener;
import com.rentatro.ezpass.ptb.listener.OnViolationTransactionClicked;
import com.rentatro.ezpass.utils.PriceUtil;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;

public class ViolationsAdapter extends RecyclerView.Adapter<ViolationsAdapter.ViolationExtHolder> {

    /**
     * Positions stored in activeItems index into this list.
     */
    private List<com.rentatro.ezpass.model.ptb_invoice.Violation> violations;
    /**
     * Cached list size, refreshed only as a side effect of getItemCount; it stays 0 until that
     * runs, yet isActiveItemFull and the checkbox listener compare against it.
     */
    private int maxPositions;
    private boolean isViolExist;
    private boolean isSearchViolNumber;
    private boolean isSearchBill;
    private OnCheckCheckBoxClickListener onCheckClickListener;
    /**
     * Positions of checked rows; being a set, checking the same row twice keeps one entry.
     */
    private Set<Integer> activeItems;
    private OnAmountChangedListener onAmountChangedListener;
    private OnViolationTransactionClicked onViolationTransactionClicked;
    private OnAtLeastOnePaymentMethodChoosen onAtLeastOnePaymentMethodChoosen;

    public ViolationsAdapter(List<Violation> violations, String status,
                             OnCheckCheckBoxClickListener onCheckClickListener,
                             OnAmountChangedListener onAmountChangedListener,
                             OnViolationTransactionClicked onViolationTransactionClicked,
                             OnAtLeastOnePaymentMethodChoosen onAtLeastOnePaymentMethodChoosen,
                             String isSearchBill) {
        this.onCheckClickListener = onCheckClickListener;
        this.violations = violations;
        this.activeItems = new HashSet<>();
        this.onAmountChangedListener = onAmountChangedListener;
        this.onViolationTransactionClicked = onViolationTransactionClicked;
        this.onAtLeastOnePaymentMethodChoosen = onAtLeastOnePaymentMethodChoosen;
    }

    /**
     * Only empties the set: bound checkboxes keep their look until rows are rebound, and no
     * listener is notified.
     */
    public void clearActiveItems() {
        this.activeItems.clear();
    }


    public int getActiveItemsCount() {
        return activeItems.size();
    }

    @Override
    public int getItemCount() {
        // Besides returning the size, stores it in maxPositions for the selection checks.
        return maxPositions = violations.size();
    }

    /**
     * Sums amountDue over selected positions, e.g. selected {0, 2} with dues 5.00 and 7.50 gives
     * 12.50; an index outside the list throws here, unlike getSelectedViolPay.
     */
    public double getSelectedPayAmount() {
        return activeItems.stream()
                .flatMapToDouble(p -> streamSelectedAmount(this, p)).sum();
    }

    /**
     * Collects the row IDs of selected rows and the sum of their amounts due into a new payment
     * model.
     */
    public PayViolationModel getSelectedViolPay() {
        final int violLength = violations.size();
        // One-element array so the lambda can add to the total, because captured locals must be
        // effectively final.
        final double payAmount[] = {0.00};
        PayViolationModel model = new PayViolationModel();
        model.setViolationList(new ArrayList<>());
        activeItems.forEach(e -> {
            // Skips indexes outside the current list, e.g. 5 with a 3-item list, instead of
            // throwing.
            if (violLength > e) {
                Violation violation = violations.get(e);
                model.getViolationList().add(violation.getRowId());
                payAmount[0] += violation.getAmountDue();
            }
        });
        model.setTransactionAmount(payAmount[0]);
        return model;
    }

    /**
     * Total over every row, regardless of selection.
     */
    public double getTotalAmount() {
        return violations.stream()
                .flatMapToDouble(p -> DoubleStream.of(p.getAmountDue())).sum();
    }

    public int getTotalCount() {
        return violations.size();
    }

    /**
     * True when the selected count equals maxPositions, or one fewer when isViolExist is set; e.g.
     * 4 rows with 4 selected gives true. Depends on getItemCount having refreshed maxPositions.
     */
    public boolean isActiveItemFull() {

        int maxLenghDynamic = isViolExist ? maxPositions - 1 : maxPositions;

        return activeItems.size() == maxLenghDynamic;
    }

    @Override
    public void onBindViewHolder(@NonNull ViolationExtHolder holder, int position) {
        // The position is passed on because the checkbox listener stores it in activeItems.
        holder.populate(violations.get(position), position);
    }

    @NonNull
    @Override
    public ViolationExtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_violation_ext, parent, false);
        return new ViolationExtHolder(view);
    }

    /**
     * Adds to the existing selection rather than replacing it; duplicates collapse in the set, and
     * neither listeners nor rows are refreshed.
     */
    public void setActiveItems(int[] items) {
        Set<Integer> integerSet = IntStream.of(items)
                .boxed().collect(Collectors.toSet());
        activeItems.addAll(integerSet);
    }

    public void setAllActiveItems() {
        // getItemCount sizes the array and refreshes maxPositions, so the loop bound matches the
        // array length; the result is positions 0 to size-1.
        int[] values = new int[getItemCount()];
        for (int i = 0; i < maxPositions; i++) {
            values[i] = i;
        }
        setActiveItems(values);
    }

    /**
     * Inner class, so each holder reads the enclosing adapter's selection set, listeners and
     * maxPositions.
     */
    public class ViolationExtHolder extends RecyclerView.ViewHolder {

        public ViolationExtHolder(@NonNull View itemView) {
            super(itemView);
        }

        // Expands or collapses the detail section and flips the arrow icon accordingly.
        public static void toggleDetails(final ConstraintLayout legacyBottomSheet,
                                         final ImageView buttonDetails, View view) {

            // Only GONE counts as collapsed; a section that is INVISIBLE is treated as open and
            // gets set to GONE.
            if (legacyBottomSheet.getVisibility() == View.GONE) {
                legacyBottomSheet.setVisibility(View.VISIBLE);
                buttonDetails.setImageResource(R.drawable.ic_keyboard_arrow_up_24px);
            } else {
                legacyBottomSheet.setVisibility(View.GONE);

                buttonDetails.setImageResource(R.drawable.ic_keyboard_arrow_down_24px);
            }
        }

        /**
         * Static entry used by ViolationClickDispatcher kind 1; it forwards to the instance
         * method, which can reach the adapter's transaction listener.
         */
        public static void onDetailsClicked(ViolationExtHolder holder, com.rentatro.ezpass.model.ptb_invoice.Violation violation, View view) {
            holder.onDetailsClicked(violation, view);
        }

        private void onDetailsClicked(com.rentatro.ezpass.model.ptb_invoice.Violation violation, View view) {
            // The clicked view is not used; only the violation bound to this row is reported.
            onViolationTransactionClicked.onTransactionClicked(violation);
        }

        private void populate(com.rentatro.ezpass.model.ptb_invoice.Violation violation, int index) {

            String amountDue =
                    PriceUtil.convertDoubleToPrice(violation.getAmountDue());
            String tolAmount =
                    PriceUtil.convertDoubleToPrice(violation.getTollAmount());
            String violFee = PriceUtil.convertDoubleToPrice(violation.getViolationFee());
            // The input must be month/day/four-digit year followed by 24-hour time, or
            // DateTimeParseException aborts the bind; only the date part is kept and shown with a
            // two-digit year.
            LocalDate localDate =
                    LocalDate.parse(violation.getViolationDateTime(), DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"));
            String violDate = localDate.format(DateTimeFormatter.ofPattern("MM/dd/yy"));


            ((TextView) itemView.findViewById(R.id.tvViolLicensePlate)).setText(itemView.getResources()
                    .getString(R.string.viol_license_plate, violation.getPlateState(),
                            violation.getPlateNumber().toUpperCase()));
            ((TextView) itemView.findViewById(R.id.tvViolAmount))
                    .setText(itemView.getResources().getString(R.string.dollar, amountDue));
            ((TextView) itemView.findViewById(R.id.tvViolTotalBilled))
                    .setText(itemView.getResources().getString(R.string.dollar, amountDue));
            ((TextView) itemView.findViewById(R.id.tvViolTolAmount))
                    .setText(itemView.getResources().getString(R.string.dollar, tolAmount));
            ((TextView) itemView.findViewById(R.id.tvViolFee))
                    .setText(itemView.getResources().getString(R.string.dollar, violFee));
            ((TextView) itemView.findViewById(R.id.tvViolNumber))
                    .setText(violation.getViolationNumber() + "-" + violation.getDetailedSequenceNumber());
            ((TextView) itemView.findViewById(R.id.tvViolDate))
                    .setText(violDate);

            LinearLayout legacyExpandButton = itemView.findViewById(R.id.llViolDetail);
            ConstraintLayout legacyBottomSheet = itemView.findViewById(R.id.llViolExpandable);
            ImageView icon = itemView.findViewById(R.id.ivViolArrowUp);
            // A new dispatcher is attached on each bind so the toggle acts on this row's own
            // section and arrow.
            legacyExpandButton.setOnClickListener(new ViolationClickDispatcher(legacyBottomSheet, icon, 0));

            MaterialCheckBox checkBox = itemView.findViewById(R.id.cbViol);

            // Detach the listener of a recycled holder so restoring the state does not touch another row's selection.
            checkBox.setOnCheckedChangeListener(null);
            // Restores the check from the set, since a recycled holder still shows the previous
            // row's state.
            if (activeItems.contains(index)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // The lambda captures the index of this bind, so a later rebind replaces it with the
            // new row's position.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    activeItems.add(index);
                    // Reports full only when the count reaches maxPositions exactly, e.g. with 3
                    // rows, checking the third fires onCheckBoxFull.
                    if (activeItems.size() == maxPositions) {
                        onCheckClickListener.onCheckBoxFull(true);
                    }
                } else {
                    activeItems.remove(index);
                    // Fires whenever the remaining count is below maxPositions, e.g. unchecking
                    // one of 3 selected rows out of 3 leaves 2 and fires it, not only when nothing
                    // is left.
                    if (activeItems.size() < maxPositions) {
                        onCheckClickListener.onCheckBoxEmpty(true);
                    }
                }
                // The total is recomputed from the whole set after each change rather than
                // adjusted by this row's amount.
                onAmountChangedListener.onAmountChanged(getSelectedPayAmount());
                checkBox.setChecked(isChecked);
                // Reports true only when rows are selected and their total is above zero, so a
                // selection whose dues are all 0.00 reports false.
                onAtLeastOnePaymentMethodChoosen.isChoosen(activeItems.size() > 0 ? (getSelectedPayAmount() > 0.00 ? true : false) : false);
            });
            // Kind 1 makes the dispatcher forward this holder and the bound violation to
            // onDetailsClicked.
            itemView.findViewById(R.id.mbItemViolationDetails).setOnClickListener(new ViolationClickDispatcher(this, violation, 1));
        }
    }

    /**
     * Looks up by position, so an index outside the list throws IndexOutOfBoundsException.
     */
    public static java.util.stream.DoubleStream streamSelectedAmount(ViolationsAdapter adapter, Integer p) {
        return DoubleStream.of(adapter.violations.get(p).getAmountDue());
    }
}
