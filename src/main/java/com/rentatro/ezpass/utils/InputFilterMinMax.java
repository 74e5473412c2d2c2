package com.rentatro.ezpass.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    /**
     * Judges the existing text followed by the new input, so an insertion in the middle is checked
     * as if appended. Unparsable or out-of-range results are rejected by returning "". For
     * example, with min 10 a first digit "1" is rejected, because 1 is below the range.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {

            // Append the new input to the existing text and check the resulting number
            String newVal = dest.toString() + source.toString();
            int input = Integer.parseInt(newVal);
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }

        return "";
    }

    // Check if input c is in between min a and max b and
    // returns corresponding boolean
    private boolean isInRange(int a, int b, int c) {
        // The bounds may be given in either order.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
