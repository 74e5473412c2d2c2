/*
 * Presents the payment-method choices for a selected set of toll bills, violations or a collection
 * amount, shows the total due, and forwards the chosen method to the screen that performs the
 * payment. onCreate reads the launch extras into fields along one of three paths (violation
 * search, collection, or regular bills), and that path decides the balance and which options
 * appear. Lock flags from StatusCallTBMSingleton and the check flag from the dynamic cache then
 * grey out or hide the card, bank and check options. Each option's click handler copies the same
 * fields into an Intent, so onCreate must have set them before any click. A Google Pay result
 * arrives in onGooglePaySuccess, which builds an InvoicePaymentRequestModel and hands it to
 * PayBillViewModel; that view model's LiveData drives the progress bar, error alerts and the
 * success screen, and an OK from the success screen closes this one.
 */
package com.rentatro.ezpass.paybill.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.callbacks.OnLoggedInSuccessListener;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.StatusCallTBMSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.StatusCallTBM;
import com.rentatro.ezpass.ezpasssignup.activity.SignUpAndSaveActivity;
import com.rentatro.ezpass.googlepay.PayWithGooglePay;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.GooglePayResponseModel;
import com.rentatro.ezpass.model.add_funds.InvoiceListPaymentItem;
import com.rentatro.ezpass.model.add_funds.InvoicePaymentRequestModel;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.ptb.CommonDialogForTransferToEZPass;
import com.rentatro.ezpass.ptb.ConfirmPayNowActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.SaveEZPassActivity;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentRequest;
import com.rentatro.ezpass.ptb.transferToEZpass.callbacks.TransferToEZPassDialogListener;
import com.rentatro.ezpass.ptb.transferToEZpass.fragment.TransferToEZPassLoginFragment;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.gms.common.api.Status;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Implements the Google Pay callback, the login-success listener and the transfer dialog listener,
 * so the payment helper, the dialog and the login fragment all report back into this activity
 * rather than into separate handlers.
 */
public class PaySelectedActivityNew extends SignupBaseSessionActivity implements PayWithGooglePay.GooglePayCallback, OnLoggedInSuccessListener, TransferToEZPassDialogListener {
    private static final String PAY_TOLL_BILL = "PAY_TOLL_BILL";
    /**
     * Request code for the check payment screen. A RESULT_OK returned under this code makes
     * onActivityResult finish this screen without passing a result further up.
     */
    private static final int PAY_SELECTED_REQUEST = 924;

    /**
     * Extra key whose value onCreate always reads as a PayBillModel. On the violation-search path
     * the same extra is also read as a PayViolationModel. The key is reused when the model is
     * forwarded to each payment screen.
     */
    public static final String PAY_SELECTED = "PAY_SELECTED";
    public static final String IS_SEARCH_VIOLATION_NUMBER = "IS_SEARCH_VIOLATION_NUMBER";
    public static final String IS_FROM_SEARCH = "IS_FROM_SEARCH";
    public static final String ACCOUNT_NUMBER_KEY = "accountNumberKey";

    public static final String IS_CHECK_PAYMENT = "IS_CHECK_PAYMENT";

    public static final String LICENSE_PLATE = "LICENSE_PLATE";

    public static final String TOLL_BILL_NUMBER = "TOLL_BILL_NUMBER";
    public static final String IS_FROM_COLLECTION = "IS_FROM_COLLECTION";
    public static final String TBM_CHECK_PAY_SELECTED = "TBM_CHECK_PAY_SELECTED";
    public static final String IS_DIGITAL_WALLET = "isDigitalWallet";
    public static final String INVOICE_NUMBER = "INVOICE_NUMBER";
    public static final String COLLECTION = "collection";


    /**
     * Set only on the collection path from the SELECTION_MODE extra. On other paths it stays null
     * and is forwarded as null to the card, bank, check and wallet screens.
     */
    String strSelectionMode;

    private TextView txtTransfer;
    Button btnCancel;
    ProgressBar progressBar;
    CardView creditCardView;
    CardView bankAccountView;
    CardView checkView;
    CardView transferEZPassView;
    ImageView ivBankWarning;
    ImageView ivCheckWarning;
    ImageView ivCreditCardArrow;
    ImageView ivBankArrow;
    ImageView ivCheckArrow;
    ImageView ivCardWarningIcon;
    /**
     * Read from the COLLECTION extra key. It decides the toolbar title and is forwarded to every
     * payment screen.
     */
    private boolean isFromCollection = false;
    /**
     * Read only on the regular path. Only the check payment screen receives it, under
     * SignUpAndSaveActivity.UNBILLED_AMOUNT.
     */
    private double unbilledAmount;
    private String collectionAmount;
    private boolean isSearchViolNumber;
    private PTBInvoices ptbInvoices;


    private PayBillModel model;
    PaymentViewModel paymentViewModel;
    private PayViolationModel payViolationModel;
    private PayBillViewModel viewModel;
    private TextView txtAmountDueLabel;

    /**
     * Total shown in txtBalance once it passes through Utils.formatAmount. It stays "0.00" when
     * the activity starts without extras, because no branch in onCreate runs then.
     */
    private String balance = "0.00";

