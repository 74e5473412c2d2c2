package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

import com.rentatro.ezpass.tags.activity.ReportLostActivity;

/**
 * Merged click listener; kind 14 is ReportLostActivity's toolbar navigation (back). Only that kind
 * is built anywhere in the app.
 */
public final class PayTypesClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PayTypesClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default:
                ReportLostActivity.onToolbarBack((ReportLostActivity) target, view);
        }
    }
}
