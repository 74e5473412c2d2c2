/*
 * Collects a checking account's routing and account numbers, the holder's name and an optional
 * billing address as the primary payment method of the pay-per-trip flow. A combined RxJava stream
 * of every input re-validates the form on each change and enables Continue only when all checks
 * pass. Account fields are masked with bullets when they lose focus; the real digits are kept in
 * fields and in the fragment's arguments bundle, so they come back when this screen is shown
 * again. Continue sends the form to the activity-scoped PaymentViewModel, and its
 * profileVerificationResult LiveData drives onProfileResponse, which fills a
 * PrimaryPaymentMethodInfo, hands it to the pay-type listener and opens the next replenishment
 * screen. Country and state lists come from the cached dynamic cache or are fetched through
 * SystemStatusViewModel. onCreateView must bind all views before validation starts or onResume
 * runs, since both read the fields directly.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.add_funds.BillingInfo;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.pay_types.PrimaryPaymentMethodInfo;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.activity.PayPerTripActivity;
import com.rentatro.ezpass.pay_types.enums.PaymentAction;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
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
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PrimaryPaymentPptFragment class extends PayPerTripFragment and is responsible for handling the user interface and logic 
 * related to adding a bank account as primary payment method. It includes methods for form validation, handling user interactions, 
 * managing UI components, and processing verification results.
 *
 * @property disposable # A CompositeDisposable that holds the subscriptions of this fragment.
 * @property unmaskedRoutingNumber # Stores the unmasked routing number.
 * @property unmaskedAccountNumber # Stores the unmasked account number.
 * @property unmaskedConfirmAccountNumber # Stores the unmasked confirmed account number.
 * @property profileApiCalled # Boolean to check if the profile API has been called.
 * @property isBankCall # Boolean to indicate if the current operation is a bank call.
 * @property firstTymUpdate # Boolean to track if it's the first update.
 * @property accountDetailsModel # Holds the account details model.
 *
 * @function bankValidation() # Sets up validation for the bank account form.
 * @function bankView(isClearAcc: Boolean, status: Boolean) # Sets up the bank account view and its listeners.
 * @function changeCountryAndState() # Updates the country and state selection based on the dynamic cache.
 * @function checkSameMailingAddress(checked: Boolean) # Handles changes to the "same mailing address" checkbox.
 * @function clearBankFields(isClearAcc: Boolean) # Clears bank-related input fields.
 * @function disposeValidation() # Disposes of the validation subscription.
 * @function hideShowView(value: Int) # Shows or hides the mailing address fields.
 * @function isBankFormValid(routingNumber: CharSequence, accountNumber: CharSequence, confirmAccountNumber: CharSequence, 
 *                           mailingAddress: CharSequence, addressLine2: CharSequence, firstName: CharSequence, 
 *                           lastName: CharSequence, city: CharSequence, zipCode: CharSequence, isChecked: Boolean): Boolean 
 *         # Validates the bank account form.
 * @function isFormValidAccountNumber(str: CharSequence): Boolean # Validates the account number.
 * @function isFormValidCity(str: CharSequence): Boolean # Validates the city field.
 * @function isFormValidConfirmAccountNumber(str: CharSequence): Boolean 
 *         # Validates the confirmed account number.
 * @function isFormValidMailing(str: CharSequence): Boolean # Validates the mailing address.
 * @function isFormValidRoutingNumber(str: CharSequence): Boolean # Validates the routing number.
 * @function isFormValidZipCode(input: CharSequence?): Boolean # Validates the zip code.
 * @function onBankButtonClick(view: View) # Handles the click event for the bank button.
 * @function onDynamicCacheUpdated(systemStatusViewModel: SystemStatusViewModel, hasData: Boolean) 
 *         # Handles updates from the dynamic cache.
 * @function onProgressBarStateChanged(progressBar: ProgressBar, visibility: Int) 
 *         # Updates the progress bar state.
 * @function toggleAccountNumberMask(value: Boolean) # Toggles the mask for the account number.
 * @function toggleConfirmAccountNumberMask(value: Boolean) 
 *         # Toggles the mask for the confirmed account number.
 * @function onCancelClick(view: View) # Handles the click event for the cancel button.
 * @function onContinueClick(view: View) # Handles the click event for the continue button.
 * @function showErrorDialog(errorState: ErrorState) # Displays an error dialog with a message.
 * @function onProfileResponse(profileResponse: ProfileResponse?) 
 *         # Processes the response from the profile API.
 */
public class PrimaryPaymentPptFragment extends PayPerTripFragment {

