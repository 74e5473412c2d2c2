/*
 * Shows a paged list of correspondence items fetched through CorrespondenceViewModel, with an
 * optional start and end date filter picked from two date dialogs. onCreateView wires views,
 * listeners, validation and LiveData observers, then requests the first page with empty dates.
 * Later pages are requested when the list's scroll listener calls onGoDown, and a Search press
 * restarts from index 1. Every request goes out through searchCorrespondence, and results or
 * errors come back through the observers, which clear the isAPICalled flag so only one request is
 * in flight. A search pressed during a running request waits in searchPending and is sent when
 * that request finishes, in place of its result.
 */
package com.rentatro.ezpass.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.CorrespondenceDetail;
import com.rentatro.ezpass.adapter.CorrespondenceAdapter;
import com.rentatro.ezpass.callbacks.OnCorrespondenceClickedListener;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.correspondence.Correspondence;
import com.rentatro.ezpass.model.correspondence.CorrespondenceRequest;
import com.rentatro.ezpass.model.correspondence.CorrespondenceResponse;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CustomRecyclerView;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.CorrespondenceViewModel;
import com.google.android.material.button.MaterialButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also serves as the adapter's click listener, opening the detail screen for a tapped item.
 */
public class CorrespondenceFragment extends Fragment implements OnCorrespondenceClickedListener {

    /**
     * Intent extra keys under which a tapped item and its name are passed to CorrespondenceDetail.
     */
    public static final String DATA = "data";
    public static final String CORRESPONDENCE_NAME = "name";

    private static final String TAG = CorrespondenceFragment.class.getName();

    private CorrespondenceViewModel correspondenceViewModel;
    private View view;
    private EditText tvEndDate;
    private EditText tvStartDate;
    private ProgressBar progressBar;

    private DatePickerDialog mDateStartDialog;
    private DatePickerDialog mDateEndDialog;
    private Calendar startDate, endDate;
    private MaterialButton searchBtn;
    /**
     * One request object reused for every call; searchCorrespondence overwrites its dates and
     * start index before each request.
     */
    private CorrespondenceRequest model;
    private LinearLayoutManager layoutManagerCorrespondence;
    private CustomRecyclerView correspondanceRecyclerView;
    private List<Correspondence> correspondenceList;
    private CorrespondenceAdapter adapter;
    private View includeLayout;
    private String startDateStr;
    private String endDateStr;
    private LinearLayout llEmpty, llError;
    private TextView tvError;

    /**
     * totalCount is the item total from the last result; currentIndex is the 1-based start index
     * of the next page, advanced by each non-empty page's size. Example: a total of 25 and pages
     * of 10, 10 and 5 move currentIndex 1, 11, 21, 26, and 26 > 25 stops further paging.
     */
    private int totalCount = 0;
    private int currentIndex = 1;
    /**
     * True from sending a request until its result or error is observed; every request path checks
     * it. searchPending marks a Search press made while it was true.
     */
    private boolean isAPICalled = false;
    private boolean searchPending = false;
    /**
     * Compared by reference in onCorrespondenceResult.
     */
    private CorrespondenceResponse shownResult;
    private Calendar initialDate;
    /**
     * Results of DateFormatter.formatDateLenient on the field text; null until Search is first
     * pressed, which onGoDown sends as empty strings.
     */
    private String strStartDate;
    private String strEndDate;
    private Disposable disposable;

    private ActionBarStatusesViewModel actionBarStatusViewModel;

    public static CorrespondenceFragment newInstance() {
        return new CorrespondenceFragment();
    }

