/*
 * View click listener that stores a target and one payload. On each click it routes both, with the
 * clicked view, to one of thirty handlers spread over screens, dialogs and an adapter, chosen by
 * caseId. The three-argument constructor lets the caller pick any case, while the two-argument
 * constructor fixes case 7. All casts happen inside onClick, so a target or payload of the wrong
 * type for its case fails only when the view is clicked.
 */
package com.rentatro.ezpass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.add_funds.view.PayNewBankAccountFragment;
import com.rentatro.ezpass.add_funds.view.PayNewCheckFragment;
import com.rentatro.ezpass.add_funds.view.SecurityCodeDialogFragment;
import com.rentatro.ezpass.callbacks.OnClickDialogButton;
import com.rentatro.ezpass.callbacks.OnSessionContinueButtonClick;
import com.rentatro.ezpass.callbacks.OnSessionRedirection;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.DocUploadDialog;
import com.rentatro.ezpass.dialog.InvalidateDialog;
import com.rentatro.ezpass.dialog.PayTypeSwitchDialog;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.dialog.SessionExpireDialog;
import com.rentatro.ezpass.dialog.StvaSignupConfirmDialog;
import com.rentatro.ezpass.dialog.TagRegisteredDialog;
import com.rentatro.ezpass.dialog.TagValidateDialog;
import com.rentatro.ezpass.dialog.VehicleNotEligibleDialog;
import com.rentatro.ezpass.dispute.adapters.MissingEnteryPlazaAdapter;
import com.rentatro.ezpass.ezpass_collections.view.CollectionSuccessScreenActivity;
import com.rentatro.ezpass.forgot_password.view.ContactInfoFragment;
import com.rentatro.ezpass.forgot_password.view.ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment;
import com.rentatro.ezpass.forgot_password.view.NewPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment;
import com.rentatro.ezpass.forgot_password.view.ResetTempPasswordFragment;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.fragment.EditProfileFragment;
import com.rentatro.ezpass.fragment.SupportCenterFragment;
import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.google.android.material.textfield.TextInputEditText;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * 0 to 28 select named handlers. Any other value, such as 29 or -1, reaches
     * CreateACaseActivity.onSubmitClicked.
     */
    public final int caseId;
    /**
     * Usually the screen, dialog or adapter that declares the handler, but not always: in case 7
     * it is a View.OnClickListener and in case 28 a plain Context.
     */
    public final Object target;
    /**
     * Its required type varies by case. It is an AlertDialog in 0, 7, 22, 25 and 28,
     * SharedPreferences in 1, a text field in 4 and 6, a LinearLayout in 5, an OnClickDialogButton
     * in 8, 10 and 17, and an Activity in 9. It is a Context in 11, 14, 15, 16 and 27, a
     * ResetPasswordViewModel in 20, 21, 23 and 24, a View in 26, and a StringBuilder in the
     * default case.
     */
    public final Object value;

    public ViewClickListener(Object target, Object value, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.value = value;
    }

    /**
     * Shortcut for case 7 that puts the dialog into value and the listener into target, matching
     * that case's casts. For example, new ViewClickListener(dialog, listener) behaves like new
     * ViewClickListener(listener, dialog, 7).
     */
    public ViewClickListener(AlertDialog planAlert, View.OnClickListener listener) {
        this.caseId = 7;
        this.value = planAlert;
        this.target = listener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                EditSecuritySettingsAndEmail_New.onSuccessDialogOkClicked((EditSecuritySettingsAndEmail_New) this.target, (AlertDialog) this.value, view);
                break;
            case 1:
                UserAgreementActivity.acceptAgreement((UserAgreementActivity) this.target, (SharedPreferences) this.value, view);
                break;
            case 2:
                AddFundsActivity.onContinueClick((AddFundsActivity) this.target, (PaymentTypeModel) this.value, view);
                break;
            case 3:
                AddFundsActivity.onSelectPaymentMethodClick((AddFundsActivity) this.target, (PaymentMethodsModel) this.value, view);
                break;
            case 4:
                PayNewBankAccountFragment.onPayNowClicked((PayNewBankAccountFragment) this.target, (TextInputEditText) this.value, view);
                break;
            case 5:
                ((PayNewCheckFragment) this.target).hideLayoutAndSubmit((LinearLayout) this.value, view);
                break;
            case 6:
                SecurityCodeDialogFragment.onSubmitCodeClick((SecurityCodeDialogFragment) this.target, (TextInputEditText) this.value, view);
                break;
            case 7:
                // This handler is a static method on Utils that takes the dialog first and the
                // listener second, the reverse of field order.
                Utils.onResidencyPlanDialogClicked((AlertDialog) this.value, (View.OnClickListener) this.target, view);
                break;
            case 8:
                DocUploadDialog.onDocUploadClick((DocUploadDialog) this.target, (OnClickDialogButton) this.value, view);
                break;
            case 9:
                InvalidateDialog.dismissAndFinish((InvalidateDialog) this.target, (Activity) this.value, view);
                break;
            case 10:
                PayTypeSwitchDialog.dismissAndNotify((PayTypeSwitchDialog) this.target, (OnClickDialogButton) this.value, view);
                break;
            case 11:
                SaveAndContinueDialog.startLoginMenu((SaveAndContinueDialog) this.target, (Context) this.value, view);
                break;
            case 12:
                SessionExpireDialog.continueClick((SessionExpireDialog) this.target, (OnSessionContinueButtonClick) this.value, view);
                break;
            case 13:
                SessionExpireDialog.autoRedirectOnClick((SessionExpireDialog) this.target, (OnSessionRedirection) this.value, view);
                break;
            case 14:
                StvaSignupConfirmDialog.handleContinueClick((StvaSignupConfirmDialog) this.target, (Context) this.value, view);
                break;
            case 15:
                TagRegisteredDialog.handleContinueClick((TagRegisteredDialog) this.target, (Context) this.value, view);
                break;
            case 16:
                TagValidateDialog.handleFinishClick((TagValidateDialog) this.target, (Context) this.value, view);
                break;
            case 17:
                VehicleNotEligibleDialog.handleContinueClick((VehicleNotEligibleDialog) this.target, (OnClickDialogButton) this.value, view);
                break;
            case 18:
                // value carries the InvoiceTransaction for the adapter's handler, so one instance
                // is tied to one transaction.
                MissingEnteryPlazaAdapter.onTransactionClick((MissingEnteryPlazaAdapter) this.target, (InvoiceTransaction) this.value, view);
                break;
            case 19:
                ((CollectionSuccessScreenActivity) this.target).onActionClick((String) this.value, view);
                break;
            case 20:
                ContactInfoFragment.onContinueClick((ContactInfoFragment) this.target, (ResetPasswordViewModel) this.value, view);
                break;
            case 21:
                ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment.onContinueClick((ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment) this.target, (ResetPasswordViewModel) this.value, view);
                break;
            case 22:
                NewPasswordFragment.onAlertOkClicked((NewPasswordFragment) this.target, (AlertDialog) this.value, view);
                break;
            case 23:
                ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment.handleSubmitClick((ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment) this.target, (ResetPasswordViewModel) this.value, view);
                break;
            case 24:
                ResetTempPasswordFragment.requestSecurityQuestion((ResetTempPasswordFragment) this.target, (ResetPasswordViewModel) this.value, view);
                break;
            case 25:
                EditProfileFragment.onSuccessDialogOk((EditProfileFragment) this.target, (AlertDialog) this.value, view);
                break;
            case 26:
                SupportCenterFragment.onChatSupportClick((SupportCenterFragment) this.target, (View) this.value, view);
                break;
            case 27:
                HomeFragment.openNixieUpdate((HomeFragment) this.target, (Context) this.value, view);
                break;
            case 28:
                // The target is cast only to Context, so any Context fits. HomeFragment is just
                // where the static handler is declared.
                HomeFragment.openSecurityQuestion((Context) this.target, (AlertDialog) this.value, view);
                break;
            default:
                ((CreateACaseActivity) this.target).onSubmitClicked((StringBuilder) this.value, view);
                break;
        }
    }
}
