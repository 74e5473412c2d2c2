/*
 * Drives the pay-a-toll-bill lookup screen, where the user enters a bill or statement number and a
 * license plate, scans a QR code, or reuses a saved pair to fetch invoice details. Text changes
 * flow through RxBinding into validate, which gates the View Bill button and shows field errors.
 * Every lookup path fills the shared detInvoice and posts it through PTBViewModel. LiveData
 * results come back to observers registered in onCreate, which toggle the progress bar, show error
 * banners, or open the detail or violations screen. The saved checked state from
 * TollBillViolationUtils decides which plate is forwarded and whether the pair is stored again.
 */
package com.rentatro.ezpass.ptb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.PushResultObserver;
import com.rentatro.ezpass.activity.QRCodeScannerActivity;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PTBInvoiceRes;
import com.rentatro.ezpass.model.ptb_invoice.DetailInvoice;
import com.rentatro.ezpass.ptb.model.QRCodeResult;
import com.rentatro.ezpass.ptb.view_model_ptb.PTBViewModel;
import com.rentatro.ezpass.search_plate.LicensePlateInfo;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.TollBillViolationUtils;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.net.URLDecoder;
import java.util.regex.Pattern;

/***
 * Initial actiivity for pay toll bill module
 */
public class PayTollBillActivity extends EZPassActivity {

    /**
     * Bundle key for the flag set on every outgoing detail and violations bundle; onCreate reads
     * the same key as a literal from its own intent.
     */
    private static final String PAY_TOLL_BILL = "PAY_TOLL_BILL";
    /**
     * Request code that onActivityResult matches to tell a scanner result apart from other
     * activity results.
     */
    private static final int CODE_LAUNCH_QR_CODE_SCANNER = 8989;

    private Button btnViewBill;
    private EditText etInvoiceNumber;
    private EditText etLicensePlate;
    /**
     * Single request body reused by every lookup; onCreate creates it and sets its source once,
     * and each post path overwrites invoice number, login and plate before posting.
     */
    private DetailInvoice detInvoice;
    private PTBViewModel ptbViewModel;
    private boolean payToll;
    /**
     * Set once the invoice field first loses focus; until then validate clears or keeps errors but
     * never shows a new one, so an untouched empty field stays quiet.
     */
    private boolean isInvoiceTyped;
    /**
     * Same rule as isInvoiceTyped, for the license plate field.
     */
    private boolean isLicenseTyped;
    /**
     * Trimmed values from the last valid View Bill tap; the QR path sets only licensePlateNumber,
     * and the navigation methods branch on which of the two are non-null.
     */
    private String invoiceNumber;
    private String licensePlateNumber;
    /**
     * Holds the combined text-change subscription from initValidation; disposed in onDestroy so
     * the stream stops touching the views.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private TextInputLayout invoiceLayout;
    private TextInputLayout licenseLayout;
    private ViolationViewModel violationViewModel;
    /**
     * Read only through this.isChecked in the unchecked branches of the navigation methods; the
     * local variables named isChecked there shadow it and hold the saved preference instead.
     */
    private boolean isChecked = false;

