/*
 * Lets the user pick a start and end date and lists the toll bill invoice statements returned for
 * that range. On create it fills both date fields with a default window that ends today and
 * requests statements through TollBillsViewModel at once. Results, errors and progress come back
 * through the view model's observed fields into handleSearchResponse, showError and
 * setProgressVisibility. Each pick in one of the two DatePickerDialogs rewrites the shown text,
 * the zero-padded string sent to the view model and the backing Calendar, then rebuilds the
 * validation that enables the search button. Tapping a statement opens PdfInvoiceActivity with
 * that statement's file id.
 */
package com.rentatro.ezpass.tbm.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.ptb.PdfInvoiceActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tbm.adapter.TollBillsAdapter;
import com.rentatro.ezpass.tbm.callbacks.OnStatementClickedListener;
import com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements.InvoiceStatementListItem;
import com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements.SearchTollBillInvoiceStatementsResponse;
import com.rentatro.ezpass.tbm.view_model.TollBillsViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.DateFormatter;
import com.google.android.material.button.MaterialButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

public class TollBillsActivity extends SignupBaseSessionActivity implements OnStatementClickedListener {

    /**
     * After onCreate, startDate sits three years before creation time, because it is moved back to
     * set the start picker's minimum; it only holds a picked date once the start listener runs.
     */
    private Calendar startDate, endDate;
    private RecyclerView rvStatements;
    private TollBillsAdapter adapter;
    private ProgressBar progressBar;
    private EditText  tvEndDate, tvStartDate;
    private DatePickerDialog mDateStartDialog, mDateEndDialog;
    private TextView tvDateRangeMessage;
    private TextView tvError;
    private LinearLayout llError;
    private LinearLayout llEmpty;
    private TollBillsViewModel tollBillsViewModel;
    private Disposable disposable;
    private MaterialButton searchBtn;

    /**
     * Zero-padded month/day/four-digit-year strings passed to getInvoiceStatementsByDate; month
     * index 2, day 5 becomes "03/05/" followed by the year.
     */
    private String startDateStr;
    private String endDateStr;
    private long initialTime;
    /**
     * Length in days of the default window, subtracted from today for the initial start date.
     */
    private long daysRange;

    private DatePickerDialog.OnDateSetListener startDateListener =
            (view, year, month, dayOfMonth) -> {
        // DatePicker months are zero-based, so 1 is added for display and for the request string.
        final int viewMonth = view.getMonth() + 1;
        // Shown text is unpadded with a two-digit year, so a year whose value mod 100 is 7 shows
        // as 7, not 07.
        tvStartDate.setText(viewMonth + "/" + view.getDayOfMonth() + "/" + (view.getYear() % 100));

        startDateStr = (viewMonth < 10 ? "0" + viewMonth : viewMonth) + "/" +
                (view.getDayOfMonth() < 10 ?
                        "0" + view.getDayOfMonth() : view.getDayOfMonth()) + "/" + view.getYear();
        // Calendar.set also takes a zero-based month, so the picker value goes in unchanged; the
        // time of day stays as it was when the Calendar was created.
        startDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
        long selectedDate = startDate.getTimeInMillis();
        // Subscribes again to both fields; RxTextView emits the current text on subscribe, so the
        // search button state is recomputed right away.
        initValidation();
        // Hides earlier results so statements from the old range are not shown until a new search
        // runs.
        rvStatements.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
       // If start date lies after the end date minimum date range should lie as start date itself
        mDateEndDialog.getDatePicker().setMinDate(selectedDate);
    };

    private DatePickerDialog.OnDateSetListener endDateListener =
            (view, year, month, dayOfMonth) -> {
              final int viewMonth = view.getMonth() + 1;
              tvEndDate.setText(viewMonth + "/" + view.getDayOfMonth() + "/" + (view.getYear() % 100));

              endDateStr = (viewMonth < 10 ? "0" + viewMonth : viewMonth ) + "/" +
                      (view.getDayOfMonth() < 10 ?
                              "0" + view.getDayOfMonth() : view.getDayOfMonth()) + "/" +
                      view.getYear();
              // Same update as for the start date; the start picker's maximum is not changed by an
              // end pick.
              endDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
              long selectedDate = endDate.getTimeInMillis();
              initValidation();
              rvStatements.setVisibility(View.GONE);
              llEmpty.setVisibility(View.GONE);
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toll_bills);
        setupToolbar(getString(R.string.toll_bills));
        // Scoped to this activity, so the same view model instance survives configuration changes.
        tollBillsViewModel = new ViewModelProvider(this).get(TollBillsViewModel.class);
        rvStatements = findViewById(R.id.rvStatements);
        progressBar = findViewById(R.id.progressBar);
        llEmpty = findViewById(R.id.llNoStatements);
        searchBtn = findViewById(R.id.btnSearch);
        tvEndDate = findViewById(R.id.endDate);
        tvStartDate = findViewById(R.id.startDate);
        tvDateRangeMessage = findViewById(R.id.tvDateRangeMessage);

