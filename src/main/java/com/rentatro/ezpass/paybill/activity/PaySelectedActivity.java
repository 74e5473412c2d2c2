/*
 * Collects payment details for a set of toll bills or a single violation and hands them to
 * PayNowActivity. onCreate reads either a PayViolationModel (violation search) or a PayBillModel
 * from the intent. It fills the card-holder address form from the bill's billing info and swaps
 * CreditCardAddFragment, BankAccountAddFragment or CheckPaymentAddFragment into the vpPaySelected
 * container as the user picks a method. RxTextView watchers keep the Continue button in step with
 * the fragment's own validity report, the typed address and the email field. On Continue,
 * initPayBill copies form and fragment data into the models; check payments then launch
 * PayNowActivity directly, while the other methods first request a profile from PayBillViewModel,
 * whose result reaches launchPayNow. A Google Pay token takes a separate path straight to a
 * payment call on the view model.
 */
package com.rentatro.ezpass.paybill.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.callbacks.OnPayValidationListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.ezpasssignup.activity.SignUpAndSaveActivity;
import com.rentatro.ezpass.googlepay.PayWithGooglePay;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.GooglePayResponseModel;
import com.rentatro.ezpass.model.add_funds.InvoiceListPaymentItem;
import com.rentatro.ezpass.model.add_funds.InvoicePaymentRequestModel;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.model.states_model.StateModel;
import com.rentatro.ezpass.paybill.fragment.BankAccountAddFragment;
import com.rentatro.ezpass.paybill.fragment.CheckPaymentAddFragment;
import com.rentatro.ezpass.paybill.fragment.CreditCardAddFragment;
import com.rentatro.ezpass.paybill.fragment.PayBillFragment;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.utils.StateUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Pays the selected toll bills or violations by credit card, bank account or check. The payment is completed on PayNowActivity.
 */


