/*
 * Shows a paged, filterable list of collection invoice transactions, lets the user pick which to
 * pay, and opens the payment screen with that choice. onCreate requests the first page through
 * CollectionViewModel and registers observers for transaction data, progress state and errors.
 * Each non-empty response reaches onTransactionsLoaded, which either builds a fresh adapter or
 * hands the page to the existing one. violationList is shared with the adapter and, once a
 * response arrives, holds a header row at index 0 carrying the total amount, so transactions start
 * at index 1. Filters reset paging through getFilteredList, checkbox changes record ids plus an
 * include or exclude mode, and the pay button sends both on with a PayBillModel built from the
 * selected rows; public static forwarders let other classes reach the private handlers.
 */
package com.rentatro.ezpass.collections;

import androidx.activity.result.ActivityResult;
import com.rentatro.ezpass.ptb.model.InvoiceTransactionResponseModel;
import com.google.android.material.appbar.MaterialToolbar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnInvoiceTransactionClicked;
import com.rentatro.ezpass.collections.adapter.CollectionTransactionNewAdapter;
import com.rentatro.ezpass.collections.enums.CheckSelectionMode;
import com.rentatro.ezpass.collections.listner.SelectViolation;
import com.rentatro.ezpass.collections.model.FilterModelCollection;
import com.rentatro.ezpass.collections.model.GetCollectionTransactionRequestModel;
import com.rentatro.ezpass.collections.viewmodel.CollectionViewModel;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.ezpasssignup.activity.SignUpAndSaveActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.ptb_invoice.VehicleDetail;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivityNew;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.ptb.InvoiceTransactionDetailActivity;
import com.rentatro.ezpass.ptb.model.CollectionInvoiceListPayment;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePayment;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentRequest;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.ptb.model.TransactionItem;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.DateFormatter;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * CollectionTransactionActivity handles the display and interaction with collection transactions.
 * It allows users to view, select/unselect transactions, apply filters, and initiate payment.
 */
