/*
 * Holds a fragment or dialog plus up to four untyped arguments and, on click, casts them to the
 * types one static handler expects and calls it. An index chooses the handler. Indices 1 to 3 and
 * the default target forgot-password fragments that take a ResetPasswordViewModel, while index 0
 * targets CommonSingleButtonDialog's selection-reporting handler. Because the arguments are stored
 * as Object, a mismatched index and argument set throws ClassCastException only when the view is
 * clicked.
 */
package com.rentatro.ezpass.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentatro.ezpass.forgot_password.view.PasswordResetFragment;
import com.rentatro.ezpass.forgot_password.view.ResetPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.TemporaryPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.VerificationCodeFragment;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

public final class FragmentClickListener implements android.view.View.OnClickListener {
    /**
     * This field is typed as View.OnCreateContextMenuListener because both androidx Fragment and
     * android.app.Dialog implement that interface. That lets one field hold either kind of target.
     */
    public final android.view.View.OnCreateContextMenuListener fragment;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int switchIndex;
    /**
     * Arguments must be passed in the order the chosen case casts them. For index 3 that order is
     * EditText, ResetPasswordViewModel, LinearLayout, TextView.
     */
    public FragmentClickListener(androidx.fragment.app.Fragment fragment, Object arg1, Object arg2, Object arg3, Object arg4, int switchIndex) {
        this.switchIndex = switchIndex;
        this.fragment = fragment;
        this.first = arg1;
        this.second = arg2;
        this.third = arg3;
        this.fourth = arg4;
    }

    /**
     * Fixes the index to 0 and stores the second radio button in third and the context in fourth.
     * These are exactly the slots case 0 reads back, so the handler receives its arguments in this
     * constructor's order.
     */
    public FragmentClickListener(CommonSingleButtonDialog commonSingleButtonDialog, CommonSingleButtonDialog.OnTwoButtonClickedWithContext onTwoButtonClickedWithContext, RadioButton radioButton, Context context, RadioButton radioButton2) {
        this.switchIndex = 0;
        fragment = commonSingleButtonDialog;
        first = onTwoButtonClickedWithContext;
        second = radioButton;
        fourth = context;
        third = radioButton2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch(switchIndex)
        {
            case 3: TemporaryPasswordFragment.onContinueClicked((TemporaryPasswordFragment) fragment, (EditText) first, (ResetPasswordViewModel) second, (LinearLayout) third, (TextView) fourth, view);
                return;
            case 2: ResetPasswordFragment.submitResetRequest((ResetPasswordFragment) fragment, (ActionBarStatusesViewModel) first, (ResetPasswordViewModel) second, (String) third, (String) fourth, view);
                return;
            case 1: PasswordResetFragment.onContinueClicked((PasswordResetFragment) fragment, (ResetPasswordViewModel) first, (String) second, (String) third, (String) fourth, view);
                return;
            case 0: CommonSingleButtonDialog.dismissAndReportSelection((CommonSingleButtonDialog) fragment, (CommonSingleButtonDialog.OnTwoButtonClickedWithContext) first, (RadioButton) second, (Context) fourth, (RadioButton) third, view);
                return;
            // Index 4 and any other value outside 0 to 3 go to VerificationCodeFragment.
            default:
                VerificationCodeFragment.verifyCodeClick((VerificationCodeFragment) fragment, (EditText) first, (ResetPasswordViewModel) second,
                        (LinearLayout) third, (TextView) fourth, view);
        }
    }
}