    private boolean isFromSearch;

    /**
     * Taken from AGENCY_ID on the collection path and otherwise left as an empty string. The card,
     * bank and check screens receive this field. The digital wallet path sends the value from
     * getAgencyIdForTBMDigitalPayment instead.
     */
    String agencyId = "";

    /**
     * Lock flags copied from the cached status response in onCreate. Each flag greys its option
     * and makes its click open a locked dialog instead of the payment screen. All three stay false
     * when no status response is cached.
     */
    private boolean isACHLocked = false;
    private boolean isNSFLocked = false;
    /**
     * Updated from the dynamic cache, either right away or when the fetch completes. When it ends
     * up false the check card is hidden.
     */
    private boolean checkPaymentEnabled = false;
    private String licensePlate;
    private String tollBillNumber;
    /**
     * Progress dialog made by Utils.createProgressBarDialog in initElements. It is shown and
     * hidden through handleProgressBarState as PaymentViewModel posts its save progress state.
     */
    private Dialog dialog;
    ImageView imgBank, imgCheck, imgCreditCard;
    TextView txtBankAccount, txtCheck, txtCreditCard;
    private boolean isCardChargeBack = false;
    private String discountAmt;
    private MaterialButton btnEzPass;
    /**
     * Invoice numbers from the collection path. The field starts as an empty list, but
     * getStringArrayList replaces it and returns null when the extra is absent, so null can be
     * forwarded.
     */
    private ArrayList<String> listSelectedUnselectedId = new ArrayList<>();
    /**
     * Vehicle lists loaded from the dynamic cache. onSaveEZPassClick passes them to
     * setSignUpDataModel together with the invoices. Both lists stay empty until the cache is
     * available.
     */
    private List<String> vehicleMakeList = new ArrayList<>();
    private List<String> vehicleScreenClassPrivateList = new ArrayList<>();
    CardView cardDigitalWallet;
    /**
     * Parcelable read on the collection path only. It is forwarded unchanged as
     * PAY_EXCLUDE_COLLECTION_DATA to the card, bank, check and wallet screens.
     */
    private CollectionInvoicePaymentRequest collectionInvoicePaymentRequest;