public class CollectionTransactionActivity extends SignupBaseSessionActivity implements SelectViolation,
        CollectionTransactionNewAdapter.OnFilterClickListener, OnInvoiceTransactionClicked {

    /**
     * Called when the filter is closed; applies the chosen filters.
     */

    @Override
    public void onFilterClosed(ArrayList<FilterModelCollection> filterModelCollection) {
        // Goes through the same path as a FilterActivity result, so a null or empty list falls
        // through to an unfiltered reload.
        applyFilterLogic(filterModelCollection);
    }
    // UI elements
    private RecyclerView rvCollectionTransactions;
    private ProgressBar pbCollection;
    /**
     * textViewAmount shows the selected amount, the two filter labels show at most the first two
     * filters, and errorView holds the message set by showError.
     */
    private TextView textViewAmount, textViewFilter1, textViewFilter2, errorView;
    /**
     * Summary bar under the toolbar holding the amount and filter labels; it is hidden by a scroll
     * gesture at the top of the list, when filters are applied and on error.
     */
    private ConstraintLayout layoutBelowToolbar;
    /**
     * Every path that turns this button on goes through enableDisabled, so it can be enabled only
     * when the payment-allowed flag is Y.
     */
    private MaterialButton btnOk;

    // Adapter and data models
    private CollectionTransactionNewAdapter adapter;
    /**
     * Criteria and start index of the last page request; the scroll listener reads it to compute
     * the next start index, and getFilteredList replaces it on a reset.
     */
    private GetCollectionTransactionRequestModel collectionTransactionRequestModel;
    private LinearLayout llError;
    /**
     * Last filters returned by FilterActivity; null until the first OK result, and while it is
     * null or empty the first page starts fully selected.
     */
    private ArrayList<FilterModelCollection> filterList;
    /**
     * Shared with the adapter; index 0 is a header row built from the total amount, so the number
     * of fetched transactions is the size minus one.
     */
    private List<InvoiceTransaction> violationList = new ArrayList<>();
    private CollectionViewModel viewModel;
    /**
     * Entries of the form state, space, plate number, passed to FilterActivity as the plates to
     * choose from.
     */
    private ArrayList<String> plateList = new ArrayList<>();
    /**
     * Total amount string from the latest non-empty response; it is parsed as a double for the
     * header row and passed to each new adapter.
     */
    private String collectionAmount;
    /**
     * Rebuilt on every pay tap and filled with mode, flow, amount and invoice list only in exclude
     * mode.
     */
    private CollectionInvoicePaymentRequest collectionInvoicePaymentRequest;
    /**
     * Invoice ids whose meaning depends on checkSelectionMode: unselected ids under EXCLUDE,
     * selected ids under INCLUDE, with null ids removed.
     */
    private ArrayList<String> listSelectedUnselectedId = new ArrayList<>();
    /**
     * Set when a scroll-triggered request starts and cleared by each response and by showError, so
     * only one page request is in flight at a time.
     */
    private boolean isLoading = false;
    /**
     * Total transaction count reported by the server; while it is 0 or 1 the scroll listener never
     * requests another page.
     */
    private int totalCount = 0;
    /**
     * Recomputed on each downward scroll as the list size minus the header row.
     */
    private int totalItemsFetched = 0;
    /**
     * Intent extra key under which the selection mode's enum name is sent to the payment screen.
     */
    public static final String SELECTION_MODE = "SELECTION_MODE";
    /**
     * Invoice details from the DETAIL_PAY_TOLL_BILL extra; it supplies billing info and the
     * discount and is forwarded to the payment screen.
     */
    private PTBInvoices model;
    /**
     * Whether the listed invoice ids are included in or excluded from the payment.
     */
    public CheckSelectionMode checkSelectionMode;

    /**
     * Launcher for filter activity result.
     */
    private final ActivityResultLauncher<Intent> filterResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultAmountListener(this, 0)
    );

    /**
     * Initializes the activity, view models, RecyclerView, and event listeners.
     *
     * @param savedInstanceState Bundle containing saved state
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_transactions);
        // Scoped to this activity through ViewModelProvider, so the view model outlives
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(CollectionViewModel.class);
        // Views must be bound before the scroll listener, observers and pay button below use them.
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            model = bundle.getParcelable("DETAIL_PAY_TOLL_BILL");
        }
        // First request uses empty criteria and "1" as the third argument, matching the start
        // index "1" that getFilteredList sets on a reset.
        collectionTransactionRequestModel = new GetCollectionTransactionRequestModel("", "", "1", "");
        viewModel.loadCollectionTransactions(collectionTransactionRequestModel);
        // Handles two jobs: toggling the summary bar while the first row is visible, and
        // requesting the next page when scrolling down near the end.
        rvCollectionTransactions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // 10dp converted to pixels so the toggle threshold does not depend on screen
                    // density; smaller scroll steps leave the bar as it is.
                    final int SCROLL_THRESHOLD = Utils.dpToPx(CollectionTransactionActivity.this, 10);

                    // At the top of the list, a dy below minus the threshold hides the bar, and a
                    // dy above the threshold shows it and redraws the filter labels.
                    if (dy < -SCROLL_THRESHOLD && firstVisibleItem == 0) {
                        layoutBelowToolbar.setVisibility(View.GONE);
                    } else if (dy > SCROLL_THRESHOLD && firstVisibleItem == 0) {
                        layoutBelowToolbar.setVisibility(View.VISIBLE);
                        updateFilters(textViewFilter1, textViewFilter2, filterList);
                    }

                    // Only downward scrolls (positive dy) can trigger paging.
                    if (dy > 0) {
                        LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager1 != null) {
                            int visibleItemCount = layoutManager1.getChildCount();
                            // One less than the item count, so the check fires when the last
                            // visible row is the second to last; e.g. 11 items with first visible
                            // 2 and 8 visible gives 10 >= 10.
                            int totalItemCount = layoutManager1.getItemCount() - 1;
                            int firstVisibleItemPosition = layoutManager1.findFirstVisibleItemPosition();
                            // The header row is excluded from the fetched count.
                            totalItemsFetched = violationList.size()-1;

                                    // Needs no request in flight, the end of the list reached,
                                    // fewer rows fetched than totalCount and totalCount above 1.
                                    if (!isLoading && visibleItemCount + firstVisibleItemPosition >= totalItemCount && totalItemsFetched < totalCount && totalCount > 1) {
                                        totalItemsFetched = (violationList.size() - 1);
                                        int startIndexInt = Integer.parseInt(collectionTransactionRequestModel.getStartIndex());
                                        int countInt = Integer.parseInt(collectionTransactionRequestModel.getCount());
                                        // With start index 1, count 10 and totalCount 25,
                                        // nextStartIndex is 11 and finalCount is min(11, 25) = 11;
                                        // with 10 rows fetched, 11 > 10, so the request goes out.
                                        // The min keeps the index from passing totalCount.
                                        int nextStartIndex = startIndexInt + countInt;
                                        String startDate = collectionTransactionRequestModel.getStartDate();
                                        String endDate = collectionTransactionRequestModel.getEndDate();
                                        String tagOrPlate = collectionTransactionRequestModel.getTagOrPlateNumber();
                                        // Null criteria become empty strings so the next request
                                        // never carries null.
                                        startDate = (startDate != null && !startDate.isEmpty()) ? startDate : "";
                                        endDate = (endDate != null && !endDate.isEmpty()) ? endDate : "";
                                        tagOrPlate = (tagOrPlate != null && !tagOrPlate.isEmpty()) ? tagOrPlate : "";
                                        int finalCount = Math.min(nextStartIndex, totalCount);

                                        if (finalCount > totalItemsFetched && !isLoading) {
                                            isLoading = true;
                                            // Keeps the current date range and plate and passes
                                            // finalCount in the same position as the initial "1".
                                            collectionTransactionRequestModel = new GetCollectionTransactionRequestModel(endDate, startDate,
                                                    String.valueOf(finalCount), tagOrPlate);
                                            viewModel.loadCollectionTransactions(collectionTransactionRequestModel);
                                        }
                                    }

                        }
                    }
                }
            }
        });
        // Codes 0, 1 and 2 select transaction data, progress state and errors, all bound to this
        // activity's lifecycle.
        viewModel.getTransactionsPlainModel().observe(this, new CollectionTransactionObserver(this, 0));

        viewModel.getProgressBarState().observe(this, new CollectionTransactionObserver(this, 1));
        viewModel.errorData.observe(this, new CollectionTransactionObserver(this, 2)
        );
        // Plates are loaded only when the shared invoice response has vehicle details; otherwise
        // plateList stays empty.
        if (PTBCallSingleton.getInstance().getPtbInvoiceRes().getVehicleDetails() != null)
            plateList = (ArrayList<String>) getAllPlates(PTBCallSingleton.getInstance().getPtbInvoiceRes().getVehicleDetails());


        // Builds a PayBillModel from the selected rows, starting at index 1 to skip the header and
        // skipping null rows, and sums their amount due.
        btnOk.setOnClickListener(view -> {
            double collectionsTotalAmount = 0;
            PayBillModel collectionPayBillModel = new PayBillModel();
            collectionPayBillModel.setInvoiceList(new ArrayList<>());
            collectionPayBillModel.setViolationList(new ArrayList<>());
            // Index 1 is the first transaction after the header, so this needs at least one loaded
            // transaction.
            String agencyID = violationList.get(1).getRevAgencyId();

            for (int i = 1; i < violationList.size(); i++) {
                if (violationList.get(i) == null) continue;
                InvoiceTransaction selectedViolation = violationList.get(i);

                if (!selectedViolation.isSelected()) continue;

                Violation violation = new Violation();
                violation.setViolationNumber(selectedViolation.getInvoiceNumber());
                violation.setAgencyId(selectedViolation.getRevAgencyId());
                // Total due is parsed from a string and added to the running sum; e.g. selected
                // rows due 12.50 and 7.25 give a violation total of 19.75.
                violation.setAmountDue(Double.parseDouble(selectedViolation.getTotalDue()));
                violation.setViolationFee(selectedViolation.getFeeAmount().doubleValue());
                violation.setTollAmount((selectedViolation.getTollAmount().doubleValue()));
                collectionPayBillModel.getViolationList().add(violation);

                collectionsTotalAmount += violation.getAmountDue();
            }


            // The invoice total is zero and both pay-all flags are empty; only violation entries
            // are filled from this screen.
            collectionPayBillModel.setInvoiceTotalAmount(0.0);

            collectionPayBillModel.setViolationTotalAmount(collectionsTotalAmount);
            collectionPayBillModel.setPayAllInvoices("");
            collectionPayBillModel.setPayAllViolations("");
            collectionPayBillModel.setBillingInfo(getBillingInfoModel());


            // With no checkbox change yet, the mode falls back to EXCLUDE with an empty id list,
            // so no invoice is excluded.
            if (checkSelectionMode == null) {
                checkSelectionMode = CheckSelectionMode.EXCLUDE;
            }

            Intent intent = new Intent(CollectionTransactionActivity.this, PaySelectedActivityNew.class);
            intent.putExtra("PAY_SELECTED", collectionPayBillModel);
            intent.putExtra("TOLL_BILL_NUMBER", "0");
            intent.putExtra("IS_FROM_SEARCH", false);
            // Shadows the field; it takes the adapter's header heading when present and otherwise
            // sends "0.00".
            String collectionAmount = "0.00";
            if (adapter.sendUpdatedValues().getInvoiceTransactionHeading() != null) {
                collectionAmount = adapter.sendUpdatedValues().getInvoiceTransactionHeading();
                intent.putExtra("COLLECTION_AMOUNT", collectionAmount);
            } else {
                intent.putExtra("COLLECTION_AMOUNT", collectionAmount);
            }

            intent.putStringArrayListExtra("INVOICE_NUMBER", listSelectedUnselectedId);
            String selectionModeString = checkSelectionMode.name();
            intent.putExtra(SELECTION_MODE, selectionModeString);

                collectionInvoicePaymentRequest = new CollectionInvoicePaymentRequest();
                // The request is filled only when the mode's name equals Consts.EXCLUDE; in
                // include mode an empty request is sent and the chosen ids travel in
                // INVOICE_NUMBER.
                if (checkSelectionMode.name().equals(Consts.EXCLUDE)) {
                    collectionInvoicePaymentRequest.setMode(Consts.EXCLUDE.toLowerCase());
                    collectionInvoicePaymentRequest.setPaymentFlow("collection".toUpperCase());
                    collectionInvoicePaymentRequest.setPaymentAmount(collectionAmount);
                    CollectionInvoiceListPayment collectionInvoiceListPayment = getCollectionInvoiceListPayment(listSelectedUnselectedId);
                    collectionInvoicePaymentRequest.setInvoiceListPayment(collectionInvoiceListPayment);
                }
            intent.putExtra("PAY_EXCLUDE_COLLECTION_DATA", collectionInvoicePaymentRequest);
            intent.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, 0.00);
            intent.putExtra("DETAIL_PAY_TOLL_BILL", model);
            intent.putExtra("IS_FROM_COLLECTION", true);
            intent.putExtra("AGENCY_ID", agencyID);
            // The discount is sent as a string, so both model and its discount amount must be
            // non-null here.
            intent.putExtra("DISCOUNT_AMOUNT", model.getDiscountAmount().toString());

            intent.putExtra("collection", true);
            startActivity(intent);
        });


    }

    /**
     * @param invoiceNumbers invoice numbers to put in the payment list
     * @return CollectionInvoiceListPayment object with an open payment entry per invoice number
     */
    @NonNull
    private static CollectionInvoiceListPayment getCollectionInvoiceListPayment(ArrayList<String> invoiceNumbers) {
        ArrayList<CollectionInvoicePayment> collectionIPaymentList = new ArrayList<>();
        // One entry per id, each marked OPEN and flagged as a violation with an empty row id; an
        // empty id list yields an empty payment list.
        for (int i = 0; i < invoiceNumbers.size(); i++) {
            CollectionInvoicePayment invoicePayment = new CollectionInvoicePayment();
            invoicePayment.setInvoiceNumber(invoiceNumbers.get(i));
            invoicePayment.setInvoiceStatus("OPEN");
            invoicePayment.setTbViolation(true);
            invoicePayment.setRowId("");
            collectionIPaymentList.add(invoicePayment);
        }
        CollectionInvoiceListPayment collectionInvoiceListPayment = new CollectionInvoiceListPayment();
        collectionInvoiceListPayment.setInvoicePayment(collectionIPaymentList);
        return collectionInvoiceListPayment;
    }

    /**
     * Applies filter data to the request model and triggers a fresh data fetch.
     *
     * @param filterModels list of filters applied by the user
     */
    private void applyFilterLogic(ArrayList<FilterModelCollection> filterModels) {

        // A non-empty list rebuilds the adapter on the current rows with amount listener code 2
        // and hides the summary bar before the refetch.
        if (filterModels != null && !filterModels.isEmpty()) {
            adapter = new CollectionTransactionNewAdapter(CollectionTransactionActivity.this,
                    filterModels, viewModel.getSelectAll(), violationList, this, CollectionTransactionActivity.this, collectionAmount);
            rvCollectionTransactions.setAdapter(adapter);
            layoutBelowToolbar.setVisibility(View.GONE);
            adapter.setOnAmountUpdateListener(new ActivityResultAmountListener(this, 2));
            String startDate = "";
            String endDate = "";
            String tagOrPlateNumber = "";
            // When several filters set a field, the last one wins; the end date always comes from
            // the same filter as the start date, and a plate is taken even when it is empty.
            for (int i = 0; i < filterModels.size(); i++) {
                if (filterModels.get(i).getStartDate() != null && !filterModels.get(i).getStartDate().isEmpty()) {
                    startDate = filterModels.get(i).getStartDate();
                    endDate = filterModels.get(i).getEndDate();
                }
                if (filterModels.get(i).getTagOrPlaceNumber() != null) {
                    tagOrPlateNumber = filterModels.get(i).getTagOrPlaceNumber();
                }
            }
            // getFilteredList then sets adapter to null, so the next response takes the first-page
            // path in onTransactionsLoaded and builds another adapter.
            getFilteredList(startDate, endDate, tagOrPlateNumber);
        } else {
            // A null or empty filter list clears all criteria.
            getFilteredList("", "", "");

        }
    }

    /**
     * Resets the paging counters and the list, hides the list and disables pay until a response
     * arrives, and drops the adapter so that response is treated as a first page.
     */
    private void getFilteredList(String startDate, String endDate, String tagOrPlate) {
        totalCount = 0;
        totalItemsFetched = 0;
        violationList = new ArrayList<>();
        collectionTransactionRequestModel = new GetCollectionTransactionRequestModel();
        collectionTransactionRequestModel.setStartDate(startDate);
        collectionTransactionRequestModel.setEndDate(endDate);
        collectionTransactionRequestModel.setTagOrPlateNumber(tagOrPlate);
        collectionTransactionRequestModel.setStartIndex("1");
        rvCollectionTransactions.setVisibility(View.GONE);
        btnOk.setEnabled(false);
        adapter = null;
        viewModel.loadCollectionTransactions(collectionTransactionRequestModel);
    }


    /**
     * Sets up view binding and initializes UI elements.
     */
    private void initView() {
        setupToolbar(getString(R.string.collection_transaction_title));
        ((MaterialToolbar) findViewById(R.id.signupToolbar)).inflateMenu(R.menu.collection_filter_menu);
        pbCollection = findViewById(R.id.pbCollection);
        layoutBelowToolbar = findViewById(R.id.layoutBelowToolbar);
        textViewAmount = findViewById(R.id.txtTopAmount);
        textViewFilter1 = findViewById(R.id.txtTopFilter1);
        textViewFilter2 = findViewById(R.id.txtTopFilter2);
        btnOk = findViewById(R.id.btnOk);
        // The error message views sit inside an included layout, so they are looked up under it.
        View eButtonView = findViewById(R.id.includeErrorInvoice);
        errorView = eButtonView.findViewById(R.id.tvErrorMessage);
        llError = eButtonView.findViewById(R.id.llErrorMessage);
        rvCollectionTransactions = findViewById(R.id.recyclerView);
        // The scroll listener casts this layout manager to LinearLayoutManager, so it must stay
        // one.
        rvCollectionTransactions.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Inflates the options menu.
     *
     * @param menu the options menu in which items are placed.
     * @return true if the menu is to be displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collection_filter_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Passes the current filters and plates so FilterActivity can show them; its result comes
        // back through filterResultLauncher. The method returns false for every item.
        if (item.getItemId() == R.id.view) {
            Intent intent = new Intent(CollectionTransactionActivity.this, FilterActivity.class);
            intent.putParcelableArrayListExtra("FILTER_MODEL_KEY", filterList);
            intent.putStringArrayListExtra("PLATE_LIST_KEY", plateList);
            filterResultLauncher.launch(intent);
        }
        return false;
    }

    @NonNull
    private BillingInfoModel getBillingInfoModel() {
        BillingInfoModel billingInfoModel = new BillingInfoModel();
        // Name parts are copied only when non-empty, leaving BillingInfoModel's own values
        // otherwise; address fields are copied as they are.
        if (model.getFirstName() != null && !model.getFirstName().isEmpty()) {
            billingInfoModel.setFirstName(model.getFirstName());
        }
        if (model.getMiddleInitial() != null && !model.getMiddleInitial().isEmpty()) {
            billingInfoModel.setMiddleInitial(model.getMiddleInitial());
        }
        if (model.getLastName() != null && !model.getLastName().isEmpty()) {
            billingInfoModel.setLastName(model.getLastName());
        }
        billingInfoModel.setAddressLine(model.getAddressLine());
        billingInfoModel.setAddressLine2(model.getAddressLine2());
        billingInfoModel.setCity(model.getCity());
        billingInfoModel.setCountry(model.getCountry());
        billingInfoModel.setZipCode(model.getZipCode());
        billingInfoModel.setState(model.getState());
        return billingInfoModel;
    }

    /**
     * Extracts a list of formatted plate strings from vehicle details.
     *
     * @param vehicleDetails List of vehicles
     * @return List of formatted plate numbers
     */
    private List<String> getAllPlates(List<VehicleDetail> vehicleDetails) {
        // Null or empty input yields an empty list; otherwise each vehicle maps through
        // formatPlate, e.g. state NY and number 123 give "NY 123".
        return (vehicleDetails == null || vehicleDetails.isEmpty()) ?
                new ArrayList<>() :
                vehicleDetails.stream()
                        .map(CollectionTransactionActivity::formatPlate)
                        .collect(Collectors.toList());
    }

    /**
     * Formats a vehicle's state and number into a single string.
     *
     * @param vehicle VehicleDetail object
     * @return Formatted vehicle info string
     */
    static String formatPlate(VehicleDetail vehicle) {
        return vehicle.getState() + " " + vehicle.getNumber();
    }

    /**
     * Helper method to check if a transaction is not selected.
     *
     * @param transaction The transaction to check
     * @return true if the transaction is not selected, false otherwise
     */
    public static boolean isNotSelected(InvoiceTransaction transaction) {
        return !transaction.isSelected();
    }

    @Override
    public void selectViolation() {
        // The header amount is the parsed total turned back into text, so "12.50" becomes 12.5 and
        // then "12.5".
        double collectionsTotalAmount = Double.parseDouble(collectionAmount);
        InvoiceTransaction firstViolation = new InvoiceTransaction("" + collectionsTotalAmount);
        // Lists under 11 entries get the header inserted at index 0; longer lists have index 0
        // overwritten by it.
        if (violationList.size() < 11) {
            violationList.add(0, firstViolation);
        } else {
            violationList.set(0, firstViolation);
        }
    }

    @Override
    public List<InvoiceTransaction> selectUnselectAll(List<InvoiceTransaction> violationList, boolean isChecked) {
        // The parameter is not used: each row of the field list, header included, gets the flag,
        // and a new list of the same row objects is returned.
        List<InvoiceTransaction> updatedViolationList = this.violationList.stream()
                .peek(violation -> setTransactionSelected(isChecked, violation))
                .collect(Collectors.toList());
        return updatedViolationList;

    }

    @Override
    public void onCheckBoxClicked(boolean isChecked) {
        // When getSelectMode is true the recorded ids are the unselected ones under EXCLUDE;
        // otherwise they are the selected ones under INCLUDE.
        boolean noneChecked = adapter.getSelectMode();
        if (noneChecked) {
            listSelectedUnselectedId = adapter.getAllUnSelectedIds();
            // Null ids are dropped; the cast needs Collectors.toList to produce an ArrayList.
            listSelectedUnselectedId = (ArrayList<String>) listSelectedUnselectedId.stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            checkSelectionMode = CheckSelectionMode.EXCLUDE;
        } else {
            listSelectedUnselectedId = adapter.getAllSelectedIds();
            listSelectedUnselectedId = (ArrayList<String>) listSelectedUnselectedId.stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            checkSelectionMode = CheckSelectionMode.INCLUDE;

        }
        // Runnable code 0 is posted to the main looper, so it runs after the current click
        // handling returns.
        new Handler(Looper.getMainLooper()).post(new CollectionTransactionRunnable(this, 0));

    }

    private void updateOkButtonState() {
        boolean isSelected = adapter.getSelectMode();
        // Select mode on with an empty list still enables, since nothing is excluded; INCLUDE with
        // no ids picked disables the button.
        if (isSelected || !listSelectedUnselectedId.isEmpty()) {
            enableDisabled(btnOk);
        } else {
            btnOk.setEnabled(false);
        }
    }

    private void enableDisabled(MaterialButton button) {
        // Enabled only when isAnyTBMPaymentAllowed is non-empty and equals Y in any case; the &&
        // order keeps equalsIgnoreCase from running on a null or empty value.
        button.setEnabled(Utils.isNotNullOrEmpty(PTBCallSingleton.getInstance().getPtbInvoiceRes().getIsAnyTBMPaymentAllowed())&&PTBCallSingleton.getInstance().getPtbInvoiceRes().getIsAnyTBMPaymentAllowed().equalsIgnoreCase("Y"));
    }

    @Override
    public void onTransactionClicked(InvoiceTransaction invoiceTransaction) {
        Intent intent = new Intent(this, InvoiceTransactionDetailActivity.class);
        intent.putExtra("EXTRA_TRANSACTION_DETAIL", invoiceTransaction);
        startActivity(intent);
        // The detail screen slides in from the left over this one.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * TransactionItem clicks do nothing on this screen.
     */
    @Override
    public void onTransactionClicked(TransactionItem item) {}

    private void updateAmountText() {
        // Always shows a formatted zero, whatever amount was reported.
        String amountText = Utils.formatAmount("0.00", true);
        textViewAmount.setText(getString(R.string.amount_selected) + ": " + amountText);
    }

    private void updateFilterText(TextView target, FilterModelCollection filter) {
        // A null filter returns early and leaves the label as it was, visible or not.
        if (filter == null) return;

        String filterText = null;

        // A plate takes precedence; a date range is shown only when both ends are present, each
        // converted between the MM/dd/yyyy and M/d/yy patterns.
        if (Utils.isNotNullOrEmpty(filter.getTagOrPlaceNumber())) {
            filterText = getString(R.string.plate) + ": " + filter.getTagOrPlaceNumber();

        } else if (Utils.isNotNullOrEmpty(filter.getStartDate()) && Utils.isNotNullOrEmpty(filter.getEndDate())) {

            filterText = getString(R.string.date) + ": " + DateFormatter.formatDateLenient(filter.getStartDate(), "MM/dd/yyyy", "M/d/yy") +
                    " - " + DateFormatter.formatDateLenient(filter.getEndDate(), "MM/dd/yyyy", "M/d/yy");
        }

        // A filter that yields no text hides its label.
        if (Utils.isNotNullOrEmpty(filterText)) {
            target.setText(filterText);
            target.setVisibility(View.VISIBLE);

        } else {
            target.setVisibility(View.GONE);
        }
    }

    private void updateFilters(TextView txtFilter1, TextView txtFilter2, List<FilterModelCollection> filterList) {
        // Only the first two filters get labels; a missing second filter hides the second label.
        if (filterList == null || filterList.isEmpty()) {
            txtFilter1.setVisibility(View.GONE);
            txtFilter2.setVisibility(View.GONE);
            return;
        }
        updateFilterText(txtFilter1, filterList.get(0));
        if (filterList.size() > 1) {
            updateFilterText(txtFilter2, filterList.get(1));
        } else {
            txtFilter2.setVisibility(View.GONE);
        }
    }

    /**
     * Entry plaza callbacks do nothing on this screen.
     */
    @Override
    public void onEntryPlaza() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics lifecycle and records the screen state through AdobeCalls each time
        // the screen resumes.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_collections),
                getString(R.string.paytollbill_details),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_details), getString(R.string.paytollbill_details), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }





    private void handleActivityResult(ActivityResult result) {
                // Only an OK result with data updates filterList; a cancel keeps the previous
                // filters and rows.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    filterList = result.getData().getParcelableArrayListExtra("FILTER_MODEL_KEY");
                    applyFilterLogic(filterList);

                }
            }

    /**
     * Static bridge that gives code outside this class access to the private result handler.
     */
    public static void handleActivityResult(CollectionTransactionActivity collectionTransactionActivity, ActivityResult result) {
        collectionTransactionActivity.handleActivityResult(result);
    }

    private void onTransactionsLoaded(InvoiceTransactionResponseModel invoiceTransactionResponseModel) {
            // A response counts as data only when it and its transaction list are non-null and the
            // list is non-empty.
            if (invoiceTransactionResponseModel != null && invoiceTransactionResponseModel.getTransactionList() != null && !invoiceTransactionResponseModel.getTransactionList().isEmpty()) {
                totalCount = Integer.parseInt(invoiceTransactionResponseModel.getTotalCount());
                collectionAmount = invoiceTransactionResponseModel.getTotalAmount();
                isLoading = false;
                // hasUnselected is false for an empty list, so selectAll starts true; the branches
                // below may override it.
                boolean hasUnselected = !violationList.isEmpty() &&
                        violationList.stream().anyMatch(CollectionTransactionActivity::isNotSelected);
                viewModel.setSelectAll(!hasUnselected);
                // A null adapter means the first page or a reset done by getFilteredList.
                if (adapter == null) {
                    violationList = invoiceTransactionResponseModel.getTransactionList();
                    selectViolation();
                    // An unfiltered first page starts fully selected with pay possibly enabled; a
                    // filtered one starts unselected with pay disabled.
                    if (filterList == null || filterList.isEmpty()) {
                        violationList = selectUnselectAll(violationList, true);
                        viewModel.setSelectAll(true);
                        enableDisabled(btnOk);

                    } else {

                        violationList = selectUnselectAll(violationList, false);
                        viewModel.setSelectAll(false);
                        btnOk.setEnabled(false);
                    }
                    adapter = new CollectionTransactionNewAdapter(CollectionTransactionActivity.this,
                            filterList != null ? filterList : new ArrayList<>(), viewModel.getSelectAll(), violationList, this, CollectionTransactionActivity.this, collectionAmount);

                    rvCollectionTransactions.setAdapter(adapter);
                    adapter.setOnAmountUpdateListener(new ActivityResultAmountListener(this, 1));
                } else {
                    // Later pages go to the existing adapter together with the shared list.
                    adapter.updateViolationList(invoiceTransactionResponseModel.getTransactionList(), violationList);
                    enableDisabled(btnOk);
                }
                rvCollectionTransactions.setVisibility(View.VISIBLE);
            } else {
                viewModel.setSelectAll(false);
                isLoading = false;
                // An empty response with at most a page plus header loaded resets to a lone "0.00"
                // header row with pay disabled; after more pages the rows stay and only isLoading
                // is cleared.
                if (violationList.size() <= 11) {
                    violationList.clear();
                    isLoading = false;
                    InvoiceTransaction additionalTransaction = new InvoiceTransaction("0.00");
                    violationList.add(0, additionalTransaction);
                    adapter = new CollectionTransactionNewAdapter(CollectionTransactionActivity.this,
                            filterList != null ? filterList : new ArrayList<>(), viewModel.getSelectAll(), violationList, this, CollectionTransactionActivity.this, collectionAmount);
                    rvCollectionTransactions.setAdapter(adapter);
                    // the header row reports its amount to this listener, as on a first page
                    adapter.setOnAmountUpdateListener(new ActivityResultAmountListener(this, 1));
                    rvCollectionTransactions.setVisibility(View.VISIBLE);
                    btnOk.setEnabled(false);
                }
            }
        }

    public static void onTransactionsLoaded(CollectionTransactionActivity collectionTransactionActivity, InvoiceTransactionResponseModel invoiceTransactionResponseModel) {
        collectionTransactionActivity.onTransactionsLoaded(invoiceTransactionResponseModel);
    }

    /**
     * The value is a View visibility constant unboxed into setVisibility, so null would throw.
     */
    private void setProgressVisibility(Integer progressVisibility) {
        pbCollection.setVisibility(progressVisibility);
    }

    public static void setProgressVisibility(CollectionTransactionActivity collectionTransactionActivity, Integer progressVisibility) {
        collectionTransactionActivity.setProgressVisibility(progressVisibility);
    }

    private void showError(ErrorState errorState) {
                    // Clears isLoading so a later scroll can try paging again.
                    isLoading = false;
                    errorView.setText(errorState.getErrorMessage());
                    llError.setVisibility(View.VISIBLE);
                    layoutBelowToolbar.setVisibility(View.GONE);
                    // The error message is passed as the last tracking argument, unlike the
                    // onResume call.
                    AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_collections),
                            getString(R.string.paytollbill_details),
                            AdobeCalls.getLanguage(), getString(R.string.paytollbill_details), getString(R.string.paytollbill_details), AdobeCallsUtils.getUserType(),
                            AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
                }

    public static void showError(CollectionTransactionActivity collectionTransactionActivity, ErrorState errorState) {
        collectionTransactionActivity.showError(errorState);
    }

    /**
     * amount is not used; the label shows the formatted zero from updateAmountText, posted to the
     * UI thread.
     */
    private void postAmountUpdate(String amount) {
                runOnUiThread(() -> updateAmountText());
            }

    public static void postAmountUpdate(CollectionTransactionActivity collectionTransactionActivity, String amount) {
        collectionTransactionActivity.postAmountUpdate(amount);
    }

    private void refreshOnUiThread(String amount) {
                        // Shows the given amount unformatted, posted to the UI thread so callers
                        // on other threads can use it.
                        runOnUiThread(() -> textViewAmount.setText(getString(R.string.amount_selected) + ": " + amount));
                    }

    public static void refreshOnUiThread(CollectionTransactionActivity collectionTransactionActivity, String amount) {
        collectionTransactionActivity.refreshOnUiThread(amount);
    }

    public static void updatePayButtonState(CollectionTransactionActivity activity) {
        activity.updateOkButtonState();
    }

    /** The amount label ignores the reported amount and shows a formatted zero. */
    public static void resetSelectedAmount(CollectionTransactionActivity activity) {
        activity.updateAmountText();
    }

    /**
     * Used by selectUnselectAll on every row, the header row included.
     */
    public static void setTransactionSelected(boolean isChecked, InvoiceTransaction transaction) {
        transaction.setSelected(isChecked);
    }
}