    /**
     * Holds the checkbox subscription, the focus-masking subscriptions and each validation
     * subscription; onDestroyView clears it and onDestroy disposes it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private TextInputEditText editMailingAddress, editAddressLine2, editCity, editZipCode, etAccountNumber, editConfirmAccountNumber, etRoutingNumber;
    private TextInputEditText etFirstNameCreditCard, etLastNameCreditCard;
    private TextInputLayout tilFirstNameCreditCard, tilLastNameCreditCard;
    private MaterialCheckBox materialCheckBox;
    /**
     * Real digits behind the masked fields. Masking writes them from the field text, onResume
     * reloads them from the arguments bundle, and onContinueClick saves the account and routing
     * values back there.
     */
    private String unmaskedRoutingNumber = "";
    private String unmaskedAccountNumber = "";
    private String unmaskedConfirmAccountNumber = "";
    /**
     * Keys under which onContinueClick saves the unmasked account and routing numbers in this
     * fragment's arguments for onResume to read. Both the account and the confirmation copies are
     * restored from ACC_NUMBER.
     */
    private static final String ACC_NUMBER = "ACC_NUMBER";
    private static final String ROU_NUMBER = "ROU_NUMBER";
    /**
     * The current validation subscription, kept apart from the composite so showBankView can
     * dispose it and subscribe a new one without touching the other subscriptions.
     */
    private Disposable bankDisposable = null;
    private TextInputLayout inputLayoutMailingAddress, inputLayoutAddressLine2, inputLayoutCity, inputLayoutZipCode, inputLayoutState, inputLayoutCountry;
    private TextInputLayout inputBankRoutingNumber, tilConfirmAccountNumberBank;
    private TextInputLayout inputAccountNumber;
    private MaterialButton btnBank, btnCard, btnContinue;
    private View cardView, bankView, view;
    private TextView copyMailingAddress;
    private MaterialAutoCompleteTextView tvAccountType;
    private ManualStatusLineViewModel statusLineViewModel;
    private ImageView ivBankImage;
    private MaterialAutoCompleteTextView tvCountry, tvState;
    /**
     * Dynamic cache data once loaded. It keeps its value across calls, so a later
     * changeCountryAndState still uses it when the singleton returns no response.
     */
    private DynamicCache response;
    private PaymentViewModel paymentViewModel;
    private StatusCallResponse statusCallResponse;
    /**
     * Set only by onContinueClick and reset in onCreateView, so a profile result that the shared
     * view model's LiveData delivers to a newly attached observer does not navigate unless this
     * view has sent a request.
     */
    private boolean profileApiCalled = false;

    /**
     * Gates the submit path in onContinueClick; it starts true and showBankView sets it true
     * again.
     */
    private boolean isBankCall = true;
    private PrimaryPaymentMethodInfo paymentInfo;
    private AccountDetailsModel accountDetailsModel = null;
    /**
     * True until the first onResume, which then checks the same-address box and clears every bank
     * field, routing number included.
     */
    private boolean firstTymUpdate = true;
    /**
     * Listener returned by Utils.setSecureFlag; onResume removes the old one before storing a new
     * one, and onDestroy removes it from the root view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Builds the validation stream. combineLatest emits nothing until each source has emitted
     * once, which is why every text source starts with an empty string; the checkbox source needs
     * no startWith because RxBinding's checkedChanges emits the current checked state on
     * subscribe.
     */
    private void bankValidation() {

        Observable<CharSequence> routingNoObservable = RxTextView.textChanges(etRoutingNumber).startWith("");
        Observable<CharSequence> accountNoObservable = RxTextView.textChanges(etAccountNumber).startWith("");
        Observable<CharSequence> confirmAccountNoObservable = RxTextView.textChanges(editConfirmAccountNumber).startWith("");
        Observable<CharSequence> mailingAddressObservable = RxTextView.textChanges(editMailingAddress).startWith("");
        Observable<CharSequence> addressLine2Observable = RxTextView.textChanges(editAddressLine2).startWith("");
        Observable<CharSequence> firstNameObservable = RxTextView.textChanges(etFirstNameCreditCard).startWith("");
        Observable<CharSequence> lastNameObservable = RxTextView.textChanges(etLastNameCreditCard).startWith("");
        Observable<CharSequence> cityObservable = RxTextView.textChanges(editCity).startWith("");
        Observable<CharSequence> zipCodeObservable = RxTextView.textChanges(editZipCode).startWith("");
        Observable<Boolean> checkBoxObservable = RxCompoundButton.checkedChanges(materialCheckBox);

        // Toggles the address fields and the copied mailing address on each checkbox change,
        // separately from the validation result.
        disposable.add(checkBoxObservable.subscribe(isChecked -> checkSameMailingAddress(isChecked)));

        Observable<Boolean> bankForm = Observable.combineLatest(Arrays.asList(routingNoObservable, accountNoObservable, confirmAccountNoObservable,
                        mailingAddressObservable, addressLine2Observable, firstNameObservable, lastNameObservable, cityObservable,
                        zipCodeObservable, checkBoxObservable), this::validateBankForm);
        // Each combined emission enables or disables Continue. The validators set or clear field
        // errors as a side effect, so error text refreshes on every keystroke in any of these
        // fields.
        bankDisposable = bankForm.subscribe(btnContinue::setEnabled);

        disposable.add(bankDisposable);
    }

 
    /**
     *
     * This method is showing bank view and also it is Listening the click change.
     *
     * */
    private void bankView(boolean isClearAcc, boolean status) {

        // Looks up the bank container and its layouts on every call. isFormValidAccountNumber
        // calls this with status false only to get inputAccountNumber, which leaves the form as it
        // is.
        bankView = view.findViewById(R.id.includeBankAccount);
        inputBankRoutingNumber = bankView.findViewById(R.id.tilRoutingBankAccount);
        inputAccountNumber = bankView.findViewById(R.id.tilAccountNumberBank);
        tilConfirmAccountNumberBank = bankView.findViewById(R.id.tilConfirmAccountNumberBank);
        // With status true, showBankView clears the account fields and restarts validation;
        // isClearAcc true also clears the routing number.
        if (status) showBankView(isClearAcc);
        // setOnClickListener replaces any earlier listener, so repeated calls leave one handler; a
        // tap resets the form including the routing number.
        btnBank.setOnClickListener(this::onBankButtonClick);
    }

