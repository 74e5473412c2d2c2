/*
 * Shows the account's saved payment methods as selectable cards on the add-funds screen. The
 * constructor filters the given list against the cached status-call response, and each row binds
 * one PaymentTypeModel with bank or card styling, a masked number, an expiry date for cards and a
 * badge for the primary method. A tap either opens a lock dialog or reports the choice to the
 * listener and marks that row selected. The adapter keeps the selected model in a field, and
 * onItemChanged resets the flags and rebinds every row so one card stays highlighted.
 */
package com.rentatro.ezpass.add_funds.adapter;

import com.rentatro.ezpass.add_funds.AddFundsMultiCallback;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.add_funds.listener.OnAddFundsClickPayment;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.feature_payment.util.PaymentUtil;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

public class AddFundsPaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, taps on non-card rows open the ACH lock dialog instead of selecting, and those
     * rows show a warning icon and grey styling.
     */
    private final boolean isACHLocked;
    /**
     * When true, card rows are blocked in the same way, with the chargeback dialog.
     */
    private final boolean isCardCheckBack;
    /**
     * When true, a tap tints the card green at once, and each rebind of the selected row reports
     * it to the listener again.
     */
    private final boolean isClose;
    private final OnAddFundsClickPayment listener;
    /**
     * The selected method. It may be null until a row is tapped, which bind checks before
     * comparing row ids, and onItemChanged replaces it with the tapped element.
     */
    private PaymentTypeModel paymentTypeModel;
    /**
     * Replaced rather than edited by onItemChanged; holds only the methods kept by the filter in
     * the constructor.
     */
    private List<PaymentTypeModel> list;

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        private final MaterialCardView mView;
        private final ImageView paymentIcon;
        private final ImageView addCC;
        private final TextView paymentType;
        private final TextView paymentSecureNumber;
        private final TextView isPrimary;
        private final TextView tvExpDate;
        private final View ivCC;
        private final ImageView warningIcon;

        public static void onBindFirst(Context context) {
            bindFirstNoOp(context);
        }

        public static void onBindSecond(Context context) {
            bindSecondNoOp(context);
        }

        private static void bindFirstNoOp(Context context) {
        }

        private static void bindSecondNoOp(Context context) {
        }

        /**
         * Builds the month/year text. A month of 9 or less has every '0' removed, so '05' shows as
         * '5'. A year longer than two characters keeps its last two, so a four-digit year shows as
         * two digits. A part that Utils.isInteger rejects stays empty, which can give just '/'.
         */
        private void showExpDate(PaymentTypeModel paymentTypeModel) {
            String replace = "";
            this.tvExpDate.setVisibility(View.VISIBLE);
            if (Utils.isInteger(paymentTypeModel.getExpirationMonth())) {
                replace = Integer.parseInt(paymentTypeModel.getExpirationMonth()) <= 9 ? paymentTypeModel.getExpirationMonth().replace("0", "") : paymentTypeModel.getExpirationMonth();
            }
            String expirationYear = "";
            if (Utils.isInteger(paymentTypeModel.getExpirationYear())) {
                expirationYear = paymentTypeModel.getExpirationYear().length() > 2 ? paymentTypeModel.getExpirationYear().substring(paymentTypeModel.getExpirationYear().length() - 2) : paymentTypeModel.getExpirationYear();
            }
            this.tvExpDate.setText(mView.getContext().getString(R.string.exp_date_1s, replace + "/" + expirationYear));
            this.tvExpDate.setContentDescription(mView.getContext().getString(R.string.acc_exp_date) + " " + replace + "/" + expirationYear);
        }

        public PaymentViewHolder(@NonNull View view) {
            super(view);
            this.mView = (MaterialCardView) view;
            this.paymentIcon = (ImageView) view.findViewById(R.id.ivPaymentIcon);
            this.addCC = (ImageView) view.findViewById(R.id.ivAddCC);
            this.paymentType = (TextView) view.findViewById(R.id.tvPaymentType);
            this.paymentSecureNumber = (TextView) view.findViewById(R.id.tvPaymentSecuredNumber);
            this.isPrimary = (TextView) view.findViewById(R.id.tvIsPrimary);
            this.tvExpDate = (TextView) view.findViewById(R.id.tvExpDate);
            this.ivCC = view.findViewById(R.id.ivCC);
            // Hidden at creation; no path in bind ever makes it visible.
            this.addCC.setVisibility(View.GONE);
            this.warningIcon = (ImageView) view.findViewById(R.id.ivWarningIcon);
        }

        public void bind(PaymentTypeModel paymentTypeModel) {
            // Holders are recycled, so each bind first resets clickability, warning icon, icon
            // alpha, background tint and expiry text before the branches below apply styling for
            // this row.
            this.mView.setClickable(true);
            this.mView.setEnabled(true);
            this.warningIcon.setVisibility(View.GONE);
            this.paymentIcon.setAlpha(1.0f);
            ViewCompat.setBackgroundTintList(this.mView, null);
            this.tvExpDate.setVisibility(View.GONE);
            // The listener is set again on every bind and captures this row's model, so a recycled
            // holder always acts on the model it was last bound to.
            this.mView.setOnClickListener(view -> {
                // Lock checks run first and return early, so a locked row never reaches the
                // listener or the selection state; callback type 9 routes to PaymentAdapter's ACH
                // acknowledgment.
                if (AddFundsPaymentAdapter.this.isACHLocked && !PaymentUtil.isPaymentTypeCC(paymentTypeModel)) {
                    new CommonSingleButtonDialog(this.mView.getContext(), this.mView.getContext().getString(R.string.ach_locked_header), this.mView.getContext().getString(R.string.ach_locked_desc), R.drawable.ic_warning_yellow, new AddFundsMultiCallback(9)).show();
                    return;
                }
                if (AddFundsPaymentAdapter.this.isCardCheckBack && PaymentUtil.isPaymentTypeCC(paymentTypeModel)) {
                    new CommonSingleButtonDialog(this.mView.getContext(), this.mView.getContext().getString(R.string.charge_back_locked_header), this.mView.getContext().getString(R.string.charge_back_locked_desc), R.drawable.ic_warning_yellow, new AddFundsMultiCallback(8)).show();
                    return;
                }
                // The listener is told first, then onItemChanged clears every other flag and
                // rebinds all rows; the stroke set next is on this holder, and the rebind restyles
                // it as selected.
                AddFundsPaymentAdapter.this.listener.selectPaymentMethod(paymentTypeModel);
                paymentTypeModel.setSelectedBackground(true);
                AddFundsPaymentAdapter.this.onItemChanged(getLayoutPosition());
                this.mView.setStrokeColor(this.mView.getResources().getColor(R.color.colorGreenAsset, null));
                if (AddFundsPaymentAdapter.this.isClose) {
                    this.mView.setCardBackgroundColor(ContextCompat.getColor(this.mView.getContext(), R.color.light_green));
                    // Copies the tapped row id into the adapter's selected model, which
                    // onItemChanged has just set to the element at this position.
                    AddFundsPaymentAdapter.this.paymentTypeModel.setPaymentRowId(paymentTypeModel.getPaymentRowId());
                    this.mView.invalidate();
                }
            });
            String paymentText;
            // Primary rows show the badge and use the account type's simple name; their lock
            // styling greys the view background, while non-primary rows use a grey tint.
            if (paymentTypeModel.isPrimary()) {
                if (PaymentUtil.isPaymentTypeCC(paymentTypeModel)) {
                    this.paymentIcon.setImageResource(R.drawable.ic_card_purple);
                    showExpDate(paymentTypeModel);
                    this.paymentType.setText(paymentTypeModel.getAccountType().getSimpleName());
                    if (AddFundsPaymentAdapter.this.isCardCheckBack) {
                        this.warningIcon.setVisibility(View.VISIBLE);
                        this.ivCC.setVisibility(View.VISIBLE);
                        this.mView.setBackgroundColor(this.mView.getContext().getColor(R.color.cardGrey));
                        this.addCC.setVisibility(View.GONE);
                        this.paymentIcon.setAlpha(0.7f);
                    }
                } else {
                    this.paymentIcon.setImageResource(R.drawable.ic_bank_purple);
                    this.paymentType.setText(paymentTypeModel.getAccountType().getSimpleName());
                    if (AddFundsPaymentAdapter.this.isACHLocked) {
                        this.warningIcon.setVisibility(View.VISIBLE);
                        this.ivCC.setVisibility(View.GONE);
                        this.mView.setBackgroundColor(this.mView.getContext().getColor(R.color.cardGrey));
                        this.addCC.setVisibility(View.GONE);
                    }
                }
                // Bank, checking and savings types show the masked bank number; every other type
                // is masked as a card using the type's value.
                if (paymentTypeModel.getAccountType().equals(PaymentType.BANK_ACCOUNT) || paymentTypeModel.getAccountType().equals(PaymentType.CHECKING) || paymentTypeModel.getAccountType().equals(PaymentType.SAVINGS)) {
                    paymentText = Utils.getMaskedBankNumber(paymentTypeModel.getMaskedBankAccountNumber());
                } else {
                    paymentText = Utils.getMaskedCardNumber(paymentTypeModel.getMaskedCardNumber(), paymentTypeModel.getAccountType().getValue());
                }
                this.paymentSecureNumber.setText(paymentText);
                this.isPrimary.setVisibility(View.VISIBLE);
            } else {
                this.isPrimary.setVisibility(View.GONE);
                // For non-primary rows the ACH lock check comes first, so a locked bank row gets
                // the grey tint and card colour and skips the card branch.
                if (AddFundsPaymentAdapter.this.isACHLocked && !PaymentUtil.isPaymentTypeCC(paymentTypeModel)) {
                    this.addCC.setVisibility(View.GONE);
                    this.warningIcon.setVisibility(View.VISIBLE);
                    this.paymentIcon.setImageResource(R.drawable.ic_bank_purple);
                    ViewCompat.setBackgroundTintList(this.mView, ContextCompat.getColorStateList(this.mView.getContext(), R.color.cardGrey));
                    this.paymentIcon.setAlpha(0.8f);
                    this.mView.setCardBackgroundColor(ContextCompat.getColor(this.mView.getContext(), R.color.grey_500));
                } else if (PaymentUtil.isPaymentTypeCC(paymentTypeModel)) {
                    if (AddFundsPaymentAdapter.this.isCardCheckBack) {
                        ViewCompat.setBackgroundTintList(this.mView, ContextCompat.getColorStateList(this.mView.getContext(), R.color.cardGrey));
                        this.addCC.setVisibility(View.GONE);
                        this.warningIcon.setVisibility(View.VISIBLE);
                        this.paymentIcon.setAlpha(0.8f);
                    }
                    showExpDate(paymentTypeModel);
                    this.paymentIcon.setImageResource(R.drawable.ic_card_purple);
                } else {
                    this.paymentIcon.setImageResource(R.drawable.ic_bank_purple);
                }
                if (paymentTypeModel.getAccountType().equals(PaymentType.BANK_ACCOUNT) || paymentTypeModel.getAccountType().equals(PaymentType.CHECKING) || paymentTypeModel.getAccountType().equals(PaymentType.SAVINGS)) {
                    paymentText = Utils.getMaskedBankNumber(paymentTypeModel.getMaskedBankAccountNumber());
                } else {
                    paymentText = Utils.getMaskedCardNumber(paymentTypeModel.getMaskedCardNumber(), paymentTypeModel.getAccountType().getValue());
                }
                this.paymentType.setText(paymentTypeModel.getAccountType().getSimpleName());
                this.paymentSecureNumber.setText(paymentText);
            }
            // A row is highlighted only when the adapter's selected model is flagged and its row
            // id equals this row's id, so the highlight follows the field, not the row's own flag.
            if (AddFundsPaymentAdapter.this.paymentTypeModel != null && AddFundsPaymentAdapter.this.paymentTypeModel.isSelectedBackground() && AddFundsPaymentAdapter.this.paymentTypeModel.getPaymentRowId().equals(paymentTypeModel.getPaymentRowId())) {
                this.mView.setCardBackgroundColor(ContextCompat.getColor(this.mView.getContext(), R.color.light_green));
                this.mView.setStrokeColor(this.mView.getResources().getColor(R.color.colorGreenAsset, null));
                // With isClose set, every bind of the selected row calls selectPaymentMethod
                // again, so the listener can be told more than once as rows rebind.
                if (AddFundsPaymentAdapter.this.isClose) {
                    AddFundsPaymentAdapter.this.listener.selectPaymentMethod(paymentTypeModel);
                    return;
                }
                return;
            }
            // Unselected rows get a white card and a black stroke, which also overrides the grey
            // card colour set in the non-primary ACH lock branch.
            this.mView.setCardBackgroundColor(Color.WHITE);
            this.mView.setStrokeColor(Color.BLACK);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates without attaching to the parent, since RecyclerView attaches the row itself;
        // the layout root must be a MaterialCardView because the holder casts it.
        return new PaymentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.payment_type_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((PaymentViewHolder) viewHolder).bind(this.list.get(i));
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Returns the layout id as the single view type for every position.
        return R.layout.payment_type_view;
    }

    public AddFundsPaymentAdapter(OnAddFundsClickPayment onAddFundsClickPayment, List<PaymentTypeModel> list, boolean isACHLocked, boolean isCardCheckBack, PaymentTypeModel paymentTypeModel, boolean isClose) {
        // Keeps only the methods Utils accepts for the cached status-call response, so adapter
        // positions refer to this filtered list, not the caller's list.
        this.list = Utils.getValidExistingPaymentMethods(StatusCallSingleton.getInstance().getStatusCallResponse(), list);
        this.isACHLocked = isACHLocked;
        this.listener = onAddFundsClickPayment;
        this.paymentTypeModel = paymentTypeModel;
        this.isCardCheckBack = isCardCheckBack;
        this.isClose = isClose;
    }

    public void onItemChanged(final int i) {
        // Works on a shallow copy: the list is new, but the models are the same objects, so their
        // flags also change in any other list that holds them.
        List<PaymentTypeModel> arrayList = new ArrayList<>(this.list);
        arrayList.forEach(paymentTypeModel -> {
            paymentTypeModel.setSelectedBackground(false);
        });
        // Flags only position i, leaving exactly one model selected; an index outside the list
        // throws.
        arrayList.get(i).setSelectedBackground(true);
        this.paymentTypeModel = arrayList.get(i);
        this.list = arrayList;
        // Rebinds every row instead of just the two that changed, so bind restyles both the old
        // and the new selection.
        notifyDataSetChanged();
    }
}
