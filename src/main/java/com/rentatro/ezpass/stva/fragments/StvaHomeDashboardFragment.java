/*
 * Shows the account home screen: the holder's name and number, header totals (balance, statement
 * period, toll and payment sums) and a paged transaction list, with controls to filter, export and
 * log out. onCreateView wires everything: it takes an activity-scoped StvaHomeViewModel for the
 * overview and an activity-scoped TransactionsVM from STVATransactionsFactory, gives it a default
 * search model, then observes list, header, empty, error and progress LiveData to switch views on
 * and off. searchModel is the shared state: it goes to the filter screen, is replaced by the
 * filter result in onActivityResult, and is passed to PdfViewModel for export. Export bytes return
 * through pdfbyteResult; PDF goes to FileDownloader, while CSV goes through a document picker
 * whose result (request 1001) writes those same bytes to the chosen Uri. The host must implement
 * OnFragmentInteractionListener and be a StvaHomeActivity.
 */
package com.rentatro.ezpass.stva.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import android.content.DialogInterface;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.StvaDashboardHeaderData;

import com.adobe.marketing.mobile.util.StringUtils;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.OnTransactionHeaderClickListener;
import com.rentatro.ezpass.common.UnsavedChangesHandler;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.security.cypher.EncryptPermanentData;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.security.transactions.TransactionDateTypes;
import com.rentatro.ezpass.stva.StvaHomeViewModel;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.activities.StvaTransactionDetailActivity;
import com.rentatro.ezpass.stva.activities.StvaTransactionFilterActivity;
import com.rentatro.ezpass.stva.adapter.StvaDashboardTransactionAdapter;
import com.rentatro.ezpass.stva.callbacks.OnTransactionClickListener;
import com.rentatro.ezpass.stva.datamodels.GenerateStvaSearchTransactionRequestModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.TransactionListItem;
import com.rentatro.ezpass.stva.factory.STVATransactionsFactory;
import com.rentatro.ezpass.stva.factory.StvaTransactionItemType;
import com.rentatro.ezpass.stva.interfaces.OnFragmentInteractionListener;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.FileDownloader;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.PdfViewModel;

import io.reactivex.disposables.Disposable;

import java.io.FileOutputStream;
import java.io.IOException;

