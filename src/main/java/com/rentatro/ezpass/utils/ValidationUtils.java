/*
 * Checks form input against patterns and length rules and reports the outcome both as a boolean
 * and as an error on the matching TextInputLayout. Each validator clears the error when its field
 * is empty or valid, and sets it through Utils.setTextInputError when it is not. An empty field
 * returns false from every standalone validator here. isAddressFormValid combines several field
 * checks and hands the ZIP check to isValidZipCode.
 */
package com.rentatro.ezpass.utils;

import android.content.Context;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

public class ValidationUtils {

    public static boolean isAddressFormValid(TextInputLayout addressInput, TextInputLayout address2Input, TextInputLayout cityInput,
                                             TextInputLayout zipInput, MaterialAutoCompleteTextView stateInput, Context context) {

        TextInputEditText addressLine1Input = ((TextInputEditText) addressInput.getEditText());
        TextInputEditText addressLine2Input = ((TextInputEditText) address2Input.getEditText());
        TextInputEditText mailingCityInput = ((TextInputEditText) cityInput.getEditText());
        TextInputEditText zipCodeInput = ((TextInputEditText) zipInput.getEditText());

        // Any layout without an edit text ends validation at once with false and leaves every
        // error unchanged.
        if (addressLine1Input == null || addressLine2Input == null || mailingCityInput == null || zipCodeInput == null)
            return false;
        // The {0,49} quantifier caps the line at 49 characters and lets an empty string match the
        // pattern.
        boolean isAddressValid = InputValidator.validateFieldWithShowError(addressInput,
                "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
                context.getString(R.string.enter_mailing_address));
        boolean isAddressLine2Valid = true;
        if (addressLine2Input.getText() != null) {
            if (addressLine2Input.getText().toString().isEmpty()) address2Input.setError(null);
            if (!addressLine2Input.getText().toString().isEmpty() && !InputValidator.validateFieldWithShowError(address2Input,
                    "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$",
                    context.getString(R.string.please_enter_a_valid_address_line_2)))
                isAddressLine2Valid = false;
        }
        // City allows letters, the listed accented letters, spaces, apostrophes, periods, slashes
        // and hyphens, but no digits.
        boolean isMailingCityValid = InputValidator.validateFieldWithShowError(cityInput,
                "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$",
                context.getString(R.string.please_enter_a_city_name));

        boolean isZipCodeValid = false;
        if (zipCodeInput.getText() != null) {
            // The state field's text picks the ZIP format, so stateInput must not be null.
            if (isValidZipCode(zipCodeInput.getText().toString(), stateInput.getText().toString(), zipInput, context)) {
                isZipCodeValid = true;
            }
        }

        // All four results are computed before they are combined, so every field shows its own
        // error even when an earlier one fails.
        return isAddressValid && isAddressLine2Valid && isMailingCityValid && isZipCodeValid;
    }

    public static boolean isFormValidAccountNumberConfirmShowError(CharSequence accountNumber, CharSequence accountNumberConfirm,
                                                                   String altMobile1, String altMobile2, TextInputLayout til, Context context) {
        // An empty confirmation clears the error but still reports invalid.
        if (accountNumberConfirm == null || accountNumberConfirm.toString().isEmpty()) {
            til.setError(null);
            return false;
        }
        // An error appears only when all three clauses hold. For example, accountNumber 123,
        // confirmation 456 and altMobile1 456 pass, because the second clause is false.
        // accountNumber, altMobile1 and altMobile2 must be non-null.
        if (!accountNumber.toString().equalsIgnoreCase(accountNumberConfirm.toString())
                && (altMobile1.isEmpty() || !altMobile1.equalsIgnoreCase(accountNumberConfirm.toString()))
                && (altMobile2.isEmpty() || !altMobile2.equalsIgnoreCase(accountNumber.toString()))) {
            Utils.setTextInputError(til, context.getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same));
            return false;
        }
        til.setError(null);
        return true;
    }

    public static boolean isFormValidAccountNumberShowError(CharSequence enteredNumber, TextInputLayout tilAccountNumber, Context context) {
        if (enteredNumber == null || enteredNumber.toString().isEmpty()) {
            tilAccountNumber.setError(null);
            return false;
        }else if (enteredNumber.toString().length() < 5) {
            Utils.setTextInputError(tilAccountNumber, context.getString(R.string.enter_valid_account_number));
            return false;
        }
        tilAccountNumber.setError(null);
        return true;
    }

    public static boolean isFormValidCvvShowError(TextInputEditText cvvInput, TextInputLayout tilCvv, CreditCardInputView creditCardInputView) {
        boolean isFormValid = false;
        // If any view is null or the CVV is empty, this block is skipped and the result stays
        // false.
        if (cvvInput != null && cvvInput.getText() != null &&
                !cvvInput.getText().toString().isEmpty() && tilCvv != null && creditCardInputView != null) {
            // Only length is checked: the AMEX card type needs exactly 4 characters, and every
            // other type exactly 3.
            if (creditCardInputView.cardTypeName.equals(PaymentType.AMEX.getFullName())) {
                isFormValid = cvvInput.getText().toString().length() == 4;
            }else {
                isFormValid = cvvInput.getText().toString().length() == 3;
            }
            if(!isFormValid){
                tilCvv.setErrorEnabled(true);
                Utils.setTextInputError(tilCvv, tilCvv.getContext().getResources().getString(R.string.enter_valid_cvv));
            }else{
                tilCvv.setError(null);
            }
        }
        // An empty CVV clears the error; this dereferences tilCvv, so tilCvv must be non-null
        // here.
        if(cvvInput != null && cvvInput.getText() != null && cvvInput.getText().toString().isEmpty()){
            tilCvv.setError(null);
        }
        return isFormValid;
    }

    public static boolean isFormValidRoutingNumberShowError(CharSequence enteredRoutingNumber, TextInputLayout tilRoutingNumber, Context context) {
        if (enteredRoutingNumber == null || enteredRoutingNumber.toString().isEmpty()) {
            tilRoutingNumber.setError(null);
            return false;
        }else if (enteredRoutingNumber.toString().length() <= 2) {
            Utils.setTextInputError(tilRoutingNumber, context.getString(R.string.enter_routing_number));
            return false;
        }
        tilRoutingNumber.setError(null);
        return true;
    }

    public static boolean isValidZipCode(CharSequence zipText, String stateName, TextInputLayout til, Context context) {
        String pattern;
        // "CAN", ignoring case, selects the Canadian format, which accepts "K1A0B1" and the spaced
        // form "K1A 0B1".
        if (stateName != null && stateName.equalsIgnoreCase("CAN")) {
            pattern = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
        } else {
            pattern = "^([0-9]{5})$";
        }

        // Empty text clears the error and returns false; null text skips both checks and returns
        // true.
        if(zipText != null && zipText.length() == 0) {
            til.setError(null);
            return false;
        }
        // Input is trimmed first, so a padded 12345 still matches the five-digit pattern.
        if (zipText != null && !Pattern.matches(pattern, zipText.toString().trim())) {
            Utils.setTextInputError(til, context.getString(R.string.please_enter_a_zip_code));
            return false;
        }
        til.setError(null);
        return true;
    }

}
