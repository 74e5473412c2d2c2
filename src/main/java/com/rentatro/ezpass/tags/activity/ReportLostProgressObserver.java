package com.rentatro.ezpass.tags.activity;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

/**
 * Progress-state observer of ReportLostActivity: the content layout and its loader swap while a
 * request runs. Kind 0 follows the payment types, any other kind the account details.
 */
public final class ReportLostProgressObserver implements Observer<Object> {
    public final ReportLostActivity activity;
    public final LinearLayout mainLayout;
    public final ProgressBar loader;
    public final int kind;

    public ReportLostProgressObserver(ReportLostActivity activity, LinearLayout mainLayout, ProgressBar loader, int kind) {
        this.activity = activity;
        this.mainLayout = mainLayout;
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                activity.handleLoaderForPaymentTypes(mainLayout, loader, (Integer) value);
                break;
            default:
                activity.handleLoadingForAccountDetails(mainLayout, loader, (Integer) value);
        }
    }
}
