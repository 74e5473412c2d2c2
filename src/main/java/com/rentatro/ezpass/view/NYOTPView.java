package com.rentatro.ezpass.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One-time-code field: six digits typed into a single field (AccessibilityUtil reads the digits
 * out one by one).
 */
public class NYOTPView extends AppCompatEditText {

    public NYOTPView(Context context) {
        this(context, null);
    }

    public NYOTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
