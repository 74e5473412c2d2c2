/*
 * Holds a receiver plus three untyped arguments and, when the view is clicked, casts them to the
 * types one static handler needs and calls it. An index chooses the handler. Targets include the
 * forgot-username, temporary-password and new-password fragments, CautionDialog, the transfer
 * dialog and the violation pay-now fragment. Types are checked only at click time, so an index
 * paired with the wrong arguments throws ClassCastException then rather than at construction.
 */
package com.rentatro.ezpass.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.rentatro.ezpass.forgot_password.view.NewPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.TemporaryPasswordFragment;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.fragment.ForgotUsernameFragment;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.ptb.CommonDialogForTransferToEZPass;
import com.rentatro.ezpass.view_more_services.fragment.ViolPayNowFragment;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class MultiTargetClickListener implements android.view.View.OnClickListener
{
    /**
     * Every receiver is stored through this interface, which both fragments and dialogs implement.
     */
    public final android.view.View.OnCreateContextMenuListener listener;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int switchIndex;
    /**
     * Arguments go into first, second and third in the order the selected case casts them. For
     * index 1 that is two EditText fields followed by a ResetPasswordViewModel.
     */
    public MultiTargetClickListener(android.view.View.OnCreateContextMenuListener receiver, Object arg1, Object arg2, Object arg3, int switchIndex)
    {
        this.switchIndex = switchIndex;
        this.listener = receiver;
        this.first = arg1;
        this.second = arg2;
        this.third = arg3;

    }

    /**
     * Fixes the index to 4 and places the activity in first, the dialog in second and the vehicle
     * class in third. Case 4 reads them back from those slots and passes the vehicle class ahead
     * of the other two.
     */
    public MultiTargetClickListener(CommonDialogForTransferToEZPass commonDialogForTransferToEZPass, String vehicleClass, Activity activity, AlertDialog dialog) {
        this.switchIndex = 4;
        listener = commonDialogForTransferToEZPass;
        third = vehicleClass;
        first = activity;
        second = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch(switchIndex)
        {
            /**
             *  action for ForgotUsernameFragment
             */
            case 3: ForgotUsernameFragment.onSubmitClicked((ForgotUsernameFragment) listener, (TextInputEditText) first, (TextInputEditText) second,
                    (AuthViewModel) third, view);
                return;
            /**
             *  action for TemporaryPasswordFragment
             */
            case 2: TemporaryPasswordFragment.resendTemporaryPassword((TemporaryPasswordFragment) listener, (LinearLayout) first, (ResetPasswordViewModel) second,
                    (MaterialButton) third, view);
                return;
            /**
             *  action for NewPasswordFragment
             */
            case 1: NewPasswordFragment.onSaveClicked((NewPasswordFragment) listener, (EditText) first, (EditText) second, (ResetPasswordViewModel) third, view);
                return;
            // Index 0 needs a Context, a PaymentInformationModel and a String, in that order.
            case 0: CautionDialog.onContinueClicked((CautionDialog) listener, (Context) first, (PaymentInformationModel) second, (String) third, view);
                return;
            case 4: CommonDialogForTransferToEZPass.onTransferClicked ((CommonDialogForTransferToEZPass) listener, (String) third, (Activity) first, (AlertDialog) second, view);
                return;
            // Index 5 and any other value not listed above reach ViolPayNowFragment.
            default:
                ViolPayNowFragment.onPayNowClicked((ViolPayNowFragment) listener, (PayBillViewModel) first, (PayViolationModel) second,
                        (ViolationViewModel)third, view);
        }
    }
}
