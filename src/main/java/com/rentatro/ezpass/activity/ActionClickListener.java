/*
 * Sends click events from many screens through one View.OnClickListener. The constructor stores up
 * to three untyped arguments and a case number, and onClick casts them back and passes them, with
 * the clicked view, to the handler for that case. Each case expects its own argument types in
 * fixed slots. A listener built with slots of the wrong types therefore fails with
 * ClassCastException only when it is clicked, not when it is built. Most cases call static
 * handlers that take the screen or view model as a parameter, and a few call an instance method on
 * firstArg.
 */
package com.rentatro.ezpass.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.add_funds.view.PayNewCardFragment;
import com.rentatro.ezpass.closure.viewmodel.CloseAccountViewModel;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.AddressStandardizationDialog;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dispute.adapters.MissingEnteryPlazaAdapter;
import com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity;
import com.rentatro.ezpass.forgot_password.view.VerificationCodeFragment;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.pay_types.dialog_fragment.ConfirmSwitchDialogFragment;
import com.rentatro.ezpass.pay_types.fragments.SelectCheckingAccountFragment;
import com.rentatro.ezpass.payments.activity.BankAndCardsActivity;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.activities.RenewPlanActivity;
import com.rentatro.ezpass.plans.activities.SummaryAddPlanActivity;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.stva.StvaAuthViewModel;
import com.rentatro.ezpass.stva.activities.StvaLoginActivity;
import com.rentatro.ezpass.tags.activity.ReportLostActivity;
import com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New;
import com.rentatro.ezpass.tags.activity.ReportStolenActivity;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;
import com.rentatro.ezpass.tags.model.ReportLostModel;
import com.rentatro.ezpass.tags.model.ReportLostStolenModelRequest;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.transactions.view.TransitionViewHolder;
import com.rentatro.ezpass.view_model.UpdateTokenViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

