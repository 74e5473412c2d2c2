/*
 * Shows the detail screen for one toll bill or one violation passed in through intent extras, with
 * its amounts, a paged list of its transactions, and actions to pay, dispute or view a PDF copy.
 * onCreate reads the extras, fills the amount summary, registers LiveData observers on
 * InvoiceTransactionViewModel and requests the first page. Each page arrives in
 * onTransactionsLoaded, which appends it to the shared transactions list, rebuilds the adapter and
 * recomputes button state. Scrolling the NestedScrollView to its bottom requests another page
 * while fewer rows than the reported total have been fetched. generatePaySelected turns the held
 * invoice, or the selected violation rows, plus the billing name and address into the PayBillModel
 * handed to the payment screen.
 */
package com.rentatro.ezpass.ptb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dispute.DisputeTypeListActivity;
import com.rentatro.ezpass.ezpasssignup.activity.SignUpAndSaveActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivityNew;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.ptb.adapter_ptb.InvoiceTransactionAdapter;
import com.rentatro.ezpass.ptb.model.GetInvoiceTransactionsModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.ptb.view_model_ptb.InvoiceTransactionViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.PriceUtil;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Implements the transaction click callback so adapter rows can open
 * InvoiceTransactionDetailActivity through onTransactionClicked.
 */
public class InvoiceActivity extends SignupBaseSessionActivity implements OnInvoiceTransactionClicked {

    private static final String TAG = InvoiceActivity.class.getName();
    /**
     * Extra keys read in onCreate. INVOICE and VIOLATION are also written by
     * openDisputeListScreen, so DisputeTypeListActivity receives the same objects this screen
     * holds.
     */
    public static final String PTB_INVOICES = "PTB_INVOICE";
    public static final String INVOICE = "INVOICE";
    public static final String VIOLATION = "VIOLATION";
    public static final String FROM_DISPUTE_DETAIL = "FROM_DISPUTE_DETAIL";


    TextView txtPreviousBalance, txtCredits, txtTolls, txtFees, txtTotalDueImmediately, txtViolationNumber, tvInvoiceTitle, txtAmountLabel,
            txtTotalAmountHeader;


    LinearLayout buttonLayout;

    ConstraintLayout constrainPreviousBalance;

    MaterialButton btnPaySelected, btnPayBill, btnDetailDispute;
    /**
     * Formatted price strings built by PriceUtil in onCreate. They are set for a violation, or for
     * an invoice not opened from dispute detail; in any other case they stay null.
     */
    String amount, fee, overdueAmount, credits, tollAmount;
    private Menu optionsMenu;

    /**
     * Set only when the VIOLATION extra is non-null. It selects the violation branch of
     * generatePaySelected and the adapter's violation mode.
     */
    boolean isViolation = false;


    /**
     * Set when onScrollLoadMore requests a page and cleared in onTransactionsLoaded, so repeated
     * scroll events at the bottom do not send a second request for the same page.
     */
    private boolean isLoading = false;
    private boolean isSearchBill;
    /**
     * Running count of rows received across pages. Paging continues only while it is below
     * totalCount, which updateTotalCount parses from the view model's total-count string.
     */
    int totalItemsFetched = 0;
    private int totalCount = 0;
    /**
     * Page size, passed to loadTransactions as a string.
     */
    private String count = "10";
    /**
     * Page index for the first request is 1. After each page, onTransactionsLoaded sets it to
     * totalItemsFetched, and the next request uses that value plus one.
     */
    private int currentIndex = 1;

    Invoice invoice;

    PTBInvoices ptbInvoices;

    Violation violation;
    private LinearLayout lldisputedesc;
    /**
     * Holds every page's rows in arrival order. The adapter is built over this list, so selection
     * flags set on its InvoiceTransaction rows are what generatePaySelected reads. In
     * dispute-detail mode it is replaced by a filtered copy after each page.
     */
    List<TransactionItemType> transactions = new ArrayList<>();

    private InvoiceTransactionViewModel transactionsVM;
    private boolean isFromDisputeDetail = false;
    NestedScrollView nestedScrollView;

