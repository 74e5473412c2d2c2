/*
 * Shows account statements for a date range. When the view is created it defaults the range to the
 * last six months and asks StatementsViewModel for statements straight away. The user can then
 * change the start and end dates through two date-picker dialogs. Each date change rebinds a
 * validation stream that enables the search button and shows a message when the start date is
 * after the end date. The view model reports progress, errors and results through LiveData
 * observed here, which switch between the list, empty and error layouts. Tapping a row opens the
 * statement in PdfViewerActivity. The fragment also sets the shared action-bar title on resume and
 * restores the parent screen's title on stop.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.PdfViewerActivity;
import com.rentatro.ezpass.adapter.StatementsAdapter;
import com.rentatro.ezpass.callbacks.OnStatementClickedListener;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.SearchStatementModel;
import com.rentatro.ezpass.model.Statement;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.StatementsViewModel;
import com.google.android.material.button.MaterialButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

/**
 * Passes itself to StatementsAdapter so that row taps come back to onStatementClicked.
 */
public class StatementsFragment extends Fragment implements OnStatementClickedListener {

    private RecyclerView rvStatements;
    private StatementsAdapter adapter;
    private TextView tvDateRangeMessage;

    /**
     * Editable fields that open the pickers on tap; their text is what isFormValid parses.
     */
    private EditText tvStartDate;
    private EditText tvEndDate;
    private StatementsViewModel statementsViewModel;
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * The dates sent to the view model. The pickers write them as zero-padded month/day/four-digit
     * year, and initView writes them through DateFormatter.formatLocalDate.
     */
    private String startDateStr;
    private String endDateStr;

    private ProgressBar progressBar;
    private LinearLayout llEmpty;
    private LinearLayout llError;
    private TextView tvError;

    /**
     * Holds the current validation subscription; initValidation disposes it before creating the
     * next one, so only one stream drives searchBtn.
     */
    private Disposable disposable;
    private MaterialButton searchBtn;
    private DatePickerDialog mDateStartDialog,mDateEndDialog;
    private RelativeLayout mLayout;
    private int defaultMonthRange = 6;
    private int maxMonthRange = 36;
    /**
     * After initView this holds the date 36 months back, because the start dialog setup moves it.
     * A start-date pick then overwrites it.
     */
    private Calendar startDate;
    private Calendar endDate;

    private long initialTime;
    private long daysRange;

    public static StatementsFragment newInstance() {
        Bundle args = new Bundle();

        StatementsFragment fragment = new StatementsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_statements, container, false);
        // Scoped to the activity so the title and visibility posted here reach the host's action
        // bar. The statements view model is scoped to this fragment.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        statementsViewModel = new ViewModelProvider(this).get(StatementsViewModel.class);
        AccessibilityUtil.limitFontSize(getResources(),requireActivity().getWindowManager(),
                getActivity());
        initView(view);

        setObservers();

        tvStartDate.setOnClickListener(this::openStartDatePicker);
        tvEndDate.setOnClickListener(this::openEndDatePicker);
        initValidation();
        searchBtn.setOnClickListener(this::performSearch);

