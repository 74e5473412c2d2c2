/*
 * Forwards a click from the session-expired dialog to one of two static redirect methods on
 * SessionExpireDialog, passing the stored dialog and context.
 */
package com.rentatro.ezpass.dialog;

import android.content.Context;
import android.view.View;

public final class SessionExpireClickListener implements View.OnClickListener {
    public final int action;
    public final Context context;
    public final SessionExpireDialog dialog;
    public SessionExpireClickListener(SessionExpireDialog sessionExpireDialog, Context context, int action) {
        this.action = action;
        this.dialog = sessionExpireDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Only action 0 goes to redirectToPayTollBill; every other value falls through to
        // redirectToStvaLogin.
        switch (this.action) {
            case 0:
                SessionExpireDialog.redirectToPayTollBill(this.dialog, this.context, view);
                return;
            default:
                SessionExpireDialog.redirectToStvaLogin(this.dialog, this.context, view);
                return;
        }
    }
}
