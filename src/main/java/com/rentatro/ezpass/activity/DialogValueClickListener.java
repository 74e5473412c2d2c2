/*
 * Dialog button listener that holds a target object and two payload values, and on a button press
 * forwards them with the dialog and the pressed button index to one handler chosen by caseId. The
 * constructor fixes all four fields, so each instance stays bound to one handler. The caller must
 * pass a target and payloads whose runtime types match the casts of the chosen case.
 */
package com.rentatro.ezpass.activity;

import android.content.DialogInterface;

import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.plans.activities.PlanDetailActivity;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;
import com.rentatro.ezpass.stva.fragments.StvaHomeDashboardFragment;
import com.rentatro.ezpass.transactions.view.TransactionsFragment;

import java.io.Serializable;

public final class DialogValueClickListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 3 pick specific handlers. Every other value, negative ones included, falls to
     * the TransactionsFragment export handler.
     */
    public final int caseId;
    public final Object target;
    /**
     * Cast to String in cases 0 to 2 and to CharSequence[] in case 3 and the default case.
     */
    public final Serializable value;
    public final Object data;

    public DialogValueClickListener(Object target, Serializable value, Object data, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.value = value;
        this.data = data;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The casts run only when a click arrives, so a mismatched target or payload fails then
        // with a ClassCastException, not at construction. For example, caseId 1 with a target that
        // is not a PlanDetailActivity fails on the first button press.
        switch (this.caseId) {
            case 0:
                EditSecuritySettingsAndEmail_New.onSaveConfirmed((EditSecuritySettingsAndEmail_New) this.target, (String) this.value, (String) this.data, dialogInterface, i);
                break;
            case 1:
                ((PlanDetailActivity) this.target).handleSuspendDialogAction((String) this.value, (Plan) this.data, dialogInterface, i);
                break;
            case 2:
                PayTollBillActivity.onConfirmPositive((PayTollBillActivity) this.target, (String) this.value, (String) this.data, dialogInterface, i);
                break;
            case 3:
                StvaHomeDashboardFragment.forwardOptionsDialogClick((StvaHomeDashboardFragment) this.target, (CharSequence[]) this.value, (StvaSearchTransactionRequestModel) this.data, dialogInterface, i);
                break;
            default:
                ((TransactionsFragment) this.target).handleExportOptionSelected((CharSequence[]) this.value, (SearchTransactionsModel) this.data, dialogInterface, i);
                break;
        }
    }
}
