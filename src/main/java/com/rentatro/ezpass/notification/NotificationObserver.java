package com.rentatro.ezpass.notification;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

import java.util.List;

/**
 * One observer class serves several LiveData streams. The index picks the handler, and the cast
 * for that index must match the type the LiveData emits or a ClassCastException follows.
 */
public final class NotificationObserver implements Observer {
    public final int index;
    public final NotificationFragment fragment;

    public NotificationObserver(NotificationFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.index;
        NotificationFragment fragment = this.fragment;
        switch (i) {

            case 1:
                NotificationFragment.onErrorOccurred(fragment, (ErrorState) obj);
                return;
            case 2:
                NotificationFragment.onNotificationsLoaded(fragment, (List) obj);
                return;
            case 3:
                NotificationFragment.onUnreadCountChanged(fragment, (Integer) obj);
                return;
            case 4:
                NotificationFragment.onEditModeChanged(fragment, (String) obj);
                return;
            case 5:
                NotificationFragment.onReloadRequested(fragment, (String) obj);
                return;
            case 6:
                // The value is unboxed, so a null emitted for index 6 throws.
                fragment.setHasOptionsMenu(((boolean) obj));
                return;
            case 0:
                NotificationFragment.onHomeAsUpChanged(fragment, (Boolean) obj);
                return;
            // Any index outside 0 to 6 ends up here and is treated as the local notifications
            // list.
            default:
                NotificationFragment.onLocalNotificationsLoaded(fragment, (List) obj);
                return;
        }
    }
}
