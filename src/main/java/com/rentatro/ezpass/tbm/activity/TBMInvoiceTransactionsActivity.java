/*
 * Shows a paged, filterable list of the account's invoice transactions and opens a detail screen
 * for a tapped row. A shared request model carries the filters (plate, start date, end date) and
 * the start index to the view model; the view model then publishes rows, a total count, progress
 * and errors, and the observers set up in onCreate apply them to the list, filter tags and error
 * panel. Scrolling down asks for the next page, and each page moves currentIndex on by its row
 * count. A new filter from the filter screen, or a tap on a tag, clears the list and restarts from
 * index 1.
 */
package com.rentatro.ezpass.tbm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.InvoiceTransactionDetailActivity;
import com.rentatro.ezpass.ptb.model.GetAllInvoiceTransactionsModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.ptb.model.TransactionList;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tbm.adapter.TBMInvoiceTransactionAdapter;
import com.rentatro.ezpass.tbm.view_model.TBMInvoiceTransactionViewModel;
import com.rentatro.ezpass.transactions.view.TransactionDetailActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CustomRecyclerView;
import com.rentatro.ezpass.utils.DateFormatter;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row taps from the adapter through OnInvoiceTransactionClicked; only the TransactionItem
 * overload does anything here.
 */
public class TBMInvoiceTransactionsActivity extends SignupBaseSessionActivity implements OnInvoiceTransactionClicked {
    public static final String IS_TBM_TRANSACTION = "IS_TBM_TRANSACTION";
    public static final String FILTER_MODEL = "FILTER_MODEL";
    public static final String PLATE_NUMBER_LIST = "PLATE_NUMBER_LIST";
    /**
     * Pairs the startActivityForResult call in openFilter with the check in onActivityResult, so
     * only results from the filter screen replace the request model.
     */
    public static final int REQUEST_CODE_OPEN_FILTER = 1000;
    private CustomRecyclerView rvTransactions;
    private TBMInvoiceTransactionViewModel transactionsVM;
    private TBMInvoiceTransactionAdapter adapter;
    private List<TransactionItemType> transactionList;
    private MaterialButton dateTag, plateTag;
    private TextView tvFilter;
    private ImageView imgFilter;
    private ConstraintLayout filtercl;
    private LinearLayout llError;

    /**
     * One-based index of the next row to request; it starts at 1 and grows by the size of each
     * non-empty page.
     */
    private int currentIndex = 1;
    /**
     * Stays 0 until the view model publishes a count, so scrolling cannot request a second page
     * before the first response sets it.
     */
    private int totalCount = 0;
    /**
     * Shared by every load path, so a page request made while scrolling reuses whatever filters
     * were last set. Its getters are called with isEmpty() without null checks, so each filter
     * field must be non-null.
     */
    private GetAllInvoiceTransactionsModel model;
    /**
     * Set when a load is requested and cleared only when rows or an error arrive. While it is set,
     * scrolling sends no further load request.
     */
    private boolean isAPICalled = false;

    /**
     * Sets up the back arrow and its accessibility label; tapping it behaves like the system back
     * button.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::handleNavigationBack);
    }

    private void handleNavigationBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbminvoice_transactions);
        connectToolbar(findViewById(R.id.toolbarTransactions));
        tvFilter = findViewById(R.id.tvFilter);
        imgFilter = findViewById(R.id.imgFilter);
        filtercl = findViewById(R.id.filtercl);
        dateTag = findViewById(R.id.dateTag);
        plateTag = findViewById(R.id.plateTag);

        View includeError = findViewById(R.id.includeErrorInvoice);
        TextView errorMsgTV = includeError.findViewById(R.id.tvErrorMessage);
        llError = includeError.findViewById(R.id.llErrorMessage);

        ProgressBar pb = findViewById(R.id.pbInvoice);
        transactionList = new ArrayList<>();
        transactionsVM = new ViewModelProvider(this).get(TBMInvoiceTransactionViewModel.class);
        rvTransactions = findViewById(R.id.rvInvoiceTransactions);
        rvTransactions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TBMInvoiceTransactionAdapter(transactionList, this, false);
        rvTransactions.setAdapter(adapter);

        model = new GetAllInvoiceTransactionsModel();
        // Runs before the observers below are attached, so the first rows or error reach this
        // screen only through those observers once they are registered.
        loadFirstPage();

        transactionsVM.getTbmTransactionsModel().observe(this, this::updateTotalCount);
        // Rows the view model still holds from before the screen was recreated are not appended
        // again; the first page is loaded anew above.
        Utils.observeNewValues(transactionsVM.getAllTransactions(), this, this::onTransactionsLoaded);
        transactionsVM.getProgressBarState().observe(this, pb::setVisibility);
        transactionsVM.errorData.observe(this, errorState -> showLoadError(errorMsgTV, errorState));
        dateTag.setOnClickListener(v->resetDateFilter(v));
        plateTag.setOnClickListener(v ->resetPlateFilter(v));


        rvTransactions.setOnRvScrollListener(new CustomRecyclerView.OnScrollListener() {
            @Override
            public void onGoDown() {
                // Example with a total of 45: pages of 20, 20 and 5 move currentIndex to 21, 41
                // and 46. After that, 46 <= 45 fails and no more pages are requested. A visible
                // progress bar also blocks a request while another load is showing progress.
                if (currentIndex <= totalCount && pb.getVisibility() != View.VISIBLE) {
                    transactionsVM.progressBarState.postValue(View.VISIBLE);
                    // These three setters write back the values already held, so the next page
                    // keeps the current filters.
                    model.setLicensePlate(!model.getLicensePlate().isEmpty() ? model.getLicensePlate() : "");
                    model.setEndDate(!model.getEndDate().isEmpty() ? model.getEndDate() : "");
                    model.setStartDate(!model.getStartDate().isEmpty() ? model.getStartDate() : "");
                    model.setStartIndex(String.valueOf(currentIndex));
                    // The flag stops a second request while one is pending, but the progress bar
                    // is still posted as visible above.
                    if(!isAPICalled)
                        transactionsVM.loadAllTransactions(model);
                    isAPICalled = true;
                }
            }

            @Override
            public void onGoUp() {

            }
        });
        imgFilter.setOnClickListener(this::handleFilterClick);
        tvFilter.setOnClickListener(this::handleFilterClick);
    }

    /**
     * Updates only the paging limit; rows arrive through the separate transactions stream.
     */
    private void updateTotalCount(TransactionList tbmTransactionsModel) {
        totalCount = tbmTransactionsModel.getTotalCount();
    }