     /**
     *
     * This method is changing country and state based on dynamic cache.
     *
     * */

    private void changeCountryAndState() {

        // Prefers the singleton's cached response; when the singleton has none, a value kept in
        // response from an earlier call is used.
        DynamicCacheResponse data = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (data != null) {
            response = data.getDynamicRes();
        }

        // With no data anywhere, a fragment-scoped SystemStatusViewModel loads it, and
        // onDynamicCacheUpdated applies it when the LiveData reports true.
        if (response == null) {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(getViewLifecycleOwner(), hasData -> onDynamicCacheUpdated(systemStatusViewModel, hasData));
            systemStatusViewModel.getDynamicCache();
        } else {
            updateUIFromCache(response);
        }

    }

    /**
     * When checked, shows the account's complete mailing address and hides the editable address
     * fields; unchecked does the reverse. It returns its argument so isBankFormValid can use it as
     * the checked flag, and because validation calls it too, the visibility is reapplied on every
     * validation pass.
     */
    boolean checkSameMailingAddress(Boolean it) {

        if (it) {
            copyMailingAddress.setVisibility(View.VISIBLE);
            Utils.setSpanString(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COMPLETE_MAILING_ADDRESS), this, copyMailingAddress);
            hideShowView(View.GONE);
        } else {
            copyMailingAddress.setVisibility(View.GONE);
            hideShowView(View.VISIBLE);
        }

