/*
 * Dialog button listener bound to one EZPassActivity. It picks one of four activity handlers by
 * caseId and passes along the dialog and the pressed button index.
 */
package com.rentatro.ezpass.activity;

import android.content.DialogInterface;

public final class EZPassDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 routes to openAppSettingsFromSettingDialog, 1 to openAppSettingsFromRationale and 2 to
     * dismissDialogAndHideKeyboard. Any other value goes to dismissAlertAndHideKeyboard.
     */
    public final int caseId;
    public final EZPassActivity activity;

    public EZPassDialogClickListener(EZPassActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EZPassActivity eZPassActivity = this.activity;
        // Each branch returns right after its call, so one click runs exactly one handler.
        switch (this.caseId) {
            case 0:
                EZPassActivity.openAppSettingsFromSettingDialog(eZPassActivity, dialogInterface, i);
                return;
            case 1:
                EZPassActivity.openAppSettingsFromRationale(eZPassActivity, dialogInterface, i);
                return;
            case 2:
                EZPassActivity.dismissDialogAndHideKeyboard(eZPassActivity, dialogInterface, i);
                return;
            default:
                EZPassActivity.dismissAlertAndHideKeyboard(eZPassActivity, dialogInterface, i);
                return;
        }
    }
}