        return view;
    }

    /**
     * Example: picker month 2 (zero-based), day 5, year 2024 gives nm = 3, field text "3/5/24" and
     * startDateStr "03/05/2024".
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            int nm = datePicker.getMonth() + 1;
            tvStartDate.setText(nm + "/" + datePicker.getDayOfMonth() + "/" + (datePicker.getYear() % 100));
            startDateStr = (nm < 10 ? "0" + nm : "" + nm) + "/" + (datePicker.getDayOfMonth() < 10 ? ("0" + datePicker.getDayOfMonth()) : datePicker.getDayOfMonth()) + "/" + datePicker.getYear();
            startDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            startDate.getTimeInMillis();
            initValidation();
            // Keeps the end picker from offering any day before the chosen start date.
            mDateEndDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
    };

    /**
     * Uses the same formatting as the start listener, then limits the end picker using
     * startDateStr.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            int nm = datePicker.getMonth() + 1;
            tvEndDate.setText(nm + "/" + datePicker.getDayOfMonth() + "/" + (datePicker.getYear() % 100));
            endDateStr = (nm < 10 ? "0" + nm : "" + nm) + "/" + (datePicker.getDayOfMonth() < 10 ? ("0" + datePicker.getDayOfMonth()) : datePicker.getDayOfMonth()) + "/" + datePicker.getYear();
            endDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // Restrict the end date picker to dates from the start date on
            setMinDateForEndDate(mDateEndDialog, startDateStr);
            endDate.getTimeInMillis();
            initValidation();
        }
    };


    /**
     * Passes the stored strings unchanged. Results arrive asynchronously through the LiveData
     * observed in setObservers, not as a return value.
     */
    private void searchStatement() {

        statementsViewModel.getStatementByDate(startDateStr, endDateStr);

    }

    /**
     * Binds the views, sets the default six-month range and runs the first search. It then builds
     * both dialogs, whose limits depend on the Calendar fields at this moment.
     */
    private void initView(View view) {
        rvStatements = view.findViewById(R.id.rvStatements);
        progressBar = view.findViewById(R.id.progressBar);
        llEmpty = view.findViewById(R.id.llNoStatements);
        searchBtn = view.findViewById(R.id.btnSearch);
        tvEndDate = view.findViewById(R.id.endDate);
        tvStartDate = view.findViewById(R.id.startDate);
        mLayout = view.findViewById(R.id.mLayout);
        tvDateRangeMessage = view.findViewById(R.id.tvDateRangeMessage);
        View errorView = view.findViewById(R.id.includeErrorStatement);
        tvError = errorView.findViewById(R.id.tvErrorMessage);
        llError = errorView.findViewById(R.id.llErrorMessage);

        //Init DatePicker Dialog
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        initialTime = startDate.getTimeInMillis();
        daysRange = 180L;
        tvEndDate.setText(DateFormatter.statementFormatLocalDate(LocalDate.now()));
        tvStartDate.setText(DateFormatter.statementFormatLocalDate(LocalDate.now().minusMonths(defaultMonthRange)));
        endDateStr = DateFormatter.formatLocalDate(LocalDate.now());
        startDateStr = DateFormatter.formatLocalDate(LocalDate.now().minusMonths(defaultMonthRange));
        // Both strings come from today's date, so the first search runs whenever the formatter
        // returns non-empty text. Since LiveData redelivers its latest value to a newly active
        // observer, this result still reaches handleSearchResult, even though setObservers is
        // called after initView.
        if (startDateStr != null && !startDateStr.isEmpty() && endDateStr != null && !endDateStr.isEmpty()) {
            searchStatement();
        }

        //Create Dialogs
        //Restrict from date select
        mDateStartDialog = new DatePickerDialog(getActivity(), startDateListener, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // The start picker allows today at most. Calendar.add then moves the startDate field back
        // 36 months to set the earliest allowed start. This changes the field itself, not a copy.
        mDateStartDialog.getDatePicker().setMaxDate(startDate.getTimeInMillis());
        startDate.add(Calendar.MONTH, -36);
        mDateStartDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        mDateEndDialog = new DatePickerDialog(getActivity(), endDateListener, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // The end picker also stops at today; its minimum is set later, once a start date is
        // picked.
        mDateEndDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());

    }

    /**
     * Called at creation and after every date pick, so the button state reflects the latest field
     * text.
     */
    private void initValidation() {
        if (disposable != null) {
            disposable.dispose();
        }
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the button
        // is re-evaluated right away rather than only after the next edit.
        disposable = Observable.combineLatest(
                RxTextView.textChanges(tvStartDate),
                RxTextView.textChanges(tvEndDate), this::isFormValid)
                .subscribe(searchBtn::setEnabled);
    }

    /**
     * Clears any earlier error and logs a success state through AdobeCalls before choosing between
     * the list and empty layouts.
     */
    private void handleSearchResult(SearchStatementModel searchStatementModel) {
        hideError();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_statments) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false",
                null, null);
        // A new adapter is built for each non-empty result. A null or empty list hides both the
        // list and mLayout and shows llEmpty.
        if (searchStatementModel.getStatementResponse().getStatementList() != null && !searchStatementModel.getStatementResponse().getStatementList().isEmpty()) {
            this.adapter = new StatementsAdapter(searchStatementModel.getStatementResponse().getStatementList(), this);
            rvStatements.setAdapter(adapter);
            rvStatements.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
        } else {
            rvStatements.setVisibility(View.GONE);
            mLayout.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses both field texts with DateFormatter.myFormat. As a side effect, it shows
     * tvDateRangeMessage when the start date falls after the end date and hides it otherwise. The
     * boolean it returns feeds searchBtn.setEnabled.
     */
    boolean isFormValid(CharSequence startDate, CharSequence endDate) {
        Date sDate = null;
        Date eDate = null;
        try {
            sDate = DateFormatter.myFormat.parse(startDate.toString());
            eDate = DateFormatter.myFormat.parse(endDate.toString());
            long diffDays = eDate.getTime() - sDate.getTime();

            if (sDate.after(eDate)) {
                tvDateRangeMessage.setText(getString(R.string.start_date_after_end_date));
                tvDateRangeMessage.setVisibility(View.VISIBLE);
            } else {
                tvDateRangeMessage.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Valid when both dates are filled in and the start date is not after the end date
        return !TextUtils.isEmpty(startDate) &&
                !TextUtils.isEmpty(endDate) && (sDate.before(eDate) || eDate.equals(sDate) || eDate.after(sDate));
    }


    private void openStartDatePicker(View view) {
        mDateStartDialog.show();
    }

    private void openEndDatePicker(View view) {
        mDateEndDialog.show();
    }

    /**
     * Hides every result layout before the request, so only the progress bar reflects the state
     * until an observer fires.
     */
    private void performSearch(View view) {
        mLayout.setVisibility(View.GONE);
        rvStatements.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);

        searchStatement();
    }

    private void applyProgressVisibility(Integer v) {
        progressBar.setVisibility(v);
    }

    /**
     * Uses the view's lifecycle owner, so the observers are removed when the view is destroyed and
     * are not stacked again when the view is recreated.
     */
    private void setObservers() {

        statementsViewModel.progressBarState.observe(getViewLifecycleOwner(), this::applyProgressVisibility);
        statementsViewModel.errorData.observe(getViewLifecycleOwner(), this::showError);
        statementsViewModel.searchStatementResult.observe(getViewLifecycleOwner(), this::handleSearchResult);

    }

    private void hideError() {
        llError.setVisibility(View.GONE);
        tvError.setText("");
    }

    /**
     * Shows the view model's error text and sends the same message to AdobeCalls as the error
     * field.
     */
    private void showError(ErrorState error) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(error.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_statments), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false",
                null, error.getErrorMessage());
    }

    /**
     * Pairs with startAdobeLifeCycle in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // postValue is used to update the activity-scoped action bar state for this screen.
        actionBarStatus.title.postValue(getString(R.string.statement_title));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_statments), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(), "false",
                null, null);
    }

    /**
     * Picks the parent screen's title: the notifications label when parentFragment is
     * "Notification" (ignoring case), otherwise the account label.
     */
    private String getTitleText() {
        if (actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification")) {
            return getString(R.string.notifications);
        } else {
            return getString(R.string.account_label);
        }
    }

    /**
     * Hands the action bar back to the parent screen: edit is shown only for the notification
     * parent, the title is reset, and the bar is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();

        actionBarStatus.editVisibility.postValue(actionBarStatus.parentFragment.getValue().equalsIgnoreCase("Notification"));
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.visibility.postValue(false);
    }

    /**
     * Expects startDate split by "/" into month, day and year. For "03/05/2024" it calls
     * calMin.set(2024, 2, 5), because Calendar months start at 0. It then sets that date as the
     * minimum and shows the dialog.
     */
    private void setMinDateForEndDate(DatePickerDialog mDateEndDialog, String startDate) {
        String[] date = startDate.split("/");
        int startMonth = Integer.parseInt(date[0]);
        int startDay = Integer.parseInt(date[1]);
        int startYear = Integer.parseInt(date[2]);
        Calendar calMin = Calendar.getInstance();
        calMin.set(startYear, startMonth - 1, startDay);
        mDateEndDialog.getDatePicker().setMinDate(calMin.getTimeInMillis());
        mDateEndDialog.show();
    }

    @Override
    public void onStatementClicked(Statement statement) {
        Intent intent = new Intent(getActivity(), PdfViewerActivity.class);
        // Removes the slashes from the date, so "01/15/2024" is sent as "01152024".
        intent.putExtra(PdfViewerActivity.STATEMENT_DATE, statement.getStatementDate().replace("/", ""));
        intent.putExtra(PdfViewerActivity.STATEMENT_PERIOD, statement.getStatementPeriod());
        intent.putExtra(PdfViewerActivity.STATEMENT_NAME, statement.getFileName());
        startActivity(intent);
        // Runs the slide animation for the transition into the PDF viewer.
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }
}
