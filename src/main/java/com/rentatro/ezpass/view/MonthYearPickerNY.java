/*
 * Wraps a text field that cannot be typed into inside a TextInputLayout and keeps the picked
 * month, the picked year and a validity flag as fields. The constructor adds the field and sends
 * taps to showPicker, which builds a new dialog with two NumberPickers on each tap. Done goes
 * through onDoneClick to setSelectedMonthYear, which updates the ints, the flag and the shown text
 * together, then sets or clears the error. setText fills the same three fields from a stored
 * string instead. A zero in selectedMonth or selectedYear means nothing has been picked.
 */
package com.rentatro.ezpass.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.rentatro.ezpass.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * Card expiry field. The text field is not typed into: a tap opens a month and year picker, and
 * Done writes "MM/YYYY". getMonth() gives the two-digit month and getYear() the four-digit year;
 * isValidDate() is true once a month not in the past has been picked (or a caller restored a
 * stored expiry with setValidDate(true)).
 */
public class MonthYearPickerNY extends TextInputLayout {

    private final TextInputEditText editText;
    /**
     * Holds 1 to 12 after a good pick, 0 when nothing is picked; selectedYear likewise holds a
     * four-digit year or 0.
     */
    private int selectedMonth;
    private int selectedYear;
    private boolean validDate;
    /**
     * The dialog and both pickers are replaced on every showPicker and are read back by
     * onDoneClick.
     */
    private Dialog pickerDialog;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public MonthYearPickerNY(Context context) {
        this(context, null);
    }

    public MonthYearPickerNY(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new TextInputEditText(getContext());
        // With focus, long click and input type all turned off, no keyboard or selection menu
        // opens, so the click listener is the only way to change the value.
        editText.setFocusable(false);
        editText.setClickable(true);
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(v -> showPicker());
        addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A hint given through the XML attributes wins; the default hint is set only when none was
        // given.
        if (getHint() == null) setHint(context.getString(R.string.month_year_picker_hint));
    }

    public TextInputEditText getTextInputEditText() {
        return editText;
    }

    /** Two-digit month ("01" to "12"), or "" when nothing is picked. */
    public String getMonth() {
        return selectedMonth == 0 ? "" : String.format(Locale.US, "%02d", selectedMonth);
    }

    /** Four-digit year, or "" when nothing is picked. */
    public String getYear() {
        return selectedYear == 0 ? "" : String.valueOf(selectedYear);
    }

    public boolean isValidDate() {
        return validDate;
    }

    public void setValidDate(boolean validDate) {
        this.validDate = validDate;
    }

    /** Shows a stored expiry ("M/YYYY", "MM/YY" ...) or clears the field with "". */
    public void setText(String text) {
        // The text is shown exactly as given, even when it cannot be parsed; the state is reset
        // first, so a failed parse leaves nothing picked.
        editText.setText(text);
        selectedMonth = 0;
        selectedYear = 0;
        validDate = false;
        if (text == null || !text.contains("/")) return;
        String[] parts = text.split("/");
        try {
            int month = Integer.parseInt(parts[0].trim());
            int year = Integer.parseInt(parts[1].trim());
            // Two-digit years are read as 2000s: "3/27" gives month 3 and year 2027.
            if (year < 100) year += 2000;
            // An out-of-range month such as "13/2030" leaves month and year at 0 and validDate
            // false.
            if (month >= 1 && month <= 12) {
                selectedMonth = month;
                selectedYear = year;
                validDate = !isExpired(month, year);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
            // Unreadable text stays shown but counts as no valid date.
        }
    }

    public void setSelectedMonthYear(int month, int year) {
        // Uses the same two-digit rule; a month outside 1 to 12 is still stored and shown, but
        // validDate is then false.
        if (year < 100) year += 2000;
        selectedMonth = month;
        selectedYear = year;
        validDate = month >= 1 && month <= 12 && !isExpired(month, year);
        // Example: month 4 and year 2031 show as "04/2031".
        editText.setText(String.format(Locale.US, "%02d/%d", month, year));
    }

    /**
     * An expiry counts as expired only once its month has ended: the current month of the current
     * year is still valid, and the month before it is expired. Calendar.MONTH counts from zero,
     * hence the +1.
     */
    private static boolean isExpired(int month, int year) {
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year < currentYear || (year == currentYear && month < currentMonth);
    }

    private void showPicker() {
        Context context = getContext();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Opens on the picked month, or on the current month when none is picked.
        monthPicker.setValue(selectedMonth == 0 ? now.get(Calendar.MONTH) + 1 : selectedMonth);
        yearPicker = new NumberPicker(context);
        // Years run from the current year to 20 years ahead.
        yearPicker.setMinValue(currentYear);
        yearPicker.setMaxValue(currentYear + 20);
        // A stored year before the range opens on the current year and one after it opens on the
        // last year, so setValue always gets a value inside the range.
        yearPicker.setValue(selectedYear < currentYear ? currentYear : Math.min(selectedYear, currentYear + 20));
        pickers.addView(monthPicker);
        pickers.addView(yearPicker);
        Button done = new Button(context);
        done.setText(R.string.month_year_picker_done);
        done.setOnClickListener(v -> onDoneClick(this, v));
        root.addView(pickers);
        root.addView(done);
        pickerDialog = new Dialog(context);
        pickerDialog.setContentView(root);
        pickerDialog.show();
    }

    /** Done in the picker: takes the chosen month and year and closes the picker. */
    public static void onDoneClick(MonthYearPickerNY picker, View view) {
        // The pickers are null only if Done runs before showPicker has built them.
        if (picker.monthPicker != null && picker.yearPicker != null) {
            picker.setSelectedMonthYear(picker.monthPicker.getValue(), picker.yearPicker.getValue());
            // The error under the field is cleared for a valid month and set to the expired
            // message otherwise.
            picker.setError(picker.validDate ? null : picker.getContext().getString(R.string.month_year_picker_expired));
        }
        if (picker.pickerDialog != null) picker.pickerDialog.dismiss();
    }
}
