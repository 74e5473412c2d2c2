/*
 * Routes a click to one of two static SecurityCodeDialog handlers, passing the dialog stored at
 * construction and the clicked View. Type 0 selects the cancel handler; any other value selects
 * onSecondClick, so only 0 is treated specially.
 */
package app.dialogs.listeners;

import android.view.View;

import com.rentatro.ezpass.view_more_services.dialog.SecurityCodeDialog;

public final class SecurityCodeClickListener implements View.OnClickListener {
    // Selects which of the bundled click handlers this instance forwards to.
    public final int type;
    public final SecurityCodeDialog dialog;

    public SecurityCodeClickListener(SecurityCodeDialog securityCodeDialog, int type) {
        this.type = type;
        this.dialog = securityCodeDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SecurityCodeDialog.onCancelClick(this.dialog, view);
                return;
            default:
                SecurityCodeDialog.onSecondClick(this.dialog, view);
                return;
        }
    }
}
