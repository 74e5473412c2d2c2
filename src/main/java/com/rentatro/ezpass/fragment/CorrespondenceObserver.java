/*
 * Observes LiveData values for a CorrespondenceFragment and hands each value to one of three
 * fragment methods, chosen by the type set at construction. The value arrives untyped and is cast
 * to what that method takes.
 */
package com.rentatro.ezpass.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.correspondence.CorrespondenceResponse;

public final class CorrespondenceObserver implements Observer {
    public final int type;

    public final CorrespondenceFragment fragment;


    public CorrespondenceObserver(CorrespondenceFragment correspondenceFragment, int type) {
        this.type = type;
        this.fragment = correspondenceFragment;
    }



    @Override
    public final void onChanged(Object obj) {
        CorrespondenceFragment correspondenceFragment = this.fragment;
        // Type 0 expects an ErrorState, 1 a CorrespondenceResponse and any other an Integer, so
        // each instance must observe LiveData of the matching class or the cast throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                correspondenceFragment.onErrorStateChanged((ErrorState) obj);
                return;
            case 1:
                correspondenceFragment.onCorrespondenceResult((CorrespondenceResponse) obj);
                return;
            default:
                correspondenceFragment.onProgressVisibilityChanged((Integer) obj);
                return;
        }
    }
}
