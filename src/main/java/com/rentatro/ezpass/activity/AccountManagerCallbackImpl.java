/*
 * Routes an AccountManager callback for AutoLogOutActivity to one of two static handlers and
 * passes them the activity and the finished future. caseId is fixed at construction, so each
 * instance serves one kind of request.
 */
package com.rentatro.ezpass.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

// Account manager callback for AutoLogOutActivity; caseId selects the handler.
public final class AccountManagerCallbackImpl implements AccountManagerCallback {
    public final int caseId;
    public final AutoLogOutActivity activity;

    public AccountManagerCallbackImpl(AutoLogOutActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void run(AccountManagerFuture it) {
        switch (caseId) {
            case 0:
                AutoLogOutActivity.onAuthTokenResult(activity, it);
                break;

            // Any caseId other than 0 lands here, not just 1.
            default:
                AutoLogOutActivity.onAccountRemovalResult(activity, it);
                break;
        }

    }
}