public class StvaHomeDashboardFragment extends Fragment
        implements OnTransactionClickListener, OnTransactionHeaderClickListener, UnsavedChangesHandler {

    /**
     * Request code for the filter screen; onActivityResult reads RESULT_FILTER_MODEL only for this
     * code with RESULT_OK.
     */
    private static final int REQUEST_CODE_OPEN_FILTER = 13;
    /**
     * Extra key under which the current search model is sent to the filter screen.
     */
    public static final String EXTRA_FILTER_MODEL = "EXTRA_FILTER_MODEL";
    /**
     * Extra key for the search-type label, which onCreateView sets to "Posted date".
     */
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    /**
     * Scoped to the host activity, so the same instance and its overview LiveData are shared with
     * StvaHomeActivity.
     */
    public StvaHomeViewModel stvaHomeViewModel;
    /**
     * Set in onAttach; showHeaderData notifies it through sendDataToActivity once both statement
     * dates are present.
     */
    private OnFragmentInteractionListener mListener;
    private ProgressBar progressBar;
    private TextView tvUsername;
    private TextView tvAccountBalance;
    private TextView tvAccountDuration;
    private TextView tvTollAmount;
    private TextView tvPaymentAmount;
    private ConstraintLayout llDashboardLayout;
    private String name;
    private TextView tvAccountNumber;
    /**
     * Becomes true once an overview with account details arrives; the field outlives the view, so
     * onCreateView can hide the progress bar at once after a detach/attach rebuild.
     */
    private boolean overviewExecutionComplete = false;
    /**
     * Disposed in onDestroy when set and not yet disposed.
     */
    private Disposable obsTextViewChanges;
    private STVATransactionsFactory.TransactionsVM transactionsVM;
    /**
     * Current transaction filter: null until onCreateView builds the default, replaced by a
     * filter-screen result, and passed to every export request and to the adapter's date label.
     */
    private StvaSearchTransactionRequestModel searchModel;
    private String searchType;
    private PdfViewModel pdfViewModel;
    /**
     * Remembers which export format was last requested so onPdfBytes knows whether to open the
     * bytes as a PDF or start the CSV save picker; starts true.
     */
    private boolean isPDFSelected = true;

    public StvaHomeDashboardFragment() {
    }

    /**
     * Takes no arguments; all state is built later in onAttach and onCreateView.
     */
    public static StvaHomeDashboardFragment newInstance() {
        StvaHomeDashboardFragment fragment = new StvaHomeDashboardFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before teardown, then the subscription is disposed only if it
        // exists and is still live.
        HideKeyboard.hideKeyboard(getActivity());
        if (obsTextViewChanges != null && !obsTextViewChanges.isDisposed())
            obsTextViewChanges.dispose();
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host check fails fast: any host without OnFragmentInteractionListener throws a
        // RuntimeException during attach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater , @Nullable ViewGroup container ,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_stva_home , container , false);
        ImageView ivLogout = view.findViewById(R.id.ivLogOutHome);

        // Uses the activity as owner so this view model survives view recreation and is shared
        // with the host.
        stvaHomeViewModel = new ViewModelProvider(requireActivity()).get(StvaHomeViewModel.class);

        progressBar = view.findViewById(R.id.progressBar);

        tvUsername = view.findViewById(R.id.tvUsername);
        tvAccountBalance = view.findViewById(R.id.tvAccountBalance);
        tvAccountDuration = view.findViewById(R.id.tvAccountDuration);
        tvTollAmount = view.findViewById(R.id.tvTollAmount);
        tvPaymentAmount = view.findViewById(R.id.tvPaymentAmount);
        llDashboardLayout = view.findViewById(R.id.llDashboardLayout);
        tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
        // account number is read out digit by digit by accessibility services
        AccessibilityUtil.setAccessibilityDelegateForDigits(tvAccountNumber);

        // Each overview emission updates name, account number and progress bar through
        // overviewExecutionComplete.
        stvaHomeViewModel.stvaOverviewResponseLivedata.observe(getViewLifecycleOwner() , response ->
                overviewExecutionComplete(response)
        );

        RecyclerView rvTransactions;
        ImageView imgExport , imgFilter;
        imgExport = view.findViewById(R.id.imgExport);
        imgFilter = view.findViewById(R.id.imgFilter);

        // The cast requires the host to be StvaHomeActivity; reading its cached overview shows the
        // name before the LiveData emits.
        StvaOverviewResponse overview = ((StvaHomeActivity) requireActivity()).getOverview();
        if (overview != null && overview.getAccountDetails() != null) {
            name = overview.getAccountDetails().getName();
            tvUsername.setText(name);
        }
        // The flag is still set from an earlier view when the fragment is detached and reattached,
        // so the spinner is not shown again.
        if (overviewExecutionComplete) {
            progressBar.setVisibility(View.GONE);
        }

        View includeErrorTransactions = view.findViewById(R.id.includeErrorTransactions);
        TextView tvErrorMessage = includeErrorTransactions.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeErrorTransactions.findViewById(R.id.llErrorMessage);

        TextView tvEmptyTransactions = view.findViewById(R.id.tvEmptyTransactions);
        rvTransactions = view.findViewById(R.id.rvTransactions);
        // Label sent to the filter screen along with the search model.
        searchType = "Posted date";
        // On the first pass searchModel may still be null here; the real filter is pushed
        // afterwards through updateFilterParams.
        ViewModelProvider.Factory factory = new STVATransactionsFactory(searchModel , "PRIVATE");
        // Activity scope means the factory is used only when no TransactionsVM exists yet; later
        // views reuse the existing instance and its data.
        transactionsVM = new ViewModelProvider(requireActivity() , factory).get(STVATransactionsFactory.TransactionsVM.class);
        // The fragment serves as both the row click listener and the header click listener.
        StvaDashboardTransactionAdapter adapter = new StvaDashboardTransactionAdapter(StvaTransactionItemType.DIFF_CALLBACK , this , this);
        rvTransactions.setAdapter(adapter);
        // Fallback date label for the adapter when searchModel is null.
        final String dates = TransactionDateTypes.getDateTypesString();
        transactionsVM.getTransactionList().observe(getViewLifecycleOwner() , transactions -> onPagedList(this, tvEmptyTransactions, adapter, dates, transactions));
        if (searchModel == null) {
            // Built with the argument 90 only when no filter has been chosen yet, so a filter
            // picked earlier survives view recreation.
            searchModel = GenerateStvaSearchTransactionRequestModel.getDefaultInstance(90);
        }

        // Paging restarts at index "1" on every view creation; the params are pushed and loaded
        // items cleared so the list reloads from the first page.
        searchModel.setStartIndex(String.valueOf(1));
        transactionsVM.updateFilterParams(searchModel);
        transactionsVM.clearItems();
        transactionsVM.getNetworkState().observe(getViewLifecycleOwner() , networkState ->
                adapter.setNetworkState(networkState)
        );

        transactionsVM.getStvaDashboardHeaderDataLiveData().observe(getViewLifecycleOwner() , dashboardHeaderData -> onHeaderData(this, tvEmptyTransactions, rvTransactions, imgExport, dashboardHeaderData));


        //for empty list
        transactionsVM.getEmptyListState().observe(getViewLifecycleOwner() , aBoolean -> {
            // True means the list is empty: list, export, error panel and spinner are hidden, the
            // dashboard stays visible and all four header amounts show a dash.
            if (aBoolean) {
                tvEmptyTransactions.setVisibility(View.GONE);
                llErrorMessage.setVisibility(View.GONE);
                includeErrorTransactions.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                rvTransactions.setVisibility(View.GONE);
                llDashboardLayout.setVisibility(View.VISIBLE);
                imgExport.setVisibility(View.GONE);

                tvAccountDuration.setText(getString(R.string.dash));
                tvAccountBalance.setText(getString(R.string.dash));
                tvTollAmount.setText(getString(R.string.dash));
                tvPaymentAmount.setText(getString(R.string.dash));
            } else {
                tvEmptyTransactions.setVisibility(View.GONE);
                llErrorMessage.setVisibility(View.GONE);
                includeErrorTransactions.setVisibility(View.GONE);
                rvTransactions.setVisibility(View.VISIBLE);
                imgExport.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                llDashboardLayout.setVisibility(View.VISIBLE);


            }
        });

        // Every error shows a non-cancelable dialog with an OK button; HTML messages are parsed
        // first, and the same text is put into the error panel, which stays hidden.
        transactionsVM.getErrorData().observe(getViewLifecycleOwner() , errorState -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            if (Utils.containsHtml(errorState.getErrorMessage())) {
                builder.setMessage(ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()));
            } else {
                builder.setMessage(errorState.getErrorMessage());
            }
            builder.setPositiveButton(getString(R.string.ok) , StvaHomeDashboardFragment::onErrorDialogOkClick);
            builder.setCancelable(false);
            builder.create().show();

            includeErrorTransactions.setVisibility(View.GONE);
            if (Utils.containsHtml(errorState.getErrorMessage())) {
                tvErrorMessage.setText(ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()));
            } else {
                tvErrorMessage.setText(errorState.getErrorMessage());
            }
            llErrorMessage.setVisibility(View.GONE);
            imgExport.setVisibility(View.GONE);

            // The analytics state call carries the error message as its last argument, unlike the
            // one in onResume, which passes null.
            AdobeCalls.trackStateAccountInfo(getString(R.string.home_transactions) ,
                    getString(R.string.transactions) , AdobeCalls.getLanguage() ,
                    getString(R.string.home) , getString(R.string.landing_page) , AdobeCallsUtils.getUserType() ,
                    AdobeCallsUtils.getFinancialStatus() , AdobeCallsUtils.getPaymentType() ,
                    AdobeCallsUtils.getAccStatus() , "true" , AdobeCallsUtils.getLoginMethodType() , "false" ,
                    null , errorState.getErrorMessage());
        });
        //observer to know if showing progress is needed
        transactionsVM.progressBarState.observe(getViewLifecycleOwner() , integer -> {
            // 0 hides the spinner and any other value shows it; the dashboard is then shown
            // exactly when the spinner is hidden.
            llDashboardLayout.setVisibility(View.GONE);
            progressBar.setVisibility(integer == 0 ? View.GONE : View.VISIBLE);
            llDashboardLayout.setVisibility(progressBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });

        // Scoped to this fragment, unlike the other two view models, so export state does not
        // outlive it.
        pdfViewModel = new ViewModelProvider(this).get(PdfViewModel.class);
        // The emitted Integer goes straight to setVisibility, so it must be a View visibility
        // constant.
        pdfViewModel.progressBarState.observe(getViewLifecycleOwner() , visibility -> forwardProgressVisibility(this, visibility));
        pdfViewModel.pdfbyteResult.observe(getViewLifecycleOwner() , bytes -> forwardPdfBytes(this, bytes));
        pdfViewModel.errorData.observe(getViewLifecycleOwner() , errorState -> forwardNativeErrorDialog(this, errorState));

        ivLogout.setOnClickListener(v -> forwardLogoutConfirm(this, v));
        imgExport.setOnClickListener(v -> forwardExportClick(this, v));
        imgFilter.setOnClickListener(v -> forwardFilterClick(this, v));

        return view;
    }

    /**
     * Static forwarders let the lambdas in onCreateView reach private instance methods through the
     * fragment reference.
     */
    static void forwardExportClick(StvaHomeDashboardFragment f, View v) {
        f.openExport();
    }

    private void openExport() {
        {
            // Each popup button sets isPDFSelected before requesting the file, so the bytes
            // arriving later in onPdfBytes are routed to the matching handler.
            Utils.openExportPopup(requireContext() , new Utils.OnExportPopUpButtonClicked() {
                @Override
                public void csvButtonClicked() {
                    isPDFSelected = false;
                    pdfViewModel.getStvaTransactionFile(searchModel, "csv");
                }

                @Override
                public void pdfButtonClicked() {
                    isPDFSelected = true;
                    pdfViewModel.getStvaTransactionFile(searchModel, "pdf");
                }
            });
        }
    }

    static void forwardFilterClick(StvaHomeDashboardFragment f, View v) {
        f.openFilterActivity();
    }

    static void forwardLogoutConfirm(StvaHomeDashboardFragment f, View v) {
        f.logoutConfirm(v);
    }

    static void forwardOverviewResponse(StvaHomeDashboardFragment f, StvaOverviewResponse response) {
        f.overviewExecutionComplete(response);
    }

    static void forwardNativeErrorDialog(StvaHomeDashboardFragment f, ErrorState errorState) {
        // Shows the message as given, with no HTML check, unlike the transaction error observer.
        Utils.showNativeDialog(f.getActivity() , errorState.getErrorMessage());
    }

    static void forwardProgressVisibility(StvaHomeDashboardFragment f, Integer visibility) {
        // Forwards the export view model's visibility value to the shared spinner.
        f.progressBar.setVisibility(visibility);
    }

    static void forwardPdfBytes(StvaHomeDashboardFragment f, byte[] bytes) {
        f.onPdfBytes(bytes);
    }

    private void onPdfBytes(byte[] bytes) {
        // Null bytes are ignored; the file name always comes from the current fileName value.
        if (bytes != null) {
            if (isPDFSelected) {
                // PDF path: FileDownloader receives the bytes and file name and both saves and
                // opens the file.
                FileDownloader downloader = new FileDownloader(getActivity() , bytes , pdfViewModel.fileName.getValue());
                downloader.downloadAndView();
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME , pdfViewModel.fileName.getValue());
                values.put(MediaStore.MediaColumns.MIME_TYPE , "text/csv");

                // CSV path: the system picker lets the user choose where to create the file; the
                // write happens in onActivityResult (request 1001), which reads pdfbyteResult
                // again, so it must still hold these bytes when the picker returns.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/csv");
                intent.putExtra(Intent.EXTRA_TITLE , pdfViewModel.fileName.getValue());
                intent.putExtra(MediaStore.EXTRA_OUTPUT , Utils.getContentUri(getActivity() , pdfViewModel.fileName.getValue()));
                startActivityForResult(intent , 1001);
            }
        }
    }




    /**
     * Does nothing when detached; the current model, if any, and the search type are sent, and the
     * result comes back under REQUEST_CODE_OPEN_FILTER.
     */
    private void openFilterActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity() , StvaTransactionFilterActivity.class);
            if (searchModel != null) {
                intent.putExtra(EXTRA_FILTER_MODEL , searchModel);
            }
            intent.putExtra(SEARCH_TYPE , searchType);
            startActivityForResult(intent , REQUEST_CODE_OPEN_FILTER);
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left , R.anim.anim_slide_out_left);
        }
    }

    /**
     * Offers PDF or CSV as a list; the choice is matched by label text in onOptionsDialogClick,
     * and cancel just dismisses.
     */
    private void showOptionsDialog(StvaSearchTransactionRequestModel model) {
        CharSequence[] options = {getString(R.string.export_pdf), getString(R.string.export_csv)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_an_option));
        builder.setItems(options , (dialog , which) -> forwardOptionsDialogClick(this, options, model, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel_label) , StvaHomeDashboardFragment::onExportCancelClick);
        builder.show();
    }


    @Override
    public void onTransactionClicked(TransactionListItem object) {
        // The tapped item is passed whole as the EXTRA_TRANSACTION_DETAIL extra.
        Intent intent = new Intent(getActivity() , StvaTransactionDetailActivity.class);
        intent.putExtra("EXTRA_TRANSACTION_DETAIL" , object);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left , R.anim.anim_slide_out_left);
    }


    /**
     * A header filter tap takes the same path as the filter icon.
     */
    @Override
    public void onFilterClicked() {
        openFilterActivity();
    }

    @Override
    public void onAddFundsClicked() {

    }

    @Override
    public void onActivityResult(int requestCode , int resultCode , @Nullable Intent data) {
        super.onActivityResult(requestCode , resultCode , data);
        // A null filter result keeps the current filter; otherwise searchModel is replaced, the
        // view model is updated and items are cleared so paging reloads.
        if (requestCode == REQUEST_CODE_OPEN_FILTER && resultCode == Activity.RESULT_OK) {
            StvaSearchTransactionRequestModel stvaSearchTransactionRequestModel = data.getParcelableExtra("RESULT_FILTER_MODEL");
            if (stvaSearchTransactionRequestModel != null) {
                searchModel = stvaSearchTransactionRequestModel;
                transactionsVM.updateFilterParams(stvaSearchTransactionRequestModel);
                transactionsVM.clearItems();
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                transactionsVM.clearItems();

                requireActivity().getSupportFragmentManager().beginTransaction()
                        .detach(this)
                        .attach(StvaHomeDashboardFragment.this)
                        .commit();

            }
        } else if (requestCode == 1001) {
            // result of the CSV "create document" picker
            if (resultCode == Activity.RESULT_OK) {
                // The whole export byte array is written to the Uri the user picked; an
                // IOException shows a toast, and the finally block closes the stream on every
                // path.
                Uri finalUri = data.getData();
                FileOutputStream mOutput = null;

                try {
                    mOutput = (FileOutputStream) getActivity().getContentResolver().openOutputStream(finalUri);
                    if (mOutput != null) {
                        mOutput.write(pdfViewModel.pdfbyteResult.getValue());
                        mOutput.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity() , getString(R.string.failed_to_write_to_the_document) , Toast.LENGTH_SHORT).show();
                } finally {
                    if (mOutput != null) {
                        try {
                            mOutput.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            } else {
                // Cancelling the picker writes nothing and shows a toast.
                Toast.makeText(getActivity() , getString(R.string.file_not_saved) , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * showHeaderData passes the statement start date as the first argument; a null listener skips
     * the call.
     */
    private void sendDataToActivity(String optInStatus , String accountCreationDate) {
        if (mListener != null) {
            mListener.onFragmentInteraction(optInStatus , accountCreationDate);
        }

    }


    /**
     * Marks the analytics login flag false and stops the worker first; if biometrics would prompt,
     * the logout is recorded as manual.
     */
    private void logout() {
        AdobeCallsUtils.saveAccountLoggedString("false");
        if (getActivity() != null) {
            MainActivity.closeWorker();
            if(BiometricDataUtils.isBioEnabledToBePrompted()){
                BiometricDataUtils.isUserLoggedOutManually(true);
            }

            // With a stored account, the account manager is cleared asynchronously, then encrypted
            // prefs are cleared and the login menu starts as a new task with the back stack
            // cleared; otherwise only temporary tokens are cleared and handleTokenExpired(false)
            // takes over.
            if (AuthService.isAccountExists())
                AuthService.clearAccountManager(future -> {
                    EncryptPermanentData.clearSharedPref();
                    Intent intent = new Intent(getActivity() , LoginTypeMenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                });

            else {
                AuthService.clearTemporaryTokens();
                AuthService.handleTokenExpired(false);
            }
        }
    }

    /**
     * Logout runs only from the dialog's confirm action.
     */
    private void logoutConfirm(View view) {
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(requireActivity(),
                getString(R.string.are_you_sure_you_want_to_log_out),
                () -> onLogoutConfirmed(this));
        dialog.show();
    }


    /**
     * Null or empty text leaves the view unchanged; other text is parsed as a double, so
     * non-numeric input throws NumberFormatException. Negative values turn the text red, e.g. "-5"
     * gives amt -5.0 and a red formatted amount, while zero and positive values keep the current
     * color.
     */
    private void setBigDec(TextView bal , String tollAmtStr) {
        if (tollAmtStr != null && !tollAmtStr.isEmpty()) {
            double amt = Double.parseDouble(tollAmtStr);
            tollAmtStr = Utils.formatAmount(tollAmtStr , true);
            if (amt > 0) {
                bal.setText(tollAmtStr);
            } else if (amt == 0) {
                bal.setText(tollAmtStr);
            } else {
                bal.setTextColor(ContextCompat.getColor(requireContext() , R.color.colorRed2));
                bal.setText(tollAmtStr);
            }
        }
    }

    /**
     * Details Callback
     *
     * @param response account overview, may be null
     */
    public void overviewExecutionComplete(StvaOverviewResponse response) {
        // A null response, or one without account details, changes no text but still hides the
        // progress bar.
        if (response != null && response.getAccountDetails() != null) {
            overviewExecutionComplete = true;

            tvUsername.setText(response.getAccountDetails().getName());
            name = response.getAccountDetails().getName();

            // An empty account number shows a dash; otherwise the content description is rebuilt
            // so accessibility reads the number as digits.
            if (!StringUtils.isNullOrEmpty(response.getAccountDetails().getAccountNumber())) {
                tvAccountNumber.setText(response.getAccountDetails().getAccountNumber());
                tvAccountNumber.setContentDescription(AccessibilityUtil.accessibilityForNumbers(tvAccountNumber.getText().toString()));
            } else {
                tvAccountNumber.setText(getString(R.string.dash));
            }
        }
        // The spinner is hidden whether or not the response had account details.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics lifecycle starts and the page state is tracked on every resume, and the
        // lifecycle pauses in onPause.
        AdobeCalls.startAdobeLifeCycle();


        AdobeCalls.trackStateAccountInfo(getString(R.string.home_transactions),
                getString(R.string.transactions), AdobeCalls.getLanguage(),
                getString(R.string.home), getString(R.string.landing_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public boolean hasUnsavedChanges() {
        // The screen holds no editable state, so it always reports no pending changes.
        return false;
    }

    @Override
    public void saveChanges() {

    }

    @Override
    public void discardChanges() {

    }

    /**
     * An empty page shows the empty message; the adapter's date label comes from searchModel when
     * set, else the fallback date types.
     */
    void showPagedList(TextView tvEmptyTransactions, StvaDashboardTransactionAdapter adapter, String dates, PagedList<StvaTransactionItemType> transactions) {
        if (transactions.isEmpty())
            tvEmptyTransactions.setVisibility(View.VISIBLE);
        else
            tvEmptyTransactions.setVisibility(View.GONE);
        adapter.submitList(transactions , searchModel != null ? searchModel.getSearchDate() : dates);
    }

    /**
     * Each missing field shows a dash and switches to the empty state (message shown, list and
     * export hidden); present fields are filled even when others are missing.
     */
    void showHeaderData(TextView tvEmptyTransactions, RecyclerView rvTransactions, ImageView imgExport, StvaDashboardHeaderData dashboardHeaderData) {
        if (!StringUtils.isNullOrEmpty(dashboardHeaderData.getAccountBalance())) {
            setBigDec(tvAccountBalance , dashboardHeaderData.getAccountBalance());
        } else {
            tvAccountBalance.setText(getString(R.string.dash));
            tvEmptyTransactions.setVisibility(View.VISIBLE);
            rvTransactions.setVisibility(View.GONE);
            imgExport.setVisibility(View.GONE);
        }
        // Both dates are reformatted from MM/dd/yyyy to M/d/yy and joined with " - "; the listener
        // is told only when both are present.
        if (!StringUtils.isNullOrEmpty(dashboardHeaderData.getAccountDurationFromDate())
                && !StringUtils.isNullOrEmpty(dashboardHeaderData.getAccountDurationToDate())) {
            String from = Utils.getFormattedDateTime(dashboardHeaderData.getAccountDurationFromDate() ,
                    "MM/dd/yyyy" , "M/d/yy");
            String to = Utils.getFormattedDateTime(dashboardHeaderData.getAccountDurationToDate() ,
                    "MM/dd/yyyy" , "M/d/yy");
            String duration = from + " - " + to;
            tvAccountDuration.setText(duration);
            sendDataToActivity(dashboardHeaderData.getAccountDurationFromDate() , dashboardHeaderData.getAccountCreationDate());
        } else {
            tvAccountDuration.setText(getString(R.string.dash));
            tvEmptyTransactions.setVisibility(View.VISIBLE);
            rvTransactions.setVisibility(View.GONE);
            imgExport.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrEmpty(dashboardHeaderData.getSumOfTollAmount())) {
            setBigDec(tvTollAmount , dashboardHeaderData.getSumOfTollAmount());
        } else {
            tvTollAmount.setText(getString(R.string.dash));
            tvEmptyTransactions.setVisibility(View.VISIBLE);
            rvTransactions.setVisibility(View.GONE);
            imgExport.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrEmpty(dashboardHeaderData.getSumOfPaymentAmount())) {
            setBigDec(tvPaymentAmount , dashboardHeaderData.getSumOfPaymentAmount());
        } else {
            tvPaymentAmount.setText(getString(R.string.dash));
            tvEmptyTransactions.setVisibility(View.VISIBLE);
            rvTransactions.setVisibility(View.GONE);
            imgExport.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the choice by comparing the tapped label with the export strings; any other label
     * requests nothing.
     */
    void onOptionsDialogClick(CharSequence[] options, StvaSearchTransactionRequestModel model, DialogInterface dialog, int which) {
        if (options[which].equals(getString(R.string.export_pdf))) {
            isPDFSelected = true;
            pdfViewModel.getStvaTransactionFile(model , "pdf");
        } else if (options[which].equals(getString(R.string.export_csv))) {
            isPDFSelected = false;
            pdfViewModel.getStvaTransactionFile(model , "csv");
        }
    }

    public static void onPagedList(StvaHomeDashboardFragment fragment, TextView tvEmptyTransactions, StvaDashboardTransactionAdapter adapter, String dates, PagedList<StvaTransactionItemType> transactions) {
        fragment.showPagedList(tvEmptyTransactions, adapter, dates, transactions);
    }

    public static void onHeaderData(StvaHomeDashboardFragment fragment, TextView tvEmptyTransactions, RecyclerView rvTransactions, ImageView imgExport, StvaDashboardHeaderData dashboardHeaderData) {
        fragment.showHeaderData(tvEmptyTransactions, rvTransactions, imgExport, dashboardHeaderData);
    }

    public static void forwardOptionsDialogClick(StvaHomeDashboardFragment fragment, CharSequence[] options, StvaSearchTransactionRequestModel model, DialogInterface dialog, int which) {
        fragment.onOptionsDialogClick(options, model, dialog, which);
    }

    /**
     * Only dismisses; the error was already shown and tracked.
     */
    public static void onErrorDialogOkClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Only dismisses the export chooser; nothing is requested.
     */
    public static void onExportCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Reached only from the logout confirmation dialog.
     */
    public static void onLogoutConfirmed(StvaHomeDashboardFragment fragment) {
        fragment.logout();
    }
}
