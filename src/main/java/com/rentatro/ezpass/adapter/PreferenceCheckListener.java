/*
 * Forwards check changes from a notification preference row to
 * NotificationPreferencesAdapter.PreferencesHolder. The kind chooses which channel handler
 * receives the row holder, its CorrespondenceList and the new checked state.
 */
package com.rentatro.ezpass.adapter;

import android.widget.CompoundButton;

import com.rentatro.ezpass.notification.model.CorrespondenceList;

public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CorrespondenceList list;
    public final int kind;
    public final NotificationPreferencesAdapter.PreferencesHolder holder;

    public PreferenceCheckListener(NotificationPreferencesAdapter.PreferencesHolder preferencesHolder, CorrespondenceList correspondenceList, int kind) {
        this.kind = kind;
        this.holder = preferencesHolder;
        this.list = correspondenceList;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Kind 0 routes to the email handler and 1 to the text handler. Every other kind goes to
        // the device handler, so an unexpected kind still lands on device rather than being
        // ignored.
        switch (this.kind) {
            case 0:
                NotificationPreferencesAdapter.PreferencesHolder.onEmailCheckChanged(this.holder, this.list, compoundButton, z);
                return;
            case 1:
                NotificationPreferencesAdapter.PreferencesHolder.onTextCheckChanged(this.holder, this.list, compoundButton, z);
                return;
            default:
                NotificationPreferencesAdapter.PreferencesHolder.onDeviceCheckChanged(this.holder, this.list, compoundButton, z);
                return;
        }
    }
}