        return it;
    }

    /**
     * Empties the account and confirmation fields and their unmasked copies in every case; the
     * routing field and its copy are emptied only when isClearAcc is true. requireNonNull throws
     * NullPointerException if a field has no Editable.
     */
    private void clearBankFields(boolean isClearAcc) {

        unmaskedAccountNumber = "";
        if (isClearAcc) {
            unmaskedRoutingNumber = "";
            Objects.requireNonNull(etRoutingNumber.getText()).clear();
        }
        unmaskedConfirmAccountNumber = "";
        Objects.requireNonNull(etAccountNumber.getText()).clear();
        Objects.requireNonNull(editConfirmAccountNumber.getText()).clear();

    }

    /**
     * Ends the previous validation stream so that, after showBankView subscribes a new one, a
     * single stream drives Continue.
     */
    private void disposeValidation() {
        if (bankDisposable != null && !bankDisposable.isDisposed()) {
            bankDisposable.dispose();
        }
    }

    /**
     * Applies one visibility value to all six address layouts, country and state included; GONE is
     * passed when the same-address box is checked.
     */
    private void hideShowView(int value) {

        inputLayoutMailingAddress.setVisibility(value);
        inputLayoutAddressLine2.setVisibility(value);
        inputLayoutCountry.setVisibility(value);
        inputLayoutState.setVisibility(value);
        inputLayoutCity.setVisibility(value);
        inputLayoutZipCode.setVisibility(value);

    }


    /**
     *
     * This method is used for form validation
     *
     * */
    private boolean isBankFormValid(CharSequence routingNumber, CharSequence accountNumber, CharSequence confirmAccountNumber,
                                    CharSequence mailingAddress, CharSequence addressLine2, CharSequence firstName, CharSequence lastName,
                                    CharSequence city, CharSequence zipCode, Boolean isChecked) {

        // validAddress starts false, so with the box unchecked and an empty mailing address the
        // form fails without any address field showing an error.
        boolean validAddress = false, validCity = false;
        // The emptiness test comes first with &&, so an empty routing number, account number,
        // first or last name fails quietly: the helpers that set error text are skipped for it.
        boolean validRoutingNumber = !routingNumber.toString().isEmpty() && isFormValidRoutingNumber(routingNumber);
        boolean validAccountNumber = !accountNumber.toString().isEmpty() && isFormValidAccountNumber(accountNumber);
        // No outer emptiness test here; isFormValidConfirmAccountNumber itself returns false on
        // empty input without setting an error.
        boolean validConfirmAccountNumber = isFormValidConfirmAccountNumber(confirmAccountNumber);
        // Names match 0 to 49 characters of letters, the listed accented letters, whitespace,
        // apostrophe and the listed punctuation; inside the class ",-." is a range from comma to
        // period. With the emptiness test, 1 to 49 characters pass, so a 50-letter name fails.
        boolean validFirstName = !firstName.toString().isEmpty() && InputValidator.validateField(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name));
        boolean validLastName = !lastName.toString().isEmpty() && InputValidator.validateField(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name));

        // Reapplies the address visibility for the current checkbox value and uses that value to
        // decide whether the address fields count at all.
        boolean sameMailingAddressChecked = checkSameMailingAddress(isChecked);

        if(!sameMailingAddressChecked)
        {
            boolean validMailing = false, validAddressLine2 = false, zipCode1 = false;

            // Address fields are checked only when the mailing address has text; then each
            // validator runs in turn, so a valid street with an empty zip clears the street error
            // and shows the zip error in the same pass.
            if (!mailingAddress.toString().isEmpty()) {
                validMailing = isFormValidMailing(mailingAddress);
                validAddressLine2 = InputValidator.validateField(inputLayoutAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2));
                validCity = validAddressLine2 & (!city.toString().isEmpty() && isFormValidCity(city));
                zipCode1 = !zipCode.toString().isEmpty() && isFormValidZipCode(zipCode);
                validAddress = zipCode1 & validMailing & validCity;
            }

        }
        else
            validAddress = true;

        // All six flags must hold. With the box checked the address counts as valid, so only
        // routing, account, confirmation and the names decide.
        return validRoutingNumber & validAccountNumber & validConfirmAccountNumber & validFirstName & validLastName & validAddress;
    }



    /**
     * Length is the only test: at least five characters. Example: 1234 shows the account-number
     * error and fails, 12345 clears it and passes. Masked text is measured as shown, bullets
     * included.
     */
    private boolean isFormValidAccountNumber(CharSequence accountNumber) {

        // Only ensures inputAccountNumber has been looked up; status false skips showBankView.
        bankView(false, false);
        if (inputAccountNumber == null) {
            return false;
        } else {
            if (accountNumber.toString().length() >= 5) {
                inputAccountNumber.setError(null);
                return true;
            } else {
                Utils.setTextInputError(inputAccountNumber, getString(R.string.enter_valid_account_number));
                return false;
            }
        }
    }

    /**
     * Returns true without checking when the same-address box is checked. Otherwise the city may
     * hold up to 49 letters, listed accented letters, whitespace, apostrophe, period, slash or
     * hyphen; any digit fails, as in Albany 2.
     */
    private boolean isFormValidCity(CharSequence city) {

        if (materialCheckBox.isChecked()) {
            return true;
        } else {
            if (!Pattern.matches("^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", city)) {
                Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
                return false;
            } else {
                inputLayoutCity.setError(null);
                return true;
            }
        }
    }

    /**
     * An empty confirmation fails without showing an error. When the field shows the masked form,
     * the stored confirmation is compared instead of the bullets. The comparison is against the
     * current account field text, or against unmaskedAccountNumber while that field shows the
     * masked form. Case is ignored.
     */
    private boolean isFormValidConfirmAccountNumber(CharSequence confirmAccountNumber) {
        if (confirmAccountNumber.length() == 0) return false;

        String value = confirmAccountNumber.toString().contains(Consts.BULLET_CIRCLE) ? unmaskedConfirmAccountNumber : confirmAccountNumber.toString();
        String accountValue = etAccountNumber.getText().toString().contains(Consts.BULLET_CIRCLE) ? unmaskedAccountNumber : etAccountNumber.getText().toString();
        // equalsIgnoreCase only matters for letters: 12ab34 and 12AB34 count as the same number,
        // while 123456 and 123457 show the mismatch error.
        if (!accountValue.equalsIgnoreCase(value)) {
            Utils.setTextInputError(tilConfirmAccountNumberBank, getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same));
            return false;
        } else {
            tilConfirmAccountNumberBank.setError(null);
            return true;

        }

    }

    /**
     * Skipped when the box is checked. Otherwise 0 to 49 characters of letters, digits, listed
     * accented letters, whitespace, apostrophe and listed punctuation; isBankFormValid calls it
     * only for non-empty text.
     */
    private boolean isFormValidMailing(CharSequence mailingAddress) {

        if (materialCheckBox.isChecked()) {
            return true;
        } else {
            if (!Pattern.matches("^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", mailingAddress)) {
                Utils.setTextInputError(inputLayoutMailingAddress, getString(R.string.enter_mailing_address));
                return false;
            } else {
                inputLayoutMailingAddress.setError(null);
                return true;
            }
        }

    }

    /**
     * Looks the layout up here when needed, including the bank container, because validation can
     * run before bankView has stored these references.
     */
    private boolean isFormValidRoutingNumber(CharSequence routingNumber) {
        if (inputBankRoutingNumber == null) {
            if (bankView == null) {
                bankView = view.findViewById(R.id.includeBankAccount);
            }
            inputBankRoutingNumber = bankView.findViewById(R.id.tilRoutingBankAccount);
        }

        if (inputBankRoutingNumber != null) {
            // Only the length is tested: exactly 9 characters passes and clears the error, while 8
            // or 10 characters shows the routing-number error; the characters themselves are not
            // checked.
            if (routingNumber.toString().length() == 9) {
                inputBankRoutingNumber.setError(null);
                return true;
            } else {
                Utils.setTextInputError(inputBankRoutingNumber, getString(R.string.enter_routing_number));
                return false;
            }
        } else return false;
    }

    /**
     * Skipped when the box is checked. The country field text picks the pattern: CAN accepts
     * letter-digit-letter, an optional space, then digit-letter-digit, so K1A 0B1 and K1A0B1 pass;
     * any other country needs exactly five digits, so 12345 passes and 12345-6789 fails. Null or
     * empty input shows the zip error.
     */
    private boolean isFormValidZipCode(CharSequence input) {

        if (materialCheckBox.isChecked()) {
            return true;
        } else {
            if (input != null && input.length() != 0) {
                // Canadian postal code when Canada is selected, otherwise a 5 digit US zip code
                String regex = tvCountry.getText().toString().equals("CAN") ? "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$" : "^([0-9]{5})$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(input);
                boolean isValid = matcher.matches();

                if (!isValid) {
                    Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
                } else {
                    inputLayoutZipCode.setError(null);
                }
                return isValid;
            } else {
                Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
                return false;
            }
        }
    }

    /**
     * Adapter for combineLatest's array combiner. Text values go through Utils.toStringSafe and
     * index 9 is cast to Boolean. Any exception, such as a failed cast, is printed and yields
     * false, which disables Continue; a throwing combiner would instead end the stream with an
     * error.
     */
    Boolean validateBankForm(Object[] value) throws Exception {
        try {
            return isBankFormValid(Utils.toStringSafe(value[0]), Utils.toStringSafe(value[1]),
                    Utils.toStringSafe(value[2]), Utils.toStringSafe(value[3]), Utils.toStringSafe(value[4]), Utils.toStringSafe(value[5]), Utils.toStringSafe(value[6]), Utils.toStringSafe(value[7]), Utils.toStringSafe(value[8]), (Boolean) value[9]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A bank-button tap clears every bank field, routing number included, disables Continue and
     * restarts validation.
     */
    void onBankButtonClick(View it) {

        showBankView(true);

    }

    /**
     * Ignores false. On true it fills the country and state lists from the singleton's cache, then
     * posts false so the same true value is not applied again.
     */
    private void onDynamicCacheUpdated(SystemStatusViewModel systemStatusViewModel, Boolean hasData) {

        if (hasData) {
            // Requires the singleton to hold a response whenever true arrives; the returned
            // response is dereferenced without a null check.
            updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }

    }

    /**
     * Continue takes the posted visibility and the progress bar the opposite: VISIBLE shows the
     * button and hides the bar, while GONE or INVISIBLE hides the button and shows the bar.
     */
    private void onProgressBarStateChanged(ProgressBar progressBar1, Integer integer) {

        btnContinue.setVisibility(integer);
        progressBar1.setVisibility(integer == View.VISIBLE ? View.GONE : View.VISIBLE);

    }

    /**
     * Focus gain writes the real value back; focus loss saves the text, then masks it. The pattern
     * replaces each word character that has at least four more word characters after it, so
     * 123456789 becomes five bullets then 6789, 12345 gets one bullet, and 1234 stays unchanged.
     */
    void toggleAccountNumberMask(Boolean it) throws Exception {
        if (it) {
            etAccountNumber.setText(unmaskedAccountNumber);
        } else {
            // Saving must come before masking: afterwards the field holds bullets, and the
            // confirmation check and onContinueClick read this saved value whenever bullets are
            // present.
            unmaskedAccountNumber = etAccountNumber.getText().toString();
            String maskDetails = unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE);
            // setText fires textChanges, so validation reruns on the masked text; the bullet
            // checks in isFormValidConfirmAccountNumber read the saved values in that case.
            etAccountNumber.setText(maskDetails);

        }
    }

    /**
     * Same masking as toggleAccountNumberMask, applied to the confirmation field and
     * unmaskedConfirmAccountNumber.
     */
    void toggleConfirmAccountNumberMask(Boolean it) throws Exception {
        if (it) {
            editConfirmAccountNumber.setText(unmaskedConfirmAccountNumber);
        } else {
            unmaskedConfirmAccountNumber = editConfirmAccountNumber.getText().toString();
            String maskDetails = unmaskedConfirmAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE);
            editConfirmAccountNumber.setText(maskDetails);
        }
    }

    /**
     * Starts MainActivity with NEW_TASK and CLEAR_TOP, so activities above an existing
     * MainActivity in its task are closed, then finishes the host; getActivity must be non-null
     * here.
     */
    void onCancelClick(View it) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * profileApiCalled is set first so onProfileResponse acts on the result of this request.
     */
    void onContinueClick(View it) {
        profileApiCalled = true;

        if (isBankCall)

        {

            // Bullets mean the field is masked and the saved value is already current; plain text
            // is the real value and is saved.
            if (!etAccountNumber.getText().toString().contains(Consts.BULLET_CIRCLE)) {
                unmaskedAccountNumber = etAccountNumber.getText().toString();
            }

            if (!etRoutingNumber.getText().toString().contains(Consts.BULLET_CIRCLE)) {
                unmaskedRoutingNumber = etRoutingNumber.getText().toString();
            }

            // Keeping the numbers in the arguments lets onResume restore them when this fragment
            // is shown again, such as after going back from the next screen. newInstance always
            // supplies the bundle.
            getArguments().putString(ACC_NUMBER, unmaskedAccountNumber);
            getArguments().putString(ROU_NUMBER, unmaskedRoutingNumber);
            // Kept in a field so onProfileResponse can add the last four digits, profile id and
            // billing details when the view model answers; the routing number here is taken from
            // the field text.
            paymentInfo = new PrimaryPaymentMethodInfo(PaymentType.CHECKING, unmaskedAccountNumber, etRoutingNumber.getText().toString(), null, null, null);
            // Sends the checkbox state, the typed address and name fields, the unmasked account
            // number, the status-call response and the account details. The answer arrives through
            // profileVerificationResult and errorData, both observed in onCreateView.
            paymentViewModel.callProfileApiForBank(
                    materialCheckBox.isChecked(),
                    etRoutingNumber.getText().toString(),
                    unmaskedAccountNumber,
                    editMailingAddress.getText().toString(),
                    editAddressLine2.getText().toString(),
                    editCity.getText().toString(),
                    tvCountry.getText().toString(),
                    tvState.getText().toString(),
                    editZipCode.getText().toString(),
                    etFirstNameCreditCard.getText().toString(),
                    etLastNameCreditCard.getText().toString(), statusCallResponse, accountDetailsModel);

        }
        // The keyboard is hidden whether or not a request was sent.
        HideKeyboard.hideKeyboard(getActivity());
    }

    /**
     * Shows the message from errorState in a native dialog; errorState must be non-null.
     */
    void showErrorDialog(ErrorState errorState) {
        Utils.showNativeDialog(getActivity(), errorState.getErrorMessage());
    }

    /**
     * Ignores null and any result that arrives before Continue was pressed in this view.
     */
    void onProfileResponse(ProfileResponse profileResponse) {

        if (profileResponse != null && profileApiCalled) {

            // The profile id from the response goes into paymentInfo's account number. Each
            // getBillingInfo call builds a fresh BillingInfo from the current form or account
            // details, so the values come from the screen as it is now.
            paymentInfo.setLast4digits(profileResponse.getLast4Digits());
            paymentInfo.setAccountNumber(profileResponse.getProfileId());
            paymentInfo.setBillingAddressLine1(getBillingInfo().getBillingAddressLine());
            paymentInfo.setBillingAddressLine2(getBillingInfo().getBillingAddressLine2());
            paymentInfo.setState(getBillingInfo().getState());
            paymentInfo.setCity(getBillingInfo().getCity());
            paymentInfo.setCountry(getBillingInfo().getCountry());
            paymentInfo.setZipCode(getBillingInfo().getZipCode());
            paymentInfo.setZipCodePlus(getBillingInfo().getZipCodePlus());
            paymentInfo.setFirstName(getBillingInfo().getFirstName());
            paymentInfo.setLastName(getBillingInfo().getLastName());
            paymentInfo.setIsSameAsMailingAddress(getBillingInfo().getIsSameAsMailingAddress());
            PaymentInformationModel paymentInformationModel = paymentInfoGettingListener.getPaymentInfo();
            PayTypePayment payTypePayment = payTypePaymentListener.getPayTypePayment();
            // REPLACE when the payment info already has a primary method, otherwise ADD; the
            // action is stored as the enum's string form.
            if (paymentInformationModel.getPrimaryPaymentMethodInfo() != null) {
                payTypePayment.setPrimaryPaymentAction(String.valueOf(PaymentAction.REPLACE));
            } else {
                payTypePayment.setPrimaryPaymentAction(String.valueOf(PaymentAction.ADD));
            }
            payTypePayment.setPrimaryPaymentMethodInfo(paymentInfo);

            // Pushes the updated payment back through the listener before navigating, so the next
            // screen sees the new primary method.
            payTypePaymentListener.updatePayTypePayment(payTypePayment);

            // A secondary card whose type is in PaymentType's credit card list leads to the backup
            // payment screen; no secondary card, or one of another type, leads to the
            // add-secondary-card screen.
            if (paymentInformationModel.getSecondaryCardInfo() != null && PaymentType.getCreditCardsList().contains(paymentInformationModel.getSecondaryCardInfo().getCardType())) {
                openFragment(ReplenishmentBackupPaymentFragment.newInstance());
            } else {
                openFragment(ReplenishmentAddSecondaryCreditCardFragment.newInstance());
            }
        }
    }

    /**
     * Always attaches an empty arguments bundle; onContinueClick and onResume call getArguments
     * without a null check and need it.
     */
    public static PrimaryPaymentPptFragment newInstance() {
        PrimaryPaymentPptFragment fragment = new PrimaryPaymentPptFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A PayPerTripActivity host performs the change itself. Any other host replaces
     * flContainerPayType in the parent fragment manager with slide animations and adds it to the
     * back stack under the new fragment's class name, so Back returns here.
     */
    private void openFragment(Fragment fragment) {
        if (requireActivity() instanceof PayPerTripActivity) {
            ((PayPerTripActivity) requireActivity()).openFragment(fragment);

        } else {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            transaction.replace(R.id.flContainerPayType, fragment);
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();
        }
    }


    /**
     * Offers the text before the first hyphen of the first two accounttypes entries, so the array
     * needs at least two items; the field starts with the checking account label. onCreateView
     * hides the account type layout after filling it.
     */
    private void setAdapter() {
        final String[] options = getResources().getStringArray(R.array.accounttypes);
        String option1 = options[0].split("-")[0];
        String option2 = options[1].split("-")[0];

        tvAccountType.setText(getString(R.string.checking_account));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(tvAccountType.getContext(), R.layout.item_default_spinner, new String[]{
                option1, option2});
        tvAccountType.setAdapter(adapter);

    }

    /**
     * Order matters: fields are cleared and Continue disabled before the old validation is
     * disposed and a new one subscribed, so the new stream starts from the cleared fields and
     * re-enables Continue only once the form passes.
     */
    private void showBankView(boolean isClearAcc) {

        cardView.setVisibility(View.GONE);
        bankView.setVisibility(View.VISIBLE);

        viewEnable(btnBank);

        clearBankFields(isClearAcc);
        btnContinue.setEnabled(false);
        isBankCall = true;
        disposeValidation();
        bankValidation();

    }

    /**
     * Passes the country, state and zip views, their layouts, the cache and NY to
     * CountryStateHelper. The change listener does nothing, so isFormValidZipCode reads the
     * country text when it runs.
     */
    private void updateUIFromCache(DynamicCache dynamicCache) {

        CountryStateHelper.updateCountryAndStateLists(
                requireContext(),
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

    /**
     * Gives the button its selected look: card background, with stroke and icon tinted in the dark
     * primary color.
     */
    private void viewEnable(MaterialButton btnViews) {
        btnViews.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cardBack));
        btnViews.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)));
        btnViews.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)));
    }

    /**
     * Names come from the form, trimmed, in both cases. With the same-address box checked, the
     * address comes from the account details through Utils.checkPersonalInfo and the last argument
     * is Y; otherwise it comes from the trimmed form fields, the zip-plus is empty and the last
     * argument is N.
     */
    public BillingInfo getBillingInfo() {

        String firstName = etFirstNameCreditCard.getText().toString().trim();
        String lastName = etLastNameCreditCard.getText().toString().trim();
        if (materialCheckBox.isChecked()) {
            return new BillingInfo(firstName, "", lastName, Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2), Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE), Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODEPLUS),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY),
                    "Y");
        } else {
            return new BillingInfo(firstName, "", lastName,
                    editMailingAddress.getText().toString().trim(), editAddressLine2.getText().toString().trim(), editCity.getText().toString().trim(),
                    tvState.getText().toString().trim(), editZipCode.getText().toString().trim(),
                    "", tvCountry.getText().toString().trim(),
                    "N");

        }
    }

    /**
     * Inflates the layout, binds views, wires observers and starts validation. The activity-scoped
     * PaymentViewModel and ManualStatusLineViewModel are shared with other screens of the host
     * activity. Every field must be bound before bankValidation at the end, because its first
     * combined emission runs the validators at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_primary_payment, container, false);
        // Status-call and account-detail data are read from singletons when the view is created
        // and used later by the profile call, the same-address text and getBillingInfo.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        statusLineViewModel = new ViewModelProvider(requireActivity()).get(ManualStatusLineViewModel.class);
        paymentViewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        AccessibilityUtil.limitFontSize(getResources(), requireActivity().getWindowManager(), getActivity());

        /**
         * Find views.
         */
        btnContinue = view.findViewById(R.id.btnContinue);
        // Continue and the progress bar swap visibility whenever the view model posts a save
        // state.
        paymentViewModel.saveProgressBarState.observe(getViewLifecycleOwner(), visibility ->
                onProgressBarStateChanged(progressBar, visibility));

        profileApiCalled = false;

        View includeView = view.findViewById(R.id.includeBankAccount);
        etRoutingNumber = includeView.findViewById(R.id.etRoutingNumberBankAccount);
        etAccountNumber = includeView.findViewById(R.id.etAccountNumberBank);
        editConfirmAccountNumber = includeView.findViewById(R.id.etConfirmAccountNumberBank);
        tvAccountType = includeView.findViewById(R.id.tvAccountType);
        ivBankImage = includeView.findViewById(R.id.ivBankImage);
        if(Utils.isSpanishLanguage())
        {
            ivBankImage.setImageResource(R.drawable.checking_account_spanish);
        }
        copyMailingAddress = view.findViewById(R.id.copy_mailing_address);
        inputLayoutState = view.findViewById(R.id.inputLayoutState);
        inputLayoutCountry = view.findViewById(R.id.inputLayoutCountry);
        cardView = view.findViewById(R.id.creditCard);
        materialCheckBox = view.findViewById(R.id.same_mailing_address);
        etFirstNameCreditCard = includeView.findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = includeView.findViewById(R.id.etLastNameCreditCard);
        tilLastNameCreditCard = includeView.findViewById(R.id.tilLastNameCreditCard);
        tilFirstNameCreditCard = includeView.findViewById(R.id.tilFirstNameCreditCard);

        View parentlayout = view.findViewById(R.id.llPrimaryPaymentRootLayout);
        AccessibilityUtil.setPersonalInfoAnnouncement(parentlayout, getContext());
        editAddressLine2 = view.findViewById(R.id.editAddressLine2);
        inputLayoutState = view.findViewById(R.id.inputLayoutState);
        inputLayoutCountry = view.findViewById(R.id.inputLayoutCountry);
        editMailingAddress = view.findViewById(R.id.editMailingAddress);
        editCity = view.findViewById(R.id.editCity);
        editZipCode = view.findViewById(R.id.editZipcode);
        tvCountry = view.findViewById(R.id.tvCountry);
        tvState = view.findViewById(R.id.tvState);
        inputLayoutMailingAddress = view.findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = view.findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = view.findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = view.findViewById(R.id.inputLayoutZipCode);

        EditTextUtils.disableCopy(editMailingAddress,false);
        EditTextUtils.disableCopy(editAddressLine2,false);
        EditTextUtils.disableCopy(editCity,false);
        EditTextUtils.disableCopy(editZipCode,true);

        inputLayoutMailingAddress = view.findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = view.findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = view.findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = view.findViewById(R.id.inputLayoutZipCode);

        // Only checking accounts are submitted, as paymentInfo uses PaymentType.CHECKING, so the
        // account type field is hidden even though setAdapter fills it.
        view.findViewById(R.id.tilaccountType).setVisibility(View.GONE);

        View errorView = view.findViewById(R.id.includeErrorCheckingAccount);
        TextView errorMessageTextViewObjet = errorView.findViewById(R.id.tvErrorMessage);
        LinearLayout errorMessageLayoutObjet = errorView.findViewById(R.id.llErrorMessage);

        btnCard = view.findViewById(R.id.viewCard);
        btnBank = view.findViewById(R.id.viewBank);
        // Only the bank form is used here: the card button is hidden and showBankView hides the
        // card view.
        btnCard.setVisibility(View.GONE);

        EditTextUtils.disableCopy(etRoutingNumber,true);
        EditTextUtils.disableCopy(etAccountNumber,true);
        EditTextUtils.disableCopy(editConfirmAccountNumber,true);

        // Focus changes drive masking: gaining focus shows the real digits, losing it masks all
        // but the last four. RxView.focusChanges also emits the current focus state on subscribe.
        Observable accountNoFocus = RxView.focusChanges(etAccountNumber);
        Observable confirmAccountNoFocus = RxView.focusChanges(editConfirmAccountNumber);
        disposable.add(accountNoFocus.subscribe(isFocused -> {
            toggleAccountNumberMask((Boolean) isFocused);
        }));
        disposable.add(confirmAccountNoFocus.subscribe(isFocused -> {
            toggleConfirmAccountNumberMask((Boolean) isFocused);

        }));

        view.findViewById(R.id.btnCancel).setOnClickListener(this::onCancelClick);
        btnContinue.setOnClickListener(this::onContinueClick);

        paymentViewModel.errorData.observe(getViewLifecycleOwner(), errorState ->
                showErrorDialog(errorState));

        paymentViewModel.profileVerificationResult.observe(getViewLifecycleOwner(), profileResponse ->
                onProfileResponse(profileResponse));

        // Adapter, country lists and validation come last, after every view they read is bound.
        setAdapter();
        changeCountryAndState();
        bankValidation();

        // These watchers check the same patterns as the validators on each edit, in addition to
        // the combined validation stream.
        editMailingAddress.addTextChangedListener(new CommonTextWatcher(inputLayoutMailingAddress, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address)));
        editAddressLine2.addTextChangedListener(new CommonTextWatcher(inputLayoutAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2)));
        editCity.addTextChangedListener(new CommonTextWatcher(inputLayoutCity, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name)));
        etFirstNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name)));
        etLastNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name)));

        return view;
    }

    /**
     * Disposes the composite, after which it accepts no new subscriptions, then removes the
     * secure-flag layout listener from the root view.
     */
    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
        Utils.removeGlobalLayoutListener(view, layoutListener);
    }


    /**
     * clear rather than dispose keeps the composite usable, so a recreated view can add its
     * subscriptions again.
     */
    @Override
    public void onDestroyView() {
        disposable.clear();
        super.onDestroyView();
    }

    /**
     * Copy-paste restriction is reapplied when the host is an EZPassActivity, before the analytics
     * lifecycle is paused.
     */
    @Override
    public void onPause() {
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
        // The old listener is removed before a new one is installed, so repeated resumes do not
        // stack secure-flag listeners on the root view.
        Utils.removeGlobalLayoutListener(view, layoutListener);
        layoutListener = Utils.setSecureFlag(view, getActivity());
        ActionBarStatusesViewModel actionBarStatusesViewModel = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        actionBarStatusesViewModel.title.postValue(getString(R.string.primary_payment_method));
        statusLineViewModel.statusLine.postValue(StatusLine.PAYMENT);
        // Restores the saved numbers; the confirmation copy reads ACC_NUMBER so it matches the
        // restored account number.
        unmaskedRoutingNumber = getArguments().getString(ROU_NUMBER, "");
        unmaskedAccountNumber = getArguments().getString(ACC_NUMBER, "");
        unmaskedConfirmAccountNumber = getArguments().getString(ACC_NUMBER, "");

        // Later resumes call bankView(false, true), which keeps the routing value loaded above but
        // empties both account values and fields. The first resume checks the box and calls
        // bankView(true, true), which also empties unmaskedRoutingNumber, so the routing field is
        // set to an empty string at the end.
        if (!firstTymUpdate) {
            bankView(false, true);
        } else {
            firstTymUpdate = false;
            // Checking the box before the new validation stream subscribes makes it start in
            // same-address mode with the address fields hidden.
            materialCheckBox.setChecked(true);
            bankView(true, true);
        }
        // Country and state lists are refreshed on every resume, from the cache when present.
        changeCountryAndState();

        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytype_addnewaccount), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.paytype), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, null);
        // Runs after bankView has cleared the fields, so a routing number saved in the arguments
        // reappears in the field and triggers validation.
        etRoutingNumber.setText(unmaskedRoutingNumber);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onProgressVisibilityChanged(PrimaryPaymentPptFragment fragment, ProgressBar progressBar, Integer state) {
        // Forwards to the private progress handler, with the fragment passed in explicitly.
        fragment.onProgressBarStateChanged(progressBar, state);
    }

    public static void onSystemStatusChanged(PrimaryPaymentPptFragment fragment, SystemStatusViewModel systemStatusViewModel, Boolean hasData) {
        // Forwards to the private dynamic-cache handler, with the fragment passed in explicitly.
        fragment.onDynamicCacheUpdated(systemStatusViewModel, hasData);
    }
}
