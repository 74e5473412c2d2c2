package com.rentatro.ezpass.dialog;

/**
 * Index 0 dismisses through the continue handler. Any other value dismisses through the close
 * handler.
 */
public final class InvalidateDialogClickListener implements android.view.View.OnClickListener {
    public final InvalidateDialog dialog;
    public final int switchIndex;
    public InvalidateDialogClickListener(InvalidateDialog dialog, int switchIndex) {
        this.switchIndex = switchIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (switchIndex) {
            case 0:
                InvalidateDialog.dismissOnContinue(dialog, view);
                return;
            default:
                InvalidateDialog.dismissOnClose(dialog, view);
        }
    }
}
