/*
 * Observer bound to a SecurityCodeViolationsFragment that hands each emitted value to one fragment
 * method picked by kind: 0 and 3 take an ErrorState, 1 and 2 take an Integer, and any other kind
 * takes a Pair.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

// Lambda class
public final class SecurityCodeViolationsObserver implements Observer {

    public final SecurityCodeViolationsFragment fragment;
    public final int kind;

    public SecurityCodeViolationsObserver(SecurityCodeViolationsFragment securityCodeViolationsFragment, int kind) {
        this.kind = kind;
        this.fragment = securityCodeViolationsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                this.fragment.showErrorState((ErrorState) obj);
                return;
            case 1:
                this.fragment.applyViolationLoadingState((Integer) obj);
                return;
            case 2:
                this.fragment.applyResendLoadingState((Integer) obj);
                return;
            case 3:
                this.fragment.showResendError((ErrorState) obj);
                return;
            // Kinds 4 and up, and negative kinds, all land here, so the observed value must be a
            // Pair or the cast fails.
            default:
                this.fragment.openViolations((Pair) obj);
                return;
        }
    }
}
