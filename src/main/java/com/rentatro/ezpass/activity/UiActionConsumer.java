/*
 * An RxJava Consumer that applies each emitted value to one of thirty UI or data-source targets,
 * picked by the index given at construction. Most branches take a Boolean that turns a button or
 * screen action on or off. Others take text or an Integer count from an input stream, two take a
 * Throwable handed to a paging data source, and two ignore the value. The target and the value are
 * both cast inside accept, so a mismatched pairing fails with ClassCastException at the first
 * emission.
 */
package com.rentatro.ezpass.activity;

import android.widget.Button;

import com.rentatro.ezpass.dispute.DisputeCommonPartFragment;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivity;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivityTBM;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.paybill.activity.BankAccountTBMActivity;
import com.rentatro.ezpass.paybill.activity.CreditCardTBMActivity;
import com.rentatro.ezpass.paybill.fragment.CreditCardAddFragment;
import com.rentatro.ezpass.payments.fragment.BankAccountInfoFragment;
import com.rentatro.ezpass.pft.PlanFutureTravelActivity;
import com.rentatro.ezpass.plans.activities.ResidentUploadPlanActivity;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.search_plate.DetailSearchByPlateActivity;
import com.rentatro.ezpass.search_plate.SecurityCodeActivity;
import com.rentatro.ezpass.search_plate.VerificationCellPhoneActivity;
import com.rentatro.ezpass.signupflow.activities.AddBackupCreditCardActivity;
import com.rentatro.ezpass.signupflow.activities.SecurityActivity;
import com.rentatro.ezpass.signupflow.activities.SignUpAddVehicle;
import com.rentatro.ezpass.signupflow.activities.SignupEmailVerificationActivity;
import com.rentatro.ezpass.stva.activities.StvaPaymentActivity;
import com.rentatro.ezpass.stva.factory.STVATransactionsDataSource;
import com.rentatro.ezpass.stva.fragments.StvaAccountDetailsFragment;
import com.rentatro.ezpass.tags.activity.RequestSuppliesActivity;
import com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity;
import com.rentatro.ezpass.transactions.pagination.TransactionsDataSource;
import com.rentatro.ezpass.view_more_services.SearchViolationNumberActivity;
import com.rentatro.ezpass.view_more_services.fragment.DetailSearchByPlateFragment;
import com.rentatro.ezpass.view_more_services.fragment.SecurityCodeViolationsFragment;
import com.google.android.material.button.MaterialButton;

import io.reactivex.functions.Consumer;

// Forwards emitted values to the handler selected by caseIndex.
public final class UiActionConsumer implements Consumer {
    /**
     * Values 0 to 28 pick a branch. Any other value reaches SecurityCodeViolationsFragment's text
     * handler.
     */
    public final int caseIndex;
    /**
     * Either a widget or the screen or data source that owns the handler. Its type must match the
     * selected branch.
     */
    public final Object target;

    public UiActionConsumer(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        Object obj2 = this.target;
        switch (this.caseIndex) {
            case 0:
                ((Button) obj2).setEnabled(((Boolean) obj).booleanValue());
                return;
            case 1:
                ((MaterialButton) obj2).setEnabled(((Boolean) obj).booleanValue());
                return;
            case 2:
                NotificationAndAlertActivity.setRefreshEnabled((NotificationAndAlertActivity) obj2, (Boolean) obj);
                return;
            case 3:
                ((DisputeCommonPartFragment) obj2).updateCharacterCount((Integer) obj);
                return;
            case 4:
                ((CaseDetailsActivity) obj2).onCommentTextChanged((CharSequence) obj);
                return;
            case 5:
                ((CaseDetailsActivityTBM) obj2).updateSendButtonState((CharSequence) obj);
                return;
            case 6:
                ((CreateACaseActivity) obj2).onCharacterCountChanged((Integer) obj);
                return;
            case 7:
                BankAccountTBMActivity.setSaveEnabled((BankAccountTBMActivity) obj2, (Boolean) obj);
                return;
            case 8:
                CreditCardTBMActivity.setSaveEnabled((CreditCardTBMActivity) obj2, (Boolean) obj);
                return;
            case 9:
                ((CreditCardAddFragment) obj2).notifyCardValidation((Boolean) obj);
                return;
            case 10:
                BankAccountInfoFragment.applyButtonState((BankAccountInfoFragment) obj2, (Boolean) obj);
                return;
            case 11:
                PlanFutureTravelActivity.setContinueEnabled((PlanFutureTravelActivity) obj2, (Boolean) obj);
                return;
            case 12:
                ((ResidentUploadPlanActivity) obj2).handleButtonState();
                return;
            case 13:
                PayTollBillActivity.setViewBillEnabled((PayTollBillActivity) obj2, (Boolean) obj);
                return;
            case 14:
                DetailSearchByPlateActivity.applyButtonState((DetailSearchByPlateActivity) obj2, (Boolean) obj);
                return;
            case 15:
                // Branches 15, 16 and the default cast to String, so a stream emitting another
                // CharSequence type, such as an Editable, fails here. Branches 4, 5, 19 and 20
                // accept any CharSequence.
                SecurityCodeActivity.onSecurityCodeTextChanged((SecurityCodeActivity) obj2, (String) obj);
                return;
            case 16:
                VerificationCellPhoneActivity.onPhoneTextChanged((VerificationCellPhoneActivity) obj2, (String) obj);
                return;
            case 17:
                ((AddBackupCreditCardActivity) obj2).applySaveButtonsEnabled((Boolean) obj);
                return;
            case 18:
                SecurityActivity.setActionButtonsEnabled((SecurityActivity) obj2, (Boolean) obj);
                return;
            case 19:
                SignUpAddVehicle.onPlateNumberChanged((SignUpAddVehicle) obj2, (CharSequence) obj);
                return;
            case 20:
                SignupEmailVerificationActivity.validateInputText((SignupEmailVerificationActivity) obj2, (CharSequence) obj);
                return;
            case 21:
                StvaPaymentActivity.setSaveEnabled((StvaPaymentActivity) obj2, (Boolean) obj);
                return;
            case 22:
                // The Throwable arrives here as an ordinary emitted value, not through an error
                // callback, as it does in branch 26.
                STVATransactionsDataSource.onLoadAfterError((STVATransactionsDataSource) obj2, (Throwable) obj);
                return;
            case 23:
                StvaAccountDetailsFragment.updateEnabledState((StvaAccountDetailsFragment) obj2, (Boolean) obj);
                return;
            case 24:
                RequestSuppliesActivity.setSubmitEnabled((RequestSuppliesActivity) obj2, (Boolean) obj);
                return;
            case 25:
                ((TagVehicleUploadRegistrationActivity) obj2).handleButtonState();
                return;
            case 26:
                ((TransactionsDataSource) obj2).handleAfterFailure((Throwable) obj);
                return;
            case 27:
                SearchViolationNumberActivity.enableViewButton((SearchViolationNumberActivity) obj2, (Boolean) obj);
                return;
            case 28:
                DetailSearchByPlateFragment.updateButtonState((DetailSearchByPlateFragment) obj2, (Boolean) obj);
                return;
            default:
                // Also reached for any index outside 0 to 28.
                SecurityCodeViolationsFragment.onSecurityCodeTextChanged((SecurityCodeViolationsFragment) obj2, (String) obj);
                return;
        }
    }
}
