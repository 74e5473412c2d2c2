/*
 * Collects a violation number plus a tag number or license plate, checks them as the user types,
 * and posts them for a violation search. An Rx stream over all three fields runs validate on each
 * change to enable the search button. Losing focus marks a field as touched so that validate may
 * show its inline error. Pressing search builds a ViolationInfo for the view model, whose live
 * data then drives navigation to the results screen, the error banner and the swap between button
 * and progress bar. The static methods at the end pass straight through to the private handlers
 * for callers holding an instance.
 */
package com.rentatro.ezpass.view_more_services;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.PushResultObserver;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.LicensePlateNumberInfoDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import callback.dispatch.IndexedFunction;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Pattern;

public class SearchViolationNumberActivity extends EZPassActivity {
    private TextInputLayout tilViolationNumber, tilTagNumber, tilLicensePlate;
    private TextInputEditText etTagNumber, etLicensePlate, etlViolationNumber;
    private MaterialButton btnViewViolation;
    private ViolationViewModel viewModel;
    // triggers
    private boolean isTagTyped, isLicenseTyped, isViolationNumberTyped;
    // rx life
    private final CompositeDisposable disposable = new CompositeDisposable();

//---------------------------------------------------------------------------------------------------------------------
//----------------------------------------------> VIEW <---------------------------------------------------------------
//---------------------------------------------------------------------------------------------------------------------

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_violation_number);

        // Captured by the result observer below so the results screen gets the same guest flag
        // this screen was launched with.
        boolean isGuest = getIntent().getBooleanExtra(SearchViolationActivity.IS_GUEST, false);
        connectToolbar(findViewById(R.id.toolbarSVN));
        View v = findViewById(R.id.includeSVN);
        TextView tvErrMsg = v.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrMsg = v.findViewById(R.id.llErrorMessage);
        etLicensePlate = findViewById(R.id.etLicensePlateNumberViolSVN);
        etlViolationNumber = findViewById(R.id.etlViolationNumberSVN);
        etTagNumber = findViewById(R.id.etTagNumberViolSVN);
        tilLicensePlate = findViewById(R.id.tilLicensePlateNumberViolSVN);
        tilViolationNumber = findViewById(R.id.tilViolationNumberSVN);
        tilTagNumber = findViewById(R.id.tilTagNumberViolSVN);
        btnViewViolation = findViewById(R.id.btnViewViolationSVN);
        MaterialButton btnCancel = findViewById(R.id.btnCancelViolNumberSVN);
        viewModel = new ViewModelProvider(this).get(ViolationViewModel.class);

        btnViewViolation.setOnClickListener(this::postViolationSearch);
        viewModel.tokenResult.observe(this, new PushResultObserver(13));
        viewModel.result.observe(this, result -> onSearchResultReceived(isGuest, result));
        viewModel.errorData.observe(this, errorState -> showErrorState(llErrMsg, tvErrMsg, errorState));
        viewModel.progressBarState.observe(this, this::updateProgress);
        // Taps are checked against the field's right-hand info icon; see handleLicensePlateTouch.
        etLicensePlate.setOnTouchListener(this::handleLicensePlateTouch);
        findViewById(R.id.btnCancelViolNumberSVN).setOnClickListener(this::popBackStack);
        etlViolationNumber.setOnFocusChangeListener(this::handleViolationNumberFocus);
        etTagNumber.setOnFocusChangeListener(this::handleTagNumberFocus);
        etLicensePlate.setOnFocusChangeListener(this::handleLicensePlateFocus);
        btnCancel.setOnClickListener(this::goBack);
        EditTextUtils.disableCopy(etlViolationNumber, false);
        EditTextUtils.disableCopy(etLicensePlate, false);
        EditTextUtils.disableCopy(etTagNumber, false);
        // Runs last because it needs every field assigned; RxBinding's textChanges emits the
        // current text on subscribe, so the button state is set at once.
        initValidation();
    }

    @Override
    public void onDestroy() {
        // Disposed before super so the validation stream stops updating the button once the screen
        // is being destroyed.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        super.onDestroy();
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::navigateBack);
    }

    /**
     * combineLatest waits for one value from each field, which textChanges gives at once. It then
     * calls validate with all three strings on every change to any field and feeds the result to
     * setButtonEnabled. Because validate also sets errors and sends tracking calls, a field
     * already touched has its error shown or cleared on each keystroke.
     */
    private void initValidation() {
        Observable<String> accountObservable = RxTextView.textChanges(etlViolationNumber).map(new IndexedFunction(1));
        Observable<String> contactObservable = RxTextView.textChanges(etTagNumber).map(new IndexedFunction(1));
        Observable<String> emailObservable = RxTextView.textChanges(etLicensePlate).map(new IndexedFunction(1));
        disposable.add(Observable.combineLatest(accountObservable, contactObservable, emailObservable,
                this::validate).subscribe(this::setButtonEnabled));
    }

