/*
 * Click listener bound to a SecurityCodeViolationsFragment that forwards the clicked view to the
 * fragment's cancel handler when kind is 0 and to its continue handler for every other kind.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.view.View;

// Lambda class
public final class SecurityCodeClickListener implements View.OnClickListener {

    public final SecurityCodeViolationsFragment fragment;
    public final int kind;

    public SecurityCodeClickListener(SecurityCodeViolationsFragment securityCodeViolationsFragment, int kind) {
        this.kind = kind;
        this.fragment = securityCodeViolationsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.onCancelClick(view);
                return;
            default:
                this.fragment.onContinueClick(view);
                return;
        }
    }
}
