package com.rentatro.ezpass.callbacks;

/**
 * Called for the select-all row of the notification list.
 */
public interface NotificationSelectAll {
    void onSelectAllClick(boolean isChecked);
}
