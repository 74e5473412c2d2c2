/*
 * Lists the transactions of one toll bill or violation for dispute, loading them page by page from
 * InvoiceTransactionViewModel as the user scrolls down. Observers registered in initObservers feed
 * the total count, progress visibility, new pages and errors back into the activity, and pages are
 * appended to the list backing the adapter. Each selection change on a row rebuilds the list of
 * selected transactions, which enables the dispute button and is handed to
 * DisputeATransactionActivity. The view model must exist before initUI runs, because initUI
 * already requests the first page.
 */
package com.rentatro.ezpass.dispute;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnDisputeItemClickListener;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.InvoiceTransactionDetailActivity;
import com.rentatro.ezpass.ptb.adapter_ptb.InvoiceTransactionAdapter;
import com.rentatro.ezpass.ptb.model.GetInvoiceTransactionsModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.ptb.view_model_ptb.InvoiceTransactionViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class DisputeATransactionListActivity extends SignupBaseSessionActivity implements OnInvoiceTransactionClicked, OnDisputeItemClickListener {

    private TextView errorView;
    private LinearLayout llError;
    private RecyclerView rvTransactions;
    private ProgressBar pbInvoice;
    private ImageView imgInfo;


    private InvoiceTransactionAdapter adapter;
    private InvoiceTransactionViewModel transactionsVM;
    private MaterialButton btnDisputeTransactions;

    /**
     * Set when a further page is requested and cleared when a page result arrives, so the scroll
     * listener does not send overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Running count of items received, compared against totalCount to stop paging.
     */
    private int totalItemsFetched = 0;
    private int totalCount = 0;
    /**
     * The list handed to the adapter; pages are appended to it in place, and the adapter shows
     * them after notifyDataSetChanged.
     */
    private List<TransactionItemType> transactions = new ArrayList<>();
    private GetInvoiceTransactionsModel model;
    /**
     * Selected rows, rebuilt on each selection change; it is null until the first change and is
     * passed as is to the dispute screen.
     */
    private ArrayList<InvoiceTransaction> arrTransactionList;

    /**
     * After each page this becomes the number of items received, and the next request uses it plus
     * one.
     */
    private int currentIndex = 1;
    private String count = "10";

    private void initUI() {

        Invoice invoice = getIntent().getParcelableExtra("INVOICE");
        Violation violation = getIntent().getParcelableExtra("VIOLATION");

        View include = findViewById(R.id.includeErrorLogin);
        errorView = include.findViewById(R.id.tvErrorMessage);
        llError = include.findViewById(R.id.llErrorMessage);
        rvTransactions = findViewById(R.id.rvInvoiceTransactions);
        pbInvoice = findViewById(R.id.pbInvoice);
        imgInfo = findViewById(R.id.imgInfo);
        btnDisputeTransactions = findViewById(R.id.btnDisputeTransactions);
        View llDisputeDesc = findViewById(R.id.lldisputedesc);

        connectToolbar(findViewById(R.id.mtInvoiceToolbar), getString(R.string.dispute_a_transaction_label), false);
        adapter = new InvoiceTransactionAdapter(transactions, this, false, null, true, this);
        rvTransactions.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvTransactions.setAdapter(adapter);

        model = new GetInvoiceTransactionsModel();


        // The invoice's toll bill number is used when an invoice extra is present, otherwise the
        // violation number, otherwise an empty string.
        model.setInvoiceNumber(invoice != null ? invoice.getTollBillNumber() : (violation != null ? violation.getViolationNumber() : ""));
        getTransactions(1, count);

        // The description is hidden only when the invoice's dispute flag equals ELIGIBLE, ignoring
        // case; for a violation or a missing flag it stays visible.
        llDisputeDesc.setVisibility(invoice != null && invoice.getDisputeAllowed() != null && invoice.getDisputeAllowed().equalsIgnoreCase(Consts.ELIGIBLE) ? View.GONE : View.VISIBLE);

        // Starts disabled; it turns on only once a selection change leaves at least one
        // transaction selected.
        btnDisputeTransactions.setEnabled(false);
        btnDisputeTransactions.setOnClickListener(this::openDisputeScreen);
        rvTransactions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger paging.
                if (dy > 0) { // Scrolling down
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Paging triggers when no request is in flight, the last visible row has
                    // reached the end of the list, and the list holds at least as many rows as
                    // were fetched. For example, 10 items with the first visible row at 6 and 4
                    // rows visible gives 10 >= 10, so the next page is requested.
                    if (!isLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= totalItemsFetched) {
                        loadMoreItems(count);
                    }
                }
            }
        });
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 0));
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
    }

    /**
     * Each observer follows the activity lifecycle, and on becoming active it receives the latest
     * value posted.
     */
    private void initObservers() {
        transactionsVM.getInvoicesTotalCountLiveData().observe(this, this::updateTotalCount);
        transactionsVM.getProgressBarState().observe(this, pbInvoice::setVisibility);
        transactionsVM.getTransactions().observe(this, this::appendTransactions);
        transactionsVM.getErrorData().observe(this, this::showError);
    }

    private void updateTotalCount(String count) {
        // Until this arrives totalCount is 0, which makes loadMoreItems return at once. A
        // non-numeric string makes parseInt throw NumberFormatException.
        totalCount = Integer.parseInt(count);
    }

    /**
     * The loading flag is cleared for every result, even an empty page, so scrolling can request
     * again; an empty page leaves the list and counters untouched.
     */
    private void appendTransactions(List<TransactionItemType> transactions) {
        isLoading = false;

        if (!transactions.isEmpty()) {
            this.transactions.addAll(transactions);
            totalItemsFetched += transactions.size();
            // The next index follows from the item count: after a first page of 10 the next
            // request uses index 11.
            currentIndex = totalItemsFetched;
            adapter.notifyDataSetChanged();
            rvTransactions.setVisibility(View.VISIBLE);
        }
    }

    private void showError(ErrorState error) {
        // Messages containing HTML are rendered with legacy HTML parsing; all others are shown as
        // plain text.
        boolean containsError = Utils.containsHtml(error.getErrorMessage());
        if (containsError)
            errorView.setText(Html.fromHtml(error.getErrorMessage(), Html.FROM_HTML_MODE_LEGACY));
        else
            errorView.setText(error.getErrorMessage());
        llError.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current selection, which is null before any row changes selection, while the
     * button is still disabled.
     */
    private void openDisputeScreen(View view) {
        Intent intent = new Intent(DisputeATransactionListActivity.this, DisputeATransactionActivity.class);
        intent.putParcelableArrayListExtra("invoiceTransactionKey", arrTransactionList);
        startActivity(intent);
    }

    private void getTransactions(int index, String count) {
        transactionsVM.loadDisputeTransactions(model, String.valueOf(index), String.valueOf(count));
    }

    private void loadMoreItems(String count) {
        // Stops once the fetched items reach the reported total, for example 20 fetched of 20.
        if (totalItemsFetched >= totalCount) {
            return; // Stop fetching when all data is loaded
        }
        isLoading = true;
        getTransactions(currentIndex + 1, count);
    }

    /**
     * The view model is created before initUI because initUI requests the first page through it;
     * observers attached just after still receive the latest value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_a_transaction_list);

        transactionsVM = new ViewModelProvider(this).get(InvoiceTransactionViewModel.class);

        initUI();
        initObservers();
    }

    /**
     * Clicks on plain TransactionItem rows do nothing on this screen.
     */
    @Override
    public void onTransactionClicked(TransactionItem transaction) {
    }

    @Override
    public void onTransactionClicked(InvoiceTransaction transaction) {
        Intent intent = new Intent(DisputeATransactionListActivity.this, InvoiceTransactionDetailActivity.class);
        intent.putExtra("EXTRA_TRANSACTION_DETAIL", transaction);
        startActivity(intent);
        // A slide animation replaces the default activity transition.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onEntryPlaza() {

    }


    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }


    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute), getString(R.string.paytollbill),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill), getString(R.string.paytollbill_dispute),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);

    }

    /**
     * Called when a row's selection changes; the selected state itself is kept on each
     * InvoiceTransaction.
     */
    @Override
    public void onDisputeTransactionClicked(InvoiceTransaction item) {

        // Refresh the list so the changed selection is shown
        rvTransactions.post(() -> adapter.notifyDataSetChanged());

        // Rebuilt from scratch by scanning every loaded item and keeping the selected
        // InvoiceTransaction entries; other item types are skipped.
        arrTransactionList = new ArrayList<>();
        for (int i = 0; i < transactions.size(); i++) {
            if (transactions.get(i) instanceof InvoiceTransaction) {
                InvoiceTransaction tempItem = (InvoiceTransaction) transactions.get(i);
                if (tempItem.isSelected())
                    arrTransactionList.add(tempItem);
            }
        }
        // The dispute button is enabled only when at least one transaction is selected.
        btnDisputeTransactions.setEnabled(arrTransactionList != null && !arrTransactionList.isEmpty());
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void openDisputeScreen(DisputeATransactionListActivity disputeATransactionListActivity, View view) {
        disputeATransactionListActivity.openDisputeScreen(view);
    }

    public static void updateTotalCount(DisputeATransactionListActivity disputeATransactionListActivity, String count) {
        disputeATransactionListActivity.updateTotalCount(count);
    }

    public static void appendTransactions(DisputeATransactionListActivity disputeATransactionListActivity, List<TransactionItemType> transactions) {
        disputeATransactionListActivity.appendTransactions(transactions);
    }

    public static void showError(DisputeATransactionListActivity disputeATransactionListActivity, ErrorState error) {
        disputeATransactionListActivity.showError(error);
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    public static void onNavigateBack(DisputeATransactionListActivity disputeATransactionListActivity, View view) {
        disputeATransactionListActivity.onNavigateBack(view);
    }
}
