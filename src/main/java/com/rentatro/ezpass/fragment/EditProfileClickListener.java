/*
 * Sends view clicks to one of seven EditProfileFragment handlers, chosen by the int type fixed
 * when the listener is created, so a single class backs the OTP, save, address, plans and close
 * controls.
 */
package com.rentatro.ezpass.fragment;

import android.view.View;

public final class EditProfileClickListener implements View.OnClickListener {
    public final int type;

    public final EditProfileFragment fragment;


    public EditProfileClickListener(EditProfileFragment editProfileFragment, int type) {
        this.type = type;
        this.fragment = editProfileFragment;
    }



    @Override
    public final void onClick(View view) {
        EditProfileFragment editProfileFragment = this.fragment;
        // Types 0 to 5 each name one handler; any other value, for example 6 or -1, reaches
        // onPlansRedirect through the default branch.
        switch (this.type) {
            case 0:
                editProfileFragment.onSmsOtpClick(view);
                return;
            case 1:
                editProfileFragment.onEmailOtpClick(view);
                return;
            case 2:
                editProfileFragment.onSaveClicked(view);
                return;
            case 3:
                editProfileFragment.onAddressVerifyClick(view);
                return;
            case 4:
                editProfileFragment.onViewPlansClick(view);
                return;
            case 5:
                editProfileFragment.onCloseClicked(view);
                return;
            default:
                editProfileFragment.onPlansRedirect(view);
                return;
        }
    }
}
