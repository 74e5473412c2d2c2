/*
 * Relays a dialog dismissal to one of five signup-session activities, picked by the kind given at
 * construction. The activity is stored under its shared base type and downcast inside the branch,
 * so the kind must match the concrete activity class or the dismissal throws ClassCastException.
 */
package com.rentatro.ezpass.nixie.views;

import android.content.DialogInterface;

import com.rentatro.ezpass.ptb.AccountProfileActivity;
import com.rentatro.ezpass.signupflow.activities.ContactInformationActivity;
import com.rentatro.ezpass.signupflow.activities.DemographicInformationActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity;

public final class SignupDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Held as the common base type so one field serves all five activities.
     */
    public final SignupBaseSessionActivity activity;

    // Selects which activity's dismiss handler is invoked.
    public final int kind;

    public SignupDismissListener(SignupBaseSessionActivity signupBaseSessionActivity, int i) {
        this.kind = i;
        this.activity = signupBaseSessionActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        SignupBaseSessionActivity activity = this.activity;
        // Each handler receives the activity and the dismissed dialog; kinds 0 to 3 are explicit,
        // and any other value reaches the mailing-address update activity.
        switch (i) {
            case 0:

                NixieUpdateMailingAddress.onDialogDismissed((NixieUpdateMailingAddress) activity, dialogInterface);
                return;
            case 1:
                AccountProfileActivity.onDialogDismissed((AccountProfileActivity) activity, dialogInterface);
                return;
            case 2:
                ContactInformationActivity.onDialogDismissed(
                        (ContactInformationActivity) activity, dialogInterface);
                return;
            case 3:
                DemographicInformationActivity.onDialogDismissed((DemographicInformationActivity) activity, dialogInterface);
                return;
            default:

                UpdateMailingAddressActivity.onDialogDismissed((UpdateMailingAddressActivity) activity, dialogInterface);
                return;
        }
    }
}
