/*
 * Dispatches a click on a CommonSingleButtonDialog view to one of eleven static handlers on that
 * dialog. Each handler is given the dialog, the plain OnButtonClicked callback and the view. The
 * index chosen at construction fixes which handler a button triggers, letting one listener class
 * cover all of them.
 */
package com.rentatro.ezpass.dialog;

public final class CommonSingleButtonDialogClickListener implements android.view.View.OnClickListener {
    public final CommonSingleButtonDialog.OnButtonClicked callback;
    public final CommonSingleButtonDialog dialog;
    /**
     * Values 0 to 9 each select a named handler; for example, 3 reaches dismissAndContinue. The
     * value 10 and any other unmatched value, negatives included, reach dismissAndExit.
     */
    public final int switchIndex;
    public CommonSingleButtonDialogClickListener(CommonSingleButtonDialog dialog, CommonSingleButtonDialog.OnButtonClicked callback, int switchIndex) {
        this.switchIndex = switchIndex;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Cases 0 to 9 return after their handler. The default comes last, so it needs no return.
        switch (switchIndex) {
            case 0:
                CommonSingleButtonDialog.dismissAndClose(dialog, callback, view);
                return;
            case 1:
                CommonSingleButtonDialog.dismissAndAccept(dialog, callback, view);
                return;
            case 2:
                CommonSingleButtonDialog.dismissAndConfirm(dialog, callback, view);
                return;
            case 3:
                CommonSingleButtonDialog.dismissAndContinue(dialog, callback, view);
                return;
            case 4:
                CommonSingleButtonDialog.dismissAndFinish(dialog, callback, view);
                return;
            case 5:
                CommonSingleButtonDialog.dismissAndComplete(dialog, callback, view);
                return;
            case 6:
                CommonSingleButtonDialog.dismissAndReturn(dialog, callback, view);
                return;
            case 7:
                CommonSingleButtonDialog.dismissAndCancel(dialog, callback, view);
                return;
            case 8:
                CommonSingleButtonDialog.dismissAndDone(dialog, callback, view);
                return;
            case 9:
                CommonSingleButtonDialog.dismissAndProceed(dialog, callback, view);
                return;
            default:
                CommonSingleButtonDialog.dismissAndExit(dialog, callback, view);
        }
    }
}
