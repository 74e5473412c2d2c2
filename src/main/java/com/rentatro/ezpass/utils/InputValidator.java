/*
 * Checks the text of a TextInputLayout's field against a full-match regular expression.
 * validateField treats empty text as valid and never shows an error. validateFieldWithShowError
 * treats empty text as invalid without an error and shows regexErrorMessage when the pattern
 * fails. Both clear the error on success.
 */
package com.rentatro.ezpass.utils;

import com.rentatro.ezpass.common.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

public class InputValidator {
    public static boolean validateField(TextInputLayout editText, String validationRegex, String regexErrorMessage) {


        // The cast needs the layout to wrap a TextInputEditText; another EditText type throws
        // ClassCastException.
        TextInputEditText textInputEditText = (TextInputEditText) editText.getEditText();
        if (textInputEditText == null) {
            return false;
        }
        String text = "";
        if (textInputEditText.getText() != null) {
            text = textInputEditText.getText().toString();
        }

        // A failing field keeps whatever error it already shows.
        if (!text.isEmpty() && !Pattern.matches(validationRegex, text)) {
            return false;
        } else {
            editText.setError(null);
        }
        return true;
    }
    public static boolean validateFieldWithShowError(TextInputLayout editText, String validationRegex, String regexErrorMessage) {


        TextInputEditText textInputEditText = (TextInputEditText) editText.getEditText();
        if (textInputEditText == null) {
            return false;
        }
        String text = "";
        if (textInputEditText.getText() != null) {
            text = textInputEditText.getText().toString();
        }

        if (text.isEmpty()) {
            editText.setError(null);
            return false;
        }else if (!Pattern.matches(validationRegex, text)) {
            Utils.setTextInputError(editText, regexErrorMessage);
            return false;
        }
        else {
            editText.setError(null);
        }
        return true;
    }
}
