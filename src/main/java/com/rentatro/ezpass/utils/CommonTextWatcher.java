/*
 * Revalidates a TextInputLayout's text against a regex on every change. It clears the error on a
 * match and shows the given message otherwise.
 */
package com.rentatro.ezpass.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentatro.ezpass.common.Utils;
import com.google.android.material.textfield.TextInputLayout;

public class CommonTextWatcher implements TextWatcher {

    private final TextInputLayout layout;
    private final String errorMsg;
    private final String regex;

    public CommonTextWatcher(TextInputLayout layout,  String regex,String errorMsg) {
        this.layout = layout;
        this.regex = regex;
        this.errorMsg = errorMsg;

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Trimmed before matching, so "  12 " is checked as "12".
        String value = charSequence.toString().trim();
        validate(value);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void validate(String value) {
            // String.matches needs the whole value to fit the regex, not just part of it.
            if (value.matches(regex)) {
                layout.setError(null);
            } else {
                Utils.setTextInputError(layout, errorMsg);
            }


    }

}
