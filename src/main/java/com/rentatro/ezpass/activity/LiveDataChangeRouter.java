/*
 * Dispatches LiveData emissions from many screens to their handlers through one Observer class
 * with thirty branches. Each screen registers a router built with its own objects instead of
 * writing a separate observer. When a value is delivered, onChanged casts the three stored objects
 * and the value to the types that branch expects and calls the handler. The stored objects are set
 * once, so only the emitted value changes between calls. The branch number and the order of the
 * captured objects must match what the handler for that branch casts them to.
 */
package com.rentatro.ezpass.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.forgot_password.view.ContactInfoFragment;
import com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity;
import com.rentatro.ezpass.forgot_password.view.NewPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.PasswordResetFragment;
import com.rentatro.ezpass.forgot_password.view.ResetTempPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.SecurityAnswerFragment;
import com.rentatro.ezpass.forgot_password.view.SecurityPinFragment;
import com.rentatro.ezpass.forgot_password.view.TemporaryPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.VerificationCodeFragment;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.fragment.EditProfileFragment;
import com.rentatro.ezpass.fragment.ForgotUsernameFragment;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.ContactInfoResponse;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswerModel;
import com.rentatro.ezpass.model.info.FinancialInformation;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.nixie.views.NixieUpdateMailingAddress;
import com.rentatro.ezpass.paybill.activity.CheckPaymentTBMActivity;
import com.rentatro.ezpass.payments.activity.AddBankAccountActivity;
import com.rentatro.ezpass.payments.activity.AddCreditCardActivity;
import com.rentatro.ezpass.payments.activity.BankAndCardsActivity;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.activities.PlanPaymentActivity;
import com.rentatro.ezpass.plans.activities.SuspendPlanActivity;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.ptb.AccountProfileActivity;
import com.rentatro.ezpass.ptb.InvoiceActivity;
import com.rentatro.ezpass.signupflow.activities.DemographicInformationActivity;
import com.rentatro.ezpass.signupflow.activities.DiscountPlansActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;
import com.rentatro.ezpass.stva.activities.StvaLoginActivity;
import com.rentatro.ezpass.stva.activities.StvaPaymentActivity;
import com.rentatro.ezpass.stva.activities.StvaVehicleActivity;
import com.rentatro.ezpass.tags.activity.RequestSuppliesActivity;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

/**
 * Shared {@link androidx.lifecycle.Observer} for several screens. {@link #kind}
 * selects which handler to run; {@link #target}, {@link #firstCaptured} and
 * {@link #secondCaptured} are the objects that handler receives along with the
 * emitted value. Any kind above 28 goes to the supplies handler.
 */
public final class LiveDataChangeRouter implements Observer<Object> {

    /**
     * Only 0 through 28 have explicit cases, so negative values also run the supplies handler, not
     * just values above 28.
     */
    public final int kind;
    /**
     * What these hold depends on the branch. In branches 4, 11 and 14 the target is a
     * MaterialButton, not a screen. In branches 13, 15, 17, 18, 21, 22, 24, 27 and 28,
     * firstCaptured is a String.
     */
    public final Object target, firstCaptured, secondCaptured;