    /**
     * Clears the in-flight flag and hides progress first, so scrolling can request again even when
     * the page is empty.
     */
    private void onTransactionsLoaded(List<TransactionItemType> transactionItemTypes) {
        isAPICalled = false;
        transactionsVM.progressBarState.postValue(View.GONE);
        // Reports a success state whose screen name is the transactions name followed by the
        // success suffix, with no error text.
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_transactions)+getString(R.string.success_screen), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill_details), getString(R.string.paytollbill_details), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null,null);
        if(model!=null) {
            // The date tag needs both ends of the range. The stored MM/dd/yyyy values are shown as
            // M/d/yy, which drops leading zeros and the century.
            if (!model.getStartDate().isEmpty() && !model.getEndDate().isEmpty()) {
                dateTag.setVisibility(View.VISIBLE);
                dateTag.setText(DateFormatter.formatDateLenient(model.getStartDate(), "MM/dd/yyyy", "M/d/yy") + " - " + DateFormatter.formatDateLenient(model.getEndDate(), "MM/dd/yyyy", "M/d/yy"));
            } else {
                dateTag.setVisibility(View.GONE);
            }

            // The plate tag shows hyphens as spaces, so a plate stored with hyphens is displayed
            // with spaces in their place.
            if (!model.getLicensePlate().isEmpty()) {
                plateTag.setVisibility(View.VISIBLE);
                plateTag.setText(model.getLicensePlate().replace("-"," "));
            } else {
                plateTag.setVisibility(View.GONE);
            }
        }else {
            filtercl.setVisibility(View.GONE);
        }


        // The filter bar is hidden only when neither tag is visible, whatever path set their
        // visibility above.
        if (dateTag.getVisibility() == View.GONE && plateTag.getVisibility() == View.GONE) {
            filtercl.setVisibility(View.GONE);
        } else {
            filtercl.setVisibility(View.VISIBLE);
        }
        // An empty page hides the list and shows the no-details panel, and currentIndex does not
        // move. Rows already in transactionList stay in the adapter but are not visible.
        if (transactionItemTypes.isEmpty()) {

            rvTransactions.setVisibility(View.GONE);
            findViewById(R.id.llNoDetailsFound).setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
        } else {
            transactionList.addAll(transactionItemTypes);
            // Moving by the row count, rather than by a fixed page size, keeps the next start
            // index correct when a page comes back short.
            currentIndex += transactionItemTypes.size();
            rvTransactions.setVisibility(View.VISIBLE);
            findViewById(R.id.llNoDetailsFound).setVisibility(View.GONE);
            llError.setVisibility(View.GONE);

        }

        // A full refresh is used because rows are only appended to the list the adapter already
        // holds.
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the in-flight flag so a later scroll can retry after an error. Earlier rows and the
     * current index are kept.
     */
    private void showLoadError(TextView textView, ErrorState errorState) {
        isAPICalled = false;
        transactionsVM.progressBarState.postValue(View.GONE);
        // Messages that Utils.containsHtml flags are rendered as HTML; all others are shown as
        // plain text.
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            textView.setText(Html.fromHtml(errorState.getErrorMessage()));
        } else {
            textView.setText(errorState.getErrorMessage());
        }
        llError.setVisibility(View.VISIBLE);
        // The error message is passed as the last argument, where the success report passes null.
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_transactions), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill_details), getString(R.string.paytollbill_details), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null,errorState.getErrorMessage());
    }

    /**
     * Drops only the date range and keeps the plate, then reloads from index 1 with an empty list.
     * totalCount is reset so scrolling cannot page until the new count arrives.
     */
    private void resetDateFilter(View v) {
        totalCount = 0;
        currentIndex = 1;
        transactionList.clear();
        adapter.notifyDataSetChanged();
        dateTag.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.GONE);
        findViewById(R.id.llNoDetailsFound).setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        model.setLicensePlate(!model.getLicensePlate().isEmpty() ? model.getLicensePlate() : "");
        model.setEndDate("");
        model.setStartDate("");
        model.setStartIndex(String.valueOf(currentIndex));
        transactionsVM.progressBarState.postValue(View.VISIBLE);
        transactionsVM.loadAllTransactions(model);
        // Set after the load call with no guard, so this reload is sent even if another request is
        // still pending.
        isAPICalled = true;
    }
    /**
     * Mirror of resetDateFilter: clears the plate, keeps both dates and restarts paging from index
     * 1.
     */
    private void resetPlateFilter(View v) {
        totalCount = 0;
        currentIndex = 1;
        transactionList.clear();
        adapter.notifyDataSetChanged();
        plateTag.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.GONE);
        findViewById(R.id.llNoDetailsFound).setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        model.setLicensePlate("");
        model.setEndDate(!model.getEndDate().isEmpty() ? model.getEndDate() : "");
        model.setStartDate(!model.getStartDate().isEmpty() ? model.getStartDate() : "");
        model.setStartIndex(String.valueOf(currentIndex));
        transactionsVM.progressBarState.postValue(View.VISIBLE);
        transactionsVM.loadAllTransactions(model);
        isAPICalled = true;
    }

    private void handleFilterClick(View view) {

        openFilter();
    }

    /**
     * Clears every filter for the initial load. The guard means a load that is still pending is
     * not sent twice.
     */
    private void loadFirstPage() {
        currentIndex = 1;
        transactionsVM.progressBarState.postValue(View.VISIBLE);
        model.setLicensePlate("");
        model.setEndDate("");
        model.setStartDate("");
        model.setStartIndex(String.valueOf(currentIndex));
        if(!isAPICalled)
            transactionsVM.loadAllTransactions(model);
        isAPICalled = true;
    }

    /**
     * The current model is passed so the filter screen can start from the filters now in use. The
     * plate list sent with it is always empty.
     */
    private void openFilter() {
        Intent intent = new Intent(this, TBMInvoiceTransactionFilterActivity.class);
        intent.putExtra(FILTER_MODEL, model);
        intent.putParcelableArrayListExtra(PLATE_NUMBER_LIST, new ArrayList<>());
        startActivityForResult(intent, REQUEST_CODE_OPEN_FILTER);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen, or any other request code, leaves the list and model as they
        // are.
        if (requestCode == REQUEST_CODE_OPEN_FILTER && resultCode == RESULT_OK) {
            // The returned model replaces the old one entirely, including its filters. A RESULT_OK
            // reply is expected to carry this extra.
            model = data.getParcelableExtra(FILTER_MODEL);
            currentIndex = 1; // reset pagination on new filter
            model.setStartIndex(String.valueOf(currentIndex));
            totalCount = 0; // reset total count for new filter
            currentIndex = 1;
            transactionList.clear();
            adapter.notifyDataSetChanged();
            transactionsVM.progressBarState.postValue(View.VISIBLE);
            transactionsVM.loadAllTransactions(model);
            isAPICalled = true;
            // The list is hidden until the new rows arrive, and onTransactionsLoaded shows it
            // again.
            rvTransactions.setVisibility(View.GONE);
            findViewById(R.id.llNoDetailsFound).setVisibility(View.GONE);
            llError.setVisibility(View.GONE);
        }
    }



    @Override
    public void onTransactionClicked(TransactionItem item) {
        Intent intent;
        // A null or non-TOLL type falls to the general detail screen, which gets
        // IS_TBM_TRANSACTION = true. Both screens receive the item under the same extra key.
        if(item.getIsTollorPayment()!=null && item.getIsTollorPayment().equals("TOLL")) {
             intent = new Intent(this, InvoiceTransactionDetailActivity.class);
        }else {
             intent = new Intent(this, TransactionDetailActivity.class);
            intent.putExtra(IS_TBM_TRANSACTION, true);
        }
        intent.putExtra("EXTRA_TRANSACTION_DETAIL", item);
        startActivity(intent);
        TBMInvoiceTransactionsActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }


    @Override
    public void onTransactionClicked(InvoiceTransaction transaction) {

    }

    @Override
    public void onEntryPlaza() {

    }

    @Override
    public void onPause() {
        // Pauses the analytics lifecycle, which onResume restarts.
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reports the screen state each time the screen comes back to the foreground, not
        // just when it is first created.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_transactions), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill_details), getString(R.string.paytollbill_details), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null,null);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onErrorStateChanged(TBMInvoiceTransactionsActivity activity, TextView textView, ErrorState errorState) {
        // Lets code outside an instance method reach the private error handler with the same
        // effect as the errorData observer.
        activity.showLoadError(textView, errorState);
    }
}
