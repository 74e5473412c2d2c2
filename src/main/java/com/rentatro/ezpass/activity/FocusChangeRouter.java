/*
 * Routes focus changes from input fields on several screens to screen handlers through one
 * listener class. Each instance also carries a second object that its handler needs alongside the
 * screen. On each focus change, onFocusChange casts target and captured to the types that case
 * expects and passes the view and focus flag through unchanged.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

import com.rentatro.ezpass.add_funds.view.PayNewBankAccountFragment;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.nixie.views.SecurityQuestionAnswerActivity;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.stva.StvaSignupViewModel;
import com.rentatro.ezpass.stva.fragments.StvaAccountDetailsFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;

/**
 * Shared {@link android.view.View.OnFocusChangeListener} for several screens.
 * All handlers here have the same shape: (target, captured, v, hasFocus).
 * {@link #kind} selects which handler to run; any kind above 3 goes to the
 * STVA account details handler.
 */
public final class FocusChangeRouter implements View.OnFocusChangeListener {

    public final int kind;
    /**
     * Both references are fixed at construction. In case 3 the BigDecimal is immutable, so the
     * handler always receives the amount held when the listener was built.
     */
    public final Object target, captured;

    public FocusChangeRouter(Object target, Object captured, int kind) {
        this.target = target;
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Negative kinds also reach the STVA branch. A target or captured object of the wrong
        // class throws ClassCastException at the first focus change, not at construction.
        switch (kind) {
            case 0: EditSecuritySettingsAndEmail_New
                    .onSecurityAnswerFocusChanged((EditSecuritySettingsAndEmail_New) target, (AccountDetailsModel) captured, v, hasFocus); break;
            case 1: ((PayNewBankAccountFragment) target).toggleRoutingNumberMask((TextInputEditText) captured, v, hasFocus); break;
            case 2: SecurityQuestionAnswerActivity
                    .onAccountAnswerFocusChanged((SecurityQuestionAnswerActivity) target, (AccountDetailsModel) captured, v, hasFocus); break;
            case 3: ((ReplenishmentBalanceFragment) target).onAddFundsFocusChanged((BigDecimal) captured, v, hasFocus); break;
            default: StvaAccountDetailsFragment
                    .onAccountFocusChanged((StvaAccountDetailsFragment) target, (StvaSignupViewModel) captured, v, hasFocus); break;
        }
    }
}
