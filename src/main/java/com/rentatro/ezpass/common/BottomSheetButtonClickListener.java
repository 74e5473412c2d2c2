/*
 * Sends a click from a bottom sheet to one of two static handlers chosen by the action code. Code
 * 0 goes to Utils.onExportPopupDismissClicked and every other value goes to
 * TagsFragment.dismissTagsMenu, each receiving the stored dialog and the clicked view.
 */
package com.rentatro.ezpass.common;

import android.view.View;

import com.rentatro.ezpass.tags.TagsFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetButtonClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetDialog dialog;

    public BottomSheetButtonClickListener(BottomSheetDialog bottomSheetDialog, int action) {
        this.action = action;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Utils.onExportPopupDismissClicked(this.dialog, view);
                return;
            default:
                TagsFragment.dismissTagsMenu(this.dialog, view);
                return;
        }
    }
}
