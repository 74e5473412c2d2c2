/*
 * Observes an Integer LiveData and updates the save button of an EditProfileFragment, passing
 * along the View captured at construction. Type 0 uses updateSaveButtonStateFromSettings and any
 * other type uses updateSaveButtonState.
 */
package com.rentatro.ezpass.fragment;

import android.view.View;

import androidx.lifecycle.Observer;

public final class EditProfileViewObserver implements Observer {
    public final int type;

    public final EditProfileFragment fragment;

    /**
     * Captured once and handed to the fragment on every emission.
     */
    public final View view;

    public EditProfileViewObserver(EditProfileFragment editProfileFragment, View view, int type) {
        this.type = type;
        this.fragment = editProfileFragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        View view = this.view;
        EditProfileFragment editProfileFragment = this.fragment;
        switch (this.type) {
            case 0:
                editProfileFragment.updateSaveButtonStateFromSettings(view, (Integer) obj);
                return;
            default:
                editProfileFragment.updateSaveButtonState(view, (Integer) obj);
                return;
        }
    }
}
