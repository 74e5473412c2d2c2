/*
 * Collects a credit card number and an expiry month and year for EditPrimaryPaymentActivity, and
 * enables its save button only when the number has the right length and the expiry falls after the
 * current month. The real number is kept in unmaskedAccNumber. While the field lacks focus it
 * shows every character except the last four as bullets. Text watchers on the number field and the
 * spinners rerun validation, and the year spinner resets the default month. Arguments built by
 * newInstance prefill the fields in onCreateView.
 */
package com.rentatro.ezpass.payments.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.DispatchingTouchListener;
import com.rentatro.ezpass.activity.FocusChangeListener;
import com.rentatro.ezpass.add_funds.listener.PayCreditCardInfoListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.payments.activity.EditPrimaryPaymentActivity;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class CreditCardInfoFragment extends Fragment implements PayCreditCardInfoListener {
    private static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    private static final String IS_AMEX = "AMEX";
    private static final String IS_CARD_NUMBER_EMPTY = "IS_CARD_NUMBER_EMPTY";

    private EditText accNumTextView;
    /**
     * Holds the real card number, because the view may show the masked form instead. It starts
     * empty, so length checks never see null.
     */
    private String unmaskedAccNumber = "";
    /**
     * Holds the host activity, cast in onCreateView, which receives every enable or disable of the
     * save button.
     */
    private EditPrimaryPaymentActivity fragment;
    private MaterialAutoCompleteTextView yearSpinner, monthSpinner;
    private boolean isAmex;
    private TextInputLayout cardTypeLayout;
    private TextView tvDateAlert;

    /**
     * Picks a default month: the month after the current one when the current month must be
     * excluded, otherwise 1, with December wrapping to 1. For example, in May with the flag set
     * the default is 6. The 1 to 12 adapter is built only once, and existing text is kept so a
     * chosen month survives a year change.
     */
    private void initMonthSpinner(final boolean shouldCurrentMonthBeDisabled) {
        int currentMonth = 0;
        if (shouldCurrentMonthBeDisabled) {
            currentMonth = YearMonth.now().getMonthValue();
        }
        int month = currentMonth == 12 ? 1 : currentMonth + 1;
        if (monthSpinner.getAdapter() == null) {
            List<Integer> list = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                list.add(i);
            }
            ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<>(monthSpinner.getContext(), android.R.layout.simple_spinner_item, list);
            monthSpinner.setAdapter(dataAdapter);
        }
        monthSpinner.setText(monthSpinner.getText().length()>0?monthSpinner.getText():String.valueOf(month),false);
    }

    private void initValidation(final boolean isAmex) {
        accNumTextView.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text containing a bullet is the masked display, so it must not overwrite the
                // real number.
                if (!accNumTextView.getText().toString().contains(Consts.BULLET_CIRCLE)) {
                    unmaskedAccNumber = accNumTextView.getText().toString();
                }
                checkSaveButtonEnabled(isAmex);
            }
        });

        monthSpinner.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSaveButtonEnabled(isAmex);
            }
        });
    }

    /**
     * Both checks always run because &= evaluates its right side, so the date alert refreshes even
     * when the number is invalid. This final call overrides the button state that isFormValid set.
     */
    private void checkSaveButtonEnabled(boolean isAmex) {

        boolean enableTheButton = isFormValid(accNumTextView.getEditableText(), isAmex);
        enableTheButton &= isDateValid(yearSpinner.getText().toString(),monthSpinner.getText().toString());
        fragment.setButtonIsEnabled(enableTheButton);
    }

    private void initYearSpinner() {
        final YearMonth currentMonth = YearMonth.now();
        int currentYear;
        // In December the list starts at next year, since no month of the current year is still
        // after the current month.
        if (currentMonth.getMonthValue() == 12) {
            currentYear = currentMonth.getYear() + 1;
        } else {
            currentYear = currentMonth.getYear();
        }
        List<Integer> yearList = new ArrayList<>();
        // Offers eight years, from the start year through start plus 7.
        for (int i = currentYear; i < currentYear + 8; i++) {
            yearList.add(i);
        }


        final ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, yearList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapter);
        yearSpinner.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires for both typed and programmatic year text. The current month is excluded
                // from the month default only when the chosen year is this year. Non-numeric text
                // makes parseInt throw.
                CreditCardInfoFragment.this.initMonthSpinner(currentMonth.getYear() == Integer.parseInt(s.toString()));
            }
        });
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int year = adapter.getItem(position);
                CreditCardInfoFragment.this.initMonthSpinner(currentMonth.getYear() == year);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selects the first year without filtering the dropdown. The watcher above then sets the
        // month default.
        yearSpinner.setText(String.valueOf(adapter.getItem(0)),false);
    }

    /**
     * The expiry is valid only when it is strictly after the current month: either a later year,
     * or this year with a later month. For example, in May, month 5 of this year shows the alert
     * and returns false, while month 6 passes. The method also toggles tvDateAlert as a side
     * effect.
     */
    private boolean isDateValid(String year, String month) {

        int currentYear =  YearMonth.now().getYear();
        int currentMonth =  YearMonth.now().getMonthValue();

        int SelectedYear =  Integer.parseInt(year);

        if(currentYear <SelectedYear) {
            tvDateAlert.setVisibility(View.GONE);
            return true;
        }
        // Parses the month only when the year alone does not decide the result.
        int SelectedMonth =  Integer.parseInt(month);
        if(currentYear == SelectedYear && currentMonth < SelectedMonth) {
            tvDateAlert.setVisibility(View.GONE);
            return true;
        }
        else {
            tvDateAlert.setVisibility(View.VISIBLE);
            return false;
        }

    }

    /**
     * Requires both the visible text and the stored real number to be exactly 15 characters for
     * Amex, or 16 otherwise. It sets or clears the layout error and the button state to match.
     */
    private boolean isFormValid(Editable editable, boolean isAmex) {

        if (isAmex) {
            if (editable.length() != 15 || unmaskedAccNumber.length() != 15) {
                Utils.setTextInputError(cardTypeLayout, getString(R.string.enter_card_number));
                fragment.setButtonIsEnabled(false);

                return false;
            }
            cardTypeLayout.setError(null);
            fragment.setButtonIsEnabled(true);

            return true;

        } else {
            if (editable.length() != 16 || unmaskedAccNumber.length() != 16) {
                Utils.setTextInputError(cardTypeLayout, getString(R.string.enter_card_number));
                fragment.setButtonIsEnabled(false);
                return false;
            }
            cardTypeLayout.setError(null);
            fragment.setButtonIsEnabled(true);
            return true;
        }
    }

    // Entry points used by the shared listener classes
    public static void handleAccNumFocusChange(CreditCardInfoFragment fragment, View view, boolean focused) {
        fragment.onAccNumFocusChanged(view, focused);
    }

    public static boolean handleAccNumTouch(CreditCardInfoFragment fragment, View view, MotionEvent event) {
        return fragment.onAccNumTouch(view, event);
    }

    /**
     * On focus the real number is shown for editing. On blur the form is validated, a new unmasked
     * entry is captured, and the text is then masked.
     */
    private void onAccNumFocusChanged(View view, boolean focused) {
        if (focused) {
            accNumTextView.setText(unmaskedAccNumber);
        } else {
            checkSaveButtonEnabled(isAmex);
            if (!accNumTextView.getText().toString().contains(Consts.BULLET_CIRCLE)) {
                unmaskedAccNumber = accNumTextView.getText().toString();
            }
            // The lookahead matches each word character that has at least four more after it, so
            // 16 digits become 12 bullets followed by the last four digits.
            accNumTextView.setText(unmaskedAccNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
    }

    /**
     * Acts only on ACTION_UP at a raw x within the right compound drawable's width of the view's
     * right edge. Returning true consumes that touch, and every other touch falls through to
     * default handling.
     */
    private boolean onAccNumTouch(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = accNumTextView.getCompoundDrawables()[DRAWABLE_RIGHT];
            if (drawable != null && event.getRawX() >= (accNumTextView.getRight() - drawable.getBounds().width())) {

                return true;
            }
        }
        return false;
    }

    /**
     * onCreateView reads these arguments back, but only when PAYMENT_TYPE is present.
     */
    public static CreditCardInfoFragment newInstance(boolean isAmex, PaymentTypeModel paymentTypeModel, boolean isCardNumberEmpty) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PAYMENT_TYPE, paymentTypeModel);
        bundle.putBoolean(IS_AMEX, isAmex);
        bundle.putBoolean(IS_CARD_NUMBER_EMPTY, isCardNumberEmpty);
        CreditCardInfoFragment fragment = new CreditCardInfoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Replaces all of the field's filters with one length filter, then truncates the current text,
     * because setting a filter does not recheck text already present. For example, 16 characters
     * with a length of 15 keep the first 15.
     */
    private void setMaxLengthToCreditNumber(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        accNumTextView.setFilters(FilterArray);
        int currentLength = accNumTextView.getText().length();
        accNumTextView.setText(currentLength > length ? accNumTextView.getText().toString().substring(0, length) : accNumTextView.getText().toString());
    }

    public View getAccNum() {
        return accNumTextView;
    }

    /**
     * Returns the real number, never the masked display.
     */
    public String getAccountNumber() {
        return unmaskedAccNumber;
    }

    public int getMonth() {
        // Empty or non-numeric spinner text makes this throw NumberFormatException, and the same
        // holds for getYear.
        return Integer.parseInt(monthSpinner.getText().toString());
    }

    public int getYear() {
        return Integer.parseInt(yearSpinner.getText().toString());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card_info, container, false);
        yearSpinner = view.findViewById(R.id.acsCCInfoYear);
        monthSpinner =  view.findViewById(R.id.acsCCInfoMonth);

        // The spinners are set up before initValidation adds the month watcher, so these early
        // text changes do not validate before the number field exists.
        initMonthSpinner(false);
        initYearSpinner();
        accNumTextView = view.findViewById(R.id.tvCCInfoCardNumber);
        cardTypeLayout = view.findViewById(R.id.tvCCInfoCardNumberLayout);


        fragment = (EditPrimaryPaymentActivity) getActivity();
        tvDateAlert = view.findViewById(R.id.tvDateAlertCCInfo);
        EditTextUtils.disableCopy(accNumTextView, true);
        // Without arguments carrying PAYMENT_TYPE, neither the validation watchers nor the length
        // limit are installed.
        if (null != getArguments() && getArguments().containsKey(PAYMENT_TYPE)) {
            PaymentTypeModel paymentTypeModel = (PaymentTypeModel) getArguments().getParcelable(PAYMENT_TYPE);
            isAmex = getArguments().getBoolean(IS_AMEX);
            boolean isCardNumberEmpty = getArguments().getBoolean(IS_CARD_NUMBER_EMPTY);
            // Runs after fragment, cardTypeLayout and tvDateAlert are assigned, because the
            // setText calls below fire its watchers, which use those fields.
            initValidation(isAmex);
            setMaxLengthToCreditNumber(isAmex ? 15 : 16);
            if(null != paymentTypeModel) {
                if(isCardNumberEmpty) {
                    // When the flag is set, the stored number is loaded, cut to its first 15
                    // characters for Amex. Otherwise the field starts blank.
                    unmaskedAccNumber = isAmex && paymentTypeModel.getAccountNumber().length() > 14 ? paymentTypeModel.getAccountNumber().substring(0, 15) : paymentTypeModel.getAccountNumber();
                    accNumTextView.setText(unmaskedAccNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
                } else {
                    accNumTextView.setText("");
                }


                // The prefilled expiry replaces the defaults. The month text is then non-empty, so
                // later calls to initMonthSpinner keep it.
                yearSpinner.setText(String.valueOf(paymentTypeModel.getExpirationYear()),false);
                monthSpinner.setText(String.valueOf(paymentTypeModel.getExpirationMonth()),false);

            }
        }

        accNumTextView.setOnFocusChangeListener(new FocusChangeListener(this, 3));
        accNumTextView.setOnTouchListener(new DispatchingTouchListener(this, 1));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        /*disable screenshot*/
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        /*enable Screenshot*/
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void setCreditCardNumber(String accNum) {
        unmaskedAccNumber = accNum;
        // Shows the number in plain text while the field has focus and masked otherwise, matching
        // the focus handler. The cursor is then placed at the stored length.
        accNumTextView.setText(accNumTextView.hasFocus() ? unmaskedAccNumber : unmaskedAccNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        accNumTextView.setSelection(unmaskedAccNumber.length());

    }



    // ---- static entry points for the merged-lambda dispatchers
    public static void handleFocusChange(CreditCardInfoFragment fragment, View view, boolean focused) {
        // Takes the same route as handleAccNumFocusChange.
        fragment.onAccNumFocusChanged(view, focused);
    }

    public static boolean handleTouch(CreditCardInfoFragment fragment, View v, MotionEvent event) {
        return fragment.onAccNumTouch(v, event);
    }
}
