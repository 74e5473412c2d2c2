/*
 * Observer that routes each emitted value to one of two hosts chosen by kind: kind 0 sends an
 * Integer to a VerificationCellPhoneFragment, and any other kind sends an NSFSuccessResponse to
 * the static logout handler of SignupBaseSessionActivity.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.NSFSuccessResponse;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

// Lambda class
public final class FragmentResultObserver implements Observer {

    /**
     * Picks the branch in onChanged, so it must match the type stored in target, or the cast
     * throws ClassCastException when a value arrives.
     */
    public final int kind;
    public final Object target;

    public FragmentResultObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ((VerificationCellPhoneFragment) this.target).applyProgressVisibility((Integer) obj);
                return;
            default:
                SignupBaseSessionActivity.handleLogoutResult((SignupBaseSessionActivity) this.target, (NSFSuccessResponse) obj);
                return;
        }
    }
}
