/*
 * Static helpers that set up Android EditText fields and tidy text for display. disableCopy fixes
 * the input type, blocks the copy and paste action mode and can attach a focus listener. The
 * capitalisation helpers split on whitespace or underscores, drop empty pieces and rejoin
 * title-cased words with single spaces. Other helpers attach TextWatchers that toggle the password
 * eye icon or force plate numbers to upper case, or replace a field's input filters.
 */
package com.rentatro.ezpass.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class EditTextUtils {
    public static void disableCopy(EditText text, boolean b)
    {
        disableCopy(text, b, false, false);
    }

    /**
     * Public wrappers over the private token helpers, giving callers the same empty test and
     * capitalisation used inside the stream pipelines below.
     */
    public static boolean isNotEmptyForUnderScore(String token)
    {
        return isNonEmptyTokenUnderScore(token);
    }
    public static boolean isNotEmptyForSingleSpace(String token)
    {
        return isNonEmptyTokenSingleSpace(token);
    }
    public static String capitalizeFirstLetterWithSingleSpace(String token)
    {
        return capitalizeTokenSingleSpace(token);
    }
    public static String capitalizeFirstLetterWithUnderScore(String token)
    {
        return capitalizeTokenUnderScore(token);
    }
    /**
     * isNumber wins over isPassword: a number field gets plain TYPE_CLASS_NUMBER and the password
     * flag is ignored.
     */
    public static void disableCopy(EditText text, boolean isNumber, boolean disableKeyboardOnFocus, boolean isPassword)
    {
        if(isNumber)
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
        else {
            if(isPassword)
                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            else
                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }

        text.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        // This replaces the transformation set by a password input type, so password characters
        // show in clear until securePasswordFields masks them again.
        text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        if(disableKeyboardOnFocus)
            text.setOnFocusChangeListener(new BlankOnActiveListener(text));
    }

    /**
     * Null yields an empty string; otherwise the token is lowercased and trimmed before its first
     * character is raised, e.g. " nEW york " becomes "New york".
     */
    public static String firstCapital(String token){
        if(token == null){
            return "";
        }
        return StringUtils.capitalize(token.toLowerCase().trim());
    }

    /**
     * Splitting on one whitespace character leaves empty tokens where spaces repeat; the filter
     * drops them, so "  jOHN   smith" becomes "John Smith". A null name throws
     * NullPointerException at trim.
     */
    public static String firstLetterCapitalWithSingleSpace(String name) {
        return Stream.of(name.trim().split("\\s")).filter(token -> isNonEmptyTokenSingleSpace(token)).map(token -> capitalizeTokenSingleSpace(token)).collect(Collectors.joining(" "));
    }
    /**
     * Pieces are rejoined with spaces, not underscores: "ACCOUNT__HOLDER_name" gives "Account
     * Holder Name".
     */
    public static String firstLetterCapitalWithUnderScore(String name) {
        return Stream.of(name.trim().split("_")).filter(token -> isNonEmptyTokenUnderScore(token)).map(token -> capitalizeTokenUnderScore(token)).collect(Collectors.joining(" "));
    }

    /**
     * This function is used to manage the input text/password views
     * <br>- the eye-icon is shown only while the field holds text that is not all asterisks
     * <br>- the cursor position is kept while the text changes
     *
     * @param context        the activity holding the views
     * @param textLayout     the ID for the layout containing the editText
     * @param textEditTextID the ID for the edit text
     */
    public static void hideEyeWithoutData(Activity context,int textLayout, int textEditTextID)
    {

        TextInputLayout layout = context.findViewById(textLayout);
        EditText editText = context.findViewById(textEditTextID);
        editText.addTextChangedListener(new TextWatchAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //To control the position of the cursor
                int startCursorPosition = editText.getSelectionStart();
                int endCursorPosition = editText.getSelectionEnd();

                String editStr = "";
                if(s != null)
                    editStr = String.valueOf(s);
                // Blank text and text made only of asterisks, such as a masked "******"
                // placeholder, keep the toggle off; "ab**" turns it on.
                if(StringUtils.isNotBlank(editStr) && !editStr.matches("\\*+")) {
                    layout.setPasswordVisibilityToggleEnabled(true);
                } else {
                    layout.setPasswordVisibilityToggleEnabled(false);
                }

                // getSelectionStart returns -1 when the field has no cursor, and then nothing is
                // restored.
                if(startCursorPosition != -1) {
                    if(endCursorPosition != - 1)
                        editText.setSelection(startCursorPosition, endCursorPosition);
                    else
                        editText.setSelection(startCursorPosition);
                }
            }
        });
    }

    private static boolean isNonEmptyTokenSingleSpace(String token){
        return !token.isEmpty();
    }
    /**
     * Needs at least one character, since substring(0,1) throws on an empty token; the stream
     * callers filter empties out first.
     */
    private static String capitalizeTokenSingleSpace(String token){
        return token.substring(0,1).toUpperCase() + token.substring(1).toLowerCase();
    }
    private static boolean isNonEmptyTokenUnderScore(String token){
        return !token.isEmpty();
    }
    private static String capitalizeTokenUnderScore(String token){
        return token.substring(0,1).toUpperCase() + token.substring(1).toLowerCase();
    }

    public static void securePasswordFields(TextInputEditText editText) {
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Upper case is enforced three ways: the cap-characters keyboard flag, the AllCaps filter and
     * the watcher below. The new filter array replaces any earlier filters and caps the text at 10
     * characters.
     */
    public static void setAllCapsTextPlateNumber(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)} );

        editText.addTextChangedListener(new TextWatcher() {
            private boolean isUppercasing = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // setText inside afterTextChanged calls this watcher again; the flag makes that
                // nested call return at once instead of recursing without end.
                if (!isUppercasing) {
                    isUppercasing = true;

                    // Save current cursor position
                    int start = editText.getSelectionStart();
                    int end = editText.getSelectionEnd();

                    // Convert text to uppercase
                    String upperCaseText = s.toString().toUpperCase();
                    // setText runs the filters again; the saved selection is then clamped to the
                    // new length because setSelection throws IndexOutOfBoundsException for a
                    // position past the end.
                    editText.setText(upperCaseText);

                    // Restore cursor position
                    editText.setSelection(Math.min(start, upperCaseText.length()), Math.min(end, upperCaseText.length()));

                    isUppercasing = false;
                }
            }
        });
    }

    /**
     * Replaces every filter already on the field with this single length cap.
     */
    public static void setMaxLength(TextInputEditText editText, int lengthFilter) {
        int maxLength = lengthFilter;
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filterArray);
    }

}
