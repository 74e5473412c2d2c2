/*
 * Routes a click to one of two static handlers on ViolationsAdapter.ViolationExtHolder, chosen by
 * an integer kind, casting the two stored objects to the types that handler expects.
 */
package com.rentatro.ezpass.view_more_services.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentatro.ezpass.model.ptb_invoice.Violation;

public final class ViolationClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ViolationClickDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ViolationsAdapter.ViolationExtHolder.toggleDetails((ConstraintLayout) this.first, (ImageView) this.second,view);
                return;
            // Every kind other than 0 lands here, so first must be a holder and second a
            // Violation, or the casts throw ClassCastException.
            default:
                ViolationsAdapter.ViolationExtHolder.onDetailsClicked((ViolationsAdapter.ViolationExtHolder) this.first, (Violation) this.second, view);

        }
    }
}
