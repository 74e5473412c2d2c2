/*
 * Collects credit card details for a bill payment (card type, number, security code, expiry month
 * and year) and returns them as a PaybillPaymentInfo. onCreateView binds the views, fills the
 * type, year and month pickers and starts validation, which recomputes one validity flag on each
 * text change and pushes it to the host's OnPayValidationListener. The number and code fields show
 * bullets after losing focus, while the real digits are kept in unmaskedAccNumber and
 * unmaskedCVVNumber for getPaymentInfo to read. Picking a card type clears both fields and resets
 * their length limits.
 */
package com.rentatro.ezpass.paybill.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.add_funds.listener.PayCreditCardInfoListener;
import com.rentatro.ezpass.callbacks.OnPayValidationListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CvvInfoDialog;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CreditCardAddFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CreditCardAddFragment extends Fragment implements PayBillFragment, PayCreditCardInfoListener {


    private MaterialAutoCompleteTextView monthSpinner, yearSpinner;
    private TextView tvDateAlert;
    private MaterialAutoCompleteTextView cardPaymentType;
    private TextInputLayout layoutCardNumber, layoutCardCVV;
    /**
     * Set the first time the card number field loses focus with text in it; until then a wrong
     * length shows no error, and clearing the field resets it.
     */
    private boolean isCardNumberAlreadyTyped = false;
    private boolean isCvvAlreadyTyped = false;
    private TextInputEditText mTietCardNumber, mTietCardCVV;
    private Disposable validDisposable;
    private OnPayValidationListener mOnPayValidationListener;

    /**
     * Real digits behind the masked card number; the field shows bullets for all but the last four
     * characters while unfocused.
     */
    private String unmaskedAccNumber = "";

    private String unmaskedCVVNumber = "";

    public CreditCardAddFragment() {
        // Required empty public constructor
    }

    @Override
    public TBMCheckPaymentModel getCheckPaymentInfo() {
        // The card form carries no check data, so the check-payment part of the contract yields
        // null.
        return null;
    }

    private boolean formValidation(String cardNumber, String CVV, String cardType, String month) {
        // Uses non-short-circuit & so all three checks run every time; each one updates its own
        // error text or alert, which && would skip after the first failure.
        return isCardNumberValid(cardNumber) & isCardCVV(CVV) &
                isDateValid(month);
    }

    private void initMonthSpinner(boolean isCurrentYear) {
        // A month value of 0 for other years makes the default month 1; in the current year the
        // default is the month after now, e.g. 5 gives 6, and 12 wraps to 1.
        int monthVal = isCurrentYear ? YearMonth.now().getMonthValue() : 0;

        int defaultMonth = monthVal == 12 ? 1 : monthVal + 1;

        // The adapter holds a fixed list of 1 to 12 and is built only once, although this method
        // runs again each time the year changes.
        if (monthSpinner.getAdapter() == null) {

            List<Integer> monthList = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                monthList.add(i);
            }

            ArrayAdapter monthAdapter = new ArrayAdapter(monthSpinner.getContext(),
                    android.R.layout.simple_spinner_item, monthList);
            monthSpinner.setAdapter(monthAdapter);
        }

        // Keeps a month the user already picked and only fills in the default when the field is
        // empty.
        monthSpinner.setText(monthSpinner.getText().length() > 0 ? monthSpinner.getText() : String.valueOf(defaultMonth), false);

    }


    private void initPaymentTypeSpinner() {

        List<String> paymentTypeSuggestions = new ArrayList<>();
        paymentTypeSuggestions.add(PaymentType.VISA.getFullName());
        paymentTypeSuggestions.add(PaymentType.MASTERCARD.getFullName());
        paymentTypeSuggestions.add(PaymentType.AMEX.getFullName());
        paymentTypeSuggestions.add(PaymentType.DISCOVER.getFullName());


        ArrayAdapter paymentTypeAdapter = new ArrayAdapter(getContext(),
                android.R.layout.simple_spinner_item, paymentTypeSuggestions);

        paymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardPaymentType.setAdapter(paymentTypeAdapter);

        cardPaymentType.setText((CharSequence) paymentTypeAdapter.getItem(0), false);
        cardPaymentType.setOnItemClickListener((adapterView, view, position, id) ->
                onPaymentTypeSelected(paymentTypeAdapter, adapterView, view, position, id));

        setMaxLengthToEditTexts(PaymentType.VISA.getFullName());

    }

    private void initYearSpinner() {
        final YearMonth current = YearMonth.now();

        // In month 12 the list starts at next year, since no month of the current year would still
        // be ahead; eight consecutive years are offered.
        int val = current.getMonthValue() == 12 ? current.getYear() + 1 : current.getYear();
        List<Integer> yearList = new ArrayList();
        for (int i = val; i < val + 8; i++) {
            yearList.add(i);
        }

        final ArrayAdapter yearAdapter = new ArrayAdapter(getContext(),
                android.R.layout.simple_spinner_item, yearList);

        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every year text change, including the programmatic setText at the end of
                // this method, so the month default follows the chosen year.
                boolean isCurrentYear = current.getYear() == Integer.parseInt(s.toString());
                initMonthSpinner(isCurrentYear);
            }
        });

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int year = ((int) yearAdapter.getItem(position));
                boolean isCurrentYear = current.getYear() == year;
                initMonthSpinner(isCurrentYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });

        yearSpinner.setText(String.valueOf(yearAdapter.getItem(0)), false);

    }

    private boolean isCardCVV(String cardCVV) {


        // AMEX needs a 4-digit code, every other type 3.
        int length = (cardPaymentType.getText().toString().equals(PaymentType.AMEX.getFullName())) ? 4 : 3;
        boolean valid = cardCVV.length() == length;
        if (valid) {
            layoutCardCVV.setError(null);

        }

        // An error is raised only after the field has been typed in once and none is showing yet,
        // so it does not appear while the user is still typing a first value.
        if (!valid && isCvvAlreadyTyped && layoutCardCVV.getError() == null) {
            Utils.setTextInputError(layoutCardCVV, getString(R.string.enter_valid_cvv));
        }

        // An emptied field counts as untouched again: the flag is reset and any error cleared,
        // though the result stays false.
        if (cardCVV.length() == 0) {
            isCvvAlreadyTyped = false;
            layoutCardCVV.setError(null);
        }
        return valid;
    }

    private boolean isCardNumberValid(String cardNumber) {

        String message = getString(R.string.enter_custom_digit_card_number, "16");
        int length = 16;
        // AMEX numbers are 15 digits, all other types 16, and the error message names the same
        // count.
        if (cardPaymentType.getText().toString().equals(PaymentType.AMEX.getFullName())) {
            message = getString(R.string.enter_custom_digit_card_number, "15");
            length = 15;
        }


        boolean valid = cardNumber.length() == length;
        if (valid) {
            layoutCardNumber.setError(null);

        }


        if (!valid && isCardNumberAlreadyTyped && layoutCardNumber.getError() == null) {
            Utils.setTextInputError(layoutCardNumber, message);
        }

        if (cardNumber.length() == 0) {
            isCardNumberAlreadyTyped = false;
            layoutCardNumber.setError(null);
        }

        return valid;
    }

    private boolean isDateValid(String month) {

        int yr = YearMonth.now().getYear();
        int m = YearMonth.now().getMonthValue();

        int selectedYear = Integer.parseInt(yearSpinner.getText().toString());

        // Any later year passes without looking at the month.
        if (yr < selectedYear) {
            tvDateAlert.setVisibility(View.GONE);
            return true;
        }

        // For the current year the month must be after now, e.g. with now in month 5, choosing 5
        // shows the alert and fails while 6 passes.
        int selectedMonth = Integer.parseInt(month);
        if (m < selectedMonth) {
            tvDateAlert.setVisibility(View.GONE);
            return true;
        }

        tvDateAlert.setVisibility(View.VISIBLE);
        return false;
    }

    public void onPaymentTypeSelected(ArrayAdapter paymentTypeAdapter, AdapterView adapterView, View view, int position, long id) {
        String selectedPaymentType = (String) paymentTypeAdapter.getItem(position);
        setMaxLengthToEditTexts(selectedPaymentType);
    }

    /**
     * Pushes the combined flag from the validation stream to the host activity.
     */
    public void notifyCardValidation(Boolean cardType) throws Exception {
        mOnPayValidationListener.checkCardValidation(cardType);

    }



    public static CreditCardAddFragment newInstance() {
        CreditCardAddFragment fragment = new CreditCardAddFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears both fields and their stored digits as well, since a number typed for one type may
     * have the wrong length for another; setFilters replaces the whole filter array.
     */
    private void setMaxLengthToEditTexts(String selectedType) {
        mTietCardNumber.setText("");
        mTietCardCVV.setText("");
        // resetting values too
        unmaskedAccNumber = "";
        unmaskedCVVNumber = "";

        if (PaymentType.AMEX.getFullName().equals(selectedType)) {
            mTietCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            mTietCardCVV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else {
            mTietCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            mTietCardCVV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
    }

    @Override
    public PaybillPaymentInfo getPaymentInfo() {
        PaybillPaymentInfo paybillPaymentInfo = new PaybillPaymentInfo();

        // While the field shows plain digits they are the current value; once masked with bullets
        // the stored unmasked copy is used instead.
        if (!mTietCardNumber.getText().toString().contains(Consts.BULLET_CIRCLE))
            unmaskedAccNumber = mTietCardNumber.getText().toString();


        if (!mTietCardCVV.getText().toString().contains(Consts.BULLET_CIRCLE))
            unmaskedCVVNumber = mTietCardCVV.getText().toString();


        paybillPaymentInfo.setAccountNumber(unmaskedAccNumber);

        // Maps the displayed full name back to its PaymentType and sends its upper-cased value.
        paybillPaymentInfo.setAccountType(PaymentType.getWithFullname(cardPaymentType.getText().toString()).getValue().toUpperCase());

        paybillPaymentInfo.setExpirationMonth(monthSpinner.getText().toString());
        paybillPaymentInfo.setExpirationYear(yearSpinner.getText().toString());
        paybillPaymentInfo.setSecurityCode(unmaskedCVVNumber);

        // Card payments carry no routing number, so it is set empty.
        paybillPaymentInfo.setRoutingNumber("");
        return paybillPaymentInfo;
    }


    @Override
    public void initValidation() {
        // Disposes any earlier subscription so repeated calls do not stack several streams on the
        // same fields.
        if (validDisposable != null && !validDisposable.isDisposed()) validDisposable.dispose();
        // combineLatest emits once each of the four text streams has a value and then on every
        // change, recomputing validity from the latest text of all four.
        validDisposable = Observable.combineLatest(
                RxTextView.textChanges(mTietCardNumber).map(CharSequence::toString),
                RxTextView.textChanges(mTietCardCVV).map(CharSequence::toString),
                RxTextView.textChanges(cardPaymentType).map(CharSequence::toString),
                RxTextView.textChanges(monthSpinner).map(CharSequence::toString),
                (cardNumber, cvv, cardPaymentType1, cardMonth) -> formValidation(cardNumber,
                        cvv,
                        cardPaymentType1,
                        cardMonth))
                .subscribe(this::notifyCardValidation);

        mTietCardNumber.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mTietCardNumber.setText(unmaskedAccNumber);
                        }
                        else {
                            unmaskedAccNumber = mTietCardNumber.getText().toString();
                            // Replaces each word character that has at least four more after it,
                            // so "1234567890123456" shows twelve bullets followed by "3456".
                            mTietCardNumber.setText(unmaskedAccNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));

                            // Marks the field as typed and validates now so a wrong length shows
                            // its error as soon as focus leaves.
                            if (unmaskedAccNumber.length() > 0) {
                                isCardNumberAlreadyTyped = true;

                                isCardNumberValid(unmaskedAccNumber);
                            }
                        }
                    }
                });


        mTietCardCVV.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mTietCardCVV.setText(unmaskedCVVNumber);
                        } else {
                            unmaskedCVVNumber = mTietCardCVV.getText().toString();
                            // The security code is masked fully, with no digits left visible.
                            mTietCardCVV.setText(unmaskedCVVNumber.replaceAll("\\w", Consts.BULLET_CIRCLE));
                            if (unmaskedCVVNumber.length() > 0) {
                                isCvvAlreadyTyped = true;
                                isCardCVV(unmaskedCVVNumber);
                            }

                        }
                    }
                });
    }

    @Override
    public boolean isFormValid() {
        // Validates the text as currently displayed, running the same checks the live stream uses
        // and updating the same error views.
        return formValidation(mTietCardNumber.getText().toString(),
                mTietCardCVV.getText().toString(),
                cardPaymentType.getText().toString(),
                monthSpinner.getText().toString());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host context must implement OnPayValidationListener; otherwise attaching fails
            // at once with a message naming the context.
            mOnPayValidationListener = (OnPayValidationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnPayValidationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_credit_card_add, container, false);
        mTietCardNumber = rootView.findViewById(R.id.tietCardNumberAdd);
        mTietCardCVV = rootView.findViewById(R.id.tietCardCVVAdd);

        layoutCardNumber = rootView.findViewById(R.id.tilCardNumberAdd);
        layoutCardCVV = rootView.findViewById(R.id.tilCardCvv);
        cardPaymentType = rootView.findViewById(R.id.actvCardPaymentType);
        monthSpinner = rootView.findViewById(R.id.acsCCMonth);
        yearSpinner = rootView.findViewById(R.id.acsCCYear);
        tvDateAlert = rootView.findViewById(R.id.tvDateAlertCCAdd);
        EditTextUtils.disableCopy(mTietCardCVV, true);
        EditTextUtils.disableCopy(mTietCardNumber, true);

        // Must follow the view lookups because it resets and limits the number and code fields;
        // the year picker is set up before the month so its text listener can fill the month.
        initPaymentTypeSpinner();

        initYearSpinner();

        initMonthSpinner(true);
        mTietCardNumber.setOnTouchListener(
                new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // On finger release over the end-side compound drawable, the touch is
                            // consumed so the tap does not reach the text field.
                            if (event.getRawX() >= (mTietCardNumber.getRight() - mTietCardNumber.getCompoundDrawables()[2].getBounds().width())) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
        mTietCardCVV.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // A release over the end-side icon of the code field opens the CVV
                            // info dialog instead of editing.
                            if (event.getRawX() >= (mTietCardCVV.getRight() - mTietCardCVV.getCompoundDrawables()[2].getBounds().width())) {
                                CvvInfoDialog cvvInfoDialog = new CvvInfoDialog(getActivity());
                                cvvInfoDialog.show();
                                return true;
                            }
                        }
                        return false;
                    }
                });
        initValidation();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the validation stream so it no longer calls back into this fragment after it is
        // destroyed.
        if (validDisposable != null && !validDisposable.isDisposed()) validDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Marks the window secure while the fragment is paused, which keeps the card fields out of
        // screenshots such as the recent-apps preview.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifts the secure flag again once the fragment is back in the foreground.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }


    @Override
    public void setCardType(PaymentType paymentType) {
        cardPaymentType.setText(paymentType.getFullName(), false);
        // Setting the type from outside also clears both fields and applies that type's length
        // limits.
        setMaxLengthToEditTexts(paymentType.getFullName());
    }

    @Override
    public void setCreditCardNumber(String creditCardNumber) {
        unmaskedAccNumber = creditCardNumber;
        // Shows the number in full only while the field has focus; otherwise it is masked the same
        // way as on focus loss, and the caret is placed at the end.
        mTietCardNumber.setText(mTietCardNumber.hasFocus() ? unmaskedAccNumber : unmaskedAccNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        mTietCardNumber.setSelection(unmaskedAccNumber.length());
    }

    /**
     * Static entry point that runs the fragment's form validation on the given values.
     */
    public static Boolean combineCardInputs(CreditCardAddFragment fragment, String cardNumber, String cvv, String cardType, String month) {
        return fragment.formValidation(cardNumber, cvv, cardType, month);
    }
}
