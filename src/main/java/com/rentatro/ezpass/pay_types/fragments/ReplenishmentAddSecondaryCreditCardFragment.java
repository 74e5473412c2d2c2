/*
 * Collects a secondary credit card: number, expiry, CVV, cardholder name, and a billing address
 * that is either typed in or taken from the account's mailing address when the checkbox is ticked.
 * Nine Rx input streams feed one validation method, which enables or disables Continue on each
 * change. Continue asks the activity-scoped PaymentViewModel to verify the card. The profile
 * result comes back through LiveData, is turned into a CreditCardInfo and is handed to the host
 * through OnSecondaryCreditCardCreated; Skip hands over null instead. Country and state choices
 * come from the dynamic cache, either already held by CacheSingleton or loaded through
 * SystemStatusViewModel.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.util.Pair;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.add_funds.listener.PayCreditCardInfoListener;
import com.rentatro.ezpass.add_funds.view.DialogHelper;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.pay_types.CreditCardInfo;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.activity.AutoPayActivity;
import com.rentatro.ezpass.pay_types.activity.PayPerTripActivity;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.listeners.OnSecondaryCreditCardCreated;
import com.rentatro.ezpass.pay_types.view_model.ManualStatusLineViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.utils.ValidationUtils;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements two callback interfaces. The card info callbacks forward a card type or number into
 * the form, and the CreditCardInputView listener reacts when the card number is cleared.
 */
public class ReplenishmentAddSecondaryCreditCardFragment extends Fragment implements PayCreditCardInfoListener, CreditCardInputView.CardNumberListener {
    private View view;
    private StatusCallResponse statusCallResponse;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private CreditCardInputView creditCardInputView;
    private TextInputEditText cvv;
    /**
     * Set twice in the shown code: from the number through Utils.accountType in
     * passCreditCardNumber, and from the given type in passCardType.
     */
    private PaymentType cardTypeFromCardNumber;
    /**
     * Holds the checkbox subscription and the combined validation subscription. It is cleared, not
     * disposed, so setObservers can add fresh subscriptions to the same container.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private TextInputEditText etFirstNameCreditCard, etLastNameCreditCard, editAddressLine2;
    private TextInputLayout inputLayoutAddressLine2;
    private  TextInputLayout tilFirstNameCreditCard, tilLastNameCreditCard, inputLayoutCity;
    /**
     * Raw card digits. Set when a number is passed in, and refreshed from the input view on
     * Continue before the profile call.
     */
    private String unmaskedCardNumber = "";
    private TextInputLayout tilCvvCreditCard;
    private int ALLOWED_CARD_MAX_LENGTH = 19;
    private MonthYearPickerNY txtInputDate;
    private MaterialButton btnContinueSecondaryCC;
    /**
     * Raised on Continue and lowered once a profile response is handled. Responses that arrive
     * while it is false are ignored by onProfileResponse.
     */
    private boolean profileApiCalled = false;
    private boolean isCardScanned = false;
    /**
     * One-element array so it can be written from inside passCardType. Holds the String.indexOf
     * position of the type's full name within cardTypeName, which is -1 when the name is absent.
     */
    final int[] positionCT = {0};

    private ManualStatusLineViewModel statusLineViewModel;
    private PaymentViewModel paymentViewModel;
    private ActionBarStatusesViewModel actionBarStatus;

    private MaterialCheckBox materialCheckBox;
    private TextView copyMailingAddress;
    private TextInputLayout inputLayoutCountry, inputLayoutState, inputLayoutMailingAddress, inputLayoutZipCode;
    private TextInputEditText editCity, editZipCode, editMailingAddress;
    private MaterialAutoCompleteTextView tvCountry, tvState;

    /**
     * Argument keys under which onProfileResponse stores the verified card's type, expiry and
     * number.
     */
    private static final String MONTH = "MONTH";
    private static final String YEAR = "YEAR";
    private static final String CARD_TYPE = "CARD_TYPE";
    private static final String CARD_NUMBER = "CARD_NUMBER";

