package com.rentatro.ezpass.fragment;

import android.view.View;

/**
 * One listener class for the EditProfile buttons, chosen by type.
 */
public final class EditProfileClickListener implements View.OnClickListener {
    public final int type;

    public final EditProfileFragment fragment;


    public EditProfileClickListener(EditProfileFragment editProfileFragment, int i) {
        this.type = i;
        this.fragment = editProfileFragment;
    }



    @Override
    public final void onClick(View view) {
        int i = this.type;
        EditProfileFragment editProfileFragment = this.fragment;
        switch (i) {
            case 0:
                EditProfileFragment.onSmsOtpClick(editProfileFragment, view);
                return;
            case 1:
                EditProfileFragment.onEmailOtpClick(editProfileFragment, view);
                return;
            case 2:
                EditProfileFragment.onSaveClicked(editProfileFragment, view);
                return;
            case 3:
                EditProfileFragment.onAddressVerifyClick(editProfileFragment, view);
                return;
            case 4:
                EditProfileFragment.onViewPlansClick(editProfileFragment, view);
                return;
            case 5:
                EditProfileFragment.onCloseClicked(editProfileFragment, view);
                return;
            // Any type outside 0–5 goes to the plans redirect. A mistyped code lands here silently
            // rather than failing.
            default:
                EditProfileFragment.onPlansRedirect(editProfileFragment, view);
                return;
        }
    }
}
