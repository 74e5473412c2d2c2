/*
 * Shows the account's paged transaction list with a balance header row, two tabs that switch
 * between searching by transaction date and by posted date, removable chips for the active date,
 * plate and type filters, and export to PDF or CSV. Each search change (tab switch, filter screen
 * result, chip removal) updates the shared searchModel and then calls
 * transactionsVM.updateFilterParams followed by clearItems; the next paged list to arrive in
 * onPagedListLoaded redraws the chips, the default range label and the export icon. Account
 * details from AuthViewModel fill the adapter's header at position 0. Export asks PdfViewModel for
 * file bytes, and the isPDFSelected flag set when the request is made decides whether the bytes
 * are opened directly or saved through a document picker that reports back to onActivityResult.
 * The public static methods that take a fragment first forward to the matching instance methods.
 */
package com.rentatro.ezpass.transactions.view;

import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.adapter.TransactionPaginationAdapter;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.callbacks.OnTransactionClickListener;
import com.rentatro.ezpass.callbacks.OnTransactionHeaderClickListener;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.ReplenishmentInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.model.transactions.TransactionHeaderType;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.security.transactions.TransactionDateTypes;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.transactions.model.CustomFilterModel;
import com.rentatro.ezpass.transactions.pagination.TransactionsFactory;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.FileDownloader;
import com.rentatro.ezpass.utils.GenerateSearchTransactionModel;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view_model.PdfViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is both click listeners the adapter needs, so it is passed twice to the
 * TransactionPaginationAdapter constructor.
 */
public class TransactionsFragment extends Fragment implements OnTransactionClickListener, OnTransactionHeaderClickListener {

    private RecyclerView rvTransactions;
    private TextView tvEmptyTransactions;
    private PdfViewModel pdfViewModel;
    private ProgressBar progressBarFileExport;
    private ProgressBar progressBar;
    /**
     * Read from OverviewSingleton in onCreateView and again in bindAccountDetails; it supplies the
     * account type before fresh account details have arrived.
     */
    private AccountDetailsModel overviewAccountDetailsModel;
    /**
     * Intent extra keys used to send the current search, the tag and license selections and the
     * date search type to TransactionFilterActivity.
     */
    public static final String EXTRA_FILTER_MODEL = "EXTRA_FILTER_MODEL";
    public static final String EXTRA_TAG_LICENSE_FILTER_MODEL = "EXTRA_TAG_LICENSE_FILTER_MODEL";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    private ImageView imgExport;
    private TextView tvFilter;
    private TextView tvDefaultDateRange;
    private Button btnTransactionDate, btnPostedDate;
    private TransactionsFactory.TransactionsVM transactionsVM;
    /**
     * Request code for the filter screen; onActivityResult reads a new search model back only when
     * the result for this code is RESULT_OK.
     */
    private static final int REQUEST_CODE_OPEN_FILTER = 13;
    /**
     * The single search state for the screen. It is read by the export, filter and chip handlers,
     * which assume it has already been created in onCreateView or by a tab click.
     */
    private SearchTransactionsModel searchModel;
    private MaterialButton dateTag, plateTag, typeTag;
    private ConstraintLayout filtercl;
    /**
     * Starts empty and is filled from the overview model in onCreateView, then replaced in
     * bindAccountDetails; only the value "BUSINESS", compared ignoring case, changes how the
     * search model is rebuilt.
     */
    private String accountType = "";
    /**
     * Origin of navigation read from the arguments; when it equals MainActivity.HOME, transaction
     * details are opened with NAV_FROM set to TRANSACTIONS.
     */
    private String navFrom = "";
    /**
     * Set only in bindAccountDetails, so it stays null until account details have loaded and is
     * passed as it is to the add funds screen.
     */
    private PersonalInfoModel personalInfoModel;
    /**
     * Tag and license selections sent to the filter screen and replaced by the list that screen
     * returns, so the choices carry over between filter visits.
     */
    private ArrayList<CustomFilterModel> tagLicenseFilterModelArrayList = new ArrayList<>();