        // The error block is an included layout, so its children are looked up inside it.
        View include = findViewById(R.id.includeErrorStatement);
        tvError = include.findViewById(R.id.tvErrorMessage);
        llError = include.findViewById(R.id.llErrorMessage);

        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Captured before startDate is shifted back three years.
        initialTime = startDate.getTimeInMillis();
        daysRange = 90;
        tvEndDate.setText(DateFormatter.statementFormatLocalDate(LocalDate.now()));
        tvStartDate.setText(DateFormatter.statementFormatLocalDate(LocalDate.now().minusDays(daysRange)));

        endDateStr = DateFormatter.formatLocalDate(LocalDate.now());
        startDateStr = DateFormatter.formatLocalDate(LocalDate.now().minusDays(daysRange));

        // Requests the default range only when both strings are non-empty.
        if (startDateStr != null && !startDateStr.isEmpty() && endDateStr != null && !endDateStr.isEmpty()) {
            searchStatement();
        }

        mDateStartDialog = new DatePickerDialog(this, startDateListener, startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // The maximum must be read before the three-year shift below; reversing these steps would
        // cap the start picker at three years ago.
        mDateStartDialog.getDatePicker().setMaxDate(startDate.getTimeInMillis());
        //To alow user to choose atmost 3 yrs in the past
        startDate.add(Calendar.YEAR,-3);
        mDateStartDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());

        mDateEndDialog = new DatePickerDialog(this, endDateListener, endDate.get(Calendar.YEAR),
                endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // End picker is capped at creation time and gets a minimum only once a start date is
        // picked.
        mDateEndDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());



        tollBillsViewModel.progressBarState.observe(this, this::setProgressVisibility);
        tollBillsViewModel.errorData.observe(this, this::showError);
        tollBillsViewModel.searchStatementResult.observe(this, this::handleSearchResponse);

        tvStartDate.setOnClickListener(b -> {
            showStartDatePicker(b);
        });


        tvEndDate.setOnClickListener(b -> {
            showEndDatePicker(b);
        });

        searchBtn.setOnClickListener(b -> onSearchClicked(b));

