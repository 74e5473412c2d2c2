/*
 * Shows a stored bank account for editing, taking a PaymentTypeModel from the arguments set by
 * newInstance. The full routing and account numbers are kept in fields while the inputs show all
 * but the last four characters as bullets. Focus handlers swap between full and masked text and
 * copy the user's edits back into those fields when focus leaves. For editable account types an
 * RxJava stream combines both texts and both focus states, sets field errors and tells the host
 * activity whether its button may be enabled, while ACH types get disabled inputs instead. The
 * window is marked secure while the fragment is paused.
 */
package com.rentatro.ezpass.payments.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.payments.activity.EditPrimaryPaymentActivity;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * A simple {@link Fragment} subclass.
 */
public class BankAccountInfoFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView, so the fragment must be attached to an
     * EditPrimaryPaymentActivity; it receives the button-enabled state.
     */
    private EditPrimaryPaymentActivity fragment;

    private EditText accountNumber;
    private EditText routingNumber;
    private TextInputLayout accountNumberLayout;
    private TextInputLayout routingNumberLayout;
    /**
     * Mirrors whatever text the account-type dropdown shows, kept current by the watcher added in
     * accountType.
     */
    private String showAccountType;
    private static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    /**
     * Full numbers behind the masked inputs; they change only when an input loses focus, so edits
     * in a still-focused field are not yet reflected here or in the getters.
     */
    private String unmaskedAccountNumber;
    private String unmaskedRoutingNumber;
    private Disposable disposable;
    private MaterialAutoCompleteTextView tvAccountType;

    public BankAccountInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Registered before setAdapter calls setText, so the initial account type also passes through
     * this watcher.
     */
    private void accountType(){
        tvAccountType.addTextChangedListener(new TextWatchAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showAccountType = s.toString();
            }
        });
    }

    /**
     * combineLatest emits only after each of the four sources has emitted. The text streams emit
     * their current text at once, and the focus streams skip their initial value and start with
     * the current focus instead, so the first emission runs no focus handler. A view keeps one
     * focus listener, so these subscriptions replace the ones set in onCreateView, which is why
     * doOnNext calls the same handlers to keep masking working.
     */
    private void initValidationForBankAccount() {
        disposable = Observable.combineLatest(
                RxTextView.textChanges(routingNumber).map(text -> text.toString()),
                RxTextView.textChanges(accountNumber).map(text -> text.toString()),
                RxView.focusChanges(routingNumber).skipInitialValue()
                        .doOnNext(hasFocus -> onRoutingNumberFocusChanged(this, routingNumber, hasFocus))
                        .startWith(routingNumber.hasFocus()),
                RxView.focusChanges(accountNumber).skipInitialValue()
                        .doOnNext(hasFocus -> onAccountNumberFocusChanged(this, accountNumber, hasFocus))
                        .startWith(accountNumber.hasFocus()),
                this::computeFormReady)
                .subscribe(this::updateButtonState);
    }

    /**
     * Checks both the shown text and the stored unmasked copy, since the copy lags behind typing:
     * routing needs exactly 9 characters, account at least 5. Each check also sets or clears its
     * layout's error, so a focused routing entry of 8 characters shows the 9-digit message.
     */
    private boolean isFormValid(String routinginumber, String accountnumber) {
        boolean isRoutingValid;
        if (unmaskedRoutingNumber.length() == 9 && routinginumber.length() == 9) {
            isRoutingValid = true;
            routingNumberLayout.setError(null);
        } else {
            isRoutingValid = false;
            Utils.setTextInputError(routingNumberLayout, getString(R.string.enter_9_digit_rout_number));
        }
        boolean isAccountValid;
        if (accountnumber.length() >= 5 && unmaskedAccountNumber.length() >= 5) {
            isAccountValid = true;
            accountNumberLayout.setError(null);
        } else {
            isAccountValid = false;
            Utils.setTextInputError(accountNumberLayout,getString( R.string.enter_valid_account_number) );
        }
        return isRoutingValid & isAccountValid;
    }

    /**
     * isFormValid runs first and unconditionally, so errors refresh on every emission; the button
     * becomes eligible only once neither field has focus, when the unmasked copies have been
     * updated.
     */
    private Boolean computeFormReady(String routingnumber, String accountName, Boolean routingfocus, Boolean accountfocus) throws Exception {
        return isFormValid(routingnumber, accountName) && !routingfocus && !accountfocus;
    }

    private void updateButtonState(Boolean isEnabled) throws Exception {
        fragment.setButtonIsEnabled(isEnabled);
    }

    public static BankAccountInfoFragment newInstance(PaymentTypeModel model) {
        Bundle args = new Bundle();
        args.putParcelable(PAYMENT_TYPE, model);
        BankAccountInfoFragment fragment = new BankAccountInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the text before the first "-" of the first two entries in the accounttypes array as the
     * dropdown choices, so the array needs at least two entries; an entry "A-B" contributes "A".
     */
    private void setAdapter(String accountType) {
        String[] accountTypes = getResources().getStringArray(R.array.accounttypes);
        String[] ACHCPPTAccountType = accountTypes[0].split("-");
        String[] ACHPPTAccountType = accountTypes[1].split("-");
        tvAccountType.setText(accountType);
        tvAccountType.setAdapter(new ArrayAdapter<>(tvAccountType.getContext(), R.layout.item_default_spinner,
                new String[]{ACHCPPTAccountType[0],ACHPPTAccountType[0]}));
    }

    public String getAccountNumber() {
        return unmaskedAccountNumber;
    }

    public String getBankRoutingNumber() {
        return unmaskedRoutingNumber;
    }

    public String getShowAccountType(){
        return showAccountType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_account_info, container, false);
        accountNumber = view.findViewById(R.id.tvBAInfoAccountNumber);
        routingNumber = view.findViewById(R.id.tvBAInfoRoutingNumber);
        accountNumberLayout = view.findViewById(R.id.tvBAInfoAccountNumberLayout);
        routingNumberLayout = view.findViewById(R.id.tvBAInfoRoutingNumberLayout);
        fragment = (EditPrimaryPaymentActivity) getActivity();
        tvAccountType = view.findViewById(R.id.tvAccountType);
        ImageView imgCheck = view.findViewById(R.id.imgCheck);
        if (Utils.isSpanishLanguage()){
            imgCheck.setImageResource(R.drawable.checking_account_spanish);
        }
        accountType();
        EditTextUtils.disableCopy(accountNumber, true);
        EditTextUtils.disableCopy(routingNumber, true);

        // Show the full number while editing, mask all but the last four characters otherwise
        routingNumber.setOnFocusChangeListener((v, hasFocus) -> onRoutingNumberFocusChanged(this, v, hasFocus));
        accountNumber.setOnFocusChangeListener((v, hasFocus) -> onAccountNumberFocusChanged(this, v, hasFocus));

        // Without the argument nothing is filled in and no validation is subscribed.
        if (Objects.nonNull(getArguments()) && getArguments().containsKey(PAYMENT_TYPE)) {
            PaymentTypeModel paymentTypeModel = getArguments().getParcelable(PAYMENT_TYPE);
            if (Objects.nonNull(paymentTypeModel)) {
                showAccountType = paymentTypeModel.getAccountType().getValue();
                unmaskedRoutingNumber = paymentTypeModel.getBankRoutingNumber();
                // Keeps the stored number whole, whatever its length.
                unmaskedAccountNumber = paymentTypeModel.getAccountNumber();

                // The regex replaces each word character that has four more word characters after
                // it, so "123456789" shows five bullets followed by 6789, and values of four
                // characters or fewer are shown unchanged.
                this.accountNumber.setText(unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
                this.routingNumber.setText(unmaskedRoutingNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
                setAdapter(paymentTypeModel.getAccountType().getValue());
                // ACH account types are shown read-only with the button off and no validation
                // stream, leaving disposable null.
                if (paymentTypeModel.getAccountType().equals(PaymentType.ACHCPPT) || paymentTypeModel.getAccountType().equals(PaymentType.ACHPPT)) {
                    routingNumber.setEnabled(false);
                    accountNumber.setEnabled(false);
                    fragment.setButtonIsEnabled(false);
                } else {
                    initValidationForBankAccount();
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposable is null when no validation stream was subscribed, as for ACH types.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // FLAG_SECURE while paused keeps the account details out of screenshots and the
        // recent-apps preview; onResume clears it again.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }


    // ---- static entry points for the merged-lambda dispatchers
    public static void onRoutingNumberFocusChanged(BankAccountInfoFragment fragment, View v, boolean hasFocus) {
        // On focus the full number is shown for editing; on loss the typed text becomes the new
        // unmasked value before being masked again, so the stored value comes from the unmasked
        // text shown while focused.
        if (hasFocus) {
            fragment.routingNumber.setText(fragment.unmaskedRoutingNumber);
        } else {
            fragment.unmaskedRoutingNumber = fragment.routingNumber.getText().toString();
            fragment.routingNumber.setText(fragment.unmaskedRoutingNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
    }

    public static void onAccountNumberFocusChanged(BankAccountInfoFragment fragment, View v, boolean hasFocus) {
        // Same swap between full and masked text as the routing handler, for the account number.
        if (hasFocus) {
            fragment.accountNumber.setText(fragment.unmaskedAccountNumber);
        } else {
            fragment.unmaskedAccountNumber = fragment.accountNumber.getText().toString();
            fragment.accountNumber.setText(fragment.unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
    }

    /**
     * Wraps the checked Exception declared by updateButtonState in an IllegalStateException so
     * callers need not handle it.
     */
    public static void applyButtonState(BankAccountInfoFragment fragment, Boolean isEnabled) {
        try {
            fragment.updateButtonState(isEnabled);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delegates to computeFormReady, which also updates the field errors as a side effect.
     */
    public static Boolean isFormReady(BankAccountInfoFragment fragment, String routing, String account, Boolean routingFocused, Boolean accountFocused) throws Exception {
        return fragment.computeFormReady(routing, account, routingFocused, accountFocused);
    }
}
