/*
 * Collects a new primary payment method, either a bank account or a credit card, together with a
 * billing name and address. It submits the method through the activity-scoped PaymentViewModel for
 * profile verification. The bank and card sections share one set of address fields. showBankView
 * and showCardView change which name fields are bound, clear their own inputs and replace the
 * form's RxJava validation subscription, whose output enables btnContinue. Account numbers are
 * held unmasked in fields while the EditTexts show bullets after they lose focus, and
 * onSubmitClick stores them in the fragment arguments so onResume can restore them. When the
 * verification result arrives after a submit, PaymentInfo and BillingInfo go to the host through
 * OnPrimaryPaymentCreated.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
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
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.pay_types.PrimaryPaymentMethodInfo;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.activity.AutoPayActivity;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.listeners.OnPrimaryPaymentCreated;
import com.rentatro.ezpass.pay_types.view_model.ManualStatusLineViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.Consts;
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
import com.google.android.material.textview.MaterialTextView;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows both payment forms and overrides the callbacks of the two listener interfaces it
 * implements (card type, card number, card cleared) further down.
 */
public class PrimaryPaymentFragment extends Fragment implements PayCreditCardInfoListener, CreditCardInputView.CardNumberListener {
    private static final String NAME_PATTERN = "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$";
    /**
     * Same character set as NAME_PATTERN with digits added; used for both address lines.
     */
    private static final String ADDRESS_PATTERN = "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$";
    /**
     * City rule: letters, the listed escapes, whitespace, apostrophe, period, slash and hyphen, at
     * most 49 characters, with the empty string matching.
     */
    private static final String CITY_PATTERN = "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$";
    /**
     * Holds every long-lived subscription (focus masks, checkbox visibility, form validation) so
     * onDestroy can dispose them with one call.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private TextInputEditText etLastNameCreditCard, etFirstNameCreditCard, etConfirmAccountNumberBank;
    private TextInputLayout inputAccountNumber, inputConfirmAccountNumber;
    private TextInputLayout inputLayoutState, inputLayoutCountry;
    private TextInputEditText etRoutingNumber, etAccountNumber;
    private static final String ROU_NUMBER = "ROU_NUMBER";
    private static final String ACC_NUMBER = "ACC_NUMBER";
    /**
     * Real digits behind the bulleted EditText text; the account and confirm copies are filled
     * when their field loses focus, and all three are reloaded from the arguments in onResume.
     */
    private String unmaskedRoutingNumber = "";
    private String unmaskedAccountNumber = "";
    private View include;
    private MaterialCheckBox materialCheckBox;
    private MaterialButton btnContinue, btnCard, btnBank;
    private MaterialTextView tvLockBankAccount;
    private TextView copyMailingAddress;
    /**
     * The active form's validation subscriptions, kept apart from the composite so
     * disposeValidation can stop one form's validation while the focus subscriptions keep running.
     */
    private Disposable cardDisposable = null, bankDisposable = null;
    private TextInputEditText cvv, editAddress, editAddressLine2, editCity, editZipCode;
    private TextInputLayout tilFirstNameCreditCard, tilLastNameCreditCard, tilCvvCreditCard;
    /**
     * Static, so every instance sees the value last written by setCardType: 4 for AMEX, 3
     * otherwise.
     */
    public static int ALLOWED_CVV_MAX_LENGTH = 3;
    private ImageView ivBankImage;
    private View cardView, bankView;
    private String firstName = "", lastName = "";
    private String unmaskedCardNumber = "";
    private PaymentInfo paymentInfo;
    /**
     * Set by onSubmitClick and reset in onCreateView; onProfileResponse acts only while it is
     * true.
     */
    private boolean profileApiCalled = false;
    private TextInputLayout inputLayoutAddress, inputLayoutAddressLine2, inputLayoutCity, inputBankRoutingNumber, inputLayoutZipCode;
    private String unmaskedConfirmAccountNumber = "";
    private MonthYearPickerNY inputExpDate;
    private MaterialAutoCompleteTextView tvAccountType, tvCountry, tvState;
    private PaymentViewModel paymentViewModel;
    /**
     * Picks the bank or card branch in onSubmitClick; showBankView sets it true and showCardView
     * sets it false.
     */
    private boolean isBankCall = true;
    private OnPrimaryPaymentCreated listener;
    private StatusCallResponse statusCallResponse;
    private ManualStatusLineViewModel statusLineViewModel;
    /**
     * True until the first onResume, which checks the same-address box instead of calling
     * fillData.
     */
    private boolean firstTymUpdate = true;
    private MonthYearPickerNY txtInputDate;
    private CreditCardInputView creditCardInputView;
    private ActionBarStatusesViewModel actionBarStatus;
    private AccountDetailsModel accountDetailsModel = null;
    private View view;
    /**
     * Layout listener returned by Utils.setSecureFlag; it is replaced on each resume and removed
     * in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static PrimaryPaymentFragment newInstance() {
        PrimaryPaymentFragment fragment = new PrimaryPaymentFragment();
        // An empty arguments bundle lets onSubmitClick write ACC_NUMBER and ROU_NUMBER and lets
        // onResume read them with "" as the default.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement OnPrimaryPaymentCreated, only a message is shown and
        // listener stays null; onProfileResponse calls it after a verified submit.
        try {
            listener = (OnPrimaryPaymentCreated) context;
        } catch (ClassCastException e) {
            DialogHelper.showMessage(context, " must implement OnPrimaryPaymentCreated");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_primary_payment, container, false);
        // Status and overview data are read once per view creation; the three view models come
        // from the activity, so their state is shared with other fragments of that activity.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        statusLineViewModel = new ViewModelProvider(requireActivity()).get(ManualStatusLineViewModel.class);
        paymentViewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // The spinner follows saveProgressBarState; setProgressVisibility maps the state value to
        // a visibility.
        paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), state -> setProgressVisibility(progressBar, state));
        // Reset so a verification result already held by the activity-scoped view model is not
        // treated as the answer to a submit from this view.
        profileApiCalled = false;
        btnContinue = view.findViewById(R.id.btnContinue);
        tvLockBankAccount = view.findViewById(R.id.tvLockBankAccount);
        AccessibilityUtil.limitFontSize(getResources(), requireActivity().getWindowManager(), getActivity());

        // Bank section; its name fields share IDs with the card section's, so the container a
        // lookup runs on (include or cardView) decides which pair is bound.
        include = view.findViewById(R.id.includeBankAccount);

        creditCardInputView = view.findViewById(R.id.creditCardInputView);
        creditCardInputView.setCardNumberListener(this);
        etRoutingNumber = include.findViewById(R.id.etRoutingNumberBankAccount);
        etAccountNumber = include.findViewById(R.id.etAccountNumberBank);
        tvAccountType = include.findViewById(R.id.tvAccountType);

        ivBankImage = include.findViewById(R.id.ivBankImage);
        tilLastNameCreditCard = include.findViewById(R.id.tilLastNameCreditCard);
        tilFirstNameCreditCard = include.findViewById(R.id.tilFirstNameCreditCard);


        // Spanish sessions get the Spanish check image in the bank section.
        if (Utils.isSpanishLanguage()) {
            ivBankImage.setImageResource(R.drawable.checking_account_spanish);
        }

        copyMailingAddress = view.findViewById(R.id.copy_mailing_address);
        inputLayoutState = view.findViewById(R.id.inputLayoutState);
        inputLayoutCountry = view.findViewById(R.id.inputLayoutCountry);
        inputConfirmAccountNumber = view.findViewById(R.id.tilConfirmAccountNumberBank);
        cardView = view.findViewById(R.id.creditCard);
        txtInputDate = view.findViewById(R.id.txtInputDate);
        tilCvvCreditCard = view.findViewById(R.id.tilCvvCreditCard);
        etConfirmAccountNumberBank = view.findViewById(R.id.etConfirmAccountNumberBank);

        materialCheckBox = view.findViewById(R.id.same_mailing_address);

        AccessibilityUtil.setPersonalInfoAnnouncement(view.findViewById(R.id.llPrimaryPaymentRootLayout), requireContext());
        AccessibilityUtil.accessibilityForMonthYearPicker(txtInputDate, requireContext());

       // The account type row is always hidden; setAdapter still fills its dropdown.
       view.findViewById(R.id.tilaccountType).setVisibility(View.GONE);

        editAddressLine2 = view.findViewById(R.id.editAddressLine2);
        inputLayoutState = view.findViewById(R.id.inputLayoutState);
        inputLayoutCountry = view.findViewById(R.id.inputLayoutCountry);
        editAddress = view.findViewById(R.id.editMailingAddress);
        editCity = view.findViewById(R.id.editCity);
        editZipCode = view.findViewById(R.id.editZipcode);
        tvCountry = view.findViewById(R.id.tvCountry);
        tvState = view.findViewById(R.id.tvState);
        inputLayoutAddress = view.findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = view.findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = view.findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = view.findViewById(R.id.inputLayoutZipCode);
        inputExpDate = view.findViewById(R.id.txtInputDate);

        // The CVV field gets copy disabled and the secure-field treatment; address and city fields
        // are passed false instead of true.
        cvv = view.findViewById(R.id.tvCvvCreditCard);
        EditTextUtils.disableCopy(cvv, true);
        EditTextUtils.disableCopy(editAddress, false);
        EditTextUtils.disableCopy(editAddressLine2, false);
        EditTextUtils.disableCopy(editCity, false);
        EditTextUtils.disableCopy(editZipCode, true);

        EditTextUtils.securePasswordFields(cvv);
        inputLayoutAddress = view.findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = view.findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = view.findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = view.findViewById(R.id.inputLayoutZipCode);
        View llErrorMessage = view.findViewById(R.id.includeErrorCheckingAccount);
        TextView tvErrorMessage = llErrorMessage.findViewById(R.id.tvErrorMessage);
        LinearLayout retryBtnLayout = llErrorMessage.findViewById(R.id.llErrorMessage);
        btnBank = view.findViewById(R.id.viewBank);
        btnCard = view.findViewById(R.id.viewCard);
        bankView = view.findViewById(R.id.includeBankAccount);

        // With ACH_LOCKED, both toggle buttons are disabled and the card form is the only one:
        // showCardView binds the card name fields and starts card validation here. Otherwise
        // bankView binds the bank layouts and attaches btnBank's click listener, which the locked
        // path never attaches.
        if (Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED)) {
            viewDisable(btnBank);
            btnBank.setEnabled(false);
            btnBank.setClickable(false);
            btnBank.setAlpha(0.7f);
            tvLockBankAccount.setVisibility(View.VISIBLE);
            btnCard.setClickable(false);
            btnCard.setEnabled(false);
            showCardView();
        } else {
            bankView(view);
        }

        EditTextUtils.disableCopy(etRoutingNumber, true);
        EditTextUtils.disableCopy(etAccountNumber, true);
        EditTextUtils.disableCopy(etConfirmAccountNumberBank, true);
        // A tap on empty space hides the keyboard and clears focus, which fires the focus
        // observers below and masks the account numbers.
        ConstraintLayout llContainer = view.findViewById(R.id.llContainer);
        llContainer.setOnClickListener(this::onContainerClick);

        // Each non-empty change of the expiry date disposes both form subscriptions and rebuilds
        // card validation so the new date is checked at once; empty text, as set by
        // onCardNumberCleared, does nothing.
        txtInputDate.getTextInputEditText().addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    disposeValidation();
                    cardValidation();
                }
            }
        });

        // Focus changes of etAccountNumber drive applyAccountMask and those of
        // etConfirmAccountNumberBank drive applyConfirmAccountMask; focusChanges emits the current
        // focus on subscribe, so each mask runs once right away.
        Observable<Boolean> confirmBankAccountObservable = RxView.focusChanges(etAccountNumber);
        Observable<Boolean> bankAccountObservable = RxView.focusChanges(etConfirmAccountNumberBank);

        disposable.add(bankAccountObservable.subscribe(this::applyConfirmAccountMask));
        disposable.add(confirmBankAccountObservable.subscribe(this::applyAccountMask));

        // The length filter is rebuilt on every CVV change from the current card type: 4
        // characters for AMEX, 3 for any other type.
        cvv.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputFilter[] filterArray = new InputFilter[1];
                if (PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName)) {
                    filterArray[0] = new InputFilter.LengthFilter(4);
                } else {
                    filterArray[0] = new InputFilter.LengthFilter(3);
                }
                cvv.setFilters(filterArray);
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(view1 -> navigateToMain(view1));
        btnCard.setOnClickListener(view12 -> showCardView());
        btnContinue.setOnClickListener(this::onSubmitClick);

        // Server errors appear as a native dialog; the verification result goes to
        // onProfileResponse.
        paymentViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> showErrorMessage(errorState));
        paymentViewModel.profileVerificationResult.observe(getViewLifecycleOwner(), this::onProfileResponse);

        setAdapter();
        // In the locked case showCardView has already started card validation, so bank validation
        // is not started.
        if (!Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED)) {
            bankValidation();
        }

        // These watchers show field errors while the user types, separately from the streams that
        // enable Continue.
        editAddress.addTextChangedListener(new CommonTextWatcher(inputLayoutAddress, ADDRESS_PATTERN, getString(R.string.enter_mailing_address)));
        editAddressLine2.addTextChangedListener(new CommonTextWatcher(inputLayoutAddressLine2, ADDRESS_PATTERN, getString(R.string.please_enter_a_valid_address_line_2)));
        editCity.addTextChangedListener(new CommonTextWatcher(inputLayoutCity, CITY_PATTERN, getString(R.string.please_enter_a_city_name)));
        // Both branches above assign the name fields, so these watchers attach to whichever
        // section is bound at this point.
        if (etFirstNameCreditCard != null) {
            etFirstNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilFirstNameCreditCard, NAME_PATTERN, getString(R.string.enter_first_name)));
        }

        if (etLastNameCreditCard != null) {
            etLastNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilLastNameCreditCard, NAME_PATTERN, getString(R.string.enter_last_name)));
        }


        return view;
    }

    /**
     * Focus gain shows the saved unmasked value for editing; focus loss saves the typed text and
     * shows it masked. The regex replaces each word character followed by at least four more:
     * "123456789" becomes five bullets then "6789", and four or fewer characters stay as they are.
     * setText emits a text change, so validation reruns on the masked text, which
     * isFormValidConfirmAccountNumber resolves through the saved copy.
     */
    void applyConfirmAccountMask(Boolean hasFocus) {
        if (hasFocus) {
            etConfirmAccountNumberBank.setText(unmaskedConfirmAccountNumber);
            return;
        }
        unmaskedConfirmAccountNumber = etConfirmAccountNumberBank.getText().toString();
        // Mask all but the last four characters
        etConfirmAccountNumberBank.setText(unmaskedConfirmAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
    }

    /**
     * Same masking for the account field; unmaskedAccountNumber is what the confirm field is
     * compared with, and it changes only here on focus loss, in fillData, clearBankFields,
     * onResume and onSubmitClick.
     */
    void applyAccountMask(Boolean hasFocus) {
        if (hasFocus) {
            etAccountNumber.setText(unmaskedAccountNumber);
            return;
        }
        unmaskedAccountNumber = etAccountNumber.getText().toString();
        // Mask all but the last four characters
        etAccountNumber.setText(unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
    }

    /**
     * NEW_TASK with CLEAR_TOP brings an existing MainActivity forward and removes activities above
     * it; the host activity is then finished.
     */
    void navigateToMain(View view) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    private void bankValidation() {
        Observable<CharSequence> accNumberStream = RxTextView.textChanges(etRoutingNumber).startWith("");
        Observable<CharSequence> routingNumberStream = RxTextView.textChanges(etAccountNumber).startWith("");
        Observable<CharSequence> confirmAccountNumberStream = RxTextView.textChanges(etConfirmAccountNumberBank).startWith("");
        Observable<CharSequence> addressStream = RxTextView.textChanges(editAddress).startWith("");
        Observable<CharSequence> addressLine2Stream = RxTextView.textChanges(editAddressLine2).startWith("");
        Observable<CharSequence> firstNameStream = RxTextView.textChanges(etFirstNameCreditCard).startWith("");
        Observable<CharSequence> lastNameStream = RxTextView.textChanges(etLastNameCreditCard).startWith("");
        Observable<CharSequence> cityStream = RxTextView.textChanges(editCity).startWith("");
        Observable<CharSequence> zipCodeStream = RxTextView.textChanges(editZipCode).startWith("");
        Observable<Boolean> sameMailingAddresChecked = RxCompoundButton.checkedChanges(materialCheckBox);
        // A separate checkbox subscription shows or hides the address fields on each change.
        disposable.add(sameMailingAddresChecked.subscribe(this::checkSameMailingAddress));
        Observable<Boolean> formValidation = Observable.combineLatest(Arrays.asList(accNumberStream, routingNumberStream, confirmAccountNumberStream, addressStream, addressLine2Stream, firstNameStream, lastNameStream, cityStream, zipCodeStream, sameMailingAddresChecked), this::validateAllFields);
        // Every combined emission sets Continue's enabled state; showBankView disables it first,
        // so it stays off until that first emission.
        bankDisposable = formValidation.subscribe(btnContinue::setEnabled);
        disposable.add(bankDisposable);
    }

    /**
     * Java's & binds tighter than &&, so the condition reads (routing & account & confirm & first
     * name non-empty) && (first-name pattern & last name non-empty). All terms of the first group
     * are evaluated and set their own errors, with routing and account checked only when
     * non-empty; the second group runs only if the first holds. Example: routing "12345678" has 8
     * characters, its error is set and the method returns false.
     */
    private boolean isBankFormValid(CharSequence routingNumber, CharSequence accountNumber, CharSequence confirmAccountNumber,
                                    CharSequence address, CharSequence addressLine2, CharSequence firstName,
                                    CharSequence lastName, CharSequence city, CharSequence zipCode, Boolean isSameMailingAddress) {
        // Non-short-circuit '&' keeps the error state of every field up to date
        if ((!routingNumber.toString().isEmpty() && isFormValidRoutingNumber(routingNumber))
                & (!accountNumber.toString().isEmpty() && isFormValidAccountNumber(accountNumber))
                & isFormValidConfirmAccountNumber(confirmAccountNumber) & !firstName.toString().isEmpty()
                && InputValidator.validateField(tilFirstNameCreditCard, NAME_PATTERN, getString(R.string.enter_first_name)) & !lastName.toString().isEmpty()) {
            // The last-name pattern is checked here and shows its own error.
            boolean isLastNameValid = InputValidator.validateField(tilLastNameCreditCard, NAME_PATTERN, getString(R.string.enter_last_name));
            boolean isAddressValid;
            if (!checkSameMailingAddress(isSameMailingAddress)) {
                if (!address.toString().isEmpty()) {
                    boolean isAddressFieldsValid = isFormValidMailing(address)
                            & InputValidator.validateField(inputLayoutAddressLine2, ADDRESS_PATTERN, getString(R.string.please_enter_a_valid_address_line_2))
                            & (!city.toString().isEmpty() && isFormValidCity(city));
                    isAddressValid = (!zipCode.toString().isEmpty() && isFormValidZipCode(zipCode)) & isAddressFieldsValid;
                } else {
                    isAddressValid = false;
                }
            } else {
                // With the box checked, the profile's mailing address is used and the address
                // fields are not checked.
                isAddressValid = true;
            }
            return isAddressValid & isLastNameValid;
        }
        return false;
    }

    /**
     * The checked box returns true without touching the error. Country text "CAN" selects
     * letter-digit-letter, optional space, digit-letter-digit; any other country needs exactly
     * five digits. Example: "K1A 0B1" passes only with CAN, and "1234" fails and sets the error.
     * Null or empty text clears the error and returns false.
     */
    private boolean isFormValidZipCode(CharSequence object) {
        if (materialCheckBox.isChecked()) {
            return true;
        }
        if (object != null && object.length() != 0) {
            Pattern canadaPattern = Pattern.compile(tvCountry.getText().toString().equals("CAN") ? "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$" : "^([0-9]{5})$");
            Matcher grossZipMatcher = canadaPattern.matcher(object);
            boolean isZipValidated = grossZipMatcher.matches();
            if (object.toString().isEmpty()) {
                inputLayoutZipCode.setError(null);
                return isZipValidated;
            }
            if (!isZipValidated) {
                Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
                return isZipValidated;
            }
            inputLayoutZipCode.setError(null);
            return isZipValidated;
        }
        inputLayoutZipCode.setError(null);
        return false;
    }

    /**
     * The checked box returns true. An empty city matches the pattern, so callers reject emptiness
     * themselves; an invalid city sets the error and a valid one clears it.
     */
    private boolean isFormValidCity(CharSequence object) {
        if (materialCheckBox.isChecked()) {
            return true;
        }
        boolean isCityValidated = Pattern.matches(CITY_PATTERN, object);
        if (!isCityValidated) {
            Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
            return isCityValidated;
        }
        inputLayoutCity.setError(null);
        return isCityValidated;
    }

    private boolean isFormValidMailing(CharSequence object) {
        if (materialCheckBox.isChecked()) {
            return true;
        }
        boolean isAddressValidated = Pattern.matches(ADDRESS_PATTERN, object.toString());
        if (!isAddressValidated) {
            Utils.setTextInputError(inputLayoutAddress, getString(R.string.enter_mailing_address));
            return isAddressValidated;
        }
        inputLayoutAddress.setError(null);
        return isAddressValidated;
    }

    /**
     * Empty text clears the error and returns false, so a blank confirm field shows no mismatch
     * but still blocks the form. Text containing a bullet is the masked display, so the saved copy
     * is compared instead; the match against unmaskedAccountNumber ignores case.
     */
    private boolean isFormValidConfirmAccountNumber(CharSequence object) {
        if (object.length() == 0) {
            inputConfirmAccountNumber.setError(null);
            return false;
        }
        final String confirmAccountNumber = !object.toString().contains(Consts.BULLET_CIRCLE) ? object.toString() : unmaskedConfirmAccountNumber;
        boolean isConfirmAccountNumberValidated = unmaskedAccountNumber.equalsIgnoreCase(confirmAccountNumber);
        if (!isConfirmAccountNumberValidated) {
            Utils.setTextInputError(inputConfirmAccountNumber, getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same));
            return isConfirmAccountNumberValidated;
        }
        inputConfirmAccountNumber.setError(null);
        return isConfirmAccountNumberValidated;
    }

    /**
     * Only length is tested: 5 or more characters pass, with no upper bound here. The error goes
     * to inputAccountNumber, which only bankView binds.
     */
    private boolean isFormValidAccountNumber(CharSequence object) {
        boolean isAccValidated = object.toString().length() >= 5;
        if (!isAccValidated) {
            Utils.setTextInputError(inputAccountNumber, getString(R.string.enter_valid_account_number));
            return isAccValidated;
        }
        inputAccountNumber.setError(null);
        return isAccValidated;
    }

    /**
     * Exactly 9 characters pass: "12345678" fails and "123456789" passes; the characters
     * themselves are not checked here.
     */
    private boolean isFormValidRoutingNumber(CharSequence object) {
        boolean isRoutingValidated = object.toString().length() == 9;
        if (!isRoutingValidated) {
            Utils.setTextInputError(inputBankRoutingNumber, getString(R.string.enter_routing_number));
            return isRoutingValidated;
        }
        inputBankRoutingNumber.setError(null);
        return isRoutingValidated;
    }

    void showErrorMessage(ErrorState errorState) {
        Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
    }


    /**
     * Binds the routing and account layouts from the given root (the whole fragment view) and the
     * name fields from include; onCreateView calls this only when ACH is not locked.
     */
    private void bankView(View include_bank_account) {
        inputBankRoutingNumber = include_bank_account.findViewById(R.id.tilRoutingBankAccount);
        inputAccountNumber = include_bank_account.findViewById(R.id.tilAccountNumberBank);
        etFirstNameCreditCard = include.findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = include.findViewById(R.id.etLastNameCreditCard);
        btnBank.setOnClickListener(view -> showBankView());

    }

    /**
     * Attaches name watchers to the currently bound card name fields, then builds the card
     * streams; textChanges emits the current text on subscribe, so no startWith is needed.
     */
    private void cardValidation() {
        etFirstNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilFirstNameCreditCard, NAME_PATTERN, getString(R.string.enter_first_name)));
        etLastNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilLastNameCreditCard, NAME_PATTERN, getString(R.string.enter_last_name)));

        InitialValueObservable<CharSequence> cardNumberObservable = RxTextView.textChanges(creditCardInputView.cardNumberInput);
        InitialValueObservable<CharSequence> cvvObservable = RxTextView.textChanges(cvv);

        InitialValueObservable<CharSequence> addressObservable = RxTextView.textChanges(editAddress);
        InitialValueObservable<CharSequence> addressLine2Observable = RxTextView.textChanges(editAddressLine2);
        InitialValueObservable<CharSequence> cityObservable = RxTextView.textChanges(editCity);
        InitialValueObservable<CharSequence> zipCodeObservable = RxTextView.textChanges(editZipCode);
        // countryObservable watches copyMailingAddress, the profile address text shown when the
        // box is checked; validateCardForm requires it to be non-empty.
        InitialValueObservable<CharSequence> countryObservable = RxTextView.textChanges(copyMailingAddress);
        Observable<Boolean> sameMailingAddresChecked = RxCompoundButton.checkedChanges(materialCheckBox);

        InitialValueObservable<CharSequence> firstNameObservable = RxTextView.textChanges(etFirstNameCreditCard);
        InitialValueObservable<CharSequence> lastNameObservable = RxTextView.textChanges(etLastNameCreditCard);

        // Read once when the streams are built; a null value forces the full-address branch even
        // with the box checked.
        String mailingAddress = Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COMPLETE_MAILING_ADDRESS);

        // switchMap drops the previous combineLatest on each checkbox change. When the box is
        // checked and a mailing address exists, the form needs only card fields, names and the
        // text shown in copyMailingAddress. Otherwise the full billing address is validated as
        // well. This subscription is held in cardDisposable and in the composite.
        cardDisposable = sameMailingAddresChecked.switchMap(createValidationStream(mailingAddress,
                cardNumberObservable,cvvObservable, countryObservable, firstNameObservable,
                lastNameObservable, addressObservable, addressLine2Observable, cityObservable,
                zipCodeObservable)).subscribe(btnContinue::setEnabled);
        disposable.add(cardDisposable);
    }

    /**
     * Mapper for switchMap: for each checkbox value it calls checkSameMailingAddress, which
     * updates visibility, and then picks either the five-source or the eight-source combineLatest.
     * Each source emits its current value on subscribe, so the chosen stream emits at once.
     */
    Function<Boolean, ObservableSource<Boolean>> createValidationStream(String mailingAddress,
                                                             Observable<CharSequence> cardNumberObservable,
                                                             Observable<CharSequence> cvvObservable,
                                                             Observable<CharSequence> countryObservable,
                                                             Observable<CharSequence> firstNameObservable,
                                                             Observable<CharSequence> lastNameObservable,
                                                             Observable<CharSequence> addressObservable,
                                                             Observable<CharSequence> addressLine2Observable,
                                                             Observable<CharSequence> cityObservable,
                                                             Observable<CharSequence> zipCodeObservable) {
        return checkBoxValue -> {
            return checkSameMailingAddress(checkBoxValue) && mailingAddress != null ?
                    Observable.combineLatest(
                            cardNumberObservable,
                            cvvObservable,
                            countryObservable,
                            firstNameObservable,
                            lastNameObservable,
                            this::validateCardForm
                    )
                    :
                    Observable.combineLatest(
                            cardNumberObservable,
                            cvvObservable,
                            addressObservable,
                            addressLine2Observable,
                            cityObservable,
                            zipCodeObservable,
                            firstNameObservable,
                            lastNameObservable,
                            this::validateCardAndAddress
                    );
        };
    }

    /**
     * Card validity is read from the card widgets through isCardFormValid, and the address through
     * isAddressFormValid. The name chain uses &&, so it stops at the first failure and the
     * last-name error updates only after the first name passes. The expiry date is checked once
     * more at the end.
     */
    Boolean validateCardAndAddress(CharSequence cardNumber, CharSequence cvv, CharSequence address, CharSequence addressLine2, CharSequence city, CharSequence zipCode, CharSequence firstName, CharSequence lastName) {
        boolean isCardFormValidated = isCardFormValid(Utils.toStringSafe(cardNumber));
        boolean isMailingAdressvalidated = isAddressFormValid(Utils.toStringSafe(address), city, zipCode);
        // Validate first name and last name
       boolean isFirstNameLastNameValid= (!Utils.toStringSafe(firstName).isEmpty() && InputValidator.validateField(tilFirstNameCreditCard, NAME_PATTERN, getString(R.string.enter_first_name))  &&
               !Utils.toStringSafe(lastName).isEmpty() && InputValidator.validateField(tilLastNameCreditCard, NAME_PATTERN, getString(R.string.enter_last_name))) ;

        return isCardFormValidated && isMailingAdressvalidated && inputExpDate.isValidDate() && isFirstNameLastNameValid;
    }

    /**
     * With the same-address branch, non-empty copied address text takes the place of all the
     * address fields.
     */
    Boolean validateCardForm(CharSequence cardNumber, CharSequence cvv, CharSequence copiedAddress, CharSequence firstName, CharSequence lastName) {
        boolean isCardFormValidated = isCardFormValid(Utils.toStringSafe(cardNumber));
        boolean isCopiedAddressFull = copiedAddress != null && !copiedAddress.toString().isEmpty();
        // Validate first name and last name
        boolean isFirstNameLastNameValid= (!Utils.toStringSafe(firstName).isEmpty() && InputValidator.validateField(tilFirstNameCreditCard, NAME_PATTERN, getString(R.string.enter_first_name))  &&
               !Utils.toStringSafe(lastName).isEmpty() && InputValidator.validateField(tilLastNameCreditCard, NAME_PATTERN, getString(R.string.enter_last_name))) ;

        return isCardFormValidated && isCopiedAddressFull && inputExpDate.isValidDate() && isFirstNameLastNameValid;
    }

    /**
     * Parsed as (names & card) && CVV && date: names and card number are both evaluated, the CVV
     * check shows its own error and runs only when both pass, and the date is checked last.
     */
    private boolean isCardFormValid(CharSequence cardNumber) {
        return isValidFirstLastName() & creditCardInputView.isValidCard() && ValidationUtils.isFormValidCvvShowError(cvv,tilCvvCreditCard,creditCardInputView) && inputExpDate.isValidDate();
    }

    private boolean isAddressFormValid(CharSequence address, CharSequence city, CharSequence zipCode) {
        boolean isFormAddressvalidated = isFormValidMailing(address);
        boolean isFormValidCity = city != null && !city.toString().isEmpty() && InputValidator.validateField(inputLayoutCity, CITY_PATTERN, getString(R.string.please_enter_a_city_name));
        boolean isFormValidZipcode = zipCode != null && !zipCode.toString().isEmpty() && isFormValidZipCode(editZipCode.getText().toString());
        return isFormAddressvalidated && InputValidator.validateField(inputLayoutAddressLine2, ADDRESS_PATTERN, getString(R.string.please_enter_a_valid_address_line_2)) && isFormValidCity && isFormValidZipcode;
    }


    @Override
    public void onDestroy() {
        // Disposing the composite stops every subscription added to it, including the card and
        // bank validation; the layout listener is removed after super.onDestroy.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        super.onDestroy();
        Utils.removeGlobalLayoutListener(view,layoutListener);
    }

    /**
     * True shows copyMailingAddress filled with the profile's complete address and hides the six
     * address layouts; false reverses both. The argument is returned unchanged so validators can
     * use the call as a condition, which re-applies visibility on each validation.
     */
    boolean checkSameMailingAddress(Boolean isSameMailingAddressChecked) {
        if (isSameMailingAddressChecked) {
            copyMailingAddress.setVisibility(View.VISIBLE);
            String mailingCompleteAddress = Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COMPLETE_MAILING_ADDRESS);
            Utils.setSpanString(mailingCompleteAddress, this, copyMailingAddress);
            hideShowView(View.GONE);
        } else {
            copyMailingAddress.setVisibility(View.GONE);
            hideShowView(View.VISIBLE);
        }
        return isSameMailingAddressChecked;
    }

    /**
     * Stores the names in the firstName and lastName fields; & evaluates both tests.
     */
    private boolean isValidFirstLastName() {
        firstName = etFirstNameCreditCard.getText().toString();
        lastName = etLastNameCreditCard.getText().toString();
        boolean isFirstNameFull = !firstName.isEmpty();
        boolean isLastNameFull = !lastName.isEmpty();
        return isLastNameFull & isFirstNameFull;
    }

    @Override
    public void onPause() {
        // Hosts of type EZPassActivity get copy and paste restricted on both pause and resume.
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }
        super.onResume();
        // The previous listener is removed before a new one is installed, so repeated resumes
        // leave a single listener.
        Utils.removeGlobalLayoutListener(view,layoutListener);
        layoutListener=Utils.setSecureFlag(view,getActivity());
        actionBarStatus.title.postValue(getString(R.string.primary_payment_method));
        statusLineViewModel.statusLine.postValue(StatusLine.PAYMENT);
        // Restores the numbers that onSubmitClick wrote to the arguments; with no saved value, ""
        // is used.
        unmaskedRoutingNumber = getArguments().getString(ROU_NUMBER, "");
        unmaskedAccountNumber = unmaskedConfirmAccountNumber = getArguments().getString(ACC_NUMBER, "");
        AdobeCalls.startAdobeLifeCycle();
        // setChecked fires checkedChanges only when the state changes, so the explicit call
        // applies the visibility even if the box was already checked. Later resumes refill the
        // form from the host's stored primary method.
        if (firstTymUpdate) {
            firstTymUpdate = !firstTymUpdate;
            materialCheckBox.setChecked(true);
            checkSameMailingAddress(materialCheckBox.isChecked());
        } else {
            fillData();
        }
        // Country and state lists are rebuilt on every resume.
        changeCountryAndState();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.paytype_addnewaccount),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.paytype),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null
        );
    }

    /**
     * Runs only for AutoPayActivity hosts. For checking, showBankView clears the bank fields and
     * restarts validation, so routing and account values are written after it; the account number
     * comes from the arguments and is shown masked. Any other type calls showCardView, which
     * clears only the card number. "Y" means the address matches the mailing address, and no
     * stored method checks the box. The final call re-applies visibility, since setChecked with an
     * unchanged value emits nothing.
     */
    private void fillData() {
        if (requireActivity() instanceof AutoPayActivity) {
            PrimaryPaymentMethodInfo primaryData = ((AutoPayActivity) requireActivity()).payTypePayment.getPrimaryPaymentMethodInfo();
            if (primaryData != null) {
                if (primaryData.getAccountType().equals(PaymentType.CHECKING)) {
                    showBankView();
                    etRoutingNumber.setText(primaryData.getBankRoutingNumber());
                    unmaskedAccountNumber = unmaskedConfirmAccountNumber = getArguments().getString(ACC_NUMBER, "");
                    etAccountNumber.setText(unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
                    etConfirmAccountNumberBank.setText(unmaskedConfirmAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
                } else {
                    showCardView();
                }

                boolean isSameMailingAddress = primaryData.getIsSameAsMailingAddress().equals("Y");
                etFirstNameCreditCard.setText(primaryData.getFirstName());
                etLastNameCreditCard.setText(primaryData.getLastName());

                if (isSameMailingAddress) {
                    materialCheckBox.setChecked(true);
                } else {
                    materialCheckBox.setChecked(false);
                    editAddress.setText(primaryData.getBillingAddressLine1());
                    editAddressLine2.setText(primaryData.getBillingAddressLine2());
                    editCity.setText(primaryData.getCity());
                    editZipCode.setText(primaryData.getZipCode());
                    tvCountry.setText(primaryData.getCountry(), false);
                    tvState.setText(primaryData.getState(), false);
                }
            } else {
                materialCheckBox.setChecked(true);
            }
            checkSameMailingAddress(materialCheckBox.isChecked());

        }
    }

    /**
     * The name fields are rebound to the bank section before bankValidation subscribes to them.
     * Order: rebind, clear, disable Continue, dispose the old streams, start the new validation.
     */
    void showBankView() {
        etFirstNameCreditCard = include.findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = include.findViewById(R.id.etLastNameCreditCard);
        tilLastNameCreditCard = include.findViewById(R.id.tilLastNameCreditCard);
        tilFirstNameCreditCard = include.findViewById(R.id.tilFirstNameCreditCard);
        cardView.setVisibility(View.GONE);
        bankView.setVisibility(View.VISIBLE);
        viewDisable(btnCard);
        viewEnable(btnBank);
        clearBankFields();
        btnContinue.setEnabled(false);
        isBankCall = true;
        disposeValidation();
        bankValidation();
    }

    /**
     * The unmasked copies are reset along with the text, so a later submit cannot pick up a number
     * from before the switch; clearing each Editable emits a text change.
     */
    private void clearBankFields() {
        unmaskedAccountNumber = unmaskedRoutingNumber = unmaskedConfirmAccountNumber = "";
        Objects.requireNonNull(etRoutingNumber.getText()).clear();
        Objects.requireNonNull(etAccountNumber.getText()).clear();
        Objects.requireNonNull(etConfirmAccountNumberBank.getText()).clear();
    }

    /**
     * Mirror of showBankView for the card section; the expiry date and CVV are not cleared here.
     */
    void showCardView() {
        etFirstNameCreditCard = cardView.findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = cardView.findViewById(R.id.etLastNameCreditCard);
        tilLastNameCreditCard = cardView.findViewById(R.id.tilLastNameCreditCard);
        tilFirstNameCreditCard = cardView.findViewById(R.id.tilFirstNameCreditCard);
        bankView.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
        viewDisable(btnBank);
        viewEnable(btnCard);

        clearCardFields();
        btnContinue.setEnabled(false);
        isBankCall = false;
        disposeValidation();
        cardValidation();
    }

    private void clearCardFields() {
        creditCardInputView.cardNumberInput.getText().clear();
        creditCardInputView.cardNumberInput.setText("");
    }

    /**
     * Only the two form subscriptions are disposed; the focus masks and the checkbox visibility
     * subscription keep running.
     */
    private void disposeValidation() {
        if (cardDisposable != null && !cardDisposable.isDisposed()) {
            cardDisposable.dispose();
        }
        if (bankDisposable != null && !bankDisposable.isDisposed()) {
            bankDisposable.dispose();
        }
    }

    /**
     * A cached response fills the lists at once; otherwise a fragment-scoped SystemStatusViewModel
     * fetches it, and the result goes to onSystemStatusChanged and any failure to
     * handleCountryStateError.
     */
    private void changeCountryAndState() {

        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            updateUIFromCache(dynamicCacheResponse.getDynamicRes());
        } else {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(getViewLifecycleOwner(), updated -> onSystemStatusChanged(this, systemStatusViewModel, updated));
            systemStatusViewModel.errorData.observe(getViewLifecycleOwner(), this::handleCountryStateError);
            systemStatusViewModel.getDynamicCache();

        }
    }

    /**
     * The error details are ignored and the lists are built with null in place of cache data.
     */
    void handleCountryStateError(ErrorState errorState) {
        updateUIFromCache(null);
    }


    /**
     * "NY" is passed as the default state; both listener callbacks are empty, so country and state
     * changes need no work here beyond the helper.
     */
    private void updateUIFromCache(DynamicCache dynamicCache) {
        CountryStateHelper.updateCountryAndStateLists(
                getActivity(),
                tvCountry,
                tvState,
                editZipCode,
                inputLayoutZipCode,
                inputLayoutState,
                dynamicCache,
                "NY",
                new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean isUS) {
                    }

                    @Override
                    public void onStateChanged() {
                    }
                });

  }


    @Override
    public void setCardType(PaymentType cardType) {
        // The card type is read from creditCardInputView.cardTypeName rather than from the
        // parameter: AMEX gives 4, any other type 3.
        ALLOWED_CVV_MAX_LENGTH = PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3;
    }

    @Override
    public void setCreditCardNumber(String unmaskedCardNumber) {
        // The card field takes focus before the number is stored and shown.
        creditCardInputView.cardNumberInput.requestFocus();
        this.unmaskedCardNumber = unmaskedCardNumber;
        creditCardInputView.cardNumberInput.setText(unmaskedCardNumber);
    }

    /**
     * Keeps the text before the first "-" of the first two entries, and an entry without "-" is
     * kept whole; the array needs at least two entries.
     */
    private void setAdapter() {
        String[] accountTypes = getResources().getStringArray(R.array.accounttypes);
        String firstAccountPart = accountTypes[0].split("-")[0];
        String secondAccountPart = accountTypes[1].split("-")[0];

        tvAccountType.setText(getString(R.string.checking_account));

        ArrayAdapter<String> accountTypesAdapter =
                new ArrayAdapter<>(
                        tvAccountType.getContext(),
                        R.layout.item_default_spinner,
                        new String[]{firstAccountPart, secondAccountPart}
                );

        tvAccountType.setAdapter(accountTypesAdapter);
    }

    /**
     * Position 0 gives numeric input with a limit of 5, any other position text input with a limit
     * of 6; text and error are cleared so an old value cannot break the new limits.
     */
    private void setMaxLengthForZipCode(int position) {
        if (position == 0) {
            editZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextUtils.setMaxLength(editZipCode, 5);
        } else {
            editZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
            EditTextUtils.setMaxLength(editZipCode, 6);
        }
        editZipCode.setText("");
        inputLayoutZipCode.setError(null);
    }


    /**
     * A non-null default state wins, otherwise the first list entry is used; an empty list with no
     * default leaves the text unchanged. The zip is revalidated afterwards to refresh its error.
     */
    private void setStateAdapter(List<String> states, String defaultState) {
        inputLayoutState.setEndIconOnClickListener(null);
        if (defaultState != null) {
            tvState.setText(defaultState, false);
        } else if (states.size() > 0) {
            tvState.setText(states.get(0), false);
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(
                        tvState.getContext(),
                        R.layout.item_default_spinner,
                        states
                );

        tvState.setAdapter(adapter);
        isFormValidZipCode(editZipCode.getText().toString());

    }


    /**
     * The same visibility goes to all six address layouts; used when the same-address box changes.
     */
    private void hideShowView(int visible) {
        inputLayoutAddress.setVisibility(visible);
        inputLayoutAddressLine2.setVisibility(visible);
        inputLayoutCountry.setVisibility(visible);
        inputLayoutState.setVisibility(visible);
        inputLayoutCity.setVisibility(visible);
        inputLayoutZipCode.setVisibility(visible);

    }

    /**
     * Only colors change; the enabled and clickable state is set separately by callers.
     */
    private void viewDisable(MaterialButton button) {
        button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
        button.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.grey_500)));
        button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.grey_500)));
    }

    private void viewEnable(MaterialButton button) {
        button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cardBack));
        button.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)));
        button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)));
    }

    /**
     * Clearing the card number invalidates the date and empties date and CVV; the date watcher
     * ignores the empty text, so validation is not rebuilt.
     */
    @Override
    public void onCardNumberCleared() {
        txtInputDate.setValidDate(false);
        txtInputDate.setText("");
        cvv.setText("");
    }

    @Override
    public void onCardNumberEntered(String cardNumber) {

    }

    /**
     * The checked box sends the profile's address parts with "Y"; unchecked sends the typed values
     * with trimmed state and country, an empty value where the checked branch passes ZIPCODEPLUS,
     * and "N".
     */
    public BillingInfo getBillingInfo() {
        BillingInfo billingInfo;
        if (materialCheckBox.isChecked()) {
            billingInfo = new BillingInfo(etFirstNameCreditCard.getText().toString(),
                    "",
                    etLastNameCreditCard.getText().toString(),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODEPLUS),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY),
                    "Y");
            return billingInfo;
        }
        billingInfo = new BillingInfo(etFirstNameCreditCard.getText().toString(),
                "",
                etLastNameCreditCard.getText().toString(),
                editAddress.getText().toString(), editAddressLine2.getText().toString(), editCity.getText().toString(),
                tvState.getText().toString().trim(),
                editZipCode.getText().toString(),
                "",
                tvCountry.getText().toString().trim(),
                "N"
        );
        return billingInfo;
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onSystemStatusChanged(PrimaryPaymentFragment fragment, SystemStatusViewModel systemStatusViewModel, Boolean updated) {
        // The cache singleton is read on the assumption that it is filled once updated is true.
        // The flag is then posted back to false, because LiveData redelivers its latest value to
        // new observers and a kept true would run this update again.
        if (updated) {
            fragment.updateUIFromCache(com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /** The state is the action button's visibility: the spinner shows while it is not VISIBLE. */
    public static void setProgressVisibility(ProgressBar progressBar, Integer state) {
        // View.VISIBLE is 0, so state 0 hides the spinner, while GONE (8) or INVISIBLE (4) shows
        // it.
        progressBar.setVisibility(state.intValue() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * combineLatest over a list passes an Object[] in list order; index 9 is cast to Boolean. Any
     * exception returns false, so the subscriber, which has no error handler, never gets onError
     * and the stream keeps running.
     */
    Boolean validateAllFields(Object[] objects) {

        try {
            return isBankFormValid(Utils.toStringSafe(objects[0]), Utils.toStringSafe(objects[1]), Utils.toStringSafe(objects[2]),
                    Utils.toStringSafe(objects[3]), Utils.toStringSafe(objects[4]), Utils.toStringSafe(objects[5]),
                    Utils.toStringSafe(objects[6]), Utils.toStringSafe(objects[7]), Utils.toStringSafe(objects[8]), (Boolean) objects[9]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Depends on onSubmitClick having set paymentInfo and profileApiCalled. The last four digits
     * are added and the account number is replaced with the profile ID before both objects go to
     * the host.
     */
    void onProfileResponse(ProfileResponse profileResponse) {
        if (profileResponse != null && profileApiCalled) {
            paymentInfo.setLast4digits(profileResponse.getLast4Digits());
            paymentInfo.setAccountNumber(profileResponse.getProfileId());
            listener.savePrimaryPayment(paymentInfo, getBillingInfo());
        }
    }

    /**
     * Bank text containing a bullet is the masked display, so the stored copies are kept;
     * otherwise the typed text is used. Both numbers are saved in the arguments for onResume. For
     * cards, the number comes from the view's unmasked getter, the type is uppercased and month
     * and year come from the picker. Address fields are always sent, together with the checkbox
     * flag.
     */
    void onSubmitClick(View v) {
        profileApiCalled = true;

        if (isBankCall) {
            if (!etAccountNumber.getText().toString().contains(Consts.BULLET_CIRCLE)) {
                unmaskedAccountNumber = etAccountNumber.getText().toString();
            }

            if (!etRoutingNumber.getText().toString().contains(Consts.BULLET_CIRCLE)) {
                unmaskedRoutingNumber = etRoutingNumber.getText().toString();
            }
            getArguments().putString(ACC_NUMBER, unmaskedAccountNumber);
            getArguments().putString(ROU_NUMBER, unmaskedRoutingNumber);
            paymentInfo = new PaymentInfo(PaymentType.CHECKING.getValue(), unmaskedAccountNumber, unmaskedRoutingNumber, null, null, null);
            paymentViewModel.callProfileApiForBank(materialCheckBox.isChecked(), unmaskedRoutingNumber, unmaskedAccountNumber, editAddress.getText().toString(), editAddressLine2.getText().toString(),
                    editCity.getText().toString(), tvCountry.getText().toString(), tvState.getText().toString(), editZipCode.getText().toString(), etFirstNameCreditCard.getText().toString(),
                    etLastNameCreditCard.getText().toString(), statusCallResponse, accountDetailsModel);
        } else {
            unmaskedCardNumber = creditCardInputView.getUnmaskedCardNumber();
            paymentInfo = new PaymentInfo(creditCardInputView.cardTypeName.toUpperCase(), creditCardInputView.getUnmaskedCardNumber(), "", txtInputDate.getMonth(), txtInputDate.getYear(), null);
            paymentViewModel.callProfileApiForCard(materialCheckBox.isChecked(), unmaskedCardNumber, creditCardInputView.cardTypeName, txtInputDate.getMonth(), txtInputDate.getYear(),
                    editAddress.getText().toString(), editAddressLine2.getText().toString(), editCity.getText().toString(), tvCountry.getText().toString(),
                    tvState.getText().toString(), editZipCode.getText().toString(), etFirstNameCreditCard.getText().toString(),
                    etLastNameCreditCard.getText().toString(), statusCallResponse, accountDetailsModel);
        }
        HideKeyboard.hideKeyboard(getActivity());
    }

    /**
     * Clearing focus fires the focus observers, so the account fields end up masked.
     */
    void onContainerClick(View v) {
        HideKeyboard.hideKeyboard(requireActivity());
        if (etAccountNumber.hasFocus()) {
            etAccountNumber.clearFocus();
        }
        if (etRoutingNumber.hasFocus()) {
            etRoutingNumber.clearFocus();
        }
        if (etConfirmAccountNumberBank.hasFocus()) {
            etConfirmAccountNumberBank.clearFocus();
        }
    }
}