    /**
     * Created empty in initElements and sent to the check screen as CHECK_BILL. Nothing in this
     * class fills its fields.
     */
    private TBMCheckPaymentModel TBMCheckModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_selected_new);

        initElements();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFromCollection = extras.getBoolean(COLLECTION);
            isSearchViolNumber = extras.getBoolean(IS_SEARCH_VIOLATION_NUMBER);
            ptbInvoices = extras.getParcelable("DETAIL_PAY_TOLL_BILL");
            // String.valueOf turns an absent DISCOUNT_AMOUNT extra into the text "null" rather
            // than a null reference. That text is forwarded unchanged to the conversion screen.
            discountAmt = String.valueOf(extras.getString("DISCOUNT_AMOUNT"));
            if (ptbInvoices != null && ptbInvoices.getAccountType() != null) {
                // The account type BVIDEOUNREG hides both the conversion button and the transfer
                // card. The assignment at the end of this block checks the same type again, so the
                // transfer card stays hidden for it.
                if (ptbInvoices.getAccountType().equals("BVIDEOUNREG")) {
                    btnEzPass.setVisibility(View.GONE);
                    transferEZPassView.setVisibility(View.GONE);
                }
            }

            // Read here on every path, including the violation-search path, where the same extra
            // is also read as a PayViolationModel. All three paths forward this model, so it must
            // be present.
            model = getIntent().getExtras().getParcelable(PAY_SELECTED);

            // The flags choose one path. Violation search takes the amount from PayViolationModel.
            // Collection takes the amount and its selection data from extras. Otherwise the
            // balance is summed from the PayBillModel totals.
            if (isSearchViolNumber) {
                payViolationModel = extras.getParcelable(PAY_SELECTED);
                if (payViolationModel != null) {
                    // The balance becomes the violation's transaction amount formatted by
                    // PriceUtil. If the parcelable is missing, balance keeps its "0.00" default.
                    balance = PriceUtil.convertDoubleToPrice(payViolationModel.getTransactionAmount());
                }

            } else if (isFromCollection) {
                strSelectionMode = extras.getString("SELECTION_MODE");
                listSelectedUnselectedId = extras.getStringArrayList(INVOICE_NUMBER);
                collectionAmount = extras.getString("COLLECTION_AMOUNT");
                collectionInvoicePaymentRequest = extras.getParcelable("PAY_EXCLUDE_COLLECTION_DATA");
                agencyId = extras.getString("AGENCY_ID");
                // The label switches to the payment-amount string. The balance is formatted from
                // the COLLECTION_AMOUNT text, so this path depends on that extra.
                txtAmountDueLabel.setText(getString(R.string.payment_amount));
                balance = PriceUtil.convertDoubleToPrice(collectionAmount);
                transferEZPassView.setVisibility(View.GONE);
                btnEzPass.setVisibility(View.GONE);
            } else {
                // The transfer card is shown only when allowEzPassTransfer equals Consts.ELIGIBLE,
                // ignoring case. The assignment after the branches sets the card's visibility
                // again and decides its final state.
                transferEZPassView.setVisibility(ptbInvoices.getAllowEzPassTransfer()!= null && !ptbInvoices.getAllowEzPassTransfer().isEmpty()
                        && ptbInvoices.getAllowEzPassTransfer().equalsIgnoreCase(Consts.ELIGIBLE)
                        ? View.VISIBLE : View.GONE);
                licensePlate = extras.getString(LICENSE_PLATE);
                tollBillNumber = extras.getString(TOLL_BILL_NUMBER);
                isFromSearch = extras.getBoolean(IS_FROM_SEARCH);
                unbilledAmount = extras.getDouble(SignUpAndSaveActivity.UNBILLED_AMOUNT);
                // Example: an invoice total of 12.50 and a violation total of 30.00 add to 42.5,
                // which PriceUtil.convertDoubleToPrice formats for display.
                double invoiceAmount = model.getInvoiceTotalAmount();
                double violAmount = model.getViolationTotalAmount();
                balance = PriceUtil.convertDoubleToPrice(invoiceAmount + violAmount);
            }
            String amount;

            // A positive discount picks the string that embeds the formatted discount. Zero or a
            // negative value picks the text without an amount. ptbInvoices is read here on every
            // path, so the DETAIL_PAY_TOLL_BILL extra must be present.
            if (ptbInvoices.getDiscountAmount().floatValue() > 0) {
                amount = getResources().getString(R.string.convert_to_e_zpass_save, PriceUtil.convertDoubleToPrice(Double.parseDouble(ptbInvoices.getDiscountAmount().toString()))
                );
            } else {
                amount = getResources().getString(R.string.convert_to_e_zpass_save_no_amount);
            }
            btnEzPass.setText(ParceHTMLCode.parseHTMLCode(amount));

            // Eligibility alone decides the conversion button here: visible, enabled and fully
            // opaque when eligible, gone otherwise. This replaces any visibility set for the
            // button in the branches above.
            btnEzPass.setEnabled(ptbInvoices.isEligible());
            btnEzPass.setVisibility(ptbInvoices.isEligible() ? View.VISIBLE : View.GONE);
            btnEzPass.setAlpha(ptbInvoices.isEligible() ? 1f : 0.5f);

            // This runs on every path, so the transfer card ends up visible only when transfer is
            // marked eligible and the account type is not BVIDEOUNREG. That holds even on the
            // collection path, which hid the card above.
            transferEZPassView.setVisibility(ptbInvoices.getAllowEzPassTransfer() != null && !ptbInvoices.getAllowEzPassTransfer().isEmpty()
                    && ptbInvoices.getAllowEzPassTransfer().equalsIgnoreCase(Consts.ELIGIBLE) && !(ptbInvoices.getAccountType() != null && ptbInvoices.getAccountType().equals("BVIDEOUNREG")) ? View.VISIBLE : View.GONE);
        }
        // The toolbar title shows the payment string on the collection path and the pay-toll-bill
        // label on every other path.
        connectToolbar((MaterialToolbar) findViewById(R.id.toolbarPaySelected),
                getString(isFromCollection ? R.string.payment : R.string.pay_toll_bill_label));

        // All three lock flags are read from one cached status response. With no response cached,
        // all payment options keep their normal look and behaviour.
        if (StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse() != null) {
            isNSFLocked = StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse().getNsfLockFlag();
            isACHLocked = StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse().isAchLockFlag();
            isCardChargeBack = StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse().getChargeBackFlag();
        }
        ((TextView) findViewById(R.id.txtBalance)).setText(Utils.formatAmount(balance, true));
        // These observers connect PayBillViewModel's progress and error LiveData to this screen.
        // They feed the Google Pay request sent from onGooglePaySuccess.
        viewModel.progressBarState.observe(this, this::onProgressVisibilityChanged);
        viewModel.errorData.observe(this, this::onErrorDisplayed);

        // A locked option stays visible and clickable. Its arrow is swapped for a warning icon and
        // its background is set to cardGrey, and the click handler shows the lock dialog. The
        // check and card blocks below follow the same pattern.
        if (isACHLocked) {
            txtBankAccount.setAlpha(0.8f);
            imgBank.setAlpha(0.8f);
            bankAccountView.setVisibility(View.VISIBLE);
            ivBankArrow.setVisibility(View.GONE);
            ivBankWarning.setVisibility(View.VISIBLE);
            bankAccountView.setBackgroundColor(ContextCompat.getColor(this, R.color.cardGrey));
        }

        if (isNSFLocked) {
            txtCheck.setAlpha(0.8f);
            imgCheck.setAlpha(0.8f);
            checkView.setVisibility(View.VISIBLE);
            ivCheckWarning.setVisibility(View.VISIBLE);
            ivCheckArrow.setVisibility(View.GONE);
            checkView.setBackgroundColor(ContextCompat.getColor(this, R.color.cardGrey));
        }

        // This runs after the lock styling. When check payment is disabled in the cached data, it
        // hides the check card even if the NSF lock has just styled it.
        checkVehicleMakeListAndHideCheck();


        if (isCardChargeBack) {
            txtCreditCard.setAlpha(0.8f);
            imgCreditCard.setAlpha(0.8f);
            creditCardView.setVisibility(View.VISIBLE);
            ivCardWarningIcon.setVisibility(View.VISIBLE);
            ivCreditCardArrow.setVisibility(View.GONE);
            creditCardView.setBackgroundColor(ContextCompat.getColor(this, R.color.cardGrey));
        }

        // Listeners are attached last, once every field they forward has been read from the
        // extras.
        btnEzPass.setOnClickListener(this::onSaveEZPassClick);
        creditCardView.setOnClickListener(this::onCreditCardClick);
        bankAccountView.setOnClickListener(this::onBankAccountClick);
        checkView.setOnClickListener(this::onCheckPaymentClick);
        cardDigitalWallet.setOnClickListener(this::onDigitalWalletClick);
        transferEZPassView.setOnClickListener(this::showTransferToEZPassDialog);
    }

    /**
     * Applies the dynamic cache when it is already held by CacheSingleton. Otherwise it starts a
     * fetch whose success is handled by onDynamicCacheUpdated and whose failure is handled by
     * onDynamicCacheError.
     */
    private void checkVehicleMakeListAndHideCheck() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            vehicleMakeList = dynamicCacheResponse.getDynamicRes().getVehicleMakeList();
            vehicleScreenClassPrivateList = dynamicCacheResponse.getDynamicRes().getVehicleScreenClassPrivateList();
            // The check card is hidden when the flag is false and left as laid out when it is true.
            checkPaymentEnabled = dynamicCacheResponse.getDynamicRes().isCheckPaymentEnabledForTBM();
            if (!checkPaymentEnabled) checkView.setVisibility(View.GONE);
        } else {
            // While the fetch is pending, the check card keeps its layout visibility and the
            // vehicle lists stay empty. The view model comes from ViewModelProvider, so it is
            // scoped to this activity.
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(this, newVal -> onDynamicCacheUpdated(systemStatusViewModel, newVal));
            systemStatusViewModel.errorData.observe(this, this::onDynamicCacheError);
            systemStatusViewModel.getDynamicCache();
        }
    }

    /**
     * Chooses the agency id sent with a digital wallet payment. The violations' own ids are used
     * only when the selection has no invoices and at least one violation. Every other case,
     * including any mix with invoices, uses the INV_AGENCYID value taken from the cached status
     * response through Utils.checkStatusCallTBMInfo.
     */
    private String getAgencyIdForTBMDigitalPayment() {


        if (model.getInvoiceList().isEmpty() && !model.getViolationList().isEmpty()) {


            if (model.getViolationList().size() == 1) {
                // With a single violation, its id is used when non-null and non-empty. Otherwise
                // the status response value is used.
                if (model.getViolationList().get(0).getAgencyId() != null && !model.getViolationList().get(0).getAgencyId().isEmpty()) {
                    return model.getViolationList().get(0).getAgencyId();
                } else {
                    return Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID);
                }
            } else {
                // The ids are collected into a set to test whether they agree. Example: A, A, B
                // give a set of two, so the status value is used. A, A give a set of one and
                // return A. If every id is null, the set holds one null and null is returned.
                List<String> list = model.getViolationList().stream()
                        .map(Violation::getAgencyId)
                        .collect(Collectors.toList());

                Set<String> set = new HashSet<>(list);
                if (set.size() > 1) {
                    return Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID);
                } else {
                    return new ArrayList<>(set).get(0);
                }
            }
        }

        return Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID);

    }

    /**
     * Looks up every view and creates both view models through ViewModelProvider, so they belong
     * to this activity. It also attaches the observers that do not depend on the launch extras.
     */
    private void initElements() {
        txtTransfer = findViewById(R.id.txtTransfer);
        btnCancel = findViewById(R.id.btnCancel);
        progressBar = findViewById(R.id.progressBar);
        creditCardView = findViewById(R.id.creditCardView);
        bankAccountView = findViewById(R.id.bankAccountView);
        checkView = findViewById(R.id.checkView);
        transferEZPassView = findViewById(R.id.transferEZPAssView);
        btnEzPass = findViewById(R.id.btnEzPass);
        cardDigitalWallet = findViewById(R.id.cardDigitalWallet);
        txtAmountDueLabel = findViewById(R.id.txtAmountDueLabel);
        txtBankAccount = (TextView) findViewById(R.id.txtBankAccount);
        txtCheck = (TextView) findViewById(R.id.txtCheck);
        txtCreditCard = (TextView) findViewById(R.id.txtCreditCard);
        imgBank = findViewById(R.id.imgBank);
        imgCheck = findViewById(R.id.imgCheck);
        imgCreditCard = findViewById(R.id.imgCreditCard);
        ivBankArrow = findViewById(R.id.ivBankArrow);
        ivCheckArrow = findViewById(R.id.ivCheckArrow);
        ivBankWarning = findViewById(R.id.ivBankWarningIcon);
        ivCheckWarning = findViewById(R.id.ivCheckWarningIcon);
        ivCardWarningIcon = findViewById(R.id.ivCardWarningIcon);
        ivCreditCardArrow = findViewById(R.id.ivCreditCardArrow);
        TBMCheckModel = new TBMCheckPaymentModel();
        // The view model must exist before onCreate attaches its progress and error observers and
        // before onGooglePaySuccess sends a payment through it.
        viewModel = new ViewModelProvider(this).get(PayBillViewModel.class);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

        dialog = Utils.createProgressBarDialog(this);
        // The transfer card's text is set in code from the transfer string resource, not taken
        // from the layout.
        txtTransfer.setText(getResources().getString(R.string.transfer_to_ny_e_zpass_account));

        btnCancel.setOnClickListener(this::openDetailPayTollBill);
        // A null or empty merchant id triggers an alert, save progress toggles the progress
        // dialog, and a successful payment opens the success screen.
        paymentViewModel.merchantIdResult.observe(this, this::onMerchantIdResult);
        paymentViewModel.saveProgressBarState.observe(this, this::handleProgressBarState);
        viewModel.transactionsResult.observe(this, this::onPaymentSuccess);
    }

    /**
     * Observer for the fetch started in checkVehicleMakeListAndHideCheck. It loads the same lists
     * and check flag as the cached path and hides the check card when check payment is off.
     */
    private void onDynamicCacheUpdated(SystemStatusViewModel viewModel, Boolean isUpdated) {
        if (isUpdated) {
            DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
            vehicleMakeList = dynamicCacheResponse.getDynamicRes().getVehicleMakeList();
            vehicleScreenClassPrivateList = dynamicCacheResponse.getDynamicRes().getVehicleScreenClassPrivateList();
            checkPaymentEnabled = dynamicCacheResponse.getDynamicRes().isCheckPaymentEnabledForTBM();
            if (!checkPaymentEnabled) checkView.setVisibility(View.GONE);
            // Posting false means the LiveData no longer holds true, so an observer attached later
            // skips this update instead of applying it again.
            viewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * A failed cache fetch marks check payment as disabled.
     */
    void onDynamicCacheError(ErrorState errorState) {
        checkPaymentEnabled = false;
    }


    private void openDetailPayTollBill(View view) {
        Intent intent = new Intent(this, DetailPayTollBillActivity.class);
        // CLEAR_TOP together with SINGLE_TOP returns to an existing detail screen in the task,
        // removing the activities above it, instead of stacking a new one. finish then closes this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    void onMerchantIdResult(String merchantId) {
        // Only a null or empty merchant id produces an alert; any other value passes through
        // without action.
        if (merchantId == null || merchantId.isEmpty()) {
            showAlert(getString(R.string.error_merchant_id));
            return;
        }
    }


    void handleProgressBarState(Integer state) {
        // Utils maps the posted state onto the progress dialog created in initElements.
        Utils.handleProgressBar(state, dialog);
    }


    /**
     * Opens the success screen with request code 923 and puts the response's composite id into its
     * description. When that screen returns RESULT_OK, onActivityResult passes RESULT_OK up and
     * closes this screen.
     */
    void onPaymentSuccess(PayInvoiceResponseModel payBillResponse) {
        Intent intent = new Intent(this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        intent.putExtra("EXTRA_DESCRIPTION",
                getString(R.string.payment_description_pay_now, payBillResponse.getCompositeId()));

        intent.putExtra("ADOBE_PAGENAME", getString(R.string.paytollbill_invoice));
        startActivityForResult(intent, 923);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        //paytollbill_details_pay_googlepay_success_screen
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_googlepay) + getString(R.string.success_screen),
                getString(R.string.paytollbill_details), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill_details), getString(R.string.paytollbill_details),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }


    void onProgressVisibilityChanged(Integer visibility) {
        // The progress bar shows when the posted value is View.GONE and hides for any other value.
        progressBar.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows the error message from PayBillViewModel in an alert and records the same message with
     * the analytics page state.
     */
    void onErrorDisplayed(ErrorState errorId) {
        showAlert(errorId.getErrorMessage());

        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_googlepay),
                getString(R.string.paytollbill_violation),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation),
                getString(R.string.paytollbill_details),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorId.getErrorMessage());
    }

    /**
     * Opens the common transfer dialog with this activity as its first argument, passing its title
     * and explanation strings and the BEFORE_TRANSFER tag.
     */
    private void showTransferToEZPassDialog(View view) {
        CommonDialogForTransferToEZPass dialogForTransferToEZPass = new CommonDialogForTransferToEZPass();
        dialogForTransferToEZPass.transferToEZPassDialog(this, getString(R.string.transfer_toll_bill_to_e_zpass), getString(R.string.a_valid_e_zpass_tag_was_not_detected_at_the_time_of_your_toll_transaction_and_or_your_license_plate_was_not_on_your_e_zpass_account_only_toll_bill_and_unbilled_transactions_can_be_transferred_to_e_zpass_violations_must_be_paid_or_disputed_using_the_instructions_on_the_back_of_the_violation_notice), "BEFORE_TRANSFER");
    }

    /**
     * Hands the invoices and vehicle lists to setSignUpDataModel on a DetailPayTollBillActivity
     * instance, then opens SaveEZPassActivity. The toll bill amount comes from
     * Utils.checkPtbInvoicesTotalDue over the invoice response held in PTBCallSingleton, and the
     * discount text and account number are passed along with it.
     */
    private void onSaveEZPassClick(View view) {
        DetailPayTollBillActivity detailPayTollBillActivity = new DetailPayTollBillActivity();
        Intent intent = new Intent(getApplicationContext(), SaveEZPassActivity.class);
        detailPayTollBillActivity.setSignUpDataModel(ptbInvoices, vehicleMakeList, vehicleScreenClassPrivateList);
        intent.putExtra("TOLL_BILL_AMOUNT", String.valueOf(Utils.checkPtbInvoicesTotalDue(PTBCallSingleton.getInstance().getPtbInvoiceRes())));
        intent.putExtra("DISCOUNT_AMOUNT", discountAmt);
        intent.putExtra("conversionAccountNumber", ptbInvoices.getAccountNumber());
        startActivity(intent);
    }

    /**
     * When charged back, shows the lock dialog, whose OK only closes it. Otherwise forwards the
     * model, flags and collection data to CreditCardTBMActivity.
     */
    private void onCreditCardClick(View view) {
        if (isCardChargeBack) {
            int warningIcon = R.drawable.ic_warning_yellow;

            CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, getString(R.string.charge_back_locked_header), getString(R.string.charge_back_locked_desc), warningIcon, PaySelectedActivityNew::onContextResumeNoOp);
            dialog.show();
        } else {
            Intent intent = new Intent(this, CreditCardTBMActivity.class);
            intent.putExtra(PAY_SELECTED, model);
            intent.putExtra(IS_FROM_SEARCH, isFromSearch);
            intent.putExtra(COLLECTION, isFromCollection);
            intent.putExtra("SELECTION_MODE", strSelectionMode);
            intent.putExtra("COLLECTION_AMOUNT", collectionAmount);
            intent.putExtra("AGENCY_ID", agencyId);
            intent.putExtra("PAY_EXCLUDE_COLLECTION_DATA", collectionInvoicePaymentRequest);
            intent.putStringArrayListExtra(INVOICE_NUMBER, listSelectedUnselectedId);
            // The account number falls back to an empty string when the invoices or their account
            // number are missing. The bank and wallet screens use the same fallback.
            intent.putExtra(ACCOUNT_NUMBER_KEY, ptbInvoices != null && ptbInvoices.getAccountNumber() != null ? ptbInvoices.getAccountNumber() : "");
            startActivity(intent);
        }
    }

    /**
     * When ACH is locked, shows the lock dialog. Otherwise forwards the same set of extras as the
     * card path to BankAccountTBMActivity.
     */
    private void onBankAccountClick(View view) {
        if (isACHLocked) {
            int warningIcon = R.drawable.ic_warning_yellow;

            CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, getString(R.string.ach_locked_header), getString(R.string.ach_locked_desc), warningIcon, PaySelectedActivityNew::onContextStartNoOp);
            dialog.show();
        } else {
            Intent intent = new Intent(this, BankAccountTBMActivity.class);
            intent.putExtra(PAY_SELECTED, model);
            intent.putExtra(IS_FROM_SEARCH, isFromSearch);
            intent.putExtra(COLLECTION, isFromCollection);
            intent.putExtra("COLLECTION_AMOUNT", collectionAmount);
            intent.putExtra("SELECTION_MODE", strSelectionMode);
            intent.putExtra("AGENCY_ID", agencyId);
            intent.putStringArrayListExtra(INVOICE_NUMBER, listSelectedUnselectedId);
            intent.putExtra("PAY_EXCLUDE_COLLECTION_DATA", collectionInvoicePaymentRequest);
            intent.putExtra(ACCOUNT_NUMBER_KEY, ptbInvoices != null && ptbInvoices.getAccountNumber() != null ? ptbInvoices.getAccountNumber() : "");
            startActivity(intent);
        }
    }

    /**
     * When NSF is locked, shows the lock dialog. Otherwise opens the check screen for a result
     * under PAY_SELECTED_REQUEST. Unlike card and bank, it also sends the license plate, toll bill
     * number, unbilled amount, the empty check model and PAY_TOLL_BILL set to true.
     */
    private void onCheckPaymentClick(View view) {
        if (isNSFLocked) {
            int warningIcon = R.drawable.ic_warning_yellow;
            CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, getString(R.string.nsf_locked_header), getString(R.string.nsf_locked_desc), warningIcon, PaySelectedActivityNew::onContextStopNoOp);
            dialog.show();
        } else {
            Intent intent = new Intent(this, CheckPaymentTBMActivity.class);
            intent.putExtra("CHECK_BILL", TBMCheckModel);
            intent.putExtra(IS_FROM_SEARCH, isFromSearch);
            intent.putExtra(COLLECTION, isFromCollection);
            intent.putExtra("COLLECTION_AMOUNT", collectionAmount);
            intent.putStringArrayListExtra(INVOICE_NUMBER, listSelectedUnselectedId);
            intent.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, unbilledAmount);
            intent.putExtra(PAY_SELECTED, model);
            intent.putExtra("SELECTION_MODE", strSelectionMode);
            intent.putExtra("AGENCY_ID", agencyId);
            intent.putExtra("PAY_EXCLUDE_COLLECTION_DATA", collectionInvoicePaymentRequest);
            intent.putExtra(LICENSE_PLATE, licensePlate);
            intent.putExtra(PAY_TOLL_BILL, true);
            intent.putExtra(TOLL_BILL_NUMBER, tollBillNumber);
            startActivityForResult(intent, PAY_SELECTED_REQUEST);
        }
    }

    /**
     * Opens ConfirmPayNowActivity in digital-wallet mode. It also sends the violation-search flag,
     * which the card, bank and check paths do not forward.
     */
    private void onDigitalWalletClick(View view) {
        // The agency id is computed from the model at click time rather than taken from the
        // agencyId field.
        String tbmAgencyId = getAgencyIdForTBMDigitalPayment();
        Intent intent = new Intent(this, ConfirmPayNowActivity.class);
        intent.putExtra(IS_DIGITAL_WALLET, true);
        intent.putExtra(PAY_SELECTED, model);
        intent.putExtra(COLLECTION, isFromCollection);
        intent.putExtra("COLLECTION_AMOUNT", collectionAmount);
        intent.putStringArrayListExtra(INVOICE_NUMBER, listSelectedUnselectedId);
        intent.putExtra("PAY_EXCLUDE_COLLECTION_DATA", collectionInvoicePaymentRequest);
        intent.putExtra(IS_FROM_SEARCH, isFromSearch);
        intent.putExtra("SELECTION_MODE", strSelectionMode);
        intent.putExtra(IS_SEARCH_VIOLATION_NUMBER, isSearchViolNumber);
        intent.putExtra("PAY_EXCLUDE_COLLECTION_DATA", collectionInvoicePaymentRequest);
        intent.putExtra(ACCOUNT_NUMBER_KEY, ptbInvoices != null && ptbInvoices.getAccountNumber() != null ? ptbInvoices.getAccountNumber() : "");
        intent.putExtra("AGENCY_ID", tbmAgencyId);

        startActivity(intent);
    }

    /**
     * On a press outside the focused text field, clears its focus and hides the soft keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof TextInputEditText) {
                final Rect dest = new Rect();
                view.getGlobalVisibleRect(dest);
                // getRawX and getRawY are screen coordinates, which match the global visible
                // rectangle, so the test works wherever the field sits.
                if (!dest.contains((int) event.getRawX(), (int) event.getRawY())) {
                    view.clearFocus();
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the press still reaches the view under it after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 923 is the success screen's request code. RESULT_OK is passed to this activity's caller
        // before finishing, so the caller can react to the completed payment.
        if (requestCode == 923 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        // The check screen's RESULT_OK closes this screen without setting a result of its own.
        if (requestCode == PAY_SELECTED_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Nothing is done with this status callback.
     */
    @Override
    public void statusSuccess(boolean isSuccess) {

    }


    /**
     * Replaces the drawer_layout content with the login fragment built from the invoices and
     * license plate. The transaction goes on the back stack, so Back returns to the payment
     * choices. licensePlate is set only on the regular path and is null on the others.
     */
    @Override
    public void startTBMLoginFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.drawer_layout, TransferToEZPassLoginFragment.newInstance(ptbInvoices, licensePlate));
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.remove(new TransferToEZPassLoginFragment());
        fragmentTransaction.commit();
    }

    /**
     * Readiness reported by Google Pay is not used here.
     */
    @Override
    public void onGooglePayInitiate(boolean readyToPay) {

    }

    /**
     * Builds the invoice payment request from the Google Pay result and this screen's models, then
     * submits it through PayBillViewModel.
     */
    @Override
    public void onGooglePaySuccess(String paymentInfo) {
        // The payment data JSON is parsed with Gson. The token and card network sent to the server
        // come from its paymentMethodData.
        GooglePayResponseModel googlePayResponse = new Gson().fromJson(paymentInfo, GooglePayResponseModel.class);

        InvoicePaymentRequestModel invoicePaymentRequest = new InvoicePaymentRequestModel();
        invoicePaymentRequest.setToken(googlePayResponse.getPaymentMethodData().getTokenizationData().getToken());
        invoicePaymentRequest.setPayType(googlePayResponse.getPaymentMethodData().getInfo().getCardNetwork());
        ArrayList<InvoiceListPaymentItem> invoiceList = new ArrayList<>();
        // On the violation-search path, the billing details and amount come from
        // PayViolationModel, while the item list is still built from model.
        if (isSearchViolNumber) {
            invoicePaymentRequest.setFirstName(payViolationModel.getBillingInfo().getFirstName());
            invoicePaymentRequest.setLastName(payViolationModel.getBillingInfo().getLastName());
            invoicePaymentRequest.setMiddleName(payViolationModel.getBillingInfo().getMiddleInitial());
            invoicePaymentRequest.setAddressLine1(payViolationModel.getBillingInfo().getAddressLine());
            invoicePaymentRequest.setAddressLine2(payViolationModel.getBillingInfo().getAddressLine2());
            invoicePaymentRequest.setCity(payViolationModel.getBillingInfo().getCity());
            invoicePaymentRequest.setState(payViolationModel.getBillingInfo().getState());
            invoicePaymentRequest.setCountry(payViolationModel.getBillingInfo().getCountry());
            invoicePaymentRequest.setZipCode(payViolationModel.getBillingInfo().getZipCode());
            invoicePaymentRequest.setZipCodePlus("");
            // The amount is the violation's transaction amount converted by String.valueOf, so
            // 42.5 is sent as "42.5".
            invoicePaymentRequest.setTransactionAmount(String.valueOf(payViolationModel.getTransactionAmount()));

            // Violations go first, each with an empty status and tbViolation true, followed by
            // invoices with their own status and tbViolation false. Example: two violations and
            // one invoice give three items, with the violations at positions 0 and 1.
            if (!model.getViolationList().isEmpty()) {
                for (int i = 0; i < model.getViolationList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getViolationList().get(i).getViolationNumber());
                    invoiceListPaymentItem.setRowId(model.getViolationList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus("");
                    invoiceListPaymentItem.setTbViolation(true);
                    invoiceList.add(invoiceListPaymentItem);
                }
            }
            if (!model.getInvoiceList().isEmpty()) {
                for (int i = 0; i < model.getInvoiceList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getInvoiceList().get(i).getTollBillNumber());
                    invoiceListPaymentItem.setRowId(model.getInvoiceList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus(model.getInvoiceList().get(i).getInvoiceStatus());
                    invoiceListPaymentItem.setTbViolation(false);
                    invoiceList.add(invoiceListPaymentItem);
                }
            }

            invoicePaymentRequest.setInvoiceListPayment(invoiceList);
        } else {
            // On the other paths, the billing details come from the PayBillModel itself. The item
            // list is built in the same order as in the branch above.
            invoicePaymentRequest.setFirstName(model.getBillingInfo().getFirstName());
            invoicePaymentRequest.setLastName(model.getBillingInfo().getLastName());
            invoicePaymentRequest.setMiddleName(model.getBillingInfo().getMiddleInitial());
            invoicePaymentRequest.setAddressLine1(model.getBillingInfo().getAddressLine());
            invoicePaymentRequest.setAddressLine2(model.getBillingInfo().getAddressLine2());
            invoicePaymentRequest.setCity(model.getBillingInfo().getCity());
            invoicePaymentRequest.setState(model.getBillingInfo().getState());
            invoicePaymentRequest.setCountry(model.getBillingInfo().getCountry());
            invoicePaymentRequest.setZipCode(model.getBillingInfo().getZipCode());
            invoicePaymentRequest.setZipCodePlus("");
            double invoiceAmount = model.getInvoiceTotalAmount();
            double violAmount = model.getViolationTotalAmount();
            // The amount is the same sum shown as the balance in onCreate. Example: 12.5 plus 30.0
            // is sent as "42.5".
            invoicePaymentRequest.setTransactionAmount(String.valueOf(invoiceAmount + violAmount));

            if (!model.getViolationList().isEmpty()) {
                for (int i = 0; i < model.getViolationList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getViolationList().get(i).getViolationNumber());
                    invoiceListPaymentItem.setRowId(model.getViolationList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus("");
                    invoiceListPaymentItem.setTbViolation(true);
                    invoiceList.add(invoiceListPaymentItem);
                }
            }
            if (!model.getInvoiceList().isEmpty()) {
                for (int i = 0; i < model.getInvoiceList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getInvoiceList().get(i).getTollBillNumber());
                    invoiceListPaymentItem.setRowId(model.getInvoiceList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus(model.getInvoiceList().get(i).getInvoiceStatus());
                    invoiceListPaymentItem.setTbViolation(false);
                    invoiceList.add(invoiceListPaymentItem);
                }
            }

            invoicePaymentRequest.setInvoiceListPayment(invoiceList);
        }


        // Results come back through transactionsResult to onPaymentSuccess, and failures through
        // errorData to onErrorDisplayed, both observed by this activity.
        viewModel.payInvoicesGooglePay(invoicePaymentRequest, isSearchViolNumber);
    }

    @Override
    public void onGooglePayFailure(Status status) {
        // The status message from Google Pay is shown directly in an alert.
        showAlert(status.getStatusMessage());
    }

    @Override
    public void onPause() {
        // The analytics lifecycle is paused before the superclass pause runs.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        // After the superclass resume, the analytics lifecycle restarts and this page's state is
        // tracked.
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_details_pay), getString(R.string.paytollbill_violation), AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation), getString(R.string.paytollbill), null, null);

    }

    // ---- static entry points for the merged-lambda dispatchers
    /** OK on the charge-back lock dialog only closes it. */
    public static void onContextResumeNoOp(Context context) {
    }

    /** OK on the ACH lock dialog only closes it. */
    public static void onContextStartNoOp(Context context) {
    }

    /** OK on the NSF lock dialog only closes it. */
    public static void onContextStopNoOp(Context context) {
    }

    /**
     * Static forwarder that applies a cache update to the given activity, with the same effect as
     * the instance observer.
     */
    public static void onSystemStatusChanged(PaySelectedActivityNew activity, SystemStatusViewModel viewModel, Boolean isUpdated) {
        activity.onDynamicCacheUpdated(viewModel, isUpdated);
    }
}
