/*
 * Forwards a click on a CollectionDialog button to that dialog's positive or negative static
 * handler. It passes along the CommonDialogCallback captured when the listener was built, and an
 * index fixed at construction makes the choice.
 */
package com.rentatro.ezpass.dialog;

public final class CollectionDialogClickListener implements android.view.View.OnClickListener {
    public final CommonCollectionDialog.CommonDialogCallback callback;
    public final CollectionDialog dialog;
    /**
     * Only 0 selects the positive handler; every other value selects the negative one.
     */
    public final int switchIndex;
    public CollectionDialogClickListener(CollectionDialog dialog, CommonCollectionDialog.CommonDialogCallback callback, int switchIndex) {
        this.switchIndex = switchIndex;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (switchIndex) {
            case 0:
                CollectionDialog.onPositiveClicked(dialog, callback, view);
                return;
            default:
                CollectionDialog.onNegativeClicked(dialog, callback, view);
                return;
        }
    }
}
