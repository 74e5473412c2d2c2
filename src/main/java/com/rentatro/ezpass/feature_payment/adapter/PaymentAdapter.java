/*
 * Shows payment methods in a RecyclerView and, outside plan-payment mode, follows them with an
 * add-bank row and an add-card row. getItemViewType maps each position to a layout id, and
 * onCreateViewHolder and onBindViewHolder use that id to pick one of three holders. The ACH-lock
 * and card charge-back flags grey rows out and send taps to warning dialogs, while unlocked taps
 * go to the OnClickPayment listener. A close-account status of "N" dims and disables rows or hides
 * the add rows. In plan-payment mode, choosing a row highlights only that model and rebinds every
 * row.
 */
package com.rentatro.ezpass.feature_payment.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ItemFilterPredicate;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.feature_payment.listener.OnClickPayment;
import com.rentatro.ezpass.feature_payment.util.PaymentUtil;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import app.format.ComposeUtils;
import org.apache.commons.lang3.StringUtils;

public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PaymentTypeModel> list;
    private final OnClickPayment listener;
    /**
     * Set to true once any non-primary row is bound and never reset. Its value therefore depends
     * on which rows have bound so far, and it is passed to openPrimary.
     */
    private boolean isSecondaryExist;
    /**
     * Set when a primary card row binds. It is later passed to openCreditCard when a non-primary
     * card is tapped.
     */
    private boolean isPrimaryCC;

    private boolean isACHLocked;
    private boolean isCardChargeBack;
    private boolean isPlanPayment;
    /**
     * Holds the primary count worked out by the most recent primary row bind. It is shared by all
     * holders.
     */
    private int isPrimaryExist = 0;

    /**
     * Used for the full list with add rows. Plan-payment mode is off here.
     */
    public PaymentAdapter(OnClickPayment listener, List<PaymentTypeModel> lst, boolean achFlag, boolean isCardChargeBack) {
        this.isPlanPayment = false;
        this.list = lst;
        this.isACHLocked = achFlag;
        this.listener = listener;
        this.isCardChargeBack = isCardChargeBack;
    }

    /**
     * Used for plan payments. Both lock flags keep their default of false, so no row is greyed
     * out.
     */
    public PaymentAdapter(OnClickPayment listener, List<PaymentTypeModel> data, boolean isPlanPayment) {
        this.list = data;
        this.listener = listener;
        this.isPlanPayment = isPlanPayment;
    }

    /**
     * With 2 methods outside plan mode, positions 0 and 1 are payment rows, 2 is add-bank and 3 is
     * add-card. A null list makes position 0 add-bank and position 1 add-card.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPlanPayment) {
            return R.layout.payment_type_view;
        }
        int size = list == null ? 0 : list.size();
        if (position < size) {
            return R.layout.payment_type_view;
        } else if (position == size) {
            return R.layout.add_bank_account_view;
        } else {
            return R.layout.add_credit_card_view;
        }
    }

    @Override
    public int getItemCount() {
        // Plan payments show only the list; otherwise the list is followed by the add bank / add card items
        if (list != null) {
            if (isPlanPayment) {
                return list.size();
            } else if (list.size() >= 4) {
                return 4;
            } else
                return list.size() + 2;
        } else {
            return isPlanPayment ? 0 : 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == R.layout.payment_type_view) {
            PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;
            // The first list item that ItemFilterPredicate(4) accepts, or null, is found again for
            // every payment row bound and passed along to bind.
            PaymentTypeModel filteredEntity = (PaymentTypeModel) list.stream().filter(new ItemFilterPredicate(4)).findFirst().orElse(null);
            paymentViewHolder.bind(list.get(position), filteredEntity);
        } else if (viewType == R.layout.add_bank_account_view) {
            ((AddBankAccountHolder) holder).bind();
        } else if (viewType == R.layout.add_credit_card_view) {
            ((CreditCardViewHolder) holder).bind(list != null && !list.isEmpty());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.payment_type_view) {
            return new PaymentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_type_view, parent, false));
        } else if (viewType == R.layout.add_bank_account_view) {
            return new AddBankAccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_bank_account_view, parent, false));
        } else if (viewType == R.layout.add_credit_card_view) {
            return new CreditCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_credit_card_view, parent, false));
        }
        // No other view type is produced by getItemViewType, so reaching this line means an
        // unexpected id was passed in.
        throw new IllegalStateException("unknown view type");
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        private final TextView paymentType;
        private final TextView paymentSecureNumber;
        private final TextView isPrimary;
        private final ImageView warningIcon;
        private final MaterialCardView mView;
        private final ImageView paymentIcon;
        private final ImageView addCC;
        private final TextView tvExpDate;

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = (MaterialCardView) itemView;
            paymentIcon = itemView.findViewById(R.id.ivPaymentIcon);
            addCC = itemView.findViewById(R.id.ivAddCC);
            paymentType = itemView.findViewById(R.id.tvPaymentType);
            paymentSecureNumber = itemView.findViewById(R.id.tvPaymentSecuredNumber);
            isPrimary = itemView.findViewById(R.id.tvIsPrimary);
            tvExpDate = itemView.findViewById(R.id.tvExpDate);
            warningIcon = itemView.findViewById(R.id.ivWarningIcon);
          }

        /**
         * Holders are recycled, so the card is first made disabled and unclickable and the expiry
         * row is hidden before this model's state is applied.
         */
        public void bind(PaymentTypeModel model, PaymentTypeModel filteredEntity) {
            mView.setEnabled(false);
            mView.setClickable(false);
            tvExpDate.setVisibility(View.GONE);
            if (model != null && model.isPrimary()) {
                // This counts the primary methods in the list up to and including this row. The
                // primary label shows only while it is at most 1.
                isPrimaryExist = (int) list.stream().limit(list.indexOf(model) + 1).filter(PaymentTypeModel::isPrimary).count();
                if (PaymentUtil.isPaymentTypeCC(model)) {
                    isPrimaryCC = true;
                    paymentIcon.setImageResource(R.drawable.ic_card_purple);
                    paymentType.setText(model.getAccountType().getSimpleName());
                    tvExpDate.setVisibility(View.VISIBLE);
                    String month = model.getExpirationMonth();
                    // A missing or non-numeric month becomes "01". Months up to 9 lose their
                    // leading zeros, so "07" with year "2027" shows "7/27".
                    if (TextUtils.isEmpty(month) || !month.matches("\\d+")) {
                        month = "01"; // valid default
                    } else if(Integer.parseInt(month)<=9) {
                                    month = month.replaceFirst("^0+", "");
                    }
                    String expDate = ComposeUtils.concatPair(month, "/").append(StringUtils.right(model.getExpirationYear(), 2)).toString();
                    tvExpDate.setText(itemView.getContext().getString(R.string.exp_date_1s, expDate));
                    // A charge-back card is greyed out, shows the warning icon, and on a click
                    // opens the charge-back dialog through HolderClickListener kind 0.
                    if (isCardChargeBack) {
                        ViewCompat.setBackgroundTintList(mView, ContextCompat.getColorStateList(mView.getContext(), R.color.cardGrey));
                        addCC.setVisibility(View.GONE);
                        warningIcon.setVisibility(View.VISIBLE);
                        setDisableCardView(mView);
                        mView.setOnClickListener(new HolderClickListener(this, 0));
                    } else {
                        // setDisableCardView runs after setClickable, so a close-account status of
                        // "N" still leaves the card disabled.
                        mView.setClickable(true);
                        setDisableCardView(mView);
                        mView.setOnClickListener(new PaymentClickListener(this, model, 0));
                    }
                } else {
                    paymentIcon.setImageResource(R.drawable.ic_bank_purple);
                    paymentType.setText(model.getAccountType().getSimpleName());
                    // A locked ACH account is greyed out, and clicks go through
                    // HolderClickListener kind 1 to onAchClick, which shows the ACH dialog.
                    if (isACHLocked) {
                        ViewCompat.setBackgroundTintList(mView, ContextCompat.getColorStateList(mView.getContext(), R.color.cardGrey));
                        addCC.setVisibility(View.GONE);
                        warningIcon.setVisibility(View.VISIBLE);
                        setDisableCardView(mView);
                        mView.setOnClickListener(new HolderClickListener(this, 1));
                    } else {
                        mView.setClickable(true);
                        setDisableCardView(mView);
                        mView.setOnClickListener(new PaymentClickListener(this, model, 1));
                    }
                    }

                // An empty masked card number means a bank account, so the bank masking is used.
                // Otherwise the card masking is used with the account type value.
                String secureNumber = StringUtils.isEmpty(model.getMaskedCardNumber()) ? Utils.getMaskedBankNumber(model.getMaskedBankAccountNumber()) : Utils.getMaskedCardNumber(model.getMaskedCardNumber(), model.getAccountType().getValue());
                paymentSecureNumber.setText(secureNumber);
                // The count includes this row, so it is at least 1 here. The second primary in the
                // list counts 2 and hides its label.
                isPrimary.setVisibility(isPrimaryExist > 1 ? View.GONE : View.VISIBLE);
            } else {
                // Null models reach this branch too, and they take the bank path below.
                isSecondaryExist = true;
                if (model != null && PaymentUtil.isPaymentTypeCC(model)) {
                    if(isCardChargeBack) {
                        ViewCompat.setBackgroundTintList(mView, ContextCompat.getColorStateList(mView.getContext(), R.color.cardGrey));
                        addCC.setVisibility(View.GONE);
                        warningIcon.setVisibility(View.VISIBLE);
                        paymentIcon.setAlpha(0.8f);
                        setDisableCardView(mView);
                    }
                    paymentIcon.setImageResource(R.drawable.ic_card_purple);
                    // The charge-back flag is read again when the click happens, not only when the
                    // row binds.
                    mView.setOnClickListener(v -> {
                        if (isCardChargeBack) {
                            openChargeBackDialog(mView);
                        } else {
                            listener.openCreditCard(model, filteredEntity, isPrimaryCC);
                            model.setSelectedBackground(true);
                            // onItemChanged has an effect only in plan-payment mode, so elsewhere
                            // the highlight set here is not redrawn.
                            onItemChanged(getLayoutPosition());
                        }

                    });
                    mView.setClickable(true);
                    setDisableCardView(mView);

                } else {
                    if(isACHLocked) {
                        ViewCompat.setBackgroundTintList(mView, ContextCompat.getColorStateList(mView.getContext(), R.color.cardGrey));
                        addCC.setVisibility(View.GONE);
                        warningIcon.setVisibility(View.VISIBLE);
                        paymentIcon.setAlpha(0.8f);
                        setDisableCardView(mView);
                    }
                    paymentIcon.setImageResource(R.drawable.ic_bank_purple);
                    // A null model is passed to PaymentClickListener unchanged.
                    mView.setOnClickListener(new PaymentClickListener(this, model, 2));
                    mView.setClickable(true);
                    setDisableCardView(mView);
                }

                // For a null model the text views keep whatever a recycled holder last showed.
                if (model != null) {

                    String cardSecuredNumber;
                    // Non-empty masked card numbers go down the card path, which also shows the
                    // expiry date.
                    if (StringUtils.isEmpty(model.getMaskedCardNumber())) {
                        cardSecuredNumber = Utils.getMaskedBankNumber(model.getMaskedBankAccountNumber());
                    } else {
                        cardSecuredNumber = Utils.getMaskedCardNumber(model.getMaskedCardNumber(), model.getAccountType().getValue());
                        tvExpDate.setVisibility(View.VISIBLE);
                        String month = model.getExpirationMonth();
                        if (TextUtils.isEmpty(month) || !month.matches("\\d+")) {
                            month = "01";
                        } else if (Integer.parseInt(month) <= 9) {
                            // This removes every zero in the month, so "07" becomes "7".
                            month = month.replace("0", "");
                        }
                        String expDate = ComposeUtils.concatPair(month, "/").append(StringUtils.right(model.getExpirationYear(), 2)).toString();
                        tvExpDate.setText(itemView.getContext().getString(R.string.exp_date_1s, expDate));
                    }

                    paymentType.setText(model.getAccountType().getSimpleName());
                    paymentSecureNumber.setText(cardSecuredNumber);
                }
            }

            // The highlight is applied only in plan-payment mode. The chosen model is light green
            // and every other row is white.
            if (isPlanPayment) {
                if (model != null && model.isSelectedBackground()) {
                    mView.setCardBackgroundColor(ContextCompat.getColorStateList(mView.getContext(), R.color.light_green));
                } else {
                    mView.setCardBackgroundColor(Color.WHITE);
                }
            }
        }

        /**
         * Gives the listener the current isSecondaryExist, marks the model selected, and asks
         * onItemChanged to redraw. onItemChanged does nothing outside plan-payment mode.
         */
        void onPrimaryCardClick(PaymentTypeModel model, View view) {
            listener.openPrimary(model, isSecondaryExist);
            model.setSelectedBackground(true);
            onItemChanged(getLayoutPosition());
        }

        /**
         * Does exactly the same as onPrimaryCardClick.
         */
        void onPrimaryCardTap(PaymentTypeModel model, View view) {
            listener.openPrimary(model, isSecondaryExist);
            model.setSelectedBackground(true);
            onItemChanged(getLayoutPosition());
        }

        void onAchClick(View view) {
            openACHBankDialog(mView);
        }

        /**
         * The ACH lock is checked when the click happens. The null guard covers rows bound without
         * a model.
         */
        void onBankCardClick(PaymentTypeModel model, View view) {
            if (isACHLocked) {
                openACHBankDialog(mView);
            } else {
                listener.openBankAccountSecondary(model);
                if (model != null) model.setSelectedBackground(true);
                onItemChanged(getLayoutPosition());
            }
        }

        void onChargeBackClick(View view) {
            openChargeBackDialog(mView);
        }
    }

    /**
     * Reads CLOSE_ACCOUNT_FLAG from the shared status response. "N", in any case, dims the view to
     * 0.8 alpha and disables it, and any other value re-enables it, which undoes the
     * setEnabled(false) at the start of bind.
     */
    private void setDisableCardView(View mView) {
        String accountType = Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.CLOSE_ACCOUNT_FLAG);
        if (accountType.equalsIgnoreCase("N")) {
            mView.setAlpha(0.8f);
            mView.setEnabled(false);
        } else {
            mView.setEnabled(true);
        }
    }

    /**
     * Positions outside 0 to size-1 are ignored, such as RecyclerView.NO_POSITION (-1) from a
     * holder that is not laid out. The copied list holds the same model objects, so the selection
     * flags also change in the list the caller passed in.
     */
    public void onItemChanged(int position) {
        if (position >= 0 && position < list.size()) {
            if (isPlanPayment) {
                List<PaymentTypeModel> copyList = new ArrayList<>(list);
                copyList.forEach(model -> model.setSelectedBackground(false));
                copyList.get(position).setSelectedBackground(true);
                list = copyList;
                // Every row is rebound so the old highlight is cleared along with the new one
                // being set.
                notifyDataSetChanged();
            }
        }
    }

    /** OK on the charge-back lock dialog only closes it. */
    public static void acknowledgeChargeBackDialog(Context context) {
    }

    /** OK on the ACH lock dialog only closes it. */
    public static void acknowledgeAchDialog(Context context) {
    }

    /**
     * Shows a single-button warning built from the charge-back header and description strings. Its
     * OK handler does nothing, so the dialog only informs the user.
     */
    public void openChargeBackDialog(View view) {
        int iconTicker = R.drawable.ic_warning_yellow;
        new CommonSingleButtonDialog(view.getContext(), view.getContext().getString(R.string.charge_back_locked_header), view.getContext().getString(R.string.charge_back_locked_desc), iconTicker,
                PaymentAdapter::acknowledgeChargeBackDialog
        ).show();

    }
    /**
     * Same as the charge-back dialog but with the ACH lock strings.
     */
    public void openACHBankDialog(View view) {
            int iconTicker = R.drawable.ic_warning_yellow;
            new CommonSingleButtonDialog(view.getContext(), view.getContext().getString(R.string.ach_locked_header), view.getContext().getString(R.string.ach_locked_desc), iconTicker,
                    PaymentAdapter::acknowledgeAchDialog
            ).show();

    }

    /**
     * Holder for the add-bank row that follows the payment rows.
     */
    public class AddBankAccountHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView ivBankIcon, ivAddBankAccountArrow, warningIcon;
        TextView tvAddBankAccount;

        public AddBankAccountHolder(@NonNull View itemView) {
            super(itemView);
            this.mView = itemView;
            ivBankIcon = itemView.findViewById(R.id.ivBankIcon);
            tvAddBankAccount = itemView.findViewById(R.id.tvAddBankAccount);
            ivAddBankAccountArrow = itemView.findViewById(R.id.ivAddBankAccountArrow);
            warningIcon = itemView.findViewById(R.id.ivWarningIcon);
            // The lock styling is applied once, when the holder is created, not on each bind.
            if(isACHLocked) {
                setDisableCardView(this.mView);
                ivBankIcon.setAlpha(0.8f);
                tvAddBankAccount.setAlpha(0.8f);
                ivAddBankAccountArrow.setVisibility(View.GONE);
                warningIcon.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(this.mView, ContextCompat.getColorStateList(mView.getContext(), R.color.cardGrey));
            }
        }

        /**
         * A close-account status of "N" hides the row. Nothing here makes it visible again.
         */
        public void bind() {
            String accountType = Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.CLOSE_ACCOUNT_FLAG);
            if (accountType.equalsIgnoreCase("N")) {
                mView.setVisibility(View.GONE);
            }
            mView.setOnClickListener(new HolderClickListener(this, 2));
        }

        /**
         * Reads the ACH lock when clicked. A locked account gets the warning dialog instead of the
         * add-bank flow.
         */
        void onAddBankClick(View view) {
            if(isACHLocked) {
                openACHBankDialog(mView);
            } else {
                listener.openBankAccount();
            }
        }

    }

    /**
     * Holder for the add-card row, the last row outside plan-payment mode.
     */
    public class CreditCardViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView ivCreditCardIcon, ivCreditCardArrow, warningIcon;
        TextView tvCreditCard;

        public CreditCardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mView = itemView;
            ivCreditCardIcon = itemView.findViewById(R.id.ivCC);
            tvCreditCard = itemView.findViewById(R.id.tvAddCC);
            ivCreditCardArrow = itemView.findViewById(R.id.ivAddCC);
            warningIcon = itemView.findViewById(R.id.ivWarningIcon);
            // The charge-back styling is set once at creation, the same way the add-bank holder
            // applies its ACH lock.
            if(isCardChargeBack) {
                setDisableCardView(this.mView);
                ivCreditCardIcon.setAlpha(0.8f);
                tvCreditCard.setAlpha(0.8f);
                ivCreditCardArrow.setVisibility(View.GONE);
                warningIcon.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(this.mView, ContextCompat.getColorStateList(mView.getContext(), R.color.cardGrey));
            }
        }

        /**
         * hasCard is true when the list holds at least one method, and it is passed on to
         * addCreditCard.
         */
        public void bind(boolean hasCard) {
            String accountType = Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.CLOSE_ACCOUNT_FLAG);
            if (accountType.equalsIgnoreCase("N")) {
                mView.setVisibility(View.GONE);
            }
            mView.setOnClickListener(v -> {
                // A card in charge-back gets the warning dialog instead of the add-card flow. The
                // flag is checked when the click happens.
                if (isCardChargeBack) {
                    openChargeBackDialog(mView);
                } else {
                    listener.addCreditCard(hasCard);
                }
            });
        }
    }
}
