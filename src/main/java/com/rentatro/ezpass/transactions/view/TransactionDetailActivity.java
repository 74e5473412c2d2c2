/*
 * Shows the details of one account item on a single screen, picking one of four layouts from the
 * intent extras. onCreate reads the extras: a TBM item goes to initTBMNonTollTransaction and
 * returns early, and a Transaction is shown through cbdLinkedTransaction when IS_CBD_LINKED is
 * set, through tollTransactionMinus when it is a toll, and through initNonTollTransaction
 * otherwise. Each layout path fills its fields through setUpValue and hides the rows it does not
 * need through hideParent, which hides a value's parent row rather than the value alone. Whether
 * the dispute button shows depends on the close account flag in the shared StatusCallSingleton
 * response and on the item's dispute status, and a warning icon opens a dialog for items that are
 * ineligible or under review. Info icons open LaneAndVehicleDetailsActivity with a boolean extra
 * naming the info to show, and onResume and onPause report the screen to the Adobe lifecycle and
 * analytics calls.
 */
package com.rentatro.ezpass.transactions.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.adobe.marketing.mobile.util.StringUtils;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dispute.GeneralDisputeActivity;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.google.android.material.appbar.MaterialToolbar;

import java.math.BigDecimal;

/**
 * All views are looked up in onCreate and kept in fields or locals, so the layout helpers called
 * from onCreate write into the same views; no layout helper runs before onCreate has set them.
 */