    /**
     * launch QR scanner
     */
    private void startQRCodeScanner() {
        Intent intent = new Intent(this, QRCodeScannerActivity.class);
        // The scanner's answer arrives in onActivityResult under CODE_LAUNCH_QR_CODE_SCANNER.
        startActivityForResult(intent, CODE_LAUNCH_QR_CODE_SCANNER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan that ended with RESULT_OK from this request is handled; cancelled scans
        // leave the screen unchanged.
        if (requestCode == CODE_LAUNCH_QR_CODE_SCANNER && resultCode == Activity.RESULT_OK) {
            String dataString = data.getStringExtra("QR_CODE_EXTRA_RESULT");
            if (dataString != null && !dataString.isEmpty()) {
                // Splits the scanned text at the marker, so the query part is element 1; text
                // without the marker leaves a one-element array and reading element 1 throws into
                // the catch below.
                String[] responseData = dataString.split("view=");
                String decodedUrl;
                try {
                    decodedUrl = URLDecoder.decode(responseData[1], "UTF-8");
                    // The query part is URL-decoded before it is sent for decoding, while
                    // postInvoiceFromQr later parses the raw, undecoded parts.
                    ptbViewModel.getDecode(decodedUrl, "ezpass");
                    // The observer is registered here after a scan, and each emitted result runs
                    // postInvoiceFromQr with the split parts captured by this lambda.
                    ptbViewModel.ptbResult.observe(this, (QRCodeResult qrCodeResult) -> postInvoiceFromQr(responseData, qrCodeResult));
                } catch (Exception e) {
                    // Posting to errorData reaches the observer set in onCreate, which shows the
                    // banner; the tracking call then records the invoice-details error on the
                    // landing page state.
                    ptbViewModel.errorData.postValue(new ErrorState(null, -1, com.rentatro.ezpass.errors.Error.INVOICE_DETAILS_ERROR));
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_violation), getString(R.string.pay_toll_bill), AdobeCalls.getLanguage(), getString(R.string.i_have_a_toll_bill), getString(R.string.landing_page), com.rentatro.ezpass.errors.Error.INVOICE_DETAILS_ERROR.toString(), null);
                }
            }
        }
    }

    /**
     * Reads login and license plate from the scanned query string and posts the invoice request
     */
    private void postInvoiceFromQr(String[] responseValue, QRCodeResult qrCodeResult) {
        // The query part is split on both = and &, so index 1 is the first value and index 3 the
        // second; for example "k1=ABC&k2=XY12" gives ["k1","ABC","k2","XY12"], so the plate is
        // "XY12" and the login is "ABC".
        licensePlateNumber = responseValue[1].split("[=&]")[3];
        // The invoice number is left empty and the scanned first value goes into login, the same
        // layout handleViewBill uses for a typed number; invoiceNumber stays unset, so navigation
        // later falls back to the plate argument.
        detInvoice.setInvoiceNumber("");
        detInvoice.setLogin(responseValue[1].split("[=&]")[1].toUpperCase());
        detInvoice.setLicensePlate(licensePlateNumber.toUpperCase());
        ptbViewModel.postPTBInvoice(true, detInvoice);
    }

    /**
     * Overrides lifecycle method
     *
     * @param savedInstanceState contains stores the data of instance when activity is destroyed due
     *                           to any reason
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_toll_bill);
        MaterialToolbar materialToolbar = findViewById(R.id.toolbarPayTollBill);
        initToolbar(materialToolbar);

        View includeHeader = findViewById(R.id.includeErrorPayTollBill);
        TextView tvErrorMessage = includeHeader.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeHeader.findViewById(R.id.llErrorMessage);
        // Stores the pay-toll-bill flag as a string through AdobeCallsUtils before any view model
        // or observer is set up.
        AdobeCallsUtils.savePayTollBill("true");
        detInvoice = new DetailInvoice();
        // The source is set once here and is never overwritten by the later post paths.
        detInvoice.setSource("MOBILE_APP");
        // A bad-auth extra opens the error banner with the login error text before any lookup
        // runs.
        if (getIntent().getBooleanExtra("EXTRA_BAD_AUTH_DATA", false)) {
            llErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(getString(R.string.pay_toll_bill_login_error));
        }
        if (getIntent().getExtras() != null) {
            // getExtras is null-checked because the activity can be started without extras.
            payToll = getIntent().getExtras().getBoolean("PAY_TOLL_BILL");
        }
        btnViewBill = findViewById(R.id.btnViewBill);
        MaterialButton btnViewCancel = findViewById(R.id.btnCancelViewBill);
        etInvoiceNumber = findViewById(R.id.etInvoiceNumber);
        etLicensePlate = findViewById(R.id.etLicensePlate);
        invoiceLayout = findViewById(R.id.tilInvoiceNumber);
        licenseLayout = findViewById(R.id.tilLicensePlate);
        invoiceLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_qr_black));
        invoiceLayout.setEndIconContentDescription(R.string.acc_toll_bill_or_ref_num_scanner_icon_desc);
        // The end icon of the invoice field launches the QR scanner rather than clearing the text.
        invoiceLayout.setEndIconOnClickListener(this::handleScanQr);
        if ((getIntent() != null) && getIntent().getBooleanExtra("IS_SESSION_EXPIRED", false)) {
            Utils.showSessionExpireDialog(this, null);
        }
        // This extra reuses the same banner, so when several extras are set, the later text
        // replaces the earlier one.
        if ((getIntent() != null) && getIntent().getBooleanExtra("IS_TBM_STATUS_CALL_DEFAULT", false)) {
            llErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(getString(R.string.e_5500));
        }
        licenseLayout.setEndIconContentDescription(getString(R.string.acc_info));
        licenseLayout.setEndIconOnClickListener(this::openLicensePlateInfoScreen);
        ProgressBar pbInvoice = findViewById(R.id.pbViewBill);
        // Both view models are scoped to this activity through ViewModelProvider, so observers
        // registered below survive until the activity is destroyed.
        ptbViewModel = new ViewModelProvider(this).get(PTBViewModel.class);
        violationViewModel = new ViewModelProvider(this).get(ViolationViewModel.class);
        // The invoice and violation progress streams both drive pbInvoice and the View Bill
        // button, hiding the button while a request runs.
        ptbViewModel.getPtbInvoiceProgressBarState().observe(this, visibility -> updateInvoiceProgressBar(pbInvoice, visibility));
        // A successful invoice response leads to navigation; the token result is passed to
        // PushResultObserver.
        ptbViewModel.ptbInvoiceResResult.observe(this, (PTBInvoiceRes ptbInvoiceRes) -> navigateToDetailScreen(ptbInvoiceRes));
        ptbViewModel.ptbTokenResult.observe(this, new PushResultObserver(12));
        // Errors from both view models go to the same banner through showError.
        ptbViewModel.errorData.observe(this, (ErrorState errorState) -> showErrorStateView(tvErrorMessage, llErrorMessage, errorState));
        violationViewModel.tokenResult.observe(this, new PushResultObserver(13));
        violationViewModel.result.observe(this, resultPair -> navigateToViolationsScreen(resultPair));
        violationViewModel.errorData.observe(this, (ErrorState errorState) -> showViolationErrorView(tvErrorMessage, llErrorMessage, errorState));
        violationViewModel.progressBarState.observe(this, visibility -> updateViolationProgressBar(pbInvoice, visibility));
        btnViewBill.setOnClickListener(this::handleViewBill);
        btnViewCancel.setOnClickListener(this::closeScreen);
        etLicensePlate.setOnFocusChangeListener(this::onLicenseFocusChanged);
        etInvoiceNumber.setOnFocusChangeListener(this::onInvoiceFocusChanged);

        // HideReturnsTransformationMethod shows the typed characters as entered instead of masking
        // them.
        etLicensePlate.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etInvoiceNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Cap-characters input makes the keyboard offer upper case, and every post path also
        // upper-cases login and plate.
        etLicensePlate.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        etInvoiceNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Runs after both fields are bound, because the subscription reads their text at once.
        initValidation();
    }

    /**
     * Overrides lifecycle call back method
     */
    @Override
    public void onDestroy() {
        // Disposes the text-change subscription before the superclass tears the activity down.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /***
     * initialise the action bar/toolbar
     * @param toolbar material toolbar
     */
    private void initToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just set, so these calls apply to it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        // The toolbar back arrow calls navigateBack, which delegates to onBackPressed.
        toolbar.setNavigationOnClickListener(this::navigateBack);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    /**
     * initialise the validation for editText input field
     */
    private void initValidation() {
        // RxBinding textChanges emits the current text on subscribe, so combineLatest fires right
        // away with both initial values and the button starts in the right enabled state.
        final Observable<String> invoiceNumberObservable = RxTextView
                .textChanges(etInvoiceNumber)
                .map(CharSequence::toString);
        final Observable<String> licenseObservable = RxTextView
                .textChanges(etLicensePlate)
                .map(CharSequence::toString);
        // Each change in either field re-runs validate with the latest text of both and feeds the
        // result to setButtonEnabled.
        disposable.add(Observable.combineLatest(invoiceNumberObservable, licenseObservable,
                (invoice, plate) -> validate(invoice, plate))
                .subscribe(this::setButtonEnabled));

    }

    /**
     * Observes whether a field has lost focus, and checks whether the string is valid
     *
     * @param v        the object that calls this method
     * @param hasFocus whether the field has focus
     */
    void onLicenseFocusChanged(View v, boolean hasFocus) {
        // Delegates so the focus-loss logic lives in one private method per field.
        onLicenseFocusLost(v, hasFocus);
    }

    /**
     * Observes whether a field has lost focus, and checks whether the string is valid
     *
     * @param v        the object that calls this method
     * @param hasFocus whether the field has focus
     */
    void onInvoiceFocusChanged(View v, boolean hasFocus) {
        onInvoiceFocusLost(v, hasFocus);
    }

    /**
     * post the invoice request with the saved toll bill data
     *
     * @param login    saved toll statement
     * @param password saved license plate
     */
    private void saveAndPostInvoice(String login, String password, DialogInterface dialog, int whichBtn) {
        // Called from the confirm dialog with saved values; the saved statement goes into login
        // and the invoice number stays empty, matching the typed path, and the dialog is dismissed
        // after posting.
        detInvoice.setInvoiceNumber("");
        detInvoice.setLogin(login.toUpperCase());
        detInvoice.setLicensePlate(password.toUpperCase());
        ptbViewModel.postPTBInvoice(true, detInvoice);
        dialog.dismiss();
    }

    /**
     * Negative-button handler; only dismisses, so the fields stay empty and the user can type a
     * new pair.
     */
    private static void closeDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    /**
     * Prompt user to log in with the saved toll bill data
     *
     * @param username saved toll statement
     * @param password saved license plate
     */
    private void confirmDialog(String username, String password) {
        // Offers to post the saved statement and plate; OK posts through saveAndPostInvoice, and
        // Cancel closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.toll_auto_login_message));
        alert.setPositiveButton(getString(R.string.ok),
                (dialog, whichButton) -> saveAndPostInvoice(username, password, dialog, whichButton));
        alert.setNegativeButton(getString(R.string.cancel),
                PayTollBillActivity::closeDialog);
        // Not cancelable, so outside taps and back cannot close it; one of the two buttons must be
        // chosen.
        alert.setCancelable(false);
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /***
     * offers login with the saved toll bill data and tracks the screen state
     */
    @Override
    public void onResume() {
        super.onResume();
        // authenticate runs on every resume, so the saved-pair prompt can appear again after
        // returning from another screen.
        authenticate();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_violation), getString(R.string.paytollbill), AdobeCalls.getLanguage(), getString(R.string.paytollbill), getString(R.string.landing_page), null, null);
    }

    /**
     * prompt user to log in with the saved toll bill data
     */
    private void authenticate() {
        // The prompt is offered only when the saved checked state is true.
        if (TollBillViolationUtils.getCheckedState()) {
            String tollStatement = TollBillViolationUtils.getTollStatement();
            String tollPlate = TollBillViolationUtils.getTollPlate();
            // The dialog opens only when both saved values are present.
            if (tollStatement != null & tollPlate != null) {
                confirmDialog(tollStatement, tollPlate);
            }
        }
    }

    /**
     * Starts the next activity
     *
     * @param model             it shows view bill detail
     * @param invoiceNumberTemp license plate used when no invoice was entered
     */
    public void startDetailPayTollBillActivity(PTBInvoiceRes model, String invoiceNumberTemp) {

        // This local reads the saved preference and shadows the isChecked field, which is reached
        // below as this.isChecked.
        boolean isChecked = TollBillViolationUtils.getCheckedState();
        String toll_plate = TollBillViolationUtils.getTollPlate();
        if (isChecked) {
            // Both fields are set only after a typed View Bill, so a typed lookup with the saved
            // state on stores the new pair, replacing the old one, and forwards the typed plate.
            if (invoiceNumber != null && licensePlateNumber != null) {
                TollBillViolationUtils.clearSharedPref();
                TollBillViolationUtils.saveBill(invoiceNumber, licensePlateNumber, isChecked);
                Intent intent = new Intent(this, DetailPayTollBillActivity.class);
                PTBCallSingleton.getInstance().setLicensePlate(licensePlateNumber);
                Bundle bundle = new Bundle();
                bundle.putString("LICENSE_PLATE", licensePlateNumber);
                bundle.putParcelable("DETAIL_PAY_TOLL_BILL", model.getRes());
                bundle.putBoolean("IS_FROM_SEARCH", false);
                bundle.putBoolean(PAY_TOLL_BILL, true);
                intent.putExtras(bundle);
                startActivity(intent);
                // finish removes this screen, so back from the detail screen skips it; return
                // stops the saved-plate branch from starting a second activity.
                finish();
                return;
            }
            // A QR or saved-dialog lookup leaves invoiceNumber null, so the saved plate is
            // forwarded instead; if it is empty, nothing is launched.
            if (toll_plate != null && !toll_plate.isEmpty()) {
                Intent intent = new Intent(this, DetailPayTollBillActivity.class);
                PTBCallSingleton.getInstance().setLicensePlate(toll_plate);
                Bundle bundle = new Bundle();
                bundle.putString("LICENSE_PLATE", toll_plate);
                bundle.putParcelable("DETAIL_PAY_TOLL_BILL", model.getRes());
                bundle.putBoolean("IS_FROM_SEARCH", false);
                bundle.putBoolean(PAY_TOLL_BILL, true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        } else if (invoiceNumber != null && licensePlateNumber != null) {
            // With the saved state off, the pair is saved only when the isChecked field is true.
            if (this.isChecked) {
                TollBillViolationUtils.clearSharedPref();
                TollBillViolationUtils.saveBill(invoiceNumber, licensePlateNumber, this.isChecked);
            }
            Intent intent = new Intent(this, DetailPayTollBillActivity.class);
            PTBCallSingleton.getInstance().setLicensePlate(licensePlateNumber);
            Bundle bundle = new Bundle();
            bundle.putString("LICENSE_PLATE", licensePlateNumber);
            bundle.putParcelable("DETAIL_PAY_TOLL_BILL", model.getRes());
            bundle.putBoolean("IS_FROM_SEARCH", false);
            bundle.putBoolean(PAY_TOLL_BILL, true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (invoiceNumberTemp != null && !invoiceNumberTemp.isEmpty()) {
            Intent intent = new Intent(this, DetailPayTollBillActivity.class);
            PTBCallSingleton.getInstance().setLicensePlate(invoiceNumberTemp);
            Bundle bundle = new Bundle();
            bundle.putString("LICENSE_PLATE", invoiceNumberTemp);
            bundle.putParcelable("DETAIL_PAY_TOLL_BILL", model.getRes());
            bundle.putBoolean("IS_FROM_SEARCH", false);
            bundle.putBoolean(PAY_TOLL_BILL, true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Checks the validation for the fields and sets appropriate error messages
     */
    private boolean validate(String invoiceNumber, String licensePlateNumber) {
        //Check validation for invoice & reference number
        boolean invoiceOk = false;
        // Needs at least two characters from letters, digits, underscore or hyphen; "AB-12"
        // passes, "A" fails on length, and "AB 12" fails on the space.
        if (invoiceNumber.length() > 1 && Pattern.matches("[\\w-]+", invoiceNumber)) {
            invoiceOk = true;
        }
        if (invoiceOk) {
            invoiceLayout.setError(null);
        } else if (isInvoiceTyped) {
            Utils.setTextInputError(invoiceLayout, getString(R.string.ptb_valid_account_toll_bill));

        }
        //Check validation for license plate
        boolean licensePlateOK = false;
        // The plate allows no hyphen: "XY12" passes, while "XY-12" and "X" fail.
        if (licensePlateNumber.length() > 1 && Pattern.matches("\\w+", licensePlateNumber)) {
            licensePlateOK = true;
        }
        if (licensePlateOK) {
            licenseLayout.setError(null);
        } else if (isLicenseTyped) {
            Utils.setTextInputError(licenseLayout, getString(R.string.incorrect_license_plate));
        }
        // Both checks always run before returning, so each field's error state updates even when
        // the other is invalid.
        return invoiceOk && licensePlateOK;
    }

    /***
     * navigate back
     * @param v click view
     */
    void navigateBack(View v) {
        onBackPressed();
    }

    void handleScanQr(View view) {
        startQRCodeScanner();
    }

    void handleViewBill(View view) {
        HideKeyboard.hideKeyboard(this);
        // Validation is recomputed from the current text instead of relying on the button's
        // enabled state; on success the typed invoice number is sent as login with an empty
        // invoice number.
        if (validate(etInvoiceNumber.getText().toString(), etLicensePlate.getText().toString())) {
            //Input is valid: pass credentials to view model
            invoiceNumber = etInvoiceNumber.getText().toString().trim();
            licensePlateNumber = etLicensePlate.getText().toString().trim();
            detInvoice.setInvoiceNumber("");
            detInvoice.setLogin(invoiceNumber.toUpperCase());
            detInvoice.setLicensePlate(licensePlateNumber.toUpperCase());
            ptbViewModel.postPTBInvoice(true, detInvoice);
        }
    }

    void openLicensePlateInfoScreen(View view) {
        startActivity(new Intent(this, LicensePlateInfo.class));
    }

    private void onLicenseFocusLost(View v, boolean hasFocus) {
        // Only focus loss counts: the field is marked typed and both fields are revalidated so its
        // error can appear at once.
        if (!hasFocus) {
            isLicenseTyped = true;
            validate(etInvoiceNumber.getText().toString(), etLicensePlate.getText().toString());
        }
    }

    private void onInvoiceFocusLost(View v, boolean hasFocus) {
        if (!hasFocus) {
            isInvoiceTyped = true;
            validate(etInvoiceNumber.getText().toString(), etLicensePlate.getText().toString());
        }
    }

    private void updateInvoiceProgressBar(ProgressBar progressBar, Integer integer) {
        // A VISIBLE progress value hides the button, and any other value shows it; for example
        // VISIBLE gives button GONE, and GONE gives button VISIBLE.
        btnViewBill.setVisibility(integer == View.VISIBLE ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(integer);
    }

    private void navigateToDetailScreen(PTBInvoiceRes invoiceRes) {
        // Passes licensePlateNumber as the fallback argument used when invoiceNumber was never
        // set.
        startDetailPayTollBillActivity(invoiceRes, licensePlateNumber);
    }

    private void setButtonEnabled(Boolean isEnabled) throws Exception {
        // Its throws clause lets it serve as the RxJava Consumer in initValidation's subscribe.
        btnViewBill.setEnabled(isEnabled);
    }

    private void showErrorStateView(TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
        showError(tvErrorMessage, llErrorMessage, errorState);
    }

    /***
     * save invoice and plate no if checked is true and start violation screen
     * @param resultPair pair of violation post model and violation detail
     */
    private void navigateToViolationsScreen(Pair resultPair) {

        // Same decision as startDetailPayTollBillActivity, but the target is ViolationsActivity
        // and the typed plate is read again from the field.
        boolean isChecked = TollBillViolationUtils.getCheckedState();
        if (isChecked) {
            if (invoiceNumber != null && licensePlateNumber != null) {
                TollBillViolationUtils.clearSharedPref();
                TollBillViolationUtils.saveBill(invoiceNumber, licensePlateNumber, isChecked);
                Intent intent = new Intent(this, ViolationsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_guest", true);
                bundle.putBoolean(PAY_TOLL_BILL, true);
                // The pair's second element is the violation detail and the first is the post
                // model; both are cast to Parcelable for the bundle.
                bundle.putParcelable("DETAIL_VIOLATION", (Parcelable) resultPair.second);
                bundle.putParcelable("VIOLATION_POST_MODEL", (Parcelable) resultPair.first);
                System.out.println("VIOLATION_POST_MODEL" + resultPair.first);
                // The plate comes from the field text, trimmed, instead of the stored
                // licensePlateNumber.
                bundle.putString("LICENSE_PLATE", etLicensePlate.getText().toString().trim());
                bundle.putBoolean("IS_SEARCH_VIOLATION_NUMBER", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                return;
            }
            // Without a typed pair, the saved plate is forwarded; when it is empty, the screen
            // stays put.
            String toll_plate = TollBillViolationUtils.getTollPlate();
            if (toll_plate != null && !toll_plate.isEmpty()) {
                Intent intent = new Intent(this, ViolationsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_guest", true);
                bundle.putBoolean(PAY_TOLL_BILL, true);
                bundle.putParcelable("DETAIL_VIOLATION", (Parcelable) resultPair.second);
                bundle.putParcelable("VIOLATION_POST_MODEL", (Parcelable) resultPair.first);
                System.out.println("VIOLATION_POST_MODEL" + resultPair.first);
                bundle.putString("LICENSE_PLATE", toll_plate);
                bundle.putBoolean("IS_SEARCH_VIOLATION_NUMBER", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        } else if (invoiceNumber != null && licensePlateNumber != null) {
            // With the saved state off, the pair is stored only when the isChecked field is true,
            // as in the detail path.
            if (this.isChecked) {
                TollBillViolationUtils.clearSharedPref();
                TollBillViolationUtils.saveBill(invoiceNumber, licensePlateNumber, this.isChecked);
            }
            Intent intent = new Intent(this, ViolationsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_guest", true);
            bundle.putBoolean(PAY_TOLL_BILL, true);
            bundle.putParcelable("DETAIL_VIOLATION", (Parcelable) resultPair.second);
            bundle.putParcelable("VIOLATION_POST_MODEL", (Parcelable) resultPair.first);
            System.out.println("VIOLATION_POST_MODEL" + resultPair.first);
            bundle.putString("LICENSE_PLATE", etLicensePlate.getText().toString().trim());
            bundle.putBoolean("IS_SEARCH_VIOLATION_NUMBER", true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    private void updateViolationProgressBar(ProgressBar progressBar, Integer integer) {
        // Same toggle as updateInvoiceProgressBar, driven by the violation view model's progress
        // stream.
        btnViewBill.setVisibility(integer == View.VISIBLE ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(integer);
    }

    void closeScreen(View view) {
        // Cancel finishes the screen without posting anything.
        finish();
    }

    private void showViolationErrorView(TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
        showError(tvErrorMessage, llErrorMessage, errorState);
    }

    private void showError(TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
        // The banner is shown first; its text is rendered as HTML only when Utils.containsHtml
        // reports markup, otherwise it is set as plain text.
        llErrorMessage.setVisibility(View.VISIBLE);
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            tvErrorMessage.setText(Html.fromHtml(errorState.getErrorMessage(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvErrorMessage.setText(errorState.getErrorMessage());
        }
        // Shows the button again in case a progress update hid it before the error arrived.
        btnViewBill.setVisibility(View.VISIBLE);
        // Records the landing-page state with the error message attached.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_violation), getString(R.string.pay_toll_bill), AdobeCalls.getLanguage(), getString(R.string.i_have_a_toll_bill), getString(R.string.landing_page), errorState.getErrorMessage(), null);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static boolean isBillLookupValid(PayTollBillActivity activity, String invoiceNumber, String licensePlateNumber) {
        // Static forwarders let callers outside the instance reach the private validation, dialog,
        // button and QR handlers through an explicit activity argument.
        return activity.validate(invoiceNumber, licensePlateNumber);
    }

    public static void onDialogClick(DialogInterface dialog, int whichButton) {
        closeDialog(dialog, whichButton);
    }

    public static void setViewBillEnabled(PayTollBillActivity activity, Boolean isEnabled) {
        // Sets the enabled state on the given activity's button, as setButtonEnabled does on this
        // instance.
        activity.btnViewBill.setEnabled(isEnabled);
    }

    public static void onQRCodeResult(PayTollBillActivity activity, String[] responseValue, QRCodeResult qrCodeResult) {
        // Runs the same QR parsing and posting as the observer in onActivityResult.
        activity.postInvoiceFromQr(responseValue, qrCodeResult);
    }

    public static void onConfirmPositive(PayTollBillActivity activity, String login, String password, DialogInterface dialog, int whichButton) {
        // Same as the dialog's OK button: posts the saved pair, then dismisses the dialog.
        activity.saveAndPostInvoice(login, password, dialog, whichButton);
    }
}