    public static TransactionsFragment newInstance() {
        return new TransactionsFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View root = inflater.inflate(R.layout.fragment_transactions, container, false);
        MaterialToolbar toolbarTransactions = root.findViewById(R.id.toolbarTransactions);
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbarTransactions);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        // The arguments bundle and NAV_FROM in it are optional; navFrom keeps its empty default
        // when either is absent.
        if (getArguments() != null && getArguments().containsKey("NAV_FROM")) {
            navFrom = getArguments().getString("NAV_FROM");
        }
        tvDefaultDateRange = root.findViewById(R.id.tvDefaultDateRange);
        imgExport = root.findViewById(R.id.imgExport);
        tvFilter = root.findViewById(R.id.tvFilter);
        btnTransactionDate = root.findViewById(R.id.btnTransactionDate);
        btnPostedDate = root.findViewById(R.id.btnPostedDate);
        progressBar = root.findViewById(R.id.progressBar);
        progressBarFileExport = root.findViewById(R.id.progressBarFileExport);
        rvTransactions = root.findViewById(R.id.rvTransactions);
        tvEmptyTransactions = root.findViewById(R.id.tvEmptyTransactions);
        TextView tvEmptyTransactions = root.findViewById(R.id.tvEmptyTransactions);
        View includeErrorTransactions = root.findViewById(R.id.includeErrorTransactions);
        TextView tvErrorMessage = includeErrorTransactions.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeErrorTransactions.findViewById(R.id.llErrorMessage);
        btnTransactionDate = root.findViewById(R.id.btnTransactionDate);
        btnPostedDate = root.findViewById(R.id.btnPostedDate);
        filtercl = root.findViewById(R.id.filtercl);
        dateTag = root.findViewById(R.id.dateTag);
        plateTag = root.findViewById(R.id.plateTag);
        typeTag = root.findViewById(R.id.typeTag);
        // Transaction date is the starting tab, and this value goes to the filter screen until a
        // tab click changes it.
        searchType = "Transaction date";
        // Empty state, error panel and list all start hidden; the observers below make one of them
        // visible once the view model reports a state.
        tvEmptyTransactions.setVisibility(View.GONE);
        llErrorMessage.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.GONE);
        accountType = Utils.checkAccountInfo(overviewAccountDetailsModel, AccountInfo.ACCOUNT_TYPE);
        // Scoped to this fragment, and the account details request is sent at once so the header
        // row can be filled when the result arrives.
        AuthViewModel accountDetailsViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        accountDetailsViewModel.getAccountDetailsRequest();
        // Scoped to the hosting activity, so the same TransactionsVM is returned while the
        // activity lives. The factory arguments are used only when that instance is first created,
        // and later searches reach it through updateFilterParams.
        transactionsVM = new ViewModelProvider(getActivity(), new TransactionsFactory(searchModel, accountType)).get(TransactionsFactory.TransactionsVM.class);
        // The diff callback lets the adapter compare old and new paged lists so that only changed
        // rows are redrawn.
        TransactionPaginationAdapter adapter = new TransactionPaginationAdapter(TransactionItemType.DIFF_CALLBACK, this, this);
        rvTransactions.setAdapter(adapter);
        String dateTypes = TransactionDateTypes.getDateTypesString();
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            // The status-call TRANSACTION_DATE_RANGE value is parsed as an int and one less is
            // passed on; for a value of 30, Utils.getTransactionDefaultDate receives 29. A
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            tvDefaultDateRange.setContentDescription(String.format(getString(R.string.default_date_range), Utils.getTransactionDefaultDate(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)) - 1)));
            tvDefaultDateRange.setText(String.format(getString(R.string.default_date_range), Utils.getTransactionDefaultDate(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)) - 1)));
        } else {
            tvDefaultDateRange.setContentDescription(String.format(getString(R.string.default_date_range), Utils.getTransactionDefaultDate(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)) - 1)));
            tvDefaultDateRange.setText(String.format(getString(R.string.default_date_range), Utils.getTransactionDefaultDate(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)) - 1)));
        }
        // dateTypes is passed as the fallback date search type, which onPagedListLoaded uses only
        // when searchModel is null.
        transactionsVM.getTransactionList().observe(getViewLifecycleOwner(), pagedList -> onPagedListLoaded(adapter, dateTypes, pagedList));
        dateTag.setOnClickListener(new NixieMultiClickListener(this, llErrorMessage, 25));
        plateTag.setOnClickListener(v -> clearPlateFilter(v));
        typeTag.setOnClickListener(v -> clearTypeFilter(v));
        // Network state goes straight to the adapter, which receives each value through
        // setNetworkState.
        transactionsVM.getNetworkState().observe(getViewLifecycleOwner(), adapter::setNetworkState);
        transactionsVM.getEmptyListState().observe(getViewLifecycleOwner(), emptyState -> updateListVisibility(tvEmptyTransactions, llErrorMessage, emptyState));
        transactionsVM.getErrorData().observe(getViewLifecycleOwner(), errorState -> showErrorState(tvErrorMessage, llErrorMessage, errorState));
        // Account details results are handled by a LiveDataDispatcher built with this fragment and
        // the adapter.
        accountDetailsViewModel.accountDetailsResult.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, adapter, 15));
        // A failed account details request still fills the header row, with the error message
        // shown in it.
        accountDetailsViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> setErrorHeader(adapter, errorState));
        accountDetailsViewModel.progressBarState.observe(getViewLifecycleOwner(), state -> showProgressBar(state));
        transactionsVM.progressBarState.observe(getViewLifecycleOwner(), state -> showProgressIndicator(state));
        // Business accounts always start from a fresh default model. Other accounts keep an
        // existing searchModel, which survives when the view is rebuilt on the same fragment
        // instance (see the add funds result), so their filters persist.
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            searchModel = GenerateSearchTransactionModel.getDefaultInstance(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)));
        } else if (searchModel == null) {
            searchModel = GenerateSearchTransactionModel.getDefaultInstance(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)));
        }
        // The tabs are drawn with Transaction date selected below, so the model is set to match
        // before the first search is pushed.
        searchModel.setSearchDateType("Transaction date");
        transactionsVM.updateFilterParams(searchModel);
        // clearItems follows updateFilterParams so that the list is reloaded with the new
        // parameters; the same pair of calls appears in every handler that changes the search.
        transactionsVM.clearItems();
        btnTransactionDate.setBackgroundColor(getResources().getColor(R.color.tabColor));
        btnTransactionDate.setTextColor(getResources().getColor(R.color.white));
        btnPostedDate.setBackgroundColor(getResources().getColor(R.color.tabgrey));
        btnPostedDate.setTextColor(getResources().getColor(R.color.black));
        btnTransactionDate.setOnClickListener(v -> onTransactionDateTabClicked(tvEmptyTransactions, llErrorMessage, v));
        btnPostedDate.setOnClickListener(v -> onPostedDateTabClicked(tvEmptyTransactions, llErrorMessage, v));
        tvFilter.setOnClickListener(v -> onFilterButtonClicked(v));
        return root;
    }

    /**
     * Static and stateless, so it can be called for any adapter. It shows a zero balance with the
     * error message in the slot where bindAccountDetails puts the account number, and sets the
     * third flag to true.
     */
    static void setErrorHeader(TransactionPaginationAdapter adapter, ErrorState errorState) {
        adapter.setHeader(new TransactionHeaderType(BigDecimal.ZERO, errorState.getErrorMessage(), true, false));
        // The header is the adapter's first row, so only position 0 is redrawn.
        adapter.notifyItemChanged(0);
    }

    /**
     * Does nothing when the fragment is detached or no search model exists yet, because the filter
     * screen needs the current model to start from.
     */
    private void openFilterActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), TransactionFilterActivity.class);
            if (searchModel != null) {
                intent.putExtra(EXTRA_FILTER_MODEL, searchModel);
                intent.putParcelableArrayListExtra(EXTRA_TAG_LICENSE_FILTER_MODEL, tagLicenseFilterModelArrayList);
                intent.putExtra(SEARCH_TYPE, searchType);
                // The result comes back to onActivityResult under REQUEST_CODE_OPEN_FILTER.
                startActivityForResult(intent, REQUEST_CODE_OPEN_FILTER);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        }
    }

    /**
     * Records which format was asked for last, because the bytes arrive later in
     * onPdfBytesReceived without any format information.
     */
    private boolean isPDFSelected = true;

    /**
     * Holds "Transaction date" or "Posted date" as set by the tab handlers, and is sent to the
     * filter screen.
     */
    private String searchType;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, unlike TransactionsVM, so export state does not outlive the
        // fragment.
        pdfViewModel = new ViewModelProvider(this).get(PdfViewModel.class);
        // The progress state is passed straight to setVisibility, so its values must be View
        // visibility constants.
        pdfViewModel.progressBarState.observe(getViewLifecycleOwner(), progressBarFileExport::setVisibility);
        // Bytes already held from an earlier export are not handled again when the view is rebuilt.
        Utils.observeNewValues(pdfViewModel.pdfbyteResult, getViewLifecycleOwner(), this::onPdfBytesReceived);
        pdfViewModel.errorData.observe(getViewLifecycleOwner(), errorData -> showErrorToast(errorData));
        // The export icon is shown only once a page with at least one loaded item has arrived.
        imgExport.setOnClickListener(v -> onExportClicked(v));
    }

    /**
     * Matches the chosen dialog item by its label text rather than by index. The format flag is
     * set before the request so that onPdfBytesReceived handles the returned bytes correctly, and
     * a label that matches neither option does nothing.
     */
    public void handleExportOptionSelected(CharSequence[] optionsArray, SearchTransactionsModel model, DialogInterface dialog, int which) {
        if (optionsArray[which].equals(getString(R.string.export_pdf))) {
            isPDFSelected = true;
            pdfViewModel.getTransactionFile(model, "pdf");
        } else if (optionsArray[which].equals(getString(R.string.export_csv))) {
            isPDFSelected = false;
            pdfViewModel.getTransactionFile(model, "csv");
        }
    }

    private void onPdfBytesReceived(byte[] pdfBytes) {
        if (pdfBytes != null) {
            // PDF bytes are handed to FileDownloader along with the file name from the view model,
            // and FileDownloader then calls downloadAndView.
            if (isPDFSelected) {
                new FileDownloader(getActivity(), pdfBytes, pdfViewModel.fileName.getValue()).downloadAndView();
            } else {
                // Let the user pick where the CSV file is saved; it is written in onActivityResult
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, pdfViewModel.fileName.getValue());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/csv");
                intent.putExtra(Intent.EXTRA_TITLE, pdfViewModel.fileName.getValue());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getContentUri(getActivity(), pdfViewModel.fileName.getValue()));
                // The bytes are not written here; request code 1001 brings the chosen location
                // back to onActivityResult, which writes the current value of pdfbyteResult there.
                startActivityForResult(intent, 1001);
            }
        }
    }

    private void showErrorToast(ErrorState errorData) {
        Toast.makeText(getActivity(), errorData.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the tab backgrounds are set here, from the model's date type: "Posted date" selects the
     * posted tab, and any other value selects the transaction tab.
     */
    private void renderButton(SearchTransactionsModel searchModel) {
        if (searchModel.getSearchDateType().equals("Posted date")) {
            btnPostedDate.setBackgroundColor(this.getResources().getColor(R.color.tabColor));
            btnTransactionDate.setBackgroundColor(this.getResources().getColor(R.color.tabgrey));
        } else {
            btnPostedDate.setBackgroundColor(this.getResources().getColor(R.color.tabgrey));
            btnTransactionDate.setBackgroundColor(this.getResources().getColor(R.color.tabColor));
        }
    }

    @Override
    public void onTransactionClicked(Transaction tran, String searchType) {

        // The linked value is checked for null first and then compared with Consts.ELIGIBLE
        // ignoring case; an eligible transaction opens CBDTollTransactionActivity instead of the
        // normal detail screen.
        boolean isCdbLinked = tran.getLinkedTransation() != null && tran.getLinkedTransation().equalsIgnoreCase(Consts.ELIGIBLE);
        Intent intent;
        if (isCdbLinked) {
            intent = new Intent(getActivity(), CBDTollTransactionActivity.class);
            intent.putExtra("EXTRA_TRANSACTION_DETAIL", tran);
            intent.putExtra("IS_CBD_LINKED", isCdbLinked);
        } else {
            intent = new Intent(getActivity(), TransactionDetailActivity.class);
            intent.putExtra("EXTRA_TRANSACTION_DETAIL", tran);
            // NAV_FROM is passed only when this screen was itself opened from home; otherwise the
            // detail screen gets no origin.
            if (navFrom.equals(MainActivity.HOME)) {
                intent.putExtra("NAV_FROM", MainActivity.TRANSACTIONS);
            }
        }
        // Both detail screens receive the date search type that the adapter passed with the click.
        intent.putExtra(SEARCH_TYPE, searchType);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }


    @Override
    public void onAddFundsClicked() {
        Intent intent = new Intent(getContext(), AddFundsActivity.class);
        intent.putExtra("EXTRA_USER_PERSON_INFO", personalInfoModel);
        // Request code 4 is matched in onActivityResult, where a successful add funds result
        // rebuilds this view.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onFilterClicked() {
        openFilterActivity();
    }

    /**
     * Offers PDF and CSV as list items; choosing one goes to handleExportOptionSelected with the
     * model captured here, and Cancel only dismisses the dialog.
     */
    private void showOptionsDialog(SearchTransactionsModel searchModel) {
        CharSequence[] optionsArray = {getString(R.string.export_pdf), getString(R.string.export_csv)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_an_option));
        builder.setItems(optionsArray, (dialog, which) -> handleExportOptionSelected(optionsArray, searchModel, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel_label), (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle tracking is paused and resumed together with the fragment, so time spent
        // elsewhere is not counted.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Records the transactions page state each time the fragment comes to the foreground.
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_transactions), getString(R.string.transactions), AdobeCalls.getLanguage(), getString(R.string.home), getString(R.string.landing_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch completes the CSV save started in onPdfBytesReceived.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // Opens the document the user picked. The stream is closed by try-with-resources
                // even when the write throws, and an IOException is reported with a toast.
                try (FileOutputStream outputStream = (FileOutputStream) getActivity().getContentResolver().openOutputStream(uri)) {
                    if (outputStream != null) {
                        // Reads the bytes currently held by the view model, so they must still be
                        // the CSV bytes requested before the picker was opened.
                        byte[] byteArray = pdfViewModel.pdfbyteResult.getValue();
                        outputStream.write(byteArray);
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.failed_to_write_to_the_document), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached when the picker is cancelled; the user is told the file was not saved.
                Toast.makeText(getActivity(), getString(R.string.file_not_saved), Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == REQUEST_CODE_OPEN_FILTER && resultCode == Activity.RESULT_OK) {
            // These keys must match the ones TransactionFilterActivity puts into its result
            // intent.
            SearchTransactionsModel model = data.getParcelableExtra("RESULT_FILTER_MODEL");
            ArrayList<CustomFilterModel> tagLinsenceFilterModel = data.getParcelableArrayListExtra("RESULT_TAG_LINCENSE_FILTER_MODEL");
            if (model != null) {
                tagLicenseFilterModelArrayList = new ArrayList<>();
                // The list, chips and default range label are hidden until the next paged list
                // arrives and onPagedListLoaded shows them again.
                tvEmptyTransactions.setVisibility(View.GONE);
                rvTransactions.setVisibility(View.GONE);
                filtercl.setVisibility(View.GONE);
                tvDefaultDateRange.setVisibility(View.GONE);
                // The returned model replaces the current one as a whole, including its date type,
                // which renderButton then reflects on the tabs.
                searchModel = model;
                tagLicenseFilterModelArrayList = tagLinsenceFilterModel;
                transactionsVM.updateFilterParams(searchModel);
                transactionsVM.clearItems();
                renderButton(searchModel);
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {

            // After funds are added, detaching and reattaching the same fragment destroys and
            // recreates its view, so onCreateView runs again and requests the account details
            // afresh.
            transactionsVM.clearItems();
            requireActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * A state of 0 hides the bar and any other value shows it; the Integer is unboxed, so it must
     * not be null.
     */
    private void showProgressIndicator(Integer state) {
        progressBar.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    private void showErrorState(TextView errorText, LinearLayout llErrorMessage, ErrorState errorState) {
        // Messages that contain HTML are rendered as styled text, with CSS colours honoured; plain
        // messages are set as they are.
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            errorText.setText(Html.fromHtml(errorState.getErrorMessage(), Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            errorText.setText(errorState.getErrorMessage());
        }
        llErrorMessage.setVisibility(View.VISIBLE);
        // Records the page state with the error message as the final argument, which the success
        // and resume calls leave null.
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_transactions), getString(R.string.transactions), AdobeCalls.getLanguage(), getString(R.string.home), getString(R.string.landing_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null,
                errorState.getErrorMessage());
    }

    /**
     * emptyState is unboxed, so it must not be null. Both outcomes hide the error panel and the
     * progress bar; only the choice between the empty label and the list depends on the flag.
     */
    private void updateListVisibility(TextView emptyListTV, LinearLayout llErrorMessage, Boolean emptyState) {
        if (emptyState) {
            emptyListTV.setVisibility(View.VISIBLE);
            llErrorMessage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            rvTransactions.setVisibility(View.GONE);
        } else {
            emptyListTV.setVisibility(View.GONE);
            llErrorMessage.setVisibility(View.GONE);
            rvTransactions.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry that applies fresh account details to this fragment and the given adapter.
     */
    public static void onAccountDetailsChanged(TransactionsFragment fragment, TransactionPaginationAdapter adapter, AccountDetailsModel resource) {
        fragment.bindAccountDetails(adapter, resource);
    }

    private void bindAccountDetails(TransactionPaginationAdapter adapter, AccountDetailsModel resource) {
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        personalInfoModel = resource.getPersonalInformation();
        String accountNumber = Utils.checkAccountInfo(resource, AccountInfo.ACCOUNT_NUMBER);
        String replenishmentType = Utils.checkReplenishmentInfo(resource, ReplenishmentInfo.TYPE);
        // accountType is refreshed from the new details, so later tab clicks that must build a
        // search model use the current account type.
        accountType = Utils.checkAccountInfo(resource, AccountInfo.ACCOUNT_TYPE);
        // The header's last flag is true only when the replenishment type equals the value of
        // ACHCPPT or ACHPPT; a null type gives false because equals is called on the enum value.
        adapter.setHeader(new TransactionHeaderType(resource.getFinancialInformation().getCurrentBalance(), accountNumber, false, PaymentType.ACHCPPT.getValue().equals(replenishmentType) || PaymentType.ACHPPT.getValue().equals(replenishmentType)));
        adapter.notifyItemChanged(0);
    }

    private void showProgressBar(Integer networkState) {
        progressBar.setVisibility(networkState == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Both popup buttons export the current searchModel, and each sets the format flag before
     * sending the request.
     */
    private void onExportClicked(View v) {
        Utils.openExportPopup(requireContext(), new Utils.OnExportPopUpButtonClicked() {
            @Override
            public void csvButtonClicked() {
                isPDFSelected = false;
                pdfViewModel.getTransactionFile(searchModel, "csv");
            }

            @Override
            public void pdfButtonClicked() {
                isPDFSelected = true;
                pdfViewModel.getTransactionFile(searchModel, "pdf");
            }
        });
    }

    private void onFilterButtonClicked(View v) {
        openFilterActivity();
    }

    /**
     * Called for every new paged list. It records a success state, shows the export icon only when
     * at least one item is loaded, and gives the adapter the model's date type, or the fallback
     * when there is no model.
     */
    private void onPagedListLoaded(TransactionPaginationAdapter adapter, String searchType, PagedList pagedList) {
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.home_transactions).concat(getString(R.string.success_screen)),
                getString(R.string.transactions), AdobeCalls.getLanguage(), getString(R.string.home), getString(R.string.landing_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        imgExport.setVisibility(pagedList.getLoadedCount() > 0 ? View.VISIBLE : View.GONE);
        adapter.submitList(pagedList, searchModel != null ? searchModel.getSearchDateType() : searchType);
        if (searchModel != null) {
            // A range needs both dates; if either is empty, the chip is hidden and the default
            // range label is shown instead.
            if (searchModel.getStartDate().isEmpty() || searchModel.getEndDate().isEmpty()) {
                dateTag.setVisibility(View.GONE);
                tvDefaultDateRange.setVisibility(View.VISIBLE);
            } else {
                dateTag.setVisibility(View.VISIBLE);
                tvDefaultDateRange.setVisibility(View.GONE);
                // Both dates are reformatted with the same pair of patterns and joined with " - ".
                dateTag.setText(DateFormatter.formatDateLenient(searchModel.getStartDate(), "MM/dd/yyyy", "M/d/yy")
                        + " - " + DateFormatter.formatDateLenient(searchModel.getEndDate(), "MM/dd/yyyy", "M/d/yy"));
            }
            if (!searchModel.getTransponderOrPlateNumber().isEmpty()) {
                plateTag.setVisibility(View.VISIBLE);
                // Hyphens are shown as spaces on the chip, so "ABC-123" appears as "ABC 123"; the
                // model keeps the hyphenated value.
                plateTag.setText(searchModel.getTransponderOrPlateNumber().replace("-", " "));
            } else {
                plateTag.setVisibility(View.GONE);
            }
            if (!searchModel.getType().isEmpty()) {
                typeTag.setVisibility(View.VISIBLE);
                DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
                List typeList = new ArrayList<>();
                if (dynamicCacheResponse != null) {
                    // Without a cached dynamic response, the type list stays empty and the lookup
                    // below is skipped because the map is empty or null.
                    typeList = dynamicCacheResponse.getDynamicRes().getTypeList();
                }
                Map<String, String> planMap = ResponseUtils.getKeyValue(typeList);
                String keyString = searchModel.getType();
                String valueString = "";
                if (planMap != null && !planMap.isEmpty() && keyString != null) {
                    // Look the type up only when it contains a non-whitespace character
                    int len = keyString.length();
                    int codePoint;
                    // The loop steps by code points so that surrogate pairs count as one
                    // character, and it stops at the first non-whitespace one, so the map is
                    // searched at most once.
                    for (int i = 0; i < len; i += Character.charCount(codePoint)) {
                        codePoint = keyString.codePointAt(i);
                        if (!Character.isWhitespace(codePoint)) {
                            // Entries are matched on their value, and that value is returned, so
                            // the chip shows the type text when it appears among the map's values
                            // and is empty otherwise.
                            valueString = planMap.entrySet().stream().filter(entry -> keyString.equals(entry.getValue())).map(Map.Entry::getValue).findFirst().orElse("");
                            break;
                        }
                    }
                }
                typeTag.setText(valueString);
            } else {
                typeTag.setVisibility(View.GONE);
            }
        } else {
            filtercl.setVisibility(View.GONE);
        }
        // filtercl is shown when any chip is visible, and this check overrides the GONE set just
        // above when there is no model.
        if (dateTag.getVisibility() == View.GONE && plateTag.getVisibility() == View.GONE && typeTag.getVisibility() == View.GONE) {
            filtercl.setVisibility(View.GONE);
        } else {
            filtercl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry that clears the date range filter and hides the given layout.
     */
    public static void onLayoutClick(TransactionsFragment fragment, LinearLayout linearLayout, View view) {
        fragment.clearDateRangeFilter(linearLayout, view);
    }

    private void clearDateRangeFilter(LinearLayout linearLayout, View view) {
        tvDefaultDateRange.setVisibility(View.VISIBLE);
        dateTag.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        // Paging is reset to the first page with no local count, so the reload starts from scratch
        // instead of continuing from the old offset.
        searchModel.setStartIndex(1);
        searchModel.setTotalCountLocal(0);
        // With both dates empty, onPagedListLoaded shows the default range label rather than a
        // date chip.
        searchModel.setEndDate("");
        searchModel.setStartDate("");
        transactionsVM.updateFilterParams(searchModel);
        transactionsVM.clearItems();
    }

    private void clearPlateFilter(View view) {
        plateTag.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.GONE);
        searchModel.setStartIndex(1);
        searchModel.setTotalCountLocal(0);
        // An empty plate value hides the plate chip on the next load, because onPagedListLoaded
        // shows it only for a non-empty value.
        searchModel.setTransponderOrPlateNumber("");
        transactionsVM.updateFilterParams(searchModel);
        transactionsVM.clearItems();
    }

    private void clearTypeFilter(View view) {
        typeTag.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.GONE);
        searchModel.setStartIndex(1);
        searchModel.setTotalCountLocal(0);
        // An empty type hides the type chip on the next load in the same way.
        searchModel.setType("");
        transactionsVM.updateFilterParams(searchModel);
        transactionsVM.clearItems();
    }

    /**
     * Switching tabs keeps the other filters and changes only the date type. Paging is reset, the
     * list and messages are hidden until new data arrives, and a default model is created first if
     * none exists yet.
     */
    private void onTransactionDateTabClicked(TextView tvEmptyTransactions, LinearLayout llErrorMessage, View v) {
        searchType = "Transaction date";
        tvEmptyTransactions.setVisibility(View.GONE);
        llErrorMessage.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.GONE);
        if (searchModel == null && (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS"))) {
            searchModel = GenerateSearchTransactionModel.getDefaultInstance(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)));
        } else if (searchModel == null) {
            searchModel = GenerateSearchTransactionModel.getDefaultInstance(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)));
        }
        searchModel.setSearchDateType("Transaction date");
        searchModel.setStartIndex(1);
        searchModel.setTotalCountLocal(0);
        transactionsVM.updateFilterParams(searchModel);
        transactionsVM.clearItems();
        btnTransactionDate.setBackgroundColor(getResources().getColor(R.color.tabColor));
        btnTransactionDate.setTextColor(getResources().getColor(R.color.white));
        btnPostedDate.setBackgroundColor(getResources().getColor(R.color.tabgrey));
        btnPostedDate.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Mirror of onTransactionDateTabClicked for posted dates, with the tab colours swapped.
     */
    private void onPostedDateTabClicked(TextView tvEmptyTransactions, LinearLayout llErrorMessage, View v) {
        searchType = "Posted date";
        tvEmptyTransactions.setVisibility(View.GONE);
        llErrorMessage.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.GONE);
        if (searchModel == null && (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS"))) {
            searchModel = GenerateSearchTransactionModel.getDefaultInstance(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)));
        } else if (searchModel == null) {
            searchModel = GenerateSearchTransactionModel.getDefaultInstance(Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE)));
        }
        searchModel.setSearchDateType(searchType);
        searchModel.setStartIndex(1);
        searchModel.setTotalCountLocal(0);
        transactionsVM.updateFilterParams(searchModel);
        transactionsVM.clearItems();
        btnPostedDate.setBackgroundColor(getResources().getColor(R.color.tabColor));
        btnPostedDate.setTextColor(getResources().getColor(R.color.white));
        btnTransactionDate.setBackgroundColor(getResources().getColor(R.color.tabgrey));
        btnTransactionDate.setTextColor(getResources().getColor(R.color.black));
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onTransactionDateTabClicked(TransactionsFragment transactionsFragment, TextView tvEmptyTransactions, LinearLayout llErrorMessage, View v) {
        transactionsFragment.onTransactionDateTabClicked(tvEmptyTransactions, llErrorMessage, v);
    }

    public static void onPostedDateTabClicked(TransactionsFragment transactionsFragment, TextView tvEmptyTransactions, LinearLayout llErrorMessage, View v) {
        transactionsFragment.onPostedDateTabClicked(tvEmptyTransactions, llErrorMessage, v);
    }

    public static void clearTypeFilter(TransactionsFragment transactionsFragment, View view) {
        transactionsFragment.clearTypeFilter(view);
    }

    public static void onExportClicked(TransactionsFragment transactionsFragment, View v) {
        transactionsFragment.onExportClicked(v);
    }

    public static void onFilterButtonClicked(TransactionsFragment transactionsFragment, View v) {
        transactionsFragment.onFilterButtonClicked(v);
    }

    public static void clearPlateFilter(TransactionsFragment transactionsFragment, View view) {
        transactionsFragment.clearPlateFilter(view);
    }

    /**
     * The remaining static methods each take the fragment first and call its instance method of
     * the same name with the other arguments unchanged.
     */
    public static void showProgressIndicator(TransactionsFragment transactionsFragment, Integer state) {
        transactionsFragment.showProgressIndicator(state);
    }

    public static void onPdfBytesReceived(TransactionsFragment transactionsFragment, byte[] pdfBytes) {
        transactionsFragment.onPdfBytesReceived(pdfBytes);
    }

    public static void showErrorToast(TransactionsFragment transactionsFragment, ErrorState errorData) {
        transactionsFragment.showErrorToast(errorData);
    }

    public static void showProgressBar(TransactionsFragment transactionsFragment, Integer networkState) {
        transactionsFragment.showProgressBar(networkState);
    }

    public static void updateListVisibility(TransactionsFragment transactionsFragment, TextView emptyListTV, LinearLayout llErrorMessage, Boolean emptyState) {
        transactionsFragment.updateListVisibility(emptyListTV, llErrorMessage, emptyState);
    }

    public static void showErrorState(TransactionsFragment transactionsFragment, TextView errorText, LinearLayout llErrorMessage, ErrorState errorState) {
        transactionsFragment.showErrorState(errorText, llErrorMessage, errorState);
    }

    public static void onPagedListLoaded(TransactionsFragment transactionsFragment, TransactionPaginationAdapter adapter, String searchType, PagedList pagedList) {
        transactionsFragment.onPagedListLoaded(adapter, searchType, pagedList);
    }
}