public class TransactionDetailActivity extends SignupBaseSessionActivity {
    /**
     * Key for the parcelable extra holding the item; it is read as a TransactionItem when
     * IS_TBM_TRANSACTION is true and as a Transaction otherwise, and the same key is reused when
     * passing the Transaction to GeneralDisputeActivity.
     */
    public static final String EXTRA_TRANSACTION_DETAIL = "EXTRA_TRANSACTION_DETAIL";
    /**
     * Boolean extra key; when it is missing it defaults to false, so callers that never set it get
     * the Transaction layouts.
     */
    public static final String IS_TBM_TRANSACTION = "IS_TBM_TRANSACTION";
    /**
     * Value views shared by the layout helpers; most of them sit inside a row container, which is
     * what hideParent hides.
     */
    private TextView tvEntryPlazaName, tvBalance, tvCardNumber, tvCheckNumber, tvRefNumber, tvRoutingNumber, tvIsDigitalWallet, tvPaymentMethod, tvCardTitle, tvCardType, tvAmountDesc;
    /**
     * Read only in the non-TBM branch of onCreate, before cbdLinkedTransaction runs, which
     * compares it case-insensitively with "Posted date" to decide whether the posted date row
     * shows.
     */
    private String searchDateType;
    /**
     * Taken from the singleton once at creation; its close account flag decides whether the
     * dispute button can show at all.
     */
    private StatusCallResponse statusCallResponse;
    /**
     * Kept in a field because initTBMNonTollTransaction reads the activity text for the amount
     * label through this field rather than through its parameter.
     */
    private TransactionItem transactionItem;
    /**
     * Empty unless the intent carries NAV_FROM; the value is forwarded unchanged to
     * GeneralDisputeActivity when a dispute is started.
     */
    private String navFrom = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.activity_transaction_detail);
        // Fetched before the branches because both the CBD linked and the toll paths check the
        // close account flag on it.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        // Besides the toolbar, this wires the imgInfo click listener; every layout path later
        // hides imgInfo again.
        connectToolbar(findViewById(R.id.transDetailToolbar));
        RelativeLayout timeRl = findViewById(R.id.timeRl);
        tvEntryPlazaName = findViewById(R.id.tvEntryPlazaName);
        tvBalance = findViewById(R.id.tvBalance);
        tvCardNumber = findViewById(R.id.tvCardNumber);
        tvCheckNumber = findViewById(R.id.tvCheckNumber);
        tvRefNumber = findViewById(R.id.tvRefNumber);
        tvRoutingNumber = findViewById(R.id.tvRoutingNumber);
        tvIsDigitalWallet = findViewById(R.id.tvIsDigitalWallet);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        tvCardTitle = findViewById(R.id.tvCardTitle);
        tvCardType = findViewById(R.id.tvCardType);
        tvAmountDesc = findViewById(R.id.tvAmountDesc);
        Button btnDispute = findViewById(R.id.btnDispute);
        TextView tvTollAmountTitle = findViewById(R.id.tvTollAmountTitle);
        ImageView disputeWarningImg = findViewById(R.id.disputeWarningImg);

        // The error layout is included, so its inner views are looked up through the include's
        // root view.
        View errorMessage = findViewById(R.id.includeErrorTransactionDetail);
        TextView tvErrorMessage = errorMessage.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = errorMessage.findViewById(R.id.llErrorMessage);

        ImageView errorIv = errorMessage.findViewById(R.id.ivError);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorIv.getLayoutParams();
        errorIv.setLayoutParams(params);
        // The included error layout is reused as a warning banner, so its icon is swapped for the
        // yellow warning drawable.
        errorIv.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_warning_yellow));

        // The hasExtra check keeps the empty default when the caller did not pass NAV_FROM.
        if (getIntent().hasExtra("NAV_FROM")) {
            navFrom = getIntent().getStringExtra("NAV_FROM");
        }


        boolean isTbmTransaction = getIntent().getBooleanExtra(IS_TBM_TRANSACTION, false);
        final boolean isCBDLinked = getIntent().getBooleanExtra("IS_CBD_LINKED", false);
        final Transaction transactionDetail;
        final ChildTransactionsItem cbdLinkedTxnDetail;
        // TBM branch: the amount is shown unsigned, the header shows the payment reference (empty
        // when null), and the method returns, so the warning banner, the dispute button listener
        // and the dispute warning icon below are never set up for this kind of item.
        if (isTbmTransaction) {
            transactionItem = getIntent().getParcelableExtra(EXTRA_TRANSACTION_DETAIL);
            // setBigDec drops the sign, so an amount of -5.00 is shown the same as 5.00, formatted
            // by Utils.formatAmount.
            setBigDec(tvTollAmountTitle, String.valueOf(transactionItem.getAmount()), false);
            setUpValue(tvEntryPlazaName, getString(R.string.reference, transactionItem.getPaymentreferenceNumber() != null ? transactionItem.getPaymentreferenceNumber() : ""));


            initTBMNonTollTransaction(transactionItem);
            return;
        } else {
            // The CBD linked child is read in every non-TBM case but is only used when
            // IS_CBD_LINKED is true; otherwise it may be null.
            transactionDetail = getIntent().getParcelableExtra(EXTRA_TRANSACTION_DETAIL);
            cbdLinkedTxnDetail = getIntent().getParcelableExtra("CBD_LINKED_TRANSACTION_DETAIL");
            searchDateType = getIntent().getStringExtra("SEARCH_TYPE");
        }

        // The banner is chosen from the icon id already stored on the Transaction, so only items
        // whose row icon is the yellow warning drawable show the warning text here.
        if (transactionDetail.getTransactionTypeIconId() == R.drawable.ic_warning_yellow) {
            tvErrorMessage.setTextColor(Color.BLACK);
            tvErrorMessage.setText(getString(R.string.transactions_warning));
            llErrorMessage.setVisibility(View.VISIBLE);
        } else {
            llErrorMessage.setVisibility(View.GONE);
        }

        // CBD linked items hide the time row and take every shown value from the child item rather
        // than from the Transaction.
        if (isCBDLinked) {
            timeRl.setVisibility(View.GONE);
            cbdLinkedTransaction(cbdLinkedTxnDetail);

            // A close account flag of "N" in any case hides the button; any other value lets the
            // item decide, showing it only when its dispute status equals Consts.ELIGIBLE, and a
            // null status hides it.
            if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
                btnDispute.setVisibility(View.GONE);
            } else {
                btnDispute.setVisibility(cbdLinkedTxnDetail.getDisputeAllowed() != null && cbdLinkedTxnDetail.getDisputeAllowed().equals(Consts.ELIGIBLE) ? View.VISIBLE : View.GONE);
            }

            // The credit amount is shown unsigned; a credit of -3.25 is displayed as 3.25.
            setBigDec(tvTollAmountTitle, String.valueOf(cbdLinkedTxnDetail.getCreditAmount()), false);
        } else {
            timeRl.setVisibility(View.VISIBLE);
            // setEzpassAmount keeps the sign, and with isEzpass false the text colour is never
            // changed to red.
            setEzpassAmount(tvTollAmountTitle, transactionDetail.getAmount(), false);
            // Only items whose toll-or-payment value is "TOLL" in any case get the toll layout and
            // a dispute check; for every other item the button's visibility is left as the layout
            // sets it.
            if (transactionDetail.getIsTollorPayment() != null && transactionDetail.getIsTollorPayment().equalsIgnoreCase("TOLL")) {

                if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
                    btnDispute.setVisibility(View.GONE);
                } else {
                    btnDispute.setVisibility(transactionDetail.getIsDisputeAllowed() != null && transactionDetail.getIsDisputeAllowed().equals(Consts.ELIGIBLE) ? View.VISIBLE : View.GONE);
                }

                tollTransactionMinus(transactionDetail);
            } else {
                initNonTollTransaction(transactionDetail);
            }

        }

        // One listener serves both kinds of item; it captures the final locals so the same
        // Transaction and child item are passed on to the dispute screen.
        btnDispute.setOnClickListener(v -> {
            disputeTransaction(v, transactionDetail, isCBDLinked, cbdLinkedTxnDetail);
        });


        // The warning icon is decided apart from the close account flag: NON_ELIGIBLE and
        // UNDER_REVIEW each show the icon with its own message, and any other status, including
        // null, hides it.
        if (isCBDLinked) {
            if (cbdLinkedTxnDetail.getDisputeAllowed() != null && cbdLinkedTxnDetail.getDisputeAllowed().equals(Consts.NON_ELIGIBLE)) {
                nonEligible_Review_Dispute(disputeWarningImg, R.string.ineligible_for_dispute);
            } else {
                if (cbdLinkedTxnDetail.getDisputeAllowed() != null && cbdLinkedTxnDetail.getDisputeAllowed().equals(Consts.UNDER_REVIEW)) {
                    nonEligible_Review_Dispute(disputeWarningImg, R.string.under_dispute_review);
                } else {
                    disputeWarningImg.setVisibility(View.GONE);
                }
            }
        } else {
            if (transactionDetail.getIsDisputeAllowed() != null && transactionDetail.getIsDisputeAllowed().equals(Consts.NON_ELIGIBLE)) {
                nonEligible_Review_Dispute(disputeWarningImg, R.string.ineligible_for_dispute);
            } else {
                if (transactionDetail.getIsDisputeAllowed() != null && transactionDetail.getIsDisputeAllowed().equals(Consts.UNDER_REVIEW)) {
                    nonEligible_Review_Dispute(disputeWarningImg, R.string.under_dispute_review);
                } else {
                    disputeWarningImg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The card type string picks the payment method layout in a fixed order: digital wallet first,
     * then checking account, check, cash and credit card, and any other type hides the whole
     * payment method row along with the card rows.
     */
    private void initTBMNonTollTransaction(TransactionItem transactionDetail) {
        findViewById(R.id.imgInfo).setVisibility(View.GONE);
        setUpValue(tvRefNumber, transactionDetail.getPaymentreferenceNumber());
        boolean isCheckingAcc = false;
        boolean isCreditCard = false;
        boolean isCash = false;
        boolean isCheck = false;
        boolean isDigitalWallet = false;

        // Types are compared exactly and case-sensitively with the PaymentType values; a null or
        // empty card type leaves all four flags false and falls to the last branch unless the
        // digital wallet flag is set.
        if (!StringUtils.isNullOrEmpty(transactionDetail.getCardType())) {
            isCheckingAcc = transactionDetail.getCardType().equals(PaymentType.CHECKING.getValue()) || transactionDetail.getCardType().equals(PaymentType.ACHPPT.getValue()) || transactionDetail.getCardType().equals(PaymentType.ACHCPPT.getValue());
            isCreditCard = transactionDetail.getCardType().equals(PaymentType.VISA.getValue()) || transactionDetail.getCardType().equals(PaymentType.AMEX.getValue()) || transactionDetail.getCardType().equals(PaymentType.DISCOVER.getValue()) || transactionDetail.getCardType().equals(PaymentType.MASTERCARD.getValue());
            isCash = transactionDetail.getCardType().equals(PaymentType.CASH.getValue());
            isCheck = transactionDetail.getCardType().equals(PaymentType.CHECK.getValue());
        }

        // The digital wallet flag is read from its own field, independent of the card type, and
        // takes priority over every card type branch below.
        isDigitalWallet = Utils.isNotNullOrEmpty(transactionDetail.getIsDigitalWallet()) && transactionDetail.getIsDigitalWallet().equalsIgnoreCase("Y");


        String cardValue = "";
        if (transactionDetail.getCardNumber() != null && !transactionDetail.getCardNumber().isEmpty()) {
            cardValue = transactionDetail.getCardNumber().substring(transactionDetail.getCardNumber().length() - 4);

        }
        // Digital wallet items show the card type, a hyphen and Utils.getLast4Digits of the card
        // number, and hide the routing, check and card type rows.
        if (isDigitalWallet) {
            tvIsDigitalWallet.setVisibility(View.GONE);
            tvPaymentMethod.setText(R.string.digital_wallet);

            setUpValue(tvCardNumber, transactionDetail.getCardType() + "-" + Utils.getLast4Digits(transactionDetail.getCardNumber()));
            tvCardTitle.setText(getString(R.string.account_number));
            hideParent(tvRoutingNumber);
            hideParent(tvCheckNumber);
            hideParent(tvCardType);
        } else if (isCheckingAcc) {
            hideParent(tvCheckNumber);
            hideParent(tvCardType);
            setUpValue(tvCardNumber, getString(R.string.checking) + "-" + Utils.getLast4Digits(transactionDetail.getCardNumber()));
            tvCardTitle.setText(getString(R.string.account_number));
            tvPaymentMethod.setText(getString(R.string.bankaccount));
        } else {
            // Check and cash items hide the card rows but leave the check and routing rows as the
            // layout sets them.
            if (isCheck) {
                hideParent(tvCardType);
                hideParent(tvCardNumber);
                tvPaymentMethod.setText(getString(R.string.check));

            } else {
                if (isCash) {
                    hideParent(tvCardType);
                    hideParent(tvCardNumber);

                    tvPaymentMethod.setText(getString(R.string.cash));

                } else {
                    // Credit card types show the raw card type before the last digits, such as
                    // VISA-1234 for a card type VISA and a card number whose Utils.getLast4Digits
                    // result is 1234.
                    if (isCreditCard) {
                        hideParent(tvCheckNumber);
                        hideParent(tvRoutingNumber);
                        hideParent(tvCardType);
                        setUpValue(tvCardNumber, transactionDetail.getCardType() + "-" + Utils.getLast4Digits(transactionDetail.getCardNumber()));
                        tvCardTitle.setText(getString(R.string.account_number));
                        tvPaymentMethod.setText(getString(R.string.credit_card));

                        // This runs after the card type row was hidden above, so the capitalised
                        // type is written into a row that stays hidden.
                        setUpValue(tvCardType, EditTextUtils.firstLetterCapitalWithSingleSpace(transactionDetail.getCardType()));
                    } else {
                        hideParent(tvCardType);
                        hideParent(tvCardNumber);
                        hideParent(tvPaymentMethod);
                    }
                }
            }
        }

        // Parsed leniently as MM/dd/yyyy and shown as M/d/yy, so leading zeros of month and day
        // are dropped and the year keeps two digits.
        setUpValue((TextView) findViewById(R.id.tvExitDate), DateFormatter.formatDateLenient(transactionDetail.getDate(), "MM/dd/yyyy", "M/d/yy"));
        // Converts a 24-hour time with milliseconds to a 12-hour time with AM or PM, for example
        // 14:05:09.000 becomes 2:05:09 PM after upper-casing.
        setUpValue((TextView) findViewById(R.id.tvExitTime), DateFormatter.convertedDateTime(transactionDetail.getTime(), "HH:mm:ss.SSS", "h:mm:ss a").toUpperCase());

        tvAmountDesc.setText(getString(R.string.amount));
        // The amount label ends up as the item's activity text, read through the transactionItem
        // field set in onCreate.
        tvAmountDesc.setText(transactionItem.getActivity());

        // Lane, plate, agency, plaza, vehicle class, posting date and balance rows only apply to
        // tolls, so they are hidden for payment items.
        hideParent(findViewById(R.id.tvLaneTxnId));
        hideParent(findViewById(R.id.tvLicensePlate));
        hideParent(findViewById(R.id.tvAgency));
        hideParent(findViewById(R.id.tvExitPlazaDetails));
        hideParent(findViewById(R.id.tvVehicleCodeDetails));
        hideParent(findViewById(R.id.tvEntryPlazaDetails));
        hideParent(findViewById(R.id.tvPostDate));
        hideParent(tvBalance);
    }

    /**
     * Same layout as the TBM payment path, but driven by the Transaction's pay type and masked
     * card number, with the payment reference shown both in the header and in the reference row.
     */
    private void initNonTollTransaction(Transaction transactionDetail) {
        findViewById(R.id.imgInfo).setVisibility(View.GONE);
        setUpValue(tvEntryPlazaName, getString(R.string.reference, transactionDetail.getPaymentRefNo() != null ? transactionDetail.getPaymentRefNo() : ""));
        setUpValue(tvRefNumber, transactionDetail.getPaymentRefNo() != null ? transactionDetail.getPaymentRefNo() : "");

        boolean isCheckingAcc = false;
        boolean isCreditCard = false;
        boolean isCash = false;
        boolean isCheck = false;
        boolean isDigitalWallet = false;

        // Pay types are compared exactly with the PaymentType values; a null or empty pay type
        // leaves every flag false.
        if (!StringUtils.isNullOrEmpty(transactionDetail.getPayType())) {
            isCheckingAcc = transactionDetail.getPayType().equals(PaymentType.CHECKING.getValue()) || transactionDetail.getPayType().equals(PaymentType.ACHPPT.getValue()) || transactionDetail.getPayType().equals(PaymentType.ACHCPPT.getValue());
            isCreditCard = transactionDetail.getPayType().equals(PaymentType.VISA.getValue()) || transactionDetail.getPayType().equals(PaymentType.AMEX.getValue()) || transactionDetail.getPayType().equals(PaymentType.DISCOVER.getValue()) || transactionDetail.getPayType().equals(PaymentType.MASTERCARD.getValue());
            isCash = transactionDetail.getPayType().equals(PaymentType.CASH.getValue());
            isCheck = transactionDetail.getPayType().equals(PaymentType.CHECK.getValue());
        }

        String cardValue = "";
        if (transactionDetail.getMaskedCardNumber() != null && !transactionDetail.getMaskedCardNumber().isEmpty()) {
            cardValue = transactionDetail.getMaskedCardNumber().substring(transactionDetail.getMaskedCardNumber().length() - 4);

        }
        String payType = "";
        // payType is the capitalised display form of the pay type, left empty when the pay type is
        // missing or "NONE"; it only decides whether the digital wallet and credit card cases show
        // their card rows.
        if (Utils.isNotNullOrEmpty(transactionDetail.getPayType()) && !transactionDetail.getPayType().equalsIgnoreCase("NONE")) {
            payType = EditTextUtils.firstLetterCapitalWithSingleSpace(transactionDetail.getPayType());
        }

        // Digital wallet items always hide the routing and check rows; with no usable pay type
        // they also hide the payment method and card rows, so nothing about the method is shown.
        if (!StringUtils.isNullOrEmpty(transactionDetail.getIsDigitalWallet()) && transactionDetail.getIsDigitalWallet().equalsIgnoreCase("Y")) {
            tvIsDigitalWallet.setVisibility(View.GONE);
            hideParent(tvRoutingNumber);
            hideParent(tvCheckNumber);
            if (Utils.isNotNullOrEmpty(payType)) {
                tvPaymentMethod.setText(R.string.digital_wallet);
                tvCardTitle.setText(getString(R.string.account_number));
                setUpValue(tvCardNumber, transactionDetail.getPayType() + "-" + Utils.getLast4Digits(transactionDetail.getMaskedCardNumber()));
                hideParent(tvCardType);

            } else {
                hideParent(tvPaymentMethod);
                hideParent(tvCardNumber);
                hideParent(tvCardType);
            }
        } else {
            // Checking account types show the checking label, a hyphen and the last digits of the
            // masked card number.
            if (isCheckingAcc) {
                hideParent(tvCheckNumber);
                hideParent(tvCardType);
                setUpValue(tvCardNumber, getString(R.string.checking) + "-" + Utils.getLast4Digits(transactionDetail.getMaskedCardNumber()));
                tvCardTitle.setText(getString(R.string.account_number));
                tvPaymentMethod.setText(getString(R.string.bankaccount));
            } else {
                if (isCheck) {
                    hideParent(tvCardType);
                    hideParent(tvCardNumber);
                    tvCardTitle.setText(getString(R.string.account_number));
                    tvPaymentMethod.setText(getString(R.string.check));
                } else {
                    if (isCash) {
                        hideParent(tvCardType);
                        hideParent(tvCardNumber);
                        tvCardTitle.setText(getString(R.string.account_number));
                        tvPaymentMethod.setText(getString(R.string.cash));
                    } else {
                        // Credit cards show the raw pay type, not the capitalised payType, before
                        // the last digits, and hide everything when the pay type is "NONE".
                        if (isCreditCard) {
                            hideParent(tvCheckNumber);
                            hideParent(tvRoutingNumber);
                            tvCardTitle.setText(getString(R.string.account_number));
                            if (Utils.isNotNullOrEmpty(payType)) {
                                tvPaymentMethod.setText(getString(R.string.credit_card));
                                setUpValue(tvCardNumber, transactionDetail.getPayType() + "-" + Utils.getLast4Digits(transactionDetail.getMaskedCardNumber()));
                                hideParent(tvCardType);
                            } else {
                                hideParent(tvPaymentMethod);
                                hideParent(tvCardNumber);
                                hideParent(tvCardType);
                            }


                        } else {
                            hideParent(tvCardType);
                            hideParent(tvCardNumber);
                            hideParent(tvPaymentMethod);
                        }
                    }
                }
            }
        }

        // Date and time are both derived from the single transaction date value through the Utils
        // converters, and the time is upper-cased for display.
        setUpValue((TextView) findViewById(R.id.tvExitDate), Utils.convertToDateMDYY(transactionDetail.getTransactionDate()));
        setUpValue((TextView) findViewById(R.id.tvExitTime), Utils.convertToTime(transactionDetail.getTransactionDate()).toUpperCase());

        // The amount label shows the Transaction's activity text.
        tvAmountDesc.setText(transactionDetail.getActivity());

        hideParent(findViewById(R.id.tvLaneTxnId));
        hideParent(findViewById(R.id.tvLicensePlate));
        hideParent(findViewById(R.id.tvAgency));
        hideParent(findViewById(R.id.tvExitPlazaDetails));
        hideParent(findViewById(R.id.tvVehicleCodeDetails));
        hideParent(findViewById(R.id.tvEntryPlazaDetails));
        hideParent(findViewById(R.id.tvPostDate));
        hideParent(tvBalance);
    }

    /**
     * Retitles the shared rows for a CBD credit: the reference row becomes the transaction
     * reference, the payment method row becomes the transaction type showing the CBD credit text,
     * and the date row becomes the transaction date.
     */
    private void initCBDCreditTransaction(Transaction transactionDetail) {
        findViewById(R.id.imgInfo).setVisibility(View.GONE);

        setUpValue(tvEntryPlazaName, getString(R.string.cbd_txn_id_header, (transactionDetail.getLaneTransactionId() != null ? transactionDetail.getLaneTransactionId() : "")));
        setUpValue((TextView) findViewById(R.id.tvRefNumberTitle), getString(R.string.transaction_reference));
        setUpValue(tvRefNumber, transactionDetail.getPaymentRefNo() != null ? transactionDetail.getPaymentRefNo() : "");
        setUpValue((TextView) findViewById(R.id.tvPaymentMethodTitle), getString(R.string.transaction_type));
        setUpValue((TextView) findViewById(R.id.tvDate), getString(R.string.transaction_date));
        setUpValue((TextView) findViewById(R.id.tvExitDate), Utils.convertToDateMDYY(transactionDetail.getTransactionDate()));
        setUpValue((TextView) findViewById(R.id.tvExitTime), Utils.convertToTime(transactionDetail.getTransactionDate()).toUpperCase());

        tvAmountDesc.setText(getString(R.string.amount));
        setUpValue((TextView) findViewById(R.id.tvPaymentMethod), getString(R.string.cbd_credit));
        // The pay type is written into the card type row, which is hidden again at the end of this
        // method.
        setUpValue((TextView) findViewById(R.id.tvCardType), transactionDetail.getPayType());

        hideParent(findViewById(R.id.tvLaneTxnId));
        hideParent(findViewById(R.id.tvLicensePlate));
        hideParent(findViewById(R.id.tvAgency));
        hideParent(findViewById(R.id.tvExitPlazaDetails));
        hideParent(findViewById(R.id.tvVehicleCodeDetails));
        hideParent(findViewById(R.id.tvEntryPlazaDetails));
        hideParent(findViewById(R.id.tvPostDate));
        hideParent(tvBalance);
        hideParent(tvCardType);
        hideParent(tvCardNumber);

    }


    /**
     * Fills the layout from a CBD linked child item: the header shows its CBD credit id, and the
     * agency, entry and exit, date, time and plate rows show its own values while every payment
     * row is hidden.
     */
    private void cbdLinkedTransaction(ChildTransactionsItem cbdLinkedTxnDetail) {
        findViewById(R.id.imgInfo).setVisibility(View.GONE);

        // A null or empty credit id becomes "-", so the header still reads as the formatted CBD
        // header with a dash rather than being blank.
        String referenceId = cbdLinkedTxnDetail.getCbdCreditTxnId() != null && !cbdLinkedTxnDetail.getCbdCreditTxnId().isEmpty() ? cbdLinkedTxnDetail.getCbdCreditTxnId() : "-";
        String tollLaneId = getString(R.string.cbd_txn_id_header, referenceId);
        setUpValue(tvEntryPlazaName, tollLaneId);

        setUpValue((TextView) findViewById(R.id.tvAgency), cbdLinkedTxnDetail.getAgency());
        hideParent(tvBalance);

        String entryPlaza = cbdLinkedTxnDetail.getEntry() != null ? cbdLinkedTxnDetail.getEntry() : "";
        String exitPlaza = cbdLinkedTxnDetail.getExit() != null ? cbdLinkedTxnDetail.getExit() : "";
        String[] entry = entryPlaza.split("-");
        String[] exit = exitPlaza.split("-");
        // set entry and exit plaza title and details
        setUpValue((TextView) findViewById(R.id.tvEntryPlazaTitle), getString(R.string.entry_text));
        setUpValue((TextView) findViewById(R.id.tvExitPlazaTitle), getString(R.string.exit_text));

        // The raw entry and exit values are shown; setUpValue turns null or empty into "-".
        setUpValue((TextView) findViewById(R.id.tvEntryPlazaDetails), cbdLinkedTxnDetail.getEntry());
        setUpValue((TextView) findViewById(R.id.tvExitPlazaDetails), cbdLinkedTxnDetail.getExit());

        // Date and time are formatted separately from their own fields, the date from MM/dd/yyyy
        // to M/d/yy and the time from HH:mm:ss to a 12-hour time with AM or PM.
        setUpValue((TextView) findViewById(R.id.tvExitDate), Utils.getFormattedPostingDateTime(cbdLinkedTxnDetail.getTransactionDate(), "MM/dd/yyyy", "M/d/yy"));
        setUpValue((TextView) findViewById(R.id.tvExitTime), Utils.getFormattedPostingDateTime(cbdLinkedTxnDetail.getTransactionTime(), "HH:mm:ss", "h:mm:ss a").toUpperCase());
        // String concatenation turns a null plate into "null", which setUpValue then shows as "-".
        setUpValue((TextView) findViewById(R.id.tvLicensePlate), "" + cbdLinkedTxnDetail.getTagOrPlateNumber());
        tvAmountDesc.setText(getResources().getString(R.string.str_credit_amount));

        // Only the agency and exit plaza info icons are wired for CBD linked items.
        findViewById(R.id.agencyInfoImg).setOnClickListener(v -> openAgencyInfo(v));
        findViewById(R.id.exitPlazaInfoImg).setOnClickListener(v -> openCbdExitPlazaInfo(v));

        // The posted date row shows only when the list was searched by "Posted date" in any case;
        // any other or missing search type hides it.
        if (searchDateType != null && !searchDateType.isEmpty() && searchDateType.equalsIgnoreCase("Posted date")) {
            setUpValue((TextView) findViewById(R.id.tvPostDate), Utils.getFormattedPostingDateTime(cbdLinkedTxnDetail.getPostedDate(), "MM/dd/yyyy", "M/d/yy"));
        } else {
            hideParent(findViewById(R.id.tvPostDate));
        }

        // Lane id, lane info, payment type, method, reference, card, routing, check and vehicle
        // class rows do not apply to a CBD linked item.
        hideParent(findViewById(R.id.tvLaneTxnId));
        hideParent(findViewById(R.id.laneInfoImg));
        hideParent(findViewById(R.id.tvPaymentType));
        hideParent(tvPaymentMethod);
        tvIsDigitalWallet.setVisibility(View.GONE);
        hideParent(tvRefNumber);
        hideParent(tvCardNumber);
        hideParent(tvCardType);
        hideParent(tvRoutingNumber);
        hideParent(tvCheckNumber);

        hideParent(findViewById(R.id.tvVehicleCodeDetails));
    }

    /***
     * Method is used to show the toll class transaction details
     */

    private void tollTransactionMinus(Transaction transactionDetail) {
        findViewById(R.id.imgInfo).setVisibility(View.GONE);

        // A null or empty lane transaction id becomes "-" inside the formatted header.
        String referenceId = transactionDetail.getLaneTransactionId() != null && !transactionDetail.getLaneTransactionId().isEmpty() ? transactionDetail.getLaneTransactionId() : "-";
        String tollLaneId = getString(R.string.lane_txn_id_header, referenceId);
        setUpValue(tvEntryPlazaName, tollLaneId);


        // Items of type "PPTL" in any case hide the agency row; all others show the agency name,
        // or "-" when it is missing.
        if (transactionDetail.getType() != null && transactionDetail.getType().equalsIgnoreCase("PPTL")) {
            hideParent(findViewById(R.id.tvAgency));
        } else {
            setUpValue((TextView) findViewById(R.id.tvAgency), transactionDetail.getAgencyName());
        }
        hideParent(tvBalance);
        // The plaza helpers trim the names and return "-" for null or empty values.
        setUpValue((TextView) findViewById(R.id.tvEntryPlazaDetails), getEntryPlazaName(transactionDetail));
        setUpValue((TextView) findViewById(R.id.tvExitPlazaDetails), getExitPlazaName(transactionDetail));
        setUpValue((TextView) findViewById(R.id.tvVehicleCodeDetails), transactionDetail.getExternVehicleClass());
        setUpValue((TextView) findViewById(R.id.tvExitDate), Utils.convertToDateMDYY(transactionDetail.getTransactionDate()));
        setUpValue((TextView) findViewById(R.id.tvExitTime), Utils.convertToTime(transactionDetail.getTransactionDate()).toUpperCase());
        setUpValue((TextView) findViewById(R.id.tvLaneTxnId), transactionDetail.getLaneTransactionId());
        // With a plate state the row shows state and number separated by a space, for example PA
        // and ABC123 give "PA ABC123".
        if (transactionDetail.getPlateState() != null && !transactionDetail.getPlateState().isEmpty()) {
            String plateStateWithLicensNum = transactionDetail.getPlateState() + " " + transactionDetail.getTagOrPlateNumber();
            setUpValue((TextView) findViewById(R.id.tvLicensePlate), plateStateWithLicensNum);
        } else {
            // Without a state only the number is shown, and a null number becomes "null", which
            // setUpValue shows as "-".
            setUpValue((TextView) findViewById(R.id.tvLicensePlate), "" + transactionDetail.getTagOrPlateNumber());
        }

        tvAmountDesc.setText(getString(R.string.toll_amount_viol));

        // Unlike the CBD linked path, tolls always show the posting date row, formatted from
        // MM/dd/yyyy to M/d/yy.
        setUpValue((TextView) findViewById(R.id.tvPostDate), Utils.getFormattedPostingDateTime(transactionDetail.getPostingDate(), "MM/dd/yyyy", "M/d/yy"));
        // Both the class info icon and the lane info icon open the class info view.
        findViewById(R.id.classInfoImg).setOnClickListener(v -> openTollClassInfoFromRow(v));
        findViewById(R.id.laneInfoImg).setOnClickListener(v -> openTollClassInfo(v));
        findViewById(R.id.agencyInfoImg).setOnClickListener(v -> openTollAgencyInfo(v));
        findViewById(R.id.exitPlazaInfoImg).setOnClickListener(v -> openTollExitPlazaInfo(v));


        // Payment rows do not apply to tolls and are hidden, along with the digital wallet label.
        hideParent(findViewById(R.id.tvPaymentType));
        hideParent(tvPaymentMethod);
        tvIsDigitalWallet.setVisibility(View.GONE);
        hideParent(tvRefNumber);
        hideParent(tvCardNumber);
        hideParent(tvCardType);
        hideParent(tvRoutingNumber);
        hideParent(tvCheckNumber);
    }

    private void openTollExitPlazaInfo(View v) {

        // The boolean extra tells LaneAndVehicleDetailsActivity to show exit plaza info.
        Intent intent = new Intent(this, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isExitPlazaInfo", true);
        startActivity(intent);
    }

    private void openTollAgencyInfo(View v) {
        Intent intent = new Intent(this, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isAgencyInfo", true);
        startActivity(intent);
    }

    private void openTollClassInfoFromRow(View v) {
        Intent intent = new Intent(this, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isClassInfo", true);
        startActivity(intent);
    }

    private void openTollClassInfo(View v) {
        Intent intent = new Intent(this, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isClassInfo", true);
        startActivity(intent);
    }

    private void disputeTransaction(View v, Transaction dispute, boolean isCBDLinked, ChildTransactionsItem cbdLinkedTxnDetail) {
        // The Transaction is passed on under the same key it arrived with, together with the
        // NAV_FROM value.
        Intent intent = new Intent(this, GeneralDisputeActivity.class);
        intent.putExtra(EXTRA_TRANSACTION_DETAIL, dispute);
        intent.putExtra("NAV_FROM", navFrom);
        // The CBD linked child is added only for CBD linked items, so the dispute screen can tell
        // the two cases apart by whether this extra is present.
        if (isCBDLinked) {
            intent.putExtra("CBD_LINKED_TRANSACTION_DETAIL", cbdLinkedTxnDetail);
        }
        startActivity(intent);
        // Slides the dispute screen in from the left; onPause sets the right-sliding transition
        // for leaving.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /***
     * Method is used to set the transaction detail header
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar is read after setSupportActionBar, so it returns the action bar
        // backed by this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The navigation icon goes through goBack to onBackPressed, while the home menu item in
        // onOptionsItemSelected calls finish.
        toolbar.setNavigationOnClickListener(v -> goBack(v));
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        findViewById(R.id.imgInfo).setContentDescription(getResources().getString(R.string.acc_info));
        // The info icon opens the class info view, though each layout path hides this icon after
        // onCreate sets it up.
        findViewById(R.id.imgInfo).setOnClickListener(v -> openToolbarClassInfo(v));
    }

    private String getExitPlazaName(Transaction transactionDetail) {
        String text;
        // A null or empty exit plaza name becomes "-"; other names are trimmed.
        if (StringUtils.isNullOrEmpty(transactionDetail.getExitPlazaName())) {
            text = "-";
        } else {
            text = transactionDetail.getExitPlazaName().trim();
        }
        return text;
    }

    /***
     * Method is used to get the entry plaza
     */
    private String getEntryPlazaName(Transaction transactionDetail) {
        // Same rule as getExitPlazaName: null or empty gives "-", otherwise the trimmed name.
        return !StringUtils.isNullOrEmpty(transactionDetail.getEntryPlazaName()) ? transactionDetail.getEntryPlazaName().trim() : "-";
    }

    private void goBack(View v) {
        onBackPressed();
    }

    /**
     * Hides the whole row so its label and value disappear together; the cast fails if the view's
     * parent is not a ViewGroup.
     */
    private void hideParent(View v) {
        ((ViewGroup) v.getParent()).setVisibility(View.GONE);
    }

    private void openAgencyInfo(View v) {
        // Same destination and extra as openTollAgencyInfo, used by the CBD linked path.
        Intent intent = new Intent(this, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isAgencyInfo", true);
        startActivity(intent);
    }

    private void openCbdExitPlazaInfo(View v) {
        Intent intent = new Intent(this, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isExitPlazaInfo", true);
        startActivity(intent);
    }

    private void openToolbarClassInfo(View v) {
        // Opens the class info view from the toolbar icon, with the same extra as the toll class
        // icons.
        Intent intent = new Intent(this, LaneAndVehicleDetailsActivity.class);
        intent.putExtra("isClassInfo", true);
        startActivity(intent);
    }

    private void showWarning(int msg, View v) {

        // Shows a single-button dialog titled warning with the given message string and the yellow
        // warning icon; the callback takes no action.
        CommonSingleButtonDialog ebc = new CommonSingleButtonDialog(this, getString(R.string.warning), getString(msg), R.drawable.warning_icon_yellow, context -> {

        });
        ebc.show();
    }

    /**
     * Shows the amount with its sign through Utils.formatAmount; the text turns red only when the
     * amount is below zero and isEzpass is true, and a null or empty amount shows the dash string.
     * A non-numeric amount makes the BigDecimal constructor throw NumberFormatException.
     */
    private void setEzpassAmount(TextView textView, String amt, boolean isEzpass) {
        if (amt != null && !amt.isEmpty()) {
            BigDecimal b1 = new BigDecimal(amt);
            textView.setText(Utils.formatAmount(String.valueOf(b1), true));
            if (b1.compareTo(BigDecimal.ZERO) < 0 && isEzpass) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.redStatus));
            }
        } else {
            textView.setText(R.string.dash);
        }
    }

    /**
     * Same as setEzpassAmount but formats the absolute value, so the sign is only used to choose
     * the red colour; with isEzpass false, -5.00 and 5.00 look the same.
     */
    private void setBigDec(TextView textView, String amt, boolean isEzpass) {
        if (amt != null && !amt.isEmpty()) {
            BigDecimal b1 = new BigDecimal(amt);
            textView.setText(Utils.formatAmount(String.valueOf(b1.abs()), true));
            if (b1.compareTo(BigDecimal.ZERO) < 0 && isEzpass) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.redStatus));
            }
        } else {
            textView.setText(R.string.dash);
        }
    }

    /**
     * Normalises placeholder values: null, "null", empty, "-" and "null--" are all shown as a
     * single "-", while any other text is shown as given.
     */
    private void setUpValue(TextView textView, String value) {
        if (value == null || value.equals("null") || value.isEmpty() || value.equals("-") || value.equals("null--")) {
            textView.setText("-");
        } else {
            textView.setText(value);
        }
    }

    /**
     * Makes the icon visible and binds its click to a warning dialog with the given message, so
     * ineligible and under-review items share one path with different text.
     */
    private void nonEligible_Review_Dispute(final ImageView disputeWarningImg, final int disputeMsg) {
        disputeWarningImg.setVisibility(View.VISIBLE);
        disputeWarningImg.setOnClickListener(v -> showWarning(disputeMsg, v));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item finishes the activity directly instead of going through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the Adobe lifecycle for this screen, and the right-sliding transition pairs with
        // the left slide used when opening the dispute screen.
        AdobeCalls.pauseAdobeLifeCycle();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle is restarted on each resume and the screen state is tracked again, so
        // returning from an info or dispute screen reports another view.
        AdobeCalls.startAdobeLifeCycle();

        AdobeCalls.trackStateAccountInfo(
                getString(R.string.home_transactions_details),
                getString(R.string.transactions),
                AdobeCalls.getLanguage(),
                getString(R.string.transactions),
                getString(R.string.home_transactions),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, null
        );
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onAgencyInfoClick(TransactionDetailActivity transactionDetailActivity, View v) {
        // Each static method forwards to the matching private handler on the given instance; the
        // view argument is passed through unchanged.
        transactionDetailActivity.openAgencyInfo(v);
    }

    public static void onToolbarClassInfoClick(TransactionDetailActivity transactionDetailActivity, View v) {
        transactionDetailActivity.openToolbarClassInfo(v);
    }

    public static void onCbdExitPlazaInfoClick(TransactionDetailActivity transactionDetailActivity, View v) {
        transactionDetailActivity.openCbdExitPlazaInfo(v);
    }

    public static void onTollClassInfoFromRowClick(TransactionDetailActivity transactionDetailActivity, View v) {
        transactionDetailActivity.openTollClassInfoFromRow(v);
    }

    public static void onTollClassInfoClick(TransactionDetailActivity transactionDetailActivity, View v) {
        transactionDetailActivity.openTollClassInfo(v);
    }

    public static void onTollAgencyInfoClick(TransactionDetailActivity transactionDetailActivity, View v) {
        transactionDetailActivity.openTollAgencyInfo(v);
    }

    public static void onDetailViewClick(TransactionDetailActivity transactionDetailActivity, View v) {
        // Despite its name, this opens the exit plaza info view used by the toll layout.
        transactionDetailActivity.openTollExitPlazaInfo(v);
    }

    public static void navigateBack(TransactionDetailActivity transactionDetailActivity, View v) {
        // Goes through goBack, so it behaves like the toolbar navigation icon and calls
        // onBackPressed.
        transactionDetailActivity.goBack(v);
    }
}
