package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.notification.model.CorrespondenceList;

/**
 * Called for a switch of a notification preference row.
 */
public interface PreferencesClickListener {
    void checkClick(String toggleSwitch, CorrespondenceList item, boolean isChecked);
}
