/*
 * Bundles many small callbacks behind one class. It implements two dialog button interfaces, a
 * device-data collector callback, an activity-result callback and two RxJava combiner functions,
 * and the int type picks where each callback forwards. Each interface method reads the type on its
 * own, so an instance is meaningful only for the interface its type was chosen for. Some methods
 * ignore the type and always forward to one target.
 */
package com.rentatro.ezpass.add_funds;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dispute.DisputeCommonPartFragment;
import com.rentatro.ezpass.feature_payment.adapter.PaymentAdapter;
import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivity;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivityTBM;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivityNew;
import com.rentatro.ezpass.plans.activities.ResidentUploadPlanActivity;
import com.rentatro.ezpass.search_plate.DetailSearchByPlateActivity;
import com.rentatro.ezpass.signupflow.activities.CommuterPlansActivity;
import com.rentatro.ezpass.signupflow.activities.DiscountPlansActivity;
import com.rentatro.ezpass.signupflow.activities.PaymentCardActivity;
import com.rentatro.ezpass.signupflow.activities.SignupOtpVerificationActivity;
import com.rentatro.ezpass.tags.activity.RequestSuppliesActivity;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;
import com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionViewHolder;
import com.rentatro.ezpass.transactions.view.RecentTransactionViewHolder;
import com.rentatro.ezpass.transactions.view.TransactionDetailActivity;
import com.rentatro.ezpass.utils.JalvafenDeviceDataCollector;

import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;

public final class AddFundsMultiCallback implements CommonSingleButtonDialog.OnButtonClickedWithContext, CommonSingleButtonDialog.OnButtonClicked, JalvafenDeviceDataCollector.Callback, ActivityResultCallback, Function4, Function3 {
    /**
     * Set once and shared by every interface method; the numbers listed in different methods do
     * not overlap, so each number belongs to one callback kind.
     */
    public final int type;

    public AddFundsMultiCallback(int type) {
        this.type = type;
    }

    @Override // io.reactivex.functions.Function3
    public Object apply(Object first, Object second, Object third) {
        CharSequence firstText = (CharSequence) first;
        CharSequence secondText = (CharSequence) second;
        CharSequence thirdText = (CharSequence) third;
        // Only 24 goes to the supplies screen; every other type, including those meant for other
        // methods, falls to the tags screen.
        switch (this.type) {
            case 24:
                return RequestSuppliesActivity.areAllNotEmpty(firstText, secondText, thirdText);
            default:
                return RequestTagsActivity.areAllNotEmpty(firstText, secondText, thirdText);
        }
    }

    @Override // com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClicked
    public void buttonClicked() {
        switch (this.type) {
            case 1:
                AddFundsActivity.ignoreLimitDialog();
                break;
            case 3:
                Utils.onPlayServicesCheckDone();
                break;
            case 5:
                Utils.onCardScanNotSupportedAcknowledged();
                break;
            case 6:
                Utils.onGooglePlayAvailabilityChecked();
                break;
            case 7:
                // DisputeCommonPartFragment's dialog callback is empty.
                break;
            case 11:
                CaseDetailsActivity.onFileSizeDialogAcknowledged();
                break;
            case 12:
                // CaseDetailsActivityTBM's dialog callback is empty.
                break;
            case 13:
                CreateACaseActivity.onFileSizeDialogClosed();
                break;
            case 18:
                // ResidentUploadPlanActivity's dialog callback is empty.
                break;
            case 20:
                CommuterPlansActivity.noOp();
                break;
            case 21:
                DiscountPlansActivity.doNothing();
                break;
            case 23:
                SignupOtpVerificationActivity.doNothing();
                break;
            default:
                // TagVehicleUploadRegistrationActivity's dialog (type 26) does nothing on its button.
                break;
        }
    }

    @Override // com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClickedWithContext
    public void buttonClicked(final Context context) {
        switch (this.type) {
            case 0:
                AddFundsActivity.ignoreBankPaymentErrorPopup(context);
                break;
            case 2:
                AddFundsActivity.ignoreContextDialog(context);
                break;
            case 8:
                PaymentAdapter.acknowledgeChargeBackDialog(context);
                break;
            case 9:
                PaymentAdapter.acknowledgeAchDialog(context);
                break;
            case 14:
                ReplenishmentBalanceFragment.ignoreContext(context);
                break;
            case 15:
                PaySelectedActivityNew.onContextResumeNoOp(context);
                break;
            case 16:
                PaySelectedActivityNew.onContextStartNoOp(context);
                break;
            case 17:
                PaySelectedActivityNew.onContextStopNoOp(context);
                break;
            case 27:
                // CBDTollTransactionViewHolder's warning dialog callback is empty.

                break;
            case 28:
                // RecentTransactionViewHolder's warning dialog callback is empty.
                break;
            // Every type not listed above ends here with no effect, so a type meant for another
            // method fails silently.
            default:
                // TransactionDetailActivity's warning dialog callback is empty.

                break;
        }
    }

    @Override // io.reactivex.functions.Function4
    public Object apply(Object first, Object second, Object third, Object fourth) {
        return DetailSearchByPlateActivity.combineFlags((Boolean) first, (Boolean) second, (Boolean) third, (Boolean) fourth);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(final Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        switch (this.type) {
            case 10:
                HomeFragment.ignoreActivityResult(activityResult);
                break;
            default:
                PaymentCardActivity.onActivityResultReceived(activityResult);
                break;
        }
    }

    @Override // com.rentatro.ezpass.utils.JalvafenDeviceDataCollector.Callback
    public void onComplete(String value, boolean flag) {
        Utils.onJalvafenSessionCollected(value, flag);
    }
}
