/*
 * Collects a bank routing number, account number and account type for a bill payment and reports
 * whether the form is valid. Typing in either field feeds an Rx pipeline that validates both texts
 * together and pushes the result to the host's OnPayValidationListener. Focus changes swap each
 * field between its raw text and a masked form that keeps only the last four characters readable.
 * The raw values are kept in fields, so getPaymentInfo can build a PaybillPaymentInfo even while
 * the fields show the mask. The host must implement both listener interfaces, and views are bound
 * in onCreateView before validation is wired.
 */
package com.rentatro.ezpass.paybill.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import callback.dispatch.IndexedFunction;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnPayValidationListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.model.TBMCheckPaymentModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class BankAccountAddFragment extends Fragment implements PayBillFragment {

    private TextInputEditText accountNumber;
    private TextInputLayout accountNumberLayout;
    private TextInputEditText routingNumber;
    private TextInputLayout routingNumberLayout;
    private MaterialAutoCompleteTextView tvAccountType;
    private OnShowToggleListener onShowToggleListener;
    private OnPayValidationListener mOnPayValidationListener;
    /**
     * Raw routing text saved on focus loss while the field shows the masked version, and restored
     * into the field on focus gain. It starts empty, so gaining focus before any blur sets empty
     * text.
     */
    private String unmaskedRoutingNumber = "";
    private String unmaskedAccountNumber = "";
    /**
     * Set only after the user leaves a field holding non-empty text. Until then the validators
     * return invalid without showing an error, so an untouched form shows no messages. It resets
     * when the field becomes empty.
     */
    private boolean isRoutingAlreadyTyped;
    private boolean isAccountAlreadyTyped;

    public static void onRoutingFocusChange(BankAccountAddFragment fragment, View view, boolean isFocused) {
        fragment.updateRoutingFocus(view, isFocused);
    }

    public static void onAccountFocusChange(BankAccountAddFragment fragment, View view, boolean isFocused) {
        fragment.updateAccountFocus(view, isFocused);
    }

    public static boolean validateForm(BankAccountAddFragment fragment, String routingText, String accountText) {
        return fragment.formValidation(routingText, accountText);
    }

    public static OnPayValidationListener getPayValidationListener(BankAccountAddFragment fragment) {
        return fragment.mOnPayValidationListener;
    }

    private void updateRoutingFocus(View view, boolean isFocused) {
        // The raw text is saved before masking, because after setText the field holds the mask.
        // For example, 123456789 is stored, and the field shows five BULLET_CIRCLE strings
        // followed by 6789. Text of four or fewer word characters has no match and stays
        // unchanged. Validation then runs on the saved raw text.
        if (!isFocused) {
            unmaskedRoutingNumber = routingNumber.getText().toString();
            // mask every character except the last four
            routingNumber.setText(unmaskedRoutingNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
            if (!unmaskedRoutingNumber.isEmpty()) {
                isRoutingAlreadyTyped = true;
                isRoutingValid(unmaskedRoutingNumber);
            }
        } else routingNumber.setText(unmaskedRoutingNumber);
    }

    private void updateAccountFocus(View view, boolean isFocused) {
        if (!isFocused) {
            unmaskedAccountNumber = accountNumber.getText().toString();
            // mask every character except the last four
            accountNumber.setText(unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
            // Only non-empty text marks the field as typed, so leaving an empty field never shows
            // an error.
            if (!unmaskedAccountNumber.isEmpty()) {
                isAccountAlreadyTyped = true;
                isAccountValid(unmaskedAccountNumber);
            }
        } else {
            // On focus gain the saved raw text replaces the mask, so the user edits the real
            // value.
            accountNumber.setText(unmaskedAccountNumber);
        }
    }

    public static BankAccountAddFragment newInstance() {
        BankAccountAddFragment fragment = new BankAccountAddFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setAdapter() {
        // Expects the accounttypes array to hold at least two entries, using index 0 and index 1.
        // Each entry is split on '-' and only the part before the first dash becomes a label, so
        // an entry A-B shows as A. The field starts on the checking_account string.
        String[] accountType = getResources().getStringArray(R.array.accounttypes);
        String accountTypeSaving = accountType[0];
        String[] accountTypeInfoSaving = accountTypeSaving.split("-");
        String accountTypeChecking = accountType[1];
        String[] accountTypeInfoChecking = accountTypeChecking.split("-");
        tvAccountType.setText(getString(R.string.checking_account));

        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<>(tvAccountType.getContext(), R.layout.item_default_spinner, new String[]{accountTypeInfoSaving[0], accountTypeInfoChecking[0]});
        tvAccountType.setAdapter(accountTypeAdapter);
    }

    @Override
    public PaybillPaymentInfo getPaymentInfo() {
        String accountTypeString = tvAccountType.getText().toString();
        PaybillPaymentInfo paymentInfo = new PaybillPaymentInfo();
        // A field whose text has no BULLET_CIRCLE is taken as raw input, such as one that still
        // has focus, and its text overwrites the saved value. A masked field keeps the value saved
        // on blur.
        if (!accountNumber.getText().toString().contains(Consts.BULLET_CIRCLE))
            unmaskedAccountNumber = accountNumber.getText().toString();
        if (!routingNumber.getText().toString().contains(Consts.BULLET_CIRCLE))
            unmaskedRoutingNumber = routingNumber.getText().toString();

        paymentInfo.setRoutingNumber(unmaskedRoutingNumber != null ? unmaskedRoutingNumber : "");
        paymentInfo.setAccountNumber(unmaskedAccountNumber);
        // The displayed account-type label is mapped back through PaymentType.getWithFullname, and
        // its value is upper-cased for the payment record.
        paymentInfo.setAccountType(PaymentType.getWithFullname(accountTypeString).getValue().toUpperCase());

        return paymentInfo;
    }

    @Override
    public TBMCheckPaymentModel getCheckPaymentInfo() {
        return null;
    }

    @Override
    public void initValidation() {
        // combineLatest emits only once both fields have emitted. RxTextView.textChanges emits the
        // current text on subscription, so a first result arrives as soon as this is subscribed.
        // Further results follow on every text change in either field, including the setText calls
        // made when masking or unmasking. Each text passes through IndexedFunction(1) and is then
        // cast to String in the combiner.
        Observable<Boolean> isValid = Observable.combineLatest(
                RxTextView.textChanges(routingNumber).map(new IndexedFunction(1)),
                RxTextView.textChanges(accountNumber).map(new IndexedFunction(1)),
                (routing, account) -> validateForm(this, (String) routing, (String) account));
        // Each combined result goes straight to the host's checkCardValidation, while onError and
        // onComplete do nothing.
        isValid.subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isValid) {
                getPayValidationListener(BankAccountAddFragment.this).checkCardValidation(isValid);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        // The second argument tells the two listener instances apart, one per field.
        routingNumber.setOnFocusChangeListener(new BankAccountFocusListener(this, 0));
        accountNumber.setOnFocusChangeListener(new BankAccountFocusListener(this, 1));
    }

    @Override
    public boolean isFormValid() {
        return formValidation(routingNumber.getText().toString(), accountNumber.getText().toString());
    }

    /**
     * Uses the non-short-circuit & so both validators always run and both fields update their
     * error state, even when the routing number already fails.
     */
    private boolean formValidation(String routingText, String accountTextView) {
        boolean isRoutingValid = isRoutingValid(routingText);
        boolean isAccountValid = isAccountValid(accountTextView);

        return isRoutingValid & isAccountValid;
    }

    private boolean isAccountValid(String text) {
        boolean isValid = false;
        // Any text of five or more characters passes, with no upper bound or digit check. For
        // example, 1234 after a blur fails and, if no error is already set, shows
        // enter_valid_account_number.
        if (text.length() >= 5) {
            accountNumberLayout.setError(null);
            isValid = true;
        }

        if (!isValid && isAccountAlreadyTyped && accountNumberLayout.getError() == null) {
            Utils.setTextInputError(accountNumberLayout, getString(R.string.enter_valid_account_number));
        }

        // Empty text overrides the checks above: the error clears and the typed flag resets, so a
        // cleared field looks untouched again.
        if (text.isEmpty()) {
            accountNumberLayout.setError(null);
            isAccountAlreadyTyped = false;
        }

        return isValid;
    }

    private boolean isRoutingValid(String text) {
        boolean isValid = false;
        // Valid only at exactly nine characters, so eight or ten both fail and show the nine-digit
        // error once the field has been typed in.
        if (text.length() == 9) {
            routingNumberLayout.setError(null);
            isValid = true;
        }

        if (!isValid && isRoutingAlreadyTyped && routingNumberLayout.getError() == null) {
            Utils.setTextInputError(routingNumberLayout, getString(R.string.enter_9_digit_rout_number));
        }

        if (text.isEmpty()) {
            routingNumberLayout.setError(null);
            isRoutingAlreadyTyped = false;
        }

        return isValid;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts fail on attach with a message naming the context, so a host missing either
        // interface crashes here rather than later on a null listener.
        try {
            onShowToggleListener = (OnShowToggleListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(new StringBuilder().append(context).append(" must implement OnShowToggleListener").toString());
        }
        try {
            mOnPayValidationListener = (OnPayValidationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(new StringBuilder().append(context).append(" must implement OnPayValidationListener").toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initValidation and setAdapter, which read these fields.
        View view = inflater.inflate(R.layout.fragment_bank_account_add, container, false);
        routingNumber = view.findViewById(R.id.tietRoutingBankAccountAdd);
        routingNumberLayout = view.findViewById(R.id.tilRoutingBankAccountAdd);
        accountNumber = view.findViewById(R.id.tietAccNumberBankAccountAdd);
        accountNumberLayout = view.findViewById(R.id.tilAccNumberBankAccountAdd);
        tvAccountType = view.findViewById(R.id.tvAccountType);
        EditTextUtils.disableCopy(routingNumber, true);
        EditTextUtils.disableCopy(accountNumber, true);
        initValidation();
        setAdapter();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the window gets FLAG_SECURE, which keeps its content out of screenshots
        // and the recent-apps preview. onResume clears the flag again.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        // Asks the host to make its toggle visible again when this fragment stops.
        onShowToggleListener.showToggle(View.VISIBLE);
        super.onStop();
    }

    public interface OnShowToggleListener {
        void showToggle(int visibility);
    }
}