    private List<String> canStates;
    private List<String> usaStates;

    private List<String> countryList;

    private DynamicCache response;

    @SuppressWarnings("unused")
    public static ReplenishmentAddSecondaryCreditCardFragment newInstance() {
        Bundle args = new Bundle();
        ReplenishmentAddSecondaryCreditCardFragment fragment = new ReplenishmentAddSecondaryCreditCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. View models and LiveData observers are bound first, then every view
        // is looked up, and setObservers runs only after the CVV field, address fields and
        // checkbox it subscribes to have been found.
        view = inflater.inflate(R.layout.fragment_add_secondary_credit_card, container, false);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        // All three view models are scoped to the host activity, so their state is shared with the
        // activity and with other fragments in it.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        statusLineViewModel = new ViewModelProvider(requireActivity()).get(ManualStatusLineViewModel.class);
        paymentViewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
      View errorView = view.findViewById(R.id.includeErrorBackUpAccount);
        TextView tvErrorMessage = errorView.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessageParent = errorView.findViewById(R.id.llErrorMessage);
        creditCardInputView = view.findViewById(R.id.creditCardInputView);
        creditCardInputView.setCardNumberListener(this);
        // Progress visibility follows saveProgressBarState; the value 0 hides the bar.
        paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), this::onProgressStateChanged);
        //Reading the selected card details
        paymentViewModel.paymentTypeCardNumberLiveData.observe(getViewLifecycleOwner(), this::onCardNumberPair);
        TextView tvAddSecondCardDesc = view.findViewById(R.id.tvAddSecondCardDesc);
        // Picks the description by the host activity's class. Any other host keeps the text from
        // the layout.
        String className = requireActivity().getClass().getName();
        if (className.equals(AutoPayActivity.class.getName())) {
            tvAddSecondCardDesc.setText(getString(R.string.add_a_credit_card_as_a_secondary_payment_auto));
        } else if (className.equals(PayPerTripActivity.class.getName())) {
            tvAddSecondCardDesc.setText(getString(R.string.add_a_credit_card_as_a_secondary_payment_ppt));
        }

        paymentViewModel.errorData.observe(getViewLifecycleOwner(), this::onErrorStateChanged);

        paymentViewModel.profileVerificationResult.observe(getViewLifecycleOwner(), this::onProfileResponse);
        View v = view.findViewById(R.id.includeSecondaryCard);
        txtInputDate = view.findViewById(R.id.txtInputDate);
        /** @@Accessibility*/
        View persInfoView = view.findViewById(R.id.llBackUpCardOptionalRootLayout);
        AccessibilityUtil.setPersonalInfoAnnouncement(persInfoView, requireContext());
        AccessibilityUtil.accessibilityForMonthYearPicker(txtInputDate, requireContext());
        // Expiry validity is read from txtInputDate.isValidDate() and is not one of the combined
        // streams. Re-subscribing makes the RxBinding text streams emit their current values
        // again, so validation reruns with the new date.
        txtInputDate.getTextInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Skipped for empty text, so clearing the date does not trigger a rerun.
                if (!charSequence.toString().isEmpty()) {
                    setObservers(creditCardInputView.cardNumberInput);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        cvv = v.findViewById(R.id.tvCvvCreditCard);
        // setting validation for CVV
        tilCvvCreditCard = v.findViewById(R.id.tilCvvCreditCard);
        // The CVV field blocks copying and is treated like a password field.
        EditTextUtils.disableCopy(cvv, true);
        EditTextUtils.securePasswordFields(cvv);
        // Replaces the length filter on every change: 4 digits when the card type name is AMEX's
        // full name, 3 otherwise. So a Visa allows "123" and an Amex allows "1234".
        cvv.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int maxLength;
                maxLength = 3;
                if (PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName)) {
                    maxLength = 4;
                }
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(maxLength);
                cvv.setFilters(fArray);
            }
        });

        editAddressLine2 = view.findViewById(R.id.editAddressLine2);
        inputLayoutState = view.findViewById(R.id.inputLayoutState);
        inputLayoutCountry = view.findViewById(R.id.inputLayoutCountry);
        editCity = view.findViewById(R.id.editCity);
        editZipCode = view.findViewById(R.id.editZipcode);
        tvCountry = view.findViewById(R.id.tvCountry);
        tvState = view.findViewById(R.id.tvState);
        inputLayoutZipCode = view.findViewById(R.id.inputLayoutZipCode);

        copyMailingAddress = view.findViewById(R.id.copy_mailing_address);
        inputLayoutMailingAddress = view.findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = view.findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = view.findViewById(R.id.inputLayoutCity);
        etFirstNameCreditCard = view.findViewById(R.id.etFirstNameCreditCard);
        tilFirstNameCreditCard = view.findViewById(R.id.tilFirstNameCreditCard);
        etLastNameCreditCard = view.findViewById(R.id.etLastNameCreditCard);

        tilLastNameCreditCard = view.findViewById(R.id.tilLastNameCreditCard);
        editMailingAddress = view.findViewById(R.id.editMailingAddress);


        btnContinueSecondaryCC = view.findViewById(R.id.btnContinueSecondaryCC);
        btnContinueSecondaryCC.setOnClickListener(this::onContinueClick);

        view.findViewById(R.id.btnSkipSecondaryCC).setOnClickListener(this::onSkipClick);
        view.findViewById(R.id.btnCancelSecondaryCC).setOnClickListener(this::onCancelClick);

        materialCheckBox = view.findViewById(R.id.same_mailing_address);
        // First subscription of the validation streams. It also sets the initial address field
        // visibility from the checkbox state.
        setObservers(creditCardInputView.cardNumberInput);
        // Fills the country and state pickers, right away from cache or later from the loader.
        changeCountryAndState();
        // These watchers show errors per field as the user types. At most 49 characters from the
        // listed letters, digits, accented letters and symbols are allowed; combined validation
        // checks the same patterns again.
        editMailingAddress.addTextChangedListener(new CommonTextWatcher(inputLayoutMailingAddress,
                "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address)));
        editAddressLine2.addTextChangedListener(new CommonTextWatcher(inputLayoutAddressLine2,
                "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2)));

        editCity.addTextChangedListener(new CommonTextWatcher(inputLayoutCity,
                "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name)));
        etFirstNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilFirstNameCreditCard,"^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",getString(R.string.enter_first_name)));
        etLastNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilLastNameCreditCard,"^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",getString(R.string.enter_last_name)));

        return view;
    }


    /**
     * Covers only card number and expiry. CVV, name and address are checked in
     * validateSecondaryCardInputs.
     */
    private boolean isFormValid() {
        return creditCardInputView.isValidCard() && txtInputDate.isValidDate();

    }

    /**
     * Same CVV length rule as the filter set up in onCreateView: 4 for AMEX, 3 for any other type
     * name.
     */
    private int getValidCvvLength() {
        if (PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName)) {
            return 4;
        }
        return 3;
    }

    /**
     * Clears previous subscriptions first, so repeated calls from the date watcher do not pile up.
     * startWith gives the checkbox stream a value right away; with the text streams emitting
     * current text on subscribe, combineLatest produces a first result at once.
     */
    private void setObservers(TextInputEditText cardNumberInput) {
        clearDisposable();
        Observable<Boolean> checkBoxObservable = RxCompoundButton.checkedChanges(materialCheckBox)
                .startWith(materialCheckBox.isChecked());
        // A separate subscription on the same checkbox stream that only toggles the address views.
        // The combined stream below also calls checkSameMailingAddress during validation.
        Disposable checkBoxDisposable = checkBoxObservable
                .subscribe(this::checkSameMailingAddress);
        disposable.add(checkBoxDisposable);

        // combineLatest emits only after each of the nine sources has emitted once. After that,
        // any change reruns validateSecondaryCardInputs with the latest values, and the Boolean
        // result enables Continue on the main thread.
        Disposable d = Observable.combineLatest(
                        RxTextView.textChanges(cardNumberInput).map(CharSequence::toString),
                        RxTextView.textChanges(cvv).map(CharSequence::toString),
                        RxTextView.textChanges(editMailingAddress),
                        RxTextView.textChanges(editAddressLine2),
                        RxTextView.textChanges(editCity),
                        RxTextView.textChanges(editZipCode),
                        RxTextView.textChanges(etFirstNameCreditCard),
                        RxTextView.textChanges(etLastNameCreditCard),
                        checkBoxObservable,
                        this::validateSecondaryCardInputs).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCardFormValidated);
        disposable.add(d);
    }

    /**
     * When checked, shows the account's full mailing address and hides the manual address fields;
     * when unchecked, reverses this. It returns the flag unchanged, so validation can use it
     * directly as "address is satisfied".
     */
    boolean checkSameMailingAddress(Boolean isCheckedFinal) {
        if (isCheckedFinal) {
            copyMailingAddress.setVisibility(View.VISIBLE);
            String address = Utils.checkPersonalInfo(OverviewSingleton.getInstance().getOverviewModel(), PersonalInfo.COMPLETE_MAILING_ADDRESS);
            Utils.setSpanString(address, this, copyMailingAddress);
            hideShowView(View.GONE);
        } else {
            copyMailingAddress.setVisibility(View.GONE);
            hideShowView(View.VISIBLE);
        }
        return isCheckedFinal;
    }

    private boolean isFormValidMailing(CharSequence sequence) {
        boolean isMailingValid = true;
        if (materialCheckBox.isChecked()) return true;
        // The pattern allows zero characters, so an empty mailing address is rejected before it,
        // with no error shown. With the box checked the typed address is not looked at.
        if (sequence.toString().isEmpty()) {
            inputLayoutMailingAddress.setError(null);
            return false;
        }
        // The same 49-character pattern as the mailing address watcher; a mismatch shows the
        // mailing address error.
        if (Pattern.matches("^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
                sequence.toString())) {
            inputLayoutMailingAddress.setError(null);
        } else {
            Utils.setTextInputError(inputLayoutMailingAddress, getString(R.string.enter_mailing_address));
            isMailingValid = false;
        }
        return isMailingValid;
    }

    /**
     * Mirrors isFormValidMailing. A ticked checkbox passes, empty text fails with no error shown,
     * and otherwise letters, accented letters, spaces, apostrophe, period, slash and hyphen are
     * allowed, up to 49 characters.
     */
    private boolean isFormValidCity(CharSequence sequence) {
        boolean isCityValid = true;
        if (materialCheckBox.isChecked()) return true;
        if (sequence.toString().isEmpty()) {
            inputLayoutCity.setError(null);
            return false;
        }
        if (Pattern.matches("^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$",
                sequence)) {
            inputLayoutCity.setError(null);
        } else {
            Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
            isCityValid = false;
        }
        return isCityValid;
    }

    /**
     * Null or empty input returns false and clears the error. When the country text is exactly
     * "CAN", "K1A 0B1" or "K1A0B1" passes; for any other country text only five digits pass, so
     * "12345" is valid and "1234" shows the zip error.
     */
    private boolean isFormValidZipCode(CharSequence sequence) {
        if (sequence != null && sequence.length() != 0) {
            String regex;
            if (tvCountry.getText().toString().equals("CAN")) {
                regex = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
            } else {
                regex = "^([0-9]{5})$";
            }
            boolean isValid = Pattern.compile(regex).matcher(sequence).matches();
            if (isValid) {
                inputLayoutZipCode.setError(null);
            } else {
                Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
            }
            return isValid;
        } else {
            inputLayoutZipCode.setError(null);
        }
        return false;
    }

    /**
     * Toggles the six manual address layouts together. The name fields are not touched and stay
     * visible in both states.
     */
    private void hideShowView(int hideShow) {
        inputLayoutMailingAddress.setVisibility(hideShow);
        inputLayoutAddressLine2.setVisibility(hideShow);
        inputLayoutCountry.setVisibility(hideShow);
        inputLayoutState.setVisibility(hideShow);
        inputLayoutCity.setVisibility(hideShow);
        inputLayoutZipCode.setVisibility(hideShow);
    }

    private void clearDisposable() {
        // clear() leaves the composite reusable. Once disposed, it would dispose anything added
        // later.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.clear();
        }
    }

    /**
     * With the checkbox ticked, the names come from the fields and every address part, including
     * zip-plus, is read from the account overview model with flag "Y". Otherwise the typed fields
     * are used: state and country are trimmed, zip-plus is empty, and the flag is "N". The second
     * argument is empty in both cases.
     */
    public BillingInfo getBillingInfo() {

        if (materialCheckBox.isChecked()){
        AccountDetailsModel overviewResponse = OverviewSingleton.getInstance().getOverviewModel();
            return new BillingInfo(etFirstNameCreditCard.getText().toString(), "", etLastNameCreditCard.getText().toString(),
                    Utils.checkPersonalInfo(overviewResponse, PersonalInfo.ADDRESSLINE1),
                    Utils.checkPersonalInfo(overviewResponse, PersonalInfo.ADDRESSLINE2),
                    Utils.checkPersonalInfo(overviewResponse, PersonalInfo.CITY),
                    Utils.checkPersonalInfo(overviewResponse, PersonalInfo.STATE),
                    Utils.checkPersonalInfo(overviewResponse, PersonalInfo.ZIPCODE),
                    Utils.checkPersonalInfo(overviewResponse, PersonalInfo.ZIPCODEPLUS),
                    Utils.checkPersonalInfo(overviewResponse, PersonalInfo.COUNTRY),
                    "Y");
        } else {
       return new BillingInfo(etFirstNameCreditCard.getText().toString(), "", etLastNameCreditCard.getText().toString(),
                    editMailingAddress.getText().toString(),
                    editAddressLine2.getText().toString(),
                    editCity.getText().toString(),
                    tvState.getText().toString().trim(),
                    editZipCode.getText().toString(),
                    "",
                    tvCountry.getText().toString().trim(),
                    "N");
        }
    }

    /**
     * The host activity, assigned in onAttach. It receives the verified card, or null on Skip.
     */
    private OnSecondaryCreditCardCreated listener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the ClassCastException is caught and an
        // error dialog is shown instead of the exception propagating.
        try {
            listener = (OnSecondaryCreditCardCreated) context;
        } catch (ClassCastException e) {
            DialogHelper.showError(context, " must implement OnSecondaryCreditCardCreated");
        }
    }

    @Override
    public void setCardType(PaymentType paymentType) {
        passCardType(paymentType);
    }

    @Override
    public void setCreditCardNumber(String creditCardNumber) {
        passCreditCardNumber(creditCardNumber);
    }

   /**
    * Loads a card number from outside, for example a scan or a selection, into the input and
    * stores it as the unmasked number. CVV and expiry are then emptied and their errors cleared,
    * since they belonged to any earlier card.
    */
   public void passCreditCardNumber(String creditCardNumber) {
            cardTypeFromCardNumber = Utils.accountType(creditCardNumber);
        isCardScanned = true;
        creditCardInputView.cardNumberInput.requestFocus();
        unmaskedCardNumber = creditCardNumber;
        creditCardInputView.cardNumberInput.setText(creditCardNumber);
        ValidationUtils.isFormValidCvvShowError(cvv, tilCvvCreditCard, creditCardInputView);
        cvv.setText("");
        cvv.setError(null);
        tilCvvCreditCard.setError(null);
        txtInputDate.setText("");
        txtInputDate.setError(null);
        // Keeps isFormValid false until a new expiry is picked, even if the date widget holds a
        // stale validity flag.
        txtInputDate.setValidDate(false);
    }

    @Override
    public void onCardNumberEntered(String cardNumber) {
        // Nothing is implemented here
    }

    @Override
    public void onCardNumberCleared() {
       txtInputDate.setValidDate(false);
       txtInputDate.setText("");
        cvv.setText("");
    }

    /**
     * Marks the card as coming from outside and records its type. The position lookup runs only
     * for a non-null type with a non-empty full name.
     */
    public void passCardType(PaymentType paymentType) {
        isCardScanned = true;
        cardTypeFromCardNumber = paymentType;
        if (paymentType != null && Utils.isNotNullOrEmpty(paymentType.getFullName())) {
            positionCT[0] = creditCardInputView.cardTypeName.indexOf(paymentType.getFullName());
        }
    }

    @Override
    public void onDestroy() {
        // Stops both Rx subscriptions before teardown. It also removes the global layout listener
        // that onResume installed.
        clearDisposable();
        super.onDestroy();
        Utils.removeGlobalLayoutListener(view, layoutListener);
    }

    /**
     * True until the first onResume. That first resume ticks the "same as mailing address" box;
     * every later resume empties card number, CVV and expiry instead.
     */
    private boolean firstTymUpdate = true;

    @Override
    public void onResume() {
        // The host's copy-paste restriction is applied on both resume and pause when the host is
        // an EZPassActivity.
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }
        super.onResume();
        // postValue delivers the title and status line to observers asynchronously on the main
        // thread.
        actionBarStatus.title.postValue(getString(R.string.backup_payment_method));
        statusLineViewModel.statusLine.postValue(StatusLine.PAYMENT);
        /*Start LifeCycle*/
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytype_addsecondcard),
                getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),getString(R.string.home_myaccount_screen),
                getString(R.string.paytype),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);
        // The old listener is removed before a new one is installed, so repeated resumes leave
        // only one secure-flag listener; the returned listener is kept for removal in onDestroy.
        Utils.removeGlobalLayoutListener(view, layoutListener);
        layoutListener = Utils.setSecureFlag(view, getActivity());
        if (firstTymUpdate) {
            // Ticking the box also emits through the checkbox subscription. The explicit call then
            // sets the visibility from the resulting state directly.
            materialCheckBox.setChecked(true);
            boolean checked = materialCheckBox.isChecked();
            checkSameMailingAddress(checked);
            firstTymUpdate = false;
        } else {
            // The card number, CVV and expiry are wiped here, so they must be entered again after
            // the screen is left and reopened.
            creditCardInputView.cardNumberInput.setText("");
            cvv.setText("");
            txtInputDate.setValidDate(false);
            txtInputDate.setText("");
            cvv.setText("");
        }
    }

    @Override
    public void onPause() {
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * If CacheSingleton already holds the dynamic cache, the pickers are filled at once and no
     * loader is created.
     */
    private void changeCountryAndState() {

        DynamicCacheResponse cache = CacheSingleton.getInstance().getDynamicCacheResponse();

        if (cache != null) {
            updateUIFromCache(cache.getDynamicRes());
            return;
        }

        // SystemStatus ViewModel loads the dynamic cache when it is not cached yet
        SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);

        viewModel.onUpdateDynamicCache.observe(getViewLifecycleOwner(), onUpdated -> onSystemStatusChanged(this, viewModel, onUpdated));

        viewModel.errorData.observe(getViewLifecycleOwner(), this::onDynamicCacheError);

        viewModel.getDynamicCache();
    }

    private void updateUIFromCache(DynamicCache dynamicCache) {

        if (getActivity() == null) return;

        // Hands every country, state and zip view to the helper with "NY" as the state argument;
        // both change callbacks are left empty.
        CountryStateHelper.updateCountryAndStateLists(getActivity(), tvCountry, tvState, editZipCode, inputLayoutZipCode, inputLayoutState, dynamicCache, "NY", new CountryStateHelper.OnCountryChangedListener() {
            @Override
            public void onCountryChanged(boolean isUSA) {
            }

            @Override
            public void onStateChanged() {
            }
        });
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onSystemStatusChanged(ReplenishmentAddSecondaryCreditCardFragment fragment, SystemStatusViewModel viewModel, Boolean onUpdated) {
        // When the flag is true, it reads the freshly stored cache and then posts false. The
        // observer fires again with false and does nothing, so the update is applied once per
        // load.
        if (onUpdated) {
            fragment.updateUIFromCache(com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
            viewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * On a load error the helper is still called, but with a null cache; what it does with null is
     * decided inside CountryStateHelper.
     */
    void onDynamicCacheError(ErrorState errorState) {
        updateUIFromCache(null);
    }

    /**
     * Opens MainActivity with NEW_TASK and CLEAR_TOP, then finishes the host, leaving the flow for
     * the main screen.
     */
    void onCancelClick(View clickedView) {
        if(getActivity()!=null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Passing null tells the host that no secondary card was added.
     */
    void onSkipClick(View clickedView) {
        listener.saveSecondaryPayment(null);
        if (getActivity() != null) {
            HideKeyboard.hideKeyboard(getActivity());
        }
    }

    void onContinueClick(View clickedView) {
        // The flag is raised before the call, so the profileVerificationResult observer accepts
        // the response. The checkbox state goes along with the typed address, and the view model
        // receives both.
        profileApiCalled = true;
        unmaskedCardNumber = creditCardInputView.getUnmaskedCardNumber();
        paymentViewModel.callProfileApiForCard(materialCheckBox.isChecked(), unmaskedCardNumber,
                creditCardInputView.cardTypeName, txtInputDate.getMonth(), txtInputDate.getYear(), editMailingAddress.getText().toString(),
                editAddressLine2.getText().toString(), editCity.getText().toString(), tvCountry.getText().toString(), tvState.getText().toString(),
                editZipCode.getText().toString(),  etFirstNameCreditCard.getText().toString(), etLastNameCreditCard.getText().toString(),
               statusCallResponse,
                OverviewSingleton.getInstance().getOverviewModel());
        if (getActivity() != null) {
            HideKeyboard.hideKeyboard(getActivity());
        }
    }

    /**
     * Acts only on a non-null response after this fragment's own Continue. AMEX's full name is
     * mapped to its value, and any other name is upper-cased (for example "Visa" becomes "VISA")
     * before PaymentType.fromString. Profile id, expiry and last four digits come from the
     * response, and billing fields from getBillingInfo.
     */
    void onProfileResponse(ProfileResponse profileVerificationResponse) {
        if (profileVerificationResponse != null && profileApiCalled) {
            String cardTypeName = creditCardInputView.cardTypeName;
            if (cardTypeName.equals(PaymentType.AMEX.getFullName()))
                cardTypeName = PaymentType.AMEX.getValue();
            else
                cardTypeName = cardTypeName.toUpperCase();
            String month = txtInputDate.getMonth();
            String year = txtInputDate.getYear();
            PaymentType cardType = cardTypeName != null ? PaymentType.fromString(cardTypeName) : null;

            CreditCardInfo cardInfo = new CreditCardInfo(cardType, profileVerificationResponse.getProfileId(), year, month, null, profileVerificationResponse.getLast4Digits());
            cardInfo.setBillingAddressLine1(getBillingInfo().getBillingAddressLine());
            cardInfo.setBillingAddressLine2(getBillingInfo().getBillingAddressLine2());
            cardInfo.setState(getBillingInfo().getState());
            cardInfo.setCity(getBillingInfo().getCity());
            cardInfo.setCountry(getBillingInfo().getCountry());
            cardInfo.setZipCode(getBillingInfo().getZipCode());
            cardInfo.setZipCodePlus(getBillingInfo().getZipCodePlus());
            cardInfo.setFirstName(getBillingInfo().getFirstName());
            cardInfo.setLastName(getBillingInfo().getLastName());
            cardInfo.setIsSameAsMailingAddress(getBillingInfo().getIsSameAsMailingAddress());
            // Card type full name, expiry and unmasked number are stored in the fragment's
            // arguments; newInstance guarantees those arguments exist.
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putString(CARD_TYPE, PaymentType.fromString(cardTypeName).getFullName());
                bundle.putString(MONTH, month);
                bundle.putString(YEAR, year);
                bundle.putString(CARD_NUMBER, creditCardInputView.getUnmaskedCardNumber());
            }
            // The card is delivered to the host before the flag is lowered, so a later duplicate
            // response is ignored.
            listener.saveSecondaryPayment(cardInfo);
            profileApiCalled = false;
        }
    }

    void onErrorStateChanged(ErrorState errorState) {
        // Skipped when detached, because the dialog needs an activity.
        if (getActivity() == null) {
            return;
        }
        Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
    }

    /**
     * Type first, then number. passCreditCardNumber overwrites cardTypeFromCardNumber with the
     * type derived from the number, so the pair's type affects only positionCT.
     */
    void onCardNumberPair(Pair<PaymentType, String> pair) {
        passCardType(pair.first);
        passCreditCardNumber(pair.second);
    }

    void onProgressStateChanged(Integer progressState) {
        // 0 means hidden; any other value shows the progress bar.
        int visibility = progressState == 0 ? View.GONE : View.VISIBLE;
        view.findViewById(R.id.progressBar).setVisibility(visibility);
    }

    void onCardFormValidated(Boolean x) {
        // Continue is enabled exactly when the latest combined validation passed.
        btnContinueSecondaryCC.setEnabled(x);
    }

    Boolean validateSecondaryCardInputs(String text, String cvvChar, CharSequence mailingAddress, CharSequence addressLine2, CharSequence city, CharSequence zipCode, CharSequence firstName, CharSequence lastName, Boolean isSameMailingAddressChecked) {
        boolean isCardDetailsValid = !text.isEmpty() && isFormValid();
        boolean isCvvValid = ValidationUtils.isFormValidCvvShowError(cvv, tilCvvCreditCard, creditCardInputView);
        boolean isAddressValid = checkSameMailingAddress(isSameMailingAddressChecked)
                || ((isFormValidMailing(mailingAddress.toString())
                && InputValidator.validateField(inputLayoutAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2))
                && isFormValidCity(city.toString())
                && isFormValidZipCode(zipCode.toString())));
        // Both names must be non-empty and match the 49-character name pattern; an empty name
        // skips the pattern check for that name.
        boolean isNameValid = !(android.text.TextUtils.isEmpty(firstName) || !InputValidator.validateField(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name))
        || android.text.TextUtils.isEmpty(lastName) ||!InputValidator.validateField(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name))
        );

        return isCardDetailsValid && isCvvValid && isAddressValid && isNameValid ;
    }

    /**
     * Static form of the combiner that takes the fragment explicitly; it forwards every argument
     * unchanged.
     */
    public static Boolean combineSecondaryCardInputs(ReplenishmentAddSecondaryCreditCardFragment fragment, String text, String cvvChar, CharSequence mailingAddress, CharSequence addressLine2, CharSequence city, CharSequence zipCode, CharSequence firstName, CharSequence lastName, Boolean isSameMailingAddressChecked) {
        return fragment.validateSecondaryCardInputs(text, cvvChar, mailingAddress, addressLine2, city, zipCode, firstName, lastName, isSameMailingAddressChecked);
    }
}
