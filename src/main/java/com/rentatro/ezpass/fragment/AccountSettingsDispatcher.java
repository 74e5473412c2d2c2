/*
 * Routes two kinds of callback for one AccountSettingsFragment through a single object. List item
 * clicks go to the fragment's static onSettingsItemClick. Activity results go to one of two static
 * handlers, chosen by the int type fixed at construction.
 */
package com.rentatro.ezpass.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.rentatro.ezpass.callbacks.OnClickListAccountSettings;

public final class AccountSettingsDispatcher implements OnClickListAccountSettings, ActivityResultCallback {
    /**
     * Only the activity-result path reads this value: 1 selects handleEditActivityResult and any
     * other value selects handleActivityResult.
     */
    public final int type;

    public final AccountSettingsFragment fragment;


    public AccountSettingsDispatcher(AccountSettingsFragment accountSettingsFragment, int type) {
        this.type = type;
        this.fragment = accountSettingsFragment;
    }


    @Override
    public void onActivityResult(Object obj) {
        AccountSettingsFragment accountSettingsFragment = this.fragment;
        // The cast assumes the launcher this callback is registered with delivers an
        // ActivityResult; any other object throws ClassCastException.
        ActivityResult activityResult = (ActivityResult) obj;
        switch (this.type) {
            case 1:
                AccountSettingsFragment.handleEditActivityResult(accountSettingsFragment, activityResult);
                return;

            default:
                AccountSettingsFragment.handleActivityResult(accountSettingsFragment, activityResult);
                return;
        }
    }

    @Override
     public void onItemClick(int i) {
        AccountSettingsFragment.onSettingsItemClick(this.fragment, i);
    }
}