    /**
     * Keeps the outline, icon tint and text colour in step with the enabled state: colorAccent
     * when enabled, grey_500 when disabled.
     */
    private void btnEnableDisable(MaterialButton selectedButton, boolean isEnable) {
        if (isEnable) {
            selectedButton.setEnabled(true);
            selectedButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(InvoiceActivity.this, R.color.colorAccent)));
            selectedButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(InvoiceActivity.this, R.color.colorAccent)));
            selectedButton.setTextColor(ContextCompat.getColor(InvoiceActivity.this, R.color.colorAccent));

        } else {
            selectedButton.setEnabled(false);
            selectedButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(InvoiceActivity.this, R.color.grey_500)));
            selectedButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(InvoiceActivity.this, R.color.grey_500)));
            selectedButton.setTextColor(ContextCompat.getColor(InvoiceActivity.this, R.color.grey_500));
        }
    }

    /**
     * setSupportActionBar must run before getSupportActionBar, or the latter returns null. The bar
     * title is hidden because the screen shows its own title in tvInvoiceTitle. Navigation clicks
     * go through navigateBack to onBackPressed.
     */
    private void connectToolbar(MaterialToolbar mToolbar) {

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolbar.setNavigationOnClickListener(this::navigateBack);
        mToolbar.setNavigationContentDescription(getString(R.string.acc_back));

    }

    /**
     * Applies the same accent or grey colouring as btnEnableDisable to the dispute button, then
     * sets its enabled state from the same flag.
     */
    private void disputeButtonEnable(boolean isEnable) {
        btnDetailDispute.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(InvoiceActivity.this, isEnable ? R.color.colorAccent : R.color.grey_500)));
        btnDetailDispute.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(InvoiceActivity.this, isEnable ? R.color.colorAccent : R.color.grey_500)));
        btnDetailDispute.setTextColor(ContextCompat.getColor(InvoiceActivity.this, isEnable ? R.color.colorAccent : R.color.grey_500));
        btnDetailDispute.setEnabled(isEnable);
    }

    /**
     * Request built by getTransactions; it is replaced on every call.
     */
    GetInvoiceTransactionsModel model;

    /**
     * Builds the payment request from current screen state. In violation mode it collects only the
     * selected InvoiceTransaction rows. Otherwise it adds the held invoice whole, so invoice must
     * be non-null there. ptbInvoices is dereferenced without a check, so the PTB_INVOICE extra is
     * expected to be present.
     */
    private PayBillModel generatePaySelected() {

        int size = transactions.size();
        double[] extraAmount = {0.0};
        double[] invoiceAmount = {0.0};
        double[] violationAmount = {0.0};

        PayBillModel data = new PayBillModel();
        data.setInvoiceList(new ArrayList<>());
        data.setViolationList(new ArrayList<>());

        if (isViolation) {
            for (int i = 0; i < size; i++) {

                TransactionItemType currentItem = transactions.get(i);
                // Only InvoiceTransaction entries can be selected for payment; any other
                // TransactionItemType in the list is passed over.
                if (!(currentItem instanceof InvoiceTransaction)) continue;

                InvoiceTransaction transaction = (InvoiceTransaction) transactions.get(i);
                if (transaction.isSelected()) {
                    Violation violation = new Violation();
                    violation.setViolationNumber(transaction.getInvoiceNumber());
                    violation.setAgencyId(transaction.getRevAgencyId());
                    // The total due arrives as a string and is parsed here; a non-numeric value
                    // makes Double.parseDouble throw NumberFormatException. Fee and toll come from
                    // number objects via doubleValue.
                    violation.setAmountDue(Double.parseDouble(transaction.getTotalDue()));
                    violation.setViolationFee(transaction.getFeeAmount().doubleValue());
                    violation.setTollAmount(transaction.getTollAmount().doubleValue());

                    data.getViolationList().add(violation);
                    // Example: two selected rows with totals "12.50" and "7.25" give a violation
                    // total of 19.75, while the invoice total stays 0.0.
                    violationAmount[0] += violation.getAmountDue();
                }

            }


        } else {
            // The invoice is added regardless of any row selection, so Pay Bill always pays the
            // invoice's full total due.
            data.getInvoiceList().add(invoice);

            invoiceAmount[0] += invoice.getTotalAmountDue();
        }
        // extraAmount is never changed in this method, so the invoice total equals the sum of
        // invoice amounts.
        data.setInvoiceTotalAmount(invoiceAmount[0] + extraAmount[0]);
        data.setViolationTotalAmount(violationAmount[0]);
        // Both pay-all flags are sent as empty strings; the request always names its invoices or
        // violations explicitly.
        data.setPayAllInvoices("");
        data.setPayAllViolations("");
        BillingInfoModel billingAddress = new BillingInfoModel();
        // Name parts are trimmed and set only when non-blank, so a blank middle initial leaves the
        // model field unset. Address fields below are copied unchanged, including nulls.
        if (ptbInvoices.getFirstName() != null && !ptbInvoices.getFirstName().trim().isEmpty()) {
            billingAddress.setFirstName(ptbInvoices.getFirstName().trim());
        }
        if (ptbInvoices.getMiddleInitial() != null && !ptbInvoices.getMiddleInitial().trim().isEmpty()) {
            billingAddress.setMiddleInitial(ptbInvoices.getMiddleInitial().trim());
        }
        if (ptbInvoices.getLastName() != null && !ptbInvoices.getLastName().trim().isEmpty()) {
            billingAddress.setLastName(ptbInvoices.getLastName().trim());
        }
        billingAddress.setAddressLine(ptbInvoices.getAddressLine());
        billingAddress.setAddressLine2(ptbInvoices.getAddressLine2());
        billingAddress.setCity(ptbInvoices.getCity());
        billingAddress.setCountry(ptbInvoices.getCountry());
        billingAddress.setZipCode(ptbInvoices.getZipCode());
        billingAddress.setZipCodePlus(ptbInvoices.getZipCodePlus());
        billingAddress.setState(ptbInvoices.getState());
        data.setBillingInfo(billingAddress);
        return data;

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_invoice);
        MaterialToolbar mToolbar = findViewById(R.id.mtInvoiceToolbar);
        connectToolbar(mToolbar);
        // Either INVOICE or VIOLATION is expected. When both are present, the violation takes
        // precedence for the amount summary.
        invoice = getIntent().getParcelableExtra(INVOICE);
        violation = getIntent().getParcelableExtra(VIOLATION);
        isSearchBill = getIntent().getBooleanExtra("IS_SEARCH", false);
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        ptbInvoices = getIntent().getExtras().getParcelable(PTB_INVOICES);
        isFromDisputeDetail = getIntent().getExtras().getBoolean(FROM_DISPUTE_DETAIL);
        tvInvoiceTitle = findViewById(R.id.tvInvoiceTitle);
        lldisputedesc = findViewById(R.id.lldisputedesc);
        // Example: a bill number of "unbilled" gives the unbilled title, because the match ignores
        // case. A number "12345" gives the toll_bill_hash text followed by 12345. With no invoice,
        // the violation title is used.
        String screenTitle = ((invoice != null && invoice.getTollBillNumber() != null && !invoice.getTollBillNumber().isEmpty()) && invoice.getTollBillNumber().equalsIgnoreCase("UNBILLED")) ? getString(R.string.unbilled)
                : invoice != null ? getString(R.string.toll_bill_hash) + invoice.getTollBillNumber() : getString(R.string.violation);
        tvInvoiceTitle.setText(screenTitle);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        // The error text and its container live inside an included layout, so they are looked up
        // through that view rather than the activity.
        View includeView = findViewById(R.id.includeErrorInvoice);
        TextView tvErrorMessage = includeView.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeView.findViewById(R.id.llErrorMessage);

        txtPreviousBalance = findViewById(R.id.txtPreviousBalance);
        constrainPreviousBalance = findViewById(R.id.constrainPreviousBalance);
        txtCredits = findViewById(R.id.txtCredits);
        txtTolls = findViewById(R.id.txtTolls);
        txtFees = findViewById(R.id.txtFees);
        txtTotalDueImmediately = findViewById(R.id.txtTotalDueImmediately);
        txtTotalAmountHeader = findViewById(R.id.txtTotalAmountHeader);
        buttonLayout = findViewById(R.id.buttonLayout);
        ProgressBar pbInvoiceDetail = findViewById(R.id.pbInvoice);
        txtViolationNumber = findViewById(R.id.txtViolationNumber);
        txtAmountLabel = findViewById(R.id.txtAmountLabel);
        btnPaySelected = findViewById(R.id.btnPaySelected);
        btnPayBill = findViewById(R.id.btnPayBill);
        btnDetailDispute = findViewById(R.id.btnDetailDispute);
        LinearLayout headerLayout = findViewById(R.id.headerLayout);
        LinearLayout llViewBorder = findViewById(R.id.llViewBorder);
        LinearLayout headerSubLayout = findViewById(R.id.headerSubLayout);

        // In violation mode the payment button row and previous-balance block are hidden. Pay
        // Selected is hidden here too and is shown later by onTransactionsLoaded once rows arrive.
        if (violation != null) {
            isViolation = true;
            buttonLayout.setVisibility(View.GONE);
            btnPaySelected.setVisibility(View.GONE);
            constrainPreviousBalance.setVisibility(View.GONE);
            txtViolationNumber.setText(getString(R.string.violation_hash, violation.getViolationNumber()));
            txtViolationNumber.setVisibility(View.VISIBLE);
            // For a violation, the total and the overdue amount are both taken from getAmountDue.
            amount = PriceUtil.convertDoubleToPrice(violation.getAmountDue());
            tollAmount = PriceUtil.convertDoubleToPrice(violation.getTollAmount());
            fee = PriceUtil.convertDoubleToPrice(violation.getViolationFee());
            overdueAmount = PriceUtil.convertDoubleToPrice(violation.getAmountDue());
            credits = PriceUtil.convertDoubleToPrice(violation.getCredits());
            txtTolls.setText(Utils.formatAmount(tollAmount, true));
            txtFees.setText(Utils.formatAmount(fee, true));
            txtTotalAmountHeader.setText(Utils.formatAmount(amount, true));
            txtCredits.setText(Utils.formatAmount(credits, true));
            txtTotalDueImmediately.setText(Utils.formatAmount(amount, true));
            // Pay Selected gets its listener only in violation mode.
            btnPaySelected.setOnClickListener(this::openPaySelectedForViolation);

        } else {
            if (invoice != null) {
                // From dispute detail the header and summary are hidden and no amounts are
                // computed, so the price fields stay null.
                if (isFromDisputeDetail) {
                    buttonLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                    llViewBorder.setVisibility(View.GONE);
                    headerSubLayout.setVisibility(View.GONE);
                } else {
                    amount = PriceUtil.convertDoubleToPrice(invoice.getTotalAmountDue());
                    tollAmount = PriceUtil.convertDoubleToPrice(invoice.getNewTollsThisPeriod());
                    fee = PriceUtil.convertDoubleToPrice(invoice.getFee());
                    overdueAmount = PriceUtil.convertDoubleToPrice(invoice.getOverdueBalance());
                    credits = PriceUtil.convertDoubleToPrice(invoice.getCredits());
                    PriceUtil.formatAmountWithCommas(txtTolls, tollAmount, false);
                    PriceUtil.formatAmountWithCommas(txtFees, fee, false);
                    // The header total is parsed back to a double for Utils.formatAmount, while
                    // the other summary fields go through formatAmountWithCommas.
                    txtTotalAmountHeader.setText(Utils.formatAmount(Double.parseDouble(amount)));

                    PriceUtil.formatAmountWithCommas(txtPreviousBalance, overdueAmount, false);
                    PriceUtil.formatAmountWithCommas(txtCredits, credits, false);
                    PriceUtil.formatAmountWithCommas(txtTotalDueImmediately, amount, false);

                }
            }
        }

        // Attached in every mode, but the button sits in buttonLayout, which onTransactionsLoaded
        // shows only for an invoice not opened from dispute detail.
        btnPayBill.setOnClickListener(this::openPaySelectedForInvoice);
        findViewById(R.id.btnOk).setOnClickListener(this::finishActivity);

        transactionsVM = new ViewModelProvider(this).get(InvoiceTransactionViewModel.class);

        // The first page is requested before the observers are registered. LiveData delivers the
        // latest value once the activity is started, so that result still reaches
        // onTransactionsLoaded.
        getTransactions(currentIndex);

        RecyclerView rvInvoiceTransactions = findViewById(R.id.rvInvoiceTransactionsDispute);
        // With nested scrolling off, the list scrolls inside the NestedScrollView. That is why
        // paging is driven by the scroll view's listener rather than the RecyclerView.
        rvInvoiceTransactions.setNestedScrollingEnabled(false);
        rvInvoiceTransactions.setHasFixedSize(false);
        rvInvoiceTransactions.setLayoutManager(new LinearLayoutManager(this));

