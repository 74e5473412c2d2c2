/*
 * Acts as an InputFilter limiting what address, city and plate fields accept: returning "" rejects
 * the inserted text, null keeps it, and for plates an upper-cased copy replaces it.
 */
package com.rentatro.ezpass.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class SpecifiedCharFilterAddress implements InputFilter {

    private FilterType filterType;

    public SpecifiedCharFilterAddress(FilterType filterType) {
        this.filterType = filterType;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Address and city patterns test only the inserted text, not the resulting field, so their
        // 49-character bound applies per insertion.
        if (filterType == FilterType.ADDRESS_LINES) {
            Pattern specialCharPattern = Pattern.compile("^[A-Za-z0-9áéíñóúüÁÉÍÑÓÚÜ&,-.@:;_/()#$!\\s']{0,49}$");
            if (!specialCharPattern.matcher(source.toString()).matches()) {
                return "";
            }

        } else if (filterType == FilterType.CITY) {
            Pattern specialCharPattern = Pattern.compile("^[A-Za-záéíñóúüÁÉÍÑÓÚÜ\\s'./-]{0,49}$");
            if (!specialCharPattern.matcher(source.toString()).matches()) {
                return "";
            }
        } else if (filterType == FilterType.PLATE_NUMBER) {
            // Builds the text the field would hold after the edit, with the input trimmed and
            // upper-cased; "ab1" typed into an empty field becomes "AB1", and an 11th character is
            // rejected.
            String enteredChar = source.toString().trim().toUpperCase();
            String resultingTxt = dest.toString().substring(0, dstart)
                    + enteredChar
                    + dest.toString().substring(dend);

            Pattern specialCharPattern = Pattern.compile("^[A-Z0-9]{0,10}$");
            if (!specialCharPattern.matcher(resultingTxt).matches()) {

                return "";
            }
            return enteredChar;
        }
        return null;
    }

}
