/*
 * Forwards a click on a CommonCollectionDialog button to that dialog's positive or negative static
 * handler. It passes along the callback captured when the listener was built, so one class serves
 * both buttons.
 */
package com.rentatro.ezpass.dialog;

public final class CommonCollectionDialogClickListener implements android.view.View.OnClickListener {
    public final CommonCollectionDialog.CommonDialogCallback callback;
    public final CommonCollectionDialog dialog;
    /**
     * 0 picks the positive handler, and any other value, such as 1 or -1, picks the negative one.
     */
    public final int switchIndex;
    public CommonCollectionDialogClickListener(CommonCollectionDialog dialog, CommonCollectionDialog.CommonDialogCallback callback, int switchIndex) {
        this.switchIndex = switchIndex;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (switchIndex) {
            case 0:
                CommonCollectionDialog.onPositiveClicked(dialog, callback, view);
                return;
            default:
                CommonCollectionDialog.onNegativeClicked(dialog, callback, view);
                return;
        }
    }
}
