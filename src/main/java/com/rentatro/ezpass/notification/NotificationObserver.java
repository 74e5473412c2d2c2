/*
 * A single LiveData observer class that forwards values to NotificationFragment. The index fixed
 * at construction decides which fragment callback gets the value and which type it is cast to. A
 * value whose type does not match its index throws ClassCastException.
 */
package com.rentatro.ezpass.notification;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

import java.util.List;

public final class NotificationObserver implements Observer {
    public final int index;
    public final NotificationFragment fragment;

    public NotificationObserver(NotificationFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NotificationFragment fragment = this.fragment;
        // The cast differs for each index. For example, index 3 expects an Integer unread count,
        // and index 4 expects a String.
        switch (this.index) {

            case 1:
                fragment.onErrorOccurred((ErrorState) obj);
                return;
            case 2:
                fragment.onNotificationsLoaded((List) obj);
                return;
            case 3:
                fragment.onUnreadCountChanged((Integer) obj);
                return;
            case 4:
                fragment.onEditModeChanged((String) obj);
                return;
            case 5:
                fragment.onReloadRequested((String) obj);
                return;
            case 6:
                // This case casts to a primitive boolean, so a null value throws a
                // NullPointerException instead of reaching setHasOptionsMenu.
                fragment.setHasOptionsMenu(((boolean) obj));
                return;
            case 0:
                fragment.onHomeAsUpChanged((Boolean) obj);
                return;
            // Indexes 7 and above, and negative ones, all go to the local notifications callback.
            default:
                fragment.onLocalNotificationsLoaded((List) obj);
                return;
        }
    }
}
