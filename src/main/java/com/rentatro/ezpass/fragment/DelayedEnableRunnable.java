package com.rentatro.ezpass.fragment;

import android.view.View;

/**
 * Posted by SupportCenterFragment.preventTwoClick: turns the view back on after the delay.
 */
public final class DelayedEnableRunnable implements Runnable {
    public final int caseId;
    public final View view;

    public DelayedEnableRunnable(View view, int caseId) {
        this.caseId = caseId;
        this.view = view;
    }

    @Override
    public final void run() {
        SupportCenterFragment.enableView(this.view);
    }
}
