/*
 * Backs a RecyclerView that lists toll bills to pay: unbilled invoices first, then billed
 * invoices, then, when violations exist, a violations-due summary row (omitted in violation-number
 * search mode) followed by the violation rows. Each checkbox tick adds or removes an integer index
 * in activeItems. The selection getters turn those indices back into list entries to build totals
 * and payment models. getItemCount also caches maxPositions and isViolExist, which the
 * selection-limit checks read, so RecyclerView must have queried the count before those checks
 * mean anything. Every selection change is reported through the amount, checkbox-full/empty and
 * payment-chosen listeners, and row detail taps open InvoiceActivity.
 */
package com.rentatro.ezpass.ptb.adapter_ptb;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnAtLeastOnePaymentMethodChoosen;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.ptb.InvoiceActivity;
import com.rentatro.ezpass.ptb.listener.OnAmountChangedListener;
import com.rentatro.ezpass.ptb.listener.OnCheckCheckBoxClickListener;
import com.rentatro.ezpass.ptb.listener.OnViolationTransactionClicked;
import com.rentatro.ezpass.utils.DateFormatter;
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

import org.jetbrains.annotations.NotNull;

public class PayTollBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public key for the search flag; the launch code below uses the same "IS_SEARCH" literal as
     * its extra name.
     */
    public static final String IS_SEARCH = "IS_SEARCH";
    private final int VIEW_TYPE_UNBILLED_INVOICE = 3;
    private final int VIEW_TYPE_VIOLATION_DUE = 2;
    private final int VIEW_TYPE_VIOLATION = 1;
    private final int VIEW_TYPE_INVOICE = 0;
    private String PDF_FILE_NAME = "PDF_FILE_NAME";
    private List<Invoice> invoices;
    private List<Violation> violations;
    private List<Invoice> unbilledInvoices;
    /**
     * Selected row indices. Unbilled and billed invoice rows store their adapter position.
     * Violation rows store their position minus one when the summary row is shown, so violation k
     * is always stored as unbilledSize + invoiceSize + k.
     */
    private Set<Integer> activeItems;
    private OnCheckCheckBoxClickListener onCheckClickListener;
    private OnViolationTransactionClicked onViolationTransactionClicked;
    private String licensePlate;
    private OnAmountChangedListener onAmountChangedListener;
    /**
     * Cached result of the last getItemCount call, including the summary row when it is counted;
     * the full/empty checks compare selection size against it.
     */
    private int maxPositions;
    private OnAtLeastOnePaymentMethodChoosen onAtLeastOnePaymentMethodChoosen;
    /**
     * Refreshed on every getItemCount call; true when the violation list is non-empty.
     */
    private boolean isViolExist;
    private Context context;
    private boolean isSearchBill;
    private boolean isSearchViolNumber;
    private String state;
    private PTBInvoices ptbInvoices;


    /**
     * The three lists are stored by reference, so later changes to the caller's lists change what
     * this adapter shows and counts. The selection always starts empty.
     */
    public PayTollBillAdapter(Context context, List<Invoice> invoices, List<Violation> violations, List<Invoice> unbilledInvoices, String licensePlate, OnCheckCheckBoxClickListener onCheckClickListener, OnAmountChangedListener onAmountChangedListener, OnViolationTransactionClicked onViolationTransactionClicked, OnAtLeastOnePaymentMethodChoosen onAtLeastOnePaymentMethodChoosen, boolean isSearchBill, boolean isSearchViolNumber, String state, PTBInvoices pbtInvoices) {
        this.context = context;
        this.onCheckClickListener = onCheckClickListener;
        this.invoices = invoices;
        this.violations = violations;
        this.unbilledInvoices = unbilledInvoices;
        this.activeItems = new HashSet<>();
        this.licensePlate = licensePlate;
        this.onAmountChangedListener = onAmountChangedListener;
        this.onViolationTransactionClicked = onViolationTransactionClicked;
        this.onAtLeastOnePaymentMethodChoosen = onAtLeastOnePaymentMethodChoosen;
        this.isSearchBill = isSearchBill;
        this.isSearchViolNumber = isSearchViolNumber;
        this.state = state;
        this.ptbInvoices = pbtInvoices;
    }

    /**
     * Only empties the set; no rows are rebound and no listener is told, so the caller must
     * refresh the checkboxes and amounts itself.
     */
    public void clearActiveItems() {
        activeItems.clear();
    }

    public int getActiveItemsCount() {
        return activeItems.size();
    }

    @Override
    public int getItemCount() {
        // This side effect keeps isViolExist and maxPositions current for isActiveItemFull,
        // setAllActiveItems and the checkbox listeners.
        isViolExist = !violations.isEmpty();
        // Example: 1 unbilled, 2 invoices and 3 violations give 1 + 2 + 3 + 1 = 7 rows, the extra
        // 1 being the summary row; in violation-number search mode it is 6; with no violations it
        // is 3.
        int totalCount = unbilledInvoices.size() + invoices.size() + (isViolExist ? violations.size() + (isSearchViolNumber ? 0 : 1) : 0);
        maxPositions = totalCount;
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Using 1 unbilled, 2 invoices and 3 violations outside search mode: position 0 is
        // unbilled, 1 and 2 are invoices, 3 is the summary row, and 4 to 6 are violations. In
        // search mode, positions 3 to 5 are violations.
        if (position < unbilledInvoices.size()) {
            return VIEW_TYPE_UNBILLED_INVOICE;
        } else if (position - unbilledInvoices.size() < invoices.size()) {
            return VIEW_TYPE_INVOICE;
        } else if (position == invoices.size() + unbilledInvoices.size() && !isSearchViolNumber) {
            return VIEW_TYPE_VIOLATION_DUE;
        } else if (position - unbilledInvoices.size() - invoices.size() < violations.size() + (isSearchViolNumber ? 0 : 1)) {
            return VIEW_TYPE_VIOLATION;
        } else {
            // This should not happen logically
            return -1;
        }

    }


    /**
     * Walks the selected indices in the set's iteration order, not in the order they were ticked.
     * Each index is matched against the unbilled range, then the billed range, then the violation
     * range, using the offsets violation rows store. Single-element arrays hold the running sums
     * because the lambda can only capture effectively final locals.
     */
    public PayBillModel getSelectedPay() {
        int invoiceArraySize = invoices.size();
        int violationArraySize = violations.size();
        int unbilledInvoiceArraySize = unbilledInvoices.size();
        double[] invoiceTotalAmount = new double[]{0.0};
        double[] violationTotalAmount = new double[]{0.0};
        double[] unbilledInvoiceTotalAmount = new double[]{0.0};
        PayBillModel selectedPayModel = new PayBillModel();
        selectedPayModel.setInvoiceList(new ArrayList<>());
        selectedPayModel.setViolationList(new ArrayList<>());
        activeItems.forEach(position -> {
            if (unbilledInvoiceArraySize > position) {
                Invoice unbilledInvoice = unbilledInvoices.get(position);
                selectedPayModel.getInvoiceList().add(unbilledInvoice);
                unbilledInvoiceTotalAmount[0] += unbilledInvoice.getTotalAmountDue();
            } else if (invoiceArraySize > (position - unbilledInvoiceArraySize)) {
                Invoice invoice = invoices.get(position - unbilledInvoiceArraySize);
                selectedPayModel.getInvoiceList().add(invoice);
                invoiceTotalAmount[0] += invoice.getTotalAmountDue();
            } else if (violationArraySize > ((position - unbilledInvoiceArraySize) - invoiceArraySize)) {
                Violation violation = violations.get((position - unbilledInvoiceArraySize) - invoiceArraySize);
                selectedPayModel.getViolationList().add(violation);
                violationTotalAmount[0] += violation.getAmountDue();
            }
        });
        // Unbilled and billed invoice amounts are merged into one invoice total; only violations
        // are kept separate.
        selectedPayModel.setInvoiceTotalAmount(invoiceTotalAmount[0] + unbilledInvoiceTotalAmount[0]);
        selectedPayModel.setViolationTotalAmount(violationTotalAmount[0]);
        selectedPayModel.setPayAllInvoices("");
        selectedPayModel.setPayAllViolations("");
        return selectedPayModel;
    }

    /**
     * Uses the same index-to-item mapping as getSelectedPay but only sums the amounts. An index
     * that falls outside all three ranges adds 0.0.
     */
    public double getSelectedPayAmount() {
        int invoiceArraySize = invoices.size();
        int violationArraySize = violations.size();
        int unbilledInvoiceArraySize = unbilledInvoices.size();
        double selectedTotalAmount = activeItems.stream().flatMapToDouble(index -> DoubleStream.of(unbilledInvoiceArraySize > index ? unbilledInvoices.get(index).getTotalAmountDue() : invoiceArraySize > (index - unbilledInvoiceArraySize) ? invoices.get(index - unbilledInvoiceArraySize).getTotalAmountDue() : violationArraySize > ((index - unbilledInvoiceArraySize) - invoiceArraySize) ? violations.get((index - unbilledInvoiceArraySize) - invoiceArraySize).getAmountDue() : 0.0d)).sum();
        return selectedTotalAmount;
    }

    /**
     * Reads each active index directly as a position in the violation list, without subtracting
     * the unbilled and invoice counts that getSelectedPay subtracts. Indices at or above the
     * violation count are skipped, and only row ids, not full violations, are collected.
     */
    public PayViolationModel getSelectedViolPay() {
        int violationArraySize = violations.size();
        double[] violTotalAmount = new double[]{0.0};
        PayViolationModel selectedPayModel = new PayViolationModel();
        selectedPayModel.setViolationList(new ArrayList<>());
        activeItems.forEach(index -> {
                    if (violationArraySize > index) {
                        Violation violation = violations.get(index);
                        selectedPayModel.getViolationList().add(violation.getRowId());
                        violTotalAmount[0] += violation.getAmountDue();
                    }
                }

        );
        selectedPayModel.setTransactionAmount(violTotalAmount[0]);
        return selectedPayModel;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs before every bind, so the payment-chosen state is re-reported whenever any row is
        // drawn, and it is true only when something is selected with a positive total.
        onAtLeastOnePaymentMethodChoosen.isChoosen(activeItems.size() > 0 && getSelectedPayAmount() > 0);
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_INVOICE:
                ((InvoiceViewHolder) holder).bindInvoice(invoices.get(position - unbilledInvoices.size()), position);
                break;
            case VIEW_TYPE_VIOLATION:
                ((ViolentViewHolder) holder).bindViolation(violations.get(position - (unbilledInvoices.size() + invoices.size()) - (isSearchViolNumber ? 0 : 1)), position - (isSearchViolNumber ? 0 : 1));
                break;
            case VIEW_TYPE_VIOLATION_DUE:
                ((ViolationsDueHolder) holder).bindViolationsDue(PriceUtil.convertDoubleToPrice(violations.stream().map(Violation::getAmountDue).mapToDouble(amount -> amount).sum()));
                break;
            case VIEW_TYPE_UNBILLED_INVOICE:
                ((UnbilledInvoiceViewHolder) holder).bindUnbilledInvoice(unbilledInvoices.get(position), position);
                break;
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_INVOICE:
                View invoiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false);
                return new InvoiceViewHolder(invoiceView);
            case VIEW_TYPE_VIOLATION:
                View violationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_violation, parent, false);
                return new ViolentViewHolder(violationView);
            case VIEW_TYPE_VIOLATION_DUE:
                View due = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_violations_due, parent, false);
                return new ViolationsDueHolder(due);
            case VIEW_TYPE_UNBILLED_INVOICE:
                View unbilledInvoice = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unbilled_invoice, parent, false);
                return new UnbilledInvoiceViewHolder(unbilledInvoice);
            default:
                // Reached only for view types that do not match a case, such as the -1 that
                // getItemViewType returns for an out-of-range position.
                return new RecyclerView.ViewHolder(null) {
                };
        }
    }

    /**
     * Returns true when any of the indices 1 through invoices.size() is selected. The invoice
     * uncheck handler uses it to decide whether index 0 should also be cleared.
     */
    private boolean isSingleInvoiceSelected() {
        for (int i = 0; i < invoices.size(); i++) {
            if (activeItems.contains(i + 1)) {
                return true;
            }
        }
        return false;
    }

    public String getTollBillNumberForEZPass() {
        // Requires exactly one selected index, and it must be below the billed-invoice count. That
        // index is then used directly into invoices with no unbilled offset; for example, a single
        // selected index 1 with 3 invoices reads invoices.get(1). Any other selection returns
        // null.
        if (activeItems.size() == 1 && activeItems.stream().anyMatch(index -> index < invoices.size())) {
            return invoices.get(activeItems.iterator().next()).getTollBillNumber();
        }
        return null;
    }

    /**
     * Totals every listed item in all three lists, regardless of selection.
     */
    public double getTotalAmount() {
        double invoiceAmount = invoices.stream()
                .flatMapToDouble(invoice -> DoubleStream.of(invoice.getTotalAmountDue()))
                .sum();
        double violationAmount = violations.stream()
                .flatMapToDouble(violation -> DoubleStream.of(violation.getAmountDue()))
                .sum();
        double unbilledInvoiceAmount = unbilledInvoices.stream()
                .flatMapToDouble(unbilledInvoice -> DoubleStream.of(unbilledInvoice.getTotalAmountDue()))
                .sum();
        return invoiceAmount + violationAmount + unbilledInvoiceAmount;
    }


    /**
     * Counts data items only, so unlike getItemCount it never includes the summary row.
     */
    public int getTotalCount() {
        return invoices.size() + violations.size() + unbilledInvoices.size();
    }

    public boolean isActiveItemFull() {
        // Subtracts one whenever isViolExist is true, to discount the summary row counted in
        // maxPositions. With 1 unbilled, 2 invoices and 3 violations, maxPositions is 7 and the
        // selection is full at 6. The result is only as fresh as the last getItemCount call.
        return activeItems.size() == (isViolExist ? maxPositions - 1 : maxPositions);
    }

    /**
     * Adds to the existing selection rather than replacing it, then reports the new amount. Rows
     * are not rebound, so visible checkboxes change only when they are next bound.
     */
    public void setActiveItems(int[] activeList) {
        activeItems.addAll(IntStream.of(activeList).boxed().collect(Collectors.toSet()));
        onAmountChangedListener.onAmountChanged(getSelectedPayAmount());

    }

    public void setAllActiveItems() {
        // getItemCount is called first so that maxPositions and isViolExist are current before the
        // loop bound reads them.
        int[] activeList = new int[getItemCount()];
        // Fills indices 0 up to the data-row count. Any trailing array slot keeps its default 0,
        // which the set collapses; for example, length 7 with bound 6 yields {0..5}, covering
        // every stored invoice and violation index.
        for (int i = 0; i < (isViolExist ? maxPositions - 1 : maxPositions); i++) {
            activeList[i] = i;
        }
        setActiveItems(activeList);
    }

    /**
     * Holds one billed invoice row. Views are looked up with findViewById on each bind, not
     * cached.
     */
    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        public InvoiceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * position is the adapter position and is captured by the checkbox listener, so it is also
         * the value stored in activeItems.
         */
        private void bindInvoice(Invoice invoice, int position) {

            String invoiceAmount = PriceUtil.convertDoubleToPrice(invoice.getTotalAmountDue());
            String serviceFees = PriceUtil.convertDoubleToPrice(invoice.getFee());
            String overdue = PriceUtil.convertDoubleToPrice(invoice.getOverdueBalance());
            String credit = PriceUtil.convertDoubleToPrice(invoice.getCredits());
            String date = invoice.getInvoiceDate();
            String toll = PriceUtil.convertDoubleToPrice(invoice.getNewTollsThisPeriod());
            TextView licensePlateTextview = itemView.findViewById(R.id.tvInvLicensePlate);
            // A null plate shows as an empty string after the state; the state always comes from
            // the adapter, not from the invoice.
            licensePlateTextview.setText(itemView.getResources().getString(R.string.license_plate, state, (licensePlate == null ? "" : licensePlate.toUpperCase())));

            TextView invoiceTextView = itemView.findViewById(R.id.tvInvViolationAmount);
            // The same amount due is shown twice, as the row amount here and as the total billed
            // below.
            invoiceTextView.setText(Utils.formatAmount(invoiceAmount, true));

            TextView totalBilledTextView = itemView.findViewById(R.id.tvInvTotalBilled);
            totalBilledTextView.setText(Utils.formatAmount(invoiceAmount, true));

            TextView tollTextView = itemView.findViewById(R.id.tvInvTolAmount);
            tollTextView.setText(Utils.formatAmount(toll, true));

            TextView serviceFeesTextView = itemView.findViewById(R.id.tvInvFee);
            serviceFeesTextView.setText(Utils.formatAmount(serviceFees, true));

            TextView creditTextView = itemView.findViewById(R.id.tvInvCredits);
            creditTextView.setText(Utils.formatAmount(credit, true));

            TextView billDateTextView = itemView.findViewById(R.id.tvInvBillDate);
            billDateTextView.setText(date);
            TextView dueDateTextView = itemView.findViewById(R.id.tvInvDueDate);
            TextView tvBillNumber = itemView.findViewById(R.id.txtBillNumberValue);
            tvBillNumber.setText(invoice.getTollBillNumber());

            // "-" is the fallback when the invoice has no due date; otherwise it becomes the date
            // in M/dd/yy form.
            String invoiceDueDate = "-";
            if (invoice.getInvoiceDueDate() != null && !invoice.getInvoiceDueDate().isEmpty()) {
                String formattedDate = DateFormatter.formatDate(invoice.getInvoiceDueDate(), "M/dd/yy");
                invoiceDueDate = formattedDate;
            }

            // With a raw due date present, the label shows either the past-due text or the raw
            // date string rather than the formatted one. The else branch is reached only if the
            // formatted value comes back null or empty.
            if (invoiceDueDate != null && !invoiceDueDate.isEmpty()) {
                dueDateTextView.setVisibility(View.VISIBLE);
                boolean isDueDateInPast = Utils.isDateInPast(invoice.getInvoiceDueDate());
                if (isDueDateInPast) {
                    String pastDue = itemView.getResources().getString(R.string.past_due);
                    dueDateTextView.setText(itemView.getResources().getString(R.string.due_date_text, pastDue));
                } else {
                    dueDateTextView.setText(itemView.getResources().getString(R.string.due_date_text, invoice.getInvoiceDueDate()));
                }
            } else {
                dueDateTextView.setText(itemView.getResources().getString(R.string.due_date_text, invoiceDueDate));
            }

            LinearLayout llDetail = itemView.findViewById(R.id.llInvDetailPTB);
            ConstraintLayout invExpandable = itemView.findViewById(R.id.llInvExpandableBills);
            ImageView ivArrowUp = itemView.findViewById(R.id.ivInvArrowUp);
            ivArrowUp.setImageResource(R.drawable.ic_more_arrow);

            // Tapping the detail area opens the invoice screen; the expandable layout and arrow
            // are passed along but not used.
            llDetail.setOnClickListener(v -> onInvoiceExpandClicked(invoice, invExpandable, ivArrowUp, v));

            MaterialCheckBox checkBox = itemView.findViewById(R.id.cbInvPayCircle);
            // Set the initial state of the checkbox
            checkBox.setOnCheckedChangeListener(null);
            if (activeItems.contains(position)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Set a listener to handle checkbox state changes
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Update the list based on the checkbox state
                if (isChecked) {
                    // Ticking the last open data row tells the listener that the selection is
                    // full, using the same threshold as isActiveItemFull.
                    activeItems.add(position);
                    if (activeItems.size() == (isViolExist ? maxPositions - 1 : maxPositions)) {
                        onCheckClickListener.onCheckBoxFull(true);
                    }
                } else {
                    activeItems.remove(position);
                    // When no index from 1 through invoices.size() remains selected, index 0 is
                    // deselected too and row 0 is refreshed so its checkbox redraws unchecked.
                    if (!isSingleInvoiceSelected() && activeItems.contains(0)) {
                        activeItems.remove((Integer) 0);
                        notifyItemChanged(0);
                    }
                    // Compared against the full maxPositions, not the threshold minus one used for
                    // the full check.
                    if (activeItems.size() < maxPositions) {
                        onCheckClickListener.onCheckBoxEmpty(true);
                    }

                }

                // Calling setChecked with the state it already holds does not fire the listener
                // again. The amount and payment-chosen listeners receive the recomputed total.
                onAmountChangedListener.onAmountChanged(getSelectedPayAmount());
                checkBox.setChecked(isChecked);
                onAtLeastOnePaymentMethodChoosen.isChoosen(activeItems.size() > 0 && getSelectedPayAmount() > 0);

            });
            itemView.findViewById(R.id.mbItemInvoiceDetails).setOnClickListener(v -> onInvoiceClicked(invoice, v));
        }


        /**
         * A missing plate number is filled in on the invoice object itself before it is passed on,
         * so the change remains on that shared instance.
         */
        private void onInvoiceClicked(Invoice invoice, View view) {
            if (invoice.getPlateNumber() == null)
                invoice.setPlateNumber(licensePlate);
            Intent intent = new Intent(NJZPASSApp.getContext(), InvoiceActivity.class);
            intent.putExtra("INVOICE", invoice);
            intent.putExtra("PTB_INVOICE", ptbInvoices);
            intent.putExtra("IS_SEARCH", isSearchBill);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NJZPASSApp.getContext().startActivity(intent);
        }

        /**
         * Same launch as onInvoiceClicked: it fills in the plate and opens InvoiceActivity with
         * the same extras.
         */
        private void onInvoiceExpandClicked(Invoice invoice, ConstraintLayout invoiceExpandedLayout, ImageView ivArrowUp, View view) {
            if (invoice.getPlateNumber() == null)
                invoice.setPlateNumber(licensePlate);
            Intent intent = new Intent(NJZPASSApp.getContext(), InvoiceActivity.class);
            intent.putExtra("INVOICE", invoice);
            intent.putExtra("PTB_INVOICE", ptbInvoices);
            intent.putExtra("IS_SEARCH", isSearchBill);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NJZPASSApp.getContext().startActivity(intent);
        }
    }

    /**
     * Holds one violation row; its selection index is the summary-adjusted value passed in as pos.
     */
    public class ViolentViewHolder extends RecyclerView.ViewHolder {
        public ViolentViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * pos is the index to store in activeItems, not the adapter position, whenever the summary
         * row is shown.
         */
        private void bindViolation(Violation violation, int pos) {
            String invoiceAmount = PriceUtil.convertDoubleToPrice(violation.getAmountDue());
            String tollAmount = PriceUtil.convertDoubleToPrice(violation.getTollAmount());
            String finalInvoiceAmount = PriceUtil.convertDoubleToPrice(violation.getViolationFee());
            String credit = PriceUtil.convertDoubleToPrice(violation.getCredits());
            LocalDate date = null;
            // The violation date must be in MM/dd/yyyy form; LocalDate.parse throws a
            // DateTimeParseException on any other form. A null or empty date leaves the bill date
            // label blank.
            if (violation.getViolationDateTime() != null && !violation.getViolationDateTime().equals("")) {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy");
                date = LocalDate.parse(violation.getViolationDateTime(), formatter);
            }
            String billDate = "";
            if (date != null)
                billDate = date.format(DateTimeFormatter.ofPattern("M/dd/yy"));

            TextView licensePlate = itemView.findViewById(R.id.tvViolLicensePlate);
            // Unlike invoice rows, the plate state and number come from the violation itself.
            licensePlate.setText(itemView.getResources().getString(R.string.license_plate, violation.getPlateState(), violation.getPlateNumber().toUpperCase()));

            TextView violAmountTextView = itemView.findViewById(R.id.tvViolAmount);
            violAmountTextView.setText(Utils.formatAmount(invoiceAmount, true));

            TextView totalBilledTextView = itemView.findViewById(R.id.tvViolTotalBilled);
            totalBilledTextView.setText(Utils.formatAmount(invoiceAmount, true));

            TextView tollAmountView = itemView.findViewById(R.id.tvViolTolAmount);
            tollAmountView.setText(Utils.formatAmount(tollAmount, true));

            TextView feeAmountView = itemView.findViewById(R.id.tvViolFee);
            feeAmountView.setText(Utils.formatAmount(finalInvoiceAmount, true));

            TextView violationNumberView = itemView.findViewById(R.id.tvViolNumber);
            violationNumberView.setText(itemView.getResources().getString(R.string.violation_number, violation.getViolationNumber()));
            TextView violationNumberValue = itemView.findViewById(R.id.txtViolationNumberValue);
            violationNumberValue.setText(violation.getViolationNumber());
            String dueDate = violation.getDueDate();
            TextView dueDateTextView = itemView.findViewById(R.id.tvViolationDueDate);
            // A missing due date shows as "-"; a past date shows the past-due text; otherwise the
            // raw string is shown.
            if (dueDate != null && !dueDate.isEmpty()) {
                dueDateTextView.setVisibility(View.VISIBLE);
                boolean isDueDateInPast = Utils.isDateInPast(dueDate);
                if (isDueDateInPast) {
                    String pastDue = itemView.getResources().getString(R.string.past_due);
                    dueDateTextView.setText(itemView.getResources().getString(R.string.due_date_text, pastDue));
                } else {
                    dueDateTextView.setText(itemView.getResources().getString(R.string.due_date_text, dueDate));
                }
            } else {
                dueDateTextView.setText(itemView.getResources().getString(R.string.due_date_text, "-"));
            }
            TextView billDateTextView = itemView.findViewById(R.id.txtBillDate);
            billDateTextView.setText(billDate);
            TextView creditTextView = itemView.findViewById(R.id.txtCreditValue);
            creditTextView.setText(Utils.formatAmount(credit, true));


            LinearLayout llDetail = itemView.findViewById(R.id.llViolDetail);
            ConstraintLayout violExpandable = itemView.findViewById(R.id.llViolExpandable);
            ImageView ivArrowUp = itemView.findViewById(R.id.ivViolArrowUp);
            ivArrowUp.setImageResource(R.drawable.ic_more_arrow);

            llDetail.setOnClickListener(v -> onViolationExpandClicked(violation, violExpandable, ivArrowUp, v));

            MaterialCheckBox checkBox = itemView.findViewById(R.id.cbViol);
            // Set the initial state of the checkbox
            checkBox.setOnCheckedChangeListener(null);
            if (activeItems.contains(pos)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Set a listener to handle checkbox state changes
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Update the list based on the checkbox state
                if (isChecked) {
                    activeItems.add(pos);
                    if (activeItems.size() == (isViolExist ? maxPositions - 1 : maxPositions)) {
                        onCheckClickListener.onCheckBoxFull(true);
                    }
                } else {
                    // Unlike invoice rows, unchecking a violation never touches index 0.
                    activeItems.remove(pos);
                    if (activeItems.size() < maxPositions) {
                        onCheckClickListener.onCheckBoxEmpty(true);
                    }
                }
                onAmountChangedListener.onAmountChanged(getSelectedPayAmount());
                checkBox.setChecked(isChecked);
                onAtLeastOnePaymentMethodChoosen.isChoosen(activeItems.size() > 0 && getSelectedPayAmount() > 0);
            });
            itemView.findViewById(R.id.mbItemViolationDetails).setOnClickListener(v -> onViolationClicked(violation, v));
        }

        /**
         * Fills a missing plate from the adapter and opens InvoiceActivity with a VIOLATION extra
         * instead of INVOICE.
         */
        private void onViolationClicked(Violation violation, View view) {
            if (violation.getPlateNumber() == null)
                violation.setPlateNumber(licensePlate);
            Intent intent = new Intent(NJZPASSApp.getContext(), InvoiceActivity.class);
            intent.putExtra("VIOLATION", violation);
            intent.putExtra("PTB_INVOICE", ptbInvoices);
            intent.putExtra("IS_SEARCH", isSearchBill);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NJZPASSApp.getContext().startActivity(intent);
        }

        /**
         * Same launch as onViolationClicked, triggered from the detail area.
         */
        private void onViolationExpandClicked(Violation violation, ConstraintLayout invoiceExpandedLayout, ImageView ivArrowUp, View view) {
            if (violation.getPlateNumber() == null) {
                violation.setPlateNumber(licensePlate);
            }
            Intent intent = new Intent(NJZPASSApp.getContext(), InvoiceActivity.class);
            intent.putExtra("VIOLATION", violation);
            intent.putExtra("PTB_INVOICE", ptbInvoices);
            intent.putExtra("IS_SEARCH", isSearchBill);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NJZPASSApp.getContext().startActivity(intent);
        }
    }

    public class ViolationsDueHolder extends RecyclerView.ViewHolder {
        public ViolationsDueHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The amount is formatted with the false flag, unlike the true flag used in the item rows.
         */
        private void bindViolationsDue(String violAmount) {
            TextView tvViolAmount = itemView.findViewById(R.id.tvViolationsDue);
            tvViolAmount.setText(itemView.getResources().getString(R.string.violations_due, Utils.formatAmount(violAmount, false)));

        }
    }

    public class UnbilledInvoiceViewHolder extends RecyclerView.ViewHolder {
        public UnbilledInvoiceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * pos equals the adapter position, since unbilled rows come first.
         */
        private void bindUnbilledInvoice(Invoice invoice, int pos) {
            String invoiceAmount = PriceUtil.convertDoubleToPrice(invoice.getTotalAmountDue());
            TextView invoiceTextView = itemView.findViewById(R.id.tvUnbilledInvViolationAmount);
            // Relies on PriceUtil producing a string that Double.parseDouble accepts; otherwise a
            // NumberFormatException is thrown during binding.
            invoiceTextView.setText(Utils.formatAmount(Double.parseDouble(invoiceAmount)));
            LinearLayout llDetail = itemView.findViewById(R.id.llUnbilledInvDetailPTB);
            ConstraintLayout invExpandable = itemView.findViewById(R.id.llUnbilledInvExpandableBills);
            ImageView ivArrowUp = itemView.findViewById(R.id.ivUnbilledInvArrowUp);
            ivArrowUp.setImageResource(R.drawable.ic_more_arrow);

            llDetail.setOnClickListener(v -> onInvoiceExpandClicked(invoice, invExpandable, ivArrowUp, v));

            MaterialCheckBox checkBox = itemView.findViewById(R.id.cbUnbilledInvPayCircle);
            // Set the initial state of the checkbox
            checkBox.setOnCheckedChangeListener(null);
            if (activeItems.contains(pos)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Set a listener to handle checkbox state changes
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Update the list based on the checkbox state
                int unbilledInvoiceArraySize = unbilledInvoices.size();
                int invoiceArraySize = invoices.size();

                if (isChecked) {
                    // Ticking an unbilled row also selects every billed invoice index. For
                    // example, with 1 unbilled and 2 invoices it adds 0, 1 and 2.
                    activeItems.add(pos);
                    for (int i = 0; i < invoiceArraySize; i++)
                        activeItems.add(i + unbilledInvoiceArraySize);

                    // Posted to the view's message queue so the range refresh runs after this
                    // checkbox callback returns rather than inside it. The refresh redraws the
                    // billed rows so their checkboxes match the set.
                    itemView.post(() -> notifyRangeChangedFirst(unbilledInvoiceArraySize, invoiceArraySize));

                    if (activeItems.size() == (isViolExist ? maxPositions - 1 : maxPositions)) {
                        onCheckClickListener.onCheckBoxFull(true);
                    }
                } else {
                    // Unchecking removes the row and every billed invoice index, mirroring the
                    // tick branch.
                    activeItems.remove(pos);
                    for (int i = 0; i < invoiceArraySize; i++)
                        activeItems.remove(i + unbilledInvoiceArraySize);

                    itemView.post(() -> notifyRangeChangedSecond(unbilledInvoiceArraySize, invoiceArraySize));

                    if (activeItems.size() < maxPositions) {
                        onCheckClickListener.onCheckBoxEmpty(true);
                    }

                }

                onAmountChangedListener.onAmountChanged(getSelectedPayAmount());
                onAtLeastOnePaymentMethodChoosen.isChoosen(activeItems.size() > 0 && getSelectedPayAmount() > 0);

            });

            // The info icon shows the unbilled explanation dialog, using the adapter's context as
            // the dialog host.
            itemView.findViewById(R.id.ivInvIcon).setOnClickListener(view -> Utils.commonDialog(NJZPASSApp.getContext().getString(R.string.unbilled), NJZPASSApp.getContext().getString(R.string.unbilled_note), context));
            itemView.findViewById(R.id.mbItemUnbilledInvoiceDetails).setOnClickListener(v -> onInvoiceClicked(invoice, v));
        }

        /**
         * Both range helpers make the same notifyItemRangeChanged call; the start is the first
         * billed invoice position and the count is the number of billed invoices.
         */
        private void notifyRangeChangedFirst(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        private void notifyRangeChangedSecond(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        /**
         * Opens InvoiceActivity for the unbilled invoice after filling in a missing plate; the
         * expand views passed in are not used.
         */
        private void onInvoiceExpandClicked(Invoice invoice, ConstraintLayout invoiceExpandedLayout, ImageView ivArrowUp, View view) {
            if (invoice.getPlateNumber() == null)
                invoice.setPlateNumber(licensePlate);
            Intent intent = new Intent(NJZPASSApp.getContext(), InvoiceActivity.class);
            intent.putExtra("INVOICE", invoice);
            intent.putExtra("PTB_INVOICE", ptbInvoices);
            intent.putExtra("IS_SEARCH", isSearchBill);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NJZPASSApp.getContext().startActivity(intent);
        }

        /**
         * Same launch as onInvoiceExpandClicked, triggered from the details button.
         */
        private void onInvoiceClicked(Invoice invoice, View view) {
            if (invoice.getPlateNumber() == null)
                invoice.setPlateNumber(licensePlate);
            Intent intent = new Intent(NJZPASSApp.getContext(), InvoiceActivity.class);
            intent.putExtra("INVOICE", invoice);
            intent.putExtra("PTB_INVOICE", ptbInvoices);
            intent.putExtra("IS_SEARCH", isSearchBill);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NJZPASSApp.getContext().startActivity(intent);
        }
    }

}
