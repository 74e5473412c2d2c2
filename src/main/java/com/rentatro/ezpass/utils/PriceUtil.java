/*
 * Formats money amounts as display strings: a grouped two-decimal form for text views, and plain
 * two-decimal strings rounded half-up through BigDecimal. The BigDecimal, double and string
 * overloads all funnel into convertBigDecimalToPrice, and formatAmountWithCommas builds on
 * amountWithComma and also picks the text color.
 */
package com.rentatro.ezpass.utils;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentatro.ezpass.common.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class PriceUtil {

    public static String amountWithComma(String amount) {
        if (amount != null){
            if (!amount.isEmpty()){
                // Text that is not a double leaves 0.0, so unparseable input shows as "0.00"
                // rather than throwing.
                double doubleValue = 0.0;
                if (Utils.isDouble(amount)) {
                    doubleValue = Double.parseDouble(amount);
                }
                // Locale.US fixes comma grouping and a dot decimal whatever the device locale;
                // with Math.abs the sign is dropped, so "-1234.5" becomes "1,234.50".
                DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                format.applyPattern("#,##0.00");
                return format.format(Math.abs(doubleValue));
            }
        }
        return "0.00";
    }

    // convert big decimal to price
    public static String convertBigDecimalToPrice(BigDecimal amount) {
        // Half-up rounding to two places: 2.345 gives "2.35", 7 gives "7.00".
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    // convert big decimal to price
    public static String convertDoubleToPrice(BigDecimal amount) {
        return convertBigDecimalToPrice(amount);
    }

    // convert double to price
    public static String convertDoubleToPrice(double amount) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499…,
        // rounds to "2.67".
        BigDecimal bigDecimalAmount = new BigDecimal(amount);
        return convertBigDecimalToPrice(bigDecimalAmount);
    }

    // convert numeric string to price
    public static String convertDoubleToPrice(String amount) {
        // Null or blank input gives an empty string, not "0.00".
        if (amount == null || amount.trim().isEmpty()) {
            return "";
        }
        if (isValidNumeric(amount)) {
            BigDecimal bigDecimalAmount = new BigDecimal(amount);
            return convertBigDecimalToPrice(bigDecimalAmount);
        }
        // Non-numeric text is passed back unchanged instead of formatted.
        return amount;
    }

    public static String convertIntegerToPrice(double fieldValue) {
        // No rounding or padding: this is Double's own string form, so 5 becomes "5.0".
        return fieldValue + "";
    }

    private static boolean isValidNumeric(String input) {
        if (input == null || input.trim().isEmpty()) {
            return false;
        }
        try {
            BigDecimal value = new BigDecimal(input);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void formatAmountWithCommas(TextView txtView, String amount, boolean isRed) {
        // A null or empty amount shows the dash string and leaves the current text color as it
        // was.
        if (amount != null) {
            if (!amount.isEmpty()) {
                txtView.setText(amountWithComma(amount.toString()));
                if (isRed) {
                    txtView.setTextColor(ContextCompat.getColor(txtView.getContext(), com.rentatro.ezpass.R.color.colorRed));
                } else {
                    txtView.setTextColor(ContextCompat.getColor(txtView.getContext(), com.rentatro.ezpass.R.color.colorBlack));
                }
            } else {
                txtView.setText(txtView.getContext().getResources().getString(com.rentatro.ezpass.R.string.dash));
            }
        } else {
            txtView.setText(txtView.getContext().getResources().getString(com.rentatro.ezpass.R.string.dash));
        }
    }
}