transactionsVM.getTransactions().observe(InvoiceActivity.this, list -> onTransactionsLoaded(rvInvoiceTransactions, list));

        transactionsVM.getProgressBarState().observe(InvoiceActivity.this, pbInvoiceDetail::setVisibility);
        transactionsVM.getErrorData().observe(InvoiceActivity.this, errorState -> showError(tvErrorMessage, llErrorMessage, errorState));
        transactionsVM.getInvoicesTotalCountLiveData().observe(InvoiceActivity.this, this::updateTotalCount);

        // Load the next page when the list is scrolled to the bottom
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollLoadMore);
        btnDetailDispute.setOnClickListener(this::openDisputeListScreen);
        // The border strip is hidden here in every mode, after the branch above.
        llViewBorder.setVisibility(View.GONE);
    }


    /**
     * Uses the toll bill number when an invoice is held, else the violation number. With neither,
     * the request is sent without a number. Page index and size are sent as strings.
     */
    public void getTransactions(int index) {
        model = new GetInvoiceTransactionsModel();
        if (invoice != null && invoice.getTollBillNumber() != null) {
            model.setInvoiceNumber(invoice.getTollBillNumber());
        } else if (violation != null && violation.getViolationNumber() != null) {
            model.setInvoiceNumber(violation.getViolationNumber());

        }
        transactionsVM.loadTransactions(model, String.valueOf(index),String.valueOf(count));
    }
    void finishActivity(View view) {
        finish();
    }

    void openDisputeListScreen(View view) {
        Intent intent = new Intent(InvoiceActivity.this, DisputeTypeListActivity.class);
        // Passes the view model's plain transaction list, so the dispute screen sees all fetched
        // rows. The cast requires that value to be an ArrayList.
        intent.putParcelableArrayListExtra("invoiceTransactionKey", (ArrayList<? extends Parcelable>) transactionsVM.getTransactionsPlainModel().getValue());
        intent.putExtra(INVOICE,invoice);intent.putExtra(VIOLATION,violation);

        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
    }


    /**
     * Reads invoice without a null check, so this is meant for invoice mode. The unbilled-amount
     * extra carries the invoice's total due.
     */
    void openPaySelectedForInvoice(View view) {
        Intent paySelected = new Intent(InvoiceActivity.this, PaySelectedActivityNew.class);
        paySelected.putExtra("PAY_SELECTED", generatePaySelected());
        paySelected.putExtra("LICENSE_PLATE", invoice.getPlateNumber());
        paySelected.putExtra("https://www.tollsbymailny.com/en/routers/invoices.html", true);
        paySelected.putExtra("TOLL_BILL_NUMBER", invoice.getTollBillNumber());
        paySelected.putExtra("IS_FROM_SEARCH", isSearchBill);
        paySelected.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, invoice.getTotalAmountDue());
        if (ptbInvoices != null) {
            paySelected.putExtra("DETAIL_PAY_TOLL_BILL", ptbInvoices);
            // Discount is passed as the string form of the value from ptbInvoices, and only when
            // ptbInvoices is present.
            paySelected.putExtra("DISCOUNT_AMOUNT", ptbInvoices.getDiscountAmount().toString());
        }
        startActivity(paySelected);
    }

    /**
     * Violation counterpart of openPaySelectedForInvoice. The violation number travels under the
     * toll bill key, and the unbilled amount is fixed at 0.0.
     */
    void openPaySelectedForViolation(View view) {
        Intent paySelected = new Intent(InvoiceActivity.this, PaySelectedActivityNew.class);
        paySelected.putExtra("PAY_SELECTED", generatePaySelected());
        paySelected.putExtra("LICENSE_PLATE", violation.getPlateNumber());
        paySelected.putExtra("https://www.tollsbymailny.com/en/routers/invoices.html", true);
        paySelected.putExtra("TOLL_BILL_NUMBER", violation.getViolationNumber());
        paySelected.putExtra("IS_FROM_SEARCH", isSearchBill);
        paySelected.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, 0.0);
        if (ptbInvoices != null) {
            paySelected.putExtra("DETAIL_PAY_TOLL_BILL", ptbInvoices);
            paySelected.putExtra("DISCOUNT_AMOUNT", ptbInvoices.getDiscountAmount().toString());
        }
        startActivity(paySelected);
    }

    void navigateBack(View view) {
        onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The view item opens the PDF copy. A null or empty file name shows the unavailable dialog
        // and consumes the click without starting the PDF screen.
        if (item.getItemId() == R.id.view) {
            Intent intent = new Intent(InvoiceActivity.this, PdfInvoiceActivity.class);
            if (invoice != null) {
                if (invoice.getPdfFileName() == null || invoice.getPdfFileName().isEmpty()) {
                    new CommonSingleButtonDialog(this, false, false, getString(R.string.pdf_unavailable), "", getString(R.string.copy_of_bill_is_unavailable), null).show();
                    return true;
                }
                intent.putExtra(PdfInvoiceActivity.PDF_FILE_NAME, invoice.getPdfFileName());
            } else if (violation != null) {
                if (violation.getPdfFile() == null || violation.getPdfFile().isEmpty()) {
                    new CommonSingleButtonDialog(this, false, false, getString(R.string.pdf_unavailable), "", getString(R.string.copy_of_bill_is_unavailable), null).show();
                    return true;
                }
                intent.putExtra(PdfInvoiceActivity.PDF_FILE_NAME, violation.getPdfFile());
            }
            // NEW_TASK is set on the intent before it is started.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only outside dispute detail. Without it, findItem returns null and
        // the visibility check below is skipped.
        if (!isFromDisputeDetail) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.toll_bill_menu, menu);
        }
        this.optionsMenu = menu;

        // Invoice-specific menu customization
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.view);
            if (item != null) {
                if (invoice != null) {
                    // An unbilled invoice has no bill copy, so the view item is hidden for it.
                    if (invoice.getTollBillNumber() != null && !invoice.getTollBillNumber().isEmpty() && invoice.getTollBillNumber().equalsIgnoreCase("UNBILLED")) {
                        item.setVisible(false);
                    }
                }
            }
        }
        return true;
    }


    @Override
    public void onPause() {
        // The tracking lifecycle is paused before the superclass call and restarted after it in
        // onResume.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The landing state is recorded on every resume, including returns from the payment or
        // detail screens.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_invoice_landing),
                getString(R.string.paytollbill),
                AdobeCalls.getLanguage(),
                getString(R.string.paytollbill),
                getString(R.string.paytollbill_details),
                null,
                null);
    }

    /**
     * The argument is not read; the result is recomputed from the current selection. Pay Selected
     * is enabled only for a violation with at least one selected row, and only when the
     * payment-allowed flag is "Y".
     */
    void evaluatePaySelectedEnabled(boolean isPaySelectedEnabled) {
        if (this.violation == null || generatePaySelected().getViolationList() == null || generatePaySelected().getViolationList().isEmpty()) {
            btnPaySelected.setEnabled(false);
        } else {

            // The flag comes from the shared response in PTBCallSingleton and is compared ignoring
            // case. btnPayBill uses the same rule in onTransactionsLoaded.
            btnPaySelected.setEnabled(Utils.isNotNullOrEmpty(PTBCallSingleton.getInstance().getPtbInvoiceRes().getIsAnyTBMPaymentAllowed()) && PTBCallSingleton.getInstance().getPtbInvoiceRes().getIsAnyTBMPaymentAllowed().equalsIgnoreCase("Y"));
        }
    }

    /**
     * Called for every page the view model posts. The page is appended first, so the adapter,
     * selection checks and dispute filter below all work on the full accumulated list.
     */
    private void onTransactionsLoaded(RecyclerView rvInvoiceTransactions, List<? extends TransactionItemType> list) {
        transactions.addAll(list);
        // An empty page hides the scroll view and payment buttons and shows the no-details view.
        // This applies to a later page as well as the first.
        if (list.isEmpty()) {
            findViewById(R.id.llNoDetailsFound).setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            btnPaySelected.setVisibility(View.GONE);
            return;
        }
        nestedScrollView.setVisibility(View.VISIBLE);
        if (isViolation && !isFromDisputeDetail) {
            btnPaySelected.setVisibility(View.VISIBLE);
            // Pay Selected is shown disabled unless rows kept from earlier pages are selected.
            // The adapter callback updates it when rows are toggled.
            btnPaySelected.setEnabled(false);
            if (transactions.stream().anyMatch(t -> t instanceof InvoiceTransaction && ((InvoiceTransaction) t).isSelected())) {
                evaluatePaySelectedEnabled(true);
            }
        }

        if (!isViolation && !isFromDisputeDetail) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        // In dispute-detail mode only rows of type TOLL are kept, replacing the list held by
        // earlier adapters.
        if (isFromDisputeDetail) {
            // Filter the transactions based on the conditions
            transactions = transactions.stream()
                    .filter(InvoiceActivity::isTollTransaction)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        }
        isLoading = false;
        // Example: a first page of 10 rows makes totalItemsFetched and currentIndex 10, so the
        // next scroll request asks for index 11. A second page of 10 makes both 20.
        currentIndex = totalItemsFetched += list.size();
        // A new adapter is built over the whole list on each page. evaluatePaySelectedEnabled is
        // passed as its selection callback.
        InvoiceTransactionAdapter adapter = new InvoiceTransactionAdapter(transactions, this, isSearchBill, this::evaluatePaySelectedEnabled, false, null);
        adapter.setViolation(isViolation);

        rvInvoiceTransactions.setVisibility(View.VISIBLE);
        rvInvoiceTransactions.setAdapter(adapter);
        // Dispute is enabled only for an invoice whose dispute status equals Consts.ELIGIBLE,
        // ignoring case. A violation therefore always gets a disabled dispute button.
        boolean disputeEnable = invoice != null && invoice.getDisputeAllowed() != null && invoice.getDisputeAllowed().equalsIgnoreCase(Consts.ELIGIBLE);
        // These two lists split the view model's TOLL rows by their disputable flag. The getValue
        // result must be non-null here.
        List<InvoiceTransaction> disputeList = transactionsVM.getTransactionsPlainModel().getValue().stream()
                .filter(InvoiceActivity::isDisputableToll)
                .collect(Collectors.toList());
        List<InvoiceTransaction> nonDisputeList = transactionsVM.getTransactionsPlainModel().getValue().stream()
                .filter(InvoiceActivity::isNonDisputableToll)
                .collect(Collectors.toList());
        // The dispute description shows only for an invoice, outside dispute detail, whose dispute
        // status is not eligible.
        if (isFromDisputeDetail || isViolation) {
            lldisputedesc.setVisibility(View.GONE);
        } else {
            if (disputeEnable) {
                lldisputedesc.setVisibility(View.GONE);

            } else {
                lldisputedesc.setVisibility(View.VISIBLE);
            }
        }
        txtAmountLabel.setText(getString(R.string.amount_due));
        disputeButtonEnable(disputeEnable);
        // Pay Bill is hidden for an unbilled invoice. Otherwise it is enabled only when the total
        // due is above zero and payment is allowed.
        if(

        invoice !=null&&invoice.getTollBillNumber() !=null&&invoice.getTollBillNumber().equalsIgnoreCase("UNBILLED")){
            btnPayBill.setVisibility(View.GONE);
        }
        if(invoice !=null&&invoice.getTotalAmountDue()>0){
            btnPayBill.setEnabled(Utils.isNotNullOrEmpty(PTBCallSingleton.getInstance().getPtbInvoiceRes().getIsAnyTBMPaymentAllowed()) && PTBCallSingleton.getInstance().getPtbInvoiceRes().getIsAnyTBMPaymentAllowed().equalsIgnoreCase("Y"));

        }else

        {
            btnPayBill.setEnabled(false);
        }

    }

    private void showError(TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
        // Messages containing HTML are rendered with HtmlCompat legacy mode; others are shown as
        // plain text.
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            tvErrorMessage.setText(HtmlCompat.fromHtml(errorState.getErrorMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            tvErrorMessage.setText(errorState.getErrorMessage());
        }
        llErrorMessage.setVisibility(View.VISIBLE);
        // On error the list and payment buttons are hidden in favour of the message.
        nestedScrollView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    private void updateTotalCount(String invoicesTotalCount) {
        // The total arrives as a string; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        totalCount = Integer.parseInt(invoicesTotalCount);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        GetInvoiceTransactionsModel model1 = new GetInvoiceTransactionsModel();
        // Reloads page "1" for the invoice or violation already held, without re-reading the new
        // intent's extras. If invoice is null, violation must be non-null. The accumulated list and
        // paging counters are reset first, so this page replaces the earlier rows.
        transactions = new ArrayList<>();
        totalItemsFetched = 0;
        currentIndex = 1;
        model1.setInvoiceNumber(invoice != null ? invoice.getTollBillNumber() : violation.getViolationNumber());
        transactionsVM.loadTransactions(model1, "1", count);
    }

    @Override
    public void onTransactionClicked(InvoiceTransaction transaction) {
        // Opens the detail screen for the tapped row with the slide-in animation also used by the
        // dispute screen.
        Intent intent = new Intent(this, InvoiceTransactionDetailActivity.class);
        intent.putExtra("EXTRA_TRANSACTION_DETAIL", transaction);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
    }

    @Override
    public void onEntryPlaza() {

    }

    @Override
    public void onTransactionClicked(TransactionItem transaction) {

    }

    // ---- static entry points for the merged-lambda dispatchers
    public static boolean isTollTransaction(TransactionItemType data) {
        // True only for InvoiceTransaction entries whose type is TOLL, ignoring case. Any other
        // entry type returns false before the cast.
        return data instanceof InvoiceTransaction && ((InvoiceTransaction) data).getType().equalsIgnoreCase("TOLL");
    }

    public static boolean isDisputableToll(InvoiceTransaction transaction) {
        // Counts a TOLL row as disputable when its disputable flag equals Consts.ELIGIBLE,
        // ignoring case.
        return transaction.getType().equalsIgnoreCase("TOLL") && transaction.getIsDisputable().equalsIgnoreCase(Consts.ELIGIBLE);
    }

    public static boolean isNonDisputableToll(InvoiceTransaction transaction) {
        // Complement of isDisputableToll among TOLL rows: a TOLL row matches exactly one of the
        // two filters.
        return transaction.getType().equalsIgnoreCase("TOLL") && !transaction.getIsDisputable().equalsIgnoreCase(Consts.ELIGIBLE);
    }

    public static void onInvoiceListLoaded(InvoiceActivity activity, RecyclerView recyclerView, List list) {
        // Forwards to the private page handler; the raw List is passed through without element
        // checks.
        activity.onTransactionsLoaded(recyclerView, list);
    }

    public static void onStringResult(InvoiceActivity activity, String invoicesTotalCount) {
        // Forwards to updateTotalCount with the same string parsing.
        activity.updateTotalCount(invoicesTotalCount);
    }

    public static void showErrorState(InvoiceActivity activity, TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
        // Forwards to showError with the views found in onCreate.
        activity.showError(tvErrorMessage, llErrorMessage, errorState);
    }

    /**
     * Fires on every scroll change. A page is requested only when no request is pending, the
     * content is scrolled exactly to its bottom, and fewer rows than the total have arrived.
     */
    void onScrollLoadMore(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        View view = nestedScrollView.getChildAt(0);
        // Distance the content can scroll. Example: content 2400 px tall in a 1600 px viewport
        // gives 800, so a request fires only when scrollY reaches exactly 800.
        int diff = (view.getMeasuredHeight() - nestedScrollView.getMeasuredHeight());
        if (!isLoading && (scrollY == diff)) {
            if (totalItemsFetched < totalCount) {
                isLoading = true;
                getTransactions(currentIndex + 1);


            }

        }
    }
}