    /**
     * Here kind is the second argument, between target and the two captured objects, while
     * FocusChangeRouter takes kind last; check the order when moving call sites between the two.
     */
    public LiveDataChangeRouter(Object target, int kind, Object firstCaptured, Object secondCaptured) {
        this.target = target;
        this.firstCaptured = firstCaptured;
        this.secondCaptured = secondCaptured;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // A cast of null succeeds in Java, so a null LiveData value reaches the handler as a typed
        // null. A non-null value of the wrong class throws ClassCastException here, before the
        // handler runs.
        switch (kind) {
            case 0: EditSecuritySettingsAndEmail_New
                    .onDynamicCacheUpdated((EditSecuritySettingsAndEmail_New) target, (FinancialInformation) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            case 1: AddFundsActivity
                    .onPaymentMethodsLoaded((AddFundsActivity) target, (Group) firstCaptured, (StatusCallResponse) secondCaptured, (PaymentMethodsModel) value); break;
            case 2: ContactInfoFragment
                    .onContactInfoResponse((ContactInfoFragment) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (ContactInfoResponse) value); break;
            case 3: ForgotPasswordActivity
                    .onConfirmationReceived((ForgotPasswordActivity) target, (ActionBarStatusesViewModel) firstCaptured, (ResetPasswordViewModel) secondCaptured, (ConfirmationResponseModel) value); break;
            // Branch 4 passes two buttons and a progress bar but no screen object, so the handler
            // receives only those views and the Integer value. Branches 11, 14 and 26 also pass
            // two MaterialButtons with an Integer.
            case 4: ForgotPasswordActivity
                    .updateButtonsVisibility((MaterialButton) target, (MaterialButton) firstCaptured, (ProgressBar) secondCaptured, (Integer) value); break;
            // Branches 5 through 10, together with 16 and 19, share one argument order: screen,
            // LinearLayout, TextView, then the value.
            case 5: NewPasswordFragment
                    .showErrorMessage((NewPasswordFragment) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (ErrorState) value); break;
            // HashMap is a raw type here, so the runtime cast checks only that the value is a
            // HashMap; its key and value types are not checked at this point.
            case 6: PasswordResetFragment
                    .showErrorMap((PasswordResetFragment) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (HashMap) value); break;
            case 7: ResetTempPasswordFragment
                    .showErrorState((ResetTempPasswordFragment) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (ErrorState) value); break;
            case 8: SecurityAnswerFragment
                    .showAnswerResult((SecurityAnswerFragment) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (SecurityAnswerModel) value); break;
            case 9: SecurityPinFragment
                    .showPinResult((SecurityPinFragment) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (SecurityAnswerModel) value); break;
            case 10: TemporaryPasswordFragment
                    .onErrorState((TemporaryPasswordFragment) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (ErrorState) value); break;
            case 11: VerificationCodeFragment
                    .updateButtonsState((MaterialButton) target, (MaterialButton) firstCaptured, (EditText) secondCaptured, (Integer) value); break;
            case 12: EditProfileFragment
                    .populateAccountDetails((EditProfileFragment) target, (View) firstCaptured, (TextView) secondCaptured, (AccountDetailsModel) value); break;
            // Branches 13, 15, 17, 18, 22, 24, 27 and 28 each pass a String, a
            // SystemStatusViewModel and a Boolean. Branch 0 has the same shape but captures
            // FinancialInformation instead of a String.
            case 13: EditProfileFragment
                    .onDynamicCacheUpdated((EditProfileFragment) target, (String) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            case 14: ForgotUsernameFragment
                    .updateButtonsState((MaterialButton) target, (MaterialButton) firstCaptured, (View) secondCaptured, (Integer) value); break;
            case 15: NixieUpdateMailingAddress
                    .onDynamicCacheUpdated((NixieUpdateMailingAddress) target, (String) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            case 16: CheckPaymentTBMActivity
                    .showErrorState((CheckPaymentTBMActivity) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (ErrorState) value); break;
            // This branch and 22 call an instance method on the cast target, while the other
            // branches with the same argument shape call static helpers.
            case 17: ((AddBankAccountActivity) target).onDynamicCacheUpdated((String) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            case 18: AddCreditCardActivity
                    .onDynamicCacheLoaded((AddCreditCardActivity) target, (String) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            case 19: BankAndCardsActivity
                    .onErrorStateChanged((BankAndCardsActivity) target, (LinearLayout) firstCaptured, (TextView) secondCaptured, (ErrorState) value); break;
            case 20: PlanPaymentActivity
                    .populatePaymentMethods((PlanPaymentActivity) target, (RecyclerView) firstCaptured, (MaterialButton) secondCaptured, (PaymentMethodsModel) value); break;
            // Branch 21 is the only one whose emission is a GenericResult. It is paired with a
            // String and the Plan captured at construction.
            case 21: SuspendPlanActivity
                    .onSuspendResult((SuspendPlanActivity) target, (String) firstCaptured, (Plan) secondCaptured, (GenericResult) value); break;
            case 22: ((AccountProfileActivity) target).onCacheUpdated((String) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            // Branch 23 and the default take the TextView first and the LinearLayout second, the
            // reverse of the other error branches. A router built for either must pass its two
            // views in this order, or the cast fails.
            case 23: InvoiceActivity
                    .showErrorState((InvoiceActivity) target, (TextView) firstCaptured, (LinearLayout) secondCaptured, (ErrorState) value); break;
            case 24: DemographicInformationActivity
                    .onDynamicCacheUpdated((DemographicInformationActivity) target, (String) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            // Branch 25 captures two data models instead of views. The handler receives the
            // emitted TranspondersAndPlansSignupResponse together with the residency response and
            // plans model held since construction.
            case 25: DiscountPlansActivity
                    .onPlansResult((DiscountPlansActivity) target, (GetResidencyResponse) firstCaptured, (PlansDataModel) secondCaptured, (TranspondersAndPlansSignupResponse) value); break;
            case 26: StvaLoginActivity
                    .updateProgress((StvaLoginActivity) target, (MaterialButton) firstCaptured, (MaterialButton) secondCaptured, (Integer) value); break;
            case 27: StvaPaymentActivity
                    .onDynamicCacheUpdated((StvaPaymentActivity) target, (String) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            case 28: StvaVehicleActivity
                    .onDynamicCacheUpdated((StvaVehicleActivity) target, (String) firstCaptured, (SystemStatusViewModel) secondCaptured, (Boolean) value); break;
            default: RequestSuppliesActivity
                    .showErrorState((RequestSuppliesActivity) target, (TextView) firstCaptured, (LinearLayout) secondCaptured, (ErrorState) value); break;
        }
    }
}
