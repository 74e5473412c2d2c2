/*
 * Forwards a view click to one of three SelectCheckingFragment handlers, picked by the variant
 * fixed at construction, so one listener class can serve several buttons on the checking-account
 * screen.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

/**
 * Routes {@link View.OnClickListener#onClick(View)} for the checking-account options screen.
 */
public final class CheckingClickListener implements View.OnClickListener {
    public final int variant;
    public final SelectCheckingFragment fragment;

    public CheckingClickListener(SelectCheckingFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (variant) {
            case 0:
                fragment.onGoHomeClick(v);
                return;
            case 1:
                fragment.onReplaceCheckingClick(v);
                return;
            // Any variant other than 0 or 1, negative values included, goes to the keep-primary
            // handler.
            default:
                fragment.onKeepPrimaryClick(v);
                return;
        }
    }
}