        // First validation run, after both fields already hold their default text.
        initValidation();
    }

    private void hideError() {
        llError.setVisibility(View.GONE);
        tvError.setText("");
    }

    private void initValidation() {
        // combineLatest waits until both fields have emitted, then passes each latest pair through
        // isFormValid and sets the button's enabled state; the field keeps only the newest
        // subscription.
        disposable = Observable.combineLatest(
                RxTextView.textChanges(tvStartDate),
                RxTextView.textChanges(tvEndDate),
                this::isFormValid

        ).subscribe(searchBtn::setEnabled);
    }

    /**
     * Parses both texts with DateFormatter.myFormat; a parse failure returns false, which disables
     * search, and leaves the message view untouched. Equal dates or a start before the end hide
     * the range message; a start after the end shows the start-greater message.
     */
    private boolean isFormValid(CharSequence startDate,CharSequence toDate) {
        Date fromDateOfBirth = null;
        Date toDateOfBirth = null;
        try{
            fromDateOfBirth = DateFormatter.myFormat.parse(startDate.toString());
            toDateOfBirth = DateFormatter.myFormat.parse(toDate.toString());

            long startLong = fromDateOfBirth.getTime();
            long endLong = toDateOfBirth.getTime();


            if(fromDateOfBirth.equals(toDateOfBirth)) {

                tvDateRangeMessage.setVisibility(View.GONE);
                
            }
            else {
                if(fromDateOfBirth.before(toDateOfBirth)){

                    if(toDateOfBirth.after(fromDateOfBirth)){
                        tvDateRangeMessage.setVisibility(View.GONE);
                        
                    }
                    else{
                        tvDateRangeMessage.setText(R.string.the_end_date_cannot_be_less_than_start_date);
                        tvDateRangeMessage.setVisibility(View.VISIBLE);
                        
                    }
                }else{
                    tvDateRangeMessage.setText(R.string.the_start_date_cannot_be_greater_than_end_date);
                    tvDateRangeMessage.setVisibility(View.VISIBLE);
                    
                }

            }
        }catch (ParseException e) {
            e.printStackTrace();
            return false;
        }


      // The date test is true unless the start is after the end; for example, equal dates pass
      // through equals and enable the button, while a start one day after the end gives false.
      return startDate.toString().trim().length() > 0 &&
                toDate.toString().trim().length() > 0  &&
              (fromDateOfBirth.before(toDateOfBirth) || toDateOfBirth.after(fromDateOfBirth) || fromDateOfBirth.equals(toDateOfBirth));


    }

    /**
     * Receives a View visibility constant from the view model.
     */
    private void setProgressVisibility(Integer visibility) {
        progressBar.setVisibility(visibility);
    }

    private void handleSearchResponse(SearchTollBillInvoiceStatementsResponse searchTollBillInvoiceStatementsResponse) {

        // Reports the success screen state for each response, before checking whether any
        // statements came back.
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_tollbills) +  getString(R.string.success_screen),getString(R.string.paytollbill_details),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_details), getString(R.string.paytollbill_details), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null, null);
        hideError();
        // A null or empty list shows the empty state; otherwise a new adapter is built with this
        // activity as its click listener.
        if(searchTollBillInvoiceStatementsResponse.getInvoiceStatementResponse().getInvoiceStatementList() != null &&
                searchTollBillInvoiceStatementsResponse.getInvoiceStatementResponse().getInvoiceStatementList().size() >0){
            adapter = new TollBillsAdapter(searchTollBillInvoiceStatementsResponse.getInvoiceStatementResponse().getInvoiceStatementList(), TollBillsActivity.this);
            rvStatements.setAdapter(adapter);
            rvStatements.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        } else {
            rvStatements.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }



    }

    //To show Date Picker dialog
    private void showStartDatePicker(View view) {
        // The dialog keeps its last picked date between showings.
        mDateStartDialog.show();
    }

    private void showEndDatePicker(View view) {
        mDateEndDialog.show();
    }

    //On search button click event action
    private void onSearchClicked(View view) {
        // Clears the old list and empty state before the new request comes back.
        rvStatements.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        searchStatement();
    }

    private void searchStatement() {
        // Sends the last stored strings, not the text currently in the fields.
        tollBillsViewModel.getInvoiceStatementsByDate(startDateStr,endDateStr);
    }

    /**
     * Shows the error block but does not hide the statement list or the empty state.
     */
    private void showError(ErrorState errorState) {
        llError.setVisibility(View.VISIBLE);
        boolean isHtml = Utils.containsHtml(errorState.getErrorMessage());
        // Messages that Utils.containsHtml flags are rendered with Html.fromHtml in compact mode;
        // others are set as plain text.
        if(isHtml){
            tvError.setText(Html.fromHtml(errorState.getErrorMessage(), Html.FROM_HTML_MODE_COMPACT));
        }else{
            tvError.setText(errorState.getErrorMessage());
        }
        // Same state report as on success, without the success suffix and with the error message
        // as the last argument.
        AdobeCalls.trackStateAccountInfo(getString(R.string.tbm_tollbills),getString(R.string.paytollbill_details),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_details), getString(R.string.paytollbill_details), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false",null, errorState.getErrorMessage());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses lifecycle tracking alongside the activity; onResume starts it again.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
    }

    @Override
    public void onStatementClicked(InvoiceStatementListItem invoiceStatementListItem) {
        Intent intent = new Intent(this, PdfInvoiceActivity.class);
        intent.putExtra(PdfInvoiceActivity.PDF_FILE_NAME, invoiceStatementListItem.getFileId());
        // The PDF screen is started with FLAG_ACTIVITY_NEW_TASK, and the slide animation is
        // applied after startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static boolean isSearchRangeValid(TollBillsActivity activity, CharSequence startDate, CharSequence toDate) {
        // Delegates to isFormValid, so calling it also updates the activity's range message view.
        return activity.isFormValid(startDate, toDate);
    }
}
