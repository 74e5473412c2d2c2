/*
 * View.OnClickListener that forwards a click to one FilterActivity handler chosen by the mode
 * fixed at construction: 0 is toolbar Up, 1 the start picker, 2 the end picker, 3 reset, and any
 * other value search. It calls package-private handlers, so it has to stay in the same package as
 * FilterActivity.
 */
package com.rentatro.ezpass.collections;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
    public final int mode;
    public final FilterActivity activity;

    public FilterClickListener(FilterActivity filterActivity, int mode) {
        this.mode = mode;
        this.activity = filterActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.handleToolbarNavigation(view);
                return;
            case 1:
                this.activity.openStartDatePicker(view);
                return;
            case 2:
                this.activity.openEndDatePicker(view);
                return;
            case 3:
                this.activity.resetFilters(view);
                return;
            default:
                this.activity.applyFilters(view);
                return;
        }
    }
}
