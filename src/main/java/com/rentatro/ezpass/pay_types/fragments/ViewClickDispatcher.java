/*
 * Lets screens across the app share one View.OnClickListener class, where mode, fixed at
 * construction, picks one of 29 numbered actions or a default, each run against target. Some
 * branches call a static handler with the target and the clicked view. Some find an existing
 * button and call performClick so that button's own listener does the work. Others call framework
 * methods such as show or onBackPressed directly. Because target is an Object, only the code that
 * builds each instance keeps mode and target type paired.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.app.DatePickerDialog;
import android.view.View;

import com.rentatro.ezpass.R;

import com.rentatro.ezpass.paybill.activity.CheckPaymentTBMActivity;
import com.rentatro.ezpass.plans.activities.RenewPlanActivity;
import com.rentatro.ezpass.plans.activities.SummaryAddPlanActivity;
import com.rentatro.ezpass.plans.activities.SuspendPlanActivity;
import com.rentatro.ezpass.poc.SampleGPayActivity;
import com.rentatro.ezpass.signupflow.activities.PlansAndTagsActivity;
import com.rentatro.ezpass.signupflow.activities.UsernamePassActivity;
import com.rentatro.ezpass.stva.activities.StvaAccountDetailsActivity;
import com.rentatro.ezpass.stva.activities.StvaPaymentActivity;
import com.rentatro.ezpass.stva.adapter.StvaDashboardTransactionAdapter;
import com.rentatro.ezpass.tags.activity.ReportLostActivity;
import com.rentatro.ezpass.tags.activity.ReportStolenActivity;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionActivity;
import com.rentatro.ezpass.twofactorauth.DeviceVerificationActivity;
import com.rentatro.ezpass.twofactorauth.fragment.DeviceVerificationEmptyFragment;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.view_more_ezpass_info.EZPassTagsInfoActivity;
import com.rentatro.ezpass.view_more_services.SearchViolationPlateActivity;
import com.rentatro.ezpass.view_more_services.ViolPaySelectedActivity;
import com.rentatro.ezpass.view_more_services.ViolationDetailsActivity;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.rentatro.ezpass.view_more_services.fragment.VerificationCellPhoneFragment;
import com.rentatro.ezpass.view_more_services.fragment.ViolPayNowFragment;
import com.google.android.material.button.MaterialButtonGroup;

public final class ViewClickDispatcher implements View.OnClickListener {
    public ViewClickDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A target that does not match its mode fails with ClassCastException at the first click,
        // not when the listener is created.
        switch (this.mode) {
            case 0:
                // Modes 0 to 2, 7, 8, 16 and 18 to 26 all follow this shape: a static handler that
                // takes the target and the clicked view.
                ReplenishmentBackupPaymentFragment.onGoHomeClick((ReplenishmentBackupPaymentFragment) this.target, view);
                return;
            case 1:
                SelectCheckingAccountFragment.onAccountClick((SelectCheckingAccountFragment) this.target, view);
                return;
            case 2:
                CheckPaymentTBMActivity.onSubmitClick((CheckPaymentTBMActivity) this.target, view);
                return;
            case 3:
                // The plan and the renewal amount are read from the activity's launching Intent at
                // click time, under PLAN_EXTRA and PLAN_RENEW_AMOUNT_EXTRA. A missing extra
                // reaches openPlanPayment as null.
                RenewPlanActivity renewPlanActivity = (RenewPlanActivity) this.target;
                RenewPlanActivity.openPlanPayment(renewPlanActivity, renewPlanActivity.getIntent().getParcelableExtra("PLAN_EXTRA"), renewPlanActivity.getIntent().getStringExtra("PLAN_RENEW_AMOUNT_EXTRA"), view);
                return;
            case 4:
                // The confirm logic is the Continue button's own listener.
                ((SummaryAddPlanActivity) this.target).findViewById(R.id.btnContinue).performClick();
                return;
            // Shows the DatePickerDialog held as target; the clicked view is not used.
            case 5:
                ((DatePickerDialog) this.target).show();
                return;
            // As in case 4, the suspend screen's Continue button is clicked so that its own
            // listener runs.
            case 6:
                ((SuspendPlanActivity) this.target).findViewById(R.id.btnContinue).performClick();
                return;
            case 7:
                SampleGPayActivity.onPayClick((SampleGPayActivity) this.target, view);
                return;
            case 8:
                PlansAndTagsActivity.onContinueClick((PlansAndTagsActivity) this.target, view);
                return;
            // Same delegation to the Continue button, this time on the username screen.
            case 9:
                ((UsernamePassActivity) this.target).findViewById(R.id.btnContinue).performClick();
                return;
            // Treats the click as the system back action on the account details screen.
            case 10:
                ((StvaAccountDetailsActivity) this.target).onBackPressed();
                return;
            // Triggers the save-card button on the payment screen, reusing whatever its listener
            // does.
            case 11:
                ((StvaPaymentActivity) this.target).findViewById(R.id.bSaveCreditCard).performClick();
                return;
            // The target here exposes an itemView, so the button lookup goes through it rather
            // than through an activity.
            case 12:
                ((StvaDashboardTransactionAdapter.TransactionFilter) this.target).itemView.findViewById(R.id.tvFilter).performClick();
                return;
            // The header is cast to RecyclerView.ViewHolder to reach itemView before the add-funds
            // button is looked up.
            case 13:
                ((androidx.recyclerview.widget.RecyclerView.ViewHolder) (StvaDashboardTransactionAdapter.TransactionHeader) this.target).itemView.findViewById(R.id.btnAddFundsTransactions).performClick();
                return;
            // The lost and stolen reports each click their own submit button.
            case 14:
                ((ReportLostActivity) this.target).findViewById(R.id.btnSubmitReportLost).performClick();
                return;
            case 15:
                ((ReportStolenActivity) this.target).findViewById(R.id.btnSubmitReportStolen).performClick();
                return;
            case 16:
                AppFeedbackFragment.onSubmitClick((AppFeedbackFragment) this.target, view);
                return;
            // Back action, as in case 10, on the toll transaction screen.
            case 17:
                ((CBDTollTransactionActivity) this.target).onBackPressed();
                return;
            case 18:
                DeviceVerificationActivity.onVerifyClick((DeviceVerificationActivity) this.target, view);
                return;
            case 19:
                DeviceVerificationEmptyFragment.onContinueClick((DeviceVerificationEmptyFragment) this.target, view);
                return;
            case 20:
                LaneAndVehicleDetailsActivity.onDoneClicked((LaneAndVehicleDetailsActivity) this.target, view);
                return;
            case 21:
                MonthYearPickerNY.onDoneClick((MonthYearPickerNY) this.target, view);
                return;
            case 22:
                EZPassTagsInfoActivity.onBackClick((EZPassTagsInfoActivity) this.target, view);
                return;
            case 23:
                SearchViolationPlateActivity.onToolbarBackClick((SearchViolationPlateActivity) this.target, view);
                return;
            case 24:
                ViolPaySelectedActivity.onToolbarBackClick((ViolPaySelectedActivity) this.target, view);
                return;
            case 25:
                ViolationDetailsActivity.onToolbarBackClick((ViolationDetailsActivity) this.target, view);
                return;
            case 26:
                ViolationsActivity.onToolbarBackClick((ViolationsActivity) this.target, view);
                return;
            // Fragments find the button through requireView(), which throws IllegalStateException
            // if the fragment has no view yet or no longer has one.
            case 27:
                ((VerificationCellPhoneFragment) this.target).requireView().findViewById(R.id.btnContinueVerificationVF).performClick();
                return;
            case 28:
                ((ViolPayNowFragment) this.target).requireView().findViewById(R.id.btnPayNow).performClick();
                return;
            // findViewWithTag returns null when no child carries the overflow tag, so the group
            // must already hold its overflow button when the click arrives.
            default:
                // For the default branch, target must be a MaterialButtonGroup.
                // Stands for the group's overflow-button lambda: the overflow button's own click shows its menu.
                ((MaterialButtonGroup) this.target).findViewWithTag(MaterialButtonGroup.OVERFLOW_BUTTON_TAG).performClick();
        }
    }

    public final int mode;
    /**
     * Kept as Object because its type varies by mode, such as an activity, fragment, dialog, list
     * item holder or button group.
     */
    public final Object target;
}