//---------------------------------------------------------------------------------------------------------------------
//----------------------------------------------> CONTROLLER <---------------------------------------------------------
//---------------------------------------------------------------------------------------------------------------------

    void navigateBack(View v) {
        onBackPressed();
    }

    private void setButtonEnabled(Boolean enable) {
        btnViewViolation.setEnabled(enable);
    }

    void postViolationSearch(View v) {
        // All three values are sent trimmed, even when only one of tag and plate passed
        // validation; an empty field goes as an empty string.
        ViolationInfo info = new ViolationInfo();
        info.setViolationNumber(etlViolationNumber.getText().toString().trim());
        info.setTransponderNumber(etTagNumber.getText().toString().trim());
        info.setLicensePlateNumber(etLicensePlate.getText().toString().trim());
        viewModel.postViolationInfo(info);
    }

    /**
     * The pair's second element is stored as the detail and its first as the post model. Both are
     * cast to Parcelable, so each must implement it or the cast throws. The plate is re-read from
     * the field at result time, not taken from the posted info.
     */
    private void onSearchResultReceived(boolean isGuest, Pair result) {
        Intent intent = new Intent(this, ViolationsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(SearchViolationActivity.IS_GUEST, isGuest);
        bundle.putParcelable("DETAIL_VIOLATION", (Parcelable) result.second);
        bundle.putParcelable("VIOLATION_POST_MODEL", (Parcelable) result.first);
        bundle.putString("LICENSE_PLATE", etLicensePlate.getText().toString().trim());
        bundle.putBoolean("IS_SEARCH_VIOLATION_NUMBER", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showErrorState(LinearLayout ll, TextView tv, ErrorState error) {
        ll.setVisibility(View.VISIBLE);
        tv.setText(error.getErrorMessage());
        // The button is made visible again since updateProgress may have hidden it.
        btnViewViolation.setVisibility(View.VISIBLE);
    }

    /**
     * The button takes the given visibility and the progress bar the opposite: VISIBLE hides the
     * bar, while GONE or INVISIBLE shows it, so passing GONE swaps the button for the spinner.
     */
    private void updateProgress(Integer vis) {
        btnViewViolation.setVisibility(vis);
        vis = vis == View.VISIBLE ? View.GONE : View.VISIBLE;
        findViewById(R.id.progressBarSVN).setVisibility(vis);
    }

    public static boolean onLicensePlateTouched(SearchViolationNumberActivity activity, View v, MotionEvent event) {
        return activity.handleLicensePlateTouch(v, event);
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. A lift whose raw X reaches the
     * field's right edge minus that drawable's width opens the info dialog and consumes the event.
     * For example, with getRight 1000 and a 60-wide icon, any X from 940 up counts. Other events
     * return false so normal editing still works.
     */
    private boolean handleLicensePlateTouch(View v, MotionEvent event) {
        // check if the right drawable is clicked
        if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >=
                (etLicensePlate.getRight() - etLicensePlate.getCompoundDrawables()[2].getBounds().width())) {
            new LicensePlateNumberInfoDialog(etLicensePlate.getContext()).show();
            return true;
        }
        return false;
    }

    void popBackStack(View v) {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Marks the field touched on focus loss and re-runs validate only for its error display; the
     * returned flag is dropped because the Rx stream already owns the button state.
     */
    void handleViolationNumberFocus(View v, boolean focus) {
        if (!focus) {
            isViolationNumberTyped = true;
            validate(etlViolationNumber.getText().toString(), etTagNumber.getText().toString(),
                    etLicensePlate.getText().toString());
        }
    }

    void handleTagNumberFocus(View v, boolean focus) {
        if (!focus) {
            isTagTyped = true;
            validate(etlViolationNumber.getText().toString(), etTagNumber.getText().toString(),
                    etLicensePlate.getText().toString());
        }
    }

    void handleLicensePlateFocus(View v, boolean focus) {
        if (!focus) {
            isLicenseTyped = true;
            validate(etlViolationNumber.getText().toString(), etTagNumber.getText().toString(),
                    etLicensePlate.getText().toString());
        }
    }

    void goBack(View v) {
        onBackPressed();
    }


    /**
     * A violation number needs letters, digits or hyphens and more than 8 characters, and a tag
     * must be exactly 11 digits. A plate is one or more word characters (letters, digits,
     * underscore). Each pattern needs at least one character, so empty input always fails. A valid
     * field has its error cleared, while an invalid one shows an error only once touched.
     */
    private boolean validate(String violationNumber, String tagNumber, String licensePlate) {
        String patternViolationNumber = "[a-zA-Z0-9\\-]+";
        String patternTagNumber = "\\d+";
        String patternLicensePlate = "\\w+";
        boolean isValidViolationNumber = Pattern.matches(patternViolationNumber, violationNumber) && violationNumber.length() > 8;
        boolean isValidLicensePlate = Pattern.matches(patternLicensePlate, licensePlate);
        boolean isValidTagNumber = Pattern.matches(patternTagNumber, tagNumber) && tagNumber.length() == 11;
        if (isValidViolationNumber) {
            tilViolationNumber.setError(null);
        } else if (isViolationNumberTyped) {
            Utils.setTextInputError(tilViolationNumber, getString(R.string.valid_violation_number));
            // Each shown error also sends a tracking state carrying the error text as its last
            // argument.
            AdobeCalls.trackStateAccountInfo(
                    getString(R.string.more_login_search_violation),
                    getString(R.string.more),
                    AdobeCalls.getLanguage(),
                    getString(R.string.more),
                    getString(R.string.more_login_home),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false", null, getString(R.string.valid_violation_number));
        }

        if (isValidLicensePlate) {
            tilLicensePlate.setError(null);
        } else if (isLicenseTyped && !isValidTagNumber) {
            Utils.setTextInputError(tilLicensePlate, getString(R.string.valid_license_plate));
            AdobeCalls.trackStateAccountInfo(
                    getString(R.string.more_login_search_violation),
                    getString(R.string.more),
                    AdobeCalls.getLanguage(),
                    getString(R.string.more),
                    getString(R.string.more_login_home),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false", null, getString(R.string.valid_license_plate));
        }

        if (isValidTagNumber) {
            tilTagNumber.setError(null);
        } else if (isTagTyped && !isValidLicensePlate) {
            Utils.setTextInputError(tilTagNumber, getString(R.string.valid_tag_number));
            AdobeCalls.trackStateAccountInfo(
                    getString(R.string.more_login_search_violation),
                    getString(R.string.more),
                    AdobeCalls.getLanguage(),
                    getString(R.string.more),
                    getString(R.string.more_login_home),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false", null, getString(R.string.valid_tag_number));
        }

        // Example: violation "AB-123456" (9 characters), tag "12345678901" and an empty plate give
        // true; the same with an 8-character violation number gives false whatever the other two
        // hold.
        return isValidViolationNumber && (isValidTagNumber || isValidLicensePlate);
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
        // Reported on every resume, including the return from the results screen.
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.more_login_search_violation),
                getString(R.string.more),
                AdobeCalls.getLanguage(),
                getString(R.string.more),
                getString(R.string.more_login_home),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);
    }

    /**
     * These static methods only forward to the private instance methods of the same behaviour.
     */
    public static void onProgressChanged(SearchViolationNumberActivity activity, Integer visibility) {
        activity.updateProgress(visibility);
    }

    public static void enableViewButton(SearchViolationNumberActivity activity, Boolean enable) {
        activity.setButtonEnabled(enable);
    }

    public static void showErrorMessage(SearchViolationNumberActivity activity, LinearLayout ll, TextView tv, ErrorState error) {
        activity.showErrorState(ll, tv, error);
    }

    public static boolean validateSearch(SearchViolationNumberActivity activity, String violationNumber, String tagNumber, String licensePlate) {
        return activity.validate(violationNumber, tagNumber, licensePlate);
    }
}
