/*
 * Routes dialog button clicks to handlers that need no receiver object. The only state is an
 * integer kind, and onClick forwards the dialog and the pressed button index to the static method
 * that kind picks. Because nothing else is captured, one instance per kind can serve any dialog
 * wired to that handler. Kinds outside 0 to 22 fall to TransactionsFragment's dismissDialog.
 */
package app.dialog;

import android.content.DialogInterface;

import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dispute.DisputeCommonPartFragment;
import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivity;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivityTBM;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.login.view.LoginFragment;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivity;
import com.rentatro.ezpass.payments.activity.BankAndCardsActivity;
import com.rentatro.ezpass.payments.activity.EditPrimaryPaymentActivity;
import com.rentatro.ezpass.pft.PlanFutureTravelActivity;
import com.rentatro.ezpass.plans.activities.ResidentUploadPlanActivity;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.stva.fragments.StvaHomeDashboardFragment;
import com.rentatro.ezpass.tags.TagsFragment;
import com.rentatro.ezpass.tags.activity.ReportLostActivity;
import com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New;
import com.rentatro.ezpass.tags.activity.ReportStolenActivity;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;
import com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity;
import com.rentatro.ezpass.transactions.view.TransactionsFragment;

// Forwards a dialog button click to the static handler selected by kind.
public final class StaticDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick; 0 to 22 name a handler, and any other value, negatives
     * included, takes the default branch.
     */
    public final int kind;

    public StaticDialogClickListener(int kind) {
		this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each branch ends in break, so a click triggers exactly one handler.
        switch (kind) {
            case 0: BankNCardFragment.onDialogClick(dialogInterface, which); break;
            case 1: EZPassActivity.onDialogClick(dialogInterface, which); break;
            case 2: Utils.onDialogClick(dialogInterface, which); break;
            // DisputeCommonPartFragment's OK button only closes the dialog.
            case 3: dialogInterface.dismiss(); break;
            case 4: CaseDetailsActivity.onDialogClick(dialogInterface, which); break;
            case 5: CaseDetailsActivityTBM.onDialogClick(dialogInterface, which); break;
            case 6: CreateACaseActivity.onDialogClick(dialogInterface, which); break;
            case 7: LoginFragment.onDialogClick(dialogInterface, which); break;
            case 8: PaySelectedActivity.onDialogClick(dialogInterface, which); break;
            case 9: BankAndCardsActivity.onDialogClick(dialogInterface, which); break;
            // EditPrimaryPaymentActivity has two separate dialog handlers, so kinds 10 and 11
            // reach two different methods on the same class.
            case 10: EditPrimaryPaymentActivity.onFirstDialogClick(dialogInterface, which); break;
            case 11: EditPrimaryPaymentActivity.onSecondDialogClick(dialogInterface, which); break;
            case 12: PlanFutureTravelActivity.onDialogClick(dialogInterface, which); break;
            case 13: ResidentUploadPlanActivity.onDialogClick(dialogInterface, which); break;
            case 14: PayTollBillActivity.onDialogClick(dialogInterface, which); break;
            // Kinds 15 and 16 likewise separate the dashboard's error-dialog OK button from its
            // export cancel button.
            case 15: StvaHomeDashboardFragment.onErrorDialogOkClick(dialogInterface, which); break;
            case 16: StvaHomeDashboardFragment.onExportCancelClick(dialogInterface, which); break;
            // Kind 17 handles the cancel side of the add-vehicle prompt. Its confirm side goes
            // through ActivityDialogClickListener kind 12, which needs the TagsFragment instance.
            case 17: TagsFragment.onAddVehicleCancelled(dialogInterface, which); break;
            case 18: ReportLostActivity.onDialogClick(dialogInterface, which); break;
            case 19: ReportLostStolenActivity_New.onDialogClick(dialogInterface, which); break;
            case 20: ReportStolenActivity.onDialogClick(dialogInterface, which); break;
            case 21: RequestTagsActivity.onDialogClick(dialogInterface, which); break;
            case 22: TagVehicleUploadRegistrationActivity.onDialogClick(dialogInterface, which); break;
            // Kind 23 and any unlisted kind end here, so an unknown kind runs
            // TransactionsFragment's handler instead of throwing.
            default: TransactionsFragment.dismissDialog(dialogInterface, which); break;
        }
    }
}
