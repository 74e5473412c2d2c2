/*
 * Shows the account's vehicles as a paged, searchable list and lets the user add, open and export
 * them. List pages are requested through VehicleViewModel with a 1-based start offset, and
 * onVehiclesLoaded handles each loaded page: it appends to mVehicles, advances startIndex,
 * re-reads permission flags and switches between the list and the empty-state views. Scrolling
 * down, submitting or clearing a search, and returning from the add or detail screens either
 * continue the paging or restart it at offset 1. One isAPICalled flag allows a single list request
 * at a time, and only onVehiclesLoaded and showVehicleError clear it. Export goes through
 * PdfViewModel: a PDF goes to FileDownloader, while a CSV opens a save picker whose result writes
 * the same bytes to the chosen document.
 */
package com.rentatro.ezpass.vehicle.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.VehicleAdapter;
import com.rentatro.ezpass.callbacks.OnClickListVehicle;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.model.vehicle.Vehicle;
import com.rentatro.ezpass.model.vehicle.VehicleRequestModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CustomRecyclerView;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.FileDownloader;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.vehicle.view_model.VehicleViewModel;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.PdfViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the adapter's OnClickListVehicle, because initUI passes this fragment to
 * VehicleAdapter, so adapter taps land in onAddVehicle, onOpenVehicle and sirPopup.
 */
public class VehiclesFragment extends Fragment implements OnClickListVehicle {

    /**
     * Argument key read in onCreateView; true makes every list request send isReviewed "Y", false
     * sends "N".
     */
    public static final String REVIEW_VEHICLES = "REVIEW_VEHICLES";

    private ConstraintLayout clVehicles;
    private ProgressBar progressBar;
    private CustomRecyclerView rvVehicles;
    private TextInputEditText etSearchVehicle;
    private ConstraintLayout noVehiclesCl;
    private TextInputLayout tilVehicleCreate;
    private LinearLayout llError;

    private MaterialButton btnAddVehicle;
    private MaterialButton btnAddVehicle1;
    private TextView tvError;
    private TextView tvVehicleIsAllowed;
    private TextView tvInfoVehiclesAdd;
    private TextView tvNoText;


    private VehicleViewModel mVehicleViewModel;

    public VehicleRequestModel model;
    private View view;

    private LinearLayoutManager mLayoutManager;
    private VehicleAdapter mVehicleAdapter;
    /**
     * Backing list for the adapter. initUI replaces this initial instance, and after that the code
     * only changes the list in place with clear and addAll before notifying the adapter.
     */
    private List<Vehicle> mVehicles = new ArrayList<>();
    /**
     * Page size sent with each request as text; the scroll pagination in setupPagination passes
     * the literal 10 instead.
     */
    private final String DEFAULT_VEHICLE_COUNT = "10";
    /**
     * 1-based offset of the next row to request. It resets to 1 for a fresh load and grows by the
     * size of each loaded page, for example 1, then 11, then 21 for full pages of 10.
     */
    private int startIndex = 1;
    private boolean isReviewVehicles = false;
    /**
     * Server total from the last loaded page, or -1 until it is known. With -1, onGoDown's
     * startIndex > totalTagsCount test is true for any positive offset, so paging stays blocked
     * until a page arrives.
     */
    private int totalTagsCount = -1;
    /**
     * True while a list request is outstanding, and every download call is gated on it being
     * false. A reload that finds it true is skipped, except a submitted search, which sets
     * isSearchPending so it can be sent later.
     */
    private boolean isAPICalled = false;
    /**
     * Set when a search is submitted while another request is in flight. The search is then sent
     * once that response arrives.
     */
    private boolean isSearchPending = false;
    /**
     * "Y" or "N", taken from REVIEW_VEHICLES. It stays null when the fragment was created without
     * arguments and is passed unchanged with every list request.
     */
    private String isReviewed;

    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * Permission flags re-read from the status call response on each loaded page. onOpenVehicle
     * forwards the edit and delete flags to the detail screen.
     */
    private boolean isDeleteVehicleAllowed;
    private boolean isEditVehicleAllowed;
    private boolean isAddVehicleAllowed;
    private StatusCallResponse statusCallResponse;