    @Override
    public void onCorrespondenceItemClicked(Correspondence correspondence) {
        // The item is passed whole as a Parcelable, and its name separately, under the keys above.
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA, correspondence);
        bundle.putString(CORRESPONDENCE_NAME, correspondence.getCorrespondenceName());
        Intent intent = new Intent(requireActivity(), CorrespondenceDetail.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Applied right after startActivity so the slide animation replaces the default
        // transition.
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_correspondence, container, false);
        // This ViewModel lives as long as the fragment, not the view; the action bar model is
        // scoped to the activity so the host sees the title changes.
        correspondenceViewModel = new ViewModelProvider(this).get(CorrespondenceViewModel.class);
        actionBarStatusViewModel = new ViewModelProvider(getActivity()).get(ActionBarStatusesViewModel.class);

        // Recreated with each view; the adapter built in initCorrespondenceRv holds this same list
        // instance, which the result handler appends to.
        model = new CorrespondenceRequest();
        correspondenceList = new ArrayList<>();

        // initDatePickers must run before initValidation, because textChanges emits the current
        // text on subscribe and isFormValid then reads startDate.
        initUI();
        initCorrespondenceRv();
        initListeners();
        initDatePickers();
        initValidation();
        initObservers();

        // The first page is requested with empty start and end dates.
        loadFirstPage();
        return view;
    }

    private void initUI() {
        llEmpty = view.findViewById(R.id.llNoCorrespondence);
        tvEndDate = view.findViewById(R.id.endDate);
        tvStartDate = view.findViewById(R.id.startDate);
        progressBar = view.findViewById(R.id.progressBar);
        includeLayout = view.findViewById(R.id.includeErrorStatement);
        // The error message views live inside the included error layout, not the fragment root.
        tvError = includeLayout.findViewById(R.id.tvErrorMessage);
        llError = includeLayout.findViewById(R.id.llErrorMessage);
        searchBtn = view.findViewById(R.id.btnSearch);
        hideError();
    }

    private void hideError() {
        llError.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        tvError.setText("");
    }

    private void initCorrespondenceRv() {

        correspondanceRecyclerView = view.findViewById(R.id.rvCorresPondence);
        layoutManagerCorrespondence = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        correspondanceRecyclerView.setLayoutManager(layoutManagerCorrespondence);
        // The adapter keeps a reference to correspondenceList, so the list is changed in place and
        // followed by notifyDataSetChanged.
        adapter = new CorrespondenceAdapter(correspondenceList, this);
        correspondanceRecyclerView.setAdapter(adapter);
    }

    private void initDatePickers() {
        // All three calendars start at the current time, and set(y, m, d) later keeps that time of
        // day; startDate is created first, so a one-day range still passes the start <= end
        // checks.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        initialDate = Calendar.getInstance();

        mDateStartDialog = new DatePickerDialog(requireActivity(), startDateListener, startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // Start dates are limited to today at the latest.
        mDateStartDialog.getDatePicker().setMaxDate(initialDate.getTimeInMillis());
        // Calendar.set is lenient, so a month six below the picker's rolls back the year: a picker
        // on month index 3 (April) gives -3, which lands in October of the year before. That
        // becomes the start picker's earliest date.
        initialDate.set(mDateStartDialog.getDatePicker().getYear(),
                mDateStartDialog.getDatePicker().getMonth() - 6,
                mDateStartDialog.getDatePicker().getDayOfMonth());
        mDateStartDialog.getDatePicker().setMinDate(initialDate.getTimeInMillis());

        mDateEndDialog = new DatePickerDialog(requireActivity(), endDateListener, endDate.get(Calendar.YEAR),
                endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // startDate still holds the current time here, so the end picker is capped at today; the
        // cap is not changed when a start date is chosen, and the end picker has no minimum.
        mDateEndDialog.getDatePicker().setMaxDate(startDate.getTimeInMillis());
    }

    private void initListeners() {

        searchBtn.setOnClickListener(this::onSearchClicked);

        correspondanceRecyclerView.setOnRvScrollListener(new CustomRecyclerView.OnScrollListener() {
            @Override
            public void onGoDown() {

                // Paging continues while the next start index is within the reported total and the
                // progress bar is not showing; the bar follows a posted LiveData value, so
                // isAPICalled is the check that holds at once.
                int firstVisiblePosition = currentIndex;

                if (firstVisiblePosition <= totalCount && progressBar.getVisibility() != View.VISIBLE) {
                    // Before any search these are null and go out as empty strings, like the
                    // first-page request.
                    String startDateToSend = strStartDate == null ? "" : strStartDate;
                    String endDateToSend = strEndDate == null ? "" : strEndDate;

                    if (!isAPICalled) {
                        // With only one date present no page is requested and the bar is hidden;
                        // with both present or both empty the next page is requested from
                        // currentIndex.
                        if (!TextUtils.isEmpty(startDateToSend) && TextUtils.isEmpty(endDateToSend)) {
                            correspondenceViewModel.progressBarState.postValue(View.GONE);
                        } else if (TextUtils.isEmpty(startDateToSend) && !TextUtils.isEmpty(endDateToSend)) {
                            correspondenceViewModel.progressBarState.postValue(View.GONE);
                        } else {
                            correspondenceViewModel.progressBarState.postValue(View.VISIBLE);
                            searchCorrespondence(currentIndex, startDateToSend, endDateToSend);
                            isAPICalled = true;
                        }
                    }
                }
            }

            @Override
            public void onGoUp() {

            }
        });

        tvStartDate.setOnClickListener(this::onStartDateClicked);
        tvEndDate.setOnClickListener(this::onEndDateClicked);
    }

    private void initObservers() {
        // All observers are bound to the view lifecycle, so a rebuilt view registers fresh ones
        // and receives the latest value again.
        correspondenceViewModel.errorData
                .observe(getViewLifecycleOwner(), this::onErrorStateChanged);

        correspondenceViewModel.correspodenceResult
                .observe(getViewLifecycleOwner(),
                        this::onCorrespondenceResult
                );

        correspondenceViewModel.progressBarState
                .observe(getViewLifecycleOwner(), this::onProgressVisibilityChanged);
    }

    private void initValidation() {

        // textChanges emits each field's current text on subscribe, so combineLatest runs
        // isFormValid at once and Search starts disabled while both fields are empty.
        Observable<Boolean> isFilledObs = Observable.combineLatest(
                RxTextView.textChanges(tvStartDate),
                RxTextView.textChanges(tvEndDate),
                this::isFormValid
        );

        disposable = isFilledObs.subscribe(searchBtn::setEnabled);
    }

    /**
     * Both fields need text and the start calendar must not be after the end calendar; comparing
     * the calendars, not the text, is what rejects a reversed range.
     */
    boolean isFormValid(CharSequence startDateText, CharSequence endDateText) {
        return !TextUtils.isEmpty(startDateText) && !TextUtils.isEmpty(endDateText) && startDate.getTimeInMillis() <= endDate.getTimeInMillis();

    }

    void onSearchClicked(View view) {
        // A new search restarts paging: the counters reset and the shown list is emptied before
        // the request.
        totalCount = 0;
        currentIndex = 1;

        correspondenceList.clear();
        adapter.notifyDataSetChanged();
        llEmpty.setVisibility(View.GONE);
        // The field text, written by the date listeners in M/d/yy form, is passed with the M/d/yy
        // and MM/dd/yyyy patterns; the results are kept so onGoDown pages with the same dates.
        strStartDate = DateFormatter.formatDateLenient(tvStartDate.getText().toString(), "M/d/yy", "MM/dd/yyyy");
        strEndDate = DateFormatter.formatDateLenient(tvEndDate.getText().toString(), "M/d/yy", "MM/dd/yyyy");

        correspondenceViewModel.progressBarState.postValue(View.VISIBLE);
        if (!isAPICalled) {
            searchCorrespondence(currentIndex, strStartDate, strEndDate);
        } else {
            searchPending = true;
        }
        // The flag is set even when a request was already in flight. In that case the running
        // request's result is dropped when it arrives, and this search is sent then.
        isAPICalled = true;

    }

    void onStartDateClicked(View view) {
        mDateStartDialog.show();
    }

    void onEndDateClicked(View view) {
        mDateEndDialog.show();
    }

    void onErrorStateChanged(ErrorState error) {
        // A pending search takes the place of this error: it is sent, and the error is neither
        // shown nor tracked.
        if (sendPendingSearch()) {
            return;
        }
        // Clears the in-flight flag so scrolling or Search can request again.
        isAPICalled = false;
        correspondenceViewModel.progressBarState.postValue((View.GONE));

        // Shows the empty layout and the error text, then reports the error message to analytics
        // under the correspondence screen names.
        llEmpty.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);

        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_correspondence), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, error.getErrorMessage());
    }

    void onCorrespondenceResult(CorrespondenceResponse correspondenceResponse) {
        // A rebuilt view is handed the last result again. It was handled before, and
        // loadFirstPage asks for the first page anew.
        if (correspondenceResponse == shownResult) {
            return;
        }
        // Recorded before the pending check, so a dropped result is also skipped if it is
        // redelivered.
        shownResult = correspondenceResponse;
        if (sendPendingSearch()) {
            return;
        }
        isAPICalled = false;
        correspondenceViewModel.progressBarState.postValue((View.GONE));
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_correspondence) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);

        // getCorrespondencelist() must return a wrapper; only its inner list may be null, which
        // counts as an empty page.
        totalCount = correspondenceResponse.getTotalCount();
        if (correspondenceResponse.getCorrespondencelist().getCorrespondence() != null) {
            correspondenceList.addAll(correspondenceResponse.getCorrespondencelist().getCorrespondence());
        }

        if (correspondenceResponse.getCorrespondencelist().getCorrespondence() != null
                && !correspondenceResponse.getCorrespondencelist().getCorrespondence().isEmpty()) {

                // A null or empty page leaves currentIndex unchanged and swaps the list for the
                // empty layout.
                currentIndex += correspondenceResponse.getCorrespondencelist().getCorrespondence().size();
                correspondanceRecyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
            } else {
                correspondanceRecyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.VISIBLE);
            }
            // Runs for both branches, after the list was appended to.
            adapter.notifyDataSetChanged();
    }

    /** Sends the search pressed while another request was running, in place of that request's result. */
    private boolean sendPendingSearch() {
        if (!searchPending) {
            return false;
        }
        searchPending = false;
        // currentIndex was reset to 1 by onSearchClicked, so this asks for the first page with the
        // stored dates; isAPICalled stays true because this new request is now in flight.
        searchCorrespondence(currentIndex, strStartDate, strEndDate);
        return true;
    }

    void onProgressVisibilityChanged(Integer integer) {
        // The posted value is View.VISIBLE or View.GONE and is applied as is.
        progressBar.setVisibility(integer);
    }

    private void loadFirstPage() {
        // Runs for each new view; if a request is already in flight none is added, and its result
        // arrives through the observer.
        currentIndex = 1;
        correspondenceViewModel.progressBarState.postValue(View.VISIBLE);

        if (!isAPICalled) {
            searchCorrespondence(currentIndex, "", "");
        }
        isAPICalled = true;
    }

    private void searchCorrespondence(int currentIndex, String strStartDate, String strEndDate) {

        // Fills the shared request, with the start index as a string, and asks the ViewModel to
        // fetch; the answer comes back through correspodenceResult or errorData.
        model.setStartDate(strStartDate);
        model.setEndDate(strEndDate);
        model.setStartIndex(String.valueOf(currentIndex));
        correspondenceViewModel.getCorrespondence(model);
    }

    private void showError(ErrorState errorState) {
        // Hides the progress bar, shows the message and tracks it under the statements screen
        // string.
        correspondenceViewModel.progressBarState.postValue(View.GONE);
        showError(errorState.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_statments), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    private void showError(String message) {
        // Used by the date listeners for range errors; hideError undoes it.
        llError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(message);
    }

    //datepicker Listener for from date
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

            // On each Date selection assigned selection to textview
            int month = datePicker.getMonth() + 1;
            // DatePicker months are 0-based, hence the +1; the field shows M/d/yy without padding,
            // so month index 2, day 7 in a year ending 24 becomes 3/7/24.
            tvStartDate.setText((month) + "/" + datePicker.getDayOfMonth() + "/" + (datePicker.getYear() % 100));

            // Zero-padded form of the same date: month 3 and day 7 become 03/07/ followed by the
            // full year.
            startDateStr = (month < 10 ? "0" + month : month)
                    + "/" + ((datePicker.getDayOfMonth() < 10) ? "0" + datePicker.getDayOfMonth() : datePicker.getDayOfMonth())
                    + "/" + datePicker.getYear();

            // setText above already ran the text-change validation with the old startDate, so the
            // button state set at the end of this listener is the one that holds.
            startDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

            // On each new Start date selection the model value is updated and layouts are reset to initial state.
            model.setStartDate(startDateStr);
            llEmpty.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);

            // Without an end date Search stays disabled; a start after the end shows the range
            // error.
            if (tvEndDate.getText().toString().trim().isEmpty()) {
                hideError();
                searchBtn.setEnabled(false);
            } else if (!tvStartDate.getText().toString().trim().isEmpty()
                    && startDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                showError(getString(R.string.start_date_after_end_date));
                searchBtn.setEnabled(false);
            } else {
                hideError();
                searchBtn.setEnabled(true);
            }
        }
    };


    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYeay, int dayOfMonth) {

            // Same formatting as the start listener.
            int month = datePicker.getMonth() + 1;
            tvEndDate.setText((month) + "/" + datePicker.getDayOfMonth() + "/" + (datePicker.getYear() % 100));

            endDateStr = (month < 10 ? "0" + month : month)
                    + "/" + ((datePicker.getDayOfMonth() < 10) ? "0" + datePicker.getDayOfMonth() : datePicker.getDayOfMonth())
                    + "/" + datePicker.getYear();

            // As in the start listener, the setText above validated with the old endDate; the
            // branches below set the final button state.
            endDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            model.setEndDate(endDateStr);

            // Each branch below then hides or shows the error block itself.
            llEmpty.setVisibility(View.GONE);

            // Search is enabled only when a start date exists and the end is not before it.
            if (tvStartDate.getText().toString().trim().isEmpty()) {
                hideError();
                searchBtn.setEnabled(false);
            } else if (!tvEndDate.getText().toString().trim().isEmpty()
                    && endDate.getTimeInMillis() < startDate.getTimeInMillis()) {
                showError(getString(R.string.the_end_date_cannot_be_less_than_start_date));
                searchBtn.setEnabled(false);
            } else {
                hideError();
                searchBtn.setEnabled(true);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAdobeLifeCycle in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets and shows the shared action bar title each time the screen returns; onStop restores
        // it.
        actionBarStatusViewModel.title.postValue(getString(R.string.correspondence));
        actionBarStatusViewModel.visibility.postValue(true);

        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_correspondence), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Restores the action bar for the parent screen; parentFragment must hold a non-null
        // value, and the edit control is shown only when it equals Notification ignoring case.
        actionBarStatusViewModel.editVisibility.postValue(actionBarStatusViewModel.parentFragment.getValue().equalsIgnoreCase("Notification"));
        actionBarStatusViewModel.title.postValue(getTitleText());
        actionBarStatusViewModel.visibility.postValue(false);
    }

    private String getTitleText() {
        // Picks the title of the parent screen by the same Notification check as onStop.
        return actionBarStatusViewModel.parentFragment.getValue().equalsIgnoreCase("Notification")
                ? getString(R.string.notifications)
                : getString(R.string.account_label);
    }
}
