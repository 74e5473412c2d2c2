/*
 * Clears an EditText as soon as it gains focus, and offers a static check for text made only of
 * zeros.
 */
package com.rentatro.ezpass.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class BlankOnActiveListener implements View.OnFocusChangeListener {

    private final EditText field;

    public BlankOnActiveListener(EditText field) {

        this.field = field;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            field.setText("");
        }
    }
    public static boolean isPlaceholderText(TextView textView) {
    // Passes only for one or more zeros: "000" is true, while "" and "0a" are false.
    return textView.getText().toString().matches("0+");
    }
}
