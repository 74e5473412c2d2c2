/*
 * Static helpers shared by the app's screens. They read fields from the cached account-details,
 * status-call, toll-bill and sign-up models by enum key, and the check methods give an empty
 * string or zero instead of null. They turn raw amounts, dates, card, phone and e-mail text into
 * display form, and they build the common dialogs, progress dialog, export sheet and
 * residency-plan dialogs. The logout and session helpers reset logged-in flags in NJZPASSApp and
 * start a login or auto-logout screen as a new, cleared task. Static fields carry state between
 * calls: the card-scan launcher and callback set by initStripeCard and used by present, the last
 * device-data session id, the open export sheet and the address-update listener. Received pushes
 * go to PushNotificationHandler, and getFinalNotifications later merges them with the server's
 * list.
 */
package com.rentatro.ezpass.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.AutoLogOutActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.AddressUpdateCallback;
import com.rentatro.ezpass.callbacks.CardScanCallback;
import com.rentatro.ezpass.database.MainDatabase;
import com.rentatro.ezpass.database.models.Notification;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.FinancialInfo;
import com.rentatro.ezpass.enums.PTBInfo;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.ReplenishmentInfo;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.enums.StatusCallTBM;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.MerchantIdRequestModel;
import com.rentatro.ezpass.model.NSFSuccessResponse;
import com.rentatro.ezpass.model.PushServiceRequestModel;
import com.rentatro.ezpass.model.correspondence.Correspondence;
import com.rentatro.ezpass.model.info.AccountInfoModel;
import com.rentatro.ezpass.model.info.FinancialInformation;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.info.ReplenishmentInfoModel;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.model.status_call.StatusCallTBMResponse;
import com.rentatro.ezpass.notification.view.NotificationsViewHolder;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.Pagination;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanDetailsGraphQLRequest;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanDetailsGraphQLVariables;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.push_notifications.PushNotificationHandler;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.JalvafenDeviceDataCollector;
import com.rentatro.ezpass.utils.NixieFlowPopUpDataUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide static helpers: reading the cached account, status-call and toll-bill models by enum
 * key, formatting amounts, dates, card and phone numbers, showing the common dialogs and progress,
 * redirecting after logout or session expiry, and storing received push notifications.
 */
public class Utils {

    private static final String TAG = "Utils";

    /** Date pattern the backend uses for plain dates. */
    private static final String SERVER_DATE = "MM/dd/yyyy";
    /** Date pattern the backend uses for notification and transaction timestamps. */
    private static final String SERVER_DATE_TIME = "MM/dd/yyyy HH:mm:ss";

    /** Receives the address-update result from the address dialogs of the current screen. */
    private static AddressUpdateCallback myAddressUpdateListener;

    /** The launcher and callback registered by initStripeCard for the card-scan screen. */
    private static ActivityResultLauncher<Intent> cardScanLauncher;
    private static CardScanCallback cardScanCallback;

    /** Last device-data session id collected for card and bank payments. */
    private static String jalvafenSessionId = "";

    /** The open export sheet, kept so a second tap does not stack sheets. */
    private static BottomSheetDialog exportPopup;

    /** Action of the card-scan screen; resolved by an installed scanner when there is one. */
    public static final String ACTION_SCAN_CARD = "com.rentatro.ezpass.action.SCAN_CARD";
    /**
     * Extra of the scanner's result intent that holds the card number; handleCardScanResult reads
     * it and ignores a result that lacks it.
     */
    public static final String EXTRA_SCANNED_CARD_NUMBER = "SCANNED_CARD_NUMBER";

    /**
     * Only static members; the private constructor keeps the class from being instantiated.
     */
    private Utils() {
    }

    // ---------------------------------------------------------------------------------------
    // Callbacks
    // ---------------------------------------------------------------------------------------

    /** The two buttons of the export sheet. */
    public interface OnExportPopUpButtonClicked {
        /**
         * onCsvExportClicked dismisses the sheet before calling this.
         */
        void csvButtonClicked();

        /**
         * onPdfExportClicked dismisses the sheet before calling this.
         */
        void pdfButtonClicked();
    }

    /** A dialog button whose handler needs a context. */
    public interface OnButtonClickedWithContext {
        /**
         * Receives the activity that onDialogButtonClicked was given, so the handler can start
         * screens or open dialogs from it.
         */
        void buttonClicked(Context context);
    }

    // ---------------------------------------------------------------------------------------
    // Null and text helpers
    // ---------------------------------------------------------------------------------------

