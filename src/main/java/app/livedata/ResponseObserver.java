/*
 * Provides one LiveData Observer class for many screens. The constructor stores a single target
 * and an integer kind, and each emitted value is cast to the type that kind expects and handed to
 * the matching screen handler. Most branches pass the target to a static handler, while a few call
 * a method on the target itself. Both the target and the LiveData's value type must match the
 * kind; otherwise the cast fails with ClassCastException when a value arrives, not at
 * registration.
 */
package app.livedata;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.rentatro.ezpass.activity.AutoLogOutActivity;
import com.rentatro.ezpass.dispute.DisputeATransactionFragment;
import com.rentatro.ezpass.dispute.DisputeSelectedPlatesFragment;
import com.rentatro.ezpass.dispute.DisputeThisBillFragment;
import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity;
import com.rentatro.ezpass.forgot_password.view.NewPasswordFragment;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.appUpgradeResponse;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.activity.AutoPayActivity;
import com.rentatro.ezpass.pay_types.activity.ManualReloadActivity;
import com.rentatro.ezpass.pay_types.activity.PayPerTripActivity;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.view.SelectPaymentFragment;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.activities.AddDiscountPlansActivity;
import com.rentatro.ezpass.ptb.InvoiceActivity;
import com.rentatro.ezpass.ptb.PdfInvoiceActivity;
import com.rentatro.ezpass.service.NetworkState;
import com.rentatro.ezpass.signupflow.activities.SignUpAddVehicle;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddVehicleResponseModel;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.adapter.StvaDashboardTransactionAdapter;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.fragments.StvaPaymentFragment;
import com.rentatro.ezpass.tbm_view_more.TollsMailInfoActivity;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.tbm_view_more.view.ThirdPartySoftwareFragment;
import com.rentatro.ezpass.text_me.TextActivity;
import com.rentatro.ezpass.text_me.datamodels.SuccessResponse;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionActivity;
import com.rentatro.ezpass.transactions.view.TransactionFilterActivity;
import com.rentatro.ezpass.view_more_ezpass_info.EZPassTagsInfoActivity;
import com.rentatro.ezpass.view_more_services.SearchViolationNumberActivity;
import com.rentatro.ezpass.view_more_services.ViewMoreServicesActivity;
import com.rentatro.ezpass.view_more_services.ViolationDetailsActivity;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.rentatro.ezpass.view_more_services.model.ViolationDetails;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

// Passes an observed value to the target's handler selected by kind.
public final class ResponseObserver implements Observer {
    /**
     * Usually the screen that owns the handler, but a MaterialCardView for kind 12 and an adapter
     * for kind 18.
     */
    public final Object target;
    /**
     * Values 0 to 28 pick a named handler; any other value, negatives included, reaches the
     * ViolationsActivity branch.
     */
    public final int kind;

    /**
     * Kind is stored before target, but both are final and set before the constructor returns, so
     * the order has no effect.
     */
    public ResponseObserver(Object target, int kind) {
		this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object o) {
        // Only one branch runs per emission, and the same instance handles every later value with
        // the same kind.
        switch (kind) {
            // Boolean flags for kinds 0, 2, 21, 25 and 27 go to each screen's onFlagChanged.
            case 0: TollsMailInfoActivity.onFlagChanged((TollsMailInfoActivity) target, (Boolean) o); break;
            case 1: BankNCardFragment.onPaymentMethods((BankNCardFragment) target, (PaymentMethodsModel) o); break;
            case 2: AutoLogOutActivity.onFlagChanged((AutoLogOutActivity) target, (Boolean) o); break;
            // Kinds 3, 5, 13, 18, 23 and 24 call instance methods on the target instead of a
            // static handler that takes it as an argument.
            case 3: ((DisputeATransactionFragment) target).showError((ErrorState) o); break;
            case 4: DisputeSelectedPlatesFragment.onErrorState((DisputeSelectedPlatesFragment) target, (ErrorState) o); break;
            case 5: ((DisputeThisBillFragment) target).showBillError((ErrorState) o); break;
            // Kinds 6 and 14 receive plain String values.
            case 6: ForgotPasswordActivity.onStringResult((ForgotPasswordActivity) target, (String) o); break;
            case 7: NewPasswordFragment.onRequestSuccess((NewPasswordFragment) target, (RequestFPSuccessResponse) o); break;
            case 8: LoginTypeMenuActivity.onAppUpgradeResponse((LoginTypeMenuActivity) target, (appUpgradeResponse) o); break;
            // The three pay-type screens in kinds 9 to 11 each take a StatusLine through their own
            // handler.
            case 9: AutoPayActivity.onStatusLine((AutoPayActivity) target, (StatusLine) o); break;
            case 10: ManualReloadActivity.onStatusLine((ManualReloadActivity) target, (StatusLine) o); break;
            case 11: PayPerTripActivity.onStatusLine((PayPerTripActivity) target, (StatusLine) o); break;
            // The target here is a card view, not a fragment, so the static handler on
            // SelectPaymentFragment receives no fragment instance.
            case 12: SelectPaymentFragment.onStatusCallResponse((MaterialCardView) target, (StatusCallResponse) o); break;
            case 13: ((AddDiscountPlansActivity) target).handleError((ErrorState) o); break;
            case 14: InvoiceActivity.onStringResult((InvoiceActivity) target, (String) o); break;
            case 15: PdfInvoiceActivity.onErrorState((PdfInvoiceActivity) target, (ErrorState) o); break;
            case 16: SignUpAddVehicle.onAddVehicleResponse((SignUpAddVehicle) target, (AddVehicleResponseModel) o); break;
            case 17: StvaHomeActivity.onOverviewResponse((StvaHomeActivity) target, (StvaOverviewResponse) o); break;
            // Network state updates go straight to the transaction list adapter.
            case 18: ((StvaDashboardTransactionAdapter) target).setNetworkState((NetworkState) o); break;
            case 19: StvaPaymentFragment.onErrorState((StvaPaymentFragment) target, (ErrorState) o); break;
            case 20: AppFeedbackFragment.onErrorState((AppFeedbackFragment) target, (ErrorState) o); break;
            case 21: ThirdPartySoftwareFragment.onFlagChanged((ThirdPartySoftwareFragment) target, (Boolean) o); break;
            case 22: TextActivity.onSuccessResponse((TextActivity) target, (SuccessResponse) o); break;
            // The value is cast to Integer, so the LiveData for kinds 23 and 26 must carry Integer
            // values.
            case 23: ((CBDTollTransactionActivity) target).setProgressVisibility((Integer) o); break;
            // The list is cast raw, with no check of its element type.
            case 24: ((TransactionFilterActivity) target).addTagLicenses((List) o); break;
            case 25: EZPassTagsInfoActivity.onFlagChanged((EZPassTagsInfoActivity) target, (Boolean) o); break;
            case 26: SearchViolationNumberActivity.onProgressChanged((SearchViolationNumberActivity) target, (Integer) o); break;
            case 27: ViewMoreServicesActivity.onFlagChanged((ViewMoreServicesActivity) target, (Boolean) o); break;
            case 28: ViolationDetailsActivity.onViolationDetails((ViolationDetailsActivity) target, (ViolationDetails) o); break;
            // Kind 29 and any unlisted kind end here, with the value cast to an androidx Pair.
            default: ViolationsActivity.onPairChanged((ViolationsActivity) target, (Pair) o); break;
        }
    }
}
