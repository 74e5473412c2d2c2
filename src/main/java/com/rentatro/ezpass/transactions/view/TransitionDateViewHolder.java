/*
 * A list header that shows one date. bind first asks DateFormatter.formatDate for the label. If
 * that yields the empty string, it parses the text itself with the pattern MM/dd/yyyy HH:mm:ss.SSS
 * and writes a full month-name date in Spanish or US English, adding the localized "today" prefix
 * when the date is the current day. Any exception leaves the label as it was.
 */
package com.rentatro.ezpass.transactions.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.DateFormatter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class TransitionDateViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "TransitionDateViewHolde";
    private View mView;

    public TransitionDateViewHolder(@NonNull View itemView) {
        super(itemView);
        mView = itemView;
    }

    public void bind(String item) {
        try {
            Locale selectLocale;
            String dateFormat="";
            //get the device language
            String deviceLang = Locale.getDefault().getDisplayLanguage();
            //check for spanish
            if(deviceLang.contains("español")){
                selectLocale = new Locale("es","ES");
            }
            //default is English
            else {
                selectLocale = Locale.US;
            }

            dateFormat =  DateFormatter.formatDate(item);
            if(dateFormat == "") {
                // Fallback path. The time part is parsed but dropped by LocalDate.from, so
                // "14:07:09.000" on any day compares by day only.
                DateTimeFormatter inputFormatterWithTime = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss.SSS", selectLocale);
                // MMMM prints the full month name in the chosen locale, and dd pads the day to two
                // digits.
                DateTimeFormatter outputFormatterWithTime = DateTimeFormatter.ofPattern("MMMM dd, yyyy", selectLocale);
                LocalDate date = LocalDate.from(inputFormatterWithTime.parse(item));
                // LocalDate.now uses the device's default time zone to decide whether the date is
                // today.
                if (date.isEqual(LocalDate.now())) {
                    dateFormat = NJZPASSApp.getContext().getResources().getString(R.string.today) + " - " + date.format(outputFormatterWithTime);
                } else {
                    dateFormat = date.format(outputFormatterWithTime);
                }
            }
            // setting the date format to string
             TextView txtTag = mView.findViewById(R.id.tvDatePosted);
             txtTag.setText(dateFormat);

        } catch (Exception e) {
            // The date label is left unchanged when the date cannot be formatted
        }
    }
}
