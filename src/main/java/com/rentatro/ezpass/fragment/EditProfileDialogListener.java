/*
 * Forwards a dialog button click, with its dialog and button index, to EditProfileFragment: type 0
 * goes to onAlertDismiss and any other type to onSaveConfirm.
 */
package com.rentatro.ezpass.fragment;

import android.content.DialogInterface;

public final class EditProfileDialogListener implements DialogInterface.OnClickListener {
    public final int type;

    public final EditProfileFragment fragment;


    public EditProfileDialogListener(EditProfileFragment editProfileFragment, int type) {
        this.type = type;
        this.fragment = editProfileFragment;
    }



    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditProfileFragment editProfileFragment = this.fragment;
        switch (this.type) {
            case 0:
                editProfileFragment.onAlertDismiss(dialogInterface, i);
                return;
            default:
                editProfileFragment.onSaveConfirm(dialogInterface, i);
                return;
        }
    }
}