// Shared click listener; caseId selects which screen's handler receives the stored arguments.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Values 0 to 20 pick named handlers, and every other value, negatives
     * included, falls to the ConfirmSwitchDialogFragment handler.
     */
    public final int caseId;
    /**
     * Usually the screen, fragment, dialog or holder that owns the handler, but in cases 8, 14 and
     * 17 it is a view model.
     */
    public final Object firstArg;
    /**
     * Declared before secondArg, yet it is the last stored value passed to each handler in
     * onClick.
     */
    public final Object thirdArg;
    public final Object secondArg;

    /**
     * Constructor for RequestTagsActivity that sets caseId 19. Its second parameter is stored as
     * thirdArg and its third as secondArg, which matches the order case 19 reads them back.
     * Swapping them here would break that cast.
     */
    public ActionClickListener(RequestTagsActivity firstArg, TextView thirdArg, LinearLayout secondArg) {
        this.caseId = 19;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
    }

    /**
     * General constructor. caseId is the second parameter, between firstArg and the two remaining
     * slots.
     */
    public ActionClickListener(Object firstArg, int caseId, Object secondArg, Object thirdArg) {
        this.caseId = caseId;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }


    @Override
    public final void onClick(View view) {
        // Each cast happens inside its case, so a null slot reaches the handler as null rather
        // than failing here.
        switch (caseId) {
            case 0:
                AutoLogOutActivity.onUpdateTokenClicked((AutoLogOutActivity)firstArg, (LinearLayout)secondArg, (UpdateTokenViewModel)thirdArg, view);
                break;

            case 1:
                AddFundsActivity.onPaymentMethodClicked((AddFundsActivity)firstArg, (StatusCallResponse)secondArg, (PaymentMethodsModel)thirdArg, view);
                break;

            case 2:
                PayNewCardFragment.onCloseAccountClicked((PayNewCardFragment)firstArg, (PersonalInfoModel)secondArg, (CloseAccountViewModel)thirdArg, view);
                break;

            // Here firstArg is the Dialog itself, secondArg the callback and thirdArg the Activity
            // passed as context.
            case 3:
                Utils.onDialogButtonClicked((Dialog)firstArg, (Utils.OnButtonClickedWithContext)secondArg, (Activity)thirdArg, view);
                break;

            case 4:
                AddressStandardizationDialog.onAddressOptionClicked((AddressStandardizationDialog)firstArg, (MaterialRadioButton)secondArg, (MaterialRadioButton)thirdArg, view);
                break;

            case 5:
                CommonSingleButtonDialog.onListButtonClicked((CommonSingleButtonDialog)firstArg, (MaterialButton)secondArg, (ArrayList)thirdArg, view);
                break;

            case 6:
                CommonSingleButtonDialog.onTwoButtonClicked((CommonSingleButtonDialog)firstArg, (CommonSingleButtonDialog.OnTwoButtonClickedWithContext)secondArg, (Context)thirdArg, view);
                break;

            case 7:
                MissingEnteryPlazaAdapter.onTransactionClicked((MissingEnteryPlazaAdapter)firstArg, (InvoiceTransaction)secondArg, (MissingEnteryPlazaAdapter.TransactionViewHolder)thirdArg, view);
                break;

            // firstArg is the ResetPasswordViewModel and the two text fields sit in secondArg and
            // thirdArg; no screen object is held.
            case 8:
                ForgotPasswordActivity.onResetPasswordClicked((ResetPasswordViewModel)firstArg, (TextInputEditText)secondArg, (TextInputEditText)thirdArg, view);
                break;

            case 9:
                VerificationCodeFragment.onVerificationCodeClicked((VerificationCodeFragment)firstArg, (LinearLayout)secondArg, (ResetPasswordViewModel)thirdArg, view);
                break;

            case 10:
                SelectCheckingAccountFragment.onCheckingAccountClicked((SelectCheckingAccountFragment)firstArg, (PayTypePayment)secondArg, (PaymentInformationModel)thirdArg, view);
                break;

            case 11:
                BankAndCardsActivity.onPaymentTypeClicked((BankAndCardsActivity)firstArg, (PaymentTypeModel)secondArg, (PaymentTypeModel)thirdArg, view);
                break;

            // Cases 12, 15, 16, 18, 19 and 20 call an instance method on firstArg, so a null
            // firstArg throws NullPointerException on click.
            case 12:
                ((RenewPlanActivity) firstArg).launchPlanPayment((Plan)secondArg, (String)thirdArg, view);
                break;

            case 13:
                SummaryAddPlanActivity.onPlanClicked((SummaryAddPlanActivity)firstArg, (PlansModel)secondArg, (List)thirdArg, view);
                break;

            // Same slot layout as case 8: the view model first, then the two text fields.
            case 14:
                StvaLoginActivity.onLoginClicked((StvaAuthViewModel)firstArg, (TextInputEditText)secondArg, (TextInputEditText)thirdArg, view);
                break;

            case 15:
                ((ReportLostActivity) firstArg).onReportLostClicked((TransponderViewModel)secondArg, (ReportLostModel)thirdArg, view);
                break;

            case 16:
                ((ReportLostStolenActivity_New) firstArg).submitOrEligibility((TransponderViewModel)secondArg, (ReportLostStolenModelRequest)thirdArg, view);
                break;

            // Unlike case 16, the view model comes first, the request second and the AlertDialog
            // third; the activity itself is not held.
            case 17:
                ReportLostStolenActivity_New.submitAndDismiss((TransponderViewModel)firstArg, (ReportLostStolenModelRequest)secondArg, (AlertDialog)thirdArg, view);
                break;

            case 18:
                ((ReportStolenActivity) firstArg).onSubmitClicked((TransponderViewModel)secondArg, (ReportLostModel)thirdArg, view);
                break;

            // thirdArg is the TextView and secondArg the LinearLayout, in the order the dedicated
            // constructor stored them.
            case 19:
                ((RequestTagsActivity) firstArg).onSubmitClicked((TextView)thirdArg, (LinearLayout)secondArg, view);
                break;

            case 20:
                ((TransitionViewHolder) firstArg).notifyTransactionClicked((Transaction)secondArg, (String)thirdArg, view);
                break;

            // Reached for any unlisted caseId, so a wrong case number shows up as a cast failure
            // against ConfirmSwitchDialogFragment.
            default:
                ConfirmSwitchDialogFragment.onConfirmSwitchClicked((ConfirmSwitchDialogFragment)firstArg, (PaymentInfo)secondArg, (TextInputEditText)thirdArg, view);
                break;

        }
    }
}
