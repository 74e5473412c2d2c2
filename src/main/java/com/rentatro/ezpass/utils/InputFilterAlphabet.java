/*
 * Rejects a whole insertion when any inserted character is not a letter, by returning an empty
 * replacement; null keeps letter-only input unchanged.
 */
package com.rentatro.ezpass.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterAlphabet implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++)
            if (!Character.isLetter(source.charAt(i)))
                return "";

        return null;
    }
}