    /**
     * Maximum vehicle count as text from the status call. enableDisableAddVehicle parses it with
     * Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    private String vehicleMaxAllowed;
    private int vehicleListSize;
    private String accountType = "";
    private PdfViewModel pdfViewModel;
    /**
     * Export format picked in the popup: true sends the bytes to FileDownloader, false sends them
     * to the CSV save picker. It is set before each export request so the response takes the
     * matching path.
     */
    private boolean isPDFSelected = true;

    /**
     * Leaves the arguments unset, so isReviewVehicles stays false and isReviewed stays null.
     */
    public static VehiclesFragment newInstance() {
        return new VehiclesFragment();
    }

    /**
     * Matched against requestCode in onActivityResult; the CSV save picker uses request code 1001
     * instead.
     */
    public static int REQUEST_CODE_ADD_VEHICLE = 124;
    public static int REQUEST_CODE_UPDATE_VEHICLE = 125;


    /**
     * Position of the vehicle named in the last delete result, or -1 when no plate number in
     * mVehicles matched it.
     */
    int indexOfVehicle = -1;
    private AccountDetailsModel accountDetailsModel = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caps the font scale before any view is inflated, so the layout is built with the limited
        // size.
        AccessibilityUtil.limitFontSize(getResources(),requireActivity().getWindowManager(),getActivity());

