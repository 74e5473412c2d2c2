/*
 * Routes LiveData updates for VerificationCodeFragment's error banner to one of two of its static
 * handlers, chosen by the type fixed at construction, and passes along the fragment, banner layout
 * and text view. The value is cast without checks, so an observer must be built with the type
 * matching the LiveData it watches, or onChanged throws ClassCastException.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

import java.util.HashMap;

/**
 * Observer of VerificationCodeFragment with its error banner: type 0 takes the reset-request
 * map, any other value an ErrorState.
 */
public final class ErrorObserver implements Observer {
    public final int type;
    public final Fragment fragment;
    public final LinearLayout layout;
    public final TextView errorView;

    public ErrorObserver(Fragment fragment, LinearLayout layout, TextView errorView, int type) {
        this.type = type;
        this.fragment = fragment;
        this.layout = layout;
        this.errorView = errorView;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                VerificationCodeFragment.dispatchResetStatus((VerificationCodeFragment) this.fragment, this.layout, this.errorView, (HashMap) obj);
                return;
            default:
                VerificationCodeFragment.dispatchErrorState((VerificationCodeFragment) this.fragment, this.layout, this.errorView, (ErrorState) obj);
                return;
        }
    }
}
