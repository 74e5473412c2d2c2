/*
 * One lifecycle Observer class serves thirty observation sites across many screens. Each instance
 * captures a screen object, one companion value that the screen's handler needs, and a fixed
 * branch number. When the observed value changes, onChanged casts all three to the types of the
 * chosen branch and calls the handler, usually a static method that takes the screen first. The
 * companion value differs by branch: a view to update, a view model, an Intent or a String. A type
 * mismatch surfaces as ClassCastException on the first emission, not when the observer is
 * registered.
 */
package com.rentatro.ezpass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.add_funds.view.PayNewBankAccountFragment;
import com.rentatro.ezpass.add_funds.view.PayNewCardFragment;
import com.rentatro.ezpass.add_funds.view.PayNewCheckFragment;
import com.rentatro.ezpass.dispute.DisputeSelectedPlatesFragment;
import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.ezpass_collections.view.CollectionSuccessScreenActivity;
import com.rentatro.ezpass.forgot_password.view.ContactInfoFragment;
import com.rentatro.ezpass.forgot_password.view.ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment;
import com.rentatro.ezpass.forgot_password.view.ResetTempPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.SecurityAnswerFragment;
import com.rentatro.ezpass.forgot_password.view.SecurityPinFragment;
import com.rentatro.ezpass.fragment.MyAccountFragment;
import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ResetPasswordSecurityQuesModel;
import com.rentatro.ezpass.model.forgot_password.UpdateEmailorPhoneResponse;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import com.rentatro.ezpass.nixie.views.NixieUpdateMailingAddress;
import com.rentatro.ezpass.nixie.views.SecurityQuestionAnswerActivity;
import com.rentatro.ezpass.pay_types.fragments.PrimaryPaymentFragment;
import com.rentatro.ezpass.pay_types.fragments.PrimaryPaymentPptFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentAddSecondaryCreditCardFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.pay_types.view.PayViolationCheckFragment;
import com.rentatro.ezpass.paybill.activity.BankAccountTBMActivity;
import com.rentatro.ezpass.paybill.activity.CheckPaymentTBMActivity;
import com.rentatro.ezpass.paybill.activity.CreditCardTBMActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;

import java.util.ArrayList;
import java.util.List;

// Forwards observed values to the handler selected by caseIndex, passing target and extra along.
public final class ObserverDispatcher implements androidx.lifecycle.Observer {
    /**
     * Values 0 to 28 choose a specific branch. Any other value runs the CreditCardTBMActivity
     * progress handler.
     */
    public final int caseIndex;
    /**
     * The screen that owns the handler. It is cast differently per branch, so each instance must
     * be created with the type its index expects.
     */
    public final Object target;
    /**
     * Fixed at construction, so every emission sees the same view, view model, Intent or String.
     * Its type varies from branch to branch.
     */
    public final Object extra;