        //argument
        if (getArguments() != null) {
            isReviewVehicles = getArguments().getBoolean(REVIEW_VEHICLES);
            isReviewed = isReviewVehicles ? "Y" : "N";
        }
        // The order matters: initUI inflates the views and builds the adapter, initViewModels
        // creates mVehicleViewModel, initObservers needs that view model, and the listeners need
        // both the views and the view model.
        initUI(inflater, container);
        initViewModels();
        initObservers();
        initLiseners();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requests the first unfiltered page: offset 1, empty search text, activeSearch "false".
        startIndex = 1;
        mVehicles.clear();
        if (!isAPICalled) mVehicleViewModel.downloadVehicleList(DEFAULT_VEHICLE_COUNT, startIndex + "", "", "false", isReviewed);
        isAPICalled = true;

    }

    @Override
    public void onDestroy() {
        // Hides the soft keyboard so it does not stay open over the next screen.
        HideKeyboard.hideKeyboard(getActivity());
        super.onDestroy();
    }

    private void initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_vehicles, container, false);
        // Snapshots of the status call and account overview are taken once per view.
        // onVehiclesLoaded later reads its permission flags and maximum count from this
        // statusCallResponse.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        accountType = Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_TYPE);
        progressBar = view.findViewById(R.id.progressBar);
        rvVehicles = view.findViewById(R.id.rvVehicles);
        tilVehicleCreate = view.findViewById(R.id.tilVehicleCreate);
        tvVehicleIsAllowed = view.findViewById(R.id.tvYourVehicleIsNotAllowed);
        tvInfoVehiclesAdd = view.findViewById(R.id.tvInfoVehicles);

        btnAddVehicle = view.findViewById(R.id.btnAddVehicle);
        noVehiclesCl = view.findViewById(R.id.noVehiclesCl);
        clVehicles = view.findViewById(R.id.clVehicles);
        tvNoText = view.findViewById(R.id.tvNoText);
        btnAddVehicle1 = view.findViewById(R.id.btnAddVehicle1);
        View inc=  view.findViewById(R.id.includeErrorVehicle);
        tvError = inc.findViewById(R.id.tvErrorMessage);
        llError = inc.findViewById(R.id.llErrorMessage);


        mLayoutManager = new LinearLayoutManager(getActivity());
        rvVehicles.setLayoutManager(mLayoutManager);
        mVehicles = new ArrayList<>();
        DynamicCacheResponse cacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        List<String> businessList = new ArrayList<>();
        List<String> privateList = new ArrayList<>();
        // Without cached dynamic data, both vehicle class lists stay empty for the adapter.
        if (cacheResponse != null) {
            privateList = cacheResponse.getDynamicRes().getVehicleScreenClassPrivateList();
            businessList = cacheResponse.getDynamicRes().getVehicleClassBusinessList();
        }
        // The adapter receives isDeleteVehicleAllowed as it is at this moment. Only
        // onVehiclesLoaded assigns that field, so on a first view it still holds its default false
        // here.
        mVehicleAdapter = new VehicleAdapter(mVehicles, this, isDeleteVehicleAllowed, Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_TYPE), businessList, privateList);
        rvVehicles.setAdapter(mVehicleAdapter);

        etSearchVehicle = view.findViewById(R.id.etSearchVehicle);
        EditTextUtils.disableCopy(etSearchVehicle, false);
        llError.setVisibility(View.GONE);

        // Only BUSINESS accounts, compared ignoring case, get the business-specific label on the
        // main add button.
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            btnAddVehicle.setText(getResources().getString(R.string.add_business_vehicle_label));
        }
    }

    private void initViewModels() {
        // The action bar view model is scoped to the activity so the host and this fragment share
        // it. The vehicle view model is scoped to this fragment.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        mVehicleViewModel = new ViewModelProvider(this).get(VehicleViewModel.class);
        actionBarStatus.title.postValue(getString(R.string.vehicles_title));
    }

    private void initObservers() {
        // The view model drives the progress bar. onGoDown reads its visibility to hold back
        // paging while a load shows progress.
        mVehicleViewModel.getProgressBarState().observe(getViewLifecycleOwner(), progressBar::setVisibility);
        mVehicleViewModel.getVehicleLiveData().observe(getViewLifecycleOwner(), new VehiclesObserver(this, 0));
        // List errors go to showVehicleError, which also clears isAPICalled so later requests are
        // not blocked.
        mVehicleViewModel.getErrorData().observe(getViewLifecycleOwner(), this::showVehicleError);

    }

    /**
     * Shows either the no-vehicles panel or the list with its search field, based on mVehicles at
     * call time. Callers must update mVehicles first. The info text is hidden in both cases.
     */
    private void checkIfVehiclesEmpty() {
        if (mVehicles.isEmpty()) {
            tilVehicleCreate.setVisibility(View.GONE);
            noVehiclesCl.setVisibility(View.VISIBLE);
            clVehicles.setVisibility(View.GONE);
        } else {
            tilVehicleCreate.setVisibility(View.VISIBLE);
            noVehiclesCl.setVisibility(View.GONE);
            clVehicles.setVisibility(View.VISIBLE);
            rvVehicles.setVisibility(View.VISIBLE);
        }
        tvInfoVehiclesAdd.setVisibility(View.GONE);
    }

    private void enableDisableAddVehicle(MaterialButton btnAddVehicle) {
        // Disables the button only for PRIVATE or BUSINESS accounts whose count equals the maximum
        // exactly. For example, max "5" with 5 vehicles disables it and 4 leaves it enabled. Other
        // account types, or an empty maximum, leave it enabled.
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("PRIVATE") && Utils.isNotNullOrEmpty(vehicleMaxAllowed) && vehicleListSize == Integer.parseInt(vehicleMaxAllowed)) {
            btnAddVehicle.setEnabled(false);
        } else if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS") && Utils.isNotNullOrEmpty(vehicleMaxAllowed) && vehicleListSize == Integer.parseInt(vehicleMaxAllowed)) {
            btnAddVehicle.setEnabled(false);
        } else {
            btnAddVehicle.setEnabled(true);
        }
    }

    private void showVehicleError(ErrorState errorState) {
        // Cleared so the next scroll, search or return can request again; the failed page is not
        // requested again here.
        isAPICalled = false;
        llError.setVisibility(View.VISIBLE);
        tvError.setText(errorState.getErrorMessage());
        // Records the tracking state with the error message as the final argument, unlike the
        // success and resume calls, which pass null there.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_vehicle) , getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    private void initLiseners() {
        // Both add buttons lead to the same onAddVehicle flow.
        btnAddVehicle.setOnClickListener(this::onAddVehicleClicked);
        btnAddVehicle1.setOnClickListener(this::onSecondAddVehicleClicked);
        etSearchVehicle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field acts here, by reloading the unfiltered first page; typing
                // never triggers a search, which starts on the IME action. A programmatic clear()
                // in onActivityResult also ends up here.
                if (s.length() == 0) {
                    rvVehicles.setVisibility(View.VISIBLE);
                    noVehiclesCl.setVisibility(View.GONE);
                    startIndex = 1;
                    mVehicles.clear();
                    if (!isAPICalled) mVehicleViewModel.downloadVehicleList(DEFAULT_VEHICLE_COUNT, startIndex + "", "", "false", isReviewed);
                    isAPICalled = true;
                }
            }
        });
        // Search is submitted from the keyboard action, handled in onSearchAction.
        etSearchVehicle.setOnEditorActionListener(this::onSearchAction);
    }

    private void notifyAdapterChanged() {
        mVehicleAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteVehicle(int position) {
    }

    @Override
    public void onAddVehicle() {
        // The result returns under REQUEST_CODE_ADD_VEHICLE, and RESULT_OK reloads the list from
        // the first page.
        startActivityForResult(new Intent(getActivity(), AddVehicleActivity.class), REQUEST_CODE_ADD_VEHICLE);
        // The slide transition is applied only while the fragment is attached, since it needs the
        // host activity.
        if (isAdded() && getActivity() != null) getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onOpenVehicle(Vehicle vehicle) {
        Intent intent = new Intent(getActivity(), VehicleDetailActivity.class);
        // Passes the tapped vehicle with the edit and delete flags from the last loaded page. The
        // detail screen answers with RESULT_DELETED or RESULT_UPDATED under
        // REQUEST_CODE_UPDATE_VEHICLE.
        intent.putExtra("EXTRA_VEHICLE", vehicle);
        intent.putExtra("EXTRA_EDIT_VEHICLE_ALLOWED", isEditVehicleAllowed);
        intent.putExtra("EXTRA_DELETE_VEHICLE_ALLOWED", isDeleteVehicleAllowed);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_VEHICLE);
        if (isAdded() && getActivity() != null) getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void sirPopup(String planCode) {
        // Shows the plan name and details for the tapped plan code in a single-button dialog.
        new CommonSingleButtonDialog(requireActivity(), false, true, UserPlansDataModel.getPlanName(planCode), "", UserPlansDataModel.getPlanDetails(planCode), null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the CSV save picker started by onPdfBytesReceived. On RESULT_OK
        // with a URI, the bytes currently held in pdfbyteResult are written to the chosen
        // document, and try-with-resources closes the stream.
        if(requestCode == 1001){
            if(resultCode == Activity.RESULT_OK && data != null){
                Uri uri = data.getData();
                try {
                    if(isAdded() && getActivity()!=null && uri != null) {
                        try (FileOutputStream outputStream = (FileOutputStream) getActivity().getContentResolver().openOutputStream(uri)) {
                            if (outputStream != null) {
                                outputStream.write(pdfViewModel.pdfbyteResult.getValue());
                            }
                        }
                    }
                } catch (IOException e) {
                    // A write failure is reported with a toast.
                    // A cancelled picker or missing data shows "file not saved".
                    Toast.makeText(getActivity(), getString(R.string.failed_to_write_to_the_document), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.file_not_saved), Toast.LENGTH_SHORT).show();
            }
        }

        // Return from adding a vehicle: progress is shown and the list restarts at offset 1.
        // checkIfVehiclesEmpty runs before mVehicles.clear(), so it reflects the list as it was
        // before the add.
        if (requestCode == REQUEST_CODE_ADD_VEHICLE && resultCode == Activity.RESULT_OK) {
            progressBar.setVisibility(View.VISIBLE);
            checkIfVehiclesEmpty();
            // Clearing non-empty search text fires afterTextChanged, which starts the reload and
            // sets isAPICalled, so the request below is then skipped. With an already empty field,
            // the request below is the one that gets sent.
            if (etSearchVehicle.getText() != null && !etSearchVehicle.getText().toString().trim().isEmpty()) {
                etSearchVehicle.getText().clear();
            }
            startIndex = 1;
            mVehicles.clear();
            if (!isAPICalled) mVehicleViewModel.downloadVehicleList(DEFAULT_VEHICLE_COUNT, startIndex + "", "", "false", isReviewed);
            isAPICalled = true;
        } else if (requestCode == REQUEST_CODE_UPDATE_VEHICLE && resultCode == VehicleDetailActivity.RESULT_DELETED) {
            Vehicle vehicle = null;
            // The deleted vehicle is identified by its plate number, and the first entry in
            // mVehicles with the same number wins.
            if (data != null && data.hasExtra("RESULT_DELETED_VEHICLE"))
                vehicle = data.getParcelableExtra("RESULT_DELETED_VEHICLE");

            indexOfVehicle = -1;
            if (vehicle != null) {
                for (int i = 0; i < mVehicles.size(); i++) {
                    if (mVehicles.get(i).getPlateInfo().getNumber().equals(vehicle.getPlateInfo().getNumber())) {
                        indexOfVehicle = i;
                        break;
                    }
                }
            }

            // indexOfVehicle is reset before each lookup, so only a match in this result counts
            // here.
            if (indexOfVehicle == -1) {
                // When the deleted vehicle is not in the loaded list, the child fragment back
                // stack is popped immediately.
                getChildFragmentManager().popBackStackImmediate();
            }

            // After a delete, the first unfiltered page is reloaded whatever text is in the search
            // field.
            mVehicles.clear();
            startIndex = 1;
            if (!isAPICalled) mVehicleViewModel.downloadVehicleList(DEFAULT_VEHICLE_COUNT, startIndex + "", "", "false", isReviewed);
            isAPICalled = true;
        } else if (requestCode == REQUEST_CODE_UPDATE_VEHICLE && resultCode == VehicleDetailActivity.RESULT_UPDATED) {
            progressBar.setVisibility(View.VISIBLE);
            checkIfVehiclesEmpty();
            startIndex = 1;
            mVehicles.clear();
            // An update keeps the current filter: non-blank search text is sent untrimmed with
            // activeSearch "true"; otherwise the plain first page is requested.
            if (!isAPICalled && etSearchVehicle.getText() != null && !etSearchVehicle.getText().toString().trim().isEmpty()) {
                mVehicleViewModel.downloadVehicleList(DEFAULT_VEHICLE_COUNT, startIndex + "", etSearchVehicle.getText().toString(), "true", isReviewed);
            } else if (!isAPICalled) {
                mVehicleViewModel.downloadVehicleList(DEFAULT_VEHICLE_COUNT, startIndex + "", "", "false", isReviewed);
            }
            isAPICalled = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the action bar, with the export icon only when vehicles are loaded.
        actionBarStatus.visibility.postValue(true);
        actionBarStatus.exportIconVisibility.postValue(!mVehicles.isEmpty());
        actionBarStatus.infoVisibility.postValue(View.GONE);
        if (isAdded()) {
            // Plan details are requested through the activity-scoped PlansViewModel on every
            // resume.
            PlansViewModel plansViewModel = new ViewModelProvider(requireActivity()).get(PlansViewModel.class);
            Utils.getPlanDetails(requireActivity(), plansViewModel);
        }
        // Puts the total count in the title when it is known, as described in showVehiclesCount.
        showVehiclesCount();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_vehicle), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the host's action bar: the edit icon shows only when the parent is
        // "Notification", compared ignoring case.
        if (actionBarStatus.parentFragment.getValue() != null)
            actionBarStatus.editVisibility.postValue(actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification"));
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.visibility.postValue(false);
        actionBarStatus.exportIconVisibility.postValue(false);
    }

    private String getTitleText() {
        if (actionBarStatus.parentFragment.getValue() != null && actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification"))
            return getString(R.string.notifications);
        else
            return getString(R.string.account_label);
    }

    private void setupPagination() {
        // Called after every loaded page, so the listener always reads the current startIndex and
        // totalTagsCount.
        rvVehicles.setOnRvScrollListener(new CustomRecyclerView.OnScrollListener() {
            @Override
            public void onGoUp() {
            }

            @Override
            public void onGoDown() {
                // Stops when every row is fetched (a total of 25 after pages of 10, 10 and 5
                // leaves startIndex at 26), when progress is visible, or when startIndex is not
                // beyond the list size.
                if (startIndex > totalTagsCount || (progressBar.getVisibility() == View.VISIBLE)|| startIndex <= mVehicles.size())
                    return;
                // Blank text requests the plain next page. Otherwise the trimmed text is sent with
                // activeSearch "true", and a null Editable falls through to that branch with empty
                // text.
                if (etSearchVehicle.getText() != null && etSearchVehicle.getText().toString().trim().isEmpty())
                    fetchData(String.valueOf(10), String.valueOf(startIndex), "", "false");
                else
                    fetchData(String.valueOf(10), String.valueOf(startIndex), etSearchVehicle.getText() != null ? etSearchVehicle.getText().toString().trim() : "", "true");
            }
        });
    }

    /**
     * Shared gate for scroll paging: the request goes out only when none is outstanding.
     */
    private void fetchData(String count, String startIndex, String searchText, String activeSearch) {
        if (!isAPICalled) mVehicleViewModel.downloadVehicleList(count, startIndex, searchText, activeSearch, isReviewed);
        isAPICalled = true;
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the IME Done action or to a hardware Enter key press on key down.
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Blank text triggers nothing, but the event is still consumed below.
            if (etSearchVehicle.getText() != null && !etSearchVehicle.getText().toString().trim().isEmpty()) {
                startIndex = 1;
                mVehicles.clear();
                // When a request is already outstanding, the search waits: onVehiclesLoaded
                // discards that response and sends this search instead.
                if (!isAPICalled) mVehicleViewModel.downloadVehicleList(DEFAULT_VEHICLE_COUNT, startIndex + "", etSearchVehicle.getText().toString(), "true", isReviewed);
                else isSearchPending = true;
                isAPICalled = true;
                handleDoneAction(etSearchVehicle);
            }
            // Returning true consumes the action so no default editor handling follows.
            return true;
        }
        return false;
    }

    private void handleDoneAction(EditText editText) {
        if (isAdded() && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard for the search field once a search is submitted.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showVehiclesCount() {
        // Sets a title of the vehicles title followed by " (25)" when the total is 25 and
        // mVehicles is not empty. A total of 0, an unknown total or an empty list gives the plain
        // title.
        if (mVehicleViewModel.getTotalCount() != null
                && mVehicleViewModel.getTotalCount().getValue() != null
                && mVehicleViewModel.getTotalCount().getValue() > 0) {
            if (!mVehicles.isEmpty()) {
                actionBarStatus.title.postValue(getString(R.string.vehicles_title) + " (" + String.valueOf(mVehicleViewModel.getTotalCount().getValue()) + ")");
            } else {
                actionBarStatus.title.postValue(getString(R.string.vehicles_title));
            }
        } else {
            actionBarStatus.title.postValue(getString(R.string.vehicles_title));
        }
    }

    private void onAddVehicleClicked(View view) {
        onAddVehicle();
    }

    private void onSecondAddVehicleClicked(View view) {
        onAddVehicle();
    }

    private void makePhoneNumberClickable() {
        String phoneNumber = " +18005550100";
        String htmlText = getString(R.string.your_vehicle_is_not_allowed);
        SpannableString spannable = new SpannableString(getString(R.string.your_vehicle_is_not_allowed));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                tvVehicleIsAllowed.invalidate();
            }
        };
        // The link starts at the first "1" in the message and spans 20 characters. The message
        // must contain a "1" with at least 19 characters after it, otherwise setSpan throws
        // IndexOutOfBoundsException.
        int startIndex = htmlText.indexOf("1");
        int endIndex = startIndex + 20;
        spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVehicleIsAllowed.setText(spannable);
        // LinkMovementMethod is what lets the ClickableSpan receive taps on the text.
        tvVehicleIsAllowed.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Stores the review choice under REVIEW_VEHICLES, and onCreateView turns it into isReviewed.
     */
    public static VehiclesFragment newInstance(boolean onReviewVehicles) {
        Bundle args = new Bundle();
        args.putBoolean(REVIEW_VEHICLES, onReviewVehicles);
        VehiclesFragment fragment = new VehiclesFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The export view model shares the progress bar with the list view model, so whichever
        // emits last sets its visibility. A visible export load therefore also blocks scroll
        // paging.
        pdfViewModel = new ViewModelProvider(this).get(PdfViewModel.class);
        pdfViewModel.progressBarState.observe(getViewLifecycleOwner(), progressBar::setVisibility);
        pdfViewModel.pdfbyteResult.observe(getViewLifecycleOwner(), this::onPdfBytesReceived);
        pdfViewModel.errorData.observe(getViewLifecycleOwner(), this::showErrorToast);
        // The export icon view comes from the activity-scoped view model, and each emitted
        // ImageView gets a new click listener.
        actionBarStatus.exportIconView.observe(getViewLifecycleOwner(), this::wireExportClick);
    }
    private void onPdfBytesReceived(byte[] bytes) {
        // A null value is ignored, so no download or picker starts.
        if (bytes == null) {
            return;
        }
        if(isPDFSelected){
            // The PDF path hands the bytes and the view model's file name to FileDownloader.
            FileDownloader downloader = new FileDownloader(getActivity(), bytes, pdfViewModel.fileName.getValue());
            downloader.downloadAndView();
        }else{
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, pdfViewModel.fileName.getValue());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
            // The CSV path opens a create-document picker with the file name as suggested title.
            // Its result comes back under 1001 in onActivityResult, which writes the bytes.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("text/csv");
            intent.putExtra(Intent.EXTRA_TITLE, pdfViewModel.fileName.getValue());
            // getContentUri returns null when the fragment is detached, and in that case no picker
            // is launched.
            Uri uri = getContentUri(pdfViewModel.fileName.getValue());
            if (uri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                try {
                    startActivityForResult(intent, 1001);
                } catch (Exception e) {
                }
            }
        }
    }
    private void showErrorToast(ErrorState errorState) {
        // Export errors show the error banner and a toast. isAPICalled is left unchanged because
        // export uses a separate view model.
        llError.setVisibility(View.VISIBLE);
        tvError.setText(errorState.getErrorMessage());
        Toast.makeText(getActivity(), errorState.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    private void onExportClicked(View view) {
        VehicleRequestModel pdfVehicleRequestModel = new VehicleRequestModel();
        // The export mirrors the current search: activeSearch is "true" only for non-blank text,
        // and the plate number is the untrimmed text, or empty when the Editable is null.
        pdfVehicleRequestModel.setActiveSearch(etSearchVehicle.getText() != null && !etSearchVehicle.getText().toString().trim().isEmpty() ? "true" : "false");
        pdfVehicleRequestModel.setPlateNumber(etSearchVehicle.getText() != null ? etSearchVehicle.getText().toString() : "");
        Context context = getContext();
        if (context != null) {
            // Each popup button sets the format and isPDFSelected before the request, so
            // onPdfBytesReceived takes the matching path.
            Utils.openExportPopup(context, new Utils.OnExportPopUpButtonClicked() {
                @Override
                public void pdfButtonClicked() {
                    pdfVehicleRequestModel.setType("pdf");
                    isPDFSelected = true;
                    pdfViewModel.getPdfVehicles(pdfVehicleRequestModel);
                }

                @Override
                public void csvButtonClicked() {
                    pdfVehicleRequestModel.setType("csv");
                    isPDFSelected = false;
                    pdfViewModel.getPdfVehicles(pdfVehicleRequestModel);
                }
            });
        }

    }
    private Uri getContentUri(String filename) {
        // Points into the public Downloads folder. The authority, the package name plus
        // ".fileprovider", must match a provider declared for the app, and
        // FileProvider.getUriForFile throws IllegalArgumentException for a path its configuration
        // does not cover.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloads, filename);
        if(isAdded() && getActivity()!=null)
            return FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        else return null;
    }
    private void wireExportClick(ImageView imageView){
        // Null once the account screen that showed the icon is gone.
        if (imageView != null) {
            imageView.setOnClickListener(this::onExportClicked);
        }
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void showVehicleError(VehiclesFragment vehiclesFragment, ErrorState a0) {
        vehiclesFragment.showVehicleError(a0);
    }

    public static void onPdfBytesReceived(VehiclesFragment vehiclesFragment, byte[] a0) {
        vehiclesFragment.onPdfBytesReceived(a0);
    }

    public static void showErrorToast(VehiclesFragment vehiclesFragment, ErrorState a0) {
        vehiclesFragment.showErrorToast(a0);
    }

    public static void wireExportClick(VehiclesFragment vehiclesFragment, ImageView a0) {
        vehiclesFragment.wireExportClick(a0);
    }

    public static void onAddVehicleClicked(VehiclesFragment vehiclesFragment, View a0) {
        vehiclesFragment.onAddVehicleClicked(a0);
    }

    public static void onSecondAddVehicleClicked(VehiclesFragment vehiclesFragment, View a0) {
        vehiclesFragment.onSecondAddVehicleClicked(a0);
    }

    public static void onExportClicked(VehiclesFragment vehiclesFragment, View a0) {
        vehiclesFragment.onExportClicked(a0);
    }

    /**
     * Handles a loaded page of vehicles: it updates the list, the offsets, the permissions and the
     * visible panels.
     */
    private void onVehiclesLoaded(List<Vehicle> vehicles) {
            // The gate is cleared first so the fetchData call in the pending-search branch can go
            // out.
            isAPICalled = false;
            llError.setVisibility(View.GONE);
            // A search queued during the previous request wins: this response is dropped and a
            // fresh first page is requested with the current text, with activeSearch "true" only
            // when the trimmed text is non-blank.
            if (isSearchPending) {
                isSearchPending = false;
                startIndex = 1;
                mVehicles.clear();
                String query = etSearchVehicle.getText() != null ? etSearchVehicle.getText().toString() : "";
                fetchData(DEFAULT_VEHICLE_COUNT, String.valueOf(startIndex), query, query.trim().isEmpty() ? "false" : "true");
                return;
            }
            // Falls back to -1 when the total is unknown, which blocks scroll paging in onGoDown.
            totalTagsCount = mVehicleViewModel != null && mVehicleViewModel.getTotalCount()!=null && mVehicleViewModel.getTotalCount().getValue()!=null ? mVehicleViewModel.getTotalCount().getValue() : -1;
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_vehicle) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen),
                    AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                    getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                    "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            // Permissions and the maximum are re-read from the status call snapshot taken in
            // initUI on each page.
            isDeleteVehicleAllowed = ResponseUtils.getFlagStatus(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.VEHICLE_DELETES));
            isEditVehicleAllowed = ResponseUtils.getFlagStatus(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.VEHICLE_UPDATES));
            isAddVehicleAllowed = ResponseUtils.getFlagStatus(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.VEHICLE_INSERTS));
            vehicleMaxAllowed = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.VEHICLE_MAX_ALLOWED);

            // A page loaded at offset 1 replaces the list, and later pages append to it.
            if (startIndex == 1) mVehicles.clear();
            mVehicles.addAll(vehicles);
            actionBarStatus.exportIconVisibility.postValue(!mVehicles.isEmpty());
            showVehiclesCount();
            // Reinstalls the scroll listener after each page so paging can continue.
            setupPagination();
            // When adding is not allowed, both add buttons are hidden and the message with the
            // tappable phone link is shown.
            if (isAddVehicleAllowed) {
                btnAddVehicle.setVisibility(View.VISIBLE);
            } else {
                btnAddVehicle.setVisibility(View.GONE);
                btnAddVehicle1.setVisibility(View.GONE);
                tvVehicleIsAllowed.setVisibility(View.VISIBLE);
                makePhoneNumberClickable();
            }
            // Advances the offset by the rows received, for example from 1 to 11 after a page of
            // 10. An empty page leaves it where it was.
            startIndex += vehicles.size();
            // With a search active, the search field stays visible, and an empty result shows the
            // no-results text while hiding the list and the second add button. The add-limit check
            // runs only outside a search.
            if (etSearchVehicle.getText() != null && !etSearchVehicle.getText().toString().trim().isEmpty()) {
                tilVehicleCreate.setVisibility(View.VISIBLE);
                if (mVehicles.isEmpty()) {
                    noVehiclesCl.setVisibility(View.VISIBLE);
                    tvNoText.setVisibility(View.VISIBLE);
                    rvVehicles.setVisibility(View.GONE);
                    btnAddVehicle1.setVisibility(View.GONE);
                } else {
                    noVehiclesCl.setVisibility(View.GONE);
                    tvNoText.setVisibility(View.GONE);
                    rvVehicles.setVisibility(View.VISIBLE);
                    btnAddVehicle1.setVisibility(View.VISIBLE);
                }
            } else {
                // This holds the server total, or the accumulated list size when the total is
                // unknown. It is set only outside a search and feeds the add-button limit check.
                vehicleListSize = totalTagsCount >= 0 ? totalTagsCount : mVehicles.size();
                enableDisableAddVehicle(btnAddVehicle);
                checkIfVehiclesEmpty();
            }
            // The adapter is notified on the UI thread. requireActivity throws
            // IllegalStateException if the fragment is no longer attached.
            requireActivity().runOnUiThread(this::notifyAdapterChanged);
        }

    /**
     * Bridge for onVehiclesLoaded in the same host-first form as the bridges above.
     */
    public static void onVehiclesLoaded(VehiclesFragment vehiclesFragment, List<Vehicle> vehicles) {
        vehiclesFragment.onVehiclesLoaded(vehicles);
    }
}
