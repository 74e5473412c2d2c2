/*
 * Shows the transactions on one invoice that lack an entry plaza, lets the user narrow them by
 * plate, fills in entry plaza choices and submits a dispute. onCreate asks the view model for the
 * invoice's eligible plates. When they arrive, every plate is preselected, the plate grid is built
 * and, one second later, the first page of transactions is requested. Pages are appended to
 * filterList in onTransactionsLoaded, and scrolling down asks for the next page. Entry plaza lists
 * are cached per exit plaza, so one lookup can fill every row sharing that exit plaza. The submit
 * button sends one request per row that has a chosen entry plaza.
 */
package com.rentatro.ezpass.ptb;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.DisputePlateClick;
import com.rentatro.ezpass.callbacks.EntryPlazaApiCall;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dispute.adapters.MissingEnteryPlazaAdapter;
import com.rentatro.ezpass.dispute.model.EntryPlazaResponseModel;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.ptb.adapter_ptb.FilterAdapter;
import com.rentatro.ezpass.ptb.listener.FilterListener;
import com.rentatro.ezpass.ptb.model.EntryPlazaRequestModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.PlateListModel;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions.TbmMaxTollDetailsRequest;
import com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions.TbmMaxTollDetailsResponse;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CustomRecyclerView;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class MissingEntryPlaza extends SignupBaseSessionActivity implements FilterListener,
        OnInvoiceTransactionClicked, DisputePlateClick, EntryPlazaApiCall {
    @Override
    public void onEntryPlaza() {
        // Only shows a short toast when the callback fires.
        Toast.makeText(this, "onEntryPlazaClicked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTransactionClicked(TransactionItem transactionItem) {
    }

    @Override
    public void onTransactionClicked(InvoiceTransaction transactionItem) {
        // The tapped transaction travels to the detail screen as the "EXTRA_TRANSACTION_DETAIL"
        // extra.
        Intent i = new Intent(this, InvoiceTransactionDetailActivity.class);
        i.putExtra("EXTRA_TRANSACTION_DETAIL", transactionItem);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    private TextView selectedPlatesTv;
    private TextView tvError;
    private TextView noFilterTransactionsTv;
    private LinearLayout llError;
    private LinearLayout llNoDetailsFound;
    private ImageView imgInfo;
    /**
     * Row list handed to transactionAdapter at construction; it is final and only changed in
     * place, so the adapter always sees the current rows.
     */
    private final ArrayList<TransactionItemType> filterList = new ArrayList<>();
    /**
     * Plates from the view model, each with its selected flag; the filter grid adapter shares this
     * list.
     */
    private final List<PlateListModel> actualFilterList = new ArrayList<>();
    private MissingEnteryPlazaAdapter transactionAdapter;
    DisputeCommonViewModel viewModel;
    ProgressBar progressBar;
    MaterialButton btnDispute;
    private FilterAdapter adapter;
    private Dialog dialog;
    private String invoiceNumber;
    /**
     * Page size passed to getTbmMaxTollDetails.
     */
    private final String count = "10";
    /**
     * Cached entry plaza responses keyed by exit plaza; a fresh empty model is stored as soon as a
     * lookup is requested.
     */
    private final HashMap<String, EntryPlazaResponseModel> entryPlazaResponseModelHashMap = new HashMap<>();
    /**
     * Exit plaza mapped to adapter position mapped to row, so one response can update every row
     * with that exit plaza.
     */
    private final HashMap<String, HashMap<Integer, InvoiceTransaction>> invoiceTransactionsHashMap = new HashMap<>();
    /**
     * One-based offset of the next page; it grows by the size of each page received, so after a
     * first page of 10 it is 11.
     */
    private int currentIndex = 1;
    /**
     * Total row count reported by the server; paging stops once currentIndex passes it.
     */
    private int totalCount = 0;
    private TbmMaxTollDetailsRequest tbmMaxTollDetailsRequest;
    /**
     * Set when a page request goes out and cleared on a page or an error, so setPlateNumber does
     * not send overlapping requests.
     */
    private boolean isAPICalled = false;

    @Override
    public void click(int index) {
        // Old rows are dropped and the adapter notified before the toggle, so stale transactions
        // vanish while the list reloads.
        filterList.clear();
        llNoDetailsFound.setVisibility(View.GONE);
        transactionAdapter.notifyDataSetChanged();
        actualFilterList.get(index).setSelected(!actualFilterList.get(index).isSelected());
        checkDisputeButton();
        adapter.notifyItemChanged(index);
        // Publishes the changed selection so applyPlateSelection rebuilds the plate filter before
        // closeButton reloads page one.
        viewModel.setSelectedPlatesObj(actualFilterList);
        closeButton(actualFilterList.get(index));
    }

    public DisputeCommonViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missing_entry_plaza);
        connectToolbar(findViewById(R.id.mtMEPToolbar));

        selectedPlatesTv = findViewById(R.id.selectedPlatesTv);
        noFilterTransactionsTv = findViewById(R.id.noFilterTransactionsTv);
        progressBar = findViewById(R.id.progressBar);
        btnDispute = findViewById(R.id.btnDispute);
        tvError = findViewById(R.id.includeErrorMissingEntryPlaza).findViewById(R.id.tvErrorMessage);
        llError = findViewById(R.id.includeErrorMissingEntryPlaza).findViewById(R.id.llErrorMessage);
        llNoDetailsFound = findViewById(R.id.llNoDetailsFound);
        RecyclerView rvPlateFilter = findViewById(R.id.rvFilter);
        CustomRecyclerView rvDispute = findViewById(R.id.rvDispute);

        // Requires the launching intent to carry extras with "INVOICE_NUMBER"; every later request
        // uses this value.
        invoiceNumber = getIntent().getExtras().getString("INVOICE_NUMBER");
        dialog = Utils.createProgressBarDialog(this);

        viewModel = new ViewModelProvider(this).get(DisputeCommonViewModel.class);
        // Starts the plate lookup; its result drives showSelectedPlates, which in turn schedules
        // the first transaction page.
        viewModel.invoicePlateDetailsApi(invoiceNumber, Consts.ELIGIBLE);

        tbmMaxTollDetailsRequest = new TbmMaxTollDetailsRequest();

        viewModel.invoicePlateDetailsModelMutableLiveData
                .observe(this, platesList -> showSelectedPlates(rvPlateFilter, platesList));
        viewModel.progressBarState
                .observe(this, this::updateProgress);

        transactionAdapter = new MissingEnteryPlazaAdapter(this, filterList, this, this);
        rvDispute.setAdapter(transactionAdapter);
        btnDispute.setOnClickListener(this::submitDispute);
        viewModel.errorData.observe(this, this::showErrorState);
        viewModel.entryPlazaDisputeResultData
                .observe(this, this::onDisputeTracked);
        // The scroll listener reads currentIndex and totalCount, which updateTotalCount and
        // onTransactionsLoaded keep current.
        setRecyclerViewScroller(rvDispute, invoiceNumber);
        viewModel.tbmMaxTollDetailsCount.observe(this, this::updateTotalCount);
        viewModel.tbmMaxTollDetailsResponse
                .observe(this, transactions -> onTransactionsLoaded(rvDispute, transactions));

        // Each entry plaza response arrives as a pair of the response and its exit plaza, and
        // storeEntryPlazaResponse fans it out to the waiting rows.
        viewModel.getEntryPlazaLiveData().observe(this, this::storeEntryPlazaResponse);
        viewModel.adapterErrorData.observe(this, this::markEntryPlazaCalled);
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The info icon opens the lane and vehicle class screen; onTransactionsLoaded hides it
        // whenever no rows are shown.
        imgInfo = toolbar.findViewById(R.id.imgInfo);
        imgInfo.setVisibility(View.VISIBLE);
        imgInfo.setOnClickListener(this::openClassInfo);
        toolbar.setNavigationOnClickListener(this::navigateBack);
    }

    private void openClassInfo(View v) {
        startActivity(new Intent(this,
                LaneAndVehicleDetailsActivity.class)
                .putExtra("isClassInfo", true));
    }

    void navigateBack(View v) {
        onBackPressed();
    }

    private void reloadFirstPage() {
        loadFirstPage(invoiceNumber);
    }

    private void onTransactionsLoaded(
            CustomRecyclerView rvDispute,
            List<? extends TransactionItemType> transactions) {
        Utils.hideError(llError, tvError);
        // currentIndex is 1 only after loadFirstPage, so this block runs for a fresh list and
        // never for appended pages.
        if (currentIndex == 1) {
            filterList.clear();
            // No rows and no plates shows the general empty message. Plates with no rows shows the
            // no-details panel. Otherwise the dispute button and info icon appear.
            if (transactions.isEmpty() &&
                    actualFilterList.isEmpty()) {
                noFilterTransactionsTv.setVisibility(View.VISIBLE);
                btnDispute.setVisibility(View.GONE);
                llNoDetailsFound.setVisibility(View.GONE);
                rvDispute.setVisibility(View.GONE);
                imgInfo.setVisibility(View.GONE);
            } else {
                noFilterTransactionsTv.setVisibility(View.GONE);
                if (transactions.isEmpty()) {
                    llNoDetailsFound.setVisibility(View.VISIBLE);
                    btnDispute.setVisibility(View.GONE);
                    rvDispute.setVisibility(View.GONE);
                    imgInfo.setVisibility(View.GONE);
                } else {
                    llNoDetailsFound.setVisibility(View.GONE);
                    btnDispute.setVisibility(View.VISIBLE);
                    imgInfo.setVisibility(View.VISIBLE);
                }
            }
        }
        // Clearing the flag lets the next scroll or reload send a new request.
        isAPICalled = false;
        viewModel.progressBarState.postValue(View.GONE);
        if (!transactions.isEmpty()) {
            // next page starts after the items received so far
            currentIndex += transactions.size();
            // Each item is cast to InvoiceTransaction in addFilterTransaction, so the response
            // must hold only that type.
            transactions.stream()
                    .forEach(this::addFilterTransaction);
            rvDispute.setVisibility(View.VISIBLE);
        }
        transactionAdapter.notifyDataSetChanged();
        checkDisputeButton();
    }

    void storeEntryPlazaResponse(
            Pair<EntryPlazaResponseModel, String> pair) {
        // pair.second is the exit plaza and pair.first its response; caching first lets later
        // entryPlazaApiCall calls reuse the list without a new request.
        entryPlazaResponseModelHashMap.put(pair.second, pair.first);
        onExitPlazaResponseReceived(pair.second, pair.first.getPlazaIdPlazaName());
    }

    void markEntryPlazaCalled(
            Pair<?, Integer> pair) {
        ((InvoiceTransaction) filterList.get(pair.second)).entryPlazaApiCalled = true;
        transactionAdapter.notifyItemChanged(pair.second);
    }

    private void showSelectedPlates(
            RecyclerView rvPlateFilter,
            ArrayList<PlateListModel> platesList) {
        actualFilterList.clear();
        // Every plate starts selected, so the first page covers all plates of the invoice.
        platesList.forEach(MissingEntryPlaza::selectPlate);
        actualFilterList.addAll(platesList);

        // With a two-column grid, more than 6 plates means more than three rows, so the height is
        // capped at 180 dp. For example, density 2.0 gives 360 px.
        if (actualFilterList.size() > 6) {
            ViewGroup.LayoutParams params = rvPlateFilter.getLayoutParams();
            params.height = (int) (getResources().getDisplayMetrics().density * 180);
            rvPlateFilter.setLayoutParams(params);
        }

        viewModel.setSelectedPlatesObj(actualFilterList);

        if (actualFilterList.isEmpty()) {
            selectedPlatesTv.setVisibility(View.GONE);
        } else {
            rvPlateFilter.setLayoutManager(new GridLayoutManager(this, 2));
            adapter = new FilterAdapter(actualFilterList, this, this);
            rvPlateFilter.setAdapter(adapter);
            selectedPlatesTv.setVisibility(View.VISIBLE);
        }
        // Runs reloadFirstPage one second later on the main thread's handler, after the selection
        // has been published above.
        new Handler().postDelayed(this::reloadFirstPage, 1000);
    }

    void updateProgress(
            Integer integer) {
        Utils.handleProgressBar(integer, dialog);
    }

    void submitDispute(View view) {
        Utils.hideError(llError, tvError);
        ArrayList<EntryPlazaRequestModel> requestModels = new ArrayList<>();
        // Only rows whose missing entry plaza id is non-empty become requests, and the list is
        // sent even when no row qualifies.
        filterList.stream()
                .forEach(transactionItemType ->
                        addEntryPlazaRequest(requestModels, transactionItemType));
        viewModel.sendMissingEntryPlaza(requestModels);
    }

    void showErrorState(ErrorState errorState) {
        // Errors clear the in-flight flag and hide the progress state, so paging and reloads can
        // retry.
        isAPICalled = false;
        viewModel.progressBarState.postValue(View.GONE);
        Utils.showError(llError, tvError, errorState.getErrorMessage());
    }

    void onDisputeTracked(
            Object object) {
        Utils.hideError(llError, tvError);
        // Records the dispute in analytics before leaving the screen.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute_missing_entry_plaza) +
                getString(R.string.landing_page),
                getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill),
                getString(R.string.paytollbill_dispute),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        moveToDashboard();
    }

    void updateTotalCount(TbmMaxTollDetailsResponse response) {
        // Feeds the paging bound checked in onGoDown.
        totalCount = response.getTotalCount();
    }

    public static String plateLabel(PlateListModel plate) {
        // Builds the plate filter token, for example state "XX" and number "123" give "XX-123".
        return plate.getPlateState() + "-" + plate.getPlateNumber();
    }

    public static InvoiceTransaction asInvoiceTransaction(TransactionItemType tc) {
        return (InvoiceTransaction) tc;
    }

    public static boolean hasEntryPlazas(InvoiceTransaction transaction) {
        // A row counts as ready once its plaza list is non-empty; checkDisputeButton relies on
        // this.
        return !transaction.getPlazaList().isEmpty();
    }

    public void addFilterTransaction(
            TransactionItemType filterTransaction) {
        InvoiceTransaction t = asInvoiceTransaction(filterTransaction);
        filterList.add(filterTransaction);
    }

    public static void updateTransactionPlazas(MissingEntryPlaza activity, String exitPlaza, List<String> plazaList, Integer transactionIndex) {
        activity.updateTransactionPlazas(exitPlaza, plazaList, transactionIndex);
    }

    private void updateTransactionPlazas(
            String exitPlaza,
            List<String> plazaList,
            Integer transactionIndex) {
        // Precondition: entryPlazaApiCall must already have registered this exit plaza and
        // position, otherwise the first lookup returns null.
        InvoiceTransaction transaction =
                invoiceTransactionsHashMap.get(exitPlaza).get(transactionIndex);
        transaction.setPlazaList(plazaList);
        transaction.entryPlazaApiCalled = true;
        // transactionIndex is the adapter position saved in entryPlazaApiCall, so the right row is
        // redrawn.
        transactionAdapter.notifyItemChanged(transactionIndex);
    }

    private static boolean isPlateChecked(PlateListModel plate) {
        return plate.isSelected();
    }

    public static void addEntryPlazaRequest(
            ArrayList<EntryPlazaRequestModel> requestModels,
            TransactionItemType tc) {
        InvoiceTransaction transaction = asInvoiceTransaction(tc);
        // Rows without a chosen entry plaza are left out of the dispute.
        if (!transaction.getMissingEntryPlazaId().isEmpty()) {
            EntryPlazaRequestModel model = new EntryPlazaRequestModel();
            model.setEntryPlaza(transaction.getMissingEntryPlazaId());
            model.setInvoiceNo(transaction.getInvoiceNumber());
            model.setLaneTransactionId(transaction.getLaneTransactionId());
            requestModels.add(model);
        }

    }

    void applyPlateSelection(List<PlateListModel> plates) {
        // A null or empty list leaves the previous plate filter in place. A list with no checked
        // plates sets an empty string. Two checked plates give "XX-123,YY-456".
        if (plates != null && !plates.isEmpty()) {
            tbmMaxTollDetailsRequest.setPlate(
                    plates.stream()
                            .filter(MissingEntryPlaza::isPlateChecked)
                            .map(MissingEntryPlaza::plateLabel)
                            .collect(Collectors.joining(","))
            );
        }
    }

    private void checkDisputeButton() {
        // The button is enabled only when at least one plate is selected and at least one loaded
        // row has a non-empty plaza list.
        boolean valid = actualFilterList.stream().anyMatch(PlateListModel::isSelected);
        valid = filterList.stream()
                        .map(MissingEntryPlaza::asInvoiceTransaction)
                        .anyMatch(MissingEntryPlaza::hasEntryPlazas)
                && valid;

        if (valid) {
            btnDispute.setEnabled(true);
        } else {
            btnDispute.setEnabled(false);
        }
    }

    private void moveToDashboard() {
        Intent intent = new Intent(this, InvoiceActivity.class);
        // Clear-top with single-top returns to an existing InvoiceActivity in the back stack and
        // removes this screen and any above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void moveToSupportCenter() {
        Intent intentMyCases = new Intent(this, MyCasesActivity.class);
        // The "TBM_FLAG" extra is passed to the cases screen.
        intentMyCases.putExtra("TBM_FLAG", true);
        intentMyCases.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentMyCases);
        finish();
    }

    private void setPlateNumber() {
        // Observing here routes the current plate selection into tbmMaxTollDetailsRequest through
        // applyPlateSelection.
        viewModel.selectedPlatesObj.observe(this, this::applyPlateSelection);
        if (!isAPICalled)
            viewModel.getTbmMaxTollDetails("1", count, String.valueOf(currentIndex), tbmMaxTollDetailsRequest);
        isAPICalled = true;
    }

    private void loadFirstPage(String invoiceNumber) {
        // Resetting the offset makes onTransactionsLoaded treat the coming response as a fresh
        // list.
        currentIndex = 1;
        viewModel.progressBarState.postValue(View.VISIBLE);
        tbmMaxTollDetailsRequest.setInvoiceNumber(invoiceNumber);
        setPlateNumber();
    }

    private void setRecyclerViewScroller(CustomRecyclerView rvDispute, final String invoiceNumber) {
        rvDispute.setOnRvScrollListener(new CustomRecyclerView.OnScrollListener() {
            @Override
            public void onGoUp() {
            }

            @Override
            public void onGoDown() {
                // With totalCount 25 and pages of 10, requests start at 1, 11 and 21, and then
                // currentIndex 26 stops paging.
                if (currentIndex <= totalCount) {
                    // While the progress bar is visible a page is taken to be loading, so no
                    // second request is sent.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        viewModel.progressBarState.postValue(View.VISIBLE);
                        tbmMaxTollDetailsRequest.setInvoiceNumber(invoiceNumber);
                        setPlateNumber();
                    }
                }
            }
        });
    }

    @Override
    public void closeButton(PlateListModel item) {
        // Any plate toggle reloads from the first page with the new plate filter.
        loadFirstPage(invoiceNumber);
    }

    @Override
    public void entryPlazaApiCall(
            InvoiceTransaction invoiceTransaction, int transactionIndex) {
        // Each row is first registered under its exit plaza, so a later response can reach it
        // through onExitPlazaResponseReceived.
        if (!invoiceTransactionsHashMap.containsKey(invoiceTransaction.getExitPlaza())) {
            invoiceTransactionsHashMap.put(invoiceTransaction.getExitPlaza(),
                    new HashMap<>());
        }
        HashMap<Integer, InvoiceTransaction> transactionsByIndex =
                invoiceTransactionsHashMap.get(invoiceTransaction.getExitPlaza());
        Objects.requireNonNull(transactionsByIndex);
        transactionsByIndex.put(transactionIndex, invoiceTransaction);
        if (entryPlazaResponseModelHashMap.containsKey(invoiceTransaction.getExitPlaza())) {
            // A cached non-empty list fills the row at once without a network call and rechecks
            // the dispute button.
            if (entryPlazaResponseModelHashMap.get(invoiceTransaction.getExitPlaza()).
                    getPlazaIdPlazaName() != null &&
                    !(entryPlazaResponseModelHashMap.get(invoiceTransaction.getExitPlaza())
                            .getPlazaIdPlazaName().isEmpty())) {
                EntryPlazaResponseModel entryPlazaResponseModel =
                        entryPlazaResponseModelHashMap.get(invoiceTransaction.getExitPlaza());
                InvoiceTransaction transactionItemTypeListItem =
                        (InvoiceTransaction) filterList.get(transactionIndex);
                transactionItemTypeListItem.setPlazaList(
                        entryPlazaResponseModel.getPlazaIdPlazaName());
                transactionItemTypeListItem.entryPlazaApiCalled = true;
                transactionAdapter.notifyItemChanged(transactionIndex);
                checkDisputeButton();
            } else {
                // An empty cached entry is replaced and a fresh lookup is requested for this exit
                // plaza.
                entryPlazaResponseModelHashMap.put(invoiceTransaction.getExitPlaza(),
                        new EntryPlazaResponseModel());
                viewModel.getEntryPlaza(invoiceTransaction.getExitPlaza(), "1", transactionIndex);
            }
        } else {
            // First sight of this exit plaza stores an empty placeholder, then asks the view model
            // for its entry plazas.
            entryPlazaResponseModelHashMap.put(invoiceTransaction.getExitPlaza(),
                    new EntryPlazaResponseModel());
            viewModel.getEntryPlaza(invoiceTransaction.getExitPlaza(), "1", transactionIndex);
        }
    }

    public void onExitPlazaResponseReceived(
            String exitPlaza, List<String> entryPlazaListResponse) {
        if (invoiceTransactionsHashMap.containsKey(exitPlaza)) {
            // Applies the same plaza list to every registered row position for this exit plaza.
            invoiceTransactionsHashMap.get(exitPlaza)
                    .keySet()
                    .forEach(transactionIndex ->
                            updateTransactionPlazas(exitPlaza, entryPlazaListResponse, transactionIndex));
        }
        // Runs even for an unknown exit plaza, keeping the button in step with the rows.
        checkDisputeButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_dispute_missing_entry_plaza),
                getString(R.string.paytollbill), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill),
                getString(R.string.paytollbill_dispute), null, null);
    }

    @Override
    public void onPause() {
        // Analytics is paused before the base class pause runs.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }


    // ---- static entry points for the merged-lambda dispatchers
    public static void selectPlate(PlateListModel plate) {
        // Used by showSelectedPlates to preselect each incoming plate.
        plate.setSelected(true);
    }

    public static boolean isPlateSelected(PlateListModel plate) {
        return isPlateChecked(plate);
    }

    public static void onPlazaListLoaded(MissingEntryPlaza activity, CustomRecyclerView recyclerView, List transactions) {
        // Forwards to onTransactionsLoaded; every list item must be an InvoiceTransaction.
        activity.onTransactionsLoaded(recyclerView, transactions);
    }

    public static void onEntryListLoaded(MissingEntryPlaza activity, RecyclerView recyclerView, ArrayList transactions) {
        // The recycler view passed in must actually be a CustomRecyclerView, or the cast fails.
        activity.onTransactionsLoaded((CustomRecyclerView) recyclerView, transactions);
    }

    public static void runDeferredAction(MissingEntryPlaza activity) {
        // Same as the delayed reload posted by showSelectedPlates: loads page one for the stored
        // invoice.
        activity.reloadFirstPage();
    }
}
