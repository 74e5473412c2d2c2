/*
 * Dispatches a click on a CommonSingleButtonDialog view to one of thirteen static handlers on that
 * dialog. These handlers take only the dialog and the view, with no callback. The index given at
 * construction picks the handler, so each distinct handler needs its own instance of this
 * listener.
 */
package com.rentatro.ezpass.dialog;

public final class CommonSingleButtonDialogIndexClickListener implements android.view.View.OnClickListener {
    public final CommonSingleButtonDialog dialog;
    /**
     * Values 0 to 11 each map to one handler; for example, 8 reaches dismissOnBack. The value 12
     * and every other unmatched value fall to dismissOnAction.
     */
    public final int switchIndex;
    public CommonSingleButtonDialogIndexClickListener(CommonSingleButtonDialog dialog, int switchIndex) {
        this.switchIndex = switchIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        // No callback is stored, so whichever handler runs gets only the dialog and the tapped
        // view to work with.
        switch (switchIndex) {
            case 0:
                CommonSingleButtonDialog.dismissOnTap(dialog, view);
                return;
            case 1:
                CommonSingleButtonDialog.dismissOnSelect(dialog, view);
                return;
            case 2:
                CommonSingleButtonDialog.dismissOnLink(dialog, view);
                return;
            case 3:
                CommonSingleButtonDialog.dismissOnNo(dialog, view);
                return;
            case 4:
                CommonSingleButtonDialog.dismissOnPlain(dialog, view);
                return;
            case 5:
                CommonSingleButtonDialog.dismissOnRetry(dialog, view);
                return;
            case 6:
                CommonSingleButtonDialog.dismissOnIcon(dialog, view);
                return;
            case 7:
                CommonSingleButtonDialog.dismissOnSkip(dialog, view);
                return;
            case 8:
                CommonSingleButtonDialog.dismissOnBack(dialog, view);
                return;
            case 9:
                CommonSingleButtonDialog.dismissOnTouch(dialog, view);
                return;
            case 10:
                CommonSingleButtonDialog.dismissOnPress(dialog, view);
                return;
            case 11:
                CommonSingleButtonDialog.dismissOnYes(dialog, view);
                return;
            default:
                CommonSingleButtonDialog.dismissOnAction(dialog, view);
                return;
        }
    }
}