public class PaySelectedActivity extends EZPassActivity implements BankAccountAddFragment.OnShowToggleListener, OnPayValidationListener,
        PayWithGooglePay.GooglePayCallback {


    /**
     * Intent extra key for the Parcelable payment model read in onCreate. The same key carries
     * either a PayViolationModel or a PayBillModel, and IS_SEARCH_VIOLATION_NUMBER tells them
     * apart.
     */
    public static final String PAY_SELECTED = "PAY_SELECTED";
    public static final String IS_SEARCH_VIOLATION_NUMBER = "IS_SEARCH_VIOLATION_NUMBER";
    /**
     * Read from the incoming extras into payToll, and put as true on each toll-bill intent sent to
     * PayNowActivity.
     */
    private static final String PAY_TOLL_BILL = "PAY_TOLL_BILL";
    public static final String TOLL_BILL_NUMBER = "TOLL_BILL_NUMBER";
    public static final String LICENSE_PLATE = "LICENSE_PLATE";
    public static final String IS_ENROLL = "IS_ENROLL";
    public static final String IS_FROM_SEARCH = "IS_FROM_SEARCH";
    /**
     * Request code for PayNowActivity; onActivityResult closes this screen when that activity
     * returns RESULT_OK. The success screen uses the literal 923 instead.
     */
    private static final int PAY_SELECTED_REQUEST = 924;
    public static final String IS_CHECK_PAYMENT = "IS_CHECK_PAYMENT";
    /**
     * Payment method flags. The three show...Layout handlers set them together so at most one is
     * true, and both false means credit card.
     */
    private boolean isCheckingAccount, isCheckPayment;


    private Button mBtnContinue, mBtnCancel;
    private Disposable addressDisp, countryDisp, stateDisp, emailDisp;
    /**
     * Formatted total shown at the top of the screen; it stays "0.00" when the intent carries no
     * extras.
     */
    private String balance = "0.00";
    private PayBillModel model;
    private String tollBillNumber;
    /**
     * isAddressFromTollBill is true while the bill's own billing address is used and false once
     * the address switch is on. initPayBill builds a new BillingInfoModel only when it is false.
     */
    private boolean isAddressFromTollBill = true, payToll;

    ProgressBar progressBar;

    private LinearLayout mLlUseAddress, mLlUseAddressTollBill;
    private boolean isSearchViolNumber;
    private PayBillViewModel viewModel;
    private SwitchMaterial mSwAddress, mSwEnroll;

    private TextInputEditText mTietEmail, tietCardholderName, tietAddressLine1, tietAddressLine2, tietCardCity, tietZipCode;
    /**
     * These flags control when errors appear. A zip error shows only after the field has lost
     * focus with text in it. An email error shows only after that, or once enrolment makes the
     * email required.
     */
    private boolean isZipAlreadyTyped = false, isEmailTyped = false;

    private MaterialAutoCompleteTextView tietCountry, tietState;

    private PayViolationModel payViolationModel;

    private TextInputLayout tilZipCode, tilEmail;
    /**
     * The two halves of the Continue rule. The first is reported by the payment fragment through
     * checkCardValidation; the second comes from the combined address watcher started in
     * setObservers.
     */
    private boolean isCardFragmentFieldsValid, isCardActivityFieldsValid;
    private View includeAddress;
    private boolean isNSFLockFlag = false;

    /**
     * Holds the credit-card fragment instance while that method is shown; the bank-account handler
     * sets it back to null.
     */
    private Fragment fragment;

    /**
     * Passed through unchanged to PayNowActivity under SignUpAndSaveActivity.UNBILLED_AMOUNT.
     */
    private double unbilledAmount;
    private boolean isFromSearch;
    /**
     * Check-payment request that initPayBill fills and that is sent as the CHECK_BILL extra. It is
     * created once in initElements and reused across Continue presses.
     */
    private TBMCheckPaymentModel TBMCheckModel;
    private MaterialCardView creditCardView, bankAccCardView, checkCardView;
    private ImageView imgCreditCard, imgBankAcc, imgCheck;
    private TextView textCredit, textBank, textCheck;

    private TabLayout tabLayout;
    private String licensePlate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_selected);

        MaterialToolbar toolbar = findViewById(R.id.toolbarPaySelected);
        connectToolbar(toolbar);

        // Must run first, because the layout initialisers, the extras handling and the observers
        // below all use the views and the view model it binds.
        initElements();

        // Shows the credit-card fragment as the default method before the intent is read.
        initCredtiCardayout();

        initBankAccLayout();

        initCheckPaymentLayout();


        // Runs before the billing info is applied. The default country, its state list and a
        // cleared zip are in place first, and the billing values below then overwrite them.
        initCountryStateSpinner();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The NSF lock flag arrives under a literal key, not one of the constants above; it
            // defaults to false when absent.
            isSearchViolNumber = extras.getBoolean(IS_SEARCH_VIOLATION_NUMBER);
            payToll = extras.getBoolean(PAY_TOLL_BILL, false);
            isNSFLockFlag = extras.getBoolean("IS_NSF_LOCK_KEY", false);
            if (isSearchViolNumber) {
                payViolationModel = extras.getParcelable(PAY_SELECTED);
                // For a violation search, the payable amount is the violation's transaction amount
                // alone.
                balance = PriceUtil.convertDoubleToPrice(payViolationModel.getTransactionAmount());
            } else {
                model = extras.getParcelable(PAY_SELECTED);
                // The toll-bill path also carries the plate, toll bill number, search flag and
                // unbilled amount, all of which are forwarded later to PayNowActivity.
                licensePlate = extras.getString(LICENSE_PLATE);
                tollBillNumber = extras.getString(TOLL_BILL_NUMBER);
                isFromSearch = extras.getBoolean(IS_FROM_SEARCH);
                unbilledAmount = extras.getDouble(SignUpAndSaveActivity.UNBILLED_AMOUNT);
                // The displayed balance is invoices plus violations; for example, 12.5 + 30.0
                // gives 42.5 before formatting.
                double total = model.getInvoiceTotalAmount() + model.getViolationTotalAmount();
                balance = PriceUtil.convertDoubleToPrice(total);
            }
        }

        ((TextView) findViewById(R.id.tvBalancePaySelected)).setText(getString(R.string.dollar, balance));

        // ViewModelProvider returns the instance already created in initElements for this
        // activity, so both lookups share one view model.
        viewModel = new ViewModelProvider(this).get(PayBillViewModel.class);
        if (isSearchViolNumber) {
            includeAddress.setVisibility(View.GONE);
            // The switch is checked before its listener is attached below, so
            // onAddressSwitchChanged does not run. That is why the address watchers are started
            // explicitly here. Making the switch unclickable leaves the typed address as the only
            // choice in this mode.
            mSwAddress.setChecked(true);
            mSwAddress.setClickable(false);
            findViewById(R.id.llUseAddressTollBill).setVisibility(View.GONE);
            mLlUseAddress.setVisibility(View.VISIBLE);
            isAddressFromTollBill = false;
            setObservers(tietCardholderName, tietAddressLine1, tietAddressLine2, tietCardCity, tietZipCode);
        } else {
            BillingInfoModel binfo = model.getBillingInfo();
            // The name line is hidden only when both parts are null. If one part is present, the
            // missing one is shown as an empty string.
            boolean isNoFirst = binfo.getFirstName() == null;
            boolean isNoLast = binfo.getLastName() == null;
            if (isNoFirst & isNoLast) {
                includeAddress.findViewById(R.id.tvFullNameFromBilling).setVisibility(View.GONE);
            } else {
                ((TextView) includeAddress.findViewById(R.id.tvFullNameFromBilling))
                        .setText(getString(R.string.full_name_from_billing, isNoFirst ? "" : binfo.getFirstName(), isNoLast ? "" : binfo.getLastName()));
            }
            ((TextView) includeAddress.findViewById(R.id.tvAddressLineFromBilling)).setText(binfo.getAddressLine());
            ((TextView) includeAddress.findViewById(R.id.tvCityStateZipFromBilling))
                    .setText(getString(R.string.city_state_zip_from_billing, binfo.getCity(), binfo.getState(), binfo.getZipCode()));

            // Pre-fills the editable address form with the bill's data, so switching to a custom
            // address starts from those values.
            tietCardholderName.setText(getString(R.string.full_name_from_billing, isNoFirst ? "" : binfo.getFirstName(), isNoLast ? "" : binfo.getLastName()));
            tietAddressLine1.setText(binfo.getAddressLine());
            tietAddressLine2.setText(binfo.getAddressLine2());
            // Order matters here. Setting a country text that matches a display name fires the
            // country watcher, which swaps the state adapter, selects its first entry and clears
            // the zip. The state and zip must therefore be set after the country.
            tietCountry.setText(binfo.getCountry(), false);
            tietState.setText(binfo.getState(), false);
            tietCardCity.setText(binfo.getCity());
            tietZipCode.setText(binfo.getZipCode());
            // Check payment is not offered when the NSF lock flag came in the intent.
            if (isNSFLockFlag) {
                checkCardView.setVisibility(View.GONE);
            } else {
                checkCardView.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are attached after the initial values are set, so the programmatic setChecked
        // above does not reach them.
        mSwAddress.setOnCheckedChangeListener(this::onAddressSwitchChanged);
        mBtnContinue.setOnClickListener(this::startPayNowFlow);
        mBtnCancel.setOnClickListener(this::closeScreen);
        mSwEnroll.setOnCheckedChangeListener(this::onEnrollChanged);

        // A successful profile request continues to PayNowActivity; startPayNowActivity decides
        // when that request is sent.
        viewModel.profileResult.observe(this, pr -> launchPayNow(pr));

        // Progress visibility and errors come from PayBillViewModel. Errors are also reported to
        // the tracking helper in showErrorState.
        viewModel.progressBarState.observe(this, this::updateProgress);
        viewModel.errorData.observe(this, erp -> showErrorState(erp));

    }

    /**
     * @param toolbar attach a toolbar to this activity
     *                home button : arrow to the left
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        // setSupportActionBar makes getSupportActionBar non-null for the calls that follow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The navigation arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(this::navigateBack);
    }


    private void initElements() {
        progressBar = findViewById(R.id.progressBar);
        mLlUseAddressTollBill = findViewById(R.id.llUseAddressTollBill);
        mLlUseAddress = findViewById(R.id.llAddressPaySelected);
        // The custom address form starts hidden; onCreate or the address switch reveals it.
        mLlUseAddress.setVisibility(View.GONE);
        mTietEmail = findViewById(R.id.tietEmailPaySelected);
        mSwEnroll = findViewById(R.id.swEnrollPaySelected);
        mSwAddress = findViewById(R.id.swAddressPaySelected);
        tietCountry = findViewById(R.id.tietCountry);
        tietState = findViewById(R.id.tietState);
        mBtnContinue = findViewById(R.id.btnContinuePaySelected);

        tietZipCode = findViewById(R.id.tietZipCodePaySelected);
        mBtnCancel = findViewById(R.id.btnCancelPaySelected);
        includeAddress = findViewById(R.id.includePaySelected);
        tietCardholderName = findViewById(R.id.tietCardholderPaySelected);
        tietAddressLine1 = findViewById(R.id.tietAddressLine1PaySelected);
        tietAddressLine2 = findViewById(R.id.tietAddressLine2PaySelected);
        tietCardCity = findViewById(R.id.tietCardCity);
        tilEmail = findViewById(R.id.tilEmailPaySelected);
        tilZipCode = findViewById(R.id.tilZipCodePaySelected);
        // creditcard, bankaccount, check
        creditCardView = (MaterialCardView)
                findViewById(R.id.idCreditcardView);
        bankAccCardView = (MaterialCardView)
                findViewById(R.id.idBankAccView);
        checkCardView = (MaterialCardView)
                findViewById(R.id.idCheckView);
        imgCreditCard = (ImageView)
                findViewById(R.id.imgCreditCard);
        imgBankAcc = (ImageView)
                findViewById(R.id.imgBankAcc);
        imgCheck = (ImageView)
                findViewById(R.id.imgCheck);
        textCredit = (TextView)
                findViewById(R.id.textCredit);
        textBank = (TextView)
                findViewById(R.id.textBank);
        textCheck = (TextView)
                findViewById(R.id.textCheck);
        TBMCheckModel = new TBMCheckPaymentModel();
// creditcard, bankaccount, check
        viewModel = new ViewModelProvider(this).get(PayBillViewModel.class);

        // Zip and email are validated on focus loss, so errors do not appear while the user is
        // still typing.
        tietZipCode.setOnFocusChangeListener(this::validateZipOnFocusLost);

        mTietEmail.setOnFocusChangeListener(this::validateEmailOnFocusLost);
        // RxTextView emits the current text on subscribe. The Continue state is therefore
        // evaluated once at start and again on every email edit.
        emailDisp = RxTextView.textChanges(mTietEmail)
                .map(CharSequence::toString)
                .subscribe(this::handleFormTextChanged);
        // Installs DisableCopyingCallBack as the selection action-mode callback on the email, name
        // and address fields.
        mTietEmail.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        tietCardholderName.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        tietAddressLine1.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        tietAddressLine2.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        tietCardCity.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        tietZipCode.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());

        // A posted transactions result opens the success screen with request code 923.
        viewModel.transactionsResult.observe(this, pr -> openSuccessScreen(pr));
    }

    // creditcard, bankaccount, check
    private void showBankAccountLayout(View view) {
        // Continue is enabled at once, before the bank fragment reports validity. showToggle(GONE)
        // hides the toll-bill address switch and the bill address block; BankAccountAddFragment
        // can show them again through OnShowToggleListener.
        mBtnContinue.setEnabled(true);
        showToggle(View.GONE);
        // With this reset, only the credit-card handler leaves a fragment reference stored.
        fragment = null;
        isCheckingAccount = true;
        isCheckPayment = false;
        imgBankAcc.setImageResource(R.drawable.ic_bank_purple);
        imgCreditCard.setImageResource(R.drawable.ic_credit_card_grey);
        imgCheck.setImageResource(R.drawable.ic_credit_card_grey);
        // Highlights the chosen method's label and greys the other two; the check and credit-card
        // handlers repeat the same pattern.
        textBank.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.misnap_flash_on_red_ux2));
        textCredit.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.colorGray));
        textCheck.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.colorGray));
        openFragment(BankAccountAddFragment.newInstance());
    }

    private void initBankAccLayout() {
        bankAccCardView.setOnClickListener(this::showBankAccountLayout);
    }

    /**
     * Hides the address toggle and block, then sets the flags so that initPayBill fills
     * TBMCheckModel and startPayNowActivity skips the profile request.
     */
    private void showCheckPaymentLayout(View view) {
        showToggle(View.GONE);
        isCheckPayment = true;
        isCheckingAccount = false;
        imgCheck.setImageResource(R.drawable.ic_check_purple);
        imgBankAcc.setImageResource(R.drawable.ic_bank_icon_gray);
        imgCreditCard.setImageResource(R.drawable.ic_credit_card_grey);
        textCheck.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.misnap_flash_on_red_ux2));
        textBank.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.colorGray));
        textCredit.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.colorGray));
        openFragment(CheckPaymentAddFragment.newInstance());
    }

    private void initCheckPaymentLayout() {
        checkCardView.setOnClickListener(this::showCheckPaymentLayout);
    }


    private void initCountryStateSpinner() {
        // entries are "<display name>-<country code>"
        final Map<String, String> countryMap = Arrays.stream(getResources().getStringArray(R.array.countries)).collect(
                Collectors.toMap(
                        country -> country.split("-")[0],
                        country -> country.split("-")[1]
                )
        );

        // Only display names feed the dropdown; the codes stay in countryMap so updateStateSpinner
        // can look them up. Collectors.toMap throws IllegalStateException if two entries share a
        // display name. An entry without a hyphen fails at index 1, and text after a second hyphen
        // is dropped.
        final String[] countries = countryMap.keySet().toArray(new String[0]);

        final ArrayAdapter<String> adapterCountry = new ArrayAdapter<>(tietCountry.getContext(), android.R.layout.simple_spinner_item, countries);
        // Sorted in reverse natural order, so item 0, which is selected below, is the
        // alphabetically last name.
        adapterCountry.sort(Comparator.reverseOrder());

        tietCountry.setAdapter(adapterCountry);
        // Routes each country text through onInputTextChanged. Texts that are not a display name
        // in the map, such as a partly typed name, are ignored by updateStateSpinner.
        countryDisp = RxTextView.textChanges(tietCountry)
                .subscribe(cntry -> onInputTextChanged(this, countryMap, cntry));

        // Passing false avoids filtering and opening the dropdown, but the text change still fires
        // the watcher above, which loads the matching state list.
        tietCountry.setText(adapterCountry.getItem(0), false);
        // Starts with the five-character zip limit; a country whose code is can switches it to
        // seven.
        prepareZipEditText(true);
    }

    /**
     * Maps the selected display name to its code and compares it in lower case, so USA and usa
     * both match. For usa or can it loads the state list from the matching raw resource; any other
     * code leaves the state field as it was. US states are listed by long name and Canadian
     * provinces by short name. Each branch selects its first entry and resets the zip.
     */
    private void updateStateSpinner(Map<String, String> countryMap, CharSequence cntry) throws Exception {
        String countryName = countryMap.get(cntry.toString());
        if (countryName != null) {
            switch (countryName.toLowerCase()) {
                case "usa":
                    List<StateModel> usaStates = StateUtils.getStates(R.raw.usa_state);
                    final ArrayAdapter<String> adapterState = new ArrayAdapter<>(tietState.getContext(), android.R.layout.simple_spinner_item,
                            usaStates.stream().map(StateModel::getLongName).toArray(String[]::new));
                    tietState.setAdapter(adapterState);
                    stateDisp = RxTextView.textChanges(tietState)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(stName -> selectStateByLongName(usaStates, stName));

                    tietState.setText(adapterState.getItem(0), false);
                    prepareZipEditText(true);

                    break;
                case "can":
                    List<StateModel> canStates = StateUtils.getStates(R.raw.can_state);
                    final ArrayAdapter<String> adapterProvinces = new ArrayAdapter<>(tietState.getContext(), android.R.layout.simple_spinner_item,
                            canStates.stream().map(StateModel::getShortName).toArray(String[]::new));
                    tietState.setAdapter(adapterProvinces);

                    tietState.setText(adapterProvinces.getItem(0), false);
                    prepareZipEditText(false);

                    stateDisp = RxTextView.textChanges(tietState)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(stName -> selectStateByShortName(canStates, stName));
                    break;
            }
        }
    }

    /**
     * Five characters fit a US ZIP such as 12345; seven fit a Canadian code with its space, such
     * as A1B 2C3. setFilters replaces any earlier filter, and clearing the text means a value
     * typed for the previous country never carries over.
     */
    private void prepareZipEditText(boolean isUSA) {
        tietZipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isUSA ? 5 : 7)});
        tietZipCode.setText("");
    }

    private void selectStateByShortName(List<StateModel> sts, CharSequence stName) throws Exception {
        StateModel state = sts.stream()
                .filter(state1 -> shortNameMatches(stName, state1))
                .findFirst()
                .orElse(null);
    }

    /**
     * Exact, case-sensitive comparison of the province short name with the field text.
     */
    private boolean shortNameMatches(CharSequence stName, StateModel state1) {
        return state1.getShortName().equals(stName.toString());
    }

    // creditcard, bankaccount, check
    private void initCredtiCardayout() {
        // Opens the card form as the starting method and keeps the instance in fragment.
        openFragment(fragment = CreditCardAddFragment.newInstance());
        imgCreditCard.setImageResource(R.drawable.ic_card_purple);
        imgBankAcc.setImageResource(R.drawable.ic_bank_icon_gray);
        imgCheck.setImageResource(R.drawable.ic_credit_card_grey);
        textCredit.setTextColor(R.drawable.ic_credit_card_grey);
        textCredit.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.misnap_flash_on_red_ux2));
        textBank.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.colorGray));
        textCheck.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.colorGray));
        creditCardView.setOnClickListener(this::showCreditCardLayout);
    }

    private void selectStateByLongName(List<StateModel> sts, CharSequence stName) throws Exception {
        StateModel state = sts.stream()
                .filter(state1 -> longNameMatches(stName, state1))
                .findFirst()
                .orElse(null);
    }

    /**
     * Exact, case-sensitive comparison of the state long name with the field text.
     */
    private boolean longNameMatches(CharSequence stName, StateModel state1) {
        return state1.getLongName().equals(stName.toString());
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    // creditcard, bankaccount, check
    private void showCreditCardLayout(View view) {
        // Enables Continue, replaces the current method fragment and clears both method flags, so
        // initPayBill treats the payment as a card. This handler does not call showToggle, so
        // address visibility stays as the previous method left it.
        mBtnContinue.setEnabled(true);
        openFragment(fragment = CreditCardAddFragment.newInstance());
        isCheckingAccount = false;
        isCheckPayment = false;
        imgCreditCard.setImageResource(R.drawable.ic_card_purple);
        imgBankAcc.setImageResource(R.drawable.ic_bank_icon_gray);
        imgCheck.setImageResource(R.drawable.ic_credit_card_grey);
        textCredit.setTextColor(R.drawable.ic_credit_card_grey);
        textCredit.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.misnap_flash_on_red_ux2));
        textBank.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.colorGray));
        textCheck.setTextColor(ContextCompat.getColor(NJZPASSApp.getContext(), R.color.colorGray));
    }


    private void openSuccessScreen(PayInvoiceResponseModel model) {
        Intent intent = new Intent(this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        // The description embeds the composite id from the payment response.
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.payment_description_pay_now, model.getCompositeId()));
        intent.putExtra("ADOBE_PAGENAME", getString(R.string.paytollbill_invoice));
        // success screen request code
        startActivityForResult(intent, 923);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void validateZipOnFocusLost(View v, boolean hasFocus) {
        // Only a non-empty field marks the zip as typed. Leaving an empty field neither sets the
        // flag nor shows an error.
        if (!hasFocus && tietZipCode.getText().length() > 0) {
            isZipAlreadyTyped = true;
            isZipValid(tietZipCode.getText().toString());
        }
    }

    private void validateEmailOnFocusLost(View v, boolean hasFocus) {
        // Works like the zip check: only a non-empty email marks it typed and validates it.
        if (!hasFocus && mTietEmail.getText().length() > 0) {
            isEmailTyped = true;
            isEmailValid(mTietEmail.getText().toString());
        }
    }

    @Override
    public void checkCardValidation(boolean isValid) {
        isCardFragmentFieldsValid = isValid;
        setBtnContinueEnabled();
    }

    public void setBtnContinueEnabled() {
        // With the custom address switch on, Continue needs the fragment fields, the address form
        // and the email. With it off, the address comes from the bill and only the fragment and
        // email count. The email check also updates its error text as a side effect.
        if (mSwAddress.isChecked()) {
            mBtnContinue.setEnabled(isCardFragmentFieldsValid && isCardActivityFieldsValid && isEmailValid(mTietEmail.getText().toString()));
        } else {
            mBtnContinue.setEnabled(isCardFragmentFieldsValid && isEmailValid(mTietEmail.getText().toString()));
        }
    }


    private void handleFormTextChanged(String s) throws Exception {
        // Ignores the text itself and simply re-evaluates the button.
        setBtnContinueEnabled();
    }

    private boolean isZipValid(CharSequence zipText) {
        // Uses the Canadian pattern when the country text contains CAN, and five digits otherwise.
        // For example, A1B2C3 and A1B 2C3 pass the first pattern, 12345 passes the second and 1234
        // fails it.
        String pattern = tietCountry.getText().toString().contains("CAN") ? "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$" : "^([0-9]{5})$";
        boolean isZipValid = Pattern.matches(pattern, zipText.toString());
        if (isZipValid) {
            tilZipCode.setError(null);
        } else if (isZipAlreadyTyped && tilZipCode.getError() == null) {
            Utils.setTextInputError(tilZipCode, getString(R.string.please_enter_a_zip_code));
        }
        // Runs after the check above, so an empty zip returns false yet ends with no error and
        // with the typed flag cleared.
        if (zipText.length() == 0) {
            tilZipCode.setError(null);
            isZipAlreadyTyped = false;
        }
        return isZipValid;
    }

    private boolean isEmailValid(String emailText) {
        boolean isEmailValid;

        // With enrolment on, the email is mandatory and the typed flag is forced, so an invalid or
        // empty value shows its error at once.
        if (mSwEnroll.isChecked()) {
            isEmailValid = Patterns.EMAIL_ADDRESS.matcher(emailText).matches();
            isEmailTyped = true;
        } else {
            // Without enrolment, an empty field also counts as valid.
            isEmailValid = emailText.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(emailText).matches();
        }
        if (isEmailValid) {
            tilEmail.setError(null);
        } else if (isEmailTyped) {
            Utils.setTextInputError(tilEmail, getString(R.string.valid_email_address));
        }
        return isEmailValid;
    }


    private void onAddressSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Switch on: use the typed address, show its form and start the combined watcher. Switch
        // off: fall back to the bill's address, stop the watcher and re-check Continue without the
        // address half.
        if (isChecked) {
            isAddressFromTollBill = false;
            mLlUseAddress.setVisibility(View.VISIBLE);
            includeAddress.setVisibility(View.GONE);
            setObservers(tietCardholderName, tietAddressLine1, tietAddressLine2, tietCardCity, tietZipCode);
        } else {
            isAddressFromTollBill = true;
            mLlUseAddress.setVisibility(View.GONE);
            includeAddress.setVisibility(View.VISIBLE);
            clearAddressDisposable();
            setBtnContinueEnabled();
        }
    }


    private void startPayNowFlow(View view) {
        // Continue button entry point.
        startPayNowActivity();

    }


    private void closeScreen(View view) {
        // Cancel finishes without setting a result.
        finish();
    }


    private void onEnrollChanged(CompoundButton buttonView, boolean isChecked) {
        // Enrolment makes the email mandatory, so both the button and the email error are
        // re-evaluated and the hint changes to match. Turning enrolment on asks for agreement, and
        // declining turns it off again, which re-enters this listener.
        setBtnContinueEnabled();
        tilEmail.setHint(getString(isChecked ? R.string.email_address_pay_selected : R.string.email_address_pay_selected_optional));
        isEmailValid(mTietEmail.getText().toString());
        if (isChecked) {
            openDialog();
        }
    }


    /**
     * Receives the profile response and stores its last four digits and profile id in the model's
     * payment info, then sends the model to PayNowActivity under PAY_BILL. For toll bills it also
     * passes the plate, toll bill number, unbilled amount, search flag and enrolment flag, plus
     * the check model when check payment is selected.
     */
    private void launchPayNow(ProfileResponse profileResponse) {
        Intent intent = new Intent(this, PayNowActivity.class);
        if (isSearchViolNumber) {
            payViolationModel.getPaymentInfo().setLast4Digit(profileResponse.getLast4Digits());
            payViolationModel.getPaymentInfo().setAccountNumber(profileResponse.getProfileId());
            intent.putExtra("PAY_BILL", payViolationModel);
            intent.putExtra(IS_SEARCH_VIOLATION_NUMBER, true);

        } else {
            if (isCheckPayment) {
                intent.putExtra("CHECK_BILL", TBMCheckModel);
                intent.putExtra(IS_FROM_SEARCH, isFromSearch);
                intent.putExtra(IS_CHECK_PAYMENT, isCheckPayment);
                intent.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, unbilledAmount);
            }
            model.getPaymentInfo().setLast4Digit(profileResponse.getLast4Digits());
            model.getPaymentInfo().setAccountNumber(profileResponse.getProfileId());

            intent.putExtra("PAY_BILL", model);
            intent.putExtra(IS_FROM_SEARCH, isFromSearch);
            intent.putExtra(LICENSE_PLATE, licensePlate);
            intent.putExtra(PAY_TOLL_BILL, true);
            intent.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, unbilledAmount);
            intent.putExtra(TOLL_BILL_NUMBER, tollBillNumber);
            intent.putExtra(IS_ENROLL, mSwEnroll.isChecked());
        }
        // The result comes back under PAY_SELECTED_REQUEST.
        startActivityForResult(intent, PAY_SELECTED_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the success screen returns OK, RESULT_OK is set for this screen's caller and the
        // screen finishes. When PayNowActivity returns OK, the screen finishes without setting a
        // result. Any other result leaves it open.
        if (requestCode == 923 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (requestCode == PAY_SELECTED_REQUEST && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }


    private void updateProgress(Integer visibility) {
        progressBar.setVisibility(visibility == View.GONE ? View.VISIBLE :
                View.GONE);
    }

    private void showErrorState(ErrorState errorState) {
        // Shows the message, then reports it together with the page names to the tracking helper.
        showAlert(errorState.getErrorMessage());
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_payselected), getString(R.string.paytollbill_violation),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation), getString(R.string.security_code_page), errorState.getErrorMessage(), null);
    }


    private void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever method fragment is already in vpPaySelected. commit is
        // asynchronous, so the new fragment is attached later on the main thread, not by the time
        // this method returns.
        transaction.replace(R.id.vpPaySelected, fragment);
        transaction.commit();
    }

    private void clearAddressDisposable() {
        // Disposes only the address watcher; the other subscriptions live until onDestroy.
        if (addressDisp != null && !addressDisp.isDisposed()) {
            addressDisp.dispose();
        }
    }

    private void setObservers(TextInputEditText tietCardholderName, TextInputEditText tietAddressLine1,
                              TextInputEditText tietAddressLine2, TextInputEditText tietCardCity, TextInputEditText tietZipCode) {
        // Disposing first keeps at most one address watcher alive when the switch is toggled
        // repeatedly.
        clearAddressDisposable();
        // combineLatest emits once every field has emitted. RxTextView emits each current text on
        // subscribe, so validity is computed immediately and then again on any edit.
        addressDisp = Observable.combineLatest(
                RxTextView.textChanges(tietCardholderName),
                RxTextView.textChanges(tietAddressLine1),
                RxTextView.textChanges(tietAddressLine2),
                RxTextView.textChanges(tietCardCity),
                RxTextView.textChanges(tietZipCode),
                this::checkFormValid
        ).subscribe(this::applyCardValidity);
    }

    private Boolean checkFormValid(CharSequence name, CharSequence addressLine1,
                                   CharSequence addressLine2, CharSequence city, CharSequence zip) throws Exception {
        // Requires the name, the first address line and the city to be non-empty, and the zip to
        // match its country pattern. The second address line is accepted as given. isZipValid also
        // updates the zip error as a side effect.
        return !name.toString().equals("") &&
                !addressLine1.toString().equals("") &&
                !city.toString().equals("") &&
                isZipValid(zip);
    }

    private void applyCardValidity(Boolean isValid) throws Exception {
        // Stores the address half of the Continue rule and recomputes the button.
        isCardActivityFieldsValid = isValid;
        setBtnContinueEnabled();
    }

    private void startPayNowActivity() {
        // Copies form and fragment data into the models first, treating the fragment currently in
        // vpPaySelected as a PayBillFragment. Check payments then go straight to PayNowActivity;
        // the other methods send a ProfileRequest and continue in launchPayNow when profileResult
        // fires.
        initPayBill((PayBillFragment) getSupportFragmentManager().findFragmentById(R.id.vpPaySelected));
        ProfileRequest profileRequest = new ProfileRequest();
        Profile profile = new Profile();

        if (isSearchViolNumber) {
            // Builds the profile from the violation's billing info, which initPayBill has just
            // replaced with the typed address while the address switch is on.
            profile.setCustomerCountryCode(payViolationModel.getBillingInfo().getZipCode());
            profile.setFirstName(payViolationModel.getBillingInfo().getFirstName());
            // A null last name, middle initial, routing number, expiry or account type is sent as
            // an empty string. First name, state, zip and city are passed as they are.
            profile.setLastName(payViolationModel.getBillingInfo().getLastName() != null ? payViolationModel.getBillingInfo().getLastName() : "");
            profile.setCustomerPhone("");
            profile.setCustomerState(payViolationModel.getBillingInfo().getState());
            profile.setCustomerZIP(payViolationModel.getBillingInfo().getZipCode());
            profile.setMiddleInitial(payViolationModel.getBillingInfo().getMiddleInitial() != null ? payViolationModel.getBillingInfo().getMiddleInitial() : "");
            profile.setCustomerEmail("");
            profile.setCustomerCity(payViolationModel.getBillingInfo().getCity());
            profile.setCustomerAddress1(payViolationModel.getBillingInfo().getAddressLine2());

            profileRequest.setAccountNum(payViolationModel.getPaymentInfo().getAccountNumber());

            profileRequest.setBankRoutingNumber(payViolationModel.getPaymentInfo().getRoutingNumber() != null ? payViolationModel.getPaymentInfo().getRoutingNumber() : "");

            profileRequest.setProfile(profile);

            profileRequest.setCcExpMonth(payViolationModel.getPaymentInfo().getExpirationMonth() != null ? payViolationModel.getPaymentInfo().getExpirationMonth() : "");
            profileRequest.setCcExpYear(payViolationModel.getPaymentInfo().getExpirationYear() != null ? payViolationModel.getPaymentInfo().getExpirationYear() : "");
            profileRequest.setCustomerAccountType(payViolationModel.getPaymentInfo().getAccountType() != null ? payViolationModel.getPaymentInfo().getAccountType() : "");

        } else {
            // For a check payment, no profile is requested; PayNowActivity receives the check
            // model and the bill model directly.
            if (isCheckPayment) {
                Intent intent = new Intent(this, PayNowActivity.class);
                if (isSearchViolNumber) {
                    intent.putExtra("PAY_BILL", payViolationModel);
                    intent.putExtra(IS_SEARCH_VIOLATION_NUMBER, true);
                } else {
                    if (isCheckPayment) {
                        intent.putExtra("CHECK_BILL", TBMCheckModel);
                        intent.putExtra(IS_FROM_SEARCH, isFromSearch);
                        intent.putExtra(IS_CHECK_PAYMENT, isCheckPayment);
                        intent.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, unbilledAmount);
                    }
                    intent.putExtra("PAY_BILL", model);
                    intent.putExtra(IS_FROM_SEARCH, isFromSearch);
                    intent.putExtra(LICENSE_PLATE, licensePlate);
                    intent.putExtra(PAY_TOLL_BILL, true);
                    intent.putExtra(SignUpAndSaveActivity.UNBILLED_AMOUNT, unbilledAmount);
                    intent.putExtra(TOLL_BILL_NUMBER, tollBillNumber);
                    intent.putExtra(IS_ENROLL, mSwEnroll.isChecked());
                }
                startActivityForResult(intent, PAY_SELECTED_REQUEST);
            } else if (!mSwAddress.isChecked()) {
                profile.setCustomerCountryCode(model.getBillingInfo().getZipCode());
                profile.setFirstName(model.getBillingInfo().getFirstName());
                profile.setLastName(model.getBillingInfo().getLastName() != null
                        ? model.getBillingInfo().getLastName() : "");
                profile.setCustomerPhone("");
                profile.setCustomerState(model.getBillingInfo().getState());
                profile.setCustomerZIP(model.getBillingInfo().getZipCode());
                profile.setMiddleInitial(model.getBillingInfo().getMiddleInitial() != null
                        ? model.getBillingInfo().getMiddleInitial() : "");
                profile.setCustomerEmail("");
                profile.setCustomerAddress1(model.getBillingInfo().getAddressLine2());
                profile.setCustomerCity(model.getBillingInfo().getCity());

                profileRequest.setAccountNum(model.getPaymentInfo().getAccountNumber());
                profileRequest.setBankRoutingNumber(model.getPaymentInfo().getRoutingNumber() != null
                        ? model.getPaymentInfo().getRoutingNumber() : "");

                profileRequest.setProfile(profile);

                profileRequest.setCcExpMonth(model.getPaymentInfo().getExpirationMonth() != null
                        ? model.getPaymentInfo().getExpirationMonth() : "");
                profileRequest.setCcExpYear(model.getPaymentInfo().getExpirationYear() != null
                        ? model.getPaymentInfo().getExpirationYear() : "");
                profileRequest.setCustomerAccountType(model.getPaymentInfo().getAccountType() != null
                        ? model.getPaymentInfo().getAccountType() : "");


            }
        }
        // Check payments have already launched PayNowActivity above, so only the other methods
        // reach the profile call.
        if (!isCheckPayment) {
            viewModel.getProfileDetails(profileRequest);
        }
    }


    private void initPayBill(PayBillFragment fragment) {
        // The billing info is replaced with the typed address when the address switch is on. The
        // exception is bank accounts outside violation search, which keep the bill's address.
        if (!isAddressFromTollBill && (!isCheckingAccount || isSearchViolNumber)) {
            BillingInfoModel billingInfo = new BillingInfoModel();
            // Splits on single spaces. "X Y Z" gives first X, middle Y and last Z; "X Z" gives
            // first and last; one word or empty text gives a first name only. Four or more parts
            // keep the whole text as the first name. Two spaces in a row yield an empty part, so
            // "X  Z" counts as three parts with an empty middle.
            String[] fullName = tietCardholderName.getText().toString().split(" ");

            switch (fullName.length) {
                case 3:
                    billingInfo.setFirstName(fullName[0]);
                    String middle = fullName[1];
                    billingInfo.setMiddleInitial(middle == null ? "" : middle);
                    String lastName = fullName[2];
                    billingInfo.setLastName(lastName == null ? "" : lastName);
                    break;
                case 2:
                    billingInfo.setFirstName(fullName[0]);
                    String lastname = fullName[1];
                    billingInfo.setLastName(lastname == null ? "" : lastname);
                    break;
                case 1:
                    billingInfo.setFirstName(fullName[0]);
                    break;
                default:
                    billingInfo.setFirstName(tietCardholderName.getText().toString());
            }
            billingInfo.setAddressLine(tietAddressLine1.getText().toString());
            billingInfo.setAddressLine2(tietAddressLine2.getText().toString());
            billingInfo.setCity(tietCardCity.getText().toString());

            billingInfo.setCountry(tietCountry.getText().toString());
            billingInfo.setState(tietState.getText().toString());
            // Only the zip is trimmed; the other fields are stored exactly as typed.
            billingInfo.setZipCode(tietZipCode.getText().toString().trim());
            if (isSearchViolNumber) {
                payViolationModel.setBillingInfo(billingInfo);
            } else {
                model.setBillingInfo(billingInfo);
            }
        }
        // The fragment's payment info and the email go to whichever model this screen was opened
        // with.
        if (isSearchViolNumber) {
            payViolationModel.setPaymentInfo(fragment.getPaymentInfo());
            payViolationModel.setEmailAddress(mTietEmail.getText().toString());
        } else {

            if (isCheckPayment) {
                // Check payments take the amount in cents, phone key, front and rear image tokens
                // and phone description from the fragment's check info.
                TBMCheckModel.setAmountInCents(fragment.getCheckPaymentInfo().getAmountInCents());
                TBMCheckModel.setEmail(mTietEmail.getText().toString());

                // Sends only the violation numbers and toll bill numbers, not the full items,
                // keeping the order of the model's lists.
                TBMCheckModel.setViolationList(
                        model.getViolationList().stream().map(Violation::getViolationNumber)
                                .collect(Collectors.toList())
                );

                TBMCheckModel.setInvoiceList(
                        model.getInvoiceList().stream().map(Invoice::getTollBillNumber)
                                .collect(Collectors.toList())
                );
                TBMCheckModel.setViolationTotalAmount(model.getViolationTotalAmount());
                TBMCheckModel.setInvoiceTotalAmount(model.getInvoiceTotalAmount());

                TBMCheckModel.setPhoneKey(fragment.getCheckPaymentInfo().getPhoneKey());
                TBMCheckModel.setFrontImageToken(fragment.getCheckPaymentInfo().getFrontImageToken());
                TBMCheckModel.setRearImageToken(fragment.getCheckPaymentInfo().getRearImageToken());
                TBMCheckModel.setPhoneDescription(fragment.getCheckPaymentInfo().getPhoneDescription());

            } else {
                // Card and bank payments store the fragment's payment info and the email on the
                // bill model.
                model.setPaymentInfo(fragment.getPaymentInfo());
                model.setEmailAddress(mTietEmail.getText().toString());
            }

        }
    }

    private void openDialog() {
        // setCancelable(false) blocks back and outside taps. The user must pick OK, which keeps
        // enrolment, or Cancel, which turns it off.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
        builder.setMessage(getString(R.string.agree_dialog_text));
        builder.setPositiveButton(getString(R.string.ok), PaySelectedActivity::onDialogClick);
        builder.setNegativeButton(getString(R.string.cancel), (dialog, i) -> handleDialogClick(this, dialog, i));
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private static void dismissAgreeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void declineAgreeDialog(DialogInterface dialog, int which) {
        // Unchecking fires onEnrollChanged again. That makes the email optional and clears a
        // pending required-email error if the field is empty.
        mSwEnroll.setChecked(false);
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Stops the text watchers before the views they observe go away.
        if (countryDisp != null && !countryDisp.isDisposed()) {
            countryDisp.dispose();
        }
        if (stateDisp != null && !stateDisp.isDisposed()) {
            stateDisp.dispose();
        }
        if (addressDisp != null && !addressDisp.isDisposed()) {
            addressDisp.dispose();
        }
        if (emailDisp != null && !emailDisp.isDisposed()) {
            emailDisp.dispose();
        }
        super.onDestroy();
    }


    @Override
    public void showToggle(int flag) {
        // Called by BankAccountAddFragment through OnShowToggleListener, and with GONE by the bank
        // and check handlers. The flag applies to both the toll-bill switch row and the bill
        // address block. The custom address form stays visible only in violation search.
        mLlUseAddressTollBill.setVisibility(flag);
        includeAddress.setVisibility(flag);
        mLlUseAddress.setVisibility(isSearchViolNumber ? View.VISIBLE : View.GONE);
        // Passing VISIBLE turns the switch off. If it was on, onAddressSwitchChanged then returns
        // to the bill's address and stops the address watcher.
        if (flag == View.VISIBLE) {
            mSwAddress.setChecked(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the focused text field clears its focus and hides the keyboard, and the
        // focus loss runs the zip and email validators. The event is still passed on, so the
        // tapped view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof TextInputEditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        // Pauses lifecycle tracking before the activity pauses.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes lifecycle tracking and records the page state each time the screen returns to
        // the foreground.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_payselected), getString(R.string.paytollbill_violation),
                AdobeCalls.getLanguage(), getString(R.string.paytollbill_violation), getString(R.string.paytollbill), null, null);
    }


    // google pay
    @Override
    public void onGooglePaySuccess(String strToken) {
        // Parses the Google Pay payment data JSON with Gson. It sends the token and card network,
        // together with the billing address and the list of items to pay, to payInvoicesGooglePay.
        GooglePayResponseModel googlePayResponse = new Gson().fromJson(strToken, GooglePayResponseModel.class);
        InvoicePaymentRequestModel requestModel = new InvoicePaymentRequestModel();
        requestModel.setToken(googlePayResponse.getPaymentMethodData().getTokenizationData().getToken());
        requestModel.setPayType(googlePayResponse.getPaymentMethodData().getInfo().getCardNetwork());
        ArrayList<InvoiceListPaymentItem> invoiceListPaymentItems = new ArrayList<>();
        if (isSearchViolNumber) {
            requestModel.setFirstName(payViolationModel.getBillingInfo().getFirstName());
            requestModel.setLastName(payViolationModel.getBillingInfo().getLastName());
            requestModel.setMiddleName(payViolationModel.getBillingInfo().getMiddleInitial());
            requestModel.setAddressLine1(payViolationModel.getBillingInfo().getAddressLine());
            requestModel.setAddressLine2(payViolationModel.getBillingInfo().getAddressLine2());
            requestModel.setCity(payViolationModel.getBillingInfo().getCity());
            requestModel.setState(payViolationModel.getBillingInfo().getState());
            requestModel.setCountry(payViolationModel.getBillingInfo().getCountry());
            requestModel.setZipCode(payViolationModel.getBillingInfo().getZipCode());
            requestModel.setZipCodePlus("");
            requestModel.setTransactionAmount(String.valueOf(payViolationModel.getTransactionAmount()));

            if (!model.getViolationList().isEmpty()) {
                for (int i = 0; i < model.getViolationList().size(); i++) {
                    InvoiceListPaymentItem invoiceNumberPayItem = new InvoiceListPaymentItem();
                    invoiceNumberPayItem.setInvoiceNumber(model.getViolationList().get(i).getViolationNumber());
                    invoiceNumberPayItem.setRowId(model.getViolationList().get(i).getRowId());
                    invoiceNumberPayItem.setInvoiceStatus("");
                    invoiceNumberPayItem.setTbViolation(true);
                    invoiceListPaymentItems.add(invoiceNumberPayItem);
                }
            }
            if (!model.getInvoiceList().isEmpty()) {
                for (int i = 0; i < model.getInvoiceList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getInvoiceList().get(i).getTollBillNumber());
                    invoiceListPaymentItem.setRowId(model.getInvoiceList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus(model.getInvoiceList().get(i).getInvoiceStatus());
                    invoiceListPaymentItem.setTbViolation(false);
                    invoiceListPaymentItems.add(invoiceListPaymentItem);
                }
            }
            requestModel.setInvoiceListPayment(invoiceListPaymentItems);

        } else {
            // Billing fields are copied from the bill model as initPayBill or the intent left
            // them; the zip extension is sent empty.
            requestModel.setFirstName(model.getBillingInfo().getFirstName());
            requestModel.setLastName(model.getBillingInfo().getLastName());
            requestModel.setMiddleName(model.getBillingInfo().getMiddleInitial());
            requestModel.setAddressLine1(model.getBillingInfo().getAddressLine());
            requestModel.setAddressLine2(model.getBillingInfo().getAddressLine2());
            requestModel.setCity(model.getBillingInfo().getCity());
            requestModel.setState(model.getBillingInfo().getState());
            requestModel.setCountry(model.getBillingInfo().getCountry());
            requestModel.setZipCode(model.getBillingInfo().getZipCode());
            requestModel.setZipCodePlus("");
            // The amount is the sum of both totals turned into text with String.valueOf; for
            // example, 10.0 + 5.5 gives "15.5".
            requestModel.setTransactionAmount(String.valueOf(model.getInvoiceTotalAmount() + model.getViolationTotalAmount()));

            // Violations are added first, flagged as violations with an empty status, and invoices
            // follow with their own status and the flag off.
            if (!model.getViolationList().isEmpty()) {
                for (int i = 0; i < model.getViolationList().size(); i++) {
                    InvoiceListPaymentItem invoiceNumberPayItem = new InvoiceListPaymentItem();
                    invoiceNumberPayItem.setInvoiceNumber(model.getViolationList().get(i).getViolationNumber());
                    invoiceNumberPayItem.setRowId(model.getViolationList().get(i).getRowId());
                    invoiceNumberPayItem.setInvoiceStatus("");
                    invoiceNumberPayItem.setTbViolation(true);
                    invoiceListPaymentItems.add(invoiceNumberPayItem);
                }
            }
            if (!model.getInvoiceList().isEmpty()) {
                for (int i = 0; i < model.getInvoiceList().size(); i++) {
                    InvoiceListPaymentItem invoiceListPaymentItem = new InvoiceListPaymentItem();
                    invoiceListPaymentItem.setInvoiceNumber(model.getInvoiceList().get(i).getTollBillNumber());
                    invoiceListPaymentItem.setRowId(model.getInvoiceList().get(i).getRowId());
                    invoiceListPaymentItem.setInvoiceStatus(model.getInvoiceList().get(i).getInvoiceStatus());
                    invoiceListPaymentItem.setTbViolation(false);
                    invoiceListPaymentItems.add(invoiceListPaymentItem);
                }
            }
            requestModel.setInvoiceListPayment(invoiceListPaymentItems);
        }

        viewModel.payInvoicesGooglePay(requestModel, isSearchViolNumber);
    }


    @Override
    public void onGooglePayFailure(Status status) {
        // Shows the status message and changes nothing else, so the user can retry or pick another
        // method.
        showAlert(status.getStatusMessage());
    }

    @Override
    public void onGooglePayInitiate(boolean isInitiated) {
    }


    // ---- static entry points for the merged-lambda dispatchers
    public static void onDialogClick(DialogInterface dialog, int which) {
        // Target of the OK button lambda; it only dismisses the dialog.
        dismissAgreeDialog(dialog, which);
    }

    public static void handleDialogClick(PaySelectedActivity activity, DialogInterface dialog, int which) {
        // The Cancel button delegates to the instance so that enrolment can be unchecked.
        activity.declineAgreeDialog(dialog, which);
    }

    public static void onInputTextChanged(PaySelectedActivity activity, Map<String, String> countryMap, CharSequence country) {
        // updateStateSpinner declares Exception, so any failure, such as reading a state resource,
        // is rethrown as IllegalStateException. The country subscription has no error consumer, so
        // RxJava reports it to its global error handler.
        try {
            activity.updateStateSpinner(countryMap, country);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Boolean combinePaymentInputs(PaySelectedActivity activity, CharSequence name, CharSequence address1, CharSequence address2, CharSequence city, CharSequence zip) throws Exception {
        // Static wrapper with the same five text inputs as checkFormValid, returning its result.
        return activity.checkFormValid(name, address1, address2, city, zip);
    }
}