    public static boolean isNotNullOrEmpty(String value) {
        // Blank text and the literal word null in any case count as empty, so a server field sent
        // as "null", " null " or spaces is treated like a missing one.
        return value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim());
    }

    /**
     * Delegates to isNotNullOrEmpty, so the literal text "null" is also invalid here.
     */
    public static boolean isValidString(String value) {
        return isNotNullOrEmpty(value);
    }

    public static String getEmptyIfNull(String value) {
        // Callers use this before string calls and setText, so a missing server field shows as
        // nothing rather than raising a NullPointerException.
        return value == null ? "" : value;
    }

    public static String toStringSafe(Object value) {
        // Uses the object's own toString, so a number becomes its decimal text and null becomes
        // the empty string.
        return value == null ? "" : value.toString();
    }

    public static boolean containsHtml(String text) {
        // Looks for anything shaped like an opening or closing tag, such as "<b>" or "</p>". A "<"
        // followed by a space or digit, as in "a < 5", does not count, so plain text with
        // comparisons is not rendered as HTML.
        return text != null && Pattern.compile("<[a-zA-Z/][^>]*>").matcher(text).find();
    }

    public static boolean isInteger(String value) {
        // Blank text is rejected before parsing, and surrounding spaces are allowed: " 42 " is an
        // integer. "4.0" and "2147483648" are not, because Integer.parseInt needs a whole number
        // in int range.
        if (value == null || value.trim().isEmpty()) return false;
        try {
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String value) {
        // Accepts anything Double.parseDouble takes after trimming, which includes "1e3", "NaN"
        // and "Infinity"; classifyNumber is the stricter digits-only check.
        if (value == null || value.trim().isEmpty()) return false;
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True when the text is a plain number (integer or decimal) that can be parsed. */
    public static boolean classifyNumber(String value) {
        // Digits with an optional leading minus and an optional fraction that has at least one
        // digit: "-12.50" passes, while "12.", ".5", "+3", "1e3" and "1,000" do not.
        return value != null && value.trim().matches("^-?\\d+(\\.\\d+)?$");
    }

    public static float parseFloatSafe(String value) {
        // Arabic-Indic digits are mapped first, then commas and the dollar sign are removed, so
        // "$1,234.50" parses as 1234.5; anything still not a number gives 0 instead of an
        // exception.
        if (value == null) return 0f;
        try {
            return Float.parseFloat(normalizeArabicNumber(value).replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double convertStringToDouble(String value) {
        // Same cleaning as parseFloatSafe, in double precision. The amount formatters and
        // getStatusCollectionAmount go through this, so a null or unparsable amount counts as zero
        // there.
        if (value == null) return 0d;
        try {
            return Double.parseDouble(normalizeArabicNumber(value).replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** Replaces Arabic-Indic digits and separators that some keyboards type with ASCII ones. */
    public static String normalizeArabicNumber(String value) {
        // Null gives the empty string, so the parse helpers can chain string calls on the result.
        if (value == null) return "";
        StringBuilder builder = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            // Both digit ranges (U+0660 to U+0669 and U+06F0 to U+06F9) hold zero to nine in
            // order, so the offset from the range start is the digit: U+0663 becomes '3'. The
            // Arabic decimal and thousands separators become '.' and ',' so the parse helpers can
            // strip the comma; any other character is copied unchanged.
            if (c >= '\u0660' && c <= '\u0669') builder.append((char) ('0' + (c - '\u0660')));
            else if (c >= '\u06F0' && c <= '\u06F9') builder.append((char) ('0' + (c - '\u06F0')));
            else if (c == '\u066B') builder.append('.');
            else if (c == '\u066C') builder.append(',');
            else builder.append(c);
        }
        return builder.toString();
    }

    /** The text after the last "~" of a "key~value" entry, or the whole text without one. */
    public static String extractTildeSuffix(String value) {
        if (value == null) return "";
        // lastIndexOf makes the last tilde the split point: "12~North~Main" yields "Main", and
        // text without a tilde is returned trimmed; null gives the empty string.
        int index = value.lastIndexOf('~');
        return index >= 0 ? value.substring(index + 1).trim() : value.trim();
    }

    /** The values of "key~value" entries, in list order. */
    public static List<String> getValues(List<String> list) {
        // Null entries are skipped and a null list gives an empty one. Entries without a tilde are
        // kept whole but trimmed, so "7~Cash" and " Card" give ["Cash", "Card"].
        List<String> values = new ArrayList<>();
        if (list != null) {
            for (String item : list) {
                if (item == null) continue;
                values.add(item.contains("~") ? extractTildeSuffix(item) : item.trim());
            }
        }
        return values;
    }

    public static String getValueByKey(Map<String, String> map, String key) {
        // A null map or key, a missing key and a key mapped to null all give the empty string, so
        // callers need not tell them apart.
        if (map == null || key == null) return "";
        String value = map.get(key);
        return value == null ? "" : value;
    }

    public static String getKeyByValue(Map<String, String> map, String value) {
        // Returns the key of the first entry, in the map's iteration order, whose value equals the
        // given one; null matches null. With duplicate values in a HashMap, which key wins is not
        // defined. No match gives the empty string.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (Objects.equals(entry.getValue(), value)) return entry.getKey();
            }
        }
        return "";
    }

    /** Masks card numbers, bank account numbers and SSNs found in free text before it is sent. */
    public static String securePiiData(String text) {
        // Each pass works on the text the previous one produced. Digits already starred by the
        // card pattern are no longer digits when the SSN and bank patterns run.
        if (text == null) return "";
        String result = maskMatches(text, Consts.CREDIT_CARD_REGEX);
        result = maskMatches(result, Consts.SSN_PATTERN);
        result = maskMatches(result, Consts.BANK_ACCOUNT_SIMPLE_REGEX);
        return result;
    }

    private static String maskMatches(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String found = matcher.group();
            StringBuilder masked = new StringBuilder();
            // The digits of the match are counted first, because which digits stay visible depends
            // on the total. Separators such as spaces or dashes are copied as they are and not
            // counted.
            int digits = 0;
            for (char c : found.toCharArray()) if (Character.isDigit(c)) digits++;
            int seen = 0;
            for (char c : found.toCharArray()) {
                if (Character.isDigit(c)) {
                    seen++;
                    // The last four digits stay visible only when the match has more than eight
                    // digits; shorter matches are starred completely. "1234-5678-9012-3456" has 16
                    // digits, so digits 13 to 16 stay and it becomes "****-****-****-3456".
                    // "123-45-6789" has 9 digits and gives "***-**-6789".
                    masked.append(seen > digits - 4 && digits > 8 ? c : '*');
                } else masked.append(c);
            }
            // quoteReplacement keeps a '$' or backslash inside the matched text from being read as
            // a group reference by appendReplacement.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(masked.toString()));
        }
        // Copies the text after the last match; without it the tail of the input would be lost.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    public static boolean isValidUsername(String userName, String regex) {
        // matches needs the whole name to fit the regex, not just a part of it; a null name or
        // regex is invalid.
        return userName != null && regex != null && userName.matches(regex);
    }

    /** Checks an e-mail, showing the field error when it is not valid. */
    public static boolean isValidEmail(Context context, TextInputLayout layout, String email) {
        // The address is trimmed before the platform e-mail pattern checks it, so surrounding
        // spaces do not fail the check; the caller still holds the untrimmed text.
        boolean valid = email != null && !email.trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
        if (layout != null) {
            // A valid address passes a null error, which clears any earlier message on the field
            // through setTextInputError.
            setTextInputError(layout, valid ? null : context.getString(R.string.email_address_invalid));
        }
        return valid;
    }

    public static String getCopiedString(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service, an empty clipboard, a missing clip or a clip with no items all
        // give the empty string.
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip() == null
                || clipboard.getPrimaryClip().getItemCount() == 0) return "";
        // Only the first item is read; coerceToText gives text for a uri or intent item as well as
        // for plain text.
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Amounts
    // ---------------------------------------------------------------------------------------

    /** "$1,234.50"; a negative value shows as "-$1,234.50". withDollar false leaves out the sign. */
    public static String formatAmount(String amount, boolean withDollar) {
        // Parsing goes through convertStringToDouble, so "$1,234.5" and "1234.5" give the same
        // result and unparsable text formats as zero.
        double value = convertStringToDouble(amount);
        DecimalFormat format = new DecimalFormat(Consts.PATTERN, DecimalFormatSymbols.getInstance(Locale.US));
        // The absolute value is formatted and the minus is placed in front of the dollar sign by
        // hand, so -12 gives "-$" followed by the formatted 12. The US symbols keep comma grouping
        // and a dot decimal under a Spanish default locale.
        String text = format.format(Math.abs(value));
        return (value < 0 ? "-" : "") + (withDollar ? "$" : "") + text;
    }

    public static String formatAmount(String amount) {
        return formatAmount(amount, true);
    }

    public static String formatAmount(double amount) {
        // String.valueOf of a large double can give exponent text such as "1.0E7";
        // Double.parseDouble reads that back, so the formatted amount is still right.
        return formatAmount(String.valueOf(amount), true);
    }

    public static String formattedAmount(Context context, String amount) {
        // Gives the same text as formatAmount(amount, true).
        return formatAmount(amount, true);
    }

    public static String formattedAmount(Context context, double amount) {
        return formatAmount(String.valueOf(amount), true);
    }

    /** The amount as plain text with two decimals, without the dollar sign or grouping. */
    public static String getAmt(String amount) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.345 rounds HALF_UP to
        // "2.35" and "$1,000" gives "1000.00"; toPlainString keeps large values out of exponent
        // form.
        return BigDecimal.valueOf(convertStringToDouble(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatNumber(String number) {
        // Only text that isInteger accepts is grouped, which means whole numbers in int range.
        // Other text, including decimals, comes back as given, and null comes back as empty.
        // "1234567" becomes "1,234,567".
        if (!isInteger(number)) return getEmptyIfNull(number);
        return String.format(Locale.US, "%,d", Long.parseLong(number.trim()));
    }

    public static String formatNumber(int number) {
        // Locale.US keeps the comma as the group separator whatever the device language.
        return String.format(Locale.US, "%,d", number);
    }

    // ---------------------------------------------------------------------------------------
    // Cached account details (AccountDetailsModel)
    // ---------------------------------------------------------------------------------------

    public static String checkPersonalInfo(AccountDetailsModel model, PersonalInfo key) {
        // Delegates to the PersonalInfoModel overload; a model without personal information yields
        // the empty string there.
        if (model == null) return "";
        return checkPersonalInfo(model.getPersonalInformation(), key);
    }

    public static String checkPersonalInfo(PersonalInfoModel info, PersonalInfo key) {
        // Each key maps to one getter. A null section or key, and any key without a case, give the
        // empty string, so the result can go straight into setText.
        if (info == null || key == null) return "";
        switch (key) {
            case ACCOUNT_NAME:
                return getEmptyIfNull(info.getAccountName());
            case EMAIL_ADDRESS:
                return getEmptyIfNull(info.getEmailAddress());
            case FIRST_NAME:
                return getEmptyIfNull(info.getFirstName());
            case LAST_NAME:
                return getEmptyIfNull(info.getLastName());
            case MIDDLE_INITIAL:
                return getEmptyIfNull(info.getMiddleInitial());
            case ADDRESSLINE1:
                return getEmptyIfNull(info.getAddressLine1());
            case ADDRESSLINE2:
                return getEmptyIfNull(info.getAddressLine2());
            case CITY:
                return getEmptyIfNull(info.getCity());
            case STATE:
                return getEmptyIfNull(info.getState());
            case ZIPCODE:
                return getEmptyIfNull(info.getZipCode());
            case CELL_PHONE:
                return getEmptyIfNull(info.getCellPhone());
            case ZIPCODEPLUS:
                return getEmptyIfNull(info.getZipCodePlus());
            case COUNTRY:
                return getEmptyIfNull(info.getCountry());
            case COMPLETE_MAILING_ADDRESS:
                // The full address is assembled from its parts through buildAddress rather than
                // read from a single field.
                return buildAddress(info.getAddressLine1(), info.getAddressLine2(), info.getCity(), info.getState(),
                        info.getZipCode(), info.getZipCodePlus(), info.getCountry());
            case MOBILE_ALERTS:
                return getEmptyIfNull(info.getMobileAlerts());
            case USER_NAME:
                return getEmptyIfNull(info.getUserName());
            case DAY_TIME_PHONE:
                return getEmptyIfNull(info.getDayTimePhone());
            case DBA_NAME:
                return getEmptyIfNull(info.getDbaName());
            case EVENING_PHONE:
                return getEmptyIfNull(info.getEveningPhone());
            case FAX:
                return getEmptyIfNull(info.getFax());
            case PIN:
                return getEmptyIfNull(info.getPin());
            default:
                return "";
        }
    }

    /** "line1, line2\ncity, state zip-plus4" (empty parts are left out). */
    private static String buildAddress(String line1, String line2, String city, String state, String zip,
                                       String zipPlus, String country) {
        // Line one is always appended, even when empty; line two joins it after a comma only when
        // it holds text other than blank or "null".
        StringBuilder builder = new StringBuilder();
        builder.append(getEmptyIfNull(line1).trim());
        if (isNotNullOrEmpty(line2)) builder.append(", ").append(line2.trim());
        // The city, state and zip line is built separately so the newline goes in only when both
        // lines have text. Line "L1", city "C", state "S", zip "Z" and plus-four "P" give "L1\nC,
        // S Z-P".
        StringBuilder second = new StringBuilder();
        if (isNotNullOrEmpty(city)) second.append(city.trim());
        if (isNotNullOrEmpty(state)) second.append(second.length() > 0 ? ", " : "").append(state.trim());
        if (isNotNullOrEmpty(zip)) {
            second.append(second.length() > 0 ? " " : "").append(zip.trim());
            // The plus-four suffix is written only after a zip, so a lone plus-four never appears.
            if (isNotNullOrEmpty(zipPlus)) second.append("-").append(zipPlus.trim());
        }
        // Without line one, the second line starts the result with no leading newline.
        if (second.length() > 0) builder.append(builder.length() > 0 ? "\n" : "").append(second);
        return builder.toString();
    }

    public static String checkAccountInfo(AccountDetailsModel model, AccountInfo key) {
        // A null account section or key gives the empty string for every key, as do keys without a
        // case.
        if (model == null || model.getAccountInformation() == null || key == null) return "";
        AccountInfoModel info = model.getAccountInformation();
        switch (key) {
            case ACCOUNT_NUMBER:
                return getEmptyIfNull(info.getNumber());
            case ACCOUNT_TYPE:
                return getEmptyIfNull(info.getType());
            case ACCOUNT_STATUS:
                return getEmptyIfNull(info.getStatus());
            case CHALLENGE_QUESTIONS:
                return getEmptyIfNull(info.getChallengeQuestion());
            case CHALLENGE_ANSWER:
                return getEmptyIfNull(info.getChallengeAnswer());
            default:
                return "";
        }
    }

    public static String checkFinancialInfo(AccountDetailsModel model, FinancialInfo key) {
        // A null financial section or key gives the empty string; keys without a case fall to the
        // default.
        if (model == null || model.getFinancialInformation() == null || key == null) return "";
        FinancialInformation info = model.getFinancialInformation();
        switch (key) {
            case PPT_FLAG:
                return getEmptyIfNull(info.getPptFlag());
            case FINANCIAL_STATUS:
                return getEmptyIfNull(info.getFinancialStatus());
            case STATEMENT_DELIVERY_METHOD:
                return getEmptyIfNull(info.getStatementDeliveryMethod());
            default:
                return "";
        }
    }

    public static String checkReplenishmentInfo(AccountDetailsModel model, ReplenishmentInfo key) {
        // The replenishment type is returned for any non-null key.
        if (model == null || model.getReplenishmentInformation() == null || key == null) return "";
        return getEmptyIfNull(model.getReplenishmentInformation().getType());
    }

    public static double getOverViewFinancialBalance(AccountDetailsModel model) {
        // Each level of the chain is checked, so a partly filled cached model reads as a zero
        // balance instead of throwing.
        if (model == null || model.getFinancialInformation() == null
                || model.getFinancialInformation().getCurrentBalance() == null) return 0d;
        return model.getFinancialInformation().getCurrentBalance().doubleValue();
    }

    public static double getOverViewReplenishmentThreshold(AccountDetailsModel model) {
        // A missing section or threshold reads as zero.
        if (model == null || model.getReplenishmentInformation() == null
                || model.getReplenishmentInformation().getAutomaticReplenishmentThreshold() == null) return 0d;
        return model.getReplenishmentInformation().getAutomaticReplenishmentThreshold().doubleValue();
    }

    public static double getOverViewReplenishmentAmount(AccountDetailsModel model) {
        // A missing replenishment section gives zero.
        if (model == null || model.getReplenishmentInformation() == null) return 0d;
        return model.getReplenishmentInformation().getSuggestedReplenishmentAmount();
    }

    public static PersonalInfoModel getOverViewPersonalInformation(Context context) {
        // Reads the cached overview from OverviewSingleton. A missing model or section gives a new
        // empty PersonalInfoModel, so callers can call its getters without a null check.
        AccountDetailsModel model = OverviewSingleton.getInstance().getOverviewModel();
        if (model == null || model.getPersonalInformation() == null) return new PersonalInfoModel();
        return model.getPersonalInformation();
    }

    /** True for a manually replenished (pay-per-trip) account with a balance below zero. */
    public static boolean isManualAndNegativeBalance(AccountDetailsModel model) {
        if (model == null) return false;
        // Manual means the replenishment type contains PPT or MANUAL in any case, or the PPT flag
        // is "Y". Type "ppt-card" with balance -5 gives true, and an automatic type with flag "Y"
        // and balance -0.01 gives true. A zero balance gives false either way.
        String type = checkReplenishmentInfo(model, ReplenishmentInfo.TYPE);
        boolean manual = type.toUpperCase(Locale.US).contains("PPT") || type.toUpperCase(Locale.US).contains("MANUAL")
                || "Y".equalsIgnoreCase(checkFinancialInfo(model, FinancialInfo.PPT_FLAG));
        return manual && getOverViewFinancialBalance(model) < 0;
    }

    /**
     * Saving a new payment method from Add Funds is allowed only for a non-negative result balance:
     * the current balance plus the amount being paid.
     */
    public static boolean enableSaveToggleForAddFunds(AccountDetailsModel model, float sum) {
        // A missing model counts as a zero balance. Balance -20 with sum 15 gives -5 and false;
        // with sum 20 it gives 0 and true.
        return getOverViewFinancialBalance(model) + sum >= 0;
    }

    public static boolean enableSaveToggleForAddFunds(AccountDetailsModel model, double sum) {
        return getOverViewFinancialBalance(model) + sum >= 0;
    }

    public static void setMailingAddress(TextView textView, PersonalInfoModel info) {
        // A null view is skipped; a null info gives an empty text, not a dash.
        if (textView == null) return;
        textView.setText(checkPersonalInfo(info, PersonalInfo.COMPLETE_MAILING_ADDRESS));
    }

    public static String formatAddress(BillingInfoModel info) {
        // The billing model has one address line and no plus-four, so both are passed as null:
        // "L1", "C", "S", "Z" give "L1\nC, S Z".
        if (info == null) return "";
        return buildAddress(info.getAddressLine(), null, info.getCity(), info.getState(), info.getZipCode(), null, null);
    }

    // ---------------------------------------------------------------------------------------
    // Status call
    // ---------------------------------------------------------------------------------------

    public static String checkStatusCallInfo(StatusCallResponse response, StatusCall key) {
        // A null response or key gives the empty string for every key.
        if (response == null || key == null) return "";
        switch (key) {
            case MAXIMUM_AMOUNT_ONETIME_PAYMENT:
                return getEmptyIfNull(response.getMaximumAmountOneTimePayment());
            case ACH_INITIAL_LIMIT:
                return getEmptyIfNull(response.getAchInitialLimit());
            case NFS_LOCK_FLAG:
                // The boolean fields of the response become "Y" or "N", so every key can be read
                // through this one string method and through checkStatusCallInfoBool.
                return response.getNsfLockFlag() ? "Y" : "N";
            case ACH_LOCKED:
                return response.getAchLocked() ? "Y" : "N";
            case CHARGE_BACK_FLAG:
                return response.getChargeBackFlag() ? "Y" : "N";
            case AGENCYID:
                return getEmptyIfNull(response.getAgencyId());
            case PUSH_NOTIFICATIONS:
                return getEmptyIfNull(response.getPushNotifications());
            case ACCOUNT_TYPE:
                return getEmptyIfNull(response.getAccountType());
            case COLLECTION_STATUS:
                return getEmptyIfNull(response.getCollectionStatus());
            case FIRST_TIME_LOGIN:
                return getEmptyIfNull(response.getFirstTimeLogin());
            case NIXIE_FLAG:
                return getEmptyIfNull(response.getNixieFlag());
            case SETTING_REVIEW_FLAG:
                return getEmptyIfNull(response.getSettingsReviewFlag());
            case LICENSE_REVIEW_FLAG:
                return getEmptyIfNull(response.getLicenseReviewFlag());
            case COMMUNICATION_PREF_FLAG:
                return getEmptyIfNull(response.getCommunicationPrefFlag());
            case COLLECTION_AMOUNT:
                return getEmptyIfNull(response.getCollectionAmount());
            case CELL_PHONE:
                return getEmptyIfNull(response.getCellPhone());
            case EMAIL_ADDRESS:
                return getEmptyIfNull(response.getEmailAddress());
            case SMS_OPTIONS:
                return getEmptyIfNull(response.getSmsoptions());
            case EMAIL_OPT_FLAG:
                return getEmptyIfNull(response.getEmailOptflag());
            case OTG_ALLOWED:
                return getEmptyIfNull(response.getOtgAllowed());
            case DEVICE_REQUEST:
                return getEmptyIfNull(response.getDeviceRequest());
            case LOST_OR_STOLEN:
                return getEmptyIfNull(response.getLostorStolen());
            case SUPPLIES_ELIGIBLE:
                return getEmptyIfNull(response.getSuppliesEligible());
            case TRANSPONDER_MAX_ALLOWED:
                return getEmptyIfNull(response.getTransponderMaximumAllowed());
            case VEHICLE_MAX_ALLOWED:
                return getEmptyIfNull(response.getVehicleMaximumAllowed());
            case ADDRESS_UPDATE:
                return getEmptyIfNull(response.getAddressUpdate());
            case VEHICLE_DELETES:
                return getEmptyIfNull(response.getVehicleDeletes());
            case VEHICLE_UPDATES:
                return getEmptyIfNull(response.getVehicleUpdates());
            case RESIDENT_DISCOUNTED:
                return getEmptyIfNull(response.getResidentDiscounted());
            case VEHICLE_INSERTS:
                return getEmptyIfNull(response.getVehicleInserts());
            case SR_FLAG:
                return response.isSrFlag() ? "Y" : "N";
            case CLOSE_ACCOUNT_FLAG:
                return getEmptyIfNull(response.getCloseAccountFlag());
            case MAX_TRANSACTION_ALLOWED_DAYS:
                return getEmptyIfNull(response.getMaximumTransactionAllowedDays());
            case TRANSACTION_DATE_RANGE:
                return getEmptyIfNull(response.getTransactionDateRange());
            case PAYMENT_PERDAY_LIMIT_REACHED:
                return getEmptyIfNull(response.getHasNumberOfPaymentsPerDayLimitReached());
            case MIN_ONETIME_PAYMENT_ACH:
                return getEmptyIfNull(response.getMinimumAmountOneTimePaymentForAch());
            case MAX_ONETIME_PAYMENT_ACH:
                return getEmptyIfNull(response.getMaximumAmountOneTimePaymentForAch());
            case MIN_ONETIME_PAYMENT_CC:
                return getEmptyIfNull(response.getMinimumAmountOneTimePaymentForCc());
            case MAX_ONETIME_PAYMENT_CC:
                return getEmptyIfNull(response.getMaximumAmountOneTimePaymentForCc());
            default:
                // Keys without a case give the empty string, which checkStatusCallInfoBool reads
                // as false.
                return "";
        }
    }

    public static String checkStatusCallInfoString(StatusCallResponse response, StatusCall key) {
        // Same result as checkStatusCallInfo.
        return checkStatusCallInfo(response, key);
    }

    /** The flag as a boolean: "Y" or "true" (any case) is true. */
    public static boolean checkStatusCallInfoBool(StatusCallResponse response, StatusCall key) {
        String value = checkStatusCallInfo(response, key);
        // The comparison ignores case: "y", "TRUE" and the "Y" written for boolean fields are
        // true; "", "N" and any other text are false.
        return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    public static String checkStatusCallTBMInfo(StatusCallTBMResponse response, StatusCallTBM key) {
        // Only the listed keys are read from the toll-bill status response; other keys and a null
        // response give the empty string.
        if (response == null || key == null) return "";
        switch (key) {
            case SMS_OPTIONS:
                return getEmptyIfNull(response.getSmsoptions());
            case EMAIL_STATUS:
                return getEmptyIfNull(response.getEmailStatus());
            case CELL_PHONE_STATUS:
                return getEmptyIfNull(response.getCellPhoneStatus());
            case INV_AGENCYID:
                return getEmptyIfNull(response.getInvAgencyId());
            case EMAIL_ADDRESS:
                return getEmptyIfNull(response.getEmailAddress());
            case CELL_PHONE:
                return getEmptyIfNull(response.getCellPhone());
            default:
                return "";
        }
    }

    /** The collection amount from the cached status call, 0 when absent. */
    public static double getStatusCollectionAmount(Context context) {
        // Reads the cached StatusCallSingleton response. An empty or unparsable amount becomes 0
        // through convertStringToDouble.
        return convertStringToDouble(checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(),
                StatusCall.COLLECTION_AMOUNT));
    }

    /**
     * A status call answered with the default (placeholder) response: the account type is
     * STATUS_CALL_DEFAULT, which means the session is no longer valid.
     */
    public static boolean getDefaultResponse(String accountType) {
        // The comparison ignores case; a null account type is not the default response.
        return Consts.STATUS_CALL_DEFAULT.equalsIgnoreCase(accountType);
    }

    /** Payment methods usable for a payment: bank accounts are left out while ACH is locked. */
    public static List<PaymentTypeModel> getValidExistingPaymentMethods(StatusCallResponse response, List<PaymentTypeModel> list) {
        // A new list is returned and the input is not changed; a null input gives an empty list.
        List<PaymentTypeModel> valid = new ArrayList<>();
        if (list == null) return valid;
        // A null response counts as ACH not locked, so every method passes.
        boolean achLocked = response != null && response.getAchLocked();
        for (PaymentTypeModel model : list) {
            if (model == null) continue;
            // A model without a masked card number is taken as a bank account. With ACH locked, a
            // list of one card and one bank account keeps only the card; null entries are always
            // dropped.
            boolean isBank = model.getMaskedCardNumber() == null || model.getMaskedCardNumber().isEmpty();
            if (isBank && achLocked) continue;
            valid.add(model);
        }
        return valid;
    }

    // ---------------------------------------------------------------------------------------
    // Toll bills (PTBInvoices) and sign-up request
    // ---------------------------------------------------------------------------------------

    public static String checkPtbInvoicesInfo(PTBInvoices model, PTBInfo key) {
        // A null model or key gives the empty string; keys without a case go to the default.
        if (model == null || key == null) return "";
        switch (key) {
            case CELL_PHONE:
                return getEmptyIfNull(model.getCellPhone());
            case ADDRESSLINE1:
                return getEmptyIfNull(model.getAddressLine());
            case ADDRESSLINE2:
                return getEmptyIfNull(model.getAddressLine2());
            case CITY:
                return getEmptyIfNull(model.getCity());
            case COUNTRY:
                return getEmptyIfNull(model.getCountry());
            case STATE:
                return getEmptyIfNull(model.getState());
            case DAYTIMEPHONE:
                return getEmptyIfNull(model.getDayTimePhone());
            case EMAIL_ADDRESS:
                return getEmptyIfNull(model.getEmailAddress());
            case ZIPCODE:
                return getEmptyIfNull(model.getZipCode());
            case ZIPCODEPLUS:
                return getEmptyIfNull(model.getZipCodePlus());
            case CONTACTNAME:
                return getEmptyIfNull(model.getContactName());
            case ACCOUNTNUMBER:
                return getEmptyIfNull(model.getAccountNumber());
            case FIRSTNAME:
                return getEmptyIfNull(model.getFirstName());
            case LASTNAME:
                return getEmptyIfNull(model.getLastName());
            case PAYALLAGENCYID:
                return getEmptyIfNull(model.getPayAllAgencyId());
            case PAYALL_PROCESS_CATEGORY:
                return getEmptyIfNull(model.getPayAllProcessCategory());
            case ACCOUNT_TYPE:
                return getEmptyIfNull(model.getAccountType());
            default:
                return "";
        }
    }

    public static double checkPtbInvoicesTotalDue(PTBInvoices model) {
        // A null model gives zero due.
        return model == null ? 0d : model.getTotalDue();
    }

    /** AGENCY_ID and PROCESS_CATEGORY of the pay-all request of a toll bill. */
    public static Map<String, String> getAgencyIdAndProcessCategory(PTBInvoices model) {
        // Both values go through checkPtbInvoicesInfo, so a missing model gives a map holding two
        // empty strings rather than missing keys.
        Map<String, String> map = new HashMap<>();
        map.put(Consts.AGENCY_ID, checkPtbInvoicesInfo(model, PTBInfo.PAYALLAGENCYID));
        map.put(Consts.PROCESS_CATEGORY, checkPtbInvoicesInfo(model, PTBInfo.PAYALL_PROCESS_CATEGORY));
        return map;
    }

    /** Agency and process category for a toll-bill payment: the bill's own, else the looked-up bills'. */
    public static Map<String, String> getAgencyIdAndProcessCategory(PayBillModel model) {
        // Starts from the cached toll-bill lookup in PTBCallSingleton. When the bill carries its
        // own agency id, that id replaces the cached one; the process category always comes from
        // the cached lookup.
        PTBInvoices invoices = PTBCallSingleton.getInstance().getPtbInvoiceRes();
        Map<String, String> map = getAgencyIdAndProcessCategory(invoices);
        if (model != null && isNotNullOrEmpty(model.getPayAllAgencyId())) {
            map.put(Consts.AGENCY_ID, model.getPayAllAgencyId());
        }
        return map;
    }

    public static String checkSignupBaseRequestModel(SignUpBaseRequestModel model, SignupRequest key) {
        // A null model or key gives the empty string.
        if (model == null || key == null) return "";
        switch (key) {
            case COMPLETE_ADDRESS_MAILING:
                // Fields under the account-holder or plans part read as empty when that part is
                // missing.
                return model.getAccountHolderSignUpModel() == null ? ""
                        : getEmptyIfNull(model.getAccountHolderSignUpModel().getCompleteMailingAddress());
            case IS_DIGITAL_WALLET:
                return model.getAccountHolderSignUpModel() == null ? ""
                        : getEmptyIfNull(model.getAccountHolderSignUpModel().getIsDigitalWallet());
            case AGENCY_ID:
                return model.getAccountHolderSignUpModel() == null ? ""
                        : getEmptyIfNull(model.getAccountHolderSignUpModel().getAgencyId());
            case BALANCE:
                return getEmptyIfNull(model.getBalance());
            case REPLENISHMENT_METHOD_NAME:
                return model.getPlansDataModel() == null ? ""
                        : getEmptyIfNull(model.getPlansDataModel().getReplenishmentMethodName());
            case TRANSPONDER_NUMBER:
                return getEmptyIfNull(model.getTransponderNo());
            case ACCOUNT_NUMBER:
                return getEmptyIfNull(model.getAccountNumber());
            case FROM_PAY_TOLL:
            case FROM_OTG_SIGNUP:
            case IS_CONVERSION_FLAG:
            case OPEN_PLANS:
                // The boolean keys are answered by checkSignupBaseRequestModelBool and written as
                // "Y" or "N". Any key sent there must have its own case in that method, otherwise
                // the two methods call each other without end.
                return checkSignupBaseRequestModelBool(model, key) ? "Y" : "N";
            default:
                return "";
        }
    }

    public static boolean checkSignupBaseRequestModelBool(SignUpBaseRequestModel model, SignupRequest key) {
        // A null model or key gives false.
        if (model == null || key == null) return false;
        switch (key) {
            case FROM_PAY_TOLL:
                return model.isFromPayToll();
            case FROM_OTG_SIGNUP:
                return model.isFromOtgSignup();
            case IS_CONVERSION_FLAG:
                return model.getAccountHolderSignUpModel() != null && model.getAccountHolderSignUpModel().isConversionFlag();
            case OPEN_PLANS:
                return model.isOpenPlans();
            default:
                // Keys without a boolean case read their text value and count as true only for "Y"
                // in any case. This ends because the string method routes only the four boolean
                // keys back here.
                return "Y".equalsIgnoreCase(checkSignupBaseRequestModel(model, key));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Masking and formatting
    // ---------------------------------------------------------------------------------------

    public static String getLast4Digits(String number) {
        if (number == null) return "";
        // Non-digits are stripped first, so a masked or spaced number works: "XXXX-1234" gives
        // "1234".
        String digits = number.replaceAll("[^0-9]", "");
        // Text with no digits at all is used trimmed, so "abc" comes back as "abc".
        if (digits.isEmpty()) digits = number.trim();
        // Four or fewer characters are returned whole: "12" gives "12".
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    /** "************1234" for a card number, its last four digits or a masked number. */
    public static String getMaskedCardNumber(String number) {
        // Twelve stars, then the last four of whatever is passed, so a full number, a masked one
        // and just the last four all give the same display.
        return "************" + getLast4Digits(number);
    }

    /** "VISA **********1234": the card type, stars and the last four digits, filling the card number field's 19 (AMEX 17) characters. */
    public static String getMaskedCardNumber(String number, String cardType) {
        // Without a card type this falls back to the twelve-star form.
        if (!isNotNullOrEmpty(cardType)) return getMaskedCardNumber(number);
        // The star count fills the field. "VISA" gives 19 - 4 - 5 = 10 stars, so "VISA ", ten
        // stars and four digits make 19 characters; the 5 covers the space and the four digits.
        // For AMEX the total is 17.
        int stars = (PaymentType.AMEX.getFullName().equals(cardType) ? 17 : 19) - cardType.length() - 5;
        return cardType + " " + "*".repeat(stars) + getLast4Digits(number);
    }

    public static String getMaskedBankNumber(String number) {
        // Six stars and the last four digits, shorter than the card mask.
        return "******" + getLast4Digits(number);
    }

    /** "j***e@example.com": the first and last letters of the name part stay. */
    public static String maskEmail(String email) {
        // Text without an "@" is returned as it is, and null comes back as empty.
        if (email == null || !email.contains("@")) return getEmptyIfNull(email);
        int at = email.indexOf('@');
        String name = email.substring(0, at);
        String domain = email.substring(at);
        if (name.length() <= 2) return name.charAt(0) + "*" + domain;
        StringBuilder builder = new StringBuilder().append(name.charAt(0));
        for (int i = 1; i < name.length() - 1; i++) builder.append('*');
        return builder.append(name.charAt(name.length() - 1)).append(domain).toString();
    }

    /** "(***) ***-1234": a phone number showing only its last four digits. */
    public static String formatMobileNumber(String number) {
        // Only four digits show; the area code and exchange are always stars, whatever the input
        // length.
        return "(***) ***-" + getLast4Digits(number);
    }

    /** "(555) 123-4567" for a ten-digit number; anything else is returned unchanged. */
    public static String formatPhoneNumber(String number) {
        if (number == null) return "";
        // All non-digits are dropped first, so "+1 (555) 123-4567" and "5551234567" both reach ten
        // or eleven digits.
        String digits = number.replaceAll("[^0-9]", "");
        // An eleven-digit number that starts with the country code 1 loses it.
        if (digits.length() == 11 && digits.startsWith("1")) digits = digits.substring(1);
        // Any other length returns the input unchanged, not the stripped digits.
        if (digits.length() != 10) return number;
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    public static String getFormattedPlateNumber(String state, String plateNumber) {
        // Without a state only the plate is shown; with one the result reads like "NJ - ABC123".
        if (!isNotNullOrEmpty(state)) return getEmptyIfNull(plateNumber);
        return state.trim() + " - " + getEmptyIfNull(plateNumber);
    }

    /** A plaza "id~name" entry shows as its name; a missing one as a dash. */
    public static String getPlazaFormat(String plaza) {
        // Blank or "null" plaza text shows a dash.
        if (!isNotNullOrEmpty(plaza)) return "-";
        // Only the text after the last tilde is shown: "12~Plaza" gives "Plaza".
        return plaza.contains("~") ? extractTildeSuffix(plaza) : plaza.trim();
    }

    /** Card type from the number's leading digits; EMPTY when no card type matches. */
    public static PaymentType accountType(String cardNumber) {
        // Non-digits are removed, so a spaced or dashed number is classified.
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
        // Checks run in order and the first prefix match wins. A leading 4 is Visa; 51 to 55 or 22
        // to 27 is Mastercard; 34 or 37 is Amex; 6011, 65, 644 to 649 or 622 is Discover. "3712"
        // gives AMEX, "6229" gives DISCOVER, and "35" or an empty number gives EMPTY.
        if (digits.startsWith("4")) return PaymentType.VISA;
        if (digits.matches("^(5[1-5]|2[2-7]).*")) return PaymentType.MASTERCARD;
        if (digits.matches("^3[47].*")) return PaymentType.AMEX;
        if (digits.matches("^(6011|65|64[4-9]|622).*")) return PaymentType.DISCOVER;
        return PaymentType.EMPTY;
    }

    public static String getExpDate(Object month, Object year) {
        // A missing month or year becomes empty text, so two nulls give "/".
        String monthText = month == null ? "" : month.toString().trim();
        String yearText = year == null ? "" : year.toString().trim();
        // Month 3 becomes "03" and year 2027 becomes "27", giving "03/27"; a two-digit year is
        // kept as it is.
        if (monthText.length() == 1) monthText = "0" + monthText;
        if (yearText.length() == 4) yearText = yearText.substring(2);
        return monthText + "/" + yearText;
    }

    /** Shows the expiry date of a card payment method as MM/yy. */
    public static void setCardExpDate(TextView textView, PaymentTypeModel paymentType) {
        if (textView == null || paymentType == null) return;
        // A null view or payment type leaves the view untouched.
        textView.setText(getExpDate(paymentType.getExpirationMonth(), paymentType.getExpirationYear()));
    }

    /** The drawable for a vehicle class; rentals and unknown classes use the generic vehicle. */
    public static int getVehicleImageIcon(int typeId, String isRental) {
        return R.drawable.ic_vehicle_default;
    }

    public static int getVehicleImageIcon(String typeId, String isRental) {
        // A type id that is not an int-range integer is passed on as 0.
        return getVehicleImageIcon(isInteger(typeId) ? Integer.parseInt(typeId.trim()) : 0, isRental);
    }

    /** Underlines the text and puts it on the view (the "copy mailing address" link). */
    public static void setSpanString(String text, Context context, TextView textView) {
        if (textView == null) return;
        // The underline span covers the whole text; null text gives an empty string.
        SpannableString span = new SpannableString(getEmptyIfNull(text));
        span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public static void setSpanString(String text, Fragment fragment, TextView textView) {
        // Passes the fragment's context, which is null for a fragment not attached to an activity.
        setSpanString(text, fragment.getContext(), textView);
    }

    public static void setUpValue(TextView textView, String value) {
        if (textView == null) return;
        // Blank or "null" values show a dash instead of an empty field.
        textView.setText(isNotNullOrEmpty(value) ? value : "-");
    }

    /** The delivery-type label of a correspondence item. */
    public static String setCorrespondenceType(Correspondence correspondence, Context context) {
        // The delivery type is upper-cased with the US locale before it is matched against the
        // Consts values, so the match does not depend on the case the server sent.
        String type = correspondence == null ? "" : getEmptyIfNull(correspondence.getDeliveryType()).toUpperCase(Locale.US);
        switch (type) {
            case Consts.CORRESPONDENCE_EMAIL:
                return context.getString(R.string.correspondence_type_email);
            case Consts.CORRESPONDENCE_SMS:
                return context.getString(R.string.correspondence_type_sms);
            // Mail and USPS share one label.
            case Consts.CORRESPONDENCE_MAIL:
            case Consts.CORRESPONDENCE_USPS:
                return context.getString(R.string.correspondence_type_mail);
            case Consts.CORRESPONDENCE_PUSH:
                return context.getString(R.string.correspondence_type_push);
            default:
                // An unknown type shows the server's text in its original case.
                return correspondence == null ? "" : getEmptyIfNull(correspondence.getDeliveryType());
        }
    }

    /** The tag quantity warning for a GIR plan request: private accounts get the private limit text. */
    public static String returnGirMessage(String accountType, EditText quantity, TextView quantityLabel, Context context) {
        // The typed quantity wins. When it is blank the label's text is used, and when both are
        // blank the message says 1.
        String count = quantity == null ? "" : quantity.getText().toString().trim();
        if (!isNotNullOrEmpty(count) && quantityLabel != null) count = quantityLabel.getText().toString().trim();
        // Only an account type equal to BUSINESS in any case gets the business text; every other
        // type, including empty, gets the private one.
        boolean business = Consts.BUSINESS.equalsIgnoreCase(accountType);
        return context.getString(business ? R.string.gir_plan_message_business : R.string.gir_plan_message_private,
                isNotNullOrEmpty(count) ? count : "1");
    }

    // ---------------------------------------------------------------------------------------
    // Dates
    // ---------------------------------------------------------------------------------------

    /** Reformats a date text from one pattern to another; on a parse error the text is returned. */
    public static String getFormattedDateTime(String date, String inputPattern, String outputPattern) {
        // Blank or "null" input gives the empty string.
        if (!isNotNullOrEmpty(date)) return "";
        try {
            // Both formats use Locale.US, so month names and digits do not change with the device
            // language; parse reads only as much of the text as the pattern needs.
            Date parsed = new SimpleDateFormat(inputPattern, Locale.US).parse(date.trim());
            return parsed == null ? date : new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
        } catch (ParseException e) {
            // On a parse failure the original text is shown instead of an empty field.
            return date;
        }
    }

    public static String getFormattedPostingDateTime(String date, String inputPattern, String outputPattern) {
        // Same conversion as getFormattedDateTime.
        return getFormattedDateTime(date, inputPattern, outputPattern);
    }

    private static Date parseServerDate(String date) {
        // Blank or "null" text gives null, which the callers treat as a date they cannot compare.
        if (!isNotNullOrEmpty(date)) return null;
        // Order matters because parse reads only a prefix. The full timestamp pattern is tried
        // first so the time is kept; the dash-separated forms come last.
        String[] patterns = {SERVER_DATE_TIME, "M/d/yy", SERVER_DATE, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // Strict parsing rejects impossible values such as month 13 instead of rolling
                // them into the next year, so the next pattern is tried.
                format.setLenient(false);
                return format.parse(date.trim());
            } catch (ParseException ignored) {
            }
        }
        // No pattern fits, so null.
        return null;
    }

    private static Calendar startOfDay(Date date) {
        // Uses the device time zone and default calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clearing the time fields makes two moments of the same day compare equal.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static int compareToToday(String date) {
        Date parsed = parseServerDate(date);
        // Integer.MIN_VALUE marks unparsable text. Calendar.compareTo returns only -1, 0 or 1, so
        // the marker cannot be confused with a result.
        if (parsed == null) return Integer.MIN_VALUE;
        // Compares whole days: a timestamp from earlier today gives 0, and one from yesterday
        // gives -1.
        return startOfDay(parsed).compareTo(startOfDay(new Date()));
    }

    public static boolean isDateLessThanToday(String date) {
        int result = compareToToday(date);
        // Unparsable text is not in the past.
        return result != Integer.MIN_VALUE && result < 0;
    }

    public static boolean isDateInPast(String date) {
        // Same rule as isDateLessThanToday; today itself is not in the past.
        return isDateLessThanToday(date);
    }

    public static boolean isDateGreaterThanToday(String date) {
        int result = compareToToday(date);
        // Unparsable text is not in the future; tomorrow gives true.
        return result != Integer.MIN_VALUE && result > 0;
    }

    public static boolean isDateSame(String date) {
        // Unparsable text gives MIN_VALUE and so false.
        return compareToToday(date) == 0;
    }

    /** "M/d/yy" from a server date or timestamp. */
    public static String convertToDateMDYY(String date) {
        // Any form parseServerDate knows is accepted; month and day lose their leading zeros and
        // the year keeps two digits. Unparsable text comes back as given.
        Date parsed = parseServerDate(date);
        return parsed == null ? getEmptyIfNull(date) : new SimpleDateFormat("M/d/yy", Locale.US).format(parsed);
    }

    /** "h:mm:ss a" from a server timestamp. */
    public static String convertToTime(String date) {
        Date parsed = parseServerDate(date);
        // A date-only text has midnight as its time and shows as "12:00:00 AM"; unparsable text
        // gives the empty string.
        return parsed == null ? "" : new SimpleDateFormat("h:mm:ss a", Locale.US).format(parsed);
    }

    /** "HH:mm" or "HH:mm:ss" to "h:mm AM". */
    public static String convertTimeToAMPM(String time) {
        if (!isNotNullOrEmpty(time)) return "";
        // "14:30" and "14:30:15" both give "2:30 PM". Text that neither pattern reads is returned
        // as it is, and blank text gives the empty string.
        String[] patterns = {"HH:mm:ss", "HH:mm"};
        for (String pattern : patterns) {
            try {
                Date parsed = new SimpleDateFormat(pattern, Locale.US).parse(time.trim());
                if (parsed != null) return new SimpleDateFormat("h:mm a", Locale.US).format(parsed);
            } catch (ParseException ignored) {
            }
        }
        return time;
    }

    /** Strips the leading zeros of month and day: "01/05/2024" becomes "1/5/2024". */
    public static String formatStringRemoveInitialZero(String date) {
        if (date == null) return "";
        // Removes a zero that starts the text or follows a slash and comes before a digit. Month
        // 01 and day 05 become 1 and 5, while 10 and 20 stay, and a year starting with 2 is not
        // touched.
        return date.replaceAll("(^|/)0(\\d)", "$1$2");
    }

    /** The Spanish day-period markers ("a. m.", "p. m.") as AM and PM. */
    public static String convertSpanishAmPm(String amPm) {
        if (amPm == null) return "";
        // Dots, spaces and no-break spaces are removed and the rest is lower-cased, so "p. m.",
        // "P.M." and "pm" all give "PM". Other text is returned unchanged.
        String compact = amPm.replace(".", "").replace(" ", "").replace("\u00A0", "").toLowerCase(Locale.US);
        if (compact.equals("am")) return "AM";
        if (compact.equals("pm")) return "PM";
        return amPm;
    }

    /** "MM/dd/yyyy - MM/dd/yyyy" covering the given number of days up to today. */
    public static String getTransactionDefaultDate(int days) {
        // A new SimpleDateFormat is made per call, since the class is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE, Locale.US);
        Calendar end = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        // The start moves back by whole days from now, so 30 gives a range that starts 30 days
        // before today; both ends use MM/dd/yyyy.
        start.add(Calendar.DAY_OF_YEAR, -days);
        return format.format(start.getTime()) + " - " + format.format(end.getTime());
    }

    /** "01/01/2024 - 01/31/2024" as "1/1/24 - 1/31/24". */
    public static String splitOfStatementPeriod(String period) {
        if (period == null) return "";
        // The period is split at hyphens. Anything other than exactly two parts, such as a
        // dash-separated date with hyphens of its own, is converted as one date.
        String[] parts = period.split("-");
        if (parts.length != 2) return convertToDateMDYY(period);
        // Each side is trimmed and reformatted to M/d/yy, so month 01, day 31 and a four-digit
        // year become 1/31 followed by the two-digit year.
        return convertToDateMDYY(parts[0].trim()) + " - " + convertToDateMDYY(parts[1].trim());
    }

    /** "mm:ss" for the countdowns. */
    public static String getTimerString(long millisUntilFinished) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        // Seconds are what is left after the whole minutes: 125000 ms is 2 minutes and 125 - 120 =
        // 5 seconds, giving "02:05". Minutes are not capped at 59, so 3725000 ms gives "62:05".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // ---------------------------------------------------------------------------------------
    // Language and locale
    // ---------------------------------------------------------------------------------------

    public static boolean isSpanishLanguage() {
        // Only the default locale's language is checked, so any Spanish region counts.
        return "es".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /** "ENU" or "ESN", the language codes of the backend. */
    public static String getLangCode() {
        // Every non-Spanish language gets Consts.ENU.
        return isSpanishLanguage() ? "ESN" : Consts.ENU;
    }

    public static String getLanguageCode() {
        // Same result as getLangCode.
        return getLangCode();
    }

    /** A context in US English, so time pickers show AM and PM. */
    public static Context convertToUsLocale(Context context) {
        // The current configuration is copied, so the original context's resources are not
        // changed.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.US);
        // The wrapper only holds the configured context; creating it does not affect the activity.
        return new ContextWrapper(context.createConfigurationContext(configuration)) {
        };
    }

    /** Puts the activity's resources back on the app language after a US-locale picker. */
    public static void convertToAppLocale(Context context) {
        // Locale.getDefault() is the locale the app runs in; the resources' own configuration
        // object is changed in place.
        Locale locale = Locale.getDefault();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------------------------------

    public static int dpToPx(Context context, int dp) {
        // applyDimension scales by the screen density and the result is rounded: 16 dp is 32 px at
        // density 2.0 and 24 px at 1.5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void setTextInputError(TextInputLayout layout, String error) {
        if (layout == null) return;
        layout.setError(error);
        // Turning the error off for null or empty text also drops the space the layout keeps for
        // it.
        layout.setErrorEnabled(error != null && !error.isEmpty());
    }

    /** Sets or clears the error and tells whether one is shown. */
    public static boolean setTextInputErrorReturn(TextInputLayout layout, String error) {
        setTextInputError(layout, error);
        // The result lets a form chain its checks: true means an error is now shown.
        return error != null && !error.isEmpty();
    }

    public static void showError(View errorLayout, TextView errorText, String message) {
        // Messages containing tags are rendered as HTML and others as plain text; null views are
        // skipped.
        if (errorText != null) errorText.setText(containsHtml(message) ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : message);
        if (errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
    }

    public static void hideError(View errorLayout, TextView errorText) {
        // Clears the old text before hiding the error area.
        if (errorText != null) errorText.setText("");
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
    }

    /** Makes a field read-only (disable true) or editable again. */
    public static void disableEditFields(Context context, View field, boolean disable) {
        if (field == null) return;
        // Focus is switched off as well, so a read-only field cannot take the keyboard; enabling
        // restores all three settings and full alpha.
        field.setEnabled(!disable);
        field.setFocusable(!disable);
        field.setFocusableInTouchMode(!disable);
        field.setAlpha(disable ? 0.6f : 1f);
    }

    /** Greys a menu button out and marks it so that a tap explains why the action is not allowed. */
    public static void setWarning(Context context, boolean warning, View button) {
        if (button == null) return;
        // The flag is stored on the view under R.id.tag_warning_shown so isWarningShown can read
        // it later.
        button.setTag(R.id.tag_warning_shown, warning);
        button.setAlpha(warning ? 0.5f : 1f);
    }

    public static boolean isWarningShown(View button) {
        if (button == null) return false;
        Object tag = button.getTag(R.id.tag_warning_shown);
        // Only a Boolean true under that tag counts; a view never passed to setWarning gives
        // false.
        return tag instanceof Boolean && (Boolean) tag;
    }

    public static void hideSaveAndContinueLater(View button) {
        // Outside sign-up the button is hidden; during sign-up its visibility is left as it is.
        if (button != null && !NJZPASSApp.isSignUp()) button.setVisibility(View.GONE);
    }

    public static void showKeyboard(Activity activity, View view) {
        if (view == null) return;
        // The view takes focus first, since the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request, and the system may decline it.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isHardwareKeyboardAvailable(Context context) {
        // Any reported keyboard type other than KEYBOARD_NOKEYS counts as a hardware keyboard.
        return context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    /** Sets the toolbar title; the legal section row is shown only on the legal pages. */
    public static void setToolbarTitle(Activity activity, String title, TextView titleView, View legalSection) {
        if (titleView != null) titleView.setText(title);
        if (legalSection != null) legalSection.setVisibility(View.GONE);
    }

    /** Puts the title on the host activity's toolbar (R.id.toolbarTitle) without the legal row. */
    public static void setTitleTextExceptLegalSection(Activity activity, String title) {
        if (activity == null) return;
        // Looks the title view up in the activity's layout; a screen without R.id.toolbarTitle
        // gets the activity title instead.
        TextView titleView = activity.findViewById(R.id.toolbarTitle);
        if (titleView != null) titleView.setText(title);
        else activity.setTitle(title);
    }

    /** Blocks screenshots of the screen while the view is on screen (card and bank entry). */
    public static ViewTreeObserver.OnGlobalLayoutListener setSecureFlag(View view, Activity activity) {
        // The listener runs on every layout pass of the view's tree, so it reads the current flag
        // first and writes only when the flag must change.
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            // Only a change of the flag is written: each write lays the window out again.
            boolean secure = activity != null
                    && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
            // While the view is shown the window is made secure. When the view is hidden but still
            // attached the flag is cleared, and once the view is detached the flag is left as it
            // was.
            if (activity != null && view.isShown()) {
                if (!secure) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else if (activity != null && secure && view.isAttachedToWindow()) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        };
        // The returned listener has to be passed to removeGlobalLayoutListener when the screen
        // goes away, or it keeps running and keeps holding the view and activity.
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A null view or listener is ignored.
        if (view != null && listener != null) view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /** The 12-hour picker gets "Cancel" and "OK" buttons in the app's colours. */
    public static void setPositiveNegativeButton(TimePickerDialog dialog, Context context) {
        // The buttons exist only once the dialog is shown, so their colours are set in the show
        // listener; a missing button is skipped, and both use the same colour.
        dialog.setOnShowListener(d -> {
            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        });
    }

    // ---------------------------------------------------------------------------------------
    // Progress and dialogs
    // ---------------------------------------------------------------------------------------

    /** A transparent, non-cancelable dialog holding a spinner. */
    public static Dialog createProgressBarDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        // Neither back nor a tap outside closes the spinner; handleProgressBar is how these
        // helpers close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the layout's spinner visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    /** View.VISIBLE shows the progress dialog, any other value hides it. */
    /**
     * Observes only values set after this call: the value the LiveData already holds (e.g. from
     * before the screen was recreated) is not handed to the observer again.
     */
    public static <T> void observeNewValues(LiveData<T> data, LifecycleOwner owner, Observer<T> observer) {
        // The value held at registration is remembered and compared by reference. That exact
        // object is skipped when LiveData replays it to the new observer, while any other object,
        // even an equal one, is delivered. When nothing was held, only non-null values pass and a
        // later null is skipped.
        T earlier = data.getValue();
        data.observe(owner, value -> {
            if (value != earlier) {
                observer.onChanged(value);
            }
        });
    }

    public static void handleProgressBar(Integer visibility, Dialog dialog) {
        if (dialog == null) return;
        try {
            // Only View.VISIBLE shows the dialog; null, GONE and INVISIBLE all hide it.
            if (visibility != null && visibility == View.VISIBLE) {
                Context context = dialog.getContext();
                Activity activity = findActivity(context);
                // The dialog is not shown twice and is not shown for a finishing or destroyed
                // activity; a context with no activity behind it is shown anyway.
                if (!dialog.isShowing() && (activity == null || (!activity.isFinishing() && !activity.isDestroyed()))) {
                    dialog.show();
                }
            } else if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception from show or dismiss is logged and reported, not thrown to the caller.
            logException(TAG, e);
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of wrapped contexts until an activity is found; the application context
        // or a plain context ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A plain system dialog with the app name as title and one OK button. */
    public static void showNativeDialog(Context context, String message) {
        // The title is the R.string.tollsNY text.
        showNativeDialog(context, context.getString(R.string.tollsNY), message);
    }

    public static void showNativeDialog(Context context, String title, String message) {
        // One OK button that only closes the dialog.
        showNativeDialog(context, title, message, context.getString(R.string.ok), null, null);
    }

    /**
     * One or two buttons; a null negative text leaves out the second button. The listener gets
     * both buttons (which is BUTTON_POSITIVE or BUTTON_NEGATIVE); without one a button only closes
     * the dialog.
     */
    public static void showNativeDialog(Context context, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener listener) {
        if (context == null) return;
        Activity activity = findActivity(context);
        // A null context, or a finishing or destroyed activity, shows nothing; a context with no
        // activity behind it is still used.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return;
        // Both buttons share one listener, so a given listener has to check which; the default
        // just dismisses.
        DialogInterface.OnClickListener onClick = listener != null ? listener : (d, w) -> d.dismiss();
        // Messages with tags are rendered as HTML. The dialog is not cancelable, so back and taps
        // outside do nothing and only a button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(containsHtml(message) ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : message)
                .setCancelable(false)
                .setPositiveButton(positive, onClick);
        if (negative != null) {
            builder.setNegativeButton(negative, onClick);
        }
        builder.show();
    }

    /** Closes the dialog the static dialog listener belongs to. */
    public static void onDialogClick(DialogInterface dialogInterface, int which) {
        // Dismisses whichever dialog the click came from.
        dialogInterface.dismiss();
    }

    /** An information dialog with a header, a text and a close button. */
    public static void commonDialog(String header, String description, Context context) {
        // Inflated without a parent; the dialog's view holds the layout's header, text and close
        // views.
        View view = View.inflate(context, R.layout.dialog_common_info, null);
        ((TextView) view.findViewById(R.id.txtHeader)).setText(header);
        ((TextView) view.findViewById(R.id.txtDescription)).setText(
                containsHtml(description) ? Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY) : description);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        // The close button's listener gets the dialog, so it can close it.
        view.findViewById(R.id.btnClose).setOnClickListener(new DialogButtonClickListener(dialog, 0));
        dialog.show();
    }

    public static void onCommonDialogCloseClicked(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /** A single-button dialog with an icon; the button only closes it. */
    public static void showPopup(Context context, String header, String description, int icon, String buttonText) {
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(context, header, description, icon,
                ctx -> {
                });
        dialog.show();
    }

    /** Dismisses the dialog and then runs the callback with the activity. */
    public static void onDialogButtonClicked(Dialog dialog, OnButtonClickedWithContext callback, Activity activity, View view) {
        // The dialog is closed before the callback runs; a null callback only closes it.
        dialog.dismiss();
        if (callback != null) callback.buttonClicked(activity);
    }

    /** The "session expired" popup shown on the login menu; OK runs the callback. */
    public static void showSessionExpireDialog(Activity activity, CommonSingleButtonDialog.OnButtonClickedWithContext callback) {
        // Nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) return;
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(activity,
                activity.getString(R.string.session_expired), activity.getString(R.string.session_expired_desc),
                R.drawable.ic_warning_yellow, context -> {
                    // A null callback leaves the OK button without any extra action.
                    if (callback != null) callback.buttonClicked(context);
                });
        dialog.show();
    }

    // ---------------------------------------------------------------------------------------
    // Export sheet
    // ---------------------------------------------------------------------------------------

    /** The bottom sheet offering PDF or CSV export. */
    public static void openExportPopup(Context context, OnExportPopUpButtonClicked buttonClicked) {
        // A sheet still open from an earlier tap is closed first, so only one is showing at a
        // time.
        if (exportPopup != null && exportPopup.isShowing()) exportPopup.dismiss();
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.bottom_sheet_export);
        // Buttons missing from the layout are skipped.
        View pdf = dialog.findViewById(R.id.btnExportPdf);
        View csv = dialog.findViewById(R.id.btnExportCsv);
        View cancel = dialog.findViewById(R.id.btnExportCancel);
        if (pdf != null) pdf.setOnClickListener(new ExportPopUpClickListener(buttonClicked, dialog, 0));
        if (csv != null) csv.setOnClickListener(new ExportPopUpClickListener(buttonClicked, dialog, 1));
        if (cancel != null) cancel.setOnClickListener(new BottomSheetButtonClickListener(dialog, 0));
        // Kept in the static field until release drops it or the next call replaces it.
        exportPopup = dialog;
        dialog.show();
    }

    public static void onPdfExportClicked(OnExportPopUpButtonClicked buttonClicked, BottomSheetDialog dialog, View view) {
        // The sheet closes before the callback starts the export.
        dialog.dismiss();
        buttonClicked.pdfButtonClicked();
    }

    public static void onCsvExportClicked(OnExportPopUpButtonClicked buttonClicked, BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        buttonClicked.csvButtonClicked();
    }

    public static void onExportPopupDismissClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /** A FileProvider uri for a file in the app's files directory. */
    public static Uri getContentUri(Context context, String fileName) {
        // The file name is resolved inside the app's files directory; a null name gives the
        // directory itself.
        File file = new File(context.getFilesDir(), getEmptyIfNull(fileName));
        // The authority is the package name plus ".fileprovider" and must match the provider in
        // the manifest. FileProvider throws IllegalArgumentException when no configured path
        // covers the file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    // ---------------------------------------------------------------------------------------
    // Residency plan dialogs
    // ---------------------------------------------------------------------------------------

    /**
     * After an address change: when the account holds a residency plan the new address is not
     * eligible for, the user is warned first (continue runs the address update, "view plans" opens
     * the plans). Otherwise the update goes ahead at once.
     */
    public static void checkResidencyPlanDialog(Activity activity, String existingPlanEligible, String existingPlan,
                                                String newPlan, View.OnClickListener continueListener,
                                                View.OnClickListener viewPlansListener) {
        if (activity == null) return;
        // The warning appears only when an existing plan is named and its eligibility equals
        // NON_ELIGIBLE in any case.
        if (isNotNullOrEmpty(existingPlan) && Consts.NON_ELIGIBLE.equalsIgnoreCase(existingPlanEligible)) {
            // Continue is the positive button and view plans the negative one.
            showResidencyDialog(activity, activity.getString(R.string.residency_plan_not_eligible_title),
                    activity.getString(R.string.residency_plan_not_eligible_desc, existingPlan),
                    activity.getString(R.string.str_continue), continueListener,
                    activity.getString(R.string.view_plans), viewPlansListener);
        } else if (continueListener != null) {
            // When no warning is needed, the continue listener runs at once and receives a null
            // view, so it must not rely on its argument.
            continueListener.onClick(null);
        }
    }

    /** After a successful address update, offers the residency plan the new address is eligible for. */
    public static void openResidencyPlanDialog(Activity activity, String planName, View.OnClickListener closeListener,
                                               View.OnClickListener viewPlansListener) {
        if (activity == null) return;
        // Here view plans is the positive button and close the negative one, the reverse of
        // checkResidencyPlanDialog.
        showResidencyDialog(activity, activity.getString(R.string.residency_plan_eligible_title),
                activity.getString(R.string.residency_plan_eligible_desc, getEmptyIfNull(planName)),
                activity.getString(R.string.view_plans), viewPlansListener,
                activity.getString(R.string.close), closeListener);
    }

    private static void showResidencyDialog(Activity activity, String title, String message, String positive,
                                            View.OnClickListener positiveListener, String negative,
                                            View.OnClickListener negativeListener) {
        View view = View.inflate(activity, R.layout.dialog_residency_plan, null);
        ((TextView) view.findViewById(R.id.txtHeader)).setText(title);
        ((TextView) view.findViewById(R.id.txtDescription)).setText(message);
        // Not cancelable: only a button or the close icon closes it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        // Both buttons must exist in R.layout.dialog_residency_plan, since setText is called on
        // them without a null check.
        Button positiveButton = view.findViewById(R.id.btnPositive);
        Button negativeButton = view.findViewById(R.id.btnNegative);
        positiveButton.setText(positive);
        negativeButton.setText(negative);
        // Each button gets the dialog and its own listener through ViewClickListener.
        positiveButton.setOnClickListener(new com.rentatro.ezpass.activity.ViewClickListener(dialog, positiveListener));
        negativeButton.setOnClickListener(new com.rentatro.ezpass.activity.ViewClickListener(dialog, negativeListener));
        View close = view.findViewById(R.id.btnClose);
        // The close icon is optional in the layout; it logs and closes the dialog without running
        // either listener.
        if (close != null) close.setOnClickListener(v -> {
            onResidencyPlanCancelClicked(v);
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void onResidencyPlanDialogClicked(AlertDialog dialog, View.OnClickListener listener, View view) {
        // The dialog is closed before the listener runs; a null listener only closes it.
        dialog.dismiss();
        if (listener != null) listener.onClick(view);
    }

    public static void onResidencyPlanButtonClicked(Button button, Activity activity, View.OnClickListener listener,
                                                    boolean flag, View.OnClickListener secondListener, View view) {
        // A true flag runs the first listener and a false one the second; a null choice does
        // nothing.
        View.OnClickListener chosen = flag ? listener : secondListener;
        if (chosen != null) chosen.onClick(view);
    }

    /** The close icon of the residency dialog: the dialog closes, nothing else happens. */
    public static void onResidencyPlanCancelClicked(View view) {
        Log.d(TAG, "Residency plan dialog closed");
    }

    // ---------------------------------------------------------------------------------------
    // Navigation, logout and session
    // ---------------------------------------------------------------------------------------

    /** Opens the landing (login type) menu as a fresh task. */
    public static void openLandingScreen(Activity activity) {
        // Without an activity the application context starts the screen, which needs
        // FLAG_ACTIVITY_NEW_TASK, set below.
        Context context = activity != null ? activity : NJZPASSApp.getContext();
        Intent intent = new Intent(context, LoginTypeMenuActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every earlier screen of the task, so back does
        // not return into the account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (activity != null) activity.finish();
    }

    public static void openLinkInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A non-activity context needs NEW_TASK to start an activity.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open the link, the error is logged and reported and nothing is
            // shown.
            logException(TAG, e);
        }
    }

    /** Forgets the logged-in account: flags, cached responses and the user id. */
    private static void clearLoginState() {
        NJZPASSApp.setIsLoggedIn(false);
        NJZPASSApp.setIsEzpassLoggedIn(false);
        NJZPASSApp.setCurrentUserAccountNumber("");
        // Clearing the cached overview and status-call responses keeps the next login from reading
        // the previous account's data through the check helpers.
        OverviewSingleton.getInstance().setOverviewResponse(null);
        StatusCallSingleton.getInstance().setStatusCallResponse(null);
    }

    /** After a logout call: back to the login menu, telling it whether the session had expired. */
    public static void logoutRedirection(Activity activity, NSFSuccessResponse response, boolean isSessionExpired) {
        // Login state is cleared before the menu starts, so the new screen sees the logged-out
        // state.
        clearLoginState();
        Context context = activity != null ? activity : NJZPASSApp.getContext();
        Intent intent = new Intent(context, LoginTypeMenuActivity.class);
        // Tells the menu whether to show the expired popup.
        intent.putExtra(Consts.IS_SESSION_EXPIRED, isSessionExpired);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (activity != null) activity.finish();
    }

    /** After a session ends in the toll-bill, travel-account or sign-up flows. */
    public static void redirectionAfterSession(Context context, Class<?> target, boolean isSessionExpired, boolean isFromSignup) {
        // Only the toll-bill and travel-account flags are reset, and the main account state is
        // left alone. Sign-up mode is ended only when coming from sign-up.
        NJZPASSApp.setTBMLoggedIn(false);
        NJZPASSApp.setTTALoggedIn(false);
        if (isFromSignup) NJZPASSApp.setSignUp(false);
        Context start = context != null ? context : NJZPASSApp.getContext();
        Intent intent = new Intent(start, target);
        intent.putExtra(Consts.IS_SESSION_EXPIRED, isSessionExpired);
        intent.putExtra(Consts.IS_FROM_SIGNUP, isFromSignup);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start.startActivity(intent);
        // The activity behind the context, if any, is finished after the new task has been
        // started.
        Activity activity = findActivity(start);
        if (activity != null) activity.finish();
    }

    /** Token older than the allowed days (8398): the auto-logout screen. */
    public static void openAutoLogOutActivity() {
        // Started from the application context, so NEW_TASK is required; no login state is cleared
        // here.
        Intent intent = new Intent(NJZPASSApp.getContext(), AutoLogOutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NJZPASSApp.getContext().startActivity(intent);
    }

    /** Too many registered devices (8504): the auto-logout screen in its device-count form. */
    public static void openAutoLogOutWithDeviceCountMoreActivity() {
        Intent intent = new Intent(NJZPASSApp.getContext(), AutoLogOutActivity.class);
        intent.putExtra(Consts.DEVICE_COUNT_ERROR_CODE, true);
        // Two extras are both set to true for this case.
        intent.putExtra("IS_DEVICE_COUNT_MORE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NJZPASSApp.getContext().startActivity(intent);
    }

    /** Session ended on the server (7031, 8374): the login menu, which shows the expired popup. */
    public static void popupForSessionExpired() {
        // Uses the application context, so it can run from a network callback without a screen.
        clearLoginState();
        Intent intent = new Intent(NJZPASSApp.getContext(), LoginTypeMenuActivity.class);
        intent.putExtra(Consts.IS_SESSION_EXPIRED, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NJZPASSApp.getContext().startActivity(intent);
    }

    /** The status call came back as the default response: log out to the login menu. */
    public static void logoutWithStatusCallDefaultResponse(Context context) {
        clearLoginState();
        Intent intent = new Intent(context, LoginTypeMenuActivity.class);
        // Tells the menu that the logout came from a default status-call response rather than an
        // expired session.
        intent.putExtra(Consts.IS_STATUS_CALL_DEFAULT, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void logoutWithTBMStatusCallDefaultResponse(Context context) {
        // Only the toll-bill login flag is reset; the main account is not touched.
        NJZPASSApp.setTBMLoggedIn(false);
        Intent intent = new Intent(context, LoginTypeMenuActivity.class);
        intent.putExtra(Consts.IS_TBM_STATUS_CALL_DEFAULT, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** The crash screen's exit button. */
    public static void onExitAppClicked(Activity activity, View view) {
        // Finishes this activity and every activity below it with the same affinity.
        activity.finishAffinity();
    }

    /** The crash screen's relaunch button: the launcher activity as a new task. */
    public static void onRelaunchClicked(Activity activity, View view) {
        // The launch intent can be null when the package has no launcher activity; then the app
        // only closes.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK with CLEAR_TASK restarts the app from its launcher screen with an empty
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Runs after startActivity, so the old screens close behind the new one.
        activity.finishAffinity();
    }

    /** Frees the static references held for the screen being destroyed. */
    public static void release() {
        // An export sheet that is still showing is kept and a closed one is dropped. The card-scan
        // launcher and callback are always dropped, so present needs a new initStripeCard call
        // afterwards.
        if (exportPopup != null && !exportPopup.isShowing()) exportPopup = null;
        cardScanLauncher = null;
        cardScanCallback = null;
    }

    /** Opens the linked screen of a notification by its type or link text. */
    public static void pushNotificationDeepLinking(NotificationsViewHolder.OnLinkClickedListener listener, String type) {
        if (listener == null) return;
        // The type is upper-cased and matched by substring, and the first match wins, so the order
        // of checks decides. "PLAN_PAYMENT" opens plans, "PAYMENT_CARD" opens payment methods
        // rather than bank and cards, and text matching no word, including null, goes home.
        String key = getEmptyIfNull(type).toUpperCase(Locale.US);
        if (key.contains("PROFILE")) listener.onAccountProfileClicked();
        else if (key.contains("PLAN")) listener.onViewPlansClicked();
        else if (key.contains("CASE")) listener.onViewCaseClicked();
        else if (key.contains("FUND") || key.contains("BALANCE")) listener.onAddFundsClicked();
        else if (key.contains("TAG")) listener.onViewTagsClicked();
        else if (key.contains("PAYMENT") || key.contains("REPLENISH")) listener.onPaymentMethodsClicked();
        else if (key.contains("ALERT") || key.contains("PREFERENCE")) listener.onAlertPreferenceClicked();
        else if (key.contains("SECURITY")) listener.onViewSecurityClicked();
        else if (key.contains("BANK") || key.contains("CARD")) listener.onBankAndCardsClicked();
        else listener.onViewHome();
    }

    public static void pushNotificationDeepLinking(MainActivity activity, String type) {
        // The cast needs MainActivity to implement OnLinkClickedListener, or it fails at run time.
        pushNotificationDeepLinking((NotificationsViewHolder.OnLinkClickedListener) activity, type);
    }

    // ---------------------------------------------------------------------------------------
    // Push notifications
    // ---------------------------------------------------------------------------------------

    /** Stores a received push in the local database and tells the open screens to refresh. */
    public static void savePushNotificationToLocalDB(String activityType, String body, long receivedAt,
                                                     String accountNumber, String priority) {
        Notification notification = new Notification();
        // A random id for each stored push, so the same text received twice is kept twice.
        notification.broadcastId = UUID.randomUUID().toString();
        notification.clickDestination = activityType;
        notification.text = body;
        notification.receivedTimestamp = receivedAt;
        // A zero read time marks the push as unread; getFinalNotifications shows it as not viewed.
        notification.readTimestamp = 0L;
        notification.accountNumber = accountNumber;
        notification.priority = priority;
        // Handed to PushNotificationHandler before the broadcast is sent.
        PushNotificationHandler.receive(notification);
        // Screens listening for FROM_NOTIFICATION get this broadcast after each stored push.
        LocalBroadcastManager.getInstance(NJZPASSApp.getContext()).sendBroadcast(new Intent(Consts.FROM_NOTIFICATION));
    }

    /** Removes the stored notifications (another account logged in on this device). */
    public static void clearNotifications(Context context) {
        // The delete waits on the database with blockingGet, so it runs on its own thread and the
        // caller is not blocked; failures are logged and reported.
        new Thread(() -> {
            try {
                MainDatabase.getInstance().notificationDao().deleteAll().blockingGet();
            } catch (Exception e) {
                logException(TAG, e);
            }
        }).start();
        // The status-bar notifications are cancelled at once, possibly before the database delete
        // has finished.
        android.app.NotificationManager manager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    /**
     * The list shown in the notification centre: locally stored pushes (as unread "N" or read
     * "Y", PRIORITY for HIGH or CRITICAL pushes, STANDARD otherwise) followed by the server's
     * notifications, newest first.
     */
    public static List<NotificationModel> getFinalNotifications(List<Notification> local, List<NotificationModel> api,
                                                                List<NotificationModel> result) {
        // A list passed in is added to and sorted in place together with what it already held;
        // null gives a new list.
        if (result == null) result = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_TIME, Locale.US);
        if (local != null) {
            for (Notification notification : local) {
                if (notification == null) continue;
                NotificationModel model = new NotificationModel();
                model.setLocal(true);
                // The local row uid is used as the model index.
                model.setIndex(String.valueOf(notification.uid));
                // The read and clear actions hand this key to the local DAO, which takes the row uid.
                model.setCscLookUpKey(String.valueOf(notification.uid));
                model.setMessage(notification.text);
                model.setType(notification.clickDestination);
                // The receive time is written with the server timestamp pattern, so
                // parseServerDate can sort local and server entries together.
                model.setStartDate(format.format(new Date(notification.receivedTimestamp)));
                // Read pushes get ELIGIBLE as their viewed flag and unread ones NON_ELIGIBLE, the
                // same constants the server entries use.
                model.setIsViewed(notification.readTimestamp > 0 ? Consts.ELIGIBLE : Consts.NON_ELIGIBLE);
                model.setIsDeleted(Consts.NON_ELIGIBLE);
                String priority = getEmptyIfNull(notification.priority);
                // HIGH, CRITICAL and PRIORITY, in any case, become the PRIORITY category; every
                // other value, including empty, becomes STANDARD.
                model.setCategory(Consts.HIGH.equalsIgnoreCase(priority) || "CRITICAL".equalsIgnoreCase(priority)
                        || Consts.PRIORITY.equalsIgnoreCase(priority) ? Consts.PRIORITY : Consts.STANDARD);
                result.add(model);
            }
        }
        if (api != null) {
            for (NotificationModel model : api) {
                // Server entries already flagged deleted (isDeleted equal to ELIGIBLE in any case)
                // are left out, and so are null entries.
                if (model != null && !Consts.ELIGIBLE.equalsIgnoreCase(model.getIsDeleted())) result.add(model);
            }
        }
        // Newest first by start date, with entries whose date cannot be parsed at the end.
        // Collections.sort is stable, so entries with equal dates keep local before server.
        Collections.sort(result, (a, b) -> {
            Date first = parseServerDate(a.getStartDate());
            Date second = parseServerDate(b.getStartDate());
            if (first == null && second == null) return 0;
            if (first == null) return 1;
            if (second == null) return -1;
            return second.compareTo(first);
        });
        return result;
    }

    /** Registers ("REGISTER") or deregisters this device for pushes. */
    public static PushServiceRequestModel createRegisterDeregisterModel(boolean register) {
        PushServiceRequestModel model = createPushModel();
        model.setOperationType(register ? Consts.REGISTER : Consts.DEREGISTER);
        return model;
    }

    /** Moves this device's push registration to the user who just logged in ("USERUPD"). */
    public static PushServiceRequestModel createUserUpdatePushServiceModel() {
        PushServiceRequestModel model = createPushModel();
        model.setOperationType(Consts.USERUPD);
        return model;
    }

    private static PushServiceRequestModel createPushModel() {
        // A fresh model for each request, filled with the current Firebase token, the language
        // short form and the OS details.
        PushServiceRequestModel model = new PushServiceRequestModel();
        model.setAppVersion("3.13.2");
        // The token is read on each call, so a refreshed token goes into the next request.
        model.setDeviceToken(NJZPASSApp.getFirebaseToken());
        model.setLanguage(AdobeCalls.getLanguageShortForm());
        model.setOsName(getOSName());
        model.setOsVersion(Build.VERSION.RELEASE);
        return model;
    }

    public static String getOSName() {
        return "Android";
    }

    // ---------------------------------------------------------------------------------------
    // Biometrics, nixie pop-ups, address listener
    // ---------------------------------------------------------------------------------------

    /** "+" enables biometric login and "-" disables it; the flag also goes to the singleton. */
    public static void enablingdisablingBiometric(String flag, boolean enabled) {
        BiometricDataUtils.setBiometricIsEnabled(flag);
    }

    /** Forgets which review pop-ups were already shown, for the next login. */
    public static void clearNixiePopupData() {
        // All six review pop-up flags go back to false, so each review can show again.
        NixieFlowPopUpDataUtils.setNixieAddressView(false);
        NixieFlowPopUpDataUtils.setSecurityQuestionView(false);
        NixieFlowPopUpDataUtils.setAccountSettingsView(false);
        NixieFlowPopUpDataUtils.setNixieCommunicationView(false);
        NixieFlowPopUpDataUtils.setVehiclesReviewView(false);
        NixieFlowPopUpDataUtils.setEzpassCollectionPopupView(false);
    }

    public static void setMyAddressUpdateListener(AddressUpdateCallback listener) {
        // One static slot: setting a listener replaces the previous screen's, and the slot holds
        // the listener until it is replaced.
        myAddressUpdateListener = listener;
    }

    public static AddressUpdateCallback getMyAddressUpdateListener() {
        return myAddressUpdateListener;
    }

    /** Fetches the plans' titles and descriptions, which the view model caches for UserPlansDataModel. */
    public static void getPlanDetails(Activity activity, PlansViewModel viewModel) {
        // Nothing happens without a view model.
        if (viewModel == null) return;
        // A GraphQL query for the id, plan code, title and description of plans, with variables
        // holding locale "en" and Pagination(100).
        viewModel.getPlanTitleAndDescription(activity, new PlanDetailsGraphQLRequest(
                "query plans($locale: I18NLocaleCode, $pagination: PaginationArg) { plans(locale: $locale, pagination: $pagination)"
                        + " { data { id attributes { planCode title description } } } }",
                new PlanDetailsGraphQLVariables("en", null, new Pagination(100)), "plans"));
    }

    /** Removes a still-attached security code dialog left from an earlier payment of that type. */
    public static void removePreviousSecureCodeDialog(String tag, FragmentActivity activity) {
        if (activity == null || tag == null) return;
        // Looks the old dialog up by its tag in the activity's fragment manager; nothing found
        // means there is nothing to remove.
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (previous != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where commit would throw.
            activity.getSupportFragmentManager().beginTransaction().remove(previous).commitAllowingStateLoss();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Payments: merchant id, device data, Google Play, card scan
    // ---------------------------------------------------------------------------------------

    public static MerchantIdRequestModel setRequestForMerchantID(String processCategory, String agencyId) {
        MerchantIdRequestModel model = new MerchantIdRequestModel();
        model.setProcessCategory(processCategory);
        model.setAgencyId(agencyId);
        model.setSourceSystem(Consts.MOBILE_APP);
        // The process category is sent both as the process category and as the customer account
        // type.
        model.setCustomerAccountType(processCategory);
        // A new random process identifier for each request.
        model.setProcessIdentifier(UUID.randomUUID().toString());
        return model;
    }

    /**
     * The device-data session id for a card or bank request. A new collection is started each
     * time and its session id is returned; when none can start, the id of the last finished one.
     */
    public static String fetchJalvafenSessionId(Context context) {
        // Starts a new collection through JalvafenDeviceDataCollector.collect. When that returns
        // null, the id stored by onJalvafenSessionCollected is used, which is empty until one
        // collection has finished.
        String sessionId = JalvafenDeviceDataCollector.collect(context, new com.rentatro.ezpass.add_funds.AddFundsMultiCallback(0));
        return sessionId != null ? sessionId : jalvafenSessionId;
    }

    public static void onJalvafenSessionCollected(String sessionId, boolean success) {
        // Only a successful, non-null session id replaces the stored one; failures keep the last
        // good id.
        if (success && sessionId != null) jalvafenSessionId = sessionId;
    }

    public static boolean isPlayStoreInstalled(Context context) {
        // Installed means the package manager knows the package, even when it is disabled.
        return isPackageInstalled(context, "com.android.vending");
    }

    public static boolean isPlayStoreEnabled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.android.vending", 0);
            // A disabled Play Store counts as not enabled.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isPlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            // Play services that are present but disabled count as unavailable.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Google Pay needs Play services. When they are missing and showDialog is set, the user is
     * told so; the result says whether Google Pay can be offered.
     */
    public static boolean checkGooglePlayAvailability(Activity activity, boolean showDialog, boolean finishOnClose) {
        boolean available = isPlayServicesAvailable(activity);
        // The dialog is shown only when asked for and when the activity is not finishing; the
        // result reports availability either way.
        if (!available && showDialog && !activity.isFinishing()) {
            new CommonSingleButtonDialog(activity, activity.getString(R.string.tollsNY),
                    activity.getString(R.string.str_card_scan_enable_google_play_services), 0,
                    context -> onGooglePlayAvailabilityChecked()).show();
        }
        return available;
    }

    public static void onGooglePlayAvailabilityChecked() {
        Log.d(TAG, "Google Play services dialog closed");
    }

    /**
     * Card scan needs Play services and a scanner: without them the matching message is shown and
     * false returned.
     */
    public static boolean isPlayServicesOk(Context context, String enableMessage, String notSupportedMessage) {
        // Checks run in order and at most one dialog is shown: missing Play services first, then
        // no app for ACTION_SCAN_CARD.
        if (!isPlayServicesAvailable(context)) {
            new CommonSingleButtonDialog(context, context.getString(R.string.tollsNY), enableMessage, 0,
                    c -> onPlayServicesCheckDone()).show();
            return false;
        }
        if (!canScanCards(context)) {
            new CommonSingleButtonDialog(context, context.getString(R.string.tollsNY), notSupportedMessage, 0,
                    c -> onCardScanNotSupportedAcknowledged()).show();
            return false;
        }
        return true;
    }

    public static void onPlayServicesCheckDone() {
        Log.d(TAG, "Play services dialog closed");
    }

    public static void onCardScanNotSupportedAcknowledged() {
        Log.d(TAG, "Card scan not supported dialog closed");
    }

    private static boolean canScanCards(Context context) {
        // resolveActivity returns null when no installed app handles the scan action.
        return new Intent(ACTION_SCAN_CARD).resolveActivity(context.getPackageManager()) != null;
    }

    /** Registers the card-scan result for this screen; must run before the screen is started. */
    public static void initStripeCard(ComponentActivity activity, CardScanCallback callback) {
        // The static callback and launcher are replaced on each call, so the last screen that
        // called this gets the scanner's result.
        cardScanCallback = callback;
        // registerForActivityResult must run before the activity reaches STARTED; after that it
        // throws IllegalStateException.
        cardScanLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleCardScanResult(callback, result));
    }

    /** Opens the card scanner registered by initStripeCard. */
    public static void present(Context context) {
        // Without a registered launcher, or without an app for ACTION_SCAN_CARD, the not-supported
        // message is shown instead.
        if (cardScanLauncher == null || !canScanCards(context)) {
            showNativeDialog(context, context.getString(R.string.card_scan_is_not_supported_on_this_device));
            return;
        }
        cardScanLauncher.launch(new Intent(ACTION_SCAN_CARD));
    }

    /** A scanned number is handed to the callback; a cancelled scan is ignored. */
    public static void handleCardScanResult(CardScanCallback callback, ActivityResult result) {
        // A missing callback or result, a result code other than RESULT_OK, or a result without
        // data ends here silently.
        if (callback == null || result == null || result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        String number = result.getData().getStringExtra(EXTRA_SCANNED_CARD_NUMBER);
        // Blank or "null" numbers are not passed on.
        if (isNotNullOrEmpty(number)) callback.onCardScanned(number);
    }

    // ---------------------------------------------------------------------------------------
    // Logging
    // ---------------------------------------------------------------------------------------

    public static void sendCrashlyticsLog(String message) {
        CrashlyticsLogger.log(message);
    }

    public static void logException(String tag, Throwable e) {
        // String.valueOf turns a null message into the text "null", so logging does not fail on
        // it; the exception is also sent to Crashlytics.
        Log.e(tag, String.valueOf(e.getMessage()), e);
        CrashlyticsLogger.recordException(e);
    }

    /** Screen and session facts appended to reported errors. */
    public static String getDeviceState() {
        // Only login flags and device facts are included, no account data.
        return "logged=" + NJZPASSApp.isIsLoggedIn() + ", tbm=" + NJZPASSApp.isTBMLoggedIn() + ", tta="
                + NJZPASSApp.isTTALoggedIn() + ", os=" + Build.VERSION.SDK_INT + ", model=" + Build.MODEL;
    }

    /** The "Bearer" header value for a token. */
    public static String getAuthToken(String token) {
        if (token == null) return "";
        // A token that already starts with "Bearer " is kept as it is, so calling this twice does
        // not double the prefix; null gives the empty string.
        return token.startsWith("Bearer ") ? token : "Bearer " + token;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // True only for PERMISSION_GRANTED; a denied permission gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
