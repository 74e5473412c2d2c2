package com.rentatro.ezpass.activity;

import android.view.View;
import android.widget.EditText;

import com.rentatro.ezpass.add_funds.view.PayNewCardFragment;
import com.rentatro.ezpass.forgot_password.view.UserNamePasswordFirstTimeFragment;
import com.rentatro.ezpass.payments.fragment.CreditCardInfoFragment;
import com.rentatro.ezpass.signupflow.activities.ReplenishmentActivity;
import com.rentatro.ezpass.signupflow.activities.UsernamePassActivity;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.google.android.material.internal.ViewUtils;

// Routes focus changes to the handler selected by caseIndex.
public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Indices 0 to 6 name a handler, and any other value runs DateSelector's auto-hide.
     */
    public final int caseIndex;
    public final Object target;

    public FocusChangeListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        Object obj = this.target;
        switch (this.caseIndex) {
            case 0:
                ChangePasswordActivity.onOldPasswordFocusChanged((ChangePasswordActivity) obj, view, z);
                return;
            case 1:
                ((PayNewCardFragment) obj).onCvvFocusChanged(view, z);
                return;
            case 2:
                UserNamePasswordFirstTimeFragment.onUsernameFocusChanged((UserNamePasswordFirstTimeFragment) obj, view, z);
                return;
            case 3:
                CreditCardInfoFragment.handleFocusChange((CreditCardInfoFragment) obj, view, z);
                return;
            case 4:
                ReplenishmentActivity.onAdditionalAmountFocusChanged((ReplenishmentActivity) obj, view, z);
                return;
            case 5:
                ((UsernamePassActivity) obj).onUsernameFocusChanged(view, z);
                return;
            case 6:
                CreditCardInputView.handleFocusChange((CreditCardInputView) obj, view, z);
                return;
            default:
                // In this branch the target must be an EditText array, not a single component. A
                // mismatch throws ClassCastException on the first focus change.
                // DateSelector's auto-hide: the keyboard goes once none of the fields has focus.
                for (EditText editText : (EditText[]) obj) {
                    if (editText.hasFocus()) return;
                }
                ViewUtils.hideKeyboard(view, false);
                return;
        }
    }
}
