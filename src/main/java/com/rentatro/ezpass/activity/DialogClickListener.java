/*
 * Routes dialog button clicks to a static handler on AutoLogOutActivity, LoginTypeMenuActivity or
 * BankAndCardsActivity, chosen by caseId. The stored flag, the dialog and the pressed button id
 * are passed through unchanged.
 */
package com.rentatro.ezpass.activity;

import android.content.DialogInterface;

import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.payments.activity.BankAndCardsActivity;

// Shared dialog button listener; caseId selects which activity handles the click.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int caseId;
    /**
     * Typed as the common EZPassActivity base but cast in onClick, so it must be the subclass that
     * matches caseId or a ClassCastException follows.
     */
    public final EZPassActivity activity;
    public final boolean flag;

    public DialogClickListener(EZPassActivity activity, boolean flag, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
        this.flag = flag;
    }

    /**
     * which is the button constant or item index that Android supplies; it is forwarded without
     * being read here.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (caseId) {
            case 0:
                AutoLogOutActivity.onDialogButtonClicked((AutoLogOutActivity)activity, flag, dialog, which);
                break;

            case 1:
                LoginTypeMenuActivity.onDialogButtonClicked((LoginTypeMenuActivity)activity, flag, dialog, which);
                break;

            default:
                BankAndCardsActivity.onDialogButtonClicked((BankAndCardsActivity)activity, flag, dialog, which);
                break;

        }
    }
}