    public ObserverDispatcher(Object target, Object extra, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.extra = extra;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Values follow a pattern by branch. SystemStatusViewModel extras come with a Boolean and
        // ProgressBar extras with an Integer. The error-state branches pair an ErrorState with a
        // LinearLayout or a String.
        switch (caseIndex) {
            case 0:
                // The value is cast to Integer, not Boolean, so a source that emits Booleans would
                // throw ClassCastException here.
                ChangePasswordActivity.onLoadingChanged((ChangePasswordActivity) target, (Button) extra, (Integer) obj);
                return;
            case 1:
                // Casting null never throws, so a null emission reaches the handler as a null byte
                // array instead of failing here.
                PdfViewerActivity.onPdfBytesLoaded((PdfViewerActivity) target, (String) extra, (byte[]) obj);
                return;
            case 2:
                // The Boolean is passed on boxed, not unboxed, so a null value reaches the handler
                // as null.
                EditPaymentMethodActivity.onSystemStatusChanged((EditPaymentMethodActivity) target, (SystemStatusViewModel) extra, (Boolean) obj);
                return;
            case 3:
                // Unlike the system-status branches, this one pairs a PersonalInfoModel extra with
                // a ProfileResponse value.
                PayNewBankAccountFragment.onProfileLoaded((PayNewBankAccountFragment) target, (PersonalInfoModel) extra, (ProfileResponse) obj);
                return;
            case 4:
                PayNewBankAccountFragment.onSystemStatusChanged((PayNewBankAccountFragment) target, (SystemStatusViewModel) extra, (Boolean) obj);
                return;
            case 5:
                PayNewCardFragment.onSystemStatusChanged((PayNewCardFragment) target, (SystemStatusViewModel) extra, (Boolean) obj);
                return;
            case 6:
                PayNewCheckFragment.onErrorStateChanged((PayNewCheckFragment) target, (LinearLayout) extra, (ErrorState) obj);
                return;
            case 7:
                // The value is cast to a raw ArrayList, so this cast does not check the type of
                // its elements.
                DisputeSelectedPlatesFragment.onPlatesLoaded((DisputeSelectedPlatesFragment) target, (View) extra, (ArrayList) obj);
                return;
            // This branch calls an instance method, with the Intent captured at registration and
            // the AccountDetailsModel that was just observed.
            case 8:
                ((CollectionSuccessScreenActivity) target).launchNextScreen((Intent) extra,
                        (AccountDetailsModel) obj);
                return;
            case 9:
                ContactInfoFragment.onProgressVisibilityChanged((ContactInfoFragment) target, (ProgressBar) extra, (Integer) obj);
                return;
            case 10:
                // Here the extra is the AuthViewModel itself, not a view.
                ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment.onUpdateEmailOrPhoneResponse((ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment) target,
                        (AuthViewModel) extra, (UpdateEmailorPhoneResponse) obj);
                return;
            case 11:
                // The RadioGroup captured at registration is passed together with each set of
                // loaded security questions.
                ResetTempPasswordFragment.onSecurityQuestionsLoaded((ResetTempPasswordFragment) target, (RadioGroup) extra,
                        (ResetPasswordSecurityQuesModel) obj);
                return;
            case 12:
                SecurityAnswerFragment.onProgressVisibilityChanged((SecurityAnswerFragment) target, (ProgressBar) extra, (Integer) obj);
                return;
            case 13:
                SecurityPinFragment.onProgressVisibilityChanged((SecurityPinFragment) target, (ProgressBar) extra, (Integer) obj);
                return;
            case 14:
                // A Boolean value is paired with a TextView extra.
                MyAccountFragment.updateLabelState((MyAccountFragment) target, (TextView) extra, (Boolean) obj);
                return;
            case 15:
                // The raw List cast leaves element types unchecked, as in branch 7.
                HomeFragment.onListLoaded((HomeFragment) target, (TextView) extra, (List) obj);
                return;
            // Branches 16 and 17 call CreateACaseActivity instance methods, not static ones.
            case 16:
                ((CreateACaseActivity) target).onDynamicCacheUpdated((SystemStatusViewModel) extra, (Boolean) obj);
                return;
            case 17:
                ((CreateACaseActivity) target).onFileUploadResponse((StringBuilder) extra, (DisputeFileUploadResponseModel) obj);
                return;
            case 18:
                // The String extra is passed alongside each ErrorState.
                NixieUpdateMailingAddress.onErrorStateChanged((NixieUpdateMailingAddress) target, (String) extra, (ErrorState) obj);
                return;
            case 19:
                SecurityQuestionAnswerActivity.onSystemStatusChanged((SecurityQuestionAnswerActivity) target, (SystemStatusViewModel) extra,
                        (Boolean) obj);
                return;
            case 20:
                PrimaryPaymentFragment.onSystemStatusChanged((PrimaryPaymentFragment) target, (SystemStatusViewModel) extra, (Boolean) obj);
                return;
            case 21:
                PrimaryPaymentPptFragment.onSystemStatusChanged((PrimaryPaymentPptFragment) target, (SystemStatusViewModel) extra, (Boolean) obj);
                return;
            case 22:
                PrimaryPaymentPptFragment.onProgressVisibilityChanged((PrimaryPaymentPptFragment) target, (ProgressBar) extra, (Integer) obj);
                return;
            case 23:
                ReplenishmentAddSecondaryCreditCardFragment.onSystemStatusChanged((ReplenishmentAddSecondaryCreditCardFragment) target,
                        (SystemStatusViewModel) extra, (Boolean) obj);
                return;
            case 24:
                // The String extra is fixed at registration and reused for every switch result.
                ReplenishmentBalanceFragment.onSwitchPayTypeResult((ReplenishmentBalanceFragment) target, (String) extra, (SwitchPayTypeResult) obj);
                return;
            case 25:
                PayViolationCheckFragment.onErrorStateChanged((PayViolationCheckFragment) target, (LinearLayout) extra, (ErrorState) obj);
                return;
            case 26:
                BankAccountTBMActivity.onSystemStatusChanged((BankAccountTBMActivity) target, (SystemStatusViewModel) extra, (Boolean) obj);
                return;
            case 27:
                CheckPaymentTBMActivity.onProgressVisibilityChanged((CheckPaymentTBMActivity) target, (ProgressBar) extra, (Integer) obj);
                return;
            case 28:
                CreditCardTBMActivity.onSystemStatusChanged((CreditCardTBMActivity) target, (SystemStatusViewModel) extra, (Boolean) obj);
                return;
            default:
                // Reached both for index 29 and for any out-of-range index.
                CreditCardTBMActivity.onProgressVisibilityChanged((CreditCardTBMActivity) target, (ProgressBar) extra, (Integer) obj);
                return;
        }
    }
}
