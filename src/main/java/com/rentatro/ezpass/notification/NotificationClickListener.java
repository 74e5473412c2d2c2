/*
 * A click listener that serves three buttons of NotificationFragment. The index given at
 * construction picks which fragment method a click runs.
 */
package com.rentatro.ezpass.notification;

import android.view.View;

public final class NotificationClickListener implements View.OnClickListener {
    public final int index;
    public final NotificationFragment fragment;

    public NotificationClickListener(NotificationFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NotificationFragment fragment = this.fragment;
        // Index 0 marks as read, and 1 calls the listener returned by onBackClicked. Any other
        // value, negative ones included, clears.
        switch (this.index) {

            case 0:
                fragment.handleReadClick(view);
                return;
            case 1:
                fragment.onBackClicked().onClick(view);
                return;
            default:
                fragment.onClearClicked(view);
                return;
        }
    }

}
