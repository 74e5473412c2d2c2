/*
 * View click listener for an EditSecuritySettingsAndEmail_New screen. It routes each click, with
 * the clicked view, to one of three static handlers on that screen chosen by caseId.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

public final class EditSecuritySettingsClickListener implements View.OnClickListener {
    /**
     * 0 routes to onBiometricSwitchClicked and 1 to onVerifyEmailClick. Any other value, whether 2
     * or a negative number, routes to onSaveButtonClicked.
     */
    public final int caseId;
    public final EditSecuritySettingsAndEmail_New activity;

    public EditSecuritySettingsClickListener(EditSecuritySettingsAndEmail_New editSecuritySettingsAndEmail_New, int caseId) {
        this.caseId = caseId;
        this.activity = editSecuritySettingsAndEmail_New;
    }

    @Override
    public final void onClick(View view) {
        EditSecuritySettingsAndEmail_New editSecuritySettingsAndEmail_New = this.activity;
        switch (this.caseId) {
            case 0:
                EditSecuritySettingsAndEmail_New.onBiometricSwitchClicked(editSecuritySettingsAndEmail_New, view);
                return;
            case 1:
                EditSecuritySettingsAndEmail_New.onVerifyEmailClick(editSecuritySettingsAndEmail_New, view);
                return;
            default:
                EditSecuritySettingsAndEmail_New.onSaveButtonClicked(editSecuritySettingsAndEmail_New, view);
                return;
        }
    }
}
